/*
 * Lists the user's delivery addresses and runs add, edit, delete and set-default against the
 * server. Every change goes through request(), which shows the loading dialog, and ends by
 * reloading the whole list. In picker mode a row tap returns that row's ID instead of opening the
 * editor. Adds and edits made on DeliveryAddressAddActivity reach the list through a shared flag
 * checked in onResume.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.bean.BAccountDeliveryAddress;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.google.gson.Gson;
import com.brirador.sgwy.R;

import java.util.HashMap;
import java.util.List;

/**
 * The user's delivery addresses (8015): add and edit them in DeliveryAddressAddActivity, delete
 * one (8014), make one the default (8013).
 * Started with tran_activity_title=true it is a picker: tapping an address returns RESULT_OK with
 * its "DeliveryAddressID"; tran_activity_detail is the ID chosen so far, marked in the list.
 */
public class DeliveryAddressListActivity extends BaseActivity {

    /**
     * Picker mode, read from tran_activity_title.
     */
    private boolean isChoose;
    /**
     * ID shown as chosen in picker mode; it is reset to 0 when that address is deleted.
     */
    private int mChosenId;
    /**
     * Shown when the loaded list is null or empty.
     */
    private View mEmptyView;
    private SimpleListAdapter<BAccountDeliveryAddress> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_delivery_address_list);
        isChoose = getIntent().getBooleanExtra("tran_activity_title", false);
        mChosenId = getIntent().getIntExtra("tran_activity_detail", 0);

        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleMessage(isChoose ? "选择收货地址" : "收货地址");
        titleBar.setActionMessage("新增");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // The new address arrives through the onResume reload, not through a result.
        titleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
            @Override
            public void onAction() {
                startActivity(new Intent(DeliveryAddressListActivity.this, DeliveryAddressAddActivity.class));
            }
        });

        mEmptyView = findViewById(R.id.tv_delivery_address_empty);
        ListView listView = (ListView) findViewById(R.id.lv_delivery_address);
        // Starts with no data; loadAddresses fills it.
        mAdapter = new SimpleListAdapter<BAccountDeliveryAddress>(this, null, R.layout.user_delivery_address_list_item) {
            @Override
            public void convert(ViewHolder holder, final BAccountDeliveryAddress data, int position) {
                holder.setText(R.id.tv_address_contact, data.ContactName + "  " + data.ContactPhone);
                holder.setText(R.id.tv_address_detail, text(data.ProvinceName) + text(data.CityName)
                        + text(data.AreaName) + text(data.StreetName) + text(data.Address));
                // The default label and the set-default button are mutually exclusive, so the
                // current default cannot be set again.
                holder.setVisible(R.id.tv_address_default, data.IsDefault ? View.VISIBLE : View.GONE);
                // The chosen mark appears only in picker mode.
                holder.setVisible(R.id.tv_address_chosen,
                        isChoose && data.DeliveryAddressID == mChosenId ? View.VISIBLE : View.GONE);
                holder.setVisible(R.id.tv_address_set_default, data.IsDefault ? View.GONE : View.VISIBLE);
                // Rows are reused, so the listeners are set on every bind to act on the row's
                // current item.
                holder.getView(R.id.tv_address_set_default).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDefault(data);
                    }
                });
                holder.getView(R.id.tv_address_edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        edit(data);
                    }
                });
                holder.getView(R.id.tv_address_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDelete(data);
                    }
                });
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns Object, hence the cast.
                BAccountDeliveryAddress address = (BAccountDeliveryAddress) mAdapter.getItem(position);
                if (isChoose) {
                    // Only the ID is returned; the caller reloads its own list to find the
                    // address.
                    Intent data = new Intent();
                    data.putExtra("DeliveryAddressID", address.DeliveryAddressID);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    edit(address);
                }
            }
        });
        loadAddresses();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DeliveryAddressAddActivity raises the flag after adding or changing an address.
        if (LocalStoreSingleton.address.flashDeliveryAddressList) {
            // The flag is reset before the reload, so one change causes exactly one reload.
            LocalStoreSingleton.address.flashDeliveryAddressList = false;
            loadAddresses();
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private void edit(BAccountDeliveryAddress address) {
        Intent intent = new Intent(this, DeliveryAddressAddActivity.class);
        // The address goes to the editor as JSON under CITY_INFO.
        intent.putExtra(CITY_INFO, new Gson().toJson(address));
        startActivity(intent);
    }

    private void loadAddresses() {
        BAccountDeliveryAddress bean = new BAccountDeliveryAddress();
        request(bean, bean.getListReqData(0), new IHttpResponseHandler<BAccountDeliveryAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountDeliveryAddress> res) {
                // request() showed the dialog; both callbacks must dismiss it.
                dismissLoadingDialog();
                List<BAccountDeliveryAddress> list = res.records;
                // A null list goes to the adapter as it is, and the empty view is shown.
                mAdapter.notifyWithData(list);
                mEmptyView.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    private void setDefault(BAccountDeliveryAddress a) {
        BAccountDeliveryAddress bean = new BAccountDeliveryAddress();
        // The update resends the address's current fields with the default flag set to true, so
        // everything but that flag is written back as loaded.
        request(bean, bean.getUpdateReqData(a.DeliveryAddressID, a.ContactName, a.ContactPhone, a.ProvinceID,
                a.CityID, a.AreaID, a.Address, true, a.ZipCode, a.Email), reloadAfter("已设为默认地址"));
    }

    private void confirmDelete(final BAccountDeliveryAddress a) {
        setOnDialogListener("确定删除该收货地址吗？", new OnDialogListener() {
            @Override
            public void confirm() {
                // The mark is cleared before the request is sent, so it stays cleared even if the
                // delete fails.
                if (a.DeliveryAddressID == mChosenId) {
                    mChosenId = 0;
                }
                BAccountDeliveryAddress bean = new BAccountDeliveryAddress();
                request(bean, bean.getDeleteReqData(a.DeliveryAddressID), reloadAfter("删除成功"));
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * On success the dialog stays up, because loadAddresses shows it again and its own callbacks
     * dismiss it.
     */
    private IHttpResponseHandler<BAccountDeliveryAddress> reloadAfter(final String message) {
        return new IHttpResponseHandler<BAccountDeliveryAddress>() {
            @Override
            public void onSuccess(HttpTaskRes<BAccountDeliveryAddress> res) {
                toastShow(message, Toast.LENGTH_SHORT);
                loadAddresses();
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
            }
        };
    }

    /**
     * Shared path for every request here: it shows the dialog first, so each handler must dismiss
     * it.
     */
    private void request(BAccountDeliveryAddress bean, HashMap<String, String> data,
                         IHttpResponseHandler<BAccountDeliveryAddress> handler) {
        HttpTaskReq<BAccountDeliveryAddress> req = new HttpTaskReq<>();
        req.t = bean;
        req.Data = data;
        showLoadingDialog();
        new HttpTask<BAccountDeliveryAddress>(handler).execute(req);
    }
}
