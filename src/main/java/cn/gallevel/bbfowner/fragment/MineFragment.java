/*
 * Builds the owner's personal page. It inflates the layout, hides entries according to package
 * flags, and wires each entry to a native screen or to a web page opened in CommonWebView. It also
 * loads house and profile data through HttpTask. onCreateView runs initView, initListener, then
 * initData, and the listeners need the views to be found first. The web URLs share a prefix cut
 * from the server URL before "property-service", then append ids from LocalStoreSingleton plus
 * house fields that getPrecinctList stores once its response arrives. onActivityResult reloads
 * everything after the profile screen returns OK, and updates the house label from a returned
 * precinct name.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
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
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.type.UserInfoType;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.ImageUtil;
import cn.gallevel.bbfowner.view.XTextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.Iterator;
import java.util.List;

/**
 * des:我的
 */
public class MineFragment extends BaseFragment {
    private static final int REQUEST_CODE_USER_INFO = 100;//用户信息
    private static final int REQUEST_CODE_FINISH = 200;//结束当前页面
    /**
     * Extra key read from a RESULT_OK Intent returned for REQUEST_CODE_FINISH; its value replaces
     * the house label text.
     */
    private static final String EXTRA_PRECINCT_NAME = "extra_precinct_name";
    /**
     * Evaluated once when the fragment object is built. split[0] is the part of ServerUrl before
     * the first "property-service", e.g. "X/property-service/api" gives "X/"; if the marker is
     * absent, split[0] is the whole URL. Every web page URL below starts with it.
     */
    private String[] split = LocalStoreSingleton.ServerUrl.split("property-service");
    private LinearLayout llLayout;
    private ImageView ivHeadImg;
    private LinearLayout llUser;
    private TextView tvName;
    private TextView tvPhone;
    private ImageView ivIntegral;
    private TextView tvIntegral;
    private GridView gridView;
    private XTextView tvHouse;
    private XTextView tvMineAddress;
    private XTextView tvAdviceAndPraise;
    private XTextView tvMineActivity;
    private XTextView tvMineIntegral;
    private XTextView tvMineAbout;
    private XTextView tvMineSurvey;
    private XTextView tvMineVote;
    private XTextView tvCertificationRecords;
    /**
     * Each click handler assigns a fresh StringBuffer before appending, so one page's query never
     * carries into the next.
     */
    private StringBuffer mUrl;
    /**
     * First profile record from getUserInfoData; it stays null until that request succeeds, and it
     * is what the profile screen receives.
     */
    private BAccountInfo userInfoBean;
    /**
     * mHouseId, PrecinctHouseID and mPrecinctUUID come from the house record matching the current
     * precinct. Before a match they are null, 0 and null, and StringBuffer writes a null String as
     * the text null.
     */
    private String mHouseId;
    private LinearLayout llIntegral;
    private int PrecinctHouseID;
    private String mPrecinctUUID;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself; the init calls below must keep this order since listeners and requests use the
        // views found first.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        //初始化布局
        initView(view);
        //初始化监听
        initListener();
        //初始化数据
        initData();
        return view;
    }

    /**
     * Looks up every view before any listener or request touches them; the package checks then
     * hide entries whose listeners still get attached later.
     */
    private void initView(View view) {
        llIntegral = view.findViewById(R.id.ll_integral);
        llLayout = view.findViewById(R.id.ll_layout);
        ivHeadImg = view.findViewById(R.id.iv_head_img);
        llUser = view.findViewById(R.id.ll_user);
        tvName = view.findViewById(R.id.tv_name);
        tvPhone = view.findViewById(R.id.tv_phone);
        ivIntegral = view.findViewById(R.id.iv_integral);
        tvIntegral = view.findViewById(R.id.tv_integral);
        gridView = view.findViewById(R.id.grid_view);
        tvHouse = view.findViewById(R.id.tv_house);
        tvMineAddress = view.findViewById(R.id.tv_mine_address);
        tvAdviceAndPraise = view.findViewById(R.id.tv_advice_and_praise);
        tvMineActivity = view.findViewById(R.id.tv_mine_activity);
        tvMineIntegral = view.findViewById(R.id.tv_mine_integral);
        tvMineAbout = view.findViewById(R.id.tv_mine_about);
        tvMineSurvey = view.findViewById(R.id.tv_mine_survey);
        tvMineVote = view.findViewById(R.id.tv_mine_vote);
        tvCertificationRecords = view.findViewById(R.id.tv_certification_records);
        //根据个包调整布局
        ImmersionBar.with(this).titleBar(llLayout).statusBarColorTransformEnable(false).keyboardEnable(false)
                .statusBarDarkFont(true).navigationBarColor(R.color.white).init();
        // With this flag the activity, integral, survey, vote and advice entries and the integral
        // row are hidden; their click handlers are still set in initListener, but GONE views
        // cannot be tapped.
        if (BriraDorApplication.getInstance().isPackageZhongAn()) {
            tvMineActivity.setVisibility(View.GONE);
            tvMineIntegral.setVisibility(View.GONE);
            tvMineSurvey.setVisibility(View.GONE);
            tvMineVote.setVisibility(View.GONE);
            tvAdviceAndPraise.setVisibility(View.GONE);
            llIntegral.setVisibility(View.GONE);
        }
        //宾江需求去掉积分相关内容
        if (isBinJiang) {
            // Only the integral row is hidden here; the two checks are independent, so both can
            // apply at once.
            llIntegral.setVisibility(View.GONE);
        }
    }

    /**
     * Web pages all go to CommonWebView with title, URL and flags as Intent extras; URLs are built
     * at click time, so they use the store and house values current at that moment.
     */
    private void initListener() {
        // Head image and user row open the same profile screen with the current userInfoBean,
        // which may still be null if the profile request has not returned; a RESULT_OK from it
        // triggers initData again.
        ivHeadImg.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserInfoActivity.EXTRA_USER_INFO, userInfoBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_USER_INFO);
        });
        llUser.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), UserInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(UserInfoActivity.EXTRA_USER_INFO, userInfoBean);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_CODE_USER_INFO);
        });
        // City selection is started with REQUEST_CODE_FINISH so onActivityResult can read
        // EXTRA_PRECINCT_NAME from its result and refresh this label.
        tvHouse.setOnClickListener(view -> startActivityForResult(new Intent(getActivity(), CitySelectActivity.class), REQUEST_CODE_FINISH));
        // These two entries only show a toast and open nothing.
        tvMineActivity.setOnClickListener(view -> toastShow("功能开发中"));
        tvMineIntegral.setOnClickListener(view -> toastShow("功能开发中"));
        // Started for result like city selection, so a returned precinct name also updates the
        // house label; PrecinctHouseID is whatever getPrecinctList stored, 0 if no house has
        // matched yet.
        tvMineAddress.setOnClickListener(view -> {
            //新地址管理-我的住址
            mUrl = new StringBuffer();
            // Query values here are appended without URL encoding, unlike executeUrl, which
            // encodes the ExtID.
            mUrl.append(split[0])
                    .append("O2OH5/dist/index.html#/subPackages/myAddress/index?")
                    .append("NWExID=")
                    .append(LocalStoreSingleton.getInstance().getExtID())
                    .append("&")
                    .append("userId=")
                    .append(LocalStoreSingleton.getInstance().getOwnerID())
                    .append("&")
                    .append("precinctID=")
                    .append(LocalStoreSingleton.getInstance().PrecinctID)
                    .append("&")
                    .append("PrecinctHouseID=")
                    .append(PrecinctHouseID)
                    .append("&")
                    .append("PrecinctName=")
                    .append(LocalStoreSingleton.getInstance().PrecinctName);
            Intent intent = new Intent(getActivity(), CommonWebView.class);
            intent.putExtra("CommonWebView_Title", "我的住址");
            intent.putExtra("More", false);
            intent.putExtra("CommonWebView_IsNeedURLTitle", false);
            intent.putExtra("CommonWebView_Url", mUrl.toString());
            startActivityForResult(intent, REQUEST_CODE_FINISH);
        });
        //建议表扬
        tvAdviceAndPraise.setOnClickListener(view -> {
            // The owner id is sent under both OwnerID and userId; this page is opened with
            // startActivity, so no result comes back.
            mUrl = new StringBuffer();
            mUrl.append(split[0])
                    .append("O2OH5/dist/index.html#/pages/adviceList/index?")
                    .append("OwnerID=")
                    .append(LocalStoreSingleton.getInstance().getOwnerID())
                    .append("&")
                    .append("NWExId=")
                    .append(LocalStoreSingleton.getInstance().getExtID())
                    .append("&")
                    .append("precinctID=")
                    .append(LocalStoreSingleton.getInstance().PrecinctID)
                    .append("&")
                    .append("userId=")
                    .append(LocalStoreSingleton.getInstance().getOwnerID());
            Intent intent = new Intent(getActivity(), CommonWebView.class);
            intent.putExtra("CommonWebView_Title", "建议表扬");
            intent.putExtra("More", false);
            intent.putExtra("CommonWebView_IsNeedURLTitle", false);
            intent.putExtra("CommonWebView_Url", mUrl.toString());
            startActivity(intent);
        });
        //我的问卷
        tvMineSurvey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Survey and vote pages take the same three parameters and differ only in path and
                // title.
                mUrl = new StringBuffer();
                mUrl.append(split[0])
                        .append("O2OH5/dist/index.html#/pages/questionnaireRecords/index?")
                        .append("NWExId=")
                        .append(LocalStoreSingleton.getInstance().getExtID())
                        .append("&")
                        .append("precinctID=")
                        .append(LocalStoreSingleton.getInstance().PrecinctID)
                        .append("&")
                        .append("userId=")
                        .append(LocalStoreSingleton.getInstance().getOwnerID());
                Intent intent = new Intent(getActivity(), CommonWebView.class);
                intent.putExtra("CommonWebView_Title", "我的问卷");
                intent.putExtra("More", false);
                intent.putExtra("CommonWebView_IsNeedURLTitle", false);
                intent.putExtra("CommonWebView_Url", mUrl.toString());
                startActivity(intent);
            }
        });
        //我的投票
        tvMineVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUrl = new StringBuffer();
                mUrl.append(split[0])
                        .append("O2OH5/dist/index.html#/pages/voteRecords/index?")
                        .append("NWExId=")
                        .append(LocalStoreSingleton.getInstance().getExtID())
                        .append("&")
                        .append("precinctID=")
                        .append(LocalStoreSingleton.getInstance().PrecinctID)
                        .append("&")
                        .append("userId=")
                        .append(LocalStoreSingleton.getInstance().getOwnerID());
                Intent intent = new Intent(getActivity(), CommonWebView.class);
                intent.putExtra("CommonWebView_Title", "我的投票");
                intent.putExtra("CommonWebView_IsNeedURLTitle", false);
                intent.putExtra("CommonWebView_Url", mUrl.toString());
                startActivity(intent);
            }
        });
        //认证记录
        tvCertificationRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUrl = new StringBuffer();
                // Certification records carry the same house fields as the address page, so they
                // depend on getPrecinctList having matched a house.
                mUrl.append(split[0])
                        .append("O2OH5/dist/index.html#/pages/certificationRecords/index?")
                        .append("NWExId=")
                        .append(LocalStoreSingleton.getInstance().getExtID())
                        .append("&")
                        .append("precinctID=")
                        .append(LocalStoreSingleton.getInstance().PrecinctID)
                        .append("&")
                        .append("userId=")
                        .append(LocalStoreSingleton.getInstance().getOwnerID())
                        .append("&")
                        .append("PrecinctHouseID=")
                        .append(PrecinctHouseID)
                        .append("&")
                        .append("PrecinctName=")
                        .append(LocalStoreSingleton.getInstance().PrecinctName);
                Intent intent = new Intent(getActivity(), CommonWebView.class);
                intent.putExtra("CommonWebView_Title", "认证记录");
                intent.putExtra("CommonWebView_IsNeedURLTitle", false);
                intent.putExtra("CommonWebView_Url", mUrl.toString());
                startActivity(intent);
            }
        });
        // The about page needs no parameters and returns nothing.
        tvMineAbout.setOnClickListener(view -> startActivity(new Intent(getContext(), AboutUsActivity.class)));
    }

    /**
     * Called from onCreateView and again after the profile screen returns OK, so it must stay
     * repeatable: the adapter and item listener are simply replaced, and both requests run again.
     */
    private void initData() {
        //初始化模块数据
        initTypeAdapter();
        //获取房屋信息
        getPrecinctList();
        //获取个人信息
        getUserInfoData();
    }

    /**
     * 创建模块适配器 ，并监听相关跳转
     */
    private void initTypeAdapter() {
        // Default entry list, replaced by the alternate list when isZhongAn is true. The click
        // handler's positions index into whichever list is set here.
        List<UserInfoType> pageUserInfoType = UserInfoType.getPageUserInfoType();
        //根据包名显示不同的条目
        if (isZhongAn) {
            pageUserInfoType = UserInfoType.getZhongAnPageUserInfoType();
        }
        // Each grid cell is bound from its UserInfoType: background and icon resource ids, and
        // styleName as the label text.
        gridView.setAdapter(new SimpleListAdapter<UserInfoType>(getActivity(), pageUserInfoType, R.layout.adapter_mine_type) {
            @Override
            public void convert(ViewHolder holder, UserInfoType userInfoType, int postion) {
                holder.getView(R.id.con_layout).setBackgroundResource(userInfoType.background);
                ((ImageView) holder.getView(R.id.iv_icon)).setImageResource(userInfoType.icon);
                holder.setText(R.id.tv_icon_name, userInfoType.styleName);
            }
        });
        //根据部分需要内部实现跳转
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // Cases are chosen by position alone, so reordering either UserInfoType list
                // changes which page each cell opens; positions past 2 do nothing.
                switch (postion) {
                    case 0:
                        //新地址管理-访客记录
                        mUrl = new StringBuffer();
                        // The query for this page is added by executeUrl, which is why the path
                        // ends with "?" and nothing more; it includes HouseID and uuid from the
                        // matched house.
                        mUrl.append(split[0])
                                .append("O2OH5/dist/index.html#/subPackages/visitorRecord/index?");
                        Intent intent = new Intent(getActivity(), CommonWebView.class);
                        intent.putExtra("CommonWebView_Title", "历史记录");
                        intent.putExtra("CommonWebView_ShowClose", false);
                        intent.putExtra("CommonWebView_Url", executeUrl(mUrl.toString()));
                        intent.putExtra("CommonWebView_IsNeedURLTitle", false);
                        intent.putExtra("CommonWebView_IsShare", false);
                        startActivity(intent);
                        break;
                    case 1:
                        // Opens the native property list with the handling type "全部" rather than a
                        // web page.
                        Intent intent1 = new Intent(getActivity(), PropertyNewListActivity.class);
                        intent1.putExtra("property_handle_type", "全部");
                        startActivity(intent1);
                        break;
                    case 2:
                        //我的家庭
                        mUrl = new StringBuffer();
                        // The family page uses a separate .html entry instead of the index.html
                        // hash route, and it is the only one here that lets CommonWebView take the
                        // page's own title.
                        mUrl.append(split[0])
                                .append("O2OH5/myMember.html?")
                                .append("NWExID=")
                                .append(LocalStoreSingleton.getInstance().getExtID())
                                .append("&")
                                .append("UserID=")
                                .append(LocalStoreSingleton.getInstance().getOwnerID())
                                .append("&")
                                .append("PrecinctID=")
                                .append(LocalStoreSingleton.getInstance().PrecinctID)
                                .append("&")
                                .append("OwnerID=")
                                .append(LocalStoreSingleton.getInstance().getOwnerID());
                        Intent intent2 = new Intent(getActivity(), CommonWebView.class);
                        intent2.putExtra("CommonWebView_Title", "我的家庭");
                        intent2.putExtra("CommonWebView_Url", mUrl.toString());
                        intent2.putExtra("CommonWebView_IsNeedURLTitle", true);
                        intent2.putExtra("CommonWebView_IsShare", false);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    /**
     * 获取房屋列表，取与当前小区匹配的房屋信息
     */
    private void getPrecinctList() {
        // getUserInfoData shows the same loading dialog right after this, and each callback
        // dismisses it on its own.
        showLoadingDialog();
        HttpTaskReq<BHouseId> taskReq = new HttpTaskReq<>();
        BHouseId service = new BHouseId();
        taskReq.t = service;
        taskReq.Data = service.getReqData();
        // The request data comes from the bean's getReqData; the handler below receives the parsed
        // records or an Error.
        new HttpTask<BHouseId>(new IHttpResponseHandler<BHouseId>() {
            @Override
            public void onSuccess(HttpTaskRes<BHouseId> res) {
                dismissLoadingDialog();
                // Scans for the first house whose PrecinctID equals the stored current precinct
                // and copies its three ids. With no match, the fields keep what they held before,
                // e.g. values from an earlier initData run.
                if (res.records.size() > 0) {
                    int precinctID = LocalStoreSingleton.getInstance().PrecinctID;
                    for (BHouseId bHouseId : res.records) {
                        if (precinctID == bHouseId.PrecinctID) {
                            mHouseId = bHouseId.HouseID;
                            PrecinctHouseID = bHouseId.PrecinctHouseID;
                            mPrecinctUUID = bHouseId.PrecinctUUID;
                            break;
                        }
                    }

                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                // Failure leaves the house fields unchanged and only shows the error text.
                toastShow(error.getMessage());
            }
        }).execute(taskReq);
    }

    /**
     * 获取个人信息
     */
    private void getUserInfoData() {
        showLoadingDialog();
        HttpTaskReq<BAccountInfo> taskReq = new HttpTaskReq<>();
        BAccountInfo service = new BAccountInfo();
        taskReq.t = service;
        taskReq.Data = service.getReqData();
        new HttpTask<BAccountInfo>(new IHttpResponseHandler<BAccountInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountInfo> res) {
                dismissLoadingDialog();
                // Only the first record is used; an empty or null list leaves the header and
                // userInfoBean as they were.
                List<BAccountInfo> infoList = res.records;
                if (infoList != null && infoList.size() > 0) {
                    //获取个人信息成功，更新UI
                    userInfoBean = infoList.get(0);
                    // An empty nickname or phone falls back to placeholder text; a present phone
                    // is masked through encryptMobile.
                    tvName.setText(!TextUtils.isEmpty(infoList.get(0).NickName) ? infoList.get(0).NickName : "暂无昵称");
                    tvPhone.setText(!TextUtils.isEmpty(infoList.get(0).MobilePhone) ? encryptMobile(infoList.get(0).MobilePhone) : "暂无手机号");
                    ImageUtil.setCircleHead(getActivity(), infoList.get(0).LogoUrl, ivHeadImg);
                    // The locally stored precinct name takes priority; the record's PrecinctName
                    // is used only when the local one is empty.
                    tvHouse.setText(TextUtils.isEmpty(LocalStoreSingleton.getInstance().PrecinctName) ? infoList.get(0).PrecinctName : LocalStoreSingleton.getInstance().PrecinctName);
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        }).execute(taskReq);
    }

    /**
     * 手机号加密
     */
    private String encryptMobile(String mobile) {
        String newMobile;
        // Empty or null input returns an empty string.
        if (TextUtils.isEmpty(mobile)) return "";
        StringBuffer sb = new StringBuffer();
        // With 7 or more characters, positions 3 to 6 become four asterisks: "12345678901" gives
        // "123****8901", and "1234567" gives "123****". Shorter input is returned unchanged.
        if (mobile.length() >= 7) {
            sb.append(mobile.substring(0, 3));
            sb.append("****");
            sb.append(mobile.substring(7, mobile.length()));
        } else {
            sb.append(mobile);
        }
        newMobile = sb.toString();
        return newMobile;
    }

    /**
     * 配置参数
     */
    private String executeUrl(String url) {
        // Appends the shared query to a URL that already ends in "?". Only the ExtID goes through
        // Uri.encode; the other values are written as they are, and mHouseId and mPrecinctUUID are
        // null until getPrecinctList matches a house.
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        sb.append("NWExID=");
        sb.append(Uri.encode(LocalStoreSingleton.getInstance().getExtID()));
        sb.append("&");
        sb.append("UserID=");
        sb.append(LocalStoreSingleton.getInstance().getOwnerID());
        sb.append("&");
        sb.append("PrecinctID=");
        sb.append(LocalStoreSingleton.getInstance().PrecinctID);
        sb.append("&");
        sb.append("OwnerID=");
        sb.append(LocalStoreSingleton.getInstance().getOwnerID());
        sb.append("&");
        sb.append("HouseID=");
        sb.append(mHouseId);
        sb.append("&");
        sb.append("uuid=");
        sb.append(mPrecinctUUID);
        // Logs the full URL, including the user ids.
        LogUtils.i("历史记录url--->" + sb.toString());
        return sb.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancel, change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USER_INFO:
                    // The profile may have changed, so the grid, the house lookup and the profile
                    // are all fetched again.
                    initData();
                    break;
                case REQUEST_CODE_FINISH:
                    // The extra must be present to change the label; when it is present but empty,
                    // the stored precinct name is shown instead.
                    if (data != null && data.hasExtra(EXTRA_PRECINCT_NAME)) {
                        String precinctName = data.getStringExtra(EXTRA_PRECINCT_NAME);
                        tvHouse.setText(TextUtils.isEmpty(precinctName) ? LocalStoreSingleton.getInstance().PrecinctName : precinctName);
                    }
                    break;
            }
        }
    }
}
