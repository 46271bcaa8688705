/*
 * Lets the user request an invoice for paid charges and submits the request. initData reads the
 * serialized charge list from the intent, sums the billable items into mPrice and sets up the
 * form. The confirm button gathers item names and order numbers into two shared builders, and then
 * opens a bottom confirmation dialog. Confirming posts the request through HttpTaskForAlipay and
 * opens PrintingBillingSuccActivity for a result. When that result comes back as RESULT_OK, this
 * screen finishes too, so both screens close together. A second dialog lists billable and
 * non-billable items apart.
 */
package com.alipay.sdk.pay.demo;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.MyListView;

import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrintingBillingActivity extends BaseActivity {
    /**
     * Intent keys. EXTRA_NAME supplies the invoice title used by getRise. EXTRA_NUM only switches
     * tvNum to its details label. EXTRA_BEAN carries the serialized ChargeQueryPaidE list.
     */
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_NUM = "extra_num";
    public static final String EXTRA_BEAN ="extra_bean";

    /**
     * Request code for the success screen. onActivityResult closes this screen only when this code
     * comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_FINISH = 100;

    private ImageView ivClose;
    private TextView tvTitle;
    private RelativeLayout rlEnterprise;
    private TextView tvEnterprise;
    private ImageView ivEnterprise;
    private RelativeLayout rlPersonal;
    private TextView tvPersonal;
    private ImageView ivPersonal;
    private EditText etRise;
    private EditText etDuty;
    private TextView tvPrice;
    private TextView tvNum;
    private EditText etEmail;
    private TextView etRemarks;
    private Button btnOk;


    private int mNum;
    private ArrayList<ChargeQueryPaidE> mData;
    /**
     * Starts at 0 and is summed once in initData over items with IsCanBill == 1. It is shown both
     * on the form and in the confirmation dialog.
     */
    private float mPrice;
    /**
     * Both builders are emptied and rebuilt on each confirm press, then read by showDialog and
     * runPrintBill, so those methods rely on a press having just filled them.
     */
    private StringBuilder stringBuilder = new StringBuilder();//产品列表名称
    private StringBuilder orderNoListStr = new StringBuilder();//订单号


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_printin_billing);
        // The order matters because initListener and initData both use the view fields that
        // initView assigns.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        rlEnterprise = findViewById(R.id.rl_enterprise);
        tvEnterprise = findViewById(R.id.tv_enterprise);
        ivEnterprise = findViewById(R.id.iv_enterprise);
        rlPersonal = findViewById(R.id.rl_personal);
        tvPersonal = findViewById(R.id.tv_personal);
        ivPersonal = findViewById(R.id.iv_personal);
        etRise = findViewById(R.id.et_rise);
        etDuty =findViewById(R.id.et_duty);
        tvPrice =findViewById(R.id.tv_price);
        tvNum = findViewById(R.id.tv_num);
        etEmail =findViewById(R.id.et_email);
        etRemarks =findViewById(R.id.et_remarks);
        btnOk = findViewById(R.id.btn_ok);

    }

    private void initListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRlEnterpriseBg();
            }
        });
        rlPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRlPersonalBg();
            }
        });
        tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBillingDetailDialog();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps repeated presses from appending the same names and order
                // numbers again.
                stringBuilder.delete(0,stringBuilder.length());
                orderNoListStr.delete(0,orderNoListStr.length());
                // A checked billable name is skipped if its text already appears anywhere in the
                // joined string. For example, "Water" is not added after "Hot Water,Power" because
                // contains matches substrings.
                for (int i=0;i<mData.size();i++){
                    if(mData.get(i).isChecked){
                        if(mData.get(i).IsCanBill == 1){
                            if(!stringBuilder.toString().contains(mData.get(i).ChargeItemName)){
                                if(stringBuilder.toString().length()>0){
                                    stringBuilder.append(",");
                                }
                                stringBuilder.append(mData.get(i).ChargeItemName);
                            }
                        }
                    }
                    // Order numbers are taken only from checked billable items that have no
                    // BillNum yet. An item that already has a bill number can still add its name
                    // above but sends no order number.
                    if(mData.get(i).isChecked){
                        if(mData.get(i).IsCanBill == 1){
                            if(TextUtils.isEmpty(mData.get(i).BillNum)){
                                if(orderNoListStr.toString().length()>0){
                                    orderNoListStr.append(",");
                                }
                                orderNoListStr.append(mData.get(i).OrderNo);
                            }
                        }
                    }
                }
                // The title check reads the intent extra, not the disabled etRise field, so a
                // missing or empty EXTRA_NAME always shows the toast.
                if (!TextUtils.isEmpty(getRise())) {
                    showDialog();
                }else{
                    toastShow("请填写发票抬头");
                }


            }
        });
    }

    private void initData() {
        tvTitle.setText("开发票");
        if (getIntent().hasExtra(EXTRA_NUM)) {
            // Only the label change depends on this extra; tvNum opens the details dialog either
            // way.
            mNum = getIntent().getIntExtra(EXTRA_NUM, -999);
            tvNum.setText("查看详情");
        }
        if(getIntent().hasExtra(EXTRA_BEAN)){
            mData= (ArrayList<ChargeQueryPaidE>) getIntent().getSerializableExtra(EXTRA_BEAN);
            LogUtils.d("--->" + mData.size());
            // The mData.size() log call above runs before this null check.
            if(mData != null && mData.size() > 0){
                for (ChargeQueryPaidE eBean:mData){
                    if(eBean.IsCanBill == 1){
                        // Items with IsCanBill other than 1 are left out of the total but still
                        // appear in the details dialog's second list.
                        mPrice += eBean.ChargePaid;
                    }
                }
                StringBuffer paid = new StringBuffer();
                // "&yen " goes through Html.fromHtml so it renders as the yuan sign, for example
                // "¥ 123.40".
                paid.append("&yen ");
                paid.append(String.format("%.2f",mPrice));
                tvPrice.setText(Html.fromHtml(paid.toString()));
                // The remarks default to the first item's BillRemark; getRemarks falls back to the
                // same value when the field is cleared.
                etRemarks.setText(mData.get(0).BillRemark);
            }
        }
        // Each field gets a single filter, which replaces any filters it already had.
        etRise.setFilters(new InputFilter[]{typeChinese});
        etDuty.setFilters(new InputFilter[]{typeFilter});

        if (getIntent().hasExtra(EXTRA_NAME)) {
            etRise.setHint(getIntent().getStringExtra(EXTRA_NAME));
        }
        // The title cannot be edited here; EXTRA_NAME is shown only as the hint and is the value
        // that gets submitted.
        etRise.setEnabled(false);
        etRise.setFocusable(false);
        // The personal option starts highlighted.
        setRlPersonalBg();
    }

    private String getRise(){
        if (!TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_NAME))) {
            return getIntent().getStringExtra(EXTRA_NAME);
        }
        return "";
    }

    private String getDuty(){
        if (!TextUtils.isEmpty(etDuty.getText().toString().trim())) {
            return etDuty.getText().toString().trim();
        }
        return "";
    }

    /**
     * Swaps the highlight colors, backgrounds and check icons of the two options. No field records
     * which option is selected; only these views show it.
     */
    private void setRlEnterpriseBg(){
        /**设置企业模块*/
        tvEnterprise.setTextColor(getResources().getColor(R.color.color_DAA94D));
        tvEnterprise.setBackground(getResources().getDrawable(R.drawable.bg_fff9ee_rectangle_4));
        ivEnterprise.setVisibility(View.VISIBLE);
        /**设置个人模块*/
        tvPersonal.setTextColor(getResources().getColor(R.color.color_999999));
        tvPersonal.setBackground(getResources().getDrawable(R.drawable.bg_e1e1e1_rectangle_4));
        ivPersonal.setVisibility(View.INVISIBLE);
    }

    private void setRlPersonalBg() {
        /**设置企业模块*/
        tvEnterprise.setTextColor(getResources().getColor(R.color.color_999999));
        tvEnterprise.setBackground(getResources().getDrawable(R.drawable.bg_e1e1e1_rectangle_4));
        ivEnterprise.setVisibility(View.INVISIBLE);
        /**设置个人模块*/
        tvPersonal.setTextColor(getResources().getColor(R.color.color_DAA94D));
        tvPersonal.setBackground(getResources().getDrawable(R.drawable.bg_fff9ee_rectangle_4));
        ivPersonal.setVisibility(View.VISIBLE);
    }

    //限制税号只能输入字母和数字
    InputFilter typeFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile("[a-zA-Z|0-9]+");
            Matcher matcher = pattern.matcher(source.toString());
            // The whole inserted chunk must match, so a paste containing one disallowed character
            // is dropped entirely. Returning "" replaces the insertion with nothing, and null
            // keeps it. A deletion arrives with an empty source and fails the + match, but
            // returning "" still deletes the text.
            if(!matcher.matches()){
                return "";
            }
            return null;
        }
    };

    //限制发票抬头只能中文
    InputFilter typeChinese = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]+");
            Matcher matcher = pattern.matcher(source.toString());
            // Accepts only characters from U+4E00 to U+9FA5. Typing "a" or a digit inserts
            // nothing.
            if(!matcher.matches()){
                return "";
            }
            return null;
        }
    };

    private String getEmail(){
        if (!TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            return etEmail.getText().toString().trim();
        }
        return "";
    }

    private String getRemarks(){
        if (!TextUtils.isEmpty(etRemarks.getText().toString().trim())) {
            return etRemarks.getText().toString().trim();
        }
        // An empty remarks field falls back to the first item's BillRemark rather than "", so a
        // remark is still sent.
        return mData.get(0).BillRemark;
    }

    /**显示包含具体内容的dialog*/
    private void showDialog() {
        // show() must come first. AlertDialog installs its own content when it is first shown,
        // which would replace a layout set earlier.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.dialog_electronic_invoice);
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the dialog to the bottom of the screen at full width, with height fitting its
        // content.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        TextView tvRise = window.findViewById(R.id.tv_rise);
        tvRise.setText(getRise());
        TextView tvDuty = window.findViewById(R.id.tv_duty);
        if(!TextUtils.isEmpty(getDuty())){
            // Groups the tax number in fours. For example, "91110108ABCD" becomes "9111 0108 ABCD
            // ": each full group of four gets a trailing space, including the last.
            tvDuty.setText(getDuty().replaceAll("(.{4})", "$1 "));
        }
        TextView tvPrice = window.findViewById(R.id.tv_price);
        StringBuffer paid = new StringBuffer();
        paid.append("&yen ");
        paid.append(String.format("%.2f",mPrice));
        tvPrice.setText(Html.fromHtml(paid.toString()));
        TextView tvContent = window.findViewById(R.id.tv_content);
        // With several names, only the first is shown, followed by "等". For example, "Water,Power"
        // shows as "Water等".
        if(stringBuilder.toString().contains(",")){
            tvContent.setText(stringBuilder.toString().split(",")[0]+"等");
        }else {
            tvContent.setText(stringBuilder.toString());
        }

        TextView tvEmail = window.findViewById(R.id.tv_email);
        tvEmail.setText(getEmail());
        TextView tvRemarks = window.findViewById(R.id.tv_remarks);
        tvRemarks.setText(getRemarks());
        Button btnCancel = window.findViewById(R.id.btn_cancel);
        Button btnOk = window.findViewById(R.id.btn_ok);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request starts; the loading dialog then covers the
                // wait.
                builder.dismiss();
                runPrintBill();
            }
        });
    }

    //    提交开发票
    private void runPrintBill() {
        HttpTaskReq<BAccountAddress> req = new HttpTaskReq<>();
        req.t = new BAccountAddress();
        // The request uses the order numbers gathered by the last confirm press, plus the current
        // title, tax number, email and remarks.
        req.Data = req.t.postInvoiceRunnable(orderNoListStr.toString(),
                getRise(),getDuty(),getEmail(),getRemarks());

        // Both the success and failure callbacks dismiss this loading dialog.
        showLoadingDialog();
        new HttpTaskForAlipay<BAccountAddress>(new IHttpResponseHandler<BAccountAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountAddress> res) {
                dismissLoadingDialog();
                List<BAccountAddress> accountAddress = res.records;
                for(BAccountAddress address:accountAddress){
                    // Each returned record's BillPDFUrl is copied into RefBillPDFUrl before the
                    // list is passed on.
                    address.RefBillPDFUrl = address.BillPDFUrl;
                }
                ArrayList<BAccountAddress> mListData = new ArrayList<>();
                mListData.clear();
                mListData.addAll(accountAddress);
                Intent intent = new Intent(PrintingBillingActivity.this, PrintingBillingSuccActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(PrintingBillingSuccActivity.EXTRA_LIST_BEAN, mListData);
                intent.putExtras(bundle);
                // The call starts the success screen for a result so that onActivityResult can
                // close this screen as well.
                startActivityForResult(intent, REQUEST_CODE_FINISH);
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        }).execute(req);
    }

    private void showBillingDetailDialog() {
        // Splits mData by IsCanBill: the value 1 goes to the billable list, and anything else goes
        // to the other list.
        ArrayList<ChargeQueryPaidE> mSureListData = new ArrayList<>();
        ArrayList<ChargeQueryPaidE> mNotListData = new ArrayList<>();
        mSureListData.clear();
        mNotListData.clear();
        for(ChargeQueryPaidE chargeQueryPaidE:mData){
            if(chargeQueryPaidE.IsCanBill == 1){
                mSureListData.add(chargeQueryPaidE);
            }else {
                mNotListData.add(chargeQueryPaidE);
            }
        }

        final AlertDialog builder = new AlertDialog.Builder(this).create();
        // As in showDialog, the custom layout is set only after show().
        builder.show();
        Window window = builder.getWindow();
        window.setContentView(R.layout.dialog_bill_detail);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout llSure= window.findViewById(R.id.ll_sure);
        LinearLayout llNot= window.findViewById(R.id.ll_not);
        // A section with no items is hidden, header included.
        if(mSureListData.size() < 1){
            llSure.setVisibility(View.GONE);
        }
        if(mNotListData.size() < 1){
            llNot.setVisibility(View.GONE);
        }
        ImageView iv_img = window.findViewById(R.id.iv_img);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        MyListView list_view_sure = window.findViewById(R.id.list_view_sure);
        list_view_sure.setAdapter(new SimpleListAdapter<ChargeQueryPaidE>(this,mSureListData,
                R.layout.item_adapter_property_pay_succ_4) {
            @Override
            public void convert(ViewHolder holder, ChargeQueryPaidE item, int position) {
                StringBuffer title = new StringBuffer();
                // The name, start date, "-" and end date are joined with no separator between the
                // name and the start date.
                title.append(item.ChargeItemName).append(item.CalcStartDate).append("-").append(item.CalcEndDate);
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(title.toString());
                tvName.setTextSize(14);
                StringBuffer price = new StringBuffer();
                price.append("&yen ").append(String.format("%.2f",item.ChargePaid));
                TextView tvPrice = holder.getView(R.id.tv_price);
                tvPrice.setText(Html.fromHtml(price.toString()));
                tvPrice.setTextSize(14);
            }
        });

        MyListView list_view_not = window.findViewById(R.id.list_view_not);
        // Uses the same row layout and binding as the billable list above.
        list_view_not.setAdapter(new SimpleListAdapter<ChargeQueryPaidE>(this,mNotListData,
                R.layout.item_adapter_property_pay_succ_4) {
            @Override
            public void convert(ViewHolder holder, ChargeQueryPaidE item, int position) {
                StringBuffer title = new StringBuffer();
                title.append(item.ChargeItemName).append(item.CalcStartDate).append("-").append(item.CalcEndDate);
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(title.toString());
                tvName.setTextSize(14);
                StringBuffer price = new StringBuffer();
                price.append("&yen ").append(String.format("%.2f",item.ChargePaid));
                TextView tvPrice = holder.getView(R.id.tv_price);
                tvPrice.setText(Html.fromHtml(price.toString()));
                tvPrice.setTextSize(14);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the success screen closes this screen. The success screen's back
        // path returns no result, which leaves this screen open.
        if (requestCode == REQUEST_CODE_FINISH && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }



}
