/*
 * Confirms one shop's order before it is created. onCreate copies the object handed over through
 * the static field and keeps only the checked rows with a positive count. It then sends two
 * requests, one for the user's addresses and one for the shop's delivery ways, and each answer
 * updates only its own fields and views. The chosen delivery way feeds the displayed total. submit
 * sends either a cart-based or a points-based create request and, on success, moves on to the new
 * order's detail screen or to the order list.
 */
package cn.gallevel.bbfowner.activity.homelife;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.userinfo.DeliveryAddressListActivity;
import cn.gallevel.bbfowner.data.bean.BAccountDeliveryAddress;
import cn.gallevel.bbfowner.data.bean.B_Order;
import cn.gallevel.bbfowner.data.bean.B_Order_DistributionWay;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.domain.ShoppingCartShopListObject;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单: one shop's chosen products (handed over through setOrderVerifyObject before the start),
 * the delivery address (picked in DeliveryAddressListActivity), the shop's delivery way and a
 * note. Submitting creates the order, from the cart rows (8060) or, for a points product
 * (ProductType "2"), from the product (8106), and opens it, unpaid, for payment.
 */
public class MallOrderVerifyActivity extends BaseActivity {

    /**
     * Request code for the address picker, matched again in onActivityResult.
     */
    private static final int REQUEST_ADDRESS = 1000;

    /**
     * Set by the caller before it starts the screen and read once in onCreate. Nothing clears it,
     * so a later start without a new call sees the previous object.
     */
    private static ShoppingCartShopListObject sOrderVerifyObject;

    private ShoppingCartShopListObject mOrder;
    /**
     * Filled once in onCreate. It drives both the product rows on screen and the IDs that submit
     * sends.
     */
    private final List<B_ShoppingCart> mProducts = new ArrayList<>();
    /**
     * ID of the address the user picked, with 0 meaning no pick. loadAddresses then falls back to
     * the default address or to the first one.
     */
    private int mAddressId;
    private BAccountDeliveryAddress mAddress;
    /**
     * Replaced by each delivery-way response. The radio button at index i has id i + 1.
     */
    private List<B_Order_DistributionWay> mWays = new ArrayList<>();
    /**
     * The way whose button is checked, or null. Its fee is added to the total, and its ID and
     * Category go into the order.
     */
    private B_Order_DistributionWay mWay;

    private TextView mTvContact;
    private TextView mTvAddress;
    private RadioGroup mRgWays;
    private EditText mEtRemark;
    private TextView mTvTotal;

    public static void setOrderVerifyObject(ShoppingCartShopListObject object) {
        sOrderVerifyObject = object;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no handed-over object or product list there is nothing to confirm, so the screen
        // closes before any view is built.
        mOrder = sOrderVerifyObject;
        if (mOrder == null || mOrder.ProductList == null) {
            finish();
            return;
        }
        // Example: rows A (checked, 2), B (unchecked, 1) and C (checked, 0) leave only A.
        for (B_ShoppingCart item : mOrder.ProductList) {
            if (item.isChecked && item.ProductCount > 0) {
                mProducts.add(item);
            }
        }
        // The views must exist before the loaders run, because their callbacks write into mRgWays
        // and the address text views.
        setContentView(R.layout.a_mall_order_verify);
        initView();
        loadAddresses();
        loadDistributionWays();
    }

    private void initView() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleMessage("确认订单");
        titleBar.setActionMessage("");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        mTvContact = (TextView) findViewById(R.id.tv_verify_address_contact);
        mTvAddress = (TextView) findViewById(R.id.tv_verify_address_detail);
        mRgWays = (RadioGroup) findViewById(R.id.rg_verify_distribution);
        mEtRemark = (EditText) findViewById(R.id.et_verify_remark);
        mTvTotal = (TextView) findViewById(R.id.tv_verify_total);
        ((TextView) findViewById(R.id.tv_verify_shop_name)).setText(mOrder.ShopName);

        LinearLayout productsLayout = (LinearLayout) findViewById(R.id.ll_verify_products);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (B_ShoppingCart item : mProducts) {
            // Each row shows the product's points on a points order and its price otherwise.
            View row = inflater.inflate(R.layout.list_item_order_verify_product, productsLayout, false);
            ((TextView) row.findViewById(R.id.tv_verify_product_name)).setText(item.ProductName);
            ((TextView) row.findViewById(R.id.tv_verify_product_price))
                    .setText(isPoints() ? item.Point + "积分" : "¥" + item.Price);
            ((TextView) row.findViewById(R.id.tv_verify_product_count)).setText("x" + item.ProductCount);
            productsLayout.addView(row);
        }

