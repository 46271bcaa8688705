/*
 * Loads one paid order by its order number and shows its details, with a button that either opens
 * existing electronic invoices or starts an invoice request. onCreate first reads the package
 * flags from the application singleton, because initView and setData use them for styling. It then
 * runs initView, initData (which starts the fetch) and initListener. A successful fetch fills
 * mList, which is shared by setData, the list adapter and both invoice flows. The button label set
 * by setData decides which flow a click runs, and an OK result from the invoicing screen sets
 * isFlagFinish and fetches the order again.
 */
package com.alipay.sdk.pay.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.BrowserActivity;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.bean.OrderDetailsBean;
import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.dialog.DialogManager;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.DataUtils;
import cn.gallevel.bbfowner.view.MediumBoldTextView;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends BaseActivity {

    /**
     * Intent key for the order number; initData fetches only when this extra is present and
     * non-empty.
     */
    public static final String EXTRA_ORDER_NO = "extra_order_no";//订单号
    /**
     * Request code for PrintingBillingActivity; onActivityResult reacts only to this code paired
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_FINISH = 100;

    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvOrder;
    private TextView tvStatus;
    private TextView tvName;
    private TextView tvHome;
    private TextView tvTime;
    private TextView tvPay;
    private TextView tvMoney;
    private RecyclerView recyclerView;
    private TextView tvAllMoney;
    private MediumBoldTextView tvOk;
    private LinearLayout llLayout;
    /**
     * Stays empty until initData reads the extra, and is reused by onActivityResult to fetch the
     * order again.
     */
    private String orderNo = "";
    private SimpleRecyclerAdapter<OrderDetailsBean> adapter;
    /**
     * Records from the last successful non-empty response; an empty or null response leaves the
     * previous contents in place.
     */
    private List<OrderDetailsBean> mList = new ArrayList<>();
    private boolean isDMC;
    private boolean isShengGao;
    private boolean isBinJiang;
    private boolean isHSH;
    private boolean isZhongAn;
    /**
     * Becomes true after the invoicing screen returns OK, so that closing reports a result to
     * whoever opened this screen.
     */
    private boolean isFlagFinish = false;
    /**
     * setData sets tvOk to this label when any record has a BillNum, and the click handler
     * compares the trimmed label against it to choose the view-invoice flow over the request flow.
     */
    private final static String ok_name = "查看电子发票";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_order_detail);
        isDMC = BriraDorApplication.getInstance().isPackageDMC();
        isShengGao = BriraDorApplication.getInstance().isPackageShengGao();
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang();
        isHSH = BriraDorApplication.getInstance().isPackageHSH();
        isZhongAn = BriraDorApplication.getInstance().isPackageZhongAn();
        initView();
        initData();
        initListener();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvOrder = findViewById(R.id.tv_order);
        tvStatus = findViewById(R.id.tv_status);
        tvName = findViewById(R.id.tv_name);
        tvHome = findViewById(R.id.tv_home);
        tvTime = findViewById(R.id.tv_time);
        tvPay = findViewById(R.id.tv_pay);
        tvMoney = findViewById(R.id.tv_money);
        recyclerView = findViewById(R.id.recycler_view);
        tvAllMoney = findViewById(R.id.tv_all_money);
        tvOk = findViewById(R.id.tv_ok);
        llLayout = findViewById(R.id.ll_layout);

        // HSH hides llLayout and uses a different close icon; when no flag is set, the layout's
        // own visibility and background stay as they are.
        if (isDMC || isShengGao || isBinJiang || isZhongAn) {
            llLayout.setVisibility(View.VISIBLE);
            ivClose.setBackground(getResources().getDrawable(R.drawable.jf_close));
        } else {
            if (isHSH) {
                llLayout.setVisibility(View.GONE);
                ivClose.setBackground(getResources().getDrawable(R.drawable.close));
            }
        }
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFlagFinish) {
                    // -1 is Activity.RESULT_OK, so the caller learns that an invoice was requested
                    // from this order.
                    setResult(-1);
                    finish();
                } else {
                    finish();
                }
            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTvOk().equals(ok_name)) {
                    int n = 0;
                    for (OrderDetailsBean bean : mList) {
                        if (TextUtils.isEmpty(bean.BillJPGUrl)) {
                            n += 1;
                        }
                    }
                    // n counts records with no invoice URL; if every record lacks one (an empty
                    // mList also matches, since 0 equals size 0), only the contact dialog appears.
                    if (n == mList.size()) {
                        showDialog("请联系物业服务中心，获取发票");
                    } else {
                        List<BAccountAddress> billList = new ArrayList<>();
                        // removeRepeat keeps one entry per order number that has a URL, so the
                        // picker lists each invoice once.
                        for (OrderDetailsBean a : removeRepeat(mList)) {
                            BAccountAddress bAccountAddress = new BAccountAddress();
                            bAccountAddress.RefBillPDFUrl = a.BillJPGUrl;
                            bAccountAddress.BillNum = a.BillNum;
                            billList.add(bAccountAddress);
                        }
                        DialogManager.getInstance().showListDialog(mContext, billList, R.layout.adapter_billing_no, "选择发票", (holder, data, position, dialog) -> {
                            holder.setText(R.id.tv_billing_no, data.BillNum)
                                    .setOnClickListener(v1 -> {
                                        // Addresses ending in "pdf" open SeeBillingActivity with
                                        // the entry wrapped in a one-item list under "extra_bean";
                                        // any other address opens in the browser, and the picker
                                        // closes either way.
                                        if (data.RefBillPDFUrl.endsWith("pdf")) {
                                            Intent intent = new Intent(mContext, SeeBillingActivity.class);
                                            Bundle bundle = new Bundle();
                                            ArrayList<Object> arrayList = new ArrayList<>();
                                            arrayList.add(data);
                                            bundle.putSerializable("extra_bean", arrayList);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else {
                                            BrowserActivity.Companion.startBrowser(mContext, ok_name, data.RefBillPDFUrl, false);
                                        }
                                        dialog.dismiss();
                                    });
                        });
                    }
                } else {
                    int m = 0;
                    for (OrderDetailsBean bean : mList) {
                        // The year check is only a substring match on the payment time with dots
                        // changed to dashes. A single record that lacks the current year aborts
                        // the whole click before billability is counted.
                        String payTime = bean.OrderPayTime.replace(".", "-");
                        if (!payTime.contains("" + DataUtils.getCurrentYear())) {
                            showDialog("非本年缴费项不能开具发票");
                            return;
                        }
                        // m counts records marked IsCanBill 0; when it equals the size (including
                        // an empty list) the request screen is not opened.
                        if (bean.IsCanBill == 0) {
                            m += 1;
                        }
                    }
                    if (m == mList.size()) {
                        showDialog("该笔订单不支持线上开票,如有疑问请联系物业服务中心");
                    } else {
                        Intent intent = new Intent(OrderDetailsActivity.this, PrintingBillingActivity.class);
                        Bundle bundle = new Bundle();
                        // extra_num and the entity list cover every record, including non-billable
                        // ones; each entity starts checked and carries its own IsCanBill.
                        bundle.putInt("extra_num", mList.size());
                        ArrayList<ChargeQueryPaidE> entities = new ArrayList<>();
                        for (OrderDetailsBean bean : mList) {
                            ChargeQueryPaidE entity = new ChargeQueryPaidE();
                            entity.isChecked = true;
                            entity.ChargeItemName = bean.ChargeItemName;
                            entity.OrderNo = bean.OrderNo;
                            // PaidChargeSum is narrowed to float for ChargeQueryPaidE.
                            entity.ChargePaid = (float) bean.PaidChargeSum;
                            entity.CalcStartDate = bean.CalcStartDate;
                            entity.CalcEndDate = bean.CalcEndDate;
                            entity.IsCanBill = bean.IsCanBill;
                            entity.BillRemark = bean.BillRemark;
                            entities.add(entity);
                        }
                        bundle.putSerializable("extra_bean", entities);
                        bundle.putString("extra_name", getName());
                        intent.putExtras(bundle);
                        // Started for a result so that onActivityResult can mark the order and
                        // refresh it after an invoice is requested.
                        startActivityForResult(intent, REQUEST_CODE_FINISH);
                    }
                }
            }
        });
    }

    private void initData() {
        // Without the extra or with an empty value, no request is made and the views keep their
        // layout defaults.
        if (getIntent().hasExtra(EXTRA_ORDER_NO)) {
            orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
            if (!TextUtils.isEmpty(orderNo)) {
                getData(orderNo);
            }
        }
    }

    private void getData(String orderNo) {
        // Both callbacks dismiss this loading dialog, so it closes whether the request succeeds or
        // fails.
        showLoadingDialog();
        HttpTaskReq<OrderDetailsBean> httpTaskReq = new HttpTaskReq<>();
        httpTaskReq.t = new OrderDetailsBean();
        httpTaskReq.Data = httpTaskReq.t.getListReqData(orderNo);

        HttpTaskForAlipay<OrderDetailsBean> httpTaskForAlipay = new HttpTaskForAlipay<>(new IHttpResponseHandler<OrderDetailsBean>() {
            @Override
            public void onSuccess(HttpTaskRes<OrderDetailsBean> taskRes) {
                dismissLoadingDialog();
                List<OrderDetailsBean> orderDetailsBeans = taskRes.records;
                // Null or empty records leave mList and every view unchanged, and no message is
                // shown.
                if (orderDetailsBeans != null && orderDetailsBeans.size() > 0) {
                    mList.clear();
                    mList.addAll(orderDetailsBeans);
                    setData(mList);
                    // Each successful fetch creates a new layout manager and adapter over the same
                    // mList.
                    initRecyclerView(mList);
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                OrderDetailsActivity.this.toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
        httpTaskForAlipay.execute(httpTaskReq);
    }

    @SuppressLint("SetTextI18n")
    private void setData(List<OrderDetailsBean> mList) {
        tvOrder.setText("订单号：" + mList.get(0).OrderNo);
        tvName.setText(mList.get(0).CustomerName);
        for (OrderDetailsBean bean : mList) {
            // Strips "->" from each HouseName in place, which changes the shared records before
            // the names are joined.
            bean.HouseName = bean.HouseName.replace("->", "");
        }
        StringBuffer sb = new StringBuffer();
        sb.delete(0, sb.length());
        // Builds a comma-joined list of distinct house names. The duplicate check is a substring
        // test on the text built so far, so with "A12" already added a later "A1" is skipped.
        for (OrderDetailsBean bean : mList) {
            if (sb.toString().length() == 0) {
                sb.append(bean.HouseName);
            } else {
                if (!sb.toString().contains(bean.HouseName)) {
                    sb.append(",");
                    sb.append(bean.HouseName);
                }
            }
        }
        // With more than one name, only the first is shown followed by "等"; for example "A,B"
        // becomes "A等".
        if (sb.toString().contains(",")) {
            String[] str = sb.toString().split(",");
            tvHome.setText(str[0] + "等");
        } else {
            tvHome.setText(sb.toString());
        }

        tvTime.setText(mList.get(0).OrderPayTime.replace(".", "-"));
        // Any PayTypeName containing the WeChat or Alipay name is shown as the short standard
        // label; other values are shown unchanged.
        if (mList.get(0).PayTypeName.contains("微信")) {
            tvPay.setText("微信支付");
        } else {
            if (mList.get(0).PayTypeName.contains("支付宝")) {
                tvPay.setText("支付宝支付");
            } else {
                tvPay.setText(mList.get(0).PayTypeName);
            }
        }
        // The order amount is shown with two decimals, so 12.5 becomes "¥ 12.50"; tvAllMoney uses
        // the same value without the symbol.
        tvMoney.setText("¥ " + String.format("%.2f", mList.get(0).OrderAmount));
        if (isDMC || isShengGao || isBinJiang) {
            tvMoney.setTextColor(getResources().getColor(R.color.color_DAA94D));
        } else {
            if (isHSH) {
                tvMoney.setTextColor(getResources().getColor(R.color.color_A48F5E));
            }
        }
        tvAllMoney.setText(String.format("%.2f", mList.get(0).OrderAmount));

        // One record with a BillNum is enough to switch the button to the view-invoice flow and to
        // suppress the can-bill marker in the list. This method never switches the label back.
        for (OrderDetailsBean bean : mList) {
            if (!TextUtils.isEmpty(bean.BillNum)) {
                tvOk.setText("查看电子发票");
                break;
            }
        }
    }

    private void initRecyclerView(List<OrderDetailsBean> mList) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SimpleRecyclerAdapter<OrderDetailsBean>(this, mList, R.layout.item_adapter_property_pay_succ_3) {

            @Override
            protected void convert(ViewHolder holder, OrderDetailsBean data, int position) {
                String yuKuan = "";
                // A ContractNo starting with lowercase "s" prefixes the item name with "(预)"; a
                // null ContractNo gets no prefix.
                if (data.ContractNo != null) {
                    if (data.ContractNo.startsWith("s")) {
                        yuKuan = "(预)";
                    }
                }

                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                tv_name.setText(yuKuan + data.ChargeItemName + data.CalcStartDate + "-" + data.CalcEndDate);
                tv_name.setTextSize(14);
                StringBuffer sb = new StringBuffer();
                // The "&yen" entity is rendered as ¥ by Html.fromHtml below.
                sb.append("&yen ").append(String.format("%.2f", data.PaidChargeSum));

                // For these three packages, while the label is not ok_name, prices use the accent
                // colour and the can-bill marker appears only when IsCanBill is 1 and no BillNum
                // is set.
                if ((isDMC || isShengGao || isBinJiang) && !getTvOk().equals(ok_name)) {
                    holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.color_DAA94D));
                    if (data.IsCanBill == 1 && TextUtils.isEmpty(data.BillNum)) {
                        holder.getView(R.id.tv_can_bill).setVisibility(View.VISIBLE);
                    }
                } else {
                    if (isHSH) {
                        holder.setTextColor(R.id.tv_price, getResources().getColor(R.color.color_A48F5E));
                    }
                }
                TextView textView = (TextView) holder.getView(R.id.tv_price);
                textView.setText(Html.fromHtml(sb.toString()));
                textView.setTextSize(16);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Trimmed customer name from the header, passed to the invoicing screen as "extra_name".
     */
    private String getName() {
        return tvName.getText().toString().trim();
    }

    private String getTvOk() {
        return tvOk.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refetches so the list and button reflect the newly requested invoice, and records the
        // change for the close button.
        if (requestCode == REQUEST_CODE_FINISH && resultCode == Activity.RESULT_OK) {
            isFlagFinish = true;
            getData(orderNo);
        }
    }

    /**
     * Shows the hint as the title of a dialog whose only button dismisses it.
     */
    private void showDialog(String hint) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(hint);
        builder.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Returns a new list of records with a non-empty BillJPGUrl, keeping the first record for each
     * OrderNo. For example, X(url), Y(no url), X(url2) gives just X(url); the input list is not
     * modified.
     */
    private List<OrderDetailsBean> removeRepeat(List<OrderDetailsBean> list) {
        List<OrderDetailsBean> list1 = new ArrayList<OrderDetailsBean>();
        list1.clear();
        for (OrderDetailsBean a : list) {
            if (!TextUtils.isEmpty(a.BillJPGUrl)) {
                list1.add(a);
            }
        }
        for (int i = 0; i < list1.size(); i++) {
            // j walks backwards from the end, so a removal never shifts an index that has not been
            // checked yet.
            for (int j = list1.size() - 1; j > i; j--) {
                if (list1.get(j).OrderNo.equals(list1.get(i).OrderNo)) {
                    list1.remove(j);
                }
            }
        }
        return list1;
    }
}
