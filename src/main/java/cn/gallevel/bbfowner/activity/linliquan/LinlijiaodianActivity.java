/*
 * Shows a pull-to-refresh list titled 邻里焦点. At startup six placeholder strings fill the list, and
 * each row view is inflated without any data bound to it. A pull ends the refresh gesture at once
 * and schedules a balance-history request one second later; the reply to that request only empties
 * the list.
 */
package cn.gallevel.bbfowner.activity.linliquan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.common.B_Balance;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.CustomImageView;
import cn.gallevel.bbfowner.view.MyListView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class LinlijiaodianActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    private static final String TAG = "BalanceDetailActivity";
    private final Handler mHandler = new Handler();
    private TitleBar mTitleBar;
    private MyListView mLvFocus;
    private MyAdapter adapter;
    private PullToRefreshScrollView mScroll;
    /**
     * Row data shared with the adapter by reference, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<String> mListjiaodian = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_linliquan_focus);

        initView();
        initData();
    }

    private void initView() {

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("邻里焦点");
        mTitleBar.setBackMessage(" ");
        mTitleBar.setRightBtnVisible(View.GONE);
        mTitleBar.setRightImageGone(View.GONE);
        mScroll = (PullToRefreshScrollView) findViewById(R.id.a_balance_detail_scroll);
        mLvFocus = (MyListView) findViewById(R.id.a_balance_detail_lv);
        adapter = new MyAdapter(mListjiaodian);
        mLvFocus.setAdapter(adapter);
        mScroll.setOnRefreshListener(this);
    }

    public class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<String> data;
        private static final int BALANCE_TYPE_1 = 1;
        private static final int BALANCE_TYPE_2 = 2;
        private static final String FORMAT_DATE = "yy-MM-dd HH:mm";

        public MyAdapter(List<String> data) {
            this.data = data;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A null list counts as no rows.
         */
        @Override
        public int getCount() {
            if (data == null) {
                return 0;
            }
            return data.size();
        }

        /**
         * Returns the position itself rather than the stored string, or 0 when there is no list.
         */
        @Override
        public Object getItem(int position) {
            if (data == null) {
                return 0;
            }
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHolder tag. The holder's views are looked up, but
         * nothing from data is set on them, so every row shows the layout's own content.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item_linliquan_focus, parent, false);
                holder.mImgIcon = (CustomImageView) convertView.findViewById(R.id.list_item_img);
                holder.mTvConent = (TextView) convertView.findViewById(R.id.list_item_announcement_content);
                holder.mTvDate = (TextView) convertView.findViewById(R.id.list_item_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        class ViewHolder {
            private CustomImageView mImgIcon;
            private TextView mTvConent;
            private TextView mTvDate;
        }
    }

    /**
     * Adds six entries, "0" to "5", so the list shows six rows before any refresh.
     */
    private void initData() {
        for (int i = 0; i < 6; i++) {
            mListjiaodian.add("" + i);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                // mHandler is final and set at construction, so this check always passes and back
                // simply closes the screen.
                if (mHandler != null) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requests the balance history. On success it empties mListjiaodian whether or not records
     * came back, so after a refresh the list has no rows; on failure it shows the error text as a
     * toast.
     */
    private Runnable BalanceDetailRunnable = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<B_Balance> req = new HttpTaskReq<>();
            req.t = new B_Balance();
            req.Data = req.t.getHistoryReqData();
            HttpTask<B_Balance> task = new HttpTask<B_Balance>(new IHttpResponseHandler<B_Balance>() {

                @Override
                public void onSuccess(HttpTaskRes<B_Balance> res) {
                    List<B_Balance> records = res.records;

                    mListjiaodian.clear();
                    if (records == null || records.size() == 0) {
                        mListjiaodian.clear();
                        adapter.notifyDataSetChanged();
                        return;
                    } else {
                        mListjiaodian.clear();
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), 0);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
                }
            });
            task.execute(req);
        }
    };
    public void runRunable() {
        if (mHandler != null) {
            // Removing the pending run first means quick repeated pulls start only one request,
            // one second after the last pull.
            mHandler.removeCallbacks(BalanceDetailRunnable);
            mHandler.postDelayed(BalanceDetailRunnable, 1000);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The refresh indicator is closed before the request is even scheduled, so it does not
        // wait for the reply.
        mScroll.onRefreshComplete();
        runRunable();
    }
}
