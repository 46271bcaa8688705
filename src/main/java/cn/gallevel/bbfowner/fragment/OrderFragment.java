/*
 * Shows the user's mall orders as a status-tabbed, pull-to-refresh list and runs the actions each
 * order offers. dataRunnable, posted on mHandler from onResume, tab changes, pulls and finished
 * actions, fetches one page of orders and the tab counts. Orders go through saveDataMethod into
 * listItems, and tab data rebuilds the RadioGroup in initOrderTopView. Adapter button taps reach
 * sendPayBtnClickListener, which either opens a confirm popup or fetches payment data and starts
 * Alipay, WeChat or bank-card payment. A popup choice returns through sendClickListenerByBtnText
 * to an action runnable, which reads the order and row stored at tap time in clickOrderObject and
 * clickPosition.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.easypay.ChooseBankCardActivity;
import cn.gallevel.bbfowner.activity.homelife.MallOrderDetailActivity;
import cn.gallevel.bbfowner.activity.product.ProductCommentActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.adapter.MallOrderListActivityListAdapter;
import cn.gallevel.bbfowner.adapter.MallOrderListActivityListAdapter.MallOrderListActivityListAdapterListener;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.B_Order;
import cn.gallevel.bbfowner.data.bean.B_OrderDetail;
import cn.gallevel.bbfowner.data.bean.B_Order_PayInfo;
import cn.gallevel.bbfowner.data.bean.B_Top_Bar_Radio;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.content.KeyContent;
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
import cn.gallevel.bbfowner.view.popup.PopupMenuWindow.PopupMenuWindowListener;

import com.alipay.sdk.app.AuthTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as its own listener for the tab RadioGroup, the pull-to-refresh list, the order adapter's
 * buttons and the popup menu, so every callback shares the fields below.
 */
