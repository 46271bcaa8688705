/*
 * Builds a server-configured home page: getHouseIdData picks the verified default house in the
 * stored precinct, then getCustomizeData fetches module and global style lists for that house, and
 * initView() rebuilds the lylt_all container from them. Each recognised componentCode selects a
 * branch that inflates a template, reads the module's selected style children, and fills banner,
 * service grid, message flipper, notice list, mall, activity, sunshine board, vote or
 * recommended-service views. Item clicks first check needAuthFlag against houseProperty, then open
 * web views, mini programs, native activities or further requests. The one-tap door path chains a
 * card-number request, Bluetooth scanning and a broadcast receiver that passes the card number to
 * LockSDK. onResume and pull-down both rerun the house-then-layout chain, so mHouseId,
 * houseProperty and mPrecinctUUID are reset before every rebuild.
 */
package cn.gallevel.bbfowner.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.MineHouseActivity;
import cn.gallevel.bbfowner.activity.MoreActivity;
import cn.gallevel.bbfowner.activity.activity.MessageActivity;
import cn.gallevel.bbfowner.activity.activity.OpenDoorActivity;
import cn.gallevel.bbfowner.activity.express.MyExpressActivity;
import cn.gallevel.bbfowner.activity.other.CusAllServicesActivity;
import cn.gallevel.bbfowner.activity.other.MoreBtnActivity;
import cn.gallevel.bbfowner.activity.other.ShopMallActivity;
import cn.gallevel.bbfowner.activity.property.PropertyActivity;
import cn.gallevel.bbfowner.activity.property.PropertyAddNewActivity;
import cn.gallevel.bbfowner.activity.property.PropertyNewListDetailActivity;
import cn.gallevel.bbfowner.activity.survey.QuestionnaireSurveyActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.data.bean.BHomeBlueBtns;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.CusGlobalStyleBean;
import cn.gallevel.bbfowner.data.bean.CusModuleBean;
import cn.gallevel.bbfowner.data.bean.CusModuleDataBean;
import cn.gallevel.bbfowner.data.bean.CusModuleServiceDataBean;
import cn.gallevel.bbfowner.data.bean.CusModuleStyleBean;
import cn.gallevel.bbfowner.data.bean.CusModuleStyleChildBean;
import cn.gallevel.bbfowner.data.bean.CustomizeBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.SunshineBoardBean;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.data.entity.common.WebViewParam;
import cn.gallevel.bbfowner.helper.DH.BluetoothManager;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.logic.ShopMallLogic;
import cn.gallevel.bbfowner.util.DensityUtil;
import cn.gallevel.bbfowner.util.RoundTransform;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.BGABanner;
import cn.gallevel.bbfowner.view.DefaultItemDecoration;
import cn.gallevel.bbfowner.view.FullSizeGridView;
import cn.gallevel.bbfowner.view.FullSizeListView;
import cn.gallevel.bbfowner.view.XTextView;

