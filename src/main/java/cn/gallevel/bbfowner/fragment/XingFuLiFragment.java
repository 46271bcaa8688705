/*
 * Builds a home screen that loads its sections from the network and turns taps into screen
 * changes. Creating the view inflates the layout, sizes the two banners and sets up the menu grid.
 * It then schedules a set of requests on one Handler: house info, update check, menu buttons, main
 * banner, headline, activity banner, selected picture, and notices and message count for some
 * flags. Each request refills a list field and refreshes its view. Taps on banners, grid cells,
 * the headline ticker and notices go through bannerClick, operClick, gotoWebView or gotoUrl, which
 * build intents with query strings from LocalStoreSingleton. houseProperty and mHouseId, written
 * by houseIdRunnable, decide whether actions that need a certified house may go ahead. The door
 * path runs bleRunnable, then scanBlue, then the broadcast receiver.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.FileProvider7;
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.MoreActivity;
import cn.gallevel.bbfowner.activity.activity.CommunityEventActivity;
import cn.gallevel.bbfowner.activity.activity.EventDetailsActivity;
import cn.gallevel.bbfowner.activity.activity.OpenDoorActivity;
import cn.gallevel.bbfowner.activity.express.MyExpressActivity;
import cn.gallevel.bbfowner.activity.other.AllServicesActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.other.CustomNavigationActivity;
import cn.gallevel.bbfowner.activity.other.MoreBtnActivity;
import cn.gallevel.bbfowner.activity.other.ShopMallActivity;
import cn.gallevel.bbfowner.activity.other.TotalServiceActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.activity.product.ProductListForShopCategoryActivity;
import cn.gallevel.bbfowner.activity.property.PropertyActivity;
import cn.gallevel.bbfowner.activity.property.PropertyAddActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.activity.shop.ShopListActivity;
import cn.gallevel.bbfowner.activity.survey.QuestionnaireSurveyActivity;
import cn.gallevel.bbfowner.activity.userinfo.SelectCommonActivity;
import cn.gallevel.bbfowner.activity.userinfo.UserNewsDetailActivity;
import cn.gallevel.bbfowner.adapter.UserNewsActivityListAdapter;
import cn.gallevel.bbfowner.adapter.XingFuLiFragmentGridAdapter;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.BHomeAd;
import cn.gallevel.bbfowner.data.bean.BHomeBlueBtns;
import cn.gallevel.bbfowner.data.bean.BHomeNews;
import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.BPrecinctValidInfo;
import cn.gallevel.bbfowner.data.bean.B_AKH_BannerBean;
import cn.gallevel.bbfowner.data.bean.B_CheckUpdate;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.FleetinBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.MessageBean;
import cn.gallevel.bbfowner.data.bean.RuleValueBean;
import cn.gallevel.bbfowner.data.bean.common.BRuleValue;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.helper.AKHHttpTask;
import cn.gallevel.bbfowner.helper.DH.BluetoothManager;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.AppUtil;
import cn.gallevel.bbfowner.util.DisplayUtil;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.AutoTextView;
import cn.gallevel.bbfowner.view.BGABanner;
import cn.gallevel.bbfowner.view.FullSizeGridView;
import cn.gallevel.bbfowner.view.FullSizeListView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.pay.demo.PropertyPay2Activity;
import com.alipay.sdk.pay.demo.PropertyPayNewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvara.technology.bluetoothsdk.LockSDK;
import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.heytap.mcssdk.utils.LogUtil;
import com.huewu.pla.lib.internal.HomeAdImageGridAdapter;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own pull-to-refresh listener and banner click listener, so refreshing and
 * banner taps come back to onRefresh and sendBannerClickListener here.
 */
public class XingFuLiFragment extends BaseFragment  implements KeyContent,BGABanner.BGABannerClickListener, PullToRefreshBase.OnRefreshListener
{
	/**
	 * Request code checked in onActivityResult; scanBlue starts the enable-Bluetooth screen with
	 * the same value 101, so returning from that screen restarts the scan if the adapter is now
	 * on.
	 */
	private static final int requestBle = 101;
	private final String TAG = "XingFuLiFragment";

	/**
	 * Shows opersList in gvMenus; homeBtnRunnable clears and refills that list and then calls
	 * notifyDataSetChanged on this adapter.
	 */
	private XingFuLiFragmentGridAdapter gridAdapter;
	private HomeAdImageGridAdapter homeAdp;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptionsCircle1;
	private RelativeLayout rylt_select;
	private ImageView iv_select;
	private ImageView ivDefaultTt;
	private TextView news_more;

	private FullSizeGridView gvMenus;
	private PullToRefreshScrollView scrollViewPull;

	private BGABanner viewBanner;  // 首页banner
	private BGABanner viewBanner_enjoy;  //活动中心banner
	private List<BHomeAd> bannerList = new ArrayList<>();   // 首页banner
	private List<BHomeAd> bannerEnjoyList = new ArrayList<>();  //活动中心
	private List<BHomeAd> bannerSelectList = new ArrayList<>();   // 精选
	/**
	 * Starts at 0; houseIdRunnable sets it to -999 and then to the parsed status of a matching
	 * house, and only the value 1 unlocks pay, survey, praise, property forms and rule-8 buttons.
	 */
	private int houseProperty = 0;   // 判断业主是否有房产
	public TextView mainTopBarRight1BtnMsg; //消息个数
	/**
	 * Filled by bleRunnable from the server's card number; while it is empty the Bluetooth
	 * receiver ignores every broadcast.
	 */
	private String mDoorCardId;
	/**
	 * Runs the data-loading runnables, which runRunnable and removeRunnable post and cancel as a
	 * group; the headline ticker and bleRunnable use the separate handler field, so removeRunnable
	 * leaves them alone.
	 */
	private final Handler mHandler = new Handler();
	private AutoTextView wheel;
	/**
	 * Static step counter for the headline ticker; the ticker's shown index is this value modulo
	 * the number of rotated titles.
	 */
	private static int sCount = 0;
	private LinearLayout llCommunityNotice; //公告栏
	private FullSizeListView gvCommunityNotice;
	private RelativeLayout rlCommunityActivity;
	private List<String> titleList = new ArrayList(); //头条标题
	/**
	 * Second Handler, used only for the headline ticker loop and the delayed one-tap door request.
	 */
	private final Handler handler = new Handler();
	private ArrayList<BHomeAd> listHomeAd = new ArrayList<>();
	private boolean isPropertyMotion = false;  //是否生活地带
	private List<BHomeOperBtns> opersList = new ArrayList<>();  // 首页展示的操作按钮
	private List<BHomeNews> listItems = new ArrayList<>();
	private boolean loadMoreFlag = false;// 是否在异步请求网络中
	private int newsTypeIndex = 0; // 新闻类型id
	private Integer maxRecodeCount = 0; // 记录获取到的最大记录条数
	private View mViewShequtoutiao;
	private TextView tv2;
	/**
	 * 0 means pay and 1 means survey; it is set before checkPayCost8071 because the choice is only
	 * read in checkPayCost8033, after the network reply.
	 */
	private int mPageType;
	/**
	 * Passed to parseItemClick by houseIdRunnable once a certified house is found.
	 */
	private BHomeOperBtns mTempItem;
	/**
	 * Guards registering and unregistering the Bluetooth receiver; scanBlue sets it to true once,
	 * and onDestroy unregisters only when it is true.
	 */
	private boolean isRegisterReceiver = false;

