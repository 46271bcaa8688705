/*
 * Shows a temporary door password and, depending on isPackageYWO2O and the TYPE extra, either
 * opens the selected door on a shake, or fetches an offline password for a chosen end date and
 * shows it as a QR code, or lets the user copy and share the text password. onCreate builds the
 * views through initView and registers the shake listener; onResume wires the click handlers.
 * Fetching runs createPsdByScan on a worker thread, which posts the QR bitmap back to the UI
 * thread. The device comes from OpenDoorActivity's static curClickDevice, or from devList at index
 * pos - 1.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.helper.HttpForOpenDoor.OpenDoorRequest;
import cn.gallevel.bbfowner.util.DataUtils;
import cn.gallevel.bbfowner.util.DateTimerPicker;
import cn.gallevel.bbfowner.util.QRCodeUtil;
import cn.gallevel.bbfowner.util.ShakeUtils;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.wxapi.Util;

import com.synotor.sdk.LibDevModel;
import com.synotor.sdk.LibInterface;
import com.brirador.sgwy.R;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDoorPsdActivity extends BaseActivity {
	/**
	 * Holds the raw PSD extra, then the "临时密码:" prefixed text that copy puts on the clipboard;
	 * createPsdByScan replaces it with the bare server pwd.
	 */
	private String psd ;
	
	private LinearLayout lylt_qrcode;
	private LinearLayout lylt_psd;
	private LinearLayout lylt_share;
	private ImageView iv_psd;
	private ImageView iv_yaoyiyao;
	
	private Button btn_getpsd;
	private Button btn_copy;
	private Button btn_share;
	private Button btn_share1;
	private TextView tv_psd;
	private TextView tv_date;
	private TitleBar titleBar;

	private ShakeUtils mShakeUtils;

	private ClipboardManager mClipboardManager;
	private ClipData mClipData;
	/**
	 * Empty means no end date picked yet; share-QR and get-password clicks stop with a toast while
	 * it stays empty.
	 */
	private String endDate = "";
	/**
	 * Set while an openDoor call is pending so further shakes only toast; cleared by the callback
	 * or by a nonzero openDoor return.
	 */
	private boolean pressed = false;
	/**
	 * Read from the intent, default 1. Value 1 shows the shake image and any other value shows the
	 * QR layout, but the shake handler ignores shakes only when it is 2.
	 */
	private int TYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_opendoor_psd);
		mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		initView();
		mShakeUtils = new ShakeUtils(this);
		mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
			@Override
			public void onShake() {
				// Shake-to-open works only when isPackageYWO2O holds, the same test that picks the
				// layout in initView.
				if(!BriraDorApplication.getInstance().isPackageYWO2O(ShareDoorPsdActivity.this)){
					return;
				}
				if(TYPE == 2){
					return;
				}
				if(pressed){
					Toast.makeText(ShareDoorPsdActivity.this, "开锁中", Toast.LENGTH_SHORT).show();
					return;
				}
				showLoadingDialog();
				pressed = true;
				int ret = LibDevModel.openDoor(ShareDoorPsdActivity.this,
						OpenDoorActivity.curClickDevice, callback);
				// A nonzero return is handled right here, resetting the dialog and the guard so
				// the next shake can try again; the callback handles the zero case.
				if (ret != 0) {
					dismissLoadingDialog();
					pressed = false;
					Toast.makeText(getApplicationContext(), "RET：" + ret,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initView(){
		psd = getIntent().getStringExtra("PSD");
		TYPE = getIntent().getIntExtra("TYPE", 1);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		lylt_share = (LinearLayout)findViewById(R.id.lylt_share);
		lylt_qrcode = (LinearLayout)findViewById(R.id.lylt_qrcode);
		lylt_psd = (LinearLayout)findViewById(R.id.lylt_psd);
		iv_psd = (ImageView)findViewById(R.id.iv_psd);
		iv_yaoyiyao = (ImageView)findViewById(R.id.iv_yaoyiyao);
		tv_psd = (TextView)findViewById(R.id.tv_psd);
		tv_date = (TextView)findViewById(R.id.tv_date);
		btn_copy = (Button)findViewById(R.id.btn_copy);
		btn_share = (Button)findViewById(R.id.btn_share);
		btn_share1 = (Button)findViewById(R.id.btn_share1);
		btn_getpsd = (Button)findViewById(R.id.btn_getpsd);
		titleBar.setRightBtnVisible(View.GONE);
		titleBar.setTitleMessage("临时密码");

		// The prefix is added before display, so copying yields text like "临时密码:1234" when the
		// extra was "1234".
		psd = "临时密码:" + psd;
		tv_psd.setText(psd);
		if(BriraDorApplication.getInstance().isPackageYWO2O(ShareDoorPsdActivity.this)) {
			if(TYPE == 1) {
				lylt_qrcode.setVisibility(View.GONE);
				lylt_psd.setVisibility(View.GONE);
				iv_yaoyiyao.setVisibility(View.VISIBLE);
			}else {
				lylt_qrcode.setVisibility(View.VISIBLE);
				lylt_psd.setVisibility(View.GONE);
				iv_yaoyiyao.setVisibility(View.GONE);
				// In QR mode the picker opens at once, starting from the current time. Each
				// selection stores endDate and fetches a new password on a worker thread, so the
				// network call stays off the UI thread.
				new DateTimerPicker(ShareDoorPsdActivity.this, DataUtils.getFormatTimestamp(Calendar.getInstance().getTime().getTime()), Calendar.getInstance().getTime().getTime(),
						-1, new DateTimerPicker.OnSelectedListener() {
					@Override
					public void onSelected(String dateStr) {
						// Minutes are dropped and seconds zeroed, so a pick of "yyyy-MM-dd 14:37"
						// becomes the same day with hour 14 followed by "0000".
						endDate = DataUtils.getDateStrFormat(DataUtils.getDate(dateStr, "yyyy-MM-dd HH:mm"), "yyyyMMddHH0000");
						tv_date.setText(dateStr);
						new Thread(new Runnable() {
							@Override
							public void run() {
								createPsdByScan(
										OpenDoorActivity.devList.get(OpenDoorActivity.pos - 1).getDevType(),
										OpenDoorActivity.devList.get(OpenDoorActivity.pos - 1).getDoor_no(),
										OpenDoorActivity.devList.get(OpenDoorActivity.pos - 1).getSection_key());
							}
						}).start();
					}
				}).pick();
			}
		}else{
			// This branch leaves iv_yaoyiyao's visibility as the layout sets it.
			lylt_qrcode.setVisibility(View.GONE);
			lylt_psd.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with mShakeUtils.onPause in onPause.
		mShakeUtils.onResume();
		// Handlers are set again on every resume; each set call replaces the previous listener.
		titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				ShareDoorPsdActivity.this.finish();
			}
		});
		tv_psd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btn_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toastShow("复制成功",Toast.LENGTH_SHORT);
				// Copies whatever psd holds now, which is the prefixed text unless a fetch has
				// replaced it with the bare pwd.
				mClipData = ClipData.newPlainText("Simple test", psd);
				mClipboardManager.setPrimaryClip(mClipData);
			}
		});
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares a snapshot of the whole share area as drawn on screen.
				Util.showShareForDoor(ShareDoorPsdActivity.this, createViewBitmap(lylt_share));
			}
		});
		btn_share1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(endDate.equals("")){
					toastShow("请先选择截止日期");
					return;
				}
				Util.showShareForDoor(ShareDoorPsdActivity.this, createViewBitmap(iv_psd));
			}
		});
		btn_getpsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The date picked through tv_date only sets endDate; fetching waits for this
				// button.
				if (endDate.equals("")) {
					toastShow("请先选择截止日期");
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						createPsdByScan(
								OpenDoorActivity.devList.get(OpenDoorActivity.pos - 1).getDevType(),
								OpenDoorActivity.devList.get(OpenDoorActivity.pos - 1).getDoor_no(),
								OpenDoorActivity.devList.get(OpenDoorActivity.pos - 1).getSection_key());
					}
				}).start();
			}
		});
		tv_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new DateTimerPicker(ShareDoorPsdActivity.this, DataUtils.getFormatTimestamp(Calendar.getInstance().getTime().getTime()), Calendar.getInstance().getTime().getTime(),
						-1, new DateTimerPicker.OnSelectedListener() {
					@Override
					public void onSelected(String dateStr) {
						endDate = DataUtils.getDateStrFormat(DataUtils.getDate(dateStr, "yyyy-MM-dd HH:mm"), "yyyyMMddHH0000");
						tv_date.setText(dateStr);
					}
				}).pick();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShakeUtils.onPause();
	}


	/**
	 * Results can arrive off the UI thread, so all UI work is posted with runOnUiThread. Result 0
	 * means opened, 48 is reported as a connection timeout, and any other code is shown as a
	 * number.
	 */
	final LibInterface.ManagerCallback callback = new LibInterface.ManagerCallback() {
		@Override
		public void setResult(final int result, Bundle bundle) {
			ShareDoorPsdActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					dismissLoadingDialog();
					pressed = false;
					if (result == 0) {
						Toast.makeText(ShareDoorPsdActivity.this, "开锁成功",
								Toast.LENGTH_SHORT).show();
					} else if (result == 48) {
						Toast.makeText(getApplicationContext(), "开锁失败：连接超时",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ShareDoorPsdActivity.this,
								"开锁失败:" + result, Toast.LENGTH_SHORT).show();
					}

				}
			});
		}
	};

	/**
	 * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. Bitmap.createBitmap
	 * throws for a zero width or height, so the view must already be laid out, which holds for the
	 * click handlers that call it.
	 */
	public Bitmap createViewBitmap(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Runs on a worker thread and calls OpenDoorRequest.getScan_pwd_offline with the current
	 * endDate. Only ret 0 with a non-null pwd updates the QR image, rendered at 480x480 on the UI
	 * thread. A null pwd shows an info dialog, a nonzero ret changes nothing on screen, and a
	 * JSONException is only printed.
	 */
	private void createPsdByScan(int type, int doornum, String sectionkey) {
		try {
			JSONObject jsonObject = OpenDoorRequest.getScan_pwd_offline(type, sectionkey, doornum, endDate);
			dismissLoadingDialog();
			if (jsonObject.getInt("ret") == 0) {
				if(!jsonObject.isNull("pwd")) {
					// psd is written here on the worker thread and then read by the posted
					// runnable, so the QR always encodes the newest pwd.
					psd = jsonObject.getString("pwd");
					ShareDoorPsdActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Bitmap bitmap = QRCodeUtil.generateBitmap(psd, 480, 480);
							iv_psd.setImageBitmap(bitmap);
						}
					});
				}else{
					ShareDoorPsdActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							setOnDialogListener("提示",
									"获取临时密码失败", "确定",
									null, false,
									new OnDialogListener() {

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

}
