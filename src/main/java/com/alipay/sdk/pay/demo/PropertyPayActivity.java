/*
 * Shows a property-fee screen: it loads the user's addresses and the payment settings, then
 * fetches the unpaid fee items and the paid records for the chosen address and shows them in two
 * tabs. Work is scheduled as Runnables on one Handler. getUserAddressRunnable and
 * getPayInfoRunnable start together, and whichever callback finds both an address and pay info
 * present calls setData(true), which posts getPropertyRunnable and getPaidDataRunnable. The
 * unpaid-list adapter reports check changes back through onCheckDaijiaofei and onCheckYujiaofei,
 * which maintain the BigDecimal total Sum. Paying copies the checked items into the static
 * mList5001 and starts PayDemoActivity with request 999; a successful result reloads both lists.
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.AddressAdapter;
import cn.gallevel.bbfowner.adapter.ChargeQueryPaidListAdapter;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.pay.demo.PropertyDaijiaofeiListAdapter.OnCheckCheckDaijiaoListener;
import com.alipay.sdk.pay.demo.PropertyYujiaofeiListAdapter.OnCheckYujiaofeiListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sdk.pay.android.EncryptUtil;
import com.brirador.sdk.pay.android.BriraDorListView;
import com.brirador.sdk.pay.android.ShouldPayE2;
import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sdk.pay.android.ShouldPayE3Head;
import com.brirador.sgwy.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 物业缴费
 */
public class PropertyPayActivity extends BaseActivity implements OnCheckedChangeListener, OnCheckCheckDaijiaoListener, OnCheckYujiaofeiListener, OnRefreshListener{

    /**
     * Filled from the pay-info response's ServerAddress, or "" when that field is null. Being
     * static, it is shared by every instance of this screen. The pay confirmation appends the
     * notify page name to it.
     */
    public   static String Url;
    public   static String REQURL;
    // 加密传输密钥
    public  static String ServerKey = "01234567890123456789012345678901";
    public  static String ServerUrl;

    /**
     * Copied from the pay-info response, with null fields stored as "".
     */
    public String MD5Key;
    public String NWPartner;
    /**
     * Re-read from LocalStoreSingleton just before each list request and copied onto that
     * request's task.
     */
    public String NWExID;

    /**
     * The address currently shown and used by the list requests. It stays null until the first
     * address response contains at least one entry with Status "1". setData, the pay dialog and
     * getPropertyRunnable all dereference it.
     */
    public BAccountAddress address;

    /**
     * Created while the activity is constructed on the main thread, so every Runnable posted here
     * runs on the UI thread. Pairing removeCallbacks with post keeps at most one pending copy of
     * each Runnable.
     */
    private Handler mHandler = new Handler();
    private TitleBar title;
    private LinearLayout lylt_address, lylt_all;
    private TextView mTvCustomerName, mTvHouseShortName;
    private RadioGroup mGroupChoose;
    private View mViewNagative, mViewLeft, mViewRight;
    private Button mBtnfilter, mBtnPay;
    // 待缴费列表
    private List<ShouldPayE3> mListDaijiaofei = new ArrayList<ShouldPayE3>();
    private BriraDorListView mLvDaijiaofei;
    // 待缴费列表头
    private List<ShouldPayE3Head> mListDaijiaofeiHead = new ArrayList<ShouldPayE3Head>();
    private View mEmptyViewDaijiaofei;
    /**
     * Holds mListDaijiaofei and mListDaijiaofeiHead by reference. Clearing or filling those lists
     * and then calling notifyDataSetChanged is how the unpaid list is redrawn. It also exposes
     * SumDaijiaofei, which onCheckYujiaofei reads.
     */
    private PropertyDaijiaofeiListAdapter mAdapterDaijiaofei;
    private List<ShouldPayE3> mListYijiaofei = new ArrayList<ShouldPayE3>();
    // 已缴费列表
    private List<ChargeQueryPaidE> lstPaid;
    private BriraDorListView mLvYijiaofei;
    private ChargeQueryPaidListAdapter adpPaid;
    private View mEmptyViewYijiaofei;

    private TextView mTvSum;
    private TextView a_property_tv;
    private CheckBox mCheckBtnSum;
    /**
     * Layout params of the tab underline. initView and onCheckedChanged share them; only
     * leftMargin changes after setup.
     */
    private LayoutParams lp;
    /**
     * Holds only the entries with Status "1" and is rebuilt on every address response. While it is
     * empty, tapping the address row does nothing.
     */
    public List<BAccountAddress> mListaddress = new ArrayList<>();