import com.alipay.sdk.pay.demo.PropertyPayNewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velvara.technology.bluetoothsdk.LockSDK;
import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.heytap.mcssdk.utils.LogUtil;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomizeHomeFragment extends BaseFragment implements KeyContent, BGABanner.BGABannerClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Keeps the inflated root between onCreateView calls so a new view hierarchy can reuse it;
     * because the reference is weak, the root may be collected, in which case onCreateView
     * inflates a fresh one and reattaches the click listeners.
     */
    protected WeakReference<View> mRootView;
    /**
     * Id of the chosen house, set by getHouseIdData to an empty string when no house matches; it
     * is sent with the home-layout request, appended to web URLs by executeUrl and parsed with
     * Long.valueOf in the PRAISE branch of operClick.
     */
    private String mHouseId;
    /**
     * Card number loaded by getOpenDoorData; while it is null or empty the Bluetooth receiver
     * ignores every broadcast, so it also serves as the switch that arms the door-opening flow.
     */
    private String mDoorCardId;
    private final String TAG = "MDHomeFragment";
    private ImageView ivMsg, ivCall, ivHome, iv_title, iv_sg, iv_sg1;
    private TextView tvMsgSpot, tvGotoVote, tvVoTitle, tvVoteTitle, tvVotePeople, tvVoteTime;
    private BGABanner select_banner, bgaBanner;
    private TextView tv_des, tv_servers, news_more2, select_title, tvNews;
    private LinearLayout lylt_all, lylt_yztp;
    private RelativeLayout rylt_select;
    private FloatingActionButton fab;
    /**
     * Cells actually shown in the service grid, at most column times row; grid clicks index into
     * this list by position, so it must match the adapter's data.
     */
    private List<CusModuleDataBean> menuList = new ArrayList<>();
    /**
     * Every service item except a configured MORE item, rebuilt by setGridData and passed whole to
     * CusAllServicesActivity when a MORE cell is tapped.
     */
    private List<CusModuleDataBean> menuAllList = new ArrayList<>();
    private FullSizeGridView gridView;
    private FullSizeListView listView;
    /**
     * houseProperty holds the Status of the chosen house and is compared with "1" by every auth
     * check in this class; it is reset to an empty string before each house lookup, so an
     * unmatched user is treated as unverified. mPrecinctUUID is appended as uuid by executeUrl.
     */
    private String mPrecinctUUID, houseProperty = "";
    private ImageView voteImageView, imageTop;
    private TextView tvSunshineBoard, tvCommunity;
    private ViewFlipper recentMatterViewFlipper;
    private RecyclerView recyclerView, rvSunshineBoard, recycler_view_shop;
    private ShopMallLogic shopMallLogic;
    private PullToRefreshScrollView scrollView;
    private SimpleRecyclerAdapter<SunshineBoardBean> mSunshineBoardAdapter;
    private int mSunshineItemWidth; //阳光看板的Item宽

    /**
     * Fixed local data for the sunshine board, not taken from the server; the first argument is
     * the type that initSunshineBoard uses to pick a colour and number format.
     */
    private List<SunshineBoardBean> mSunshineBoardList = new ArrayList<SunshineBoardBean>() {{
        add(new SunshineBoardBean(1, R.drawable.ic_shebeiweixiu, "设备维保", 12));
        add(new SunshineBoardBean(2, R.drawable.ic_wuyeweixiu, "物业维修", 26));
        add(new SunshineBoardBean(3, R.drawable.ic_pinzhifuwu, "品质服务", 7.5f));
    }};

    /**
     * COMPLAINT and PRAISE are matched case-insensitively against an item's tcode in isNeedGoLocal
     * and operClick to force native handling.
     */
    public static final String TYPE_CODE_COMPLAINT = "COMPLAINT";
    public static final String TYPE_CODE_PRAISE = "PRAISE";
    public static final String TYPE_CODE_PAY = "PAY";
    public static final String TYPE_CODE_MORE = "MORE";

    private RelativeLayout topLayout;
    /**
     * Notices currently listed, cut to the NOTICE_SHOW count; the list's click listener reads from
     * this list by position.
     */
    List<CusModuleDataBean> mNewsList = new ArrayList<>();
    private LinearLayout recommendLayout;
    private TextView tv_gshop;

    RelativeLayout navigationLayout;

    /**
     * Both lists are replaced wholesale by a successful getCustomizeData response and then read by
     * initView(); module drives the page body, global drives the title image, navigation colour
     * and bottom picture.
     */
    private List<CusModuleBean> module = new ArrayList<>();
    private List<CusGlobalStyleBean> global = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onResume asks it for goods and before initView() may
        // inflate its mall block.
        shopMallLogic = new ShopMallLogic(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        boolean needInitLister = false;
        // A root that survived a previous onCreateView is still attached to its old parent; it is
        // detached first because adding a view that already has a parent throws
        // IllegalStateException.
        if (mRootView == null || mRootView.get() == null) {
            rootView = inflater.inflate(R.layout.fragment_custom_home, null);
            needInitLister = true;
            mRootView = new WeakReference<>(rootView);
        } else {
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (null != parent) {
                parent.removeView(mRootView.get());
            }
        }
        // Field lookups run on every call, while listeners are attached only when the root was
        // just inflated, since a reused root keeps the listeners it already has.
        initView(mRootView.get());
        if (needInitLister) {
            initListener();
        }

        return mRootView.get();
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取商品
        shopMallLogic.mPageNum = 1;
        shopMallLogic.loadGoodsList(shopMallLogic.mPageNum, shopMallLogic.mPageSize);
        // Rebuilds the whole page on every resume, so changes to the default house made in other
        // screens show up when returning here.
        runRunnable();
    }

    private void initView(View view) {
        scrollView = (PullToRefreshScrollView) view.findViewById(R.id.scroll_view);
        // BOTH enables the header, which triggers onPullDownToRefresh and a full rebuild, and the
        // footer, which triggers onPullUpToRefresh and a goods load; the two proxies set the label
        // for the header and the footer respectively.
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        scrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
        scrollView.setOnRefreshListener(this);
        iv_title = (ImageView) view.findViewById(R.id.iv_title);
        iv_sg = (ImageView) view.findViewById(R.id.iv_sg);
        iv_sg1 = (ImageView) view.findViewById(R.id.iv_sg1);
        ivHome = (ImageView) view.findViewById(R.id.iv_home);
        ivCall = (ImageView) view.findViewById(R.id.iv_call);
        ivMsg = (ImageView) view.findViewById(R.id.iv_msg);
        tvMsgSpot = (TextView) view.findViewById(R.id.tv_msg_spot);
        lylt_all = (LinearLayout) view.findViewById(R.id.lylt_all);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        navigationLayout = (RelativeLayout) view.findViewById(R.id.navigation);

        // Configures the status bar for this fragment with dark text and without keyboard
        // handling, so the page content and status icons stay readable on a light background.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .statusBarDarkFont(true)
                .init();

        // Scrolls the inner scroll view back to the top; the button is made visible only in
        // initView() when isBinJiang is set.
        fab.setOnClickListener(v -> scrollView.getRefreshableView().smoothScrollTo(0, 0));
    }

    private void initListener() {
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MineHouseActivity.class);
                startActivity(intent);
            }
        });
        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes from the stored config under the key 8034_CompanyCall; an empty
                // value makes the tap do nothing. The confirm branch casts the host to
                // MainActivity, so the fragment must be hosted there for the call to go through.
                String telephone = LocalStoreSingleton.getInstance().getConfiInfo("8034_CompanyCall");
                if (TextUtils.isEmpty(telephone)) {
                    return;
                }
                setOnDialogListener("您将要拨打:" + telephone, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        ((MainActivity) getActivity()).call(telephone);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sizes the banner from the screen width: height is (screenWidth - 30dp) * 165 / 376 and width
     * is -1, which is MATCH_PARENT. Example: a 1080 px screen at density 3 gives (1080 - 90) * 165
     * / 376 = 434.4, stored as 434 px. The cast needs the banner's params to be LinearLayout
     * params, which holds while it still sits in its inflated template.
     */
    private void initBgaData() {
        Utils.getVersion(getActivity());
        ViewGroup.LayoutParams vglp = bgaBanner.getLayoutParams();//设置父类布局
        LinearLayout.LayoutParams arl = (LinearLayout.LayoutParams) vglp;
        arl.height = (int) (((Utils.getScreenWidth(getActivity()) - Utils.dp2px(getActivity(), 30)) * 165) / (double) 376);
        arl.width = -1;
        bgaBanner.setLayoutParams(arl);
    }

    /**
     * Starts a full refresh: getHouseIdData resolves the house and then calls getCustomizeData,
     * whose response rebuilds the page.
     */
    private void runRunnable() {
        removeRunnable();
        getHouseIdData("house");//含获取houseid及自定义首页
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    public void sendBannerClickListener(int changeId) {

    }

    private void removeRunnable() {
    }

    /**
     * Loads the user's houses and picks one; both the success and the failure callback go on to
     * getCustomizeData, so the page is still built when the lookup fails, in that case with the
     * previous mHouseId, which is null before any success.
     */
    private void getHouseIdData(String type) {
        HttpTaskReq<BHouseId> taskRequest = new HttpTaskReq();
        BHouseId houseIdBean = new BHouseId();
        taskRequest.t = houseIdBean;
        taskRequest.Data = houseIdBean.getReqData();
        (new HttpTask<>(new IHttpResponseHandler<BHouseId>() {
            @Override
            public void onSuccess(HttpTaskRes<BHouseId> response) {
                dismissLoadingDialog();
                // Cleared before the scan so that a response with no matching house leaves the
                // user unverified instead of keeping values from an earlier refresh.
                mHouseId = "";
                houseProperty = "";
                mPrecinctUUID = "";
                if (response.records.size() > 0) {
                    // 取当前小区下已认证的默认房产
                    for (BHouseId house : response.records) {
                        // A house is taken only when it belongs to the stored PrecinctID, has
                        // Status "1" and is marked default; the first such record wins because of
                        // the break.
                        if (house.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID
                                && house.Status.equals("1")
                                && house.IsDefault == 1) {
                            // A non-zero HouseID in LocalStoreSingleton overrides the record's id:
                            // stored 0 gives the record's HouseID, stored 57 gives "57".
                            mHouseId = LocalStoreSingleton.getInstance().HouseID != 0L
                                    ? String.valueOf(LocalStoreSingleton.getInstance().HouseID) : house.HouseID;
                            houseProperty = house.Status;
                            mPrecinctUUID = house.PrecinctUUID;
                            LocalStoreSingleton.getInstance().storeIdentityType(house.IdentityType);
                            LocalStoreSingleton.getInstance().storeUserName(house.OwnerName);
                            // houseProperty is "1" at this point, because the record was only
                            // chosen when its Status equals "1", so the parse stores 1.
                            LocalStoreSingleton.getInstance().storeCertificationStatus(Integer.parseInt(houseProperty));
                            break;
                        }
                    }
                }
                getCustomizeData();
            }

            @Override
            public void onFailure(Error error) {
                getCustomizeData();
                LogUtils.d("获取HouseId--->" + error.getMessage());
            }
        })).execute(taskRequest);
    }


    /**
     * Requests the layout for mHouseId; on success module and global are replaced before
     * initView() runs, and on failure the current page stays as it is and only a log line is
     * written.
     */
    private void getCustomizeData() {
        HttpTaskReq<CustomizeBean> taskRequest = new HttpTaskReq();
        CustomizeBean bean = new CustomizeBean();
        taskRequest.t = bean;
        taskRequest.Data = bean.getHomeData(mHouseId);
        (new HttpTask<>(new IHttpResponseHandler<CustomizeBean>() {
            @Override
            public void onSuccess(HttpTaskRes<CustomizeBean> response) {
                module = response.record.module;
                global = response.record.global;
                initView();
            }

            @Override
            public void onFailure(Error error) {
                LogUtils.d("获取自定义首页数据--->" + error.getMessage());
            }
        })).execute(taskRequest);
    }

    /**
     * Rebuilds the page body from module and then applies global styles; removeAllViews comes
     * first so repeated refreshes do not stack duplicate modules. Modules keep the order in which
     * the server sends them.
     */
    private void initView() {
        lylt_all.removeAllViews();
        for (CusModuleBean moduleBean : module) {
            // A module with no data adds nothing, so the per-module setters below never receive an
            // empty list from here.
            if (moduleBean.data.size() == 0) {
                continue;
            }
            // Stays -1 for an unrecognised componentCode, which matches no case in the next switch
            // and adds no view.
            int typeCode = -1;

            switch (moduleBean.componentCode) {
                case "BANNER":
                    typeCode = 0;
                    break;
                case "SERVICE_ICON":
                    typeCode = 1;
                    break;
                case "MESSAGE":
                    typeCode = 2;
                    break;
                case "NOTICE":
                    typeCode = 3;
                    break;
                case "MALL":
                    typeCode = 4;
                    break;
                case "ACTIVITY":
                    typeCode = 5;
                    break;
                case "KANBAN":
                    typeCode = 6;
                    break;
                case "VOTE":
                    typeCode = 7;
                    break;
                case "RECOMMEND_SERVICE":
                    typeCode = 8;
                    break;
            }

            switch (typeCode) {
                case 0:
                    //Banner
                    LinearLayout layout_1 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cus_view_banner, null);
                    bgaBanner = (BGABanner) layout_1.findViewById(R.id.bga_banner);

                    // Must run after bgaBanner is assigned and before it is moved, because it
                    // reads and rewrites this banner's LinearLayout params.
                    initBgaData();

                    CusModuleStyleChildBean styleChildBean = getSelCusModuleStyleBeanByCode("BANNER_LABEL", moduleBean.styleList);
                    if (styleChildBean != null) {
                        bgaBanner.setTipCor(styleChildBean.styleValue);
                    }

                    CusModuleStyleChildBean styleChildBean1 = getSelCusModuleStyleBeanByCode("BANNER_INTERVAL", moduleBean.styleList);
                    if (styleChildBean1 != null) {
                        // The selected interval value is parsed as an int; a non-numeric value
                        // throws NumberFormatException and stops the rebuild.
                        bgaBanner.setAutoPlayInterval(Integer.parseInt(styleChildBean1.styleValue));
                    }

                    CusModuleStyleChildBean styleChildBean2 = getSelCusModuleStyleBeanByCode("BANNER_SHOW", moduleBean.styleList);
                    // BANNER_SHOW caps the number of pages: with value "3" and 5 items, three
                    // pages are built; without it -1 is passed and all items are shown. Type 1
                    // means no "more" link is wired.
                    bgaBanner.setViewPagerViews(initBannerView(moduleBean.data, 1, styleChildBean2 == null ? -1 : Integer.parseInt(styleChildBean2.styleValue), moduleBean.authFlag == 1 ? true : false), getActivity(), this);
                    layout_1.removeView(bgaBanner);
                    lylt_all.addView(bgaBanner);

                    break;
                case 1:
                    //服务图标
                    LinearLayout layout_2 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cus_view_gridview, null);
                    gridView = (FullSizeGridView) layout_2.findViewById(R.id.grid_view_1);
                    // setGridData parses both values, so this module needs a selected child under
                    // ICON_COLUMN and under ICON_ROW.
                    CusModuleStyleChildBean styleChildBean3 = getSelCusModuleStyleBeanByCode("ICON_COLUMN", moduleBean.styleList);
                    CusModuleStyleChildBean styleChildBean4 = getSelCusModuleStyleBeanByCode("ICON_ROW", moduleBean.styleList);
                    setGridData(styleChildBean3, styleChildBean4, getSelCusModuleStyleBeanByCode("ICON_TEXT_COLOR", moduleBean.styleList), moduleBean.data);
                    layout_2.removeView(gridView);
                    lylt_all.addView(gridView);

                    break;
                case 2:
                    //消息
                    LinearLayout layout_3 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.quote_recent_matter, null);
                    recentMatterViewFlipper = (ViewFlipper) layout_3.findViewById(R.id.recent_matter_view_flipper);
                    topLayout = (RelativeLayout) layout_3.findViewById(R.id.top_layout);
                    imageTop = (ImageView) layout_3.findViewById(R.id.image_top);
                    // The optional MESSAGE_PICTURE child sets the header image and MESSAGE_SHOW
                    // chooses one or two messages per flipper page; topLayout, not the whole
                    // template, is what gets moved into the page.
                    initViewFlipper(getSelCusModuleStyleBeanByCode("MESSAGE_PICTURE", moduleBean.styleList), getSelCusModuleStyleBeanByCode("MESSAGE_SHOW", moduleBean.styleList), moduleBean.data);
                    layout_3.removeView(topLayout);
                    lylt_all.addView(topLayout);
                    break;
                case 3:
                    //通知区域
                    LinearLayout layout_4 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cus_view_listnews, null);
                    listView = (FullSizeListView) layout_4.findViewById(R.id.list_view);
                    tvNews = (TextView) layout_4.findViewById(R.id.tv_news);
                    tvNews.setText(moduleBean.componentName);
                    CusModuleStyleChildBean noticeShow = getSelCusModuleStyleBeanByCode("NOTICE_SHOW", moduleBean.styleList);
                    // Without a NOTICE_SHOW child every notice is listed; with value "2" and five
                    // notices only the first two appear.
                    setNoticeData(noticeShow == null ? moduleBean.data.size() : Integer.parseInt(noticeShow.styleValue), moduleBean.data);
                    layout_4.removeView(layout_4);
                    lylt_all.addView(layout_4);
                    break;
                case 4:
                    //商城

                    CusModuleStyleChildBean mall = getSelCusModuleStyleBeanByCode("MALL_TEMPLATE", moduleBean.styleList);
                    // The selected MALL_TEMPLATE child picks the layout: any code other than
                    // DEFAULT_MALL_STYLE gives a horizontal list, while the default or a missing
                    // selection gives a banner with a "more" link.
                    if (mall != null && !mall.styleCode.equals("DEFAULT_MALL_STYLE")) {
                        LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cus_view_shops2, null);
                        tv_gshop = layout.findViewById(R.id.tv_gshop);
                        recycler_view_shop = layout.findViewById(R.id.recycler_view_shop);
                        tv_gshop.setText(moduleBean.componentName);
                        setMallData(moduleBean.data);
                        layout.removeView(layout);
                        lylt_all.addView(layout);
                    } else {
                        LinearLayout layout_5 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cus_view_shopsel, null);
                        news_more2 = (TextView) layout_5.findViewById(R.id.news_more2);
                        tv_des = (TextView) layout_5.findViewById(R.id.tv_2);
                        select_title = (TextView) layout_5.findViewById(R.id.f_xingfuli_tv_recomment1);
                        select_title.setText(moduleBean.componentName);
                        select_banner = (BGABanner) layout_5.findViewById(R.id.select_banner);

                        CusModuleStyleChildBean mall_desc = getSelCusModuleStyleBeanByCode("MALL_DESC", moduleBean.styleList);
                        if (mall_desc != null) {
                            tv_des.setText(mall_desc.styleValue);
                        }

                        CusModuleStyleChildBean mall_label = getSelCusModuleStyleBeanByCode("MALL_LABEL", moduleBean.styleList);
                        if (mall_label != null) {
                            select_banner.setTipCor(mall_label.styleValue);
                        }

                        CusModuleStyleChildBean mall_banner = getSelCusModuleStyleBeanByCode("MALL_BANNER", moduleBean.styleList);
                        if (mall_banner != null) {
                            select_banner.setAutoPlayInterval(Integer.parseInt(mall_banner.styleValue));
                        }

                        // Type 3 makes initBannerView wire news_more2, which is assigned earlier
                        // in this branch; -1 keeps every mall item, and authFlag decides whether
                        // that link needs a verified house.
                        select_banner.setViewPagerViews(initBannerView(moduleBean.data, 3, -1, moduleBean.authFlag == 1 ? true : false), getActivity(), this);
                        layout_5.removeView(layout_5);
                        lylt_all.addView(layout_5);
                    }
                    break;
                case 5:
                    //活动
                    LinearLayout layout_6 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cus_view_activity, null);
                    tvCommunity = (TextView) layout_6.findViewById(R.id.tv_community);
                    recyclerView = (RecyclerView) layout_6.findViewById(R.id.recycler_view);

                    tvCommunity.setText(moduleBean.componentName);
                    // Shows up to five activities in a horizontal list, see notifyCommunity.
                    notifyCommunity(moduleBean.data);
                    layout_6.removeView(layout_6);
                    lylt_all.addView(layout_6);
                    break;
                case 6:
                    //阳光看板
                    LinearLayout layout_7 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cus_view_sunshine, null);
                    tvSunshineBoard = (TextView) layout_7.findViewById(R.id.tv_sunshine_board);
                    rvSunshineBoard = (RecyclerView) layout_7.findViewById(R.id.rv_sunshine_board);

                    tvSunshineBoard.setText(moduleBean.componentName);

                    // The board is filled from the local mSunshineBoardList, so this module's
                    // server data only decides whether the board appears.
                    initSunshineBoard();
                    layout_7.removeView(layout_7);
                    lylt_all.addView(layout_7);
                    break;
                case 7:
                    //投票
                    LinearLayout layout_8 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cus_view_vote, null);
                    tvGotoVote = (TextView) layout_8.findViewById(R.id.tv_goto_vote);
                    lylt_yztp = (LinearLayout) layout_8.findViewById(R.id.lylt_yztp);
                    tvVoTitle = (TextView) layout_8.findViewById(R.id.tv_vo_title);
                    tvVoteTitle = (TextView) layout_8.findViewById(R.id.tv_vote_title);
                    tvVotePeople = (TextView) layout_8.findViewById(R.id.tv_vote_people);
                    tvVoteTime = (TextView) layout_8.findViewById(R.id.tv_vote_time);
                    voteImageView = (ImageView) layout_8.findViewById(R.id.iv_vote_img);

                    tvVoTitle.setText(moduleBean.componentName);
                    // Only the first vote item is displayed and opened.
                    setVoteData(moduleBean.data);
                    layout_8.removeView(layout_8);
                    lylt_all.addView(layout_8);
                    break;
                case 8:
                    //推荐服务
                    LinearLayout layout_9 = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.cus_view_more_btns, null);
                    recommendLayout = (LinearLayout) layout_9.findViewById(R.id.recommend_layout);
                    tv_servers = (TextView) layout_9.findViewById(R.id.tv_server);

                    tv_servers.setText(moduleBean.componentName);

                    // Collects every selected child under BUTTOM_SIZE and matches each by code; a
                    // code that is not present leaves its variable at 0.
                    List<CusModuleStyleChildBean> buttom_size = getSelCusModuleStyleBeanAllByCode("BUTTOM_SIZE", moduleBean.styleList);
                    float s_width = 0, s_height = 0, l_width = 0, l_height = 0;
                    if (buttom_size != null) {
                        for (CusModuleStyleChildBean sizeBean : buttom_size) {
                            if (sizeBean.styleCode.equals("SHORT_BUTTON_HEIGHT")) {
                                s_width = Float.parseFloat(sizeBean.styleValue);
                            }
                            if (sizeBean.styleCode.equals("SHORT_BUTTON_WIDTH")) {
                                s_height = Float.parseFloat(sizeBean.styleValue);
                            }
                            if (sizeBean.styleCode.equals("LONG_BUTTON_HEIGHT")) {
                                l_height = Float.parseFloat(sizeBean.styleValue);
                            }
                            if (sizeBean.styleCode.equals("LONG_BUTTON_WIDTH")) {
                                l_width = Float.parseFloat(sizeBean.styleValue);
                            }
                        }
                    }
                    // Passes the two ratios and the items; the rows themselves are built from
                    // iconSize in setMoreServers.
                    setMoreServers(s_width / s_height, l_height / l_width, moduleBean.data);
                    layout_9.removeView(layout_9);
                    lylt_all.addView(layout_9);
                    break;
            }
        }
        // After the server modules, an extra goods block from ShopMallLogic is appended and the
        // back-to-top button shown when isBinJiang is set.
        if (isBinJiang) {
            fab.setVisibility(View.VISIBLE);
            LinearLayout lineMall = shopMallLogic.inflate();
            lineMall.removeView(lineMall);
            lylt_all.addView(lineMall);
        }


        // Global styles run after all modules, so a bottom picture lands after the last module and
        // after the optional goods block.
        for (CusGlobalStyleBean bean : global) {
            switch (bean.styleCode) {
                case "BOTTOM":
                    CusModuleDataBean buttomPic = getSelCusModuleStyleBeanByGloble("BOTTOM_PICTURE_URL", bean.childStyleList);
                    if (buttomPic != null) {
                        ImageView imageViewBottom = new ImageView(getActivity());
                        LinearLayout.LayoutParams layoutParams;
                        // isZhongAn chooses a 160dp-wide bottom image, otherwise 135dp; both are
                        // 20dp tall with 23dp above and 18dp below, centred.
                        if (isZhongAn) {
                            layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(getContext(), 160), Utils.dp2px(getContext(), 20));
                        } else {
                            layoutParams = new LinearLayout.LayoutParams(Utils.dp2px(getContext(), 135), Utils.dp2px(getContext(), 20));
                        }
                        layoutParams.topMargin = Utils.dp2px(getContext(), 23);
                        layoutParams.bottomMargin = Utils.dp2px(getContext(), 18);
                        layoutParams.gravity = Gravity.CENTER;
                        imageViewBottom.setLayoutParams(layoutParams);

                        Glide.with(getActivity()).load(buttomPic.styleValue).placeholder(R.drawable.md_default_icon).
                                error(getContext().getResources().getDrawable(R.drawable.md_default_icon)).
                                into(imageViewBottom);

                        lylt_all.addView(imageViewBottom);

                    }
                    break;
                case "TOP_STYLE":
                    // Under isZhongAn the title image is first resized to 110 by 18 dp and
                    // centred; the selected top picture then replaces it, with icon_home_title
                    // shown if loading fails.
                    if (isZhongAn) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.dp2px(getContext(), 110), Utils.dp2px(getContext(), 18));
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        iv_title.setLayoutParams(layoutParams);
                    }
                    CusModuleDataBean topPic = getSelCusModuleStyleBeanByGloble("TOP_STYLE_PIC_URL", bean.childStyleList);
                    if (topPic != null) {
                        Glide.with(getActivity()).load(topPic.styleValue).error(getContext().getResources().getDrawable(R.drawable.icon_home_title)).//错误显示图
                                into(iv_title);
                    }
                    break;
                case "GLOBAL_COLOR":
                    CusModuleDataBean navitionBar = getSelCusModuleStyleBeanByGloble("NAVIGATION_BAR_COLOR", bean.childStyleList);
                    if (navitionBar != null) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so the configured navigation colour must be in a form such as
                        // "#RRGGBB".
                        navigationLayout.setBackgroundColor(Color.parseColor(navitionBar.styleValue));
                    }
                    break;
            }
        }
    }

    /**
     * Fills the vote card from the first item. The link is url, or appHtmlUrl when url is empty,
     * run through executeUrl and then extended with SurveyId and isIndex; for id 9 the result ends
     * "&NoticeID=9&SurveyId=9&isIndex=true".
     */
    private void setVoteData(List<CusModuleDataBean> data) {
        if (data.size() == 0) {
            lylt_yztp.setVisibility(View.GONE);
        } else {
            tvGotoVote.setOnClickListener(v -> {
                // Same gate used by every clickable item here: an item with needAuthFlag 1 goes to
                // gotoSelectMyAddressActivity unless houseProperty is "1".
                if (data.get(0).needAuthFlag == 1 && !houseProperty.equals("1")) {
                    gotoSelectMyAddressActivity();
                } else {
                    String url = TextUtils.isEmpty(data.get(0).url) ? data.get(0).appHtmlUrl : data.get(0).url;
                    url = executeUrl(url, data.get(0).id) + "&SurveyId=" + data.get(0).id + "&isIndex=true";
                    WebViewParam param = new WebViewParam(getActivity(), "我要投票", url);
                    param.toWebView();
                }
            });
            lylt_yztp.setVisibility(View.VISIBLE);

            Glide.with(getActivity()).load(data.get(0).pictureUrls).placeholder(R.drawable.pic_vote_banner).
                    error(getContext().getResources().getDrawable(R.drawable.pic_vote_banner)).
                    into(voteImageView);
            tvVoteTitle.setText(data.get(0).name);
            tvVotePeople.setText("已参与" + data.get(0).count + "人");
            tvVoteTime.setText("截止时间 " + data.get(0).endTime);
        }
    }

    /**
     * 阳光看板
     */
    private void initSunshineBoard() {
        // Each card is 29% of the screen width: a 1080 px screen gives (int) 313.2 = 313 px,
        // applied to every card in convert.
        mSunshineItemWidth = (int) (DensityUtil.getScreenWidth(getContext()) * .29f);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSunshineBoard.setLayoutManager(linearLayoutManager);
        rvSunshineBoard.addItemDecoration(new DefaultItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, -1, DensityUtil.dp2px(getContext(), 6), false));
        // The adapter binds the fixed local list; the card background is cast to GradientDrawable,
        // so the cl_sunshine_board layout must use a shape background for the colour changes to
        // work.
        mSunshineBoardAdapter = new SimpleRecyclerAdapter<SunshineBoardBean>(getContext(), mSunshineBoardList, R.layout.adapter_sunshine_board) {
            @Override
            protected void convert(ViewHolder holder, SunshineBoardBean boardBean, int position) {
                ConstraintLayout cl = (ConstraintLayout) holder.getView(R.id.cl_sunshine_board);
                ViewGroup.LayoutParams layoutParams = cl.getLayoutParams();
                layoutParams.width = mSunshineItemWidth;
                cl.setLayoutParams(layoutParams);
                TextView typeTv = (TextView) holder.getView(R.id.tv_sunshine_type);
                XTextView countTv = (XTextView) holder.getView(R.id.tv_count);

                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // set to the intrinsic size first or the icon would not appear.
                Drawable drawable = getContext().getDrawable(boardBean.icon);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                typeTv.setCompoundDrawables(drawable, null, null, null);

                typeTv.setText(boardBean.name);
                // The float count first prints with a decimal; types 1 and 2 overwrite it with the
                // int value, so 26f shows "26" while type 3 keeps "7.5".
                countTv.setTagText(boardBean.count + "");
                LogUtil.d("---->>>>" + cl.getBackground().getClass().getName());
                GradientDrawable background = (GradientDrawable) cl.getBackground();
                switch (boardBean.type) {
                    case 1:
                        background.setColor(Color.parseColor("#42B5FF"));
                        countTv.setTagText(((int) boardBean.count) + "");
                        break;
                    case 2:
                        background.setColor(Color.parseColor("#6B7AFD"));
                        countTv.setTagText(((int) boardBean.count) + "");
                        break;
                    case 3:
                        background.setColor(Color.parseColor("#FBA544"));
                        break;
                }
            }
        };
        rvSunshineBoard.setAdapter(mSunshineBoardAdapter);

    }

    /**
     * Copies at most five items because the loop stops at i == 5: eight activities give five
     * cards, three give three.
     */
    private void notifyCommunity(List<CusModuleDataBean> data) {
        tvCommunity.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        List<CusModuleDataBean> list = new ArrayList<>();
        for (int i = 0; i < data.size() && i != 5; i++) {
            list.add(data.get(i));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(layoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new SimpleRecyclerAdapter<CusModuleDataBean>(getContext(), list, R.layout.md_adapter_community) {
            @Override
            protected void convert(ViewHolder holder, CusModuleDataBean communityBean, int position) {
                holder.setText(R.id.tv_name, communityBean.name);
                holder.setText(R.id.tv_addr, "地址: " + communityBean.precinctName);
                // Status 3 shows the tv_over overlay; any other status hides it.
                if (communityBean.status == 3) {
                    holder.setVisible(R.id.tv_over, View.VISIBLE);
                } else {
                    holder.setVisible(R.id.tv_over, View.GONE);
                }
                // The time line is set only when both start and end times are present.
                if (!TextUtils.isEmpty(communityBean.startTime) && !TextUtils.isEmpty(communityBean.endTime)) {
                    holder.setText(R.id.tv_time, "活动时间：" + communityBean.startTime + "至" + communityBean.endTime);

                }
                holder.setText(R.id.tv_people, communityBean.count + "人参与");
                RequestOptions options = new RequestOptions();
                options = options.circleCrop();
                options = options.transform(new RoundTransform(8));
                Glide.with(getActivity()).load(communityBean.pictureUrls)
                        .apply(options)
                        .placeholder(R.drawable.md_default_icon)
                        .error(getContext().getResources().getDrawable(R.drawable.md_default_icon))
                        .into((ImageView) holder.getView(R.id.iv_image));
                //活动
                holder.getView(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (communityBean.needAuthFlag == 1 && !houseProperty.equals("1")) {
                            gotoSelectMyAddressActivity();
                        } else {
                            // The link is url, or appHtmlUrl when url is empty, followed by a
                            // query of NWExID, precinctID, userID and activityId. The title is the
                            // sign-up label when online is 1, otherwise the activity name wrapped
                            // in '#'.
                            String url = (TextUtils.isEmpty(communityBean.url) ? communityBean.appHtmlUrl : communityBean.url) +
                                    "?NWExID=" +
                                    LocalStoreSingleton.getInstance().getExtID() +
                                    "&precinctID=" +
                                    LocalStoreSingleton.getInstance().PrecinctID +
                                    "&userID=" +
                                    LocalStoreSingleton.getInstance().OwnerID +
                                    "&activityId=" +
                                    communityBean.id;
                            LogUtils.d("活动url--->" + url);
                            (new WebViewParam(getActivity()))
                                    .setTitle(communityBean.online == 1 ? "活动报名" : "#" + communityBean.name + "#")
                                    .setUrl(url)
                                    .setMore(false)
                                    .setNeedURLTitle(false)
                                    .toWebView();
                        }
                    }
                });
                // With a single activity its card is widened to the screen width minus 30dp, so a
                // 1080 px screen at density 3 gives 990 px and the card fills the row.
                if (list.size() == 1) {
                    View rlLayout = holder.getView(R.id.rl_layout);
                    ViewGroup.LayoutParams layoutParams = rlLayout.getLayoutParams();
                    layoutParams.width = Utils.getScreenWidth(getActivity()) - Utils.dp2px(getActivity(), 30);
                    rlLayout.setLayoutParams(layoutParams);
                }


            }

        });
    }

    /**
     * Binds every mall item into a horizontal list with no cap. When url is present, NWExID,
     * PrecinctID and ownerId are appended with '&', so the configured url is expected to already
     * carry a query; appHtmlUrl is used unchanged.
     */
    private void setMallData(List<CusModuleDataBean> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(layoutManager.HORIZONTAL);
        recycler_view_shop.setLayoutManager(layoutManager);
        recycler_view_shop.setAdapter(new SimpleRecyclerAdapter<CusModuleDataBean>(getContext(), data, R.layout.md_adapter_shop) {
            @Override
            protected void convert(ViewHolder holder, CusModuleDataBean bean, int position) {
                holder.setText(R.id.tv_title, bean.name);
                RequestOptions options = new RequestOptions();
                options = options.circleCrop();
                options = options.transform(new RoundTransform(8));
                Glide.with(getActivity()).load(bean.pictureUrls)
                        .apply(options)
                        .placeholder(R.drawable.md_default_icon)
                        .error(getContext().getResources().getDrawable(R.drawable.md_default_icon))
                        .into((ImageView) holder.getView(R.id.iv_image));
                //精选
                holder.getView(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.needAuthFlag == 1 && !houseProperty.equals("1")) {
                            gotoSelectMyAddressActivity();
                        } else {
                            String url = "";
                            if (TextUtils.isEmpty(bean.url)) {
                                url = bean.appHtmlUrl;
                            } else {
                                url = bean.url + "&NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID=" + LocalStoreSingleton.getInstance().PrecinctID + "&ownerId=" + LocalStoreSingleton.getInstance().OwnerID;
                            }
                            LogUtils.d("精选url--->" + url);
                            WebViewParam param = (new WebViewParam(getActivity()))
                                    .setTitle(bean.name)
                                    .setUrl(url)
                                    .setMore(false)
                                    .setNeedURLTitle(false);

                            param.toWebView();
                        }
                    }
                });
            }

        });
    }

    /**
     * Launches the release build of a mini program through the WX open SDK: an API object is
     * created for appId and a launch request is sent with username and, when given, path. Any
     * exception is caught and printed, so a failed launch only leaves a stack trace; callers here
     * pass a null path.
     */
    private void goWxMiniApp(String appId, String username, String path) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = username;
            if (path != null) {
                req.path = path;
            }
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills mNewsList with the first min(num, data.size()) notices. The first row gets the top
     * background and the last row the bottom background with its divider hidden; with a single
     * notice both checks hit position 0 and the bottom background, set second, wins.
     */
    private void setNoticeData(int num, List<CusModuleDataBean> data) {
        mNewsList.clear();
        for (int i = 0; i < num && i < data.size(); i++) {
            mNewsList.add(data.get(i));
        }

        listView.setAdapter(new SimpleListAdapter<CusModuleDataBean>(getContext(), mNewsList, R.layout.md_adapter_news) {
            @Override
            public void convert(cn.gallevel.bbfowner.adapter.common.ViewHolder holder, CusModuleDataBean model, int position) {
                holder.setText(R.id.tv_title, model.name);
                holder.setText(R.id.tv_time, model.publishDate);

                RequestOptions options = new RequestOptions();
                options = options.circleCrop();
                options = options.transform(new RoundTransform(4));

                Glide.with(getActivity()).load(model.pictureUrls)
                        .apply(options)
                        .placeholder(R.drawable.md_default_icon)
                        .error(getContext().getResources().getDrawable(R.drawable.md_default_icon))
                        .into((ImageView) holder.getView(R.id.iv_image));
                if (position == 0) {
                    (holder.getView(R.id.ll_layout)).setBackground(getResources().getDrawable(R.drawable.md_news_top_bg));
                }
                if (position == mNewsList.size() - 1) {
                    holder.getView(R.id.tv_line).setVisibility(View.GONE);
                    (holder.getView(R.id.ll_layout)).setBackground(getResources().getDrawable(R.drawable.md_news_bottom_bg));
                } else {
                    holder.getView(R.id.tv_line).setVisibility(View.VISIBLE);
                }
            }
        });
        // The position maps into mNewsList, the same list the adapter shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CusModuleDataBean dataBean = mNewsList.get(position);
                if (dataBean.needAuthFlag == 1 && !houseProperty.equals("1")) {
                    gotoSelectMyAddressActivity();
                } else {
                    clickItemForNotServices(dataBean);
                }
            }
        });
    }

    /**
     * Groups items into rows: each iconSize 1 item becomes its own one-wide entry, and consecutive
     * iconSize 2 items are gathered into one paired entry. Sizes [2,2,1,2] for a,b,c,d give
     * pair{a,b}, one c, pair{d}, rendered in that order into recommendLayout.
     */
    private void setMoreServers(float s_w_h, float l_h_w, List<CusModuleDataBean> data) {

        List<CusModuleServiceDataBean> serviceDataBeanList = new ArrayList<>();
        CusModuleServiceDataBean bean = new CusModuleServiceDataBean();
        // Hides the section title when there are no items; initView() does not reach here with an
        // empty list.
        if (data.isEmpty()) {
            tv_servers.setVisibility(View.GONE);
        }
        for (CusModuleDataBean iconBean : data) {
            if (iconBean.iconSize == 1) {
                if (bean.type == 2) {
                    serviceDataBeanList.add(bean);
                    bean = new CusModuleServiceDataBean();
                }
                CusModuleServiceDataBean b = new CusModuleServiceDataBean();
                b.type = 1;
                b.data = iconBean;
                serviceDataBeanList.add(b);
            }
            if (iconBean.iconSize == 2) {
                bean.type = 2;
                bean.datas.add(iconBean);
            }
        }

        // The trailing entry is always added, whether or not any size-2 item followed; it is
        // rendered only if its type is 1 or 2.
        serviceDataBeanList.add(bean);
        for (CusModuleServiceDataBean ienBean : serviceDataBeanList) {
            if (ienBean.type == 1) {
                initRecommendOne(ienBean.data);
            }
            if (ienBean.type == 2) {
                initRecommendTwo(ienBean.datas);
            }

        }
    }

    /**
     * Adds one full-width image with corners rounded by 8; the item is kept as the view's tag so
     * recommendItemClickHandler can recover it.
     */
    private void initRecommendOne(CusModuleDataBean item) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));
        View layout = View.inflate(getActivity(), R.layout.recommend_item_one, null);
        ImageView iv_icon_one = (ImageView) layout.findViewById(R.id.iv_one);
        Glide.with(getActivity()).load(item.iconFullUrl)
                .apply(options)
                .placeholder(R.drawable.md_default_icon)
                .error(getContext().getResources().getDrawable(R.drawable.md_default_icon))
                .into(iv_icon_one);
        iv_icon_one.setTag(item);
        iv_icon_one.setOnClickListener((v) -> recommendItemClickHandler(v));
        recommendLayout.addView(layout);
    }

    /**
     * Lays out items two per row, with ceil(n / 2) rows: five items give three rows, and the last
     * row's right image gets no picture and no click listener.
     */
    private void initRecommendTwo(List<CusModuleDataBean> iconDataList) {
        RequestOptions options = new RequestOptions();
        options = options.circleCrop();
        options = options.transform(new RoundTransform(8));
        int num = 0;
        if (iconDataList.size() % 2 == 0) { // 判断有留白

            num = iconDataList.size() / 2;
        } else {

            num = iconDataList.size() / 2 + 1;
        }

        for (int i = 0; i < num; i++) {
            View layout = View.inflate(getContext(), R.layout.recommend_item_two, null);

            ImageView iv_two = (ImageView) layout.findViewById(R.id.iv_two);
            Glide.with(getActivity()).load(iconDataList.get(i * 2).iconFullUrl)
                    .apply(options)
                    .placeholder(R.drawable.md_default_icon)
                    .error(getContext().getResources().getDrawable(R.drawable.md_default_icon))
                    .into(iv_two);
            iv_two.setTag(iconDataList.get(i * 2));
            iv_two.setOnClickListener((v) -> recommendItemClickHandler(v));

            ImageView iv_three = (ImageView) layout.findViewById(R.id.iv_three);
            int next = i * 2 + 1;
            // Guards the right-hand slot so an odd-sized list does not read past its end.
            if (next < iconDataList.size()) {
                Glide.with(getActivity()).load(iconDataList.get(i * 2 + 1).iconFullUrl)
                        .apply(options)
                        .placeholder(R.drawable.md_default_icon)
                        .error(getContext().getResources().getDrawable(R.drawable.md_default_icon))
                        .into(iv_three);
                iv_three.setTag(iconDataList.get(i * 2 + 1));
                iv_three.setOnClickListener((v) -> recommendItemClickHandler(v));
            }
            recommendLayout.addView(layout);
        }

    }

    /**
     * Reads the item back from the tag set at build time, applies the auth gate and then
     * clickItemForServices, which acts only when transferApplet is 1.
     */
    private void recommendItemClickHandler(View v) {
        CusModuleDataBean dataBean = (CusModuleDataBean) v.getTag();
        if (dataBean.needAuthFlag == 1 && !houseProperty.equals("1")) {
            gotoSelectMyAddressActivity();
        } else {
            clickItemForServices(dataBean);
        }
    }

    /**
     * Joins the common query onto a base URL, starting with '&' when the base already contains '?'
     * and with '?' otherwise. A base of "page.html" with id -1 gives
     * "page.html?NWExID=…&UserID=…&PrecinctID=…&OwnerID=…&HouseID=…&uuid=…&NoticeID=-1". A null
     * base, or a null mHouseId, is written as "null" by StringBuffer.append.
     */
    private String executeUrl(String baseUrl, int id) {
        StringBuffer urlBuilder = new StringBuffer();
        urlBuilder.append(baseUrl);
        if (baseUrl != null && baseUrl.contains("?")) {
            urlBuilder.append("&NWExID=");
        } else {
            urlBuilder.append("?");
            urlBuilder.append("NWExID=");
        }
        urlBuilder.append(LocalStoreSingleton.getInstance().getExtID());
        urlBuilder.append("&");
        urlBuilder.append("UserID=");
        urlBuilder.append(LocalStoreSingleton.getInstance().getOwnerID());
        urlBuilder.append("&");
        urlBuilder.append("PrecinctID=");
        urlBuilder.append(LocalStoreSingleton.getInstance().PrecinctID);
        urlBuilder.append("&");
        urlBuilder.append("OwnerID=");
        urlBuilder.append(LocalStoreSingleton.getInstance().getOwnerID());
        urlBuilder.append("&");
        urlBuilder.append("HouseID=");
        urlBuilder.append(mHouseId);
        urlBuilder.append("&");
        urlBuilder.append("uuid=");
        urlBuilder.append(mPrecinctUUID);
        urlBuilder.append("&");
        urlBuilder.append("NoticeID=");
        urlBuilder.append(id);
        Log.d("URL=", urlBuilder.toString());
        return urlBuilder.toString();
    }

    /**
     * Loads the header picture; with no MESSAGE_PICTURE the model is null and Glide shows the
     * md_iv_matter drawable. Flipper pages are then built from the messages.
     */
    private void initViewFlipper(CusModuleStyleChildBean messagePicture, CusModuleStyleChildBean messageShow, List<CusModuleDataBean> messageMessageEntities) {
        Glide.with(getActivity())
                .load(messagePicture == null ? null : messagePicture.styleValue)
                .placeholder(R.drawable.md_iv_matter)
                .error(getContext().getResources().getDrawable(R.drawable.md_iv_matter))
                .into(imageTop);

        // No messages hides the whole message block and adds no pages.
        if (messageMessageEntities.size() <= 0) {
            topLayout.setVisibility(View.GONE);
            return;
        }

        //每条一行
        if (messageShow == null || Integer.parseInt(messageShow.styleValue) == 1) {
            for (int position = 0; position < messageMessageEntities.size(); position++) {
                View layout = View.inflate(getContext(), R.layout.recent_matter_item, null);
                TextView tvTypeNameA = (TextView) layout.findViewById(R.id.tv_type_nameA);
                TextView tvTitleA = (TextView) layout.findViewById(R.id.tv_titleA);
                TextView tvDescA = (TextView) layout.findViewById(R.id.tv_descA);
                LinearLayout firstLayout = (LinearLayout) layout.findViewById(R.id.first_layout);
                LinearLayout secondLayout = (LinearLayout) layout.findViewById(R.id.second_layout);
                tvTypeNameA.setText(messageMessageEntities.get(position).typeName.trim());
                tvTitleA.setText(" (" + messageMessageEntities.get(position).name.trim() + ")  ");
                tvDescA.setText("");
                secondLayout.setVisibility(View.GONE);
                // The top padding is a raw 30 px, not dp, and is applied only to the
                // single-message layout.
                firstLayout.setPadding(0, 30, 0, 0);
                // Copies the loop counter into an effectively final local, because Java lambdas
                // cannot capture the changing position variable.
                int index = position;
                firstLayout.setOnClickListener((v) -> {
                    matterListener(messageMessageEntities.get(index));
                });

                recentMatterViewFlipper.addView(layout);
            }
        }
        //每条两行
        if (messageShow != null && Integer.parseInt(messageShow.styleValue) > 1) {
            // Pages needed for two messages per page: five messages give 5 / 2 + 1 = 3 pages, and
            // the last page hides its second line.
            int sumLine = 0;
            if (messageMessageEntities.size() % 2 == 0) {
                sumLine = messageMessageEntities.size() / 2;

            } else {
                sumLine = messageMessageEntities.size() / 2 + 1;
            }
            for (int i = 0; i < sumLine; i++) {

                int index = i * 2;
                View layout = View.inflate(getContext(), R.layout.recent_matter_item, null);
                TextView tvTypeNameA = (TextView) layout.findViewById(R.id.tv_type_nameA);
                TextView tvTitleA = (TextView) layout.findViewById(R.id.tv_titleA);
                TextView tvDescA = (TextView) layout.findViewById(R.id.tv_descA);
                TextView tvTypeNameB = (TextView) layout.findViewById(R.id.tv_type_nameB);
                TextView tvTitleB = (TextView) layout.findViewById(R.id.tv_titleB);
                TextView tvDescB = (TextView) layout.findViewById(R.id.tv_descB);
                LinearLayout firstLayout = (LinearLayout) layout.findViewById(R.id.first_layout);
                LinearLayout secondLayout = (LinearLayout) layout.findViewById(R.id.second_layout);
                tvTypeNameA.setText(messageMessageEntities.get(index).typeName.trim());
                tvTitleA.setText(" (" + messageMessageEntities.get(index).name.trim() + ")  ");
                tvDescA.setText("");
                int offset = index + 1;
                if (offset < messageMessageEntities.size()) {
                    tvTypeNameB.setText(messageMessageEntities.get(offset).typeName.trim());
                    tvTitleB.setText(" (" + messageMessageEntities.get(offset).name.trim() + ")  ");
                    tvDescB.setText("");

                } else {
                    secondLayout.setVisibility(View.GONE);
                }
                firstLayout.setOnClickListener((v) -> {
                    matterListener(messageMessageEntities.get(index));
                });

                // A hidden second line is GONE and receives no touches, so index + 1 is only read
                // when that message exists.
                secondLayout.setOnClickListener((v) -> {
                    matterListener(messageMessageEntities.get(index + 1));
                });
                recentMatterViewFlipper.addView(layout);
            }
        }
    }

    /**
     * Opens the service detail titled with StatusName and carrying serviceId; a null record
     * returns before the activity is started.
     */
    private void serviceTypeHandler(B_WY_Info bwyInfo, int serviceId) {
        Intent intent = new Intent(getContext(), PropertyNewListDetailActivity.class);
        //详情页显示
        if (bwyInfo == null) {
            return;
        }
        intent.putExtra(PropertyNewListDetailActivity.EXTRA_TITLE_NAME, bwyInfo.StatusName);
        intent.putExtra(PropertyNewListDetailActivity.EXTRA_SERVICE_ID, serviceId);
        startActivity(intent);
    }

    /**
     * Messages whose typeCode contains SERVER fetch the service record first, posted with zero
     * delay to the current thread's looper so the request starts after the click has been
     * dispatched; all other messages use the generic dispatch.
     */
    private void matterListener(CusModuleDataBean bean) {
        if (bean.typeCode.contains("SERVER")) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> loadServiceDetailById(bean.id), 0);
        } else {
            clickItemForNotServices(bean);
        }
    }

    /**
     * 点击提醒、公告、banner、活动、精选,进行分发
     */
    private void clickItemForNotServices(CusModuleDataBean dataBean) {
        if (!TextUtils.isEmpty(dataBean.companyAppId) && !TextUtils.isEmpty(dataBean.originalAppletId)) {
            goWxMiniApp(dataBean.companyAppId, dataBean.originalAppletId, null);
        } else if (!TextUtils.isEmpty(dataBean.url)) {
            new WebViewParam(getActivity())
                    .setTitle(dataBean.name)
                    .setUrl(dataBean.url)
                    .setMore(false)
                    .setNeedURLTitle(true)
                    .toWebView();
        } else {
            String url = dataBean.appHtmlUrl +
                    "?type=" +
                    dataBean.ruleCategory +
                    "&NoticeID=" +
                    dataBean.id +
                    "&NWExID=" +
                    LocalStoreSingleton.getInstance().getExtID() +
                    "&PrecinctID=" +
                    LocalStoreSingleton.getInstance().PrecinctID +
                    "&UserID=" +
                    LocalStoreSingleton.getInstance().OwnerID;
            (new WebViewParam(getActivity()))
                    .setTitle(dataBean.name)
                    .setUrl(url)
                    .setMore(true)
                    .setNeedURLTitle(true)
                    .toWebView();
        }
    }

    /**
     * Fetches one service record by id; a null or empty result does nothing, the first record is
     * passed to serviceTypeHandler, and a failure closes the loading dialog and toasts the error
     * message.
     */
    private void loadServiceDetailById(int mServiceId) {
        //网络请求 通过服务ID 去获取服务单 对应的服务详情

        HttpTaskReq<B_WY_Info> taskRequest = new HttpTaskReq();
        B_WY_Info mainServiceEntity = new B_WY_Info();
        taskRequest.t = mainServiceEntity;
        taskRequest.Data = mainServiceEntity.getDetailReqData(mServiceId);
        HttpTask<B_WY_Info> mTaskPropertyList = new HttpTask(new IHttpResponseHandler<B_WY_Info>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_Info> response) {
                if (response.records == null || response.records.size() == 0) {
                    return;
                }
                B_WY_Info bwyInfo = response.records.get(0);
                serviceTypeHandler(bwyInfo, mServiceId);
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                Log.d(TAG, "go into mTaskPropertyList onFailture error===" + error);
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
        mTaskPropertyList.execute(taskRequest);
    }

    /**
     * Sets the grid to ICON_COLUMN columns and shows at most column times row cells. With 4
     * columns, 2 rows and 10 items, a "more" cell is inserted at index 7 and the first 8 are
     * shown: seven services plus "more". With exactly 8 items, one of them a configured MORE item,
     * nothing is inserted and all 8 show. The insertion goes into the passed list itself.
     */
    private void setGridData(CusModuleStyleChildBean columnBean, CusModuleStyleChildBean rowBean, CusModuleStyleChildBean textColorBean, List<CusModuleDataBean> arrayLists) {
        int column = Integer.parseInt(columnBean.styleValue);
        int row = Integer.parseInt(rowBean.styleValue);
        gridView.setNumColumns(column);
        menuAllList.clear();
        CusModuleDataBean configMoreBean = null;
        for (CusModuleDataBean itemBean : arrayLists) {
            // A configured MORE item is kept out of menuAllList; if several items contain MORE,
            // the last one found is used.
            if (itemBean.tcode.contains("MORE")) {
                configMoreBean = itemBean;
                continue;
            }
            menuAllList.add(itemBean);
        }
        int maxCount = column * row;
        // 超出可显示数量时,最后一格放"更多服务"
        if (arrayLists.size() > maxCount) {
            CusModuleDataBean cusModuleDataBean = new CusModuleDataBean();
            cusModuleDataBean.name = "更多服务";
            cusModuleDataBean.tcode = "MORE";
            cusModuleDataBean.iconFullUrl = "native";
            if (configMoreBean != null) {
                arrayLists.add(maxCount - 1, configMoreBean);
            } else {
                arrayLists.add(maxCount - 1, cusModuleDataBean);
            }
        }
        menuList = new ArrayList<>();
        int len = Math.min(arrayLists.size(), maxCount);
        for (int i = 0; i < len; i++) {
            menuList.add(arrayLists.get(i));
        }
        gridView.setAdapter(new SimpleListAdapter<CusModuleDataBean>(getContext(), menuList, R.layout.md_adapter_menu) {
            @Override
            public void convert(cn.gallevel.bbfowner.adapter.common.ViewHolder holder, CusModuleDataBean model, int position) {
                holder.setText(R.id.name, model.name + "");
                // The colour is applied only to a 7-character value such as "#RRGGBB"; other
                // lengths leave the layout's default text colour.
                if (textColorBean != null && !TextUtils.isEmpty(textColorBean.styleValue) && textColorBean.styleValue.length() == 7) {
                    ((TextView) holder.getView(R.id.name)).setTextColor(Color.parseColor(textColorBean.styleValue));
                }
                String iconUrl = model.iconFullUrl + "";
                // The "native" marker, set only on the synthetic more cell, selects a bundled
                // icon: icon_more when isMD or isDMC is set, otherwise more.
                if (iconUrl.equals("native")) {
                    if (isMD || isDMC) {
                        holder.getView(R.id.icon).setBackgroundResource(R.drawable.icon_more);
                    } else {
                        holder.getView(R.id.icon).setBackgroundResource(R.drawable.more);
                    }
                } else {
                    Glide.with(getContext()).load(iconUrl).into(((ImageView) holder.getView(R.id.icon)));
                }
            }
        });
        // Looks up menuList by position, which matches the adapter's data.
        gridView.setOnItemClickListener((parent, view, position, id) -> operClick(menuList.get(position)));
    }

    /**
     * Ends the refresh indicator at once and starts the rebuild chain, so the indicator does not
     * wait for the network.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        scrollView.onRefreshComplete();
        runRunnable();

    }

    /**
     * Requests goods using ShopMallLogic's current page number and size after closing the
     * indicator.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        scrollView.onRefreshComplete();
        shopMallLogic.loadGoodsList(shopMallLogic.mPageNum, shopMallLogic.mPageSize);
    }

    /**
     * Acts only for items with transferApplet 1: type 1 opens a mini program when both ids are
     * set, type 3 opens transferFullUrl in a web view; other types do nothing.
     */
    private void clickItemForServices(CusModuleDataBean dataBean) {
        if (dataBean.transferApplet == 1) {
            switch (dataBean.transferType) {
                case 1:
                    if (!TextUtils.isEmpty(dataBean.companyAppId) && !TextUtils.isEmpty(dataBean.originalAppletId)) {
                        goWxMiniApp(dataBean.companyAppId, dataBean.originalAppletId, null);
                    }
                    break;
                case 3:
                    WebViewParam param = new WebViewParam(getActivity(), dataBean.name, dataBean.transferFullUrl, true, false);
                    param.toWebView();
                    break;
            }
        }
    }

    /**
     * When the enable-Bluetooth screen opened by scanBlue returns, the scan starts if the adapter
     * is now on; the adapter state is checked directly rather than resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestBle) {
            switch (requestCode) {
                case requestBle:
                    if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
                        showLoadingDialog("搜索蓝牙");
                        BluetoothManager.get().starScan();
                    }
                    break;

            }
        }
    }

    /**
     * Case-insensitive check for SERVER, PAY, COMPLAINT and PRAISE; a null tcode gives false. A
     * true result sends the item to native handling even when it has a URL.
     */
    public boolean isNeedGoLocal(String tcode) {
        return "SERVER".equalsIgnoreCase(tcode) ||
                "PAY".equalsIgnoreCase(tcode) ||
                TYPE_CODE_COMPLAINT.equalsIgnoreCase(tcode) ||
                TYPE_CODE_PRAISE.equalsIgnoreCase(tcode);
    }

    /**
     * Order of decisions: the auth gate; then transferApplet routing; then native handling when
     * the item has neither url nor appHtmlUrl or its tcode needs local handling; otherwise url, or
     * appHtmlUrl, is passed through executeUrl with id -1 and opened with the page's own title.
     */
    public void operClick(CusModuleDataBean tocode) {

        if (tocode.needAuthFlag == 1 && !houseProperty.equals("1")) {
            gotoSelectMyAddressActivity();
        } else {
            if (tocode.transferApplet == 1) {
                switch (tocode.transferType) {
                    case 1:
                        goWxMiniApp(tocode.companyAppId, tocode.originalAppletId, null);
                        break;
                    case 3:
                        String url = TextUtils.isEmpty(tocode.url) ? tocode.appHtmlUrl : tocode.url;
                        url = executeUrl(url, -1);
                        WebViewParam param = new WebViewParam(getActivity(), tocode.name, url);
                        param.toWebView();
                        break;
                }
            } else {
                if ((TextUtils.isEmpty(tocode.url) && TextUtils.isEmpty(tocode.appHtmlUrl)) || isNeedGoLocal(tocode.tcode)) {
                    if (tocode.tcode == null) {
                        toastShow("服务器配置有问题,请联系供应商", Toast.LENGTH_SHORT);
                    } else {

                        // tcode comparisons run before the name comparisons below, so an item's
                        // tcode decides the branch whenever one of these codes matches.
                        if ("MORE".equalsIgnoreCase(tocode.tcode)) {
                            Intent intent = new Intent(getActivity(), CusAllServicesActivity.class);
                            intent.putExtra("DATA", (Serializable) menuAllList);
                            startActivity(intent);
                        } else if (tocode.tcode.equalsIgnoreCase(TYPE_CODE_COMPLAINT)) {
                            // propertyType selects the extra that addPropertyActivity sends: 3
                            // sends COMPLAINT, 2 sends SERVER, 1 sends PRAISE.
                            propertyType = 3;
                            addPropertyActivity();
                        } else if (tocode.tcode.equalsIgnoreCase("SERVER")) {
                            propertyType = 2;
                            addPropertyActivity();
                        } else if (tocode.tcode.equals("PAY")) {
                            // mPageType picks the page opened after checkPayCost8071 and
                            // checkPayCost8033 succeed: 0 opens payment, 1 opens the
                            // questionnaire.
                            mPageType = 0;
                            checkPayCost8071();
                        } else if (tocode.tcode.equals("SURVEY")) {
                            mPageType = 1;
                            checkPayCost8071();
                        } else if (tocode.tcode.equals(TYPE_CODE_PRAISE)) {
                            if (houseProperty.equals("1")) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), PropertyAddNewActivity.class);
                                intent.putExtra("extra_title", "PRAISE");
                                // Reached only when houseProperty is "1", which getHouseIdData
                                // sets together with a house id; a non-numeric id would throw
                                // NumberFormatException here.
                                intent.putExtra("extra_house_id", Long.valueOf(mHouseId));
                                startActivity(intent);
                            } else {
                                gotoSelectMyAddressActivity();
                            }
                        } else if (tocode.name.equalsIgnoreCase("我要服务")) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), PropertyActivity.class);
                            intent.putExtra("tran_activity_title", "服务单");
                            startActivity(intent);
                        } else if (tocode.name.equalsIgnoreCase("我要开门") || tocode.name.equalsIgnoreCase("开门") || tocode.name.equalsIgnoreCase("访客预约")) {
                            Intent intent = new Intent(getActivity(), OpenDoorActivity.class);
                            intent.putExtra("TYPE", 1);
                            startActivity(intent);
                        } else if (tocode.name.equalsIgnoreCase("投诉服务")
                                || tocode.name.equalsIgnoreCase("投诉表扬")
                                || tocode.name.equalsIgnoreCase("表扬物业")
                                || tocode.name.equalsIgnoreCase("投诉建议")) {
                            propertyType = 1;
                            addPropertyActivity();
                        } else if (tocode.name.equalsIgnoreCase("我要投诉")) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), PropertyActivity.class);
                            intent.putExtra("tran_activity_title", "投诉单");
                            startActivity(intent);
                        } else if (tocode.name.equalsIgnoreCase("我的快递")
                                || tocode.name.equalsIgnoreCase("快递查询")
                                || tocode.tcode.equals("QUERY_EXPRESS")) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MyExpressActivity.class);
                            startActivity(intent);
                        } else if (tocode.name.equalsIgnoreCase("更多")) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MoreBtnActivity.class);
                            startActivity(intent);
                        } else if (tocode.name.equalsIgnoreCase("更多服务")) {
                            Intent intent = new Intent(getActivity(), CusAllServicesActivity.class);
                            intent.putExtra("DATA", (Serializable) menuAllList);
                            startActivity(intent);
                        } else if (tocode.name.equalsIgnoreCase("我要服务") || tocode.name.equalsIgnoreCase("到家服务")) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MoreActivity.class);
                            intent.putExtra("position", 0);
                            startActivity(intent);
                        } else if (tocode.name.equalsIgnoreCase("一键开门") || tocode.tcode.equals("OPENDOOR")) {
                            getOpenDoorData();
                        } else if (tocode.name.equalsIgnoreCase("问卷调查")) {
                            mPageType = 1;
                            checkPayCost8071();
                        }
                        // Logs the item name whichever native branch was taken, including when no
                        // name matched.
                        Log.i(TAG, "名称: " + tocode.name);
                    }
                } else {
                    String url = TextUtils.isEmpty(tocode.url) ? tocode.appHtmlUrl : tocode.url;
                    url = executeUrl(url, -1);
                    WebViewParam param = new WebViewParam(getActivity())
                            .setTitle(tocode.name)
                            .setUrl(url)
                            .setMore(false)
                            .setNeedURLTitle(true);
                    param.toWebView();
                }
            }
        }

    }

    /**
     * Both fields are written just before the call that reads them; mPageType is read only when
     * the checkPayCost8071 response arrives, so it reflects the most recent tap.
     */
    private int propertyType = 1;
    private int mPageType;

    /**
     * Requires a verified house; propertyType 1 and 4 both send PRAISE, 3 sends COMPLAINT and 2
     * sends SERVER, and the house id travels as tran_activity_detail.
     */
    public void addPropertyActivity() {
        if (houseProperty.equals("1")) {
            Intent intent = new Intent();
            if (propertyType == 1) {
                intent.setClass(getActivity(), PropertyAddNewActivity.class);
                intent.putExtra("extra_title", "PRAISE");
            } else if (propertyType == 3) {
                intent.setClass(getActivity(), PropertyAddNewActivity.class);
                intent.putExtra("extra_title", "COMPLAINT");
            } else if (propertyType == 4) {
                intent.setClass(getActivity(), PropertyAddNewActivity.class);
                intent.putExtra("extra_title", "PRAISE");
            } else if (propertyType == 2) {
                intent.setClass(getActivity(), PropertyAddNewActivity.class);
                intent.putExtra("extra_title", "SERVER");
            }
            intent.putExtra("tran_activity_detail", mHouseId);
            startActivity(intent);
        } else {
            gotoSelectMyAddressActivity();
        }
    }

    /**
     * Takes the card number from the first record, which arms the Bluetooth receiver, and starts
     * scanning on API 18 or later, the level that introduced Bluetooth Low Energy; no records
     * gives a toast, a failure only logs.
     */
    private void getOpenDoorData() {
        HttpTaskReq<BHomeBlueBtns> taskRequest = new HttpTaskReq();
        BHomeBlueBtns homeBlueBtns = new BHomeBlueBtns();
        taskRequest.t = homeBlueBtns;
        taskRequest.Data = homeBlueBtns.getReqData();
        (new HttpTask<>(new IHttpResponseHandler<BHomeBlueBtns>() {
            @Override
            public void onSuccess(HttpTaskRes<BHomeBlueBtns> response) {
                List<BHomeBlueBtns> pl = response.records;
                if (pl != null && pl.size() > 0) {
                    String cardNumber = pl.get(0).cardNumber;
                    LogUtils.e("cardNumber received");
                    mDoorCardId = cardNumber;
                    if (Build.VERSION.SDK_INT >= 18) {
                        scanBlue();
                    } else {
                        Toast.makeText(getContext(), "此设备暂不支持该功能", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), "没有获取到门禁信息", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Error error) {
                LogUtils.d("一键开门接口 --->" + error.getMessage());
            }
        })).execute(taskRequest);
    }


    /**
     * First step of the pay and survey flow: a null record shows a notice that the precinct has no
     * verified house and stops; otherwise the ServerAddress of the first record is stored and
     * checkPayCost8033 continues. On failure, only a message asking to check house verification
     * leads to gotoSelectMyAddressActivity.
     */
    public void checkPayCost8071() {
        showLoadingDialog();
        HttpTaskReq<B_WY_PayInfo> taskRequest = new HttpTaskReq();
        B_WY_PayInfo payInfo = new B_WY_PayInfo();
        taskRequest.t = payInfo;
        taskRequest.Data = payInfo.getReqData();
        HttpTask<B_WY_PayInfo> mTaskPropertyList = new HttpTask(new IHttpResponseHandler<B_WY_PayInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_PayInfo> response) {
                dismissLoadingDialog();
                if (response.record == null) {
                    setOnDialogListener("提醒", "当前小区下无认证房产", null, "确定", false, new OnDialogListener() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void confirm() {

                        }
                    });
                    return;
                } else {
                    Log.e("TAG", "-->" + response.records.get(0).ServerAddress);
                    LocalStoreSingleton.getInstance().storeServerAddress(response.records.get(0).ServerAddress);
                    checkPayCost8033();
                }

            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                if (error.getMessage().contains("请查看房产信息是否已认证")) {
                    gotoSelectMyAddressActivity();
                }
            }
        });
        mTaskPropertyList.execute(taskRequest);
    }


    /**
     * With a verified house, mPageType 1 opens the questionnaire with HOUSE_ID and any other value
     * opens payment; without one, the user goes to gotoSelectMyAddressActivity.
     */
    public void checkPayCost8033() {
        if (houseProperty.equals("1")) {

            if (mPageType == 1) {
                Intent intent = new Intent(getContext(), QuestionnaireSurveyActivity.class);
                intent.putExtra("HOUSE_ID", mHouseId);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), PropertyPayNewActivity.class);
                startActivity(intent);
            }
        } else {
            gotoSelectMyAddressActivity();
        }

    }

    /**
     * Builds banner pages. For type 3 the module-level needAuth guards the "more" link to
     * ShopMallActivity, while each page checks its own item's needAuthFlag. A num of 3 with five
     * items builds pages 0 to 2; -1 builds all.
     */
    private List<View> initBannerView(List<CusModuleDataBean> list, int type, int num, boolean needAuth) {
        if (type == 3) {
            news_more2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (needAuth && !houseProperty.equals("1")) {
                        gotoSelectMyAddressActivity();
                    } else {
                        Intent intent = new Intent(getActivity(), ShopMallActivity.class);
                        intent.putExtra("CommonWebView_Title", "商城");
                        intent.putExtra("More", false);
                        intent.putExtra("CommonWebView_IsNeedURLTitle", false);
                        startActivity(intent);
                    }
                }
            });
        }

        List<View> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // 只显示前 num 张
            if (num > -1 && i == num) {
                break;
            }
            View view = getActivity().getLayoutInflater().inflate(R.layout.item_view_banner, null);

            RequestOptions options = new RequestOptions();
            options = options.circleCrop();
            options = options.transform(new RoundTransform(10));
            LogUtils.d("轮播图地址：" + list.get(i).pictureUrls);
            Glide.with(getActivity()).load(list.get(i).pictureUrls)
                    .apply(options)
                    .placeholder(R.drawable.md_default_icon)
                    .error(getContext().getResources().getDrawable(R.drawable.md_default_icon))
                    .into((ImageView) view.findViewById(R.id.banner_image));
            // The view id carries the list index, which the click listener reads back to find the
            // item for this page.
            view.setId(i);
            view.setTag(type);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = v.getId();
                    int type = (int) v.getTag();
                    CusModuleDataBean dataBean = list.get(position);
                    if (dataBean.needAuthFlag == 1 && !houseProperty.equals("1")) {
                        gotoSelectMyAddressActivity();
                    } else {
                        clickItemForNotServices(dataBean);
                    }
                }
            });

            views.add(view);
        }
        return views;
    }

    /**
     * Sets the callback that opens the lock with mDoorCardId once BluetoothManager reports a
     * device, registers the receiver the first time, then scans if Bluetooth is on or asks the
     * user to turn it on, with the result arriving in onActivityResult under requestBle.
     */
    private void scanBlue() {
        BluetoothManager.get().setOnOpenListener(new BluetoothManager.OnOpenListener() {
            @Override
            public void open(Device device) {

                try {
                    LockSDK.openGuard(device, mDoorCardId);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "开门失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // 注册蓝牙扫描广播
        if (!isRegisterReceiver) {
            // Flips the flag to true so later door taps do not register the same receiver again.
            isRegisterReceiver = !isRegisterReceiver;
            registerBlueReceiver();
        }
        if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
            showLoadingDialog("搜索蓝牙");
            BluetoothManager.get().starScan();
        } else {
            dismissLoadingDialog();
            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enabler, requestBle);
        }
    }

    /**
     * The request code is shared by the enable-Bluetooth request and the check in
     * onActivityResult, so both must use this constant.
     */
    private final static int requestBle = 101;
    private boolean isRegisterReceiver = false;

    /**
     * Registers one receiver for device-found and discovery-finished broadcasts; the single
     * unregisterReceiver in onDestroy removes both filters because it drops every registration of
     * that receiver.
     */
    private void registerBlueReceiver() {
        IntentFilter filterFind = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        getActivity().registerReceiver(receiver, filterFind);
        IntentFilter filterFinish = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getActivity().registerReceiver(receiver, filterFinish);
    }

    // 注销广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterReceiver) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * Handles scan results for the door flow: a device whose name matches the expected lock names
     * or starts with ASR is connected over GATT and discovery is cancelled; when discovery
     * finishes without a match a toast is shown; an intent whose bond-state extra equals 12
     * triggers openGuard with the stored device.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 仅在开门流程中处理
            if (TextUtils.isEmpty(mDoorCardId)) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                device.getBondState();
                String name;
                // A device without a name is given the text "null" so the name comparisons below
                // cannot throw.
                if (device.getName()== null){
                   name ="null";
                }else {
                    name= device.getName();
                }

                // 与蓝牙硬件名称保持一致
                if (name.equals("DH-ASL81XXX-B1")||"DH-ASL81XXE-B1".equals(name)||name.startsWith("ASR")) {
                    // isBind is set before discovery is cancelled so the discovery-finished
                    // broadcast that follows does not show the "no device found" toast.
                    BluetoothManager.get().isBind = true;
                    device.connectGatt(getActivity(), false, BluetoothManager.get().gattCallback);
                    // 停止搜索
                    BluetoothManager.get().mBLEAdapter.cancelDiscovery();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                if (!BluetoothManager.get().isBind) {
                    Toast.makeText(getContext(), "没有搜索到相关蓝牙设备", Toast.LENGTH_LONG).show();
                }
                if (isDialogShowing) {
                    dismissLoadingDialog();
                }
            } else if (12 == intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)) {
                Toast.makeText(getContext(), "蓝牙连接成功", Toast.LENGTH_LONG).show();
                try {
                    LockSDK.openGuard(BluetoothManager.get().mDevice, mDoorCardId);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (isRegisterReceiver)
                    dismissLoadingDialog();
            }
        }
    };

    /**
     * Picks the first child with the given styleCode whose selected flag is 1; returns null both
     * when no child has that code and when none of them is selected.
     */
    private CusModuleDataBean getSelCusModuleStyleBeanByGloble(String styleCode, List<CusModuleDataBean> list) {
        List<CusModuleDataBean> cusModuleStyleBeans = new ArrayList<>();
        for (CusModuleDataBean styleBean : list) {
            if (styleBean.styleCode.equals(styleCode)) {
                cusModuleStyleBeans.add(styleBean);
            }
        }
        if (cusModuleStyleBeans.size() == 0) {
            return null;
        } else {
            CusModuleDataBean childStyle = null;
            for (CusModuleDataBean bean : cusModuleStyleBeans) {
                if (bean.selected == 1) {
                    childStyle = bean;
                    break;
                }
            }
            return childStyle;
        }
    }

    /**
     * Finds the first style group with the code, then its first selected child; returns null when
     * there is no such group or no selected child.
     */
    private CusModuleStyleChildBean getSelCusModuleStyleBeanByCode(String styleCode, List<CusModuleStyleBean> styleBeans) {
        CusModuleStyleBean cusModuleStyleBean = null;
        for (CusModuleStyleBean styleBean : styleBeans) {
            if (styleBean.styleCode.equals(styleCode)) {
                cusModuleStyleBean = styleBean;
                break;
            }
        }
        if (cusModuleStyleBean == null) {
            return null;
        } else {
            CusModuleStyleChildBean childStyle = null;
            for (CusModuleStyleChildBean moduleStyleChildBean : cusModuleStyleBean.childStyleList) {
                if (moduleStyleChildBean.selected == 1) {
                    childStyle = moduleStyleChildBean;
                    break;
                }
            }
            return childStyle;
        }
    }

    /**
     * Returns null when no group has the code, so callers must check for null as the BUTTOM_SIZE
     * branch does; otherwise returns every selected child, which may be an empty list.
     */
    private List<CusModuleStyleChildBean> getSelCusModuleStyleBeanAllByCode(String styleCode, List<CusModuleStyleBean> styleBeans) {
        List<CusModuleStyleChildBean> childStyleList = new ArrayList<>();
        CusModuleStyleBean cusModuleStyleBean = null;
        for (CusModuleStyleBean styleBean : styleBeans) {
            if (styleBean.styleCode.equals(styleCode)) {
                cusModuleStyleBean = styleBean;
                break;
            }
        }
        if (cusModuleStyleBean == null) {
            return null;
        } else {
            for (CusModuleStyleChildBean moduleStyleChildBean : cusModuleStyleBean.childStyleList) {
                if (moduleStyleChildBean.selected == 1) {
                    childStyleList.add(moduleStyleChildBean);
                }
            }
            return childStyleList;
        }
    }
}
