/*
 * Builds a customizable "mine" page with a header showing the user's nickname, a masked phone
 * number and an avatar, plus a grid and a list of modules that the server configures. onCreateView
 * keeps the inflated root in a WeakReference and reuses it while it survives. initData starts
 * three independent asynchronous requests: one for the user's houses, one for the account info and
 * one for the module layout. The house response sets mHouseId, mPrecinctUUID and PrecinctHouseID,
 * which the click handlers read to block modules that need an authenticated house and to build web
 * URLs. onResume and a successful return from the user-info screen both run initData again.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.activity.AboutUsActivity;
import cn.gallevel.bbfowner.activity.activity.UserInfoActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.property.PropertyNewListActivity;
import cn.gallevel.bbfowner.activity.userinfo.CitySelectActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountInfo;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.CusModuleDataBean;
import cn.gallevel.bbfowner.data.bean.CusModuleStyleBean;
import cn.gallevel.bbfowner.data.bean.CustomizeBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.ImageUtil;
import cn.gallevel.bbfowner.view.FullSizeListView;
import cn.gallevel.bbfowner.view.XTextView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CusMineFragment extends BaseFragment {

    /**
     * Request code for UserInfoActivity; a RESULT_OK return reloads the header, houses and modules
     * through initData.
     */
    private static final int REQUEST_CODE_USER_INFO = 100;
    /**
     * Request code for CitySelectActivity, which the MY_COMMUNITY list row opens; its result only
     * rebinds the list.
     */
    private static final int REQUEST_CODE_FINISH = 200;
    /**
     * Extra key that onActivityResult looks for before rebinding the list after a community
     * change.
     */
    private static final String EXTRA_PRECINCT_NAME = "extra_precinct_name";
    //大样式
    private List<CusModuleStyleBean> styleList = new ArrayList<>();
    //所有模块类型
    private List<CusModuleDataBean> data = new ArrayList<>();
    //上表模块类型
    private List<CusModuleDataBean> pageUserInfoType = new ArrayList<>();
    //下表模块类型
    private List<CusModuleDataBean> listItem = new ArrayList<>();


    /**
     * The weak reference lets onCreateView reuse the same inflated view across calls without the
     * fragment keeping it alive; once it has been collected, the layout is inflated again.
     */
    protected WeakReference<View> mRootView;
    private String[] split = LocalStoreSingleton.ServerUrl.split("property-service");
    /**
     * Stays null until the houses response finds an active house in the current precinct; while
     * null, any module with needAuthFlag 1 goes to gotoSelectMyAddressActivity instead of opening.
     */
    private String mHouseId;
    private String selPrecinctName;
    private String mPrecinctUUID;
    /**
     * Stays 0 when no matching house is found and is appended to web URLs as-is.
     */
    private int PrecinctHouseID;
    private StringBuffer mUrl;
    private LinearLayout llIntegral, llLayout, llUser;
    private ImageView ivHeadImg, ivIntegral;
    private TextView tvName, tvPhone, tvIntegral;
    private BAccountInfo userInfoBean;
    private GridView gridView;
    private FullSizeListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        boolean hasCreated = false;
        // Inflate on first use, or when the previously cached view has been garbage-collected.
        if (mRootView == null || mRootView.get() == null) {
            View rootView = inflater.inflate(R.layout.cus_view_mine, container, false);
            hasCreated = true;
            mRootView = new WeakReference<>(rootView);
        } else {
            // A reused view may still be attached to its old container, and Android throws
            // IllegalStateException when a view that already has a parent is added again, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) mRootView.get().getParent();
            if (parent != null) {
                parent.removeView(mRootView.get());
            }
        }
        // Views and listeners are rebound on both paths, so the fields always point at the view
        // being returned.
        initView(mRootView.get());
        initListener();
        // Only a freshly inflated view triggers initData here; a reused view keeps its content
        // until onResume refreshes it.
        if (hasCreated) {
            initData();
        }
        return mRootView.get();
    }

    private void initView(View view) {
        llIntegral = view.findViewById(R.id.ll_integral);
        llLayout = view.findViewById(R.id.ll_layout);
        ivHeadImg  = view.findViewById(R.id.iv_head_img);
        llUser = view.findViewById(R.id.ll_user);
        tvName = view.findViewById(R.id.tv_name);
        tvPhone = view.findViewById(R.id.tv_phone);
        ivIntegral = view.findViewById(R.id.iv_integral);
        tvIntegral = view.findViewById(R.id.tv_integral);
        gridView = view.findViewById(R.id.grid_view);
        listView = view.findViewById(R.id.list_view);
        // ImmersionBar treats llLayout as the title bar so it sits below the status bar, with dark
        // status-bar text and a white navigation bar.
        ImmersionBar.with(this).titleBar(llLayout).statusBarColorTransformEnable(false).
                keyboardEnable(false).statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        // For the package that isPackageZheShang reports, the points row is hidden entirely.
        if (BriraDorApplication.getInstance().isPackageZheShang()){
            llIntegral.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all data on every resume, so changes made in other screens appear when the user
        // comes back.
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void initListener(){
        // The avatar and the user row both open the same screen with the current userInfoBean,
        // which is still null if the account request has not succeeded yet.
        ivHeadImg.setOnClickListener((v)->{
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserInfoActivity.EXTRA_USER_INFO, userInfoBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_USER_INFO);
        });
        llUser.setOnClickListener((v) -> {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserInfoActivity.EXTRA_USER_INFO, userInfoBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_USER_INFO);
        });
    }

    private void initData(){
        // Binds the grid to whatever pageUserInfoType holds now, which may be empty or from an
        // earlier load, before the module request returns.
        initTypeAdapter();
        // The three requests finish in no fixed order, so a click that arrives before the houses
        // response still sees the previous or null mHouseId.
        getPrecinctList();
        getUserInfoData();
        getCustomizeData();
    }

    private void initVew(){
        // The lists are cleared before refilling so that repeated loads from onResume don't pile
        // up duplicates.
        pageUserInfoType.clear();;
        listItem.clear();
        for (CusModuleDataBean bean : data) {
            // iconType 0 goes to the grid and 1 to the list; any other value is dropped. For
            // example, types [0, 1, 0, 2] give 2 grid items, 1 list item, and one module that is
            // not shown.
            if (bean.iconType == 0) {
                pageUserInfoType.add(bean);
            } else if (bean.iconType == 1) {
                listItem.add(bean);
            }
        }
        // New adapters are created over the refilled lists, so both views show the latest split.
        initListData();
        initTypeAdapter();
    }


    private void getCustomizeData() {
        HttpTaskReq<CustomizeBean> reqTask = new HttpTaskReq<>();
        CustomizeBean cusBean = new CustomizeBean();
        reqTask.t = cusBean;
        reqTask.Data = cusBean.getMyData();
        new HttpTask<>(
                new IHttpResponseHandler<CustomizeBean>() {
                    @Override
                    public void onSuccess(HttpTaskRes<CustomizeBean> result) {
                        // Both fields are replaced wholesale with the server's response before
                        // data is split by initVew.
                        styleList = result.record.styleList;
                        data = result.record.data;
                        initVew();
                    }

                    @Override
                    public void onFailure(Error error) {
                        // A failure is only logged; the grid and list keep their previous
                        // contents.
                        LogUtils.d("获取自定义首页数据--->" + error.getMessage());
                    }
                })
                .execute(reqTask);
    }


    private void initListData(){
        listView.setAdapter(new SimpleListAdapter<CusModuleDataBean>(getContext(), listItem, R.layout.adapter_mine_cusitem) {
            @Override
            public void convert(ViewHolder holder, CusModuleDataBean data, int position) {
                XTextView tvTitle = holder.getView(R.id.tv_title);
                // The module name goes into the tag part of XTextView, and the main text stays
                // empty except in the case below.
                tvTitle.setTagText(data.name);
                // For the community row, the main text shows the precinct name currently stored in
                // LocalStoreSingleton.
                if (data.iconCode.equals("MY_COMMUNITY")) {
                    tvTitle.setText(LocalStoreSingleton.getInstance().PrecinctName);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CusModuleDataBean data = listItem.get(position);
                // A module flagged as needing authentication is blocked until the houses response
                // has set a house id.
                if ((data.needAuthFlag == 1) && (mHouseId == null)){
                    gotoSelectMyAddressActivity();
                }else {
                    //MY_COMMUNITY--->我的管辖小区
                    //ABOUT_US--->关于我们
                    //SERVER--->我的服务
                    switch (data.iconCode){
                        case "MY_COMMUNITY":
                            // Opened for result, so a returned precinct name can refresh this
                            // row's text.
                            startActivityForResult(new Intent(getActivity(), CitySelectActivity.class), REQUEST_CODE_FINISH);
                            break;
                        case "ABOUT_US":
                            startActivity(new Intent(getContext(), AboutUsActivity.class));
                            break;
                        case "SERVER":
                            Intent intent = new Intent(getActivity(), PropertyNewListActivity.class);
                            // PropertyNewListActivity receives a fixed handle-type extra, so it
                            // opens on that preset filter.
                            intent.putExtra("property_handle_type", "全部");
                            startActivity(intent);
                            break;
                            default:
                                goWebView(data);
                    }
                }

            }
        });
    }

    private void goWebView(CusModuleDataBean data) {
        mUrl = new StringBuffer();
        // transferFullUrl takes precedence, and appHtmlUrl is used only when it is null.
        String url = data.transferFullUrl != null ? data.transferFullUrl : data.appHtmlUrl;

        mUrl.append(url + "?");
        Intent intent = new Intent(getActivity(), CommonWebView.class);
        intent.putExtra("CommonWebView_Title", data.name);
        intent.putExtra("CommonWebView_Url", executeUrl(mUrl.toString()));
        // CommonWebView is told to take its title from the page and to hide sharing.
        intent.putExtra("CommonWebView_IsNeedURLTitle", true);
        intent.putExtra("CommonWebView_IsShare", false);
        startActivity(intent);
    }

    private void initTypeAdapter() {
         // Each grid cell loads its background and its icon separately through Glide, from the
         // module's full URLs.
         gridView.setAdapter(new SimpleListAdapter<CusModuleDataBean>(getActivity(), pageUserInfoType, R.layout.adapter_mine_custype) {
             @Override
             public void convert(ViewHolder holder, CusModuleDataBean typeData, int position) {

                 ImageView imgBg = holder.getView(R.id.iv_bg);
                 ImageView ivIcon = holder.getView(R.id.iv_icon);
                 Glide.with(getActivity()).load(typeData.bgFullUrl).into(imgBg);
                 Glide.with(getActivity()).load(typeData.iconFullUrl).into(ivIcon);

                 holder.setText(R.id.tv_icon_name, typeData.name);
             }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same authentication gate as the list, so both views block the same
                // flagged modules.
                CusModuleDataBean data = pageUserInfoType.get(position);
                if ((data.needAuthFlag == 1) && (mHouseId == null)){
                    gotoSelectMyAddressActivity();
                }else {
                    //SERVER--->我的服务
                    switch (data.iconCode){
                        case "SERVER":
                            Intent intent = new Intent(getActivity(), PropertyNewListActivity.class);
                            intent.putExtra("property_handle_type", "全部");
                            startActivity(intent);
                            break;
                        default:
                            goWebView(data);

                    }

                }

            }
        });
    }

    /**
     * 获取当前小区的房屋信息
     */
    private void getPrecinctList() {
        showLoadingDialog();
        HttpTaskReq<BHouseId> reqTask = new HttpTaskReq<>();
        BHouseId data = new BHouseId();
        reqTask.t = data;
        reqTask.Data = data.getReqData();
        new HttpTask<>(
                new IHttpResponseHandler<BHouseId>() {
                    @Override
                    public void onSuccess(HttpTaskRes<BHouseId> result) {
                        dismissLoadingDialog();
                        // House fields are reset before scanning, so after a precinct change with
                        // no matching house the old precinct's ids are not kept; a failed request
                        // does not reset them.
                        mHouseId = null;
                        PrecinctHouseID = 0;
                        mPrecinctUUID = null;
                        if (result.records.size()>0){
                            int  ownerId = LocalStoreSingleton.getInstance().PrecinctID;
                            for (BHouseId bean:result.records){
                                // The first record whose PrecinctID equals the stored one and
                                // whose Status is "1" wins. With stored id 5 and records (5,"0"),
                                // (5,"1"), (5,"1"), the second record is taken.
                                if ((ownerId == bean.PrecinctID) && ("1".equals (bean.Status))){
                                    mHouseId = bean.HouseID;
                                    PrecinctHouseID = bean.PrecinctHouseID;
                                    mPrecinctUUID = bean.PrecinctUUID;
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        dismissLoadingDialog();
                        toastShow(error.getMessage());
                    }
                })
                .execute(reqTask);

    }

    private void getUserInfoData() {
        showLoadingDialog();
        HttpTaskReq<BAccountInfo> reqTask = new HttpTaskReq<>();
        BAccountInfo data = new BAccountInfo();
        reqTask.t = data;
        reqTask.Data = data.getReqData();
        new HttpTask<BAccountInfo>(
                new IHttpResponseHandler<BAccountInfo>() {
                    @Override
                    public void onSuccess(HttpTaskRes<BAccountInfo> result) {
                        dismissLoadingDialog();
                        List<BAccountInfo> records = result.records;
                        // An empty or null record list leaves the header and userInfoBean as they
                        // were.
                        if (records != null && records.size() > 0) {
                            // Kept so that the header click handlers can pass it to
                            // UserInfoActivity.
                            userInfoBean = records.get(0);
                            // An empty nickname or phone shows placeholder text instead; a
                            // non-empty phone is masked before display.
                            tvName.setText(TextUtils.isEmpty(records.get(0).NickName) ? "暂无昵称" : records.get(0).NickName);
                            tvPhone.setText(TextUtils.isEmpty(records.get(0).MobilePhone) ? "暂无手机号" : encryptMobile(records.get(0).MobilePhone));
                            ImageUtil.setCircleHead(getActivity(), records.get(0).LogoUrl, ivHeadImg);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        dismissLoadingDialog();
                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    }
                }).execute(reqTask);
    }

    /**
     * Keeps characters 0–2, puts four asterisks in place of characters 3–6, and keeps everything
     * from index 7. "13812345678" becomes "138****5678", a 7-character input gives its first three
     * characters plus "****", and shorter input is returned unchanged.
     */
    private String encryptMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (mobile.length() >= 7) {
            stringBuffer.append(mobile.substring(0, 3));
            stringBuffer.append("****");
            stringBuffer.append(mobile.substring(7, mobile.length()));
        } else {
            stringBuffer.append(mobile);
        }
        return stringBuffer.toString();
    }

    /**
     * Appends the session and house parameters to a URL that already ends in "?"; values go in
     * as-is, and a null mHouseId or mPrecinctUUID becomes the text "null".
     */
    private String executeUrl(String url) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(url);
        stringBuffer.append("NWExID=");
        stringBuffer.append(LocalStoreSingleton.getInstance().getExtID());
        stringBuffer.append("&");
        stringBuffer.append("UserID=");
        stringBuffer.append(LocalStoreSingleton.getInstance().getOwnerID());
        stringBuffer.append("&");
        stringBuffer.append("PrecinctID=");
        stringBuffer.append(LocalStoreSingleton.getInstance().PrecinctID);  //小区ID
        stringBuffer.append("&");
        stringBuffer.append("OwnerID=");
        stringBuffer.append(LocalStoreSingleton.getInstance().getOwnerID());
        stringBuffer.append("&");
        stringBuffer.append("HouseID=");
        stringBuffer.append(mHouseId);          //房屋ID
        stringBuffer.append("&");
        stringBuffer.append("uuid=");
        stringBuffer.append(mPrecinctUUID);     //小区uuid
        stringBuffer.append("&PrecinctHouseID=");
        stringBuffer.append(PrecinctHouseID);
        stringBuffer.append("&PrecinctName=");
        stringBuffer.append(LocalStoreSingleton.getInstance().PrecinctName);
        // Logs the complete URL, including every id appended above.
        LogUtils.i("历史记录url--->" + stringBuffer.toString());
        return stringBuffer.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results are ignored, so nothing reloads when the user backs out.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USER_INFO:
                    initData();
                    break;
                case REQUEST_CODE_FINISH:
                    // Rebinding the list makes the MY_COMMUNITY row read the newly stored precinct
                    // name again; the full reload follows when the fragment resumes.
                    if (data != null && data.hasExtra(EXTRA_PRECINCT_NAME)) {
                        initListData();
                    }
                    break;
            }
        }
    }
}
