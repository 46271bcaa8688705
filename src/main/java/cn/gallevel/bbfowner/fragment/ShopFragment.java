/*
 * Shows a shop web page inside a fragment and decides which URL to load. When the view is created
 * it takes the first B_SHOP entry in the static shop list whose PrecinctID matches the stored one,
 * and otherwise uses the stored shop URL. For the isDMC/isBinJiang/isShengGao/isLanDun/isXSC group
 * with no stored URL, it posts a request that fetches the URL, appends the owner id, stores it and
 * then loads it. The WebView clients drive the progress bar, the error panel, JS alerts that can
 * log the user out, image picking through onActivityResult, link and payment routing, and
 * long-press image saving. The Url field is shared: precinct matching sets it, onReceivedError
 * overwrites it with the failing page, and the retry tap reloads it.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.other.ShopWebView;
import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.ShopBean;
import cn.gallevel.bbfowner.data.bean.common.B_SHOP;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.wxapi.Util;

import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.heytap.mcssdk.utils.LogUtil;
import com.lidroid.xutils.util.LogUtils;
import com.mob.mobapm.proxy.URLConnectionInstrumentation;
import com.brirador.sgwy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnRefreshListener only as an empty callback; pull-to-refresh has no effect here.
 */
public class ShopFragment extends BaseFragment implements KeyContent, PullToRefreshBase.OnRefreshListener {

    private final String TAG = ShopFragment.class.getSimpleName();

    /**
     * Holds the WebView's file chooser callback from onShowFileChooser until onActivityResult
     * delivers the picked image. It is cleared afterwards so each callback receives exactly one
     * value.
     */
    public ValueCallback<Uri[]> uploadMessage;

    private TitleBar titleBar;
    private ImageView ivEmpty;
    private WebView webView;
    private FrameLayout flContainer;
    private ProgressBar webview_bar;
    private LinearLayout lnlErrorMsg;
    /**
     * Starts as the stored shop URL. onCreateView can replace it with a matching precinct URL, and
     * onReceivedError replaces it with the failing page's URL, which the error-panel tap then
     * reloads.
     */
    private String Url = LocalStoreSingleton.getInstance().getSHOP_URL();
    /**
     * Bound to the thread that constructs the fragment; activityToWebRunnable is posted here.
     */
    private final Handler mHandler = new Handler();
    /**
     * Read only in initView, so hintTitle must be called before the view is created for the title
     * bar to be hidden.
     */
    private boolean mHintTitle = false;
    /**
     * Static lists are shared by every instance. shop is scanned in onCreateView for the current
     * precinct; shopsc is not read in this class.
     */
    public static List<B_SHOP> shop = new ArrayList<>();
    public static List<B_SHOP> shopsc = new ArrayList<>();
    /**
     * Request code that ties the image-pick result back to uploadMessage.
     */
    public static final int REQUEST_SELECT_FILE = 100;

    /**
     * Set when the URL request returns an empty list. The back button then switches MainActivity
     * to page 0.
     */
    private boolean isFail;



