/*
 * Shows the courier records for one status in a pull-to-refresh list and reloads them from the
 * server whenever the page is created, resumed, becomes visible or is pulled. Every trigger goes
 * through runRunnable, which posts the same Runnable on a main-thread Handler. The Runnable sends
 * one HttpTask request. Its callback replaces the contents of mListExpress, which the adapter
 * shares, and then notifies the adapter. Pausing drops any post that has not yet run, but a
 * request already sent still delivers its result.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.adapter.MyExpressAdapter;
import cn.gallevel.bbfowner.data.bean.B_Express;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyExpressFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {

    private final String TAG = "MyExpressFragment";

    private static final String PARAMS_1 = "params1";
    /**
     * These two constants are declared here but nothing in this class reads them; the status sent
     * to the server comes from the fragment argument instead.
     */
    private static final int EXPRESS_WEILINGQU = 0;
    private static final int EXPRESS_YILINGQU = 1;
    private MyExpressAdapter adapter;
    private PullToRefreshListView mListView;
    private final Handler mHandler = new Handler();
    /**
     * Owned by this fragment and handed to the adapter by reference, so it is only ever cleared
     * and refilled, never replaced.
     */
    private List<B_Express> mListExpress = new ArrayList<>();
    /**
     * Set once in onCreateView and read by the request Runnable each time it runs.
     */
    private int status;
    View rootView;

    private TextView mTvEmptyView;
    private ImageLoader imageLoader;

    /**
     * 按当前状态请求快递列表数据
     */
    @SuppressWarnings("unchecked")
    private Runnable mRunableMyExpress = new Runnable() {

        @Override
        public void run() {
            // The loading dialog is the only progress feedback, because onRefresh closes the pull
            // indicator before the request is sent.
            showLoadingDialog();

            HttpTaskReq<B_Express> task = new HttpTaskReq<B_Express>();
            B_Express homeOpersData = new B_Express();
            task.t = homeOpersData;
            task.Data = homeOpersData.getEventDetailsData(status);
            new HttpTask<B_Express>(new IHttpResponseHandler<B_Express>() {

                public void onSuccess(HttpTaskRes<B_Express> res) {
                    dismissLoadingDialog();
                    List<B_Express> records = res.records;
                    // A null or empty result still clears the list, so records from an earlier
                    // status or fetch do not linger and the empty view appears.
                    if (records == null || records.size() == 0) {
                        mListExpress.clear();
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    mListExpress.clear();
                    mListExpress.addAll(records);
                    adapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
                }
            }).execute(task);

        }
    };

    /**
     * Removing before posting leaves at most one pending post, so several triggers arriving
     * together, such as onCreateView and onResume, collapse into one request.
     */
    private void runRunnable() {
        removeRunnable();
        mHandler.post(mRunableMyExpress);
    }

    private void removeRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunableMyExpress);
        }
    }

    /**
     * The int is stored under PARAMS_1 so that it survives the fragment being recreated from its
     * arguments.
     */
    public static MyExpressFragment newInstance(final int param1) {
        MyExpressFragment myFragment = new MyExpressFragment();

        Bundle args = new Bundle();
        args.putInt(PARAMS_1, param1);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The requested status is the argument plus one: argument 0 gives status 1, argument 1
        // gives status 2, and a missing argument (-1) gives status 0.
        int position = getArguments().getInt(PARAMS_1, -1);// 没传值默认为-1
        status = position + 1;

        imageLoader = ImageLoader.getInstance();

        rootView = inflater.inflate(R.layout.fragmeng_express_mine, container, false);
        initWidget(rootView);
        runRunnable();

        return rootView;
    }

    private void initWidget(View rootView) {
        mListView = (PullToRefreshListView) rootView.findViewById(R.id.list);
        // The adapter receives mListExpress itself, so the request callback updates what it shows
        // just by changing that list.
        adapter = new MyExpressAdapter(getActivity(), mListExpress, imageLoader, imageOptionsNormalForActivity);

        mTvEmptyView = (TextView) rootView.findViewById(R.id.emptyview);

        mListView.setAdapter(adapter);
        mListView.setEmptyView(mTvEmptyView);

        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A page becoming visible refetches every time, not only on its first display.
        if (isVisibleToUser) {
            runRunnable();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        if (mHandler != null) {
            // This drops only a post that has not started; a request already running still updates
            // the list and dialog when it returns.
            removeRunnable();
        }
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {

        super.onResume();

        runRunnable();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The pull indicator is closed at once rather than when data arrives.
        mListView.onRefreshComplete();

        runRunnable();
    }
}