        findViewById(R.id.ll_verify_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MallOrderVerifyActivity.this, DeliveryAddressListActivity.class);
                // Opens the list in picker mode and passes the current choice so the list can mark
                // it.
                intent.putExtra("tran_activity_title", true);
                intent.putExtra("tran_activity_detail", mAddressId);
                startActivityForResult(intent, REQUEST_ADDRESS);
            }
        });
        mRgWays.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The buttons' ids are their index in mWays plus one.
                mWay = checkedId >= 1 && checkedId <= mWays.size() ? mWays.get(checkedId - 1) : null;
                // A different way means a different fee, so the total is recomputed.
                showTotal();
            }
        });
        findViewById(R.id.btn_verify_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Shows the "choose an address" placeholder and the total without a fee until the requests
        // answer.
        showAddress();
        showTotal();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
            // A result without the extra yields 0, which loadAddresses treats as "no pick".
            mAddressId = data.getIntExtra("DeliveryAddressID", 0);
            // The list may have been changed on the way, so the addresses are read again.
            loadAddresses();
        }
    }

    private boolean isPoints() {
        // Decides both the prices shown and which create request submit builds.
        return "2".equals(mOrder.ProductType);
    }

    private float getTotal() {
        // Float.toString gives the short decimal form, so BigDecimal starts from "12.3" rather
        // than the float's long binary expansion. Example: priceCount 12.3 plus fee 5.1 gives
        // 17.40, which is returned as 17.4.
        BigDecimal total = new BigDecimal(Float.toString(mOrder.priceCount));
        if (mWay != null) {
            total = total.add(new BigDecimal(Float.toString(mWay.getDistributionWayFee())));
        }
        // Rounds to two decimals, half up, before converting back to float for display and for the
        // create request.
        return total.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    private void showTotal() {
        // A points order shows the order's Point total and ignores the delivery fee.
        mTvTotal.setText(isPoints() ? "合计：" + mOrder.Point + "积分" : "合计：¥" + getTotal());
    }

    private void showAddress() {
        if (mAddress == null) {
            mTvContact.setText("请选择收货地址");
            mTvAddress.setText("");
            return;
        }
        mTvContact.setText(mAddress.ContactName + "  " + mAddress.ContactPhone);
        // Null parts become empty strings so "null" never prints. The parts are joined with no
        // separator.
        mTvAddress.setText(text(mAddress.ProvinceName) + text(mAddress.CityName) + text(mAddress.AreaName)
                + text(mAddress.StreetName) + text(mAddress.Address));
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** The chosen address, else the default one, else the first. */
    private void loadAddresses() {
        HttpTaskReq<BAccountDeliveryAddress> req = new HttpTaskReq<>();
        BAccountDeliveryAddress bean = new BAccountDeliveryAddress();
        req.t = bean;
        req.Data = bean.getListReqData(0);
        new HttpTask<BAccountDeliveryAddress>(new IHttpResponseHandler<BAccountDeliveryAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountDeliveryAddress> res) {
                // A null record list is treated as empty.
                List<BAccountDeliveryAddress> list = res.records == null ? new ArrayList<BAccountDeliveryAddress>() : res.records;
                BAccountDeliveryAddress chosen = null;
                BAccountDeliveryAddress byDefault = null;
                for (BAccountDeliveryAddress address : list) {
                    // If IDs repeat, the last match wins, while only the first default address is
                    // kept.
                    if (address.DeliveryAddressID == mAddressId) {
                        chosen = address;
                    }
                    if (address.IsDefault && byDefault == null) {
                        byDefault = address;
                    }
                }
                // Example: with mAddressId 0 and no address whose ID is 0, the default is used,
                // else the first entry. An empty list gives null, and submit then refuses to send.
                mAddress = chosen != null ? chosen : byDefault != null ? byDefault : list.isEmpty() ? null : list.get(0);
                // Keeps the ID in step with the shown address so the picker marks it and a later
                // reload finds it again.
                mAddressId = mAddress == null ? 0 : mAddress.DeliveryAddressID;
                showAddress();
            }

            @Override
            public void onFailure(Error error) {
                // On failure the previously shown address stays in place.
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        }).execute(req);
    }

    private void loadDistributionWays() {
        HttpTaskReq<B_Order_DistributionWay> req = new HttpTaskReq<>();
        B_Order_DistributionWay bean = new B_Order_DistributionWay();
        req.t = bean;
        req.Data = bean.getReqData(mOrder.ShopID);
        new HttpTask<B_Order_DistributionWay>(new IHttpResponseHandler<B_Order_DistributionWay>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Order_DistributionWay> res) {
                // A null record list is treated as empty.
                mWays = res.records == null ? new ArrayList<B_Order_DistributionWay>() : res.records;
                // Removes the buttons left from any earlier load before adding new ones.
                mRgWays.removeAllViews();
                // With no ways, no button is added; if mWay is still null, submit sends 0 as both
                // way ID and way type.
                if (mWays.isEmpty()) {
                    toastShow("该商户未设置配送方式", Toast.LENGTH_SHORT);
                    return;
                }
                for (int i = 0; i < mWays.size(); i++) {
                    B_Order_DistributionWay way = mWays.get(i);
                    RadioButton button = new RadioButton(MallOrderVerifyActivity.this);
                    // The id is the index plus one, the mapping the checked-change listener
                    // reverses.
                    button.setId(i + 1);
                    float fee = way.getDistributionWayFee();
                    // A fee of exactly 0 reads "免费"; any other fee is shown with a ¥ prefix.
                    button.setText(way.DistributionWayTypeName + "    配送费：" + (fee == 0 ? "免费" : "¥" + fee));
                    mRgWays.addView(button);
                }
                // Checking the first button fires the listener, which sets mWay to mWays.get(0)
                // and refreshes the total.
                mRgWays.check(1);
            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        }).execute(req);
    }

    private void submit() {
        // Both checks run before any request data is built, so an invalid order never reaches the
        // server.
        if (mAddress == null) {
            toastShow("请选择收货地址", Toast.LENGTH_SHORT);
            return;
        }
        if (mProducts.isEmpty()) {
            toastShow("没有要购买的商品", Toast.LENGTH_SHORT);
            return;
        }
        String remark = mEtRemark.getText().toString().trim();
        // Without a chosen way, the way ID and way type are both sent as 0.
        int wayId = mWay == null ? 0 : mWay.ID;
        int wayType = mWay == null ? 0 : mWay.Category;
        B_Order order = new B_Order();
        HashMap<String, String> data;
        if (isPoints()) {
            // A points order sends only the first product's ID; any other rows are not sent.
            data = order.getCreatePointReqData(mProducts.get(0).ProductID, mAddress.DeliveryAddressID, wayType, wayId, 0, remark);
        } else {
            // Example: cart rows with IDs 11 and 12 give "11,12".
            StringBuilder cartIds = new StringBuilder();
            for (B_ShoppingCart item : mProducts) {
                if (cartIds.length() > 0) {
                    cartIds.append(',');
                }
                cartIds.append(item.ID);
            }
            // The amount sent is getTotal(), the goods price plus the delivery fee rounded to two
            // decimals.
            data = order.getCreateReqData(mOrder.ShopID, cartIds.toString(), getTotal(), mAddress.DeliveryAddressID,
                    wayType, wayId, 0, remark, 0, BigDecimal.ZERO);
        }
        HttpTaskReq<B_Order> req = new HttpTaskReq<>();
        req.t = order;
        req.Data = data;
        // Both callbacks dismiss the dialog.
        showLoadingDialog("提交中..");
        new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
            @Override
            public void onSuccess(HttpTaskRes<B_Order> res) {
                dismissLoadingDialog();
                toastShow("订单提交成功", Toast.LENGTH_SHORT);
                Intent intent;
                // Without a positive OrderID in the answer, the order list opens instead of a
                // detail screen.
                if (res.record != null && res.record.OrderID > 0) {
                    intent = new Intent(MallOrderVerifyActivity.this, MallOrderDetailActivity.class);
                    intent.putExtra("OrderID", res.record.OrderID);
                } else {
                    intent = new Intent(MallOrderVerifyActivity.this, MallOrderListActivity.class);
                }
                startActivity(intent);
                // Closing this screen keeps Back from returning to it and submitting the same
                // order again.
                finish();
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        }).execute(req);
    }
}
