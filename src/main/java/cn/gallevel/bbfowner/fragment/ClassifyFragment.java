/*
 * Shows a two-pane service menu: a delayed request loads sections into the left list, and the
 * selected section's entries fill the right grid, with mSelectPosition tying the left highlight,
 * the grid data and the grid click check together. Tapping a grid entry goes through
 * parseItemClick, which routes by TCode or, without one, by the rule JSON and TKey to pay, survey,
 * report, express, web or FLEETIN screens. Most routes require houseProperty to equal "1", which
 * only houseIdRunnable sets after finding a matching house; until then they open address
 * selection. The door-open entry fetches a card number, then scans for a Bluetooth lock and opens
 * it through LockSDK, using a receiver registered once and removed in onDestroy.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.express.MyExpressActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.other.CustomNavigationActivity;
import cn.gallevel.bbfowner.activity.property.PropertyAddActivity;
import cn.gallevel.bbfowner.activity.survey.QuestionnaireSurveyActivity;
import cn.gallevel.bbfowner.adapter.ClassifyFragmentLeftListAdapter;
import cn.gallevel.bbfowner.adapter.ClassifyFragmentRightGridAdapter;
import cn.gallevel.bbfowner.adapter.ClassifyFragmentRightListAdapter;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.bean.BHomeBlueBtns;
import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.B_Shop_Custom_Sort;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.FleetinBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.helper.DH.BluetoothManager;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.FullSizeGridView;
import cn.gallevel.bbfowner.view.FullSizeListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.pay.demo.PropertyPay2Activity;
import com.alipay.sdk.pay.demo.PropertyPayActivity;
import com.alipay.sdk.pay.demo.PropertyPayNewActivity;
import com.velvara.technology.bluetoothsdk.LockSDK;
import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment implements KeyContent,
		PullToRefreshBase.OnRefreshListener {
	/**
	 * Request code for the system Bluetooth-enable prompt; onActivityResult matches it to start
	 * the scan once the adapter is on.
	 */
	private final static int requestBle = 101;
	private TextView search;
	public ImageView searchMessageView;
	private ImageLoader imageLoader;
	private FullSizeListView myListView;
	private PullToRefreshScrollView scrollViewPull;
	private FullSizeGridView myGridView;
	private FullSizeListView rightListView;
	private ClassifyFragmentLeftListAdapter leftadapter;
	private ClassifyFragmentRightGridAdapter rightGridAdapter;
	private ClassifyFragmentRightListAdapter rightListAdapter;
	private LinearLayout gridLL;
	private TextView tvTitle;
	private final String TAG = "ClassifyFragment";
	/**
	 * Backing list for leftadapter; SubCustomCategoryRunnable clears and refills it in place, so
	 * the adapter keeps the same list object.
	 */
	private List<B_Shop_Custom_Sort> SubCustomCategoryList = new ArrayList<B_Shop_Custom_Sort>();
	private boolean isCurrentFragment = false;

	/**
	 * Stays empty until houseIdRunnable finds a matching house with Status "1"; every gated action
	 * compares against "1", so any other value redirects to address selection.
	 */
	private String houseProperty = "";
	/**
	 * HouseID of that house; the PropertyAddActivity targets receive it through Integer.parseInt,
	 * which throws on a non-numeric id.
	 */
	private String mHouseId;
	private final Handler mHandler = new Handler();

	View rootView;

	/**
	 * Requests the custom category tree; a non-empty reply replaces SubCustomCategoryList, marks
	 * row 0 selected and fills the right side for it, while an empty reply clears the left list. A
	 * failure only toasts and logs, leaving the list as it was.
	 */
	private Runnable SubCustomCategoryRunnable = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<B_Shop_Custom_Sort> req = new HttpTaskReq<B_Shop_Custom_Sort>();
			B_Shop_Custom_Sort t = new B_Shop_Custom_Sort();
			req.t = t;
			req.Data = t.getReqData();

			HttpTask<B_Shop_Custom_Sort> task = new HttpTask<B_Shop_Custom_Sort>(
					new IHttpResponseHandler<B_Shop_Custom_Sort>() {

						@Override
						public void onSuccess(HttpTaskRes<B_Shop_Custom_Sort> result) {
							List<B_Shop_Custom_Sort> sortList = result.records;
							Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + sortList.size());
							if (sortList != null && sortList.size() != 0) {
								SubCustomCategoryList.clear();
								SubCustomCategoryList.addAll(sortList);
								leftadapter.notifyDataSetChanged();
								leftadapter.setSelectedPosition(0);
								if (SubCustomCategoryList != null) {
									// isHavethird(0) picks the nested list layout when any child
									// of the first category has children of its own, otherwise the
									// grid layout.
									setAdapterData(0, isHavethird(0));
								}
							} else {
								SubCustomCategoryList.clear();
								leftadapter.notifyDataSetChanged();
							}
						}

						@Override
						public void onFailure(Error error) {
							toastShow(error.getMessage(), Toast.LENGTH_SHORT);
							Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
						}
					});
			task.execute(req);
		}
	};

	public ClassifyFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The menu load is posted with a 500 ms delay through runRunnable; its reply uses
		// myListView and tvTitle, which only onCreateView assigns.
		runRunnable();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageLoader = ImageLoader.getInstance();

		rootView = inflater.inflate(R.layout.fragment_classify, container,
				false);
		initWidget(rootView);
		// Looks up the house alongside the menu load; gated taps made before it replies see
		// houseProperty empty and go to address selection.
		houseIdRunnable();
		return rootView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	/**
	 * Binds the views and attaches leftadapter over SubCustomCategoryList; homeBtnRunnable later
	 * replaces this adapter with its own. The grid is fixed at three columns.
	 */
	private void initWidget(View rootView) {
		search = (TextView) rootView.findViewById(R.id.search);
		tvTitle = (TextView) rootView.findViewById(R.id.title);
		myListView = (FullSizeListView) rootView.findViewById(R.id.leftListView);
		myGridView = (FullSizeGridView) rootView.findViewById(R.id.rightgrid);
		rightListView = (FullSizeListView) rootView.findViewById(R.id.rightListView);
		gridLL = (LinearLayout) rootView.findViewById(R.id.gridLL);
		leftadapter = new ClassifyFragmentLeftListAdapter(getActivity(),
				SubCustomCategoryList);
		myListView.setAdapter(leftadapter);
		myGridView.setNumColumns(3);
	}

	/**
	 * Returns true as soon as one child of category x has a non-empty SubCategory; for children [A
	 * with none, B with one] it stops at B. x must be a valid index and every list non-null, or
	 * get and size throw.
	 */
	private Boolean isHavethird(Integer x) {
		Boolean f = false;
		for (int i = 0; i < SubCustomCategoryList.get(x).SubCategory.size(); i++) {
			if (SubCustomCategoryList.get(x).SubCategory.get(i).SubCategory
					.size() != 0) {
				f = true;
				break;
			}
		}
		return f;

	}

	/**
	 * f true shows the nested right list over category x's children and hides the grid block; f
	 * false shows the grid block, titles it with the category name, stores the category as the
	 * title's tag and builds a grid adapter over the same children.
	 */
	private void setAdapterData(Integer x, Boolean f) {
		if (f) {
			gridLL.setVisibility(View.GONE);
			rightListView.setVisibility(View.VISIBLE);
			rightListAdapter = new ClassifyFragmentRightListAdapter(
					getActivity(),
					SubCustomCategoryList.get(x).SubCategory, imageLoader,
					imageOptionsNormal);
			rightListView.setAdapter(rightListAdapter);
		} else {
			gridLL.setVisibility(View.VISIBLE);
			rightListView.setVisibility(View.GONE);
			tvTitle.setText(SubCustomCategoryList.get(x).Name);
			tvTitle.setTag(SubCustomCategoryList.get(x));
			rightGridAdapter = new ClassifyFragmentRightGridAdapter(
					getActivity(),
					SubCustomCategoryList.get(x).SubCategory, imageLoader,
					imageOptionsNormal);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Listeners are set on every resume, each call replacing the previous one. Tapping the
		// already selected section does nothing; another section moves mSelectPosition, redraws
		// the left list so the white highlight follows, and swaps the grid data in updateMenu.
		myListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (position != mSelectPosition) {
							mSelectPosition = position;
							mLeftAdapter.notifyDataSetChanged();
							updateMenu();
						}
					}
				});

		myGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Ignores taps past the end of the selected section's CategoryList.
						if ( position >= mWrapperList.get(mSelectPosition).CategoryList.size()) {
							return;
						}

						// Any exception from parseItemClick, such as a JSON parse error or a
						// non-numeric house id, is caught and only printed, so the tap does
						// nothing.
						try {
							parseItemClick(mWrapperList.get(mSelectPosition).CategoryList.get(position));
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * A non-empty TCode is first mapped to a type number and then dispatched; an unknown code
	 * leaves type at -1, which no case matches, so nothing happens. Without a TCode, RuleValue is
	 * parsed as JSON: RuleCategory 0 dispatches by its Name, other entries open a web page or, for
	 * FLEETIN, a page that needs an auth code.
	 */
	private void parseItemClick(BHomeOperBtns item) throws Exception {
		LogUtils.i("---------> " + item.TKey);
		Intent intent;
		if (!TextUtils.isEmpty(item.TCode)) {
			String key = item.TCode;
			JSONObject data;
			int type = -1;
			intent = new Intent();
			switch (key) {
				case "PAY":
					type = 1; //物业缴费
					break;
				case "VISITOR":
					type = 5; //访客邀约
					break;
				case "FAMILY":
					type = 4;
					 break;
				case "COMPLAINT":
					type = 7;
					break;
				case "SERVER_PHONE":
					type = 6;
					break;
				case "NOTICE":
					type = 2;
					break;
				case "OTHER":
					type = 9;
					break;
				case "SURVEY":
					type = 8; //问卷调查
					break;
				case "FLEETIN":
					type = 10; //团油
					break;
				case "SERVER":
					type = 0; //新增报修，检查是否认证，如果没认证，跳转选认证房屋页面
					break;
				case "PRAISE":
					type = 3; //新增表扬
					break;
			}
			// Apart from type 1, every case checks houseProperty first; type 1 goes to
			// checkPayCost8071, which asks the server before its own check in checkPayCost8033.
			switch (type) {
				case 1:
					checkPayCost8071("物业缴费");
					break;
				case 2:
					data = JSONObject.parseObject(item.RuleValue);
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						gotoUrl(item, data);
					}
					break;
				case 3:
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						intent.setClass(getActivity(), PropertyAddActivity.class);
						intent.putExtra("tran_activity_title", "新增表扬");
						intent.putExtra("tran_activity_detail", Integer.parseInt(mHouseId));
						startActivity(intent);
					}
					break;
				case 4:
					data = JSONObject.parseObject(item.RuleValue);
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						gotoUrl(item, data);
					}
					break;
				case 5:
					data = JSONObject.parseObject(item.RuleValue);
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						gotoUrl(item, data);
					}
					break;
				case 6:
					data = JSONObject.parseObject(item.RuleValue);
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						gotoUrl(item, data);
					}
					break;
				case 7:
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						intent.setClass(getActivity(), PropertyAddActivity.class);
						intent.putExtra("tran_activity_title", "新增投诉");
						intent.putExtra("tran_activity_detail", Integer.parseInt(mHouseId));
						startActivity(intent);
					}
					break;
				case 8:
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						intent.setClass(getActivity(), QuestionnaireSurveyActivity.class);
						intent.putExtra("HOUSE_ID", mHouseId);
						startActivity(intent);
					}
					break;
				case 9:
					data = JSONObject.parseObject(item.RuleValue);
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						gotoUrl(item, data);
					}
					break;
				case 10:
					data = JSONObject.parseObject(item.RuleValue);
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						getTuanYouUrl(item, data);
					}
					break;
				case 0:
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						intent.setClass(getActivity(), PropertyAddActivity.class);
						intent.putExtra("tran_activity_title", "新增报修");
						intent.putExtra("tran_activity_detail", Integer.parseInt(mHouseId));
						startActivity(intent);
					}
					break;
			}
		} else {
			JSONObject data = JSONObject.parseObject(item.RuleValue);
			// RuleCategory 0 entries are native features chosen by the Name field of RuleValue; a
			// name not in the list, or one mapped to 6 through 9, falls to the default toast and
			// returns.
			if (item.RuleCategory == 0) {
				data.getString("ID");
				String name = data.getString("Name");
				intent = new Intent();
				int type = -1;

				switch (name) {
					case "一键开门":
						type = 1;
						break;
					case "物业缴费":
						type = 2;
						break;
					case "公共报事":
						type = 3;
						break;
					case "快递查询":
						type = 4;
						break;
					case "问卷调查":
						type = 5;
						break;
					case "云对讲":
						type = 6;
						break;
					case "社区通行":
						type = 7;
						break;
					case "公告":
						type = 8;
						break;
					case "意见建议":
						type = 9;
						break;
					case "表扬物业":
						type = 0;
						break;
				}

				switch (type) {
					case 0:
						// mPropertyType must be set before addPropertyActivity, which reads it to
						// pick the form title; value 1 with this name gives the 新增表扬 title.
						mPropertyType = 1;
						addPropertyActivity(name);
						break;
					case 1:
						bleRunnable();
						break;
					case 2:
						checkPayCost8071("物业缴费");
						break;
					case 3:
						mPropertyType = 2;
						addPropertyActivity(name);
						break;
					case 4:
						intent.setClass(getActivity(), MyExpressActivity.class);
						startActivity(intent);
						break;
					case 5:
						checkPayCost8071("问卷调查");
						break;
					default:
						Toast.makeText(getActivity(), "还未开放,敬请期待", 0)
								.show();
						return;
				}


			} else if (item.TKey.equals("公告") || item.TKey.equals("银丰出行") || item.TKey.equals("银丰陪诊")) {

				// For these three keys, as for any other non-FLEETIN entry below, a verified house
				// opens the RuleValue URL through gotoUrl.
				if (!houseProperty.equals("1")) {
					gotoSelectMyAddressActivity();
				} else {
					gotoUrl(item, data);
				}

			} else {
				// FLEETIN is matched by TCode or by TKey; its page opens only after the server
				// returns an auth code in getTuanYouUrl.
				if ("FLEETIN".equals(item.TCode)||item.TKey.equals("团油")) {
					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						getTuanYouUrl(item, data);
					}
				}else {

					if (!houseProperty.equals("1")) {
						gotoSelectMyAddressActivity();
					} else {
						gotoUrl(item, data);
					}
				}
			}
		}
	}

	/**
	 * Only entries with RuleCategory 8 open anything; others return silently. The Url in the rule
	 * JSON must be non-empty and contain http, or a toast says the feature is not open; a valid
	 * Url is extended by executeUrl and shown in CommonWebView titled with TKey, with page titles
	 * and sharing turned off.
	 */
	private void gotoUrl(BHomeOperBtns data, JSONObject js) {
		Intent intent;
		if (data.RuleCategory == 8) {
			String url = js.getString("Url");
			if (!TextUtils.isEmpty(url) && url.contains("http")) {
				String utf = executeUrl(url);
				Log.e("TAG", "utf-8-->" + utf);
				intent = new Intent(getContext(), CommonWebView.class);
				intent.putExtra("CommonWebView_Title", data.TKey);
				intent.putExtra("CommonWebView_Url", utf);
				intent.putExtra("CommonWebView_IsNeedURLTitle", false);
				intent.putExtra("CommonWebView_IsShare", false);
				startActivity(intent);
			} else {
				Toast.makeText(getContext(), "还未开放,敬请期待url", 0).show();
			}
		}
	}

	private StringBuffer mUrl = new StringBuffer();

	private String executeUrl(String url) {
		mUrl = new StringBuffer();
		mUrl.append(url);
		mUrl.append("?");
		mUrl.append("NWExID=");
		mUrl.append(LocalStoreSingleton.getInstance().getExtID());
		mUrl.append("&");
		mUrl.append("UserID=");
		mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
		mUrl.append("&");
		mUrl.append("PrecinctID=");
		mUrl.append(LocalStoreSingleton.getInstance().PrecinctID);
		mUrl.append("&");
		mUrl.append("OwnerID=");
		mUrl.append(LocalStoreSingleton.getInstance().getOwnerID());
		mUrl.append("&");
		mUrl.append("HouseID=");
		mUrl.append(mHouseId);
		mUrl.append("&");
		mUrl.append("uuid=");
		mUrl.append(mPrecinctUUID);

		return mUrl.toString();
	}


	/**
	 * Set together with mHouseId by houseIdRunnable and sent as uuid by executeUrl.
	 */
	private String mPrecinctUUID;

	/**
	 * Opens PropertyAddActivity with a title chosen by mPropertyType: 1 gives 新增表扬 for the name
	 * 表扬物业 and 新增投诉服务 otherwise, 2 the repair title, 3 and 4 the complaint and service titles. The
	 * house id goes along as an int.
	 */
	public void addPropertyActivity(String tran_activity_title) {
		if (!houseProperty.equals("1")) {
			gotoSelectMyAddressActivity();
		} else {
			Intent intent = new Intent();
			if (mPropertyType == 1) {// 新增投诉服务
				intent.setClass(getActivity(), PropertyAddActivity.class);
				if (!tran_activity_title.equals("表扬物业")) {
					intent.putExtra("tran_activity_title", "新增投诉服务");
				} else {
					intent.putExtra("tran_activity_title", "新增表扬");
				}
			} else if (mPropertyType == 3) { // 新增投诉
				intent.setClass(getActivity(), PropertyAddActivity.class);
				intent.putExtra("tran_activity_title", "新增投诉");
			} else if (mPropertyType == 4) { // 新增服务
				intent.setClass(getActivity(), PropertyAddActivity.class);
				intent.putExtra("tran_activity_title", "新增服务");
			} else if (mPropertyType == 2) { // 新增报修
				intent.setClass(getActivity(), PropertyAddActivity.class);
				intent.putExtra("tran_activity_title", "新增报修");
			}
			intent.putExtra("tran_activity_detail", Integer.parseInt(mHouseId));
			startActivity(intent);
		}
	}

	// 物业缴费或问卷调查，未认证房屋时跳转选认证房屋页面
	public void checkPayCost8033(final String titleFlag) {

		if (!houseProperty.equals("1")) {
			gotoSelectMyAddressActivity();
		} else {
			if (titleFlag.equals("物业缴费")) {

				// isHSH is tested first, so an isHSH match opens PropertyPay2Activity; isDMC,
				// isShengGao or isBinJiang open PropertyPayNewActivity, and any other case
				// PropertyPayActivity.
				if (isHSH) {
					startActivity(new Intent(getActivity(), PropertyPay2Activity.class));
				} else if (isDMC || isShengGao ||
						isHSH||isBinJiang) {
					startActivity(new Intent(getActivity(), PropertyPayNewActivity.class));
				} else {
					startActivity(new Intent(getActivity(), PropertyPayActivity.class));
				}
			} else if (titleFlag.equals("问卷调查")) {
				Intent intent = new Intent(getContext(), QuestionnaireSurveyActivity.class);
				intent.putExtra("HOUSE_ID", mHouseId);
				startActivity(intent);
			}
		}
	}

	// 查询当前小区的缴费信息，有信息才继续跳转
	public void checkPayCost8071(final String titleFlag) {

		// The loading dialog is dismissed in both callbacks.
		showLoadingDialog();

		HttpTaskReq<B_WY_PayInfo> req = new HttpTaskReq<B_WY_PayInfo>();
		B_WY_PayInfo t = new B_WY_PayInfo();
		req.t = t;
		req.Data = t.getReqData();

		HttpTask<B_WY_PayInfo> task = new HttpTask<B_WY_PayInfo>(
				new IHttpResponseHandler<B_WY_PayInfo>() {

					@Override
					public void onSuccess(
							HttpTaskRes<B_WY_PayInfo> result) {

						dismissLoadingDialog();

						B_WY_PayInfo t = result.record;
						// With no pay record nothing is opened; a one-button notice is shown whose
						// confirm and cancel do nothing.
						if (t == null) {
							setOnDialogListener("提醒", "当前小区下无缴费信息", null, "确定", false, new OnDialogListener() {
								@Override
								public void confirm() {

								}

								@Override
								public void cancel() {

								}
							});
						} else {
							checkPayCost8033(titleFlag);
						}
					}

					@Override
					public void onFailure(Error error) {
						dismissLoadingDialog();
						// Only the not-verified message leads to address selection; any other
						// failure just closes the dialog.
						if (error.getMessage().contains("请查看房产信息是否已认证")) {
							gotoSelectMyAddressActivity();
						}
					}
				});
		task.execute(req);
	}

	/**
	 * Index of the selected section in mWrapperList, shared by the left highlight, updateMenu and
	 * the grid click check; it keeps its value across reloads.
	 */
	private int mSelectPosition = 0;
	/**
	 * Sections from homeBtnRunnable; the selected one's CategoryList feeds the right grid.
	 */
	private List<BHomeOperBtns> mWrapperList = new ArrayList<>();
	private SimpleListAdapter<BHomeOperBtns> mLeftAdapter;
	/**
	 * Created once by updateMenu and then refilled through notifyWithData.
	 */
	private SimpleListAdapter<BHomeOperBtns> mRightAdapter;
	private BHomeOperBtns mTempItem;

	/**
	 * Loads the menu sections using the fixed code passed to BHomeOperBtns. An empty reply keeps
	 * the previous sections; either way a new left adapter is built over mWrapperList and
	 * updateMenu refreshes the grid.
	 */
	private Runnable homeBtnRunnable = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<BHomeOperBtns> req = new HttpTaskReq<BHomeOperBtns>();
			BHomeOperBtns t = new BHomeOperBtns("888802");
			req.t = t;
			req.Data = t.getHomeReqDataNew(false);

			HttpTask<BHomeOperBtns> task = new HttpTask<BHomeOperBtns>(
					new IHttpResponseHandler<BHomeOperBtns>() {

						@Override
						public void onSuccess(HttpTaskRes<BHomeOperBtns> result) {
							dismissLoadingDialog();
							List<BHomeOperBtns> homeOperList = result.records;
							if (homeOperList.size() > 0) {
								mWrapperList.clear();
								mWrapperList.addAll(homeOperList);
							}
							mLeftAdapter = new SimpleListAdapter<BHomeOperBtns>(getContext(), mWrapperList
									, R.layout.adapter_text) {
								@Override
								public void convert(ViewHolder helper, BHomeOperBtns item, int position) {
									TextView contentView = (TextView) helper.getConvertView();
									contentView.setText(item.SectionName);
									// The selected row gets a white background and the others
									// none, so notifyDataSetChanged after a selection change moves
									// the highlight.
									if (mSelectPosition == position) {
										contentView.setBackgroundColor(getContext().getResources().getColor(R.color
												.white));
									} else {
										contentView.setBackground(null);
									}
								}
							};
							myListView.setAdapter(mLeftAdapter);

							updateMenu();
						}

						@Override
						public void onFailure(Error error) {
							dismissLoadingDialog();
							toastShow(error.getMessage(), Toast.LENGTH_SHORT);
							Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
						}
					});
			task.execute(req);
		}
	};

	private void updateMenu() {
		// Nothing to show before the first non-empty load.
		if (mWrapperList.isEmpty()) {
			return;
		}
		BHomeOperBtns menuItem = mWrapperList.get(mSelectPosition);

		tvTitle.setText(menuItem.SectionName);
		// The first call binds the grid to the selected section's list; later calls only hand the
		// new list to the same adapter.
		if (mRightAdapter == null) {
			mRightAdapter = new SimpleListAdapter<BHomeOperBtns>(getContext(),
					mWrapperList.get(mSelectPosition).CategoryList, R.layout.grid_item_xingfuli) {
				@Override
				public void convert(ViewHolder helper, BHomeOperBtns item, int position) {
					helper.setText(R.id.name, item.TKey);
					TextView name = (TextView) helper.getView(R.id.name);
					Typeface face = Typeface.defaultFromStyle(Typeface.BOLD);
					name.setTypeface(face);

					ImageView icon = (ImageView) helper.getView(R.id.icon);
					// Concatenating with an empty string turns a null IconUrl into the text null,
					// so the equals check cannot throw; the marker native shows the bundled more
					// icon instead of a remote image.
					String iconUrl = item.IconUrl + "";

					if (iconUrl.equals("native")) {
						icon.setBackgroundResource(R.drawable.more);
					} else {
						Log.d("OMGurl", iconUrl + "");
						imageLoader.displayImage(iconUrl, icon, imageOptionsNormalForAdapter);
					}
				}
			};

			myGridView.setAdapter(mRightAdapter);
		} else {
			LogUtils.e("size = " + mWrapperList.get(mSelectPosition).CategoryList + " ");
			mRightAdapter.notifyWithData(mWrapperList.get(mSelectPosition).CategoryList);
		}
	}

	/**
	 * Drops any still-pending load before scheduling a new one 500 ms later, so attach and
	 * repeated pull-to-refresh calls inside that window collapse into one request.
	 */
	private void runRunnable() {
		showLoadingDialog();
		removeRunnable();
		mHandler.postDelayed(homeBtnRunnable, 500);
	}

	private void removeRunnable() {
		mHandler.removeCallbacks(homeBtnRunnable);
	}

	/**
	 * Title selector read by addPropertyActivity; parseItemClick sets it to 1 or 2 just before
	 * calling it.
	 */
	private int mPropertyType = 1;

	/**
	 * Fetches the door card for the door-open entry; the first record's cardNumber is kept in
	 * mDoorCardId, which the receiver and the open listener use. API level 18 is where Android
	 * added Bluetooth Low Energy, so older devices get a toast instead of a scan.
	 */
	private void bleRunnable() {
		HttpTaskReq<BHomeBlueBtns> req = new HttpTaskReq<BHomeBlueBtns>();
		BHomeBlueBtns t = new BHomeBlueBtns();
		req.t = t;
		req.Data = t.getReqData();

		HttpTask<BHomeBlueBtns> task = new HttpTask<BHomeBlueBtns>(new IHttpResponseHandler<BHomeBlueBtns>() {
			@Override
			public void onSuccess(HttpTaskRes<BHomeBlueBtns> result) {
				List<BHomeBlueBtns> itemlist = result.records;
				if (itemlist != null && itemlist.size() > 0) {
					String str = itemlist.get(0).cardNumber;
					LogUtils.e("cardNumber = " + str);
					mDoorCardId = str;
					if (Build.VERSION.SDK_INT >= 18) {
						scanBlue();
					} else {
						Toast.makeText(getActivity(), "此设备暂不支持该功能", 0).show();
					}
				} else {
					Toast.makeText(getActivity(), "没有获取到门禁信息", 0).show();
				}
			}

			@Override
			public void onFailure(Error error) {
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
			}
		});
		task.execute(req);
	}

	/**
	 * Reused across getTuanYouUrl calls; the reply callback appends to whatever the latest call
	 * left in it.
	 */
	StringBuffer stringBuffer = new StringBuffer();

	/**
	 * Keeps the receiver registered at most once and tells onDestroy whether to unregister it.
	 */
	private boolean isRegisterReceiver = false;

	private String mDoorCardId;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == requestBle) {
			// The adapter state is checked instead of resultCode; if the user left Bluetooth off,
			// no scan starts.
			if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
				showLoadingDialog("搜索蓝牙");
				BluetoothManager.get().starScan();
			}
		}
	}

	/**
	 * Registers the same receiver for found devices and for discovery finishing.
	 */
	private void registerBlueReceiver() {
		IntentFilter filter = new IntentFilter(
				BluetoothDevice.ACTION_FOUND);
		getActivity().registerReceiver(receiver, filter);
		filter = new IntentFilter(
				BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Sets the lock-open callback, registers the receiver on first use, then scans if Bluetooth is
	 * on or asks the system to enable it, resuming in onActivityResult. The loading dialog is
	 * closed while the system prompt is up.
	 */
	private void scanBlue() {
		BluetoothManager.get().setOnOpenListener(new BluetoothManager.OnOpenListener() {

			@Override
			public void open(Device device) {
				try {
					// Failures from LockSDK.openGuard are reported only as a toast.
					LockSDK.openGuard(device, mDoorCardId);
				} catch (Exception e) {
					Toast.makeText(getContext(), "开门失败", 0).show();
				}
			}

		});
		if (!isRegisterReceiver) {
			isRegisterReceiver = !isRegisterReceiver;
			registerBlueReceiver();
		}

		if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
			showLoadingDialog("搜索蓝牙");
			BluetoothManager.get().starScan();
		} else {
			dismissLoadingDialog();
			startActivityForResult(new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE), requestBle);
		}
	}

	/**
	 * Removes all pending callbacks, including a delayed menu load, so no request starts after the
	 * fragment is destroyed, and unregisters the Bluetooth receiver if a door-open registered it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
		if (isRegisterReceiver) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Pull-to-refresh goes through the same delayed, deduplicated load as attach.
		runRunnable();
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts are ignored until bleRunnable has stored a card number.
			if (TextUtils.isEmpty(mDoorCardId)) {
				return;
			}
			String action = intent.getAction();

			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice bluetoothDevice = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				bluetoothDevice.getBondState();
				// A device without a name is compared as the text null, so the checks below cannot
				// throw.
				String devName = bluetoothDevice.getName() == null ? "null" : bluetoothDevice.getName();
				// Matches two exact lock names or any name starting with ASR; a match connects
				// over GATT with BluetoothManager's callback and stops discovery, and isBind
				// records it so the finished branch shows no not-found toast.
				if (devName.equals("DH-ASL81XXX-B1") || "DH-ASL81XXE-B1".equals(devName) || devName.startsWith("ASR")) {
					BluetoothManager.get().isBind = true;
					bluetoothDevice.connectGatt(getActivity(), false, BluetoothManager.get().gattCallback);
					BluetoothManager.get().mBLEAdapter.cancelDiscovery();
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				if (!BluetoothManager.get().isBind) {
					Toast.makeText(getContext(), "没有搜索到相关蓝牙设备", 1).show();
				}

				if (isDialogShowing) {
					dismissLoadingDialog();
				}
			} else {
				// Any other action is read as a bond-state change; on BOND_BONDED it opens the
				// door with BluetoothManager's current device. A missing extra gives -1, which
				// matches no state.
				int currentState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
				if (BluetoothDevice.BOND_BONDED == currentState) {
					Toast.makeText(getContext(), "蓝牙连接成功", 1).show();
					try {
						LockSDK.openGuard(BluetoothManager.get().mDevice, mDoorCardId);
					} catch (Exception e) {
						Toast.makeText(getContext(), e.getMessage(), 1).show();
					}

					if (isRegisterReceiver) {
						dismissLoadingDialog();
					}
				}
			}

		}
	};

	// 取当前小区下第一套已认证的房屋
	private void houseIdRunnable() {
		HttpTaskReq<BHouseId> req = new HttpTaskReq<BHouseId>();
		BHouseId t = new BHouseId();
		req.t = t;
		req.Data = t.getReqData();

		HttpTask<BHouseId> task = new HttpTask<BHouseId>(
				new IHttpResponseHandler<BHouseId>() {

					@Override
					public void onSuccess(HttpTaskRes<BHouseId> result) {
						dismissLoadingDialog();
						// All three fields are reset before the search, so a reply without a match
						// clears an earlier house rather than keeping it.
						mHouseId = "";
						houseProperty = "";
						mPrecinctUUID = "";
						if (result.records.size() > 0) {
							for (BHouseId house : result.records) {
								// The first record in the current precinct with Status 1 wins;
								// return stops the loop there.
								if (house.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID
										&& house.Status.equals("1")) {
									mHouseId = house.HouseID;
									houseProperty = house.Status;
									mPrecinctUUID = house.PrecinctUUID;
									return;
								}
							}
						}
					}

					@Override
					public void onFailure(Error error) {
						// On failure the fields keep their previous values, so at start
						// houseProperty stays empty and gated actions redirect.
						toastShow(error.getMessage(), Toast.LENGTH_SHORT);
						Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
					}
				});
		task.execute(req);
	}

	private void getTuanYouUrl(final BHomeOperBtns data, JSONObject js) {
		stringBuffer.setLength(0);
		if (data.RuleCategory == 8) {
			String url = js.getString("Url");
			stringBuffer.append(url);
		}
		HttpTaskReq<FleetinBean> req = new HttpTaskReq<FleetinBean>();
		FleetinBean t = new FleetinBean();
		req.t = t;
		req.Data = t.getData();

		HttpTask<FleetinBean> task = new HttpTask<FleetinBean>(
				new IHttpResponseHandler<FleetinBean>() {

					@Override
					public void onSuccess(
							HttpTaskRes<FleetinBean> result) {
						dismissLoadingDialog();

						FleetinBean t = result.record;
						if (t != null && t.Response.Data.Record.size() > 0) {
							String authCode = t.Response.Data.Record.get(0);
							if (!TextUtils.isEmpty(authCode)) {
								LogUtils.d(authCode);
								stringBuffer.append("&authCode=").append(authCode);
								Intent intent = new Intent(getContext(), CustomNavigationActivity.class);
								intent.putExtra("extra_url", stringBuffer.toString());
								intent.putExtra("extra_title_show", true);
								intent.putExtra("extra_title", data.TKey);
								startActivity(intent);
							}
						}
					}

					@Override
					public void onFailure(Error error) {
						toastShow(error.getMessage(), Toast.LENGTH_SHORT);
						LogUtils.d("201206接口--->" + error.getMessage());
					}
				});
		task.execute(req);
	}

}
