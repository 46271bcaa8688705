/*
 * Loads a URL passed in the launching intent into a WebView with a progress bar, a tap-to-retry
 * error panel and a share button on the title bar. onCreate must call initView first, because it
 * inflates the layout and finds the WebView and title bar that initData, onClick and loadData then
 * use. loadData runs last, so every client and setting is in place before the first load. cUrl is
 * shared between loading, the error callbacks and the retry tap.
 */
package cn.gallevel.bbfowner.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.wxapi.Util;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brirador.sgwy.R;

/**
 *
 * 类描述：webview的新的界面(你也可以用它加载任意的url，只需要传递参数)
 */

public class ShopWebView extends BaseActivity implements KeyContent, PullToRefreshBase.OnRefreshListener {

    private ProgressBar webview_bar;
    private LinearLayout lnlErrorMsg;
    private TitleBar titleBar;
    private WebView webView;

    private String cUrl, cTitle;

    /**
     * These defaults hold when the intent lacks the matching extra, because loadData only
     * overwrites a flag when hasExtra is true.
     */
    private boolean isshare = true;
    private boolean ismore = false;
    private boolean isneedURlTitle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化界面
        initView();
        // 初始化数据
        initData();
        //点击事件
        onClick();
        // 加载数据
        loadData();
    }
    private void onClick(){
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                // Walks the page history first, so the title-bar arrow behaves like the hardware
                // back key in onBackPressed.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        titleBar.setRightBtnVisible(View.GONE);
        titleBar.setRightImageBackground(R.drawable.share);
        titleBar.setRightImageGone(View.VISIBLE);
        titleBar.setOnRightImageActionListener(new TitleBar.RightImageActionListener(){
            @Override
            public void onAction() {
                // Shares the page currently shown, not the URL the screen was opened with, so a
                // link followed inside the page is what gets shared.
                String Url = webView.getUrl();
                Util.showShare(Url, ShopWebView.this, titleBar.getTitleMessage());
            }
        });
    }
    /**
     *
     * 函数的功能描述：初始化界面
     */
    private void initView() {
        setContentView(R.layout.shopwebview);
        webView = findViewById(R.id.common_webview_webview);
        lnlErrorMsg = findViewById(R.id.lnlErrorMsg);
        webview_bar =  findViewById(R.id.webview_bar);
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Example: a report of 40 sets the bar to 40 and shows it, and 100 hides it as
                // INVISIBLE, which keeps its layout space so the page does not shift.
                if (newProgress == 100) {
                    webview_bar.setVisibility(View.INVISIBLE);
                } else {
                    webview_bar.setProgress(newProgress);
                    if (webview_bar.getVisibility() != View.VISIBLE) {
                        webview_bar.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String s) {

                super.onReceivedTitle(view, s);
                // The page's own title replaces the intent title only when the
                // CommonWebView_IsNeedURLTitle extra was true.
                if (isneedURlTitle) {
                    titleBar.setTitleMessage((s));
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
                webView.setVisibility(View.VISIBLE);
                lnlErrorMsg.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingDialog();
                // Every finished page load empties the static urls list held by
                // LocalStoreSingleton, and getInstance is called before that list is touched.
                LocalStoreSingleton.getInstance();
                LocalStoreSingleton.urls.clear();
            }

            @Override

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // For a main-frame request the framework's default implementation forwards to the
                // older int-code onReceivedError below, so that overload also runs, overwriting
                // cUrl and clearing history.
                super.onReceivedError(view, request, error);

                Log.d("OMG", "onReceivedError");
                // Failures of sub-resources such as images or scripts leave the page visible, and
                // only a failed main document swaps in the error panel.
                if (request.isForMainFrame()) {
                    webView.setVisibility(View.GONE);
                    lnlErrorMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                Log.d("OMG", "onReceivedHttpError");

            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.d("OMG", "onReceivedError=" + errorCode);
                // Stores the URL the view reports, so tapping the error panel retries it instead
                // of the URL from the intent.
                cUrl = view.getUrl();
                webView.setVisibility(View.GONE);
                lnlErrorMsg.setVisibility(View.VISIBLE);
                // With history cleared canGoBack is false, so the next back press closes the
                // screen rather than returning to a page behind the error.
                webView.clearHistory();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every navigated link itself instead of
                // passing it to another app.
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        titleBar = findViewById(R.id.common_webviewbar);

        // Remote inspection with browser developer tools is turned on only for debuggable builds
        // on API 19 and above, where this static method exists.
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0){
            WebView.setWebContentsDebuggingEnabled(true);
        }

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        // 设置出现缩放工具
        webSettings.setSupportZoom(true);
        // 隐藏缩放按钮
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }

        //把JavaScript对象绘制到了WebView的Window对象上，
        // 并为其起了名字叫“AndroidWebView”，这里的“AndroidWebView”就是JavaScript框进
        // 行访问的单继承对象的名字。JsInterface类对象用于JS代码调用。
        webView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");
    }

    /**
     *
     * 函数的功能描述：初始化数据
     */
    private void initData() {
        // Shows the title bar's separate finish control, which closes the screen at once without
        // walking the page history.
        titleBar.setLeftFinishVisible(View.VISIBLE);
        titleBar.setLeftFinishActionListener(new TitleBar.LeftFinishActionListener() {


            @Override
            public void onAction() {
                finish();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The retry listener is registered here rather than in onCreate, and it reloads whatever
        // value cUrl holds at tap time.
        lnlErrorMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                webView.loadUrl(cUrl);
            }
        });
    }
    private void loadData() {
        Intent intent = getIntent();
        cUrl = intent.getStringExtra("CommonWebView_Url");
        cTitle = intent.getStringExtra("CommonWebView_Title");

        // When this extra is present, its value also decides whether the share image shows,
        // replacing the VISIBLE state that onClick already set.
        if (intent.hasExtra("CommonWebView_IsShare")) {
            isshare = intent.getBooleanExtra("CommonWebView_IsShare", true);
            titleBar.setRightImageGone(isshare ? View.VISIBLE : View.GONE);
        }
        if (intent.hasExtra("More")) {
            ismore = intent.getBooleanExtra("More", false);
        }
        if (intent.hasExtra("CommonWebView_IsNeedURLTitle")) {
            isneedURlTitle = intent.getBooleanExtra("CommonWebView_IsNeedURLTitle", false);
        }

        if (intent.hasExtra("CommonWebView_IsNeedNexID")) {
            isshare = intent.getBooleanExtra("CommonWebView_IsNeedNexID", true);
        }

        if (TextUtils.isEmpty(cTitle)) {
            cTitle = "网页内容";
        }
        titleBar.setTitleMessage(cTitle);

        if (!cUrl.startsWith("http://") && !cUrl.startsWith("https://")) {
            cUrl = "http://" + cUrl;
        }

        Log.d("OMG", cUrl);
        webView.loadUrl(cUrl);
    }

    // 按返回按键时,如果webview能返回，则webview返回
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls the page's showInfoFromJava function with the fixed text "as", which is spliced into
     * the script inside single quotes.
     */
    public void sendInfoToJs(View view) {
        String info = "as";
        webView.loadUrl("javascript:showInfoFromJava('" + info + "')");
    }

    private boolean canShowAlertDialog(Context context) {
        if (context instanceof Activity) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
    }

    private class JsInterface {
        private Context mContext;

        //构造方法获取上下文
        public JsInterface(Context context) {
            mContext = context;
        }

        /**
         * A script call such as AndroidWebView.showInfoFromJs("hi") passes "hi" to toastShow, and
         * the call arrives on the WebView's JavaBridge thread, not the UI thread.
         */
        @JavascriptInterface
        public void showInfoFromJs(String info) {
            toastShow(info);
        }
    }
}
