// Stand-in for MobAPM's URLConnectionInstrumentation (com.mob.mobapm.proxy): performance
// monitoring is not rebuilt, so the connection is returned as it is.
package com.mob.mobapm.proxy;

import java.net.URLConnection;

public class URLConnectionInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
