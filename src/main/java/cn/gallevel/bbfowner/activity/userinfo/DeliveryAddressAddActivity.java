/*
 * An Android screen for adding a new delivery address or editing an existing one. When the intent
 * carries a "CITY_INFO" JSON string, the form is prefilled and submitting sends an update; without
 * it, submitting adds an address. The region is chosen in a popup that walks through three levels,
 * fetching the child areas of each tapped entry by its area code. The popup writes its picks into
 * this activity's ID and name fields, which the submit requests then read. A successful request
 * raises a refresh flag on LocalStoreSingleton.address and closes the screen.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.BAccountDeliveryAddress;
import cn.gallevel.bbfowner.data.bean.BAccountDeliveryAddressChoose;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.google.gson.Gson;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddressAddActivity extends BaseActivity {
	private final String TAG = "DeliveryAddressAddActivity";

	private TitleBar titleBar;
	private InputMethodManager inputManager;
	private LayoutInflater inflater;
	private EditText ContactName;
	private EditText ContactPhone;
	private EditText ZipCode;
	private EditText Address;
	private TextView Province;
	private CheckBox defaultDeliveryFlag;

	/**
	 * Stays zero unless an address was loaded from CITY_INFO; only the update request sends it.
	 */
	private int deliveryAddressId = 0;
	/**
	 * Zero means no pick. Submission requires ProvinceID and CityID to be non-zero, but AreaID may
	 * stay zero. The name fields are set only by popup picks; initData writes the loaded names
	 * straight into the label instead.
	 */
	private int ProvinceID = 0;
	private String ProvinceName = "";
	private int CityID = 0;
	private String CityName = "";
	private int AreaID = 0;
	private String AreaName = "";

	/**
	 * 0：未选择 1：省 2：市 3：地区
	 */
	private int step = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_delivery_address_add);

		// Both services must be ready before initView, because its listeners and the popup's rows
		// use them.
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		initView();

		// Runs after initView because it writes into the views that initView looks up.
		initData();
	}

	private void createAddressWindow() {
		// The window shows itself from its constructor, so no reference needs to be kept.
		new AddressSelectWindow();
	}

	private void initData() {
		// The extra holds a serialized BAccountDeliveryAddress. Its presence is checked separately
		// in initView and again at submit to choose edit mode.
		String json = getIntent().getStringExtra("CITY_INFO");
		if (null != json) {
			BAccountDeliveryAddress addressBean = new Gson().fromJson(json, BAccountDeliveryAddress.class);
			ContactName.setText(addressBean.ContactName);
			ContactPhone.setText(addressBean.ContactPhone);
			ZipCode.setText(addressBean.ZipCode);
			Address.setText(addressBean.Address);
			this.Province.setText(addressBean.ProvinceName + addressBean.CityName + addressBean.AreaName);
			this.defaultDeliveryFlag.setChecked(addressBean.IsDefault);

			this.ProvinceID = addressBean.ProvinceID;
			this.CityID = addressBean.CityID;
			this.AreaID = addressBean.AreaID;
			this.deliveryAddressId = addressBean.DeliveryAddressID;
		}
	}

	private void initView() {
		titleBar = (TitleBar) findViewById(R.id.userDeliveryBar);

		ContactName = (EditText) findViewById(R.id.ContactName);
		ContactPhone = (EditText) findViewById(R.id.ContactPhone);
		ZipCode = (EditText) findViewById(R.id.ZipCode);
		Address = (EditText) findViewById(R.id.Address);
		Province = (TextView) findViewById(R.id.Province);

		defaultDeliveryFlag = (CheckBox) findViewById(R.id.defaultDeliveryFlag);

		String json = getIntent().getStringExtra("CITY_INFO");
		if (null != json) {
			titleBar.setTitleMessage("修改收货地址");
			titleBar.setActionMessage("确认修改");
		} else {
			titleBar.setTitleMessage("添加收货地址");
			titleBar.setActionMessage("确认添加");
		}

		titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {

			@Override
			public void onBack() {
				// The keyboard is hidden through ContactName's window token before the screen
				// closes.
				inputManager.hideSoftInputFromWindow(ContactName.getWindowToken(), 0);
				finish();
			}
		});

		titleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {

			@Override
			public void onAction() {
				requestAddOrModifyDeliveryAddress();
			}
		});

		Province.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				inputManager.hideSoftInputFromWindow(ContactName.getWindowToken(), 0);
				createAddressWindow();
			}
		});
	}

	/**
	 * 请求添加/修改用户的收货地址
	 */
	private void requestAddOrModifyDeliveryAddress() {
		String contactName = ContactName.getText().toString().trim();
		String contactPhone = ContactPhone.getText().toString().trim();
		String address = Address.getText().toString().trim();

		String zipCode = ZipCode.getText().toString().trim();
		// Checks run in field order. The first failure shows a toast, moves focus to that field
		// where it can, and stops without sending anything.
		if (contactName.length() == 0) {
			toastShow("收货人姓名不能为空", Toast.LENGTH_SHORT);
			ContactName.requestFocus();
			return;
		} else if (!contactPhone.matches("^1[3|4|5|6|7|8|9][0-9]\\d{8}$")) {
			toastShow("收货人手机号格式有误", Toast.LENGTH_SHORT);
			ContactPhone.requestFocus();
			return;
		} else if (!zipCode.matches("^[1-9]\\d{5}(?!\\d)$")) {
			toastShow("收货人邮编格式有误", Toast.LENGTH_SHORT);
			ZipCode.requestFocus();
			return;
		} else if (ProvinceID == 0 || CityID == 0) {
			toastShow("收货人所在地区不能为空", Toast.LENGTH_LONG);
			return;
		} else if (address.length() == 0) {
			toastShow("收货人详细地址不能为空", Toast.LENGTH_SHORT);
			Address.requestFocus();
			return;
		}

		boolean deliveryFlag = defaultDeliveryFlag.isChecked();

		// 隐藏键盘
		inputManager.hideSoftInputFromWindow(ContactName.getWindowToken(), 0);

		String json = getIntent().getStringExtra("CITY_INFO");
		if (null != json) {
			// The memo is always sent as an empty string.
			modifyAddress(contactName, contactPhone, address, deliveryFlag, zipCode, "");
		} else {
			addAddress(contactName, contactPhone, address, deliveryFlag, zipCode, "");
		}

	}

	/**
	 * 修改收货地址
	 * 
	 * @param contactName
	 * @param contactPhone
	 * @param address
	 * @param deliveryFlag
	 * @param zipCode
	 * @param memo
	 */
	private void modifyAddress(String contactName, String contactPhone, String address, boolean deliveryFlag,
			String zipCode, String memo) {
		HttpTaskReq<BAccountDeliveryAddress> taskReq = new HttpTaskReq<BAccountDeliveryAddress>();
		BAccountDeliveryAddress addressBean = new BAccountDeliveryAddress();
		// The request carries a fresh bean in t, and Data is the payload that bean builds from the
		// form values and the stored region IDs.
		taskReq.t = addressBean;
		taskReq.Data = addressBean.getUpdateReqData(this.deliveryAddressId, contactName, contactPhone, this.ProvinceID,
				this.CityID, this.AreaID, address, deliveryFlag, zipCode, memo);
		// The dialog is shown before execute, and both callbacks dismiss it.
		this.showLoadingDialog();
		HttpTask<BAccountDeliveryAddress> task = new HttpTask<BAccountDeliveryAddress>(
				new IHttpResponseHandler<BAccountDeliveryAddress>() {

					@Override
					public void onSuccess(HttpTaskRes<BAccountDeliveryAddress> res) {
						toastShow("更新成功", Toast.LENGTH_LONG);
						DeliveryAddressAddActivity.this.finish();
						// The shared flag on LocalStoreSingleton.address is raised only after a
						// successful request; a failure leaves it unchanged.
						LocalStoreSingleton.address.flashDeliveryAddressList = true;
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(Error error) {
						toastShow(error.getMessage(), Toast.LENGTH_SHORT);
						dismissLoadingDialog();

						Log.d(TAG, "go into modifyAddress onFailture error===" + error);
					}
				});
		task.execute(taskReq);
	}

	/**
	 * 添加收货地址
	 * 
	 * @param contactName
	 * @param contactPhone
	 * @param address
	 * @param deliveryFlag
	 * @param zipCode
	 * @param memo
	 */
	private void addAddress(String contactName, String contactPhone, String address, boolean deliveryFlag,
			String zipCode, String memo) {
		HttpTaskReq<BAccountDeliveryAddress> taskReq = new HttpTaskReq<BAccountDeliveryAddress>();
		BAccountDeliveryAddress addressBean = new BAccountDeliveryAddress();
		taskReq.t = addressBean;
		// This builds the same payload as modifyAddress but without deliveryAddressId.
		taskReq.Data = addressBean.getAddReqData(contactName, contactPhone, this.ProvinceID, this.CityID, this.AreaID,
				address, deliveryFlag, zipCode, memo);
		this.showLoadingDialog();
		HttpTask<BAccountDeliveryAddress> task = new HttpTask<BAccountDeliveryAddress>(
				new IHttpResponseHandler<BAccountDeliveryAddress>() {

					@Override
					public void onSuccess(HttpTaskRes<BAccountDeliveryAddress> res) {
						toastShow("添加成功", Toast.LENGTH_SHORT);
						DeliveryAddressAddActivity.this.finish();
						LocalStoreSingleton.address.flashDeliveryAddressList = true;
						dismissLoadingDialog();
					}

					@Override
					public void onFailure(Error error) {
						toastShow(error.getMessage(), Toast.LENGTH_SHORT);
						dismissLoadingDialog();

						Log.d(TAG, "go into addAddress onFailture error===" + error);
					}
				});
		task.execute(taskReq);
	}

	/**
	 * A popup whose list shows one level of regions at a time. Its picks are stored through the
	 * enclosing activity's fields and its step counter.
	 */
	class AddressSelectWindow extends PopupWindow {
		private ListView mListView;
		private MyAdapter mAdapter;
		private List<BAccountDeliveryAddressChoose> listForView = new ArrayList<BAccountDeliveryAddressChoose>();

		public AddressSelectWindow() {
			// 设置视图
			View phoneView = inflater.inflate(R.layout.user_address_select_window, null);

			// An empty code fetches the first level, whose tap is stored as the province. The
			// success callback uses mAdapter, which initView creates just after this call, so the
			// response must arrive after the constructor finishes.
			getAddress("");

			this.initView(phoneView);

			this.setContentView(phoneView);
			// 设置弹出窗体的宽
			this.setWidth(-1);
			// 设置弹出窗体的高
			this.setHeight(-1);
			// 设置弹出窗体的背景
			this.setBackgroundDrawable(new ColorDrawable(0x3f000000));
			// 设置弹出窗体可点击
			this.setFocusable(true);
			this.setTouchable(true);
			this.setOutsideTouchable(true);
			setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					// Resetting the level here means the next popup starts again at the province
					// level. Previously chosen IDs stay set until a new pick overwrites or clears them.
					step = 0;

					// The label is rebuilt from the stored names. For example, picking province
					// "A" and city "B" and then closing the popup shows "AB". Closing before any
					// pick shows an empty label.
					DeliveryAddressAddActivity.this.Province.setText(ProvinceName + CityName + AreaName);
				}
			});

			// 显示窗口
			this.showAtLocation(DeliveryAddressAddActivity.this.titleBar, Gravity.CENTER, 0, 0);
		}

		private void initView(final View view) {
			mListView = (ListView) view.findViewById(R.id.address);
			mAdapter = new MyAdapter();
			mListView.setAdapter(mAdapter);

		}

		/**
		 * On success, listForView is replaced wholesale by the server's records and the list
		 * redraws. On failure, the old list stays on screen.
		 */
		private void getAddress(String areaCode) {
			HttpTaskReq<BAccountDeliveryAddressChoose> taskReq = new HttpTaskReq<BAccountDeliveryAddressChoose>();
			BAccountDeliveryAddressChoose addressBean = new BAccountDeliveryAddressChoose();
			taskReq.t = addressBean;
			taskReq.Data = addressBean.getReqData(areaCode);
			DeliveryAddressAddActivity.this.showLoadingDialog();
			HttpTask<BAccountDeliveryAddressChoose> task = new HttpTask<BAccountDeliveryAddressChoose>(
					new IHttpResponseHandler<BAccountDeliveryAddressChoose>() {

						@Override
						public void onSuccess(HttpTaskRes<BAccountDeliveryAddressChoose> res) {
							listForView = res.records;
							mAdapter.notifyDataSetChanged();
							DeliveryAddressAddActivity.this.dismissLoadingDialog();
						}

						@Override
						public void onFailure(Error error) {
							toastShow(error.getMessage(), Toast.LENGTH_SHORT);
							DeliveryAddressAddActivity.this.dismissLoadingDialog();
							Log.d(TAG, "go into getAddress onFailture error===" + error);
						}
					});
			task.execute(taskReq);
		}

		class MyAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return listForView.size();
			}

			@Override
			public Object getItem(int position) {
				return listForView.get(position);
			}

			@Override
			public long getItemId(int position) {
				// Rows have no stable IDs, so the position itself is used.
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder = null;
				// Recycled rows reuse the holder stored in their tag, which skips the inflate and
				// findViewById calls.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = inflater.inflate(R.layout.user_address_select_window_item, null);
					holder.address = (TextView) convertView.findViewById(R.id.addressItem);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				holder.address.setText(listForView.get(position).AreaName);

				// A new listener is attached on every bind so it captures the current position.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Trace: the first tap makes step 1 and stores the province while clearing
						// city and area; the second stores the city and clears area; the third
						// stores the area and closes the popup, and onDismiss resets step to 0.
						step = step + 1;
						switch (step) {
						case 1:
							ProvinceID = listForView.get(position).ID;
							ProvinceName = listForView.get(position).AreaName;
							CityID = 0;
							CityName = "";
							AreaID = 0;
							AreaName = "";
							break;
						case 2:
							CityID = listForView.get(position).ID;
							CityName = listForView.get(position).AreaName;
							AreaID = 0;
							AreaName = "";
							break;
						case 3:
							AreaID = listForView.get(position).ID;
							AreaName = listForView.get(position).AreaName;
							AddressSelectWindow.this.dismiss();
							break;
						}

						// This runs for every tap, including the third one after the popup has
						// closed. listForView still holds the tapped row here, because the new
						// list only replaces it in the callback.
						getAddress(listForView.get(position).AreaCode);
					}
				});

				return convertView;
			}

			/**
			 * This holder caches the row's TextView in the view's tag so recycled rows can reuse
			 * it.
			 */
			class ViewHolder {
				public TextView address;
			}
		}
	}
}
