/*
 * Shows one mall or reservation order, loaded by the OrderID intent extra, and lets the user act
 * on it according to its status: pay, pick a payment type or address, delete, cancel, request a
 * refund or confirm receipt. Every network call is a Runnable posted on mHandler; each builds an
 * HttpTaskReq, runs an HttpTask and updates fields and views in its callbacks.
 * getOrderDetailRunnable fills b_Order and the type, payType and payMold fields, and
 * saveOrderDetail then renders them, so every action that reads b_Order depends on that load
 * having finished. Menu choices come back through sendClickListenerByBtnText, keyed by the menu
 * type passed to PopupMenuWindow. Payment runs through goPayOrderRunnable, optionally after a
 * balance deduction verified by password.
 */
package cn.gallevel.bbfowner.activity.homelife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.easypay.ChooseBankCardActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.activity.userinfo.DeliveryAddressListActivity;
import cn.gallevel.bbfowner.adapter.BaseAdpt;
import cn.gallevel.bbfowner.adapter.MallOrderListActivityItemListAdapter;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.BAccountDeliveryAddress;
import cn.gallevel.bbfowner.data.bean.B_Order;
import cn.gallevel.bbfowner.data.bean.B_OrderDetail;
import cn.gallevel.bbfowner.data.bean.B_Order_DistributionWay;
import cn.gallevel.bbfowner.data.bean.B_Order_PayInfo;
import cn.gallevel.bbfowner.data.bean.common.B_Balance;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.alipay.Result;
import cn.gallevel.bbfowner.util.alipay.SignUtils;
import cn.gallevel.bbfowner.view.FullSizeGridView;
import cn.gallevel.bbfowner.view.FullSizeListView;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.popup.PopupMenuWindow;

import com.alipay.sdk.app.AuthTask;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 商城订单详情界面，显示订单详情，可进行付款、取消、申请退款等操作
 */
