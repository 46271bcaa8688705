// Stand-in for the WeChat OpenSDK's ConstantsAPI (com.tencent.mm.opensdk.constants): the type
// of a mini-program launch answer (19, the number the app's own WXEntryActivity also checks).
package com.tencent.mm.opensdk.constants;

public final class ConstantsAPI {

    /**
     * Only this command type is defined here; the WeChat OpenSDK's ConstantsAPI names one for each
     * kind of request.
     */
    public static final int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
}
