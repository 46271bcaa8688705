/*
 * Shows one item's rich-text HTML inside the host activity's pager, with a two-tab radio group
 * choosing which text is shown. Each tab posts a Runnable on the main Handler that sends an
 * HttpTask request. The response writes the shared content field, and flashView reloads the
 * WebView from it. Tab one asks for the type in the RICHINFO_TYPE extra (default 1) and tab two
 * always asks for 6, both with the TargetID extra. A response is dropped unless its tab is still
 * checked, so a late reply never overwrites the other tab's text.
 */
package cn.gallevel.bbfowner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.data.bean.B_RichInfo;
import cn.gallevel.bbfowner.fragment.BaseFragment;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.DisableScrollViewPager;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.brirador.sgwy.R;

/**
 * 信息类详情页Fragment
 */

public class CommonRichInfoFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener  {

    private View rootView;
    private PullToRefreshWebView webViewPull;
    private String content;
    private WebView webView;
    private final String TAG = "CommonRichInfoActivity";
    private TitleBar titleBar ;
    private ProductDetailMainActivity parentActivity ;

    /**
     * The host activity's pager; its page count and current page decide whether pull-to-refresh is
     * enabled.
     */
    private DisableScrollViewPager viewPager;
    private  RadioGroup mRadioGroup;
    /**
     * Indicator bar under the radio group; switching tabs moves it by changing its left margin.
     */
    private View view;
    /**
     * Bound to the looper of the thread that constructs the fragment; both fetch Runnables run on
     * it.
     */
    private Handler handler = new Handler();