    public ShopFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shopfragment, container, false);
        initView(view);

        // The first entry with the same PrecinctID wins, and its URL is both used and persisted,
        // so later getSHOP_URL reads see it. If nothing matches, Url keeps the stored value.
        for (B_SHOP bean : shop) {
            if (bean.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID) {
                Url = bean.Url;
                LocalStoreSingleton.getInstance().storeSHOP_URL(bean.Url);
                break;
            }
        }

        // Settings and clients must be installed before any loadUrl so the first page already gets
        // progress, error and link handling.
        initSetView();

        // The emptiness check reads the stored URL after the precinct loop may have updated it.
        // Only when it is still empty is the network fetch started, and the container is shown
        // first so the WebView is visible when the result arrives.
        if (isDMC || isBinJiang || isShengGao || isLanDun || isXSC) {
            if (TextUtils.isEmpty(LocalStoreSingleton.getInstance().getSHOP_URL())) {
                ivEmpty.setVisibility(View.GONE);
                flContainer.setVisibility(View.VISIBLE);
                runRunnable();
            } else {
                initData(Url);
            }
        } else {
            initData(Url);
        }

        return view;
    }

    private void initView(View view) {
        titleBar = view.findViewById(R.id.common_webviewbar);

        ivEmpty = view.findViewById(R.id.iv_empty);

        // The back button is shown only for the flag group whose back handler in onResume returns
        // to page 0.
        if (isDMC || isBinJiang || isShengGao || isLanDun || isXSC) {
            titleBar.setBackBtnVisible();
        } else {
            titleBar.setBackBtnVisibleGone();
        }

        flContainer = view.findViewById(R.id.fl_container);
        webView = view.findViewById(R.id.common_webview_webview);
        lnlErrorMsg = view.findViewById(R.id.lnlErrorMsg);
        webview_bar = view.findViewById(R.id.webview_bar);

        if (mHintTitle) {
            titleBar.setVisibility(View.GONE);
        }

        titleBar.setTitleMessage("商城");
        titleBar.setRightBtnVisible(View.GONE);
        titleBar.setRightImageBackground(R.drawable.share);
        titleBar.setRightImageGone(View.VISIBLE);
        titleBar.setOnRightImageActionListener(new TitleBar.RightImageActionListener() {
            @Override
            public void onAction() {
                // Shares webView.getUrl(), the page currently shown, rather than the Url field, so
                // pages reached by navigation are shared as well.
                Util.showShare(webView.getUrl(), getActivity(), titleBar.getTitleMessage());
            }
        });

        //顶部标题
        ImmersionBar.with(this)
                .titleBar(titleBar)  //解决状态栏和布局重叠问题，任选其一
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .statusBarDarkFont(true)       //状态栏字体是深色，不写默认为亮色
                .navigationBarColor(R.color.white)
                .init();
    }

    private void initSetView() {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // Every load goes to the network, so a reload always fetches fresh content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setBuiltInZoomControls(true);
            // Keeps pinch zoom but hides the on-screen zoom buttons.
            settings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote WebView debugging is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 and otherwise updated and re-shown, so it reappears for
                // every new navigation.
                if (newProgress == 100) {
                    webview_bar.setVisibility(WebView.INVISIBLE);
                } else {
                    webview_bar.setProgress(newProgress);
                    if (webview_bar.getVisibility() != ProgressBar.VISIBLE) {
                        webview_bar.setVisibility(ProgressBar.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            //用来实现WebView{H5}选择文件操作
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app owns the chooser. The saved callback
                // must be answered later in onActivityResult, here with an image from the external
                // media store.
                uploadMessage = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_SELECT_FILE);
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                // A dialog is built only for an Activity context and a message containing "未登录".
                // Every other alert is confirmed silently and never shown to the user.
                boolean canShowDialog = canShowAlertDialog(view.getContext());

                if (canShowDialog && message.contains("未登录")) {
                    // 主题 5 为 THEME_DEVICE_DEFAULT_LIGHT
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), 5);
                    builder.setTitle("提醒").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirms the alert, clears the stored login, finishes MainActivity
                            // through its static reference, nulls that reference, then opens the
                            // login screen.
                            result.confirm();
                            LocalStoreSingleton.getInstance().logout();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            MainActivity.activity.finish();
                            MainActivity.activity = null;
                            startActivity(intent);
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    });
                    // Every key event is consumed and only logged, so keys never reach the dialog
                    // and the button is the only way to close it.
                    builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                            return true;
                        }
                    });
                    // 禁止响应按back键的事件
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return true;
                }
                result.confirm();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("----..>" + url);
                // This one exact URL is left to the WebView by returning false; every other URL is
                // intercepted and handled below.
                if (url.equals("https://h5.youzan.com/wscshop/home/4PO7agwe0Z?alias=4PO7agwe0Z")) {
                    return false;
                } else {
                    if (isDMC || isBinJiang || isShengGao || isLanDun || isXSC) {
                        //支付链接交由外部应用打开
                        if (url.startsWith("weixin://wap/pay?") || url.startsWith("alipays://")) {
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                return true;
                            } catch (ActivityNotFoundException e) {

                                if (url.startsWith("weixin://wap/pay?")) {
                                    toastShow("您手机暂未安装微信或版本过低哟");
                                } else if (url.startsWith("alipays://")) {
                                    toastShow("您手机暂未安装支付宝或版本过低哟");
                                }
                                return true;
                            }
                        }

                        // All other links reload in this same WebView with an added Referer
                        // header. The method returns true because the load is done manually.
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", "https://shop.example");
                        view.loadUrl(url, extraHeaders);
                    } else {
                        // Outside the flag group, every intercepted link opens in a separate
                        // ShopWebView activity with title, URL and share extras, while this
                        // fragment's page stays where it is.
                        Intent intent = new Intent(getActivity(), ShopWebView.class);
                        intent.putExtra("CommonWebView_Title", "示例商店");
                        intent.putExtra("CommonWebView_Url", url);
                        intent.putExtra("CommonWebView_IsNeedURLTitle", true);
                        intent.putExtra("CommonWebView_IsShare", true);
                        startActivity(intent);
                    }
                    return true;
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // When a retry starts, this undoes the error state that onReceivedError set.
                webView.setVisibility(View.VISIBLE);
                lnlErrorMsg.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("OMG", "onReceivedError=" + errorCode);
                // Remembers the failing page so the error-panel tap retries it; clearing history
                // also drops the back stack behind it.
                Url = view.getUrl();
                webView.setVisibility(View.GONE);
                lnlErrorMsg.setVisibility(View.VISIBLE);
                webView.clearHistory();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        //用来设置WebView长按时保存图片
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only image hits are handled. The image URL goes into imgUrl, which SaveImage
                // reads on its background thread; returning false for other hit types keeps the
                // default long-press behaviour.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    imgUrl = result.getExtra();
                    LogUtils.d("长按图片地址：" + imgUrl);
                    new SaveImage().execute();
                    return true;
                }
                return false;
            }
        });

    }

    //图片地址
    private String imgUrl = "";

    //异步下载图片到本地
    private class SaveImage extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String result;

            try {
                // Images go to the Download folder under the external storage root, which is
                // created if missing.
                String SDCardRoot = Environment.getExternalStorageDirectory().toString();
                File file = new File(SDCardRoot + "/Download");
                if (!file.exists()) //如果文件夹不存在
                    file.mkdirs(); //创建文件夹
                InputStream is = null;
                // The extension is everything from the last dot, so "a/b/pic.jpg" saved at time
                // 1234 ms becomes "Download/1234.jpg". A URL with no dot makes substring throw,
                // and the catch reports it as a failure.
                int begin = imgUrl.lastIndexOf(".");
                String sub = imgUrl.substring(begin);

                //图片名字
                String imageName = SDCardRoot + "/Download/" + new Date().getTime() + sub;
                file = new File(imageName);
                // The connection passes through URLConnectionInstrumentation before use, with a
                // 20-second connect timeout.
                HttpURLConnection uc = (HttpURLConnection) URLConnectionInstrumentation.openConnection(new URL(imgUrl).openConnection());
                uc.setRequestMethod("GET");
                uc.setConnectTimeout(20000);
                if (uc.getResponseCode() == 200) {
                    is = uc.getInputStream();
                }
                byte[] buffer = new byte[4096];
                int len;

                FileOutputStream os = new FileOutputStream(file);
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }

                os.close();
                // The success text includes the absolute path. Any exception in the block instead
                // yields "保存失败！" plus its localized message.
                result = "图片已保存至：" + file.getAbsolutePath();
            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            toastShow(s);
        }
    }

    private void initData(String url) {
        LogUtils.i("webView加载 url===>" + url);

        // An empty URL or "about:blank" shows the empty image instead of the web container.
        if (!TextUtils.isEmpty(url) && !url.equals("about:blank")) {
            ivEmpty.setVisibility(View.GONE);
            flContainer.setVisibility(View.VISIBLE);
            String url1 = url;

            // In the ShengGao package build, any URL passed in is replaced by a fixed one.
            if (BriraDorApplication.getInstance().isPackageShengGao()) {
                url1 = "http://sg.shop.example/";
            }

            webView.loadUrl(url1);
        } else {
            ivEmpty.setVisibility(View.VISIBLE);
            flContainer.setVisibility(View.GONE);
        }

        // isHSH is checked after the branch above and overrides it with a fixed page, so a second
        // loadUrl can follow the first one.
        if (isHSH) {
            ivEmpty.setVisibility(View.GONE);
            flContainer.setVisibility(View.VISIBLE);
            webView.loadUrl("http://mall.example/mobile/#/home");
        }
    }

    /**
     * Runs the getReqData8018("INDEX_SHOP", "SHOP") request through HttpTask. Its callbacks store
     * the first record's URL and load it, or record the failure.
     */
    private Runnable activityToWebRunnable = new Runnable() {
        @Override
        public void run() {
            //获取商城h5 url
            HttpTaskReq<ShopBean> ActivityMoreDataReq = new HttpTaskReq<ShopBean>();
            ShopBean shopBean = new ShopBean();
            ActivityMoreDataReq.t = shopBean;
            ActivityMoreDataReq.Data = shopBean.getReqData8018("INDEX_SHOP", "SHOP");
            new HttpTask<ShopBean>(new IHttpResponseHandler<ShopBean>() {
                @Override
                public void onSuccess(HttpTaskRes<ShopBean> info) {
                    List<ShopBean> items = info.records;
                    if (items.size() > 0) {
                        String url = items.get(0).Url;
                        LogUtils.i("8018单点登陆 url===>" + url);
                        // Adds the owner id according to how the URL ends. With owner id 42: "x?"
                        // becomes "x?owner_id=42", "x/" becomes "x/?owner_id=42", and "x" becomes
                        // "x?owner_id=42". The result is stored and then loaded.
                        if (url.endsWith("?")) {
                            LocalStoreSingleton.getInstance().storeSHOP_URL(url + "owner_id=" + LocalStoreSingleton.getInstance().OwnerID);
                        } else if(url.endsWith("/")) {
                            LocalStoreSingleton.getInstance().storeSHOP_URL(url + "?owner_id=" + LocalStoreSingleton.getInstance().OwnerID);
                        } else {
                            LocalStoreSingleton.getInstance().storeSHOP_URL(url + "?owner_id=" + LocalStoreSingleton.getInstance().OwnerID);
                        }
                        LogUtils.i("8018单点登陆 url===>" + LocalStoreSingleton.getInstance().getSHOP_URL());
                        // webView is nulled in onDestroy, so a response that arrives after
                        // destruction only stores the URL.
                        if (webView != null) {
                            initData(LocalStoreSingleton.getInstance().getSHOP_URL());
                        }
                    } else {
                        // The page stays empty and isFail is set, which lets the back button
                        // return to page 0.
                        LogUtils.i("8018单点登陆列表失败===" + items.size());
                        isFail = true;
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // A request failure only shows a toast and logs; isFail is not set in this
                    // case.
                    toastShow(error.getMessage(), 0);
                    LogUtils.i("go into activityMoreDataRunnable onFailture error===" + error);
                }
            }).execute(ActivityMoreDataReq);
        }
    };

    /**
     * Removing first means repeated calls leave at most one pending post. The runnable then runs
     * on mHandler's thread, and HttpTask performs the actual request.
     */
    private void runRunnable() {
        removeRunnable();
        mHandler.post(activityToWebRunnable);
    }

    private void removeRunnable() {
        mHandler.removeCallbacks(activityToWebRunnable);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // mHandler is final and never null here; the effect is to set the shared
        // Constants.SHOP_IS_REFRESH flag to true on every resume.
        if (mHandler != null && !Constants.SHOP_IS_REFRESH) {
            Constants.SHOP_IS_REFRESH = true;
        }

        // Listeners are reattached on each resume, replacing the previous ones. The retry reloads
        // Url, which may be the page that failed.
        lnlErrorMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData(Url);
            }
        });

        //添加标题栏左返回按钮功能
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                // Within the flag group, back switches MainActivity to page 0 when a stored URL
                // exists or the fetch came back empty, and otherwise does nothing. Other builds
                // step back in the WebView's history. The cast assumes the host activity is
                // MainActivity.
                if (isDMC || isBinJiang || isShengGao || isLanDun || isXSC) {
                    if (!TextUtils.isEmpty(LocalStoreSingleton.getInstance().getSHOP_URL())) {
                        ((MainActivity) getActivity()).onPageSelected(0);
                    }
                    if (isFail) {
                        ((MainActivity) getActivity()).onPageSelected(0);
                    }
                } else {
                    webView.goBack();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void hintTitle() {
        mHintTitle = true;
    }

    /**
     * AlertDialog needs an Activity window, so any other context makes onJsAlert skip the dialog.
     */
    private boolean canShowAlertDialog(Context context) {
        if (context instanceof Activity) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. parseResult turns the pick result into a Uri array,
        // which is null when the pick is cancelled, and the callback is nulled after delivery.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (null == uploadMessage) return;
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loads an empty document and clears history before destroying. Nulling the field
            // afterwards makes a late URL response skip loading.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            webView.removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }
}
