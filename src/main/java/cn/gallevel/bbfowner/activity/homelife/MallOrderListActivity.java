/*
 * Shows the user's mall orders in a pull-to-refresh list, filtered by a tab bar of order statuses,
 * and runs per-order actions: pay, cancel, refund, refuse delivery, confirm receipt and delete.
 * Every reload goes through dataRunnable posted on mHandler. It fetches one page of orders and the
 * tab list together, and is triggered by onResume, tab changes, pull gestures and successful
 * actions. Adapter callbacks store the tapped order in clickOrderObject and clickPosition, then
 * open a PopupMenuWindow. The popup's confirm callback posts the matching action runnable, which
 * reads those fields. Payment first fetches server pay info, then goes to the Alipay PayTask, a
 * WeChat PayReq or the bank card screen, depending on the pay type.
 */
package cn.gallevel.bbfowner.activity.homelife;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.easypay.ChooseBankCardActivity;
import cn.gallevel.bbfowner.activity.product.ProductCommentActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.adapter.MallOrderListActivityListAdapter;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.B_Order;
import cn.gallevel.bbfowner.data.bean.B_OrderDetail;
import cn.gallevel.bbfowner.data.bean.B_Order_PayInfo;
import cn.gallevel.bbfowner.data.bean.B_Top_Bar_Radio;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.ConfigUtil;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.util.alipay.Result;
import cn.gallevel.bbfowner.util.alipay.SignUtils;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.popup.PopupMenuWindow;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MallOrderListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,PullToRefreshBase.OnRefreshListener2<ListView>,MallOrderListActivityListAdapter.MallOrderListActivityListAdapterListener
,PopupMenuWindow.PopupMenuWindowListener{
	private static final String TAG = "MallOrderListActivity";
	private ImageView mImgEmpty;
	private PullToRefreshListView orderListView;
	private MallOrderListActivityListAdapter orderListAdapter;
	/**
	 * Set only by onPullUpToRefresh just before posting dataRunnable. It makes the next fetch
	 * request a later page and append to the list instead of replacing it, and is cleared when
	 * that fetch succeeds or fails.
	 */
	private boolean loadMoreFlag = false;
	/**
	 * Total record count from the last list response; onPullUpToRefresh compares listItems.size()
	 * against it to decide whether another page exists.
	 */
	private Integer maxRecodeCount = 0;
	private TitleBar mTitleBar;
	private RadioGroup topBarAction;
	private List<B_Top_Bar_Radio> orderTopBarList;
	/**
	 * View ids of the generated tab buttons, kept parallel by index to orderTopBarList so a
	 * checked id maps back to its Status.
	 */
	private List<Integer> orderTopBarCheckIdList;
	/**
	 * Id of the selected tab, 0 until one is chosen; initOrderTopView uses it to reselect the same
	 * tab after rebuilding the bar.
	 */
	private int oldCheckId = 0;
	private View orderListTopBar;
	private List<B_Order> listItems;
	private RelativeLayout orderEmptyLay;
	/**
	 * Status filter sent with every list request; starts as "0" and is replaced by the Status of
	 * the chosen tab.
	 */
	private String orderStateIndex = "0";
	/**
	 * Order last tapped in the adapter; the action runnables read it later, so it must be set
	 * before a popup confirmation posts one of them.
	 */
	private B_Order clickOrderObject = null;
	/**
	 * List index of the tapped row, used by delete and cancel to drop the row locally; -1 means no
	 * row is pending removal.
	 */
	private int clickPosition = -1;
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private PopupMenuWindow popMenuWindow;
	/**
	 * Reused WeChat pay request, created in initWechat and filled for each payment in the pay type
	 * 4 branch.
	 */
	PayReq req;
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(MallOrderListActivity.this, null);

	/**
	 * Main-thread handler for all reloads and order actions; calling removeCallbacks before each
	 * post collapses repeated triggers into one pending run.
	 */
	private final Handler mHandler = new Handler();
	private Runnable dataRunnable = new Runnable() {

		@Override
		public void run() {
			// The loading dialog appears only when the list is empty (first load or after a tab
			// switch cleared it); pull refreshes rely on the pull indicator instead.
			if (listItems.size() == 0) {
				showLoadingDialog();
			}
			int pageIndex = 0;
			// Pages are zero-based and derived from rows already held; with a page size of 10 and
			// 25 rows loaded, integer division gives page 2. A refresh always asks for page 0.
			if (loadMoreFlag) {
				pageIndex = listItems.size() / LocalStoreSingleton.Fetch_PageSize;
			}
			HttpTaskReq<B_Order> mTaskGetOrderList = new HttpTaskReq<B_Order>();
			B_Order b = new B_Order();
			mTaskGetOrderList.t = b;
			mTaskGetOrderList.Data = b.getListReqData(orderStateIndex, pageIndex);
			Log.d(TAG, "dataRunnable orderStateIndex="+orderStateIndex+"& pageIndex="+pageIndex);
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {

				// Always ends the pull indicator first, then either replaces the rows (refresh) or
				// appends them (load more) through saveDataMethod.
				public void onSuccess(HttpTaskRes<B_Order> res) {
					orderListView.onRefreshComplete();
					if (listItems.size() == 0) {
						dismissLoadingDialog();
					}
					if (loadMoreFlag) {
						loadMoreFlag = false;
					} else {
						// Clearing before saveDataMethod makes a refresh replace the list; a
						// load-more keeps the existing rows and only resets the flag.
						listItems.clear();
					}
					maxRecodeCount = res.recordCount;
					Log.i(TAG, "mTaskGetOrderList maxRecodeCount="+String.valueOf(maxRecodeCount));
					List<B_Order> dataList = res.records;
					Log.i(TAG, "mTaskGetOrderList dataList.size()="+dataList.size());
					saveDataMethod(dataList);
				}

				@Override
				public void onFailure(Error error) {
					Log.d(TAG, "go into mTaskGetOrderList onFailture error==="+error);
					orderListView.onRefreshComplete();
					if (listItems.size() == 0) {
						dismissLoadingDialog();
					}
					// On failure the existing rows stay, and the flag is reset so the next
					// pull-down fetches page 0.
					if (loadMoreFlag) {
						loadMoreFlag = false;
					}
					toastShow(error.getMessage(), 0);
				}
			}).execute(mTaskGetOrderList);
			
			
			// The tab request runs alongside every list request, so the status counts refresh with
			// each reload. The bar is rebuilt only when records arrive non-empty; otherwise the
			// previous bar stays.
			HttpTaskReq<B_Top_Bar_Radio> mTaskGetOrderTopBar = new HttpTaskReq<B_Top_Bar_Radio>();
			B_Top_Bar_Radio top = new B_Top_Bar_Radio();
			mTaskGetOrderTopBar.t = top;
			mTaskGetOrderTopBar.Data = top.getOrderTopBarReqData();
			new HttpTask<B_Top_Bar_Radio>(new IHttpResponseHandler<B_Top_Bar_Radio>() {

				public void onSuccess(HttpTaskRes<B_Top_Bar_Radio> res) {
					if (res.records != null && res.records.size() != 0) {
						orderTopBarList = res.records;
						Log.i(TAG, "mTaskGetOrderTopBar dataList.size()="+orderTopBarList.size());
						initOrderTopView();
					}
				}
				@Override
				public void onFailure(Error error) {
					Log.d(TAG, "go into mTaskGetOrderTopBar onFailture error==="+error);
					toastShow(error.getMessage(), 0);
				}
			}).execute(mTaskGetOrderTopBar);
		}
	};
	
	/**
	 * Sends a refund request with the remark stored by sendClickListenerByBtnText case 3. It does
	 * nothing for a non-positive OrderID. On success it reloads the whole list, because the order
	 * changes status instead of leaving it.
	 */
	private Runnable ToDoRefundRunnable = new Runnable() {
		@Override
		public void run() {
			if (clickOrderObject.OrderID <= 0) {
				return;
			}
			showLoadingDialog();
			HttpTaskReq<B_Order> mTaskToDoRefund = new HttpTaskReq<B_Order>();
			B_Order b = new B_Order();
			mTaskToDoRefund.t = b;
			mTaskToDoRefund.Data = b.getRefundReqData(clickOrderObject.OrderID,clickOrderObject.ToDoRefundRemark);
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {

				public void onSuccess(HttpTaskRes<B_Order> res) {
					dismissLoadingDialog();
					toastShow("申请退款成功,请等待审核", 0);
					if (mHandler != null) {
						mHandler.removeCallbacks(dataRunnable);
						mHandler.postDelayed(dataRunnable, 0);
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskToDoRefund onFailture error==="+error);
				}
			}).execute(mTaskToDoRefund);
		}
	};
	
	/**
	 * Confirms receipt for the tapped order (popup action 4), with the same OrderID guard and full
	 * reload on success as the refund runnable.
	 */
	private Runnable ToDoConfirmRunnable = new Runnable() {
		@Override
		public void run() {
			if (clickOrderObject.OrderID <= 0) {
				return;
			}
			showLoadingDialog();
			HttpTaskReq<B_Order> mTaskToDoConfirm = new HttpTaskReq<B_Order>();
			B_Order b = new B_Order();
			mTaskToDoConfirm.t = b;
			mTaskToDoConfirm.Data = b.getConfirmReqData(clickOrderObject.OrderID);
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {

				public void onSuccess(HttpTaskRes<B_Order> res) {
					dismissLoadingDialog();
					toastShow("确认收货成功", 0);
					if (mHandler != null) {
						mHandler.removeCallbacks(dataRunnable);
						mHandler.postDelayed(dataRunnable, 0);
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskToDoConfirm onFailture error==="+error);
				}
			}).execute(mTaskToDoConfirm);
		}
	};
	
	private Runnable ToDoCancelRefundRunnable = new Runnable() {
		@Override
		public void run() {
			if (clickOrderObject.OrderID <= 0) {
				return;
			}
			showLoadingDialog();
			HttpTaskReq<B_Order> mTaskCancelRefund = new HttpTaskReq<B_Order>();
			B_Order b = new B_Order();
			mTaskCancelRefund.t = b;
			mTaskCancelRefund.Data = b.getCancelRefundReqData(clickOrderObject.OrderID,clickOrderObject.ToDoCancelRefundRemark);
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {

				public void onSuccess(HttpTaskRes<B_Order> res) {
					dismissLoadingDialog();
					toastShow("拒绝收货申请成功,请等待审核", 0);
					if (mHandler != null) {
						mHandler.removeCallbacks(dataRunnable);
						mHandler.postDelayed(dataRunnable, 0);
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskCancelRefund onFailture error==="
							+ error);
				}
			}).execute(mTaskCancelRefund);
		}
	};
	
	/**
	 * Deletes the tapped order (popup action 2) and, on success, removes its row locally by
	 * clickPosition instead of reloading. Unlike the refund, confirm and refuse runnables, it has
	 * no OrderID check.
	 */
	private Runnable deleteOrderRunnable = new Runnable() {
		@Override
		public void run() {
			showLoadingDialog();
			HttpTaskReq<B_Order> mTaskDeleteOrder = new HttpTaskReq<B_Order>();
			B_Order b = new B_Order();
			mTaskDeleteOrder.t = b;
			mTaskDeleteOrder.Data = b.getDeleteOrderReqData(clickOrderObject.OrderID);
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
				public void onSuccess(HttpTaskRes<B_Order> res) {
					dismissLoadingDialog();
					toastShow("删除订单成功", 0);
					// Resetting to -1 stops a later callback from removing a row at a stale index
					// until another tap sets clickPosition again.
					if(clickPosition != -1){
						listItems.remove(clickPosition);
						orderListAdapter.notifyDataSetChanged();
						clickPosition = -1;
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskDeleteOrder onFailture error==="
							+ error);
				}
			}).execute(mTaskDeleteOrder);
		}
	};
	
	private Runnable ToDoCancelOrderRunnable = new Runnable() {
		@Override
		public void run() {
			showLoadingDialog();
			HttpTaskReq<B_Order> mTaskCancelOrder = new HttpTaskReq<B_Order>();
			B_Order b = new B_Order();
			mTaskCancelOrder.t = b;
			mTaskCancelOrder.Data = b.getCancelOrderReqData(clickOrderObject.OrderID,clickOrderObject.ToDoCancelOrderRemark);
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {

				public void onSuccess(HttpTaskRes<B_Order> res) {
					dismissLoadingDialog();
					toastShow("取消订单成功", 0);
					if(clickPosition != -1){
						listItems.remove(clickPosition);
						orderListAdapter.notifyDataSetChanged();
						clickPosition = -1;
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskCancelOrder onFailture error==="
							+ error);
				}
			}).execute(mTaskCancelOrder);
		}
	};
    /**
     * Receives the Alipay result string that the background pay thread posts as SDK_PAY_FLAG and
     * parses it with Result. "9000" reloads the list, "8000" shows a pending notice and any other
     * status shows a failure toast. Toasts and mHandler posts happen here because the handler is
     * created on the activity's thread.
     */
    private Handler mPayHandler = new Handler() {
        @Override
		public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    Result payResult = new Result((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    	toastShow("支付成功", 0);
                        if (mHandler != null) {
    						mHandler.removeCallbacks(dataRunnable);
    						mHandler.postDelayed(dataRunnable, 0);
    					}
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                        	toastShow("支付结果确认中", 0);
                        } else {
                            // 其他值就判断为支付失败
                        	toastShow("支付失败", 0);
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                	toastShow("检查结果为：" + msg.obj, 0);
                    break;
                }
                default:
                    break;
            }
        };
    };
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mall_orderlist);
		// initView must run first: it creates listItems, orderListView and the adapter, which
		// dataRunnable uses when onResume first posts it.
		initView();
		initData();
		// 初始化微信配置
		initWechat();
	}
	// 初始化微信配置
	private void initWechat() {
		req = new PayReq();
		msgApi.registerApp(Constants.getWXAPIKEY());
	}
	/**
	 * The empty-state image follows the DEFAULT_ICON config; values other than "1" to "4" keep the
	 * layout's own image. The tab group stays hidden until initOrderTopView fills it.
	 */
	private void initView() {
		mImgEmpty = (ImageView) findViewById(R.id.order_list_no_order_image);
		String icon = ConfigUtil.getProperties("DEFAULT_ICON");
		if("1".equals(icon)){
			mImgEmpty.setImageResource(R.drawable.property_no_order);
		}else if("2".equals(icon)){
			mImgEmpty.setImageResource(R.drawable.ic_launcher_for_kaiyuan);
		}else if("3".equals(icon)){
			mImgEmpty.setImageResource(R.drawable.ic_launcher_for_i);
		}else if("4".equals(icon)){
			mImgEmpty.setImageResource(R.drawable.ic_launcher_for_nanyuanyijia);
		}
		
		listItems = new ArrayList<B_Order>();
		orderEmptyLay = (RelativeLayout) findViewById(R.id.order_list_no_order_lay);
		mTitleBar = (TitleBar) findViewById(R.id.order_list_titlebar);
		mTitleBar.setTitleMessage("我的订单");
		mTitleBar.setRightBtnVisible(View.GONE);
		orderListTopBar = findViewById(R.id.order_list_topbar);
		topBarAction = (RadioGroup) findViewById(R.id.topbar_group);
		topBarAction.setOnCheckedChangeListener(this);
		topBarAction.setVisibility(View.GONE);
		orderListView = (PullToRefreshListView) findViewById(R.id.order_list_listview);
		orderListView.setOnRefreshListener(this);
		WeakReference<Context> weakReference = new WeakReference<Context>(MallOrderListActivity.this);
		// The adapter receives the same listItems instance, so later add, clear and remove calls
		// followed by notifyDataSetChanged update the visible rows.
		orderListAdapter = new MallOrderListActivityListAdapter(weakReference .get(),listItems,this,imageOptions);
		orderListView.setAdapter(orderListAdapter);
		// Created with an empty item list; each action fills it through setPopList or
		// setPopListForExistEditView just before showing it.
		popMenuWindow = new PopupMenuWindow(this,new ArrayList<String[]>(),this);
	}

	
	/**
	 * Rebuilds the tab bar from orderTopBarList. Each status gets a flexible 6dp spacer, a radio
	 * button labelled name(count) with id 110+i, and another spacer, plus a 1px divider between
	 * tabs. The ids are recorded in orderTopBarCheckIdList in the same order.
	 */
	private void initOrderTopView() {
		String topBarText = "";
		for (int i = 0; i < orderTopBarList.size(); i++) {
			topBarText = topBarText+orderTopBarList.get(i).StatusName+"("+orderTopBarList.get(i).Count+")";
		}
		Log.i(TAG, "mTaskGetOrderTopBar topBarTextLength="+topBarText.length());
		// Width = screen width / total label characters × tab count + 2 per tab. For example, 1080
		// px and 20 characters over 4 tabs gives 1080/20 = 54, then 54×4 = 216, then 216+8 = 224.
		// Each label adds "(" and ")", and the caller passes only a non-empty list, so the divisor
		// is never zero.
		int width = (int) (Constants.WIDTH_PX/topBarText.length())*orderTopBarList.size()+orderTopBarList.size()*2;
		orderTopBarCheckIdList = new ArrayList<Integer>(orderTopBarList.size());
		LinearLayout.LayoutParams params = null;
		topBarAction.setVisibility(View.VISIBLE);
		topBarAction.removeAllViews();
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = null;
		RadioButton radioButton = null;
		for (int i = 0; i < orderTopBarList.size(); i++) {
			view = new View(this);
			params = new LinearLayout.LayoutParams(Utils.dp2px(this, 6), LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.color.transparent);
			topBarAction.addView(view);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.width = width;
			params.height = Utils.dp2px(this, 45);
			radioButton = (RadioButton) mInflater.inflate(R.layout.bar_top_item, null);
			radioButton.setLayoutParams(params);
			radioButton.setText(orderTopBarList.get(i).StatusName+"("+orderTopBarList.get(i).Count+")");
			radioButton.setId(110+i);
			orderTopBarCheckIdList.add(radioButton.getId());
			topBarAction.addView(radioButton);
			view = new View(this);
			params = new LinearLayout.LayoutParams(Utils.dp2px(this,6), LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			view.setLayoutParams(params);
			view.setBackgroundResource(R.color.transparent);
			topBarAction.addView(view);
			if (i != orderTopBarList.size() - 1) {
				view = new View(this);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.width = 1;
				params.height = Utils.dp2px(this, 30);
				view.setLayoutParams(params);
                view.setBackgroundResource(R.color.line_common);
				topBarAction.addView(view);
			}
		}
		// Checking a button raises onCheckedChanged. On the first build oldCheckId is 0, so
		// checking the first tab switches the filter to its Status and triggers a load. On
		// rebuilds the previous tab is rechecked, and a callback with the same id hits the early
		// return there.
		if(oldCheckId != 0){
			radioButton = (RadioButton) findViewById(oldCheckId);
			radioButton.setChecked(true);
		}else{
			radioButton = (RadioButton) findViewById(orderTopBarCheckIdList.get(0));
			radioButton.setChecked(true);
		}
	}
	/**
	 * Maps the checked id back to a status by its index in the parallel lists, then clears the
	 * rows so the loading dialog shows and the reload starts from page 0.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// If the id list and the status list differ in length, the index lookup would map to the
		// wrong status, so the change is refused.
		if(orderTopBarList.size() != orderTopBarCheckIdList.size()){
			toastShow("顶部菜单工具栏,初始化失败!请稍候重试", 0);
			return;
		}
		// Reselecting the current tab only restores its checked state and skips the reload.
		if (checkedId == oldCheckId) {
			RadioButton rBtn = (RadioButton) findViewById(oldCheckId);
			rBtn.setChecked(true);
			return;
		}
		int index = orderTopBarCheckIdList.indexOf(checkedId);
		orderStateIndex = orderTopBarList.get(index).Status;
		oldCheckId = checkedId;
		listItems.clear();
		if (mHandler != null) {
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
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
		if (mHandler != null) {
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	private void initData() {
	}

	/**
	 * The empty layout appears only when both the new page and the held rows are empty; a
	 * load-more that returns nothing keeps the list visible.
	 */
	private void saveDataMethod(List<B_Order> dataList) {
		if (dataList.size() == 0 && listItems.size() == 0) {
			orderEmptyLay.setVisibility(View.VISIBLE);
			orderListView.setVisibility(View.GONE);
		} else {
			orderEmptyLay.setVisibility(View.GONE);
			orderListView.setVisibility(View.VISIBLE);
			listItems.addAll(dataList);
			orderListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mHandler != null) {
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (listItems.size() >= maxRecodeCount) {
			toastShow("已经没有更多了", 0);
			orderListAdapter.notifyDataSetChanged();
			orderListView.onRefreshComplete();
		} else {
			if (mHandler != null) {
				mHandler.removeCallbacks(dataRunnable);
				// The flag is set after removeCallbacks and before the post, so the single pending
				// run appends a page instead of refreshing.
				loadMoreFlag = true;
				mHandler.postDelayed(dataRunnable, 0);
			}
		}
	}

	@Override
	public void sendPayBtnClickListener(B_Order object,int index,int position) {
		clickOrderObject = object;
		clickPosition = position;
		if(clickOrderObject.OrderStatus == 1 && index == 5){
			popMenuWindow.setPopList(new ArrayList<String[]>(){private static final long serialVersionUID = 1L;
				{
					add(new String[]{"确认删除此订单?此操作不可逆!","确定"});
					add(new String[]{"取消"});
				}
			}, 2);
			popMenuWindow.showAtLocation(orderListView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			return;
		}
		// This check must come before the plain status 2 case: an order with a non-zero PayMold is
		// cancelled (action 12) rather than refunded (action 3).
		if(clickOrderObject.OrderStatus == 2 && clickOrderObject.PayMold != 0){
			popMenuWindow.setPopListForExistEditView(new ArrayList<String[]>(){private static final long serialVersionUID = 1L;
				{
					add(new String[]{"确认取消此订单?此操作不可逆!","12","确定"});
					add(new String[]{"取消"});
				}
			}, 12 , clickOrderObject.ToDoCancelOrderRemark ,"请说明您的取消理由...");
			popMenuWindow.showAtLocation(orderListView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			return;
		}
		if(clickOrderObject.OrderStatus == 2){
			popMenuWindow.setPopListForExistEditView(new ArrayList<String[]>(){private static final long serialVersionUID = 1L;
				{
					add(new String[]{"您确定要申请退款吗?","3","确定"});
					add(new String[]{"取消"});
				}
			}, 3 , clickOrderObject.ToDoRefundRemark ,"请说明您的退款理由...");
			popMenuWindow.showAtLocation(orderListView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			return;
		}
		if(clickOrderObject.OrderStatus == 3 && index == 5){
			popMenuWindow.setPopListForExistEditView(new ArrayList<String[]>(){private static final long serialVersionUID = 1L;
				{
					add(new String[]{"您确定申请拒绝收货吗?","5","确定"});
					add(new String[]{"取消"});
				}
			}, 5, clickOrderObject.ToDoCancelRefundRemark ,"请说明您的拒收理由...");
			popMenuWindow.showAtLocation(orderListView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			return;
		}
        if(clickOrderObject.OrderStatus ==3){
			popMenuWindow.setPopList(new ArrayList<String[]>(){private static final long serialVersionUID = 1L;
				{
					add(new String[]{"您确定已经收货了吗?","确定收货"});
					add(new String[]{"取消"});
				}
			}, 4);
			popMenuWindow.showAtLocation(orderListView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			return;
		}
        //等于8 才调用
        if(clickOrderObject.OrderStatus == 8){
			popMenuWindow.setPopListForExistEditView(new ArrayList<String[]>(){private static final long serialVersionUID = 1L;
				{
					add(new String[]{"您确定要取消订单吗?","8","确定"});
					add(new String[]{"取消"});
				}
			}, 8 , clickOrderObject.ToDoRefundRemark ,"请说明您的取消理由...");
			popMenuWindow.showAtLocation(orderListView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
			return;
        }
		showLoadingDialog();
        // A PayType of 0 is sent as 1, which takes the Alipay branch below.
        int tempPayType = clickOrderObject.PayType == 0 ? 1:clickOrderObject.PayType;
        
		HttpTaskReq<B_Order_PayInfo> mTaskPayOrder = new HttpTaskReq<B_Order_PayInfo>();
		B_Order_PayInfo b = new B_Order_PayInfo();
		mTaskPayOrder.t = b;
		mTaskPayOrder.Data = b.getReqData(clickOrderObject.OrderID,tempPayType);
		final int finalPayType = tempPayType;
		new HttpTask<B_Order_PayInfo>(new IHttpResponseHandler<B_Order_PayInfo>() {
			@Override
			public void onSuccess(HttpTaskRes<B_Order_PayInfo> res) {
				final B_Order_PayInfo obj = res.record;
				// A null record means the server returned no pay info for this order, so the flow
				// stops with a not-supported notice.
				if(obj == null){
					dismissLoadingDialog();
					toastShow("暂不支持在线支付", 0);
					return;
				}
	            // Subject and body are both the order number; the amount comes from
	            // getChargeSumString.
	            String subject = clickOrderObject.OrderNo;
	            String body = clickOrderObject.OrderNo;
	            String totalFee = clickOrderObject.getChargeSumString();
	            String orderInfo = getOrderInfo(subject, body, totalFee,
	    				obj,clickOrderObject);

	    		// The signature covers the exact orderInfo string and is URL-encoded before being
	    		// appended; if encoding throws, the raw signature is kept.
	    		String sign = sign(orderInfo, obj);
	    		if (sign != null) {
	    			try {
	    				sign = URLEncoder.encode(sign, "UTF-8");
	    			} catch (UnsupportedEncodingException e) {
	    				e.printStackTrace();
	    			}
	    		}

	    		// Final form: orderInfo&sign="..."&sign_type="RSA"; the signature stays valid only
	    		// if orderInfo is not changed after signing.
	    		final String payInfo = orderInfo + "&sign=\"" + sign
	    				+ "\"&" + getSignType();
	            // Runs on a new thread. The Alipay branch (type 1 and any unlisted type) starts
	            // another thread for the blocking PayTask.pay and passes the result to
	            // mPayHandler. Type 4 fills req from the server's WeChat fields and sends it. Type
	            // 5 opens ChooseBankCardActivity. Types 4 and 5 then finish this screen.
	            Runnable payRunnable = new Runnable() {
					@Override
					public void run() {
						 switch (finalPayType) {
							case 1:
							default:{
				                Runnable authRunnable = new Runnable() {
									@Override
									public void run() {
						                // 构造PayTask 对象
						                PayTask payTask = new PayTask(MallOrderListActivity.this);
						                // 调用支付接口，获取支付结果
						                String result = payTask.pay(payInfo, true);
						                Message msg = new Message();
						                msg.what = SDK_PAY_FLAG;
						                msg.obj = result;
						                mPayHandler.sendMessage(msg);
									}
								};
				                Thread authThread = new Thread(authRunnable);
				                authThread.start();
								break;
							}
							case 4:{
								req.appId = Constants.getWXAPIKEY();
						        req.partnerId = obj.Partner;
						        req.prepayId=obj.WxPrepayid;
						        req.packageValue = "Sign=WXPay";
						        req.nonceStr = obj.WxNoncestr;
						        req.timeStamp = obj.WxTimestamp;
						        req.sign = obj.wxSign;
						        msgApi.registerApp(Constants.getWXAPIKEY());
						        msgApi.sendReq(req);
						        finish();
						        break;}
							case 5:
								Intent intent = new Intent();
								intent.setClass(MallOrderListActivity.this, ChooseBankCardActivity.class);
								startActivity(intent);
								finish();
								break;
							}
					}
				};
				Thread payThread = new Thread(payRunnable);
                payThread.start();
				// The dialog closes as soon as the pay thread starts; the Alipay outcome arrives
				// later through mPayHandler.
				dismissLoadingDialog();
			}

			@Override
			public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskPayOrder onFailture error==="+error);
				}
		}).execute(mTaskPayOrder);
	}
	

    /**
     * create the order info. 创建订单信息
     * 
     */
    public String getOrderInfo(String subject, String body, String price,B_Order_PayInfo baseObject, B_Order orderObject) {
        // 签约合作者身份ID
    	String orderInfo = "partner=" + "\"" + baseObject.Partner + "\"";
        // 签约卖家支付宝账号
    	orderInfo += "&seller_id=" + "\"" + baseObject.SellerEmail + "\"";

        // 商户网站唯一订单号
    	orderInfo += "&out_trade_no=" + "\"" + orderObject.OrderNo+"-"+
    			UUID.randomUUID().toString().replace("-", "") +  "\"";

        // 商品名称
    	orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
    	orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
    	orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
    	orderInfo += "&notify_url=" + "\"" + baseObject.NotifyUrl + "\"";

        // 服务接口名称， 固定值
    	orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
    	orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
    	orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
    	orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后跳转页面的路径
    	orderInfo += "&return_url=\"m.alipay.com\"";

        // Builds quoted key="value" pairs joined by &. out_trade_no is OrderNo, a dash and a
        // random UUID with its dashes removed, so each payment attempt for the same order gets a
        // distinct trade number.
        return orderInfo;
    }

    /**
     * Appended after the signature; it must name the algorithm that sign uses.
     */
    public String getSignType() {
        return "sign_type=\"RSA\"";
    }
    /**
     * sign the order info. 对订单信息进行签名
     * 
     * @param content
     *            待签名订单信息
     * @param baseObj
     *          签名所需Key
     */
    public String sign(String content,B_Order_PayInfo baseObj) {
        // Signs with the RSAPrivateKey taken from the server's pay info for this order.
        return SignUtils.sign(content, baseObj.RSAPrivateKey);
    }
	@Override
	public void sendImageClickListener(B_OrderDetail object) {
		Intent intent = new Intent();
		intent.setClass(this, ProductDetailMainActivity.class);
		intent.putExtra("Product_ID", object.ProductID);
		intent.putExtra("Product_Count", object.Count);
		intent.putExtra("Product_Name", object.ProductName);
		startActivity(intent);
	}
	@Override
	public void sendLayoutClickListener(List<B_Order> list,int index) {
		Intent intent = new Intent();
		intent.setClass(this, MallOrderDetailActivity.class);
		intent.putExtra("OrderID", list.get(index).OrderID);
		startActivity(intent);
	}
	@Override
	public void sendClickListenerByBtnText(String remark, int index,int position,int extra) {
		switch (index) {
		case 2:
			if (mHandler != null) {
				mHandler.removeCallbacks(deleteOrderRunnable);
				mHandler.postDelayed(deleteOrderRunnable, 0);
			}
			break;
		case 3:
			clickOrderObject.ToDoRefundRemark = remark;
			if (mHandler != null) {
				mHandler.removeCallbacks(ToDoRefundRunnable);
				mHandler.postDelayed(ToDoRefundRunnable, 0);
			}
			break;
		case 4:
			if (mHandler != null) {
				mHandler.removeCallbacks(ToDoConfirmRunnable);
				mHandler.postDelayed(ToDoConfirmRunnable, 0);
			}
			break;
		case 5:
			clickOrderObject.ToDoCancelRefundRemark = remark;
			if (mHandler != null) {
				mHandler.removeCallbacks(ToDoCancelRefundRunnable);
				mHandler.postDelayed(ToDoCancelRefundRunnable, 0);
			}
			break;
		case 8:
			clickOrderObject.ToDoCancelOrderRemark = remark;
			if (mHandler != null) {
				mHandler.removeCallbacks(ToDoCancelOrderRunnable);
				mHandler.postDelayed(ToDoCancelOrderRunnable, 0);
			}
			break;
		case 12:
			clickOrderObject.ToDoCancelOrderRemark = remark;
			if (mHandler != null) {
				mHandler.removeCallbacks(ToDoCancelOrderRunnable);
				mHandler.postDelayed(ToDoCancelOrderRunnable, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void sendCommentListener(B_OrderDetail object, int index) {
		Intent intent = new Intent(this,ProductCommentActivity.class);
		intent.putExtra("Product_ID", object.ProductID);
		intent.putExtra("OrderID", listItems.get(index).OrderID);
		startActivity(intent);
	}
}
