/*
 * Shows the owner's unpaid property bills grouped by house, with a grand total, and hands those
 * bills to a payment screen. On start it chains three requests: get8008Data picks an account
 * address, get8071Data stores the payment server address in the static Url, and getData5001
 * fetches the bills. assembleData keeps those bills in originalList and groups them into one row
 * per house with summed amounts. The pay button rebuilds the contract, subject, house, precinct
 * and overdue/prepaid fields from originalList, then starts PaymentActivity; returning from it or
 * from the per-house detail screen clears that state and reruns the chain. Brand flags read in
 * onCreate pick colors and decide which builds may fetch bills, and a shared activity-status flag
 * controls the rule dialog and floating button.
 */
package com.alipay.sdk.pay.demo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.adapter.recycler.MultiRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.ActivityStatusBean;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.MediumBoldTextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sdk.pay.android.AssembleHouseShouldPay;
import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class PropertyPayNewActivity extends BaseActivity {
    private MediumBoldTextView btnOk;
    private SimpleRecyclerAdapter<AssembleHouseShouldPay> mAdapter;
    private ImageView ivClose;
    private TextView tvPaymentRecord, tvDjje, tvSymbol, tvPrice;
    private MediumBoldTextView tvBill;
    private RecyclerView recyclerView;
    /**
     * Every bill from the last successful fetch, with ShouldChargeDate filled in;
     * getParameterValue and addPrice read it, and assembleData clears and refills it.
     */
    private List<ShouldPayE3> originalList = new ArrayList<>();
    /**
     * One row per distinct house; the adapter is given this same list object, so item click
     * positions index straight into it.
     */
    private List<AssembleHouseShouldPay> AssembleHouseShouldPayList = new ArrayList<>();
    /**
     * Brand flags read once in onCreate; they choose colors and, in getData5001, whether the bill
     * request runs at all.
     */
    private boolean isDMC, isShengGao, isHSH, isBinJiang, isZheShang, isZhongAn;
    private TextView tvTitle;
    private RelativeLayout rlLayout;
    /**
     * Comma-joined payment fields built by getParameterValue and emptied by setEmpty; they keep
     * growing across calls unless setEmpty runs first.
     */
    private StringBuilder contractNo = new StringBuilder();
    private StringBuilder subject = new StringBuilder();
    private StringBuilder precinctName = new StringBuilder();
    private StringBuilder houseName = new StringBuilder();
    private StringBuilder precinctID = new StringBuilder();
    /**
     * Comma-joined year-month keys (the first six characters of ShouldChargeDate) for overdue and
     * prepaid bills; jumpToPay sends only their entry counts.
     */
    private StringBuffer prePayMonth = new StringBuffer();
    private StringBuffer oldPayMonth = new StringBuffer();
    /**
     * Static, so the address set by get8071Data is shared by every instance of this screen until
     * the next fetch overwrites it; empty when the server returns none.
     */
    public static String Url;  //支付接口地址
    private ImageView ivFab;
    /**
     * Sums of BillAmount for overdue and prepaid bills whose ChargeItemID is 1 or 15; only
     * setEmpty resets them.
     */
    private double prePayAmount;
    private double oldPayAmount;
    private LinearLayout llNoData;
    /**
     * The chosen account's customer ID and precinct short name, passed to the payment record
     * screen; null until get8008Data finds a matching address.
     */
    private String customerID;
    private String precinctShortName;
    /**
     * Request code shared by the payment and detail screens; onActivityResult reloads the bills
     * whenever it comes back.
     */
    private final static int REQUEST_CODE_REFRESH = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay_new);
        // Flags are read before the views and requests are set up because the later color choices
        // and getData5001 depend on them.
        isDMC = BriraDorApplication.getInstance().isPackageDMC();
        isShengGao = BriraDorApplication.getInstance().isPackageShengGao();
        isHSH = BriraDorApplication.getInstance().isPackageHSH();
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang();
        isZheShang = BriraDorApplication.getInstance().isPackageZheShang();
        isZhongAn = BriraDorApplication.getInstance().isPackageZhongAn();

        initView();
        initListener();
        //控制文字颜色
        if (isDMC) {
            // Only DMC builds query the activity status here, and that call resets the shared flag
            // to false until its reply arrives.
            getActivityStatus();
            tvTitle.setTextColor(getResources().getColor(R.color.color_333333));
            tvPaymentRecord.setTextColor(getResources().getColor(R.color.color_7A5B21));
            tvPaymentRecord.setBackground(getResources().getDrawable(R.drawable.bg_7a5b21_rectangle));
            tvDjje.setTextColor(getResources().getColor(R.color.color_7A5B21));
            tvBill.setTextColor(getResources().getColor(R.color.color_7A5B21));
            tvSymbol.setTextColor(getResources().getColor(R.color.color_7A5B21));
            tvPrice.setTextColor(getResources().getColor(R.color.color_7A5B21));
        } else if (isHSH) {
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvPaymentRecord.setTextColor(getResources().getColor(R.color.white));
            tvPaymentRecord.setBackground(getResources().getDrawable(R.drawable.bg_fff_rectangle));
            tvDjje.setTextColor(getResources().getColor(R.color.white));
            tvBill.setTextColor(getResources().getColor(R.color.white));
            tvSymbol.setTextColor(getResources().getColor(R.color.white));
            tvPrice.setTextColor(getResources().getColor(R.color.white));
        }
        // Applied for every brand after the branding block; builds other than DMC and HSH keep the
        // layout's default text colors.
        rlLayout.setBackground(getResources().getDrawable(R.drawable.jf_bg_01));

        // Starts the address, server-address and bill request chain that ends in assembleData
        // filling the list and the total.
        get8008Data();
        tvTitle.setTextSize(24);
        // Renders the yen entity as the currency sign in front of the total.
        tvSymbol.setText(Html.fromHtml("&yen "));
    }

    private void initView() {
        rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvBill = (MediumBoldTextView) findViewById(R.id.tv_bill);
        tvPaymentRecord = (TextView) findViewById(R.id.tv_payment_record);
        tvDjje = (TextView) findViewById(R.id.tv_djje);
        tvSymbol = (TextView) findViewById(R.id.tv_symbol);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        btnOk = (MediumBoldTextView) findViewById(R.id.btn_ok);
        llNoData = findViewById(R.id.ll_no_data);
        ivFab = findViewById(R.id.iv_fab);

        // Makes rlLayout the title bar so the immersive status bar pads it, leaves the status bar
        // color unchanged, and uses dark icons on a white navigation bar.
        ImmersionBar.with(this)
                .titleBar(rlLayout)
                .statusBarColorTransformEnable(false) //不修改状态栏颜色
                .keyboardEnable(false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvPaymentRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PropertyPayNewActivity.this, PaymentRecordActivity.class);
                // Both values come from get8008Data; before it succeeds they are null.
                intent.putExtra("precinct_short_name", precinctShortName);
                intent.putExtra("customer_ID", customerID);
                startActivity(intent);
            }
        });
        ivFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PropertyPayNewActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Title", "活动规则");
                intent.putExtra("CommonWebView_Url", "http://shop.example/lottery/show_lottery_desc.html");
                intent.putExtra("CommonWebView_IsNeedURLTitle", true);
                startActivity(intent);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed total is the gate: only text other than 0.00 allows payment, and
                // that text is set by allPrice or reset in onActivityResult.
                if (!getPrice().equals("0.00")) {
                    // Clearing first keeps the sums and joined strings from growing on repeated
                    // taps, since getParameterValue only appends and adds.
                    setEmpty();
                    getParameterValue();
                    // The rule dialog appears only for DMC builds while the activity flag is on;
                    // confirming it continues to payment, and cancelling just closes it.
                    if (isDMC && Constants.H5_ACTIVITY_STATUS) {
                        final AlertDialog dialog = new AlertDialog.Builder(PropertyPayNewActivity.this).create();
                        // The dialog is shown before its window content is replaced with the
                        // custom layout, so the findViewById calls below look up tv_ok and
                        // tv_cancel in that layout.
                        dialog.show();
                        Window window = dialog.getWindow();
                        window.setContentView(R.layout.dialog_rule);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.gravity = Gravity.CENTER;
                        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        window.findViewById(R.id.tv_ok)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        jumpToPay();
                                    }
                                });
                        window.findViewById(R.id.tv_cancel)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        jumpToPay();
                    }
                } else {
                    Toast.makeText(PropertyPayNewActivity.this, "待缴金额不能为0", Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogUtils.d("------->isSlideToBottom:" + isSlideToBottom(recyclerView) + "，dx:" + dx + "，dy:" + dy);
                // dy is zero for scroll callbacks with no vertical movement, so visibility only
                // changes on real vertical scrolling.
                if (dy != 0) {//手指滑动
                    if (Constants.H5_ACTIVITY_STATUS) {
                        // While the activity is on, the floating button hides at the bottom of the
                        // list and reappears once the list is scrolled away from it.
                        if (isSlideToBottom(recyclerView)) {
                            ivFab.setVisibility(View.GONE);
                        } else {
                            ivFab.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    private void jumpToPay() {
        // Relies on getParameterValue having just filled the joined fields and sums; the price
        // sent is the displayed total text.
        Intent intent = new Intent(PropertyPayNewActivity.this, PaymentActivity.class);
        intent.putExtra("extra_price", getPrice());
        intent.putExtra("extra_contract_no", contractNo.toString());//合同
        intent.putExtra("extra_subject", subject.toString());//备注
        intent.putExtra("extra_precinct_name", precinctName.toString());//小区
        intent.putExtra("extra_house_name", houseName.toString());//房间
        intent.putExtra("extra_precinct_id", precinctID.toString());
        // Url comes from get8071Data; if it was empty, only the suffix is sent.
        intent.putExtra("extra_url", Url + "AlipayAsynNotify.aspx");
        intent.putExtra("extra_old_pay_amount", oldPayAmount);
        // Month extras count the comma-separated year-month entries, e.g. "202301,202302" gives 2,
        // and an empty buffer sends 0.
        intent.putExtra("extra_old_pay_month", TextUtils.isEmpty(oldPayMonth.toString()) ? "0" : oldPayMonth.toString().split(",").length);
        intent.putExtra("extra_pre_pay_amount", prePayAmount);
        intent.putExtra("extra_pre_pay_month", TextUtils.isEmpty(prePayMonth.toString()) ? "0" : prePayMonth.toString().split(",").length);

        // Started for a result so that onActivityResult refetches the bills whatever the payment
        // outcome.
        startActivityForResult(intent, REQUEST_CODE_REFRESH);
    }

    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        // The bottom is reached when visible extent plus offset covers the whole range, e.g. range
        // 1000, extent 400 and offset 600 give 1000 >= 1000, which is true, while offset 550 gives
        // false.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange()) {
            return true;
        }
        return false;
    }

    //获取各种参数值
    private void getParameterValue() {
        // Walks every bill rather than the per-house rows, so the fields and sums cover all houses
        // at once.
        for (int i = 0; i < originalList.size(); i++) {
            // Dedup (except precinct IDs) uses substring containment, not exact match. A value already inside a longer
            // joined entry is skipped, e.g. contract "12" is never appended once "123" is present.
            if (!contractNo.toString().contains(originalList.get(i).ContractNo)) {
                if (contractNo.toString().length() == 0) {
                    contractNo.append(originalList.get(i).ContractNo);
                } else {
                    contractNo.append(",").append(originalList.get(i).ContractNo);
                }
            }
            if (!precinctName.toString().contains(originalList.get(i).PrecinctShortName)) {
                if (precinctName.toString().length() == 0) {
                    precinctName.append(originalList.get(i).PrecinctShortName);
                } else {
                    precinctName.append(",").append(originalList.get(i).PrecinctShortName);
                }
            }
            if (!houseName.toString().contains(originalList.get(i).HouseName)) {
                if (houseName.toString().length() == 0) {
                    houseName.append(originalList.get(i).HouseName);
                } else {
                    houseName.append(",").append(originalList.get(i).HouseName);
                }
            }
            // Precinct IDs are wrapped in commas on both sides for an exact token match: with
            // "3,12" built, checking 2 tests ",3,12," for ",2,", finds nothing, and appends it.
            if (!("," + precinctID.toString() + ",").contains("," + originalList.get(i).PrecinctID + ",")) {
                if (precinctID.toString().length() == 0) {
                    precinctID.append(originalList.get(i).PrecinctID);
                } else {
                    precinctID.append(",").append(originalList.get(i).PrecinctID);
                }
            }
            // Each subject entry is charge item, house and bill date joined by hyphens, and
            // entries are joined by commas.
            if (!subject.toString().contains(originalList.get(i).ChargeItemName + "-" + originalList.get(i).HouseName + "-" + originalList.get(i).BillDate)) {
                if (subject.toString().length() == 0) {
                    subject.append(originalList.get(i).ChargeItemName).append("-").append(originalList.get(i).HouseName)
                            .append("-").append(originalList.get(i).BillDate);
                } else {
                    subject.append(",").append(originalList.get(i).ChargeItemName).append("-").append(originalList.get(i).HouseName)
                            .append("-").append(originalList.get(i).BillDate);
                }
            }
            // Bills with an empty charge date skip the overdue and prepaid split; assembleData has
            // already filled missing dates from convertBillDate.
            if (!originalList.get(i).ShouldChargeDate.isEmpty()) {
                //是否超期 当前缴费账单是否超期
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
                int currentYear = cal.get(Calendar.YEAR);           // 获取年
                // Only years are compared: with the current year 2024, a date starting 2023 counts
                // as overdue, 2025 as prepaid, and any 2024 date falls in neither bucket.
                if (currentYear > Integer.parseInt(originalList.get(i).ShouldChargeDate.substring(0, 4)))
                {
                    // Only charge items 1 and 15 add to the amount, but every overdue bill adds
                    // its year-month key.
                    if (originalList.get(i).ChargeItemID == 1 || originalList.get(i).ChargeItemID == 15) {
                        oldPayAmount += Double.valueOf(originalList.get(i).BillAmount);
                    }
                    // Month keys are deduplicated by containment, so each year-month appears once
                    // in its buffer.
                    if (!oldPayMonth.toString().contains(originalList.get(i).ShouldChargeDate.substring(0, 6))) {
                        if (oldPayMonth.toString().length() > 0) {
                            oldPayMonth.append(",");
                        }
                        oldPayMonth.append(originalList.get(i).ShouldChargeDate.substring(0, 6));
                    }
                }
                //是否预缴 当前缴费账单是否预缴
                if (currentYear < Integer.parseInt(originalList.get(i).ShouldChargeDate.substring(0, 4)))
                {
                    // Mirrors the overdue branch for dates in a later year; a bill can never land
                    // in both, since its year cannot be both lower and higher.
                    if (originalList.get(i).ChargeItemID == 1 || originalList.get(i).ChargeItemID == 15) {
                        prePayAmount += Double.valueOf(originalList.get(i).BillAmount);
                    }
                    if (!prePayMonth.toString().contains(originalList.get(i).ShouldChargeDate.substring(0, 6))) {
                        if (prePayMonth.toString().length() > 0) {
                            prePayMonth.append(",");
                        }
                        prePayMonth.append(originalList.get(i).ShouldChargeDate.substring(0, 6));
                    }
                }
            }
        }
    }

    private void initAdapter(List<AssembleHouseShouldPay> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Each row shows the house address, a fixed label with the yen sign, and that house's
        // summed total to two decimals.
        mAdapter = new SimpleRecyclerAdapter<AssembleHouseShouldPay>(this, list, R.layout.item_adapter_pay) {
            @Override
            protected void convert(ViewHolder holder, AssembleHouseShouldPay item, int position) {
                holder.setText(R.id.tv_title, item.UserAddress);
                holder.setText(R.id.tv_name,
                        Html.fromHtml(new StringBuffer()
                                .append("待缴金额  ")
                                .append("&yen ").toString()));
                holder.setText(R.id.tv_price, String.format("%.2f", item.totalPrice));
                // Five brands share the gold row style and HSH gets its own; other builds keep the
                // item layout's defaults.
                if (isDMC || isShengGao || isBinJiang || isZhongAn || isZheShang) {
                    holder.getView(R.id.rl_layout).setBackground(getResources().getDrawable(R.drawable.bl_list));
                    holder.setTextColor(R.id.tv_title, getResources().getColor(R.color.color_B48938));
                    holder.setTextColor(R.id.tv_name, getResources().getColor(R.color.color_B48938));
                    holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.color_B48938));
                    holder.setTextColor(R.id.tv_detail, getResources().getColor(R.color.color_B48938));
                } else if (isHSH) {
                    holder.getView(R.id.rl_layout).setBackground(getResources().getDrawable(R.drawable.bg_66f48c5e_rectangle));
                    holder.setTextColor(R.id.tv_title, getResources().getColor(R.color.color_84352E));
                    holder.setTextColor(R.id.tv_name, getResources().getColor(R.color.color_84352E));
                    holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.color_84352E));
                    holder.setTextColor(R.id.tv_detail, getResources().getColor(R.color.color_84352E));
                }
            }
        };

        // A row tap opens the detail screen for that house with its address, ID and precinct short
        // name, and this screen reloads when the detail screen returns.
        mAdapter.setOnItemClickListener(new MultiRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(PropertyPayNewActivity.this, PropertyPayDetailActivity.class);
                intent.putExtra("extra_house_name", AssembleHouseShouldPayList.get(position).UserAddress);
                intent.putExtra("extra_house_id", AssembleHouseShouldPayList.get(position).houseId);
                intent.putExtra("extra_precinct_short_name", AssembleHouseShouldPayList.get(position).precinctShortName);
                startActivityForResult(intent, REQUEST_CODE_REFRESH);
            }
        });

        recyclerView.setAdapter(mAdapter);
    }

    private void getActivityStatus() {
        // The shared flag is cleared before the request, so a failed reply or any value other than
        // 1 leaves the rule dialog and floating button off.
        Constants.H5_ACTIVITY_STATUS = false;
        HttpTaskReq<ActivityStatusBean> reqList = new HttpTaskReq<>();
        showLoadingDialog();
        ActivityStatusBean param = new ActivityStatusBean();
        reqList.t = param;
        reqList.Data = param.getActivityStatus("801075");

        new HttpTask<>(new IHttpResponseHandler<ActivityStatusBean>() {
            @Override
            public void onSuccess(HttpTaskRes<ActivityStatusBean> response) {
                dismissLoadingDialog();
                if (response.record != null) {
                    // Only the first entry of the returned record list is checked; a value of 1
                    // turns the activity on and reveals the floating button.
                    if (response.record.Response.Data.Record.get(0).equals("1")) {
                        Constants.H5_ACTIVITY_STATUS = true;
                        ivFab.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                LogUtils.d("201103接口--->" + error.getMessage());
            }
        }).execute(reqList);
    }

    private void get8008Data() {
        HttpTaskReq<BAccountAddress> reqList = new HttpTaskReq<>();
        showLoadingDialog();
        BAccountAddress param = new BAccountAddress();
        reqList.t = param;
        reqList.Data = param.getListReqData(0);

        new HttpTask<>(new IHttpResponseHandler<BAccountAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountAddress> response) {
                dismissLoadingDialog();
                List<BAccountAddress> records = response.records;
                // Address choice: the first default address wins; otherwise the first address with
                // Status 1 in the locally stored precinct; if neither exists, no bill request
                // follows and the list keeps its previous content.
                if (records != null && records.size() > 0) {//获取默认数据
                    for (BAccountAddress baccount : records) {
                        if (baccount.IsDefault == 1) {
                            customerID = baccount.CustomerID;
                            precinctShortName = baccount.PrecinctShortName;
                            get8071Data(baccount.PrecinctShortName, customerID, baccount.HouseName, baccount.PrecinctID);
                            // Returning at the first match ensures only one request chain starts.
                            return;
                        }
                    }
                    for (BAccountAddress baccount : records) {//获取当前小区数据
                        if (baccount.Status.equals("1") && baccount.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID) {
                            customerID = baccount.CustomerID;
                            precinctShortName = baccount.PrecinctShortName;
                            get8071Data(baccount.PrecinctShortName, customerID, baccount.HouseName, baccount.PrecinctID);
                            return;
                        }
                    }
                } else {
                    toastShow("当前小区下无缴费信息");
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                LogUtils.d("8008接口--->" + error.getMessage());
                toastShow(error.getMessage());
            }
        }).execute(reqList);
    }

    private void get8071Data(String precinctShortName, String customerID, String HouseName, int precinctID) {
        HttpTaskReq<B_WY_PayInfo> reqList = new HttpTaskReq<>();
        showLoadingDialog();
        B_WY_PayInfo param = new B_WY_PayInfo();
        reqList.t = param;
        reqList.Data = param.getReqData();

        new HttpTask<>(new IHttpResponseHandler<B_WY_PayInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_PayInfo> response) {
                dismissLoadingDialog();
                B_WY_PayInfo payInfo = response.record;
                if (payInfo == null) {
                    toastShow("当前小区下无缴费信息");
                } else {
                    // The server address is stored before the bill request, so jumpToPay has a
                    // non-null base once this reply has arrived.
                    if (payInfo.ServerAddress != null) {
                        Url = payInfo.ServerAddress;
                    } else {
                        Url = "";
                    }
                    // The chosen address's house name is passed on as the bill query keyword.
                    getData5001(precinctShortName, customerID, HouseName, precinctID);
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                LogUtils.d("8071接口--->" + error.getMessage());
                toastShow(error.getMessage());
            }
        }).execute(reqList);
    }

    private void getData5001(String precinctShortName, String customerID, String keyword, int precinctID) {
        HttpTaskReq<ShouldPayE3> reqList = new HttpTaskReq<>();
        showLoadingDialog();
        ShouldPayE3 param = new ShouldPayE3();
        reqList.t = param;
        // Sends the house name as the keyword, together with the precinct short name and customer
        // ID; the other filters are left blank.
        reqList.Data = param.getReqData(precinctShortName, "", "",
                keyword, "", "", null, customerID, 1);
        HttpTaskForAlipay<ShouldPayE3> task = new HttpTaskForAlipay<>(new IHttpResponseHandler<ShouldPayE3>() {

            @Override
            public void onSuccess(HttpTaskRes<ShouldPayE3> response) {
                dismissLoadingDialog();
                List<ShouldPayE3> records = response.records;
                // An empty or null result greys the pay button and swaps the list for the no-data
                // view; the total text is not changed here.
                if (records != null && records.size() > 0) {
                    //数据整合
                    assembleData(records);
                } else {
                    btnOk.setBackground(getResources().getDrawable(R.drawable.bg_eaeaea_rectangle));
                    btnOk.setTextColor(getResources().getColor(R.color.color_333333));
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                LogUtils.d("5001接口--->" + error.getMessage());
                toastShow(error.getMessage());
                btnOk.setBackground(getResources().getDrawable(R.drawable.bg_eaeaea_rectangle));
                btnOk.setTextColor(getResources().getColor(R.color.color_333333));
                llNoData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
        // The five gold-style brands send the request only when a customer ID is known, and
        // otherwise just drop the loading dialog; HSH sends it without that check.
        if (isDMC || isShengGao || isBinJiang || isZhongAn || isZheShang)
            if (!TextUtils.isEmpty(customerID))
                task.execute(reqList);
            else dismissLoadingDialog();
        else if (isHSH)
            task.execute(reqList);
        LogUtils.d("customerID值：" + customerID);
    }

    private void assembleData(List<ShouldPayE3> records) {
        // originalList receives every bill before removeRepeat prunes records in place; they are
        // separate lists, so the pruning leaves originalList whole for the per-house sums.
        originalList.clear();
        for (ShouldPayE3 shouldPayE3 : records) {
            //一些特殊账单的处理
            shouldPayE3.ShouldChargeDate = shouldPayE3.ShouldChargeDate == null || shouldPayE3.ShouldChargeDate.isEmpty()
                    ? shouldPayE3.convertBillDate()
                    : shouldPayE3.ShouldChargeDate;
            originalList.add(shouldPayE3);
        }
        AssembleHouseShouldPayList.clear();
        records = removeRepeat(records);
        for (ShouldPayE3 record : records) {
            AssembleHouseShouldPay assembleHouseShouldPay = new AssembleHouseShouldPay();
            assembleHouseShouldPay.houseId = record.HouseID;
            assembleHouseShouldPay.UserAddress = record.UserAddress;
            // Every row gets this screen's chosen precinct short name rather than a value from its
            // bill.
            assembleHouseShouldPay.precinctShortName = precinctShortName;
            AssembleHouseShouldPayList.add(assembleHouseShouldPay);
        }
        // addPrice adds totals into the same row objects and returns the same list, which then
        // feeds both the adapter and the grand total.
        List<AssembleHouseShouldPay> assembleHouseShouldPays = addPrice(AssembleHouseShouldPayList, originalList);
        initAdapter(assembleHouseShouldPays);
        allPrice(assembleHouseShouldPays);

        if (isDMC || isShengGao || isBinJiang || isZhongAn || isZheShang) {
            btnOk.setBackground(getResources().getDrawable(R.drawable.bg_ffc75d_rectangle));
        } else if (isHSH) {
            btnOk.setBackground(getResources().getDrawable(R.drawable.bg_f48c5e_rectangle));
            btnOk.setTextColor(getResources().getColor(R.color.white));
        }
    }

    //筛选去重
    private List<ShouldPayE3> removeRepeat(List<ShouldPayE3> list) {
        // Keeps the first bill for each HouseID and removes later ones in place; the inner loop
        // runs from the end, so removals never shift indices still to be visited, e.g. house IDs
        // 5, 7, 5, 7 leave 5, 7.
        for (int i = 0; i < list.size(); i++) {     // 外循环是循环删除元素
            for (int j = list.size() - 1; j > i; j--) { // 内循环是 外循环一次比较的次数
                if (list.get(j).HouseID == (list.get(i).HouseID)) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    //组合相同地址的价格
    private List<AssembleHouseShouldPay> addPrice(List<AssembleHouseShouldPay> AssembleHouseShouldPayList,
                                                  List<ShouldPayE3> ShouldPayE3List) {
        // Adds each bill's BillAmount to the row with the same house ID, e.g. house 5 with bills
        // 100.5 and 20 gains 120.5.
        for (int i = 0; i < AssembleHouseShouldPayList.size(); i++) {
            for (int j = 0; j < ShouldPayE3List.size(); j++) {
                if (AssembleHouseShouldPayList.get(i).houseId == ShouldPayE3List.get(j).HouseID) {
                    try {
                        AssembleHouseShouldPayList.get(i).totalPrice += Double.valueOf(ShouldPayE3List.get(j).BillAmount);
                    } catch (NumberFormatException e) {
                        LogUtils.d("格式转换异常");
                    }
                }
            }
        }
        return AssembleHouseShouldPayList;
    }

    //总价
    private void allPrice(List<AssembleHouseShouldPay> list) {
        // The grand total is the sum of the row totals to two decimals: rows of 120.5 and 30 show
        // 150.50, and no rows show 0.00, which blocks payment.
        double all = 0D;
        for (int i = 0; i < list.size(); i++) {
            all += list.get(i).totalPrice;
        }
        tvPrice.setText(String.format("%.2f", all));
    }

    private String getPrice() {
        // Returns the trimmed total text, so anything other than exactly 0.00 is treated as
        // payable.
        if (!tvPrice.getText().toString().trim().equals("0.00"))
            return tvPrice.getText().toString().trim();
        return "0.00";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the payment or detail screen, whatever its result code, zeroes the
        // total, clears the payment fields and reruns the chain from get8008Data.
        if (requestCode == REQUEST_CODE_REFRESH) {
            tvPrice.setText("0.00");
            setEmpty();
            get8008Data();
        }
    }

    private void setEmpty() {
        // Resets every value getParameterValue accumulates; it runs before each rebuild and on
        // return from another screen.
        prePayAmount = 0D;
        prePayMonth.delete(0, prePayMonth.length());
        oldPayAmount = 0D;
        oldPayMonth.delete(0, oldPayMonth.length());
        contractNo.delete(0, contractNo.length());
        subject.delete(0, subject.length());
        precinctName.delete(0, precinctName.length());
        houseName.delete(0, houseName.length());
        precinctID.delete(0, precinctID.length());
    }
}
