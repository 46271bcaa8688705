/*
 * Shows a customer's paid charge records in a pull-to-refresh list. onCreate reads the package
 * flags, binds the views, wires the listeners, then reads precinct, house and customer identifiers
 * from the launching Intent and requests records through HttpTaskForAlipay. A successful response
 * replaces mData and pushes it into the SimpleListAdapter. Tapping a row opens
 * OrderDetailsActivity, and a RESULT_OK return from it or from BillingActivity reloads the list.
 * The four package flags pick the close icon and the price colour.
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.FullSizeListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class PaymentRecordActivity extends BaseActivity {

    /**
     * Request code shared by both child activities; onActivityResult reloads only for this code.
     */
    private static final int REQUEST_CODE_FINISH = 0x64;

    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvRightName;
    private PullToRefreshScrollView scrollView;
    private FullSizeListView listView;
    private LinearLayout llNoData;
    private LinearLayout llLayout;
    private String precinctShortName = "";// 小区编码
    private String houseShortName = "";// 房屋编码
    /**
     * Intent extra keys read in initData; callers must use these exact strings, including their
     * differing letter case.
     */
    public static final String PRECINCT_SHORT_NAME = "precinct_short_name";
    public static final String HOUSE_SHORT_NAME = "house_Short_Name";
    public static final String CUSTOMER_ID = "customer_ID";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_payment_record);


        // The flags must be set before initView, which reads them to choose the close drawable;
        // the adapter's convert reads them again for the price colour.
        isDMC = BriraDorApplication.getInstance().isPackageDMC();
        isShengGao = BriraDorApplication.getInstance().isPackageShengGao();
        isHSH = BriraDorApplication.getInstance().isPackageHSH();
        isBinJiang = BriraDorApplication.getInstance().isPackageBinJiang();

        // Order matters: initListener and initData both dereference the views bound here.
        initView();

        initListener();

        // initData creates the adapter before its first request, so mAdapter exists when the
        // response arrives.
        initData();
    }

    private void initView() {
        ivClose = (ImageView) findViewById(R.id.iv_close);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvRightName = (TextView) findViewById(R.id.tv_right_name);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
        listView = (FullSizeListView) findViewById(R.id.list_view);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        llLayout = (LinearLayout) findViewById(R.id.ll_layout);
        // When no flag is true, the close button keeps whatever background the layout gives it.
        if (isDMC || isShengGao || isBinJiang) {
            ivClose.setBackground(getResources().getDrawable(R.drawable.jf_close));
        } else if (isHSH) {
            ivClose.setBackground(getResources().getDrawable(R.drawable.close));
        }
    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvRightName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaymentRecordActivity.this, BillingActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FINISH);
            }
        });

        // Only a pull down from the top triggers a refresh. There is no load-more, because the
        // page values never change.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A refresh re-requests the same page, and a non-empty result replaces the list
                // contents.
                runGetData(pageIndex, pageSize);
            }
        });
    }

    private boolean isHSH;
    private boolean isDMC;
    private boolean isShengGao;
    private boolean isBinJiang;

    private void initData() {
        tvTitle.setText("缴费记录");
        tvRightName.setText("去开票");
        // Hidden, so the billing click listener cannot fire unless this visibility is changed.
        tvRightName.setVisibility(View.GONE); // 缴费记录隐藏去开票
        llLayout.setVisibility(View.GONE);
        // A missing extra leaves the field at its empty-string default, and that value is still
        // passed to the query.
        if (getIntent().hasExtra(PRECINCT_SHORT_NAME))
            precinctShortName = getIntent().getStringExtra(PRECINCT_SHORT_NAME);
        if (getIntent().hasExtra(HOUSE_SHORT_NAME))
            houseShortName = getIntent().getStringExtra(HOUSE_SHORT_NAME);
        if (getIntent().hasExtra(CUSTOMER_ID))
            customerID = getIntent().getStringExtra(CUSTOMER_ID);
        initAdapter();
        runGetData(pageIndex, pageSize);
    }

    private void runGetData(int pageIndex, int pageSize) {
        // Both callbacks dismiss this dialog and call onRefreshComplete, so the pull header resets
        // whether the request succeeds or fails.
        showLoadingDialog();
        HttpTaskReq<ChargeQueryPaidE> req = new HttpTaskReq<>();
        ChargeQueryPaidE paidQuery = new ChargeQueryPaidE();
        req.t = paidQuery;
        req.Data = paidQuery.getPaymentRecordList(precinctShortName, houseShortName, customerID, pageIndex, pageSize, "1");
        HttpTaskForAlipay<ChargeQueryPaidE> task = new HttpTaskForAlipay<>(new IHttpResponseHandler<ChargeQueryPaidE>() {
            @Override
            public void onSuccess(HttpTaskRes<ChargeQueryPaidE> t) {
                dismissLoadingDialog();
                scrollView.onRefreshComplete();
                List<ChargeQueryPaidE> records = t.records;
                // An empty result skips the update, so mData and the adapter keep any rows from an
                // earlier load.
                if (!records.isEmpty() && records.size() > 0) {
                    mData.clear();
                    mData.addAll(records);
                    mAdapter.notifyWithData(mData);
                }
                // Set after the data is applied, so llNoData shows only while the adapter holds no
                // items.
                listView.setEmptyView(llNoData);
            }

            @Override
            public void onFailure(Error arg0) {
                dismissLoadingDialog();
                scrollView.onRefreshComplete();
                // The toast shows the error message followed by a colon.
                Toast.makeText(PaymentRecordActivity.this, arg0.getMessage() + ":", Toast.LENGTH_SHORT).show();
            }
        });
        task.execute(req);
    }

    private SimpleListAdapter<ChargeQueryPaidE> mAdapter;
    /**
     * The adapter's backing list. onItemClick also indexes into it by position, so rows and list
     * entries must stay in the same order.
     */
    private List<ChargeQueryPaidE> mData = new ArrayList<>();

    private void initAdapter() {
        mAdapter = new SimpleListAdapter<ChargeQueryPaidE>(this, mData, R.layout.item_adapter_pay_record) {
            @Override
            public void convert(ViewHolder holder, ChargeQueryPaidE item, int position) {
                holder.getView(R.id.iv_select).setVisibility(View.GONE);
                holder.setText(R.id.tv_name,item.ChargeItemName);

                // Joins start and end with "至", then adds dashes. With two 8-character dates the
                // joined string is 17 characters, and the separator sits at index 8. Inserting at
                // 15 then 13 splits the end date into 4-2-2 groups. Inserting at 6 then 4 does the
                // same for the start date, giving YYYY-MM-DD至YYYY-MM-DD. Inserts go from the
                // highest index down so earlier inserts don't shift later positions. The joined
                // string must be at least 15 characters long, or insert throws.
                if (!TextUtils.isEmpty(item.CalcStartDate) && !TextUtils.isEmpty(item.CalcEndDate)) {
                    StringBuffer date = new StringBuffer();
                    date.append(item.CalcStartDate).append("至").append(item.CalcEndDate);
                    StringBuffer buffer = new StringBuffer(date.toString());
                    buffer.insert(15, "-");
                    buffer.insert(13, "-");
                    buffer.insert(6, "-");
                    buffer.insert(4, "-");
                    //时间
                    holder.setText(R.id.tv_date, buffer.toString());
                } else {
                    // If either date is empty, only the separator is shown.
                    holder.setText(R.id.tv_date, "至");
                }
                //房屋
                holder.setText(R.id.tv_home, item.HouseName.replace("->",""));
                //时间
                holder.setText(R.id.tv_time,item.OrderPayTime.replace(".","-"));
                // 费用
                holder.setText(R.id.tv_price,Html.fromHtml(new StringBuffer().append("&yen ").append(String.format("%.2f",Float.valueOf(item.OrderAmount))).toString()));
                // Same flag precedence as the close icon: the DMC, ShengGao and BinJiang flags are
                // checked before HSH.
                if (isDMC || isShengGao || isBinJiang) {
                    holder.setTextColor(R.id.tv_price,getResources().getColor(R.color.color_DAA94D));
                } else if (isHSH) {
                    holder.setTextColor(R.id.tv_price,getResources().getColor(R.color.color_A48F5E));
                }
                holder.setText(R.id.tv_succ, "交易成功");
                // Matched by substring of the payment type name: 微信 gives the WeChat icon, 支付宝 the
                // Alipay icon, anything else the generic icon.
                if (item.PayTypeName.contains("微信")) {
                    ((ImageView) holder.getView(R.id.iv_img)).setImageResource(R.drawable.icon_wechat);
                } else if (item.PayTypeName.contains("支付宝")) {
                    ((ImageView) holder.getView(R.id.iv_img)).setImageResource(R.drawable.icon_alipay);
                } else {
                    //其它
                    ((ImageView) holder.getView(R.id.iv_img)).setImageResource(R.drawable.icon_other);
                }

            }
        };
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PaymentRecordActivity.this, OrderDetailsActivity.class);
                // The order number of the tapped record is passed under this key.
                intent.putExtra("extra_order_no", mData.get(position).OrderNo); // 订单号
                // Uses the shared request code, so a RESULT_OK from the details screen reloads
                // this list.
                startActivityForResult(intent, REQUEST_CODE_FINISH);
            }
        });
    }

    /**
     * Neither value is ever changed, so every request asks for page 0 with up to 999 records.
     */
    private int pageIndex = 0;
    private int pageSize = 999;
    /**
     * Filled from the CUSTOMER_ID extra when present.
     */
    private String customerID = "";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FINISH:
                // Other result codes leave the list as it is.
                if (resultCode == Activity.RESULT_OK) {
                    runGetData(pageIndex, pageSize);
                }
                break;
            default:
                break;
        }
    }
}
