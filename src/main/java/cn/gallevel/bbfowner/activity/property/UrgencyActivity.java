/*
 * Lets the user pick an urgency level and hands it back to the calling activity as a result.
 * onCreate sets up the title bar and then requests the level list through HttpTask, but only when
 * the launching intent carries EXIT_TYPE. A successful response replaces mData and installs a
 * fresh adapter. Tapping a row returns the level's name and ID with RESULT_OK and closes the page.
 */
package cn.gallevel.bbfowner.activity.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.bean.B_AKH_UrgencyListBean;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 紧急程度选择页
 */
public class UrgencyActivity extends BaseActivity {

    /**
     * Intent extra key for the type whose urgency levels are loaded. Without it no request is made
     * and the list stays empty.
     */
    public static final String EXIT_TYPE = "exit_type";

    private TitleBar titleBar;
    private ListView listView;

    private List<B_AKH_UrgencyListBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_urgency);

        initView();

        initData();

    }

    private void initView() {

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.list_view);

        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    private void initData() {

        titleBar.setTitleMessage("紧急程度");
        titleBar.setRightBtnVisible(View.GONE);

        if (getIntent().hasExtra(EXIT_TYPE)) {
            String exitType = getIntent().getStringExtra(EXIT_TYPE);
            getListData(exitType);
        }

    }

    private void getListData(String exitType) {
        showLoadingDialog();

        HttpTaskReq req = new HttpTaskReq();
        B_AKH_UrgencyListBean bean = new B_AKH_UrgencyListBean();

        req.t = bean;
        // The same bean instance is set as req.t and builds the request payload from exitType.
        req.Data = bean.getListData(exitType);

        new HttpTask<>(new IHttpResponseHandler<B_AKH_UrgencyListBean>() {
            @Override
            public void onSuccess(HttpTaskRes<B_AKH_UrgencyListBean> result) {

                dismissLoadingDialog();
                List<B_AKH_UrgencyListBean> records = result.records;

                // The two checks together hold for any list, so a successful response always
                // replaces mData, and an empty result clears the list.
                if (records.isEmpty() || records.size() > 0) {
                    mData.clear();
                    mData.addAll(records);

                    // A new adapter is built on each success rather than notifying an existing
                    // one.
                    initAdapter(mData);
                }
            }

            @Override
            public void onFailure(Error error) {
                dismissLoadingDialog();
                // On failure, mData and the displayed list are left as they were.
                toastShow("获取数据失败", Toast.LENGTH_SHORT);
            }
        }).execute(req);
    }


    private void initAdapter(List<B_AKH_UrgencyListBean> mData) {
        listView.setAdapter(new SimpleListAdapter<B_AKH_UrgencyListBean>(this, mData, R.layout.adapter_simple_item) {
            @Override
            public void convert(ViewHolder holder, final B_AKH_UrgencyListBean bean, int position) {
                holder.setText(R.id.tv_name, bean.LevelName);

                holder.getView(R.id.ll_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("SERVICE_NAME", bean.LevelName);
                        // LevelID is turned into a string by concatenation, so the caller must
                        // read SERVICE_LEVEL as a String extra.
                        intent.putExtra("SERVICE_LEVEL", bean.LevelID + "");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }


        });
    }
}
