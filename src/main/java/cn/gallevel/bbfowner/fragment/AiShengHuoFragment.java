/*
 * Builds a scrolling home screen from a banner pager, three single-image ads, a six-cell button
 * grid, a product grid, a category list and an event grid, each filled by its own network request.
 * Eight Runnables each build an HttpTaskReq, run an HttpTask and, in its callback, refill one list
 * field in place, notify the adapter that shares that list and show or hide the matching section.
 * runRunnable cancels any pending posts and then posts all eight 500 ms later on mHandler. It runs
 * on attach, on pull-to-refresh and whenever the fragment becomes visible, and removeRunnable
 * cancels the pending posts on pause or when the fragment is hidden. Taps on banners, ads and
 * buttons end in bannerClick, which picks a target screen from a numeric rule category; operClick
 * handles category 0 buttons by their TKey text, including building a signed payment URL. A Timer
 * sends a message every second so the event grid redraws.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.activity.CommunityEventActivity;
import cn.gallevel.bbfowner.activity.activity.EventDetailsActivity;
import cn.gallevel.bbfowner.activity.activity.RegistrationActivity;
import cn.gallevel.bbfowner.activity.express.MyExpressActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.other.MoreBtnActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.activity.product.ProductListForShopCategoryActivity;
import cn.gallevel.bbfowner.activity.product.ProductSearchActivity;
import cn.gallevel.bbfowner.activity.property.PropertyActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.activity.shop.ShopListActivity;
import cn.gallevel.bbfowner.activity.userinfo.UserNewsDetailActivity;
import cn.gallevel.bbfowner.adapter.AishenghuoEventAdapter;
import cn.gallevel.bbfowner.adapter.AishenghuoFragmentFirstGridAdapter;
import cn.gallevel.bbfowner.adapter.AishenghuoFragmentGridAdapter;
import cn.gallevel.bbfowner.adapter.AishenghuoFragmentListAdapter;
import cn.gallevel.bbfowner.adapter.AishenghuoFragmentSecondGridAdapter;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.BHomeAd;
import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;
import cn.gallevel.bbfowner.data.bean.B_Event;
import cn.gallevel.bbfowner.data.bean.B_Hot_Product;
import cn.gallevel.bbfowner.data.bean.B_Hot_Shop;
import cn.gallevel.bbfowner.data.bean.B_Hot_ShopCustomCategory;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_Shop_Custom_Sort;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.common.BRuleValue;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.ConfigUtil;
import cn.gallevel.bbfowner.util.MD5;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.BGABanner;
import cn.gallevel.bbfowner.view.MyGridView;
import cn.gallevel.bbfowner.view.MyListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 爱生活
 */
public class AiShengHuoFragment extends BaseFragment implements KeyContent, BGABanner.BGABannerClickListener, PullToRefreshBase.OnRefreshListener, View.OnClickListener, View.OnTouchListener, AishenghuoEventAdapter.OnAdapterClickListener {
    /**
     * Log tag for every Log call in this fragment.
     */
    private final String TAG = "AishenghuoFragment";

    private BGABanner viewBanner;
    View rootView;
    private AishenghuoFragmentListAdapter mListAdapter;
    private PullToRefreshScrollView scrollViewPull;
    private MyListView mListView;
    private AishenghuoFragmentFirstGridAdapter mFirstGridAdapter;
    private MyGridView mFirstGridView;
    private AishenghuoFragmentSecondGridAdapter mSecondGridAdapter;
    private MyGridView mSecondGridView;
    private ImageLoader imageLoader;
    /**
     * Set to true or false by setUserVisibleHint to follow the visibility it last reported.
     */
    private boolean isCurrentFragment = false;
    private List<String> mData = new ArrayList<String>();
    private List<String> mGridData = new ArrayList<String>();


    /**
     * Pages of the banner pager; click handlers use the tapped page's position as an index into
     * this list, so it is only refilled in place on a successful banner response.
     */
    private List<BHomeAd> bannerList = new ArrayList<>();
    /**
     * Sale, house and activity ads each feed a single image; only element 0 of these lists is ever
     * displayed or acted on in onClick.
     */
    private List<BHomeAd> saleList = new ArrayList<>();
    private List<BHomeAd> houseList = new ArrayList<>();
    private List<BHomeAd> activityList = new ArrayList<>();
    /**
     * The same list instance is handed to mListAdapter in initWidget, so loaders must clear and
     * addAll rather than assign a new list, or the adapter would keep showing the old one.
     */
    private List<B_Shop_Custom_Sort> SubCustomCategoryList = new ArrayList<>();
    private List<B_Shop_Custom_Sort> TestList = new ArrayList<>();
    private List<B_Hot_Shop> hotShopCustomList = new ArrayList<>();
    /**
     * Backing list of mFirstGridAdapter; when buttons are shown it always holds exactly six
     * entries, real buttons first and blank BHomeOperBtns placeholders after them.
     */
    private List<BHomeOperBtns> homeBtnList = new ArrayList<>();
    /**
     * Backing list of mGridAdapter, refilled by RobPreRunnable; grid taps read products back out
     * of it by position.
     */
    private List<B_Product> robPreList = new ArrayList<>();
    private List<B_Shop_Custom_Sort> shopCustomSortList = new ArrayList<>();

    private AishenghuoFragmentGridAdapter mGridAdapter;
    private MyGridView mGridView;
    private AishenghuoEventAdapter mActivityAdapter;

    private ImageView mImgWoaiwojia;
    private ImageView mImgSale;
    private ImageView mImgHouse;
    private ImageView mImgActivity;

    private View mViewWoaiwojia;
    private View mViewCuxiaohuodong;
    private View mViewZhuanxiangzhekou;
    private View mViewgoufangyouhui;
    private View mViewTehuishangpin;

