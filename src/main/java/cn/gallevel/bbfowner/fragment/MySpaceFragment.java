/*
 * Builds the personal-space tab: a header with avatar, nickname, account and precinct name, plus
 * up to three menu grids whose entries depend on boolean flags from BaseFragment. onCreateView
 * fills the three MenuBean lists, binds them to grids and wires click handlers, while onResume and
 * pull-to-refresh re-fetch account info and an activity-status value later used in the prize-page
 * URL. The car and entrance-guard entries share mCurrentDo, mHouseId, mPrecinctUUID and
 * mHousePrecinctID: a tap sets mCurrentDo, a house lookup fills the IDs if needed, then executeUrl
 * opens a web page. Avatar changes go pick or capture, crop, save, then upload.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.MineHouseActivity;
import cn.gallevel.bbfowner.activity.activity.AboutUsActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.property.PropertyNewListActivity;
import cn.gallevel.bbfowner.activity.userinfo.HelpAndFeedbackActivity;
import cn.gallevel.bbfowner.activity.userinfo.PersonalInfoActivity;
import cn.gallevel.bbfowner.activity.userinfo.SelectMyAddressActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.ActivityStatusBean;
import cn.gallevel.bbfowner.data.bean.BAccountInfo;
import cn.gallevel.bbfowner.data.bean.BAccountInfoUploadHeadPic;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.MenuBean;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.ImageUtil;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.CustomImageView;

import com.alipay.sdk.pay.demo.PropertyPayNewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as its own pull-to-refresh listener in onCreateView, so pulls on the scroll view
 * arrive in onRefresh below.
 */
