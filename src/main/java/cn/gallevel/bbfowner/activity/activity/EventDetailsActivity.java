/*
 * Shows one event's details, fetched by the id passed in the launching intent, and lets the user
 * join or cancel it. Network runnables are posted on mHandler, and a successful detail response
 * goes to notifyView, which fills the banner, prices, counts and HTML description, then sets the
 * buttons from the registration window. While registration is open, a Timer ticks every second
 * into a second handler that rewrites the countdown; once no time is left, it cancels the timer
 * and fetches again. Pull-to-refresh and a successful cancel both reload through runRunnable,
 * which stops any running timer first.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_Event;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.BGABanner;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EventDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>, BGABanner.BGABannerClickListener {
    private static final String TAG = "AddBankCardActivity";

    private TitleBar mTitleBar;
    private TextView mTvActivityTitle;
    private TextView mTvActivityApartDate;
    private TextView mTvActivityPrice;
    private TextView mTvActivityOriginPrice;
    private TextView mTvActivityRegisterNo;
    private TextView mTvActivityPersonNo;
    private Button mBtnJoin;
    private Button mBtnCancel;
    private BGABanner mPager;
    private ImageLoader imageloader;
    /**
     * Queue for the detail and cancel requests; it is separate from the countdown handler below,
     * so each can be cleared on its own.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set from the event's join times in notifyView; only dateEnd is read again later, by every
     * countdown tick.
     */
    private long dateBegin, dateEnd;

    private TextView mTvActivity_;

    /**
     * Created only when notifyView finds registration open; runRunnable and onDestroy cancel it
     * and set it back to null.
     */
    private Timer timer;

    private String mStringDate;
    /**
     * Built on the main thread during activity creation, so messages sent from the Timer's
     * background thread are handled on the UI thread, where the TextView may be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null result from Utils.getDateDistanceEnd is taken to mean the deadline has
            // passed.
            mStringDate = Utils.getDateDistanceEnd(dateEnd);
            if (mStringDate != null) {
                mTvActivityApartDate.setText(mStringDate);
            } else {
                //如果倒计时到了，则取消计时器，重新刷新页面
                if (timer != null) {
                    timer.cancel();
                }
                // Fetches the event again so the status and buttons are recomputed from fresh
                // data; runRunnable also clears the timer field.
                runRunnable();
            }
        }
    };

    //    0:未开始 1：报名中 2：结束
    private int mStatusActivity = -1;
    /**
     * Comes from the ACTIVITY_ID intent extra, or -1 if it is absent; both the detail and the
     * cancel request send it.
     */
    private int mCurrentActivityID;

    private List<String> mListDatas = new ArrayList<String>();

    public final static String ACTIVITY_ID = "ACTIVITY_ID";
    private PullToRefreshScrollView scrollViewPull;
    private WebView webView;

    /**
     * Reloads the details. The timer must be cancelled and nulled first: otherwise a reload while
     * registration is open would schedule a second tick task on the same timer, giving two updates
     * per second.
     */
    public void runRunnable() {
        removeRunnable();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A delay of 0 still goes through the message queue, so the fetch runs after the current
        // callback returns.
        mHandler.postDelayed(getActivityDetailRunable, 0);
    }
    public void removeRunnable() {
        mHandler.removeCallbacks(getActivityDetailRunable);
    }
    /**
     * Requests the event details for mCurrentActivityID; the loading dialog stays up until either
     * callback dismisses it.
     */
    private Runnable getActivityDetailRunable = new Runnable() {
        @Override
        public void run() {
            showLoadingDialog();
            HttpTaskReq<B_Event> req = new HttpTaskReq<>();
            req.t = new B_Event();
            req.Data = req.t.getEventDetailsData(mCurrentActivityID);
            new HttpTask<>(new IHttpResponseHandler<B_Event>() {

                @Override
                public void onSuccess(HttpTaskRes<B_Event> res) {
                    dismissLoadingDialog();
                    B_Event record = res.record;
                    notifyView(record);

                }

                @Override
                public void onFailure(Error e) {
                    dismissLoadingDialog();
                    toastShow(e.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + e);
                }
            }).execute(req);
        }
    };


    /**
     * Asks the server to cancel the user's registration for mCurrentActivityID, using the same
     * request and callback pattern as the detail fetch.
     */
    private Runnable CancelActivityRunable = new Runnable() {
        @Override
        public void run() {
            showLoadingDialog();
            HttpTaskReq<B_Event> req = new HttpTaskReq<>();
            req.t = new B_Event();
            req.Data = req.t.getEventCancelData(mCurrentActivityID);
            new HttpTask<>(new IHttpResponseHandler<B_Event>() {

                @Override
                public void onSuccess(HttpTaskRes<B_Event> res) {
                    dismissLoadingDialog();
                    // Reloads the details so the join and cancel buttons reflect the new state.
                    runRunnable();

                }

                @Override
                public void onFailure(Error e) {
                    dismissLoadingDialog();
                    toastShow(e.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + e);
                }
            }).execute(req);
        }
    };

    /**
     * Fills the screen from one event record; it runs on every load, so each branch of the status
     * switch sets the views it needs rather than relying on earlier state.
     */
    private void notifyView(B_Event activity) {
        // Pic holds comma-separated image URLs, and each piece becomes one banner page; for
        // example "a.jpg,b.jpg" gives two pages.
        mListDatas = Arrays.asList(activity.Pic.split(","));
        mPager.setViewPagerViews(initBannerView(mListDatas), this, this);


        //          活动标题
        mTvActivityPrice.setText(String.valueOf(activity.Price));
        mTvActivityTitle.setText(activity.Title);
        mTvActivityOriginPrice.setText(String.valueOf(activity.OriginalPrice));
        mTvActivityRegisterNo.setText(String.valueOf(activity.CurrentJoinSum));
        mTvActivityPersonNo.setText(String.valueOf(activity.MaxJoinSum));

        String ss = activity.JoinExplain;

        // The description arrives entity-escaped and is unescaped here before WebView renders it.
        // "&amp;" is decoded after "&lt;"/"&gt;", so "&amp;lt;" ends up as "<".
        if (ss.contains("&lt;")) {
            ss = ss.replace("&lt;", "<");
        }
        if (ss.contains("&gt;")) {
            ss = ss.replace("&gt;", ">");
        }
        // This pass runs after the "&lt;" pass, so "&amp;lt;" turns into "&lt;" here and stays
        // that way in the string given to the WebView.
        if (ss.contains("&amp;")) {
            ss = ss.replace("&amp;", "&");
        }
        if (ss.contains("&apos;")) {
            ss = ss.replace("&apos;", "'");
        }
        if (ss.contains("&quot;")) {
            ss = ss.replace("&quot;", "\"");
        }

        // Loads the decoded markup as an HTML document with no base URL or history URL.
        webView.loadDataWithBaseURL(null, ss, "text/html", "UTF-8", null);


        dateBegin = Utils.getDateString(activity.JoinBeginTime);//开始时间.
        dateEnd = Utils.getDateString(activity.JoinEndTime);//结束时间...


        //  判断活动的状态，0:未开始 1：报名中 2：结束
        mStatusActivity = Utils.checkActivityStatus(this, dateBegin, dateEnd);


        // A status outside 0 to 2 matches no case and leaves the status views unchanged.
        switch (mStatusActivity) {

            case 0:
                mTvActivityApartDate.setVisibility(View.GONE);
                mTvActivity_.setText("未开始");

                // Join is disabled and greyed out because registration has not opened yet.
                mBtnJoin.setClickable(false);
                mBtnJoin.setText("未开始");
                mBtnJoin.setBackgroundColor(Color.parseColor("#8e8e8e"));
                break;
            case 1:
                mTvActivity_.setText("距报名结束还有");
                mTvActivityApartDate.setVisibility(View.VISIBLE);

                // An IsJoin value other than 0 or 1 leaves both buttons as the previous load or
                // initView left them.
                switch (activity.IsJoin) {
//                    0未参加 1参加
                    case 0:
                        mBtnJoin.setClickable(true);
                        mBtnJoin.setBackgroundColor(Color.parseColor("#ff4148"));
                        mBtnJoin.setText("立即参加");
                        mBtnCancel.setVisibility(View.GONE);
                        mBtnCancel.setClickable(false);
                        break;
                    case 1:
                        //已参与活动 取消
                        mBtnJoin.setClickable(false);
                        mBtnJoin.setBackgroundColor(Color.parseColor("#8e8e8e"));
                        mBtnJoin.setText("已报名");
                        mBtnCancel.setVisibility(View.VISIBLE);
                        mBtnCancel.setClickable(true);
                        break;
                }


                // Reuses a timer that is still live. runRunnable nulls the timer before every
                // reload, so this is normally a fresh one.
                if (timer == null) {
                    timer = new Timer();
                }
                // The first tick comes after 1000 ms and then repeats every 1000 ms. Each tick
                // only posts a message, because the text view must be updated on the UI thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // handleMessage ignores what, so every message triggers a countdown
                        // update.
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }, 1000, 1000);
//                报名中 距离结束还有多久
                break;
            case 2:
                mTvActivityApartDate.setVisibility(View.GONE);
