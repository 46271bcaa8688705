/*
 * Shows a property-fee payment screen that loads the user's addresses and payment settings,
 * fetches that address's unpaid bills and paid records, and groups the unpaid bills into
 * per-charge-item header rows with subtotals. Network work runs in Runnables posted to mHandler:
 * onResume and pull-to-refresh post the address fetch at once and the pay-info fetch 500 ms later.
 * Whichever of the two finishes second triggers setData(true), which posts the unpaid and paid
 * fetches. The list adapters call back onCheckDaijiaofei and isAll as rows are checked, keeping
 * Sum current. Confirming payment copies the chosen bills into static mList5001 and launches a
 * payment activity with request code 999; a successful result reloads both lists.
 */
package com.alipay.sdk.pay.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.AddressAdapter;
import cn.gallevel.bbfowner.adapter.ChargeQueryPaidListAdapter;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskForAlipay;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.TitleBar;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sdk.pay.android.EncryptUtil;
import com.brirador.sdk.pay.android.BriraDorListView;
import com.brirador.sdk.pay.android.ShouldPayE2;
import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sdk.pay.android.ShouldPayE3Head;
import com.brirador.sgwy.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own tab listener, pull-to-refresh listener and checkbox callback target for both
 * bill adapters, so the adapters report selection changes straight into the Sum handling below.
 */
public class PropertyPay2Activity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PropertyDaijiaofeiListAdapter.OnCheckCheckDaijiaoListener, PropertyYujiaofeiListAdapter.OnCheckYujiaofeiListener, PullToRefreshBase.OnRefreshListener {
	/**
	 * Static, so these survive across instances of this screen; Url is overwritten from the
	 * pay-info response's ServerAddress and is used to build the payment notify URL.
	 */
	public static String REQURL;
	public static String ServerUrl;
	public static String Url;
	public static String ServerKey = "01234567890123456789012345678901";

	private LinearLayout lylt_address;
	private LinearLayout lylt_all;
	private TitleBar title;
	/**
	 * Main-thread handler that sequences every fetch Runnable; callbacks are removed before
	 * reposting so a Runnable is queued at most once.
	 */
	private Handler mHandler = new Handler();

	private TextView mTvCustomerName;
	private TextView mTvHouseShortName;

	private RadioGroup mGroupChoose;

	private Button mBtnfilter;
	private ImageView ivEnd;

	private BriraDorListView mLvDaijiaofei;
	private PropertyDaijiaofeiListAdapter mAdapterDaijiaofei;
	/**
	 * Flat list of unpaid bills, handed to mAdapterDaijiaofei by reference, so it is cleared and
	 * refilled in place and then notifyDataSetChanged is called rather than being replaced.
	 */
	private List<ShouldPayE3> mListDaijiaofei = new ArrayList<>();
	private View mEmptyViewDaijiaofei;

	/**
	 * One header per run of adjacent bills sharing a ChargeItemID, holding that run's subtotal and
	 * date span; shared by reference with the same adapter.
	 */
	private List<ShouldPayE3Head> mListDaijiaofeiHead = new ArrayList<>();
	private BriraDorListView mLvYijiaofei;
	private List<ShouldPayE3> mListYijiaofei = new ArrayList<>();
	private View mEmptyViewYijiaofei;

	private CheckBox mCheckBtnSum;
	private TextView mTvSum;
	private TextView a_property_tv;
	/**
	 * Static holder for the bills chosen at pay time; it is cleared and refilled on each confirm
	 * and exposed through getListShouldPayE3.
	 */
	private static List<ShouldPayE3> mList5001 = new ArrayList<ShouldPayE3>();

	private BigDecimal bigDecimal;

	private LinearLayout.LayoutParams lp;
	private View mViewNagative;
	private View mViewLeft;
	private View mViewRight;
	private Button mBtnPay;

	/**
	 * Selected total in BigDecimal; initialised to zero in initData before any listener can read
	 * it, and the pay button refuses to proceed unless it is above zero.
	 */
	private BigDecimal Sum;
	private RelativeLayout bottom_RL;

	private String CustomerName;
	private String PrecinctShortName;
	private long HouseID;
	private String HouseShortName;

	/**
	 * Filled from the pay-info response, with an empty string substituted whenever the server
	 * leaves a field null.
	 */
	public String NWPartner;
	public String NWExID;
	public String MD5Key;

	private B_WY_PayInfo info;
	private PopupWindow popupWindow;
	/**
	 * Currently selected address; getPropertyRunnable, getVerifyRunnable and the pay dialog all
	 * dereference it, so they depend on an address having been loaded first.
	 */
	public BAccountAddress address;
	public List<BAccountAddress> mListaddress = new ArrayList<BAccountAddress>();
	/**
	 * Static copy of the last verify response, set only in getVerifyRunnable's success callback.
	 */
	private static ShouldPayE2 mShouldPayE2;
	HttpTaskForAlipay<ShouldPayE2> mTaskLoginVerify;
	private String customerID;
	private List<ChargeQueryPaidE> lstPaid;
	private ChargeQueryPaidListAdapter adpPaid;
	private PullToRefreshScrollView scroll_lay;

	public static ShouldPayE2 getShouldPayE2() {
		return mShouldPayE2;
	}

	public static List<ShouldPayE3> getListShouldPayE3() {
		return mList5001;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_property2);

