/*
 * Chosen per button; these two styles are the only ones.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/**
 * How a toolbar button shows it is active: steadily focused, or blinking.
 */
public enum FlashMode {
    Normal, Shining
}