    View mfirstView;
    View layerSearchView;
    private ScrollView mscrollView;
    private TextView txvSalesActivity;
    private TextView txvPurchase;
    private PopupWindow popup;
    private View view;
    /**
     * Bound to the Looper of the thread that creates the fragment; it receives the Timer's
     * messages so notifyDataSetChanged runs there instead of on the Timer's own background thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message redraws the event grid, whatever its what value, so the adapter can
            // refresh its rows once a second.
            mActivityAdapter.notifyDataSetChanged();
        }
    };
    /**
     * One Timer per fragment: onDestroyView cancels only the task, so a later onCreateView can
     * schedule a new one, while onDestroy cancels the Timer itself.
     */
    private TimerTask timerTask;
    private Timer timer = new Timer();
    /**
     * Events shown in mSecondGridView, ordered with status-1 events before status-0 events by
     * getActivityListRunnable.
     */
    private List<B_Event> mListActivity = new ArrayList<>();

    /**
     * The one handler all eight loading Runnables are posted to; removeRunnable only works because
     * it removes from this same instance.
     */
    private final Handler mHandler = new Handler();

    /**
     * Removing first makes repeated calls collapse into a single batch: setUserVisibleHint calls
     * this twice in a row, yet each Runnable is queued once. Because of the 500 ms delay, a pause
     * or hide within that window cancels the batch before any request is sent.
     */
    private void runRunnable() {
        removeRunnable();
        mHandler.postDelayed(bannerDataRunnable, 500L);
        mHandler.postDelayed(saleRunnable, 500L);
        mHandler.postDelayed(houseRunnable, 500L);
        mHandler.postDelayed(RobPreRunnable, 500L);
        mHandler.postDelayed(SubCustomCategoryRunnable, 500L);
        mHandler.postDelayed(homeBtnRunnable, 500L);
        mHandler.postDelayed(activityRunnable, 500L);
        mHandler.postDelayed(getActivityListRunnable, 500L);
    }

    /**
     * Only cancels posts that have not run yet; a request already executing still delivers its
     * callback and updates the views.
     */
    private void removeRunnable() {
        mHandler.removeCallbacks(bannerDataRunnable);
        mHandler.removeCallbacks(saleRunnable);
        mHandler.removeCallbacks(houseRunnable);
        mHandler.removeCallbacks(RobPreRunnable);
        mHandler.removeCallbacks(SubCustomCategoryRunnable);
        mHandler.removeCallbacks(homeBtnRunnable);
        mHandler.removeCallbacks(activityRunnable);
        mHandler.removeCallbacks(getActivityListRunnable);
    }

    /**
     * Queues the first batch of loads as soon as the fragment is attached; the callbacks that run
     * after the delay write into the widgets that onCreateView and initWidget set up.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        runRunnable();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Obtained before initWidget because every adapter is built with this loader.
        imageLoader = ImageLoader.getInstance();

        rootView = inflater.inflate(R.layout.fragment_aishenghuo, container, false);
        initWidget(rootView);

        // Runs on the Timer's thread, so it never touches views; it only posts a what=1 message
        // for handler to act on.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // First run after 1000 ms, then every 1000 ms until the task is cancelled in
        // onDestroyView.
        timer.schedule(timerTask, 1000, 1000);

        return rootView;
    }

    /**
     * Finds every widget, builds the four adapters over the list fields above and attaches the
     * click, touch and refresh listeners; it must run before any loader callback arrives, since
     * those dereference these view and adapter fields.
     */
    private void initWidget(View v) {
        viewBanner = (BGABanner) v.findViewById(R.id.viewBanner);

        scrollViewPull = (PullToRefreshScrollView) v.findViewById(R.id.jujia_scroll_lay);
        mImgWoaiwojia = (ImageView) v.findViewById(R.id.aishenghuo_woaiwojia);
        mImgSale = (ImageView) v.findViewById(R.id.aishenghuo_sale);
        mImgHouse = (ImageView) v.findViewById(R.id.aishenghuo_house);
        mfirstView = v.findViewById(R.id.jujia_lay);
        mImgActivity = (ImageView) v.findViewById(R.id.aishenghuo_activity);
        txvSalesActivity = (TextView) v.findViewById(R.id.txvSalesActivity);
        txvPurchase = (TextView) v.findViewById(R.id.txvPurchase);

        // Section titles come from configuration properties looked up by key rather than from
        // layout text.
        txvSalesActivity.setText(ConfigUtil.getProperties("DEFALUT_MAIN_NAVIGATION_2_SALES"));
        txvPurchase.setText(ConfigUtil.getProperties("DEFALUT_MAIN_NAVIGATION_2_PURCHASE"));

        mListView = (MyListView) v.findViewById(R.id.list);
        mListAdapter = new AishenghuoFragmentListAdapter(getActivity(), SubCustomCategoryList, imageLoader, imageOptionsNormal);
        mListView.setAdapter(mListAdapter);

        mGridView = (MyGridView) v.findViewById(R.id.grid);
        mGridAdapter = new AishenghuoFragmentGridAdapter(getActivity(), robPreList, imageLoader, imageOptionsNormal);
        mGridView.setAdapter(mGridAdapter);

        mFirstGridView = (MyGridView) v.findViewById(R.id.firstgrid);
        mFirstGridAdapter = new AishenghuoFragmentFirstGridAdapter(getActivity(), homeBtnList, imageLoader, imageOptionsNormal);
        mFirstGridView.setAdapter(mFirstGridAdapter);

        mSecondGridView = (MyGridView) v.findViewById(R.id.secondgrid);
        // The event grid uses its own image options, imageOptionsNormalForActivity, while the
        // other adapters share imageOptionsNormal.
        mActivityAdapter = new AishenghuoEventAdapter(getActivity(), mListActivity, imageLoader, imageOptionsNormalForActivity);
        mSecondGridView.setAdapter(mActivityAdapter);
        // Taps on an event cell's image and button arrive through onImgClick and onBtnClick rather
        // than through the grid's item click listener.
        mActivityAdapter.setOnAdapterClickListener(this);

        mViewWoaiwojia = v.findViewById(R.id.f_aishenghuo_view_woaiwojia);
        mViewCuxiaohuodong = v.findViewById(R.id.f_aishenghuo_view_cuxiaohuodong);
        mViewZhuanxiangzhekou = v.findViewById(R.id.f_aishenghuo_view_zhuanxiangzhekou);
        mViewgoufangyouhui = v.findViewById(R.id.f_aishenghuo_view_goufangyouhui);
        mViewTehuishangpin = v.findViewById(R.id.f_aishenghuo_view_tehuishangpin);

        // The refreshable view is the inner ScrollView wrapped by the pull-to-refresh container;
        // scroll offsets are read from it.
        mscrollView = scrollViewPull.getRefreshableView();
        mscrollView.smoothScrollTo(0, 0);
        mscrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked on every touch: for example a scroll offset of 120 px gives the search2
                // background and 30 px gives search1. layerSearchView is assigned in
                // onActivityCreated, which runs before any touch can arrive.
                if (mscrollView.getScrollY() > 50) {
                    layerSearchView.setBackgroundResource(R.color.search2);
                } else {
                    layerSearchView.setBackgroundResource(R.color.search1);
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });
        // The ad images share this fragment's onClick, which switches on the view id.
        mImgHouse.setOnClickListener(this);
        mImgSale.setOnClickListener(this);
        mImgWoaiwojia.setOnClickListener(this);
        mImgActivity.setOnClickListener(this);
        scrollViewPull.setOnRefreshListener(this);

