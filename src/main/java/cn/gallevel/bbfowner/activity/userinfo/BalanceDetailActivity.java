/*
 * Shows the user's current balance and a list of balance transactions, with pull-to-refresh. On
 * creation and on each refresh, two runnables are posted to a main-thread Handler to run about one
 * second later. One fetches the history records into a list that the adapter shares, and the other
 * fetches the total balance for the header text. The history callback clears and refills that
 * shared list in place and then notifies the adapter. onDestroy drops any runnables still waiting.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Context;
import android.graphics.Color;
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
import cn.gallevel.bbfowner.view.MyListView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the scroll view's refresh listener in initView, so a pull calls onRefresh.
 */
public class BalanceDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	private static final String TAG = "BalanceDetailActivity" ;

	private TitleBar mTitleBar ;

	private PullToRefreshScrollView mScrollBalance ;

	//余额
	private TextView mTvBalance ;

	private TextView emptyView;

	private MyListView mLvBalance ;

	/**
	 * Created while the activity is constructed, so posted runnables run on the main thread's
	 * looper.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * The adapter holds this same instance, so it must only be mutated, never reassigned, or the
	 * list view stops seeing updates.
	 */
	private List<B_Balance> mListbalanceDetail = new ArrayList<>() ;

	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_balance_detail);

		// initView must come first: the runnables posted by initData use the adapter, emptyView
		// and mTvBalance.
		initView() ;
		initData() ;
	}

	private void initView(){

		mTitleBar = findViewById(R.id.titlebar) ;
		mTitleBar.setTitleMessage("收支明细");
		mTitleBar.setBackMessage(" ");
		mTitleBar.setRightBtnVisible(View.GONE);
		mTitleBar.setRightImageGone(View.GONE);

		mScrollBalance = findViewById(R.id.a_balance_detail_scroll) ;
		mTvBalance = findViewById(R.id.a_balance_detail_tv_overage) ;
		emptyView = findViewById(R.id.emptyView);

		mLvBalance = findViewById(R.id.a_balance_detail_lv) ;
		adapter = new MyAdapter(mListbalanceDetail);
		mLvBalance.setAdapter(adapter);

		mScrollBalance.setOnRefreshListener(this);

	}

	private void initData(){
		runRunable();
	}

	private Runnable BalanceDetailRunnable =new Runnable() {
		@Override
		public void run() {
			//收支明细
			HttpTaskReq<B_Balance> reqTask = new HttpTaskReq<>() ;
			B_Balance t = new B_Balance();
			reqTask.t = t ;
			reqTask.Data = t.getHistoryReqData() ;

			HttpTask<B_Balance> task = new HttpTask<B_Balance>(new IHttpResponseHandler<B_Balance>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Balance> res) {
					List<B_Balance>  dataList = res.records ;
					mListbalanceDetail.clear();
					// A null or empty result leaves the list empty and shows the empty view
					// instead.
					if(null ==dataList || dataList.size() == 0){
						mListbalanceDetail.clear();
						adapter.notifyDataSetChanged();
						emptyView.setVisibility(View.VISIBLE);
					} else{
						emptyView.setVisibility(View.GONE);
						mListbalanceDetail.clear();
						mListbalanceDetail.addAll(dataList);
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(Error error) {
					// Failure only shows the empty view and a toast; the list contents are not
					// touched here.
					emptyView.setVisibility(View.VISIBLE);
					toastShow(error.getMessage(),0);
					Log.d(TAG,"go into mTaskGetHomeBannerData onFailture error===" + error) ;
				}
			}) ;
			task.execute(reqTask) ;

		}
	} ;

	private Runnable BalanceRunnable = new Runnable() {
		@Override
		public void run() {

			// Each callback path below dismisses this dialog, so it also serves as the only
			// progress indicator after a refresh.
			showLoadingDialog();

			//获取余额
			HttpTaskReq<B_Balance> reqTask = new HttpTaskReq<>() ;
			B_Balance t = new B_Balance();
			reqTask.t = t ;
			reqTask.Data = t.getUserOverageReqData() ;

			HttpTask<B_Balance> task = new HttpTask<B_Balance>(new IHttpResponseHandler<B_Balance>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Balance> res) {
					dismissLoadingDialog();
					List<B_Balance>  dataList = res.records ;
					// Only the first record is read. An empty result shows "¥  0.0", and a
					// TotalBalance of 12.50 shows "¥ 12.50", because BigDecimal.toString keeps the
					// scale.
					if(null ==dataList || dataList.size() == 0){
						mTvBalance.setText("¥  0.0");
					} else{
						B_Balance mBalance = dataList.get(0);
						BigDecimal mOverage = mBalance.TotalBalance;
						if(mOverage!= null){
							mTvBalance.setText("¥ " + mOverage.toString());
						}else{
							mTvBalance.setText("¥ " + "0.0");
						}
					}
				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					mTvBalance.setText("--- ");
					toastShow(error.getMessage(),0);
					Log.d(TAG,"go into mTaskGetHomeBannerData onFailture error===" + error) ;
				}
			}) ;
			task.execute(reqTask) ;

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		//左边返回
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				BalanceDetailActivity.this.finish();
			}
		});
	}

	@Override
	public void onBackPressed(){
		this.finish();
		super.onBackPressed() ;

	}

	@Override
	protected void onDestroy() {
		// Removes only runnables still waiting on the handler; requests that were already started
		// are left to finish.
		mHandler.removeCallbacks(BalanceDetailRunnable);
		mHandler.removeCallbacks(BalanceRunnable);
		super.onDestroy();
	}

	//执行runnable
	public void runRunable(){
		if (null!= mHandler){

			// Removing before posting means rapid repeated refreshes leave at most one pending
			// copy of each runnable, and each copy fires about 1000 ms after the latest call.
			mHandler.removeCallbacks(BalanceDetailRunnable);
			mHandler.postDelayed(BalanceDetailRunnable, 1000);

			mHandler.removeCallbacks(BalanceRunnable);
			mHandler.postDelayed(BalanceRunnable, 1000);
		}
	}


	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The pull indicator closes at once, before any data arrives.
		mScrollBalance.onRefreshComplete();
		runRunable();
	}

	/**
	 * Non-static inner class: it uses the enclosing activity for getSystemService and renders rows
	 * from the shared list passed in.
	 */
	public class MyAdapter extends BaseAdapter {
		private static final String FORMAT_DATE = "yy-MM-dd HH:mm" ;

		private static final int BALANCE_TYPE_1  = 1 ;
		private static final int BALANCE_TYPE_2  = 2 ;
		private static final int BALANCE_TYPE_3  = 3 ;
		private static final int BALANCE_TYPE_4  = 4 ;
		private static final int BALANCE_TYPE_5  = 5 ;

		private LayoutInflater inflater;
		private List<B_Balance> data;

		public MyAdapter(List<B_Balance> data) {
			this.data = data;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int i) {
			// Returns the position as a boxed Integer (or 0 when data is null), not the B_Balance
			// record.
			return data == null ? 0 : i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {

			ViewHolder holder = null;
			// Inflates and caches the row's views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if(view == null){
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.list_item_balance_detail, viewGroup ,false) ;
				holder.mTvProcessTypeName = view.findViewById(R.id.list_item_balance_detail_tv_process_name) ;
				holder.mTvProcessRemark = view.findViewById(R.id.list_item_balance_detail_tv_process_remark) ;
				holder.mTvProcessDate = view.findViewById(R.id.list_item_balance_detail_tv_process_date) ;
				holder.mTvProcessCount = view.findViewById(R.id.list_item_balance_detail_tv_process_count) ;
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}

			B_Balance mBalance = data.get(i) ;

			holder.mTvProcessTypeName.setText(mBalance.ProcessTypeName);
			holder.mTvProcessDate.setText(mBalance.CreateTime);

			StringBuilder mStringBuilder = new StringBuilder();
			// A memo "refund" shows as "(refund)"; null or empty sets empty text, which clears
			// stale text left in a recycled row.
			if(mBalance.ProcessMemo!= null&&mBalance.ProcessMemo.length()>0){
				mStringBuilder.append("(");
				mStringBuilder.append(mBalance.ProcessMemo);
				mStringBuilder.append(")");
			}else{
				mStringBuilder.append("");

			}

			holder.mTvProcessRemark.setText(mStringBuilder.toString());

			// Reuses the builder for the amount after emptying it.
			mStringBuilder.delete(0,mStringBuilder.length());
			// ProcessNum must be non-null, or compareTo throws. A value of -5.00 is negative and
			// shows "-5.00" in green; 3.20 or zero shows "+3.20" or "+0" in red.
			if(BigDecimal.ZERO.compareTo(mBalance.ProcessNum)> 0){
				mStringBuilder.append("");
				mStringBuilder.append(mBalance.ProcessNum);
				holder.mTvProcessCount.setTextColor(Color.parseColor("#61a656"));
			}else {
				mStringBuilder.append("+");
				mStringBuilder.append(mBalance.ProcessNum);
				holder.mTvProcessCount.setTextColor(Color.RED);
			}
			holder.mTvProcessCount.setText(mStringBuilder.toString());


			return view;
		}

		class ViewHolder {
			private TextView mTvProcessTypeName ;
			private TextView mTvProcessRemark ;
			private TextView mTvProcessDate ;
			private TextView mTvProcessCount ;
		}
	}


}