//                已结束  无距离显示
                mTvActivity_.setText("已结束");

                mBtnJoin.setClickable(false);
                mBtnJoin.setText("已结束");
                mBtnJoin.setBackgroundColor(Color.parseColor("#8e8e8e"));
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData so the views exist when the fetch it posts completes.
        setContentView(R.layout.a_event_detail);
        initView();
        initData();
    }

    private void initView() {
        imageloader = ImageLoader.getInstance();

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("活动详情");
        mTitleBar.setBackMessage("   ");
        mTitleBar.setRightBtnVisible(View.GONE);
        mTitleBar.setRightImageGone(View.GONE);

        mPager = (BGABanner) findViewById(R.id.viewBanner);
        mTvActivityTitle = (TextView) findViewById(R.id.activity_title);
        mTvActivityApartDate = (TextView) findViewById(R.id.activity_apart_date);
        mTvActivityPrice = (TextView) findViewById(R.id.activity_price);
        mTvActivityOriginPrice = (TextView) findViewById(R.id.activity_origin_price);
        mTvActivityOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//  加中划线
        mTvActivityRegisterNo = (TextView) findViewById(R.id.activity_register_no);
        mTvActivityPersonNo = (TextView) findViewById(R.id.activity_person_no);

        mBtnJoin = (Button) findViewById(R.id.vertify);
        mBtnCancel = (Button) findViewById(R.id.cancel);
        mTvActivity_ = (TextView) findViewById(R.id.activity_);

        scrollViewPull = (PullToRefreshScrollView) findViewById(R.id.jujia_scroll_lay);
        webView = (WebView) findViewById(R.id.activity_webView);


        // Kept hidden until notifyView sees that the user has already joined.
        mBtnCancel.setVisibility(View.GONE);

        scrollViewPull.setOnRefreshListener(this);
        mBtnJoin.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mCurrentActivityID = intent.getIntExtra(ACTIVITY_ID, -1);

        // Removing first keeps a fetch that is already queued from running twice.
        if (mHandler != null) {
            mHandler.removeCallbacks(getActivityDetailRunable);
            mHandler.postDelayed(getActivityDetailRunable, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The back button on the title bar drops any queued detail fetch before closing, so it
        // does not start against a finishing activity.
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                if (mHandler != null) {
                    mHandler.removeCallbacks(getActivityDetailRunable);
                }
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (mHandler != null) {
            mHandler.removeCallbacks(getActivityDetailRunable);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clears queued ticks and pending fetch or cancel runnables so none of them runs after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vertify:
                //            进入提交报名信息页面

                Intent i2 = new Intent(this, RegistrationActivity.class);
                // Passes the same event id under the same key, so the registration screen can read
                // it as this one does.
                i2.putExtra(ACTIVITY_ID, mCurrentActivityID);
                startActivity(i2);
                break;
            // 申请取消
            case R.id.cancel:

                // Posting through mHandler runs the cancel request on the same queue as the detail
                // fetches.
                if (mHandler != null) {
                    mHandler.removeCallbacks(CancelActivityRunable);
                    mHandler.postDelayed(CancelActivityRunable, 0);
                }

                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The refresh indicator is dismissed at once; the reload shows its own loading dialog
        // instead.
        scrollViewPull.onRefreshComplete();
        runRunnable();
    }

    @Override
    public void sendBannerClickListener(int position) {

    }

    /**
     * Inflates one banner page per URL and loads each image into it through ImageLoader with
     * imageOptionsLarge.
     */
    private List<View> initBannerView(List<String> urls) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.item_view_banner, null);
            imageloader.getInstance().displayImage(urls.get(i), (ImageView) view.findViewById(R.id.banner_image), imageOptionsLarge);
            // Each page's id is its index in the list, so the first URL's page gets id 0.
            view.setId(i);
            views.add(view);
        }
        return views;
    }



}
