/*
 * Shows the prepaid (advance) charge records for one house in a pull-to-refresh list. On creation
 * it reads the house id and names from the intent, shows a loading dialog and posts
 * getPayInfoRunnable. That request's success stores the server address in the static
 * PropertyPay2Activity.Url and then posts getPaidDataRunnable. The second request fetches the
 * records with the house id and either fills the adapter or shows the no-data text.
 * Pull-to-refresh reruns only the records request and relies on the address set by the first run.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.AdvanceChargeListAdapter;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.alipay.sdk.pay.demo.PropertyPay2Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sdk.pay.android.BriraDorListView;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预交款
 */
public class AdvanceChargeActivity extends BaseActivity {
	
	private TitleBar title;
	/**
	 * Overwritten from LocalStoreSingleton on every records request and then handed to the HTTP
	 * task, so it always holds the value of the latest request.
	 */
	public String NWExID;
	
	/**
	 * Starts empty and is handed to the adapter in initData, so the list renders with no rows
	 * until the first successful response replaces this reference.
	 */
	private List<ChargeQueryPaidE> lstPaid = new ArrayList<>();
	private BriraDorListView listView;
	private AdvanceChargeListAdapter adpPaid;
	private LinearLayout lylt_item;
	private TextView tv_PrecinctAndHouse;
	private String HouseID, PrecinctShortName, HouseName;

	
	private PullToRefreshScrollView pullToRefreshScrollView;
	private TextView tvNoData;

	private B_WY_PayInfo info;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_advance_charge);
		initView();
		initData();
	}
	
	/**
	 * Both runnables are posted to this handler, so they run on the thread that created the
	 * activity, which is the UI thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable getPaidDataRunnable =new Runnable() {
		@Override
		public void run() {
			NWExID = LocalStoreSingleton.getInstance().getExtID();
			HttpTaskReq<ChargeQueryPaidE> req = new HttpTaskReq<>();
			ChargeQueryPaidE e = new ChargeQueryPaidE();
			req.t = e;
			// The HouseID extra must be decimal text: if it is missing (null) or not numeric,
			// Long.parseLong throws NumberFormatException.
			req.Data = e.getAndvanceChargeList(Long.parseLong(HouseID));

			HttpTaskForAlipay<ChargeQueryPaidE> http = new HttpTaskForAlipay<>(new IHttpResponseHandler<ChargeQueryPaidE>() {

				@Override
				public void onSuccess(HttpTaskRes<ChargeQueryPaidE> result) {
					// Both the loading dialog and the pull spinner are stopped on every outcome,
					// because the request may have been started by the initial load or by a pull.
					dismissLoadingDialog();
					pullToRefreshScrollView.onRefreshComplete();
					lstPaid = result.records;
					// An empty result hides the whole list container and shows the no-data text
					// instead of leaving an empty list on screen.
					if (!lstPaid.isEmpty()) {
						adpPaid.update(lstPaid);
						lylt_item.setVisibility(View.VISIBLE);
						tvNoData.setVisibility(View.GONE);
					} else {
						lylt_item.setVisibility(View.GONE);
						tvNoData.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					pullToRefreshScrollView.onRefreshComplete();
					// The toast shows the error message followed by a colon.
					Toast.makeText(AdvanceChargeActivity.this,error.getMessage()+":",Toast.LENGTH_SHORT).show();
				}
			});
			// The id must be set on the task before execute, because the request is built from the
			// task's state at that point.
			http.NWExID = NWExID;
			http.execute(req);
		}
	};
	private Runnable getPayInfoRunnable =new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<B_WY_PayInfo> req = new HttpTaskReq<>();
			B_WY_PayInfo e = new B_WY_PayInfo();
			req.t = e;
			req.Data = e.getReqData();

			(new HttpTask<>(new IHttpResponseHandler<B_WY_PayInfo>() {

				@Override
				public void onSuccess(HttpTaskRes<B_WY_PayInfo> result) {
					info = result.record;
					// With no pay info record the records request is never posted, so the screen
					// stays empty until the user pulls to refresh.
					if (info == null) {
						dismissLoadingDialog();
						Toast.makeText(AdvanceChargeActivity.this,"null",Toast.LENGTH_SHORT).show();
						return;
					}
					// PropertyPay2Activity.Url is static, so the address outlives this screen.
					// When ServerAddress is null, the previous value is kept.
					if(info.ServerAddress!=null){
						PropertyPay2Activity.Url = info.ServerAddress;
						Log.d("OMGUrl",PropertyPay2Activity.Url);
					}
					if (mHandler != null) {
						// Removing any pending copy before posting keeps at most one queued run of
						// the runnable; the same pattern guards the refresh and initial-load
						// posts.
						mHandler.removeCallbacks(getPaidDataRunnable);
						mHandler.post(getPaidDataRunnable);
					}
				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					Toast.makeText(AdvanceChargeActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
				}
			})).execute(req);
		}
	};
	
	private void initView() {
		title = (TitleBar) findViewById(R.id.titlelay);
		listView = (BriraDorListView) findViewById(R.id.new_see_list_view);
		lylt_item = (LinearLayout) findViewById(R.id.lylt_item);
		tv_PrecinctAndHouse =  (TextView) findViewById(R.id.tv_PrecinctAndHouse);
		tvNoData = (TextView) findViewById(R.id.tv_no_data);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_lay);
		// Only pulling down from the top triggers a refresh; there is no load-more from the
		// bottom.
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Refresh skips the pay info step and shows no loading dialog, although the
				// records callbacks still call dismissLoadingDialog.
				if (mHandler != null) {
					mHandler.removeCallbacks(getPaidDataRunnable);
					mHandler.post(getPaidDataRunnable);
				}
			}
		});
	}
	
	private void initData() {
		HouseID = getIntent().getStringExtra("HouseID");
		PrecinctShortName = getIntent().getStringExtra("PrecinctShortName");
		HouseName = getIntent().getStringExtra("HouseName");
		// Produces "PrecinctShortName  (HouseName)" with two spaces, e.g. "A区  (3-101)"; a missing
		// extra is concatenated as the text "null".
		tv_PrecinctAndHouse.setText(PrecinctShortName+"  ("+HouseName+")");
		title.setTitleMessage("预交款金额");
		title.setRightBtnVisible(View.GONE);
		title.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				AdvanceChargeActivity.this.finish();
			}
		});
		// The adapter must exist before runGetData, because the success callback calls
		// adpPaid.update.
		adpPaid = new AdvanceChargeListAdapter(AdvanceChargeActivity.this, lstPaid);
		listView.setAdapter(adpPaid);
		runGetData();
	}
	
	/**
	 * The loading dialog shown here is dismissed by either paid-data callback, or by the pay info
	 * failure callback or an empty pay info record.
	 */
	private void runGetData() {
		showLoadingDialog();
		if (mHandler != null) {
			mHandler.removeCallbacks(getPayInfoRunnable);
			mHandler.post(getPayInfoRunnable);
		}
	}
	
}
