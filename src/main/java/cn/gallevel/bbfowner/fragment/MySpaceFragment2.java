/*
 * Drives a personal-center screen. It shows the account's nickname, phone, avatar, pre-paid
 * balance and per-status order badges, and sends taps to web pages or activities. Each resume or
 * pull-to-refresh runs runRunable. That fetches the account and posts two handler runnables: one
 * chains house lookup, then pay info 500 ms later, then a balance sum; the other loads badge
 * counts. The matched house, its ID and precinct UUID are shared fields written by the lookups and
 * read by executeUrl and the balance query. Avatar changes go through pick or capture, a 134×134
 * crop, a local PNG save and a two-step upload.
 */
package cn.gallevel.bbfowner.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.activity.AdvanceChargeActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.userinfo.CitySelectActivity;
import cn.gallevel.bbfowner.activity.userinfo.HelpAndFeedbackActivity;
import cn.gallevel.bbfowner.activity.userinfo.LocationActivity;
import cn.gallevel.bbfowner.activity.userinfo.PersonalInfoActivity;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountInfo;
import cn.gallevel.bbfowner.data.bean.BAccountInfoUploadHeadPic;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.B_Top_Bar_Radio;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.IntegralBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.helper.PermissionHelper;
import cn.gallevel.bbfowner.util.ImageUtil;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.CustomImageView;

import com.alipay.sdk.pay.demo.PropertyPay2Activity;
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
 * 个人中心
 */
