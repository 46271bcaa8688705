/*
 * Shows one service order, loaded by the ID passed in the Intent, and in one mode lets the user
 * rate it. onCreate runs initView, then initData, then initListener. initData picks the mode from
 * the title extra and then calls getData. The response reaches saveDataMethod, which fills the
 * header, the photo grid, the step list and the finished rating. Submitting runs submitPhotoData,
 * which uploads every picked photo path in lst. The shared fields num and Urls gather the returned
 * paths until all uploads have answered, and then submitEvaluateData sends the score, the text and
 * the joined paths.
 */
package cn.gallevel.bbfowner.activity.property;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.GridImageAdapter;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.recycler.MultiRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.B_WY_InfoFlow;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.type.EvaluateType;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.helper.PermissionHelper;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.CustomEditView;
import cn.gallevel.bbfowner.view.DividerView;
import cn.gallevel.bbfowner.view.FullSizeListView;
import cn.gallevel.bbfowner.view.MediaTakerGridView;
import cn.gallevel.bbfowner.view.MediumBoldTextView;
import cn.gallevel.bbfowner.view.popup.PhotoShowViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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
import java.util.ArrayList;
import java.util.List;

public class PropertyNewListDetailActivity extends BaseActivity {

    /**
     * Key for the String extra that selects the mode in initData. If the extras exist but this key
     * is missing, getString returns null and the equals call in initData throws.
     */
    public static String EXTRA_TITLE_NAME = "extra_title_name"; //标题名称
    /**
     * Key for the int extra with the order ID. It is read with getInt, so a missing key gives 0,
     * and getData rejects that with a toast.
     */
    public static String EXTRA_SERVICE_ID = "extra_service_id";


    private ImageView ivClose;
    private TextView tvTitle, tvItemTitle, tvOrder, tvProposal, tvResultComplete, tvProposalComplete;
    private LinearLayout llEvaluate, llCall, llComplete, photoLayout;
    private RecyclerView recyclerView;
    private MediaTakerGridView mMediaTakerGridView;
    private GridView gridViewComplete, gridView;
    private FullSizeListView listView;
    private EvaluateType evaluateType;
    /**
     * Filled only in the "已完成" mode. evaluateType always refers to one element of this list, and
     * the icon grid compares by reference against it.
     */
    private List<EvaluateType> evaluateTypeList;
    private SimpleRecyclerAdapter<EvaluateType> mEvaluateTypeAdapter;
    private CustomEditView etTxt;
    private Button btnSubmit;
    private MediumBoldTextView tvHouse;
    private GridImageAdapter adp;
    /**
     * Holds the resource ID of the pic_upload tile, which GridImageAdapter receives next to lst.
     */
    private List<Integer> resIds = new ArrayList<>();
    /**
     * Shared with GridImageAdapter. submitPhotoData treats each entry as a local file path and
     * uploads one request per entry.
     */
    private List<String> lst = new ArrayList<>();