public class MySpaceFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    /**
     * Log tag for most Log.d calls here; the upload-host log line uses its own tag instead.
     */
    private final String TAG = "MySpaceFragment";

    private CustomImageView user_image;
    private TextView user_nickname;
    private TextView user_phone;
    private TextView xiaoquAddress;
    private RelativeLayout login_layout;

    private RelativeLayout rlPersonalCenter;//会员中心
    private RelativeLayout rlVersionUpdate;//版本信息
    /**
     * Each grid shows the list of the same number below it.
     */
    private GridView gvMenu1, gvMenu2, gvMenu3;
    /**
     * The lists are created once and refilled in place by initGridViewData1-3 with clear() then
     * add(), so they stay the same instances the adapters built in initGridView hold.
     */
    private List<MenuBean> mListMenu1 = new ArrayList<>(), mListMenu2 = new ArrayList<>(), mListMenu3 = new ArrayList<>();

    /**
     * Values for mCurrentDo that pick which page executeUrl builds; any other value, including the
     * initial -1, makes executeUrl return without opening anything.
     */
    private static final int DO_MY_CAR = 0;
    private static final int DO_MY_ENTRANCE_GUARD = 1;
    /**
     * House ID and precinct UUID found by houseIdRunnable; the grid handler compares
     * mHousePrecinctID with the current store precinct, so switching precinct forces a fresh
     * lookup.
     */
    private String mHouseId, mPrecinctUUID;
    private int mHousePrecinctID;
    /**
     * Handler tied to the looper of the thread that constructs the fragment; it is used only to
     * post houseIdRunnable with a delay.
     */
    private final Handler mHandler = new Handler();
    /**
     * Starts at -1 and is never reset, so after any car or entrance-guard tap it names the last
     * such tap.
     */
    private int mCurrentDo = -1;
    /**
     * Replaced by a new buffer at the start of every executeUrl call, so one page's query string
     * never carries into the next.
     */
    private StringBuffer mUrl = new StringBuffer();
    /**
     * Requests the owner's houses and keeps the first record whose PrecinctID equals the store's
     * current PrecinctID. Example: current precinct 7 with records for precincts 3 and 7 picks the
     * second record; with no match mHouseId stays empty and a failure toast appears instead of a
     * page.
     */
    private Runnable houseIdRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<BHouseId> req = new HttpTaskReq<>();
            BHouseId bHouseId = new BHouseId();
            req.t = bHouseId;
            req.Data = bHouseId.getReqData();
            new HttpTask<>(new IHttpResponseHandler<BHouseId>() {

                @Override
                public void onSuccess(HttpTaskRes<BHouseId> res) {
                    dismissLoadingDialog();
                    // Cleared before matching so an ID from an earlier precinct can't reach
                    // executeUrl when no record matches.
                    mHouseId = "";
                    if (res.records.size() > 0) {
                        int tmpid = LocalStoreSingleton.getInstance().PrecinctID;
                        for (BHouseId b : res.records) {
                            if (tmpid == b.PrecinctID) {
                                mHouseId = b.HouseID;
                                mPrecinctUUID = b.PrecinctUUID;
                                // Stored so later taps in the same precinct skip this lookup and
                                // go straight to executeUrl.
                                mHousePrecinctID = tmpid;
                                break;
                            }

                        }
                        if (TextUtils.isEmpty(mHouseId)) {
                            Toast.makeText(getContext(), "获取房屋信息失败", Toast.LENGTH_SHORT).show();
                        } else {
                            // Opens the page selected by mCurrentDo, which the tap handler set
                            // before posting this runnable.
                            executeUrl();
                        }
                    } else {
                        Toast.makeText(getContext(), "获取房屋信息失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Error err) {
                    // Closes the loading dialog the tap handler opened before posting this
                    // runnable.
                    dismissLoadingDialog();
                    toastShow(err.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + err);
                }
            }).execute(req);
        }
    };

    /**
     * Fills the first grid with account entries. The flag checks run in order and the first true
     * one wins; with no flag set the list stays empty and initGridView hides the grid. The labels
     * double as switch keys in the click handler, so renaming one here needs the matching case
     * renamed too.
     */
    private void initGridViewData1() {
        mListMenu1.clear();
        if (isDMC || isBinJiang || isXSC) {
            mListMenu1.add(new MenuBean("我的房屋", R.drawable.userinfo_wdfw));
            mListMenu1.add(new MenuBean("我的车辆", R.drawable.userinfo_wdcl));
            mListMenu1.add(new MenuBean("我的门禁", R.drawable.userinfo_wdmj));
            mListMenu1.add(new MenuBean("我的账单", R.drawable.userinfo_wdzd));
            mListMenu1.add(new MenuBean("个人设置", R.drawable.userinfo_grsz));
        } else if (isMD) {
            mListMenu1.add(new MenuBean("我的房屋", R.drawable.userinfo_wdfw));
            mListMenu1.add(new MenuBean("我的车辆", R.drawable.userinfo_wdcl));
            mListMenu1.add(new MenuBean("个人设置", R.drawable.userinfo_grsz));
        } else if (isAKH) {
            mListMenu1.add(new MenuBean("我的房屋", R.drawable.userinfo_wdfw));
            mListMenu1.add(new MenuBean("个人设置", R.drawable.userinfo_grsz));
        } else if (isLanDun) {
            mListMenu1.add(new MenuBean("我的房屋", R.drawable.userinfo_wdfw));
            mListMenu1.add(new MenuBean("个人设置", R.drawable.userinfo_grsz));
        } else if (isShengGao) {
            mListMenu1.add(new MenuBean("我的房屋", R.drawable.shenggao_userinfo_wdfw));
            mListMenu1.add(new MenuBean("我的车辆", R.drawable.shenggao_userinfo_wdcl));
            mListMenu1.add(new MenuBean("我的门禁", R.drawable.shenggao_userinfo_wdmj));
            mListMenu1.add(new MenuBean("我的账单", R.drawable.shenggao_userinfo_wdzd));
            mListMenu1.add(new MenuBean("个人设置", R.drawable.shenggao_userinfo_grsz));
        }
    }

    /**
     * Fills the second grid with repair-order shortcuts, using the same first-match flag order and
     * the same label-as-switch-key coupling as the first grid.
     */
    private void initGridViewData2() {
        mListMenu2.clear();
        if (isDMC || isXSC || isBinJiang) {
            mListMenu2.add(new MenuBean("待接单", R.drawable.userinfo_djd));
            mListMenu2.add(new MenuBean("处理中", R.drawable.userinfo_clz));
            mListMenu2.add(new MenuBean("待付款", R.drawable.userinfo_dfk));
            mListMenu2.add(new MenuBean("待评价", R.drawable.userinfo_wdpj));
            mListMenu2.add(new MenuBean("报事工单", R.drawable.userinfo_bsgd));
        } else if (isMD) {
            mListMenu2.add(new MenuBean("待接单", R.drawable.userinfo_djd));
            mListMenu2.add(new MenuBean("处理中", R.drawable.userinfo_clz));
            mListMenu2.add(new MenuBean("待评价", R.drawable.userinfo_wdpj));
            mListMenu2.add(new MenuBean("报事工单", R.drawable.userinfo_bsgd));
        } else if (isAKH) {
            mListMenu2.add(new MenuBean("报事工单", R.drawable.userinfo_bsgd));
        } else if (isLanDun) {
            mListMenu2.add(new MenuBean("待接单", R.drawable.userinfo_djd));
            mListMenu2.add(new MenuBean("处理中", R.drawable.userinfo_clz));
            mListMenu2.add(new MenuBean("待评价", R.drawable.userinfo_wdpj));
            mListMenu2.add(new MenuBean("报事工单", R.drawable.userinfo_bsgd));
        } else if (isShengGao) {
            mListMenu2.add(new MenuBean("待接单", R.drawable.shenggao_userinfo_djd));
            mListMenu2.add(new MenuBean("处理中", R.drawable.shenggao_userinfo_clz));
            mListMenu2.add(new MenuBean("待付款", R.drawable.shenggao_userinfo_dfk));
            mListMenu2.add(new MenuBean("待评价", R.drawable.shenggao_userinfo_wdpj));
            mListMenu2.add(new MenuBean("报事工单", R.drawable.shenggao_userinfo_bsgd));
        }
    }

    /**
     * Fills the third grid; only two flag groups add entries, so for every other flag this list
     * stays empty and the grid is hidden.
     */
    private void initGridViewData3() {
        mListMenu3.clear();
        if (isDMC || isXSC || isBinJiang) {
            mListMenu3.add(new MenuBean("我的发布", R.drawable.userinfo_wdfb));
            mListMenu3.add(new MenuBean("我的回复", R.drawable.userinfo_wdhf));
            mListMenu3.add(new MenuBean("我的活动", R.drawable.userinfo_wdhd));
            mListMenu3.add(new MenuBean("我的奖品", R.drawable.ic_mygift));
        } else if (isShengGao) {
            mListMenu3.add(new MenuBean("我的积分", R.drawable.shenggao_userinfo_wdjf));
            mListMenu3.add(new MenuBean("我的活动", R.drawable.shenggao_userinfo_wdhd));
            mListMenu3.add(new MenuBean("我的奖品", R.drawable.shenggao_ic_mygift));
        }
    }

    /**
     * Order matters: initView must look up the grids and text views before initGridView and
     * flashView use them, the lists must be filled before initGridView checks them for emptiness,
     * and onClick needs login_layout, user_image and rlVersionUpdate, which initView assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View user_info = inflater.inflate(R.layout.user_info, container, false);
        // Kept in a field so onRefresh can end the refresh animation on this same view.
        scrollViewPull = (PullToRefreshScrollView) user_info.findViewById(R.id.jujia_scroll_lay);
        scrollViewPull.setOnRefreshListener(this);
        initView(user_info);
        initGridViewData1();
        initGridViewData2();
        initGridViewData3();
        initGridView();
        // Paints the header from the cached account record before any network reply; getData
        // repaints it when its reply arrives.
        flashView(LocalStoreSingleton.bAccountInfo);
        onClick(user_info);

        initTest(user_info);
        return user_info;
    }

    /**
     * Looks up views and sets row visibility by flag: the change-precinct row is hidden for four
     * flags, the member-center row shows only for isAKH, and the version row shows for five flags.
     */
    private void initView(View view) {
        user_nickname = (TextView) view.findViewById(R.id.user_nickname);
        user_phone = (TextView) view.findViewById(R.id.user_phone);
        xiaoquAddress = (TextView) view.findViewById(R.id.xiaoquAddress);
        // Also set in onResume, so a precinct chosen on another screen shows when the user
        // returns.
        xiaoquAddress.setText(LocalStoreSingleton.getInstance().PrecinctName);
        user_image = (CustomImageView) view.findViewById(R.id.user_image);
        login_layout = (RelativeLayout) view.findViewById(R.id.login_layout);

        rlPersonalCenter = (RelativeLayout) view.findViewById(R.id.rl_personal_center);
        rlVersionUpdate = (RelativeLayout) view.findViewById(R.id.rl_version_update);
        RelativeLayout rlChangeXiaoqu = (RelativeLayout) view.findViewById(R.id.user_change_xiaoqu);
        if (isDMC || isShengGao || isBinJiang || isXSC) {
            rlChangeXiaoqu.setVisibility(View.GONE);
        }

        gvMenu1 = (GridView) view.findViewById(R.id.gv_menus_1);
        gvMenu2 = (GridView) view.findViewById(R.id.gv_menus_2);
        gvMenu3 = (GridView) view.findViewById(R.id.gv_menus_3);

        if (isAKH) {
            rlPersonalCenter.setVisibility(View.VISIBLE);
        } else {
            rlPersonalCenter.setVisibility(View.GONE);
        }
        if (isDMC || isShengGao || isBinJiang || isLanDun || isXSC) {
            rlVersionUpdate.setVisibility(View.VISIBLE);
        } else {
            rlVersionUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Binds each list to its grid with an icon-and-label cell and a click handler that dispatches
     * on the label text rather than the position, then shows or hides each grid by whether its
     * list has entries.
     */
    private void initGridView() {
        gvMenu1.setAdapter(new SimpleListAdapter<MenuBean>(getContext(), mListMenu1, R.layout.adapter_menu) {
            @Override
            public void convert(ViewHolder viewHolder, MenuBean menuBean, int position) {
                viewHolder.setImageRes(R.id.iv_menu, menuBean.menuIcon);
                viewHolder.setText(R.id.tv_menu, menuBean.menuName);
            }
        });
        gvMenu1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken from the backing list, which is in the same order the adapter displays.
                MenuBean menuBean = mListMenu1.get(position);
                Intent intent = new Intent();

                // A label with no matching case does nothing when tapped.
                switch (menuBean.menuName) {
                    case "我的房屋":
                        intent.setClass(getContext(), MineHouseActivity.class);
                        startActivity(intent);
                        break;
                    case "我的车辆":
                        mCurrentDo = DO_MY_CAR;
                        // A lookup is needed when no house is known yet or when the known house
                        // was found for a different precinct than the current one.
                        if (TextUtils.isEmpty(mHouseId) || mHousePrecinctID != LocalStoreSingleton.getInstance().PrecinctID) {
                            showLoadingDialog();
                            // The lookup is posted with a 500 ms delay; once mHouseId is known for
                            // the current precinct, later taps skip the network and open the page directly.
                            mHandler.postDelayed(houseIdRunnable, 500);
                        } else {
                            executeUrl();
                        }
                        break;
                    case "我的门禁":
                        // isHSH returns here before mCurrentDo is changed, so an earlier car
                        // selection stays in place.
                        if (isHSH) {
                            Toast.makeText(getContext(), "还未开放敬请期待!", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        mCurrentDo = DO_MY_ENTRANCE_GUARD;
                        if (TextUtils.isEmpty(mHouseId) || mHousePrecinctID != LocalStoreSingleton.getInstance().PrecinctID) {
                            showLoadingDialog();
                            mHandler.postDelayed(houseIdRunnable, 500);
                        } else {
                            executeUrl();
                        }
                        break;
                    case "我的账单":
                        // Only these four flags open the bill page; for other flags the entry only
                        // shows the not-opened toast.
                        if (isDMC || isShengGao || isBinJiang || isXSC) {
                            Intent intent1 = new Intent(getActivity(), PropertyPayNewActivity.class);
                            startActivity(intent1);
                        } else {
                            showNotOpened();
                        }
                        break;
                    case "个人设置":
                        intent.setClass(getContext(), PersonalInfoActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        gvMenu1.setVisibility(View.VISIBLE);
        // Set visible first, then hidden when the list is empty, so a flag with no entries leaves
        // no blank grid.
        if (mListMenu1.isEmpty()) gvMenu1.setVisibility(View.GONE);

        gvMenu2.setAdapter(new SimpleListAdapter<MenuBean>(getContext(), mListMenu2, R.layout.adapter_menu) {
            @Override
            public void convert(ViewHolder viewHolder, MenuBean menuBean, int position) {
                viewHolder.setImageRes(R.id.iv_menu, menuBean.menuIcon);
                viewHolder.setText(R.id.tv_menu, menuBean.menuName);
            }
        });
        gvMenu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuBean menuBean = mListMenu2.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();

                switch (menuBean.menuName) {
                    // 待接单 opens the list filtered as 待处理 and 待评价 opens it as 已完成; 处理中 passes its
                    // own text and 报事工单 passes 全部.
                    case "待接单":
                        intent.setClass(getContext(), PropertyNewListActivity.class);
                        intent.putExtra("property_handle_type", "待处理");
                        startActivity(intent);
                        break;
                    case "处理中":
                        intent.setClass(getContext(), PropertyNewListActivity.class);
                        intent.putExtra("property_handle_type", "处理中");
                        startActivity(intent);
                        break;
                    // 待付款 only shows the not-opened toast, even for flags that list it in the
                    // grid.
                    case "待付款":
                        showNotOpened();
                        break;
                    case "待评价":
                        intent.setClass(getContext(), PropertyNewListActivity.class);
                        intent.putExtra("property_handle_type", "已完成");
                        startActivity(intent);
                        break;
                    case "报事工单":
                        intent.setClass(getContext(), PropertyNewListActivity.class);
                        intent.putExtra("property_handle_type", "全部");
                        startActivity(intent);
                        break;
                }
            }
        });
        gvMenu2.setVisibility(View.VISIBLE);
        if (mListMenu2.isEmpty()) gvMenu2.setVisibility(View.GONE);

        gvMenu3.setAdapter(new SimpleListAdapter<MenuBean>(getContext(), mListMenu3, R.layout.adapter_menu) {
            @Override
            public void convert(ViewHolder viewHolder, MenuBean menuBean, int position) {
                viewHolder.setImageRes(R.id.iv_menu, menuBean.menuIcon);
                viewHolder.setText(R.id.tv_menu, menuBean.menuName);
            }
        });
        gvMenu3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuBean menuBean = mListMenu3.get(position);
                Intent intent = new Intent();

                switch (menuBean.menuName) {
                    case "我的发布":
                        showNotOpened();
                        break;
                    case "我的回复":
                        showNotOpened();
                        break;
                    case "我的活动":
                        showNotOpened();
                        break;
                    case "我的奖品":
                        intent.setClass(getContext(), CommonWebView.class);
                        // The prize URL begins with Constants.H5_LUCK_DRAW, which
                        // getActivityStatus may replace; a tap before that reply arrives uses
                        // whatever value the constant holds at that moment.
                        intent.putExtra("CommonWebView_Url", Constants.H5_LUCK_DRAW + "lottery/cwap_lottery.html?owner_id=" + LocalStoreSingleton.getInstance().OwnerID);
                        intent.putExtra("CommonWebView_Title", "抽奖中心");
                        intent.putExtra("CommonWebView_IsNeedURLTitle", true);
                        startActivity(intent);
                        break;
                }
            }
        });
        gvMenu3.setVisibility(View.VISIBLE);
        if (mListMenu3.isEmpty()) gvMenu3.setVisibility(View.GONE);

    }

    private void showNotOpened() {
        Toast.makeText(getContext(), "还未开放,敬请期待", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the web URL from the fixed host, a path chosen by mCurrentDo and query parameters
     * from the store and the house lookup, then opens it in CommonWebView with a fixed title and
     * sharing off. Only the ext ID is URI-encoded; the rest are appended as they are. Example for
     * a car tap: host +
     * /O2OH5/myCars.html?NWExID=e&UserID=o&PrecinctID=p&OwnerID=o&HouseID=h&uuid=u.
     */
    private void executeUrl() {
        mUrl = new StringBuffer();
        mUrl.append("http://203.0.113.10:4020");
        String title = "";
        switch (mCurrentDo) {
            case DO_MY_CAR:
                mUrl.append("/O2OH5/myCars.html");
                title = "我的车辆";
                break;
            case DO_MY_ENTRANCE_GUARD:
                mUrl.append("/O2OH5/ownerQrcode.html");
                title = "我的门禁";
                break;
            default:
                // An unknown mCurrentDo leaves before any intent is built or started.
                return;
        }
        mUrl.append("?");
        mUrl.append("NWExID=");
        mUrl.append(Uri.encode(LocalStoreSingleton.getInstance().getExtID()));
        mUrl.append("&");
        mUrl.append("UserID=");
        // UserID and OwnerID both carry getOwnerID, so the two parameters always hold the same
        // value.
        mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
        mUrl.append("&");
        mUrl.append("PrecinctID=");
        // Reads the store's current precinct; on both call paths this equals mHousePrecinctID,
        // because the lookup stores it and the direct path requires a match.
        mUrl.append(LocalStoreSingleton.getInstance().PrecinctID);
        mUrl.append("&");
        mUrl.append("OwnerID=");
        mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
        mUrl.append("&");
        mUrl.append("HouseID=");
        mUrl.append(mHouseId);
        mUrl.append("&");
        mUrl.append("uuid=");
        mUrl.append(mPrecinctUUID);
        LogUtils.e("url = " + mUrl.toString());
        Intent intent = new Intent(getContext(), CommonWebView.class);
        intent.putExtra("CommonWebView_Title", title);
        intent.putExtra("CommonWebView_Url", mUrl.toString());
        intent.putExtra("CommonWebView_IsNeedURLTitle", false);
        intent.putExtra("CommonWebView_IsShare", false);
        startActivity(intent);
    }

    //读取本地保存的头像图片，没有时加载网络头像
    private void setHeadIcon(BAccountInfo bAccountInfo) {
        // Prefers the cropped avatar that setPicToView saves under the app data directory; only
        // when that file is missing or can't be decoded does it fall back to the remote LogoUrl,
        // and a LogoUrl shorter than 10 characters counts as absent, leaving the current image
        // unchanged.
        Bitmap headIcon =getDiskBitmap(Environment.getDataDirectory().getPath()+"/data/"+getActivity().getPackageName()+"/"+"touxiang_bbf"+".png");
        if(headIcon != null){
           user_image.setImageBitmap(headIcon);
        }else if((bAccountInfo.LogoUrl!=null)&&(bAccountInfo.LogoUrl.length()>=10))
             ImageLoader.getInstance().displayImage("" + bAccountInfo.LogoUrl, user_image, imageOptionsCircle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the account and activity-status requests on each return to the fragment;
        // flashView below repaints from the cache at once, and getData repaints again when its
        // reply lands.
        getData();
        getActivityStatus();
        flashView(LocalStoreSingleton.bAccountInfo);
        xiaoquAddress.setText(LocalStoreSingleton.getInstance().PrecinctName);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Nickname and account come from the store singleton, not from the passed record; the record
     * is used only for the avatar fallback URL. An empty nickname shows 未设置昵称, and getUserNickName
     * must return non-null for isEmpty to run.
     */
    private void flashView(BAccountInfo bAccountInfo) {

        String surname = LocalStoreSingleton.getInstance().getUserNickName();
        String phone = LocalStoreSingleton.getInstance().getUserAccount();
        setHeadIcon(bAccountInfo);

        if (surname.isEmpty()) {
            user_nickname.setText("未设置昵称");
        } else {
            user_nickname.setText(surname);
        }
        user_phone.setText("账号：" + phone);
    }

    /**
     * Attaches row and header click listeners by view ID: user_change_xiaoqu opens help and
     * feedback, user_my_family opens the about page, and both the header block and the avatar open
     * personal info.
     */
    private void onClick(View v) {

        //意见反馈
        v.findViewById(R.id.user_change_xiaoqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), HelpAndFeedbackActivity.class));
            }
        });

        //关于
        v.findViewById(R.id.user_my_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flags outside these five load the about page as a web view from
                // BWebLink.getUrl(2); the five open the native AboutUsActivity.
                if (!isDMC && !isShengGao && !isBinJiang && !isLanDun && !isXSC) {
                    Intent intent = new Intent(getContext(), CommonWebView.class);
                    intent.putExtra("CommonWebView_Url", BWebLink.getUrl(2));
                    intent.putExtra("CommonWebView_Title", "关于");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getContext(), AboutUsActivity.class));
                }
            }
        });

        v.findViewById(R.id.rl_personal_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                // The member page receives the login account as MemMobile, appended without
                // encoding.
                intent.putExtra("CommonWebView_Url", "http://member.example:9008/AppAspx/Member.aspx?MemMobile=" + LocalStoreSingleton.getInstance().getUserAccount());
                intent.putExtra("CommonWebView_Title", "会员中心");
                startActivity(intent);
            }
        });

        v.findViewById(R.id.user_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectMyAddressActivity.class));
            }
        });

        login_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
            }
        });
        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
            }
        });

        rlVersionUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows the installed version text as a toast; no update check is made.
                String version = Utils.getVersion(getActivity());
                toastShow("当前版本：" + version);
            }
        });
    }


    /*
     * 选择头像来源：相册或拍照
     */
    private void ShowPickDialog() {
        // Request codes used by onActivityResult: 1 for a gallery pick, 2 for a camera capture and
        // 3 for the crop that both lead to.
        new AlertDialog.Builder(getActivity())
                .setTitle("设置头像")
                .setNegativeButton(
                        "相册", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, 1);
                            }
                        })
                .setPositiveButton(
                        "拍照", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes its photo to this file instead of returning it
                                // in the result, which is why case 2 reads the same path back.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "touxiang.jpg")));
                                startActivityForResult(intent, 2);
                            }
                        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each step chains to the next: a picked image (1) or the captured file (2) goes to
        // cropping, and the crop result (3) is applied and saved. Case 1 needs the intent to carry
        // the picked URI, so a null intent ends there; case 3 likewise needs data for the bitmap
        // extra.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                startPhotoZoom(data.getData());
                break;
            case 2:
                File temp = new File(Environment.getExternalStorageDirectory() + "/touxiang.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            case 3:
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 1:1 crop scaled to 134 by 134 pixels and returned inline, so
        // setPicToView reads the bitmap from the extra named data instead of from a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 134);
        intent.putExtra("outputY", 134);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }
    //按路径读取本地图片
    private Bitmap getDiskBitmap(String pathString)
    {
        // Returns null when the file is absent, when decoding fails, or when any exception is
        // thrown; callers treat null as no local avatar.
        Bitmap bitmap = null;
        try
        {
            File file = new File(pathString);
            if(file.exists())
            {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e)
        {
        }

        return bitmap;
    }

    private void setPicToView(Intent picdata) {
        // Rounds the cropped bitmap with a corner radius of 44 dp converted to pixels, shows it,
        // saves it as PNG at the same path setHeadIcon reads, and uploads that file by path.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            photo = ImageUtil.toRoundCorner(photo, Utils.dp2px(getActivity(), 44.0F));
            user_image.destroyDrawingCache();
            user_image.setImageBitmap(photo);

            //保存裁剪后的头像
            String dir = Environment.getDataDirectory().getPath()+"/data/"+getActivity().getPackageName();
            String fileName ="touxiang_bbf"+".png";
            File fileDir = new File(dir);
            if(!fileDir.exists()) {
                // Creates the app data directory on the first save; later saves find it already
                // there and overwrite the same file name.
                fileDir.mkdirs();
                Log.d(TAG,"create");
            }

            try {
                FileOutputStream out = new FileOutputStream(fileDir.getPath()+"/"+fileName);
                // PNG is lossless, so Bitmap.compress ignores the quality argument of 100.
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                // The bitmap is recycled only after it has been written out; user_image is then
                // given the saved copy read back from disk.
                photo.recycle();   //回收图片所占的内存
                user_image.setImageBitmap(getDiskBitmap(fileDir.getPath()+"/"+fileName));
                Log.d(TAG,"saveBmp is here");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, ""+dir+"/"+fileName);
            // Passes the path rather than the bitmap, so the upload sends the file as written to
            // disk.
            uploadImage(dir+"/"+fileName);
        }
    }

    /**
     * Works in two steps: an HttpTask first asks the server for an upload URL, returned in
     * res.record, then an xUtils POST sends the file as a multipart field named file to that URL,
     * with the socket timeout from Constants. The loading dialog appears only when the second
     * request starts and is closed on its success or failure.
     */
    private void uploadImage(final String path) {
        HttpTaskReq<BAccountInfoUploadHeadPic> req = new HttpTaskReq<>();
        BAccountInfoUploadHeadPic b = new BAccountInfoUploadHeadPic();
        req.t = b;
        req.Data = b.getReqData();
        new HttpTask<>(new IHttpResponseHandler<BAccountInfoUploadHeadPic>() {

            @Override
            public void onSuccess(HttpTaskRes<BAccountInfoUploadHeadPic> res) {
                Log.d(TAG, "BAccountInfoUploadHeadPic success" + res.record.getUrl());
                final File file = new File(path);  //path is picPath
                final String uploadhost = res.record.getUrl();
                Log.d("OMGuploadHost",uploadhost );
                RequestParams params = new RequestParams();
                params.addBodyParameter("file", file);
                //创建httputils
                HttpUtils httpUtils = new HttpUtils();
                //配置当前请求最长请求时间
                httpUtils.configSoTimeout(Constants.HTTP_SOCKET_OUT_TIME);
                //httputils 发送请求
                httpUtils.send(HttpRequest.HttpMethod.POST, uploadhost, params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                showLoadingDialog("正在上传图片");
                                Log.d(TAG, "MySpace uploadImage FileUploadHelper onStart");
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                Log.d(TAG, "MySpace uploadImage FileUploadHelper total=" + total);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.d(TAG, "MySpace uploadImage mFileUploadHelper onSuccess");
                                toastShow("上传成功", Toast.LENGTH_SHORT);
                                dismissLoadingDialog();
                            }
                            @Override
                            public void onFailure(HttpException e, String s) {
                                Log.d(TAG, "MySpace uploadImage mFileUploadHelper onFailture");
                                toastShow(e.getMessage(), Toast.LENGTH_SHORT);
                                dismissLoadingDialog();
                            }
                        }

                );
            }

            @Override
            public void onFailure(Error err) {
                // A failure to get the upload URL only shows a toast; no file is sent.
                toastShow(err.getMessage(), Toast.LENGTH_SHORT);

                Log.d(TAG, "go into uploadImage onFailture error===" + err);
            }
        }).execute(req);
    }

    /**
     * Fetches the account record, stores it in the static LocalStoreSingleton.bAccountInfo so
     * onCreateView and onResume can paint from it later, and repaints the header with it.
     */
    private void getData() {
        HttpTaskReq<BAccountInfo> req = new HttpTaskReq<>();
        BAccountInfo bAccountInfo = new BAccountInfo();
        req.t = bAccountInfo;
        req.Data = bAccountInfo.getReqData();
        new HttpTask<>(new IHttpResponseHandler<BAccountInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountInfo> res) {
                Log.d(TAG, "res" + res.record.NickName);
                LocalStoreSingleton.bAccountInfo = res.record;
                flashView(res.record);

            }

            @Override
            public void onFailure(Error err) {
                toastShow(err.getMessage(), Toast.LENGTH_SHORT);

                Log.d(TAG, "go into getData onFailture error===" + err);
            }
        }).execute(req);
    }

    private void getActivityStatus() {
        // Shows the loading dialog, which both callbacks close, so onResume and each refresh
        // briefly block the screen.
        showLoadingDialog();
        HttpTaskReq<ActivityStatusBean> req = new HttpTaskReq<>();
        ActivityStatusBean activityStatusBean = new ActivityStatusBean();
        req.t = activityStatusBean;
        req.Data = activityStatusBean.getActivityStatus("801074");
        new HttpTask<>(new IHttpResponseHandler<ActivityStatusBean>() {
            @Override
            public void onSuccess(HttpTaskRes<ActivityStatusBean> res) {
                dismissLoadingDialog();
                // Only the first record is kept; a missing record or an empty list leaves the
                // previous Constants.H5_LUCK_DRAW, which the 我的奖品 entry uses as its URL prefix.
                if (res.record != null && !res.record.Response.Data.Record.isEmpty()) {
                    Constants.H5_LUCK_DRAW = res.record.Response.Data.Record.get(0);
                }
            }

            @Override
            public void onFailure(Error ex) {
                dismissLoadingDialog();
                LogUtils.d("201103接口--->" + ex.getMessage());
            }
        }).execute(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Assigned in onCreateView; onRefresh relies on that having run first.
     */
    private PullToRefreshScrollView scrollViewPull;

    /**
     * 下拉刷新
     *
     * @param pullToRefreshBase
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        // Ends the refresh indicator at once, before the requests finish; the header and the prize
        // URL update later when their replies arrive.
        scrollViewPull.onRefreshComplete();
        getData();
        getActivityStatus();
    }

    private void initTest(View rootView) {
    }

}
