/*
 * Shows the paid charge records for the house given by the "HouseID" extra in a list with
 * pull-to-refresh. The first load from initData and every pull both go through runGetData.
 * runGetData posts one shared Runnable to a main-thread Handler and first drops any copy of it
 * that is still pending. The Runnable reads the ExtID from LocalStoreSingleton, sends the request,
 * and on success either shows the no-data text or hands the records to the adapter.
 */
package com.alipay.sdk.pay.demo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.ChargeQueryPaidListAdapter;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sdk.pay.android.BriraDorListView;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends BaseActivity {


	/**
	 * Refreshed from LocalStoreSingleton on every run and copied onto the task before execute.
	 */
	public String NWExID ;
	private BriraDorListView listView;
	private List<ChargeQueryPaidE> lstPaid = new ArrayList<ChargeQueryPaidE>();
	private ChargeQueryPaidListAdapter adpPaid;
	private long HouseID;
	private TitleBar title;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private TextView tvNoData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
		initView();
		initData();
	}

	private void initView()
	{
		title = (TitleBar)findViewById(R.id.titlelay);
		listView = (BriraDorListView)findViewById(R.id.new_see_list_view);
		tvNoData = (TextView)findViewById(R.id.tv_no_data);

		pullToRefreshScrollView = findViewById(R.id.scroll_lay);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				runGetData();
			}
		});
		
	}

	private void initData()
	{
		// Defaults to 0 when the extra is missing, and that value is still sent in the request.
		HouseID = getIntent().getLongExtra("HouseID", 0);
		
		title.setTitleMessage("已缴记录");
		title.setRightBtnVisible(View.GONE);
		title.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			
			@Override
			public void onBack() {
				finish();
			}
		});
		
		adpPaid = new ChargeQueryPaidListAdapter(this,lstPaid);
		listView.setAdapter(adpPaid);
		runGetData();
	}

	private Handler mHandler = new Handler();
	private Runnable getPaidDataRunnable = new Runnable() {
		@Override
		public void run() {

			NWExID =  LocalStoreSingleton.getInstance().getExtID();
			HttpTaskReq<ChargeQueryPaidE> tr = new HttpTaskReq<ChargeQueryPaidE>();
			tr.t = new ChargeQueryPaidE();

			tr.Data = tr.t.getChargeQueryPaidList("0", HouseID, null, null, 999, 0);


			HttpTaskForAlipay<ChargeQueryPaidE> hts = new HttpTaskForAlipay<ChargeQueryPaidE>(new IHttpResponseHandler<ChargeQueryPaidE>() {

				@Override
				public void onSuccess(HttpTaskRes<ChargeQueryPaidE> result) {
					// Both callbacks end the refresh so the pull indicator stops whether the
					// request succeeds or fails.
					pullToRefreshScrollView.onRefreshComplete();
					// lstPaid is replaced by the response list. On an empty result the adapter
					// keeps its previous rows, but the list view is hidden.
					lstPaid = result.records;
					if (lstPaid.isEmpty())
					{
						listView.setVisibility(View.GONE);
						tvNoData.setVisibility(View.VISIBLE);
					}
					else
					{
						adpPaid.update(lstPaid);
						listView.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Error error) {
					pullToRefreshScrollView.onRefreshComplete();
					Toast.makeText(PayRecordActivity.this, error.getMessage()+":", Toast.LENGTH_SHORT).show();
				}
			});

			hts.NWExID  = NWExID;
			hts.execute(tr);
		}
	};
	private void runGetData()
	{
		if (mHandler != null)
		{
			// Removing before posting merges repeated triggers that have not yet run into a single
			// request; a request that has already started is not cancelled.
			mHandler.removeCallbacks(getPaidDataRunnable);
			mHandler.post(getPaidDataRunnable);
		}
	}
}
