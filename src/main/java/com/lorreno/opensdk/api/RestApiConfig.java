package com.lorreno.opensdk.api;

/**
 * Settings the business layer is initialised with before each cloud request (BusinessManager.initRestApi).
 */
public class RestApiConfig {
}
