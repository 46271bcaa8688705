/*
 * Lets an owner file a repair request or a praise or suggestion report for one of their houses.
 * Startup reads the report category from the intent, fills the category grid and loads the owner's
 * houses. The user then picks a category, house, optional visit slot and up to three photos. On
 * submit, each photo is uploaded first and the joined URLs go into one report request. The screen
 * shares its selection state through fields: mReportType/catalogType, mAddress/mHouseId,
 * mPhotoList and the two visit-time buffers. Success or failure always ends on
 * PropertyResultActivity.
 */
package cn.gallevel.bbfowner.activity.property;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.adapter.GridImageAdapter;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.recycler.MultiRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.type.ReportType;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.helper.PermissionHelper;
import cn.gallevel.bbfowner.view.CustomEditView;
import cn.gallevel.bbfowner.view.MediaTakerGridView;

import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PropertyAddNewActivity extends BaseActivity {
    /**
     * Intent key for the page category string (for example "SERVER", "PRAISE" or "COMPLAINT"); it
     * picks the category list and is passed on to the result screen.
     */
    public static final String EXTRA_TITLE = "extra_title";
    /**
     * Intent key for a starting house id; -999 is read back when it is absent, and a loaded
     * address later overwrites it.
     */
    public static final String EXTRA_HOUSE_ID = "extra_house_id";
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvSubmit;
    private TextView tvHouseName;
    private TextView tvTips;
    private RecyclerView recyclerView;
    private CustomEditView etContent;
    private MediaTakerGridView gvPhotos;
    private LinearLayout llTime;
    private TextView tvTime;
    private TextView tv_all_detail;
    private List<ReportType> mReportTypeList;
    private SimpleRecyclerAdapter<ReportType> mReportTypeAdapter;
    private ReportType mReportType;
    private BAccountAddress mAddress;
    /**
     * Computed when the activity instance is created, from whatever ServerUrl holds then; element
     * 0 is the part before the marker, or the whole URL if the marker is absent.
     */
    private String[] split = LocalStoreSingleton.ServerUrl.split("newseeserver");
    /**
     * Upload endpoint, built once in setGridImgAdapter by appending to this buffer.
     */
    private StringBuffer uploadHost = new StringBuffer();
    private GridImageAdapter mTakePhotoAdapter;
    /**
     * Same list instance handed to GridImageAdapter; submitPhotoData reads it to decide what to
     * upload.
     */
    private List<String> mPhotoList = new ArrayList<>();
    /**
     * Only addresses whose Status is "1" are kept here; each entry's choice flag marks the tick
     * shown in the house dialog and persists between dialog openings.
     */
    private List<BAccountAddress> mListAddress = new ArrayList<>();
    /**
     * Sentinel values 0 and -999 make submitPhotoData refuse to send.
     */
    private Long mHouseId;

    /**
     * Start and end of the chosen visit slot as "yyyy-MM-dd HH:mm"; both stay empty until the time
     * dialog is confirmed, and empty strings are then sent.
     */
    private StringBuffer startExpectVisitTime = new StringBuffer();
    private StringBuffer expectVisitTime = new StringBuffer();
    /**
     * Comma-joined upload results, rebuilt on each submit that has photos.
     */
    private StringBuffer Urls = new StringBuffer();
    private String extra_title;
    /**
     * Mirrors mReportType.Code; submitData branches on it and setGoHomeVisable uses it to show or
     * hide the time row.
     */
    private int catalogType = -999;
    private SimpleListAdapter<BAccountAddress> adapter;
    /**
     * Count of finished photo uploads in the current submit; when it reaches mPhotoList.size() the
     * report is sent.
     */
    private int num = 0;

    /**
     * Time of the last accepted submit tap, used for a one-second debounce.
     */
    private long lastClickTime = 0;

    private boolean isBinJiang;

    private boolean isZheShang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initData, which writes titles and visibility into them, so the
        // order initView, initData, initListener matters.
        setContentView(R.layout.a_property_new);
        // These two build flags, read once here, change category lists, titles, colours and
        // house-name display throughout the screen.
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang();
        isZheShang = BriraDorApplication.getInstance().isPackageZheShang();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvSubmit = findViewById(R.id.tv_submit);
        tvHouseName = findViewById(R.id.tv_house_name);
        tvTips = findViewById(R.id.tv_tips);
        recyclerView = findViewById(R.id.recycler_view);
        etContent = findViewById(R.id.et_txt);
        etContent.setRightMarkerDrawable(null);
        gvPhotos = findViewById(R.id.gvPhotos);
        llTime = findViewById(R.id.ll_time);
        tvTime = findViewById(R.id.tv_time);
        tv_all_detail = findViewById(R.id.tv_all_detail);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    private void initData() {
        extra_title = getIntent().getStringExtra(EXTRA_TITLE);
        // A missing extra yields -999, which submitPhotoData treats as invalid unless the address
        // load replaces it.
        mHouseId = getIntent().getLongExtra(EXTRA_HOUSE_ID, -999);

        // A null title is mapped to "" so ReportType lookups and the equals checks below get a
        // non-null string.
        setReportTypeData(extra_title == null ? "" : extra_title);
        if ("SERVER".equals(extra_title)) {
            tv_all_detail.setText("查看报修记录");
        }
        initReportTypeAdapter();
        setGridImgAdapter();
        // The house list loads asynchronously; until its callback runs, mAddress is null and the
        // house row does nothing on tap.
        get8008Data();
    }

    private void setReportTypeData(String extraTitle) {
        // The base list and default type are always fetched first so the title and catalogType
        // have a value even when the override below does not apply.
        mReportTypeList = ReportType.getPageReportType(extraTitle);
        mReportType = ReportType.getDefaultReportType(extraTitle);
        tvTitle.setText(mReportType.styleTitle);

        // For these two builds, praise and complaint pages switch to the "_binJiang" variant list
        // and default, and use a fixed title.
        if ((isBinJiang || isZheShang) && ("PRAISE".equals(extraTitle) || "COMPLAINT".equals(extraTitle))) {
            mReportTypeList = ReportType.getPageReportType(extraTitle + "_binJiang");
            mReportType = ReportType.getDefaultReportType(extraTitle + "_binJiang");
            tvTitle.setText("建议表扬");
        }

        // catalogType must be set before setGoHomeVisable, which reads it.
        catalogType = mReportType.Code;
        setGoHomeVisable();
    }

    /**
     * Every change to catalogType is followed by a call here, so the time row always matches the
     * selected category.
     */
    private void setGoHomeVisable() {
        // Types 3-6 are praise/suggestion types and need no visit time
        if (catalogType == 3 || catalogType == 4 || catalogType == 5 || catalogType == 6) {
            llTime.setVisibility(View.GONE);
        } else {
            llTime.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lays out the categories as a four-column grid where the current mReportType is drawn with
     * its highlighted icon and background.
     */
    private void initReportTypeAdapter() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(layoutManager);
        mReportTypeAdapter = new SimpleRecyclerAdapter<ReportType>(this, mReportTypeList, R.layout.item_adapter_report) {
            @Override
            protected void convert(ViewHolder holder, final ReportType type, int position) {
                // Every row is first reset to the plain look because recycled holders may still
                // carry the highlighted style.
                holder.setText(R.id.tv_icon_name, type.StyleName).setTextColor(R.color.color_333333);
                holder.setImageRes(R.id.iv_icon, type.DefaultIcon);
                holder.setBackground(R.id.rl_icon, R.drawable.bg_e1e1e1_rectangle_4);
                if (mReportType != null) {
                    // Comparison is by reference, so the highlight depends on mReportType being
                    // one of the objects in mReportTypeList.
                    if (mReportType == type) {
                        holder.setText(R.id.tv_icon_name, type.StyleName).setTextColor(R.color.black);
                        holder.setBackground(R.id.rl_icon, R.drawable.bg_fff9ee_rectangle_4);
                        holder.setImageRes(R.id.iv_icon, type.ChooseIcon);
                    }
                }
            }
        };
        recyclerView.setAdapter(mReportTypeAdapter);
        mReportTypeAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ReportType type = mReportTypeList.get(position);
                if (mReportType != null) {
                    // Tapping the already selected category returns early, skipping a redundant
                    // refresh.
                    if (type == mReportType) {
                        return;
                    }
                }
                mReportType = type;
                mReportTypeAdapter.notifyDataSetChanged();
                catalogType = mReportType.Code;
                tvTitle.setText(mReportType.styleTitle);
                // Only the BinJiang build swaps the title for codes 3 to 6 here; the ZheShang
                // override in setReportTypeData does not repeat on tap.
                if (isBinJiang) {
                    if (mReportType.Code == 3 || mReportType.Code == 4 || mReportType.Code == 5 || mReportType.Code == 6) {
                        tvTitle.setText("建议表扬");
                    }
                }
                setGoHomeVisable();
            }
        });
    }

    /**
     * Builds the upload URL from the server prefix and configures the photo grid, which is capped
     * at three items.
     */
    private void setGridImgAdapter() {
        uploadHost.append(split[0]).append("common/uploadFile");
        // The anonymous ArrayList subclass supplies a single drawable id, the upload placeholder
        // image.
        mTakePhotoAdapter = new GridImageAdapter(this, mPhotoList, new ArrayList<Integer>() {{
            add(R.drawable.pic_upload);
        }});
        gvPhotos.setMeidaAdapter(this, true, true, false, false, 3, mTakePhotoAdapter);
        gvPhotos.setMaxSize(3);
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvHouseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the address load finishes, or when it found no active address, tapping
                // the house name does nothing.
                if (mListAddress == null || mListAddress.size() <= 0) {
                    return;
                } else {
                    showRoomDialog();
                }
            }
        });

        tv_all_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "SERVER" pages open the native record list; every other category opens the H5
                // list in a web view.
                if ("SERVER".equals(extra_title)) {
                    Intent intent = new Intent();
                    intent.setClass(PropertyAddNewActivity.this, PropertyNewListActivity.class);
                    intent.putExtra("property_handle_type","全部");
                    startActivity(intent);
                }else{
                    StringBuffer mUrl = new StringBuffer();
                    // The H5 base is the part of ServerUrl before "property-service"; the owner id
                    // fills both OwnerID and userId.
                    mUrl.append(LocalStoreSingleton.ServerUrl.split("property-service")[0])
                            .append("O2OH5/dist/index.html#/pages/adviceList/index?")
                            .append("OwnerID=")
                            .append(LocalStoreSingleton.getInstance().getOwnerID())
                            .append("&NWExId=")
                            .append(LocalStoreSingleton.getInstance().getExtID())
                            .append("&precinctID=")
                            .append(LocalStoreSingleton.getInstance().PrecinctID)
                            .append("&userId=")
                            .append(LocalStoreSingleton.getInstance().getOwnerID());
                    Intent intent = new Intent(PropertyAddNewActivity.this, CommonWebView.class);
                    intent.putExtra("CommonWebView_Title","建议表扬");
                    intent.putExtra("More",false);
                    intent.putExtra("CommonWebView_IsNeedURLTitle",false);
                    intent.putExtra("CommonWebView_Url",mUrl.toString());
                    startActivity(intent);
                }
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Taps less than 1000 ms after the last accepted one are ignored; at 1000 ms or
                // more the submit runs and the timestamp resets.
                if ((currentTime - lastClickTime) >= 1000) {
                    submitPhotoData();
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });
    }

    /**
     * Loads the owner's addresses, keeps the active ones and picks a default house for the report.
     */
    private void get8008Data() {
        showLoadingDialog();
        HttpTaskReq<BAccountAddress> req = new HttpTaskReq<>();
        BAccountAddress address = new BAccountAddress();
        req.t = address;
        // getListReqData(0) builds the query for the address list.
        req.Data = address.getListReqData(0);
        HttpTask<BAccountAddress> task = new HttpTask<>(new IHttpResponseHandler<BAccountAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountAddress> res) {
                dismissLoadingDialog();
                if (res.records != null && res.records.size() > 0) {
                    for (BAccountAddress aAddress : res.records) {
                        if (aAddress.Status.equals("1")) {
                            mListAddress.add(aAddress);
                        }
                    }
                } else {
                    // With no records the list stays empty and the method returns below, leaving
                    // mAddress null and mHouseId as read from the intent.
                    toastShow("当前小区下无缴费信息");
                }
                if (mListAddress == null || mListAddress.isEmpty()) {
                    return;
                }
                // Starts from the first active address; the loop below replaces it with an address
                // in the current precinct that has IsDefault 1. That address is also ticked for
                // the dialog. If none matches, the first address is used but nothing is ticked.
                mAddress = mListAddress.get(0);
                for (BAccountAddress aAddress : mListAddress) {
                    if (aAddress.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID) {
                        if (aAddress.IsDefault == 1) {
                            mAddress = aAddress;
                            aAddress.choice = true;
                            break;
                        }
                    }
                }
                setData();
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                LogUtils.d("8008接口--->" + error.getMessage());
                toastShow(error.getMessage());
            }
        });
        task.execute(req);
    }

    private void setData() {
        tvHouseName.setText(mAddress.HouseName);
        // The chosen address's HouseID replaces any id that came in the intent.
        mHouseId = (long) mAddress.HouseID;
    }

    /**
     * Validates the form, then either submits straight away or uploads every photo and submits
     * once the last upload succeeds.
     */
    private void submitPhotoData() {
        // Text is trimmed first, so whitespace-only content counts as empty.
        if (getEdTxt().length() == 0) {
            toastShow("请在详细描述里说点什么吧", Toast.LENGTH_SHORT);
            return;
        }
        // mHouseId is a Long, so these comparisons unbox it.
        if (mHouseId == 0L || mHouseId == -999L) {
            toastShow("认证的住址无效,请重新认证", Toast.LENGTH_SHORT);
            return;
        }

        // With no photos, the urls argument is null.
        if (mPhotoList.size() <= 0) {
            submitData(getEdTxt(), null);
            return;
        }
        // Counter and URL buffer are reset so a second submit does not append to the previous
        // submit's results.
        num = 0;
        Urls.setLength(0);
        // One HttpUtils request is sent per photo, and the requests run concurrently. Urls is
        // joined in completion order, so a result may not sit at the same position as its photo in
        // mPhotoList.
        for (int i = 0; i < mPhotoList.size(); i++) {
            final File file = new File(mPhotoList.get(i));
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("file", file);
            HttpUtils httpUtils = new HttpUtils();
            // Socket timeout comes from Constants.HTTP_SOCKET_OUT_TIME.
            httpUtils.configSoTimeout(Constants.HTTP_SOCKET_OUT_TIME);
            httpUtils.send(HttpRequest.HttpMethod.POST, uploadHost.toString(), requestParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    showLoadingDialog("正在上传图片");
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    dismissLoadingDialog();
                    LogUtils.d("------------上传成功------------");
                    LogUtils.d("第" + (num + 1) + "张图片上传成功,图片返回路径：" + responseInfo.result);
                    // The first result is added bare and later ones get a leading comma. With
                    // three photos returning a, b and c, Urls becomes "a,b,c" and num reaches 3,
                    // which triggers submitData.
                    if (num == 0) {
                        Urls.append(responseInfo.result);
                    } else {
                        Urls.append(",").append(responseInfo.result);
                    }
                    num++;
                    if (num == mPhotoList.size()) {
                        submitData(getEdTxt(), Urls.toString());
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed upload does not raise num, so the report is not sent in that
                    // submit.
                    toastShow(e.getMessage(), Toast.LENGTH_SHORT);
                    LogUtils.d("上传照片失败:" + e.getMessage());
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Builds the request for the current category and opens the result screen with the outcome.
     */
    private void submitData(String content, String urls) {
        showLoadingDialog();
        HttpTaskReq<B_WY_Info> req = new HttpTaskReq<>();
        B_WY_Info info = new B_WY_Info();
        req.t = info;
        // Codes 1 and 2 both use the repair request and differ only in the boolean flag; codes 3
        // to 6 use the praise request, each with its own one-letter value.
        if (catalogType == 2) {
            // PrecinctID is null when no address was loaded. The visit times are the strings built
            // by the time dialog, or "" if it was never confirmed.
            req.Data = info.getAddRepairReqData(false, content, mHouseId + "", mAddress != null ? mAddress.PrecinctID : null, null, urls, startExpectVisitTime.toString(), expectVisitTime.toString());
        } else if (catalogType == 1) {
            req.Data = info.getAddRepairReqData(true, content, mHouseId + "", mAddress != null ? mAddress.PrecinctID : null, null, urls, startExpectVisitTime.toString(), expectVisitTime.toString());
        } else if (catalogType == 3) {
            req.Data = info.getAddPraiseReqData("8", content, mHouseId + "", mAddress != null ? mAddress.PrecinctID : null, null, urls, startExpectVisitTime.toString(), expectVisitTime.toString());
        } else if (catalogType == 4) {
            req.Data = info.getAddPraiseReqData("j", content, mHouseId + "", mAddress != null ? mAddress.PrecinctID : null, null, urls, startExpectVisitTime.toString(), expectVisitTime.toString());
        } else if (catalogType == 5) {
            req.Data = info.getAddPraiseReqData("s", content, mHouseId + "", mAddress != null ? mAddress.PrecinctID : null, null, urls, startExpectVisitTime.toString(), expectVisitTime.toString());
        } else if (catalogType == 6) {
            req.Data = info.getAddPraiseReqData("g", content, mHouseId + "", mAddress != null ? mAddress.PrecinctID : null, null, urls, startExpectVisitTime.toString(), expectVisitTime.toString());
        }

        HttpTask<B_WY_Info> task = new HttpTask<>(new IHttpResponseHandler<B_WY_Info>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_Info> res) {
                dismissLoadingDialog();
                gotoActivity(true, "");
                // The shared refresh flag is cleared after the result screen has been started.
                Constants.PROPERTY_IS_REFRESH = false;
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                // Failure also leaves this screen; the error message becomes the result screen's
                // detail text.
                gotoActivity(false, error.getMessage());
            }
        });
        task.execute(req);
    }

    private String getEdTxt() {
        return etContent.getText().toString().trim();
    }

    /**
     * Opens the result page with a success flag and message, forwards the category extra, and
     * finishes this activity so Back does not return to the submitted form.
     */
    private void gotoActivity(boolean tran_activity_title, String tran_activity_detail) {
        Intent intent = new Intent();
        intent.setClass(this, PropertyResultActivity.class);
        intent.putExtra("tran_activity_title", tran_activity_title);
        intent.putExtra("tran_activity_detail", tran_activity_detail);
        intent.putExtra(EXTRA_TITLE, extra_title);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the photo grid so it can take in photos from the camera or
        // picker it launched.
        gvPhotos.getMeidaPath(requestCode, resultCode, data);
    }

    /**
     * Bottom sheet listing mListAddress with a tick on the entry whose choice flag is set; OK
     * adopts the ticked address.
     */
    private void showRoomDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_room_item);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width -1 and height -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width sheet that
        // hugs its content.
        params.gravity = Gravity.BOTTOM;
        params.width = -1;
        params.height = -2;
        window.setBackgroundDrawableResource(android.R.color.transparent);

        TextView tvOk = window.findViewById(R.id.tv_ok);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        ListView listView = window.findViewById(R.id.list_view);

        adapter = new SimpleListAdapter<BAccountAddress>(this, mListAddress, R.layout.item_room) {

            @Override
            public void convert(cn.gallevel.bbfowner.adapter.common.ViewHolder holder, BAccountAddress item, int position) {
                // Outside the BinJiang build, "->" separators are removed from the displayed house
                // name only; the stored HouseName is unchanged.
                holder.setText(R.id.tv_name, isBinJiang ? item.HouseName : item.HouseName.replace("->", ""));
                if (item.choice) {
                    holder.getView(R.id.iv_img).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_img).setVisibility(View.INVISIBLE);
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every flag before setting the tapped one keeps at most one address
                // ticked.
                for (BAccountAddress item : mListAddress) {
                    item.choice = false;
                }
                mListAddress.get(position).choice = true;
                adapter.notifyWithData(mListAddress);
            }
        });

        if (isBinJiang) {
            tvOk.setTextColor(getResources().getColor(R.color.config_main_color));
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first ticked address; if none is ticked, OK leaves the dialog open and
                // changes nothing.
                for (BAccountAddress item : mListAddress) {
                    if (item.choice) {
                        dialog.dismiss();
                        mAddress = item;
                        setData();
                        break;
                    }
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Selected slot label, for example "09:00-10:00"; it persists across openings of the time
     * dialog and is cleared when a different date is tapped.
     */
    private String mCurrTime;
    /**
     * Selected day; each opening of the time dialog resets it to the current moment.
     */
    private Date mCurrDate;

    /**
     * Bottom sheet with a seven-day date column and an hourly slot column; OK writes the chosen
     * day and slot into tvTime and the two visit-time buffers.
     */
    private void showTimeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_time_item);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = -1;
        params.height = -2;
        window.setBackgroundDrawableResource(android.R.color.transparent);

        TextView tvOk = window.findViewById(R.id.tv_ok);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        RecyclerView recyclerViewDate = window.findViewById(R.id.recycler_view_date);
        final RecyclerView recyclerViewTime = window.findViewById(R.id.recycler_view_time);

        final List<Date> dateList = new ArrayList<>();
        dateList.clear();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        final SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        // Dates are compared only by this month-day text, which is enough to tell the seven listed
        // days apart.
        final String today = sdf.format(c.getTime());
        mCurrDate = c.getTime();
        // Seven entries, today plus the next six, each at the same time of day as now.
        for (int i = 0; i < 7; i++) {
            dateList.add(c.getTime());
            c.add(Calendar.DATE, 1);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewDate.setLayoutManager(linearLayoutManager);
        recyclerViewDate.setAdapter(new SimpleRecyclerAdapter<Date>(this, dateList, R.layout.item_date) {

            @Override
            protected void convert(ViewHolder holder, final Date data, int position) {
                String mCurr = sdf.format(data);
                final TextView tvName = holder.getView(R.id.tv_name);
                if (today.equals(mCurr)) {
                    tvName.setText("今天 [" + getWeek(data) + "]");
                } else {
                    tvName.setText(mCurr + " [" + getWeek(data) + "]");
                }
                tvName.setTextColor(getResources().getColor(R.color.color_333333));
                if (mCurrDate != null) {
                    // The selected day is shown in the brand colour for BinJiang and in a gold
                    // tone otherwise.
                    if(sdf.format(mCurrDate).equals(mCurr)){
                        if(isBinJiang){
                            tvName.setTextColor(getResources().getColor(R.color.config_main_color));
                        }else{
                            tvName.setTextColor(getResources().getColor(R.color.color_D99C3C));
                        }
                    }
                }

                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurrDate = data;
                        // Both columns are redrawn because slot greying depends on which day is
                        // selected.
                        notifyDataSetChanged();
                        RecyclerView.Adapter adapter = recyclerViewTime.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        mCurrTime = null;
                    }
                });
            }
        });

        final List<String> list = new ArrayList<String>() {
            {
                add("07:00-08:00");
                add("08:00-09:00");
                add("09:00-10:00");
                add("10:00-11:00");
                add("11:00-12:00");
                add("12:00-13:00");
                add("13:00-14:00");
                add("14:00-15:00");
                add("15:00-16:00");
                add("16:00-17:00");
                add("17:00-18:00");
                add("18:00-19:00");
                add("19:00-20:00");
                add("20:00-21:00");
                add("21:00-22:00");
                add("22:00-23:00");
                add("23:00-00:00");
            }
        };
        final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewTime.setLayoutManager(linearLayoutManager1);
        final SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        SimpleRecyclerAdapter<String> adapter = new SimpleRecyclerAdapter<String>(this, list, R.layout.item_time) {

            @Override
            protected void convert(ViewHolder holder, String data, int position) {
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(data);
                tvName.setTextColor(getResources().getColor(R.color.color_333333));

                // Slots already over today are greyed out
                String[] split = data.split("-");
                // Greying applies only when the selected day is today. At 14:30, "13:00-14:00" has
                // end "14:00", which is less than "14:30" by string comparison, so it is greyed;
                // "14:00-15:00" stays active.
                if (today.equals(sdf.format(mCurrDate))) {
                    if (sdf1.format(mCurrDate).compareTo(split[1]) > 0) {
                        tvName.setTextColor(getResources().getColor(R.color.color_666666));
                    }
                }

                // The tick is hidden first because holders are recycled, then shown only for the
                // selected slot.
                holder.setVisible(R.id.iv_img, View.GONE);
                if (mCurrTime != null) {
                    if (mCurrTime.equals(data)) {
                        holder.setVisible(R.id.iv_img, View.VISIBLE);
                    }
                }
            }
        };
        recyclerViewTime.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String[] split = list.get(position).split("-");
                // Same test as the greying in convert, so greyed slots cannot be selected.
                if (today.equals(sdf.format(mCurrDate))) {
                    if (sdf1.format(mCurrDate).compareTo(split[1]) > 0) {
                        return;
                    }
                }
                mCurrTime = list.get(position);
                RecyclerView.Adapter adapter = recyclerViewTime.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A day alone is not enough; OK needs a slot.
                if (TextUtils.isEmpty(mCurrTime)) {
                    toastShow("请选择时间");
                    return;
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                tvTime.setText(sdf.format(mCurrDate) + " " + mCurrTime);
                dialog.dismiss();
                startExpectVisitTime.setLength(0);
                expectVisitTime.setLength(0);
                // The slot is split on "-": for "09:00-10:00" the start becomes "<day> 09:00" and
                // the end "<day> 10:00", with <day> in yyyy-MM-dd.
                startExpectVisitTime.append(sdf.format(mCurrDate)).append(" ").append(mCurrTime.split("-")[0]);
                expectVisitTime.append(sdf.format(mCurrDate)).append(" ").append(mCurrTime.split("-")[1]);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a short Chinese weekday
     * label; any other value yields "".
     */
    private String getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String week = "";
        int i = calendar.get(Calendar.DAY_OF_WEEK);
        if (i == 1) {
            week = "周日";
        } else if (i == 2) {
            week = "周一";
        } else if (i == 3) {
            week = "周二";
        } else if (i == 4) {
            week = "周三";
        } else if (i == 5) {
            week = "周四";
        } else if (i == 6) {
            week = "周五";
        } else if (i == 7) {
            week = "周六";
        }
        return week;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to PermissionHelper after the base class handles them.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
