// Stand-in for the open SDK's native library loader (com.lorreno.opensdk.Loader): the SDK's .so
// libraries are not shipped, so nothing is loaded.
package com.lorreno.opensdk;

public class Loader {
    public static void init() {
    }
}