public class OrderFragment extends BaseFragment implements KeyContent, OnCheckedChangeListener, OnRefreshListener2<ListView>
				,MallOrderListActivityListAdapterListener, PopupMenuWindowListener {
	
	private final String TAG = "OrderFragment";

	private TitleBar mTitleBar;
	private RelativeLayout orderEmptyLay;

	//多购订单列表
	private PullToRefreshListView orderListView;
	/**
	 * Built over listItems, so the adapter and the fragment share one list; every change to
	 * listItems here is followed by notifyDataSetChanged.
	 */
	private MallOrderListActivityListAdapter orderListAdapter;
	private List<B_Order> listItems;
	private View orderListTopBar;
	private List<B_Top_Bar_Radio> orderTopBarList;
	private RadioGroup topBarAction;
	/**
	 * Parallel to orderTopBarList: entry i is the RadioButton id of tab i, used to map a checked
	 * id back to that tab's Status.
	 */
	private List<Integer> orderTopBarCheckIdList;
	/**
	 * True only from a pull-up until the callback of the request it started; it makes dataRunnable
	 * compute a page from the list size and makes the success callback append instead of replace.
	 */
	private boolean loadMoreFlag = false;
	/**
	 * Total record count from the last list response; a pull-up is refused once listItems reaches
	 * it. It starts at 0, so a pull-up before any response reports there is nothing more.
	 */
	private Integer maxRecodeCount = 0;
	/**
	 * Id of the tab last checked, 0 meaning none yet; tab ids start at 110, so 0 never matches a
	 * real tab.
	 */
	private int oldCheckId = 0;
	
	//弹出菜单
	private PopupMenuWindow popMenuWindow;

	//当前订单状态
	private String orderStateIndex = "0";

	/**
	 * Order whose action button was last tapped; the action runnables read its OrderID and the
	 * remark text stored on it.
	 */
	private B_Order clickOrderObject = null;
	/**
	 * Reset to -1 after a delete or cancel removes the row, so a late second success cannot remove
	 * another row.
	 */
	private int clickPosition = -1; //记录点击过的列表项。
	
	/**
	 * Follows the pager visibility hint given to setUserVisibleHint.
	 */
	private boolean isCurrentFragment = false;

	/**
	 * WeChat pay request, filled in field by field in the WeChat branch of the payment runnable.
	 */
	PayReq req;
	//上下文
	View rootView;
	private ImageView mImgEmpty;

	/**
	 * WeChat API handle; the app key is registered on it again just before each pay request is
	 * sent.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout must be inflated before initView runs, because every view lookup goes through
		// rootView.
		rootView = inflater.inflate(R.layout.a_mall_orderlist, container, false);
		initView();
		initData();
		return rootView;
	}

	private void initData(){

	}
	
	/**
	 * When the fragment becomes visible it shows the host activity's title bar and sets the global
	 * JUJIALIFE_IS_REFRESH flag to true. mHandler is a final, initialised field, so the null check
	 * always passes.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(isVisibleToUser){
			Log.e(TAG,getUserVisibleHint()+"");
			isCurrentFragment = true; 
			getActivity().findViewById(R.id.main_titile_bar).setVisibility(View.VISIBLE);
			
			if(mHandler != null) {
				if(Constants.JUJIALIFE_IS_REFRESH == false){
					Constants.JUJIALIFE_IS_REFRESH = true;
				}
			}
		}else{ 
			isCurrentFragment = false; 
		}
	
	}
	
	/**
	 * Creates the PayReq object and registers the app key with the WeChat API.
	 */
	private void initWechat() {
		req = new PayReq();
		msgApi.registerApp(Constants.getWXAPIKEY());
	}


	/*
	初始化布局
	 */
	private void initView() {
		// The empty-list picture depends on the DEFAULT_ICON config value "1" to "4"; any other
		// value keeps the image set in the layout.
		mImgEmpty = (ImageView) rootView.findViewById(R.id.order_list_no_order_image);
		String resourceId = ConfigUtil.getProperties("DEFAULT_ICON");
		if ("1".equals(resourceId)) {
			mImgEmpty.setImageResource(R.drawable.property_no_order);
		} else if ("2".equals(resourceId)) {
			mImgEmpty.setImageResource(R.drawable.ic_launcher_for_kaiyuan);
		} else if ("3".equals(resourceId)) {
			mImgEmpty.setImageResource(R.drawable.ic_launcher_for_i);
		} else if ("4".equals(resourceId)) {
			mImgEmpty.setImageResource(R.drawable.ic_launcher_for_nanyuanyijia);
		}
		this.listItems = new ArrayList<B_Order>();
		this.orderEmptyLay = (RelativeLayout) rootView.findViewById(R.id.order_list_no_order_lay);
		
		//初始化主标题
		mTitleBar = (TitleBar) rootView.findViewById(R.id.order_list_titlebar);
		mTitleBar.setTitleMessage("我的订单");
		mTitleBar.setRightBtnVisible(View.GONE);
		// The fragment's own title bar stays hidden, because the host activity's title bar is
		// shown in its place.
		mTitleBar.setVisibility(View.GONE);
		
		orderListTopBar = rootView.findViewById(R.id.order_list_topbar);
		topBarAction = (RadioGroup)rootView.findViewById(R.id.topbar_group);
		topBarAction.setOnCheckedChangeListener(this);
		// The tab group stays hidden until the first tab response arrives and initOrderTopView
		// makes it visible.
		topBarAction.setVisibility(View.GONE);

		orderListView = (PullToRefreshListView) rootView.findViewById(R.id.order_list_listview);
		orderListView.setOnRefreshListener(this);

		orderListAdapter = new MallOrderListActivityListAdapter(getActivity(), listItems, this ,imageOptionsNormal);
		orderListView.setAdapter(orderListAdapter);
		// The popup starts with an empty item list; each button tap fills it with the items for
		// that order.
		popMenuWindow = new PopupMenuWindow(getActivity(), new ArrayList<String []>(),this);
	}


	//顶部工具栏数据加载完之后初始化顶部工具栏.
	private void initOrderTopView(){
		// Joins every tab label so its total character count can size the buttons.
		String topBarTextTotal = "";
		for (int i = 0; i < orderTopBarList.size(); i++) {
			topBarTextTotal += orderTopBarList.get(i).StatusName + "(" +orderTopBarList.get(i).Count+ ")";
		}
		Log.i(TAG, "mTaskGetOrderTopBar topBarTextLength=" + topBarTextTotal.length());

		// Button width is screen width divided by label length, times tab count, plus 2 px per
		// tab. With 1080 px, 30 characters and 4 tabs: 1080/30 = 36, times 4 is 144, plus 8 gives
		// 152 px. The tab list is never empty here, and each label adds at least the two brackets,
		// so the divisor is never 0.
		int topBarItemW = (int)(Constants.WIDTH_PX / topBarTextTotal.length()) * orderTopBarList.size() + orderTopBarList.size() * 2;
		orderTopBarCheckIdList = new ArrayList<Integer>(orderTopBarList.size());
		topBarAction.setVisibility(View.VISIBLE);
		// The group is rebuilt on every load, so old buttons and spacers are removed first to
		// avoid duplicate tabs.
		topBarAction.removeAllViews();

		LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < orderTopBarList.size(); i++) {
			// Each tab is a weighted spacer, the fixed-width button and another spacer, with a
			// divider after every tab but the last.
			View spaceViewLeft = new View(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dp2px(getActivity(), 6), LayoutParams.MATCH_PARENT);
			params.weight = 1;
			spaceViewLeft.setLayoutParams(params);
			spaceViewLeft.setBackgroundResource(R.color.transparent);
			topBarAction.addView(spaceViewLeft);

			LayoutParams params0 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			params0.width = topBarItemW;
			params0.height = Utils.dp2px(getActivity(), 45);

			RadioButton rbtn = (RadioButton) inflater.inflate(R.layout.bar_top_item, null);
			rbtn.setLayoutParams(params0);
			rbtn.setText(orderTopBarList.get(i).StatusName + "(" +orderTopBarList.get(i).Count+ ")");
			// Ids follow the tab index (first tab 110), so after a rebuild oldCheckId still points
			// to the tab at the same position.
			rbtn.setId(i + 110);
			orderTopBarCheckIdList.add(rbtn.getId());
			topBarAction.addView(rbtn);

			View spaceViewRight = new View(getActivity());
			params = new LinearLayout.LayoutParams(Utils.dp2px(getActivity(), 6), LayoutParams.MATCH_PARENT);
			params.weight = 1;
			spaceViewRight.setLayoutParams(params);
			spaceViewRight.setBackgroundResource(R.color.transparent);
			topBarAction.addView(spaceViewRight);

			// Dividers go only between tabs, so none is added after the last.
			if(i != (orderTopBarList.size()-1)) {
				View lineView = new View(getActivity());
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params1.width = 1;
				params1.height = Utils.dp2px(getActivity(), 30);
				lineView.setLayoutParams(params1);
				lineView.setBackgroundResource(R.color.line_common);
				topBarAction.addView(lineView);
			}
		}
		// Checking a button fires onCheckedChanged. On a rebuild the restored id equals
		// oldCheckId, so that callback only re-checks it. On the first build, checking tab 110
		// changes oldCheckId and starts one more load, filtered by the first tab's status.
		if(oldCheckId != 0) {
			((RadioButton) rootView.findViewById(oldCheckId)).setChecked(true);
		} else {
			((RadioButton) rootView.findViewById(orderTopBarCheckIdList.get(0))).setChecked(true);
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The two parallel lists must agree in size before a checked id can be turned into an
		// index.
		if(orderTopBarList.size() != orderTopBarCheckIdList.size()) {
			toastShow("顶部菜单工具栏,初始化失败!请稍候重试", Toast.LENGTH_SHORT);
			return;
		}
		// Choosing the tab already active keeps it checked and skips the reload.
		if(checkedId == oldCheckId) {
			((RadioButton) rootView.findViewById(oldCheckId)).setChecked(true);
			return;
		}
		// The chosen tab's Status becomes the filter that dataRunnable sends with the next
		// request.
		int index = orderTopBarCheckIdList.indexOf(checkedId);
		orderStateIndex = orderTopBarList.get(index).Status;
		oldCheckId = checkedId;
		// The old status's orders are cleared at once so they do not show while the new status
		// loads.
		listItems.clear();
		orderListAdapter.notifyDataSetChanged();
		if(mHandler != null) {
			//发送翻页请求。
			mHandler.removeCallbacks(dataRunnable);
			//发送Runable，由于加载数据会更新UI，故直接调用即可。
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	/**
	 * 页面自动加载数据
	 */
	@Override
	public void onResume() {
		// Reloads the first page each time the fragment resumes, for example after returning from
		// a detail or payment screen. removeCallbacks drops any load still queued, so only one
		// runs.
		super.onResume();
		if(mHandler != null) {
			//发送翻页请求。
			mHandler.removeCallbacks(dataRunnable);
			//发送Runable，由于加载数据会更新UI，故直接调用即可。
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	/**
	 * The empty layout is shown only when both the new page and the current list are empty; an
	 * empty page during a load-more leaves the list as it is. A refresh clears listItems before
	 * calling here, so an empty refresh shows the empty layout.
	 */
	private void saveDataMethod(List<B_Order> dataList) {
		if(dataList.size() == 0 && this.listItems.size() == 0) {
			this.orderEmptyLay.setVisibility(View.VISIBLE);
			this.orderListView.setVisibility(View.GONE);
			return;
		}
		this.orderEmptyLay.setVisibility(View.GONE);
		this.orderListView.setVisibility(View.VISIBLE);
		this.listItems.addAll(dataList);
		this.orderListAdapter.notifyDataSetChanged();
	}

	/**
	 * loadMoreFlag stays false here, so dataRunnable asks for page 0 and the success callback
	 * replaces the list.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(mHandler != null) {
			//发送翻页请求。
			mHandler.removeCallbacks(dataRunnable);
			//发送Runable，由于加载数据会更新UI，故直接调用即可。
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With maxRecodeCount 25 and 25 rows loaded, the user is told there is nothing more and
		// the refresh indicator is stopped without a request.
		if(listItems.size() >= maxRecodeCount) {
			toastShow("已经没有更多了", Toast.LENGTH_SHORT);
			orderListAdapter.notifyDataSetChanged();
			orderListView.onRefreshComplete();
			return;
		}
		if(mHandler != null) {
			//发送翻页请求。
			mHandler.removeCallbacks(dataRunnable);
			// The flag is set before the post so dataRunnable computes the next page and its
			// callback appends.
			loadMoreFlag = true;
			//发送Runable，由于加载数据会更新UI，故直接调用即可。
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	/**
	 * Sends two requests per run, one for a page of orders with the current status and one for the
	 * tab labels and counts, each with its own callback.
	 */
	private Runnable dataRunnable = new Runnable() {
		@Override
		public void run() {
			//开始加载第几页。
			int page = 0;
			//装载网络请求所需数据对象
			int recordCount = listItems.size();
			if(loadMoreFlag) {
				// The page is the number of full pages already held; with a page size of 10 and 20
				// rows loaded it asks for page 2. A refresh always asks for page 0.
				page = listItems.size() / LocalStoreSingleton.Fetch_PageSize;
			}

			HttpTaskReq<B_Order> taskReq = new HttpTaskReq<B_Order>();
			B_Order taskOtds = new B_Order();
			taskReq.t = taskOtds;
			taskReq.Data = taskOtds.getListReqData(orderStateIndex, page);
			Log.d(TAG, "dataRunnable orderStateIndex=" + orderStateIndex + "& pageIndex=" + page);
			//开启异步任务，加载订单列表数据
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {

				@Override
				public void onSuccess(HttpTaskRes<B_Order> result) {
					// The pull indicator is stopped first on every response, success or failure.
					orderListView.onRefreshComplete();
					// The loading dialog is dismissed only when the list was empty before this
					// response.
					if(listItems.size() == 0){
						dismissLoadingDialog();
					}
					// A load-more keeps the rows and clears the flag; a refresh clears the rows so
					// the new first page replaces them.
					if(loadMoreFlag) {
						loadMoreFlag = false;
					} else {
						//执行刷新完成，则执行清空动作。
						listItems.clear();
					}
					// The server's total is stored for the end-of-list check in onPullUpToRefresh.
					maxRecodeCount = result.recordCount;
					Log.i(TAG, "mTaskGetOrderList maxRecodeCount=" + String.valueOf(maxRecodeCount));

					List<B_Order> dataList = result.records;
					Log.i(TAG, "mTaskGetOrderList dataList.size()=" + dataList.size());
					saveDataMethod(dataList);
				}

				@Override
				public void onFailure(Error error) {
					Log.d(TAG, "go into mTaskGetOrderList onFailture error==="+error);
					orderListView.onRefreshComplete();
					if(listItems.size() == 0){
						dismissLoadingDialog();
					}
					// Clearing the flag on failure makes the next pull-down a plain refresh; the
					// rows already shown are kept.
					if(loadMoreFlag) {
						loadMoreFlag = false;
					}
					toastShow( error.getMessage(), Toast.LENGTH_SHORT);
				}
			}).execute(taskReq);

			/**每次都执行刷新顶部菜单*/
			HttpTaskReq<B_Top_Bar_Radio> taskReq1 = new HttpTaskReq<B_Top_Bar_Radio>();
			// The tabs are fetched again on every load, so their counts follow status changes
			// caused by actions.
			B_Top_Bar_Radio taskRadios = new B_Top_Bar_Radio();
			taskReq1.t = taskRadios;
			taskReq1.Data = taskRadios.getOrderTopBarReqData();
			//开启异步任务，加载顶部菜单数据
			new HttpTask<B_Top_Bar_Radio>(new IHttpResponseHandler<B_Top_Bar_Radio>() {

				@Override
				public void onSuccess(HttpTaskRes<B_Top_Bar_Radio> result) {
					// An empty or missing tab list keeps the current tabs unchanged.
					if(result.records == null || result.records.size() == 0 ){ //菜单为空则不处理
						return;
					} else {
						orderTopBarList = result.records;  //服务器最新的菜单
						Log.i(TAG, "mTaskGetOrderTopBar dataList.size()=" + orderTopBarList.size());
						// The new tab list must be stored before the rebuild, because
						// initOrderTopView reads orderTopBarList.
						initOrderTopView();  //初始化控件
					}
				}

				@Override
				public void onFailure(Error error) {
					Log.d(TAG, "go into mTaskGetOrderTopBar onFailture error==="+error);
					toastShow( error.getMessage(), Toast.LENGTH_SHORT);
				}
			}).execute(taskReq1);
		}
	};


	/**
	 * Main-thread handler that every list load and order action is posted through; it is final and
	 * assigned here, so it is never null.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * 点击订单列表页面的顶部确认付款等按钮。根据sendBtnType的不同值执行不同的任务
	 */
	@Override
	public void sendPayBtnClickListener(final B_Order sendOrderObject, final int sendBtnType, final int sendPosition) {
		// The order and its row are saved so the popup result, which arrives later through
		// sendClickListenerByBtnText, acts on the same order.
		clickOrderObject =sendOrderObject;
		clickPosition = sendPosition;
		// Branch order matters: status 2 with a nonzero PayMold is tested before plain status 2,
		// and status 3 with button type 5 before plain status 3. The number passed with each popup
		// list matches a case in sendClickListenerByBtnText.
		if(clickOrderObject.OrderStatus == 1 && sendBtnType == 5){ //订单删除按钮
			/****************弹出下方菜单，执行删除订单的操作***************/
			popMenuWindow.setPopList(new ArrayList<String[]>() {
				private static final long serialVersionUID = 1L;
				{
					add(new String[] {"确认删除此订单?此操作不可逆!", "确定"});
					add(new String[] {"取消"});
				}

			}, 2);
			popMenuWindow.showAtLocation(orderListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		} else if(clickOrderObject.OrderStatus == 2 && clickOrderObject.PayMold != 0) { //线下支付取消订单
			// This popup variant takes the order's stored remark and a hint text, for a reason the
			// user types in.
			popMenuWindow.setPopListForExistEditView(new ArrayList<String[]>() {
				private static final long serialVersionUID = 1L;
				{
					add(new String[] {"确认取消此订单?此操作不可逆!", "12", "确定"});
					add(new String[] {"取消"});
				}

			}, 12, clickOrderObject.ToDoCancelOrderRemark, "请说明您的取消理由...");
			popMenuWindow.showAtLocation(orderListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		} else if(clickOrderObject.OrderStatus == 2) { //申请退款
			popMenuWindow.setPopListForExistEditView(new ArrayList<String[]>() {
				private static final long serialVersionUID = 1L;
				{
					add(new String[] {"您确定要申请退款吗?", "3", "确定"});
					add(new String[] {"取消"});
				}

			}, 3, clickOrderObject.ToDoRefundRemark, "请说明您的退款理由...");
			popMenuWindow.showAtLocation(orderListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		} else if(clickOrderObject.OrderStatus == 3 && sendBtnType == 5){ //拒绝收货
			popMenuWindow.setPopListForExistEditView(new ArrayList<String[]>() {
				private static final long serialVersionUID = 1L;
				{
					add(new String[] {"您确定申请拒绝收货吗?", "5", "确定"});
					add(new String[] {"取消"});
				}

			}, 5, clickOrderObject.ToDoCancelRefundRemark, "请说明您的拒收理由...");
			popMenuWindow.showAtLocation(orderListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		} else if(clickOrderObject.OrderStatus == 3){ //确认收货
			popMenuWindow.setPopList(new ArrayList<String[]>() {
				private static final long serialVersionUID = 1L;
				{
					add(new String[] {"您确定已经收货了吗?", "确定收货"});
					add(new String[] {"取消"});
				}

			}, 4);
			popMenuWindow.showAtLocation(orderListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		} else if(clickOrderObject.OrderStatus == 8) { //取消订单
			popMenuWindow.setPopListForExistEditView(new ArrayList<String[]>() {
				private static final long serialVersionUID = 1L;
				{
					add(new String[] {"您确定要取消订单吗?", "8", "确定"});
					add(new String[] {"取消"});
				}

			}, 8, clickOrderObject.ToDoRefundRemark, "请说明您的取消理由...");
			popMenuWindow.showAtLocation(orderListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		} else { //待付款
			showLoadingDialog();

			// PayType 0 is treated as 1, so it takes the Alipay branch, as does any type the
			// switch does not list.
			final int payType = (clickOrderObject.PayType == 0 ? 1 : clickOrderObject.PayType);
			HttpTaskReq<B_Order_PayInfo> taskReq = new HttpTaskReq<B_Order_PayInfo>();
			B_Order_PayInfo taskObject = new B_Order_PayInfo();
			taskReq.t = taskObject;
			taskReq.Data = taskObject.getReqData(clickOrderObject.OrderID, payType);
			//开启异步任务，执行订单支付操作
			new HttpTask<B_Order_PayInfo>(new IHttpResponseHandler<B_Order_PayInfo>() {

				@Override
				public void onSuccess(HttpTaskRes<B_Order_PayInfo> result) {
					final B_Order_PayInfo payInfoObj = result.record;
					// A response without a record means online payment is not offered for this
					// order.
					if(payInfoObj == null ) {
						toastShow("暂不支持在线支付", Toast.LENGTH_SHORT);
						return;
					}
					// Both subject and body are the order number; the amount comes from
					// getChargeSumString.
					String subject = clickOrderObject.OrderNo;
					String body = clickOrderObject.OrderNo;
					final String total_fee = clickOrderObject.getChargeSumString();
					// 订单
					String orderInfo = getOrderInfo(subject, body, total_fee, payInfoObj, clickOrderObject);
					// 对订单做RSA 签名
					String sign = sign(orderInfo, payInfoObj);

					// Only the signature is URL-encoded; orderInfo is sent as built. If encoding
					// throws, the unencoded signature is used.
					if (sign != null) {
						try {
							// 仅需对sign 做URL编码
							sign = URLEncoder.encode(sign, "UTF-8");

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// 完整的符合支付宝参数规范的订单信息
					final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
					// Runs on a new thread. The Alipay branch starts one more thread for the
					// blocking authV2 call and hands its result to mPayHandler with what 1, back
					// on the main thread. Type 4 fills req from the server's WeChat fields and
					// sends it, and type 5 opens the bank card chooser.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							switch (payType) {
								case 1:
								default:
									Runnable authRunnable = new Runnable() {
										@Override
										public void run() {
											AuthTask authTask = new AuthTask(getActivity()); //支付宝支付
											Map<String, String> result = authTask.authV2(payInfo, true);
											Message msg = new Message();
											msg.what = 1;
											msg.obj = result;
											mPayHandler.sendMessage(msg);
										}
									};
									new Thread(authRunnable).start();
									break;
								case 4:
									req.appId = Constants.getWXAPIKEY();
									req.partnerId = payInfoObj.Partner;
									req.prepayId = payInfoObj.WxPrepayid;
									req.packageValue = "Sign=WXPay";
									req.nonceStr = payInfoObj.WxNoncestr;
									req.timeStamp = payInfoObj.WxTimestamp;
									req.sign = payInfoObj.wxSign;
									msgApi.registerApp(Constants.getWXAPIKEY());
									msgApi.sendReq(req);
									break;
								case 5:
									Intent intent = new Intent();
									intent.setClass(getActivity(), ChooseBankCardActivity.class);
									startActivity(intent);
									break;
							}
						}
					};

					Thread payThread = new Thread(payRunnable);
					payThread.start();

					// The dialog is dismissed as soon as the payment thread starts; the payment
					// outcome is reported later through mPayHandler.
					dismissLoadingDialog();
				}

				@Override
				public void onFailure(Error error) {
					toastShow( error.getMessage(), Toast.LENGTH_SHORT);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskPayOrder onFailture error==="+error);
				}
			}).execute(taskReq);
		}

	}
	/**
	 * Matches the what value 1 that the Alipay thread sends to mPayHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Receives SDK results on the main thread, where toasts and the list reload may run.
	 */
	private Handler mPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					String resultStatus = new Result((String) msg.obj).resultStatus;
					// 判断resultStatus 为“9000”则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						toastShow("支付成功", Toast.LENGTH_SHORT);
						if(mHandler != null) {
							//发送翻页请求。
							mHandler.removeCallbacks(dataRunnable);
							//发送Runable，由于加载数据会更新UI，故直接调用即可。
							mHandler.postDelayed(dataRunnable, 0);
						}
					} else {
						// “8000”代表支付结果还在等待确认
						if (TextUtils.equals(resultStatus, "8000")) {
							toastShow("支付结果确认中", Toast.LENGTH_SHORT);

						} else {
							// 其他值判断为支付失败
							toastShow("支付失败", Toast.LENGTH_SHORT);

						}
					}
					break;
				}
				case SDK_CHECK_FLAG: {
					toastShow("检查结果为：" + msg.obj, Toast.LENGTH_SHORT);
					break;
				}
				default:
					break;
			}
		};
	};
	/**
	 * 创建支付宝支付信息对象
	 *
	 * @param subject
	 *            商品标题
	 * @param body
	 *            商品描述
	 * @param price
	 *            商品价格
	 * @return
	 */
	public String getOrderInfo(String subject, String body, String price, B_Order_PayInfo payInfo, B_Order clickOrder) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + payInfo.Partner + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + payInfo.SellerEmail + "\"";

		// The trade number is the order number, a dash, then a random UUID with its dashes removed
		// (32 hex characters). Each payment attempt gets a fresh trade number, and the order
		// number is still the part before the first added dash.
		String out_trade_no = UUID.randomUUID().toString().replace("-", "");

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + clickOrder.OrderNo + "-" + out_trade_no + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + payInfo.NotifyUrl + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间，30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后跳转的页面路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Returns key="value" pairs joined by &, which sign() signs and the payment flow sends
		// unchanged.
		return orderInfo;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 *
	 */
	public String getSignType() {
		// This label is appended after the signature in the final pay string.
		return "sign_type=\"RSA\"";
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 *
	 * @param content
	 *            待签名订单信息
	 * @param payInfo
	 *            含商户私钥的支付信息
	 */
	public String sign(String content, B_Order_PayInfo payInfo) {
		// The private key comes from the pay info response for this order, not from the app.
		return SignUtils.sign(content, payInfo.RSAPrivateKey);
	}

	/**
	 * 商品图片链接跳转
	 */
	@Override
	public void sendImageClickListener(B_OrderDetail clickObject) {
		// Product id, count and name from the tapped order line are passed to the product detail
		// screen.
		Intent intent = new Intent();
		intent.setClass(getActivity(), ProductDetailMainActivity.class);
		intent.putExtra("Product_ID", clickObject.ProductID);
		intent.putExtra("Product_Count", clickObject.Count);
		intent.putExtra("Product_Name", clickObject.ProductName);
		startActivity(intent);
	}

	/**
	 * 点击订单跳转订单详情
	 * @param clickPosition
	 */
	@Override
	public void sendLayoutClickListener(List<B_Order> orderListClick, int clickPosition) {
		// The order id is read from the list the adapter passes with the tapped position.
		Intent intent = new Intent();
		intent.setClass(getActivity(), MallOrderDetailActivity.class);
		intent.putExtra("OrderID", orderListClick.get(clickPosition).OrderID);
		startActivity(intent);
	}


	@Override
	public void sendClickListenerByBtnText(String textMessage, int whichBtnClick, int recordOrderStatus, int payType) {
		// Each case receives the choice made in the popup. Cases that need a reason store
		// textMessage on clickOrderObject before posting the runnable that reads it, and cases 8
		// and 12 share the cancel runnable.
		switch (whichBtnClick) {
			case 2: //删除订单
				if(mHandler != null) {
					//发送翻页请求。
					mHandler.removeCallbacks(deleteOrderRunnable);

					//发送Runable，由于加载数据会更新UI，故直接调用即可。
					mHandler.postDelayed(deleteOrderRunnable, 0);
				}

				break;

			case 3: //申请退款
				clickOrderObject.ToDoRefundRemark = textMessage;
				if(mHandler != null) {
					//发送翻页请求。
					mHandler.removeCallbacks(ToDoRefundRunnable);

					//发送Runable，由于加载数据会更新UI，故直接调用即可。
					mHandler.postDelayed(ToDoRefundRunnable, 0);
				}


				break;

			case 4: //确认收货
				if(mHandler != null) {
					//发送翻页请求。
					mHandler.removeCallbacks(ToDoConfirmRunnable);

					//发送Runable，由于加载数据会更新UI，故直接调用即可。
					mHandler.postDelayed(ToDoConfirmRunnable, 0);
				}

				break;

			case 5: //申请拒收
				clickOrderObject.ToDoCancelRefundRemark = textMessage;
				if(mHandler != null) {
					//发送翻页请求。
					mHandler.removeCallbacks(ToDoCancelRefundRunnable);

					//发送Runable，由于加载数据会更新UI，故直接调用即可。
					mHandler.postDelayed(ToDoCancelRefundRunnable, 0);
				}

				break;

			case 8: //取消订单
				clickOrderObject.ToDoCancelOrderRemark = textMessage;
				if(mHandler != null) {
					//发送翻页请求。
					mHandler.removeCallbacks(ToDoCancelOrderRunnable);

					//发送Runable，由于加载数据会更新UI，故直接调用即可。
					mHandler.postDelayed(ToDoCancelOrderRunnable, 0);
				}

				break;

			case 12: //线下支付取消订单
				clickOrderObject.ToDoCancelOrderRemark = textMessage;
				if(mHandler != null) {
					//发送翻页请求。
					mHandler.removeCallbacks(ToDoCancelOrderRunnable);

					//发送Runable，由于加载数据会更新UI，故直接调用即可。
					mHandler.postDelayed(ToDoCancelOrderRunnable, 0);
				}

				break;

			default:
				break;
		}

	}

	/**删除订单*/
	private Runnable deleteOrderRunnable = new Runnable() {
		@Override
		public void run() {

			// Posted from popup case 2; sends a delete request for the tapped order.
			showLoadingDialog();
			HttpTaskReq<B_Order> taskReq = new HttpTaskReq<B_Order>();
			B_Order taskDto = new B_Order();
			taskReq.t = taskDto;
			taskReq.Data = taskDto.getDeleteOrderReqData(clickOrderObject.OrderID);
			//开启异步任务，执行删除订单操作
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Order> result) {
					dismissLoadingDialog();
					toastShow( "删除订单成功", Toast.LENGTH_SHORT);
					// On success the row is removed locally rather than by reloading, so the tab
					// counts stay as they were until the next load.
					if(clickPosition != -1) {
						listItems.remove(clickPosition);
						orderListAdapter.notifyDataSetChanged();
						clickPosition = -1;
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow( error.getMessage(), Toast.LENGTH_SHORT);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskDeleteOrder onFailture error==="+error);
				}
			}).execute(taskReq);
		}
	};


	/**取消订单*/
	private Runnable ToDoCancelOrderRunnable = new Runnable() {
		@Override
		public void run() {

			showLoadingDialog();
			HttpTaskReq<B_Order> taskReq = new HttpTaskReq<B_Order>();
			B_Order taskDto = new B_Order();
			taskReq.t = taskDto;
			// Sends the order id with the cancel reason stored by sendClickListenerByBtnText.
			taskReq.Data = taskDto.getCancelOrderReqData(clickOrderObject.OrderID, clickOrderObject.ToDoCancelOrderRemark);
			//开启异步任务，执行取消订单操作
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Order> result) {
					dismissLoadingDialog();
					toastShow( "取消订单成功", Toast.LENGTH_SHORT);
					if(clickPosition != -1) {
						listItems.remove(clickPosition);
						orderListAdapter.notifyDataSetChanged();
						clickPosition = -1;
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow( error.getMessage(), Toast.LENGTH_SHORT);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskCancelOrder onFailture error==="+error);
				}
			}).execute(taskReq);
		}
	};


	/**确认收货*/
	private Runnable ToDoConfirmRunnable = new Runnable() {
		@Override
		public void run() {

			// An order without a positive id is skipped with no dialog and no message.
			if(clickOrderObject.OrderID <= 0){
				return;
			}
			showLoadingDialog();
			HttpTaskReq<B_Order> taskReq = new HttpTaskReq<B_Order>();
			B_Order taskDto = new B_Order();
			taskReq.t = taskDto;
			// Sends a confirm-receipt request for the tapped order.
			taskReq.Data = taskDto.getConfirmReqData(clickOrderObject.OrderID);
			//开启异步任务，执行确认收货操作
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Order> result) {
					dismissLoadingDialog();
					// Unlike delete and cancel, success reloads the whole list, because the order
					// changes status instead of leaving it.
					toastShow( "确认收货成功", Toast.LENGTH_SHORT);
					//刷新列表
					if(mHandler != null) {
						//发送翻页请求。
						mHandler.removeCallbacks(dataRunnable);
						//发送Runable，由于加载数据会更新UI，故直接调用即可。
						mHandler.postDelayed(dataRunnable, 0);
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow( error.getMessage(), Toast.LENGTH_SHORT);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskToDoConfirm onFailture error==="+error);
				}
			}).execute(taskReq);
		}
	};


	/**申请退款*/
	private Runnable ToDoRefundRunnable = new Runnable() {
		@Override
		public void run() {

			if(clickOrderObject.OrderID <= 0){
				return;
			}
			showLoadingDialog();
			HttpTaskReq<B_Order> taskReq = new HttpTaskReq<B_Order>();
			B_Order taskDto = new B_Order();
			taskReq.t = taskDto;
			// Sends the refund reason stored on the order by popup case 3.
			taskReq.Data = taskDto.getRefundReqData(clickOrderObject.OrderID, clickOrderObject.ToDoRefundRemark);
			//开启异步任务，执行申请退款操作
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Order> result) {
					dismissLoadingDialog();
					// The list is reloaded so the order moves to its new status and the tab counts
					// update.
					toastShow( "申请退款成功,请等待审核", Toast.LENGTH_SHORT);
					//刷新列表
					if(mHandler != null) {
						//发送翻页请求。
						mHandler.removeCallbacks(dataRunnable);
						//发送Runable，由于加载数据会更新UI，故直接调用即可。
						mHandler.postDelayed(dataRunnable, 0);
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow( error.getMessage(), Toast.LENGTH_SHORT);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskToDoRefund onFailture error==="+error);
				}
			}).execute(taskReq);
		}
	};


	/**拒绝收货*/
	private Runnable ToDoCancelRefundRunnable = new Runnable() {
		@Override
		public void run() {

			if(clickOrderObject.OrderID <= 0){
				return;
			}
			showLoadingDialog();
			HttpTaskReq<B_Order> taskReq = new HttpTaskReq<B_Order>();
			B_Order taskDto = new B_Order();
			taskReq.t = taskDto;
			// Sends the refusal reason stored on the order by popup case 5.
			taskReq.Data = taskDto.getCancelRefundReqData(clickOrderObject.OrderID, clickOrderObject.ToDoCancelRefundRemark);
			//开启异步任务，执行拒绝收货操作
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Order> result) {
					dismissLoadingDialog();
					// The list is reloaded, as after a refund request, to show the order's new
					// status.
					toastShow( "拒绝收货申请成功,请等待审核", Toast.LENGTH_SHORT);
					//刷新列表
					if(mHandler != null) {
						//发送翻页请求。
						mHandler.removeCallbacks(dataRunnable);
						//发送Runable，由于加载数据会更新UI，故直接调用即可。
						mHandler.postDelayed(dataRunnable, 0);
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow( error.getMessage(), Toast.LENGTH_SHORT);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskCancelRefund onFailture error==="+error);
				}
			}).execute(taskReq);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * 商品评论跳转
	 */
	@Override
	public void sendCommentListener(B_OrderDetail clickObject, int sendPosition) {
		// The product id comes from the tapped order line, while the order id is read from
		// listItems at the row position the adapter passes.
		Intent intent = new Intent(getActivity(), ProductCommentActivity.class);
		intent.putExtra("Product_ID", clickObject.ProductID);
		intent.putExtra("OrderID", listItems.get(sendPosition).OrderID);
		startActivity(intent);
	}

}