public class MallOrderDetailActivity extends BaseActivity implements
        PopupMenuWindow.PopupMenuWindowListener,
        MallOrderListActivityItemListAdapter.MallOrderListActivityItemListAdapterListener {

    private String TAG = "MallOrderDetailActivity";
    //上拉菜单
    private PopupMenuWindow popMenuWindow;

    //标题栏
    private TitleBar mTitleBar;

    private Button orderBottomPayBtn;
    private TextView orderBottomDetailPriceYuan;
    private TextView orderBottomDetailCount;
    private View mallOrderBottomPayBtnLay;

    private TextView orderDetailInfoState;
    private TextView orderDetailInfoId;
    private TextView orderDetailInfoPayId;
    private TextView orderDetailInfoCreateTime;
    private TextView orderDetailInfoDealTime;
    private TextView orderDetailInfoConfirmTime;
    private View mallOrderDetailInfo;

    private TextView orderItemMoreLay7PayMold;
    private LinearLayout orderItemMoreLay7;

    private TextView orderItemMoreLay6SendTime;

    private LinearLayout orderItemMoreLay6;
    private TextView orderItemMoreLay5CountPrice;
    private TextView orderItemMoreLay5CountProduct;
    private LinearLayout orderItemMoreLay5;

    private TextView orderItemMoreLay4EditView;
    private RelativeLayout orderItemMoreLay4;

    private TextView orderItemMoreLay3PayType;

    private LinearLayout orderItemMoreLay3;

    private TextView orderItemMoreLay2SendType;
    private LinearLayout orderItemMoreLay2;

    private FullSizeListView orderItemListView;
    private TextView orderItemTitle;
    private View mallOrderDetailProduct;
    private TextView mTvHandleDate;

    private TextView deliveryAddressPhone;
    private TextView deliveryAddressName;
    private TextView deliveryAddressDetail;
    private TextView deliveryAddressSHQ;
    private RelativeLayout deliveryAddressLay;
    private View mallDeliveryAddressLay;
    private RelativeLayout mallOrderdetailLay;

    //SOP 处理结果页面
    private WebView mWebView;
    //产品列表适配器
    private MallOrderListActivityItemListAdapter productListAdapter;
    /**
     * Backing list of productListAdapter; saveOrderDetail clears and refills this same instance,
     * so the adapter, which holds the reference, sees the new order lines.
     */
    private List<B_OrderDetail> listItems;
    //商户配送方式列表
    private List<B_Order_DistributionWay> shopDistributionWayList;
    //配送方式弹出菜单列表
    private List<String[]> tempPopList;

    //订单对象
    private B_Order b_Order;
    //收货地址
    private BAccountDeliveryAddress deliveryAddress = null;
    private View mViewPeisongfangshi;
    private View mViewPeisongshijian;

    //收货地址ID
    private int DeliveryAddressID = 0;
    //配送方式ID
    private int distributionWayId = 0;
    //配送时间ID
    private String distributionTimeId = "1";
    //此单支付方式(支付宝,微信,易支付)
    private int payType;
    //付款方式
    private int payMold = 0;

    //预约服务 处理日期布局
    private View mViewYuyue;

    /**
     * Full-screen image viewer built at the end of initView and reused for every grid tap; its
     * single ImageView is the image field.
     */
    private PopupWindow popup;

    /**
     * Read once from the OrderID extra in initData and 0 when the extra is absent. Detail, update,
     * delete and bank-card payment use this value, while refund, confirm, cancel and the pay
     * request use b_Order.OrderID from the server.
     */
    private int orderId = 0;
    /**
     * Set from b_Order.ShopID on each detail load; getShopDistributionWayRunnable asks for the
     * delivery ways of this shop.
     */
    private int shopId = 0;
    /**
     * Copied from b_Order.Type on each detail load; in saveOrderDetail "1" hides the delivery rows
     * and forces the pay-type row visible, any other value shows the delivery rows.
     */
    private String type = "0";
    //是否跳转到收货地址选择
    private boolean isGoDeliveryAddress = false;

    //===========================弹出图片=======================
    ImageView image;
    private GridAdapter adapter;
    private FullSizeGridView gridView;
    /**
     * Picture URLs from b_Order.ProcessPicID; GridAdapter keeps this same list, so it is cleared
     * and refilled in place and never reassigned.
     */
    private List<String> mListYuyue = new ArrayList<>();
    //=========================余额支付==========================
    //余额总额
    private BigDecimal balance;
    //余额总额开关
    private ToggleButton mBtnBalance;
    //余额视图
    private View mViewBalance;
    //余额总额显示
    private TextView mTvBalance;
    //余额显示-全部支付金额
    private TextView mTvBalance1;
    //余额显示-部分支付金额
    private TextView mTvBalance2;
    //输入密码布局
    View mViewPassword;
    //输入密码
    private EditText mEditPassword;
    //商铺显示
    private TextView mTvShopType;
    //是否启用余额
    private int IsUseBalance = 0;
    //要支付金额
    private BigDecimal ChargeSum;
    //使用的余额
    private BigDecimal UseBalance;
    /**
     * Created on the main thread with the activity, so every runnable posted here runs on the UI
     * thread; callers remove a runnable before posting it so at most one copy is queued.
     */
    private final Handler mHandler = new Handler();
    //余额不足时剩余待支付金额
    BigDecimal mBalanceRemain;
    /********************微信支付*************************/
    //微信支付对象
    PayReq req;
    //微信支付接口
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    /*************************** end ****************************/
    //余额开关打开关闭标识
    private boolean isOpenToggle;

    //支付结果消息标识
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message codes for mPayHandler: the Alipay worker thread sends SDK_PAY_FLAG with its result,
     * and SDK_CHECK_FLAG only leads to a toast of msg.obj.
     */
    private static final int SDK_CHECK_FLAG = 2;
    //余额支付密码
    private String password;

    /**
     * 描述：创建一个 Activity 的时候会调用或者是在一个 Activity Destroy 之后起来的一个新的 Activity 会走的生命周期.
     * 接受创建一个 Intent 的参数，简单说就是 Activity 做相关准备的方法.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_mall_orderdetail);

        // initView must run first: it creates listItems, both adapters and popMenuWindow, which
        // the posted detail load and every later callback use.
        initView();
        // Only posts the detail request; it runs after onCreate returns, by which time initWechat
        // has also created req.
        initData();
        initWechat();
    }

    private void initWechat() {
        // req is reused and refilled for each WeChat payment in goPayOrderRunnable; registerApp
        // runs here and again just before sendReq.
        req = new PayReq();
        msgApi.registerApp(Constants.getWXAPIKEY());
    }

    private void initView() {
        mViewBalance = (View) findViewById(R.id.config_balance);
        mBtnBalance = (ToggleButton) findViewById(R.id.config_toggle_btn);
        // The toggle stays hidden until saveOrderDetail finds a reservation order (Type "1") in
        // status 1 and BalanceRunnable reports a positive balance.
        mBtnBalance.setVisibility(View.GONE);
        mBtnBalance.setChecked(false);
        mTvBalance1 = (TextView) findViewById(R.id.config_tv_balance_1);
        mTvBalance2 = (TextView) findViewById(R.id.config_tv_balance_2);
        mTvShopType = (TextView) findViewById(R.id.Shop_type_order);

        listItems = new ArrayList<B_OrderDetail>();

        mallOrderdetailLay = (RelativeLayout) findViewById(R.id.mall_order_detail_lay);
        mTitleBar = (TitleBar) findViewById(R.id.mall_order_detail_titlebar);
        mTitleBar.setTitleMessage("订单详情");
        // The right action stays hidden until saveOrderDetail shows it, so the action listener set
        // in onResume is only reachable once b_Order is loaded.
        mTitleBar.setRightBtnVisible(View.GONE);
        mViewPeisongfangshi = (View) findViewById(R.id.peisongfangshi);
        mViewPeisongshijian = (View) findViewById(R.id.peisongshijian);
        mallDeliveryAddressLay = findViewById(R.id.mall_order_detail_delivery_address_lay);

        deliveryAddressLay = (RelativeLayout) findViewById(R.id.delivery_address_lay);
        deliveryAddressSHQ = (TextView) findViewById(R.id.delivery_address_s_h_q);
        deliveryAddressDetail = (TextView) findViewById(R.id.delivery_address_detail);
        deliveryAddressName = (TextView) findViewById(R.id.delivery_address_name);
        deliveryAddressPhone = (TextView) findViewById(R.id.delivery_address_phone);

        mallOrderDetailProduct = findViewById(R.id.mall_order_detail_product);

        orderItemTitle = (TextView) findViewById(R.id.order_item_title);
        orderItemListView = (FullSizeListView) findViewById(R.id.order_item_listview);

        orderItemMoreLay2 = (LinearLayout) findViewById(R.id.order_item_more_lay2);
        orderItemMoreLay2SendType = (TextView) findViewById(R.id.order_item_more_lay2_send_type);

        orderItemMoreLay3 = (LinearLayout) findViewById(R.id.order_item_more_lay3);
        orderItemMoreLay3PayType = (TextView) findViewById(R.id.order_item_more_lay3_pay_type);

        orderItemMoreLay4 = (RelativeLayout) findViewById(R.id.order_item_more_lay4);
        orderItemMoreLay4EditView = (TextView) findViewById(R.id.order_item_more_lay4_editview);

        orderItemMoreLay5 = (LinearLayout) findViewById(R.id.order_item_more_lay5);
        orderItemMoreLay5CountProduct = (TextView) findViewById(R.id.order_item_more_lay5_count_product);
        orderItemMoreLay5CountPrice = (TextView) findViewById(R.id.order_item_more_lay5_count_price);

        orderItemMoreLay6 = (LinearLayout) findViewById(R.id.order_item_more_lay6);
        orderItemMoreLay6SendTime = (TextView) findViewById(R.id.order_item_more_lay6_send_time);

        //付款方式
        orderItemMoreLay7 = (LinearLayout) findViewById(R.id.order_item_more_lay7);
        orderItemMoreLay7PayMold = (TextView) findViewById(R.id.order_item_more_lay7_pay_mold);

        mallOrderDetailInfo = findViewById(R.id.mall_order_detail_info);
        orderDetailInfoState = (TextView) findViewById(R.id.order_detail_info_state);
        orderDetailInfoId = (TextView) findViewById(R.id.order_detail_info_id);
        orderDetailInfoPayId = (TextView) findViewById(R.id.order_detail_info_payid);
        orderDetailInfoCreateTime = (TextView) findViewById(R.id.order_detail_info_create_time);
        orderDetailInfoDealTime = (TextView) findViewById(R.id.order_detail_info_deal_time);
        orderDetailInfoConfirmTime = (TextView) findViewById(R.id.order_detail_info_confirm_time);

        mallOrderBottomPayBtnLay = findViewById(R.id.mall_order_bottom_pay_btn_lay);

        orderBottomDetailPriceYuan = (TextView) findViewById(R.id.order_bottom_detail_price_y);
        orderBottomDetailCount = (TextView) findViewById(R.id.order_bottom_detail_count);
        orderBottomPayBtn = (Button) findViewById(R.id.order_bottom_pay_btn);

        // 配送地址选择
        deliveryAddressLay.setClickable(false);
        // Assigning a click listener makes the view clickable again, so whether the address row
        // reacts is really decided by the setClickable calls in saveOrderDetail after the order
        // loads (status 1 or 8 only).
        deliveryAddressLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MallOrderDetailActivity.this, DeliveryAddressListActivity.class);
                intent.putExtra("tran_activity_title", true);
                // Passes the current address ID to the list screen; the chosen ID comes back in
                // onActivityResult under request code 1000.
                intent.putExtra("tran_activity_detail", DeliveryAddressID);

                isGoDeliveryAddress = true;

                // 1000 is the only request code onActivityResult handles.
                startActivityForResult(intent, 1000);
            }
        });

        // 付款方式
        orderItemMoreLay3.setClickable(false);
        orderItemMoreLay3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuWindow.setPopList(new ArrayList<String[]>() {
                    private static final long serialVersionUID = 1L;

                    {
                        // Menu position maps to a pay-type key: 0 to "1", 1 to "4", 2 to "5";
                        // further map entries add no rows. Case 1 of sendClickListenerByBtnText
                        // turns the tapped index back into these codes, so the order here and
                        // there must match.
                        for (int i = 0; i < Constants.MALL_PAY_TYPE.size(); i++) {
                            if (i == 0) {
                                // 支付宝支付
                                add(new String[]{Constants.MALL_PAY_TYPE.get("1")});
                            } else if (i == 1) {
                                // 微信支付
                                add(new String[]{Constants.MALL_PAY_TYPE.get("4")});
                            } else if (i == 2) {
                                // 易支付
                                add(new String[]{Constants.MALL_PAY_TYPE.get("5")});
                            }
                        }
                        // The cancel row always comes last, after the pay-type rows.
                        add(new String[]{"取消"});
                    }
                }, 1);
                // Menu type 1 routes the tapped row to case 1 of sendClickListenerByBtnText.
                popMenuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        // The activity is both the context and the listener, so product image taps arrive at
        // sendImageClickListener and open the product page.
        productListAdapter = new MallOrderListActivityItemListAdapter(new WeakReference<Context>(this).get(), listItems, this, imageOptions, 0, null, -1);
        orderItemListView.setAdapter(productListAdapter);

        // Created after the click listeners above, which only read popMenuWindow when tapped; the
        // activity is the callback for every menu it shows.
        popMenuWindow = new PopupMenuWindow(MallOrderDetailActivity.this, new ArrayList<String[]>(), this);

        //==========SOP 处理状态数据===========
        mViewYuyue = (View) findViewById(R.id.mall_order_yuyue_product);
        mTvHandleDate = (TextView) findViewById(R.id.date);
        mWebView = (WebView) findViewById(R.id.info_wv);

        //========选择更多提交的图片===========
        gridView = (FullSizeGridView) findViewById(R.id.grid_yuyue);
        // The adapter shares mListYuyue, so getOrderDetailRunnable only has to refill that list
        // and call notifyDataSetChanged.
        adapter = new MallOrderDetailActivity.GridAdapter(MallOrderDetailActivity.this, mListYuyue, defaultLoadImageOptions);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // popup is assigned a few lines further down in initView; grid taps can only
                // happen after initView returns, so it is set by then.
                popup.showAtLocation(mallOrderdetailLay, Gravity.CENTER,
                        0, 0);

                // Loads the tapped URL into the single popup ImageView, replacing the last picture
                // shown.
                ImageLoader.getInstance().displayImage(mListYuyue.get(position), image, imageOptions);
            }
        });
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.popup_image, null);
        image = (ImageView) popupView.findViewById(R.id.image);

        int width = WindowManager.LayoutParams.FILL_PARENT;
        int height = WindowManager.LayoutParams.FILL_PARENT;
        // Focusable popup, so it takes key events while open; tapping the image closes it.
        popup = new PopupWindow(popupView, width, height, true);
        popup.setOutsideTouchable(true);
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != popup) {
                    popup.dismiss();
                }
            }
        });
        //========余额支付处理============
        mBtnBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the toggle only opens the password panel; the deduction starts only
                // after BalancePasswordRunnable verifies the password and sets IsUseBalance to 1.
                if (isChecked) {
                    isOpenToggle = true;
                    mViewPassword = (View) findViewById(R.id.id_view_1);
                    mViewPassword.setVisibility(View.VISIBLE);

                    final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Toggles the soft keyboard for the password field that is focused just below.
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // The listener makes the panel clickable, so taps on its background are
                    // consumed instead of reaching the views beneath it.
                    mViewPassword.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    mEditPassword = (EditText) findViewById(R.id.edit);
                    mEditPassword.setFocusable(true);
                    mEditPassword.requestFocus();
                    Button btnComfirm = (Button) findViewById(R.id.comfirm);
                    Button btnCancel = (Button) findViewById(R.id.cancel);
                    btnComfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            password = mEditPassword.getText().toString();
                            // Empty input keeps the panel open with a toast; otherwise the
                            // password is kept in the field, the box is cleared and hidden, and
                            // verification is posted.
                            if (password != null && password.length() > 0) {
                                mViewPassword.setVisibility(View.GONE);
                                mEditPassword.setText("");
                                imm.hideSoftInputFromWindow(mEditPassword.getWindowToken(), 0);
                                if (mHandler != null) {
                                    mHandler.removeCallbacks(BalancePasswordRunnable);
                                    // Delayed by 500 ms; removing first means two quick confirms
                                    // queue only one verification.
                                    mHandler.postDelayed(BalancePasswordRunnable, 500);
                                }
                            } else {
                                toastShow("密码不可为空");
                            }
                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unchecking fires this same listener's else branch, which clears
                            // IsUseBalance and shows 0.00 as used balance.
                            mBtnBalance.setChecked(false);
                            mEditPassword.setText("");
                            mViewPassword.setVisibility(View.GONE);
                            imm.hideSoftInputFromWindow(mEditPassword.getWindowToken(), 0);
                        }
                    });
                } else {
                    // Turning the toggle off drops the deduction locally only; the server order
                    // keeps its last saved split until updateOrderRunnable runs again.
                    isOpenToggle = false;
                    IsUseBalance = 0;
                    // BigDecimal.ZERO.setScale(2) is 0.00, matching the two-decimal amounts shown
                    // elsewhere.
                    setUsedBalance(BigDecimal.ZERO.setScale(2));
                }
            }
        });

    }

    /***********设置余额显示************/
    //直接显示，不做留存
    public void setOriginBalance(BigDecimal balance1) {
        // String.valueOf uses BigDecimal.toString, so the scale is kept: 50 shows as 50 but 50.00
        // as 50.00.
        String balance = String.valueOf(balance1);
        mTvBalance1.setText("余额  ¥" + balance);
    }

    //使用的余额
    public void setUsedBalance(BigDecimal balance2) {
        // Writes into mTvBalance2, the same view setBalance2 fills, so whichever runs last decides
        // its text.
        String balance1 = String.valueOf(balance2);

        mTvBalance2.setText("本次使用  ¥" + balance1);
    }

    /****************设置余额支付的数据*****************/
    public void setBalance1(BigDecimal balance1) {
        // Same view as setOriginBalance but labelled as the balance part; saveOrderDetail uses it
        // when the server order already carries UseBalance.
        String balance = String.valueOf(balance1);

        mTvBalance1.setText("余额支付  ¥" + balance);
    }

    /*****************设置其他支付的数据****************/
    public void setBalance2(BigDecimal balance1, int payMold, int payType) {

        // A zero amount means nothing remains for another method: the pay-mode label is
        // overwritten and the second line hidden.
        if (balance1.compareTo(BigDecimal.ZERO) == 0) {
            orderItemMoreLay7PayMold.setText("余额支付");
            mTvBalance2.setVisibility(View.GONE);
        } else {
            mTvBalance2.setVisibility(View.VISIBLE);
        }
        StringBuilder sb = new StringBuilder();
        // payMold 1 wins over payType; otherwise the label follows payType 1, 4 or 5. Example:
        // 12.50 with payType 4 gives "微信  ¥12.50".
        if (payMold == 1) {  //货到付款
            sb.append("");
            sb.append("货到付款  ¥");
        } else {
            switch (payType) {
                case 1:
                    sb.append("");
                    sb.append("支付宝  ¥");
                    break;
                case 4:
                    sb.append("");
                    sb.append("微信  ¥");
                    break;
                case 5:
                    sb.append("");
                    sb.append("易支付  ¥");
                    break;
                default:
                    // The payType parameter shadows the field; this.payType = 1 changes the
                    // activity's chosen type, so an unknown type becomes Alipay for the next
                    // payment.
                    this.payType = 1;
                    sb.append("");
                    sb.append("支付宝  ¥");
                    break;
            }
        }
        // The amount follows the label prefix built above.
        sb.append(balance1);
        mTvBalance2.setText(sb.toString());
    }

    /*******************初始化数据***********************/
    private void initData() {
        // Reset so each fresh load starts without a balance deduction.
        IsUseBalance = 0;
        // 0 when the extra is absent; that value is then sent as the order ID of the detail
        // request.
        orderId = getIntent().getIntExtra("OrderID", 0);
        if (mHandler != null) {
            mHandler.removeCallbacks(getOrderDetailRunnable);
            // Posted rather than called so the request starts after onCreate completes.
            mHandler.postDelayed(getOrderDetailRunnable, 0);
        }
    }

    /*******************跳转之后数据回请求**********************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED; for any other result code data is read below and must
        // carry DeliveryAddressID.
        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 1000:
                // A result without the extra gives ID 0, which later makes saveDeliveryAddress
                // fall back to the default address.
                DeliveryAddressID = data.getIntExtra("DeliveryAddressID", 0);

                if (mHandler != null) {

                    // Both runnables are requeued: the address fetch redraws the address block,
                    // and updateOrderRunnable sends the new DeliveryAddressID together with the
                    // current payType and balance fields.
                    mHandler.removeCallbacks(getDeliveryAddressRunnable);
                    mHandler.removeCallbacks(updateOrderRunnable);

                    mHandler.postDelayed(getDeliveryAddressRunnable, 0);
                    mHandler.postDelayed(updateOrderRunnable, 0);

                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are reset on every resume; they read fields at tap time, so the latest b_Order
        // is used.
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        mTitleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
            @Override
            public void onAction() {
                // These status and PayMold tests match the title text chosen in saveOrderDetail,
                // so the label and the menu agree.
                if (b_Order.OrderStatus == 1) {
                    popMenuWindow.setPopList(new ArrayList<String[]>() {
                        private static final long serialVersionUID = 1L;

                        {
                            add(new String[]{"确认删除此订单?此操作不可逆!", "确定"});
                            add(new String[]{"取消"});
                        }
                    }, 2);
                } else if (b_Order.OrderStatus == 2
                        && b_Order.PayMold != 0) {
                    // Menu with a reason box: 12 is the menu type for cancelling, the previous
                    // remark prefills the box, and the typed text returns as text in case 12.
                    popMenuWindow.setPopListForExistEditView(new ArrayList<String[]>() {
                        private static final long serialVersionUID = 1L;

                        {
                            add(new String[]{"确认取消此订单?此操作不可逆!", "12", "确定"});
                            add(new String[]{"取消"});
                        }
                    }, 12, b_Order.ToDoCancelOrderRemark, "请说明您的取消理由...");
                } else if (b_Order.OrderStatus == 2) {
                    popMenuWindow.setPopListForExistEditView(new ArrayList<String[]>() {
                        private static final long serialVersionUID = 1L;

                        {
                            add(new String[]{"您确定要申请退款吗?", "3", "确定"});
                            add(new String[]{"取消"});
                        }
                    }, 3, b_Order.ToDoRefundRemark, "请说明您的退款理由...");
                } else if (b_Order.OrderStatus == 3) {
                    popMenuWindow.setPopList(new ArrayList<String[]>() {
                        private static final long serialVersionUID = 1L;

                        {
                            add(new String[]{"您确定已经收货了吗?", "确定收货"});
                            add(new String[]{"取消"});
                        }
                    }, 4);
                } else {
                    // No menu for any other status; saveOrderDetail also hides the right button
                    // for those.
                    return;
                }
                // Anchored to the title bar's window, with BOTTOM gravity placing the menu at the
                // bottom of the screen.
                popMenuWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        /*************************************付款**************************************/
        orderBottomPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // payType 0 means no type chosen yet. With a verified balance the pay request goes
                // straight out; otherwise the user must pick a type, and picking one only saves it
                // through updateOrderRunnable, so a second tap is needed to pay.
                if (payType == 0) {
                    if (IsUseBalance == 1) {
                        if (mHandler != null) {
                            mHandler.removeCallbacks(goPayOrderRunnable);
                            mHandler.postDelayed(goPayOrderRunnable, 0);
                        }
                    } else {
                        popMenuWindow.setPopList(new ArrayList<String[]>() {
                            private static final long serialVersionUID = 1L;

                            {
                                for (int i = 0; i < Constants.MALL_PAY_TYPE.size(); i++) {
                                    if (i == 0) {
                                        // 支付宝支付
                                        add(new String[]{Constants.MALL_PAY_TYPE.get("1")});
                                    } else if (i == 1) {
                                        // 微信支付
                                        add(new String[]{Constants.MALL_PAY_TYPE.get("4")});
                                    } else if (i == 2) {
                                        // 易支付
                                        add(new String[]{Constants.MALL_PAY_TYPE.get("5")});
                                    }

                                }
                                add(new String[]{"取消"});
                            }
                        }, 1);
                        popMenuWindow.showAtLocation(mallOrderdetailLay, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    // A type is already set, from the server or a menu choice, so payment starts
                    // directly.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(goPayOrderRunnable);
                        mHandler.postDelayed(goPayOrderRunnable, 0);
                    }
                }
            }
        });
    }

    /**************************************SOP 处理结果页面************************************/
    private void fillWebViewData(String ConetentInfo) {
        // 处理信息
        if (ConetentInfo.contains("&lt;")) {
            // Entities are decoded in this order, once each: "&amp;lt;" becomes "&lt;" and stays
            // so, because the &lt; pass has already run.
            ConetentInfo = ConetentInfo.replace("&lt;", "<");
        }
        if (ConetentInfo.contains("&gt;")) {
            ConetentInfo = ConetentInfo.replace("&gt;", ">");
        }
        if (ConetentInfo.contains("&amp;")) {
            ConetentInfo = ConetentInfo.replace("&amp;", "&");
        }
        if (ConetentInfo.contains("&apos;")) {
            ConetentInfo = ConetentInfo.replace("&apos;", "'");
        }
        if (ConetentInfo.contains("&quot;")) {
            ConetentInfo = ConetentInfo.replace("&quot;", "\"");
        }
        // Shown for the fallback message too, which is used when ProcessContent is empty.
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setDefaultTextEncodingName("UTF -8");
        try {
            URLDecoder.decode(ConetentInfo, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // With a null base URL relative links in the HTML have no base to resolve against; the
        // text is loaded as UTF-8 HTML.
        mWebView.loadDataWithBaseURL(null, ConetentInfo, "text/html", "UTF-8", null);
    }
    /***********************************end WebView**********************************/

    /********************************************保存订单信息*****************************************/
    //保存订单详情
    private void saveOrderDetail(B_Order b_Order) {
        //根据商户类型显示商户名称
        switch (b_Order.ShopType) {
            // ShopType 0 hides the label, 1 to 3 show it, and any other value leaves the label as
            // it was.
            case 0:
                //value="0" 未定义
                mTvShopType.setVisibility(View.GONE);
                mTvShopType.setText("需要影藏");
                break;
            case 1:
                //value="1" 自营
                mTvShopType.setVisibility(View.VISIBLE);
                mTvShopType.setText("自营");
                break;
            case 2:
                //value="2" 加盟
                mTvShopType.setVisibility(View.VISIBLE);
                mTvShopType.setText("加盟");
                break;
            case 3:
                //value="3" 联营
                mTvShopType.setVisibility(View.VISIBLE);
                mTvShopType.setText("联营");
                break;
            default:
                break;
        }
        orderItemTitle.setText(b_Order.ShopName);
        // Replaces the adapter's list contents in place, so notifyDataSetChanged redraws the
        // product rows.
        listItems.clear();
        listItems.addAll(b_Order.detail);
        productListAdapter.notifyDataSetChanged();

        // 配送方式
        if (Float.parseFloat(b_Order.DistributionWayFee) == 0) {
            // Float.parseFloat throws on null or non-numeric text, so the fee must be a number
            // string; "0" and "0.00" both count as free.
            orderItemMoreLay2SendType.setText(b_Order.DistributionWayTypeName + "      配送费： 免费");
        } else {
            orderItemMoreLay2SendType.setText(b_Order.DistributionWayTypeName + "      配送费：¥ " + b_Order.DistributionWayFee);
        }
        // DistributionWayTypeName must be non-null here. Every branch of the type check below sets
        // this row's visibility again, so its final state depends on type.
        if (b_Order.DistributionWayTypeName.contains("自提") == true) {
            orderItemMoreLay6.setVisibility(View.GONE);
        } else {
            orderItemMoreLay6.setVisibility(View.VISIBLE);
        }
        if ("0".equals(type)) {
            //正常下单，显示配送信息
            orderItemMoreLay6.setVisibility(View.VISIBLE);
            orderItemMoreLay2.setVisibility(View.VISIBLE);
        } else if ("1".equals(type)) {
            //预约服务，不显示
            orderItemMoreLay6.setVisibility(View.GONE);
            orderItemMoreLay2.setVisibility(View.GONE);
        } else {
            orderItemMoreLay6.setVisibility(View.VISIBLE);
            orderItemMoreLay2.setVisibility(View.VISIBLE);
        }

        // 配送时间
        if (b_Order.DistributionTime == null || b_Order.DistributionTime.length() == 0) {
            // No time from the server: show the MALL_SEND_TIME entry for "2" and remember that ID.
            orderItemMoreLay6SendTime.setText(Constants.MALL_SEND_TIME.get("2"));
            distributionTimeId = "2";
        } else {
            orderItemMoreLay6SendTime.setText(b_Order.DistributionTime);
            distributionTimeId = b_Order.DistributionTimeID;
        }
        //付款方式
        orderItemMoreLay7.setVisibility(View.VISIBLE);
        // payMold 0 uses MALL_PAY_MOLD, 1 uses MALL_PAY_MOLD_CANCOD, -1 shows that no mode was
        // chosen; any other value leaves the label unchanged.
        payMold = b_Order.PayMold;

        if (payMold == 0) {
            orderItemMoreLay7PayMold.setText(Constants.MALL_PAY_MOLD.get("" + payMold));
        } else if (payMold == 1) {
            orderItemMoreLay7PayMold.setText(Constants.MALL_PAY_MOLD_CANCOD.get("" + payMold));
        } else if (payMold == -1) {
            orderItemMoreLay7PayMold.setText("未选择付款方式");
        }

        // 在线支付
        if (payMold == 0) {
            // Online payment: shows the name for payType 1, 4 or 5; payType 0 keeps the current
            // text until the prompt further down may replace it.
            switch (payType) {
                case 1:
                    orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("1"));
                    break;
                case 4:
                    orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("4"));
                    break;
                case 5:
                    orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("5"));
                    break;
                default:
                    break;
            }
            orderItemMoreLay3.setVisibility(View.VISIBLE);
        } else {
            // Reservation orders keep the pay-type row even for other modes; other orders hide it
            // and clear payType, so the pay button then opens the type menu.
            if ("1".equals(b_Order.Type)) {
                switch (payType) {
                    case 1:
                        orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("1"));
                        break;
                    case 4:
                        orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("4"));
                        break;
                    case 5:
                        orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("5"));
                        break;
                    default:
                        break;
                }
                orderItemMoreLay3.setVisibility(View.VISIBLE);
            } else {
                orderItemMoreLay3.setVisibility(View.GONE);
                payType = 0;
            }
        }

        // A zero total hides the pay-type row, but the type "1" check right after shows it again
        // for reservation orders.
        if (b_Order.ChargeSum.floatValue() == 0) {
            orderItemMoreLay3.setVisibility(View.GONE);
        }

        if ("1".equals(type)) {
            switch (payType) {
                case 1:
                    orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("1"));
                    break;
                case 4:
                    orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("4"));
                    break;
                case 5:
                    orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("5"));
                    break;
                default:
                    break;
            }
            orderItemMoreLay3.setVisibility(View.VISIBLE);
        }

        // 订单备注
        orderItemMoreLay4.setVisibility(View.VISIBLE);
        orderItemMoreLay4EditView.setText(b_Order.Remark);

        // 商品数量和价格显示
        orderItemMoreLay5CountProduct.setText(listItems.size() + "");
        // floatValue drops trailing zeros: 19.90 prints as 19.9 here, unlike the BigDecimal text
        // in the balance lines.
        orderItemMoreLay5CountPrice.setText(b_Order.ChargeSum.floatValue() + "");

        //订单信息
        mallOrderDetailInfo.setVisibility(View.VISIBLE);
        orderDetailInfoState.setText(b_Order.OrderStatusName);
        orderDetailInfoId.setText(b_Order.OrderNo + "");
        orderDetailInfoPayId.setText(b_Order.getPaymentTransactionId());
        orderDetailInfoCreateTime.setText(b_Order.CreateTime);
        orderDetailInfoDealTime.setText(b_Order.DealTime);
        orderDetailInfoConfirmTime.setText(b_Order.ConfirmTime);

        orderBottomDetailPriceYuan.setText(b_Order.ChargeSum.floatValue() + "元");
        // Counts order lines, not quantities: two lines with counts 3 and 1 show 2.
        orderBottomDetailCount.setText("共" + listItems.size() + "件,");
        orderBottomPayBtn.setText("付款");
        // Type "2" orders show UsePoint instead of money, with "元" placed before the number.
        if ("1".equals(b_Order.Type)) {
            //预约服务显示
            mViewYuyue.setVisibility(View.VISIBLE);
            orderBottomDetailPriceYuan.setText(b_Order.ChargeSum.floatValue() + "元");
        } else if ("2".equals(b_Order.Type)) {
            mViewYuyue.setVisibility(View.GONE);
            orderBottomDetailPriceYuan.setText("元" + b_Order.UsePoint);
        } else if ("0".equals(b_Order.Type)) {
            mViewYuyue.setVisibility(View.GONE);
            orderBottomDetailPriceYuan.setText(b_Order.ChargeSum.floatValue() + "元");
        }
        //判定是否能修改
        if (1 == b_Order.OrderStatus || 8 == b_Order.OrderStatus) {
            // Address and pay type can be changed only while status is 1 or 8; the other rows are
            // never editable here.
            deliveryAddressLay.setClickable(true);
            orderItemMoreLay3.setClickable(true);
        } else {
            deliveryAddressLay.setClickable(false);
            orderItemMoreLay3.setClickable(false);
        }

        orderItemMoreLay2.setClickable(false);
        orderItemMoreLay4.setClickable(false);
        orderItemMoreLay6.setClickable(false);
        orderItemMoreLay7.setClickable(false);

        // From here the right action is visible, so the onResume action listener now has a loaded
        // b_Order to read.
        mTitleBar.setRightBtnVisible(View.VISIBLE);

        //未选择支付方式时提示选择
        if (b_Order.PayType == 0 && b_Order.OrderStatus == 1) {
            // Replaces any pay-type label set above when an unpaid order has no type yet.
            orderItemMoreLay3PayType.setText("请选择支付方式 ");
        }

        // Status picks the bottom bar and title action: 1 shows the pay bar and delete, 2 with
        // PayMold not 0 cancel, 2 otherwise refund, 3 confirm receipt, anything else no action.
        if (b_Order.OrderStatus == 1) {
            //未付款时显示付款栏
            mallOrderBottomPayBtnLay.setVisibility(View.VISIBLE);
            mTitleBar.setActionMessage("删除订单");

        } else if (b_Order.OrderStatus == 2
                && b_Order.PayMold != 0) {
            mallOrderBottomPayBtnLay.setVisibility(View.GONE);
            mTitleBar.setActionMessage("取消订单");

        } else if (b_Order.OrderStatus == 2 ) {
            mallOrderBottomPayBtnLay.setVisibility(View.GONE);
            mTitleBar.setActionMessage("申请退款");

        } else if (b_Order.OrderStatus == 3) {
            mallOrderBottomPayBtnLay.setVisibility(View.GONE);
            mTitleBar.setActionMessage("确认收货");
        } else {
            mallOrderBottomPayBtnLay.setVisibility(View.GONE);
            mTitleBar.setRightBtnVisible(View.GONE);
            mTitleBar.setActionMessage("");
        }


        if (b_Order.DistributionWayTypeName.contains("自提") == true) {
            // Self-pickup orders hide the whole address block; otherwise it shows the address
            // stored on the order, not one from the account's address list.
            mallDeliveryAddressLay.setVisibility(View.GONE);
        } else {
            mallDeliveryAddressLay.setVisibility(View.VISIBLE);
            deliveryAddressSHQ.setText(b_Order.OrderDeliveryArea);
            deliveryAddressDetail.setText(b_Order.OwnerDeliveryAddress);
            deliveryAddressName.setText(b_Order.OrderContactName);
            deliveryAddressPhone.setText(b_Order.OrderContactPhone);
        }
        //设置余额显示值
        BigDecimal balance1 = (b_Order.UseBalance != null) ? b_Order.UseBalance : BigDecimal.ZERO.setScale(2);
        // Null amounts become 0.00 for the balance display and for the ChargeSum field used in the
        // balance calculations.
        BigDecimal balance2 = (b_Order.ChargeSum != null) ? b_Order.ChargeSum : BigDecimal.ZERO.setScale(2);
        ChargeSum = (b_Order.ChargeSum != null) ? b_Order.ChargeSum : BigDecimal.ZERO.setScale(2);
        // No balance on the server order hides the balance box; otherwise it shows UseBalance and
        // ChargeSum with the other method. Example: UseBalance 30.00, ChargeSum 70.00, payType 1
        // give "余额支付  ¥30.00" and "支付宝  ¥70.00".
        if (balance1.compareTo(BigDecimal.ZERO) == 0) {
            mViewBalance.setVisibility(View.GONE);
        } else {
            mViewBalance.setVisibility(View.VISIBLE);
            setBalance1(balance1);
            setBalance2(balance2, payMold, payType);
        }
        //余额显示
        if ("1".equals(b_Order.Type)) {
            //预约服务
            mViewYuyue.setVisibility(View.VISIBLE);
            // Reservation orders always show the balance box; only unpaid ones (status 1) also get
            // the toggle and a fresh balance query.
            mViewBalance.setVisibility(View.VISIBLE);
            if (b_Order.OrderStatus == 1) {
                mBtnBalance.setVisibility(View.VISIBLE);
                //查询余额
                if (mHandler != null) {
                    mHandler.removeCallbacks(BalanceRunnable);
                    // BalanceRunnable fills balance and UseBalance, which the password step of the
                    // toggle then relies on.
                    mHandler.post(BalanceRunnable);
                }
            } else {
                //付款之后是不能显示开关的
                mBtnBalance.setVisibility(View.GONE);
            }
        } else {
            // Non-reservation orders never offer the balance toggle.
            mBtnBalance.setVisibility(View.GONE);
            mViewYuyue.setVisibility(View.GONE);
        }

        // Closes the loading dialog opened by getOrderDetailRunnable; the success path keeps it
        // open until the view is filled.
        dismissLoadingDialog();
    }

    // 保存收货地址
    private void saveDeliveryAddress(List<BAccountDeliveryAddress> deliveryAddressList) {

        // An empty list sends the user to add an address and leaves the address block unchanged.
        if (deliveryAddressList.size() == 0) {
            toastShow("请设置收货地址", Toast.LENGTH_SHORT);
            startActivity(new Intent(this, DeliveryAddressListActivity.class));
            return;
        } else {
            for (int i = 0; i < deliveryAddressList.size(); i++) {
                // With an ID only an exact match is taken; with ID 0 the default address is taken.
                if (DeliveryAddressID != 0) {
                    if (DeliveryAddressID == deliveryAddressList.get(i).DeliveryAddressID) {
                        this.deliveryAddress = deliveryAddressList.get(i);
                        break;
                    }
                } else {
                    if (deliveryAddressList.get(i).IsDefault == true) {
                        this.deliveryAddress = deliveryAddressList.get(i);
                        break;
                    }
                }
            }
        }

        // deliveryAddress keeps its value from earlier calls, so the fallback to the first entry
        // applies only when nothing was ever picked; after an earlier pick with no match now, the
        // old address stays shown.
        if (this.deliveryAddress == null) {
            // 可能没有默认
            Log.w(TAG, "没有默认收货地址，直接选择第一个");
            this.deliveryAddress = deliveryAddressList.get(0);
        }

        // Null parts become empty strings, so a missing city still yields province followed by
        // area.
        deliveryAddressSHQ.setText(
                (this.deliveryAddress.ProvinceName != null ? this.deliveryAddress.ProvinceName : "")
                        + (this.deliveryAddress.CityName != null ? this.deliveryAddress.CityName : "")
                        + (this.deliveryAddress.AreaName != null ? this.deliveryAddress.AreaName : ""));
        deliveryAddressDetail.setText((this.deliveryAddress.StreetName != null ? this.deliveryAddress.StreetName : "")
                        + (this.deliveryAddress.Address != null ? this.deliveryAddress.Address : ""));
        deliveryAddressName.setText(this.deliveryAddress.ContactName != null ? this.deliveryAddress.ContactName : "");
        deliveryAddressPhone.setText(this.deliveryAddress.ContactPhone != null ? this.deliveryAddress.ContactPhone : "");
    }


    @Override
    public void sendClickListenerByBtnText(String text, int type,
                                           int index, int productId) {
        // type is the menu type given to setPopList or setPopListForExistEditView; index is the
        // tapped row and text its label or the typed reason.
        switch (type) {
            case 0:
                // 配送方式
                orderItemMoreLay2SendType.setText(text);

                // shopDistributionWayList must already be filled by
                // getShopDistributionWayRunnable, and index must fall inside it.
                distributionWayId = shopDistributionWayList.get(index).ID;
                // priceCount is ChargeSum minus the original fee, so the new fee replaces the old:
                // total 30 with fee 5 gives priceCount 25, and picking a way with fee 8 shows
                // 33.0.
                b_Order.priceFreightCount = b_Order.priceCount + shopDistributionWayList.get(index).getDistributionWayFee();
                orderItemMoreLay5CountPrice.setText(b_Order.priceFreightCount + "");
                orderBottomDetailPriceYuan.setText(b_Order.priceFreightCount + "元");
                break;
            case 1:
                // 支付方式：菜单序号转换为支付类型
                payType = index + 1;
                // Row index to pay type: 0 to 1, 1 to 2 to 4, 2 to 3 to 5, matching the menus
                // built in initView and onResume.
                if (payType == 2) {
                    payType = 4;
                } else if (payType == 3) {
                    payType = 5;
                }

                if (mHandler != null) {

                    mHandler.removeCallbacks(updateOrderRunnable);

                    // The chosen type is saved to the server at once; payment itself still needs
                    // the pay button.
                    mHandler.postDelayed(updateOrderRunnable, 0);
                }

                // MALL_PAY_TYPE keys are the type codes as strings.
                orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("" + payType));
                break;
            case 2:

                // 删除此订单
                if (mHandler != null) {
                    // Deletion comes only from the status-1 menu; on success the screen closes.
                    mHandler.removeCallbacks(deleteOrderRunnable);
                    mHandler.postDelayed(deleteOrderRunnable, 0);
                }
                break;
            case 3:
                /******************* 申请退款 ********************/
                b_Order.ToDoRefundRemark = text;

                if (mHandler != null) {
                    mHandler.removeCallbacks(ToDoRefundRunnable);
                    mHandler.postDelayed(ToDoRefundRunnable, 0);
                }
                break;
            case 4:
                // 确认收货
                if (mHandler != null) {
                    mHandler.removeCallbacks(ToDoConfirmRunnable);
                    mHandler.postDelayed(ToDoConfirmRunnable, 0);
                }
                break;
            case 7:
                // 配送时间修改
                distributionTimeId = (index + 1) + "";
                // Menu rows start at 0 while time IDs start at 1, so row 0 picks key "1".
                orderItemMoreLay6SendTime.setText(Constants.MALL_SEND_TIME.get(distributionTimeId));
                break;
            case 9:
                // 订单备注修改
                orderItemMoreLay4EditView.setText(text);
                break;
            case 11:
                // 付款方式修改
                payMold = index;
                // 显示
                orderItemMoreLay7PayMold.setText(Constants.MALL_PAY_MOLD.get("" + payMold));
                // payMold is the row index. Online (0) restores payType from the server order and
                // shows the type row; any other mode hides it and clears payType.
                if (payMold == 0) {
                    payType = b_Order.PayType;
                    // 在线支付
                    orderItemMoreLay3.setVisibility(View.VISIBLE);
                    orderItemMoreLay3PayType.setText(Constants.MALL_PAY_TYPE.get("" + payType));
                } else {
                    orderItemMoreLay3.setVisibility(View.GONE);
                    payType = 0;
                }

                break;
            case 12:
                /******************* 取消订单 ********************/
                b_Order.ToDoCancelOrderRemark = text;

                if (mHandler != null) {
                    mHandler.removeCallbacks(ToDoCancelOrderRunnable);
                    mHandler.postDelayed(ToDoCancelOrderRunnable, 0);
                }
                break;
        }
    }

    /*******************支付订单********************/
    private Runnable goPayOrderRunnable = new Runnable() {

        @Override
        public void run() {
            // Needs a loaded b_Order; payType 0 reaches here only with a verified balance. Both
            // callbacks close the dialog.
            showLoadingDialog();

            HttpTaskReq<B_Order_PayInfo> task = new HttpTaskReq<B_Order_PayInfo>();

            B_Order_PayInfo payInfo = new B_Order_PayInfo();

            task.t = payInfo;
            // Asks the server for payment data for this order and type; the returned record
            // supplies the partner, seller, notify URL, signing key and WeChat fields used below.
            task.Data = payInfo.getReqData(b_Order.OrderID, payType);

            new HttpTask<B_Order_PayInfo>(new IHttpResponseHandler<B_Order_PayInfo>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Order_PayInfo> httpTaskMsg) {
                    final B_Order_PayInfo payInfo1 = httpTaskMsg.record;
                    // No record means the server gave no online payment data for this order.
                    if (payInfo1 == null) {
                        toastShow("暂不支持在线支付", Toast.LENGTH_SHORT);
                        dismissLoadingDialog();
                        return;
                    } else {
                        // getChargeSumString must parse as a number; a zero total counts as
                        // already paid and the screen closes without any SDK call.
                        double chargeSum = Double.parseDouble(b_Order.getChargeSumString());
                        if (chargeSum == 0) {
                            toastShow("支付成功", Toast.LENGTH_SHORT);
                            finish();
                            return;
                        }

                        // With a verified balance the amount is mBalanceRemain; IsUseBalance
                        // becomes 1 only in BalancePasswordRunnable, which also sets
                        // mBalanceRemain. Example: total 80.46, balance 50.00 gives total_fee
                        // "30.46".
                        String orderInfo = getOrderInfo(b_Order.OrderNo,
                                b_Order.OrderNo,
                                (IsUseBalance == 1 && mBalanceRemain.compareTo(BigDecimal.ZERO) > 0) ? mBalanceRemain.toString() : b_Order.getChargeSumString(),
                                payInfo1,
                                b_Order);
                        // Signs the exact orderInfo string, so the request must be sent with that
                        // text unchanged.
                        String sign = sign(orderInfo, payInfo1);
                        if (sign != null) {
                            try {
                                // The signature is URL-encoded before it is quoted and appended.
                                sign = URLEncoder.encode(sign, "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // Final request text: orderInfo, then &sign="...", then &sign_type="RSA".
                        final String payInfo = orderInfo + "&sign=\"" + sign
                                + "\"&" + getSignType();

                        /***************************** 支付逻辑 *****************************/
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // Runs on a new thread. Type 1 and any unknown type go to Alipay,
                                // 4 to WeChat, 5 to the bank-card screen.
                                switch (payType) {
                                    case 1:
                                    default:
                                        /***********************支付宝*****************************/
                                    {
                                        // authV2 blocks until the SDK returns, so it runs on its
                                        // own thread and hands the result to mPayHandler on the
                                        // main thread.
                                        Runnable authRunnable = new Runnable() {
                                            public void run() {
                                                // 构造AuthTask 对象
                                                AuthTask authTask = new AuthTask(MallOrderDetailActivity.this);
                                                // 调用授权接口，获取授权结果
                                                Map<String, String> result = authTask.authV2(payInfo, true);
                                                Message msg = new Message();
                                                msg.what = SDK_PAY_FLAG;
                                                msg.obj = result;
                                                mPayHandler.sendMessage(msg);
                                            }
                                        };
                                        // 必须异步调用
                                        Thread authThread = new Thread(authRunnable);
                                        authThread.start();
                                    }
                                    break;
                                    case 4:
                                        /**********************微信************************/
                                        req.appId = Constants.getWXAPIKEY();
                                        // The WeChat request is filled from the prepay fields
                                        // returned by the server, with the fixed package value
                                        // "Sign=WXPay".
                                        req.partnerId = payInfo1.Partner;
                                        req.prepayId = payInfo1.WxPrepayid;
                                        req.packageValue = "Sign=WXPay";
                                        req.nonceStr = payInfo1.WxNoncestr;
                                        req.timeStamp = payInfo1.WxTimestamp;
                                        req.sign = payInfo1.wxSign;
                                        msgApi.registerApp(Constants.getWXAPIKEY());
                                        msgApi.sendReq(req);
                                        // The screen closes right after the request is sent, so no
                                        // WeChat result is handled in this class.
                                        finish();
                                        /***************************end 微信*****************************/
                                        break;
                                    case 5:
                                        /*********************易支付*******************************/
                                        Intent intent = new Intent();
                                        intent.setClass(MallOrderDetailActivity.this, ChooseBankCardActivity.class);
                                        // Passes orderId from the intent, not b_Order.OrderID.
                                        intent.putExtra(".ORDER_ID", orderId);
                                        startActivity(intent);
                                        /**********************end  易支付*************************************/
                                        break;
                                }
                            }
                        };
                        /******************************* end 支付逻辑 *****************************/
                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                    // Runs as soon as the pay thread has started, not when payment ends.
                    dismissLoadingDialog();
                }

                @Override
                public void onFailure(Error error) {
                    // Shows the task's error message and closes the dialog; nothing is retried.
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    dismissLoadingDialog();
                    Log.d(TAG, "go into mTaskPayOrder onFailture error===" + error);
                }
            }).execute(task);
        }
    };
    //==============end 支付订单==========================
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // Wraps the SDK reply in Result and branches on resultStatus; only the success
                    // branch reloads the order so status and buttons refresh.
                    Result result = new Result((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = result.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        toastShow("支付成功", Toast.LENGTH_SHORT);

                        /********************查询订单状态******************/
                        if (mHandler != null) {
                            // Reloading re-renders status, bottom bar and title action from the
                            // server's view of the order.
                            mHandler.removeCallbacks(getOrderDetailRunnable);
                            mHandler.postDelayed(getOrderDetailRunnable, 0);
                        }
                        /*************************end*************************/
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为"8000"则代表支付结果确认中
                        toastShow("支付结果确认中", Toast.LENGTH_SHORT);
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        toastShow("支付失败", Toast.LENGTH_SHORT);
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // Shows msg.obj as text and changes nothing else.
                    toastShow("检查结果为：" + msg.obj, Toast.LENGTH_SHORT);
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * 修改订单
     */
    private Runnable updateOrderRunnable = new Runnable() {

        @Override
        public void run() {
            // Saves address, pay type and balance split for the order in orderId.
            showLoadingDialog();

            HttpTaskReq<B_Order> task = new HttpTaskReq<>();
            B_Order m_Order = new B_Order();
            task.t = m_Order;
            if (IsUseBalance == 1) {
                // With a verified balance, sends the part still owed and the balance used:
                // ChargeSum 100.00 and UseBalance 30.00 give 70.00 and 30.00. Without it both
                // amounts are zero.
                task.Data = m_Order.getUpdateOrderReqData(orderId, DeliveryAddressID, payType, ChargeSum.subtract(UseBalance), UseBalance);
            } else {
                task.Data = m_Order.getUpdateOrderReqData(orderId, DeliveryAddressID, payType, BigDecimal.ZERO, BigDecimal.ZERO);
            }
            new HttpTask<>(new IHttpResponseHandler<B_Order>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Order> httpTaskRes) {
                    if (IsUseBalance == 1) {
                        // When the balance covered everything (remainder 0), this save completes
                        // payment and the screen closes; a partial balance still needs the pay
                        // button.
                        if (mBalanceRemain.compareTo(BigDecimal.ZERO) == 0) {
                            toastShow("支付成功");
                            finish();
                        }
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);

                    dismissLoadingDialog();

                    int rand = new Random().nextInt();
                    // Retries only on a random draw: nextInt can be negative and -3 % 2 is -1, so
                    // only positive odd values, about one draw in four, requeue the save.
                    if (rand % 2 == 1) {
                        if (mHandler != null) {
                            mHandler.removeCallbacks(updateOrderRunnable);
                            mHandler.post(updateOrderRunnable);
                        }
                    }

                    Log.d(TAG, "go into mTaskGetOrderDetail onFailture error===" + error);
                }
            }).execute(task);
        }
    };
    /**
     * 得到订单的详情
     */
    private Runnable getOrderDetailRunnable = new Runnable() {

        @Override
        public void run() {
            // Opens the loading dialog that saveOrderDetail or onFailure later closes.
            showLoadingDialog();

            HttpTaskReq<B_Order> task = new HttpTaskReq<B_Order>();
            B_Order m_Order = new B_Order();
            task.t = m_Order;
            // The query carries only orderId.
            task.Data = m_Order.getChangeCountReqData(orderId);
            new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Order> httpTaskRes) {
                    List<B_Order> orderDetailList = httpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetOrderDetail onSuccess orderDetailList.size()" + orderDetailList.size());
                    // Only the first record is used; the list must be non-empty or get(0) throws.
                    b_Order = orderDetailList.get(0);
                    //获得商户id
                    shopId = b_Order.ShopID;

                    // Goods-only price: ChargeSum 30 with fee "5" gives 25.0, used when another
                    // delivery way is picked.
                    b_Order.priceCount = b_Order.ChargeSum.floatValue() - Float.valueOf(b_Order.DistributionWayFee);
                    // OwnerDeliveryAddressID must be a numeric string; it seeds DeliveryAddressID
                    // for the address screen and later updates.
                    DeliveryAddressID = Integer.parseInt(b_Order.OwnerDeliveryAddressID);
                    distributionWayId = b_Order.DistributionWayID;
                    // type, payType and payMold are copied before saveOrderDetail, which reads
                    // them and may change payType.
                    type = b_Order.Type;
                    payType = b_Order.PayType;
                    payMold = b_Order.PayMold;
                    //处理日期
                    if (b_Order.CreateTime != null && b_Order.CreateTime.length() > 0) {
                        // The date line shows the creation time only when one is present.
                        mTvHandleDate.setText(b_Order.CreateTime);
                    }

                    //SOP 处理状态
                    if (b_Order.ProcessContent != null && b_Order.ProcessContent.length() > 0) {
                        mWebView.setVisibility(View.VISIBLE);
                        //基本信息的处理过程
                        fillWebViewData(b_Order.ProcessContent);
                    } else {
                        // Without process content a fixed message is rendered in the same WebView.
                        fillWebViewData("您的订单已经提交，我们会尽快处理！");
                    }
                    //提交的预约图片
                    String[] images = new String[0];
                    mListYuyue.clear();
                    if (b_Order.ProcessPicID != null && b_Order.ProcessPicID.length() > 0) {
                        // Comma-separated picture URLs; a null or empty field leaves the grid
                        // empty.
                        images = b_Order.ProcessPicID.split(",");
                    }
                    for (int i = 0; i < images.length; i++) {
                        mListYuyue.add(images[i]);
                    }
                    // Refreshes the grid after mListYuyue was refilled in place.
                    adapter.notifyDataSetChanged();

                    //显示订单详情
                    saveOrderDetail(b_Order);
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);

                    dismissLoadingDialog();
                    Log.d(TAG, "go into mTaskGetOrderDetail onFailture error===" + error);
                }
            }).execute(task);
        }
    };

    /**
     * 得到默认的收货地址
     */
    private Runnable getDeliveryAddressRunnable = new Runnable() {

        @Override
        public void run() {
            HttpTaskReq<BAccountDeliveryAddress> task = new HttpTaskReq<BAccountDeliveryAddress>();

            BAccountDeliveryAddress m_DeliveryAddress = new BAccountDeliveryAddress();

            task.t = m_DeliveryAddress;
            // Requests the account's address list with argument 0; saveDeliveryAddress then picks
            // one entry.
            task.Data = m_DeliveryAddress.getListReqData(0);

            new HttpTask<BAccountDeliveryAddress>(new IHttpResponseHandler<BAccountDeliveryAddress>() {
                @Override
                public void onSuccess(HttpTaskRes<BAccountDeliveryAddress> httpTaskMsg) {
                    List<BAccountDeliveryAddress> deliveryAddressList = httpTaskMsg.records;
                    Log.i(TAG, "go into mTaskGetDeliveryAddress onSuccess deliveryAddressList.size()" + deliveryAddressList.size());
                    // records must be non-null; an empty list is handled inside
                    // saveDeliveryAddress.
                    saveDeliveryAddress(deliveryAddressList);
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetDeliveryAddress onFailture error===" + error);
                }
            }).execute(task);
        }
    };

    // 获取配送方式
    private Runnable getShopDistributionWayRunnable = new Runnable() {

        @Override
        public void run() {
            // Loads the delivery ways of shopId, from the last detail load, and builds tempPopList
            // labels in the same format saveOrderDetail uses.
            HttpTaskReq<B_Order_DistributionWay> task = new HttpTaskReq<>();
            B_Order_DistributionWay m_task = new B_Order_DistributionWay();
            task.t = m_task;
            task.Data = m_task.getReqData(shopId);
            new HttpTask<>(new IHttpResponseHandler<B_Order_DistributionWay>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Order_DistributionWay> httpTaskRes) {
                    List<B_Order_DistributionWay> shopDistributionWayListTemp = httpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetShopDistributionWay onSuccess shopDistributionWayListTemp.size()" + shopDistributionWayListTemp.size());
                    shopDistributionWayList = shopDistributionWayListTemp;
                    // The reply is stored before the check, so an empty reply also empties
                    // shopDistributionWayList.
                    if (shopDistributionWayList == null || shopDistributionWayList.size() == 0) {
                        toastShow("该商户未设置配送方式", Toast.LENGTH_SHORT);
                        return;
                    }
                    tempPopList = new ArrayList<>();
                    int finalePosi = -1;
                    int freePosi = -1;// 0元
                    for (int i = 0; i < shopDistributionWayList.size(); i++) {
                        B_Order_DistributionWay temp = shopDistributionWayList.get(i);
                        String key = temp.DistributionWayTypeName;
                        float value = temp.getDistributionWayFee();
                        // Matches the order's current way by name and by fee compared as float
                        // text: "5" becomes 5.0, and a fee of 5.0f also prints "5.0", so they
                        // match.
                        if (b_Order.DistributionWayTypeName.equals(key) == true && (Float.valueOf(b_Order.DistributionWayFee) + "").equals(value + "")) {
                            finalePosi = i;
                        }
                        // If several ways are free, freePosi ends on the last of them.
                        if (value == 0) {
                            tempPopList.add(new String[]{key + "      配送费： 免费"});
                            freePosi = i;
                        } else {
                            tempPopList.add(new String[]{key + "      配送费：¥ " + value});
                        }
                    }
                    // Priority: the order's own way, then a free way with the total unchanged,
                    // then the first way with its fee added to ChargeSum. Example: ChargeSum 30
                    // and first fee 6 show 36.0.
                    if (finalePosi > -1) {
                        orderItemMoreLay2SendType.setText(tempPopList.get(finalePosi)[0]);
                        distributionWayId = shopDistributionWayList.get(finalePosi).ID;
                    } else if (freePosi > -1) {
                        orderItemMoreLay2SendType.setText(tempPopList.get(freePosi)[0]);
                        distributionWayId = shopDistributionWayList.get(freePosi).ID;

                        orderItemMoreLay5CountPrice.setText(b_Order.ChargeSum.floatValue() + "");
                        orderBottomDetailPriceYuan.setText(b_Order.ChargeSum.floatValue() + "元");
                    } else {
                        orderItemMoreLay2SendType.setText(tempPopList.get(0)[0]);
                        distributionWayId = shopDistributionWayList.get(0).ID;
                        b_Order.priceFreightCount = b_Order.ChargeSum.floatValue() + shopDistributionWayList.get(0).getDistributionWayFee();
                        orderItemMoreLay5CountPrice.setText(b_Order.priceFreightCount + "");
                        orderBottomDetailPriceYuan.setText(b_Order.priceFreightCount + "元");
                    }

                    // The cancel row goes last, after the rows whose indices match
                    // shopDistributionWayList.
                    tempPopList.add(new String[]{"取消"});
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);

                    Log.d(TAG, "go into mTaskGetShopDistributionWay onFailture error===" + error);
                }
            }).execute(task);
        }
    };

    /* 删除订单 */
    private Runnable deleteOrderRunnable = new Runnable() {

        @Override
        public void run() {
            // Deletes the order in orderId; on success the screen closes because the order no
            // longer exists.
            showLoadingDialog();

            HttpTaskReq<B_Order> task = new HttpTaskReq<B_Order>();
            B_Order m_Order = new B_Order();
            task.t = m_Order;
            task.Data = m_Order.getDeleteOrderReqData(orderId);
            new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Order> httpTaskRes) {
                    dismissLoadingDialog();
                    toastShow("删除订单成功", Toast.LENGTH_SHORT);
                    // Closes only after the server confirmed the deletion.
                    finish();
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    dismissLoadingDialog();
                    Log.d(TAG, "go into mTaskDeleteOrder onFailture error===" + error);
                }
            }).execute(task);
        }
    };
    /* 申请退款 */
    private Runnable ToDoRefundRunnable = new Runnable() {

        @Override
        public void run() {

            // Skips the request for an order ID of zero or less; b_Order itself must already be
            // loaded.
            if (b_Order.OrderID <= 0) {
                return;
            }

            showLoadingDialog();

            HttpTaskReq<B_Order> task = new HttpTaskReq<B_Order>();
            B_Order m_Order = new B_Order();
            task.t = m_Order;
            // Sends the reason stored by case 3 of sendClickListenerByBtnText.
            task.Data = m_Order.getRefundReqData(b_Order.OrderID, b_Order.ToDoRefundRemark);
            new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Order> httpTaskRes) {
                    dismissLoadingDialog();
                    toastShow("申请退款成功,请等待审核", Toast.LENGTH_SHORT);

                    if (mHandler != null) {
                        // Reloads so the new status, title action and bottom bar appear.
                        mHandler.removeCallbacks(getOrderDetailRunnable);
                        mHandler.postDelayed(getOrderDetailRunnable, 0);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    dismissLoadingDialog();
                    Log.d(TAG, "go into mTaskToDoRefund onFailture error===" + error);
                }
            }).execute(task);
        }
    };
    /* 确认收货 */
    private Runnable ToDoConfirmRunnable = new Runnable() {

        @Override
        public void run() {
            // Same ID guard as the refund request.
            if (b_Order.OrderID <= 0) {
                return;
            }

            showLoadingDialog();

            HttpTaskReq<B_Order> task = new HttpTaskReq<B_Order>();
            B_Order m_Order = new B_Order();
            task.t = m_Order;
            // Confirms receipt of b_Order.OrderID.
            task.Data = m_Order.getConfirmReqData(b_Order.OrderID);
            new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Order> httpTaskRes) {
                    dismissLoadingDialog();
                    toastShow("确认收货成功", Toast.LENGTH_SHORT);
                    if (mHandler != null) {
                        // The reload updates the status view instead of closing the screen.
                        mHandler.removeCallbacks(getOrderDetailRunnable);
                        mHandler.postDelayed(getOrderDetailRunnable, 0);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);

                    dismissLoadingDialog();
                    Log.d(TAG, "go into mTaskToDoConfirm onFailture error===" + error);
                }
            }).execute(task);
        }
    };

    /* 取消订单 */
    private Runnable ToDoCancelOrderRunnable = new Runnable() {

        @Override
        public void run() {
            showLoadingDialog();

            HttpTaskReq<B_Order> task = new HttpTaskReq<B_Order>();
            B_Order m_Order = new B_Order();
            task.t = m_Order;
            // Uses b_Order.OrderID with the reason stored by case 12; unlike refund and confirm,
            // no ID check comes first.
            task.Data = m_Order.getCancelOrderReqData(b_Order.OrderID, b_Order.ToDoCancelOrderRemark);
            new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Order> httpTaskRes) {
                    dismissLoadingDialog();
                    toastShow("取消订单成功", Toast.LENGTH_SHORT);
                    // Closes the screen after a successful cancel.
                    finish();
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);

                    dismissLoadingDialog();
                    Log.d(TAG, "go into mTaskCancelOrder onFailture error===" + error);
                }
            }).execute(task);
        }
    };

    @Override
    public void sendLayoutClickListener(List<B_Order> list, int position) {

    }

    @Override
    public void sendImageClickListener(B_OrderDetail orderDetail) {
        // Opens the product page with the tapped line's product ID, count and name.
        Intent intent = new Intent();
        intent.setClass(MallOrderDetailActivity.this, ProductDetailMainActivity.class);
        intent.putExtra("Product_ID", orderDetail.ProductID);
        intent.putExtra("Product_Count", orderDetail.Count);
        intent.putExtra("Product_Name", orderDetail.ProductName);
        startActivity(intent);
    }

    @Override
    public void sendCommentListener(B_OrderDetail orderDetail, int position) {

    }

    @Override
    public void onBackPressed() {
        // While the password panel is open and no balance is confirmed, Back closes the panel and
        // unchecks the toggle instead of leaving; mViewPassword is set when the toggle is first
        // checked, so it exists whenever isOpenToggle is true.
        if (isOpenToggle && IsUseBalance == 0) {
            mBtnBalance.setChecked(false);
            mViewPassword.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the load runnables still queued so they do not start after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacks(getOrderDetailRunnable);
            mHandler.removeCallbacks(getDeliveryAddressRunnable);
            mHandler.removeCallbacks(getShopDistributionWayRunnable);
        }

        super.onDestroy();
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getOrderInfo(String subject, String body, String price,
                               B_Order_PayInfo payInfo,
                               B_Order b_order) {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + payInfo.Partner + "\"";

        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + payInfo.SellerEmail + "\"";

        // 商户网站唯一订单号
        String randomUUID = UUID.randomUUID().toString().replace("-", "");
        // Each call makes a new out_trade_no from OrderNo plus a 32-character hex UUID without
        // dashes, so repeated attempts on one order get distinct trade numbers.
        orderInfo += "&out_trade_no=" + "\"" + b_order.OrderNo + "-" + randomUUID + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + payInfo.NotifyUrl + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Returns key="value" pairs joined by &, to which the caller appends sign and sign_type;
        // goPayOrderRunnable passes OrderNo as both subject and body.
        return orderInfo;
    }

    /**
     * 支付宝签名
     */
    public String sign(String content, B_Order_PayInfo payInfo) {
        // Signs with the key delivered in the pay-info response.
        return SignUtils.sign(content, payInfo.RSAPrivateKey);
    }


    public String getSignType() {
        // Appended after the sign parameter to name the signature algorithm.
        return "sign_type=\"RSA\"";
    }


    /*********************************** 余额支付 ***********************************/
    //余额查询
    private Runnable BalanceRunnable = new Runnable() {

        @Override
        public void run() {
            // Queries the user's balance for an unpaid reservation order, then shows the toggle
            // only if the balance is positive.
            HttpTaskReq<B_Balance> task = new HttpTaskReq<>();
            B_Balance m_Balance = new B_Balance();
            task.t = m_Balance;
            task.Data = m_Balance.getUserOverageReqData();

            new HttpTask<B_Balance>(new IHttpResponseHandler<B_Balance>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Balance> task) {
                    List<B_Balance> balanceList = task.records;
                    // No record hides both the toggle and the balance box.
                    if (balanceList == null || balanceList.size() == 0) {
                        mBtnBalance.setVisibility(View.GONE);
                        mViewBalance.setVisibility(View.GONE);
                        return;
                    }
                    balance = balanceList.get(0).TotalBalance;
                    if (balance.compareTo(BigDecimal.ZERO) > 0) {
                        mViewBalance.setVisibility(View.VISIBLE);
                        mBtnBalance.setVisibility(View.VISIBLE);
                        // ChargeSum is rounded half-up to two places, so 80.455 becomes 80.46;
                        // with a zero total the value from saveOrderDetail stays.
                        if (b_Order.ChargeSum.compareTo(BigDecimal.ZERO) > 0) {
                            ChargeSum = (b_Order.ChargeSum != null) ? b_Order.ChargeSum : BigDecimal.ZERO;
                            ChargeSum = ChargeSum.setScale(2, BigDecimal.ROUND_HALF_UP);
                        }
                        // UseBalance is the smaller of balance and total: balance 50.00 with total
                        // 80.46 gives 50.00, balance 100.00 gives 80.46.
                        if (balance.compareTo(ChargeSum) > 0) {
                            UseBalance = ChargeSum;
                        } else {
                            UseBalance = balance;
                        }
                        setOriginBalance(balance);
                    } else {
                        mViewBalance.setVisibility(View.GONE);
                        mBtnBalance.setVisibility(View.GONE);
                        // A zero balance hides the toggle and clears any deduction.
                        IsUseBalance = 0;
                    }
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
                }
            }).execute(task);
        }
    };
    /**
     * 验证余额支付密码
     */
    private Runnable BalancePasswordRunnable = new Runnable() {

        @Override
        public void run() {
            // Verifies the password from the panel; success turns on the deduction and saves it
            // through updateOrderRunnable.
            HttpTaskReq<B_Balance> task = new HttpTaskReq<>();

            B_Balance m_Balance = new B_Balance();

            task.t = m_Balance;
            task.Data = m_Balance.getVerifPasswordReqData(password);

            new HttpTask<B_Balance>(new IHttpResponseHandler<B_Balance>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Balance> task) {
                    // Set before the checks and cleared below if the balance is not positive;
                    // balance must already be filled by BalanceRunnable.
                    IsUseBalance = 1;
                    //如果余额大于零
                    if (balance.compareTo(BigDecimal.ZERO) > 0) {
                        mBtnBalance.setVisibility(View.VISIBLE);
                        if (b_Order.ChargeSum.compareTo(BigDecimal.ZERO) > 0) {
                            ChargeSum = (b_Order.ChargeSum != null) ? b_Order.ChargeSum : BigDecimal.ZERO;
                            ChargeSum = ChargeSum.setScale(2, BigDecimal.ROUND_HALF_UP);
                        }
                        if (balance.compareTo(ChargeSum) > 0) {
                            UseBalance = ChargeSum;
                            mBalanceRemain = BigDecimal.ZERO;
                        } else {
                            UseBalance = balance;
                            // Remainder still owed: charge 80.46 with balance 50.00 leaves 30.46,
                            // which goPayOrderRunnable later charges; full cover leaves 0.
                            mBalanceRemain = ChargeSum.subtract(balance);
                        }
                        setOriginBalance(balance);
                        setUsedBalance(UseBalance);

                        if (mHandler != null) {

                            mHandler.removeCallbacks(updateOrderRunnable);
                            // Saves the split; when the remainder is zero the update's success
                            // closes the screen as paid.
                            mHandler.post(updateOrderRunnable);
                        }

                    } else {
                        mBtnBalance.setVisibility(View.GONE);
                        IsUseBalance = 0;
                    }
                }

                @Override
                public void onFailure(Error error) {
                    IsUseBalance = 0;
                    // Unchecking fires the toggle listener's off branch, which also resets the
                    // used-balance text.
                    mBtnBalance.setChecked(false);
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
                }
            }).execute(task);
        }
    };

    /**
     * Adapter for the process-picture grid; its mDatas is the activity's mListYuyue, so it shows
     * that list's current contents.
     */
    class GridAdapter extends BaseAdpt {
        private Context context;
        private ImageLoader imageLoader;
        private DisplayImageOptions option;
        private List<String> mDatas = new ArrayList<String>();
        private LayoutInflater inflater;

        public GridAdapter(Context context, List<String> mDatas, DisplayImageOptions imageOptions) {
            this.context = context;
            this.mDatas = mDatas;
            this.option = imageOptions;
            imageLoader = ImageLoader.getInstance();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView = convertView;
            String mUrl = "";
            MallOrderDetailActivity.GridAdapter.ViewHolder mHolder;
            // A new row is inflated and tagged with its holder once; recycled rows reuse that
            // holder.
            if (convertView == null) {
                mHolder = new MallOrderDetailActivity.GridAdapter.ViewHolder();
                mView = inflater.inflate(R.layout.list_item_grid_yuyue, parent, false);
                mHolder.mImg1 = (ImageView) mView.findViewById(R.id.item);
                mView.setTag(mHolder);
            } else {
                mHolder = (MallOrderDetailActivity.GridAdapter.ViewHolder) convertView.getTag();
            }
            mUrl = mDatas.get(position);
            // Each bind loads the URL for this position, so a recycled view shows the right
            // picture.
            imageLoader.displayImage(mUrl, mHolder.mImg1, option);
            return mView;
        }

        class ViewHolder {
            ImageView mImg1;
        }
    }

}
