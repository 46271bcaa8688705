/*
 * Shows a phone directory grouped by category and lets the user dial either a configured service
 * number or any listed number. Each resume posts a fetch whose success handler flattens the
 * returned records into listItems as category header rows followed by contact rows, and the list
 * adapter reads that same list. Both dial paths store the number in serviceCall before opening the
 * confirmation dialog, and confirm() then places the call with that stored number.
 */
package cn.gallevel.bbfowner.activity.phonetreasure;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.PhoneTreasureActivityListAdapter;
import cn.gallevel.bbfowner.data.bean.B_ContactPhone;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.FullSizeListView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯宝列表页面
 */
public class PhoneTreasureActivity extends BaseActivity implements BaseActivity.OnDialogListener,
        PhoneTreasureActivityListAdapter.PhoneTreasureActivityListAdapterListener {

    private static final String TAG = "PhoneTreasureActivity";

    //布局相关
    private TitleBar mTitleBar;
    private ImageView phoneTreasurePhone;
    private FullSizeListView phoneTreasureListView;
    private PhoneTreasureActivityListAdapter phoneListAdapter;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

    //数据相关
    private final Handler mHandler = new Handler();
    /**
     * The same instance handed to the adapter is cleared and refilled in place rather than
     * replaced; its size also serves as the "first load" test for showing and dismissing the
     * loading dialog.
     */
    private List<B_ContactPhone> listItems;

    //拨打电话
    private String serviceCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_phone_treasure);
        initView();
        loadData();
    }

    private void initView() {
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        listItems = new ArrayList<>();

        mTitleBar = findViewById(R.id.phone_treasure_titlebar);
        mTitleBar.setTitleMessage("通讯宝");
        mTitleBar.setRightBtnVisible(View.GONE);

        phoneTreasurePhone = findViewById(R.id.phone_treasure_phone);

        WeakReference<Context> contextWeakReference = new WeakReference<Context>(PhoneTreasureActivity.this);

        phoneTreasureListView = findViewById(R.id.phone_treasure_listview);
        // The activity is both the adapter's context and its listener, so a tapped number comes
        // back through sendClickListener.
        phoneListAdapter = new PhoneTreasureActivityListAdapter(contextWeakReference.get(), listItems, this);
        phoneTreasureListView.setAdapter(phoneListAdapter);

        // A non-empty logo URL from the config is loaded into the icon; a null or empty value
        // falls back to the bundled drawable set as background.
        String serviceCallLogo = LocalStoreSingleton.getInstance().getConfiInfo("8034_ServiceCallLogo");
        if (serviceCallLogo != null && serviceCallLogo.length() > 0)
            imageLoader.displayImage(serviceCallLogo, phoneTreasurePhone, defaultLoadImageOptions);
        else
            phoneTreasurePhone.setBackgroundResource(R.drawable.property_add_phone);
    }

    private void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        phoneTreasurePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click rather than cached, so the dialed number follows the current
                // config value.
                serviceCall = LocalStoreSingleton.getInstance().getConfiInfo("8034_ServiceCall");
                setOnDialogListener("您将要拨打: " + serviceCall, PhoneTreasureActivity.this);
            }
        });

        // Removing before posting keeps at most one queued fetch when onResume runs repeatedly;
        // because this runs on every resume, returning to the screen refetches the list.
        if (mHandler != null) {
            mHandler.removeCallbacks(dataRunnable);
            mHandler.postDelayed(dataRunnable, 0);
        }
    }

    private Runnable dataRunnable = new Runnable() {
        @Override
        public void run() {
            // Only a load into an empty list shows the blocking dialog; later refreshes update
            // silently, and onSuccess uses the same test to decide whether to dismiss it.
            if (listItems.size() == 0) showLoadingDialog();

            HttpTaskReq<B_ContactPhone> req = new HttpTaskReq<B_ContactPhone>();
            req.t = new B_ContactPhone();
            req.Data = req.t.getReqData();

            new HttpTask<B_ContactPhone>(new IHttpResponseHandler<B_ContactPhone>() {

                @Override
                public void onSuccess(HttpTaskRes<B_ContactPhone> messageStruct) {
                    if (listItems.size() == 0) dismissLoadingDialog();
                    List<B_ContactPhone> dataList = messageStruct.records;
                    Log.i(TAG, "mTaskGetPhoneTreasureContent dataList.size()=" + dataList.size());

                    saveDataMethod(dataList);
                }

                @Override
                public void onFailure(Error error) {
                    Log.d(TAG, "go into mTaskGetPhoneTreasureContent onFailture error===" + error);
                    // Dismissed here without the empty-list check that onSuccess applies.
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }
            }).execute(req);
        }
    };

    /**
     * Null or empty input leaves the previous rows untouched. Otherwise categories are collected
     * in order of first appearance, then for each category every matching record is copied as a
     * Name/Phone row, preceded by one header row carrying only Category and CategoryName. Records
     * in categories A, B, A give: header A, record 0, record 2, header B, record 1.
     */
    private void saveDataMethod(List<B_ContactPhone> dataList) {
        if (dataList != null && dataList.size() != 0) {
            listItems.clear();
            List<String> categoryList = new ArrayList<String>();
            for (int i = 0; i < dataList.size(); i++) {
                // 获取所有的类型List ，使用categoryList 接收
                String nameString = "" + dataList.get(i).Category;
                if (!categoryList.contains(nameString))
                    categoryList.add(nameString);
            }

            int flag = -1;
            for (int i = 0; i < categoryList.size(); i++) {
                for (int j = 0; j < dataList.size(); j++) {
                    String nameString = "" + dataList.get(j).Category;
                    if (categoryList.get(i).equals(nameString)) {
                        // flag holds the index of the category whose header was written last; it
                        // differs from i only until the first matching record of category i, so
                        // each category gets exactly one header before its rows.
                        if (j == 0 || flag != i) {
                            B_ContactPhone B_ContactPhone = new B_ContactPhone();
                            B_ContactPhone.Category = dataList.get(j).Category;
                            B_ContactPhone.CategoryName = dataList.get(j).CategoryName;
                            listItems.add(B_ContactPhone);
                            flag = i;
                        }
                        B_ContactPhone B_ContactPhone = new B_ContactPhone();
                        B_ContactPhone.Name = dataList.get(j).Name;
                        B_ContactPhone.Phone = dataList.get(j).Phone;
                        listItems.add(B_ContactPhone);
                    }
                }
                flag = i;
            }
            // Notified once after the whole rebuild, not per added row.
            phoneListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void sendClickListener(String text) {
        // Kept so confirm() dials the number the adapter reported.
        this.serviceCall = text;
        setOnDialogListener("您将要拨打: " + text, this);
    }

    @Override
    public void confirm() {
        // ACTION_CALL dials immediately instead of opening the dialer, so the app needs the
        // CALL_PHONE permission at runtime.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + serviceCall);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void cancel() {

    }

    @Override
    public void onBackPressed() {

        // removeCallbacks drops only a fetch still queued on the handler; an HttpTask already
        // executing keeps running.
        if (mHandler != null)
            mHandler.removeCallbacks(dataRunnable);

        this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        if (mHandler != null)
            mHandler.removeCallbacks(dataRunnable);

        this.finish();
        super.onDestroy();
    }

}
