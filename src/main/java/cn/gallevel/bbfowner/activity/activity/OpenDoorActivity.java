/*
 * Shows the door-access devices of the stored user account in a pull-to-refresh list and acts on a
 * tapped device. Each load runs login() on a worker thread: a login request yields a token, the
 * token fetches the device list, and the result reaches the main thread through mHandler. mHandler
 * refreshes the adapter and then starts a Bluetooth scan that reorders matched devices. A tap does
 * one of three things: it opens the door through the SDK with callback reporting the outcome, it
 * fetches a temporary password and hands it to ShareDoorPsdActivity, or, for one package variant,
 * it goes straight to that screen. devList, curClickDevice and pos are public static, so other
 * classes can reach them.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.OpenDoorListAdapter;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.common.DeviceBean;
import cn.gallevel.bbfowner.helper.HttpForOpenDoor.CheckPermissionUtils;
import cn.gallevel.bbfowner.helper.HttpForOpenDoor.OpenDoorRequest;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synotor.sdk.LibDevModel;
import com.synotor.sdk.LibInterface;
import com.synotor.sdk.ScanCallback;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenDoorActivity extends BaseActivity {

	private PullToRefreshListView device_listview;
	private OpenDoorListAdapter adapter;
	/**
	 * login() replaces this list wholesale rather than filling it in place, so the adapter only
	 * sees the new list when LOGIN_SUCCESS passes it to refreshList.
	 */
	public static ArrayList<DeviceBean> devList = new ArrayList<DeviceBean>();
	/**
	 * Maps each device serial to its bean, and a duplicate serial keeps the last bean. Entries
	 * from earlier loads stay until a load returns no list, which replaces the map with an empty
	 * one.
	 */
	private static Map<String, DeviceBean> tempDevDict = new HashMap<String, DeviceBean>();

	/**
	 * These are the what codes login() sends to mHandler. mHandler closes the loading dialog for
	 * every code, including DATA_NULL, which gets no other handling.
	 */
	private static final int LOGIN_SUCCESS = 0;
	private static final int LOGIN_FAILED = 1;
	private static final int CLIENT_ID_NULL = 2;
	private static final int DATA_NULL = 3;
	private TitleBar titleBar;
	private static final int REQUEST_CODE_TEST = 999;

	/**
	 * Set while an SDK open-door call is outstanding, so a second tap only shows a toast. It is
	 * cleared when openDoor returns non-zero or when callback reports a result.
	 */
	private boolean pressed = false;

	public static LibDevModel curClickDevice = null;

	/**
	 * Token taken from the login response's account_token_pwd and passed to the device-list
	 * request.
	 */
	private static String client_id = null;

	/**
	 * Set from the launching intent's TYPE extra, default 1. Value 1 opens the door on tap and
	 * value 2 requests a temporary password; the value is also forwarded to ShareDoorPsdActivity.
	 */
	private int TYPE = 1;
	/**
	 * Raw list position of the last tapped row with the header row counted, so it is one more than
	 * the devList index.
	 */
	public static int pos = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_opendoor_main);
		initView();
		requestPermissiontest();
		showLoadingDialog();
		// login() makes network requests, so it runs off the main thread. The dialog shown above
		// is closed by mHandler or by login()'s error paths.
		new Thread(new Runnable() {
			@Override
			public void run() {
				login();

			}
		}).start();

	}

	private void initView() {
		TYPE = getIntent().getIntExtra("TYPE", 1);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		titleBar.setTitleMessage("门禁列表");
		titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {

			@Override
			public void onBack() {
				finish();
			}
		});
		titleBar.setRightBtnVisible(View.GONE);
		device_listview = (PullToRefreshListView) findViewById(R.id.device_listview);
		// Only a pull down from the top triggers a refresh, which the listener set in onResume
		// handles.
		device_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		adapter = new OpenDoorListAdapter(OpenDoorActivity.this, devList);
		device_listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both listeners are set again on every resume, each replacing the previous one.
		device_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				new Thread(new Runnable() {

					@Override
					public void run() {
						login();
					}

				}).start();

			}

		});
		device_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Row positions count the pull-to-refresh header, so position 1 is device index 0.
				curClickDevice = adapter.getDev(position - 1);
				pos = position;
				// For this package variant every tap opens the password screen with an empty PSD,
				// without the SDK call or the password request.
				if (BriraDorApplication.getInstance().isPackageYWO2O(OpenDoorActivity.this)) {
					Intent intent = new Intent(OpenDoorActivity.this,ShareDoorPsdActivity.class);
					intent.putExtra("PSD","");
					intent.putExtra("TYPE",TYPE);
					startActivity(intent);
				} else {
					if (TYPE == 1) {
						if (pressed) {
							Toast.makeText(OpenDoorActivity.this, "开锁中", 0).show();
							return;
						}
						showLoadingDialog();
						pressed = true;
						// A non-zero return is treated as a failure to start, so the dialog and
						// the guard are reset here rather than in callback.
						int ret = LibDevModel.openDoor(OpenDoorActivity.this, curClickDevice,
								callback);
						if (ret != 0) {
							dismissLoadingDialog();
							pressed = false;
							Toast.makeText(getApplicationContext(), "开门失败!", 0)
									.show();
							LogUtils.d("开门失败 RET：" + ret);
						}
					}

					if (TYPE == 2) {
						showLoadingDialog();

						new Thread(new Runnable() {

							@Override
							public void run() {
								// Reads devList on the worker thread at run time, using the same
								// header-shifted index as above.
								createPsd(devList.get(position - 1).getDevType(),
										devList.get(position - 1).getDoor_no(),
										devList.get(position - 1).getSection_key());
							}
						}).start();
					}
				}
			}
		});
	}

	/**
	 * Runs on a worker thread, and the dialog is closed before the result is checked. A non-zero
	 * ret ends quietly, ret 0 with a pwd opens the password screen, and ret 0 with a null pwd
	 * shows an error dialog on the UI thread.
	 */
	private void createPsd(int devType, int doorNo, String sectionKey) {
		try {
			JSONObject psdResult = OpenDoorRequest.getTemp_pwd_offline(devType, sectionKey, doorNo);
			Log.d("OMG",psdResult.toString());
			dismissLoadingDialog();
			if (psdResult.getInt("ret") == 0) {
				if (!psdResult.isNull("pwd")) {
					Intent intent = new Intent(OpenDoorActivity.this,ShareDoorPsdActivity.class);
					intent.putExtra("PSD",psdResult.getString("pwd"));
					startActivity(intent);
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setOnDialogListener("提示", "获取临时密码失败", "确定", null, false, new OnDialogListener() {
								@Override
								public void confirm() {

								}
								@Override
								public void cancel() {

								}
							});
						}
					});
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void createPsdByScan(int devType, int doorNo, String sectionKey) {

	}

	/**
	 * Runs on a worker thread. A null response, or one without ret, closes the dialog and stops
	 * the refresh spinner with no message. Otherwise ret 0 with data takes the token, fetches
	 * devices and sends LOGIN_SUCCESS; a missing token sends CLIENT_ID_NULL, missing data sends
	 * DATA_NULL, and any other ret sends LOGIN_FAILED carrying that ret.
	 */
	private void login() {
		JSONObject login_ret = null;
		try {
			login_ret = OpenDoorRequest.login(LocalStoreSingleton.getInstance().getUserAccount());

			if (login_ret == null || login_ret.isNull("ret")) {
				Log.e("doormaster", "login_ret error");
				dismissLoadingDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						device_listview.onRefreshComplete();
					}
				});
				return;
			}

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					device_listview.onRefreshComplete();
				}
			});
			Log.e("doomaster", login_ret.toString());
			int rett = login_ret.getInt("ret");
			Message msg = new Message();
			if (rett == 0) {// 数据获取成功
				if (!login_ret.isNull("data")){
					JSONArray data = login_ret.getJSONArray("data");
					if (data == null) {
						mHandler.sendEmptyMessage(LOGIN_SUCCESS);
						return;
					}
					// Only the first element is read. An empty array throws JSONException, and the
					// catch below turns that into a closed dialog and a log line.
					JSONObject data_list = data.getJSONObject(0);

					if (!data_list.isNull("account_token_pwd")) {
						client_id = data_list.getString("account_token_pwd");
					} else {
						msg.what = CLIENT_ID_NULL;
						mHandler.sendMessage(msg);
						return;
					}
					ArrayList<DeviceBean> deviceList = OpenDoorRequest
							.reqDeviceList(LocalStoreSingleton.getInstance().getUserAccount(), client_id);
					devList = deviceList;
					// A null list is replaced with an empty one so the adapter and the scan code
					// can iterate it.
					if (devList == null) {
						Log.e("doormaster", "devList is null");
						devList = new ArrayList<DeviceBean>();
						tempDevDict = new HashMap<String, DeviceBean>();
					} else {
						for (DeviceBean info : devList) {
							tempDevDict.put(info.getDevSn(), info);
						}
					}

					mHandler.sendEmptyMessage(LOGIN_SUCCESS);

				} else {
					mHandler.sendEmptyMessage(DATA_NULL);
					return;
				}
			} else {
				msg.what = LOGIN_FAILED;
				msg.obj = rett;
				mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			dismissLoadingDialog();
			Log.e("doormaster ", e.getMessage());
		}
	}

	/**
	 * The SDK calls this after openDoor, and the work is posted to the UI thread because it
	 * touches the dialog, the guard and toasts. Code 0 means success, 48 is reported as a
	 * connection timeout, and any other code is shown as it is.
	 */
	final LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {
		@Override
		public void setResult(final int code, Bundle data) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissLoadingDialog();
					pressed = false;
					if (code == 0) {
						Toast.makeText(OpenDoorActivity.this, "开锁成功", 0).show();
					} else if (code == 48) {
						Toast.makeText(getApplicationContext(), "开锁失败：连接超时",
								0).show();
					} else {
						Toast.makeText(OpenDoorActivity.this,
								"开锁失败:" + code, 0).show();
					}
				}
			});
		}
	};

	/**
	 * Created on the main thread, so messages from login()'s worker thread are handled there. On
	 * LOGIN_SUCCESS the new devList reaches the adapter before the scan starts, so scan matches
	 * run against the current list.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			dismissLoadingDialog();
			switch (msg.what) {
			case LOGIN_SUCCESS:
				Toast.makeText(OpenDoorActivity.this, "获取数据成功", 0).show();
				adapter.refreshList(devList);
				refreshScanList();
				break;
			case LOGIN_FAILED:
				// msg.obj holds the boxed non-zero ret from login().
				int a = (Integer) msg.obj;
				Toast.makeText(OpenDoorActivity.this, "账号数据有误" + a, 0).show();
				break;
			case CLIENT_ID_NULL:
				Toast.makeText(OpenDoorActivity.this, "获取数据失败", 0).show();
				break;
			}
		}
	};


	/**
	 * Starts an SDK Bluetooth scan, and a non-zero return is only logged. Each scanned address is
	 * matched against device serials ignoring case; a match takes the scanned spelling as its
	 * serial and goes to adapter.sortList. For example, a scan of "aa01" matches serial "AA01" and
	 * rewrites it to "aa01".
	 */
	private void refreshScanList() {
		int ret = LibDevModel.scanDevice(this, true, 1000,
				new ScanCallback() {
					@Override
					public void onScanResultAtOnce(final String sn,
												   final int rssi) {
						Log.e(sn, sn + " :[" + rssi + "]");

					}

					@Override
					public void onScanResult(final ArrayList<String> mac,
							final ArrayList<Integer> rssi) {
						Log.e("ScanCallback", "size="+mac.size()+","+mac.toString()+","+rssi.toString());

						runOnUiThread(new Runnable() {
							public void run() {
								if (devList != null && !devList.isEmpty()) {
									for (String MACADD : mac) {
										for (DeviceBean bean : devList) {
											if (bean.getDevSn().equalsIgnoreCase(
													MACADD)) {
												bean.setDevSn(MACADD);
												adapter.sortList(bean);
											}
										}
									}
								}

							}
						});
					}
				});
		if (ret != 0) {
			LogUtils.d("获取蓝牙权限：" + ret);
		}
		Log.e("ret", "ret"+ret);
	}


	/**
	 * From API 23 on, Android needs location permission for Bluetooth LE scans. The two
	 * permissions are requested only if CheckPermissionUtils reports them missing, and the answer
	 * arrives in onRequestPermissionsResult.
	 */
	public void requestPermissiontest() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String[] neededPermissions = CheckPermissionUtils.getNeededPermission(this,
					new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION });
			if (neededPermissions.length > 0) {
				if (Build.VERSION.SDK_INT >= 23) {
					requestPermissions(neededPermissions, REQUEST_CODE_TEST);
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_CODE_TEST: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0) {
					// Any non-empty answer, granted or denied, returns here without reaching
					// super. Only an empty, cancelled result goes on to the storage-permission
					// check.
					return;
				}
				CheckPermissionUtils.isNeedAddPermission(OpenDoorActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
