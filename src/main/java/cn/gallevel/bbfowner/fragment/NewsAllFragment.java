/*
 * Hosts a WebView that shows the news or community page and loads it each time the page becomes
 * visible. setUserVisibleHint loads the news URL cached in LocalStoreSingleton if there is one.
 * Otherwise activityToWebRunnable fetches BHomeAd records, caches one URL per NoticeCategory, and
 * then calls initData. initData adds the owner and precinct parameters and keeps the result in
 * UrlLoc. It then loads that URL, or, when the isHSH or isXSC flag is set, a page built from the
 * server base address. The WebViewClient keeps only UrlLoc inside this view and opens every other
 * link in CommonWebView, skipping a link equal to the last one recorded in the shared singleton
 * URL list. The chrome client drives the progress bar and title, and turns page alerts containing
 * a set marker into a logout and a return to the login screen.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BHomeAd;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.wxapi.Util;

import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.List;

public class NewsAllFragment extends BaseFragment implements KeyContent {
    private LinearLayout lnlErrorMsg;
    private WebView webView;
    private ProgressBar webview_bar;
    private RelativeLayout rlContainer;
    private TitleBar titleBar;
    private ImageView ivEmpty;
    private View mRootView;
    /**
     * Filled by getHouseIdData from the first matching active house; it is not reset between
     * calls, so a previous value stays if nothing matches.
     */
    private String mHouseId = "";

    /**
     * Only views and listeners are set up here; the page is loaded later, from setUserVisibleHint,
     * onResume or the error-panel tap.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newsfragment, container, false);
        initView(view);
        initEvent();
        return view;
    }

    private void initView(View rootView) {
        mRootView = rootView;
        rlContainer = rootView.findViewById(R.id.rl_container);
        titleBar = (TitleBar) rootView.findViewById(R.id.common_webviewbar);
        ivEmpty = rootView.findViewById(R.id.iv_empty);
        titleBar.setBackBtnVisibleGone();
        webView = (WebView) rootView.findViewById(R.id.common_webview_webview);
        lnlErrorMsg = (LinearLayout) rootView.findViewById(R.id.lnlErrorMsg);
        webview_bar = (ProgressBar) rootView.findViewById(R.id.webview_bar);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden; any other value updates it and shows it again if it
                // was hidden.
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
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is set first and then overwritten with a fixed string when
                // certain inherited flags are set, so for those flags the page's own title is
                // never visible.
                titleBar.setTitleMessage(title);
                if (NewsAllFragment.this.isHSH || NewsAllFragment.this.isMD) {
                    titleBar.setTitleMessage("邻里中心");
                } else if (NewsAllFragment.this.isLanDun || NewsAllFragment.this.isDMC || NewsAllFragment.this.isBinJiang || NewsAllFragment.this.isShengGao) {
                    titleBar.setTitleMessage("社区");
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
                // A dialog is built only when the WebView sits in an Activity and the alert text
                // contains the login marker; any other alert is confirmed at once so the page
                // script continues. Returning true in both cases stops the WebView from showing
                // its own alert.
                if (canShowAlertDialog(view.getContext()) && message.contains("未登录")) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext(),
                            AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    alertDialog.setTitle("提醒").setMessage(message)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The alert is confirmed before logging out. MainActivity is
                                    // then closed through its static reference, which is cleared,
                                    // and the login screen is started.
                                    result.confirm();
                                    LocalStoreSingleton.getInstance().logout();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    MainActivity.activity.finish();
                                    MainActivity.activity = null;
                                    startActivity(intent);

                                }
                            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    });
                    final AlertDialog alertDialog1 = alertDialog.create();
                    // Consuming every key, including back, together with setCancelable(false),
                    // leaves the positive button as the normal way to close the dialog.
                    alertDialog1.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keycode, KeyEvent event) {
                            Log.v("onJsAlert", "keyCode==" + keycode + "event=" + event);
                            return true;
                        }
                    });
                    alertDialog1.setCancelable(false);
                    alertDialog1.show();
                } else {
                    result.confirm();
                }
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("TAG", "----->" + url);
                // Only the exact URL built by initData loads in place. Any other link opens in
                // CommonWebView and is appended to the singleton list, unless it equals the list's
                // last entry, in which case it is swallowed. For example, tapping A gives [A] and
                // opens A, tapping A again does nothing, and tapping B gives [A, B] and opens B.
                if (url.equals(UrlLoc)) {
                    return false;
                } else {
                    if (LocalStoreSingleton.getInstance().urls.size() == 0) {
                        LocalStoreSingleton.getInstance().urls.add(url);
                    } else {
                        if ((url.equals(LocalStoreSingleton.getInstance().urls.get(LocalStoreSingleton.getInstance().urls.size() - 1)))) {
                            return true;
                        } else {
                            LocalStoreSingleton.getInstance().urls.add(url);
                        }
                    }
                    Intent intent = new Intent(getActivity(), CommonWebView.class);
                    intent.putExtra("CommonWebView_Title", "新闻");
                    intent.putExtra("CommonWebView_Url",
                            BriraDorApplication.getInstance().isPackageShengGao() ? "http://mall.example/cart" : url);
                    intent.putExtra("CommonWebView_IsNeedURLTitle", true);
                    startActivity(intent);
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new page start undoes the error state left by onReceivedError, showing the
                // WebView again and hiding the error panel.
                webView.setVisibility(View.VISIBLE);
                lnlErrorMsg.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d("OMG", "onReceivedError");
                // Failed images or scripts are ignored; only a main-frame failure swaps the
                // WebView for the tappable error panel and clears its back history.
                if (!request.isForMainFrame()) {
                    return;
                }
                webView.setVisibility(View.GONE);
                lnlErrorMsg.setVisibility(View.VISIBLE);
                webView.clearHistory();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        WebSettings ws = webView.getSettings();
        ws.setDomStorageEnabled(true);
        ws.setJavaScriptEnabled(true);
        // Remote inspection of page contents is turned on only on API 19+ and only for builds
        // marked debuggable.
        if (Build.VERSION.SDK_INT >= 19
                && (rootView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Because the cache is not used, every load and reload fetches the page again from the
        // network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);

        ws.setBlockNetworkImage(false);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Hide the zoom controls for HONEYCOMB+
            ws.setBuiltInZoomControls(true);
            ws.setDisplayZoomControls(false);
        }

        // Pads rlContainer below the status bar and uses dark status-bar text over a white
        // navigation bar.
        ImmersionBar.with(this).titleBar(rlContainer)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white).init();
    }

    private void initData(String url) {
        // The empty image replaces the content for a blank page or when isHSH is set; the isHSH
        // and isXSC branch below shows the container again and hides the image.
        if (!url.equals(EMPTY_URL) && !isHSH) {
            mRootView.findViewById(R.id.iv_empty).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R.id.iv_empty).setVisibility(View.VISIBLE);
            rlContainer.setVisibility(View.GONE);
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        url += "?NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID=" + LocalStoreSingleton.getInstance().PrecinctID + "&UserID=" + LocalStoreSingleton.getInstance().OwnerID;
        Log.d("OMGnewS", url);
        // Kept so that shouldOverrideUrlLoading lets this exact URL load inside this view.
        UrlLoc = url;
        if (isHSH || isXSC) {
            titleBar.setVisibility(View.GONE);
            mRootView.findViewById(R.id.iv_empty).setVisibility(View.GONE);
            rlContainer.setVisibility(View.VISIBLE);
            // The base address is whatever comes before "property-service" in the server URL:
            // "X/property-service/api" gives "X/", and the page path is added to that.
            String[] serverUrl = LocalStoreSingleton.ServerUrl.split("property-service");
            LogUtils.i("服务器地址--->" + serverUrl[0]);
            String url_hsh = serverUrl[0] + "O2OH5/neighbourCenterOld.html?ownerID=" + LocalStoreSingleton.getInstance().getOwnerID() + "&precinctID=" + LocalStoreSingleton.getInstance().PrecinctID;
            LogUtils.i("-------邻里中心------>" + url_hsh);
            webView.loadUrl(url_hsh);
        } else {
            webView.loadUrl(url);
            LogUtils.i("-------邻里中心------>" + url);
        }

    }

    /**
     * The share button sends the URL and title currently shown. Tapping the error panel retries
     * with the cached news URL and does not fetch the URL list again.
     */
    private void initEvent() {
        titleBar.setRightBtnVisible(View.GONE);
        titleBar.setRightImageBackground(R.drawable.share);
        titleBar.setRightImageGone(View.VISIBLE);
        titleBar.setOnRightImageActionListener(new TitleBar.RightImageActionListener() {

            @Override
            public void onAction() {
                Util.showShare(webView.getUrl(), getActivity(), titleBar.getTitleMessage());
            }
        });
        lnlErrorMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initData(LocalStoreSingleton.getInstance().getNEWS_HOME_URL());
            }
        });
    }

    private static final String EMPTY_URL = "about:blank";
    private final Handler mHandler = new Handler();
    private String UrlLoc = "";

    /**
     * Requests the BHomeAd list and caches the URLs for the BEAUTIFUL_LIFE, NEWS and NEWS_DETAILS
     * categories. It then loads the news URL even when the list was empty. A null list only logs,
     * and nothing is loaded.
     */
    private Runnable activityToWebRunnable = new Runnable() {

        @SuppressWarnings("unchecked")
        @Override
        public void run() {

            HttpTaskReq<BHomeAd> task = new HttpTaskReq<BHomeAd>();
            BHomeAd homeAd = new BHomeAd(1);
            task.t = homeAd;
            task.Data = homeAd.getReqData();
            new HttpTask<BHomeAd>(new IHttpResponseHandler<BHomeAd>() {

                public void onSuccess(HttpTaskRes<BHomeAd> res) {
                    List<BHomeAd> homeAdList = res.records;
                    LogUtils.i("go into activityMoreDataRunnable onSuccess homeAdList.size()" + (homeAdList == null ? 0 : homeAdList.size()));
                    if (homeAdList != null) {
                        if (homeAdList.size() > 0) {
                            for (BHomeAd bHomeAd : homeAdList) {
                                if (bHomeAd.NoticeCategory.equals("BEAUTIFUL_LIFE")) {
                                    LocalStoreSingleton.getInstance().storeBEAUTIFUL_LIFE_URL(bHomeAd.Url);
                                }
                                if (bHomeAd.NoticeCategory.equals("NEWS")) {
                                    LocalStoreSingleton.getInstance().storeNEWS_HOME_URL(bHomeAd.Url);
                                }
                                if (bHomeAd.NoticeCategory.equals("NEWS_DETAILS")) {
                                    LocalStoreSingleton.getInstance().storeNEWS_DETAILS_URL(bHomeAd.Url);
                                }
                            }
                        }

                        initData(LocalStoreSingleton.getInstance().getNEWS_HOME_URL());
                    } else {
                        LogUtils.i("获取网页链接失败，请联系客服");
                    }

                }

                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    LogUtils.i("go into activityMoreDataRunnable onFailture error===" +error);
                }

            }).execute(task);
        }

    };

    /**
     * Removing before posting keeps at most one pending fetch of the URL list.
     */
    private void runRunnable() {
        removeRunnable();
        mHandler.post(activityToWebRunnable);
    }

    private void removeRunnable() {
        mHandler.removeCallbacks(activityToWebRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mHandler is a final field set at construction, so this check always passes and the flag
        // is set to true on every resume.
        if (mHandler != null) {
            if (!Constants.NEWS_IS_REFRESH) {
                Constants.NEWS_IS_REFRESH = true;

            }
        }
        // With isHSH the current page is reloaded on each resume; other pages are reloaded only
        // through setUserVisibleHint.
        if (isHSH) {
            webView.reload();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The network fetch runs only while no news URL is cached; after that, each time the
            // page becomes visible it reloads from the cached URL.
            if (TextUtils.isEmpty(LocalStoreSingleton.getInstance().getNEWS_HOME_URL())) {
                runRunnable();
            } else {
                initData(LocalStoreSingleton.getInstance().getNEWS_HOME_URL());
            }
        }
    }

    /**
     * 判断是否可以提示dialog
     */
    private boolean canShowAlertDialog(Context context) {
        // Returns whether the context is an Activity, which the caller requires before building a
        // dialog from that context.
        if (context instanceof Activity) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Requests the owner's houses and picks the first record whose PrecinctID matches the current
     * precinct and whose Status is "1". With a house ID it loads the neighbourhood page with that
     * ID. With no match it shows the empty image and opens address selection. An empty record list
     * shows the empty image without opening address selection.
     */
    private void getHouseIdData() {
        HttpTaskReq<BHouseId> task = new HttpTaskReq<BHouseId>();
        BHouseId bHouseId = new BHouseId();
        task.t = bHouseId;
        task.Data = bHouseId.getReqData();
        new HttpTask<BHouseId>(new IHttpResponseHandler<BHouseId>() {

            public void onSuccess(HttpTaskRes<BHouseId> res) {
                dismissLoadingDialog();
                if (res.records.size() > 0) {
                    int precinctid = LocalStoreSingleton.getInstance().PrecinctID;
                    for (BHouseId bHouseId : res.records) {
                        if (precinctid == bHouseId.PrecinctID) {
                            if (bHouseId.Status.equals("1")) {
                                mHouseId = bHouseId.HouseID;
                                break;
                            }
                        }

                    }
                    if (TextUtils.isEmpty(mHouseId)) {
                        //跳转到地址管理界面
                        titleBar.setVisibility(View.GONE);
                        rlContainer.setVisibility(View.GONE);
                        ivEmpty.setVisibility(View.VISIBLE);
                        gotoSelectMyAddressActivity();
                    } else {
                        String[] serverUrl = LocalStoreSingleton.ServerUrl.split("property-service");
                        String url_hsh = serverUrl[0] + "O2OH5/neighbourCenter.html?ownerID=" + LocalStoreSingleton.getInstance().getOwnerID() + "&precinctID=" + LocalStoreSingleton.getInstance().PrecinctID + "&houseID=" + mHouseId;
                        webView.loadUrl(url_hsh);
                        //加载数据展示
                    }
                } else {
                    titleBar.setVisibility(View.GONE);
                    rlContainer.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                }
            }

            // A failed request is handled the same way as finding no matching house: the empty
            // image is shown and address selection is opened.
            public void onFailure(Error error) {
                LogUtils.d("获取HouseId--->" + error.getMessage());
                //获取失败跳转到地址选择界面
                titleBar.setVisibility(View.GONE);
                rlContainer.setVisibility(View.GONE);
                ivEmpty.setVisibility(View.VISIBLE);
                gotoSelectMyAddressActivity();
            }

        }).execute(task);
    }
}