public class MySpaceFragment2 extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private final String TAG = "MySpaceFragment";
    /**
     * Values for mCurrentDo that choose which target executeUrl opens; -1 means nothing is
     * pending.
     */
    private static final int DO_MY_CAR = 0;
    private static final int DO_MY_ENTRANCE_GUARD = 1;
    private static final int DO_ADCANCE_CHARGE = 2;
    /**
     * Posts and removes the fetch runnables below. Built with no arguments, it uses the looper of
     * the thread that creates the fragment, so every posted runnable starts on that thread.
     */
    private final Handler mHandler = new Handler();
    private TextView user_nickname, user_phone, xiaoquAddress, tv_amount, tvIntegral;
    private RelativeLayout rlCoupon;
    private CustomImageView user_image;
    private PullToRefreshScrollView scrollViewPull;
    /**
     * Precinct UUID of the house matched by the latest house lookup; executeUrl sends it as uuid=.
     */
    private String mPrecinctUUID;
    private RelativeLayout login_layout;
    private LinearLayout llLayout;
    /**
     * Badge views for order statuses "0", "1", "2" and "9", in that order, filled by
     * setMsgNUmData.
     */
    private TextView tv1, tv2, tv3, tv4;


    /**
     * Pending action for executeUrl: one of the DO_ constants, or -1 when none. houseIdRunnable
     * resets it to -1 when no house matches.
     */
    private int mCurrentDo = -1;
    /**
     * House ID for the current precinct. Both house lookups write it, and executeUrl and
     * homeCommunityRunnable read it. onPause sets it to null.
     */
    private String mHouseId;
    /**
     * Starts as an empty BHouseId so executeUrl can read PrecinctShortName and HouseName before
     * any lookup has replaced it.
     */
    private BHouseId bHouse = new BHouseId();
    /**
     * Replaced by a fresh buffer at the start of each executeUrl call, so no earlier URL text
     * carries over.
     */
    private StringBuffer mUrl = new StringBuffer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_info2, container, false);

        ((MainActivity) getActivity()).setMainTopBarTitle("", 1);

        // A pull gesture on this scroll view calls onRefresh on this fragment.
        scrollViewPull = (PullToRefreshScrollView) view.findViewById(R.id.jujia_scroll_lay);
        scrollViewPull.setOnRefreshListener(this);

        // Has to run before initListener, flashView and onClick. They use view fields that
        // initView assigns (rlCoupon, user_nickname, login_layout, user_image) and would throw
        // NullPointerException on the unassigned fields.
        initView(view);

        initListener(view);
        // Fills the header at once from the cached account. onResume repeats this and then
        // refreshes the cache from the server.
        flashView(LocalStoreSingleton.bAccountInfo);
        onClick(view);
        initTest(view);
        return view;
    }


    private void initListener(View view) {
        // Wires the entry taps. The H5 entries build their URL from a base taken from the server
        // URL plus ExtID and OwnerID; the other entries open native activities.
        String url = LocalStoreSingleton.ServerUrl;
        LogUtils.i("url-------->" + url);
        final String[] split = url.split("property");
        LogUtils.i("url-------->" + split[0]);


        // 跳转到待接单 共用一个XML
        view.findViewById(R.id.ll_mine_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                // ExtID and OwnerID are read when the entry is tapped, so they reflect the values
                // stored at that moment, unlike the base, which is fixed at view creation.
                intent.putExtra("CommonWebView_Url", split[0] + "O2OH5/serverRecord.html?NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&OwnerID=" + LocalStoreSingleton.getInstance().getOwnerID());
                intent.putExtra("CommonWebView_Title", "待接单");
                startActivity(intent);
            }
        });


        // 跳转到处理中
        view.findViewById(R.id.ll_mine_car).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                intent.putExtra("CommonWebView_Url", split[0] + "O2OH5/serverRecord.html?NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&OwnerID=" + LocalStoreSingleton.getInstance().getOwnerID());
                intent.putExtra("CommonWebView_Title", "处理中");
                startActivity(intent);
            }
        });


        // 跳转到待评价
        view.findViewById(R.id.ll_mine_entrance_guard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                intent.putExtra("CommonWebView_Url", split[0] + "O2OH5/serverRecord.html?NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&OwnerID=" + LocalStoreSingleton.getInstance().getOwnerID());
                intent.putExtra("CommonWebView_Title", "待评价");
                startActivity(intent);
            }
        });


        // 跳转到已完成
        view.findViewById(R.id.ll_my_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                intent.putExtra("CommonWebView_Url", split[0] + "O2OH5/serverRecord.html?NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&OwnerID=" + LocalStoreSingleton.getInstance().getOwnerID());
                intent.putExtra("CommonWebView_Title", "已完成");
                startActivity(intent);
            }
        });


        // 跳转至选择小区界面
        view.findViewById(R.id.ll_need_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至选择小区界面
                if (BriraDorApplication.getInstance().isPackageHSH() || BriraDorApplication.getInstance().isPackageBriraDor()) {
                    // Which picker opens depends on the package flags: LocationActivity when
                    // either flag is set, CitySelectActivity otherwise.
                    startActivity(new Intent(getActivity(), LocationActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CitySelectActivity.class));
                }
            }
        });


        // 我的住址
        view.findViewById(R.id.ll_dealing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                // Same base and query as the order entries, pointing at myHouse.html.
                intent.putExtra("CommonWebView_Url", split[0] + "O2OH5/myHouse.html?NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&OwnerID=" + LocalStoreSingleton.getInstance().getOwnerID());
                intent.putExtra("CommonWebView_Title", "我的住址");
                startActivity(intent);
            }
        });


        // 家庭成员/租户
        view.findViewById(R.id.ll_need_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                // Same base and query again, pointing at myMember.html.
                intent.putExtra("CommonWebView_Url", split[0] + "O2OH5/myMember.html?NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&OwnerID=" + LocalStoreSingleton.getInstance().getOwnerID());
                intent.putExtra("CommonWebView_Title", "家庭成员/租户");
                startActivity(intent);
            }
        });


        // 个人信息修改
        view.findViewById(R.id.ll_evaluation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PersonalInfoActivity.class));
            }
        });


        // 充值界面
        view.findViewById(R.id.ll_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is recorded before anything else because executeUrl may run later,
                // from houseIdRunnable, once a house ID arrives.
                mCurrentDo = DO_ADCANCE_CHARGE;
                // Empty covers both null (after onPause or before any lookup) and the "" that
                // houseIdRunnable writes when nothing matches. In that case the lookup starts
                // after 500 ms behind a loading dialog, which houseIdRunnable closes on success
                // and on failure.
                if (TextUtils.isEmpty(mHouseId)) {
                    showLoadingDialog();
                    mHandler.postDelayed(houseIdRunnable, 500);
                } else {
                    executeUrl();
                }
            }
        });


        rlCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                // This entry uses a fixed host rather than the server-derived base, and passes
                // only OwnerID.
                intent.putExtra("CommonWebView_Url", "http://203.0.113.10/wxfront/signInQrcodeList.html?OwnerID=" + LocalStoreSingleton.getInstance().getOwnerID());
                intent.putExtra("CommonWebView_Title", "优惠券");
                startActivity(intent);
            }

        });


        view.findViewById(R.id.user_change_xiaoqu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), HelpAndFeedbackActivity.class));
            }
        });


        // 点击联系我们时的弹出框
        view.findViewById(R.id.rl_contact_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the config store under this key. If it is missing or
                // empty, the tap does nothing.
                final String telephone = LocalStoreSingleton.getInstance().getConfiInfo("8034_CompanyCall");
                if (TextUtils.isEmpty(telephone))
                    return;
                // The call waits for the confirm button, and even then goes through the runtime
                // permission request in call.
                setOnDialogListener("您将要拨打:" + telephone, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        call(telephone);
                    }

                    @Override
                    public void cancel() {
                        // 取消时不做任何动作
                    }
                });

            }
        });


        // 关于
        view.findViewById(R.id.user_my_family).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebView.class);
                // The page URL comes from BWebLink.getUrl with index 2, not from the
                // server-derived base.
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(2));
                intent.putExtra("CommonWebView_Title", "关于");
                startActivity(intent);
            }
        });
    }


    private void showNotOpened() {
        Toast.makeText(getContext(), "还未开放,敬请期待", Toast.LENGTH_SHORT).show();
    }


    /**
     * Opens the target chosen by mCurrentDo. The two web cases build the same query on a fixed
     * host and differ only in page and title. ExtID is Uri-encoded while the other values are
     * appended as they are, and the owner ID is sent as both UserID and OwnerID. The recharge case
     * instead passes house ID, short precinct name and house name to AdvanceChargeActivity. With
     * -1 or any other value no case matches and nothing opens.
     */
    private void executeUrl() {
        mUrl = new StringBuffer();
        mUrl.append("http://203.0.113.20:4020");
        switch (mCurrentDo) {
            case DO_MY_CAR:
                mUrl.append("/O2OH5/myCars.html");
                mUrl.append("?");
                mUrl.append("NWExID=");
                mUrl.append(Uri.encode(LocalStoreSingleton.getInstance().getExtID()));
                mUrl.append("&");
                mUrl.append("UserID=");
                mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
                mUrl.append("&");
                mUrl.append("PrecinctID=");
                mUrl.append(LocalStoreSingleton.getInstance().PrecinctID);
                mUrl.append("&");
                mUrl.append("OwnerID=");
                mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
                mUrl.append("&");
                mUrl.append("HouseID=");
                // mHouseId and mPrecinctUUID come from the latest house lookup. A null String is
                // appended as the text "null".
                mUrl.append(mHouseId);
                mUrl.append("&");
                mUrl.append("uuid=");
                mUrl.append(mPrecinctUUID);
                LogUtils.e("url = " + mUrl.toString());
                Intent intent = new Intent(getContext(), CommonWebView.class);
                intent.putExtra("CommonWebView_Title", "我的车辆");
                intent.putExtra("CommonWebView_Url", mUrl.toString());
                intent.putExtra("CommonWebView_IsNeedURLTitle", false);
                intent.putExtra("CommonWebView_IsShare", false);
                startActivity(intent);
                break;
            case DO_MY_ENTRANCE_GUARD:
                mUrl.append("/O2OH5/ownerQrcode.html");
                mUrl.append("?");
                mUrl.append("NWExID=");
                mUrl.append(Uri.encode(LocalStoreSingleton.getInstance().getExtID()));
                mUrl.append("&");
                mUrl.append("UserID=");
                mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
                mUrl.append("&");
                mUrl.append("PrecinctID=");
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
                Intent intent1 = new Intent(getContext(), CommonWebView.class);
                intent1.putExtra("CommonWebView_Title", "我的门禁");
                intent1.putExtra("CommonWebView_Url", mUrl.toString());
                intent1.putExtra("CommonWebView_IsNeedURLTitle", false);
                intent1.putExtra("CommonWebView_IsShare", false);
                startActivity(intent1);
                break;
            case DO_ADCANCE_CHARGE:
                // House name fields come from bHouse, the house matched by the lookup. Before any
                // match they hold whatever a fresh BHouseId holds.
                Intent intentAdvanceCharge = new Intent(getActivity(), AdvanceChargeActivity.class);
                intentAdvanceCharge.putExtra("HouseID", this.mHouseId);
                intentAdvanceCharge.putExtra("PrecinctShortName", bHouse.PrecinctShortName);
                intentAdvanceCharge.putExtra("HouseName", bHouse.HouseName);
                startActivity(intentAdvanceCharge);
                break;
        }
    }


    /**
     * 加载头像, 优先使用本地保存的图片
     */
    private void setHeadIcon(BAccountInfo bAccountInfo) {
        // A saved crop in the app's private data directory wins over the server logo; setPicToView
        // writes this same path. If neither source applies, the view keeps what it showed before.
        Bitmap bitmap = getDiskBitmap(Environment.getDataDirectory().getPath() + "/data/" + getActivity().getPackageName() + "/touxiang_bbf.png");
        if (bitmap != null) {
            user_image.setImageBitmap(bitmap);
        } else {
            // Only logo URLs of at least 10 characters are loaded. Null, empty or shorter values,
            // such as a 9-character string, skip loading.
            if (bAccountInfo.LogoUrl != null && bAccountInfo.LogoUrl.length() >= 10) {
                ImageLoader.getInstance().displayImage("" + bAccountInfo.LogoUrl, user_image, imageOptionsCircle);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Server requests are sent first. flashView then redraws at once from the cache, and
        // getData redraws again when its response arrives.
        runRunable();
        flashView(LocalStoreSingleton.bAccountInfo);
    }


    /**
     * 获取用户积分
     */
    private void runRequestIntegralData() {
        // Fetches the owner's points and shows OwnerPoint in tvIntegral. A failure only toasts and
        // logs, leaving the label unchanged.
        final HttpTaskReq<IntegralBean> req = new HttpTaskReq<>();
        IntegralBean data = new IntegralBean();
        req.t = data;
        req.Data = data.getIntegralData();

        HttpTask<IntegralBean> task = new HttpTask<IntegralBean>(new IHttpResponseHandler<IntegralBean>() {
            @Override
            public void onSuccess(HttpTaskRes<IntegralBean> result) {
                Log.i(TAG, "onSuccess: " + result);
                IntegralBean bean = result.record;
                // Concatenating with "" always passes setText a String, whatever the field's type.
                tvIntegral.setText(bean.OwnerPoint + "");
            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "go into getData onFailture error===" + error);
            }
        });
        task.execute(req);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void runRunable() {
        if (mHandler != null) {
            // The account request is sent directly, while the other two requests go through the
            // handler.
            getData();
            // Each runnable is removed before it is posted again, so repeated resumes or refreshes
            // leave at most one queued copy. Requests already sent are not cancelled, and their
            // responses still arrive.
            mHandler.removeCallbacks(getPayInfoRunnable);
            mHandler.post(getPayInfoRunnable);
            mHandler.removeCallbacks(getMsgNumRunnable);
            mHandler.post(getMsgNumRunnable);
        }
    }

    private void initView(View view) {
        // Looks up every view field used later. onCreateView calls it before any listener is
        // attached.
        user_nickname = (TextView) view.findViewById(R.id.user_nickname);
        user_phone = view.findViewById(R.id.user_phone);
        tv_amount = view.findViewById(R.id.tv_amount);
        rlCoupon = ((RelativeLayout) view.findViewById(R.id.rl_coupon));
        tvIntegral = view.findViewById(R.id.tv_integral);
        user_image = (CustomImageView) view.findViewById(R.id.user_image);
        login_layout = (RelativeLayout) view.findViewById(R.id.login_layout);

        llLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
        tv1 = (TextView) view.findViewById(R.id.tv_1);
        tv2 = (TextView) view.findViewById(R.id.tv_2);
        tv3 = (TextView) view.findViewById(R.id.tv_3);
        tv4 = (TextView) view.findViewById(R.id.tv_4);

    }


    private void flashView(BAccountInfo bAccountInfo) {
        // Nickname and account text come from LocalStoreSingleton's stored values, not from the
        // argument, which only feeds the avatar.
        String nickName = LocalStoreSingleton.getInstance().getUserNickName();
        String userPhone = LocalStoreSingleton.getInstance().getUserAccount();
        setHeadIcon(bAccountInfo);
        // An empty nickname shows a placeholder instead of blank text.
        if (nickName.isEmpty()) {
            user_nickname.setText("未设置昵称");
        } else {
            user_nickname.setText(nickName);
        }
        user_phone.setText("账号：" + userPhone);
    }


    private void onClick(View view) {
        // Both the header area and the avatar open the personal-info screen.
        login_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
            }
        });

        user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
            }
        });
    }


    /*
     *显示选择Dialog
     */
    private void ShowPickDialog() {
        // The gallery button uses request code 1 and the camera button code 2. onActivityResult
        // routes both into the crop, which uses code 3.
        new AlertDialog.Builder(getActivity())
                .setTitle("设置头像")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        // ACTION_PICK on the external images URI lets the user choose one picture,
                        // whose URI comes back as the result data.
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 1);
                    }
                })
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes its full image to touxiang.jpg in external storage.
                        // Case 2 of onActivityResult reads that same path, because with
                        // EXTRA_OUTPUT the result carries no image data.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                                .fromFile(new File(Environment
                                        .getExternalStorageDirectory(),
                                        "touxiang.jpg")));
                        startActivityForResult(intent, 2);
                    }
                })
                .show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routing uses the request code only; resultCode is not checked. Code 1 needs the picked
        // URI, so a pick with null data stops here. Code 2 crops the fixed camera file. Code 3
        // applies the crop only if data came back.
        switch (requestCode) {
            case 1:
                if (data == null) {
                    return;
                }
                startPhotoZoom(data.getData());
                break;
            case 2:
                startPhotoZoom(Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory() + "/touxiang.jpg")));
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
        // Asks a crop activity for a square 134×134 bitmap returned inline (return-data) under
        // request code 3. setPicToView reads it from the extras key "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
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
     * @param path
     */
    private Bitmap getDiskBitmap(String path) {
        // Returns null when the file does not exist or decoding produces nothing. Any exception is
        // swallowed, so setHeadIcon falls back to the server logo.
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {

        }
        return bitmap;
    }


    private void setPicToView(Intent picdata) {
        // When the crop result has no extras, nothing is shown, saved or uploaded.
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            // Corners are rounded with a radius of 44 dp converted to pixels. The rounded bitmap
            // is the one both shown and saved.
            photo = ImageUtil.toRoundCorner(photo, Utils.dp2px(getActivity(), 44));
            user_image.destroyDrawingCache();
            user_image.setImageBitmap(photo.copy(Bitmap.Config.ARGB_8888, false));
            // Same directory and file name that setHeadIcon reads, so the new picture wins over
            // the server logo on later loads.
            String path = Environment.getDataDirectory().getPath() + "/data/" + getActivity().getPackageName();
            File destDir = new File(path);
            if (!destDir.exists()) {
                destDir.mkdirs();
                Log.d(TAG, "create");
            }
            try {
                FileOutputStream saveBmp = new FileOutputStream(destDir.getPath() + "/touxiang_bbf.png");
                // PNG is lossless, so the quality value 100 has no effect on the output.
                photo.compress(Bitmap.CompressFormat.PNG, 100, saveBmp);
                saveBmp.flush();//保存
                saveBmp.close();
                // The bitmap is recycled only after it has been compressed to the file; the view
                // shows a copy of it.
                photo.recycle();
                Log.d(TAG, "saveBmp is here");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, path + "/touxiang_bbf.png");
            // The upload runs after the save attempt whether or not that attempt threw, and sends
            // the file found at this path.
            uploadImage(path + "/touxiang_bbf.png");
        }
    }


    /**
     * 上传头像
     *
     * @param filePath
     */
    private void uploadImage(final String filePath) {
        // Uploads in two steps. An HttpTask first asks the server for an upload URL; only on its
        // success is the file POSTed there with xUtils as the multipart field "file". A failure in
        // the first step only toasts. The second step shows a loading dialog on start and closes
        // it on both success and failure.
        final HttpTaskReq<BAccountInfoUploadHeadPic> req = new HttpTaskReq<>();
        BAccountInfoUploadHeadPic data = new BAccountInfoUploadHeadPic();
        req.t = data;
        req.Data = data.getReqData();

        final HttpTask<BAccountInfoUploadHeadPic> task = new HttpTask<BAccountInfoUploadHeadPic>(new IHttpResponseHandler<BAccountInfoUploadHeadPic>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountInfoUploadHeadPic> result) {
                Log.d(TAG, "BAccountInfoUploadHeadPic success" + result.record.getUrl());
                File uploadFile = new File(filePath);
                String uploadHost = result.record.getUrl();
                Log.d("OMGuploadHost", uploadHost);
                RequestParams params = new RequestParams();
                params.addBodyParameter("file", uploadFile);

                HttpUtils httpUtils = new HttpUtils();
                // Only the socket timeout is set here, from Constants.
                httpUtils.configSoTimeout(Constants.HTTP_SOCKET_OUT_TIME);
                httpUtils.send(HttpRequest.HttpMethod.POST, uploadHost, params, new RequestCallBack<String>() {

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
                    public void onFailure(HttpException e, String msg) {
                        Log.d(TAG, "MySpace uploadImage mFileUploadHelper onFailture");
                        toastShow(e.getMessage(), Toast.LENGTH_SHORT);
                        dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "go into uploadImage onFailture error===" + error);
            }
        });
        task.execute(req);
    }


    private void getData() {
        // Fetches the account, stores it as the shared cached account that onCreateView and
        // onResume draw from, and redraws the header with it.
        final HttpTaskReq<BAccountInfo> req = new HttpTaskReq<>();
        BAccountInfo data = new BAccountInfo();
        req.t = data;
        req.Data = data.getReqData();

        final HttpTask<BAccountInfo> task = new HttpTask<>(new IHttpResponseHandler<BAccountInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountInfo> result) {
                Log.d(TAG, "res" + result.record.NickName);
                LocalStoreSingleton.bAccountInfo = result.record;
                flashView(result.record);

            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                Log.d(TAG, "go into getData onFailture error===" + error);
            }
        });
        task.execute(req);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Forgets the house ID on pause. After resume it stays null until a house lookup sets it
        // again: a recharge tap in that window triggers its own lookup, and homeCommunityRunnable
        // skips its query.
        this.mHouseId = null;
        Log.d(TAG, "MySpaceFragment onPause");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The refresh indicator closes immediately, before runRunable sends its requests; it does
        // not wait for their responses.
        scrollViewPull.onRefreshComplete();
        runRunable();
    }


    // 权限获取回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionHelper deliver the result to the listener registered in call.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void call(final String telephone) {
        // The call is placed only after PermissionHelper reports the permission as granted. A
        // denial shows its tips dialog instead.
        PermissionHelper.requestPermission(MySpaceFragment2.this, Manifest.permission.CALL_PHONE, new PermissionHelper.OnRequestPermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telephone));
                // Checked again because starting ACTION_CALL without CALL_PHONE throws
                // SecurityException. Returning here skips the call with no message.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied() {
                PermissionHelper.showTipsDialog(getActivity(), PermissionHelper.PermissionType.CALL_PHONE);
            }
        });
    }


    private void runGetData() {
        // Waits 500 ms after a house match before requesting pay info.
        Handler mHandler = this.mHandler;
        if (mHandler != null) {
            mHandler.postDelayed(getPayInfoRunnable8071, 500L);
        }
    }


    /**
     * 获取房屋ID后拉取余额
     */
    private Runnable getPayInfoRunnable = new Runnable() {
        @Override
        public void run() {
            // Looks up the owner's houses and keeps those in the current precinct. Unlike
            // houseIdRunnable, the loop has no break, so every matching house overwrites the
            // shared fields and schedules its own pay-info fetch, and the last match's values
            // stay. With no records or no match, the fields keep their old values and no balance
            // is fetched.
            final HttpTaskReq<BHouseId> req = new HttpTaskReq<>();
            BHouseId data = new BHouseId();
            req.t = data;
            req.Data = data.getReqData();

            final HttpTask<BHouseId> task = new HttpTask<BHouseId>(new IHttpResponseHandler<BHouseId>() {
                @Override
                public void onSuccess(HttpTaskRes<BHouseId> result) {
                    // 获取缴费参数
                    if (result.records.size() > 0) {
                        int precinctId = LocalStoreSingleton.getInstance().PrecinctID;
                        for (BHouseId bHouse : result.records) {
                            if (precinctId == bHouse.PrecinctID) {
                                MySpaceFragment2.this.bHouse = bHouse;
                                mHouseId = bHouse.HouseID;
                                mPrecinctUUID = bHouse.PrecinctUUID;
                                // 请求完HouseID之后开始拉取余额信息
                                runGetData();
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into getData onFailture error===" + error);
                }
            });
            task.execute(req);
        }
    };


    /**
     * 余额展示
     */

    private Runnable getPayInfoRunnable8071 = new Runnable() {
        @Override
        public void run() {
            final HttpTaskReq<B_WY_PayInfo> req = new HttpTaskReq<>();
            B_WY_PayInfo data = new B_WY_PayInfo();
            req.t = data;
            req.Data = data.getReqData();

            final HttpTask<B_WY_PayInfo> task = new HttpTask<B_WY_PayInfo>(new IHttpResponseHandler<B_WY_PayInfo>() {
                @Override
                public void onSuccess(HttpTaskRes<B_WY_PayInfo> result) {


                    if (result.record == null) {
                        // A null record ends the chain here, so the balance label keeps its
                        // previous text.
                        Toast.makeText(getContext(), "获取余额请求信息失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 将服务器Url缓存
                    if (result.record.ServerAddress != null) {
                        // Cached in a static field of PropertyPay2Activity. A null address leaves
                        // the earlier value in place.
                        PropertyPay2Activity.Url = result.record.ServerAddress;
                        Log.d("OMGUrl", PropertyPay2Activity.Url);
                    }

                    if (mHandler != null) {
                        // Removing the runnable first keeps only one balance query queued.
                        mHandler.removeCallbacks(homeCommunityRunnable);
                        mHandler.post(homeCommunityRunnable);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // Closes any loading dialog and toasts; the balance query is not run.
                    dismissLoadingDialog();
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
            task.execute(req);
        }
    };


    /**
     * 获取家庭地址列表信息houseID列表
     */

    private Runnable houseIdRunnable = new Runnable() {
        @Override
        public void run() {
            // Started only by the recharge tap when no house ID is known. On a match it opens the
            // recorded action through executeUrl; otherwise it cancels that action with a toast.
            final HttpTaskReq<BHouseId> req = new HttpTaskReq<>();
            BHouseId data = new BHouseId();
            req.t = data;
            req.Data = data.getReqData();

            final HttpTask<BHouseId> task = new HttpTask<BHouseId>(new IHttpResponseHandler<BHouseId>() {
                @Override
                public void onSuccess(HttpTaskRes<BHouseId> result) {
                    dismissLoadingDialog();
                    // Resetting to "" first means a response with no house in the current precinct
                    // leaves the ID empty, which the check below turns into the failure toast.
                    mHouseId = "";
                    // 获取缴费参数
                    if (result.records.size() > 0) {
                        int precinctId = LocalStoreSingleton.getInstance().PrecinctID;
                        for (BHouseId bHouse : result.records) {
                            if (precinctId == bHouse.PrecinctID) {
                                MySpaceFragment2.this.bHouse = bHouse;
                                mHouseId = bHouse.HouseID;
                                mPrecinctUUID = bHouse.PrecinctUUID;
                                // The first house in the current precinct wins, and later records
                                // are not examined.
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(mHouseId)) {
                            mCurrentDo = -1;
                            Toast.makeText(getContext(), "获取房屋信息失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        executeUrl();
                    } else {
                        mCurrentDo = -1;
                        Toast.makeText(getContext(), "获取房屋信息失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // On failure the dialog closes but mCurrentDo keeps its value. The next
                    // recharge tap sets it again.
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
                }
            });
            task.execute(req);
        }
    };


    /**
     * 获取预存款余额
     */
    private Runnable homeCommunityRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips while no house is known. Long.parseLong below needs a decimal string; an empty
            // string makes it throw NumberFormatException.
            if (mHouseId == null) {
                return;
            }
            String extID = LocalStoreSingleton.getInstance().getExtID();
            //查询预存款列表，累加余额
            HttpTaskReq<ChargeQueryPaidE> req = new HttpTaskReq<>();
            ChargeQueryPaidE data = new ChargeQueryPaidE();
            req.t = data;
            req.Data = data.getAndvanceChargeList(Long.parseLong(mHouseId));

            HttpTaskForAlipay<ChargeQueryPaidE> task = new HttpTaskForAlipay<>(new IHttpResponseHandler<ChargeQueryPaidE>() {
                @Override
                public void onSuccess(HttpTaskRes<ChargeQueryPaidE> result) {
                    dismissLoadingDialog();
                    // Sums Balance over every returned advance-charge record. For balances 10.5
                    // and 4.25, the label reads "￥" followed by Utils.getRound(14.75, 2). An empty
                    // list gives 0.
                    float value = 0;
                    for (ChargeQueryPaidE chargeQueryPaidE : result.records) {
                        value += chargeQueryPaidE.Balance;

                    }
                    tv_amount.setText("￥" + Utils.getRound(value, 2));
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    Log.i(TAG, "获取失败!");
                }
            });
            // This task type takes the ExtID through its NWExID field, which must be set before
            // execute.
            task.NWExID = extID;
            task.execute(req);
        }
    };


    /**
     * 去服务器获取首页的待接单，处理中等状态的数量
     */
    private List<B_Top_Bar_Radio> propertyTopBarList = new ArrayList<>();
    private Runnable getMsgNumRunnable = new Runnable() {
        @Override
        public void run() {
            final HttpTaskReq<B_Top_Bar_Radio> req = new HttpTaskReq<>();
            B_Top_Bar_Radio data = new B_Top_Bar_Radio();
            req.t = data;
            req.Data = data.getPropertyTopBarReqData(true);

            final HttpTask<B_Top_Bar_Radio> task = new HttpTask<B_Top_Bar_Radio>(new IHttpResponseHandler<B_Top_Bar_Radio>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Top_Bar_Radio> result) {

                    // Null or empty results return early, so the badges keep their previous
                    // counts.
                    if (result.records == null) {
                        return;
                    }

                    if (result.records.size() == 0) {
                        return;
                    }

                    propertyTopBarList = result.records;
                    setMsgNUmData(propertyTopBarList);

                }

                @Override
                public void onFailure(Error error) {
                    LogUtils.i("获取消息个数8078--->"+error.getMessage());
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }
            });
            task.execute(req);
        }
    };


    /**
     * Shows the badge row and maps status "0", "1", "2" and "9" to tv1 through tv4; other statuses
     * are ignored. A count of zero or less leaves that badge as it was, neither hiding nor
     * clearing it, so an earlier count stays visible. For Status "1" with Count 3, tv2 shows "3"
     * and becomes visible.
     */
    public void setMsgNUmData(List<B_Top_Bar_Radio> propertyTopBarList) {
        //显示消息数量区域，数量大于0的状态显示角标
        llLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < propertyTopBarList.size(); i++) {
            switch (propertyTopBarList.get(i).Status) {
                case "0":
                    if (propertyTopBarList.get(i).Count > 0) {
                        tv1.setText(propertyTopBarList.get(i).Count + "");
                        tv1.setVisibility(View.VISIBLE);
                    }
                    break;
                case "1":
                    if (propertyTopBarList.get(i).Count > 0) {
                        tv2.setText(propertyTopBarList.get(i).Count + "");
                        tv2.setVisibility(View.VISIBLE);
                    }
                    break;
                case "2":
                    if (propertyTopBarList.get(i).Count > 0) {
                        tv3.setText(propertyTopBarList.get(i).Count + "");
                        tv3.setVisibility(View.VISIBLE);
                    }
                    break;
                case "9":
                    if (propertyTopBarList.get(i).Count > 0) {
                        tv4.setText(propertyTopBarList.get(i).Count + "");
                        tv4.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

    }


    // 仅测试用
    private void initTest(View view) {
    }
}
