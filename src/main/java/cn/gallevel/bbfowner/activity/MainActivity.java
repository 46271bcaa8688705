/*
 * Runs the app's main screen: a pager of fragment pages under a bottom RadioGroup whose tabs are
 * built at startup from a list of menu ids, and the ids chosen depend on which build the
 * application reports. The position of an id in mMenuList is at once the pager page, the
 * RadioButton's view id and the checkId that onCheckedChanged receives, so the list, the adapter
 * and the click switch have to stay in step. onCreate builds the tabs and then calls initData,
 * which starts background requests (points, web URLs, house id, global styles, bottom components).
 * Their results land in LocalStoreSingleton or in fields such as mHouseId and
 * cusModuleStyleChildBeanList, which later tab clicks read. On some builds a tab click opens a web
 * page or mini program and then re-checks the first tab instead of switching pages. onResume binds
 * the top-bar listeners again, and isPackageDMC builds with a logged-in owner also configure
 * SipManager, whose callbacks only log.
 */
package cn.gallevel.bbfowner.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.gallevel.bbfowner.activity.activity.MessageActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.product.ProductSearchActivity;
import cn.gallevel.bbfowner.activity.userinfo.CitySelectActivity;
import cn.gallevel.bbfowner.activity.userinfo.LocationActivity;
import cn.gallevel.bbfowner.activity.userinfo.LoginActivity;
import cn.gallevel.bbfowner.activity.userinfo.UserNewsActivity;
import cn.gallevel.bbfowner.activity.userinfo.loginPointPoPActivity;
import cn.gallevel.bbfowner.adapter.MainActivityOfStateAdapter;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BHomeAd;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.B_Point;
import cn.gallevel.bbfowner.data.bean.B_Shop;
import cn.gallevel.bbfowner.data.bean.CSCInfo;
import cn.gallevel.bbfowner.data.bean.CusModuleStyleBean;
import cn.gallevel.bbfowner.data.bean.CusModuleStyleChildBean;
import cn.gallevel.bbfowner.data.bean.EventBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.entity.common.WebViewParam;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.helper.Owner;
import cn.gallevel.bbfowner.helper.PermissionHelper;
import cn.gallevel.bbfowner.logic.MainActivityLogic;
import cn.gallevel.bbfowner.new_model.ui.CommonWebActivity;
import cn.gallevel.bbfowner.util.AppUtil;
import cn.gallevel.bbfowner.util.ConfigUtil;
import cn.gallevel.bbfowner.util.DataUtils;
import cn.gallevel.bbfowner.util.DensityUtil;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.CustomViewPager;
import cn.gallevel.bbfowner.view.MainRadioButton;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lidroid.xutils.util.LogUtils;
import com.mm.dahua.sipbaseadaptermodule.bean.CommunicateRecordBean;
import com.mm.dahua.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.RingNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.SipServerInfo;
import com.mm.dahua.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.listener.IOperationRecordListener;
import com.mm.dahua.sipbaseadaptermodule.listener.IScsStatusListener;
import com.mm.dahua.sipbaseadaptermodule.listener.ISipSignalListener;
import com.mm.dahua.sipcomponent.SipManager;
import com.mm.dahua.sipcomponent.SipManagerConfig;
import com.mm.dahua.sipcomponent.util.IPUtil;
import com.mm.dahua.sipoverseamodule.BusDataProviderHelper;
import com.brirador.sgwy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class implements the RadioGroup, page-change, dialog and SIP listener interfaces itself, so
 * this is what gets passed to the RadioGroup, the ViewPager, the top-bar call dialog and
 * SipManager. ActivityProvider lets MainActivityLogic, created in onCreate, call back into this
 * activity.
 */
