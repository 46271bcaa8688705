/*
 * Lets the user pick a city from two linked lists: the left one holds a made-up "hot cities" entry
 * followed by provinces from the server, and the right one shows either hot cities, headed by a
 * current-location row, or the cities of the chosen province. Each list is loaded by an HttpTask
 * whose success handler refills a backing list and then builds the adapter on first use or
 * refreshes it. The click listeners and row renderers share mTypePosition and mTypeDetailPosition
 * to decide which row is highlighted. Choosing a city, either directly or by positioning, opens a
 * residential-area selection screen; when the screen was opened from login, leaving it asks for
 * confirmation.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.B_CityRes;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.baidu.location.LocationClient;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity implements BaseActivity.OnDialogListener{

	private TitleBar titleBar;

	private ListView lvType;
	private ListView lvDetail;

	/**
	 * Left-list rows: index 0 is the made-up hot-cities entry, followed by the provinces the
	 * server returned.
	 */
	private List<B_CityRes> mTypeList;
	/**
	 * Right-list rows. This same instance is given to the adapter when it is created and again on
	 * each refresh.
	 */
	private List<B_CityRes> mTypeListDetail;

	private SimpleListAdapter<B_CityRes> mAdapter;
	private SimpleListAdapter<B_CityRes> mAdapterDetail;
	/**
	 * Selected left row. It starts at 0, so the hot-cities entry is highlighted and its data is
	 * loaded first.
	 */
	private int mTypePosition = 0;
	/**
	 * Selected right row, or -1 for none. It is reset for each new right list, on resume and when
	 * positioning fails.
	 */
	private int mTypeDetailPosition = -1;

	/**
	 * The application's shared location client. Both location flows register a callback on the
	 * application, then start this client, and the callback stops it when a result arrives.
	 */
	private final LocationClient mLocationClient = BriraDorApplication
			.getInstance().mLocationClient;

	/**
	 * Taken from the launching intent; when true, both back paths show the leave dialog instead of
	 * closing the screen.
	 */
	private boolean fromLogin;

	/**
	 * Set to the current instance in onCreate.
	 */
	public static LocationActivity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location);

		activity=this;

		// The views must be found first, because the request that initData starts has a handler
		// that sets adapters on lvType and lvDetail.
		initView();
		initData();
		initListener();
	}

	
	private void initListener() {
		titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			
			@Override
			public void onBack() {
				// Does the same as onBackPressed. This activity is the dialog listener, so the
				// dialog's choices come back to confirm() and cancel() below.
				if(fromLogin){
					//点击返回，弹出请选择小区窗口
					setOnDialogListener("请选择您所在的小区", "确认离开", "现在就选", LocationActivity.this);
				}
				else{
					finish();
				} 
			}
		});
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.base_title_bar);
		titleBar.setTitleMessage("选择城市");
		titleBar.setRightBtnVisible(View.GONE);

		lvType = (ListView) findViewById(R.id.lv_type);
		lvDetail = (ListView) findViewById(R.id.lv_detail);
	}

	private void initData() {
		fromLogin = getIntent().getBooleanExtra("fromLogin", false);
		// 获取省份列表
		requestListData("01", "0");
	}

	/**
	 * 获取省列表
	 */
	private void requestListData(String provinceCode,String cId) {

		showLoadingDialog();

		HttpTaskReq<B_CityRes> req = new HttpTaskReq<B_CityRes>();
		B_CityRes city = new B_CityRes();
		req.t = city;
		req.Data = city.requestListData(provinceCode,cId);
		new HttpTask<B_CityRes>(new IHttpResponseHandler<B_CityRes>() {

			@Override
			public void onSuccess(HttpTaskRes<B_CityRes> result) {
				dismissLoadingDialog();

				// A missing or empty list leaves the left list untouched, and setTypeData is not
				// reached, so the first hot-city request is never made.
				if ((result.records != null) && (result.records.size() != 0)) {

					LogUtils.i("Success--->" + result.records.get(0).AreaName);

					setTypeData(result);

				}

			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				LogUtils.i("onFailture--->" + error);
			}
		}).execute(req);

	}

	private void setTypeData(HttpTaskRes<B_CityRes> result) {

		if (mTypeList == null) {
			mTypeList = new ArrayList<B_CityRes>();
		}

		// The list is cleared and refilled in place so that the adapter, which holds this
		// instance, sees the new rows.
		mTypeList.clear();
		mTypeList.addAll(result.records);

		B_CityRes bean = new B_CityRes();
		bean.AreaName = "热门城市";
		bean.AreaCode = "热门城市";

		// The made-up entry is inserted after the server rows, which moves each province down one
		// place. The click listener and the detail renderer both treat index 0 as hot cities.
		mTypeList.add(0, bean);

		// The adapter and its click listener are created only once; later calls just refresh with
		// the same list. In both cases hot cities are fetched afterwards, because row 0 is
		// selected by default.
		if (mAdapter == null) {

			mAdapter = new SimpleListAdapter<B_CityRes>(mContext,
					mTypeList, R.layout.location_type) {

				@Override
				public void convert(ViewHolder holder, B_CityRes zone,
						int position) {

					TextView name = (TextView) holder
							.getView(R.id.tv_type_name);

					name.setText(zone.AreaName);

					// The selected row gets the main colour and a visible underline. INVISIBLE,
					// unlike GONE, keeps the underline's space, so every row keeps the same
					// height.
					name.setTextColor(mTypePosition == position ? getResources().getColor(R.color.maincolor) : getResources().getColor(R.color.text_personal_desc));
					
					if (mTypePosition == position) {
						holder.getView(R.id.tv_line).setVisibility(
								View.VISIBLE);
					} else {
						holder.getView(R.id.tv_line).setVisibility(
								View.INVISIBLE);
					}

				}
			};

			lvType.setAdapter(mAdapter);
			lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Tapping the current province again does nothing, so no duplicate request is
					// sent.
					if (mTypePosition == position) {
						return;
					}

					mTypePosition = position;
					
					// Row 0 is hot cities. Any other row sends its AreaCode as the province code;
					// for example, tapping row 3 requests the cities of mTypeList.get(3).
					if(mTypePosition == 0){
						requestHotCityData();
					}
					else{
						requestListDetailData(mTypeList.get(position).AreaCode);
					}
					
					mAdapter.notifyDataSetChanged();
					
					// Scrolls the right list back to the top while the new data loads.
					lvDetail.setSelection(0);
					

				}
			});
		} else {
			mAdapter.notifyWithData(mTypeList);
		}

		//首先获取热门市县数据
		requestHotCityData();
	}
	
	/**
	 * 获取热门市县的列表
	 */
	private void requestHotCityData() {

		// Every success goes to locationData, even when records is null, so the location row still
		// appears.
		showLoadingDialog();

		HttpTaskReq<B_CityRes> req = new HttpTaskReq<B_CityRes>();
		B_CityRes city = new B_CityRes();
		req.t = city;
		req.Data = city.getReqData(null, 0, "");
		
		new HttpTask<B_CityRes>(new IHttpResponseHandler<B_CityRes>() {

			@Override
			public void onSuccess(HttpTaskRes<B_CityRes> result) {
				dismissLoadingDialog();

				locationData(result.records);

			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				LogUtils.i("onFailture--->" + error);
			}
		}).execute(req);

	}
	
	/**
	 * Backing list for the hot-city view: a location row first, then one row for each hot city.
	 */
	private List<B_CityRes> mLocationList;
	private void locationData(List<B_CityRes> records){
		
		if(mLocationList == null){
			mLocationList = new ArrayList<B_CityRes>();
		}
		
		mLocationList.clear();
		
		
		{
			// The location row is added straight away without a name. The callback below fills in
			// its AreaName and AreaCode on this same object, which is already in the list.
			final B_CityRes city = new B_CityRes();
			
			// Registering here replaces any earlier location callback. The row is named only when
			// there is no error message and the address string is not empty.
			BriraDorApplication.getInstance().setLocationCallback((location, zero, checkRes, errorMessage) -> {
							
							mLocationClient.stop();
							
							if (TextUtils.isEmpty(errorMessage)) {
								if (!TextUtils.isEmpty(location.getAddrStr())) {

									city.AreaName = location.getCity();
									city.AreaCode = location.getCity();
								} 
							} 
							
					});
					mLocationClient.start();
			
			
			// IsLocation marks this row, so tapping it starts positioning instead of opening the
			// area screen.
			city.IsLocation = true;
			city.sortLetters = "定位";
			mLocationList.add(city);
		}
		
		if(records != null && records.size() >0){
			for (int i = 0; i < records.size(); i++) {
				B_CityRes city = new B_CityRes();
				
				// Hot-city records hold their name in CityName and their id in CityID. These are
				// copied into AreaName, AreaCode and ID, the fields that the renderer and
				// toXiaoquSelect read.
				city.AreaName = records.get(i).CityName;
				city.AreaCode = records.get(i).CityName;
				city.ID = records.get(i).CityID;
				
				mLocationList.add(city);
			}
			
			
		}
		
		setTypeDetailData(mLocationList);
		
		
	}

	private void requestListDetailData(String provinceCode) {

		showLoadingDialog();

		HttpTaskReq<B_CityRes> req = new HttpTaskReq<B_CityRes>();
		B_CityRes city = new B_CityRes();
		req.t = city;
		// Code "4" together with the province code asks for that province's cities. An empty
		// result leaves the right list showing its previous rows.
		req.Data = city.requestListData(provinceCode, "4");
		new HttpTask<B_CityRes>(new IHttpResponseHandler<B_CityRes>() {

			@Override
			public void onSuccess(HttpTaskRes<B_CityRes> result) {
				dismissLoadingDialog();
				if ((result.records != null) && (result.records.size() != 0)) {
					LogUtils.i("Success--->" + result.records.get(0).AreaName);

					setTypeDetailData(result.records);
				}

			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				LogUtils.i("onFailture--->" + error);
			}
		}).execute(req);

	}

	public void setTypeDetailData(final List<B_CityRes> records) {

		if (mTypeListDetail == null) {
			mTypeListDetail = new ArrayList<B_CityRes>();
		}

		mTypeListDetail.clear();
		mTypeListDetail.addAll(records);
		// Clears the selection, because its index referred to rows of the old list.
		mTypeDetailPosition = -1;

		if (mAdapterDetail == null) {

			mAdapterDetail = new SimpleListAdapter<B_CityRes>(mContext,
					mTypeListDetail, R.layout.location_type_detail) {

				@Override
				public void convert(ViewHolder holder, B_CityRes zone,
						int position) {

					TextView name = (TextView) holder.getView(R.id.tv_name);

					// AreaName can be null, for example on the location row before positioning has
					// returned, so an empty string is shown instead.
					name.setText(zone.AreaName != null ? zone.AreaName : "");
					
					name.setTextColor(mTypeDetailPosition == position ? getResources().getColor(R.color.maincolor) : getResources().getColor(R.color.text_personal_desc));
					// The location icon shows only on row 0 while hot cities are selected, since
					// only that list begins with the location row.
					if(position == 0 && mTypePosition == 0){
						holder.getView(R.id.iv_location).setVisibility(View.VISIBLE);
					}
					else{
						holder.getView(R.id.iv_location).setVisibility(View.INVISIBLE);
					}
					

				}
			};

			lvDetail.setAdapter(mAdapterDetail);

			lvDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// Tapping the same detail row again does nothing; the index is cleared when a
					// new list is loaded and when the screen resumes.
					if (mTypeDetailPosition == position) {
						return;
					}

					mTypeDetailPosition = position;

					mAdapterDetail.notifyDataSetChanged();
					
					// A location row starts positioning; any other row opens area selection for
					// its city.
					if(mTypeListDetail.get(position).IsLocation){
						//定位
						clickIsLocation();
					}
					else{
						toXiaoquSelect(mTypeListDetail.get(position));
					}
					

				}
			});
		} else {
			mAdapterDetail.notifyWithData(mTypeListDetail);
		}

	}

	/**
	 * With the "fromAddress" extra, opens SelectMyAddressForXiaoquActivity through a new intent
	 * carrying NAME and the city id and name, after clearing the stored address and setting its
	 * city. Otherwise it reuses the launching intent, so all of that intent's extras carry over,
	 * points it at XiaoquSelectActivity and adds the city id and SelectXiaoQu_Flag.
	 */
	final void toXiaoquSelect(B_CityRes bean) {
		Intent from = getIntent();

		if (from.getBooleanExtra("fromAddress", false)) {
			// 由小区/楼宇/楼栋进入小区选择
			Intent to = new Intent(this, SelectMyAddressForXiaoquActivity.class);
			to.putExtra("NAME", getIntent().getStringExtra("NAME"));
			to.putExtra("cityId", bean.ID);
			to.putExtra("cityName", bean.AreaName);
			
			//清空选择的地址
			LocalStoreSingleton.address.clear();
			LocalStoreSingleton.address.city = bean.AreaName;
			
			startActivity(to);
		} else {
			// 纯进入小区确认
			from.setClass(this, XiaoquSelectActivity.class);
			from.putExtra("cityId", bean.ID);
			from.putExtra("SelectXiaoQu_Flag", true);
			startActivity(from);
		}
	}
	
	private void clickIsLocation(){
		
		showLoadingDialog("获取定位城市信息");

		final HttpTaskReq<B_CityRes> req = new HttpTaskReq<B_CityRes>();
		final B_CityRes city = new B_CityRes();
		req.t = city;
		
		// This callback takes over the shared location callback; if positioning fails or gives no
		// address, no request is sent and the loading dialog is closed.
		BriraDorApplication.getInstance().setLocationCallback((location, zero, checkRes, errorMessage) -> {
				
				mLocationClient.stop();
				if (!TextUtils.isEmpty(errorMessage) || TextUtils.isEmpty(location.getAddrStr())) {
					dismissLoadingDialog();
					mTypeDetailPosition = -1;
					return;
				}
				if (TextUtils.isEmpty(errorMessage)) {
					if (!TextUtils.isEmpty(location.getAddrStr())) {
						// 去掉城市名末尾的“市”
						String pattern = "市";
						String mLocationCity = location.getCity();
						// Removes a trailing "市": "杭州市" becomes "杭州", and "杭州" stays the same. An
						// empty city yields char 0, which never matches.
						char lastStr = mLocationCity.length() > 0 ? mLocationCity
								.charAt(mLocationCity.length() - 1) : 0;
						String dis = "" + lastStr;
						if (dis.equals(pattern)) {
							mLocationCity = mLocationCity.substring(0,
									mLocationCity.length() - 1);
						}
						
						// Mode 2 with the trimmed name looks the city up; the answer is read from
						// the single record field, not from records.
						req.Data = city.getReqData(null, 2,
								mLocationCity);
						
						new HttpTask<B_CityRes>(new IHttpResponseHandler<B_CityRes>() {

							@Override
							public void onSuccess(HttpTaskRes<B_CityRes> result) {
								dismissLoadingDialog();

								if (result.record != null) {

									B_CityRes res = result.record;
									
									// CityName and CityID are copied into the fields that
									// toXiaoquSelect reads.
									res.AreaName = res.CityName;
									res.ID = res.CityID;

									// 跳转小区选择的界面
									toXiaoquSelect(res);
								} else {

									// The alert has no listener. The tapped row stays selected
									// until a new list loads or the screen resumes.
									setOnDialogListener("提醒", "未获取城市信息",
											"确定", null, null);
								}

							}

							@Override
							public void onFailure(Error error) {
								toastShow(error.getMessage(), 0);
								dismissLoadingDialog();
								mTypeDetailPosition = -1;
								LogUtils.i("go into 选择定位城市  onFailture error==="
										+ error);
							}
						}).execute(req);
					} 
				} 
				
		});
		// Started only after the callback is set, so the result reaches the handler above.
		mLocationClient.start();

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the selection when the user comes back from the area screen lets the same row
		// be tapped again, because the click listener ignores the row that is already selected.
		mTypeDetailPosition = -1;
		if (mAdapterDetail != null) {
			mAdapterDetail.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		if(fromLogin){
			//点击返回，弹出请选择小区窗口
			setOnDialogListener("请选择您所在的小区", "确认离开", "现在就选", LocationActivity.this);
		}
		else{
			finish();
			
			super.onBackPressed();
		} 
	}


	/**
	 * Called by the leave dialog this activity registers as listener for. It logs the user out
	 * locally, opens LoginActivity and closes this screen.
	 */
	@Override
	public void confirm() {
		//清空用户数据，强退
		LocalStoreSingleton.getInstance().logout();

		Intent intent = new Intent();
		intent.setClass(LocationActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}


	/**
	 * Leaves the user on this screen to choose a city.
	 */
	@Override
	public void cancel() {
	}
}