        // Product grid taps open the product's detail screen through the B_Product overload of
        // processClick.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The switch is on the id of the tapped cell's root view, not on a child, so only
                // a cell whose root carries item_img_add takes the toast branch.
                switch (view.getId()) {
                    case R.id.item_img_add:
                        Toast.makeText(getActivity(), "asd", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        B_Product temp = (B_Product) ((AishenghuoFragmentGridAdapter) adapterView.getAdapter()).getItem(i);
                        processClick(temp);
                        break;
                }
            }
        });

        // This holds whatever the button count: with three real buttons, cells 3 and 4 are blank
        // placeholders passed to operClick and cell 5 still opens MoreBtnActivity.
        mFirstGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // the sixth cell is the "more" button
                if (i == 5) {
                    Intent it = new Intent(getActivity(), MoreBtnActivity.class);
                    startActivity(it);
                } else {
                    BHomeOperBtns temp = (BHomeOperBtns) ((AishenghuoFragmentFirstGridAdapter) adapterView.getAdapter()).getItem(i);
                    operClick(temp);
                }
            }
        });
        mSecondGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        // Darkens the search bar while a finger is down or moving over the content and restores it
        // on release; returning false lets child views handle the same touch.
        mfirstView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        layerSearchView.setBackgroundResource(R.color.search2);
                        break;
                    case MotionEvent.ACTION_UP:
                        layerSearchView.setBackgroundResource(R.color.search1);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        layerSearchView.setBackgroundResource(R.color.search2);
                        break;
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each ad image acts on the first entry of its list. With an empty list the house and sale
        // taps do nothing, while the activity tap falls back to the event list screen.
        switch (v.getId()) {
            case R.id.aishenghuo_house: // 购房优惠
                if (houseList != null && houseList.size() > 0) {
                    BHomeAd temp = houseList.get(0);
                    bannerClick(temp.RuleCategory, temp.ruleValue, temp.TargetTitle);
                }
                break;
            case R.id.aishenghuo_sale: // 促销活动
                if (saleList != null && saleList.size() > 0) {
                    BHomeAd temp = saleList.get(0);
                    bannerClick(temp.RuleCategory, temp.ruleValue, temp.TargetTitle);
                }

                break;
            case R.id.aishenghuo_activity: // 小区活动
                if (null != activityList && activityList.size() > 0 ) {
                    BHomeAd temp = activityList.get(0);
                    bannerClick(temp.RuleCategory, temp.ruleValue, temp.TargetTitle);
                }else {
                    Intent intent = new Intent(getActivity(), CommunityEventActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Loads community events for the event grid and controls the visibility of
     * mViewZhuanxiangzhekou.
     */
    private Runnable getActivityListRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq taskReq = new HttpTaskReq();
            B_Event t = new B_Event();
            taskReq.t = t;
            taskReq.Data = t.getEventListData(0, 0);
            HttpTask task = new HttpTask(new IHttpResponseHandler<B_Event>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Event> httpTaskRes) {
                    List<B_Event> activeList = httpTaskRes.records;
                    List<B_Event> eventList0 = new ArrayList<>();
                    List<B_Event> eventList1 = new ArrayList<>();
                    // The grid is emptied before the empty-response check, so an empty response
                    // clears previously shown events as well as hiding the section.
                    mListActivity.clear();
                    if (activeList == null || activeList.size() == 0) {
                        mViewZhuanxiangzhekou.setVisibility(View.GONE);
                        mActivityAdapter.notifyDataSetChanged();
                        return;
                    }

                    // Events are sorted into two buckets by the status code from
                    // checkActivityStatus; any other code drops the event. Example: statuses [0,
                    // 1, 2, 1] give the order second, fourth, first, and the third event is not
                    // shown.
                    for (B_Event eventData : activeList) {
                        long beginDate = Utils.getDateString(eventData.JoinBeginTime);
                        long endDate = Utils.getDateString(eventData.JoinEndTime);

                        switch (Utils.checkActivityStatus(getActivity(), beginDate, endDate)) {
                            case 1:
                                eventList1.add(eventData);
                                break;
                            case 0:
                                eventList0.add(eventData);
                                break;
                            default:
                                break;
                        }
                    }
                    // Status-1 events are added before status-0 events, so they always appear
                    // first in the grid.
                    mListActivity.addAll(eventList1);
                    mListActivity.addAll(eventList0);
                    // A non-empty response can still hide the section when no event has status 0
                    // or 1.
                    if (mListActivity.size() == 0) {
                        mViewZhuanxiangzhekou.setVisibility(View.GONE);
                    } else {
                        mViewZhuanxiangzhekou.setVisibility(View.VISIBLE);
                        mActivityAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Error errorMsg) {
                    // On failure the section is hidden but mListActivity keeps its earlier
                    // contents, so a later success replaces them.
                    mViewZhuanxiangzhekou.setVisibility(View.GONE);

                    toastShow(errorMsg.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + errorMsg);
                }
            });
            task.execute(taskReq);
        }
    };

    /**
     * Loads the operation buttons and normalises them to exactly six cells, the last one serving
     * as the "more" cell.
     */
    private Runnable homeBtnRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq taskReq = new HttpTaskReq();
            BHomeOperBtns bHomeOperBtns = new BHomeOperBtns();
            taskReq.t = bHomeOperBtns;
            taskReq.Data = bHomeOperBtns.getReqData();
            HttpTask task = new HttpTask(new IHttpResponseHandler<BHomeOperBtns>() {
                @Override
                public void onSuccess(HttpTaskRes<BHomeOperBtns> httpTaskRes) {
                    List<BHomeOperBtns> homeAdList = httpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + homeAdList.size());
                    if (homeAdList == null || homeAdList.size() == 0) {
                        //隐藏窝爱窝家
                        mViewWoaiwojia.setVisibility(View.GONE);
                        homeBtnList.clear();
                    } else {
                        homeBtnList.clear();
                        homeBtnList.addAll(homeAdList);
                        if (homeBtnList.size() == 0) {
                            mViewWoaiwojia.setVisibility(View.GONE);
                        } else if (homeBtnList.size() < 6) {
                            mViewWoaiwojia.setVisibility(View.VISIBLE);
                            // pad the grid up to six cells
                            for (int i = homeBtnList.size(); i < 6; i++) {
                                BHomeOperBtns temp = new BHomeOperBtns();
                                homeBtnList.add(temp);
                            }
                            mFirstGridAdapter.notifyDataSetChanged();
                        } else {
                            // Six or more buttons keep only the first five plus one blank sixth
                            // cell; exactly six real buttons also take this branch, so the sixth
                            // real button is replaced by the blank.
                            mViewWoaiwojia.setVisibility(View.VISIBLE);
                            homeBtnList.clear();
                            for (int i = 0; i < 5; i++) {
                                BHomeOperBtns temp = homeAdList.get(i);
                                homeBtnList.add(temp);
                            }
                            BHomeOperBtns bHomeOperBtns = new BHomeOperBtns();
                            homeBtnList.add(bHomeOperBtns);
                            mFirstGridAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Error errorMsg) {
                    mViewWoaiwojia.setVisibility(View.GONE);

                    toastShow(errorMsg.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + errorMsg);
                }
            });
            task.execute(taskReq);
        }
    };

    /**
     * Loads the category list shown in mListView, replacing the list contents on success; on
     * failure the previous contents stay on screen.
     */
    private Runnable SubCustomCategoryRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq taskReq = new HttpTaskReq();
            B_Shop_Custom_Sort bShopCustomSort = new B_Shop_Custom_Sort();
            taskReq.t = bShopCustomSort;
            taskReq.Data = bShopCustomSort.getReqData();
            HttpTask task = new HttpTask(new IHttpResponseHandler<B_Shop_Custom_Sort>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Shop_Custom_Sort> httpTaskRes) {
                    List<B_Shop_Custom_Sort> homeAdList = httpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + homeAdList.size());
                    if (homeAdList == null || homeAdList.size() == 0) {
                        SubCustomCategoryList.clear();
                        mListAdapter.notifyDataSetChanged();
                        return;
                    }
                    SubCustomCategoryList.clear();
                    SubCustomCategoryList.addAll(homeAdList);
                    mListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Error errorMsg) {
                    toastShow(errorMsg.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + errorMsg);
                }
            });
            task.execute(taskReq);
        }
    };
    /**
     * Loads hot shops into hotShopCustomList and refreshes mSecondGridAdapter with them.
     */
    private Runnable hotShopCustomRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq taskReq = new HttpTaskReq();
            B_Hot_Shop bHotShop = new B_Hot_Shop();
            taskReq.t = bHotShop;
            taskReq.Data = bHotShop.getReqData();
            HttpTask task = new HttpTask(new IHttpResponseHandler<B_Hot_Shop>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Hot_Shop> httpTaskRes) {
                    List<B_Hot_Shop> hotShopList = httpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + hotShopList.size());
                    if (hotShopList == null || hotShopList.size() == 0) {
                        hotShopCustomList.clear();
                        mSecondGridAdapter.notifyDataSetChanged();
                        return;
                    }
                    hotShopCustomList.clear();
                    hotShopCustomList.addAll(hotShopList);
                    mSecondGridAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Error errorMsg) {
                    toastShow(errorMsg.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + errorMsg);
                }
            });
            task.execute(taskReq);
        }
    };

    /**
     * Loads products for the product grid with the request data from getRobPreListReqData.
     */
    private Runnable RobPreRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq taskReq = new HttpTaskReq();
            B_Product bProduct = new B_Product();
            taskReq.t = bProduct;
            taskReq.Data = bProduct.getRobPreListReqData();
            HttpTask task = new HttpTask(new IHttpResponseHandler<B_Product>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Product> httpTaskRes) {
                    List<B_Product> rProductdList = httpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + rProductdList.size());
                    if (rProductdList == null || rProductdList.size() == 0) {
                        // The product section is shown only while at least one product came back.
                        mViewTehuishangpin.setVisibility(View.GONE);
                        robPreList.clear();
                        mGridAdapter.notifyDataSetChanged();
                        return;
                    }

                    mViewTehuishangpin.setVisibility(View.VISIBLE);
                    robPreList.clear();
                    robPreList.addAll(rProductdList);
                    mGridAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(Error errorMsg) {
                    toastShow(errorMsg.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + errorMsg);
                }
            });
            task.execute(taskReq);
        }
    };

    /**
     * Loads the banner ads; the string given to getReqData selects which ad slot is requested, and
     * the sale, house and activity loaders differ from this one only in that string and in how
     * they show the result.
     */
    private Runnable bannerDataRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq taskReq = new HttpTaskReq();
            BHomeAd bhill = new BHomeAd();
            taskReq.t = bhill;
            taskReq.Data = bhill.getReqData("LIFE_BANNER");
            HttpTask task = new HttpTask(new IHttpResponseHandler<BHomeAd>() {
                @Override
                public void onSuccess(HttpTaskRes<BHomeAd> httpTaskRes) {
                    List<BHomeAd> homeAdList = httpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + homeAdList.size());
                    if (homeAdList == null || homeAdList.size() == 0) {
                        bannerList.clear();
                        if (viewBanner != null) {
                            // An empty response clears the pager's pages instead of leaving stale
                            // ads on screen.
                            viewBanner.zeroSizeClearView();
                        }
                        return;
                    }
                    bannerList.clear();
                    bannerList.addAll(homeAdList);
                    // Every success rebuilds all pages from scratch and registers this fragment as
                    // the banner's click listener.
                    viewBanner.setViewPagerViews(initBannerView(bannerList), getActivity(), AiShengHuoFragment.this);
                }

                @Override
                public void onFailure(Error errorMsg) {
                    toastShow(errorMsg.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + errorMsg);
                }
            });
            task.execute(taskReq);
        }
    };
    /**
     * Loads the sale ad: an empty response restores a bundled placeholder image and hides its
     * section, while a success shows the first ad's picture.
     */
    private Runnable saleRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq taskReq = new HttpTaskReq();
            BHomeAd bhill = new BHomeAd();
            taskReq.t = bhill;
            taskReq.Data = bhill.getReqData("LIFE_SALE_ACTIVITY");
            HttpTask task = new HttpTask(new IHttpResponseHandler<BHomeAd>() {
                @Override
                public void onSuccess(HttpTaskRes<BHomeAd> httpTaskRes) {
                    List<BHomeAd> homeAdList = httpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + homeAdList.size());
                    if (homeAdList == null || homeAdList.size() == 0) {
                        saleList.clear();
                        if (mImgSale != null) {
                            mImgSale.setImageResource(R.drawable.aishenghuo_banner2);
                        }
                        mViewCuxiaohuodong.setVisibility(View.GONE);
                        return;
                    }
                    mViewCuxiaohuodong.setVisibility(View.VISIBLE);
                    saleList.clear();
                    saleList.addAll(homeAdList);
                    imageLoader.displayImage(saleList.get(0).PicUrl, mImgSale, imageOptionsNormal);
                }

                @Override
                public void onFailure(Error errorMsg) {
                    toastShow(errorMsg.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + errorMsg);
                }
            });
            task.execute(taskReq);

        }
    };
    /**
     * Loads the house ad the same way as the sale ad, with its own placeholder and section.
     */
    private Runnable houseRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq taskReq = new HttpTaskReq();
            BHomeAd bhill = new BHomeAd();
            taskReq.t = bhill;
            taskReq.Data = bhill.getReqData("LIFE_SALE_HOUSE");
            HttpTask task = new HttpTask(new IHttpResponseHandler<BHomeAd>() {
                @Override
                public void onSuccess(HttpTaskRes<BHomeAd> httpTaskRes) {
                    List<BHomeAd> homeAdList = httpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + homeAdList.size());
                    if (homeAdList == null || homeAdList.size() == 0) {
                        houseList.clear();
                        if (mImgHouse != null) {
                            mImgHouse.setImageResource(R.drawable.aishenghuo_banner3);
                        }
                        mViewgoufangyouhui.setVisibility(View.GONE);
                        return;
                    }
                    mViewgoufangyouhui.setVisibility(View.VISIBLE);
                    houseList.clear();
                    houseList.addAll(homeAdList);
                    // Loaded without explicit display options, so ImageLoader's configured
                    // defaults apply to this image only.
                    imageLoader.displayImage(houseList.get(0).PicUrl, mImgHouse);
                }

                @Override
                public void onFailure(Error errorMsg) {
                    toastShow(errorMsg.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + errorMsg);
                }
            });
            task.execute(taskReq);

        }
    };
    /**
     * Loads the activity ad; unlike the sale and house loaders it never changes section
     * visibility, and onClick falls back to the event list when this list is empty.
     */
    private Runnable activityRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq taskReq = new HttpTaskReq();
            BHomeAd bhill = new BHomeAd();
            taskReq.t = bhill;
            taskReq.Data = bhill.getReqData("ACTIVITY_LIST");
            HttpTask task = new HttpTask(new IHttpResponseHandler<BHomeAd>() {
                @Override
                public void onSuccess(HttpTaskRes<BHomeAd> httpTaskRes) {
                    List<BHomeAd> homeAdList = httpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + homeAdList.size());
                    if (homeAdList == null || homeAdList.size() == 0) {
                        activityList.clear();
                        if (mImgHouse != null) {
                            mImgActivity.setImageResource(R.drawable.aishenghuo_banner3);
                        }
                        return;
                    }
                    activityList.clear();
                    activityList.addAll(homeAdList);
                    imageLoader.displayImage(activityList.get(0).PicUrl, mImgActivity, imageOptionsNormal);
                }

                @Override
                public void onFailure(Error errorMsg) {
                    toastShow(errorMsg.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + errorMsg);
                }
            });
            task.execute(taskReq);

        }
    };

    /**
     * The banner reports the tapped page position, which indexes bannerList; the ad's rule
     * category, rule value and title then go to bannerClick.
     */
    @Override
    public void sendBannerClickListener(int position) {
        if (position > bannerList.size()) {
            return;
        }

        Log.d(TAG, "BannerClick position=" + position);

        final BHomeAd temp = bannerList.get(position);
        bannerClick(temp.RuleCategory, temp.ruleValue, temp.TargetTitle);

    }

    /**
     * The pull indicator is closed right away, before any reload returns, and then all sections
     * are reloaded.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        scrollViewPull.onRefreshComplete();
        runRunnable();
    }


    /**
     * A touch that goes down opens product search; returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            startActivity(new Intent(getActivity(), ProductSearchActivity.class));
        }

        return false;
    }

    /**
     * Builds one page per ad and loads its picture. Each page's view id is set to its index so the
     * shared click handler can recover the position: the third page has id 2 and maps to
     * bannerList.get(2).
     */
    private List<View> initBannerView(List<BHomeAd> bannerList) {
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            View v = getActivity().getLayoutInflater().inflate(R.layout.item_view_banner, null);
            imageLoader.displayImage(bannerList.get(i).PicUrl, (ImageView) v.findViewById(R.id.banner_image), imageOptionsNormal);
            // This id replaces the id from the layout, so the page must not be looked up by its
            // layout id afterwards.
            v.setId(i);
            // The handler reads the fragment's bannerList at tap time, not the argument; both are
            // the same list because this method is only called with that field.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = v.getId();
                    if (position > AiShengHuoFragment.this.bannerList.size()) {
                        return;
                    }

                    Log.d(TAG, "BannerClick position=" + position);
                    final BHomeAd temp = AiShengHuoFragment.this.bannerList.get(position);
                    bannerClick(temp.RuleCategory, temp.ruleValue, temp.TargetTitle);
                }
            });
            viewList.add(v);
        }
        return viewList;
    }

    /**
     * Opens a shop's product list for one custom category.
     */
    private void processClick(B_Hot_ShopCustomCategory hotShopCustomCategory) {
        int customCategoryID = hotShopCustomCategory.ShopCustomCategoryID;
        String categoryName = hotShopCustomCategory.Name;
        int shopID = hotShopCustomCategory.ShopID;

        // do-while(false) serves as a block that break can leave: a category or shop id of zero or
        // below, for example ShopID 0, opens nothing.
        do {

            if (customCategoryID <= 0) {
                break;
            }

            if (shopID <= 0) {
                break;
            }

            Intent it = new Intent(getActivity(), ProductListForShopCategoryActivity.class);
            it.putExtra("Shop_CustomCategoryID", customCategoryID);
            it.putExtra("Product_CategoryName", categoryName);
            it.putExtra("shopid", shopID);
            it.putExtra("Product_From", false);

            startActivity(it);
        } while (false);
    }

    /**
     * Opens a shop's detail screen with the same extras keys that bannerClick uses for category 3.
     */
    private void processClick(B_Hot_Shop hotShop) {
        int shopID = hotShop.ShopID;
        String shopName = hotShop.ShopName;

        Intent it = new Intent(getActivity(), ShopDetailActivity.class);
        it.putExtra("shopid", shopID);
        it.putExtra("Shop_Name", shopName);
        startActivity(it);
    }

    /**
     * Opens a product's detail screen with the same extras keys as bannerClick's category 6.
     */
    private void processClick(B_Hot_Product hotProduct) {
        int productID = hotProduct.ProductID;
        String productName = hotProduct.ProductName;

        Intent it = new Intent(getActivity(), ProductDetailMainActivity.class);
        it.putExtra("Product_ID", productID);
        it.putExtra("Product_Name", productName);
        startActivity(it);
    }

    /**
     * Same as the hot-product overload, for products from the product grid.
     */
    private void processClick(B_Product product) {
        int productID = product.ProductID;
        String productName = product.ProductName;
        Intent it = new Intent(getActivity(), ProductDetailMainActivity.class);
        it.putExtra("Product_ID", productID);
        it.putExtra("Product_Name", productName);
        startActivity(it);
    }


    /**
     * 点击事件操作
     */
    public void operClick(BHomeOperBtns homeOperBtns) {

        // Handles a button tap. Category 0 is handled here by matching the button's TKey text
        // without regard to case, and a key that matches none of the branches does nothing; any
        // other category goes to bannerClick.
        int ruleCategory = homeOperBtns.RuleCategory;
        if (ruleCategory == 0) {
            // The payment branch fetches payment details first and only opens the web view after
            // that request succeeds.
            if (homeOperBtns.TKey.equalsIgnoreCase("我要缴费") || homeOperBtns.TKey.equalsIgnoreCase("物业缴费")) {
                // The loading dialog is shown before the request, and both callbacks dismiss it
                // first so it never stays up.
                showLoadingDialog();
                HttpTaskReq taskReq = new HttpTaskReq();
                B_WY_PayInfo bPayInfo = new B_WY_PayInfo();
                taskReq.t = bPayInfo;
                taskReq.Data = bPayInfo.getReqData();
                HttpTask task = new HttpTask(new IHttpResponseHandler<B_WY_PayInfo>() {
                    @Override
                    public void onSuccess(HttpTaskRes<B_WY_PayInfo> httpTaskRes) {
                        dismissLoadingDialog();

                        // No payment record shows a dialog with only a confirm button whose
                        // listeners do nothing, and no page is opened.
                        if (httpTaskRes.record == null) {
                            setOnDialogListener("提醒", "当前小区下无缴费信息", null, "确定", false, new OnDialogListener() {
                                @Override
                                public void confirm() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                            return;
                        }

                        B_WY_PayInfo paySendInfo = httpTaskRes.record;
                        // The owner id is taken from the locally stored session instead of the
                        // server record.
                        paySendInfo.OwnerID = LocalStoreSingleton.getInstance().OwnerID;
                        String finalRequest = null;
                        // Two strings are built in parallel: finalRequest gets each piece
                        // URL-encoded and str_pay_partner gets the same piece raw. Any piece added
                        // to one must be added to the other in the same place, or the sign will
                        // not match the request.
                        try {
                            // the URL carries the encoded request, the sign is computed over the plain request
                            finalRequest = paySendInfo.Url;
                            finalRequest += "?Request=";
                            finalRequest += URLEncoder.encode("{", "utf-8");
                            String str_pay_head = "\"Head\":{\"NWVersion\":1,\"NWCode\":\"wappay\",\"NWGUID\":\"201109090001\",\"NWPartner\":\""
                                    + paySendInfo.NWPartner + "\"},";
                            finalRequest += URLEncoder.encode(str_pay_head, "utf-8");
                            String str_pay_partner = "{" + str_pay_head;
                            finalRequest += URLEncoder.encode("\"Data\":{\"PrecinctShortName\":\"", "utf-8");
                            str_pay_partner += "\"Data\":{\"PrecinctShortName\":\"";
                            finalRequest += URLEncoder.encode(paySendInfo.PrecinctShortName, "utf-8");
                            str_pay_partner += paySendInfo.PrecinctShortName;
                            finalRequest += URLEncoder.encode("\",\"CustomerName\":\"", "utf-8");
                            str_pay_partner += "\",\"CustomerName\":\"";
                            // The customer name is always sent as an empty string, in both the
                            // encoded and the signed copy.
                            String customerName = "";
                            finalRequest += URLEncoder.encode(customerName, "utf-8");
                            str_pay_partner += customerName;
                            finalRequest += URLEncoder.encode("\",\"HouseShortName\":\"", "utf-8");
                            str_pay_partner += "\",\"HouseShortName\":\"";

                            finalRequest += URLEncoder.encode(paySendInfo.HouseShortName, "utf-8");
                            str_pay_partner += paySendInfo.HouseShortName;
                            finalRequest += URLEncoder.encode("\"}}", "utf-8");
                            str_pay_partner += "\"}}";
                            // The sign is the MD5 of the raw JSON followed directly by the MD5Key
                            // from the response.
                            String sign = MD5.GetMD5Code(str_pay_partner + paySendInfo.MD5Key);
                            // Colons and commas are turned back into literal characters after
                            // encoding, so braces and quotes stay escaped: {"Head": becomes
                            // %7B%22Head%22: in the URL.
                            finalRequest = finalRequest.replace("%3A", ":");
                            finalRequest = finalRequest.replace("%2C", ",");
                            finalRequest += "&Sign=" + sign;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        // The web view title is fixed here rather than taken from the button.
                        Intent it = new Intent(getActivity(), CommonWebView.class);
                        it.putExtra("CommonWebView_Title", "我要缴费");
                        it.putExtra("CommonWebView_Url", finalRequest);
                        startActivity(it);
                    }

                    @Override
                    public void onFailure(Error errorMsg) {
                        dismissLoadingDialog();
                        toastShow(errorMsg.getMessage(), Toast.LENGTH_SHORT);

                        Log.d(TAG, "go into B_WY_PayInfo onFailture error===" + errorMsg);
                    }
                });
                task.execute(taskReq);


            } else if (homeOperBtns.TKey.equalsIgnoreCase("我要维修")) {
                Intent it = new Intent();
                it.setClass(getActivity(), PropertyActivity.class);
                it.putExtra("tran_activity_title", "报修单");
                startActivity(it);
            } else if (homeOperBtns.TKey.equalsIgnoreCase("我要服务")) {
                Intent it = new Intent();
                it.setClass(getActivity(), PropertyActivity.class);
                it.putExtra("tran_activity_title", "服务单");
                startActivity(it);
            } else if (homeOperBtns.TKey.equalsIgnoreCase("我要投诉")) {
                Intent it = new Intent();
                it.setClass(getActivity(), PropertyActivity.class);
                it.putExtra("tran_activity_title", "投诉单");
                startActivity(it);
            } else if (homeOperBtns.TKey.equalsIgnoreCase("我的快递")) {
                Intent it = new Intent();
                it.setClass(getActivity(), MyExpressActivity.class);
                startActivity(it);
            } else if (homeOperBtns.TKey.equalsIgnoreCase("更多")) {
                Intent it = new Intent();
                it.setClass(getActivity(), MoreBtnActivity.class);
                startActivity(it);
            }
        } else {
            // For rule-driven buttons the button's TKey becomes the title that bannerClick passes
            // on, for example to the web view.
            bannerClick(ruleCategory, homeOperBtns.ruleValue, homeOperBtns.TKey);
        }
    }

    /**
     * 点击事件操作
     */
    public void bannerClick(int ruleCategory, BRuleValue ruleValue, String title) {
        // Every branch that parses ruleValue.ID sits inside this try, so a non-numeric ID such as
        // "abc" or a null ruleValue is only logged and the tap opens nothing.
        try {
            Log.i(TAG, "operClick ruleCategory" + ruleCategory);
            // Categories 1 and 7 both open the news detail screen with the parsed ID and the
            // rule's Name.
            if (ruleCategory == 1 || ruleCategory == 7) {
                // 文章详细通知消息
                int id = Integer.parseInt(ruleValue.ID);
                String str_id = ruleValue.Name;

                Intent it = new Intent(getActivity(), UserNewsDetailActivity.class);
                it.putExtra("News_NewsID", id);
                it.putExtra("News_TitleID", str_id);
                startActivity(it);
            } else if (ruleCategory == 7) {
            } else if (ruleCategory == 2) {
                // 商家列表
                int shopCategoryID = Integer.parseInt(ruleValue.ID);
                // Categories 2 to 6 each parse ruleValue.ID as an integer and pass it with
                // ruleValue.Name to the screen for that category.
                String categoryName = ruleValue.Name;
                Intent it = new Intent(getActivity(), ShopListActivity.class);
                it.putExtra("ShopCategoryID", shopCategoryID);
                it.putExtra("ShopCategoryName", categoryName);
                startActivity(it);
            } else if (ruleCategory == 3) {
                // 商城商家item
                int shopID = Integer.parseInt(ruleValue.ID);
                String shopName = ruleValue.Name;

                Intent it = new Intent(getActivity(), ShopDetailActivity.class);
                it.putExtra("shopid", shopID);
                it.putExtra("Shop_Name", shopName);
                startActivity(it);
            } else if (ruleCategory == 4) {
                // 商品列表
                int productCategoryID = Integer.parseInt(ruleValue.ID);
                String productCategoryName = ruleValue.Name;

                Intent it = new Intent(getActivity(), ProductListActivity.class);
                it.putExtra("Product_CategoryID", productCategoryID);
                it.putExtra("Product_CategoryName", productCategoryName);
                startActivity(it);
            } else if (ruleCategory == 5) {
                // 商品列表
                int shopCustomCategoryId = Integer.parseInt(ruleValue.ID);
                String groupName = ruleValue.Name;

                Intent it = new Intent(getActivity(), ProductListForShopCategoryActivity.class);
                it.putExtra("Shop_CustomCategoryID", shopCustomCategoryId);
                it.putExtra("Product_CategoryName", groupName);
                // A shop id of 0 is sent here, whereas processClick for hot categories opens
                // nothing when the shop id is zero or below.
                it.putExtra("shopid", 0);
                it.putExtra("Product_From", false);
                startActivity(it);
            } else if (ruleCategory == 6) {
                // 商品详细
                int productID = Integer.parseInt(ruleValue.ID);
                String product = ruleValue.Name;

                Intent it = new Intent(getActivity(), ProductDetailMainActivity.class);
                it.putExtra("Product_ID", productID);
                it.putExtra("Product_Name", product);
                startActivity(it);
            } else if (ruleCategory == 8) {
                // 第三方URL
                String url = "" + ruleValue.url;
                // Prefixing an empty string turns a null url into "null", four characters long, so
                // this length check rejects it along with any url of five or fewer characters.
                if (url.length() <= 5) {
                    return;
                }

                Intent it = new Intent(getActivity(), CommonWebView.class);
                it.putExtra("CommonWebView_Title", title);
                it.putExtra("CommonWebView_Url", url);
                startActivity(it);
            } else if (ruleCategory == 9) {
                // 活动详细
                int activityId = Integer.parseInt(ruleValue.ID);
                // Categories 9 and 10 open one event or the event list; any category not listed
                // ends in the toast below.
                Intent it = new Intent(getActivity(), EventDetailsActivity.class);
                it.putExtra("ACTIVITY_ID", activityId);
                startActivity(it);
            } else if (ruleCategory == 10) {
                // 活动列表
                Intent intent = new Intent(getActivity(), CommunityEventActivity.class);
                startActivity(intent);
            } else {
                toastShow("还未开放,敬请期待", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            Log.e(TAG, "bannerClick Exception e===" + e);
        }
    }

    /**
     * Becoming visible reloads every section, scrolls to the top and hides the host's title bar;
     * becoming hidden cancels any loads that are still pending.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            runRunnable();
            if (scrollViewPull != null) {
                scrollViewPull.scrollTo(0, 0);
            }
            Log.e(TAG, "" + getUserVisibleHint());
            isCurrentFragment = true;

            getActivity().findViewById(R.id.main_titile_bar).setVisibility(View.GONE);

            // Both branches call runRunnable, which removes pending posts first, so the three
            // calls in this method still queue one batch; the only lasting effect is that
            // JUJIALIFE_IS_REFRESH is set to true on the first visible call.
            if (mHandler != null && !Constants.JUJIALIFE_IS_REFRESH) {
                runRunnable();
                Constants.JUJIALIFE_IS_REFRESH = true;
            } else {
                runRunnable();
            }
        } else {
            // Only pending posts are cancelled; requests already sent still update the views when
            // they return.
            removeRunnable();
            isCurrentFragment = false;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Requires the host to be MainActivity, since the cast throws otherwise; both search-bar
        // touch listeners use this view.
        layerSearchView = ((MainActivity) getActivity()).layerSearchView;
    }

    /**
     * Stops the timer task and drops queued what=1 messages so handler does not notify the event
     * adapter after the views are gone; the Timer itself stays usable for the next onCreateView.
     */
    @Override
    public void onDestroyView() {
        timerTask.cancel();
        timer.purge();
        handler.removeMessages(1);
        super.onDestroyView();
    }

    /**
     * Pending loads are cancelled whenever the fragment pauses; setUserVisibleHint or
     * pull-to-refresh queues them again.
     */
    @Override
    public void onPause() {
        Log.d(TAG, "JuJiaLifeFragment onPause");
        if (mHandler != null) {
            removeRunnable();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancelling the Timer ends its background thread; it cannot schedule tasks afterwards, which
     * is why this happens only once the fragment itself is destroyed.
     */
    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Tapping an event's image opens that event's detail screen, keyed by its ID.
     */
    @Override
    public void onImgClick(B_Event mB_event, int mImgClickPosition) {
        Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
        intent.putExtra("ACTIVITY_ID", mB_event.ID);
        startActivity(intent);
    }

    /**
     * Tapping an event's button opens registration for the same event ID.
     */
    @Override
    public void onBtnClick(B_Event mB_event, int mBtnClickPosition) {
        Intent intent = new Intent(getActivity(), RegistrationActivity.class);
        intent.putExtra("ACTIVITY_ID", mB_event.ID);
        startActivity(intent);
    }
}
