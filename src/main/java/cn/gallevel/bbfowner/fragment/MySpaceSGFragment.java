/*
 * Shows the owner's personal page: a profile header filled from LocalStoreSingleton, two menu
 * grids, and rows that open other screens. Tapping a menu cell either starts an activity directly
 * or, for the car and application entries, first resolves the user's house in the current
 * community through houseIdRunnable and then builds a web page address in executeUrl. onResume and
 * pull-to-refresh both reload account data with getData and activity status with
 * getActivityStatus. getData writes its result back into LocalStoreSingleton and redraws the
 * header through flashView. Avatar changes go from pick or capture, through the system crop, to
 * setPicToView, which saves a PNG and hands it to uploadImage.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.MineHouseActivity;
import cn.gallevel.bbfowner.activity.activity.AboutUsActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.property.PropertyNewListActivity;
import cn.gallevel.bbfowner.activity.userinfo.ConfigActivity;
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
 * Registered as the refresh listener of the pull-to-refresh scroll view, so a pull gesture lands
 * in onRefresh.
 */
public class MySpaceSGFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private final String TAG = "MySpaceFragment";

    private RelativeLayout login_layout;
    private TextView user_nickname, user_phone;
    private CustomImageView user_image;
    private TextView xiaoquAddress;
    private PullToRefreshScrollView scrollViewPull;
    private RelativeLayout rlPersonalCenter;
    private RelativeLayout rlVersionUpdate;

    private ImageView iv_setting;

    /**
     * Backing lists for the two grids. The click handlers look up the tapped item by position and
     * switch on its menuName, so each label here must match a case string exactly or the tap does
     * nothing.
     */
    private List<MenuBean> mListMenu1 = new ArrayList<>();
    private List<MenuBean> mListMenu2 = new ArrayList<>();

    private GridView gvMenu1, gvMenu2;

    /**
     * Codes stored in mCurrentDo; executeUrl uses them to pick the web page and the title.
     */
    private static final int DO_MY_CAR = 0;
    private static final int DO_MY_ENTRANCE_GUARD = 1;
    private static final int DO_MY_APPLICATION = 2;

    /**
     * -1 matches no case, so executeUrl returns without opening anything until a menu tap sets a
     * real code.
     */
    private int mCurrentDo = -1;
    private StringBuffer mUrl = new StringBuffer();
    /**
     * Result of the house lookup. It is reused only while mHouseId is non-empty and
     * mHousePrecinctID equals the current PrecinctID; otherwise a tap triggers a new lookup.
     */
    private String mHouseId;
    private String mPrecinctUUID;
    private int mHousePrecinctID;

    /**
     * Clears the list before adding, so calling this again does not add the entries a second time.
     */
    private void initGridViewData1(){
        mListMenu1.clear();
        mListMenu1.add(new MenuBean("我的房屋", R.drawable.shenggao_userinfo_wdfw));
        mListMenu1.add(new MenuBean("我的车辆",R.drawable.shenggao_userinfo_wdcl));
        mListMenu1.add(new MenuBean("我的账单",R.drawable.shenggao_userinfo_wdzd));
        mListMenu1.add(new MenuBean("我的申请",R.drawable.shenggao_userinfo_grsq));
        
    }
    
    /**
     * Four work-order entries; the click handler turns each label into a property_handle_type
     * extra for the list screen.
     */
    private void initGridViewData2(){
        mListMenu2.clear();
        mListMenu2.add(new MenuBean("待接单", R.drawable.shenggao_userinfo_djd));
        mListMenu2.add(new MenuBean("处理中",R.drawable.shenggao_userinfo_clz));
        mListMenu2.add(new MenuBean("待评价",R.drawable.shenggao_userinfo_wdpj));
        mListMenu2.add(new MenuBean("报事工单",R.drawable.shenggao_userinfo_bsgd));
    }

    /**
     * initView must run first, because the grid setup, flashView and the click wiring all use the
     * views it looks up. The header is drawn once here from the cached account info; onResume
     * fetches fresh data afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.user_info_shenggao, container, false);
        scrollViewPull = (PullToRefreshScrollView) rootview.findViewById(R.id.jujia_scroll_lay);
        scrollViewPull.setOnRefreshListener(this);
        initView(rootview);
        initGridViewData1();
        initGridViewData2();
        initGridView();

        flashView(LocalStoreSingleton.bAccountInfo);
        onClick(rootview);
        initTest(rootview);
        return rootview;
    }

    /**
     * Finds the header views and sets row visibility from the isDMC, isShengGao, isBinJiang,
     * isLanDun, isXSC and isAKH flags inherited from BaseFragment.
     */
    private void initView(View view) {
        user_nickname = (TextView) view.findViewById(R.id.user_nickname);
        user_phone = (TextView) view.findViewById(R.id.user_phone);
        xiaoquAddress = (TextView) view.findViewById(R.id.xiaoquAddress);
        xiaoquAddress.setText(LocalStoreSingleton.getInstance().PrecinctName);

        user_image = (CustomImageView) view.findViewById(R.id.user_image);
        login_layout = (RelativeLayout) view.findViewById(R.id.login_layout);
        rlPersonalCenter = (RelativeLayout) view.findViewById(R.id.rl_personal_center);
        rlVersionUpdate = (RelativeLayout) view.findViewById(R.id.rl_version_update);
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);

        RelativeLayout rlChangeXiaoqu = (RelativeLayout) view.findViewById(R.id.user_change_xiaoqu);
        // The user_change_xiaoqu row, whose click opens HelpAndFeedbackActivity, is hidden when
        // any of these four flags is set.
        if (isDMC || isShengGao || isBinJiang || isXSC) {
            rlChangeXiaoqu.setVisibility(View.GONE);
        }
        gvMenu1 = (GridView) view.findViewById(R.id.gv_menus_1);
        gvMenu2 = (GridView) view.findViewById(R.id.gv_menus_2);
        // The member-center row appears only when isAKH is set.
        if (isAKH) {
            rlPersonalCenter.setVisibility(View.VISIBLE);
        } else {
            rlPersonalCenter.setVisibility(View.GONE);
        }
        // The version row appears for five flags, one more than the set that hides the
        // user_change_xiaoqu row.
        if (isDMC || isShengGao || isBinJiang || isLanDun || isXSC) {
            rlVersionUpdate.setVisibility(View.VISIBLE);
        } else {
            rlVersionUpdate.setVisibility(View.GONE);
        }
    }

    /**
     * Both grids use the same cell layout, which shows each item's icon and label. They differ
     * only in their list and in how a tap is handled.
     */
    private void initGridView(){
        gvMenu1.setAdapter(new SimpleListAdapter<MenuBean>(getContext(), mListMenu1, R.layout.adapter_menu) {
            @Override
            public void convert(ViewHolder holder, MenuBean item, int position) {
                holder.setImageRes(R.id.iv_menu, item.menuIcon);
                holder.setText(R.id.tv_menu, item.menuName);
            }
        });
        gvMenu1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuBean menuBean = mListMenu1.get(position);
                Intent intent = new Intent();
                switch (menuBean.menuName){
                    case "我的车辆":
                        mCurrentDo = DO_MY_CAR;
                        // The cached house is reused only when it was found for the current
                        // community. Example: the house was found while PrecinctID was 12 and the
                        // user is now in 15, so the loading dialog is shown and the lookup is
                        // posted 500 ms later on mHandler. The lookup callback then calls
                        // executeUrl itself.
                        if (TextUtils.isEmpty(mHouseId) || mHousePrecinctID != LocalStoreSingleton.getInstance().PrecinctID) {
                            showLoadingDialog();
                            mHandler.postDelayed(houseIdRunnable, 500);
                        } else {
                            executeUrl();
                        }
                        break;
                    case "我的账单":
                        // The bill entry opens the payment screen only for these flags; other
                        // builds get the not-opened toast.
                        if (isDMC || isShengGao || isBinJiang || isXSC) {
                            Intent payIntent = new Intent(getActivity(), PropertyPayNewActivity.class);
                            startActivity(payIntent);
                        } else {
                            showNotOpened();
                        }
                        break;
                    case "我的申请":
                        mCurrentDo = DO_MY_APPLICATION;

                        if (TextUtils.isEmpty(mHouseId) || mHousePrecinctID != LocalStoreSingleton.getInstance().PrecinctID) {
                            showLoadingDialog();
                            mHandler.postDelayed(houseIdRunnable, 500);
                        } else {
                            executeUrl();
                        }
                        break;
                    case "我的房屋":
                        // The house entry needs no lookup and starts MineHouseActivity straight
                        // away.
                        intent.setClass(getContext(), MineHouseActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        // The grid stays hidden only when its list is empty. The init methods fill the lists
        // before this runs.
        gvMenu1.setVisibility(View.VISIBLE);
        if (mListMenu1.isEmpty()) {
            gvMenu1.setVisibility(View.GONE);
        }


        gvMenu2.setAdapter(new SimpleListAdapter<MenuBean>(getContext(), mListMenu2, R.layout.adapter_menu) {
            @Override
            public void convert(ViewHolder holder, MenuBean item, int position) {
                holder.setImageRes(R.id.iv_menu, item.menuIcon);
                holder.setText(R.id.tv_menu, item.menuName);
            }
        });
        gvMenu2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MenuBean menuBean = mListMenu2.get(position);
                Intent intent = new Intent();
                switch (menuBean.menuName){
                    // Each label maps to a status value in the extra, and the two do not always
                    // match: 待接单 sends 待处理, 待评价 sends 已完成, and 报事工单 sends 全部.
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
        if (mListMenu2.isEmpty()) {
            gvMenu2.setVisibility(View.GONE);
        }
    }

    /**
     * Short toast for features that are not yet available.
     */
    private void showNotOpened() {
        Toast.makeText(getContext(), "还未开放,敬请期待", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the address from the part of ServerUrl before its first "property-service". If
     * ServerUrl is A + "property-service" + B, the prefix is A. If the marker is absent, split
     * returns the whole string, and that becomes the prefix. The page for mCurrentDo is then
     * appended, followed by a query with the ext id, owner id, community id, house id and
     * community uuid. The result opens in CommonWebView.
     */
    private void executeUrl() {
        String titleMenu;
        mUrl = new StringBuffer();
        String serverAddress = LocalStoreSingleton.ServerUrl;
        String[] address = serverAddress.split("property-service");
        mUrl.append(address[0]);
        // Any code outside the three cases, including the initial -1, ends the method before a
        // screen is opened.
        switch (mCurrentDo) {
            case DO_MY_CAR:
                mUrl.append("O2OH5/myCars.html");
                titleMenu = "我的车辆";
                break;
            case DO_MY_ENTRANCE_GUARD:
                mUrl.append("O2OH5/ownerQrcode.html");
                titleMenu = "我的门禁";
                break;
            case DO_MY_APPLICATION:
                mUrl.append("O2OH5/proofApplyList.html");
                titleMenu = "我的申请";
                break;
            default:
                return;
        }
        // Only the ext id is percent-encoded. The other values are appended as they are.
        mUrl.append("?");
        mUrl.append("NWExID=");
        mUrl.append(Uri.encode(LocalStoreSingleton.getInstance().getExtID()));
        mUrl.append("&");
        mUrl.append("UserID=");
        // UserID and OwnerID both carry getOwnerID(), so the page receives the same value under
        // two names.
        mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
        mUrl.append("&");
        mUrl.append("PrecinctID=");
        mUrl.append(LocalStoreSingleton.getInstance().PrecinctID);

        mUrl.append("&");
        mUrl.append("OwnerID=");
        mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
        mUrl.append("&");
        mUrl.append("HouseID=");
        // mHouseId and mPrecinctUUID come from the house lookup in houseIdRunnable. They stay
        // cached for later taps in the same community; a community change runs that lookup again.
        mUrl.append(mHouseId);
        mUrl.append("&");
        mUrl.append("uuid=");
        mUrl.append(mPrecinctUUID);
        LogUtils.e("url = " + mUrl.toString());

        // The web view shows the menu title rather than the page title and has sharing turned off.
        Intent intent = new Intent(getContext(), CommonWebView.class);
        intent.putExtra("CommonWebView_Title",titleMenu);
        intent.putExtra("CommonWebView_Url",mUrl.toString());
        intent.putExtra("CommonWebView_IsNeedURLTitle",false);
        intent.putExtra("CommonWebView_IsShare",false);
        startActivity(intent);
    }

    /**
     * Prefers the avatar that setPicToView saved under the app data directory. Only when that file
     * is missing or cannot be decoded does it load LogoUrl through ImageLoader with the circle
     * options. A null LogoUrl, or one shorter than 10 characters, leaves the current image
     * unchanged.
     */
    private void setHeadIcon(BAccountInfo bAccountInfo) {
        Bitmap bt = getDiskBitmap(Environment.getDataDirectory().getPath() + "/data/" + getActivity().getPackageName() + "/" + "touxiang_bbf.png");
        if (bt != null){
            user_image.setImageBitmap(bt);
        }else{
            if (bAccountInfo.LogoUrl == null || bAccountInfo.LogoUrl.length() < 10) {
                return;
            }

            ImageLoader.getInstance().displayImage("" + bAccountInfo.LogoUrl, user_image, imageOptionsCircle);
        }
    }

    /**
     * Created with the fragment, so runnables posted to it run on the UI thread. The delay lets
     * the loading dialog appear before the request starts.
     */
    private final Handler mHandler = new Handler();
    /**
     * Requests the user's houses and takes the first record whose PrecinctID equals the current
     * community. It caches that record's HouseID and PrecinctUUID together with the community id,
     * then calls executeUrl using the mCurrentDo set by the tap that posted this runnable.
     */
    private Runnable houseIdRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<BHouseId> req = new HttpTaskReq<>();
            BHouseId bhouseID = new BHouseId();
            req.t = bhouseID;
            req.Data = bhouseID.getReqData();
            HttpTask<BHouseId> task = new HttpTask<>(new IHttpResponseHandler<BHouseId>() {
                @Override
                public void onSuccess(HttpTaskRes<BHouseId> res) {

                    dismissLoadingDialog();
                    // Cleared first so that a list without a matching community leaves it empty
                    // and leads to the toast below. mPrecinctUUID and mHousePrecinctID keep their
                    // earlier values in that case.
                    mHouseId = "";
                    if (res.records.size() > 0) {
                        int PrecinctID = LocalStoreSingleton.getInstance().PrecinctID;
                        for (BHouseId bHouseId : res.records) {
                            if (PrecinctID == bHouseId.PrecinctID){
                                mHouseId = bHouseId.HouseID;
                                mPrecinctUUID = bHouseId.PrecinctUUID;
                                mHousePrecinctID = PrecinctID;
                                break;
                            }
                        }
                        // Records exist but none belong to the current community, so no page is
                        // opened.
                        if (TextUtils.isEmpty(mHouseId)) {
                            Toast.makeText(getContext(),"获取房屋信息失败",Toast.LENGTH_SHORT).show();
                            return;
                        }
                        executeUrl();
                    }else{
                        Toast.makeText(getContext(),"获取房屋信息失败",Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
                }
            });
            task.execute(req);
        }
    };

    /**
     * Runs on each return to this page, for example after editing personal info or choosing an
     * address. The header is redrawn at once from cached data and again when getData answers. The
     * community name is read again from LocalStoreSingleton.
     */
    @Override
    public void onResume() {
        super.onResume();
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
     * The name and account shown come from LocalStoreSingleton getters. The parameter is used only
     * for the avatar. An empty nickname shows a placeholder, and the account is shown after a
     * fixed label.
     */
    private void flashView(BAccountInfo bAccountInfo) {
        String account = LocalStoreSingleton.getInstance().getUserNickName();
        String phone = LocalStoreSingleton.getInstance().getUserAccount();
        setHeadIcon(bAccountInfo);
        if (account.isEmpty()) {
            user_nickname.setText("未设置昵称");
        } else {
            user_nickname.setText(account);
        }
        user_phone.setText("账号：" + phone);
    }

    //点击监控
    private void onClick(View rootview) {

        rootview.findViewById(R.id.user_change_xiaoqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), HelpAndFeedbackActivity.class));
            }
        });

        rootview.findViewById(R.id.user_my_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The about row opens AboutUsActivity for the five flags; otherwise it opens the
                // web page from BWebLink.getUrl(2) with a fixed title.
                if (isDMC || isShengGao || isBinJiang || isLanDun || isXSC){
                    startActivity(new Intent(getContext(), AboutUsActivity.class));
                }else{
                    Intent intent = new Intent(getContext(), CommonWebView.class);
                    intent.putExtra("CommonWebView_Url", BWebLink.getUrl(2));
                    intent.putExtra("CommonWebView_Title", "关于");
                    startActivity(intent);
                }
            }
        });
        rootview.findViewById(R.id.rl_personal_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member page gets the user account as its MemMobile query value, appended
                // without encoding.
                final String shop_id_duanzhi_ioanqu = "http://wy.member-portal.example:9008/AppAspx/Member.aspx?MemMobile=" +
                        LocalStoreSingleton.getInstance().getUserAccount();
                Intent intent = new Intent(getContext(), CommonWebView.class);
                intent.putExtra("CommonWebView_Url",shop_id_duanzhi_ioanqu);
                intent.putExtra("CommonWebView_Title","会员中心");
                startActivity(intent);
            }
        });
        rootview.findViewById(R.id.user_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SelectMyAddressActivity.class));
            }
        });
    
        // The header area and the avatar both open PersonalInfoActivity.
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
        // Shows the installed version from Utils.getVersion as a toast; no update check is made
        // here.
        rlVersionUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String localVersion = Utils.getVersion(getActivity());
                toastShow("当前版本：" + localVersion);
            }
        });
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), ConfigActivity.class);
                startActivity(intent);
            }
        });

    }

    /*
     * 相册
     */
    private void ShowPickDialog() {
        // The gallery choice uses request code 1 and the camera choice uses code 2.
        // onActivityResult passes both to the crop step.
        new AlertDialog.Builder(getActivity()).setTitle("设置头像").setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            }
        }).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
				/*
				 * 下面这句指定调用相机拍照后的照片存储的路径
				 */
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to touxiang.jpg in external storage. The code 2 branch in
                // onActivityResult reads that same path back.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "touxiang.jpg")));
                startActivityForResult(intent, 2);
            }
        }).show();
    }

    /**
     * Three results are chained. Codes 1 and 2 start the crop, whose result returns as code 3, and
     * code 3 saves and uploads the image. resultCode is not read. A gallery result without data
     * stops the chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果是直接从相册获取
        switch (requestCode) {
            case 1:
                if (data == null)
                    return;
                startPhotoZoom(data.getData());
                break;
            // 如果是调用相机拍照时
            case 2:
                // Reads the file the camera was told to write, not the returned data.
                File temp = new File(Environment.getExternalStorageDirectory() + "/touxiang.jpg");
                startPhotoZoom(Uri.fromFile(temp));
                break;
            // 取得裁剪后的图片
            case 3:
                if (data != null) {
                    setPicToView(data);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 调用系统的裁剪功能
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 134);
        intent.putExtra("outputY", 134);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 加载本地图片
     *
     * @param pathString 图片文件路径
     * @return 图片，文件不存在或读取失败时为 null
     */
    private Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }

    /*
     * 保存裁剪之后的图片数据
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap dskBitmap = bundle.getParcelable("data");
            Bitmap newBitmap = ImageUtil.toRoundCorner(dskBitmap, Utils.dp2px(getActivity(), 44));
            user_image.destroyDrawingCache();
            user_image.setImageBitmap(newBitmap.copy(Bitmap.Config.ARGB_8888, false));
            String path = Environment.getDataDirectory().getPath() + "/data/" + getActivity().getPackageName();
            File tempFile = new File(path);

            // Creates the app data directory if it does not exist yet, so the file stream below
            // has a folder to write into.
            if (!tempFile.exists()) {
                tempFile.mkdirs();
                Log.d(TAG, "create");
            }
            try {
                FileOutputStream fos = new FileOutputStream(tempFile.getPath() + "/" + "touxiang_bbf.png");
                newBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The bitmap is recycled after it has been compressed to disk. The ImageView was
                // given a copy of it above.
                newBitmap.recycle();
                Log.d(TAG, "saveBmp is here");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, path + "/" + "touxiang_bbf.png");
            uploadImage(path + "/" + "touxiang_bbf.png");
        }

    }

    /*
     * 上传图片
     */
    private void uploadImage(final String path) {

        HttpTaskReq<BAccountInfoUploadHeadPic> req = new HttpTaskReq<>();
        BAccountInfoUploadHeadPic bAccountInfoUploadHeadPic = new BAccountInfoUploadHeadPic();
        req.t = bAccountInfoUploadHeadPic;
        req.Data = bAccountInfoUploadHeadPic.getReqData();
        HttpTask<BAccountInfoUploadHeadPic> task = new HttpTask<BAccountInfoUploadHeadPic>(
                new IHttpResponseHandler<BAccountInfoUploadHeadPic>() {
                    @Override
                    public void onSuccess(HttpTaskRes<BAccountInfoUploadHeadPic> res) {
                        Log.d(TAG, "BAccountInfoUploadHeadPic success" + res.record.getUrl());
                        File file = new File(path);
                        String filename = res.record.getUrl();
                        Log.d("OMGuploadHost", filename);
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("file", file);
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.configSoTimeout(Constants.HTTP_SOCKET_OUT_TIME);
                        httpUtils.send(HttpRequest.HttpMethod.POST, filename, params, new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                // The loading dialog opens only when the second request starts,
                                // and both its success and failure callbacks close it.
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
                            public void onFailure(HttpException error, String msg) {
                                Log.d(TAG, "MySpace uploadImage mFileUploadHelper onFailture");
                                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                                dismissLoadingDialog();
                            }
                        });
                    }

                    // A failure in the first step happens before the loading dialog is opened, so
                    // only a toast is shown.
                    @Override
                    public void onFailure(Error error) {
                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        Log.d(TAG, "go into uploadImage onFailture error===" + error);
                    }
                });
        task.execute(req);
    }

    /*
     * 从服务端获取数据
     */
    private void getData() {

        HttpTaskReq<BAccountInfo> req = new HttpTaskReq<>();
        BAccountInfo bAccountInfo = new BAccountInfo();
        req.t = bAccountInfo;
        req.Data = bAccountInfo.getReqData();
        HttpTask<BAccountInfo> task = new HttpTask<>(
                new IHttpResponseHandler<BAccountInfo>() {
                    @Override
                    public void onSuccess(HttpTaskRes<BAccountInfo> res) {
                        Log.d(TAG, "res" + res.record.NickName);
                        LocalStoreSingleton.bAccountInfo = res.record;
                        flashView(res.record);
                    }

                    @Override
                    public void onFailure(Error error) {
                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        Log.d(TAG, "go into getData onFailture error===" + error);
                    }
                });
        task.execute(req);
    }

    /**
     * 获取活动状态信息
     */
    private void getActivityStatus() {
        showLoadingDialog();
        HttpTaskReq<ActivityStatusBean> req = new HttpTaskReq<>();
        ActivityStatusBean bean = new ActivityStatusBean();
        req.t = bean;
        req.Data = bean.getActivityStatus("801074");
        HttpTask<ActivityStatusBean> httpTask = new HttpTask<>(
                new IHttpResponseHandler<ActivityStatusBean>() {
                    @Override
                    public void onSuccess(HttpTaskRes<ActivityStatusBean> res) {
                        dismissLoadingDialog();
                        // A null record or an empty list leaves the previous H5_LUCK_DRAW value in
                        // place.
                        if (res.record != null && !res.record.Response.Data.Record.isEmpty()) {
                            Constants.H5_LUCK_DRAW = res.record.Response.Data.Record.get(0);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        dismissLoadingDialog();
                        LogUtils.d("201103接口--->" + error.getMessage());
                    }
                });
        httpTask.execute(req);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTest(View rootview){
    }

    /**
     * The pull indicator is closed at once, before the two requests finish. Their results update
     * the page later through their callbacks.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        scrollViewPull.onRefreshComplete();
        getData();
        getActivityStatus();
    }
}
