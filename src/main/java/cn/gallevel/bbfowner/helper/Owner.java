/*
 * Static UI helpers: one opens a WeChat mini program, and two replace a single margin of a view.
 */
package cn.gallevel.bbfowner.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Owner {
    // probram 小程序路径
    public static void goWxMiniApp(Context context,String appid,String userName,String probram)
    {
        try {
            // Any exception from creating the API or sending the request is printed and swallowed,
            // so the caller gets no failure signal. A null probram leaves the path unset.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appid);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            if (probram != null) {
                req.path = probram;
            }
            // Always targets the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
            wxApi.sendReq(req);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    public static void setBottomMargin(View view, int bottomMargin) {

        // The view must already have MarginLayoutParams, or the cast throws. The other three
        // margins are kept, and setLayoutParams applies the change.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();

        params.setMargins(params.leftMargin, params.topMargin,
                params.rightMargin, bottomMargin);

        view.setLayoutParams(params);

    }
    public static void setTopMargin(View view, int topMargin) {

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();

        // Same as setBottomMargin, but only the top margin is replaced.
        params.setMargins(params.leftMargin, topMargin,
                params.rightMargin, params.bottomMargin);

        view.setLayoutParams(params);

    }
}
