/*
 * Lets a resident submit a property request (private or public repair, consultation, praise or
 * complaint) with a text description and up to three photos. onCreate reads product flags and
 * intent extras to set propertyAddType and choose which button groups are shown. It then posts
 * getUserAddressRunnable, whose result picks an address and calls setData, which may narrow the
 * repair options again. Photos come back through onActivityResult, where they are scaled,
 * compressed and cached per slot in fileList and fileBitMapList. Submitting runs dataRunnable,
 * then submitPhotoData to upload the photos and collect their server paths, then submitData to
 * send the request and open the result screen.
 */
package cn.gallevel.bbfowner.activity.property;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.AddressAdapter;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BAccountAddress;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.CustomEditView;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.popup.PopupMenuWindow;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增报事报修
 */
public class PropertyAddActivity extends BaseActivity implements
		PopupMenuWindow.PopupMenuWindowListener, BaseActivity.OnDialogListener {

	/**
	 * 报事报修、投诉以及咨询添加页面
	 */
	private final static String TAG = "PropertyAddActivity";
	/**
	 * Cap on the description length, enforced by the TextWatcher attached in onResume, which cuts
	 * any excess text and refreshes the counter in tvWords.
	 */
	private static final int MaxWords = 500;
	/**
	 * Request code for UrgencyActivity; onActivityResult handles it before the photo codes,
	 * showing SERVICE_NAME and keeping SERVICE_LEVEL in serviceLevel.
	 */
	private static final int REQUEST_CODE_URGENCY = 100;// 催单
	/** 0:报修(专有设施) 1:报修(公用设施) 2:咨询 3:表扬 4:投诉 5:服务 */
	private int propertyAddType = 0;
	/**
	 * House sent with the request. It starts from the "tran_activity_detail" extra, setData
	 * replaces it with the chosen address's HouseID, and a value of 0 blocks submission in
	 * dataRunnable.
	 */
	private int HouseId = 0;
	/**
	 * Bitmap most recently decoded in onActivityResult; clearBitmapMemery recycles it together
	 * with the per-slot bitmaps.
	 */
	private Bitmap imageBitmap;
	/**
	 * Photo slot (0 to 2) last tapped. onActivityResult stores the picked photo in this slot and
	 * names its cache file after it, and sendClickListenerByBtnText clears this slot. The value is
	 * -1 until an image view is tapped.
	 */
	private int clickImageIndex = -1;
	/**
	 * Cached JPEG per slot. initData fills all three positions with null so that set(index, ...)
	 * works, and a null entry marks an empty slot. submitPhotoData uploads only the non-null
	 * entries.
	 */
	private List<File> fileList = new ArrayList<File>(3);
	/**
	 * Preview bitmaps kept in step with fileList; clickImageMethod hands the slot's bitmap to the
	 * menu when the slot is filled.
	 */
	private List<Bitmap> fileBitMapList = new ArrayList<Bitmap>(3);
	private int uploadIndex = 0;
	private int uploadIndexJ = 0;
	private TextView tv_services;
	private TextView tvUrgency, //催单
			tvWords; // 输入字数

	private ImageLoader imageLoader;
	private CustomEditView addContentEdit;// 详细描述
	private ImageView addContentUploadImage1;// 上传图片
	private ImageView addContentUploadImage2;
	private ImageView addContentUploadImage3;
	private Button addContentUploadImageBtn;
	private Button addContentPraiseBtn;// 表扬
	private Button addContentProposalBtn;
	private Button addContentComplaintsBtn;
	private Button addContentPrivateSeriveBtn;
	private Button addContentPubliceSeriveBtn; // 公共服务
	private Button btnIndoor; // 室内
	private Button btnPublic; // 公有
	private LinearLayout addContentComplaintsBtnLay,
			property_add_content_btn_lay;
	private LinearLayout llLayout; // 新增  室内 公有
	private LinearLayout llLayoutUrgency; // 催单
	private LinearLayout addContentServiceBtnLay;
	private LinearLayout lylt_address, lylt_all;
	private View line1, line3;
	private TitleBar mTitleBar;
	private TextView mTvHouseShortName;// 当前住户门牌号
	private InputMethodManager inputManager;
	/**
	 * A single PopupMenuWindow serves every photo menu. Its items are replaced through setPopList
	 * before each show, and its button callback arrives in sendClickListenerByBtnText.
	 */
	private PopupMenuWindow menuWindow;
	private PopupWindow popupWindow;
	/**
	 * Level chosen in UrgencyActivity and passed unchanged into every request that submitData
	 * builds; it stays null until that screen returns a result.
	 */
	private String serviceLevel; // 催单服务类型
	private String serviceCall;

	/**
	 * Product flags read once in onCreate. initData, setData and the praise and complaint buttons
	 * use them to choose between the indoor/public pair (llLayout) and the private/public pair
	 * (addContentServiceBtnLay) and to pick titles. Only packageAKH shows the urgency row.
	 */
	private boolean packageHSH;
	private boolean packageAKH;
	private boolean packageMD;
	private boolean packageDMC;
	private boolean packageShengGao;
	private boolean packageBinJiang;

	/**
	 * Address the request is made for. getUserAddressRunnable or the address popup chooses it, and
	 * setData and submitData read it. It is null until addresses load.
	 */
	public BAccountAddress address;
	/**
	 * Set by submitData from propertyAddType and passed to Utils.runB_APP_Luanch after a
	 * successful submit; the value 0, used for consultation, skips that call.
	 */
	private int OperationAction = 0; // 操作
	/**
	 * Holds only addresses whose Status is "1"; the address popup lists them and does nothing
	 * while the list is empty.
	 */
	public List<BAccountAddress> mListaddress = new ArrayList<BAccountAddress>();

	/**
	 * Both runnables are posted here with zero delay, so each runs after the current callback
	 * returns instead of inline.
	 */
	private final Handler mHandler = new Handler();
	/**
	 * Everything before "newseeserver" in the server URL; split[0] becomes the base of uploadHost.
	 * If the marker is absent, split[0] is the whole URL.
	 */
	private String[] split = LocalStoreSingleton.ServerUrl
			.split("newseeserver");
	private StringBuffer uploadHost = new StringBuffer();
	/**
	 * Server paths of uploaded photos, joined with commas in the order the uploads finish, which
	 * need not match slot order.
	 */
	private StringBuffer Urls = new StringBuffer(); // 返回路径
	/**
	 * Count of uploads finished in the current submission; submitData runs when it reaches
	 * tempFileList.size().
	 */
	private int num = 0; // 已上传图片数
	/**
	 * Non-null photos gathered at submit time; its size is the number of uploads to wait for.
	 */
	private List<File> tempFileList = new ArrayList<File>(); // 上传图片

	/**
	 * 加载住户地址信息
	 */
	Runnable getUserAddressRunnable = new Runnable() {
		@Override
		public void run() {
			// Builds the address-list request; the handler below filters the response, picks a
			// default address and hands it to setData.
			HttpTaskReq httpTaskReq = new HttpTaskReq();
			BAccountAddress accountAddress = new BAccountAddress();
			httpTaskReq.t = accountAddress;
			httpTaskReq.Data = accountAddress.getListReqData(0);

			showLoadingDialog();
			new HttpTask<BAccountAddress>(
					new IHttpResponseHandler<BAccountAddress>() {
						@Override
						public void onSuccess(HttpTaskRes<BAccountAddress> res) {
							dismissLoadingDialog();
							for (BAccountAddress address : res.records) {
								if (address.Status.equals("1")) {
									mListaddress.add(address);
								}
							}

							// With no active address, setData never runs and HouseId keeps the
							// value taken from the intent.
							if (mListaddress == null
									|| mListaddress.isEmpty()) {
								return;
							}

							// The default is the first active address, replaced by the first one
							// whose PrecinctID matches the current precinct in
							// LocalStoreSingleton.
							address = mListaddress.get(0);
							for (BAccountAddress address1 : mListaddress) { // 默认当前小区
								if (address1.PrecinctID == LocalStoreSingleton
										.getInstance().PrecinctID) {
									address = address1;
									break;
								}
							}
							setData();
						}

						@Override
						public void onFailure(Error error) {
							// After a failure mListaddress stays empty, so the address picker does
							// nothing and HouseId keeps its intent value.
							dismissLoadingDialog();
							toastShow(error.getMessage(), Toast.LENGTH_SHORT);
						}
					}).execute(httpTaskReq);
		}
	};

	/**
	 * 提交咨询意见数据
	 */
	private Runnable dataRunnable = new Runnable() {
		@Override
		public void run() {
			// Only a fully empty description is rejected; text made only of whitespace passes.
			String content = "" + addContentEdit.getText();// 详细描述
			if (content.length() == 0) {
				toastShow("请在详细描述里说点什么吧", Toast.LENGTH_SHORT);
				return;
			}
			// 验证住户信息是否有效
			if (HouseId == 0) {
				// A value of 0 means neither the intent nor a loaded address supplied a house.
				toastShow("认证的住址无效,请重新认证", Toast.LENGTH_SHORT);
				return;
			}

			// 第一步,上传图片
			submitPhotoData(content);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_property_add);
		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// These flags must be set before initData and setData run, because both branch on them.
		this.packageHSH = BriraDorApplication.getInstance().isPackageHSH(this);
		this.packageAKH = BriraDorApplication.getInstance().isPackageAKH(this);
		this.packageMD = BriraDorApplication.getInstance().isPackageMDWY(this);
		packageDMC = BriraDorApplication.getInstance().isPackageDMC(this);
		packageShengGao = BriraDorApplication.getInstance().isPackageShengGao(
				this);
		packageBinJiang = BriraDorApplication.getInstance().isPackageBinJiang(
				this);
		// The order matters: initView binds the views that initData configures, and initRunnable
		// starts the address load whose setData may override the layout that initData chose.
		initView();
		initData();
		initRunnable();

	}

	/**
	 * 初始化view
	 * 
	 */
	private void initView() {

		imageLoader = ImageLoader.getInstance();
		mTitleBar = (TitleBar) findViewById(R.id.property_add_titlebar);
		mTitleBar.setRightBtnVisible(View.VISIBLE);
		mTitleBar.setActionMessage("提交");

		lylt_address = (LinearLayout) findViewById(R.id.lylt_address);
		lylt_all = (LinearLayout) findViewById(R.id.lylt_all);
		line1 = findViewById(R.id.line1);
		line3 = findViewById(R.id.line3);
		tvUrgency = (TextView) findViewById(R.id.tv_urgency); // 催单类型
		llLayoutUrgency = (LinearLayout) findViewById(R.id.ll_layout_urgency); // 催单
		property_add_content_btn_lay = (LinearLayout) findViewById(R.id.property_add_content_btn_lay);// 四种类型
		addContentServiceBtnLay = (LinearLayout) findViewById(R.id.property_add_content_service_btn_lay);// 个人，公共
		addContentPrivateSeriveBtn = (Button) findViewById(R.id.property_add_content_private_service_btn);// 个人
		addContentPubliceSeriveBtn = (Button) findViewById(R.id.property_add_content_public_service_btn);// 公共
		addContentComplaintsBtnLay = (LinearLayout) findViewById(R.id.property_add_content_complaints_btn_lay);// 表扬,投诉,咨询
		addContentProposalBtn = (Button) findViewById(R.id.property_add_proposal_btn);// 咨询
		addContentPraiseBtn = (Button) findViewById(R.id.property_add_praise_btn);// 表扬
		addContentComplaintsBtn = (Button) findViewById(R.id.property_add_complaints_btn);// 投诉
		addContentEdit = (CustomEditView) findViewById(R.id.property_add_content_edit);// 详细描述
		addContentEdit.setDisableEmoji(true);
		addContentUploadImage1 = (ImageView) findViewById(R.id.property_add_content_upload_image_1);
		addContentUploadImage2 = (ImageView) findViewById(R.id.property_add_content_upload_image_2);
		addContentUploadImage3 = (ImageView) findViewById(R.id.property_add_content_upload_image_3);
		addContentUploadImageBtn = (Button) findViewById(R.id.property_add_content_upload_image_btn);
		mTvHouseShortName = (TextView) findViewById(R.id.a_property_tv_house_name);
		tv_services = (TextView) findViewById(R.id.tv_services);
		tvWords = (TextView) findViewById(R.id.tv_words);
		llLayout = (LinearLayout) findViewById(R.id.ll_layout);
		btnIndoor = (Button) findViewById(R.id.btn_indoor); // 室内
		btnPublic = (Button) findViewById(R.id.btn_public); // 公有

		// The menu is created with an empty item list; every caller fills it with setPopList
		// before showing it.
		menuWindow = new PopupMenuWindow(PropertyAddActivity.this,
				new ArrayList<String[]>(), PropertyAddActivity.this);
	}

	/**
	 * 处理intent带过来的值
	 */
	private void initData() {

		// The upload URL is built before the extras check, so it exists even when the activity is
		// started without extras.
		uploadHost.append(split[0]).append("common/uploadFile"); // 上传图片地址
		Bundle extrasBundle = getIntent().getExtras();
		if (extrasBundle == null) {
			return;
		}

		HouseId = extrasBundle.getInt("tran_activity_detail", 0);
		String activity_title = extrasBundle.getString("tran_activity_title");
		if (activity_title != null && activity_title.length() > 0) { //标题
			mTitleBar.setTitleMessage(activity_title);
		}

		// The title extra selects the request type. Titles not listed here keep type 0 and the
		// layout's default visibility. Both "新增投诉服务" and "新增服务" start as praise (3).
		if (activity_title != null && activity_title.equals("新增投诉服务")) {
			propertyAddType = 3; //表扬
			if (BriraDorApplication.getInstance().isAJO2O(this)) {
				mTitleBar.setTitleMessage("新增表扬");
				tv_services.setText("表扬");
			}
			addContentServiceBtnLay.setVisibility(View.GONE);
			llLayout.setVisibility(View.GONE);
			addContentComplaintsBtnLay.setVisibility(View.VISIBLE);
			addContentPraiseBtn.setSelected(true);
		} else if (activity_title != null && activity_title.equals("新增投诉")) {
			propertyAddType = 4; //投诉
			addContentServiceBtnLay.setVisibility(View.GONE);
			llLayout.setVisibility(View.GONE);
			addContentComplaintsBtnLay.setVisibility(View.VISIBLE);
			addContentComplaintsBtn.setSelected(true);
		} else if (activity_title != null && activity_title.equals("新增服务")) {
			propertyAddType = 3; // 表扬
			addContentServiceBtnLay.setVisibility(View.GONE);
			addContentComplaintsBtnLay.setVisibility(View.VISIBLE);
			llLayout.setVisibility(View.GONE);
			addContentPraiseBtn.setSelected(true);
		} else if (activity_title != null && activity_title.equals("新增报修")) {
			propertyAddType = 0; // 报修
			// These four products use the indoor/public buttons for repairs, and the others use
			// the private/public service buttons. Both pairs map to types 0 and 1.
			if (packageHSH || packageDMC || packageShengGao || packageBinJiang) {

				addContentServiceBtnLay.setVisibility(View.GONE);
				addContentComplaintsBtnLay.setVisibility(View.GONE);
				llLayout.setVisibility(View.VISIBLE); // 新增  室内 公有
				btnIndoor.setSelected(true);
			} else {

				addContentServiceBtnLay.setVisibility(View.VISIBLE);
				addContentComplaintsBtnLay.setVisibility(View.GONE);
				llLayout.setVisibility(View.GONE);
				addContentPrivateSeriveBtn.setSelected(true);
			}
		} else if (activity_title != null && activity_title.equals("新增表扬")) {
			propertyAddType = 3; // 表扬
			if (BriraDorApplication.getInstance().isAJO2O(this) || packageHSH) {
				mTitleBar.setTitleMessage("新增表扬");
			}
			addContentServiceBtnLay.setVisibility(View.GONE);
			llLayout.setVisibility(View.GONE);
			addContentComplaintsBtnLay.setVisibility(View.VISIBLE);
			addContentPraiseBtn.setSelected(true);
			tv_services.setText("表扬");
		}

		// 初始化图集合
		for (int i = 0; i < 3; i++) {
			fileList.add(null);
			fileBitMapList.add(null);
		}

		// Under packageAKH, any title containing 投诉 ends up as a complaint. For example, "新增投诉服务"
		// is first set to 3 above, then switched here to 4 with the complaint button selected.
		if (packageAKH) { // 催单
			llLayoutUrgency.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			if (activity_title != null && activity_title.contains("投诉")) { // 投诉
				propertyAddType = 4; //投诉
				addContentPraiseBtn.setSelected(false);
				addContentComplaintsBtn.setSelected(true);
			}

		} else { // 其他
			llLayoutUrgency.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
		}

	}

	/**
	 * 初始化线程
	 * 
	 */
	private void initRunnable() { // 加载地址

		// Removing the callback before posting keeps at most one address load pending.
		if (null != mHandler) {
			mHandler.removeCallbacks(getUserAddressRunnable);
			mHandler.postDelayed(getUserAddressRunnable, 0);
		}
	}

	/**
	 * 显示当前位置下的 报事报修
	 */
	private void setData() {
		// Runs after the address list loads and again after each pick in the address popup.
		mTvHouseShortName.setText(address.HouseName);
		HouseId = address.HouseID;

		// For consultation, praise and complaint, only the house changes; the repair options below
		// are left as they are.
		if (propertyAddType >= 2) { // 咨询、表扬、投诉
			return;
		}
		// 适配 报事报修 服务类型
		if (address.RepairServices == null) {
			// Null: 三种选择，都显示
			line1.setVisibility(View.VISIBLE);
			// A null RepairServices offers both repair kinds, and the type is reset to private so
			// that it matches the preselected button.
			propertyAddType = 0;
			property_add_content_btn_lay.setVisibility(View.VISIBLE);
			if (packageHSH || packageDMC || packageShengGao || packageAKH
					|| packageMD || packageBinJiang) {
				mTitleBar.setTitleMessage("报事报修");
			} else {
				mTitleBar.setTitleMessage("新增报修");
			}
			if (packageHSH || packageDMC || packageShengGao || packageBinJiang) {
				addContentServiceBtnLay.setVisibility(View.GONE);
				llLayout.setVisibility(View.VISIBLE);
				btnIndoor.setSelected(true);
			} else {
				addContentServiceBtnLay.setVisibility(View.VISIBLE); // 个人，公共
				llLayout.setVisibility(View.GONE); // 新增  室内 公有
				addContentPrivateSeriveBtn.setSelected(true);
			}

		}

		// RepairServices narrows the choices: "1" fixes private repair (type 0) and hides the
		// choice row, "2" fixes public repair (type 1), and "1,2" shows both like null. Any other
		// value leaves the layout unchanged.
		if (address.RepairServices == null) { // 显示全部
			return;
		}
		if (address.RepairServices.equals("1")) { // 个人报修
			property_add_content_btn_lay.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			propertyAddType = 0;
			mTitleBar.setTitleMessage("新增个人报修");
		}
		if (address.RepairServices.equals("2")) { // 公共报修
			property_add_content_btn_lay.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			propertyAddType = 1;
			mTitleBar.setTitleMessage("新增公共报修");
		}
		if (address.RepairServices.equals("1,2")) {
			line1.setVisibility(View.VISIBLE);
			propertyAddType = 0;
			property_add_content_btn_lay.setVisibility(View.VISIBLE);
			if (packageHSH || packageDMC || packageShengGao || packageAKH
					|| packageMD || packageBinJiang) {
				mTitleBar.setTitleMessage("报事报修");
			} else {
				mTitleBar.setTitleMessage("新增报修");
			}

			if (packageHSH || packageDMC || packageShengGao || packageBinJiang) {
				addContentServiceBtnLay.setVisibility(View.GONE);
				llLayout.setVisibility(View.VISIBLE);
				btnIndoor.setSelected(true);
			} else {
				addContentServiceBtnLay.setVisibility(View.VISIBLE); // 个人，公共
				llLayout.setVisibility(View.GONE); // 新增  室内 公有
				addContentPrivateSeriveBtn.setSelected(true);
			}
		}
	}

	/**
	 * Sets the alpha of the whole window; 0.3 dims the screen behind the address popup and 1
	 * restores it. Both close paths and the dismiss listener reset it to 1.
	 */
	public void backgroundAlpha(float bgAlpha) {
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	@Override
	protected void onResume() {
		// Listeners are attached here rather than in onCreate, so each resume replaces them with
		// new instances.
		super.onResume();

		lylt_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// There is nothing to pick before addresses load or when none is active.
				if (mListaddress.isEmpty()) {
					return;
				}
				final View pv = getLayoutInflater().inflate(
						R.layout.a_pick_pay_address, null, false);
				popupWindow = new PopupWindow(pv, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);

				TextView tv_cancel = (TextView) pv
						.findViewById(R.id.tv_cancel);

				tv_cancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (null != popupWindow && popupWindow.isShowing()) {
							backgroundAlpha(1f);
							popupWindow.dismiss();
							popupWindow = null;

						}
					}
				});

				ListView lv_data = (ListView) pv.findViewById(R.id.lv_data);
				lv_data.setAdapter(new AddressAdapter(
						PropertyAddActivity.this, address, mListaddress)); // 加载地址
				lv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Picking an address reruns setData, which updates HouseId and the repair
						// options for that house.
						address = mListaddress.get(position);
						setData();
						if (null != popupWindow && popupWindow.isShowing()) {
							popupWindow.dismiss();
							backgroundAlpha(1f);
							popupWindow = null;
						}
					}
				});

				backgroundAlpha((float) 0.3);
				popupWindow.showAtLocation(lylt_all, Gravity.CENTER, 0, 0);
				popupWindow.setTouchable(true);
				popupWindow
						.setOnDismissListener(new PopupWindow.OnDismissListener() {

							// 在dismiss中恢复透明度
							public void onDismiss() {
								backgroundAlpha(1f);
							}
						});
			}
		});

		mTitleBar
				.setOnLeftBackListener(new TitleBar.LeftBackListener() { //返回
					@Override
					public void onBack() {
						// Going back from the title bar hides the keyboard, then clearBitmapMemery
						// cleans up and finishes the activity.
						inputManager.hideSoftInputFromWindow(
								addContentEdit.getWindowToken(), 0);
						clearBitmapMemery();
					}
				});

		mTitleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() { // 提交
					@Override
					public void onAction() {
						inputManager.hideSoftInputFromWindow(
								addContentEdit.getWindowToken(), 0);
						if (null != mHandler) {
							// Submission goes through mHandler like the address load. Removing
							// first drops a submit still pending from an earlier tap.
							mHandler.removeCallbacks(dataRunnable);
							mHandler.postDelayed(dataRunnable, 0);
						}
					}
				});

		// Each type button sets propertyAddType and leaves its own button as the only one selected
		// among these five; submitData reads the type at submit time.
		addContentPrivateSeriveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0.个人报修
				propertyAddType = 0;
				addContentPrivateSeriveBtn.setSelected(true);
				addContentPubliceSeriveBtn.setSelected(false);
				addContentProposalBtn.setSelected(false);
				addContentPraiseBtn.setSelected(false);
				addContentComplaintsBtn.setSelected(false);
			}
		});

		// The indoor/public pair maps to the same types 0 and 1 as the private/public pair, but
		// toggles only its own two buttons.
		btnIndoor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0.个人报修
				propertyAddType = 0;
				btnIndoor.setSelected(true);
				btnPublic.setSelected(false);
			}
		});
		btnPublic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1.公共报修
				propertyAddType = 1;
				btnIndoor.setSelected(false);
				btnPublic.setSelected(true);
			}
		});

		addContentPubliceSeriveBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 1.公共报修
				propertyAddType = 1;
				addContentPrivateSeriveBtn.setSelected(false);
				addContentPubliceSeriveBtn.setSelected(true);
				addContentProposalBtn.setSelected(false);
				addContentPraiseBtn.setSelected(false);
				addContentComplaintsBtn.setSelected(false);
			}
		});

		addContentProposalBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 2.咨询
				propertyAddType = 2;
				addContentPrivateSeriveBtn.setSelected(false);
				addContentPubliceSeriveBtn.setSelected(false);
				addContentProposalBtn.setSelected(true);
				addContentPraiseBtn.setSelected(false);
				addContentComplaintsBtn.setSelected(false);
			}
		});

		addContentPraiseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 3.表扬
				propertyAddType = 3;
				// Changing the title matters beyond display: the urgency row chooses the exit_type
				// it sends from the title text.
				if (BriraDorApplication.getInstance().isAJO2O(
						PropertyAddActivity.this)) {
					mTitleBar.setTitleMessage("新增表扬");
				}

				
				if (packageHSH || packageDMC || packageShengGao || packageBinJiang) {
					mTitleBar.setTitleMessage("新增表扬");
				}

				addContentPrivateSeriveBtn.setSelected(false);
				addContentPubliceSeriveBtn.setSelected(false);
				addContentProposalBtn.setSelected(false);
				addContentPraiseBtn.setSelected(true);
				addContentComplaintsBtn.setSelected(false);
			}
		});

		addContentComplaintsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 4.投诉
				propertyAddType = 4;
				// As with praise, AJO2O and the four products retitle the screen, which changes
				// the urgency exit_type to "8".
				if (BriraDorApplication.getInstance().isAJO2O(
						PropertyAddActivity.this)) {
					mTitleBar.setTitleMessage("新增投诉");
				}
				
				if (packageHSH || packageDMC || packageShengGao || packageBinJiang) {
					mTitleBar.setTitleMessage("新增投诉");
				}
				addContentPrivateSeriveBtn.setSelected(false);
				addContentPubliceSeriveBtn.setSelected(false);
				addContentProposalBtn.setSelected(false);
				addContentPraiseBtn.setSelected(false);
				addContentComplaintsBtn.setSelected(true);
			}
		});

		addContentUploadImageBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputManager.hideSoftInputFromWindow(
						addContentEdit.getWindowToken(), 0);
				// Unlike the three image views, this button leaves clickImageIndex as it is, so
				// the photo goes to the slot recorded before.
				menuWindow.setPopList(
						new ArrayList<String[]>() {
							private static final long serialVersionUID = 1L;

							{
								add(new String[] { "拍照" });
								add(new String[] { "从相册选择" });
								add(new String[] { "取消" });
							}
						}, 99);
				menuWindow
						.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}
		});
		addContentUploadImage1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击选择图片。若图片不存在，扩展弹出框显示 拍照 图库  取消
				// 若图片存在，显示 预览 删除 取消
				inputManager.hideSoftInputFromWindow(
						addContentEdit.getWindowToken(), 0);
				// The slot is recorded before the menu opens; onActivityResult and
				// sendClickListenerByBtnText both read it later.
				clickImageIndex = 0;
				clickImageMethod(v, clickImageIndex);
			}
		});
		addContentUploadImage2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				inputManager.hideSoftInputFromWindow(
						addContentEdit.getWindowToken(), 0);
				clickImageIndex = 1;
				clickImageMethod(v, clickImageIndex);
			}
		});
		addContentUploadImage3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				inputManager.hideSoftInputFromWindow(
						addContentEdit.getWindowToken(), 0);
				clickImageIndex = 2;
				clickImageMethod(v, clickImageIndex);

			}
		});

		llLayoutUrgency.setOnClickListener(new OnClickListener() { // 催单
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PropertyAddActivity.this,
						UrgencyActivity.class);
				// The request kind comes from the title text, checked in this order. "报事报修"
				// contains "报修" and gives "W", and a title matching none sends no exit_type.
				if (mTitleBar.getTitleMessage().contains("报修")) {
					intent.putExtra("exit_type", "W");
				} else if (mTitleBar.getTitleMessage().contains("咨询")) {
					intent.putExtra("exit_type", "K");
				}else if (mTitleBar.getTitleMessage().contains("表扬")) {
					intent.putExtra("exit_type", "J");
				}else if (mTitleBar.getTitleMessage().contains("投诉")) {
					intent.putExtra("exit_type", "8");
				}
				startActivityForResult(intent, REQUEST_CODE_URGENCY);
			}
		});
		
		// Deleting inside afterTextChanged fires the watcher again; that second pass finds 500
		// characters and only refreshes the counter. For example, a paste that brings the total to
		// 520 removes the last 20 characters and shows "已输入:500/500".
		addContentEdit.addTextChangedListener(new TextWatcher() { // 最多只能输入500字
			
			@Override
			public void onTextChanged(CharSequence arg00, int arg01, int arg11,
					int arg2) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				
			}

			@Override
			public void afterTextChanged(Editable editable) {
				
				if(editable.length()>MaxWords)
				{
					editable.delete(MaxWords, editable.length());
				}
				tvWords.setText("已输入:" + editable.length() + "/"+MaxWords);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult requestCode===" + requestCode + "& resultCode="
				+ resultCode);
		// A cancelled camera, gallery or urgency screen leaves the form unchanged.
		if (resultCode == RESULT_CANCELED) {
			return;
		}

		if (requestCode == REQUEST_CODE_URGENCY && resultCode == RESULT_OK) {
			String serviceName = "";
			serviceName = data.getStringExtra("SERVICE_NAME");
			serviceLevel = data.getStringExtra("SERVICE_LEVEL");
			tvUrgency.setText(serviceName);
			return;
		}

		File f = null;

		try {
			switch (requestCode) {
			// Camera photos are read from the file path kept in Constants, so no Intent data is
			// needed.
			case 8080: // 拍照
				f = Constants.getmCurrentPhotoFile();
				if (f == null) {
					toastShow("照片选择出错", Toast.LENGTH_SHORT);
					return;
				}
				break;
			case 8081: // 相册
				if (data == null)
					return;
				Uri uri = data.getData();
				String path = "";
				// A file: URI gives the path directly. A content URI is resolved through the
				// MediaStore DATA column, and an empty cursor leaves the path as "".
				if (uri.toString().startsWith("file:")) {
					path = uri.getPath();
				} else {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(uri, proj, null,
							null, null);
					if (cursor.moveToFirst()) {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						path = cursor.getString(column_index);
					}
					cursor.close();
				}
				f = new File(path);
				break;
			}

			if (f == null)
				return;

			String filepath = f.getPath();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first decode reads only the dimensions into options; the returned bitmap is
			// null in this mode.
			options.inJustDecodeBounds = true;
			imageBitmap = BitmapFactory.decodeFile(filepath, options);
			options.inJustDecodeBounds = false;

			int w = options.outWidth;
			int h = options.outHeight;
			// Worked values: 1920x1080 takes the width branch, giving (int)(1920/480)=4; 1080x1920
			// takes the height branch, giving (int)(1920/800)=2; 400x600 matches neither branch
			// and stays at 1.
			int size = 1;
			float ww = 480; // 设置宽度为480px
			float hh = 800; // 设置高度为800px
			// A square image (w == h) is scaled by the width branch.
			if (w >= h && w > ww) { // 如果宽度大的话根据宽度固定大小缩放
				size = (int) (options.outWidth / ww);
			} else if (w < h && h > hh) { // 如果高度高的话根据高度固定大小缩放
				size = (int) (options.outHeight / hh);
			}
			if (size <= 0)
				size = 1;
			options.inSampleSize = size; // 设置缩放比例
			imageBitmap = BitmapFactory.decodeFile(filepath, options);

			int quality = 100;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// This encode at 100 sets the starting size. If that is over the limit, the loop's
			// first pass repeats quality 100 before trying 90, 80 and lower.
			imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			while (true) {
				// Each pass re-encodes the bitmap decoded at 801, never the previous output,
				// dropping quality by 10 until the JPEG is at most 100 KB or quality 0 has been
				// used (integer KB, so up to 100*1024+1023 bytes passes).
				if ((baos.toByteArray().length / 1024) > 100 && quality >= 0) { // 压缩到100k以内
					baos.reset();
					imageBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					quality = quality - 10;
				} else {
					break;
				}
			}

			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());
			// The preview is decoded from the compressed bytes, so it shows the same JPEG quality
			// that gets uploaded.
			imageBitmap = BitmapFactory.decodeStream(isBm, null, null);

			// Orientation is read from the source file, because the re-encoded bytes carry no
			// EXIF. Only the preview bitmap is rotated; the bytes written at 858 keep the
			// unrotated pixels and get the source orientation tag.
			ExifInterface exif = new ExifInterface(f.toString());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			Log.d("orientation", "orientation:" + orientation);

			int rotate = 0;
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			}

			if (rotate != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(rotate);
				imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0,
						imageBitmap.getWidth(), imageBitmap.getHeight(),
						matrix, true);
			}
			Log.i(TAG, "imageBitmap w+h= " + imageBitmap.getWidth() + ","
					+ imageBitmap.getHeight());

			File pic = new File(Constants.CACHE_PIC);
			if (!pic.exists()) {
				pic.mkdirs();
			}

			// There is one cache file per slot, named by its index, so replacing a slot's photo
			// overwrites its earlier file.
			final String path_new = Constants.CACHE_PIC + "/"
					+ clickImageIndex + ".jpg";
			f = new File(path_new);

			FileOutputStream fos = new FileOutputStream(f);
			fos.write(baos.toByteArray());
			fos.flush();
			fos.close();
			if (rotate != 0) {
				ExifInterface exifNew = new ExifInterface(path_new);
				exifNew.setAttribute(ExifInterface.TAG_ORIENTATION,
						String.valueOf(orientation));
				exifNew.saveAttributes();
			}

			// The slot now points to the cached copy rather than the picked original, so
			// clearBitmapMemery deletes only the copies.
			fileList.set(clickImageIndex, f);
			fileBitMapList.set(clickImageIndex, imageBitmap);
			if (clickImageIndex == 0) {
				addContentUploadImage1.setImageBitmap(imageBitmap);
			} else if (clickImageIndex == 1) {
				addContentUploadImage2.setImageBitmap(imageBitmap);
			} else if (clickImageIndex == 2) {
				addContentUploadImage3.setImageBitmap(imageBitmap);
			}
		} catch (Exception e) {
			// Any failure is only printed, with no toast. If it happens before the slot is set,
			// the slot keeps its earlier file and preview.
			e.printStackTrace();
		}

	}

	/**
	 * 上传图片集合 1.上传图片集合到服务器，返回图片路径 2.上传详细描述，上传图片路径
	 */
	private void submitPhotoData(final String contentDetail) {

		// tempFileList, num and Urls are reset here, so a second submit after a failed upload
		// starts from a clean state.
		tempFileList.clear();
		num = 0;
		Urls.setLength(0);
		// Collects the non-null slots in order; for example, photos only in slots 0 and 2 give two
		// uploads.
		for (int i = 0; i < fileList.size(); i++) { // 遍历图片
			if (fileList.get(i) != null) {
				tempFileList.add(fileList.get(i));
				Log.d(TAG, "mTaskAddProperty onSuccess fileList.get(i).getPath()="
						+ fileList.get(i).getPath());
			}
		}
		if (tempFileList.size() > 0) {
			for (int i = 0; i < tempFileList.size(); i++) {
				// All uploads start at once, each with its own HttpUtils, and their callbacks can
				// complete in any order.
				RequestParams params = new RequestParams();
				params.addBodyParameter("file", tempFileList.get(i));
				// 发送请求
				HttpUtils httpUtils = new HttpUtils();
				httpUtils.configSoTimeout(Constants.HTTP_SOCKET_OUT_TIME);   // 设置超时时间

				httpUtils.send(HttpRequest.HttpMethod.POST,
						uploadHost.toString(), // 上传地址
						params, new RequestCallBack<String>() {
							@Override
							public void onStart() {
								// Each upload's onStart shows the loading dialog, and each success
								// or failure dismisses it.
								showLoadingDialog("正在上传图片"); // 上传图片
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								dismissLoadingDialog();
								LogUtils.d("------------上传成功------------");
								LogUtils.d("第" + (num + 1) + "张图片上传成功,图片返回路径："
										+ response.result);
								// The first finished upload is written without a leading comma;
								// paths a, b and c finishing in that order give "a,b,c".
								if (num == 0) {
									Urls.append(response.result); // 返回路径
								} else {
									Urls.append(",").append(response.result);
								}
								num++;

								// A failed upload leaves num below the total, so submitData never
								// runs for this attempt.
								if (num == tempFileList.size()) { // 上传图片完成
									submitData(contentDetail, Urls.toString());
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								toastShow(error.getMessage(),
										Toast.LENGTH_SHORT);
								LogUtils.d("上传照片失败:" + error.getMessage());
								dismissLoadingDialog();
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								// 加载进度
							}
						});
			}
		} else { // 无图片
			// With no photos, the request goes out with null image paths.
			submitData(contentDetail, null);
		}
	}

	/**
	 * 提交数据
	 * 
	 * @param contentDetail // 报修详情
	 * @param string // 图片路径
	 */
	private void submitData(String contentDetail, String string) {
		// propertyAddType chooses the request builder. Consultation (2) and praise (3) both call
		// getAddPraiseReqData with "j", complaint (4) uses "8", and types 0 and 1 differ only in
		// the boolean given to getAddRepairReqData. A type outside 0 to 5 leaves Data unset.
		showLoadingDialog();
		HttpTaskReq httpTaskReq = new HttpTaskReq();
		B_WY_Info info = new B_WY_Info();
		httpTaskReq.t = info;
		if (propertyAddType == 0) { // 个人报修
			OperationAction = 2;
			// PrecinctID is sent as null when no address has been loaded.
			httpTaskReq.Data = info.getAddRepairReqData(false,
					contentDetail, "" + HouseId,
					address != null ? address.PrecinctID : null, serviceLevel,
					string, null, null);
		} else if (propertyAddType == 1) { // 公共维修
			OperationAction = 2;
			httpTaskReq.Data = info.getAddRepairReqData(true,
					contentDetail, "" + HouseId,
					address != null ? address.PrecinctID : null, serviceLevel,
					string, null, null);
		} else if (propertyAddType == 2) { // 咨询
			OperationAction = 0;
			httpTaskReq.Data = info.getAddPraiseReqData("j", contentDetail,
					"" + HouseId, address != null ? address.PrecinctID : null,
					serviceLevel, string, null, null);
		} else if (propertyAddType == 3) { // 表扬
			OperationAction = 4;
			httpTaskReq.Data = info.getAddPraiseReqData("j", contentDetail,
					"" + HouseId, address != null ? address.PrecinctID : null,
					serviceLevel, string, null, null);
		} else if (propertyAddType == 4) { // 投诉
			OperationAction = 3;
			httpTaskReq.Data = info.getAddPraiseReqData("8", contentDetail,
					"" + HouseId, address != null ? address.PrecinctID : null,
					serviceLevel, string, null, null);
		} else if (propertyAddType == 5) { // 服务
			OperationAction = 5;
			httpTaskReq.Data = info.getAddServicesReqData(contentDetail,
					HouseId, serviceLevel, string, null, null);
		}
		new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
			@Override
			public void onSuccess(HttpTaskRes<B_WY_Info> result) {
				dismissLoadingDialog();
				// A successful consultation (OperationAction 0) skips the Utils call; every other
				// type passes its action code.
				if (OperationAction != 0) {
					Utils.runB_APP_Luanch(PropertyAddActivity.this,
							OperationAction);
				}
				dismissLoadingDialog();
				// Opens the result screen and finishes this one; the refresh flag in Constants is
				// cleared afterwards.
				gotoActivity(true, "");
				Constants.PROPERTY_IS_REFRESH = false;
			}

			@Override
			public void onFailure(Error error) { // 提交数据失败
				Log.e(TAG, "mTaskAddProperty onFailure error=" + error);
				dismissLoadingDialog();
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				// A failure also leaves this screen: the result screen receives false and the
				// error message, and the entered text and photos go with the finished activity.
				gotoActivity(false, error.getMessage());
			}
		}).execute(httpTaskReq);
	}

	@Override
	public void confirm() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.CALL");
		intent.setData(Uri.parse("tel:" + serviceCall)); // 电话号码
		startActivity(intent);
	}

	@Override
	public void cancel() {
	}

	/**
	 * 若图片不存在：拍照、从相册选择、取消；若图片存在：预览、删除、取消
	 * 
	 * @param v
	 * @param index
	 *            第几个图片
	 */
	private void clickImageMethod(View v, int index) {

		// An empty slot offers camera or gallery. A filled slot offers preview or delete, and its
		// bitmap is handed to the menu for preview.
		if (fileList.get(index) == null) { // 图片不存在
			menuWindow.setPopList(
					new ArrayList<String[]>() {
						private static final long serialVersionUID = 1L;

						{
							add(new String[] { "拍照" });
							add(new String[] { "从相册选择" });
							add(new String[] { "取消" });
						}
					}, 99);
			menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		} else { // 图片存在
			menuWindow.setPopList(
					new ArrayList<String[]>() {
						private static final long serialVersionUID = 1L;

						{
							add(new String[] { "预览" });
							add(new String[] { "删除" });
							add(new String[] { "取消" });
						}
					}, 99);
			menuWindow.setImageBitmap(fileBitMapList.get(index));
			menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		}
	}

	/**
	 * 当某个图片按钮点击时，弹出框的监听
	 */
	@Override
	public void sendClickListenerByBtnText(String btn_text, int first,
			int second, int third) {

		// Clears the file of the slot last tapped and blanks its view, so clickImageMethod next
		// offers the add menu for that slot. The button text and index arguments are not read.
		fileList.set(clickImageIndex, null);
		if (clickImageIndex == 0) {
			addContentUploadImage1.setImageBitmap(null);
		} else if (clickImageIndex == 1) {
			addContentUploadImage2.setImageBitmap(null);
		} else if (clickImageIndex == 2) {
			addContentUploadImage3.setImageBitmap(null);
		}
	}

	@Override
	public void onBackPressed() {
		inputManager.hideSoftInputFromWindow(addContentEdit.getWindowToken(), 0);
		// clearBitmapMemery already calls finish; super.onBackPressed then runs on the finishing
		// activity.
		clearBitmapMemery();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Cleanup for leaving without submitting: it recycles the decoded bitmaps, deletes the slot
	 * cache files, and finishes with RESULT_OK.
	 */
	private void clearBitmapMemery() {
		if (imageBitmap != null) {
			imageBitmap.recycle();

		}
		for (int i = 0; i < fileBitMapList.size(); i++) {
			if (fileBitMapList.get(i) != null) {
				fileBitMapList.get(i).recycle();
			}
		}

		for (int i = 0; i < fileList.size(); i++) {
			if (fileList.get(i) != null && fileList.get(i).exists()) {
				fileList.get(i).delete();
			}
		}
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * 到提示用户操作结果的页面
	 * 
	 * @param result
	 * @param msg
	 */
	private void gotoActivity(boolean result, String msg) {
		Intent intent = new Intent();
		intent.setClass(PropertyAddActivity.this,
				PropertyResultActivity.class); // 操作行为结果展示
		// The result screen receives the outcome under "tran_activity_title" and the message under
		// "tran_activity_detail", the same keys this screen reads for its own title and house, but
		// with boolean and message values. Finishing afterwards removes the form from the back
		// stack.
		intent.putExtra("tran_activity_title", result);
		intent.putExtra("tran_activity_detail", msg);
		startActivity(intent); // 启动
		finish();
	}

}
