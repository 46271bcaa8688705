/*
 * Lets the user walk down a server-supplied tree of address nodes shown in a grid, pick a house,
 * then enter a name and customer type and submit that house for the account. initData reads the
 * start node and precinct from the Intent and calls getData, which replaces the precincts list and
 * refreshes the adapter. Tapping a node that is not the deepest calls getData again with that
 * node's HouseID; tapping a deepest node records lastHouseId and swaps the grid for the form.
 * commitAddress validates its inputs before posting, and a start id of -2 skips the tree and opens
 * the form directly.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.bean.BAccountAddressChoose;
import cn.gallevel.bbfowner.data.bean.BWebLink;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class SelectCommonActivity extends BaseActivity
{
    private final String TAG = "SelectCommonActivity";

    private LinearLayout addressCheckLay, llIdCard;

    private TextView addressCheckAdressEditView;

    private EditText addressCheckNameEditView, etIdCard;

    private Button addressCheckBtn;

    private TitleBar titleBar;

    private MyAdapter mAdapter;

    private GridView mGridView;

    private LayoutInflater inflater;

    /**
     * Set by setselect to 0, 1 or 2 for the owner, member or tenant button; the customer type sent
     * to the server comes from mCustomType instead.
     */
    private int selWhich = 0;

    private Button house_member;
    private Button house_tenant;
    private Button house_owner;
    private TextView addressDesc;

    /**
     * Backs MyAdapter directly; each successful getData replaces the whole list, so the grid
     * always shows the most recently fetched level.
     */
    private List<BAccountAddressChoose> precincts = new ArrayList<BAccountAddressChoose>();
    private String name = "";
    /**
     * -2 marks that no start node was passed; initData uses it to choose form mode, and getData
     * returns early on it.
     */
    private int id = -2;
    /**
     * Stays 0 until a deepest node is tapped; commitAddress rejects values of 0 or below, so
     * submitting before picking a house only shows a toast.
     */
    private int lastHouseId = 0;
    /**
     * Overwritten in initData by the Intent extra, which defaults to -2, and then passed unchanged
     * to every getData call and to the commit.
     */
    private int checkPrecinctID = LocalStoreSingleton.getInstance().PrecinctID;
    /**
     * Raised when a deepest node is chosen and consumed once by the address text click, which then
     * trims the activity stack.
     */
    private boolean isNeedFinish = false;

    private RadioGroup mRgType; //0：业主，1：家人，2：租客
    /**
     * -1 means no radio button has been checked yet, and commitAddress refuses to submit in that
     * state.
     */
    private int mCustomType = -1;
    /**
     * Sent with the commit request; it starts empty and only changes when getIdCart reads the ID
     * card field.
     */
    private String iDCardNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_xiaoqu_select_for_address);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        initView();
        // initView must run first because initData uses the title bar, grid and form views that
        // initView looks up.
        initData();
    }

    private void initView()
    {
        titleBar = (TitleBar) findViewById(R.id.user_xiaoqu_select_bar);
        titleBar.setTitleMessage("选择地址");
        titleBar.setActionMessage("   ");

        selWhich = 0;
        addressCheckLay = (LinearLayout) findViewById(R.id.address_check_lay);
        llIdCard = (LinearLayout) findViewById(R.id.ll_id_card);
        addressCheckAdressEditView = (TextView) findViewById(R.id.address_check_adress_editview);
        addressCheckNameEditView = (EditText) findViewById(R.id.address_check_name_editview);
        etIdCard = (EditText) findViewById(R.id.et_ic_card);
        addressCheckBtn = (Button) findViewById(R.id.address_check_btn);
        house_member = (Button) findViewById(R.id.house_member);
        house_tenant = (Button) findViewById(R.id.house_tenant);
        house_owner = (Button) findViewById(R.id.house_owner);
        // Starts with the owner button selected, so selWhich is 0 before any tap.
        setselect(house_owner);
        addressDesc = (TextView) findViewById(R.id.addressDesc);

        mGridView = (GridView) findViewById(R.id.user_xiaoqu_listview);
        mAdapter = new MyAdapter();
        mGridView.setAdapter(mAdapter);

        mRgType = (RadioGroup) findViewById(R.id.rg_type);
        // Maps the checked radio id to mCustomType (owner 0, family 1, tenant 2); an unknown id
        // leaves the previous value in place.
        mRgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_owner:
                        mCustomType = 0;
                        break;

                    case R.id.rb_family:
                        mCustomType = 1;
                        break;

                    case R.id.rb_tenant:
                        mCustomType = 2;
                        break;

                    default:
                        break;
                }
            }
        });

        // The ID card row ends up hidden in both package variants.
        if(BriraDorApplication.getInstance().isPackageAKH()) {
            llIdCard.setVisibility(View.GONE);
        }else {
            llIdCard.setVisibility(View.GONE);
        }
    }

    private void initData()
    {
        // A missing XIAOQU_ID extra yields -2, which puts the screen in form-only mode below.
        id = getIntent().getIntExtra("XIAOQU_ID", -2);
        checkPrecinctID = getIntent().getIntExtra("XIAOQU_PRICENT", -2);
        name = getIntent().getStringExtra("XIAOQU_NAME");
        // Safe to call before the visibility switch because getData returns at once when id is -2,
        // and otherwise its result arrives asynchronously.
        getData(id, checkPrecinctID);

        if (id == -2) {
            mGridView.setVisibility(View.GONE);
            titleBar.setTitleMessage("身份认证");
            addressCheckLay.setVisibility(View.VISIBLE);
            addressCheckNameEditView.setText(getIntent().getStringExtra("NAME"));
        } else {
            titleBar.setTitleMessage("选择地址");
            mGridView.setVisibility(View.VISIBLE);
            addressCheckLay.setVisibility(View.GONE);
            addressCheckNameEditView.setText(getIntent().getStringExtra("NAME"));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Listeners are attached in onResume, so every resume replaces the previous ones instead
        // of stacking them.
        findViewById(R.id.tv_identify_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectCommonActivity.this, CommonWebView.class);
                intent.putExtra("CommonWebView_Url", BWebLink.getUrl(4));
                intent.putExtra("CommonWebView_Title", "用户认证协议");
                startActivity(intent);
            }
        });

        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener()
        {
            @Override
            public void onBack()
            {
                finish(); }
        });

        addressCheckAdressEditView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent;
                // The HSH package opens LocationActivity and the others open CitySelectActivity;
                // the name typed so far is carried forward so it is not lost.
                if(BriraDorApplication.getInstance().isPackageHSH()) {
                    intent = new Intent(SelectCommonActivity.this, LocationActivity.class);
                } else {
                    intent = new Intent(SelectCommonActivity.this, CitySelectActivity.class);
                }
                intent.putExtra("NAME", addressCheckNameEditView.getText().toString().trim());
                intent.putExtra("fromAddress", true);
                startActivity(intent);
                // After a deepest node was chosen, the first reopen of address selection trims the
                // activity list once with clearActivityListInSize(2).
                if (isNeedFinish) {
                    isNeedFinish = false;
                    mApplication.clearActivityListInSize(2);
                }
            }
        });

        addressCheckBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Submits whichever deepest house was tapped last; with none tapped, lastHouseId
                // is 0 and commitAddress stops with a toast.
                commitAddress(lastHouseId);
            }
        });
        house_member.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setselect(house_member);
            }
        });
        house_tenant.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setselect(house_tenant);
            }
        });
        house_owner.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setselect(house_owner);
            }
        });
    }

    /**
     * Keeps exactly one of the three buttons selected and records its index in selWhich; a view
     * with any other id changes nothing.
     */
    void setselect(View v)
    {

        switch (v.getId()) {
            case R.id.house_member:
                house_member.setSelected(true);
                house_tenant.setSelected(false);
                house_owner.setSelected(false);
                selWhich = 1;
                break;
            case R.id.house_owner:
                house_member.setSelected(false);
                house_tenant.setSelected(false);
                house_owner.setSelected(true);
                selWhich = 0;
                break;
            case R.id.house_tenant:
                house_member.setSelected(false);
                house_tenant.setSelected(true);
                house_owner.setSelected(false);
                selWhich = 2;
                break;
        }
    }

    /**
     * Trims the ID card field, caches it in iDCardNo and returns it.
     */
    private String getIdCart() {
        iDCardNo = etIdCard.getText().toString().trim();
        return iDCardNo;
    }

    /**
     * Checks run in order (house id, then name, then customer type) and the first failure shows a
     * toast and returns without sending anything.
     */
    private void commitAddress(int HouseID)
    {
        if(HouseID <= 0) {
            toastShow("请选择您的房号", Toast.LENGTH_SHORT);
            return;
        }

        String ownerName = addressCheckNameEditView.getText().toString().trim();
        if (ownerName.length() == 0)
        {
            toastShow("请输入您的姓名", Toast.LENGTH_SHORT);
            addressCheckNameEditView.requestFocus();
            return;
        }
        //0是业主 1家人 2租客
        if(mCustomType == -1) {
            toastShow("请选择客户类型", Toast.LENGTH_SHORT);
            return;
        }

        HttpTaskReq<BAccountAddress> req = new HttpTaskReq<BAccountAddress>();
        BAccountAddress baa = new BAccountAddress();
        req.t = baa;
        // Sends the house, trimmed name, precinct, customer type and the cached ID card number to
        // the server.
        req.Data = baa.getAddReqData(HouseID, ownerName, checkPrecinctID, mCustomType, iDCardNo);
        showLoadingDialog();
        new HttpTask<BAccountAddress>(new IHttpResponseHandler<BAccountAddress>()
        {

            @Override
            public void onSuccess(HttpTaskRes<BAccountAddress> res)
            {
                dismissLoadingDialog();
                BAccountAddress baa = res.record;
                // On success the activity stack is trimmed, the stored address is flagged for
                // refresh and the returned owner name is saved before the confirm dialog closes
                // this screen.
                mApplication.clearActivityListInSize(2);
                LocalStoreSingleton.address.needFlash = true;
                //储存名字
                LocalStoreSingleton.getInstance().storeUserName(baa.OwnerName);
                setOnCustomDialogListener("提示", "提交成功", "确定", new OnDialogListener() {
                    @Override
                    public void confirm() {
                        finish();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }

            @Override
            public void onFailure(Error error)
            {
                dismissLoadingDialog();
                // On failure the server message is shown and the screen stays open, so the user
                // can correct the input and submit again.
                setOnCustomDialogListener("提示", error.getMessage(), "确定", new OnDialogListener() {
                    @Override
                    public void confirm() {

                    }

                    @Override
                    public void cancel() {

                    }
                });
                Log.d(TAG, "go into commitAddresscommitAddress onFailture error===" + error);
            }
        }).execute(req);
    }

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

    /**
     * Returns without any request when pID is -2; otherwise it shows the loading dialog, and both
     * callbacks dismiss it.
     */
    private void getData(int pID, int preciID)
    {

        if (pID == -2)
        {
            return;
        }
        HttpTaskReq<BAccountAddressChoose> req = new HttpTaskReq<BAccountAddressChoose>();
        BAccountAddressChoose baac = new BAccountAddressChoose();
        req.t = baac;
        req.Data = baac.getReqData(pID, preciID);
        showLoadingDialog();
        new HttpTask<BAccountAddressChoose>(new IHttpResponseHandler<BAccountAddressChoose>()
        {

            @Override
            public void onSuccess(HttpTaskRes<BAccountAddressChoose> res)
            {
                dismissLoadingDialog();
                // Swapping the list and then notifying the adapter makes the grid redraw with the
                // children of the tapped node.
                precincts = res.records;
                mAdapter.notifyDataSetChanged();
                addressDesc.setVisibility(View.VISIBLE);
                if (res.record != null)
                {
                    // The description is filled from the response only while it is empty, so a
                    // house name set by a node tap takes precedence.
                    if (addressDesc.getText().toString().length() == 0)
                        addressDesc.setText(res.record.HouseName);
                }
                // A level with no entries cannot be navigated further, so both dialog buttons
                // close the screen.
                if(precincts.size() == 0) {
                    setOnDialogListener("暂无该小区的房号信息", "确定", new OnDialogListener() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void cancel() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Error error)
            {
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                dismissLoadingDialog();
                Log.d(TAG, "go into getData onFailture error===" + error);
            }
        }).execute(req);
    }

    /**
     * Reads precincts on every call rather than holding its own copy, which is why replacing the
     * field and calling notifyDataSetChanged is enough.
     */
    class MyAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return precincts.size();
        }

        @Override
        public Object getItem(int position)
        {
            return precincts.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            View view = null;
            // Recycled rows reuse their ViewHolder from the tag, so only new rows are inflated and
            // searched for the text view.
            if (convertView == null)
            {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.user_city_grid_item, null);

                holder.name = (TextView) view.findViewById(R.id.city_g);
                view.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            holder.name.setText(precincts.get(position).ResName);

            // The listener is attached again on every bind so that it captures this row's current
            // position, not the position from an earlier use of the recycled view.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // A node that is not the deepest drills down one level by fetching its
                    // children with the same precinct id.
                    if (!precincts.get(position).DeepestNode)
                    {
                        addressDesc.setText(precincts.get(position).HouseName);
                        getData(precincts.get(position).HouseID, checkPrecinctID);
                    }
                    else
                    {
                        // clearIndex is computed only while it is 0; for example, with 5
                        // activities in the list it becomes 2 and is then kept for later taps.
                        if (mApplication.clearIndex == 0) {
                            mApplication.clearIndex = mApplication.mActivityList.size() - 3;
                        }
                        mApplication.clearActivityListInIndex(0);
                        isNeedFinish = true;
                        lastHouseId = precincts.get(position).HouseID;
                        // Choosing a house hides the grid and description and shows the form, with
                        // the chosen house name in the address field.
                        addressDesc.setVisibility(View.GONE);
                        mGridView.setVisibility(View.GONE);
                        addressCheckLay.setVisibility(View.VISIBLE);
                        addressCheckAdressEditView.setText(precincts.get(position).HouseName);

                    }
                }
            });
            return view;
        }

        class ViewHolder
        {
            public TextView name;
        }
    }
}