public class MainActivity extends MainBaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, MainBaseActivity.OnDialogListener
        , IOperationRecordListener, ISipSignalListener, IScsStatusListener, MainActivityLogic.ActivityProvider {
    private static final String TAG = "MainActivity";
    /**
     * Assigned in onCreate right after activityLogic is created, and not reset anywhere in this
     * class.
     */
    public static MainActivity activity;
    /**
     * Style codes: OPEN_DOOR and MALL_CAR are handed to activityLogic to look up a URL, and
     * BOTTOM_MALL is also compared with each styleCode in mallJumpMode.
     */
    public static final String COMPONENT_OPEN_DOOR = "OPEN_DOOR";
    public static final String COMPONENT_BOTTOM_MALL = "BOTTOM_MALL";
    public static final String COMPONENT_MALL_CAR = "MALL_CAR";

    /**
     * Pages are switched from code with setCurrentItem(position, false), so a change from a tab
     * click jumps without scrolling.
     */
    private CustomViewPager viewPager;//内容页
    /**
     * Each child's id equals its index, so getChildAt(id) and check(id) address the same tab;
     * check(0) always means the first tab.
     */
    public RadioGroup mRadioGroup;//底部菜单
    private Handler mHandler = new Handler();

    /**
     * Ordered menu ids. Index n is page n of the adapter and the id of button n, and the adapter
     * receives this same list object.
     */
    private List<Integer> mMenuList = new ArrayList<Integer>();
    /**
     * Holds the child styles of every record in the latest global-style response; it is read only
     * by mallJumpMode.
     */
    private List<CusModuleStyleChildBean> cusModuleStyleChildBeanList = new ArrayList<>();

    // 切换title所用到的控件
    private RelativeLayout rlTopTitle;
    private ImageView ivTitleIcon, ivTopCustomerService, ivTopMessage;
    private TextView tvTopTitle;
    public TextView tvTopMessage;
    /**
     * Index of the last page reported by onPageSelected.
     */
    private int radioGroupPos = 0;

    public View layerSearchView;
    /**
     * Created only on isShengGao or isBinJiang builds, at index 1. mRunnableIsShowRed writes its
     * dot and is posted only on isShengGao builds, so it runs after the field has been set in
     * onCreate.
     */
    private MainRadioButton redRadioButton;
    /**
     * Read again from the config on each top-bar left-button click, then used by confirm() to
     * build the tel: URI.
     */
    private String serviceCall; //客服电话

    /**
     * Put into SipManager's extension data under the key host in initCSCInfo.
     */
    private static final String COMMUNITY_CLOUD_HOST = "https://www.cloud-dahua.com:443/gateway";
    /**
     * Built in onCreate with this as provider; it loads the bottom components and turns style
     * codes into URLs for jumpPageByButton and the door tab.
     */
    private MainActivityLogic activityLogic;

    /**
     * Requests the add-point result with argument 3 and opens loginPointPoPActivity only when the
     * reply has AddPoint above zero. A null record or zero does nothing, and a failure shows only
     * a toast. initData posts it with a 100 ms delay after removing any pending copy.
     */
    private Runnable mRunnableAddPoint = new Runnable() {
        public void run() {
            HttpTaskReq<B_Point> req = new HttpTaskReq<B_Point>();
            B_Point point = new B_Point();
            req.t = point;
            req.Data = point.getAddPointReqData(3);
            new HttpTask<B_Point>(new IHttpResponseHandler<B_Point>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Point> res) {
                    B_Point mPoint = (B_Point) res.record;
                    if (mPoint != null) {
                        if (mPoint.AddPoint > 0) {
                            Intent intent = new Intent(MainActivity.this, loginPointPoPActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }
            }).execute(req);
        }
    };

    /**
     * Queries the shop count and sets the small dot on redRadioButton: a count above zero shows
     * it, while a null record or zero hides it. onResume posts it on isShengGao builds, so the dot
     * is refreshed each time the screen comes back.
     */
    private Runnable mRunnableIsShowRed = new Runnable() {
        public void run() {
            HttpTaskReq<B_Shop> req = new HttpTaskReq<B_Shop>();
            B_Shop mShop = new B_Shop();
            req.t = mShop;
            req.Data = mShop.getQueryShopReqData();
            new HttpTask<B_Shop>(new IHttpResponseHandler<B_Shop>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Shop> res) {
                    B_Shop mShops = (B_Shop) res.record;
                    if (mShops != null && mShops.data > 0) {
                        redRadioButton.setShowSmallDot(true);
                    } else {
                        redRadioButton.setShowSmallDot(false);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }
            }).execute(req);
        }
    };

    /**
     * Fetches the list of web entry points and stores each Url in LocalStoreSingleton by
     * NoticeCategory. Categories other than the three checked are ignored, and when two records
     * share a category the later one wins because each store overwrites.
     */
    private Runnable activityToWebRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<BHomeAd> req = new HttpTaskReq<BHomeAd>();
            final BHomeAd bh = new BHomeAd(1);
            req.t = bh;
            req.Data = bh.getReqData();
            new HttpTask<BHomeAd>(new IHttpResponseHandler<BHomeAd>() {

                @Override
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
                        //盛高、滨江的新闻详情地址用服务器域名拼接
                        if (isShengGao() || isBinJiang()) {
                            // The base is the part of ServerUrl before the first property-service,
                            // and split returns the whole string when that text is absent. This
                            // runs after the loop, so on these two builds it replaces any
                            // NEWS_DETAILS URL the server sent.
                            String detailContent = LocalStoreSingleton.ServerUrl.split("property-service")[0] + "O2OH5/dist/index.html#/subPackages/" +
                                    "newsDetail/index";
                            LocalStoreSingleton.getInstance().storeNEWS_DETAILS_URL(detailContent);
                        }

                    } else {
                        LogUtils.i("获取网页链接失败，请联系客服");
                    }
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    LogUtils.i("go into activityMoreDataRunnable onFailture error===" + error);
                }
            }).execute(req);
        }
    };

    /**
     * Dials through AppUtil.callPhone for the custom title bar's service button. The top-bar left
     * button instead goes through confirm(), which builds its own call intent.
     */
    public void call(String number) {
        AppUtil.callPhone(this, number);
    }

    /**
     * The order of steps matters. EventBus registration, config properties and activityLogic are
     * set up before initData at the end, which relies on all three. mMenuList must be complete
     * before the adapter and the RadioButtons are built from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Paired with the unregister in onDestroy; it is what delivers EventBean posts to
        // eventListener.
        EventBus.getDefault().register(this);
        ConfigUtil.LoadProperties(this);
        BriraDorApplication.getInstance().initBugly();
        activityLogic = new MainActivityLogic(this);

        activity = MainActivity.this;
        // Stores the push client id in LocalStoreSingleton, where it can be read later.
        String cid = PushManager.getInstance().getClientid(getApplicationContext());
        LocalStoreSingleton.getInstance().storePushClientID(cid);
        //修改切换title所用到的控件
        rlTopTitle = (RelativeLayout) findViewById(R.id.rl_top_title);
        ivTopCustomerService = (ImageView) findViewById(R.id.iv_top_customer_service);

        ivTopMessage = (ImageView) findViewById(R.id.iv_top_message);
        tvTopMessage = (TextView) findViewById(R.id.tv_top_message);
        tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
        // With a PrecinctID of 0 the user is sent to LocationActivity on HSH packages, or to
        // CitySelectActivity on the others, flagged with fromLogin, and this activity is finished.
        if (LocalStoreSingleton.getInstance().PrecinctID == 0) {
            Intent intent = new Intent();
            if (BriraDorApplication.getInstance().isPackageHSH()) {
                intent.setClass(MainActivity.this, LocationActivity.class);
            } else {
                intent.setClass(MainActivity.this, CitySelectActivity.class);
            }

            intent.putExtra("fromLogin", true);
            startActivity(intent);
            finish();
        }
        initMainBaseView();


        //***注意，每一配置项配置在这个地方
        if (isMDWY() || isYanShi() || isDMC() || isShengGao() || isBinJiang() || BriraDorApplication.getInstance().isPackageZhongAn() || BriraDorApplication.getInstance().isPackageZheShang() || BriraDorApplication.getInstance().isPackageYWO2O()) {
            mMenuList.add(8);
        } else {
            mMenuList.add(1);
        }


        // The middle tabs depend on the build. For isShengGao or isBinJiang this block adds 10, 9
        // and 11, and with the first 8 and the final 5 the list is [8, 10, 9, 11, 5]. That puts
        // the door id 9 at index 2, which the index-2 special case in the button loop and case 2
        // of onCheckedChanged rely on. For isYanShi it gives [8, 10, 11, 5], and for isHSH it
        // gives [1, 6, 4, 5].
        if (isHSH() || isYanShi() || isShengGao() || isBinJiang()) {
            if (isGoWebPage()) {
                mMenuList.add(10);
            } else {
                mMenuList.add(6);
            }
            if (isShengGao() || isBinJiang()) {
                mMenuList.add(9);
            }
            if (isGoWebPage()) {
                mMenuList.add(11);
            } else {
                mMenuList.add(4);
            }
        } else if (isDMC()) {
            mMenuList.add(4);
            mMenuList.add(6);
        } else if (isAKH()) {
            mMenuList.add(7);
        } else if (isLanDun()) {
            mMenuList.add(4);
        } else if (BriraDorApplication.getInstance().isPackageZhongAn() || mApplication.isPackageZheShang()) {
            mMenuList.add(10);
        } else if (isMDWY() || BriraDorApplication.getInstance().isPackageZheShang()) {
        } else {
            // All remaining builds get 4, then 6 only once the current time has reached the
            // cut-off parsed below, then 5. After the cut-off the list is [1, 4, 6, 5]; if parsing
            // fails, only [1, 4, 5] is built.
            mMenuList.add(4);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date c2 = sdf2.parse("2019-12-10 00:00:00");
                Date c3 = new Date();
                if (c2.compareTo(c3) <= 0) { //当 需求上线后再打开这个功能开关
                    mMenuList.add(6);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Every build ends with id 5, so the last tab always uses setTopView's case 5.
        mMenuList.add(5);

        FragmentManager fm = getSupportFragmentManager();
        viewPager = (CustomViewPager) findViewById(R.id.content_frame_pager);
        // The adapter receives the same list, so its page order matches the order of the buttons
        // built below.
        viewPager.setAdapter(new MainActivityOfStateAdapter(fm, mMenuList, this));


        viewPager.setOnPageChangeListener(this);
        // ViewPager keeps up to three pages on each side of the current one attached, so with at
        // most five tabs only the far end page can be dropped.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setScanScroll(false);

        // 为底部导航栏添加菜单项
        mRadioGroup = (RadioGroup) findViewById(R.id.bottombar);
        // Called with 0 before any tab exists. 0 is not a menu id, so it takes the default branch,
        // which shows the precinct name.
        setTopView(0);
        // Builds one RadioButton per menu id, and setId(i) makes the view id equal the index.
        // ChooseTxt and ChooseImg start with a default label and icon that a case may keep; for
        // example, case 1 on an isAKH build changes only the text and keeps the default icon.
        for (int i = 0; i < mMenuList.size(); i++) {
            int height = Utils.dp2px(this, 20);
            int width = Utils.dp2px(this, 22);
            String ChooseTxt = "荟生活";
            int ChooseImg = R.drawable.bottombar_tab_zhongan_xingfuli;
            switch (mMenuList.get(i)) {
                case 1:
                    if (isHSH()) {
                        ChooseImg = R.drawable.bg_hsh_main;
                    } else if (isAKH()) {
                        ChooseTxt = "华商·家";
                    } else if (isDMC()) {
                        ChooseTxt = "趣家";
                        ChooseImg = R.drawable.dmc_rg_home_bg;
                    } else if (isLanDun()) {
                        ChooseTxt = "颐管家";
                        ChooseImg = R.drawable.dmc_rg_home_bg;
                    } else if (isYanShi()) {
                        ChooseTxt = "趣生活";
                        ChooseImg = R.drawable.dmc_rg_home_bg;
                    } else {
                        ChooseTxt = "趣家";
                    }
                    break;
                case 2:
                    ChooseTxt = "分类";
                    ChooseImg = R.drawable.bottombar_tab_zhongan_classify;
                    break;
                case 3:
                    ChooseTxt = "订单";
                    ChooseImg = R.drawable.bottombar_tab_zhongan_shopcar;
                    break;
                case 4:
                case 11:
                    if (isHSH() || isMDWY()) {
                        ChooseTxt = "邻里中心";
                        ChooseImg = R.drawable.bg_hsh_msg;
                    } else if (isLanDun()) {
                        ChooseTxt = "精选";
                        ChooseImg = R.drawable.bottombar_tab_zhongan_linliquan;
                    } else if (isShengGao()) {
                        ChooseTxt = "购物车";
                        ChooseImg = R.drawable.shenggao_rg_core_bg;
                    } else if (isYanShi()) {
                        ChooseTxt = "邻里中心";
                        ChooseImg = R.drawable.dmc_rg_core_bg;
                    } else if (isBinJiang()) {
                        ChooseTxt = "待开发";
                        ChooseImg = R.drawable.icon_daikaifa;
                    } else {
                        ChooseTxt = "社区";
                        ChooseImg = R.drawable.bottombar_tab_zhongan_linliquan;
                    }
                    break;
                case 5:
                    if (isHSH()) {
                        ChooseTxt = "个人中心";
                        ChooseImg = R.drawable.bg_hsh_mine;
                    } else if (isDMC() || isYanShi()) {
                        ChooseTxt = "个人中心";
                        ChooseImg = R.drawable.dmc_rg_mine_bg;
                    } else if (isShengGao()) {
                        ChooseTxt = "我的";
                        ChooseImg = R.drawable.shenggao_rg_mine_bg;
                    } else if (isBinJiang() || BriraDorApplication.getInstance().isPackageZhongAn() || BriraDorApplication.getInstance().isPackageZheShang()) {
                        ChooseTxt = "个人中心";
                        ChooseImg = R.drawable.binfen_persional_icon;
                    } else {
                        ChooseTxt = "我的";
                        ChooseImg = R.drawable.bottombar_tab_zhongan_wodekongjia;
                    }
                    break;
                case 7:
                    ChooseTxt = "在售项目";
                    ChooseImg = R.drawable.bottombar_tab_akh_zsxm;
                    break;

                case 9:
                    ChooseImg = isShengGao() ? R.drawable.icon_open_the_door : R.drawable.binfen_icon_open_the_door_focus;
                    ChooseTxt = "一键开门";
                    break;

                case 6:
                case 10:
                    if (isHSH()) {
                        ChooseTxt = "商城";
                        ChooseImg = R.drawable.bg_hsh_mall;
                    } else if (isDMC() || isYanShi()) {
                        ChooseTxt = "商城";
                        ChooseImg = R.drawable.dmc_rg_shop_bg;
                    } else if (isShengGao()) {
                        ChooseTxt = "商城";
                        ChooseImg = R.drawable.shenggao_rg_shop_bg;
                    } else if (isBinJiang() || BriraDorApplication.getInstance().isPackageZhongAn() || mApplication.isPackageZheShang()) {
                        ChooseTxt = "商城";
                        ChooseImg = R.drawable.binfen_rg_shop_bg;
                    } else {
                        ChooseTxt = "商城";
                        ChooseImg = R.drawable.bottombar_tab_shop;
                    }
                    break;

                case 8:
                    if (isYanShi()) {
                        ChooseTxt = "智慧生活";
                    } else if (isShengGao()) {
                        ChooseTxt = "首页";
                        ChooseImg = R.drawable.shenggao_rg_home_bg;
                    } else if (isBinJiang()) {
                        ChooseTxt = "滨享生活";
                        ChooseImg = R.drawable.binfen_rg_home_bg;
                    } else if (BriraDorApplication.getInstance().isPackageZhongAn()) {
                        ChooseTxt = "众安生活";
                        ChooseImg = R.drawable.binfen_rg_home_bg;
                    } else if (BriraDorApplication.getInstance().isPackageZheShang()) {
                        ChooseTxt = "浙商生活";
                        ChooseImg = R.drawable.binfen_rg_home_bg;
                    } else {
                        ChooseTxt = "趣家";
                    }
                    break;

                default:
                    ChooseTxt = null;
                    ChooseImg = 0;
                    break;
            }
            // On isShengGao or isBinJiang builds index 2 is id 9. It gets a 50 dp icon,
            // full-height params and a negative top margin of 13.5 dp, so it stands above the bar.
            // Width example: on a 1080 px screen with five tabs, each tab gets 1080 / (5 + 1) =
            // 180 px before the weights spread the rest.
            if (i == 2 && ( isShengGao() || isBinJiang())) {
                Drawable img = getResources().getDrawable(ChooseImg);
                img.setBounds(0, 0, DensityUtil.dp2px(this, 50), DensityUtil.dp2px(this, 50));
                RadioButton btn_main = new RadioButton(MainActivity.this);
                //获取每个Button的宽度（屏幕的宽度除以按钮数加一）
                int width2 = Utils.getScreenWidth(MainActivity.this) / (mMenuList.size() + 1);
                //横向布局
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width2, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 1;
                params.gravity = Gravity.CENTER_VERTICAL;
                params.setMargins(0, -DensityUtil.dp2px(this, 13.5f), 0, 0);

                btn_main.setLayoutParams(params);
                //*设置图文居中，并调整文本图片位置
                btn_main.setGravity(Gravity.CENTER_HORIZONTAL); //内容水平居中
                btn_main.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT)); //去除radiobutton自带的图标，不然圈圈还是会显示出来，运用透明色图片进行设置
                btn_main.setCompoundDrawables(null, img, null, null);
                btn_main.setText(ChooseTxt);
                btn_main.setTextSize(10);
                btn_main.setId(i);
                btn_main.setTextColor(getResources().getColorStateList(R.color.bottombar_btn_text_selector));
                mRadioGroup.addView(btn_main);
            } else {
                Drawable img = getResources().getDrawable(ChooseImg);
                img.setBounds(0, 0, width, height);
                RadioButton btn_main;
                // Index 1 on these builds is id 10, and it becomes the MainRadioButton whose dot
                // mRunnableIsShowRed controls. Its empty click listener does not stop the
                // RadioGroup from checking it, so the click still reaches onCheckedChanged.
                if (i == 1 && (isShengGao() || isBinJiang())) {
                    redRadioButton = new MainRadioButton(this);
                    redRadioButton.setShowSmallDot(false);
                    redRadioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    btn_main = redRadioButton;
                } else {
                    btn_main = new RadioButton(MainActivity.this);
                }

                //Button的宽度：屏幕的宽度除以按钮数（盛高、滨江除以按钮数加一）
                int width2 = isShengGao() || isBinJiang() ? (Utils.getScreenWidth(MainActivity.this) / (mMenuList.size() + 1)) : (Utils.getScreenWidth(MainActivity.this) / (mMenuList.size()));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width2, LinearLayout.LayoutParams.WRAP_CONTENT);//横向布局

                params.weight = 1;
                params.gravity = Gravity.CENTER_VERTICAL;
                params.setMargins(0, 2, 0, 0);
                btn_main.setLayoutParams(params);
                btn_main.setGravity(Gravity.CENTER_HORIZONTAL); //内容水平居中
                btn_main.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT)); //去除radiobutton自带的图标，不然圈圈还是会显示出来，运用透明色图片进行设置
                btn_main.setCompoundDrawables(null, img, null, null);
                btn_main.setCompoundDrawablePadding(Utils.dp2px(this, 3));
                btn_main.setBackgroundDrawable(null);
                btn_main.setText(ChooseTxt);
                btn_main.setTextSize(10);
                btn_main.setId(i);
                btn_main.setTextColor(getResources().getColorStateList(R.color.bottombar_btn_text_selector));
                mRadioGroup.addView(btn_main);
            }
        }

        // The listener is attached before check, so checking the first child runs onCheckedChanged
        // with id 0 and shows page 0.
        mRadioGroup.setOnCheckedChangeListener(this);
        mRadioGroup.check(mRadioGroup.getChildAt(0).getId());

        if (isHSH()) {
            ivTitleIcon = (ImageView) findViewById(R.id.iv_title_icon);
            tvTopTitle.setText("荟生活");
            ivTitleIcon.setImageResource(R.drawable.icon_title_hsh);
            ivTitleIcon.setVisibility(View.VISIBLE);
        }

        //给toptitle 客服电话按钮添加事件
        ivTopCustomerService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The number is read at click time, so a config loaded after startup is used. An
                // empty value returns without a dialog.
                final String telephone = LocalStoreSingleton.getInstance().getConfiInfo("8034_ServiceCall");
                if (TextUtils.isEmpty(telephone)) {
                    return;
                } else {
                    setOnDialogListener("您将要拨打:" + telephone, new MainBaseActivity.OnDialogListener() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void confirm() {
                            call(telephone);
                        }
                    });
                }
            }
        });

        initData();
    }

    /**
     * Also called from eventListener, so each step may run more than once. removeCallbacks keeps
     * at most one add-point request pending, while the other requests simply run again.
     */
    private void initData() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableAddPoint);
            mHandler.postDelayed(mRunnableAddPoint, 100);
            mHandler.post(activityToWebRunnable);
            // Refreshes mHouseId, which the door, entrance-list, neighbour-centre and mall URLs
            // embed. Until the reply arrives they use the empty string.
            getHouseIdData();
        }
        if (!LocalStoreSingleton.getInstance().GetLastSignDate().equals("0")) {
            DataUtils.getGapCount(LocalStoreSingleton.getInstance().GetLastSignDate(), "" + Calendar.getInstance().getTime().getTime());
        }
        initVisualization();
        loadGlobalStyles();
        // Left to activityLogic, which loads the bottom components that getUrlByStyleCode later
        // resolves.
        activityLogic.loadComponentForBottom();
    }

    /**
     * Runs only on an isPackageDMC build with a non-zero OwnerID. The native libraries are loaded
     * before getCSCInfo, whose reply configures SipManager.
     */
    public void initVisualization() {
        if (BriraDorApplication.getInstance().isPackageDMC() && LocalStoreSingleton.getInstance().OwnerID != 0) {
            loadLibrary();
            getCSCInfo();
        }
    }

    /**
     * Receives EventBean posts on the main thread; only Type 1 runs initData again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventListener(EventBean mEventBean) {
        LogUtils.d("--->" + mEventBean.toString());
        if (mEventBean.Type == 1) {
            initData();
        }
    }

    /**
     * setOnClickListener replaces any earlier listener, so binding the top-bar listeners on every
     * resume does not stack them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The title and centre-button clicks set IS_IN_XINGFULI_ACTIVITY before opening the
        // precinct picker. When both flags are set on return, the title shows the new precinct
        // name and both flags are cleared, so this happens once per change.
        if (Constants.IS_PRECINCTNAME_CHANGE && Constants.IS_IN_XINGFULI_ACTIVITY) {
            setMainTopBarTitle(LocalStoreSingleton.getInstance().PrecinctName, 0);
            Constants.IS_PRECINCTNAME_CHANGE = false;
            Constants.IS_IN_XINGFULI_ACTIVITY = false;
        } else if (Constants.GO_WHERE != -1) {
            viewPager.setCurrentItem(Constants.GO_WHERE);
            Constants.GO_WHERE = -1;
        }
        // 如果是目前盛高
        if (mHandler != null && isShengGao())
            mHandler.post(mRunnableIsShowRed);
        // The dialog gets this activity as listener, so its confirm goes to confirm() below and
        // dials serviceCall.
        mainTopBarLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                serviceCall = LocalStoreSingleton.getInstance().getConfiInfo("8034_ServiceCall");
                if (serviceCall.length() <= 0)
                    return;
                setOnDialogListener("您将要拨打: " + serviceCall, MainActivity.this);
            }
        });

        mainTopBarCenterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BriraDorApplication.getInstance().isPackageHSH()) {
                    startActivity(new Intent(MainActivity.this, LocationActivity.class));
                    Constants.IS_IN_XINGFULI_ACTIVITY = true;
                } else {
                    startActivity(new Intent(MainActivity.this, CitySelectActivity.class));
                    Constants.IS_IN_XINGFULI_ACTIVITY = true;
                }
            }
        });

        mainTopBarTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (BriraDorApplication.getInstance().isPackageHSH()) {
                    startActivity(new Intent(MainActivity.this, LocationActivity.class));
                    Constants.IS_IN_XINGFULI_ACTIVITY = true;
                } else {
                    startActivity(new Intent(MainActivity.this, CitySelectActivity.class));
                    Constants.IS_IN_XINGFULI_ACTIVITY = true;
                }
            }
        });

        mainTopBarRight1Btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, UserNewsActivity.class));
            }
        });

        mainTopBarRight2Btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ProductSearchActivity.class));
            }
        });


        ivImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });

        ivTopMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MessageActivity.class);
                startActivity(intent);
            }
        });

        // Closes any loading dialog left from the previous screen or request.
        dismissLoadingDialog();
    }


    /**
     * 新版本底部直接打开网页用这个方法新项目在这里修改
     */
    private boolean isGoWebPage() {
        // True for isShengGao, isBinJiang, ZhongAn, ZheShang and isYanShi. In onCreate's first
        // branch it swaps ids 6 and 4 for 10 and 11, and in onCheckedChanged it routes case 2 to a
        // web page.
        return isShengGao() || isBinJiang() || BriraDorApplication.getInstance().isPackageZhongAn() || BriraDorApplication.getInstance().isPackageZheShang() || isYanShi();
    }

    /**
     * checkId is the button index, because the ids were set to i. The custom title bar is hidden
     * first and shown again only for the first tab on HSH builds. Several branches open another
     * screen and then call check(0), which re-enters this method with 0 and shows page 0, so those
     * tabs do not stay selected.
     */
    @Override
    public void onCheckedChanged(RadioGroup mRadioGroup, int checkId) {
        rlTopTitle.setVisibility(View.GONE);
        //最底部 按钮的一些 点击处理事件
        switch (checkId) {
            case 0:
                if (isHSH()) {
                    rlTopTitle.setVisibility(View.VISIBLE);
                    setMainTopBarTitle(LocalStoreSingleton.getInstance().PrecinctName, 0);
                }
                viewPager.setCurrentItem(0, false);
                break;
            case 1:
                //在申高项目里， shop 键点击进行跳转打开
                if (isShengGao() || mApplication.isPackageZheShang()) {
                    jumpPageByButton(mRadioGroup, checkId, COMPONENT_BOTTOM_MALL);
                } else if (BriraDorApplication.getInstance().isPackageZhongAn() || isYanShi()) {
                    jumpPageByButton(mRadioGroup, checkId, "");

                } else if (isBinJiang()) {
                    mallJumpMode(mRadioGroup);

                } else {
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case 2:
                // On isShengGao this is the door tab. Certification status 1, stored by
                // getHouseIdData, opens the door page with mHouseId; any other status asks the
                // user to certify. clearCheck then fires this method again with -1, which matches
                // no case and only hides the title bar.
                if (isShengGao()) {
                    if (LocalStoreSingleton.getInstance().getCertificationStatus() == 1) {
                        activityLogic.toWebPage(mRadioGroup, checkId, COMPONENT_OPEN_DOOR, mHouseId);
                    } else {
                        gotoSelectMyAddressActivity();
                    }
                    mRadioGroup.clearCheck();
                } else if (isBinJiang()) {
                    gotoEntranceList();
                } else if (BriraDorApplication.getInstance().isPackageZhongAn() || BriraDorApplication.getInstance().isPackageZheShang()) {
                    viewPager.setCurrentItem(2, false);
                } else if (isGoWebPage()) {//这里是其他项目，但是也是只要求直接打开网页的情况
                    if (isYanShi()) {
                        gotoNeighborCenterPage();
                        mRadioGroup.check(0);
                    } else {
                        // The tab's own label becomes the web page title.
                        RadioButton radioButton1 = (RadioButton) mRadioGroup.getChildAt(2);
                        CommonWebActivity.Companion.startWeb(MainActivity.this, radioButton1.getText().toString(), "", "801081", false, -1);
                        mRadioGroup.check(0);
                    }
                } else {
                    viewPager.setCurrentItem(2, false);
                }
                break;
            case 3:
                // On isShengGao index 3 is id 11, which opens the cart page. On isBinJiang it
                // shows the coming-soon notice and returns to the first tab.
                if (isShengGao()) {
                    jumpPageByButton(mRadioGroup, checkId, COMPONENT_MALL_CAR);
                } else if (isBinJiang()) {
                    notOpenDialog();
                    mRadioGroup.check(0);
                } else {
                    viewPager.setCurrentItem(3, false);
                }
                break;
            case 4:
                // Only five-tab lists have index 4, and there the page index matches the button
                // index directly.
                viewPager.setCurrentItem(4, false);
                break;
        }
    }


    /**
     * With a style code, the URL comes from activityLogic's styles with the common parameters for
     * mHouseId added. With an empty code no URL is passed, only the fixed page code. The button's
     * label becomes the page title, and check(0) returns the bar to the first tab.
     */
    private void jumpPageByButton(RadioGroup mRadioGroup, int checkId, String componentAlias) {
        RadioButton radioButton = (RadioButton) mRadioGroup.getChildAt(checkId);
        if (!TextUtils.isEmpty(componentAlias)) {
            String url = activityLogic.getUrlByStyleCode(componentAlias);
            String jumpUrl = new WebViewParam.UrlParamBuilder(url).commonUrl(mHouseId);
            CommonWebActivity.Companion.startWeb(MainActivity.this, radioButton.getText().toString(), jumpUrl, "", isShengGao(), -1);

        } else {
            CommonWebActivity.Companion.startWeb(MainActivity.this, radioButton.getText().toString(), "", "801074", isShengGao(), -1);
        }
        mRadioGroup.check(0);
    }

    /**
     * Shows the coming-soon notice; both dialog callbacks do nothing.
     */
    private void notOpenDialog() {
        setOnConfirmDialogListener("功能待开发，敬请期待", new MainBaseActivity.OnDialogListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {

            }
        });
    }

    /**
     * Builds the entrance-list URL from the server base (the part of ServerUrl before
     * property-service) plus houseId, NWExId, precinctID and userId, then opens it in
     * CommonWebView with a fixed title. An empty mHouseId still adds houseId= with no value.
     */
    private void gotoEntranceList() {

        StringBuffer buffer = new StringBuffer();
        String url = buffer.append(LocalStoreSingleton.ServerUrl.split("property-service")[0])
                .append("O2OH5/dist/index.html#/pages/entranceList/index?")
                .append("houseId=").append(mHouseId)
                .append("&").append("NWExId=").append(LocalStoreSingleton.getInstance().getExtID())
                .append("&precinctID=").append(LocalStoreSingleton.getInstance().PrecinctID)
                .append("&userId=").append(LocalStoreSingleton.getInstance().getOwnerID()).toString();

        Intent intent = new Intent(MainActivity.this, CommonWebView.class);
        intent.putExtra("CommonWebView_Title", "一键开门");
        intent.putExtra("More", false);
        intent.putExtra("CommonWebView_IsNeedURLTitle", false);
        intent.putExtra("CommonWebView_Url", url);
        startActivity(intent);

    }

    /**
     * Uses the same URL scheme and extras as gotoEntranceList; only the path and the title differ.
     */
    private void gotoNeighborCenterPage() {
        String url = new StringBuffer()
                .append(LocalStoreSingleton.ServerUrl.split("property-service")[0])
                .append("O2OH5/dist/index.html#/pages/neighborCenter/index?")
                .append("houseId=").append(mHouseId)
                .append("&").append("NWExId=").append(LocalStoreSingleton.getInstance().getExtID())
                .append("&precinctID=").append(LocalStoreSingleton.getInstance().PrecinctID)
                .append("&userId=").append(LocalStoreSingleton.getInstance().getOwnerID()).toString();
        Intent intent = new Intent(MainActivity.this, CommonWebView.class);
        intent.putExtra("CommonWebView_Title", "邻里中心");
        intent.putExtra("More", false);
        intent.putExtra("CommonWebView_IsNeedURLTitle", false);
        intent.putExtra("CommonWebView_Url", url);
        startActivity(intent);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        LogUtils.d("onPageScrolled--->");
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        LogUtils.d("onPageScrollStateChanged--->");
    }

    /**
     * Keeps the bar in step when the page is changed from code, as GO_WHERE does in onResume. It
     * checks the button at the same index, which re-enters onCheckedChanged with that index, and
     * it sets the top bar from the menu id rather than the position.
     */
    @Override
    public void onPageSelected(int paramInt) {
        int menuId = mMenuList.get(paramInt);
        setTopView(menuId);
        mRadioGroup.check(mRadioGroup.getChildAt(paramInt).getId());
        radioGroupPos = paramInt;
        // On these builds the page holding id 6 hides the bottom bar, and every other page shows
        // it again. For example, the isDMC list [8, 4, 6, 5] hides the bar on page 2.
        if ((isDMC() || isLanDun() || isShengGao() || isBinJiang()) && menuId == 6) {
            mRadioGroup.setVisibility(View.GONE);
        } else {
            mRadioGroup.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Takes a menu id, not a page index. Ids 2 to 6 take a navigation title from ConfigUtil
     * properties and a style number of 1 to 4 for every top-bar part, with 5 and 6 sharing style
     * 4. Every other id, including 0, 1 and 8, falls to default.
     */
    public void setTopView(int menuId) {
        switch (menuId) {
            case 2:
                setMainTopBarTitle(ConfigUtil.getProperties("DEFALUT_MAIN_NAVIGATION_2"), 1);
                setMainTopBarLeftBtn(1);
                setMainTopBarCenterBtn(1);
                setMainTopBarRightBtnLay(1);
                break;
            case 3:
                setMainTopBarTitle(ConfigUtil.getProperties("DEFALUT_MAIN_NAVIGATION_3"), 2);
                setMainTopBarLeftBtn(2);
                setMainTopBarCenterBtn(2);
                setMainTopBarRightBtnLay(2);
                break;
            case 4:
                setMainTopBarTitle(ConfigUtil.getProperties("DEFALUT_MAIN_NAVIGATION_4"), 3);
                setMainTopBarLeftBtn(3);
                setMainTopBarCenterBtn(3);
                setMainTopBarRightBtnLay(3);
                break;
            case 5:
            case 6:
                setMainTopBarTitle(ConfigUtil.getProperties("DEFALUT_MAIN_NAVIGATION_5"), 4);
                setMainTopBarLeftBtn(4);
                setMainTopBarCenterBtn(4);
                setMainTopBarRightBtnLay(4);
                break;

            default:
                // Builds outside the listed ones show the precinct name in style 0. For the listed
                // ones, ids other than 0 and 1 hide ivImg and use style 1; id 8, the first tab of
                // isShengGao, is such a case.
                if (!isAKH() && !isDMC() && !isShengGao() && !isBinJiang() && !BriraDorApplication.getInstance().isPackageZheShang()) {
                    setMainTopBarTitle(LocalStoreSingleton.getInstance().PrecinctName, 0);
                } else if (menuId != 0 && menuId != 1) {
                    ivImg.setVisibility(View.GONE);
                    setMainTopBarTitle(LocalStoreSingleton.getInstance().PrecinctName, 1);
                } else {
                    ivImg.setVisibility(View.VISIBLE);
                    setMainTopBarTitle(LocalStoreSingleton.getInstance().PrecinctName, 0);
                }
                setMainTopBarLeftBtn(0);
                setMainTopBarCenterBtn(0);
                setMainTopBarRightBtnLay(0);
                break;
        }
    }

    /**
     * Back sends the whole task to the background instead of finishing, so this activity and its
     * pages stay alive. The menu key is consumed and does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reached from the top-bar left-button dialog. ACTION_CALL places the call directly instead of
     * opening the dialer, which Android allows only with the CALL_PHONE permission.
     */
    @Override
    public void confirm() {
        Intent myIntentDial = new Intent();
        myIntentDial.setAction("android.intent.action.CALL");
        myIntentDial.setData(Uri.parse("tel:" + serviceCall));
        startActivity(myIntentDial);
    }

    /**
     * Redirects an invalid session to LoginActivity and finishes this screen. The static
     * goOperInvalidReq flag stays set afterwards for other code to read.
     */
    public void operInvalidReq() {
        toastShow("登录状态失效，请重新登录", Toast.LENGTH_SHORT);
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
        BriraDorApplication.goOperInvalidReq = true;
    }

    /**
     * Cancelling the call dialog does nothing.
     */
    @Override
    public void cancel() {

    }

    /**
     * Forwards the results to PermissionHelper, so requests made through it receive their
     * callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Empty until getHouseIdData finds a matching default house.
     */
    private String mHouseId = "";

    /**
     * Takes the first record in the current precinct that has Status "1" and IsDefault 1: it sets
     * mHouseId, the stored HouseID and certification status 1, then stops. Each non-matching
     * record before it resets mHouseId to empty and the status to 0, so when nothing matches the
     * result is empty and 0. Example: [other precinct, current precinct default with status "1"]
     * ends with the second record's HouseID and status 1.
     */
    private void getHouseIdData() {
        HttpTaskReq<BHouseId> req = new HttpTaskReq<BHouseId>();
        BHouseId mBHouseId = new BHouseId();
        req.t = mBHouseId;
        req.Data = mBHouseId.getReqData();
        new HttpTask<BHouseId>(new IHttpResponseHandler<BHouseId>() {
            @Override
            public void onSuccess(HttpTaskRes<BHouseId> res) {
                //用户房产信息
                dismissLoadingDialog();
                if (res.records != null && res.records.size() > 0) {
                    int nowPrecinctID = LocalStoreSingleton.getInstance().PrecinctID;
                    for (BHouseId bean : res.records) {
                        if (nowPrecinctID == bean.PrecinctID && bean.Status.equals("1") && bean.IsDefault == 1) {
                            mHouseId = bean.HouseID;
                            // HouseID must be a decimal number here, or Long.parseLong throws
                            // NumberFormatException.
                            LocalStoreSingleton.getInstance().HouseID = Long.parseLong(mHouseId);
                            LocalStoreSingleton.getInstance().storeCertificationStatus(Integer.parseInt(bean.Status));
                            break;
                        } else {
                            mHouseId = "";
                            LocalStoreSingleton.getInstance().storeCertificationStatus(Integer.parseInt("0"));
                        }
                    }
                } else {
                    mHouseId = "";
                    LocalStoreSingleton.getInstance().storeCertificationStatus(Integer.parseInt("0"));
                }
            }

            // On failure mHouseId and the stored status keep their earlier values.
            @Override
            public void onFailure(Error error) {
                LogUtils.d("获取HouseId--->" + error.getMessage());
            }
        }).execute(req);
    }

    /**
     * After the user confirms, opens the identity-verification page built from the server base
     * with ownerId, NWExID, UserID (both ids from getOwnerID) and app=1.
     */
    private void gotoSelectMyAddressActivity() {
        setOnDialogListener(getResources().getString(R.string.house_property_message),
                "确定", "取消", new MainBaseActivity.OnDialogListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void confirm() {
                        StringBuffer buffer = new StringBuffer();
                        String url = buffer.append(LocalStoreSingleton.ServerUrl.split("property-service")[0])
                                .append("O2OH5/dist/index.html#/subPackages/selectCity/index")
                                .append("?ownerId=").append(LocalStoreSingleton.getInstance().getOwnerID())
                                .append("&NWExID=").append(LocalStoreSingleton.getInstance().getExtID())
                                .append("&UserID=").append(LocalStoreSingleton.getInstance().getOwnerID())
                                .append("&app=1").toString();
                        Intent intent = new Intent(MainActivity.this, CommonWebView.class);
                        intent.putExtra("CommonWebView_Title", "身份认证");
                        intent.putExtra("CommonWebView_Url", url);
                        startActivity(intent);
                    }
                });
    }


    /**
     * Unregisters the EventBus subscriber that onCreate registered.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Loads the named native libraries into the process; System.loadLibrary throws
     * UnsatisfiedLinkError for a library that cannot be found.
     */
    private void loadLibrary() {
        System.loadLibrary("LoginComponent");
        System.loadLibrary("RtspStream");
        System.loadLibrary("CommonSDK");
        System.loadLibrary("CommunityCloudStream");
        System.loadLibrary("RtpOUdpStream");
        System.loadLibrary("LoginComponent");
    }

    /**
     * Requests the server connection details. Only a non-null record reaches initCSCInfo, so after
     * a failure or an empty reply SipManager stays unconfigured.
     */
    private void getCSCInfo() {
        HttpTaskReq<CSCInfo> req = new HttpTaskReq<CSCInfo>();
        CSCInfo cscInfo = new CSCInfo();
        req.t = cscInfo;
        req.Data = cscInfo.getCSCInfoData();
        new HttpTask<CSCInfo>(new IHttpResponseHandler<CSCInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<CSCInfo> res) {
                CSCInfo mCSCInfo = res.record;
                if (mCSCInfo != null) {
                    initCSCInfo(mCSCInfo);
                }
            }

            @Override
            public void onFailure(Error error) {
                LogUtils.d("获取888803失败--->" + error.getMessage());
            }
        }).execute(req);
    }

    /**
     * Configures the shared SipManager with one server entry built from the reply: external IP and
     * port, this device's IP, the stored user account as call number, an empty password, heartbeat
     * 30 and access source 1. It then sets the bus data provider and registers this activity for
     * record, signal and status callbacks. Last, it merges the token, the host and empty
     * placeholder fields into the extension map.
     */
    private void initCSCInfo(CSCInfo cscInfo) {
        LogUtils.d("大华可视化---->" + cscInfo.toString());
        List<SipServerInfo> sipServerInfos = new ArrayList<>();
        //用接口返回的sipServer相关数据初始化sip客户端
        SipServerInfo sipServerInfo = new SipServerInfo();
        sipServerInfo.setSipIP(cscInfo.extIp);
        // extPort must be a decimal string, or parseInt throws NumberFormatException.
        sipServerInfo.setSipPort(Integer.parseInt(cscInfo.extPort));
        sipServerInfo.setLocalIP(IPUtil.getIPAddress(this));
        sipServerInfo.setCallNumber(LocalStoreSingleton.getInstance().getUserAccount());
        sipServerInfo.setPassword("");
        sipServerInfo.setHeartBeatDuration(30);
        sipServerInfo.setAccesssSource(1);
        sipServerInfos.add(sipServerInfo);

        SipManagerConfig sipManagerConfig = new SipManagerConfig.Build()
                .setApplicationContext(getApplicationContext())
                .setSipServerInfos(sipServerInfos)
                .build();
        SipManager.getInstance().setConfig(sipManagerConfig);
        SipManager.getInstance().setBusDataProvider(new BusDataProviderHelper());
        SipManager.getInstance().setOperRecordListener(this);
        SipManager.getInstance().registerSipSignalListener(this);
        SipManager.getInstance().registerScsStatusListener(this);
        // Reusing the returned map keeps any entries it already has; only the six keys below are
        // overwritten, and a new map is created when none exists.
        Map<String, Object> map = SipManager.getInstance().getBusExtendData();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("token", cscInfo.token);
        map.put("lcToken", "");
        map.put("userId", "1");
        map.put("host", COMMUNITY_CLOUD_HOST);
        map.put("communityCode", "");
        map.put("communityName", "");
        SipManager.getInstance().setBusExtendData(map);
    }

    /**
     * This and the SIP callbacks below only log their payload, mostly as JSON; no screen reacts to
     * them.
     */
    @Override
    public void onNewCommunicateRecord(CommunicateRecordBean communicateRecordBean) {
        Log.e("MainActivity", "onNewCommunicateRecord = " + new Gson().toJson(communicateRecordBean));
    }

    @Override
    public void onOpenDoorRecord(boolean b) {
        Log.e("MainActivity", "onOpenDoorRecord isSuccess = " + b);
    }

    @Override
    public void onVtCallInvite(final VtCallNotifyInfo vtCallNotifyInfo) {
        Log.e("MainActivity", "onVtCallInvite info = " + new Gson().toJson(vtCallNotifyInfo));
    }

    @Override
    public void onVtCallCancel(CancelVtCallInfo cancelVtCallInfo) {
        Log.e("MainActivity", "onVtCallCancel info = " + new Gson().toJson(cancelVtCallInfo));
    }

    @Override
    public void onVtCallBye(ByteVtCallInfo byteVtCallInfo) {
        Log.e("MainActivity", "onVtCallBye info = " + new Gson().toJson(byteVtCallInfo));
    }

    @Override
    public void onReceiveInviteNotify(final AnswerNotifyInfo answerNotifyInfo) {
        Log.e("MainActivity", "onReceiveInviteNotify info = " + new Gson().toJson(answerNotifyInfo));
    }

    @Override
    public void onRingNotify(RingNotifyInfo ringNotifyInfo) {
        Log.e("MainActivity", "onRingNotify info = " + new Gson().toJson(ringNotifyInfo));
    }

    @Override
    public void onBusyNotify() {
        Log.e("MainActivity", "onBusyNotify");
    }

    @Override
    public void onScsOffLine() {
        Log.e("MainActivity", "onScsOffLine");
    }

    @Override
    public void onScsOnLine() {
        Log.e("MainActivity", "onScsOnLine");
    }

    /**
     * Replaces the contents of cusModuleStyleChildBeanList with the child styles, so each initData
     * call refreshes the entries. mallJumpMode reads this list. Before the request finishes, the
     * list may be empty and mallJumpMode then does nothing.
     */
    private void loadGlobalStyles() {
        HttpTaskReq<CusModuleStyleBean> req = new HttpTaskReq<CusModuleStyleBean>();
        CusModuleStyleBean csmsb = new CusModuleStyleBean();
        req.t = csmsb;
        req.Data = csmsb.getGlobalStyles("" + LocalStoreSingleton.getInstance().PrecinctID);
        new HttpTask<CusModuleStyleBean>(new IHttpResponseHandler<CusModuleStyleBean>() {
            @Override
            public void onSuccess(HttpTaskRes<CusModuleStyleBean> res) {
                cusModuleStyleChildBeanList.clear();
                for (CusModuleStyleBean mcsmsb : res.records) {
                    cusModuleStyleChildBeanList.addAll(mcsmsb.childStyleList);
                }
            }

            @Override
            public void onFailure(Error error) {
                LogUtils.d("获取全局样式--->" + error.getMessage());
            }
        }).execute(req);
    }

    private void mallJumpMode(RadioGroup mRadioGroup) {
        // Walks the style list in order. A mall entry with neither companyAppId nor
        // originalAppletId stops the loop with a toast; other entries without them are skipped.
        for (int j = 0; j < cusModuleStyleChildBeanList.size(); j++) {
            CusModuleStyleChildBean cusModuleStyleChildBean = cusModuleStyleChildBeanList.get(j);
            if (cusModuleStyleChildBean.companyAppId != null || cusModuleStyleChildBean.originalAppletId != null) {
                if (COMPONENT_BOTTOM_MALL.equals(cusModuleStyleChildBean.styleCode)) {
                    // transferType 1 opens the mini program, passing transferUrl only when it is
                    // non-empty, and returns the bar to the first tab. Type 3 opens the mall web
                    // page through jumpPageByButton at index 1, and other types do nothing. break
                    // leaves only the switch, so later BOTTOM_MALL entries are handled as well.
                    switch (cusModuleStyleChildBean.transferType) {
                        case 1:
                            if (cusModuleStyleChildBean.transferUrl == null || cusModuleStyleChildBean.transferUrl.isEmpty())
                                Owner.goWxMiniApp(this, cusModuleStyleChildBean.companyAppId, cusModuleStyleChildBean.originalAppletId, null);
                            else
                                Owner.goWxMiniApp(this, cusModuleStyleChildBean.companyAppId, cusModuleStyleChildBean.originalAppletId, cusModuleStyleChildBean.transferUrl);
                            mRadioGroup.check(0);
                            break;

                        case 3:
                            jumpPageByButton(mRadioGroup, 1, "");
                            break;
                    }
                }
            } else if (COMPONENT_BOTTOM_MALL.equals(cusModuleStyleChildBean.styleCode)) {
                toastShow("小程序参数配置有问题,请联系供应商", Toast.LENGTH_SHORT);
                return;
            }
        }
    }

    /**
     * Each build check asks BriraDorApplication with this activity as context; onCreate also calls
     * some no-argument package checks on the application directly.
     */
    public boolean isHSH() {
        return BriraDorApplication.getInstance().isPackageHSH(this);
    }

    /**
     * isYanShi reports the isPackageBriraDor build.
     */
    public boolean isYanShi() {
        return BriraDorApplication.getInstance().isPackageBriraDor(this);
    }

    public boolean isMDWY() {
        return BriraDorApplication.getInstance().isPackageMDWY(this);
    }

    public boolean isAKH() {
        return BriraDorApplication.getInstance().isPackageAKH(this);
    }

    public boolean isDMC() {
        return BriraDorApplication.getInstance().isPackageDMC(this);
    }

    public boolean isLanDun() {
        return BriraDorApplication.getInstance().isPackageLanDun(this);
    }

    public boolean isShengGao() {
        return BriraDorApplication.getInstance().isPackageShengGao(this);
    }

    public boolean isBinJiang() {
        return BriraDorApplication.getInstance().isPackageBinJiang(this);
    }
}