		// Order matters: initData sets Sum before anything reads it, and initView looks up
		// mCheckBtnSum and mBtnPay, which initListener then wires.
		initData();
		initView();
		initListener();
	}

	/**
	 * Dims or restores the whole activity window; 0.3f is used while the address popup is open and
	 * 1.0f restores full brightness.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * The address click listener is rebuilt on every resume, and the select-all box is unchecked
	 * before the data reload. setChecked fires no OnClickListener, so the rows keep their checked
	 * state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		lylt_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicking before the address list has loaded, or when it is empty, does nothing.
				if (!mListaddress.isEmpty()) {
					final LayoutInflater inflate = getLayoutInflater();
					final View layout = inflate.inflate(R.layout.a_pick_pay_address, null, false);
					// The final true makes the popup focusable, so a touch outside or the back key
					// can dismiss it; the dismiss listener below restores the alpha in that case.
					popupWindow = new PopupWindow(layout,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, true);
					TextView tv_cancel= (TextView) layout.findViewById(R.id.tv_cancel);
					tv_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (popupWindow != null && popupWindow.isShowing()) {
								backgroundAlpha(1.0f);
								popupWindow.dismiss();
								// Nulled so the next click builds a fresh popup and the isShowing
								// guards in both handlers skip a stale one.
								popupWindow = null;
							}
						}
					});
					ListView lv_data = (ListView) layout.findViewById(R.id.lv_data);
					lv_data.setAdapter(new AddressAdapter(PropertyPay2Activity.this, address, mListaddress));
					lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Choosing an address replaces the selection and calls setData(true),
							// which reloads both the unpaid and the paid lists for the new house.
							address = mListaddress.get(position);

							PrecinctShortName = address.PrecinctShortName;
							setData(true);

							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								backgroundAlpha(1.0f);
								popupWindow = null;
							}
						}
					});
					backgroundAlpha(0.3f);
					popupWindow.showAtLocation(lylt_all, Gravity.CENTER, 0, 0);
					popupWindow.setTouchable(true);
					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							backgroundAlpha(1.0f);
						}
					});
				}
			}
		});

		mCheckBtnSum.setChecked(false);
		initRunnable();
	}
	/**
	 * Sets every bill and every header to the same checked state and redraws. It does not touch
	 * Sum itself; the total changes only through the adapter callbacks.
	 */
	public void ChangeStatus(boolean status) {
		for (int i = 0; i < mListDaijiaofei.size(); i++) {
			mListDaijiaofei.get(i).isChecked = status;
		}
		for (int j = 0; j < mListDaijiaofeiHead.size(); j++) {
			mListDaijiaofeiHead.get(j).isChecked = status;
		}
		mAdapterDaijiaofei.notifyDataSetChanged();
	}
	private void initListener() {
		mCheckBtnSum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangeStatus(mCheckBtnSum.isChecked());
			}
		});
		// For this package the select-all box and its label are hidden, because the pay step below
		// sends every unpaid bill regardless of its check state.
		if(BriraDorApplication.getInstance().isPackageAKH()){
			mCheckBtnSum.setVisibility(View.INVISIBLE);
			a_property_tv.setVisibility(View.INVISIBLE);
		}

		mBtnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sum.doubleValue() > 0 blocks payment when nothing is selected or the selection
				// totals zero, and shows a toast instead.
				if (Sum.doubleValue() > 0) {
					AlertDialog alertDialog = new AlertDialog.Builder(PropertyPay2Activity.this).create();
					alertDialog.show();
					Window window = alertDialog.getWindow();
					window.setContentView(R.layout.dialog_property_pay);
					WindowManager.LayoutParams layoutParams = window.getAttributes();
					layoutParams.gravity = Gravity.CENTER;
					layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
					layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					window.setBackgroundDrawableResource(android.R.color.transparent);
					TextView address = (TextView) window.findViewById(R.id.dialog_property_address);
					TextView customerName = (TextView) window.findViewById(R.id.dialog_property_customerName);
					TextView sum = (TextView) window.findViewById(R.id.dialog_property_sum);
					Button pay = (Button)window.findViewById(R.id.dialog_btn_confirm);
					Button emptyCancata = (Button)window.findViewById(R.id.dialog_btn_cancel);
					address.setText("1.缴费地址: " + PropertyPay2Activity.this.address.HouseName);
					customerName.setText("2.户主: " + CustomerName);
					// Formatter rounds a BigDecimal half-up, so a Sum of 12.345 shows as 12.35.
					sum.setText("3.合计金额: " + String.format("%.2f",Sum) + "元");
					pay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cleared first so bills from an earlier confirm are not carried over;
							// non-AKH builds keep only checked bills, AKH builds keep all of them.
							mList5001.clear();
							for (int i=0;i<mListDaijiaofei.size();i++){
								if(!BriraDorApplication.getInstance().isPackageAKH()){
									if (mListDaijiaofei.get(i).isChecked) {
										mList5001.add(mListDaijiaofei.get(i));
									}
								}else{
									mList5001.add(mListDaijiaofei.get(i));
								}
							}
							if(!BriraDorApplication.getInstance().isPackageAKH()) {
								Intent fee = new Intent(PropertyPay2Activity.this, PayDemoActivity.class);
								fee.putExtra(".HOUSENAME", PropertyPay2Activity.this.address.HouseName);
								fee.putExtra(".PRICE", String.format("%.2f", Sum));
								// Url comes from the pay-info response and is empty when the
								// server sent no ServerAddress, which leaves only the relative
								// page name here.
								fee.putExtra(".URL", Url +"AlipayAsynNotify.aspx");
								PropertyPay2Activity.this.startActivityForResult(fee, 999);
							}else{
								Intent fee = new Intent(PropertyPay2Activity.this, AKHPayDemoActivity.class);
								fee.putExtra(".HOUSENAME", PropertyPay2Activity.this.address.HouseName);
								fee.putExtra(".PRICE", String.format("%.2f", Sum));
								fee.putExtra(".URL", Url +"AlipayAsynNotify.aspx");
								// billAmount, the sum of IsDeduct==1 bills, is sent with no
								// decimals, e.g. 12.5 becomes 13 under half-up formatting.
								fee.putExtra("exit_point",String.format("%.0f", billAmount));
								PropertyPay2Activity.this.startActivityForResult(fee, 999);
							}
							if (alertDialog != null){
								alertDialog.dismiss();
							}
						}
					});
					emptyCancata.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (alertDialog != null){
								alertDialog.dismiss();
							}
						}
					});
				}else{
					toastShow("请先选择一笔费用!");
				}
			}
		});
	}


	/**
	 * Removing before posting keeps repeated resumes or refreshes from queuing duplicates. The
	 * pay-info fetch is delayed 500 ms after the address fetch, but either may finish first, so
	 * both callbacks guard on the other's result.
	 */
	private void initRunnable() {
		if(mHandler != null) {
			mHandler.removeCallbacks(getUserAddressRunnable);
			mHandler.postDelayed(getUserAddressRunnable, 0);
			mHandler.removeCallbacks(getPayInfoRunnable);
			mHandler.postDelayed(getPayInfoRunnable, 500);
		}
	}

	/**
	 * Binds the views, sets up pull-from-start refresh and the title actions, and creates both
	 * list adapters over the shared lists.
	 */
	private void initView() {
		scroll_lay = (PullToRefreshScrollView) findViewById(R.id.scroll_lay);
		scroll_lay.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scroll_lay.setOnRefreshListener(this);
		title = (TitleBar) findViewById(R.id.titlelay);
		title.setTitleMessage("物业缴费");
		title.setActionMessage("已缴记录");
		title.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				finish();
			}
		});
		title.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
			@Override
			public void onAction() {
				Intent intent = new Intent(PropertyPay2Activity.this, PayRecordActivity.class);
				// HouseID is whatever setData or the pay-info response last stored, and stays 0
				// before either has run.
				intent.putExtra("HouseID", HouseID);
				startActivity(intent);
			}

		});
		lylt_address = (LinearLayout) findViewById(R.id.lylt_address);
		lylt_all = (LinearLayout)findViewById(R.id.lylt_all);
		//户主
		mTvCustomerName = (TextView) findViewById(R.id.a_property_tv_customer);
		//住址
		mTvHouseShortName = (TextView) findViewById(R.id.a_property_tv_house_name);

		bottom_RL = (RelativeLayout) findViewById(R.id.bottom_RL);
		//是否缴费
		mGroupChoose = (RadioGroup) findViewById(R.id.a_property_radio_group);
		//导航
		mViewNagative = findViewById(R.id.a_property_view_navigation_line);
		//筛选
		mBtnfilter = (Button) findViewById(R.id.a_property_btn_filter);
		ivEnd = (ImageView) findViewById(R.id.iv_end);
		//代缴费-listView
		mLvDaijiaofei = (BriraDorListView) findViewById(R.id.a_property_lv_daijiaofei);
		mAdapterDaijiaofei = new PropertyDaijiaofeiListAdapter(this, mListDaijiaofei, mListDaijiaofeiHead,null, this);
		mLvDaijiaofei.setAdapter(mAdapterDaijiaofei);
		//代缴费为空
		mEmptyViewDaijiaofei = findViewById(R.id.a_property_view_empty_daijiaofei);
		//已缴费-listView
		mLvYijiaofei = (BriraDorListView) findViewById(R.id.a_property_lv_yijiaofei);
		// The paid list starts empty, with its empty view shown, until getPaidDataRunnable reports
		// records.
		lstPaid = new ArrayList<>();
		adpPaid = new ChargeQueryPaidListAdapter(this, lstPaid);
		mLvYijiaofei.setAdapter(adpPaid);
		//已缴费为空
		mEmptyViewYijiaofei = findViewById(R.id.a_property_view_empty_yijiaofei);
		mLvYijiaofei.setVisibility(View.GONE);
		mEmptyViewYijiaofei.setVisibility(View.VISIBLE);

		mCheckBtnSum = (CheckBox) findViewById(R.id.a_property_check_sum);
		//合计金额
		mTvSum = (TextView) findViewById(R.id.a_property_tv_sum);
		a_property_tv = (TextView)findViewById(R.id.a_property_tv);
		//支付按钮
		mBtnPay = (Button) findViewById(R.id.a_property_btn_pay);
		//待交费
		mViewLeft = findViewById(R.id.a_property_ll_pay);
		//已交费
		mViewRight = findViewById(R.id.a_property_ll_pay_record);
		lp = (LinearLayout.LayoutParams) mViewNagative.getLayoutParams();
		lp.leftMargin = 0;
		// The tab indicator is half the screen wide; onCheckedChanged slides it by setting
		// leftMargin to 0 or to half the screen width.
		lp.width = Utils.getScreenWidth(this) / 2;
		mViewNagative.setLayoutParams(lp);

		mGroupChoose.setOnCheckedChangeListener(this);
	}

	private void initData() {
		// Double.toString(0) gives "0.0", so Sum starts as a zero BigDecimal with scale 1.
		Sum = new BigDecimal(Double.toString(0));
	}
	/**
	 * Rounds to two decimals by formatting with Locale.US, which keeps '.' as the decimal
	 * separator so Double.valueOf can parse it on any device locale; 3.14159 becomes 3.14.
	 */
	public static double valueFormat(double value) {
		return Double.valueOf(String.format(Locale.US, "%.2f", value));
	}
	/**
	 * Formats with a DecimalFormat pattern and optionally appends a percent sign, e.g. 12.34 with
	 * "0.0" and true gives "12.3%".
	 */
	public static String decimalFormat(double value, String format, boolean appendPercent){
		DecimalFormat decimalFormat = new DecimalFormat(format);
		StringBuffer sbuf =new StringBuffer();
		sbuf.append(decimalFormat.format(value));
		if(appendPercent){
			sbuf.append("%");
		}
		return sbuf.toString();
	}
	/**
	 * Loads the account's payment settings and customer details, storing them in fields and
	 * substituting an empty string for each null field.
	 */
	private Runnable getPayInfoRunnable = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq reqDaijiaofei = new HttpTaskReq<>();
			B_WY_PayInfo infoE = new B_WY_PayInfo();
			reqDaijiaofei.t = infoE;
			reqDaijiaofei.Data = infoE.getReqData();
			HttpTask<B_WY_PayInfo> mTaskLogin = new HttpTask<>(new IHttpResponseHandler<B_WY_PayInfo>() {
				@Override
				public void onSuccess(HttpTaskRes<B_WY_PayInfo> res) {
					info = res.record;
					if (info != null) {
						if(info.PrecinctShortName != null) {
							PrecinctShortName = info.PrecinctShortName;
						}else{
							PrecinctShortName = "";
						}

						if (info.CustomerName != null) {
							CustomerName = info.CustomerName;
						}else{
							CustomerName = "";
						}

						HouseID = info.HouseID;

						if (info.NWPartner != null) {
							NWPartner = info.NWPartner;
						}else{
							NWPartner ="";
						}

						if (info.MD5Key != null) {
							MD5Key = info.MD5Key;
						}else{
							MD5Key ="";
						}
						if (info.ServerAddress != null) {
							Url = info.ServerAddress;
							Log.d("OMGUrl", Url);
						}else{
							Url ="";
						}
						// The bill fetch starts here only if the address list already arrived;
						// otherwise the address callback starts it once info is set.
						if (address != null) {
							setData(true);
						}
					} else {
						Toast.makeText(PropertyPay2Activity.this, "null", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(Error error) {
					// Dismisses the loading dialog that getUserAddressRunnable showed.
					dismissLoadingDialog();
					Toast.makeText(PropertyPay2Activity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
			});
			mTaskLogin.execute(reqDaijiaofei);
		}
	};

	/**
	 * Builds a JSON request body by string concatenation from the current precinct, customer and
	 * house names, and signs it with EncryptUtil.md5. On success it stores the response in
	 * mShouldPayE2 and posts getPropertyRunnable after 100 ms.
	 */
	private Runnable getVerifyRunnable = new Runnable() {
		@Override
		public void run() {
			String JSONData = "{" +
					"\"Head\":" +
					"{\"NWVersion\":1," +
					"\"NWCode\":\"wappay\"," +
					"\"NWGUID\":\"201109090001\"," +
					"\"NWPartner\":\"000001\"" +
					"}," +
					"\"Data\":" +
					"{\"PrecinctShortName\":\""+ PrecinctShortName +"\"" +
					",\"CustomerName\":\""+ CustomerName +"\"" +
					",\"HouseShortName\":\""+ PropertyPay2Activity.this.address.HouseName +"\"}" +
					"}";

			HttpTaskReq reqDaijiaofei = new HttpTaskReq<>();
			ShouldPayE2 infoE = new ShouldPayE2();
			reqDaijiaofei.t = infoE;
			reqDaijiaofei.Data = infoE.getReqData(JSONData, EncryptUtil.md5(JSONData, "123456")
					, PrecinctShortName, "1", "0");
			mTaskLoginVerify = new HttpTaskForAlipay<>(new IHttpResponseHandler<ShouldPayE2>() {
				@Override
				public void onSuccess(HttpTaskRes<ShouldPayE2> res) {
					ShouldPayE2 shouldPayE2 = res.record;
					if (shouldPayE2 != null) {
						mShouldPayE2 = shouldPayE2;
						if (mHandler != null) {
							mHandler.removeCallbacks(getPropertyRunnable);
							mHandler.postDelayed(getPropertyRunnable, 100);
						}
					} else {
						Toast.makeText(PropertyPay2Activity.this, "null", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					Toast.makeText(PropertyPay2Activity.this, error.getMessage() + ":", Toast.LENGTH_SHORT).show();
				}
			});
			mTaskLoginVerify.execute(reqDaijiaofei);
		}
	};
	/**
	 * Fetches paid records for HouseID. AKH builds send the address's customerID and other builds
	 * send "0"; NWExID is re-read from LocalStoreSingleton on every run.
	 */
	private Runnable getPaidDataRunnable = new Runnable() {
		@Override
		public void run() {
			NWExID = LocalStoreSingleton.getInstance().getExtID();
			HttpTaskReq reqPaid = new HttpTaskReq<>();
			ChargeQueryPaidE paidE = new ChargeQueryPaidE();
			reqPaid.t = paidE;
			if (BriraDorApplication.getInstance().isPackageAKH(PropertyPay2Activity.this)){
				reqPaid.Data = paidE.getChargeQueryPaidList(customerID,HouseID, null, null, 999, 0);
			}else {
				reqPaid.Data = paidE.getChargeQueryPaidList("0",HouseID, null, null, 999, 0);
			}
			HttpTaskForAlipay<ChargeQueryPaidE> httpTask = new HttpTaskForAlipay<>(new IHttpResponseHandler<ChargeQueryPaidE>() {

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					Toast.makeText(PropertyPay2Activity.this, error.getMessage() + ":", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(HttpTaskRes<ChargeQueryPaidE> res) {
					dismissLoadingDialog();
					lstPaid = res.records;
					// The paid list and its empty view are swapped so exactly one of them is
					// visible after each response.
					if (!lstPaid.isEmpty()) {
						adpPaid.update(lstPaid);
						mLvYijiaofei.setVisibility(View.VISIBLE);
						mEmptyViewYijiaofei.setVisibility(View.GONE);
					} else {
						mLvYijiaofei.setVisibility(View.GONE);
						mEmptyViewYijiaofei.setVisibility(View.VISIBLE);
					}
				}
			});
			httpTask.NWExID = NWExID;
			httpTask.execute(reqPaid);
		}
	};
	/**
	 * Fetches unpaid bills for the selected address and rebuilds both the flat bill list and the
	 * per-charge-item headers from the response.
	 */
	private Runnable getPropertyRunnable = new Runnable() {
		@Override
		public void run() {
			NWExID = LocalStoreSingleton.getInstance().getExtID();
			HttpTaskReq reqPaid = new HttpTaskReq<>();
			ShouldPayE3 paidE = new ShouldPayE3();
			reqPaid.t = paidE;
			reqPaid.Data = paidE.getReqData(PrecinctShortName, "","", PropertyPay2Activity.this.address.HouseName, "","",null, customerID,1);
			HttpTaskForAlipay<ShouldPayE3> httpTask = new HttpTaskForAlipay<>(new IHttpResponseHandler<ShouldPayE3>() {

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					// On failure both lists are cleared so bills from a previous address are not
					// shown or paid.
					mListDaijiaofei.clear();
					mListDaijiaofeiHead.clear();
					mAdapterDaijiaofei.notifyDataSetChanged();
					Toast.makeText(PropertyPay2Activity.this, error.getMessage() + ":", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(HttpTaskRes<ShouldPayE3> res) {
					dismissLoadingDialog();
					List<ShouldPayE3> list = res.records;
					// A null or empty response only shows the empty view and leaves the lists
					// untouched.
					if (list != null && list.size() != 0) {
						mListDaijiaofei.clear();
						mListDaijiaofeiHead.clear();
						//刷新用户信息
						CustomerName = list.get(0).CustomerName;
						HouseShortName = list.get(0).HouseName;
						mTvCustomerName.setText(CustomerName);
						mTvHouseShortName.setText(HouseShortName);
						//处理后台数据，缴费项合计
						//前一个缴费项目ChargeItemID
						int lastID = -1;
						//前一个ChargeitemID对应栏目合计金额
						double lastSum = 0.0;
						// Groups runs of adjacent bills with the same ChargeItemID: a header is
						// closed when the ID changes and after the last row. Its price is the
						// rounded sum of the run's BillAmount. Its BillDate joins the first row's
						// start date and the previous row's end date, each cut to 6 characters.
						ShouldPayE3Head mShouldPayE3Head = new ShouldPayE3Head();
						for (int i = 0; i < list.size(); i++) {
							ShouldPayE3 mShouldPayE3 = list.get(i);

							mListDaijiaofei.add(mShouldPayE3);
							if (i == 0) {
								mShouldPayE3Head = new ShouldPayE3Head();
								mShouldPayE3Head.ChargeItemID = mShouldPayE3.ChargeItemID;
								mShouldPayE3Head.ChargeItemName = mShouldPayE3.ChargeItemName;
								mShouldPayE3Head.ChargeRoundType =  mShouldPayE3.ChargeRoundType;
								// BillDate is expected as "start-end"; index 0 is the start and
								// index 1, used when closing a header, is the end.
								mShouldPayE3Head.BillDate = mShouldPayE3.BillDate.split("-")[0];
								lastID = mShouldPayE3.ChargeItemID;
								lastSum = (double) 0;
							}
							// Example: IDs 5, 5, 7 with amounts 10, 20.5, 8. At i=2 the ID
							// changes, so header 5 closes with price 30.5 and header 7 starts; the
							// last-row branch then closes header 7 with price 8.
							if (lastID != mShouldPayE3.ChargeItemID) {
								mShouldPayE3Head.price=valueFormat(lastSum);

								if(mShouldPayE3Head.BillDate.length() > 6)
									mShouldPayE3Head.BillDate = mShouldPayE3Head.BillDate.substring(0, 6)+"-";
								else
									mShouldPayE3Head.BillDate = mShouldPayE3Head.BillDate+"-";

								if(list.get(i-1).BillDate.split("-")[1].length() > 6)
									mShouldPayE3Head.BillDate = mShouldPayE3Head.BillDate+list.get(i-1).BillDate.split("-")[1].substring(0, 6);
								else
									mShouldPayE3Head.BillDate =  mShouldPayE3Head.BillDate+ list.get(i-1).BillDate.split("-")[1];
								mListDaijiaofeiHead.add(mShouldPayE3Head);
								mShouldPayE3Head = new ShouldPayE3Head();
								mShouldPayE3Head.ChargeItemID = mShouldPayE3.ChargeItemID;
								mShouldPayE3Head.ChargeItemName = mShouldPayE3.ChargeItemName;
								mShouldPayE3Head.BillDate = mShouldPayE3.BillDate.split("-")[0];
								lastID = mShouldPayE3.ChargeItemID;
								lastSum = (double) 0;
							}
							// Added after any header switch so the current row counts toward its
							// own group. Non-adjacent bills with the same ID start a new header.
							lastSum = lastSum + Double.valueOf(mShouldPayE3.BillAmount);
							if (i == list.size() - 1) {
								mShouldPayE3Head.price=valueFormat(lastSum);

								if(mShouldPayE3Head.BillDate.length() > 6)
									mShouldPayE3Head.BillDate = mShouldPayE3Head.BillDate.substring(0, 6)+"-";
								else
									mShouldPayE3Head.BillDate = mShouldPayE3Head.BillDate+"-";

								if(mShouldPayE3.BillDate.split("-")[1].length() > 6)
									mShouldPayE3Head.BillDate =  mShouldPayE3Head.BillDate+ mShouldPayE3.BillDate.split("-")[1].substring(0, 6);
								else
									mShouldPayE3Head.BillDate =  mShouldPayE3Head.BillDate+ mShouldPayE3.BillDate.split("-")[1];

								mListDaijiaofeiHead.add(mShouldPayE3Head);
							}
						}

						Log.d("OMG", JSON.toJSON(mListDaijiaofeiHead).toString());

						// Only these packages sort the bills by ShouldChargeDate ascending. The
						// sort runs after the headers were built, so header order and subtotals
						// still follow the server's order.
						if (BriraDorApplication.getInstance().isPackageYWO2O(PropertyPay2Activity.this) || BriraDorApplication.getInstance().isPackagePandaO2O(PropertyPay2Activity.this) ){
							//在处理集合展示到界面时按照时间从小到大排序
							//升序
							Collections.sort(mListDaijiaofei, new Comparator<ShouldPayE3>() {
								@Override
								public int compare(ShouldPayE3 arg0, ShouldPayE3 arg1) {
									if (arg0.ShouldChargeDate.compareTo(arg1.ShouldChargeDate) > 0) return 1;
									if (arg0.ShouldChargeDate.compareTo(arg1.ShouldChargeDate) == 0) return 0;
									return -1;
								}
							});
						}

						if (mListDaijiaofei.size() == 0) {
							mLvDaijiaofei.setVisibility(View.GONE);
							mEmptyViewDaijiaofei.setVisibility(View.VISIBLE);
						} else {
							mLvDaijiaofei.setVisibility(View.VISIBLE);
							mEmptyViewDaijiaofei.setVisibility(View.GONE);
							mAdapterDaijiaofei.notifyDataSetChanged();
						}
						// AKH builds always pay everything, so the total is the sum of all header
						// prices passed through onCheckDaijiaofei. billAmount separately sums the
						// bills flagged IsDeduct==1.
						if (BriraDorApplication.getInstance().isPackageAKH()) {
							totalSum = 0.0;
							for (int i=0; i<mListDaijiaofeiHead.size(); i++) {
								totalSum = totalSum + mListDaijiaofeiHead.get(i).price;
							}
							onCheckDaijiaofei(new BigDecimal(Double.toString(totalSum)));

							billAmount = 0.0;
							for (int i=0;i<list.size();i++){
								if (list.get(i).IsDeduct ==1){
									billAmount = billAmount + Double.parseDouble(list.get(i).BillAmount);
								}
							}
							LogUtils.d("billAmount--->" + billAmount);
						}
					}else{
						mLvDaijiaofei.setVisibility(View.GONE);
						mEmptyViewDaijiaofei.setVisibility(View.VISIBLE);
					}

				}
			});
			httpTask.NWExID = NWExID;
			// For these packages the fetch runs only when the address has a CustomerID; otherwise
			// the unpaid lists are emptied and no request is sent.
			if(BriraDorApplication.getInstance().isPackageDMC(PropertyPay2Activity.this) || BriraDorApplication.getInstance().isPackageShengGao(PropertyPay2Activity.this) || BriraDorApplication.getInstance().isPackageAKH(PropertyPay2Activity.this) || BriraDorApplication.getInstance().isPackageBinJiang(PropertyPay2Activity.this)){
				if(!TextUtils.isEmpty(address.CustomerID)){
					httpTask.execute(reqPaid);
				}else {
					mListDaijiaofei.clear();
					mListDaijiaofeiHead.clear();
					mAdapterDaijiaofei.notifyDataSetChanged();
				}
			}else {
				httpTask.execute(reqPaid);
			}
		}
	};
	private double totalSum = 0;
	private double billAmount = 0;

	/**
	 * Copies the selected address into the customer, house and ID fields and labels. With refresh
	 * true it reposts the unpaid and paid fetches; with false it only updates the display.
	 */
	private void setData(boolean refresh) {
		CustomerName = address.OwnerName;
		HouseShortName = address.HouseName;
		HouseID = address.HouseID;
		customerID =address.CustomerID;
		mTvHouseShortName.setText(address.HouseName);
		mTvCustomerName.setText(address.OwnerName);
		if(refresh) {
			if (mHandler != null) {
				mHandler.removeCallbacks(getPropertyRunnable);
				mHandler.post(getPropertyRunnable);
			}
			if (mHandler != null) {
				mHandler.removeCallbacks(getPaidDataRunnable);
				mHandler.post(getPaidDataRunnable);
			}
		}
	}

	/**
	 * Loads the account's addresses and keeps only those with Status "1". It selects the one whose
	 * PrecinctID matches LocalStoreSingleton, or the first otherwise.
	 */
	Runnable getUserAddressRunnable = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq reqDaijiaofei = new HttpTaskReq<>();
			BAccountAddress infoE = new BAccountAddress();
			reqDaijiaofei.t = infoE;
			reqDaijiaofei.Data = infoE.getListReqData(0);
			// The dialog shown here is dismissed only by a later fetch's callback or by a failure,
			// so it stays up until one of them runs.
			showLoadingDialog();
			HttpTask<BAccountAddress> mTaskLogin = new HttpTask<>(new IHttpResponseHandler<BAccountAddress>() {
				@Override
				public void onSuccess(HttpTaskRes<BAccountAddress> res) {
					mListaddress.clear();
					for (BAccountAddress addr : res.records){
						if (addr.Status.equals("1")){
							mListaddress.add(addr);
						}
					}

					if (mListaddress != null && !mListaddress.isEmpty()) {

						address = mListaddress.get(0);
						for (BAccountAddress address1 : mListaddress) {
							if (address1.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID) {
								address = address1;
								break;
							}
						}
						// The bill fetch starts only if pay info already arrived; otherwise the
						// pay-info callback starts it.
						setData(info != null);
					}
				}
				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					toastShow(error.getMessage() , 0);
				}
			});
			mTaskLogin.execute(reqDaijiaofei);
		}
	};


	/**
	 * The left tab, and any unexpected id, shows the unpaid view and the pay bar. The right tab
	 * shows paid records, hides the pay bar and moves the indicator half a screen right.
	 */
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		switch (i) {
			case R.id.a_property_radio_left:
				lp.leftMargin = 0;
				mViewNagative.setLayoutParams(lp);
				mViewLeft.setVisibility(View.VISIBLE);
				mViewRight.setVisibility(View.GONE);
				bottom_RL.setVisibility(View.VISIBLE);
				gotoTop();
				break;
			case R.id.a_property_radio_right:
				lp.leftMargin = Utils.getScreenWidth(this) / 2;
				mViewNagative.setLayoutParams(lp);
				mViewLeft.setVisibility(View.GONE);
				mViewRight.setVisibility(View.VISIBLE);
				bottom_RL.setVisibility(View.GONE);
				gotoTop();
				break;
			default:
				lp.leftMargin = 0;
				mViewNagative.setLayoutParams(lp);
				mViewLeft.setVisibility(View.VISIBLE);
				mViewRight.setVisibility(View.GONE);
				bottom_RL.setVisibility(View.VISIBLE);
				gotoTop();
				break;
		}
	}

	private void gotoTop(){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		},50);
	}

	/**
	 * Sum becomes the amount passed in plus the adapter's SumDaijiaofei. This label says the total
	 * excludes points, unlike the unpaid-only label.
	 */
	@Override
	public void onCheckYujiaofei(BigDecimal bigDecimal) {
		Sum = BigDecimal.valueOf(0.0);
		Sum = Sum.add(bigDecimal);
		//合计代缴费
		Sum = Sum.add(mAdapterDaijiaofei.SumDaijiaofei);
		mTvSum.setText("合计金额：" + Sum.toString() + "元(不含积分)");
	}
	private List<ShouldPayE3> mList = new ArrayList<>();
	private int mChargeItemID = -9990;
	private double elementSum,hornSum,branchSum;
	/**
	 * For MDWY builds the total is recomputed from the checked bills. Amounts are summed per run
	 * of adjacent equal ChargeItemID, kept apart by ChargeRoundType, and each sum is rounded
	 * half-up to 0, 1 or 2 decimals when the run ends. Other builds use the amount the caller
	 * passed.
	 */
	@Override
	public void onCheckDaijiaofei(BigDecimal bigDecimal) {
		Sum = BigDecimal.valueOf(0.0);
		elementSum = 0;
		hornSum = 0;
		branchSum = 0;
		mList.clear();
		if (BriraDorApplication.getInstance().isPackageMDWY()){
			for (ShouldPayE3 mShouldPayE3 : mListDaijiaofei) {
				if (mShouldPayE3.isChecked) {
					mList.add(mShouldPayE3);
				}
			}
			for (int i=0;i<mList.size();i++){
				// A single checked bill is rounded on its own by its ChargeRoundType.
				if (mList.size()==1){
					if (mList.get(0).ChargeRoundType ==0){
						Sum = Sum.add(new BigDecimal(mList.get(0).BillAmount).setScale(0,BigDecimal.ROUND_HALF_UP));
					}else if (mList.get(0).ChargeRoundType ==1){
						Sum = Sum.add(new BigDecimal(mList.get(0).BillAmount).setScale(1,BigDecimal.ROUND_HALF_UP));
					}else if(mList.get(0).ChargeRoundType ==2){
						Sum = Sum.add(new BigDecimal(mList.get(0).BillAmount).setScale(2,BigDecimal.ROUND_HALF_UP));
					}
				}else{
					// Example: item 3 type 0 with 10.4 and 10.4, then item 4 type 2 with 5.005.
					// Item 3 accumulates 20.8; at the last row the ID differs, so 20.8 rounds to
					// 21 and 5.005 rounds to 5.01, giving 26.01.
					if (i==0){
						mChargeItemID = mList.get(0).ChargeItemID;
						if (mList.get(0).ChargeRoundType ==0){
							elementSum = Double.valueOf(mList.get(0).BillAmount);
						}else if (mList.get(0).ChargeRoundType ==1){
							hornSum = Double.valueOf(mList.get(0).BillAmount);
						}else if(mList.get(0).ChargeRoundType ==2){
							branchSum = Double.valueOf(mList.get(0).BillAmount);
						}
					}else if (i==mList.size()-1){
						if (mChargeItemID == mList.get(i).ChargeItemID){
							if (mList.get(i).ChargeRoundType ==0){
								elementSum = elementSum + Double.valueOf(mList.get(i).BillAmount);
								Sum = Sum.add(new BigDecimal(elementSum).setScale(0,BigDecimal.ROUND_HALF_UP));
							}else if (mList.get(i).ChargeRoundType ==1){
								hornSum = hornSum + Double.valueOf(mList.get(i).BillAmount);
								Sum = Sum.add(new BigDecimal(hornSum).setScale(1,BigDecimal.ROUND_HALF_UP));
							}else if(mList.get(i).ChargeRoundType ==2){
								branchSum = branchSum + Double.valueOf(mList.get(i).BillAmount);
								Sum = Sum.add(new BigDecimal(branchSum).setScale(2,BigDecimal.ROUND_HALF_UP));
							}
						}else {
							Sum = Sum.add(new BigDecimal(elementSum).setScale(0,BigDecimal.ROUND_HALF_UP));
							Sum = Sum.add(new BigDecimal(hornSum).setScale(1,BigDecimal.ROUND_HALF_UP));
							Sum = Sum.add(new BigDecimal(branchSum).setScale(2,BigDecimal.ROUND_HALF_UP));
							if (mList.get(i).ChargeRoundType ==0){
								Sum = Sum.add(new BigDecimal(mList.get(i).BillAmount).setScale(0,BigDecimal.ROUND_HALF_UP));
							}else if (mList.get(i).ChargeRoundType ==1){
								Sum = Sum.add(new BigDecimal(mList.get(i).BillAmount).setScale(1,BigDecimal.ROUND_HALF_UP));
							}else if(mList.get(i).ChargeRoundType ==2){
								Sum = Sum.add(new BigDecimal(mList.get(i).BillAmount).setScale(2,BigDecimal.ROUND_HALF_UP));
							}
						}
					}else {
						if (mChargeItemID == mList.get(i).ChargeItemID){
							if (mList.get(i).ChargeRoundType ==0){
								elementSum = elementSum + Double.valueOf(mList.get(i).BillAmount);
							}else if (mList.get(i).ChargeRoundType ==1){
								hornSum = hornSum + Double.valueOf(mList.get(i).BillAmount);
							}else if(mList.get(i).ChargeRoundType ==2){
								branchSum = branchSum + Double.valueOf(mList.get(i).BillAmount);
							}
						}else {
							// Flushes the finished run's three rounded sums into Sum, then
							// restarts the accumulators with this bill under its own ChargeItemID.
							mChargeItemID = mList.get(i).ChargeItemID;
							Sum = Sum.add(new BigDecimal(elementSum).setScale(0,BigDecimal.ROUND_HALF_UP));
							Sum = Sum.add(new BigDecimal(hornSum).setScale(1,BigDecimal.ROUND_HALF_UP));
							Sum = Sum.add(new BigDecimal(branchSum).setScale(2,BigDecimal.ROUND_HALF_UP));
							elementSum = 0;
							hornSum = 0;
							branchSum = 0;
							if (mList.get(i).ChargeRoundType ==0){
								elementSum = Double.valueOf(mList.get(i).BillAmount);
							}else if (mList.get(i).ChargeRoundType ==1){
								hornSum = Double.valueOf(mList.get(i).BillAmount);
							}else if(mList.get(i).ChargeRoundType ==2){
								branchSum = Double.valueOf(mList.get(i).BillAmount);
							}
						}
					}

				}
			}
		}else {
			Sum = Sum.add(bigDecimal);
		}
		//合计代缴费
		String sum = String.format("%.2f", Sum);
		mTvSum.setText("合计金额：" + sum + "元");
	}

	/**
	 * The adapter reports whether every row is checked; setChecked only mirrors that in the
	 * select-all box and fires no OnClickListener, so ChangeStatus is not re-run.
	 */
	@Override
	public void isAll(boolean isAll) {
		if (isAll) {
			mCheckBtnSum.setChecked(true);
		} else {
			mCheckBtnSum.setChecked(false);
		}
	}

	/**
	 * 999 matches the request code used when launching either payment activity; only RESULT_OK
	 * reloads the unpaid and paid lists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付页面返回成功后刷新待缴和已缴数据
		if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
			if (mHandler != null){
				mHandler.removeCallbacks(getPropertyRunnable);
				mHandler.post(getPropertyRunnable);
			}
			if (mHandler != null) {
				mHandler.removeCallbacks(getPaidDataRunnable);
				mHandler.post(getPaidDataRunnable);
			}
		}
	}

	/**
	 * The refresh indicator is closed at once, before the reload that initRunnable posts has
	 * finished.
	 */
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		scroll_lay.onRefreshComplete();
		initRunnable();
	}
}
