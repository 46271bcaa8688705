// Stand-in for the vendor cloud REST client's environment (com.lorreno.opensdk.api.client.ClientEnvironment):
// there is no cloud client, so the safe code, CA and system settings go nowhere and no context is held.
package com.lorreno.opensdk.api.client;

import android.content.Context;

public class ClientEnvironment {

    public static Context getContext() {
        return null;
    }

    public static void setClientSafeCode(String safeCode) {
    }

    public static void setCaInfo(int caCode, String caName) {
    }

    public static void setSystem(String entry, String value) {
    }
}
