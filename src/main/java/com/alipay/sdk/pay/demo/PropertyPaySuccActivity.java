/*
 * Shows the result screen after a property fee payment: the paid amount, the payer and the payment
 * time, a nested list of what was paid, and, for one app package, a follow-up reward dialog.
 * onCreate reads the package flags and styles the screen, then initData starts getListData with
 * the order number from the intent. When the request succeeds, setPayData fills the header from
 * the first record. assembleData then turns the flat records into a house → charge item → billing
 * period tree. setAdapter renders that tree through three nested SimpleRecyclerAdapters. When the
 * DMC package is active and Constants.H5_ACTIVITY_STATUS is set, a second request (getActivityMsg)
 * may open showDialog, and the prize web page is reached through jumpTo.
 */
package com.alipay.sdk.pay.demo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sdk.pay.android.ActivityMsgBean;
import com.brirador.sdk.pay.android.CustomPropertyPaySuccBean;
import com.brirador.sdk.pay.android.PropertyPaySuccBean;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PropertyPaySuccActivity extends BaseActivity {

    private ImageView ivClose;
    private RecyclerView recyclerView;
    private TextView tvSymbol, tvPrice, tvName, tvTime, tvMode, tvTitle;
    private ImageView ivGoldenEggsGif;
    private LinearLayout rlLayout;
    private LinearLayout llLayout;

    /**
     * Intent keys a caller uses to pass the payment data in. The amount and month extras are read
     * with getDoubleExtra and getIntExtra, so a caller must store a double and an int; a missing
     * key or a value of another type reads as 0.
     */
    public static final String EXTRA_PRICE = "extra_price";
    public static final String EXTRA_OLD_PAY_AMOUNT = "extra_old_pay_amount";
    public static final String EXTRA_OLD_PAY_MONTH = "extra_old_pay_month";
    public static final String EXTRA_PRE_PAY_AMOUNT = "extra_pre_pay_amount";
    public static final String EXTRA_PRE_PAY_MONTH = "extra_pre_pay_month";
    public static final String EXTRA_ORDER_NO = "extra_order_no";
    /**
     * Both fields stay "" when the caller sends no matching extra. The empty orderNo is still sent
     * to the list request.
     */
    private String price = "";
    private String orderNo = "";
    /**
     * Every record the server returned, kept whole; the third level of assembleData matches
     * against it, so entries removed during de-duplication are not lost.
     */
    private List<PropertyPaySuccBean> mList = new ArrayList<>();
    /**
     * The tree that setAdapter displays: one entry per house, each holding its charge items, each
     * holding its billing periods.
     */
    private List<CustomPropertyPaySuccBean> mData = new ArrayList<>();
    /**
     * Records left unique by HouseID plus ChargeItemName; the source for the second level of the
     * tree.
     */
    private List<PropertyPaySuccBean> originalList = new ArrayList<>();
    /**
     * Prize page address; it stays "" until showDialog receives an activity message with a reward
     * to show.
     */
    private String webUrl = "";
    /**
     * Request code for the web page opened by jumpTo; onActivityResult does not act on it.
     */
    private static final int REQUEST_CODE_FINISH = 100;

    /**
     * Package flags, read once in onCreate. They pick the colours in initView and in the detail
     * rows; isDMC also decides whether the activity request is sent.
     */
    private boolean isDMC ;
    private boolean isShengGao ;
    private boolean isHSH ;
    private boolean isBinJiang ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_pay_property_succ);
        isDMC = BriraDorApplication.getInstance().isPackageDMC();
        isShengGao = BriraDorApplication.getInstance().isPackageShengGao();
        isHSH = BriraDorApplication.getInstance().isPackageHSH();
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang();
        // On KITKAT and later the status bar is made translucent. ImmersionBar in initView then
        // pads llLayout as the title bar so content is not drawn under the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The order matters: the views must be looked up before initListener attaches to them and
        // before initData writes the price into them.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        rlLayout = findViewById(R.id.rl_layout);
        llLayout = findViewById(R.id.ll_layout);
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvSymbol = findViewById(R.id.tv_symbol);
        tvPrice = findViewById(R.id.tv_price);
        tvName = findViewById(R.id.tv_name);
        tvTime = findViewById(R.id.tv_time);
        tvMode = findViewById(R.id.tv_mode);
        recyclerView = findViewById(R.id.recycler_view);
        ivGoldenEggsGif = findViewById(R.id.iv_golden_eggs_gif);
        ImmersionBar.with(this)
                .titleBar(llLayout)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        // DMC, ShengGao and BinJiang share the gold style, and HSH uses white text on its own
        // background; any other package keeps the colours from the layout.
        if (isDMC || isShengGao || isBinJiang ){
            rlLayout.setBackground(getResources().getDrawable(R.drawable.bg_ffc75d_rectangle_radius));
            tvTitle.setTextColor(getResources().getColor(R.color.color_6E521D));
            tvSymbol.setTextColor(getResources().getColor(R.color.color_6E521D));
            tvPrice.setTextColor(getResources().getColor(R.color.color_6E521D));
        }else if (isHSH){
            rlLayout.setBackground(getResources().getDrawable(R.drawable.bg_peythefee_succes));
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvSymbol.setTextColor(getResources().getColor(R.color.white));
            tvPrice.setTextColor(getResources().getColor(R.color.white));
        }
    }


    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK tells the calling screen that the user left this screen by closing it.
                setResult(RESULT_OK);
                PropertyPaySuccActivity.this.finish();
            }
        });
        ivGoldenEggsGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // webUrl is only set by showDialog, so before a reward message arrives this opens
                // the web view with an empty base address.
                jumpTo(webUrl);
            }
        });

    }

    private void initData() {
        if (getIntent().hasExtra(EXTRA_PRICE)) {
            price = getIntent().getStringExtra(EXTRA_PRICE);
        }
        if (getIntent().hasExtra(EXTRA_ORDER_NO)) {
            orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
        }
        tvPrice.setText(price);
        // Html.fromHtml turns the entity into the yen sign shown before the amount.
        tvSymbol.setText(Html.fromHtml("&yen "));
        getListData(orderNo);

    }

    /**
     * 获取列表数据
     *
     * @param orderNo
     */
    private void getListData(String orderNo) {
        showLoadingDialog();
        HttpTaskReq<PropertyPaySuccBean> httpTaskReq = new HttpTaskReq<>();
        PropertyPaySuccBean bean = new PropertyPaySuccBean();
        httpTaskReq.t = bean;
        // The request body comes from bean.getListData; the same bean is set as t, which the task
        // can use to know the record type it should return.
        httpTaskReq.Data = bean.getListData(orderNo);
        HttpTaskForAlipay<PropertyPaySuccBean> httpTaskForAlipay = new HttpTaskForAlipay<>(new IHttpResponseHandler<PropertyPaySuccBean>() {
            @Override
            public void onSuccess(HttpTaskRes<PropertyPaySuccBean> httpTaskRes) {
                dismissLoadingDialog();
                List<PropertyPaySuccBean> records = httpTaskRes.records;
                // An empty or null result leaves the header and list blank; the loading dialog has
                // already been dismissed above.
                if (records != null && records.size() > 0) {
                    // mList must be filled before assembleData runs, because assembleData
                    // de-duplicates records in place and mList has to keep every billing period.
                    mList.addAll(records);
                    // The header fields come from the first record. De-duplication never removes
                    // index 0, so this record stays the same afterwards.
                    setPayData(records.get(0));
                    assembleData(records);
                    // The activity request runs only after the payment list has loaded, and only
                    // for the DMC package while the activity switch is on. Missing amount and
                    // month extras are sent as 0.
                    if (isDMC && Constants.H5_ACTIVITY_STATUS)
                        getActivityMsg(price,
                                getIntent().getDoubleExtra(EXTRA_OLD_PAY_AMOUNT, 0),
                                getIntent().getIntExtra(EXTRA_OLD_PAY_MONTH, 0),
                                getIntent().getDoubleExtra(EXTRA_PRE_PAY_AMOUNT, 0),
                                getIntent().getIntExtra(EXTRA_PRE_PAY_MONTH, 0), orderNo);
                }
            }

            @Override
            public void onFailure(Error error) {
                // On failure only the loading dialog closes; no message is shown and nothing is
                // retried.
                dismissLoadingDialog();
            }
        });
        httpTaskForAlipay.execute(httpTaskReq);
    }

    /**
     * 获取活动信息
     *
     * @param fPayAmount
     * @param oldPayAmount
     * @param oldPayMonth
     * @param advancePayAmount
     * @param advancePayMonth
     * @param orderNo
     */
    private void getActivityMsg(String fPayAmount, double oldPayAmount, int oldPayMonth, double advancePayAmount, int advancePayMonth, String orderNo) {
        showLoadingDialog();
        HttpTaskReq<ActivityMsgBean> httpTaskReq = new HttpTaskReq<>();
        ActivityMsgBean bean = new ActivityMsgBean();
        httpTaskReq.t = bean;
        httpTaskReq.Data = bean.getActivityMsg(fPayAmount,
                oldPayAmount,
                oldPayMonth,
                advancePayAmount,
                advancePayMonth, orderNo);
        // This request goes through HttpTask, while the payment list uses HttpTaskForAlipay.
        HttpTask<ActivityMsgBean> httpTask = new HttpTask<>(new IHttpResponseHandler<ActivityMsgBean>() {
            @Override
            public void onSuccess(HttpTaskRes<ActivityMsgBean> httpTaskRes) {
                dismissLoadingDialog();
                List<ActivityMsgBean> records = httpTaskRes.records;
                if (records != null && records.size() > 0) {
                    // Only the first activity record is used.
                    showDialog(records.get(0));
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
            }
        });
        httpTask.execute(httpTaskReq);

    }

    private void showDialog(ActivityMsgBean activityMsgBean) {
        if (activityMsgBean == null) {
            return;
        }
        // Nothing is shown when there is neither a draw chance nor points. For example, chance 0
        // and points 0 returns here, and so webUrl is left unchanged.
        if (activityMsgBean.chance <= 0 && activityMsgBean.points <= 0) {
            return;
        }
        webUrl = activityMsgBean.url;
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced with dialog_rule, and the
        // views below are looked up in that replaced layout.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_rule);

        //修改弹出框的宽高信息
        final WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度
        //设置window背景色
        window.setBackgroundDrawableResource(android.R.color.transparent);

        TextView textView = window.findViewById(R.id.tv_message);
        TextView tvOk = window.findViewById(R.id.tv_ok);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        // Only three combinations fill the dialog. Chance 2 with points 50 gives the draw text
        // with 50 points and shows the egg image. Chance 0 with points 50 gives a points-only
        // notice with a single confirm button. Chance 2 with points 0 gives the draw text alone.
        if (activityMsgBean.chance > 0 && activityMsgBean.points > 0) {
            textView.setText("亲爱的家人，恭喜你获得砸金蛋的机会，立即前往吧（收获" + activityMsgBean.points + "积分）!");
            tvOk.setText("前往抽奖");
            tvCancel.setText("取消");
            ivGoldenEggsGif.setVisibility(View.VISIBLE);
        } else if (activityMsgBean.chance == 0 && activityMsgBean.points > 0) {
            textView.setText("收获" + activityMsgBean.points + "积分!");
            tvOk.setVisibility(View.GONE);
            tvCancel.setText("确定");
            ivGoldenEggsGif.setVisibility(View.GONE);
        } else if (activityMsgBean.chance > 0 && activityMsgBean.points == 0) {
            textView.setText("亲爱的家人，恭喜你获得砸金蛋的机会，立即前往吧!");
            tvOk.setText("前往抽奖");
            tvCancel.setText("取消");
            ivGoldenEggsGif.setVisibility(View.VISIBLE);
        } else {
            dialog.dismiss();
        }
        // The confirm button opens the prize page straight from the message's own url; the egg
        // image reaches the same page through webUrl.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                jumpTo(activityMsgBean.url);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The egg animation is loaded into the image on this screen, not into the dialog. Both
        // listener methods return false, so Glide handles success and failure in its usual way.
        Glide.with(this).load(R.drawable.golden_eggs).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(ivGoldenEggsGif);
    }

    private void jumpTo(String url) {
        Intent intent = new Intent(PropertyPaySuccActivity.this, CommonWebView.class);
        // The owner id is added as a query string, so the url is expected to have no query of its
        // own. For example, a base "/egg" with owner 7 becomes "/egg?owner_id=7".
        intent.putExtra("CommonWebView_Url", url + "?owner_id=" + LocalStoreSingleton.getInstance().OwnerID);
        intent.putExtra("CommonWebView_IsNeedURLTitle", true);
        intent.putExtra("CommonWebView_Title", "砸金蛋");
        // Started for a result with REQUEST_CODE_FINISH, but onActivityResult below only passes
        // the call to the superclass.
        startActivityForResult(intent, REQUEST_CODE_FINISH);
    }

    /**
     * 设置支付数据
     */
    private void setPayData(PropertyPaySuccBean bean) {
        tvName.setText(bean.CustomerName);
        // The pay time is shown with dots replaced by dashes, so a value like yyyy.MM.dd becomes
        // yyyy-MM-dd.
        tvTime.setText(bean.OrderPayTime.replace(".", "-"));
        tvMode.setText(bean.PayTypeName);

    }

    /**
     * 组装数据
     *
     * @param data
     */
    private void assembleData(List<PropertyPaySuccBean> data) {
        //去除重复ChargeItemName-1
        List<PropertyPaySuccBean> originalDatas = removeRepeat(data);
        originalList.clear();
        originalList.addAll(originalDatas);
        //一级
        mData.clear();
        // The first level is one entry per house, in the order each house first appears.
        List<PropertyPaySuccBean> singleDatas = removeHouseIDRepeat(data);
        for (PropertyPaySuccBean listEntry : singleDatas) {
            CustomPropertyPaySuccBean propertyPaySuccBean = new CustomPropertyPaySuccBean();
            propertyPaySuccBean.HouseID = listEntry.HouseID;
            propertyPaySuccBean.HouseName = listEntry.HouseName;
            mData.add(propertyPaySuccBean);
        }

        //二级装入ChargeItemName--2
        for (int j = 0; j < mData.size(); j++) {
            for (int i = 0; i < originalList.size(); i++) {
                if (mData.get(j).HouseID == originalList.get(i).HouseID) {
                    ArrayList<CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean> customPropertyPaySuccItemBeans = new ArrayList<>();
                    CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean itemBean = new CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean();
                    itemBean.ChargeItemName = originalList.get(i).ChargeItemName;
                    customPropertyPaySuccItemBeans.add(itemBean);
                    mData.get(j).itemList.addAll(customPropertyPaySuccItemBeans);
                }
            }
        }
        LogUtils.d("originalList--->" + originalList.size());
        LogUtils.d("mList--->" + mList.size());
        //三级数据装入CalcStartDate-CalcEndDate--3
        for (int j = 0; j < mData.size(); j++) {
            for (int i = 0; i < mList.size(); i++) {
                if (mData.get(j).HouseID == mList.get(i).HouseID) {
                    for (int k = 0; k < mData.get(j).itemList.size(); k++) {
                        if (mData.get(j).itemList.get(k).ChargeItemName.equals(mList.get(i).ChargeItemName)) {
                            ArrayList<CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean.CustomPropertyPaySuccItemDetailBean> customPropertyPaySuccItemDetailBeans = new ArrayList<>();
                            CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean.CustomPropertyPaySuccItemDetailBean detailBean = new CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean.CustomPropertyPaySuccItemDetailBean();
                            detailBean.CalcStartDate = mList.get(i).CalcStartDate;
                            detailBean.CalcEndDate = mList.get(i).CalcEndDate;
                            detailBean.PaidChargeSum = mList.get(i).PaidChargeSum;
                            detailBean.ContractNo = mList.get(i).ContractNo;
                            customPropertyPaySuccItemDetailBeans.add(detailBean);
                            mData.get(j).itemList.get(k).itemDetailList.addAll(customPropertyPaySuccItemDetailBeans);
                        }
                    }
                }
            }
        }
        // The adapter is built only after all three levels are filled, since the nested adapters
        // read the lists when rows are bound.
        setAdapter(mData);
    }

    /**
     * 去除重复
     *
     * @param list
     */
    private List<PropertyPaySuccBean> removeHouseIDRepeat(List<PropertyPaySuccBean> list) {
        // The first record for each HouseID is kept. The inner loop runs from the end down to i +
        // 1, so a removal never shifts a record it has yet to check. Example: [A, B, A, C, A]
        // becomes [A, B, C]. The given list itself is changed and returned.
        for (int i = 0; i < list.size(); i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).HouseID == (list.get(i).HouseID)) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * 去除重复数据
     *
     * @param list
     */
    private List<PropertyPaySuccBean> removeRepeat(List<PropertyPaySuccBean> list) {
        // This works the same way as removeHouseIDRepeat, but two records count as duplicates only
        // when both HouseID and ChargeItemName match. ChargeItemName is compared with equals, so
        // the later record of each compared pair needs a non-null name.
        for (int i = 0; i < list.size(); i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).HouseID == (list.get(i).HouseID) && list.get(j).ChargeItemName.equals(list.get(i).ChargeItemName)) {
                    list.remove(j);
                }
            }
        }
        return list;
    }


    /**
     * 分组数据
     *
     * @param data
     */
    private HashMap<Long, List<PropertyPaySuccBean>> groupingData(List<PropertyPaySuccBean> data) {
        // This groups records by HouseID into lists that keep their input order. The input list is
        // left unchanged.
        HashMap<Long, List<PropertyPaySuccBean>> map = new HashMap<>();

        for (PropertyPaySuccBean bean : data) {
            List<PropertyPaySuccBean> list = map.get(bean.HouseID);
            if (list == null) {
                List<PropertyPaySuccBean> propertyPaySuccBeans = new ArrayList<>();
                propertyPaySuccBeans.add(bean);
                map.put(bean.HouseID, propertyPaySuccBeans);
            } else {
                list.add(bean);
            }
        }
        Set<Long> keySet = map.keySet();
        for (Long key : keySet) {
            List<PropertyPaySuccBean> values = map.get(key);
            for (int i = 0; i < values.size(); i++) {
                // For each group, this logs the first record's house name once for every record in
                // the group.
                LogUtils.d("房间--->" + values.get(0).HouseName);
            }
        }
        return map;
    }

    /**
     * 设置一级adapter
     *
     * @param data
     */
    @SuppressLint("WrongConstant")
    private void setAdapter(List<CustomPropertyPaySuccBean> data) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        SimpleRecyclerAdapter<CustomPropertyPaySuccBean> itemRecyclerViewAdapter_1
                = new SimpleRecyclerAdapter<CustomPropertyPaySuccBean>(this, data, R.layout.item_adapter_property_pay_succ) {

            @Override
            protected void convert(ViewHolder viewHolder, CustomPropertyPaySuccBean item, int position) {
                // The "->" separator is removed from the house name before it is shown.
                viewHolder.setText(R.id.tv_house, item.HouseName.replace("->", ""));
                RecyclerView item_recycler_view = (RecyclerView) viewHolder.getView(R.id.item_recycler_view);
                LinearLayoutManager manager = new LinearLayoutManager(PropertyPaySuccActivity.this);
                manager.setOrientation(RecyclerView.VERTICAL);
                item_recycler_view.setLayoutManager(manager);
                // A new layout manager and child adapter are created on every bind, so a recycled
                // row always shows the items of the house it is now bound to.
                item_recycler_view.setAdapter(initItemAdapter(item.itemList));
            }
        };
        recyclerView.setAdapter(itemRecyclerViewAdapter_1);
    }

    private SimpleRecyclerAdapter<CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean> initItemAdapter(List<CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean> itemList) {
        return new SimpleRecyclerAdapter<CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean>(this, itemList, R.layout.item_adapter_property_pay_succ_2) {

            @Override
            protected void convert(ViewHolder viewHolder, CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean item_2, int position) {
                viewHolder.setText(R.id.tv_name, item_2.ChargeItemName);
                RecyclerView item_recycler_view = (RecyclerView) viewHolder.getView(R.id.item_recycler_view);
                LinearLayoutManager manager = new LinearLayoutManager(PropertyPaySuccActivity.this);
                manager.setOrientation(RecyclerView.VERTICAL);
                item_recycler_view.setLayoutManager(manager);
                // The third-level adapter is rebuilt on each bind from this item's billing
                // periods.
                item_recycler_view.setAdapter(initItemDetailAdapter(item_2.itemDetailList));

            }
        };
    }

    private SimpleRecyclerAdapter<CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean.CustomPropertyPaySuccItemDetailBean> initItemDetailAdapter(List<CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean.CustomPropertyPaySuccItemDetailBean> itemDetailList) {
        return new SimpleRecyclerAdapter<CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean.CustomPropertyPaySuccItemDetailBean>(this, itemDetailList, R.layout.item_adapter_property_pay_succ_4) {

            @Override
            protected void convert(ViewHolder viewHolder, CustomPropertyPaySuccBean.CustomPropertyPaySuccItemBean.CustomPropertyPaySuccItemDetailBean itemDetail, int i) {

                String prepayStr = "";
                // A contract number starting with lowercase "s" marks the row as prepaid. For
                // example, with start A and end B the row reads "(预)A-B", and otherwise "A-B".
                if (itemDetail.ContractNo != null && itemDetail.ContractNo.startsWith("s")) {
                    //表示是预付
                    prepayStr = "(预)";
                }

                TextView tv_dateTime = (TextView) viewHolder.getView(R.id.tv_name);
                String dateTime = prepayStr + itemDetail.CalcStartDate + "-" + itemDetail.CalcEndDate;
                tv_dateTime.setText(dateTime);
                viewHolder.setText(R.id.tv_name, dateTime);
                viewHolder.setText(R.id.tv_price, "¥ " + itemDetail.PaidChargeSum);
                // The price colour follows the same package groups as the header in initView;
                // other packages keep the layout colour.
                if (isDMC || isShengGao || isBinJiang){
                    viewHolder.setTextColor(R.id.tv_price,getResources().getColor(R.color.color_DAA94D));
                }else if (isHSH){
                    viewHolder.setTextColor(R.id.tv_price,getResources().getColor(R.color.color_A48F5E));
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result of the web page opened by jumpTo is not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