    // 获取系统Host
    private String[] split = LocalStoreSingleton.ServerUrl.split("newseeserver");
    /**
     * Filled only in the "已完成" mode, as split[0] followed by "common/uploadFile". For a URL of the
     * form X + "newseeserver" + Y, it becomes X + "common/uploadFile".
     */
    private StringBuffer uploadHost = new StringBuffer();
    /**
     * Stays 0 until initData reads the extra. getData treats any value of 0 or less as an invalid
     * order.
     */
    private int serviceID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_property_new_detail);

        // initData touches the views found here, so initView must run first.
        initView();

        initData();

        initListener();

    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        llEvaluate = findViewById(R.id.ll_evaluate);
        recyclerView = findViewById(R.id.recycler_view);
        etTxt = findViewById(R.id.et_txt);
        mMediaTakerGridView = findViewById(R.id.gvPhotos);
        btnSubmit = findViewById(R.id.btn_submit);

        llComplete = findViewById(R.id.ll_complete);
        tvResultComplete = findViewById(R.id.tv_result_complete);
        tvProposalComplete = findViewById(R.id.tv_proposal_complete);
        gridViewComplete = findViewById(R.id.grid_view_complete);
        tvItemTitle = findViewById(R.id.tv_item_title);
        tvHouse = findViewById(R.id.tv_house);
        tvOrder = findViewById(R.id.tv_order);
        tvProposal = findViewById(R.id.tv_proposal);
        gridView = findViewById(R.id.grid_view);
        llCall = findViewById(R.id.ll_call);
        listView = findViewById(R.id.list_view);
        photoLayout = findViewById(R.id.ll_photo);

        // Switches to dark status-bar icons so they show on the light header.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, no mode is set and no request is sent. Listeners are still attached
        // afterwards.
        if (bundle == null) return;

        String titleName = bundle.getString(EXTRA_TITLE_NAME);
        // In the "已完成" mode the rating form is shown and the finished-rating block is hidden. This
        // is the only mode that builds the upload host, the photo picker and the rating icons.
        if (titleName.equals("已完成")) {
            tvTitle.setText("我的报事");
            llComplete.setVisibility(View.GONE);

            uploadHost.append(split[0]).append("common/uploadFile");
            resIds.add(R.drawable.pic_upload);
            adp = new GridImageAdapter(this, lst, resIds);

            mMediaTakerGridView.setMeidaAdapter(this, true, true,
                    false, false, 3, adp);

            evaluateTypeList = EvaluateType.getPageEvaluateType();
            // The first type is selected by default. submitPhotoData refuses to send while the
            // selected type's score is 0.
            evaluateType = evaluateTypeList.get(0);
            setEvaluateTypeAdapter();
        } else if (titleName.equals("已评价")) {
            tvTitle.setText("我的报事");
            llComplete.setVisibility(View.VISIBLE);
            llEvaluate.setVisibility(View.GONE);
        } else {
            tvTitle.setText("服务详情");
            llComplete.setVisibility(View.GONE);
            llEvaluate.setVisibility(View.GONE);
            tvItemTitle.setVisibility(View.GONE);
        }
        // Read after the mode setup so that getData runs with the final ID.
        serviceID = bundle.getInt(EXTRA_SERVICE_ID);

        getData();
    }

    /**
     * Lays out the rating types five per row. Each cell shows its default icon, then swaps to
     * chooseIcon when it is the selected instance. A click replaces the selection and redraws
     * every cell, so only one cell appears chosen at a time.
     */
    private void setEvaluateTypeAdapter() {
        GridLayoutManager manager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(manager);
        mEvaluateTypeAdapter = new SimpleRecyclerAdapter<EvaluateType>(this, evaluateTypeList, R.layout.item_adapter_evaluate) {
            @Override
            protected void convert(ViewHolder holder, EvaluateType evaluateType, int position) {
                holder.setText(R.id.tv_icon_name, evaluateType.iconName);
                holder.setImageRes(R.id.iv_icon, evaluateType.defaultIcon);
                // The comparison is by reference, which works because evaluateType is always taken
                // from evaluateTypeList.
                if (PropertyNewListDetailActivity.this.evaluateType != null && PropertyNewListDetailActivity.this.evaluateType == evaluateType) {
                    holder.setImageRes(R.id.iv_icon, evaluateType.chooseIcon);
                }
            }
        };
        recyclerView.setAdapter(mEvaluateTypeAdapter);
        mEvaluateTypeAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                evaluateType = evaluateTypeList.get(position);
                mEvaluateTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPhotoData();
            }
        });
        llCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service phone comes from the config entry "8034_ServiceCall". When it is
                // missing or empty, the click does nothing. Otherwise the number is dialed only
                // after the user confirms the dialog.
                String telephone = LocalStoreSingleton.getInstance().getConfiInfo("8034_ServiceCall");
                if (TextUtils.isEmpty(telephone)) return;
                setOnDialogListener("您将要拨打:" + telephone, new OnDialogListener() {
                    @Override
                    public void confirm() {
                        call(telephone);
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        });
    }

    /**
     * Sends the detail request for serviceID. The loading dialog is closed on both success and
     * failure. An empty records list leaves the page unfilled without a message.
     */
    private void getData() {
        if (serviceID > 0) {
            showLoadingDialog();
            HttpTaskReq req = new HttpTaskReq<B_WY_Info>();

            B_WY_Info b = new B_WY_Info();
            req.t = b;

            req.Data = b.getDetailReqData(serviceID);

            LogUtils.d("serviceID=" + serviceID);
            new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
                @Override
                public void onSuccess(HttpTaskRes<B_WY_Info> response) {
                    dismissLoadingDialog();

                    if (response.records != null && response.records.size() != 0) {
                        // Only the first record is displayed, even if the server returns more.
                        B_WY_Info b = response.records.get(0);
                        saveDataMethod(b);
                    }
                }

                @Override
                public void onFailure(Error exception) {
                    dismissLoadingDialog();
                    toastShow(exception.getMessage(), Toast.LENGTH_SHORT);
                    LogUtils.d("8029 error===" + exception.getMessage());

                }
            }).execute(req);
        } else {
            toastShow("订单ID无效", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Fills the page from one record. "->" separators are removed from the house name, so
     * "A->B->C" is shown as "ABC".
     */
    private void saveDataMethod(B_WY_Info info) {
        tvHouse.setText(info.HouseName.replace("->", ""));
        tvOrder.setText(info.WyServiceNo);
        tvProposal.setText(info.Content);
        setPhotoAdapter(info);
        setStepAdapter(info);
        setEvaluate(info);

    }

    /**
     * Checks every flow. Each flow named "已评价" maps its Score to a label (1 to 5, with anything
     * else giving an empty label) and writes its remark and photos. If several flows match, the
     * last one sets the visible values.
     */
    private void setEvaluate(B_WY_Info info) {
        for (B_WY_InfoFlow infoFlow : info.Flows) {
            if (infoFlow.StatusName.equals("已评价")) {
                switch (infoFlow.Score) {

                    case 1:
                        tvResultComplete.setText("很差");
                        break;
                    case 2:
                        tvResultComplete.setText("差");
                        break;
                    case 3:
                        tvResultComplete.setText("一般");
                        break;
                    case 4:
                        tvResultComplete.setText("赞");
                        break;
                    case 5:
                        tvResultComplete.setText("超赞");
                        break;
                    default:
                        tvResultComplete.setText("");
                        break;

                }

                tvProposalComplete.setText(infoFlow.Remark);

                // Only hides the photo block. The split below still runs, and an empty PicUrl
                // splits into one empty entry, so the grid gets one item.
                if (infoFlow.PicUrl.isEmpty()) {
                    photoLayout.setVisibility(View.GONE);
                }

                // A comma-separated list such as "a.jpg,b.jpg" gives two grid items, each wrapped
                // in a B_WY_Info that only carries photoUrl.
                String[] urls = infoFlow.PicUrl.split(",");

                ArrayList<B_WY_Info> completePic = new ArrayList<>();
                completePic.clear();
                for (int i = 0; i < urls.length; i++) {
                    B_WY_Info photo = new B_WY_Info();
                    photo.photoUrl = urls[i];
                    completePic.add(photo);
                }
                setAdapter(gridViewComplete, completePic);
            }
        }
    }

    private void setPhotoAdapter(B_WY_Info info) {
        // A value of one character or less is treated as having no photos, and the order's photo
        // grid is hidden.
        if (info.PicUrls.isEmpty() || info.PicUrls.length() <= 1) {
            gridView.setVisibility(View.GONE);
        } else {
            //使用逗号分割字符串 存到string数组中
            String[] urls = info.PicUrls.split(",");

            ArrayList<B_WY_Info> photoList = new ArrayList<>();
            photoList.clear();
            for (int i = 0; i < urls.length; i++) {
                B_WY_Info photo = new B_WY_Info();
                photo.photoUrl = urls[i];
                photoList.add(photo);
            }
            setAdapter(gridView, photoList);

        }
    }

    /**
     * Each cell loads its photoUrl with 8-pixel rounded corners, and default_icon is shown both
     * while loading and on error. Tapping any cell opens PhotoShowViewActivity with the URLs from
     * the whole list passed in, not just the tapped one.
     */
    private void setAdapter(GridView gridViews, ArrayList<B_WY_Info> data) {
        gridViews.setAdapter(new SimpleListAdapter<B_WY_Info>(PropertyNewListDetailActivity.this, data, R.layout.item_photo_view) {

            @Override
            public void convert(cn.gallevel.bbfowner.adapter.common.ViewHolder holder, B_WY_Info info, int position) {
                RequestOptions polt = RequestOptions.bitmapTransform(new RoundedCorners(8));

                Glide.with(PropertyNewListDetailActivity.this)
                        .load(info.photoUrl)
                        .apply(polt)
                        .placeholder(R.drawable.default_icon)
                        .error(getResources().getDrawable(R.drawable.default_icon))
                        .into(((ImageView) holder.getView(R.id.iv_img)));

                holder.getView(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(PropertyNewListDetailActivity.this, PhotoShowViewActivity.class);
                        intent.putStringArrayListExtra(PhotoShowViewActivity.PHOTO_INFO, (ArrayList<String>) info.getPhotoUrls(data));
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Builds one row per flow in info.Flows. The first row gets the ring icon and the last row
     * hides its divider. The "已评价" row hides its content text because setEvaluate shows that
     * remark in the finished block.
     */
    private void setStepAdapter(B_WY_Info info) {
        listView.setAdapter(new SimpleListAdapter<B_WY_InfoFlow>(this, info.Flows, R.layout.item_step_view) {
            @Override
            public void convert(cn.gallevel.bbfowner.adapter.common.ViewHolder holder, B_WY_InfoFlow data, int position) {
                holder.setText(R.id.tv_step, data.StatusName);

                TextView tvView = (TextView) holder.getView(R.id.tv_content);
                if ("已评价".equals(data.StatusName)) {
                    tvView.setVisibility(View.GONE);
                } else {
                    tvView.setText(data.Remark);
                    tvView.setVisibility(!TextUtils.isEmpty(data.Remark) ? View.VISIBLE : View.GONE);
                }

                holder.setText(R.id.tv_time, data.CreateTime);
                DividerView dividerView = (DividerView) holder.getView(R.id.divider_view);
                if (info.Flows.size() - 1 == position) {
                    dividerView.setVisibility(View.INVISIBLE);
                } else {
                    dividerView.setVisibility(View.VISIBLE);
                }
                ImageView ivView = (ImageView) holder.getView(R.id.iv_view);

                if (position == 0) {
                    ivView.setImageResource(R.drawable.circle_ring_ffc75d);
                } else {
                    ivView.setImageResource(R.drawable.select_box_choose_min);
                }

                LinearLayout lly = (LinearLayout) holder.getView(R.id.lylt_monery);
                RelativeLayout rly = (RelativeLayout) holder.getView(R.id.rylt_all);
                TextView tvMonery = (TextView) holder.getView(R.id.tv_monery);
                GridView gv = (GridView) holder.getView(R.id.grid_view);

                // The money line and the picture grid are hidden first on every convert call. Only
                // the current flow's Status, detailedUrls and paid then decide whether they are
                // shown.
                lly.setVisibility(View.GONE);
                gv.setVisibility(View.GONE);

                // Row height in dp starts at 70. Pictures add 75 per row of three. For example, 4
                // pictures give 4/3=1 plus 1 for the remainder, so 2 rows and 70+150=220. A
                // non-zero payment adds 25 more, giving 245. The total is converted with dp2px
                // before it is applied.
                int height = 70;

                if ("2".equals(data.Status) && !TextUtils.isEmpty(data.detailedUrls)) {
                    gv.setVisibility(View.VISIBLE);
                    String[] urls = data.detailedUrls.split(",");
                    ArrayList<B_WY_Info> completePic = new ArrayList<>();
                    completePic.clear();
                    for (int i = 0; i < urls.length; i++) {
                        B_WY_Info photo = new B_WY_Info();
                        photo.photoUrl = urls[i];
                        completePic.add(photo);
                    }
                    setAdapter(gv, completePic);
                    height = height + (int) (completePic.size() / 3 + (completePic.size() % 3 == 0 ? 0 : 1)) * 75;

                }
                // The paid amount appears only for Status "2" with a non-zero value, prefixed with
                // the yuan sign.
                if ("2".equals(data.Status) && data.paid.floatValue() != 0) {
                    lly.setVisibility(View.VISIBLE);
                    tvMonery.setText("￥" + data.paid);
                    height = height + 25;
                }

                ViewGroup.LayoutParams params = rly.getLayoutParams();
                params.height = Utils.dp2px(PropertyNewListDetailActivity.this, height);
                rly.setLayoutParams(params);

            }
        });
        listView.setFocusable(false);
    }

    /**
     * Counts upload replies that succeeded in the current submit. submitPhotoData resets it to 0
     * before uploading.
     */
    private int num = 0;
    /**
     * Collects the returned paths joined by commas. It is cleared at the start of each submit so
     * that earlier paths don't carry over.
     */
    private StringBuffer Urls = new StringBuffer();

    /**
     * Checks first that a non-zero score is chosen and the text isn't blank. With photos, it
     * starts every upload in the loop without waiting, and the success callback that brings num up
     * to lst.size() sends the rating. Without photos, it sends the rating at once.
     */
    private void submitPhotoData() {
        if (evaluateType.score == 0) {
            toastShow("点个赞吧");
            return;
        }
        if (TextUtils.isEmpty(getEdTxt())) {
            toastShow("说点什么吧");
            return;
        }

        if (lst.size() > 0) {
            num = 0;
            Urls.setLength(0);
            for (int i = 0; i < lst.size(); i++) {
                File file = new File(lst.get(i));
                RequestParams params = new RequestParams();
                params.addBodyParameter("file", file);
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.configSoTimeout(Constants.HTTP_SOCKET_OUT_TIME);
                // Each file goes in its own multipart POST under the field name "file", using the
                // configured socket timeout.
                httpUtils.send(HttpRequest.HttpMethod.POST, uploadHost.toString(), params, new RequestCallBack<String>() {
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
                        //上传成功
                        LogUtils.d("------------上传成功------------");
                        LogUtils.d("第" + (num+1) + "张图片上传成功,图片返回路径：" + responseInfo.result);
                        //拼接URI
                        if (num == 0) {
                            Urls.append(responseInfo.result);
                        } else {
                            Urls.append(",").append(responseInfo.result);
                        }

                        num++;
                        // The rating is sent only once every upload has succeeded. If any upload
                        // fails, num never reaches lst.size() and nothing further is sent.
                        if (num == lst.size()) {
                            //上传到评价接口
                            submitEvaluateData(Urls.toString());
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Shows the error and closes the dialog. num and Urls keep their values
                        // until the next submit resets them.
                        toastShow(e.getMessage(), Toast.LENGTH_SHORT);
                        LogUtils.d("上传照片失败:" + e.getMessage());
                        dismissLoadingDialog();
                    }
                });
            }
        } else {
            // null means the rating carries no pictures.
            submitEvaluateData(null);
        }
    }

    /**
     * Sends serviceID, the selected score, the trimmed text and the joined photo paths (or null).
     * On success it opens PropertyNewListActivity with "property_handle_type" set to "已评价". This
     * activity is not finished.
     */
    private void submitEvaluateData(String s) {
        showLoadingDialog();
        HttpTaskReq req = new HttpTaskReq<B_WY_Info>();

        B_WY_Info b = new B_WY_Info();

        req.t = b;

        req.Data = b.getScoreReqData(serviceID, evaluateType.score, getEdTxt(), s);

        new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_Info> response) {
                dismissLoadingDialog();
                toastShow("评价成功", Toast.LENGTH_SHORT);
                Intent intent = new Intent(PropertyNewListDetailActivity.this, PropertyNewListActivity.class);
                intent.putExtra("property_handle_type", "已评价");
                startActivity(intent);
            }

            @Override
            public void onFailure(Error exception) {
                dismissLoadingDialog();
                LogUtils.d("8032 onFailture error===" + exception);
                toastShow(exception.getMessage(), Toast.LENGTH_SHORT);
            }

        }).execute(req);
    }

    //    拨打电话
    public void call(String num) {

        // Asks for CALL_PHONE through PermissionHelper. When granted, it checks the permission
        // again with ActivityCompat and only then starts ACTION_CALL on "tel:" plus the number.
        // When denied, PermissionHelper shows its tips dialog.
        PermissionHelper.requestPermission(this, Manifest.permission.CALL_PHONE, new PermissionHelper.OnRequestPermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));

                if (ActivityCompat.checkSelfPermission(PropertyNewListDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied() {
                PermissionHelper.showTipsDialog(PropertyNewListDetailActivity.this, PermissionHelper.PermissionType.CALL_PHONE);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results to PermissionHelper so that it can notify the listener
        // registered in call.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands picker results to the media grid, which collects the photos chosen for upload.
        mMediaTakerGridView.getMeidaPath(requestCode, resultCode, data);
    }

    /**
     * Returns the trimmed text, so input made only of spaces counts as empty both in the check and
     * in the request.
     */
    private String getEdTxt() {
        return etTxt.getText().toString().trim();
    }

}
