// Stand-in for HomeAdImageGridAdapter (com.huewu.pla.lib.internal): the app only declares a
// field of this type and never creates or uses one.
package com.huewu.pla.lib.internal;

public class HomeAdImageGridAdapter {
}
