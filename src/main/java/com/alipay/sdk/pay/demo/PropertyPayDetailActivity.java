/*
 * Shows one house's unpaid bills for a chosen year, grouped into month cards, lets the user pick
 * months and hands the total to PaymentActivity. Loading is a chain of three requests: 8008 picks
 * the address and customer, 8071 stores the server address in the static Url, and 5001 returns the
 * bill rows kept in list. assembleData filters and sorts those rows, puts the chosen year's rows
 * in yearListData, checks them all and builds mData for the adapter. Month cards and bill rows
 * share checked state, matched by ContractNo. changeMonitor writes the checked total into tvPrice,
 * and getPrice reads it back when paying.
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
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.DataUtils;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.MPickerView;
import cn.gallevel.bbfowner.view.MediumBoldTextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sdk.pay.android.AssembleShouldPay;
import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 物业费支付 - 详情
 */
public class PropertyPayDetailActivity extends BaseActivity {
    /**
     * Intent extra keys read in initData; EXTRA_HOUSE_ID decides which bill rows survive
     * screenHouseId.
     */
    public static final String EXTRA_HOUSE_NAME = "extra_house_name";
    public static final String EXTRA_HOUSE_ID = "extra_house_id";
    public static final String EXTRA_PRECINCT_SHORT_NAME = "extra_precinct_short_name";
    /**
     * A ContractNo that starts with this prefix marks a row whose ShouldChargeDate is rebuilt by
     * convertBillDate in getData5001 and whose detail name gets DEPOSIT_RECEIVED_FLAG_WORD in
     * front.
     */
    public static final String DEPOSIT_RECEIVED_FLAG = "s"; // 预收标识
    public static final String DEPOSIT_RECEIVED_FLAG_WORD = "(预)"; // 预收标识
    /**
     * When PaymentActivity returns with this code, onActivityResult reloads the whole request
     * chain.
     */
    private static final int REQUEST_CODE_FINISH = 100;
    /**
     * Static, so every instance shares it; the 8071 response sets it to the server address, or to
     * "" when none is given, and jumpToPay appends the notify page name to it.
     */
    public static String Url;
    /**
     * customerID and precinctShortName come from the 8008 address, precinctName, mHouseName and
     * precinctID from the first row of the shown year, and houseShortName from the first row of
     * list; all stay null until the requests fill them.
     */
    private String customerID, precinctID, precinctName, mHouseName, houseShortName, precinctShortName;
    private MediumBoldTextView tvTime, btnOk;
    private TextView tvPaymentRecord, tvDjje, tvPrice, tvTitle, tvSymbol;
    private ImageView ivClose, ivFab;
    private RecyclerView recyclerView;
    /**
     * Every bill row from the 5001 response; assembleData prunes it in place to mHouseId, and its
     * isChecked flags are what the pay button reads.
     */
    private List<ShouldPayE3> list = new ArrayList<>();
    /**
     * One AssembleShouldPay per month of the shown year, each holding detail copies of that
     * month's rows; this is the adapter's backing list.
     */
    private List<AssembleShouldPay> mData = new ArrayList<>();
    /**
     * Comma-joined contract numbers and "item-house-date" subjects of the selected rows, sent to
     * PaymentActivity; both are rebuilt by assembleData and by parameterMonitor.
     */
    private StringBuilder contractNo = new StringBuilder();
    private StringBuilder subject = new StringBuilder();
    private LinearLayout llNoData;
    private RelativeLayout rlLayout;
    private int mHouseId;
    /**
     * Filled only by the pay click: totals and distinct yyyyMM lists of checked rows dated before
     * 2020 (old) or after 2020 (pre); setEmpty resets all four.
     */
    private double prePayAmount;
    private StringBuffer prePayMonth = new StringBuffer();
    private double oldPayAmount;
    private StringBuffer oldPayMonth = new StringBuffer();
    /**
     * Rows of the year shown in tvTime, the same objects as in list, so a flag set through either
     * list shows in both.
     */
    private List<ShouldPayE3> yearListData = new ArrayList<>();
    /**
     * Package flags read once in onCreate; they pick colours and decide whether the 5001 request
     * is sent at all.
     */
    private boolean isDMC, isShengGao, isHSH,isBinJiang,isZhongAn,isZheShang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay_new);
        // The flags must be read before initView and the adapters, because both pick colours from
        // them.
        isDMC = BriraDorApplication.getInstance().isPackageDMC();
        isShengGao = BriraDorApplication.getInstance().isPackageShengGao();
        isHSH = BriraDorApplication.getInstance().isPackageHSH();
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang();
        isZhongAn = BriraDorApplication.getInstance().isPackageZhongAn();
        isZheShang = BriraDorApplication.getInstance().isPackageZheShang();
        // Views are bound before listeners and data, since initData writes into tvTitle, tvTime
        // and tvPrice.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        rlLayout = findViewById(R.id.rl_layout);
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvTime = findViewById(R.id.tv_time);
        tvTime.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_bill).setVisibility(View.GONE);
        tvPaymentRecord = findViewById(R.id.tv_payment_record);
        tvDjje = findViewById(R.id.tv_djje);
        tvSymbol = findViewById(R.id.tv_symbol);
        tvPrice = findViewById(R.id.tv_price);
        recyclerView = findViewById(R.id.recycler_view);
        btnOk = findViewById(R.id.btn_ok);
        llNoData = findViewById(R.id.ll_no_data);
        ivFab = findViewById(R.id.iv_fab);

        // ImmersionBar pads rlLayout below the status bar and keeps the navigation bar white with
        // dark icons.
        ImmersionBar.with(PropertyPayDetailActivity.this)
                .titleBar(rlLayout)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        // DMC shows the floating button only while Constants.H5_ACTIVITY_STATUS is on; other
        // packages keep the layout's default visibility.
        if (isDMC) {
            if(Constants.H5_ACTIVITY_STATUS){
                ivFab.setVisibility(View.VISIBLE);
            }
            tvTitle.setTextColor(getResources().getColor(R.color.color_333333));
            tvPaymentRecord.setTextColor(getResources().getColor(R.color.color_7A5B21));
            tvPaymentRecord.setBackground(getResources().getDrawable(R.drawable.bg_7a5b21_rectangle));
            tvDjje.setTextColor(getResources().getColor(R.color.color_7A5B21));
            tvTime.setTextColor(getResources().getColor(R.color.color_7A5B21));
            tvSymbol.setTextColor(getResources().getColor(R.color.color_7A5B21));
            tvPrice.setTextColor(getResources().getColor(R.color.color_6E521D));
        } else if (isHSH) {
            tvTitle.setTextColor(getResources().getColor(R.color.white));
            tvPaymentRecord.setTextColor(getResources().getColor(R.color.white));
            tvPaymentRecord.setBackground(getResources().getDrawable(R.drawable.bg_fff_rectangle));
            tvDjje.setTextColor(getResources().getColor(R.color.white));
            tvTime.setTextColor(getResources().getColor(R.color.white));
            tvSymbol.setTextColor(getResources().getColor(R.color.white));
            tvPrice.setTextColor(getResources().getColor(R.color.white));
        }

        // The pay button starts grey; changeMonitor recolours it once the checked total is above
        // zero.
        btnOk.setBackground(getResources().getDrawable(R.drawable.bg_eaeaea_rectangle));
        btnOk.setTextColor(getResources().getColor(R.color.color_333333));
        rlLayout.setBackground(getResources().getDrawable(R.drawable.jf_bg_02));
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing always reports RESULT_OK to whichever screen started this one.
                setResult(RESULT_OK);
                finish();
            }
        });
        tvPaymentRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values sent here are null until the 8008 and 5001 responses have set them.
                Intent intent = new Intent(PropertyPayDetailActivity.this, PaymentRecordActivity.class);
                intent.putExtra("precinct_short_name", precinctShortName);
                intent.putExtra("house_Short_Name", houseShortName);
                intent.putExtra("customer_ID", customerID);
                startActivity(intent);
            }
        });
        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the year now shown in tvTime.
                selectDate(getYear());
            }
        });

        // The floating button opens a CommonWebView that takes its page title from the URL.
        ivFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(PropertyPayDetailActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Title", "活动规则");
                intent.putExtra("CommonWebView_Url", "http://shop.example/lottery/show_lottery_desc.html");
                intent.putExtra("CommonWebView_IsNeedURLTitle", true);
                startActivity(intent);
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four old/pre fields are cleared first so that repeated taps do not add to
                // earlier totals.
                setEmpty();
                // getPrice returns the text of tvPrice, so a checked total of zero shows as "0.00"
                // and ends in the toast below.
                if (!getPrice().equals("0.00")) {
                    // 遍历预缴金额
                    for (int i = 0; i < list.size(); i++) {
                        // Each checked row is sorted by the year in the first four characters of
                        // ShouldChargeDate: before 2020 counts as old, after 2020 as pre, and rows
                        // from 2020 go into neither. Amounts add up only for ChargeItemID 1 or 15,
                        // while months are collected for any item and kept once each by yyyyMM.
                        // Example: checked 201912 item 1 of 100, 201912 item 3 of 20 and 201911
                        // item 15 of 50 give oldPayAmount 150 and oldPayMonth "201912,201911".
                        // Each date needs at least six digits here.
                        if (list.get(i).isChecked && 2020 > Integer.parseInt(list.get(i).ShouldChargeDate.substring(0, 4))
                                && (list.get(i).ChargeItemID == 1 || list.get(i).ChargeItemID == 15)) {
                            oldPayAmount = oldPayAmount + Double.valueOf(list.get(i).BillAmount);
                        }
                        if (list.get(i).isChecked && 2020 > Integer.parseInt(list.get(i).ShouldChargeDate.substring(0, 4))
                                && !oldPayMonth.toString().contains(list.get(i).ShouldChargeDate.substring(0, 6))) {
                            if (oldPayMonth.toString().length() > 0) {
                                oldPayMonth.append(",");
                            }
                            oldPayMonth.append(list.get(i).ShouldChargeDate.substring(0, 6));
                        }
                        if (list.get(i).isChecked && 2020 < Integer.parseInt(list.get(i).ShouldChargeDate.substring(0, 4))
                                && (list.get(i).ChargeItemID == 1 || list.get(i).ChargeItemID == 15)) {
                            prePayAmount = prePayAmount + Double.valueOf(list.get(i).BillAmount);
                        }
                        if (list.get(i).isChecked && 2020 < Integer.parseInt(list.get(i).ShouldChargeDate.substring(0, 4))
                                && !prePayMonth.toString().contains(list.get(i).ShouldChargeDate.substring(0, 6))) {
                            if (prePayMonth.toString().length() > 0) {
                                prePayMonth.append(",");
                            }
                            prePayMonth.append(list.get(i).ShouldChargeDate.substring(0, 6));
                        }
                    }

                    // A rule dialog is shown first only for DMC while the activity flag is on; OK
                    // dismisses it and pays, and Cancel dismisses it without paying.
                    if(isDMC && Constants.H5_ACTIVITY_STATUS) {
                        final AlertDialog dialog = new AlertDialog.Builder(PropertyPayDetailActivity.this).create();
                        dialog.show();
                        Window window = dialog.getWindow();
                        // The layout is set after show() because AlertDialog builds its own
                        // content when shown, which would replace a layout set earlier.
                        window.setContentView(R.layout.dialog_rule);
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.gravity = Gravity.CENTER;
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        window.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                jumpToPay();
                            }
                        });
                        window.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }else {
                        jumpToPay();
                    }
                } else {
                    Toast.makeText(PropertyPayDetailActivity.this, "待缴金额不能为0", Toast.LENGTH_SHORT).show();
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
                // Calls with no vertical movement, such as after a layout pass, leave the floating
                // button as it is.
                if(dy==0){
                    return;
                }
                // While the activity flag is on, the floating button hides when the list reaches
                // its bottom and comes back on any scroll away from it.
                if(Constants.H5_ACTIVITY_STATUS) {
                    if (isSlideToBottom(recyclerView)) {
                        ivFab.setVisibility(View.GONE);
                    } else {
                        ivFab.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The price is the tvPrice text, and the contract and subject strings are those built by
     * assembleData or by the last month click.
     */
    private void jumpToPay() {
        Intent intent = new Intent(PropertyPayDetailActivity.this, PaymentActivity.class);
        intent.putExtra("extra_price", getPrice());
        intent.putExtra("extra_contract_no", contractNo.toString());
        intent.putExtra("extra_subject", subject.toString());
        intent.putExtra("extra_precinct_name", precinctName);
        intent.putExtra("extra_house_name", mHouseName);
        intent.putExtra("extra_precinct_id", precinctID);
        intent.putExtra("extra_url", Url + "AlipayAsynNotify.aspx");
        intent.putExtra("extra_old_pay_amount",oldPayAmount);
        // The month count is the number of comma-separated yyyyMM values, e.g. "201912,201911"
        // gives 2. Because the ternary mixes the String "0" with an int, the extra is stored as
        // Serializable and holds either a String or an Integer.
        intent.putExtra("extra_old_pay_month",TextUtils.isEmpty(oldPayMonth.toString()) ? "0" : oldPayMonth.toString().split(",").length);
        intent.putExtra("extra_pre_pay_amount",prePayAmount);
        intent.putExtra("extra_pre_pay_month",TextUtils.isEmpty(prePayMonth.toString()) ?  "0" : prePayMonth.toString().split(",").length);
        // The result comes back to onActivityResult, which reloads the data.
        startActivityForResult(intent,REQUEST_CODE_FINISH);
    }

    /**
     * The list is at its bottom when the visible extent plus the scroll offset reaches the total
     * range, e.g. extent 800 plus offset 1200 against range 2000 gives true.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * A missing house ID gives 0, and screenHouseId then keeps only rows whose HouseID is 0; the
     * precinct short name set here can be overwritten by the 8008 response.
     */
    private void initData() {
        String houseName = getIntent().getStringExtra(EXTRA_HOUSE_NAME);
        mHouseId = getIntent().getIntExtra(EXTRA_HOUSE_ID,0);
        precinctShortName = getIntent().getStringExtra(EXTRA_PRECINCT_SHORT_NAME);
        tvTitle.setText(houseName);
        tvTitle.setTextSize(18);
        // The "&yen " entity becomes the yen sign once Html.fromHtml parses it.
        tvSymbol.setText(Html.fromHtml("&yen "));
        // tvTime holds "YYYY年"; getYear takes its first four characters as the selected year
        // everywhere else.
        tvTime.setText(DataUtils.getCurrentYear() + "年");
        // This starts the request chain: 8008, then 8071, then 5001, each on the success of the
        // one before.
        get8008Data();
    }

    // 初始化主Adapter
    private void initAdapter(List<AssembleShouldPay> mData) {
        // Each call sets up a fresh layout manager and adapter, so a year change redraws the list
        // from the rebuilt mData.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(new SimpleRecyclerAdapter<AssembleShouldPay>(PropertyPayDetailActivity.this, mData, R.layout.item_adapter_pay_detail) {
            @Override
            protected void convert(final ViewHolder holder, final AssembleShouldPay obj, final int position) {
                // Row colours come from the package flags; when no flag is set the item layout
                // keeps its own colours.
                if(isDMC || isShengGao || isBinJiang || isZhongAn || isZheShang){
                    holder.getView(R.id.con_layout).setBackground(getResources().getDrawable(R.drawable.bl_list));
                    holder.setTextColor(R.id.tv_month,getResources().getColor(R.color.color_B48938));
                    holder.setTextColor(R.id.tv_name,getResources().getColor(R.color.color_B48938));
                    holder.setTextColor(R.id.tv_price,getResources().getColor(R.color.color_B48938));
                    holder.setTextColor(R.id.tv_detail,getResources().getColor(R.color.color_B48938));
                }else if(isHSH){
                    holder.getView(R.id.con_layout).setBackground(getResources().getDrawable(R.drawable.bg_66f48c5e_rectangle));
                    holder.setTextColor(R.id.tv_month,getResources().getColor(R.color.color_84352E));
                    holder.setTextColor(R.id.tv_name,getResources().getColor(R.color.color_84352E));
                    holder.setTextColor(R.id.tv_price,getResources().getColor(R.color.color_84352E));
                    holder.setTextColor(R.id.tv_detail,getResources().getColor(R.color.color_84352E));
                }
                holder.setText(R.id.tv_name, Html.fromHtml(new StringBuffer().append("待缴金额  ").append("&yen ").toString()));
                MediumBoldTextView tv = (MediumBoldTextView) holder.getView(R.id.tv_month);
                // Characters 5 and 6 of month, which holds the full ShouldChargeDate of the
                // month's first row, choose the label, e.g. "20210315" gives the March label; a
                // value outside 01 to 12 leaves whatever text the view already held.
                switch (obj.month.substring(4, 6)) {
                    case "01":
                        tv.setText("一月账单");
                        break;
                    case "02":
                        tv.setText("二月账单");
                        break;
                    case "03":
                        tv.setText("三月账单");
                        break;
                    case "04":
                        tv.setText("四月账单");
                        break;
                    case "05":
                        tv.setText("五月账单");
                        break;
                    case "06":
                        tv.setText("六月账单");
                        break;
                    case "07":
                        tv.setText("七月账单");
                        break;
                    case "08":
                        tv.setText("八月账单");
                        break;
                    case "09":
                        tv.setText("九月账单");
                        break;
                    case "10":
                        tv.setText("十月账单");
                        break;
                    case "11":
                        tv.setText("十一月账单");
                        break;
                    case "12":
                        tv.setText("十二月账单");
                        break;
                }
                // The card total is rebuilt from its detail prices on every bind and kept in
                // totalPrice.
                double price = 0;
                for (AssembleShouldPay.AssembleShouldPayDetail obj1 : obj.list) {
                    price += obj1.price;
                }
                obj.totalPrice = price;
                holder.setText(R.id.tv_price, String.format("%.2f", obj.totalPrice));

                // The select box icon follows the card's isChecked flag.
                if (obj.isChecked) {
                    ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.drawable.select_box_unchoose);
                } else {
                    ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.drawable.select_box_choose);
                }
                // The position is stored as a tag so that the click handler reads the card's index
                // from the view it gets.
                holder.getView(R.id.rl_layout).setTag(position);
                holder.getView(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        final int index = (int) v2.getTag();
                        // The tapped month flips, and so do its detail copies and every row in
                        // list with the same ContractNo.
                        if (mData.get(index).isChecked) {
                            ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.drawable.select_box_choose);
                            mData.get(index).isChecked = false;
                            for (int i = 0; i < mData.get(index).list.size(); i++) {
                                mData.get(index).list.get(i).isChecked = false;
                                for (int j = 0; j < list.size(); j++) {
                                    if (mData.get(index).list.get(i).ContractNo.equals(list.get(j).ContractNo)) {
                                        list.get(j).isChecked = false;
                                    }
                                }
                            }
                        } else {
                            ((ImageView) holder.getView(R.id.iv_select)).setImageResource(R.drawable.select_box_unchoose);
                            mData.get(index).isChecked = true;
                            for (int i = 0; i < mData.get(index).list.size(); i++) {
                                mData.get(index).list.get(i).isChecked = true;
                                for (int j = 0; j < list.size(); j++) {
                                    if (mData.get(index).list.get(i).ContractNo.equals(list.get(j).ContractNo)) {
                                        list.get(j).isChecked = true;
                                    }
                                }
                            }
                        }
                        // Every earlier month is then forced on and every later month off, so the
                        // selection is always a run from the first month. Example with months Jan
                        // to Apr: tapping an unchecked Mar leaves Jan, Feb and Mar on and Apr off;
                        // tapping a checked Mar leaves only Jan and Feb on.
                        for (int i = 0; i < index; i++) {
                            mData.get(i).isChecked = true;
                            for (int j = 0; j < mData.get(i).list.size(); j++) {
                                mData.get(i).list.get(j).isChecked = true;
                                for (int x = 0; x < list.size(); x++) {
                                    if (mData.get(i).list.get(j).ContractNo.equals(list.get(x).ContractNo)) {
                                        list.get(x).isChecked = true;
                                    }
                                }
                            }
                        }
                        for (int i = index + 1; i < mData.size(); i++) {
                            mData.get(i).isChecked = false;
                            for (int j = 0; j < mData.get(i).list.size(); j++) {
                                mData.get(i).list.get(j).isChecked = false;
                                for (int x = 0; x < list.size(); x++) {
                                    if (mData.get(i).list.get(j).ContractNo.equals(list.get(x).ContractNo)) {
                                        list.get(x).isChecked = false;
                                    }
                                }
                            }
                        }

                        // Rows from other years are then set by year alone: every row before the
                        // shown year is checked and every row after it is cleared, e.g. with 2021
                        // shown all 2020 rows are on and all 2022 rows off. The pay button's
                        // old/pre split then sees them.
                        for (int k = 0; k < list.size(); k++) {
                            if (Integer.parseInt(getYear()) > Integer.parseInt(list.get(k).ShouldChargeDate.substring(0, 4))) {
                                list.get(k).isChecked = true;
                            } else if (Integer.parseInt(getYear()) < Integer.parseInt(list.get(k).ShouldChargeDate.substring(0, 4))) {
                                list.get(k).isChecked = false;
                            }
                        }

                        // notifyDataSetChanged redraws every card's icon, and changeMonitor then
                        // puts the new checked total of the shown year into tvPrice.
                        notifyDataSetChanged();
                        changeMonitor();
                        // The contracts sent are the checked rows of the year shown, the rows
                        // changeMonitor sums into the price.
                        parameterMonitor(yearListData);
                    }
                });

                // Each bind builds a new inner list of the month's details, and tv_detail switches
                // it between shown and hidden while turning the arrow icon up or down.
                final RecyclerView itemRecyclerView = holder.getView(R.id.item_recycler_view);
                LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(PropertyPayDetailActivity.this);
                linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
                itemRecyclerView.setLayoutManager(linearLayoutManager1);
                itemRecyclerView.setAdapter(initItemAdapter(obj.list));
                final TextView tvDetail = holder.getView(R.id.tv_detail);
                tvDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemRecyclerView.getVisibility() == View.VISIBLE) {
                            itemRecyclerView.setVisibility(View.GONE);
                            tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_down), null);
                        } else {
                            itemRecyclerView.setVisibility(View.VISIBLE);
                            tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_up), null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Lays out one detail line per bill: name, BillDate and price to two decimals, with the
     * DEPOSIT_RECEIVED_FLAG_WORD prefix when the contract starts with DEPOSIT_RECEIVED_FLAG.
     */
    private SimpleRecyclerAdapter<AssembleShouldPay.AssembleShouldPayDetail> initItemAdapter(List<AssembleShouldPay.AssembleShouldPayDetail> mData) {
        return new SimpleRecyclerAdapter<AssembleShouldPay.AssembleShouldPayDetail>(PropertyPayDetailActivity.this, mData, R.layout.item_adapter_pay_detail_simple) {
            @Override
            protected void convert(ViewHolder holder, AssembleShouldPay.AssembleShouldPayDetail obj, int position) {
                holder.setText(R.id.tv_name, obj.ContractNo.startsWith(DEPOSIT_RECEIVED_FLAG) ? DEPOSIT_RECEIVED_FLAG_WORD + obj.payName : obj.payName);
                holder.setText(R.id.tv_time, obj.BillDate);
                holder.setText(R.id.tv_symbol, Html.fromHtml("&yen "));
                holder.setText(R.id.tv_price, String.format("%.2f", obj.price));
                if(isDMC || isShengGao || isBinJiang || isZhongAn || isZheShang){
                    holder.setTextColor(R.id.tv_name,getResources().getColor(R.color.color_B48938));
                    holder.setTextColor(R.id.tv_symbol,getResources().getColor(R.color.color_B48938));
                    holder.setTextColor(R.id.tv_price,getResources().getColor(R.color.color_B48938));
                }else if(isHSH){
                    holder.setTextColor(R.id.tv_name,getResources().getColor(R.color.color_84352E));
                    holder.setTextColor(R.id.tv_symbol,getResources().getColor(R.color.color_84352E));
                    holder.setTextColor(R.id.tv_price,getResources().getColor(R.color.color_84352E));
                }
            }
        };
    }

    // 改变价格和背景颜色
    private void changeMonitor() {
        // Only checked rows of the shown year count, so checked rows from other years do not
        // change the displayed price. BillAmount must parse as a number, or Double.valueOf throws.
        double price = 0;
        for (int i = 0; i < yearListData.size(); i++) {
            if (yearListData.get(i).isChecked) {
                price += Double.valueOf(yearListData.get(i).BillAmount);
            }
        }
        tvPrice.setText(Utils.getRound(price, 2));
        if (price > 0) {
            // A positive total colours the button for the flagged packages, and HSH also gets
            // white text; with no flag set the button keeps its current look.
            if(isDMC || isShengGao || isBinJiang || isZhongAn || isZheShang){
                btnOk.setBackground(getResources().getDrawable(R.drawable.bg_ffc75d_rectangle));
            }else if(isHSH){
                btnOk.setBackground(getResources().getDrawable(R.drawable.bg_f48c5e_rectangle));
                btnOk.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            // A zero total puts back the grey style that initView set.
            btnOk.setBackground(getResources().getDrawable(R.drawable.bg_eaeaea_rectangle));
            btnOk.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    // 遍历集合
    private void parameterMonitor(List<ShouldPayE3> data) {
        // Both builders are cleared and then rebuilt from the checked rows only, in list order,
        // e.g. two checked rows give "C1,C2" and "Name-House-Date,Name-House-Date".
        contractNo.delete(0, contractNo.length());
        subject.delete(0, subject.length());
        for (ShouldPayE3 entity : data) {
            if (entity.isChecked) {
                if (contractNo.toString() != null && contractNo.toString().length() > 0) {
                    contractNo.append(",");
                }
                contractNo.append(entity.ContractNo);
                if (subject.toString() != null && subject.toString().length() > 0) {
                    subject.append(",");
                }
                subject.append(entity.ChargeItemName)
                        .append("-")
                        .append(entity.HouseName)
                        .append("-")
                        .append(entity.BillDate);
            }
        }
        LogUtils.d("contractNo---->：" + contractNo);
        LogUtils.d("subject---->：" + subject);
    }

    // 8008 获取房屋地址列表
    private void get8008Data() {
        // Asks for the account's address list starting from page 0.
        HttpTaskReq<BAccountAddress> req = new HttpTaskReq<>();
        req.t = new BAccountAddress();
        req.Data = req.t.getListReqData(0);

        new HttpTask<>(new IHttpResponseHandler<BAccountAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountAddress> response) {
                List<BAccountAddress> list = response.records;
                // With no addresses the chain stops here and the screen stays empty.
                if (list == null || list.size() <= 0) {
                    return;
                }
                // The default address wins; only when there is none is the first address with
                // Status "1" in the locally stored precinct used. Either way only the first match
                // goes on to 8071, and with no match nothing more loads.
                for (BAccountAddress obj : list) {
                    if (obj.IsDefault == 1) {
                        customerID = obj.CustomerID;
                        // The response's short name replaces the one taken from the intent.
                        PropertyPayDetailActivity.this.precinctShortName = obj.PrecinctShortName;
                        get8071Data(obj.PrecinctShortName, customerID, obj.HouseName,obj.PrecinctID);
                        return;
                    }
                }
                for (BAccountAddress obj : list) {
                    if (obj.Status.equals("1") && obj.PrecinctID ==  LocalStoreSingleton.getInstance().PrecinctID) {
                        customerID = obj.CustomerID;
                        PropertyPayDetailActivity.this.precinctShortName = obj.PrecinctShortName;
                        get8071Data(obj.PrecinctShortName, customerID, obj.HouseName, obj.PrecinctID);
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Error err) {
                // Duration 0 is the value of Toast.LENGTH_SHORT.
                Toast.makeText(PropertyPayDetailActivity.this, err.getMessage(), 0).show();
            }
        }).execute(req);
    }

    // 8071 获取支付宝数据
    private void get8071Data(final String precinctShortName, final String customerID, final String houseName, final int mPrecinctID) {
        // Fetches the payment info, whose ServerAddress becomes the base of the notify URL.
        HttpTaskReq<B_WY_PayInfo> req = new HttpTaskReq<>();
        req.t = new B_WY_PayInfo();
        req.Data = req.t.getReqData();

        new HttpTask<>(new IHttpResponseHandler<B_WY_PayInfo>() {
            @Override
            public void onSuccess(HttpTaskRes<B_WY_PayInfo> response) {
                B_WY_PayInfo wyPayInfo = response.record;
                if (wyPayInfo == null) {
                    Toast.makeText(PropertyPayDetailActivity.this, "null", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (wyPayInfo.ServerAddress != null) {
                    Url = wyPayInfo.ServerAddress;
                } else {
                    Url = "";
                }

                // Bill data is requested only after Url is set, with the address values handed
                // down from get8008Data.
                getData5001(precinctShortName, customerID, houseName, mPrecinctID);
            }

            @Override
            public void onFailure(Error err) {
                Toast.makeText(PropertyPayDetailActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }).execute(req);
    }

    // 5001 获取缴交数据
    private void getData5001(String precinctShortName, String customerID, String houseName, final int mPrecinctID) {
        // Bill query for the precinct, house name and customer; the other filters are left empty.
        HttpTaskReq<ShouldPayE3> req = new HttpTaskReq<>();
        req.t = new ShouldPayE3();
        req.Data = req.t.getReqData(precinctShortName, "", "", houseName, "", "", null, customerID,1);

        HttpTaskForAlipay<ShouldPayE3> httpTaskForAlipay = new HttpTaskForAlipay<>(new IHttpResponseHandler<ShouldPayE3>() {
            @Override
            public void onSuccess(HttpTaskRes<ShouldPayE3> response) {
                List<ShouldPayE3> list = response.records;
                // An empty result greys the pay button and swaps the list for the no-data view.
                if (list == null || list.size() <= 0) {
                    btnOk.setBackground(getResources().getDrawable(R.drawable.bg_eaeaea_rectangle));
                    btnOk.setTextColor(getResources().getColor(R.color.color_333333));
                    llNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }

                // Rows flagged as received in advance take their charge date from convertBillDate.
                // If any of them gives an empty date, a message is shown and the response is
                // dropped, so list keeps its earlier contents.
                for (ShouldPayE3 obj : list) {
                    if (obj.ContractNo.startsWith(DEPOSIT_RECEIVED_FLAG)) {
                        if (obj.convertBillDate().isEmpty()) {
                            toastShow("查询数据出现问题，请联系客服处理。" ,Toast.LENGTH_SHORT);
                            return;
                        } else {
                            obj.ShouldChargeDate = obj.convertBillDate();
                        }
                    }
                }

                //初始化数据集合
                PropertyPayDetailActivity.this.list.clear();
                // The contents are replaced and the field keeps its reference, which the click
                // handlers read.
                PropertyPayDetailActivity.this.list.addAll(list);

                assembleData(PropertyPayDetailActivity.this.list);
                // assembleData has already filtered and sorted list in place, so index 0 is the
                // house's earliest-dated row.
                houseShortName = PropertyPayDetailActivity.this.list.get(0).HouseName;
            }

            @Override
            public void onFailure(Error err) {
                Toast.makeText(PropertyPayDetailActivity.this, err.getMessage(), Toast.LENGTH_SHORT).show();
                btnOk.setBackground(getResources().getDrawable(R.drawable.bg_eaeaea_rectangle));
                btnOk.setTextColor(getResources().getColor(R.color.color_333333));
                llNoData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });

        // The five flagged packages send the request only with a customer ID, HSH always sends it,
        // and with no flag set it is never sent.
        if(isDMC || isShengGao || isBinJiang || isZhongAn || isZheShang){
            if(!TextUtils.isEmpty(customerID)){
                httpTaskForAlipay.execute(req);
            }
        }else if(isHSH){
            httpTaskForAlipay.execute(req);
        }
        LogUtils.d("customerID值：" + customerID);
    }

    // 组装主数据
    private void assembleData(List<ShouldPayE3> list) {
        // data is a separate copy of the year rows, so screenMonth's removals cannot touch the
        // rows that addPrice reads. Each call rebuilds mData and both builders from scratch.
        final List<ShouldPayE3> data = new ArrayList<>();
        mData.clear();
        contractNo.delete(0, contractNo.length());
        // screenHouseId removes other houses' rows from the list passed in, which on every call
        // here is the field list.
        subject.delete(0, subject.length());

        //要先过滤房屋Id
        list = screenHouseId(list);

        //按缴费日期排序
        Collections.sort(list,  new Comparator<ShouldPayE3>() {
            @Override
            public int compare(ShouldPayE3 o1, ShouldPayE3 o2) {
                // Rows with null or empty dates sort first; the rest compare as whole numbers,
                // e.g. "20210301" before "20210415". Long avoids overflow on eight-digit dates,
                // but non-digit dates make Long.valueOf throw.
                boolean o1Empty = o1 == null || TextUtils.isEmpty(o1.ShouldChargeDate);
                boolean o2Empty = o2 == null || TextUtils.isEmpty(o2.ShouldChargeDate);;
                boolean isEqual = o1Empty && o2Empty;
                if(isEqual){
                    return 0;
                }else {
                    if(o1Empty){
                        return -1;
                    }
                    if(o2Empty){
                        return 1;
                    }
                }
                Long long1 = Long.valueOf(o1.ShouldChargeDate);
                return long1.compareTo(Long.valueOf(o2.ShouldChargeDate));
            }
        });

        // Uses the year now in tvTime, which is the current year at first and then the picked
        // year.
        yearListData = screenYear(getYear(), list);
        // All year rows go in, comma-joined with no trailing comma, which matches allPrice
        // checking every one of them.
        for (int i = 0; i < yearListData.size(); i++) {
            if (i == yearListData.size() - 1) {
                contractNo.append(yearListData.get(i).ContractNo);
                subject.append(yearListData.get(i).ChargeItemName)
                        .append("-")
                        .append(yearListData.get(i).HouseName)
                        .append("-")
                        .append(yearListData.get(i).BillDate);
            } else {
                contractNo.append(yearListData.get(i).ContractNo).append(",");
                subject.append(yearListData.get(i).ChargeItemName)
                        .append("-")
                        .append(yearListData.get(i).HouseName)
                        .append("-")
                        .append(yearListData.get(i).BillDate)
                        .append(",");
            }
        }

        // Header fields for the payment come from the first row of the year and keep their old
        // values when the year has no rows.
        if(yearListData.size()>0) {
            precinctName = yearListData.get(0).PrecinctShortName;
            mHouseName = yearListData.get(0).HouseName;
            precinctID = yearListData.get(0).PrecinctID + "";
        }

        // allPrice checks every row of the year, so each load or year change starts with the whole
        // year selected.
        allPrice(yearListData);
        data.clear();
        data.addAll(yearListData);
        // screenMonth works on a copy and keeps the earliest row of each month, since the rows are
        // sorted; that row's full date becomes the card's month.
        final List<ShouldPayE3> mList = screenMonth(new ArrayList<>(yearListData));
        for (int i = 0; i < mList.size(); i++) {
            AssembleShouldPay model = new AssembleShouldPay();
            model.month = mList.get(i).ShouldChargeDate;
            model.isChecked = mList.get(i).isChecked;
            mData.add(model);
        }

        // addPrice fills each card's details and returns the same mData list.
        List<AssembleShouldPay> data2 = addPrice(mData, data);

        initAdapter(data2);
        // Recolours the pay button from the new total; the price it writes is the same sum that
        // allPrice showed.
        changeMonitor();
    }

    // 过滤房屋ID
    private List<ShouldPayE3> screenHouseId(List<ShouldPayE3> list) {
        // Walking backwards lets a removal leave the next index still unvisited.
        for (int j = list.size() - 1; j >= 0; j--) {
            if (mHouseId != list.get(j).HouseID) {
                list.remove(j);
            }
        }
        return list;
    }

    // 过滤年份
    private List<ShouldPayE3> screenYear(String year, List<ShouldPayE3> list) {
        List<ShouldPayE3> yearList = new ArrayList<>();
        for (ShouldPayE3 model : list) {
            // Keeps rows whose date is longer than six characters and starts with the given year;
            // shorter or null dates are dropped.
            if (model.ShouldChargeDate != null && model.ShouldChargeDate.length() > 6 && year.equals(model.ShouldChargeDate.substring(0, 4))) {
                yearList.add(model);
            }
        }
        return yearList;
    }

    // 过滤月份
    private List<ShouldPayE3> screenMonth(List<ShouldPayE3> list) {
        // Keeps the first row for each month digit pair and removes later ones, e.g. [20210105,
        // 20210120, 20210203] becomes [20210105, 20210203]. Only the month digits are compared,
        // which is enough because the input holds a single year.
        for (int j = 0; j < list.size(); j++) {
            for (int i = list.size() - 1; i > j; i--) {
                if (list.get(i).ShouldChargeDate.substring(4, 6).equals(list.get(j).ShouldChargeDate.substring(4, 6))) {
                    list.remove(i);
                }
            }
        }
        return list;
    }

    // 集合添加总金额
    private List<AssembleShouldPay> addPrice(List<AssembleShouldPay> mData, List<ShouldPayE3> entityList) {
        // A row joins a card when their yyyyMM prefixes match, and each match adds one detail copy
        // with its price, name, contract, house and bill date.
        for (int i = 0; i < mData.size(); i++) {
            for (int j = 0; j < entityList.size(); j++) {
                if (mData.get(i).month.substring(0, 6).equals(entityList.get(j).ShouldChargeDate.substring(0, 6))) {
                    AssembleShouldPay.AssembleShouldPayDetail detail = new AssembleShouldPay.AssembleShouldPayDetail();
                    detail.price = Double.valueOf(entityList.get(j).BillAmount);
                    detail.payName = entityList.get(j).ChargeItemName;
                    detail.ContractNo = entityList.get(j).ContractNo;
                    detail.HouseName = entityList.get(j).HouseName;
                    detail.BillDate = entityList.get(j).BillDate;
                    List<AssembleShouldPay.AssembleShouldPayDetail> list = new ArrayList<>();
                    list.add(detail);
                    mData.get(i).list.addAll(list);
                }
            }
        }
        return mData;
    }


    // 初始化总金额
    private void allPrice(List<ShouldPayE3> list) {
        // Checking every row here is what makes the first view select the whole year. BillAmount
        // must parse as a double, e.g. 100.5 and 20 show as "120.50".
        double price = 0;
        for (int i = 0; i < list.size(); i++) {
            price += Double.parseDouble(list.get(i).BillAmount);
            list.get(i).isChecked = true;
        }
        tvPrice.setText(String.format("%.2f", price));
    }

    // 获取选中金额
    private String getPrice() {
        // Returns the trimmed price text unchanged, or "0.00" when it shows exactly that.
        if (!tvPrice.getText().toString().trim().equals("0.00")) {
            return tvPrice.getText().toString().trim();
        }
        return "0.00";
    }

    // 获取选择年份
    private String getYear() {
        // tvTime must begin with a four-digit year, or substring throws.
        return tvTime.getText().toString().trim().substring(0, 4);
    }

    // 选择日期
    private void selectDate(String year) {
        // A bottom sheet offers the years 1970 to 2069, starting on the year given; OK applies the
        // pick and Cancel just closes.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_date);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvCancel = window.findViewById(R.id.tv_cancel);
        TextView tvOk = window.findViewById(R.id.tv_ok);
        final MPickerView mPickerView = window.findViewById(R.id.m_picker_view);
        List<String> data = new ArrayList<>();
        for (int i = 1970; i < 2070; i++) {
            data.add(i + "");
        }
        mPickerView.setText("年");
        mPickerView.setData(data);
        mPickerView.setDefaultValue(year);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setView(mPickerView.getSelectValue());
                dialog.dismiss();
            }
        });
    }

    // 切换年份后刷新View
    private void setView(String year) {
        // The cached rows are rearranged without a new request, which also resets the selection to
        // the whole new year.
        tvTime.setText(year + "年");
        assembleData(PropertyPayDetailActivity.this.list);
    }

    //清空缴费月份
    private void setEmpty() {
        // Clears the old/pre totals and month lists that the pay button fills.
        prePayAmount = 0;
        prePayMonth.delete(0,prePayMonth.length());
        oldPayAmount = 0;
        oldPayMonth.delete(0,oldPayMonth.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with this code, whatever the result, reloads the data, zeroes the price and
        // clears the old/pre fields.
        if(requestCode==REQUEST_CODE_FINISH){
            get8008Data();//重新获取数据
            tvPrice.setText("0.00");
            setEmpty();
        }
    }
}
