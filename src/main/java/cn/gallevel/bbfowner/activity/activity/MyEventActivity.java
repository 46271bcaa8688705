/*
 * Lists the user's events in a pull-to-refresh list and opens an event's detail screen when a row
 * is tapped. getMyEventRunable fetches the events, replaces mListActivity and toggles between the
 * list and an empty-text view. Each fetch is queued by removing any pending copy first, so
 * repeated triggers leave at most one waiting. A Timer wakes every second and sends a message to a
 * main-thread handler, which redraws the list. The title bar's action button opens the community
 * events screen.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.MyEventAdapter;
import cn.gallevel.bbfowner.data.bean.B_Event;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的活动界面
 *
 */
public class MyEventActivity extends BaseActivity implements TitleBar.RightIconActionListener,
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private static final String TAG = "MyEventActivity";
    private MyEventAdapter adapter;
    private TextView mTvEmptyView;
    private final Handler mHandler = new Handler();
    private TitleBar mTitleBar;
    private PullToRefreshListView mListView;
    /**
     * Created on the main thread, so messages sent from the Timer's background thread run
     * notifyDataSetChanged on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };
    /**
     * Its thread repeats every second until onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;

    private List<B_Event> mListActivity = new ArrayList<B_Event>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_my_event);
        initView();
        initData();

        // 每秒刷新一次列表
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }


    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("我的活动");
        mTitleBar.setBackMessage("   ");
        mTitleBar.setActionMessage("更多活动");
        mTitleBar.setRightImageGone(View.GONE);

        mListView = (PullToRefreshListView) findViewById(R.id.activity_lv);
        // The adapter keeps a reference to mListActivity, so changing that list and then notifying
        // is enough to update the rows.
        adapter = new MyEventAdapter(this, mListActivity, ImageLoader.getInstance(),
                imageOptionsNormalForActivity);
        mListView.setAdapter(adapter);

        mTvEmptyView = (TextView) findViewById(R.id.emptyview);

        mListView.setOnRefreshListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mTitleBar.setOnRightIconActionListener(this);
    }

    private void initData() {
        // Removing before posting means that when onCreate and the following onResume both queue a
        // fetch, the second replaces the first and only one request is sent.
        if (mHandler != null) {
            mHandler.removeCallbacks(getMyEventRunable);
            mHandler.postDelayed(getMyEventRunable, 0);
        }

    }

    private Runnable getMyEventRunable = new Runnable() {
        @Override
        public void run() {
            // The loading dialog is dismissed in both onSuccess and onFailure.
            showLoadingDialog();
            HttpTaskReq<B_Event> mTaskReq = new HttpTaskReq<B_Event>();
            B_Event tempObj = new B_Event();
            mTaskReq.t = tempObj;

            mTaskReq.Data = tempObj.getEventListData(0, 1);
            new HttpTask<B_Event>(new IHttpResponseHandler<B_Event>() {

                @Override
                public void onSuccess(HttpTaskRes<B_Event> res) {
                    dismissLoadingDialog();


                    List<B_Event> eventsList = res.records;
                    // The old rows are cleared before the empty check, so an empty response also
                    // empties the list, and the notify call below redraws it blank.
                    mListActivity.clear();
                    if (eventsList == null || eventsList.size() == 0) {
                        adapter.notifyDataSetChanged();
                        mListView.setVisibility(View.GONE);
                        mTvEmptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                    mTvEmptyView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mListActivity.addAll(eventsList);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
                }
            }).execute(mTaskReq);

        }
    };

    private void removeRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(getMyEventRunable);
        }
    }

    private void runRunnable() {
        removeRunnable();
        mHandler.postDelayed(getMyEventRunable, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen comes back to the foreground.
        runRunnable();

        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                // Drops a queued, not yet started fetch before finishing; a request already sent
                // is not cancelled.
                if (mHandler != null) {
                    mHandler.removeCallbacks(getMyEventRunable);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (mHandler != null) {
            mHandler.removeCallbacks(getMyEventRunable);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the per-second redraws.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onAction() {
        Intent intent = new Intent(MyEventActivity.this, CommunityEventActivity.class);
        startActivity(intent);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull indicator closes at once; the new data arrives later through getMyEventRunable.
        mListView.onRefreshComplete();
        runRunnable();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id < -1) {
            return;
        }
        // The row id is cast to an index into mListActivity, so this relies on the adapter's item
        // ids matching list positions.
        final B_Event activity = mListActivity.get((int) id);
        Intent intent = new Intent(MyEventActivity.this, EventDetailsActivity.class);
        intent.putExtra("ACTIVITY_ID", activity.ID);
        startActivity(intent);
    }

}
