/*
 * Shows the user's point balance and a list of point transactions, each loaded by its own server
 * request. Both initData and pull-to-refresh call runRunable, which posts PointDetailRunnable and
 * PointRunnable on the activity's Handler 100 ms later. The first request refills
 * mListPointDetail, the list MyAdapter reads directly, and then calls notifyDataSetChanged. The
 * second request writes the total into mTvPoint. The title bar's right action opens
 * PointMallActivity.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_Point;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.MyListView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class PointDetailActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<ScrollView> {
    private static final String TAG = "PointDetailActivity";
    private TitleBar mTitleBar;
    private PullToRefreshScrollView mScrollPoint;
    private MyListView mLvPoint;
    private TextView mTvPoint;
    /**
     * Used only by runRunable to delay the two requests and to drop any runs still waiting.
     */
    private final Handler mHandler = new Handler();
    private LinearLayout emptyView_llyt;
    private MyAdapter adapter;
    /**
     * MyAdapter holds this same list object, so it is cleared and refilled in place and never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<B_Point> mListPointDetail = new ArrayList<B_Point>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_point_detail);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("积分明细");
        mTitleBar.setBackMessage(" ");
        mTitleBar.setActionMessage("积分兑换");
        mTitleBar.setRightBtnVisible(View.GONE);
        mTitleBar.setRightImageGone(View.GONE);
        mScrollPoint = (PullToRefreshScrollView) findViewById(R.id.a_point_detail_scroll);
        mTvPoint = (TextView) findViewById(R.id.a_point_detail_tv);
        emptyView_llyt = (LinearLayout) findViewById(R.id.emptyView_llyt);
        // Hidden at first. Once it is set as the list's empty view below, the list shows it
        // whenever the adapter reports zero rows, and onFailure also shows it directly.
        emptyView_llyt.setVisibility(View.GONE);
        mLvPoint = (MyListView) findViewById(R.id.a_point_detail_lv);
        adapter = new MyAdapter(mListPointDetail);

        mLvPoint.setAdapter(adapter);
        mLvPoint.setEmptyView(emptyView_llyt);
        // A pull gesture on the scroll view calls onRefresh on this activity.
        mScrollPoint.setOnRefreshListener(this);
    }

    private void initData() {
        runRunable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are set in onResume, so they are set again each time the screen comes back
        // to the front.
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {

            @Override
            public void onBack() {
                finish();
            }
        });

        mTitleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {

            @Override
            public void onAction() {
                Intent intent = new Intent(PointDetailActivity.this, PointMallActivity.class);
                startActivity(intent);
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
     * Draws each B_Point in the shared list as one row, reading the activity's list directly
     * rather than a copy.
     */
    public class MyAdapter extends BaseAdapter {

        private static final String FORMAT_DATE = "yy-MM-dd HH:mm";
        private List<B_Point> data;
        private LayoutInflater inflater;

        private static final int  Point_TYPE_1 = 1;
        private static final int  Point_TYPE_2 = 2;
        private static final int Point_TYPE_3 = 3;
        private static final int Point_TYPE_4 = 4;
        private static final int Point_TYPE_5 = 5;

        public MyAdapter(List<B_Point> data) {
            this.data = data;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so nothing is drawn and the empty view can show.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? 0 : position;
        }

        /**
         * Holds the four text views of an inflated row, stored as the row's tag so recycled rows
         * skip findViewById.
         */
        class ViewHolder {
            private TextView mTvProcessCount;
            private TextView mTvProcessTypeName;
            private TextView mTvProcessDate;
            private TextView mTvProcessRemark;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // A recycled row already carries its holder. A new row is inflated with attachToRoot
            // false, so the list adds it to the parent itself.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            } else {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.list_item_point_detail, parent, false);
                holder.mTvProcessTypeName = (TextView) view.findViewById(R.id.list_item_point_detail_tv_process_name);
                holder.mTvProcessRemark = (TextView) view.findViewById(R.id.list_item_point_detail_tv_process_remark);
                holder.mTvProcessDate = (TextView) view.findViewById(R.id.list_item_point_detail_tv_process_date);
                holder.mTvProcessCount = (TextView) view.findViewById(R.id.list_item_point_detail_tv_process_count);
                view.setTag(holder);
            }

            B_Point b = data.get(position);
            holder.mTvProcessTypeName.setText(b.ProcessTypeName);
            StringBuilder sb = new StringBuilder();
            // A memo is wrapped in parentheses, so "abc" shows as "(abc)". A null or empty memo
            // sets "", which also clears any text left over from a recycled row.
            if (b.ProcessMemo != null && b.ProcessMemo.length() > 0) {
                sb.append("(");
                sb.append(b.ProcessMemo);
                sb.append(")");
            } else {
                sb.append("");
            }
            holder.mTvProcessRemark.setText(sb.toString());
            // The same builder is emptied so the amount text starts from nothing.
            sb.delete(0, sb.length());
            // Negative amounts already carry their minus sign and are shown green. Zero and
            // positive amounts get a "+" and red, so -20 shows "-20" in green, 15 shows "+15" in
            // red and 0 shows "+0" in red.
            if (b.ProcessNum < 0) {
                sb.append("");
                sb.append(b.ProcessNum);
                holder.mTvProcessCount.setTextColor(Color.parseColor("#61a656"));

            } else {
                sb.append("+");
                sb.append(b.ProcessNum);
                holder.mTvProcessCount.setTextColor(Color.RED);
            }

            holder.mTvProcessCount.setText(sb.toString());
            // CreateTime is shown exactly as the server sent it.
            holder.mTvProcessDate.setText(b.CreateTime);
            return view;
        }
    }

    /**
     * Builds a request from a fresh B_Point's detail-query data and runs it. A successful response
     * replaces the whole list, so the screen shows only the latest result.
     */
    private Runnable PointDetailRunnable = new Runnable() {

        @Override
        public void run() {
            HttpTaskReq<B_Point> mReq = new HttpTaskReq<B_Point>();
            B_Point b = new B_Point();
            mReq.t = b;
            mReq.Data = b.getQueryPointDetailReqData();
            HttpTask<B_Point> mTaskGetHomeBannerData = new HttpTask<B_Point>(
                    new IHttpResponseHandler<B_Point>() {

                        @Override
                        public void onSuccess(HttpTaskRes<B_Point> response) {
                            List<B_Point> listA = response.records;
                            // The list is emptied before the records are checked, so rows from an
                            // earlier load never mix with new ones.
                            mListPointDetail.clear();
                            if (listA != null && listA.size() != 0) {
                                mListPointDetail.clear();
                                mListPointDetail.addAll(listA);
                                adapter.notifyDataSetChanged();
                            } else {
                                // The adapter is told the list is now empty, so the rows already
                                // drawn are removed and the empty view shows.
                                mListPointDetail.clear();
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            // The empty view is forced visible, and rows from an earlier
                            // successful load stay in the list beneath it.
                            emptyView_llyt.setVisibility(View.VISIBLE);
                            toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                            Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
                        }
                    });
            mTaskGetHomeBannerData.execute(mReq);
        }
    };
    /**
     * Fetches the point total behind a loading dialog, which both callbacks dismiss.
     */
    private Runnable PointRunnable = new Runnable() {

        @Override
        public void run() {
            showLoadingDialog();
            HttpTaskReq<B_Point> mReq = new HttpTaskReq<B_Point>();
            B_Point b = new B_Point();
            mReq.t = b;
            mReq.Data = b.getCheckPointReqData();
            HttpTask<B_Point> mTaskGetHomeBannerData = new HttpTask<B_Point>(
                    new IHttpResponseHandler<B_Point>() {

                        @Override
                        public void onSuccess(HttpTaskRes<B_Point> response) {
                            dismissLoadingDialog();
                            List<B_Point> listA = response.records;
                            if (listA != null && listA.size() != 0) {
                                // Only the first record's TotalPoint is read, so a first record of
                                // 120 shows "120积分". A null or empty result shows "0积分".
                                int point = listA.get(0).TotalPoint;
                                mTvPoint.setText(point + "积分");
                            } else {
                                mTvPoint.setText("0积分");
                            }
                        }

                        @Override
                        public void onFailure(Error error) {
                            dismissLoadingDialog();
                            // "--" marks a failed load so that it is not mistaken for a balance of
                            // zero.
                            mTvPoint.setText("--");
                            toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                            Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
                        }
                    });
            mTaskGetHomeBannerData.execute(mReq);
        }
    };

    /**
     * removeCallbacks runs before each postDelayed, so calls made within 100 ms of each other
     * leave one pending run of each request. A request already sent is not affected.
     */
    public void runRunable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(PointDetailRunnable);
            mHandler.postDelayed(PointDetailRunnable, 100);
            mHandler.removeCallbacks(PointRunnable);
            mHandler.postDelayed(PointRunnable, 100);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator closes at once, before the requests are even posted, so afterwards
        // only PointRunnable's loading dialog shows progress.
        mScrollPoint.onRefreshComplete();
        runRunable();
    }
}