    private PopupWindow popupWindow;
    private PullToRefreshScrollView scroll_lay ;

    /**
     * PrecinctShortName and CustomerName are set first from pay info, with "" for null. setData
     * later overwrites CustomerName and HouseID from the address, and the first unpaid item
     * overwrites CustomerName again.
     */
    private String PrecinctShortName, CustomerName, HouseShortName;
    private long HouseID;
    private RelativeLayout bottom_RL;

    private static ShouldPayE2 mShouldPayE2;

    public static ShouldPayE2 getShouldPayE2() {
        return mShouldPayE2;
    }
    /**
     * Receives the checked unpaid items when payment is confirmed. Because it is static, other
     * classes can read it through getListShouldPayE3 without passing it in the Intent. It is
     * cleared before each fill.
     */
    private static List<ShouldPayE3> mList5001 = new ArrayList<ShouldPayE3>();
    public static List<ShouldPayE3> getListShouldPayE3(){
        return mList5001;
    }
    private String customerID; // 住户ID
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_property);
        // Order matters: initData creates Sum before any pay click can read it, and initView must
        // find mCheckBtnSum and mBtnPay before initListener attaches listeners to them.
        initData();
        initView();
        initListener();
    }

    // 设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
    @Override
    protected void onResume() {
        super.onResume();

        lylt_address.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing can be picked until the address response has produced at least one
                // active entry.
                if(mListaddress.isEmpty()){
                    return ;
                }
                View v1 = getLayoutInflater().inflate(R.layout.a_pick_pay_address, null,
                        false);

                // The last argument makes the popup focusable, so it takes touches and the back
                // key while shown.
                popupWindow = new PopupWindow(v1,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                final TextView tv_cancel = (TextView) v1.findViewById(R.id.tv_cancel); //取消
                tv_cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            backgroundAlpha(1f);
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                });
                final ListView listview = (ListView) v1.findViewById(R.id.lv_data);
                // The adapter receives the current address together with the candidate list.
                AddressAdapter mAdapter = new AddressAdapter(PropertyPayActivity.this, address, mListaddress);
                listview.setAdapter(mAdapter);
                listview.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // Picking an address replaces the shared address and updates the precinct
                        // name that getPropertyRunnable sends. setData(true) then reloads both
                        // lists for the new house.
                        address = mListaddress.get(position);
                        PrecinctShortName = address.PrecinctShortName;
                        setData(true);
                        // 清除PopupWindow
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            backgroundAlpha(1f);
                            popupWindow = null;
                        }

                    }
                });
                // The window is dimmed before showing. The dismiss listener below restores it for
                // dismissals not made through the two handlers above, such as an outside touch or
                // back.
                backgroundAlpha(0.3f);
                popupWindow.showAtLocation(lylt_all, Gravity.CENTER, 0, 0);
                popupWindow.setTouchable(true);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        backgroundAlpha(1.0f);
                    }
                });
            }
        });

        // Reset because initRunnable below reloads the lists the select-all state would refer to.
        mCheckBtnSum.setChecked(false);
        // 调取获取地址接口
        initRunnable();

    }

    // 改变所有状态
    public void ChangeStatus(boolean isCheck) {
        for (int i = 0; i < mListDaijiaofei.size(); i++) {
            mListDaijiaofei.get(i).isChecked = isCheck;
        }
        for (int i = 0; i < mListDaijiaofeiHead.size(); i++) {
            mListDaijiaofeiHead.get(i).isChecked = isCheck;
        }
        mAdapterDaijiaofei.notifyDataSetChanged();
    }

    private void initListener() {
        // 监听复选按钮
        mCheckBtnSum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the state after the click, so every row follows the
                // box.
                ChangeStatus(mCheckBtnSum.isChecked());
            }
        });

        // 监听支付按钮
        mBtnPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Sum is 0 until an item is checked. initData created it, so it is never null
                // here.
                if (Sum.doubleValue() > 0) {
                    final AlertDialog dialog = new AlertDialog.Builder(PropertyPayActivity.this).create();
                    // The dialog is shown before its window content is replaced, because
                    // AlertDialog installs its own content when it is first shown and would
                    // overwrite a layout set earlier.
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.dialog_property_pay);
                    TextView dialog_address = (TextView) window.findViewById(R.id.dialog_property_address);
                    TextView dialog_customerName = (TextView) window.findViewById(R.id.dialog_property_customerName);
                    TextView dialog_sum = (TextView) window.findViewById(R.id.dialog_property_sum);
                    Button btn_confirm = (Button) window.findViewById(R.id.dialog_btn_confirm);
                    Button btn_cancel = (Button) window.findViewById(R.id.dialog_btn_cancel);
                    dialog_address.setText("1.缴费地址: " + address.HouseName);
                    dialog_customerName.setText("2.户主: " + CustomerName);
                    // "%.2f" rounds a BigDecimal half-up, so a Sum of 30.455 is shown as 30.46.
                    dialog_sum.setText("3.合计金额: " + String.format("%.2f", Sum) + "元");

                    btn_confirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cleared first so repeated confirmations do not accumulate items.
                            // Only the item list is scanned; header check flags are not copied.
                            mList5001.clear();
                            for(int i = 0; i < mListDaijiaofei.size(); i++){
                                if(mListDaijiaofei.get(i).isChecked){//查询已选
                                    mList5001.add(mListDaijiaofei.get(i));
                                }
                            }
                            // Passes the house name, the two-decimal price and the notify URL
                            // built from Url, which comes from the pay-info response.
                            Intent intent = new Intent(PropertyPayActivity.this, PayDemoActivity.class);
                            intent.putExtra(".HOUSENAME", address.HouseName);
                            intent.putExtra(".PRICE", String.format("%.2f", Sum));
                            intent.putExtra(".URL", Url + "AlipayAsynNotify" + ".aspx");
                            // Request code 999 is the one onActivityResult reacts to.
                            startActivityForResult(intent, 999);
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    btn_cancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                } else {
                    toastShow("请先选择一笔费用!");
                }
            }
        });
    }

    /**
     * The address request runs immediately and the pay-info request 500 ms later. Removing pending
     * copies first keeps onResume and pull-to-refresh from queuing duplicates. Whichever response
     * arrives second triggers the list loads through setData.
     */
    private void initRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(getUserAddressRunnable);
            mHandler.postDelayed(getUserAddressRunnable, 0);
            mHandler.removeCallbacks(getPayInfoRunnable);
            mHandler.postDelayed(getPayInfoRunnable, 500);
        }
    }

    /**
     * Binds the views, attaches the two list adapters to their backing lists and puts the tab
     * underline under the first tab. The paid list starts hidden behind its empty view until
     * records arrive.
     */
    private void initView() {
        scroll_lay = (PullToRefreshScrollView)findViewById(R.id.scroll_lay);
        scroll_lay.setMode(Mode.PULL_FROM_START);
        scroll_lay.setOnRefreshListener(this);
        title = (TitleBar) findViewById(R.id.titlelay);
        title.setTitleMessage("物业缴费");
        title.setRightBtnVisible(View.GONE);
        title.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        lylt_address = (LinearLayout) findViewById(R.id.lylt_address);
        lylt_all = (LinearLayout) findViewById(R.id.lylt_all);
        mTvCustomerName = (TextView) findViewById(R.id.a_property_tv_customer);
        mTvHouseShortName = (TextView) findViewById(R.id.a_property_tv_house_name);
        bottom_RL = (RelativeLayout) findViewById(R.id.bottom_RL);


        mGroupChoose = (RadioGroup) findViewById(R.id.a_property_radio_group);
        mViewNagative = findViewById(R.id.a_property_view_navigation_line);
        mBtnfilter = (Button) findViewById(R.id.a_property_btn_filter);
        mLvDaijiaofei = (BriraDorListView) findViewById(R.id.a_property_lv_daijiaofei);
        // The adapter gets the item list, the header list, a null fourth argument and this
        // activity as its check listener.
        mAdapterDaijiaofei = new PropertyDaijiaofeiListAdapter(this, mListDaijiaofei, mListDaijiaofeiHead, null, this);
        mLvDaijiaofei.setAdapter(mAdapterDaijiaofei);
        mEmptyViewDaijiaofei = findViewById(R.id.a_property_view_empty_daijiaofei);

        mLvYijiaofei = (BriraDorListView) findViewById(R.id.a_property_lv_yijiaofei);
        lstPaid = new ArrayList<ChargeQueryPaidE>();
        adpPaid = new ChargeQueryPaidListAdapter(this, lstPaid);
        mLvYijiaofei.setAdapter(adpPaid);
        mEmptyViewYijiaofei = findViewById(R.id.a_property_view_empty_yijiaofei);
        mLvYijiaofei.setVisibility(View.GONE);
        mEmptyViewYijiaofei.setVisibility(View.VISIBLE);


        mCheckBtnSum = (CheckBox) findViewById(R.id.a_property_check_sum);
        mTvSum = (TextView) findViewById(R.id.a_property_tv_sum);
        a_property_tv = (TextView) findViewById(R.id.a_property_tv);
        mBtnPay = (Button) findViewById(R.id.a_property_btn_pay);
        mViewLeft = findViewById(R.id.a_property_ll_pay);
        mViewRight = findViewById(R.id.a_property_ll_pay_record);

        lp = (LayoutParams) mViewNagative.getLayoutParams();
        lp.leftMargin = 0;
        // Each tab takes half the screen, so the underline is half the screen width.
        // onCheckedChanged moves it by changing leftMargin to 0 or half the width.
        lp.width = Utils.getScreenWidth(this) / 2;
        mViewNagative.setLayoutParams(lp);
        mGroupChoose.setOnCheckedChangeListener(this);
    }

    private void initData() {
        // Building from the string "0.0" gives an exact zero BigDecimal. It must exist before the
        // pay button can be clicked.
        Sum = new BigDecimal(Double.toString(0));

    }



    /**
     * Rounds to two decimals by formatting to text and parsing back. Locale.US forces a '.'
     * separator so that Double.valueOf can parse the text; for example, 30.456 becomes "30.46" and
     * then 30.46.
     */
    public static double valueFormat(double sum) {
        return Double.valueOf(String.format(Locale.US, "%.2f", sum));
    }

    /**
     * Formats the value with the given DecimalFormat pattern and appends "%" when isZhanbi is
     * true. For example, 0.5 with "0.00" and true gives "0.50%".
     */
    public static String decimalFormat(double value, String pattern, boolean isZhanbi) {
        DecimalFormat format = new DecimalFormat(pattern);
        StringBuffer sb = new StringBuffer();
        sb.append(format.format(value));
        if (isZhanbi) {
            sb.append("%");
        }
        return sb.toString();
    }

    /**
     * Copies the selected address into CustomerName, HouseShortName, HouseID and customerID, which
     * the list requests read, and updates the header. With islist true it also posts both list
     * loads, each after removing any pending copy.
     */
    private void setData(boolean islist) {
        CustomerName = address.OwnerName;
        HouseShortName = address.HouseName;
        HouseID = address.HouseID;
        customerID = address.CustomerID;

        mTvHouseShortName.setText(address.HouseName);
        mTvCustomerName.setText(address.OwnerName);
        if (islist) {
            if (mHandler != null) {
                mHandler.removeCallbacks(getPropertyRunnable);
                mHandler.post(getPropertyRunnable);
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(getPaidDataRunnable);
                mHandler.post(getPaidDataRunnable);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.a_property_radio_left:
                lp.leftMargin = 0;
                mViewNagative.setLayoutParams(lp);
                mViewLeft.setVisibility(View.VISIBLE);
                mViewRight.setVisibility(View.GONE);
                bottom_RL.setVisibility(View.VISIBLE);
                gotoTop();
                break;
            case R.id.a_property_radio_right:
                lp.leftMargin = Utils.getScreenWidth(this) / 2;
                mViewNagative.setLayoutParams(lp);
                mViewLeft.setVisibility(View.GONE);
                mViewRight.setVisibility(View.VISIBLE);
                bottom_RL.setVisibility(View.GONE);
                gotoTop();
                break;

            default:
                lp.leftMargin = 0;
                mViewNagative.setLayoutParams(lp);
                mViewLeft.setVisibility(View.VISIBLE);
                mViewRight.setVisibility(View.GONE);
                bottom_RL.setVisibility(View.VISIBLE);
                gotoTop();
                break;
        }
    }

    private void gotoTop() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
            }
        }, 50);
    }

    private double totalSum = 0;
    private double billAmount = 0;
    private BigDecimal Sum;

    @Override
    public void onCheckYujiaofei(BigDecimal sum) {
        Sum = BigDecimal.valueOf(0D);
        Sum = Sum.add(sum);
        Sum = Sum.add(mAdapterDaijiaofei.SumDaijiaofei);
        mTvSum.setText("合计金额：" + Sum.toString() + "元");
    }

    @Override
    public void onCheckDaijiaofei(BigDecimal sum) {
        Sum = BigDecimal.valueOf(0D);
        Sum = Sum.add(sum);
        String str = String.format("%.2f", Sum);
        mTvSum.setText("合计金额：" + str + "元");
        mAdapterDaijiaofei.notifyDataSetChanged();
    }

    @Override
    public void isAll(boolean isAll) {
        if (isAll) {
            mCheckBtnSum.setChecked(true);
        } else {
            mCheckBtnSum.setChecked(false);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    if (mHandler != null) {
                        mHandler.removeCallbacks(getPropertyRunnable);
                        mHandler.post(getPropertyRunnable);
                    }
                    if (mHandler != null) {
                        mHandler.removeCallbacks(getPaidDataRunnable);
                        mHandler.post(getPaidDataRunnable);
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        scroll_lay.onRefreshComplete();
        initRunnable();
    }


    /**
     * Fetches the user's addresses and keeps those with Status "1". It then picks one and shows
     * it, loading the lists only if pay info has already arrived.
     */
    Runnable getUserAddressRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq req = new HttpTaskReq();
            BAccountAddress info = new BAccountAddress();
            req.t = info;
            req.Data = info.getListReqData(0);
            showLoadingDialog();
            HttpTask<BAccountAddress> task = new HttpTask<>(new IHttpResponseHandler<BAccountAddress>() {
                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(HttpTaskRes<BAccountAddress> result) {
                    dismissLoadingDialog();
                    mListaddress.clear();
                    for (BAccountAddress address : result.records) {
                        if (address.Status.equals("1")) {
                            mListaddress.add(address);
                        }
                    }
                    // The default is the first kept address, unless one matches the stored
                    // PrecinctID. For example, with kept PrecinctIDs 4 and 7 and a stored value of
                    // 7, the second one is chosen. If nothing was kept, address keeps its previous
                    // value.
                    if (mListaddress != null && !mListaddress.isEmpty()) {
                        address = mListaddress.get(0);
                        for (BAccountAddress ad : mListaddress) {
                            if (ad.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID) {
                                address = ad; // 系统小区
                                break;
                            }
                        }
                    }
                    if (address != null) {
                        // The argument tells setData whether pay info is already present. If it is
                        // not, only the header is filled now, and getPayInfoRunnable's callback
                        // loads the lists once the precinct name and Url are known.
                        setData(PropertyPayActivity.this.info != null);
                    }
                }
            });
            task.execute(req);
        }
    };

    // 调用验证接口
    private Runnable getVerifyRunnable = new Runnable() {
        @Override
        public void run() {
            String Head = "{" +
                    "\"NWVersion\":1," +
                    "\"NWCode\":\"" + "wappay" + "\"," +
                    "\"NWGUID\":\"" + "201109090001" + "\"," +
                    "\"NWPartner\":\"" + "000001" + "\"" +
                    "}";
            String Request = "{" +
                    "\"Head\":" + Head + "," +
                    "\"Data\":{" +
                    "\"PrecinctShortName\":\"" + PrecinctShortName + "\"," +
                    "\"CustomerName\":\"" + CustomerName + "\"," +
                    "\"HouseShortName\":\"" + address.HouseName + "\""+
                    "}}";
            String md5 = EncryptUtil.md5(Request, "123456");
            HttpTaskReq req = new HttpTaskReq();
            ShouldPayE2 info = new ShouldPayE2();
            req.t = info;
            req.Data = info.getReqData(Request, md5 , PrecinctShortName, "1", "0");
            mTaskLoginVerify = new HttpTaskForAlipay(new IHttpResponseHandler<ShouldPayE2>() {
                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    Toast.makeText(PropertyPayActivity.this, error.getMessage() + ":", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(HttpTaskRes<ShouldPayE2> result) {
                    ShouldPayE2 info = result.record;
                    if (info == null) {
                        Toast.makeText(PropertyPayActivity.this, "null", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mShouldPayE2 = info;
                    if (mHandler != null) {
                        mHandler.removeCallbacks(getPropertyRunnable);
                        mHandler.postDelayed(getPropertyRunnable, 100);
                    }
                }
            });
            mTaskLoginVerify.execute(req);
        }
    };
    HttpTaskForAlipay<ShouldPayE2> mTaskLoginVerify;

    /**
     * Fetches the payment settings: precinct name, customer name, house id, partner, signing key
     * and server address. Null fields are stored as "", so later string building never inserts
     * "null". If an address is already chosen, it then triggers the list loads.
     */
    private Runnable getPayInfoRunnable = new Runnable() {

        @Override
        public void run() {
            HttpTaskReq req = new HttpTaskReq();
            B_WY_PayInfo p = new B_WY_PayInfo();
            req.t = p;
            req.Data = p.getReqData();
            HttpTask<B_WY_PayInfo> task = new HttpTask<>(new IHttpResponseHandler<B_WY_PayInfo>() {
                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    Toast.makeText(PropertyPayActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(HttpTaskRes<B_WY_PayInfo> result) {
                    // Stored in the field info, which the address callback checks before loading
                    // the lists.
                    info = result.record;
                    if (info == null) {
                        Toast.makeText(PropertyPayActivity.this, "null", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 小区简称
                    if (info.PrecinctShortName != null) {
                        PrecinctShortName = info.PrecinctShortName;
                    } else {
                        PrecinctShortName = "";
                    }

                    if (info.CustomerName != null) {
                        CustomerName = info.CustomerName;
                    } else {
                        CustomerName = "";
                    }

                    // Overwritten by setData below whenever an address is present.
                    HouseID = info.HouseID;

                    // 接口验证密钥
                    if (info.NWPartner != null) {
                        NWPartner = info.NWPartner;
                    } else {
                        NWPartner = "";
                    }

                    // 签名密钥
                    if (info.MD5Key != null) {
                        MD5Key = info.MD5Key;
                    } else {
                        MD5Key = "";
                    }

                    // 接口地址
                    if (info.ServerAddress != null) {
                        Url = info.ServerAddress;
                        Log.d("OMGUrl", Url);
                    } else {
                        Url = "";
                    }
                    // The counterpart of the check in the address callback: whichever of the two
                    // responses arrives second starts the list loads.
                    if (address != null) {
                        setData(true);
                    }
                }
            });
            task.execute(req);
        }
    };
    private B_WY_PayInfo info;

    /**
     * Loads the paid records for HouseID, which setData set, and either fills the paid list or
     * shows its empty view.
     */
    private Runnable getPaidDataRunnable = new Runnable() {
        @Override
        public void run() {
            NWExID = LocalStoreSingleton.getInstance().getExtID();
            HttpTaskReq req = new HttpTaskReq();
            ChargeQueryPaidE info = new ChargeQueryPaidE();
            req.t = info;
            // HouseID comes from the last setData call; NWExID travels on the task rather than in
            // the request data.
            req.Data = info.getChargeQueryPaidList("0", HouseID, null, null, 999, 0);
            HttpTaskForAlipay<ChargeQueryPaidE> task = new HttpTaskForAlipay<>(new IHttpResponseHandler<ChargeQueryPaidE>() {
                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    Toast.makeText(PropertyPayActivity.this, error.getMessage() + ":", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(HttpTaskRes<ChargeQueryPaidE> result) {
                    dismissLoadingDialog();
                    // The adapter receives the new list object; the old one is dropped.
                    lstPaid = result.records;
                    if (!lstPaid.isEmpty()) {
                        adpPaid.update(lstPaid);
                        mLvYijiaofei.setVisibility(View.VISIBLE);
                        mEmptyViewYijiaofei.setVisibility(View.GONE);
                    } else {
                        mLvYijiaofei.setVisibility(View.GONE);
                        mEmptyViewYijiaofei.setVisibility(View.VISIBLE);
                    }
                }

            });
            task.NWExID = NWExID;
            task.execute(req);
        }
    };

    private Runnable getPropertyRunnable = new Runnable() {
        @Override
        public void run() {
            // The loading dialog opened here is dismissed in both callbacks.
            showLoadingDialog();
            NWExID = LocalStoreSingleton.getInstance().getExtID();
            HttpTaskReq req = new HttpTaskReq();
            ShouldPayE3 info = new ShouldPayE3();
            req.t = info;
            // The request is built from PrecinctShortName, the address's house name and
            // customerID, so address must be set before this runs.
            req.Data = info.getReqData(PrecinctShortName, "", "", address.HouseName, "", "", null, customerID, 1);
            HttpTaskForAlipay<ShouldPayE3> task = new HttpTaskForAlipay<>(new IHttpResponseHandler<ShouldPayE3>() {
                @Override
                public void onFailure(Error error) {

                    dismissLoadingDialog();

                    // Clearing the lists on failure stops items from a previous address from
                    // remaining checkable and payable.
                    mListDaijiaofei.clear();
                    mListDaijiaofeiHead.clear();
                    mAdapterDaijiaofei.notifyDataSetChanged();
                    Toast.makeText(PropertyPayActivity.this, error.getMessage() + ":", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(HttpTaskRes<ShouldPayE3> result) {
                    dismissLoadingDialog();
                    List<ShouldPayE3> list = result.records;
                    if (list == null || list.size() == 0) {
                        mListDaijiaofei.clear();
                        mListDaijiaofeiHead.clear();
                        // An empty response resets the total to zero through the same path the
                        // adapter uses.
                        onCheckDaijiaofei(BigDecimal.valueOf(0D));
                        mLvDaijiaofei.setVisibility(View.GONE);
                        mEmptyViewDaijiaofei.setVisibility(View.VISIBLE);
                    } else {
                        mListDaijiaofei.clear();
                        mListDaijiaofeiHead.clear();
                        // 获取客户名称、住址
                        CustomerName = list.get(0).CustomerName;
                        HouseShortName = list.get(0).HouseName;
                        // 更新客户名称、住址显示
                        mTvCustomerName.setText(CustomerName);
                        mTvHouseShortName.setText(HouseShortName);

                        // Builds one header per run of consecutive items sharing a ChargeItemID,
                        // so items of one fee type are expected to arrive together. Each header
                        // sums BillAmount and spans the dates of the run's first and last items.
                        // For example, items with IDs 3, 3, 5 and amounts "10.5", "20", "7" give
                        // headers (3, 30.5) and (5, 7.0). An ID that reappears later starts a new
                        // header.
                        int index = -1; //费用类型_
                        ShouldPayE3Head head = new ShouldPayE3Head();
                        double sum = 0D;
                        for (int i = 0; i < list.size(); i++) {
                            ShouldPayE3 e = list.get(i);
                            mListDaijiaofei.add(e);
                            // 第一个头
                            if (i == 0) {
                                head = new ShouldPayE3Head();
                                head.ChargeItemID = e.ChargeItemID;
                                head.ChargeItemName = e.ChargeItemName;
                                // Every BillDate must contain "-"; the part before it starts the
                                // header's range and the part after it ends the range.
                                head.BillDate = e.BillDate.split("-")[0];
                                index = e.ChargeItemID; //费用类型
                                sum = 0D;
                            }
                            // 费用类型变化时结束上一个头
                            if (index != e.ChargeItemID) {
                                head.price = valueFormat(sum);
                                head.BillDate = (head.BillDate.length() > 6 ?
                                        head.BillDate.substring(0, 6) : head.BillDate) + "-" +
                                        (list.get(i - 1).BillDate.split("-")[1].length() > 6 ?
                                                list.get(i - 1).BillDate.split("-")[1].substring(0, 6)
                                                : list.get(i - 1).BillDate.split("-")[1]);
                                mListDaijiaofeiHead.add(head);
                                // add next
                                head = new ShouldPayE3Head();
                                head.ChargeItemID = e.ChargeItemID;
                                head.ChargeItemName = e.ChargeItemName;
                                head.BillDate = e.BillDate.split("-")[0];
                                index = e.ChargeItemID;
                                sum = 0D;
                            }
                            // BillAmount is parsed as a double; a non-numeric value throws
                            // NumberFormatException.
                            sum += Double.valueOf(e.BillAmount);
                            // 最后一个加
                            if (i == list.size() - 1) {
                                head.price = valueFormat(sum);
                                head.BillDate = (head.BillDate.length() > 6 ?
                                        head.BillDate.substring(0, 6) : head.BillDate) + "-" + (e.BillDate.split("-")[1].length() > 6 ?
                                        e.BillDate.split("-")[1].substring(0, 6) : e.BillDate.split("-")[1]);
                                mListDaijiaofeiHead.add(head);
                            }
                        }
                        Log.d("OMG", JSON.toJSON(mListDaijiaofeiHead).toString());

                        // 增加排序算法
                        if (BriraDorApplication.getInstance().isPackageYWO2O(PropertyPayActivity.this)
                                || BriraDorApplication.getInstance().isPackagePandaO2O(PropertyPayActivity.this)) {
                            // Only for the two package checks, the item list is sorted ascending
                            // by ShouldChargeDate, with compareTo mapped to -1, 0 or 1. Headers
                            // were built before the sort and are not reordered.
                            Collections.sort(PropertyPayActivity.this.mListDaijiaofei, new Comparator<ShouldPayE3>() {
                                @Override
                                public int compare(ShouldPayE3 o1, ShouldPayE3 o2) {
                                    return o1.ShouldChargeDate.compareTo(o2.ShouldChargeDate) > 0 ? 1
                                            : o1.ShouldChargeDate.compareTo(o2.ShouldChargeDate) == 0 ? 0 : -1;
                                }
                            });
                        }


                        if (mListDaijiaofei.size() == 0) {
                            mLvDaijiaofei.setVisibility(View.GONE);
                            mEmptyViewDaijiaofei.setVisibility(View.VISIBLE);
                        } else {
                            mLvDaijiaofei.setVisibility(View.VISIBLE);
                            mEmptyViewDaijiaofei.setVisibility(View.GONE);
                            mAdapterDaijiaofei.notifyDataSetChanged();
                        }

                    }
                }
            });
            task.NWExID = NWExID;
            task.execute(req);
        }
    };


    // 获取发票并展示二维码
    Runnable postInvoiceRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq req = new HttpTaskReq();
            BAccountAddress info = new BAccountAddress();
            req.t = info;
            req.Data = info.postInvoiceRunnable("", "", "", "", "");
            showLoadingDialog();
            HttpTask<BAccountAddress> task = new HttpTask<>(new IHttpResponseHandler<BAccountAddress>() {
                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(HttpTaskRes<BAccountAddress> result) {
                    dismissLoadingDialog();
                    BAccountAddress info = result.record;
                    if (!TextUtils.isEmpty(info.BillJPGUrl)) {
                        QRCode(info.BillJPGUrl);
                    } else {
                        toastShow("发票生成二维码失败!", Toast.LENGTH_SHORT);
                    }
                }
            });
            task.execute(req);
        }
    };

    // 电子发票确认对话框
    private void InvoiceDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_electronic_invoice);
        Button btn_ok = (Button) window.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.removeCallbacks(postInvoiceRunnable);
                mHandler.postDelayed(postInvoiceRunnable, 0);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Encodes the text as a 350 by 350 QR BitMatrix, converts it to an ARGB_8888 bitmap and shows
     * it in a dialog. A WriterException is only printed, so no dialog appears in that case.
     */
    private void QRCode(String content) {
        try {
            Map<EncodeHintType, String> hintMap = null;
            //设置字符集编码类型
            String encodeing = getEncoding(content);
            // The charset hint is added only when getEncoding finds a character above 255. A null
            // map leaves the writer on its default charset.
            if (encodeing != null) {
                hintMap = new EnumMap<EncodeHintType, String>(EncodeHintType.class);
                hintMap.put(EncodeHintType.CHARACTER_SET, encodeing);
            }
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix bitMatrix = writer.encode(content,
                    BarcodeFormat.QR_CODE,
                    350,
                    350,
                    hintMap);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // clip is the row's offset in the row-major pixel array. With a width of 350,
                // pixel (x=2, y=1) lands at index 352.
                int clip = y * width;
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and unset ones opaque white.
                    pixels[clip + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // 生成二维码图片
            if (mBitmap != null) {
                showQRCode(mBitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    // 含有超出 Latin-1 的字符时使用 UTF-8
    private static String getEncoding(CharSequence str) {
        // Returns at the first character above 255. It returns null only when every character fits
        // in one byte.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) > 255) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Shows the bitmap in a dialog with a custom layout. The dialog is shown before its content is
     * set, for the same reason as the pay dialog, and no buttons are wired.
     */
    private void showQRCode(Bitmap mBitmap) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_invoice);

        ImageView im_qr = (ImageView) window.findViewById(R.id.iv_show);
        im_qr.setImageBitmap(mBitmap);
    }
}
