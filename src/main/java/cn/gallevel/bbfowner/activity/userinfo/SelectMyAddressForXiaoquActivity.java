/*
 * Lets the user pick a residential compound in the city given by the intent extras cityId and
 * cityName, then continues to SelectCommonActivity with that choice. getData loads the compounds
 * once into both precincts, which the grid shows, and mBackupPrecincts, the full copy; the search
 * box's watcher rebuilds precincts from the backup on every edit. Tapping a grid cell stores the
 * compound name in the shared address store and forwards the incoming intent's extras plus the
 * compound's name and ids. The static activity field holds the live instance between onCreate and
 * onDestroy.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_PrecinctRes;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市-选择小区
 */

public class SelectMyAddressForXiaoquActivity extends BaseActivity {

    private final String TAG = "SelectMyAddressForXiaoquActivity";
    private TitleBar titleBar;
    private EditText searchXiao;
    private GridView mGridView;
    private LayoutInflater inflater;
    private MyAdapter mAdapter;
    /**
     * Filtered list shown by the grid; the search watcher clears and refills it.
     */
    private List<B_PrecinctRes> precincts = new ArrayList<B_PrecinctRes>();
    /**
     * Every compound received from the server; filtering reads from here, so clearing the search
     * restores the full list.
     */
    private List<B_PrecinctRes> mBackupPrecincts = new ArrayList<B_PrecinctRes>();
    /**
     * Page number sent with the request; starts at 0 and grows by one after each successful load.
     */
    private int pPageIndex = 0;
    private int cityId = 0;
    private String cityName = "";
    /**
     * Set at the end of onCreate and reset to null in onDestroy, so it refers to this screen only
     * while it exists.
     */
    public static SelectMyAddressForXiaoquActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_xiaoqu_select_for_address);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        initView();
        // cityId defaults to 0 when the extra is missing; cityName is then null and string
        // concatenation shows it as "null" in the title.
        cityId = getIntent().getIntExtra("cityId", 0);
        cityName = getIntent().getStringExtra("cityName");
        // The request is asynchronous, so the title and search watcher set up by initData are
        // ready before results arrive.
        getData(cityId);
        initData();
        activity = this;
    }

    private void initData() {
        titleBar.setTitleMessage("选择小区-" + cityName);
        titleBar.setActionMessage("   ");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {

            @Override
            public void onBack() {
                finish();
            }
        });

        searchXiao.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The trimmed text only decides whether to filter; matching uses the raw Editable
                // s, so spaces typed around the keyword take part in contains. Example: with
                // compounds A1, A2 and B1, typing A keeps A1 and A2, and clearing the box restores
                // all three. A filter that matches nothing shows a toast.
                String mKeyword = searchXiao.getText().toString().trim();

                precincts.clear();
                if (TextUtils.isEmpty(mKeyword)) {
                    precincts.addAll(mBackupPrecincts);
                } else {
                    for (B_PrecinctRes mItem : mBackupPrecincts) {
                        if (!TextUtils.isEmpty(mItem.PrecinctName) && mItem.PrecinctName.contains(s)) {
                            precincts.add(mItem);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (precincts.size() == 0) {
                    toastShow("亲,没找到你要的小区哦", Toast.LENGTH_SHORT);
                }

            }
        });
    }

    private void initView() {
        titleBar = (TitleBar) findViewById(R.id.user_xiaoqu_select_bar);
        searchXiao = (EditText) findViewById(R.id.user_xiaoqu_search);

        searchXiao.setVisibility(View.VISIBLE);

        mGridView = (GridView) findViewById(R.id.user_xiaoqu_listview);
        mGridView.setVisibility(View.VISIBLE);


        mAdapter = new MyAdapter();
        mGridView.setAdapter(mAdapter);
    }

    private void getData(int mCity) {
        HttpTaskReq<B_PrecinctRes> mReq = new HttpTaskReq<B_PrecinctRes>();
        B_PrecinctRes reqData = new B_PrecinctRes();
        mReq.t = reqData;
        mReq.Data = reqData.getReqData(mCity + "", "", pPageIndex);
        showLoadingDialog();

        HttpTask<B_PrecinctRes> task = new HttpTask<B_PrecinctRes>(new IHttpResponseHandler<B_PrecinctRes>() {
            @Override
            public void onSuccess(HttpTaskRes<B_PrecinctRes> response) {

                // A reply with recordCount 0 or no records shows a dialog whose confirm closes
                // this screen; any records that are present are still appended to both lists.
                if (response.recordCount == 0 || response.records == null) {
                    setOnDialogListener("暂无该城市的小区信息","确定",new OnDialogListener() {
                        @Override
                        public void confirm() {
                            finish();
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                }

                if (response.records != null) {
                    precincts.addAll(response.records);
                    mBackupPrecincts.addAll(response.records);
                }
                mAdapter.notifyDataSetChanged();
                // Only a successful reply advances the page; a failure leaves it as it was.
                pPageIndex++;
                dismissLoadingDialog();

            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                dismissLoadingDialog();
            }
        });
        task.execute(mReq);
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return precincts.size();
        }

        @Override
        public Object getItem(int position) {
            return precincts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.user_city_grid_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.city_g);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(precincts.get(pos).PrecinctName);

            // The listener is set on every bind so that the captured pos matches the compound this
            // recycled view now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存数据
                    LocalStoreSingleton.address.xiaoqu = precincts.get(pos).PrecinctName;

                    //跳转
                    Intent intent = getIntent();
                    // Reusing the incoming intent carries over extras such as cityId and cityName;
                    // only the target class and the compound fields change, with HouseID sent as
                    // XIAOQU_ID and PrecinctID as XIAOQU_PRICENT.
                    intent.setClass(SelectMyAddressForXiaoquActivity.this, SelectCommonActivity.class);
                    intent.putExtra("NAME", getIntent().getStringExtra("NAME"));
                    intent.putExtra("XIAOQU_NAME", precincts.get(pos).PrecinctName);
                    intent.putExtra("XIAOQU_ID", precincts.get(pos).HouseID);
                    intent.putExtra("XIAOQU_PRICENT", precincts.get(pos).PrecinctID);

                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView name;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity = null;
    }
}
