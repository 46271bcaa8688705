/*
 * Shows a pull-to-refresh list of community events, filtered by a code passed through newInstance,
 * and opens detail or registration screens on clicks. A Runnable posted on mHandler builds a
 * B_Event request and runs it through HttpTask. On success it refills mListActivity, the list
 * handed to the adapter, and switches between the list and an empty-text view. A fetch is queued
 * on attach, when the page becomes visible, on resume and on pull-down, and runRunnable drops any
 * pending post first so these collapse into one. A Timer ticks each second into handler, which
 * only tells the adapter to redraw.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.activity.EventDetailsActivity;
import cn.gallevel.bbfowner.activity.activity.RegistrationActivity;
import cn.gallevel.bbfowner.adapter.CommunityEventAdapter;
import cn.gallevel.bbfowner.data.bean.B_Event;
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
import java.util.Timer;
import java.util.TimerTask;

public class CommunityEventFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,CommunityEventAdapter.OnAdapterClickListener{
	
	/**
	 * These codes serve both as values of params1 and as the status argument to getEventListData;
	 * the switch below maps one to the other.
	 */
	private static final int ALL = 0;
	private static final int ACTIVITY_STATUS_WEIKAISHI = 1;
	private static final int ACTIVITY_STATUS_JINGXINGZHONG = 2;
	private static final int ACTIVITY_STATUS_YIJIESHU = 3;	
	View rootView;
	private static final String PARAMS_1 = "params1";
	private PullToRefreshListView mListView;
	private TextView mTvEmptyView;

	private CommunityEventAdapter adapter;
	private ImageLoader imageLoader;
	private int params1;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.notifyDataSetChanged();
		}
	};

	private Timer timer = new Timer();
	private TimerTask timerTask;

	private final String TAG = "CommunityEventFragment";
	private final Handler mHandler = new Handler();

	private List<B_Event> mListActivity = new ArrayList<B_Event>();

	private Runnable getActivityListRunnable = new Runnable() {
		@Override
		public void run() {			
		
			final HttpTaskReq<B_Event> request = new HttpTaskReq<B_Event>();
			B_Event bActivity = new B_Event();
			request.t = bActivity;
			// params1 picks the status requested: 0 asks for 1, 2 asks for 3, and 1 asks for 2.
			// For 3, or the default -1, no case matches, so Data is not assigned here.
			switch (params1) {
			case ALL:
				request.Data = bActivity.getEventListData(ACTIVITY_STATUS_WEIKAISHI, 0);//未开始
				break;
			case ACTIVITY_STATUS_JINGXINGZHONG:
				request.Data = bActivity.getEventListData(ACTIVITY_STATUS_YIJIESHU, 0);
				break;
			case ACTIVITY_STATUS_WEIKAISHI:
				request.Data = bActivity.getEventListData(ACTIVITY_STATUS_JINGXINGZHONG, 0);
				break;
			}
			
			new HttpTask<B_Event>(new IHttpResponseHandler<B_Event>(){

				@Override
				public void onSuccess(HttpTaskRes<B_Event> result) {
					
					List<B_Event> list = result.records;
					// The list is cleared before the check, so a null or empty result leaves no
					// old rows behind.
					mListActivity.clear();
					if(list != null && list.size() != 0){

						mListView.setVisibility(View.VISIBLE);
						mTvEmptyView.setVisibility(View.GONE);
						mListActivity.addAll(list);
						adapter.notifyDataSetChanged();
					}else{
						adapter.notifyDataSetChanged();
						mListView.setVisibility(View.GONE);
						mTvEmptyView.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onFailure(Error error) {
					
					toastShow(error.getMessage(),Toast.LENGTH_SHORT);
					// A failure changes neither the list nor the view visibility, so the last
					// loaded rows stay on screen.
					Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
				}				
						
				}).execute(new HttpTaskReq[] { request });
		}
	};

	private void runRunnable(){
		removeRunnable();
		// Removing first keeps at most one fetch pending, though a fetch already running is not
		// affected. Even with a zero delay, the work runs in a later message on mHandler rather
		// than inside the calling callback.
		mHandler.postDelayed(getActivityListRunnable,0);
	}
	
	private void removeRunnable(){
		mHandler.removeCallbacks(getActivityListRunnable);
	}

	public static CommunityEventFragment newInstance(int params1) {
		CommunityEventFragment f = new CommunityEventFragment();
		Bundle args = new Bundle();
		args.putInt(PARAMS_1, params1);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This queues a fetch as soon as the fragment is attached, before its views exist. The
		// post is deferred rather than run here.
		runRunnable();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The value is -1 when the fragment was not built through newInstance.
		params1 = getArguments().getInt(PARAMS_1, -1);

		imageLoader = ImageLoader.getInstance();
		rootView = inflater.inflate(R.layout.fragmeng_event, container, false);
		initWidget(rootView);
		// redraw the list once per second
		timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}; 
		// The first tick comes after one second, then one every second. Ticks run on the Timer's
		// own thread, so they reach the adapter only through handler.
		timer.schedule(timerTask, 1000, 1000);
		return rootView;
	}

	private void initWidget(View v){
		
		mListView = (PullToRefreshListView) v.findViewById(R.id.list);
		adapter = new CommunityEventAdapter(getActivity(), mListActivity, imageLoader,imageOptionsNormalForActivity, params1);
		mTvEmptyView = (TextView) v.findViewById(R.id.emptyview);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		adapter.setOnAdapterClickListener(this);
	}


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			runRunnable();
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		// This stops the ticks and drops any queued redraw message, so none reaches the adapter
		// after the view is gone. The Timer itself stays usable for the next onCreateView.
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		timer.purge();
		handler.removeMessages(1);
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		if (mHandler != null)
		{
			// Queued fetches that have not started are dropped here; onResume queues a new one.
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
		// After cancel this Timer can no longer schedule tasks, so it is only done once the
		// fragment instance itself ends.
		timer.cancel();
		super.onDestroy();

	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// The refresh indicator closes at once, before the new data arrives.
		mListView.onRefreshComplete();
		runRunnable();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not the position, is used as the index into mListActivity.
		B_Event bActivity = mListActivity.get((int) id);
		Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
		intent.putExtra("ACTIVITY_ID",bActivity.ID);
		startActivity(intent);
	}

	@Override
	public void onImgClick(B_Event bActivity, int position) {
		
		Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
		intent.putExtra("ACTIVITY_ID",bActivity.ID);
		startActivity(intent);
	}

	@Override
	public void onBtnClick(B_Event bActivity, int position) {
		
		// The button goes to registration, while image and row clicks go to event details.
		Intent intent = new Intent(getActivity(), RegistrationActivity.class);
		intent.putExtra("ACTIVITY_ID",bActivity.ID);
		startActivity(intent);
	}
}