    public CommonRichInfoFragment(){
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.product_detail_web , container , false);
        // Starts empty, so the flashView call below shows a blank page until tab one's response
        // arrives.
        content = "";
        webViewPull = (PullToRefreshWebView) rootView.findViewById(R.id.webView);
        webView = webViewPull.getRefreshableView();
        // Looked up in the activity, not in rootView, because the pager belongs to the host
        // layout.
        viewPager = (DisableScrollViewPager) getActivity().findViewById(R.id.viewPager);
        parentActivity = (ProductDetailMainActivity) getActivity();
        titleBar = (TitleBar) rootView.findViewById(R.id.productDetailWebBar) ;
        // Appending "" turns a missing Target_name extra into the text "null" instead of passing
        // null.
        titleBar.setTitleMessage(getActivity().getIntent().getStringExtra("Target_name") + "");
        titleBar.setActionMessage("   ");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener(){
            public void onBack() {
                getActivity().finish();
            }
        });
        // The title and back action are set up but the bar is hidden.
        titleBar.setVisibility(View.GONE);
        view = rootView.findViewById(R.id.view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = Utils.dp2px(getActivity(), 20);
        // Width is half the screen minus 40dp, so with the 20dp margin the bar is centred in the
        // left half: a 1080px screen at density 3 gives 540 - 120 = 420px wide, 60px in from each
        // side of that half.
        layoutParams.width = Utils.getScreenWidth(getActivity()) / 2 - Utils.dp2px(getActivity(), 40);
        view.setLayoutParams(layoutParams);

        mRadioGroup = (RadioGroup)rootView.findViewById(R.id.activity_radio);
        mRadioGroup.setOnCheckedChangeListener(this);

        // Only an Is_show extra equal to 0 hides the tabs and indicator; a missing extra or any
        // other value keeps them.
        if (getActivity().getIntent().hasExtra("Is_show")) {

            if(getActivity().getIntent().getIntExtra("Is_show",1)==0){
                mRadioGroup.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        }

        // Loads tab one, which starts checked. The request is only posted, so flashView below
        // first renders the empty content.
        runRunnable1();
        flashView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh listener is set again on each resume, replacing the previous one.
        setwebViewScroll();
        webViewPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                parentActivity.productDetailMainFragmentScrollToMove();
                // Completes the refresh at once, so no spinner stays up; the pull only forwards
                // the gesture to the parent activity.
                webViewPull.onRefreshComplete();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, which is why setwebViewScroll checks
        // webViewPull for null.
        if(isVisibleToUser){
            setwebViewScroll();
        }
    }

    private void setwebViewScroll(){
        if(webViewPull!=null){
            // Pull is enabled only on the first of several pages. With 2 pages on page 0 it pulls
            // from the start; on page 1, or with a single page, it is disabled.
            if(viewPager.getAdapter().getCount()>1 && viewPager.getCurrentItem() == 0){
                webViewPull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
                webViewPull.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    /**
     * Reloads the WebView from the current content; called once at creation and after each
     * accepted response.
     */
    private void flashView(){
        webView.getSettings().setDefaultTextEncodingName("UTF -8");
        // The HTML is passed as plain data with no base URL; the encoding argument is what
        // declares UTF-8.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Width is recomputed as at creation, while the left margin depends on the tab. Tab two on
        // a 1080px, density-3 screen gets 540 + 60 = 600px, mirroring tab one's 60px in the right
        // half.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

        layoutParams.width = Utils.getScreenWidth(getActivity()) / 2 - Utils.dp2px(getActivity(), 40);
        switch (checkedId) {

            case R.id.activity_radio1:
                layoutParams.leftMargin  = Utils.dp2px(getActivity(), 20);
                runRunnable1();
                break;
            case R.id.activity_radio2:
                layoutParams.leftMargin = Utils.getScreenWidth(getActivity()) / 2 + Utils.dp2px(getActivity(), 20);
                runRunnable2();
                break;
            // Other ids keep the old margin, but the recomputed width is still applied.
            default:
                break;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * The same B_RichInfo object is the request's type holder and builds its Data from the type
     * and target id.
     */
    Runnable getRichInfo1 = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<B_RichInfo> payResetInfoTaskReq = new HttpTaskReq<B_RichInfo>();
            B_RichInfo reservationSetInfo = new B_RichInfo();
            payResetInfoTaskReq.t = reservationSetInfo;
            int targetID = getActivity().getIntent().getIntExtra("TargetID", 0);
            payResetInfoTaskReq.Data = reservationSetInfo.getReqData(getActivity().getIntent().getIntExtra("RICHINFO_TYPE", 1), targetID);
            new HttpTask<B_RichInfo>(new IHttpResponseHandler<B_RichInfo>() {
                @Override
                public void onSuccess(HttpTaskRes<B_RichInfo> response) {
                    // A null record is ignored, and so is any reply that arrives after tab two was
                    // chosen.
                    if (response.record == null || mRadioGroup.getCheckedRadioButtonId() == R.id.activity_radio2) {return;}
                    content = response.record.Content;
                    flashView();
                }

                @Override
                public void onFailure(Error error) {
                    // On failure the current content stays as it is; only a toast and a log entry
                    // are produced.
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into getData onFailture error===" + error);
                }
            }).execute(payResetInfoTaskReq);
        }
    };

    /**
     * Same as getRichInfo1, except the type passed to getReqData is always 6.
     */
    Runnable getRichInfo2 = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<B_RichInfo> payResetInfoTaskReq = new HttpTaskReq<>();
            B_RichInfo reservationSetInfo = new B_RichInfo();
            payResetInfoTaskReq.t = reservationSetInfo;
            payResetInfoTaskReq.Data = reservationSetInfo.getReqData(6, getActivity().getIntent().getIntExtra("TargetID", 0));
            new HttpTask<B_RichInfo>(new IHttpResponseHandler<B_RichInfo>() {
                @Override
                public void onSuccess(HttpTaskRes<B_RichInfo> response) {
                    // Accepted only while tab two is checked.
                    if (response.record == null || mRadioGroup.getCheckedRadioButtonId() != R.id.activity_radio2) {return;}
                    content = response.record.Content;
                    flashView();
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into getData onFailture error===" + error);
                }
            }).execute(payResetInfoTaskReq);
        }
    };

    /**
     * Removing before posting keeps at most one pending run per tab when tabs are tapped quickly;
     * requests that have already started still complete and rely on the checked-tab guard.
     */
    private void runRunnable1() {
        if (handler != null) {
            handler.removeCallbacks(getRichInfo1);
            handler.postDelayed(getRichInfo1, 0);
        }
    }

    private void runRunnable2() {
        if (handler != null) {
            handler.removeCallbacks(getRichInfo2);
            handler.postDelayed(getRichInfo2, 0);
        }
    }

}