	private UserNewsActivityListAdapter userNewsListAdapter;  //公告的Adapter
	/**
	 * 1 complaint or praise, 2 repair; addPropertyActivity also handles 3 and 4. Callers set this
	 * field right before calling addPropertyActivity, which reads it to choose the form title.
	 */
	private int propertyType = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The image loader must exist before initView, because the notice adapter built there
		// receives it.
		imageLoader = ImageLoader.getInstance();
		View view = inflater.inflate(R.layout.fragment_xingfuli, container, false);
		// Order matters: initView finds the views, initData sizes the banners and attaches the
		// grid adapter, and initEvent sets the listener on news_more that initView found.
		initView(view);
		initData();
		initEvent();
		return view;
	}

	private void initView(View view) {
		mViewShequtoutiao = view.findViewById(R.id.f_xingfuli_shequtoutiao);
		rylt_select = (RelativeLayout) view.findViewById(R.id.rylt_select);
		// Under isHSH the selected-picture block stays hidden; selectedDataRunnable may still make
		// it visible when it returns data.
		if(isHSH){
			rylt_select.setVisibility(View.GONE);
		}
		news_more = (TextView) view.findViewById(R.id.news_more);
		gvMenus = (FullSizeGridView) view.findViewById(R.id.gv_menus);
		scrollViewPull = (PullToRefreshScrollView) view.findViewById(R.id.xinfuli_scroll_lay);
		scrollViewPull.setOnRefreshListener(this);

		viewBanner = (BGABanner) view.findViewById(R.id.viewBanner);
		viewBanner_enjoy = (BGABanner) view.findViewById(R.id.viewBanner_enjoy);
		iv_select = (ImageView) view.findViewById(R.id.iv_select);
		ivDefaultTt = (ImageView) view.findViewById(R.id.iv_default_tt);
		wheel = (AutoTextView) view.findViewById(R.id.id_xingfuli_autotv);
		userNewsListAdapter = new UserNewsActivityListAdapter(getActivity(), listItems, imageLoader,
				imageOptionsNormalForAdapter);
		rlCommunityActivity = (RelativeLayout) view.findViewById(R.id.rl_community_activity);
		llCommunityNotice = (LinearLayout) view.findViewById(R.id.ll_community_notice);
		gvCommunityNotice = (FullSizeListView) view.findViewById(R.id.gv_community_notice);
		//gridview列数设置为4，显示公告栏
		if(isHSH){
			gvMenus.setNumColumns(4);
			mViewShequtoutiao.setVisibility(View.GONE);
			rlCommunityActivity.setVisibility(View.GONE);
			llCommunityNotice.setVisibility(View.VISIBLE);
		}
		//标题改为公告
		if(isMD){
			// tv2 is assigned only under isMD, and selectedDataRunnable writes to it only under
			// isMD as well.
			TextView tv = (TextView) view.findViewById(R.id.f_xingfuli_tv_recomment1);
			tv.setText("公告");
			tv2 = (TextView) view.findViewById(R.id.tv_2);
		}
		//头条背景图片按小区区分
		if(isDMC||isBinJiang||isShengGao){
			// DMC, BinJiang and ShengGao share one headline background; LanDun uses another one
			// and also hides the activity block.
			ivDefaultTt.setImageResource(R.drawable.dmc_toutiao);
		}else if(isLanDun){
			ivDefaultTt.setImageResource(R.drawable.default_toutiao);
			rlCommunityActivity.setVisibility(View.GONE);
		}
		if (isAKH){
			gvMenus.setNumColumns(4);
		}
	}

	private void initData() {
		//首页轮播图部分高度自适应设置，宽高比依为376:165
		LinearLayout.LayoutParams p2 = (LinearLayout.LayoutParams) viewBanner.getLayoutParams();
		// Height follows the 376:165 ratio of the screen width; for a 1080 px wide screen, 1080 *
		// 165 / 376.0 = 473.94, which the cast cuts to 473 px.
		p2.height = (int) (Utils.getScreenWidth(getActivity()) * 165 / 376.0d);
		p2.width = LinearLayout.LayoutParams.MATCH_PARENT;
		viewBanner.setLayoutParams(p2);

		//活动中心轮播图部分高度自适应设置，宽高比依为376:165
		RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams) viewBanner_enjoy.getLayoutParams();
		p3.width = LinearLayout.LayoutParams.MATCH_PARENT;
		if (isAKH){
			// Under isAKH the activity banner gets a fixed 220 dp height instead of the ratio,
			// because its pictures come from the separate activity feed.
			p3.height = DisplayUtil.dip2px(getContext(),220);
		}else {
			p3.height = (int) (Utils.getScreenWidth(getActivity()) * 165 / 376.0d);
		}
		viewBanner_enjoy.setLayoutParams(p3);
		gridAdapter = new XingFuLiFragmentGridAdapter(getActivity(), opersList, imageLoader,
				imageOptionsNormalForAdapter);
		gvMenus.setAdapter(gridAdapter);
		Utils.getVersion(getActivity());
		if (bannerList == null) {
			bannerList = new ArrayList<>();
		}
		imageOptionsCircle1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_icon).showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Schedules the first full load; every request runs 500 ms later on the main thread.
		runRunnable();
		// Seeds the title list with one empty entry so that get(0) below and the ticker's modulo
		// always have an element; headlineRunnable replaces it with real titles.
		titleList.add("");
		// The counter starts at 1 here, the size of the seeded list.
		sCount = this.titleList.size();
		this.wheel.setText(((String) this.titleList.get(0)));
	}

	private void initEvent() {
		// An empty BEAUTIFUL_LIFE_URL means configuration has not loaded yet, so the tap only
		// shows a toast. Under isAKH it opens a fixed activity list page keyed by the user
		// account. Otherwise it appends NWExID, PrecinctID and UserID to the configured URL, for
		// example base + "?NWExID=E&PrecinctID=P&UserID=U".
		news_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (LocalStoreSingleton.getInstance().getBEAUTIFUL_LIFE_URL().equals("")) {
					toastShow("系统错误，请刷新数据");
					return;
				} else {
					//阿克海与其他小区显示的活动中心不一致
					if (isAKH){
						Intent intent = new Intent(getActivity(), CommonWebView.class);
						intent.putExtra("CommonWebView_Url","http://activity-portal.example:9008/AppAspx/ActiveList.aspx?MemMobile="+
								LocalStoreSingleton.getInstance().getUserAccount());
						intent.putExtra("CommonWebView_Title", "活动中心");
						startActivity(intent);
					}else {
						Intent intent = new Intent(getActivity(), CommonWebView.class);
						intent.putExtra("CommonWebView_Title", "社区活动");
						intent.putExtra("More", false);
						intent.putExtra("CommonWebView_IsNeedURLTitle", true);
						intent.putExtra("CommonWebView_Url", LocalStoreSingleton.getInstance().getBEAUTIFUL_LIFE_URL()+"?NWExID="
								+ LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID="
								+ LocalStoreSingleton.getInstance().PrecinctID + "&UserID="
								+ LocalStoreSingleton.getInstance().OwnerID);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The message badge belongs to the host activity's layout, so it can only be looked up
		// once the activity has been created.
		mainTopBarRight1BtnMsg = (TextView) getActivity().findViewById(R.id.main_topbar_right1_btn_msg);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Under isAKH or isHSH the message count is fetched on every resume; removing the pending
		// callback first keeps only one request queued.
		if (isAKH ||isHSH){
			mHandler.removeCallbacks(runGetMessageCount);
			mHandler.postDelayed(runGetMessageCount, 500);
		}
		// A false global refresh flag causes one full reload, after which the flag is set true, so
		// further resumes skip the reload until other code clears the flag again.
		if (mHandler != null&&!Constants.XINFULI_IS_REFRESH) {
			runRunnable();
			Constants.XINFULI_IS_REFRESH = true;
		}
        //更多商品
		View news_more2 = getView().findViewById(R.id.news_more2);
		news_more2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Under isMD the "more goods" link switches the main activity to page 1 instead of
				// opening the mall screen.
				if (isMD){
					((MainActivity)getActivity()).onPageSelected(1);
				}else {
					Intent intent = new Intent(getActivity(), ShopMallActivity.class);
					intent.putExtra("CommonWebView_Title", "商城");
					intent.putExtra("More", false);
					intent.putExtra("CommonWebView_IsNeedURLTitle", false);
					startActivity(intent);
				}
			}
		});
		iv_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Before selectedDataRunnable has returned any data the list is empty, so the tap
				// does nothing.
				if (bannerSelectList.size() == 0){
					return;
				}
				BHomeAd bannerSelectItem = bannerSelectList.get(0);
				if (LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL().equals("")) {
					toastShow("系统错误，请刷新数据");
				}else {
					//部分小区跳转到商城部分，其他跳转到资讯页面
					if (isDMC||isBinJiang||isShengGao||isLanDun){
						Intent intent = new Intent(getActivity(), ShopMallActivity.class);
						intent.putExtra("CommonWebView_Title", "商城");
						intent.putExtra("More", false);
						intent.putExtra("CommonWebView_IsNeedURLTitle", false);
						startActivity(intent);
					}else {
						//判断是否有直接进入url,没有则进入我们的咨询
						if (bannerSelectItem.ruleValue.url != null && !bannerSelectItem.ruleValue.url.equals("")){
							//进入url
							Intent intent = new Intent(getActivity(), CommonWebView.class);
							intent.putExtra("CommonWebView_Title", bannerSelectItem.getTargetTitle());
							intent.putExtra("More", false);
							intent.putExtra("CommonWebView_IsNeedURLTitle", false);
							intent.putExtra("CommonWebView_Url",bannerSelectItem.ruleValue.url);
							startActivity(intent);
						}else {
							//进入咨询
							gotoWebView(null,bannerSelectItem.getTargetTitle(),bannerSelectItem.RuleCategory,bannerSelectItem.TargetID+"");
						}
					}
				}
			}
		});
		// The grid position indexes opersList directly; its last cell is the added "全部服务" button,
		// which operClick handles by its TKey.
		gvMenus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				BHomeOperBtns item = opersList.get(i);
				operClick(item);
			}
		});
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onRefresh(final PullToRefreshBase refreshView) {
		// The pull spinner is closed at once; the reload itself runs through the delayed
		// runnables, so the spinner does not wait for the data.
		scrollViewPull.onRefreshComplete();
		runRunnable();
	}

	/**
	 * Cancels the pending copies and posts new ones, so repeated calls from resume and refresh
	 * leave one queued copy of each. All are posted with the same 500 ms delay, so on the main
	 * looper they start in the order they are posted, and their replies arrive in any order.
	 */
	private void runRunnable() {
		removeRunnable();
		mHandler.postDelayed(houseIdRunnable, 500); //获取房产信息
		mHandler.postDelayed(updateRunnable, 500); //app更新
		mHandler.postDelayed(homeBtnRunnable, 500);   //banner下方按钮
		mHandler.postDelayed(bannerDataRunnable, 500);   //首页轮播图
		mHandler.postDelayed(headlineRunnable, 500);   //小区新闻

		//活动中心数据
		if (!isAKH){
			mHandler.postDelayed(enjoyDataRunnable, 500);  //活动中心轮播图
		}else {
			// Under isAKH the activity banner is loaded at once from its own feed, with a loading
			// dialog, instead of through enjoyDataRunnable.
			getAkhActivityData();
		}

		mHandler.postDelayed(selectedDataRunnable, 500);  //推荐图片
		// Notices are fetched only under isHSH, matching initView, which shows the notice panel
		// only for that flag.
		if (isHSH){
			mHandler.postDelayed(homecommityRunnable, 500);  //获取社区公告
		}
		if (isAKH ||isHSH){
			mHandler.postDelayed(runGetMessageCount, 500); //获取消息数目
		}
	}

	/**
	 * Cancels only queued runnables; a request that has already started still calls its callback.
	 */
	private void removeRunnable() {
		mHandler.removeCallbacks(updateRunnable); //app更新
		mHandler.removeCallbacks(homeBtnRunnable);   //banner下方按钮
		mHandler.removeCallbacks(bannerDataRunnable);   // 首页轮播图
		mHandler.removeCallbacks(enjoyDataRunnable);
		mHandler.removeCallbacks(selectedDataRunnable);   //推荐
		mHandler.removeCallbacks(headlineRunnable);
		if (isAKH || isHSH)
			mHandler.removeCallbacks(runGetMessageCount); //获取消息数
	}

	/**
	 * Loads the button icon with the large image options and sends a tap to processFourSizeClick
	 * with the same item.
	 */
	private void bindFourSizeImg(final BHomeOperBtns item, ImageView view) {
		imageLoader.displayImage(item.IconUrl, view, imageOptionsLarge);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				processFourSizeClick(item);
			}
		});

	}

	/**
	 * Text variant of bindFourSizeImg: it shows TKey and sends taps to processFourSizeClick.
	 */
	private void bindFourSizeFont(final BHomeOperBtns item, TextView view) {
		view.setText(item.TKey);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				processFourSizeClick(item);
			}
		});
	}

	private List<BHomeNews> mNewsList; //公告列表
	private int mNoticeId;
	private String mHouseId;
	private String mPrecinctUUID;
	/**
	 * An empty or null record list leaves the current notice list unchanged. Otherwise the records
	 * are copied into mNewsList, and a new adapter is set that shows title, time and picture,
	 * loading the picture through Glide with full disk caching.
	 */
	private void notifyNotice(HttpTaskRes<BHomeNews> res) {
		if (res.records == null || res.records.isEmpty()) return;
		if (mNewsList == null) {
			mNewsList = new ArrayList();
		}
		mNewsList.clear();
		mNewsList.addAll(res.records);
		gvCommunityNotice.setAdapter(new SimpleListAdapter<BHomeNews>(getContext(),mNewsList,R.layout.adapter_news) {
			@Override
			public void convert(ViewHolder helper, BHomeNews item, int position) {
				helper.setText(R.id.tv_title,item.Title);
				helper.setText(R.id.tv_time,item.CreateTime);
				Glide.with(XingFuLiFragment.this.getContext()).load(item.PicUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) helper.getView(R.id.iv_image));
			}
		});
		gvCommunityNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The notice ID is saved before the URL is built, because under isHSH executeUrl
				// appends it as NoticeID.
				mNoticeId = mNewsList.get(position).NoticeID;
				try {
					String url ="";
					RuleValueBean ruleValue;
					// A RuleValue containing the text "url" is parsed with Gson and its URL is
					// opened as it is. Any other notice gets the news details URL plus the
					// standard query from executeUrl. Any exception, such as malformed JSON, is
					// printed and nothing opens.
					if (mNewsList.get(position).RuleValue.contains("url")){
						Gson gson = new Gson();
						ruleValue = gson.fromJson(mNewsList.get(position).RuleValue,RuleValueBean.class);
						url = ruleValue.getUrl();
						Log.e("TAG", "utf-8-->" + url);
					}else {
						url = executeUrl(LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL());
						Log.e("TAG", "utf-8-->" + url);
					}
					Intent intent = new Intent(getContext(), CommonWebView.class);
					intent.putExtra("CommonWebView_Title",mNewsList.get(position).Title);
					intent.putExtra("CommonWebView_Url", url);
					intent.putExtra("CommonWebView_IsNeedURLTitle",false);
					intent.putExtra("CommonWebView_IsShare",false);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Inflates one view per item. Each view keeps its list index as its view ID and the list
	 * number as its tag: 1 for the main banner and 2 for the activity banner. The shared click
	 * code reads both back, so the third activity picture has ID 2 and tag 2 and resolves to
	 * bannerEnjoyList.get(2).
	 */
	private List<View> initBannerView(final List<BHomeAd> list, final int index) {
		List<View> viewbanner = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.item_view_banner, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.banner_image);
			imageLoader.displayImage(list.get(i).PicUrl, imageView, imageOptionsLarge);
			view.setId(i);
			view.setTag(index);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					int position = view.getId();
					int line = (Integer) view.getTag();
					BHomeAd bannerItem = null;
					if (line == 1) {
						if (position > bannerList.size()) {
							return;
						}
						Log.d("XingFuLiFragment", "BannerClick position=" + position);
						bannerItem = bannerList.get(position);
					}
					if (line == 2) {
						if (position > bannerEnjoyList.size()) {
							return;
						}
						Log.d("XingFuLiFragment", "bannerEnjoyList position=" + position);
						bannerItem = bannerEnjoyList.get(position);
					}
					// Without a news details URL no target can be built, so the tap only shows a
					// toast.
					if (LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL().equals("")) {
						toastShow("系统错误，请刷新数据");
					}else {
						// TargetType 999 is set only by getAkhActivityData, so those items open
						// their ActiveHref. Other items use the rule URL when it is non-empty, and
						// otherwise gotoWebView builds the news URL.
						if (bannerItem.TargetType == 999){
							//直接从Banner上进入活动
							Intent intent = new Intent(getActivity(), CommonWebView.class);
							intent.putExtra("CommonWebView_Title", bannerItem.getTargetTitle());
							intent.putExtra("More", false);
							intent.putExtra("CommonWebView_IsNeedURLTitle", true);
							intent.putExtra("CommonWebView_Url",bannerItem.ActiveHref);
							startActivity(intent);
						}else if (bannerItem.ruleValue.url != null && !bannerItem.ruleValue.url.equals("")){
							Intent intent = new Intent(getActivity(), CommonWebView.class);
							intent.putExtra("CommonWebView_Title", bannerItem.getTargetTitle());
							intent.putExtra("More", false);
							intent.putExtra("CommonWebView_IsNeedURLTitle", true);
							intent.putExtra("CommonWebView_Url",bannerItem.ruleValue.url);
							startActivity(intent);
						}else {
							gotoWebView(null,bannerItem.getTargetTitle(),bannerItem.RuleCategory,bannerItem.TargetID+"");
						}
					}
				}
			});
			viewbanner.add(view);
		}
		return viewbanner;
	}

	@Override
	public void sendBannerClickListener(int position) {
		if (position > bannerList.size()) {
			return;
		}
		Log.d("XingFuLiFragment", "BannerClick position=" + position);
		BHomeAd bannerItem = bannerList.get(position);
		bannerClick(bannerItem.RuleCategory, bannerItem.ruleValue, bannerItem.TargetTitle);
	}

	/**
	 * Maps a rule category to a screen: 1 or 7 news detail, 2 shop list, 3 shop detail, 4 product
	 * list, 5 shop-category products, 6 product detail, 8 web page, 9 event detail, 10 activity
	 * center; any other value shows a "not open yet" toast. IDs are parsed as int, and a
	 * NumberFormatException or other failure is only logged, so nothing opens.
	 */
	public void bannerClick(int ruleCategory, BRuleValue ruleValue, String TargetTitle) {
		String name;
		int id;
		try {
			Log.i("XingFuLiFragment", "operClick ruleCategory" + ruleCategory);
			if (ruleCategory == 1 || ruleCategory == 7) {
				id = Integer.parseInt(ruleValue.ID);
				name = ruleValue.Name;
				Intent intent = new Intent(getActivity(), UserNewsDetailActivity.class);
				intent.putExtra("News_NewsID", id);
				intent.putExtra("News_TitleID", name);
				startActivity(intent);
			} else if (ruleCategory == 2) {
				id = Integer.parseInt(ruleValue.ID);
				name = ruleValue.Name;
				Intent intent = new Intent(getActivity(), ShopListActivity.class);
				intent.putExtra("ShopCategoryID", id);
				intent.putExtra("ShopCategoryName", name);
				startActivity(intent);
			} else if (ruleCategory == 3) {
				id = Integer.parseInt(ruleValue.ID);
				name = ruleValue.Name;
				Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
				intent.putExtra("shopid", id);
				intent.putExtra("Shop_Name", name);
				startActivity(intent);
			} else if (ruleCategory == 4) {
				id = Integer.parseInt(ruleValue.ID);
				name = ruleValue.Name;
				Intent intent = new Intent(getActivity(), ProductListActivity.class);
				intent.putExtra("Product_CategoryID", id);
				intent.putExtra("Product_CategoryName", name);
				startActivity(intent);
			} else if (ruleCategory == 5) {
				id = Integer.parseInt(ruleValue.ID);
				name = ruleValue.Name;
				Intent intent = new Intent(getActivity(), ProductListForShopCategoryActivity.class);
				intent.putExtra("Shop_CustomCategoryID", id);
				intent.putExtra("Product_CategoryName", name);
				intent.putExtra("shopid", 0);
				intent.putExtra("Product_From", false);
				startActivity(intent);
			} else if (ruleCategory == 6) {
				id = Integer.parseInt(ruleValue.ID);
				name = ruleValue.Name;
				Intent intent = new Intent(getActivity(), ProductDetailMainActivity.class);
				intent.putExtra("Product_ID", id);
				intent.putExtra("Product_Name", name);
				startActivity(intent);
			} else if (ruleCategory == 8) {
				// The owner query is appended to the rule URL, for example url +
				// "?NWExID=E&PrecinctID=P&UserID=U".
				String url = ruleValue.url
						 + "?NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID="
						 + LocalStoreSingleton.getInstance().PrecinctID + "&UserID=" + LocalStoreSingleton.getInstance().OwnerID;
				// A title of "智慧门禁" skips the web page and goes to the Bluetooth check instead.
				if (TargetTitle.equals("智慧门禁")){
					requestBluetoothPermission();
					return;
				}else {
					if (url.length()>5) {
						Intent intent = new Intent(getActivity(), CommonWebView.class);
						intent.putExtra("CommonWebView_Title", TargetTitle);
						intent.putExtra("More", true);
						intent.putExtra("CommonWebView_IsNeedURLTitle", true);
						intent.putExtra("CommonWebView_Url",url);
						intent.putExtra("CommonWebView_IsShare", true);
						startActivity(intent);
					}
				}
			}else if (ruleCategory ==9){
				//点击活动详情
				Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
				intent.putExtra("ACTIVITY_ID", Integer.parseInt(ruleValue.ID));
				startActivity(intent);
			}else if (ruleCategory ==10){
				//进入活动中心
				Intent intent = new Intent(getActivity(), CommunityEventActivity.class);
				startActivity(intent);
			} else{
				toastShow("还未开放,敬请期待",Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			Log.e("XingFuLiFragment", "bannerClick Exception e===" + e);
		}
	}

	/**
	 * RuleCategory 0 means no rule is configured, so the button is matched by TCode first and then
	 * by its TKey text, and the first matching branch wins. A non-zero category goes to
	 * parseItemClick (category 8, certified house required) or to bannerClick with TKey as the
	 * title.
	 */
	public void operClick(BHomeOperBtns item) {
		int ruleCategory = item.RuleCategory;
		if (ruleCategory == 0) { // 未填写RuleCategory，按名称区分
			if (item.TCode.equals("MORE") || item.TCode.equals("more")) {
				Intent intent = new Intent(getActivity(), AllServicesActivity.class);
				startActivity(intent);
			} else if (item.TCode.equalsIgnoreCase("COMPLAINT")) {
				// propertyType must be set before the call, because addPropertyActivity reads the
				// field to choose the form title.
				propertyType = 1;
				addPropertyActivity(item);
			} else if (item.TCode.equalsIgnoreCase("SERVER")) {
				propertyType = 2;
				addPropertyActivity(item);
			} else if (item.TCode.equals("PAY")) {
				// mPageType is set first because checkPayCost8033 reads it only after the pay-info
				// request returns.
				mPageType = 0;
				checkPayCost8071();
			} else if (item.TCode.equals("SURVEY")) {
				mPageType = 1;
				checkPayCost8071();
			} else if (item.TCode.equals("PRAISE")) {
				// Praise needs a certified house; mHouseId is parsed as int for the form, and
				// houseIdRunnable fills it together with houseProperty 1.
				if (houseProperty != 1) {
					gotoSelectMyAddressActivity();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PropertyAddActivity.class);
					intent.putExtra("tran_activity_title", "新增表扬");
					intent.putExtra("tran_activity_detail", Integer.parseInt(mHouseId));
					startActivity(intent);
				}
			} else if (item.TKey.equalsIgnoreCase("我要缴费") || item.TKey.equalsIgnoreCase("物业缴费") || item.TCode.equals("PAY")) {
				mPageType = 0;
				checkPayCost8071();
			} else if (item.TKey.equalsIgnoreCase("我要维修") || item.TKey.equalsIgnoreCase("我要报修")
					|| item.TKey.equalsIgnoreCase("公共报事") || item.TCode.equalsIgnoreCase("SERVER")
					|| item.TKey.equalsIgnoreCase("报事报修")) {
				propertyType = 2;
				addPropertyActivity(item);
			} else if (item.TKey.equalsIgnoreCase("我要服务")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PropertyActivity.class);
				intent.putExtra("tran_activity_title", "服务单");
				startActivity(intent);
			} else if (item.TKey.equalsIgnoreCase("我要开门") || item.TKey.equalsIgnoreCase("开门")) {
				Intent intent = new Intent(getActivity(),OpenDoorActivity.class);
				intent.putExtra("TYPE",1);
				startActivity(intent);
			} else if (item.TKey.equalsIgnoreCase("访客授权") || item.TKey.equalsIgnoreCase("访客预约")) {
				Intent intent = new Intent(getActivity(),OpenDoorActivity.class);
				intent.putExtra("TYPE",2);
				startActivity(intent);
			} else if (item.TKey.equalsIgnoreCase("投诉服务") || item.TKey.equalsIgnoreCase("投诉表扬")
					|| item.TKey.equalsIgnoreCase("表扬物业") || item.TKey.equalsIgnoreCase("投诉建议")
					|| item.TCode.equalsIgnoreCase("COMPLAINT")) {
				propertyType = 1;
				addPropertyActivity(item);
			} else if (item.TKey.equalsIgnoreCase("我要投诉")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PropertyActivity.class);
				intent.putExtra("tran_activity_title", "投诉单");
				startActivity(intent);
			} else if (item.TKey.equalsIgnoreCase("我的快递") || item.TKey.equalsIgnoreCase("快递查询") || item.TCode.equals("QUERY_EXPRESS")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MyExpressActivity.class);
				startActivity(intent);
			} else if (item.TKey.equalsIgnoreCase("更多")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MoreBtnActivity.class);
				startActivity(intent);
			} else if (item.TKey.equalsIgnoreCase("全部服务")){       //全部服务
				startActivity(new Intent(getActivity(),TotalServiceActivity.class));
			}  else if (item.TKey.equalsIgnoreCase("我要服务")||item.TKey.equalsIgnoreCase("到家服务")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MoreActivity.class);
				intent.putExtra("position", 0);
				startActivity(intent);
			} else if (item.TKey.equalsIgnoreCase("一键开门") || item.TCode.equals("OPENDOOR")) {
				// The door card request is posted 500 ms later on the second handler; bleRunnable
				// then runs the Bluetooth scan.
				handler.postDelayed(bleRunnable, 500);
			} else {
				if (item.TKey.equalsIgnoreCase("问卷调查") || item.TCode.equals("SURVEY")) {
					mPageType = 1;
					checkPayCost8071();
				} else {
					toastShow("还未开放,敬请期待", Toast.LENGTH_SHORT);
				}
			}
			Log.i("XingFuLiFragment", "名称: " + item.TKey);
		} else {  //在RuleCategory内
			if (ruleCategory == 8) {
				try {
					// Rule-8 buttons need a certified house; otherwise the user is sent to choose
					// an address.
					if (houseProperty != 1) {
						gotoSelectMyAddressActivity();
						return;
					}
					parseItemClick(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bannerClick(ruleCategory, item.ruleValue, item.TKey);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("XingFuLiFragment", "XingFuLiFragment onPause");
		// Stops queued loads while the fragment is in the background; onResume queues them again
		// when the global refresh flag is false.
		if (mHandler != null) {
			removeRunnable();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A single unregister call removes both filters, because one receiver object was
		// registered for each.
		if (isRegisterReceiver) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	//检查更新
	private void AutoUpdateCheck() {
		// Sends the update request. The reply's VersionNumber is compared with the installed
		// version name through Utils.compareVersion, and a negative result, meaning the server is
		// newer, opens the update dialog. A null record, an empty version or a failed request
		// changes nothing.
		HttpTaskReq<B_CheckUpdate> req = new HttpTaskReq<>();;
		B_CheckUpdate entity = new B_CheckUpdate();
		req.t = entity;
		req.Data = entity.getReqData();
		new HttpTask<>(new IHttpResponseHandler<B_CheckUpdate>() {
			@Override
			public void onSuccess(HttpTaskRes<B_CheckUpdate> res) {
				LogUtil.d("----------->>>1");
				if (res.record != null ) {
					if (!TextUtils.isEmpty(res.record.VersionNumber)){
						LogUtil.d("----------->>>2");
						String versionName = AppUtil.getVersionName(getContext());
						if (Utils.compareVersion(versionName, res.record.VersionNumber)<0){
							LogUtil.d("----------->>>3");
							DoAutoUpdateCheck(res.record);
						}
					}
				}
			}

			@Override
			public void onFailure(Error error) {
				Log.d("XingFuLiFragment", "go into AutoUpdateCheck onFailture error===" + error);
			}
		}).execute(req);
	}

	// 执行检测到最新版本
	private void DoAutoUpdateCheck(final B_CheckUpdate item) {
		// A null cancel label is passed when the update is mandatory.
		String cancel = null;
		if (!item.IsMustUpdate) {
			cancel = "取消";
		}
		setOnDialogListener("发现新版本", item.UpdateInfo, "立即下载安装", cancel, true, new OnDialogListener() {

			@Override
			public void confirm() {
				HttpUtils httpUtils = new HttpUtils();
				// Backslashes in the published URL become forward slashes before the download.
				String url = item.PublishUrl.replace("\\", "/");
				// The package is always written to the same file name under Constants.APK_SAVE, so
				// a new download reuses that path.
				final String target = Constants.APK_SAVE + "/" + "brirador020" + ".apk";
				httpUtils.download(url, target, new RequestCallBack<File>() {

					@Override
					public void onStart() {
						Log.d("XingFuLiFragment", "DoAutoUpdateCheck onStart");
						showCommitDialog("下载进度", "开始下载", null, null, true);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						DecimalFormat df = new DecimalFormat("0.0");
						// Percentage of bytes received; for 2,500,000 of 10,000,000 bytes, 0.25 *
						// 100 gives 25.0 and the dialog shows "下载进度:25.0%".
						float process = (float) (current * 1.0 / total) * 100;
						String percent = "下载进度:" + df.format(process) + "%";
						// alertDialog is the progress dialog opened by showCommitDialog in
						// onStart, which runs before any onLoading call.
						alertDialog.setMessage(percent);
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Log.e("XingFuLiFragment", "DoAutoUpdateCheck onFailure" + msg);
						toastShow("亲,下载失败啦。请稍候重试", Toast.LENGTH_SHORT);
						if (alertDialog != null) {
							alertDialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> response) {
						File file = new File(target);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// FileProvider7 attaches the file with the package MIME type, so
						// ACTION_VIEW opens the installer for the downloaded file.
						FileProvider7.setIntentDataAndType(getContext(), intent, "application/vnd.android.package-archive", file, true);
						startActivity(intent);
					}
				});
			}

			@Override
			public void cancel() {
				// Declining clears the global isNeedupDate flag, so later runs of updateRunnable
				// skip the check.
				LocalStoreSingleton.isNeedupDate = false;
			}
		});
	}

	// 点击了四大按钮之一后的处理
	private void processFourSizeClick(BHomeOperBtns item) {
		// Category 12 opens the more-buttons screen. Any other category opens the product list
		// named by TKey, with no search text and shop 0, and with the category ID parsed from
		// ruleValue when there is one.
		if (item.RuleCategory == 12) {  // 全部服务12  查看更多
			startActivity(new Intent(getActivity(), MoreBtnActivity.class));
		} else {
			// 转到商品页，并根据ID查询
			Intent intent = new Intent(getActivity(), ProductListActivity.class);
			intent.putExtra("Product_search_content", "");
			intent.putExtra("Product_CategoryName", item.TKey);
			intent.putExtra("shopid", 0);
			if (item.ruleValue != null)
				intent.putExtra("Product_CategoryID", Integer.parseInt(item.ruleValue.ID));
			getActivity().startActivity(intent);
		}
	}

	/**
	 * First of two steps for pay and survey, with a loading dialog around the request. A null
	 * record shows a "no certified house" dialog and stops. Otherwise the first record's server
	 * address is stored and checkPayCost8033 goes on. On failure, an error text saying the house
	 * is not certified sends the user to choose an address.
	 */
	public void checkPayCost8071() {
		showLoadingDialog();
		HttpTaskReq<B_WY_PayInfo> req = new HttpTaskReq<>();
		B_WY_PayInfo entity = new B_WY_PayInfo();
		req.t = entity;
		req.Data = entity.getReqData();
		new HttpTask<B_WY_PayInfo>(new IHttpResponseHandler<B_WY_PayInfo>() {
			@Override
			public void onSuccess(HttpTaskRes<B_WY_PayInfo> res) {
				dismissLoadingDialog();
				if (res.record == null) {
					setOnDialogListener("提醒", "当前小区下无认证房产", null, "确定", false, new OnDialogListener() {
						@Override
						public void confirm() {
						}

						@Override
						public void cancel() {
						}
					});
					return;
				}
				// The address is read from the first element of records, while the null check
				// above tests record.
				Log.e("TAG", "-->" + res.records.get(0).ServerAddress + "");
				LocalStoreSingleton.getInstance().storeServerAddress(res.records.get(0).ServerAddress);
				checkPayCost8033();
			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				if (error.getMessage().contains("请查看房产信息是否已认证")) {
					gotoSelectMyAddressActivity();
				}
			}
		}).execute(req);
	}

	/**
	 * Second step: without a certified house the user chooses an address. Otherwise mPageType 1
	 * opens the survey with the house ID, and 0 opens a payment screen picked by flag, the new one
	 * for DMC, BinJiang, ShengGao and HSH.
	 */
	public void checkPayCost8033() { //填写问卷或缴费
		if (houseProperty != 1) { //-999时未认证
			gotoSelectMyAddressActivity();
		} else {  // 可直接缴费
			if (mPageType == 1) {
				Intent intent = new Intent(getContext(), QuestionnaireSurveyActivity.class);
				intent.putExtra("HOUSE_ID", Integer.parseInt(mHouseId));
				startActivity(intent);
			} else {
				if(isDMC || isBinJiang||isShengGao||isHSH){   //判定哪个小区执行哪个页面
					startActivity(new Intent(getActivity(), PropertyPayNewActivity.class)); //新缴费
				}else{
					startActivity(new Intent(getActivity(), PropertyPay2Activity.class));   //原缴费
				}
			}
		}
	}

	/**
	 * Certification is checked first, so mHouseId, which houseIdRunnable sets together with
	 * houseProperty 1, can be parsed. The form title comes from propertyType, and for type 1 the
	 * TKey "表扬物业" turns it into a praise form.
	 */
	public void addPropertyActivity(BHomeOperBtns item) {
		if (houseProperty != 1) { //-999时未认证
			gotoSelectMyAddressActivity();
			return;
		}
		Intent intent = new Intent();
		if (propertyType == 1) {
			intent.setClass(getActivity(), PropertyAddActivity.class);
			if (!item.TKey.equalsIgnoreCase("表扬物业")) {
				intent.putExtra("tran_activity_title", "新增投诉服务");
			} else {
				intent.putExtra("tran_activity_title", "新增表扬");
			}
		} else if (propertyType == 3) {
			intent.setClass(getActivity(), PropertyAddActivity.class);
			intent.putExtra("tran_activity_title", "新增投诉");
		} else if (propertyType == 4) {
			intent.setClass(getActivity(), PropertyAddActivity.class);
			intent.putExtra("tran_activity_title", "新增服务");
		} else if (propertyType == 2) {
			intent.setClass(getActivity(), PropertyAddActivity.class);
			intent.putExtra("tran_activity_title", "新增报修");
		}
		intent.putExtra("tran_activity_detail", Integer.parseInt(mHouseId));
		startActivity(intent);
	}

	/**
	 * Builds base + "?type=C&NoticeID=N&NWExID=E&PrecinctID=P&UserID=U", where a null base falls
	 * back to the news details URL. Categories 13, 14 and 888 first ask the server whether the
	 * user holds a valid house in the current precinct; all other categories open at once with
	 * More set. For example, category 13 with NoticeID "42" gives
	 * "...?type=13&NoticeID=42&NWExID=...".
	 */
	private void gotoWebView(final String baseurl, final String title, final int RuleCategory, final String NoticeID) {
		if (RuleCategory == 13 ||RuleCategory == 14 || RuleCategory ==888) {
			HttpTaskReq<BPrecinctValidInfo> req = new HttpTaskReq<>();
			BPrecinctValidInfo entity = new BPrecinctValidInfo();
			req.t = entity;
			req.Data = entity.getReqData(LocalStoreSingleton.getInstance().PrecinctID);
			showLoadingDialog();
			final String url = baseurl;
			new HttpTask<>(new IHttpResponseHandler<BPrecinctValidInfo>() {
				@Override
				public void onSuccess(HttpTaskRes<BPrecinctValidInfo> res) {
					dismissLoadingDialog();
					final Intent intent = new Intent(getActivity(), CommonWebView.class);   //生活转身
					intent.putExtra("CommonWebView_Title", title);
					// Only category 888 keeps the More extra set to true on the checked path.
					if (RuleCategory != 888) {
						intent.putExtra("More", false);
					}else {
						intent.putExtra("More", true);
					}
					intent.putExtra("CommonWebView_IsNeedURLTitle", true);
					intent.putExtra("CommonWebView_Url", (url!=null ? url : LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL()) + "?"   //生活转身
									+ "type=" + RuleCategory + "&NoticeID=" + NoticeID + "&"
									+ "NWExID="+ LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID="
										+ LocalStoreSingleton.getInstance().PrecinctID + "&UserID="
										+ LocalStoreSingleton.getInstance().OwnerID);

					List<BPrecinctValidInfo> precinctlist = res.records;
					// A single record with Status 1 is enough to open the page; records that all
					// have another status send the user to address selection.
					if (precinctlist.size() > 0) {   //已验证的社区数量
						Boolean isPrecinctValid = false;
						for (BPrecinctValidInfo item : precinctlist) {
							if (item.Status == 1) {    //是否是同一个社区
								isPrecinctValid = true;
								break;
							}
						}

						if (isPrecinctValid) {      //同一个小区
							startActivity(intent);
						} else {
							gotoSelectMyAddressActivity();  //不同
						}
					} else {  //不存在
						// With no records at all, a dialog offers three buttons: the positive "取消"
						// does nothing, "查看" opens the page anyway, and "认证" opens
						// SelectCommonActivity with an empty NAME.
						new AlertDialog.Builder(getActivity())
								.setTitle("提示")
								.setMessage("当前小区无认证的房产？")
								.setPositiveButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.setNegativeButton("查看", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										startActivity(intent);
									}
								})
								.setNeutralButton("认证", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent();
										intent.putExtra("NAME", "");
										intent.setClass(getActivity(), SelectCommonActivity.class);
										startActivity(intent);
									}
								})
								.create().show(); //创建显示
					}
				}

				@Override
				public void onFailure(Error error) {
					// On failure only the loading dialog is closed, and nothing opens.
					dismissLoadingDialog();
				}
			}).execute(req);
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), CommonWebView.class);
			intent.putExtra("CommonWebView_Title", title);
			intent.putExtra("More", true);
			intent.putExtra("CommonWebView_Url", (baseurl==null?LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL():baseurl)+"?"
					+ "type="+RuleCategory +"&NoticeID="+ NoticeID +"&"+ "NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID="
					+ LocalStoreSingleton.getInstance().PrecinctID + "&UserID="
					+ LocalStoreSingleton.getInstance().OwnerID);
			intent.putExtra("CommonWebView_IsNeedURLTitle", true);
			startActivity(intent);
		}

	}
	//请求蓝牙权限
	private void requestBluetoothPermission() {
		//判断蓝牙是否打开，没有跳转到开启蓝牙页面
		if(!BluetoothAdapter.getDefaultAdapter().isEnabled()){
			Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, 999);
		}else if (Build.VERSION.SDK_INT >= 18) {
			//蓝牙已经开启,开始搜索蓝牙
			BluetoothManager.get().starScan();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not read; whether the adapter is now enabled decides if the scan starts.
		if (requestCode == requestBle) {
			if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
				showLoadingDialog("搜索蓝牙");
				BluetoothManager.get().starScan();
			}
		}
	}
	//解析Item点击事件
	private void parseItemClick(BHomeOperBtns item) throws Exception {
		LogUtils.i("---------> " + item.TKey);
		if (item.TKey.equals("公告") || item.TCode.equals("NOTICE")) {  //公告
			gotoUrl(item);
		} else if (item.TKey.equals("银丰出行") || item.TKey.equals("银丰陪诊")) {
			gotoUrl(item);
		} else if (item.TCode.equals("FAMILY")) { //家属扫码
			gotoUrl(item);
		} else if (item.TCode.equals("VISITOR")) {//访客授权
			gotoUrl(item);
		} else if (item.TCode.equals("SERVER_PHONE")) {
			gotoUrl(item);
		} else if (item.TCode.equals("FLEETIN") || item.TKey.equals("团油")) {//团油
			getTuanYouUrl(item);
		} else{
			gotoUrl(item);
		}

	}


	/**
	 * RuleValue is parsed with fastjson. For category 8 the "Url" key, with a capital U, must be
	 * non-empty and contain "http", or a toast appears. The URL then gets the owner query from
	 * executeUrl. Category 0 shows a configuration-error toast, and any other category does
	 * nothing.
	 */
	private void gotoUrl(BHomeOperBtns item){
		JSONObject jsonObject = JSONObject.parseObject(item.RuleValue);
		if (item.RuleCategory == 8) {
			String url = jsonObject.getString("Url");
			if (TextUtils.isEmpty(url) || !url.contains("http")) {
				Toast.makeText(getContext(), "还未开放,敬请期待url", Toast.LENGTH_SHORT).show();
				return;
			}
			String targetUrl = executeUrl(url);
			Log.e("TAG", "utf-8-->" + targetUrl);
			Intent intent = new Intent(getContext(), CommonWebView.class);
			intent.putExtra("CommonWebView_Title", item.TKey);
			intent.putExtra("CommonWebView_Url", targetUrl);
			intent.putExtra("CommonWebView_IsNeedURLTitle",false);
			intent.putExtra("CommonWebView_IsShare",false);
			startActivity(intent);
		} else if (item.RuleCategory == 0) {
			toastShow("系统配置出错");
			return;
		}
	}

	/**
	 * Rebuilds mUrl from scratch and always adds "?" first, giving base +
	 * "?NWExID=E&UserID=O&PrecinctID=P&OwnerID=O&HouseID=H&uuid=U", plus "&NoticeID=N" under
	 * isHSH. HouseID and uuid come from houseIdRunnable and are empty strings when no certified
	 * house matched.
	 */
	private String executeUrl(String url){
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
		if(isHSH){
			mUrl.append("&");
			mUrl.append("NoticeID=");
			mUrl.append(mNoticeId);
		}
		return mUrl.toString();
	}

	//获取团油授权码后进入团油页面
	private void getTuanYouUrl(final BHomeOperBtns item){
		stringBuffer.setLength(0);
		JSONObject jsonObject = JSONObject.parseObject(item.RuleValue);
		if (item.RuleCategory == 8) {
			stringBuffer.append(jsonObject.getString("Url"));
		}
		HttpTaskReq<FleetinBean> req = new HttpTaskReq<>();
		FleetinBean bean = new FleetinBean();
		req.t = bean;
		req.Data = bean.getData();
		new HttpTask<>(new IHttpResponseHandler<FleetinBean>() {
			@Override
			public void onSuccess(HttpTaskRes<FleetinBean> res) {
				dismissLoadingDialog();
				if (res.record != null && res.record.Response.Data.Record.size() > 0) {
					FleetinBean record = res.record;
					if (!TextUtils.isEmpty(record.Response.Data.Record.get(0))){
						stringBuffer.append("&authCode="+record.Response.Data.Record.get(0));
							Intent intent = new Intent(getContext(), CustomNavigationActivity.class);
							intent.putExtra("extra_url", stringBuffer.toString());
							intent.putExtra("extra_title_show", true);
							intent.putExtra("extra_title",item.TKey);
							startActivity(intent);
					}
				}
			}

			@Override
			public void onFailure(Error error) {
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				LogUtils.d("201206接口--->"+error.getMessage());
			}
		}).execute(req);
	}

	/**
	 * Reused by getTuanYouUrl, which clears it at the start of each call.
	 */
	private StringBuffer stringBuffer = new StringBuffer();

	//注册蓝牙搜索广播
	private void registerBlueReceiver(){
		// The same receiver is registered twice with different filters, so it gets both
		// device-found and discovery-finished broadcasts.
		IntentFilter mFoundFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		getActivity().registerReceiver(receiver, mFoundFilter);

		IntentFilter mFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		getActivity().registerReceiver(receiver, mFilter);
	}

	/**
	 * Sets an open listener that calls LockSDK.openGuard with the current card ID, where a failure
	 * shows a toast. It registers the receiver on the first call only. It then scans if the
	 * adapter is enabled, or asks to enable it with code 101, which onActivityResult handles.
	 */
	private void scanBlue(){
		BluetoothManager.get().setOnOpenListener(new BluetoothManager.OnOpenListener() {
			@Override
			public void open(Device mDevice) {
				try {
					LockSDK.openGuard(mDevice,mDoorCardId);
				} catch (Exception e) {
					Toast.makeText(getContext(),"开门失败",Toast.LENGTH_SHORT).show();
				}
			}
		});
		if (!isRegisterReceiver){
			// Flips the flag to true before registering, so later calls skip registration.
			isRegisterReceiver = !isRegisterReceiver;
			registerBlueReceiver();
		}
		if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
			showLoadingDialog("搜索蓝牙");
			BluetoothManager.get().starScan();
		} else {
			dismissLoadingDialog();
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(intent, 101);
		}
	}

	//活动中心数据
	private void getAkhActivityData() {
		showLoadingDialog();
		new AKHHttpTask(new AKHHttpTask.ResponseAKH() {
			@Override
			public void onSuccess(List<B_AKH_BannerBean.VdataBean> list) {
				dismissLoadingDialog();
				bannerEnjoyList.clear();
				for (B_AKH_BannerBean.VdataBean bean : list) {
					BHomeAd item = new BHomeAd();
					item.ActiveHref = bean.getActiveHref();
					item.PicUrl = bean.getActiveImg();
					item.TargetTitle = bean.getActiveTitle();
					item.TargetType = 999;
					bannerEnjoyList.add(item);
				}
				viewBanner_enjoy.setViewPagerViews(initBannerView(bannerEnjoyList,2), getActivity(), XingFuLiFragment.this);
			}

			@Override
			public void onFailMsg(String msg) {
				dismissLoadingDialog();
				LogUtils.i("------>" + msg);
			}
		}).execute("http://activity-portal.example:9008/ajaxservice/API.ashx?Method=GetActiveList&MemMobile="
				+ LocalStoreSingleton.getInstance().getUserAccount());
	}

	//蓝牙搜索与开门广播
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.isEmpty(mDoorCardId)) {
				return;
			}
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				device.getBondState();
				String deviceName;
				if (device.getName() == null) {
					deviceName = "null";
				} else {
					deviceName = device.getName();
				}
				if (deviceName.equals("DH-ASL81XXX-B1") || "DH-ASL81XXE-B1".equals(deviceName) || deviceName.startsWith("ASR")) {
					BluetoothManager.get().isBind = true;
					device.connectGatt(getActivity(), false, BluetoothManager.get().gattCallback);
					BluetoothManager.get().mBLEAdapter.cancelDiscovery();
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				if (!BluetoothManager.get().isBind) {
					Toast.makeText(getContext(), "没有搜索到相关蓝牙设备", Toast.LENGTH_LONG).show();
				}
				if (isDialogShowing) {
					dismissLoadingDialog();
				}
			} else if (BluetoothDevice.BOND_BONDED == intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1)) {
				Toast.makeText(getContext(), "蓝牙连接成功", Toast.LENGTH_LONG).show();
				try {
					LockSDK.openGuard(BluetoothManager.get().mDevice, mDoorCardId);
				} catch (Exception e) {
					Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				}
				if (isRegisterReceiver) {
					dismissLoadingDialog();
				}
			}
		}
	};

	/**
	 * A first record whose total is below 1 hides the badge, a total of 1 or more shows it, and an
	 * empty or null list hides it. isAKH uses tvMessage and isHSH uses tvTopMessage; when both are
	 * set, the isAKH branch wins.
	 */
	private Runnable runGetMessageCount = new Runnable() {     //获取消息
		@Override
		public void run() {
			HttpTaskReq<MessageBean> req = new HttpTaskReq<>();
			MessageBean bean = new MessageBean();
			req.t = bean;
			req.Data = bean.getReqData();
			new HttpTask<>(new IHttpResponseHandler<MessageBean>() {
				@Override
				public void onSuccess(HttpTaskRes<MessageBean> res) {
					List<MessageBean> beanList = res.records;
					if (beanList != null && !beanList.isEmpty()) {   //有数据

						if(beanList.get(0).total<1){
							if (isAKH){
								((MainActivity) getActivity()).tvMessage.setVisibility(View.GONE);
							}else if (isHSH){
								((MainActivity) getActivity()).tvTopMessage.setVisibility(View.GONE);
							}

						}else {
							if (isAKH){
								((MainActivity) getActivity()).tvMessage.setVisibility(View.VISIBLE);
							}else if (isHSH){
								((MainActivity) getActivity()).tvTopMessage.setVisibility(View.VISIBLE);
							}

						}

					} else {
						if (isAKH){
							((MainActivity) getActivity()).tvMessage.setVisibility(View.GONE);
						}else if (isHSH){
							((MainActivity) getActivity()).tvTopMessage.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onFailure(Error error) {
					LogUtils.i("获取消息红点显示/不显示 error===" + error);
				}
			}).execute(req);
		}
	};
//获取房产信息
private Runnable houseIdRunnable = new Runnable() {
	@Override
	public void run() {
		HttpTaskReq<BHouseId> req = new HttpTaskReq<>();
		BHouseId entity = new BHouseId();
		req.t = entity;
		req.Data = entity.getReqData();
		new HttpTask<>(new IHttpResponseHandler<BHouseId>() {
			@Override
			public void onSuccess(HttpTaskRes<BHouseId> res) {
				dismissLoadingDialog();
				String houseId = "";
				mHouseId="";
				houseProperty = -999;
				mPrecinctUUID = "";
				if (res.records.size() > 0) {
					for (BHouseId item : res.records) {
						if (item.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID && item.Status.equals("1")) {
							mHouseId = item.HouseID;
							houseProperty = Integer.parseInt(item.Status);
							mPrecinctUUID = item.PrecinctUUID;
							LocalStoreSingleton.getInstance().storeIdentityType(item.IdentityType);
							LocalStoreSingleton.getInstance().storeUserName(item.OwnerName);
							LocalStoreSingleton.getInstance().storeCertificationStatus(houseProperty);
							houseId = mHouseId;
							break;
						}
					}

					if (!TextUtils.isEmpty(houseId)) {
						try {
							if(houseProperty != 1){ //-999时未认证
								gotoSelectMyAddressActivity();
								return;
							}
							parseItemClick(mTempItem);
						} catch (Exception e) {
							LogUtils.d("-------->" + e.getMessage());
						}
					}
				}

			}

			@Override
			public void onFailure(Error error) {
				Log.d("XingFuLiFragment", "go into mTaskGetHomeOpersData onFailture error===" + error);
			}
		}).execute(req);
	}
};
	/**
	 * Requests the NEWS_TOP items. A non-empty reply, when isHSH is not set, shows the headline
	 * block, copies the items and their titles, and restarts the ticker; removing the callback
	 * before posting keeps a single loop. An empty reply or isHSH hides the block.
	 */
	private Runnable headlineRunnable =new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<BHomeAd> req = new HttpTaskReq<>();
			BHomeAd item = new BHomeAd();
			req.t = item;
			req.Data = item.getReqData("NEWS_TOP");
			new HttpTask<>(new IHttpResponseHandler<BHomeAd>() {
				@Override
				public void onSuccess(HttpTaskRes<BHomeAd> res) {
					List<BHomeAd> homeAdList2 = res.records;
					Log.i("XingFuLiFragment", "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + homeAdList2.size());
					Log.i("jjq","头条连网成功" + homeAdList2.size());
					if (homeAdList2 != null && homeAdList2.size() != 0 && !isHSH) {
						mViewShequtoutiao.setVisibility(View.VISIBLE);
						mHotHomeAd1.clear();
						mHotHomeAd1.addAll(homeAdList2);
						titleList.clear();
						for (int i=0;i<homeAdList2.size();i++) {
							titleList.add(homeAdList2.get(i).getTargetTitle());
						}

						if (handler != null) {
							handler.removeCallbacks(runnable);  //防止重复
							handler.post(runnable);
						}
					} else {
						mViewShequtoutiao.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Error error) {
					Log.d("XingFuLiFragment", "go into mTaskGetHeadlineData onFailture error===" + error);
				}
			}).execute(req);
		}
	};
	/**
	 * Headline items kept in the same order as titleList, so the ticker's index also picks the
	 * item for a tap.
	 */
	private ArrayList<BHomeAd> mHotHomeAd1 = new ArrayList<>();
	//头条文字轮播
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The view advances first; then the counter chooses the text.
			wheel.next();
			sCount++;  // 累加数字
			if (sCount >= Integer.MAX_VALUE) {  // 判断是否越界设定次数（次数少于Int最大值）
				sCount = titleList.size(); // 重新赋值
			}
			if(titleList==null||titleList.size()==0){
				return;
			}
			// Only the first three titles rotate: index = sCount % min(size, 3). With 5 titles and
			// sCount 7, 7 % 3 = 1 shows the second title; with 2 titles, 7 % 2 = 1 also shows the
			// second.
			int index = 0;
			if(titleList.size()>0){
				int maxSize = 3;
				index =  maxSize; //最多轮播前3条
				if(titleList.size()<=3){
					index = titleList.size();
				}
				index = sCount %  index;
			}

			wheel.setText(titleList.get(index));   // 根据当前次数显示的文字
			// With a single title the text is set once and the loop stops, because it re-posts
			// itself every 3000 ms only for more than one title.
			if (titleList.size() > 1) { // 大于1就循环执行，因为是循环显示
				handler.postDelayed(this, 3000);
			}
			// The shown index is stored on the view, so a tap opens the matching entry of
			// mHotHomeAd1. It uses the rule URL directly when there is one, otherwise gotoWebView,
			// and an out-of-range index shows a toast.
			wheel.setTag(index);
			wheel.setOnTextClickListener(new AutoTextView.onTextClickListener() {
				@Override
				public void onClick() {
					int position = (int) wheel.getTag();
					if (mHotHomeAd1.size() > position){
						BHomeAd item = mHotHomeAd1.get(position);
						if (item.ruleValue.url != null && !item.ruleValue.url.equals("")){
							//进入url
							Intent intent = new Intent(getActivity(), CommonWebView.class);
							intent.putExtra("CommonWebView_Title", item.getTargetTitle());
							intent.putExtra("More", false);
							intent.putExtra("CommonWebView_IsNeedURLTitle", false);
							intent.putExtra("CommonWebView_Url",item.ruleValue.url);
							startActivity(intent);
						}else {
							//进入咨询
							gotoWebView(null,item.getTargetTitle(),item.RuleCategory,item.TargetID+"");  //进入
						}
					}else {
						toastShow("数据错误，请刷新数据");
					}
				}
			});
		}
	};

	/**
	 * Requests the button set for code "888802" and reads the CategoryList of the first record.
	 * DMC, BinJiang, ShengGao and LanDun keep the first 5 buttons and HSH keeps 7. A "全部服务" button
	 * is always added last, so even an empty reply leaves one cell. For example, 9 buttons under
	 * isHSH give 7 plus one, 8 cells in all.
	 */
	private Runnable homeBtnRunnable = new Runnable() {  //首页功能按钮
		@Override
		public void run() {
			HttpTaskReq<BHomeOperBtns> req = new HttpTaskReq<>();
			BHomeOperBtns item = new BHomeOperBtns("888802");
			req.t = item;
			req.Data = item.getHomeReqDataNew(true);
			new HttpTask<>(new IHttpResponseHandler<BHomeOperBtns>() {
				@Override
				public void onSuccess(HttpTaskRes<BHomeOperBtns> res) {
					List<BHomeOperBtns> mTaskGetHomeOpersDatas = res.records;
					gvMenus.setVisibility(View.VISIBLE);
					opersList.clear();
					if (mTaskGetHomeOpersDatas != null && !mTaskGetHomeOpersDatas.isEmpty()
							&& !mTaskGetHomeOpersDatas.get(0).CategoryList.isEmpty()) {
						for (int i = 0; i < mTaskGetHomeOpersDatas.get(0).CategoryList.size(); i++) {
							if ((isDMC || isBinJiang||isShengGao||isLanDun) && i == 5) { // 部分小区只显示前5个
								break;
							}else if (isHSH && i ==7){
								break;
							}else {
								opersList.add(mTaskGetHomeOpersDatas.get(0).CategoryList.get(i));
							}
						}
					}
					//最后添加一个全部服务
					BHomeOperBtns temp = new BHomeOperBtns();
					temp.TKey = "全部服务";
					temp.TCode = "";
					temp.IconUrl = "native";
					opersList.add(temp);
					gridAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(Error error) {
					Log.d("XingFuLiFragment", "go into mTaskGetHomeOpersData onFailture error===" + error);
				}
			}).execute(req);
		}
	};

	private Runnable bleRunnable = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<BHomeBlueBtns> req = new HttpTaskReq<>();
			BHomeBlueBtns item = new BHomeBlueBtns();
			req.t = item;
			req.Data = item.getReqData();
			new HttpTask<>(new IHttpResponseHandler<BHomeBlueBtns>() {
				@Override
				public void onSuccess(HttpTaskRes<BHomeBlueBtns> res) {
					List<BHomeBlueBtns> mTaskGetHomeOpersDatas = res.records;
					if (mTaskGetHomeOpersDatas != null && mTaskGetHomeOpersDatas.size() > 0) {
						String cardNumber = mTaskGetHomeOpersDatas.get(0).cardNumber;
						// The card ID is stored before scanning, because both the open listener
						// and the receiver read it.
						mDoorCardId = cardNumber;
						// A device below API level 18 gets a toast instead of a scan.
						if (Build.VERSION.SDK_INT >= 18) {
							scanBlue();
						} else {
							Toast.makeText(getContext(), "此设备暂不支持该功能", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getContext(), "没有获取到门禁信息", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), Toast.LENGTH_SHORT);
					Log.d("XingFuLiFragment", "go into mTaskGetHomeOpersData onFailture error===" + error);
				}
			}).execute(req);
		}
	};

	/**
	 * Requests banner type 1. A non-empty reply shows the banner, gives it a fixed 220 dp height
	 * under isAKH, replaces bannerList and rebuilds the pages with tag 1. An empty reply clears
	 * the list and the pages and hides the banner.
	 */
	private Runnable bannerDataRunnable = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<BHomeAd> req = new HttpTaskReq<>();
			BHomeAd item = new BHomeAd();
			req.t = item;
			req.Data = item.getReqData(1);
			new HttpTask<>(new IHttpResponseHandler<BHomeAd>() {
				@Override
				public void onSuccess(HttpTaskRes<BHomeAd> res) {
					List<BHomeAd> homeAdList = res.records;
					Log.i("XingFuLiFragment", "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + homeAdList.size());
					if (homeAdList != null && homeAdList.size() != 0) {
						viewBanner.setVisibility(View.VISIBLE);
						if (isAKH){
							ViewGroup.LayoutParams layoutParams = viewBanner.getLayoutParams();
							layoutParams.height = DisplayUtil.dip2px(getContext(), 220);
							viewBanner.setLayoutParams(layoutParams);
						}
						bannerList.clear();
						bannerList.addAll(homeAdList);
						viewBanner.setViewPagerViews(initBannerView(bannerList,1), getActivity(), XingFuLiFragment.this);
					} else {
						bannerList.clear();
						if (viewBanner != null) {
							viewBanner.zeroSizeClearView();
							viewBanner.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onFailure(Error error) {
					Log.d("XingFuLiFragment", "go into mTaskGetHomeBannerData onFailture error===" + error);
				}
			}).execute(req);
		}
	};

	/**
	 * Same flow as the main banner for INDEX_ACTIVITY_MORE, filling bannerEnjoyList and building
	 * pages with tag 2; this runnable is posted only when isAKH is not set.
	 */
	private Runnable enjoyDataRunnable = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<BHomeAd> req = new HttpTaskReq<>();
			BHomeAd item = new BHomeAd();
			req.t = item;
			req.Data = item.getReqData("INDEX_ACTIVITY_MORE");
			new HttpTask<>(new IHttpResponseHandler<BHomeAd>() {
				@Override
				public void onSuccess(HttpTaskRes<BHomeAd> res) {
					List<BHomeAd> enjoyBannerData = res.records;
					Log.i("XingFuLiFragment", "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + enjoyBannerData.size());
					if (enjoyBannerData != null && enjoyBannerData.size() != 0) {
						viewBanner_enjoy.setVisibility(View.VISIBLE);
						bannerEnjoyList.clear();
						bannerEnjoyList.addAll(enjoyBannerData);
						viewBanner_enjoy.setViewPagerViews(initBannerView(bannerEnjoyList,2), getActivity(), XingFuLiFragment.this);
					} else {
						bannerEnjoyList.clear();
						if (viewBanner_enjoy != null) {
							viewBanner_enjoy.zeroSizeClearView();
							viewBanner_enjoy.setVisibility(View.GONE);
						}
					}
				}

				@Override
				public void onFailure(Error error) {
					Log.d("XingFuLiFragment", "go into mTaskGetHomeBannerData onFailture error===" + error);
				}
			}).execute(req);
		}
	};

	/**
	 * Requests INDEX_SELECTED and keeps the whole list, but only the first item is shown and used
	 * by the picture's tap. Under isMD its title also goes into tv2. An empty reply hides the
	 * block.
	 */
	private Runnable selectedDataRunnable = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<BHomeAd> req = new HttpTaskReq<>();
			BHomeAd item = new BHomeAd();
			req.t = item;
			req.Data = item.getReqData("INDEX_SELECTED");
			new HttpTask<>(new IHttpResponseHandler<BHomeAd>() {
				@Override
				public void onSuccess(HttpTaskRes<BHomeAd> res) {
					List<BHomeAd> bannerData = res.records;
					Log.i("XingFuLiFragment", "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + bannerData.size());
					bannerSelectList.clear();
					bannerSelectList.addAll(bannerData);

					if (bannerSelectList.size() > 0) {
						rylt_select.setVisibility(View.VISIBLE);
						imageLoader.displayImage(bannerData.get(0).PicUrl, iv_select);
						if (isMD) tv2.setText(bannerData.get(0).TargetTitle);
					} else {
						rylt_select.setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Error error) {
					Log.d("XingFuLiFragment", "go into mTaskGetHomeBannerData onFailture error===" + error);
				}
			}).execute(req);
		}
	};

	/**
	 * Shows a loading dialog, then requests NEWS notices; under isHSH the reply fills the notice
	 * list through notifyNotice. The dialog is closed on both success and failure.
	 */
	private Runnable homecommityRunnable = new Runnable() {    //首页社区公告
		@Override
		public void run() {
			showLoadingDialog();
			HttpTaskReq<BHomeNews> req = new HttpTaskReq<>();
			BHomeNews item = new BHomeNews();
			req.t = item;
			req.Data = item.getHome_commmitteeData("NEWS");
			new HttpTask<>(new IHttpResponseHandler<BHomeNews>() {
				@Override
				public void onSuccess(HttpTaskRes<BHomeNews> res) {
					dismissLoadingDialog();
					if (isHSH) {
						notifyNotice(res);
					}else {
						// The other branch opens gotoWebView with the fields of home_committee.
						gotoWebView(home_committee.Url, home_committee.getTargetTitle(), home_committee.RuleCategory, home_committee.TargetID+"");
					}
				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
				}
			}).execute(req);
		}
	};
	/**
	 * Default item read by the non-HSH branch of homecommityRunnable.
	 */
	private BHomeAd home_committee = new BHomeAd();

	private Runnable updateRunnable =new Runnable() {
		@Override
		public void run() {
			// The update check runs only while the global isNeedupDate flag is true; declining an
			// optional update in the dialog sets it false.
			if(LocalStoreSingleton.isNeedupDate) {
				AutoUpdateCheck();
			}
		}
	};

	/**
	 * Holds the last URL built by executeUrl, which clears it on every call.
	 */
	private StringBuffer mUrl = new StringBuffer();

}
