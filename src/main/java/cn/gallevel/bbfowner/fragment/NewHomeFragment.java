/*
 * Builds and refreshes the home screen. onCreateView finds the views and applies layout variants
 * chosen by the isShengGao, isZhongAn, isBinJiang and isDMC flags. Every onResume and every
 * pull-to-refresh calls runRunnable, which fires a batch of independent HttpTask requests; each
 * callback fills one section, such as the banners, menu grid, community activities, news, vote,
 * custom services, to-do flipper or unread-message dot. getHouseIdData sets mHouseId,
 * houseProperty and mPrecinctUUID, which executeUrl appends to most web links, and click handlers
 * only proceed when houseProperty is "1". Taps flow through operClick, bannerClick, gotoWebView
 * and matterListener to native activities, CommonWebView pages or Owner.goWxMiniApp. Door opening
 * chains getOpenDoorData, scanBlue, the Bluetooth receiver and LockSDK.openGuard, and a delayed
 * runnable may start an update check that downloads and installs an APK.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallevel.bbfowner.activity.FileProvider7;
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.MineHouseActivity;
import cn.gallevel.bbfowner.activity.MoreActivity;
import cn.gallevel.bbfowner.activity.activity.CommunityEventActivity;
import cn.gallevel.bbfowner.activity.activity.EventDetailsActivity;
import cn.gallevel.bbfowner.activity.activity.MessageActivity;
import cn.gallevel.bbfowner.activity.activity.OpenDoorActivity;
import cn.gallevel.bbfowner.activity.express.MyExpressActivity;
import cn.gallevel.bbfowner.activity.other.AllServicesActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.other.MoreBtnActivity;
import cn.gallevel.bbfowner.activity.other.ShopMallActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.activity.product.ProductListForShopCategoryActivity;
import cn.gallevel.bbfowner.activity.property.PropertyActivity;
import cn.gallevel.bbfowner.activity.property.PropertyAddNewActivity;
import cn.gallevel.bbfowner.activity.property.PropertyNewListDetailActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.activity.shop.ShopListActivity;
import cn.gallevel.bbfowner.activity.survey.QuestionnaireSurveyActivity;
import cn.gallevel.bbfowner.activity.userinfo.SelectCommonActivity;
import cn.gallevel.bbfowner.activity.userinfo.UserNewsDetailActivity;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.recycler.SimpleRecyclerAdapter;
import cn.gallevel.bbfowner.adapter.recycler.ViewHolder;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.ActivityInfoBean;
import cn.gallevel.bbfowner.data.bean.BHomeAd;
import cn.gallevel.bbfowner.data.bean.BHomeBlueBtns;
import cn.gallevel.bbfowner.data.bean.BHomeNews;
import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;
import cn.gallevel.bbfowner.data.bean.BHouseId;
import cn.gallevel.bbfowner.data.bean.BPrecinctValidInfo;
import cn.gallevel.bbfowner.data.bean.B_CheckUpdate;
import cn.gallevel.bbfowner.data.bean.B_DMC_CommunityBean;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.CusModuleDataBean;
import cn.gallevel.bbfowner.data.bean.CusModuleServiceDataBean;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.MatterDataBean;
import cn.gallevel.bbfowner.data.bean.MessageBean;
import cn.gallevel.bbfowner.data.bean.RuleValueBean;
import cn.gallevel.bbfowner.data.bean.ServiceStarBean;
import cn.gallevel.bbfowner.data.bean.SunshineBoardBean;
import cn.gallevel.bbfowner.data.bean.VoteBean;
import cn.gallevel.bbfowner.data.bean.common.BRuleValue;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.helper.DH.BluetoothManager;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.helper.Owner;
import cn.gallevel.bbfowner.new_model.ui.CommonWebActivity;
import cn.gallevel.bbfowner.util.AppUtil;
import cn.gallevel.bbfowner.util.DataUtils;
import cn.gallevel.bbfowner.util.DensityUtil;
import cn.gallevel.bbfowner.util.RoundTransform;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.BGABanner;
import cn.gallevel.bbfowner.view.CustomImageView;
import cn.gallevel.bbfowner.view.DefaultItemDecoration;
import cn.gallevel.bbfowner.view.FullSizeGridView;
import cn.gallevel.bbfowner.view.FullSizeListView;
import cn.gallevel.bbfowner.view.MediumBoldTextView;
import cn.gallevel.bbfowner.view.XTextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.pay.demo.PropertyPay2Activity;
import com.alipay.sdk.pay.demo.PropertyPayNewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.velvara.technology.bluetoothsdk.LockSDK;
import com.velvara.technology.bluetoothsdk.protocol.Base.Device;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.heytap.mcssdk.utils.LogUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewHomeFragment extends BaseFragment implements KeyContent, BGABanner.BGABannerClickListener, PullToRefreshBase.OnRefreshListener {
	private final String TAG = "MDHomeFragment";
	/**
	 * Passed to parseItemClick by getHouseIdData only when that method gets an empty type and a
	 * house id was found; runRunnable passes "house", so that call never replays it.
	 */
	private BHomeOperBtns mTempItem;
	/**
	 * Main-thread handler. runRunnable removes any pending updateRunnable before posting a new
	 * one, so at most one delayed update check waits on it.
	 */
	private Handler mHandler = new Handler();

	private ImageView imageTop, iv_bottom;
	private TextView tv_gshop, news_more2;
	private LinearLayout Layout;
	private ImageView iv_sg;
	private ImageView iv_sg1;
	private ImageView iv_title;

	private RelativeLayout rylt_select;

	private BGABanner select_banner;

	private RecyclerView recycler_view_shop;

	private FullSizeListView list_servers;

	private TextView tv_servers;

	private TextView tv_sunshine_board;

	private RecyclerView rv_sunshine_board;

	private TextView tv_goto_vote;

	private ViewFlipper recentMatterViewFlipper;

	private SimpleRecyclerAdapter<SunshineBoardBean> mSunshineBoardAdapter;

	/**
	 * Pixel width forced onto every sunshine board card. initSunshineBoard sets it to 29% of the
	 * screen width, e.g. 1080 px * 0.29 = 313.2, truncated to 313.
	 */
	private int mSunshineItemWidth;

	private PullToRefreshScrollView scrollView;
	private ImageView ivHome;
	private ImageView ivCall;
	private ImageView ivMsg;
	private TextView tvMsgSpot;
	private BGABanner bgaBanner;
	private FullSizeGridView gridView;
	private TextView tvServiceStarOneName;
	private CustomImageView ivServiceStarOnePic;
	private TextView tvServiceStarTwoName;
	private CustomImageView ivServiceStarTwoPic;
	private TextView tvServiceStarThreeName;
	private CustomImageView ivServiceStarThreePic;
	private TextView tvServiceStarMore;
	private LinearLayout llServiceStarMore;
	private LinearLayout lylt_yztp;
	private TextView tvVoteTitle;
	private TextView tvVotePeople;
	private TextView tvVoteTime;
	private LinearLayout contentLayout;
	private ImageView voteImageView;
	private RelativeLayout topLayout;
	/**
	 * First record returned by getVote. The vote link click shows a failure toast until this is
	 * set, and it is never reset, so a later empty response keeps the previous vote.
	 */
	private VoteBean mVoteBean;

	/**
	 * Top banner entries after comma-separated PicUrl values are split into one entry per picture.
	 * Banner views store their index into this list as their view id, so the list must match the
	 * views built from it when a click arrives.
	 */
	private List<BHomeAd> bannerList = new ArrayList<>();
	/**
	 * Full menu list, including any inserted MORE button. The grid click reads from this list by
	 * position. That works because mMenuList is always a prefix of it, so the indices line up.
	 */
	private List<BHomeOperBtns> menuList = new ArrayList<>();
	/**
	 * The part of menuList actually shown in the grid, at most two rows (lieshu * 2 items).
	 */
	private List<BHomeOperBtns> mMenuList = new ArrayList<>();
	private List<B_DMC_CommunityBean> communityList = new ArrayList<>();
	private List<BHomeNews> mNewsList = new ArrayList<>();
	private List<MatterDataBean> mMatterDataList = new ArrayList<>();
	/**
	 * Shared by getSelData, for the shop row, and getDMCSelData, for select_banner. Banner views
	 * of type 3 look up their click target here by index.
	 */
	private List<BHomeAd> bannerSelectList = new ArrayList<>();
	/**
	 * Selects the extra_title that addPropertyActivity sends: 1 and 4 give PRAISE, 2 gives SERVER,
	 * 3 gives COMPLAINT. operClick sets it right before each call, so the value left from an
	 * earlier tap doesn't matter.
	 */
	private int propertyType = 1;
	/**
	 * Three fixed entries built with an instance-initializer block. The first constructor argument
	 * is the type that the board adapter switches on to choose the card colour.
	 */
	private List<SunshineBoardBean> mSunshineBoardList = new ArrayList<SunshineBoardBean>() {
		{
			add(new SunshineBoardBean(1, R.drawable.ic_shebeiweixiu, "设备维保", 12f));
			add(new SunshineBoardBean(2, R.drawable.ic_wuyeweixiu, "物业维修", 26f));
			add(new SunshineBoardBean(3, R.drawable.ic_pinzhifuwu, "品质服务", 7.5f));
		}
	};
	/**
	 * Rows of the activity sign-up dialog, rebuilt each time communityDialog opens. The tv_ok
	 * handler walks it by index, next to the adapter's contents map, to build the submission
	 * string.
	 */
	private List<B_DMC_CommunityBean> communityBeanList = new ArrayList<>();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// initView must run first because initListener and initData both dereference the views it
		// looks up.
		View v = inflater.inflate(R.layout.fragment_new_home, container, false);
		initView(v);
		initListener();
		initData();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 执行一个runnable
		runRunnable();
	}

	/**
	 * 获取视图
	 *
	 * @param rootView
	 */
	private void initView(View rootView) {
		// Looks up every view once, then applies the flag variants in a fixed order. Later blocks
		// override earlier ones: with both isBinJiang and isDMC set, iv_title and iv_bottom end up
		// with the DMC images.
		tv_goto_vote = (TextView) rootView.findViewById(R.id.tv_goto_vote);
		// ---------- 阳光灼 ---------- //
		tv_sunshine_board = (TextView) rootView.findViewById(R.id.tv_sunshine_board);
		rv_sunshine_board = (RecyclerView) rootView.findViewById(R.id.rv_sunshine_board);
		// ---------- 阳光灼 ---------- //
		tv_gshop = (TextView) rootView.findViewById(R.id.tv_gshop);
		recycler_view_shop = (RecyclerView) rootView.findViewById(R.id.recycler_view_shop);
		Layout = (LinearLayout) rootView.findViewById(R.id.layout);
		scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.scroll_view);
		// Pull-to-refresh calls onRefresh on this fragment, which reloads through runRunnable.
		scrollView.setOnRefreshListener(this);
		iv_title = (ImageView) rootView.findViewById(R.id.iv_title);
		imageTop = rootView.findViewById(R.id.image_top);
		iv_sg = rootView.findViewById(R.id.iv_sg);
		iv_sg1 = rootView.findViewById(R.id.iv_sg1);
		ivHome = rootView.findViewById(R.id.iv_home);
		ivCall = rootView.findViewById(R.id.iv_call);
		iv_bottom = rootView.findViewById(R.id.iv_bottom);
		ivMsg = rootView.findViewById(R.id.iv_msg);
		tvMsgSpot = rootView.findViewById(R.id.tv_msg_spot);
		bgaBanner = rootView.findViewById(R.id.bga_banner);
		select_banner = rootView.findViewById(R.id.select_banner);
		gridView = rootView.findViewById(R.id.grid_view_1);
		tvCommunity = rootView.findViewById(R.id.tv_community);
		recyclerView = rootView.findViewById(R.id.recycler_view);
		tvNews = rootView.findViewById(R.id.tv_news);
		listView = rootView.findViewById(R.id.list_view);
		LinearLayout binjiangLayout = rootView.findViewById(R.id.ll_binjiang_layout);
		tvServiceStarOneName = rootView.findViewById(R.id.tv_service_star_one_name);
		ivServiceStarOnePic = rootView.findViewById(R.id.iv_service_star_one_pic);
		tvServiceStarTwoName = rootView.findViewById(R.id.tv_service_star_two_name);
		ivServiceStarTwoPic = rootView.findViewById(R.id.iv_service_star_two_pic);
		tvServiceStarThreeName = rootView.findViewById(R.id.tv_service_star_three_name);
		ivServiceStarThreePic = rootView.findViewById(R.id.iv_service_star_three_pic);
		tvServiceStarMore = rootView.findViewById(R.id.tv_service_star_more);
		llServiceStarMore = rootView.findViewById(R.id.ll_service_star_more);
		lylt_yztp = rootView.findViewById(R.id.lylt_yztp);
		tvVoteTitle = rootView.findViewById(R.id.tv_vote_title);
		tvVotePeople = rootView.findViewById(R.id.tv_vote_people);
		tvVoteTime = rootView.findViewById(R.id.tv_vote_time);

		news_more2 = rootView.findViewById(R.id.news_more2);
		rylt_select = rootView.findViewById(R.id.rylt_select);
		//服务专栏
		list_servers = rootView.findViewById(R.id.list_servers);
		tv_servers = rootView.findViewById(R.id.tv_server);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);

		//投票banner图
		voteImageView = (ImageView) rootView.findViewById(R.id.iv_vote_img);

		recentMatterViewFlipper = (ViewFlipper) rootView.findViewById(R.id.recent_matter_view_flipper);

		topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout);

		// White is the default page background. Only the isShengGao block below replaces it.
		scrollView.setBackgroundColor(getResources().getColor(R.color.white));

		ImmersionBar.with(this)
				.statusBarColorTransformEnable(false)
				.keyboardEnable(false)
				.statusBarDarkFont(true)
				.init();


		if (isShengGao) {
			tvNews.setText("社区见闻");
			iv_sg.setVisibility(View.VISIBLE);
			iv_sg1.setVisibility(View.VISIBLE);
			scrollView.setBackgroundColor(getResources().getColor(R.color.color_f7));
		}
		if (isZhongAn) {
			tv_gshop.setText("商城精选");
			// Gives the title image a fixed 110x18 dp size, centred both ways inside its
			// RelativeLayout parent, in place of the XML size.
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(Utils.dp2px(getContext(), 110), Utils.dp2px(getContext(), 18));
			p.addRule(RelativeLayout.CENTER_HORIZONTAL);
			p.addRule(RelativeLayout.CENTER_VERTICAL);
			iv_title.setLayoutParams(p);
			// Gives the bottom logo a fixed 160x20 dp size with 23 dp above and 18 dp below,
			// centred in its LinearLayout parent.
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(Utils.dp2px(getContext(), 160), Utils.dp2px(getContext(), 20));
			p1.topMargin = Utils.dp2px(getContext(), 23);
			p1.bottomMargin = Utils.dp2px(getContext(), 18);
			p1.gravity = Gravity.CENTER;
			iv_bottom.setLayoutParams(p1);
			iv_title.setImageResource(R.drawable.icon_home_title_za);
			iv_bottom.setImageResource(R.drawable.md_icon_za);
		}
		if (isBinJiang) {
			// Five columns here must match lieshu in getMenuData, which uses 5 for isDMC or
			// isBinJiang. Otherwise the MORE button would not land at the end of the second row.
			gridView.setNumColumns(5);
			binjiangLayout.setVisibility(View.VISIBLE);
			iv_title.setImageResource(R.drawable.icon_home_title_bj);
			iv_bottom.setImageResource(R.drawable.md_icon_bj);
		}

		if (isDMC) {
			iv_title.setImageResource(R.drawable.icon_home_title_dmc);
			iv_bottom.setImageResource(R.drawable.md_icon_dmc);
			imageTop.setImageResource(R.drawable.dmc_toutiao);
			// Shown here only for DMC. getDMCSelData hides it again and shows it only when the
			// request returns at least one record.
			rylt_select.setVisibility(View.VISIBLE);
			gridView.setNumColumns(5);
		} else {
			rylt_select.setVisibility(View.GONE);
		}
	}

	private void initSunshineBoard() {
		// Card width is 29% of the screen width, so about three cards and their 6 dp gaps fit
		// across before the horizontal list scrolls.
		mSunshineItemWidth = (int) ((DensityUtil.getScreenWidth(getContext())) * 0.29f);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_sunshine_board.setLayoutManager(layoutManager);
		// Item decoration that puts 6 dp between the horizontally laid-out cards.
		rv_sunshine_board.addItemDecoration(new DefaultItemDecoration(getContext(), 0, -1, DensityUtil.dp2px(getContext(), 6f), false));
		rv_sunshine_board.setAdapter(mSunshineBoardAdapter = new SimpleRecyclerAdapter<SunshineBoardBean>(getContext(), mSunshineBoardList, R.layout.adapter_sunshine_board) {
			@Override
			protected void convert(ViewHolder holder, SunshineBoardBean sunshineBoardBean, int position) {
				// Every card's width is overwritten with mSunshineItemWidth, whatever width the
				// adapter layout declares.
				ConstraintLayout cl_item = (ConstraintLayout) holder.getView(R.id.cl_sunshine_board);
				ViewGroup.LayoutParams layoutParams = cl_item.getLayoutParams();
				layoutParams.width = mSunshineItemWidth;
				cl_item.setLayoutParams(layoutParams);
				TextView tv_sunshine_type = (TextView) holder.getView(R.id.tv_sunshine_type);
				XTextView tv_count = (XTextView) holder.getView(R.id.tv_count);
				Drawable drawable = getContext().getDrawable(sunshineBoardBean.icon);
				// setCompoundDrawables draws the drawable with its current bounds. Without setting
				// bounds to the intrinsic size first, the icon would not appear.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				tv_sunshine_type.setCompoundDrawables(drawable, null, null, null);
				tv_sunshine_type.setText(sunshineBoardBean.name);
				// Default text is the float as written, e.g. 7.5f gives "7.5" and 12f gives
				// "12.0". Types 1 and 2 then replace it with the truncated int, so 12f shows "12".
				tv_count.setTagText(sunshineBoardBean.count + "");
				LogUtil.d("---->>>>" + cl_item.getBackground().getClass().getName());
				// The cast requires the card layout's background to be a GradientDrawable (a
				// shape). Any other background type throws a ClassCastException here.
				GradientDrawable background = (GradientDrawable) cl_item.getBackground();
				// Type picks the fill colour. Only types 1 and 2 drop the decimal part of the
				// count; type 3 keeps it, e.g. 7.5. Other types keep the layout's own colour.
				switch (sunshineBoardBean.type) {
					case 1:
						background.setColor(Color.parseColor("#42B5FF"));
						tv_count.setTagText(((int) sunshineBoardBean.count) + "");
						break;
					case 2:
						background.setColor(Color.parseColor("#6B7AFD"));
						tv_count.setTagText(((int) sunshineBoardBean.count) + "");
						break;
					case 3:
						background.setColor(Color.parseColor("#FBA544"));
						break;
				}
			}
		});
	}


	private void initListener() {
		// Opens the H5 vote detail page for the vote loaded by getVote, or shows a toast when none
		// has been loaded yet.
		tv_goto_vote.setOnClickListener(v -> {
			if (mVoteBean == null) {
				toastShow("获取投票信息失败");
				return;
			}
			// Keeps everything in ServerUrl before the first "property-service", e.g.
			// "host/property-service/api" becomes "host/", then appends the H5 page path.
			String url = LocalStoreSingleton.ServerUrl.split("property-service")[0] + "O2OH5/dist/index.html#/pages/voteDetails/index";
			// executeUrl already adds "?" and the shared query ending in NoticeID, so SurveyId and
			// isIndex are appended with "&".
			String s = executeUrl(url) + "&SurveyId=" + mVoteBean.surveyId + "&isIndex=true";
			Intent intent = new Intent(getContext(), CommonWebView.class);
			intent.putExtra("CommonWebView_Title", "我要投票");
			intent.putExtra("CommonWebView_Url", s);
			intent.putExtra("CommonWebView_IsNeedURLTitle", true);
			intent.putExtra("CommonWebView_IsShare", false);
			startActivity(intent);
		});
		news_more2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), ShopMallActivity.class);
				intent.putExtra("CommonWebView_Title", "商城");
				intent.putExtra("More", false);
				intent.putExtra("CommonWebView_IsNeedURLTitle", false);
				startActivity(intent);
			}
		});
		ivHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MineHouseActivity.class);
				startActivity(intent);
			}
		});
		ivCall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The phone number comes from a stored config entry. An empty value makes the
				// button do nothing; otherwise a confirmation dialog asks before dialling.
				final String telephone = LocalStoreSingleton.getInstance().getConfiInfo("8034_CompanyCall");
				if (TextUtils.isEmpty(telephone)) return;
				setOnDialogListener("您将要拨打:" + telephone, new OnDialogListener() {

					// Dialling is delegated to the host activity, which this cast requires to be
					// MainActivity.
					@Override
					public void confirm() {
						((MainActivity) getActivity()).call(telephone);
					}

					@Override
					public void cancel() {
					}
				});
			}


		});
		ivMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MessageActivity.class);
				startActivity(intent);
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// position indexes menuList even though the grid shows mMenuList. This is valid
				// because the grid only ever shows the first lieshu * 2 entries of menuList.
				BHomeOperBtns bean = menuList.get(position);

				operClick(bean);
			}
		});

		tvServiceStarMore.setOnClickListener(view -> {
			// Both the text and the surrounding layout open the same service-star H5 page, with
			// the shared query added by executeUrl.
			String baseUrl = LocalStoreSingleton.ServerUrl.split("property-service")[0] + "O2OH5/dist/index.html#/pages/serviceTeam/index";
			Intent intent = new Intent(getContext(), CommonWebView.class);
			intent.putExtra("CommonWebView_Title", "服务之星");
			intent.putExtra("CommonWebView_Url", executeUrl(baseUrl));
			intent.putExtra("CommonWebView_IsNeedURLTitle", true);
			intent.putExtra("CommonWebView_IsShare", false);
			startActivity(intent);
		});

		llServiceStarMore.setOnClickListener(view -> {
			String baseUrl = LocalStoreSingleton.ServerUrl.split("property-service")[0] + "O2OH5/dist/index.html#/pages/serviceTeam/index";
			Intent intent = new Intent(getContext(), CommonWebView.class);
			intent.putExtra("CommonWebView_Title", "服务之星");
			intent.putExtra("CommonWebView_Url", executeUrl(baseUrl));
			intent.putExtra("CommonWebView_IsNeedURLTitle", true);
			intent.putExtra("CommonWebView_IsShare", false);
			startActivity(intent);
		});
	}

	private void initData() {
		Utils.getVersion(getActivity());
		LinearLayout.LayoutParams pBga = (LinearLayout.LayoutParams) bgaBanner.getLayoutParams();
		// Banner height keeps a fixed aspect ratio of the screen width minus 30 dp of margins. For
		// example, 1080 px wide at 3x density gives (1080 - 90) * 165 / 376 = 434 px.
		int imgDefHeight = (int) ((Utils.getScreenWidth(getActivity()) - Utils.dp2px(getActivity(), 30)) * 165.0 / 376.0);
		pBga.height = imgDefHeight;
		// -1 is MATCH_PARENT, so the banner fills the width while its height stays fixed.
		pBga.width = -1;
		bgaBanner.setLayoutParams(pBga);
	}

	private void runRunnable() {
		// 首先移除掉
		removeRunnable();
		// The update check runs 500 ms after the section requests are sent, and only if no later
		// runRunnable call removes it first.
		mHandler.postDelayed(updateRunnable, 500);
		// Passing a non-empty type means the house lookup never replays mTempItem. It refreshes
		// mHouseId and houseProperty and, for a matching house, loads the to-do flipper.
		getHouseIdData("house");
		getMessageCount();
		getBannerData();
		// The horizontal shop row is only requested for the isShengGao or isZhongAn variants.
		if (isShengGao || isZhongAn) {
			getSelData();
		}
		getMenuData();
		getCommunityData();
		// Every variant except isBinJiang gets the news list and hides the custom-service list and
		// its title. isBinJiang gets the vote card and the custom services instead.
		if (!isBinJiang) {
			getNoticeData();
			list_servers.setVisibility(View.GONE);
			tv_servers.setVisibility(View.GONE);
		}
		if (isBinJiang) {
			getVote();
			//自定义服务
			getCustomizeData();
		}
		// DMC adds the bottom select banner, which uses the same INDEX_SELECTED request as
		// getSelData but renders it as a banner.
		if (isDMC) {
			getDMCSelData();
		}
	}

	/**
	 * 清除运行任务
	 */
	private void removeRunnable() {
		mHandler.removeCallbacks(updateRunnable);
	}

	private Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			// isNeedupDate is a static flag on LocalStoreSingleton. Choosing cancel in the update
			// dialog sets it false, so later resumes skip the server check.
			if (LocalStoreSingleton.isNeedupDate) {
				AutoUpdateCheck();
			}
		}
	};


	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// The refresh indicator is closed at once, before any data arrives. Each section then
		// updates on its own as its request returns.
		scrollView.onRefreshComplete();
		runRunnable();
	}

	/**
	 * 底部精选
	 */
	private void getDMCSelData() {
		// Hidden before the request so a refresh that returns nothing leaves the section hidden.
		// onFailure doesn't show it again.
		rylt_select.setVisibility(View.GONE);
		HttpTaskReq<BHomeAd> req = new HttpTaskReq<>();
		req.t = new BHomeAd();
		req.Data = req.t.getReqData("INDEX_SELECTED");
		new HttpTask<>(new IHttpResponseHandler<BHomeAd>() {
			@Override
			public void onSuccess(HttpTaskRes<BHomeAd> taskRes) {
				List<BHomeAd> homeAdList = taskRes.records;
				Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + homeAdList.size());
				bannerSelectList.clear();
				if (homeAdList.size() > 0) {
					rylt_select.setVisibility(View.VISIBLE);
					String[] temp;
					for (int i = 0; i < homeAdList.size(); i++) {
						// A record whose PicUrl holds several comma-separated addresses becomes
						// one banner page per address, e.g. "a.jpg,b.jpg" gives two entries that
						// copy the same title and link fields.
						temp = homeAdList.get(i).PicUrl.split(",");
						if (temp.length == 1) {
							bannerSelectList.add(homeAdList.get(i));
						} else {
							for (int j = 0; j < temp.length; j++) {
								BHomeAd bannerBean = new BHomeAd();
								bannerBean.PicUrl = temp[j];
								bannerBean.TargetTitle = homeAdList.get(i).TargetTitle;
								bannerBean.ActiveHref = homeAdList.get(i).ActiveHref;
								bannerBean.ruleValue = homeAdList.get(i).ruleValue;
								bannerBean.RuleCategory = homeAdList.get(i).RuleCategory;
								bannerBean.TargetID = homeAdList.get(i).TargetID;
								bannerSelectList.add(bannerBean);
							}
						}
					}
					// Type 3 makes the banner click handler read its target from bannerSelectList.
					select_banner.setViewPagerViews(initBannerView(bannerSelectList, 3), getActivity(), NewHomeFragment.this);
				} else {
					rylt_select.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(Error error) {
				Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
			}
		}).execute(req);
	}

	/**
	 * 选择标签
	 */
	private void getSelData() {
		tv_gshop.setVisibility(View.GONE);
		recycler_view_shop.setVisibility(View.GONE);
		HttpTaskReq<BHomeAd> req = new HttpTaskReq<>();
		req.t = new BHomeAd();
		req.Data = req.t.getReqData("INDEX_SELECTED");
		new HttpTask<>(new IHttpResponseHandler<BHomeAd>() {
			@Override
			public void onSuccess(HttpTaskRes<BHomeAd> taskRes) {
				List<BHomeAd> homeAdList = taskRes.records;
				Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + homeAdList.size());
				bannerSelectList.clear();
				// Keeps at most the first five records, whatever the server returns.
				for (int i = 0; i < homeAdList.size() && i < 5; i++) {
					bannerSelectList.add(homeAdList.get(i));
				}
				notifyShop();
			}

			@Override
			public void onFailure(Error error) {
				Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
			}
		}).execute(req);
	}

	private void notifyShop() {
		// An empty list hides both the title and the row. A non-empty list rebuilds the layout
		// manager and adapter on every call.
		if (bannerSelectList.size() > 0) {
			tv_gshop.setVisibility(View.VISIBLE);
			recycler_view_shop.setVisibility(View.VISIBLE);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			recycler_view_shop.setLayoutManager(linearLayoutManager);
			recycler_view_shop.setAdapter(new SimpleRecyclerAdapter<BHomeAd>(getContext(), bannerSelectList, R.layout.md_adapter_shop) {
				@Override
				protected void convert(ViewHolder holder, BHomeAd bannerDetailBean, int position) {
					holder.setText(R.id.tv_title, bannerDetailBean.TargetTitle);
					RequestOptions myOptions = new RequestOptions().circleCrop().transform(new RoundTransform(4));
					Glide.with(getActivity()).load(bannerDetailBean.PicUrl).apply(myOptions).placeholder(R.drawable.md_default_icon).error(getContext().getResources().getDrawable(R.drawable.md_default_icon)).into((ImageView) holder.getView(R.id.iv_image));
					holder.getView(R.id.rl_layout).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Joins the query correctly whatever shape the configured url has. "p"
							// becomes "p?", "p?" stays "p?", and "p?a=1" becomes "p?a=1&", before
							// NWExID, PrecinctID and ownerId are added.
							String baseUrl = bannerDetailBean.ruleValue.url;
							if (!baseUrl.contains("?")) {
								baseUrl += "?";
							} else {
								if (!baseUrl.endsWith("?")) {
									baseUrl += "&";
								}
							}
							String url = baseUrl + "NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID=" + LocalStoreSingleton.getInstance().PrecinctID + "&ownerId=" + LocalStoreSingleton.getInstance().OwnerID;
							LogUtils.d("精选url--->" + url);
							CommonWebActivity.Companion.startWeb(getActivity(), "商城", url, "", false, -1);

						}
					});
				}
			});
		} else {
			tv_gshop.setVisibility(View.GONE);
			recycler_view_shop.setVisibility(View.GONE);
		}

	}

	/**
	 * 获取滚动广告
	 */
	private void getBannerData() {
		// The old entries and views are cleared and the banner hidden before the request. A failed
		// or empty response therefore leaves no banner, not a stale one.
		bannerList.clear();
		bgaBanner.zeroSizeClearView();
		bgaBanner.setVisibility(View.GONE);
		// For isShengGao the decoration image and the shaped background only appear while the
		// banner has data; otherwise the plain color_f7 background is used.
		if (isShengGao) {
			iv_sg1.setVisibility(View.GONE);
			contentLayout.setBackground(getResources().getDrawable(R.color.color_f7));
		}
		HttpTaskReq<BHomeAd> req = new HttpTaskReq<>();
		req.t = new BHomeAd();
		req.Data = req.t.getReqData(1);
		new HttpTask<>(new IHttpResponseHandler<BHomeAd>() {
			@Override
			public void onSuccess(HttpTaskRes<BHomeAd> taskRes) {
				List<BHomeAd> homeAdList = taskRes.records;
				if (homeAdList != null && homeAdList.size() > 0) {
					bgaBanner.setVisibility(View.VISIBLE);
					if (isShengGao) {
						iv_sg1.setVisibility(View.VISIBLE);
						contentLayout.setBackground(getResources().getDrawable(R.drawable.shape));
					}
					String[] temp;
					for (int i = 0; i < homeAdList.size(); i++) {
						temp = homeAdList.get(i).PicUrl.split(",");
						if (temp.length == 1) {
							bannerList.add(homeAdList.get(i));
						} else {
							for (int j = 0; j < temp.length; j++) {
								if (i != 5) {
									BHomeAd bannerBean = new BHomeAd();
									bannerBean.PicUrl = temp[j];
									bannerBean.TargetTitle = homeAdList.get(i).TargetTitle;
									bannerBean.ActiveHref = homeAdList.get(i).ActiveHref;
									bannerBean.ruleValue = homeAdList.get(i).ruleValue;
									bannerBean.RuleCategory = homeAdList.get(i).RuleCategory;
									bannerBean.TargetID = homeAdList.get(i).TargetID;
									bannerBean.originalAppletId = homeAdList.get(i).originalAppletId;
									bannerBean.companyAppId = homeAdList.get(i).companyAppId;
									bannerList.add(bannerBean);
								}
							}
						}
					}
					// Type 1 makes the banner click handler read its target from bannerList.
					bgaBanner.setViewPagerViews(initBannerView(bannerList, 1), getActivity(), NewHomeFragment.this);
				}

			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("获取Banner数据--->" + error.getMessage());
			}
		}).execute(req);
	}

	/**
	 * Inflates one page per entry. The click handler does not capture the entry: it recovers the
	 * index from the view id and the source list from the tag (1 = bannerList, 3 =
	 * bannerSelectList), so it reads the list at click time.
	 */
	private List<View> initBannerView(List<BHomeAd> bannerBean, int bannerType) {
		List<View> homeBannerContainers = new ArrayList<View>();
		for (int i = 0; i < bannerBean.size(); i++) {
			final View view = getActivity().getLayoutInflater().inflate(R.layout.item_view_banner, null);
			RequestOptions myOptions;
			// isShengGao banners get a 20-radius rounded corner; every other variant gets 8.
			if (isShengGao) {
				myOptions = new RequestOptions().circleCrop().transform(new RoundTransform(20));
			} else {
				myOptions = new RequestOptions().circleCrop().transform(new RoundTransform(8));
			}
			LogUtils.d("轮播图地址：" + bannerBean.get(i).PicUrl);
			Glide.with(getActivity())
					.load(bannerBean.get(i).PicUrl)
					.apply(myOptions)
					.placeholder(R.drawable.md_default_icon)
					.error(getContext().getResources().getDrawable(R.drawable.md_default_icon))
					.into((ImageView) view.findViewById(R.id.banner_image));
			view.setId(i);
			view.setTag(bannerType);
			view.setOnClickListener(v -> {
				int position = v.getId();
				int bannerType1 = (int) v.getTag();
				BHomeAd bannerBean1 = null;
				if (bannerType1 == 1) {
					if (position > bannerList.size()) {
						return;
					}
					Log.d(TAG, "BannerClick position=" + position);
					bannerBean1 = bannerList.get(position);
				}
				if (bannerType1 == 3) {
					bannerBean1 = bannerSelectList.get(position);
				}
				// Every banner click is refused with a toast while the stored news-details URL is
				// empty, even when the chosen target would not use it.
				if (LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL().equals("")) {
					toastShow("系统错误，请刷新数据");
					return;
				}
				// The target is chosen in order: both mini-app ids set, then TargetType 999
				// opening ActiveHref as is, then a non-empty ruleValue.url with the shared query
				// added, and otherwise gotoWebView on the news-details URL.
				if (!TextUtils.isEmpty(bannerBean1.companyAppId) && !TextUtils.isEmpty(bannerBean1.originalAppletId)) {
					Owner.goWxMiniApp(getActivity(), bannerBean1.companyAppId, bannerBean1.originalAppletId, null);
				} else if (bannerBean1.TargetType == 999) {
					Intent intent = new Intent(getActivity(), CommonWebView.class);
					intent.putExtra("CommonWebView_Title", bannerBean1.getTargetTitle());
					intent.putExtra("More", false);
					intent.putExtra("CommonWebView_IsNeedURLTitle", true);
					intent.putExtra("CommonWebView_Url", bannerBean1.ActiveHref);
					startActivity(intent);
				} else if (bannerBean1.ruleValue.url != null && !bannerBean1.ruleValue.url.equals("")) {
					Intent intent = new Intent(getActivity(), CommonWebView.class);
					intent.putExtra("CommonWebView_Title", bannerBean1.getTargetTitle());
					intent.putExtra("More", false);
					intent.putExtra("CommonWebView_IsNeedURLTitle", true);
					intent.putExtra("CommonWebView_Url", executeUrl(bannerBean1.ruleValue.url));
					startActivity(intent);
				} else {
					// A null url makes gotoWebView fall back to the stored news-details URL.
					// RuleCategory 13, 14 or 888 adds the house validation step first.
					gotoWebView(null, bannerBean1.getTargetTitle(), bannerBean1.RuleCategory, bannerBean1.TargetID + "");
				}
			});
			homeBannerContainers.add(view);
		}
		return homeBannerContainers;
	}

	private void getCustomizeData() {
		HttpTaskReq<CusModuleDataBean> cusModuleReq = new HttpTaskReq<>();
		cusModuleReq.t = new CusModuleDataBean();
		cusModuleReq.Data = cusModuleReq.t.getServiceData();
		// The two ratios are height-to-width factors. setMoreServers applies the first to the
		// two-image rows and the second to the single-image rows.
		new HttpTask<>(new IHttpResponseHandler<CusModuleDataBean>() {
			@Override
			public void onSuccess(HttpTaskRes<CusModuleDataBean> taskRes) {
				//显示小服务
				setMoreServers(0.41317365f, 0.20116618f, taskRes.records);
			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("获取自定义首服务--->" + error.getMessage());
			}
		}).execute(cusModuleReq);
	}

	private void clickItemForNotServices(CusModuleDataBean btnItem) {
		// Only entries with transferApplet 1 do anything. Inside them, transferType 1 opens a mini
		// app when both ids are present, type 3 opens transferFullUrl in CommonWebView, and any
		// other type is ignored.
		if (btnItem.transferApplet == 1) {
			//小程序
			switch (btnItem.transferType) {
				case 1:
					//跳到第三方小程序
					if (!TextUtils.isEmpty(btnItem.companyAppId) && !TextUtils.isEmpty(btnItem.originalAppletId)) {
						Owner.goWxMiniApp(getActivity(), btnItem.companyAppId, btnItem.originalAppletId, null);
					}
					break;

				case 3: {//跳到H5
					Intent intent = new Intent(getContext(), CommonWebView.class);
					intent.putExtra("CommonWebView_Title", btnItem.name);
					intent.putExtra("CommonWebView_Url", btnItem.transferFullUrl);
					intent.putExtra("CommonWebView_IsNeedURLTitle", true);
					intent.putExtra("CommonWebView_IsShare", false);
					startActivity(intent);
				}
				break;

				default:break;
			}
		}
	}

	/**
	 * Groups the records into list rows. A run of consecutive iconSize 2 records collects into one
	 * two-image row that is closed when an iconSize 1 record follows. For example, sizes 2,2,1,2
	 * give rows [pair r1 r2], [single r3], [pair r4].
	 */
	private void setMoreServers(float rateW, float rateH, List<CusModuleDataBean> records) {
		//多一步处理一个item里面有两个图的
		List<CusModuleServiceDataBean> temp = new ArrayList<>();
		CusModuleServiceDataBean item = new CusModuleServiceDataBean();
		// The section title is hidden for an empty list, but the list adapter is still set below.
		if (records.isEmpty()){
			tv_servers.setVisibility(View.GONE);
		}
		for (CusModuleDataBean record : records) {
			if (record.iconSize == 1) {
				//一张图
				if (item.type == 2) {
					temp.add(item);
					item = new CusModuleServiceDataBean();
				}
				CusModuleServiceDataBean temp1 = new CusModuleServiceDataBean();
				temp1.type = 1;
				temp1.data = record;
				temp.add(temp1);
			}
			if (record.iconSize == 2) {
				//2张图
				item.type = 2;
				item.datas.add(record);
			}
		}
		// The pending pair item is appended unconditionally at the end, so the last open group is
		// never lost.
		temp.add(item);
		SimpleListAdapter<CusModuleServiceDataBean> simpleAdapter = new SimpleListAdapter<CusModuleServiceDataBean>(getContext(), temp, R.layout.md_adapter_services) {
			@Override
			public void convert(cn.gallevel.bbfowner.adapter.common.ViewHolder holder, CusModuleServiceDataBean content, int position) {
				RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(8));
				//1张图
				if (content.type == 1) {
					holder.getView(R.id.lylt_two).setVisibility(View.GONE);
					holder.getView(R.id.iv_one).setVisibility(View.VISIBLE);
					// The measured width is 0 until the row has been laid out, so the height is
					// only forced when it comes out positive. A 345 px width gives 345 *
					// 0.20116618 = 69 px.
					int real_w = holder.getView(R.id.iv_one).getMeasuredWidth();
					int real_h = (int) (real_w * rateH);//可以修改为根据UI图高而定.
					Log.d("OMG=", real_h + "real---w" + real_w);
					if (real_h > 0) {
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(real_w, real_h);
						holder.getView(R.id.iv_one).setLayoutParams(layoutParams);
					}

					Glide.with(getActivity()).load(content.data.iconFullUrl).apply(myOptions).placeholder(R.drawable.md_default_icon).error(getContext().getResources().getDrawable(R.drawable.md_default_icon)).into((ImageView) holder.getView(R.id.iv_one));
					//设置tag 为了onclick
					holder.getView(R.id.iv_one).setTag(content.data);
					holder.getView(R.id.iv_one).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CusModuleDataBean item = (CusModuleDataBean) v.getTag();
							//需要认证
							if (item.needAuthFlag == 1 && !houseProperty.equals("1")) {
								gotoSelectMyAddressActivity();
								return;
							}
							clickItemForNotServices(item);
						}
					});
				} else if (content.type == 2) {
					//两张图

					holder.getView(R.id.lylt_two).setVisibility(View.VISIBLE);
					holder.getView(R.id.iv_one).setVisibility(View.GONE);
					// Uses the declared layout width. MATCH_PARENT or WRAP_CONTENT are negative
					// constants, which give a non-positive height and leave the XML size in place.
					// A 200 px width with 0.41317365 gives 82 px for both images.
					int real_w = holder.getView(R.id.iv_two).getLayoutParams().width;
					float h = ((float) (real_w * rateW));//可以修改为根据UI图高而定.

					Log.d("OMG=", h + "real---w" + real_w);
					if (h > 0f) {
						int real_h = (int) h;
						holder.getView(R.id.iv_two).setLayoutParams(new LinearLayout.LayoutParams(real_w, real_h));
						holder.getView(R.id.iv_three).setLayoutParams(new LinearLayout.LayoutParams(real_w, real_h));
					}

					//第一张图
					if (content.datas.size() >= 1) {
						Glide.with(getActivity()).load(content.datas.get(0).iconFullUrl).apply(myOptions).placeholder(R.drawable.md_default_icon).error(getContext().getResources().getDrawable(R.drawable.md_default_icon)).into((ImageView) holder.getView(R.id.iv_two));
						holder.getView(R.id.iv_two).setTag(content.datas.get(0));
						holder.getView(R.id.iv_two).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								CusModuleDataBean item = (CusModuleDataBean) v.getTag();
								//需要认证
								if (item.needAuthFlag == 1 && !houseProperty.equals("1")) {
									gotoSelectMyAddressActivity();
									return;
								}
								clickItemForNotServices(item);
							}
						});
					}
					if (content.datas.size() >= 2) {
						Glide.with(getActivity()).load(content.datas.get(1).iconFullUrl).apply(myOptions).placeholder(R.drawable.md_default_icon).error(getContext().getResources().getDrawable(R.drawable.md_default_icon)).into((ImageView) holder.getView(R.id.iv_three));
						holder.getView(R.id.iv_three).setTag(content.datas.get(1));
						holder.getView(R.id.iv_three).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								CusModuleDataBean item = (CusModuleDataBean) v.getTag();
								//需要认证
								if (item.needAuthFlag == 1 && !houseProperty.equals("1")) {
									gotoSelectMyAddressActivity();
									return;
								}
								clickItemForNotServices(item);
							}
						});
					}
				}
			}
		};
		list_servers.setAdapter(simpleAdapter);
	}

	/**
	 * 获取九宫格信息
	 */
	private void getMenuData() {

		// The grid is hidden and the list emptied up front, so a failed or empty response leaves
		// no stale buttons.
		menuList.clear();
		gridView.setVisibility(View.GONE);

		HttpTaskReq<BHomeOperBtns> req = new HttpTaskReq<>();
		req.t = new BHomeOperBtns("888802");
		req.Data = req.t.getHomeReqDataNew(true);
		new HttpTask<>(new IHttpResponseHandler<BHomeOperBtns>() {
			@Override
			public void onSuccess(HttpTaskRes<BHomeOperBtns> taskRes) {
				List<BHomeOperBtns> result = taskRes.records;
				if (result == null || result.isEmpty()) {
					gridView.setVisibility(View.GONE);
					return;
				}

				// Only the first record's CategoryList is used. An empty list hides the grid.
				if (result.get(0).CategoryList.isEmpty() || result.get(0).CategoryList.size() <= 0) {
					gridView.setVisibility(View.GONE);
					return;
				}
				gridView.setVisibility(View.VISIBLE);
				BHomeOperBtns moreBtn = null;
				for (int i = 0; i < result.get(0).CategoryList.size(); i++) {
					// Any button whose TCode contains "MORE" is kept out of the normal list. If
					// there are several, the last one found is used.
					if (result.get(0).CategoryList.get(i).TCode.contains("MORE")) {
						moreBtn = result.get(0).CategoryList.get(i);
					} else {
						menuList.add(result.get(0).CategoryList.get(i));
					}
				}
				// Column count, which must match the grid's setNumColumns from initView: 5 for
				// isDMC or isBinJiang, 4 otherwise.
				int lieshu = isDMC || isBinJiang ? 5 : 4;

				// When there are more buttons than two rows hold, a MORE button goes in as the
				// last cell of the second row. With 4 columns and 11 buttons it is inserted at
				// index 7, and the grid shows 7 buttons plus MORE. If the buttons fit, any server
				// MORE button is dropped.
				if (menuList.size() > lieshu * 2) {
					if (moreBtn != null) {
						menuList.add(lieshu * 2 - 1, moreBtn);
					} else {
						// No server MORE button: a local one is made. IconUrl "native" tells the
						// grid adapter to use a bundled icon, and TCode "MORE" routes the click in
						// operClick to AllServicesActivity.
						BHomeOperBtns temp = new BHomeOperBtns();
						temp.TKey = "更多服务";
						temp.TCode = "MORE";
						temp.IconUrl = "native";
						menuList.add(lieshu * 2 - 1, temp);
					}
				}
				mMenuList.clear();
				if (menuList.size() > lieshu * 2) {
					for (int i = 0; i < lieshu * 2; i++) {
						mMenuList.add(menuList.get(i));
					}
				} else {
					mMenuList.addAll(menuList);
				}
				gridView.setAdapter(new SimpleListAdapter<BHomeOperBtns>(getContext(), mMenuList, R.layout.md_adapter_menu) {
					@Override
					public void convert(cn.gallevel.bbfowner.adapter.common.ViewHolder holder, BHomeOperBtns bean, int position) {
						holder.setText(R.id.name, bean.TKey + "");
						String url = bean.IconUrl + "";
						// A "native" icon gets a bundled background chosen by flavour and returns
						// before Glide is asked to load the word as a URL. If no flag matches, the
						// icon stays empty.
						if (url.equals("native")) {
							if (isMD || isDMC) {//更多图标
								holder.getView(R.id.icon).setBackgroundResource(R.drawable.icon_more);
							} else if (isShengGao || isBinJiang || BriraDorApplication.getInstance().isPackageZhongAn()) {
								holder.getView(R.id.icon).setBackgroundResource(R.drawable.binfen_icon_more);
							}
							return;
						}
						Glide.with(getContext()).load(url).into((ImageView) holder.getView(R.id.icon));
					}
				});

			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("888802--->" + error.getMessage());
			}
		}).execute(req);
	}

	/**
	 * 距离现在最近事项
	 */
	private void getMatterData() {
		// The list is cleared and the flipper area hidden before each request. initViewFlipper
		// then appends to this list, and its click indices point into it.
		mMatterDataList.clear();
		topLayout.setVisibility(View.GONE);
		HttpTaskReq<MatterDataBean> req = new HttpTaskReq<>();
		req.t = new MatterDataBean();
		// Uses mHouseId, so this request is only made from getHouseIdData after a matching house
		// has been stored.
		req.Data = req.t.getMatterListData(mHouseId);
		new HttpTask<>(new IHttpResponseHandler<MatterDataBean>() {
			@Override
			public void onSuccess(HttpTaskRes<MatterDataBean> res) {
				List<MatterDataBean> result = res.records;
				initViewFlipper(result);
			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("1908304--->" + error.getMessage());
			}
		}).execute(req);
	}

	/**
	 * 待办事项跳转事件
	 */
	private void matterListener(int i) {
		// Routes one to-do item by typeCode substring, in order: SERVER loads the service detail,
		// FAMILY and APPLY open fixed or item pages, then a mini app if both ids are set, then the
		// item url, and otherwise the category page under the server base.
		StringBuffer baseUrl = new StringBuffer();
		baseUrl.append(LocalStoreSingleton.ServerUrl.split("property-service")[0]);
		if (mMatterDataList.get(i).typeCode.contains("SERVER")) {
			// Posting with a zero delay runs the detail request on a later turn of the main loop,
			// after the current click handling has returned.
			new Handler().postDelayed(() -> loadServiceDetailById(mMatterDataList.get(i).targetId), 0);
		} else if (mMatterDataList.get(i).typeCode.contains("FAMILY")) {
			Intent intent = new Intent(getContext(), CommonWebView.class);
			baseUrl.append("O2OH5/dist/index.html#/subPackages/myFamily/index");
			intent.putExtra("CommonWebView_Title", "我的家庭");
			intent.putExtra("CommonWebView_Url", executeUrl(baseUrl.toString()));
			intent.putExtra("CommonWebView_IsNeedURLTitle", true);
			intent.putExtra("CommonWebView_IsShare", false);
			startActivity(intent);
		} else if (mMatterDataList.get(i).typeCode.contains("APPLY")) {
			Intent intent = new Intent(getContext(), CommonWebView.class);
			intent.putExtra("CommonWebView_Title", "证明申请");
			intent.putExtra("CommonWebView_Url", executeUrl(mMatterDataList.get(i).url));
			intent.putExtra("CommonWebView_IsNeedURLTitle", true);
			intent.putExtra("CommonWebView_IsShare", false);
			startActivity(intent);
		} else if (!TextUtils.isEmpty(mMatterDataList.get(i).companyAppId) && !TextUtils.isEmpty(mMatterDataList.get(i).originalAppletId)) {
			Owner.goWxMiniApp(getActivity(), mMatterDataList.get(i).companyAppId, mMatterDataList.get(i).originalAppletId, null);
		} else if (!TextUtils.isEmpty(mMatterDataList.get(i).url)) {
			CommonWebActivity.Companion.startWeb(getActivity(), mMatterDataList.get(i).title, executeUrl(mMatterDataList.get(i).url), "", true, -1);
		} else {
			// mNoticeId is set before executeUrl so that the NoticeID parameter at the end of the
			// built query carries this item's targetId.
			mNoticeId = mMatterDataList.get(i).targetId;
			Intent intent = new Intent(getContext(), CommonWebView.class);
			intent.putExtra("CommonWebView_Title", mMatterDataList.get(i).title);
			intent.putExtra("CommonWebView_Url", executeUrl(baseUrl.append(mMatterDataList.get(i).categoryHtmlUrl).toString()));
			intent.putExtra("CommonWebView_IsNeedURLTitle", true);
			intent.putExtra("CommonWebView_IsShare", false);
			startActivity(intent);
		}
	}

	/**
	 * 通过服务id获取服务详情
	 *
	 * @param serviceId
	 */
	private void loadServiceDetailById(int serviceId) {
		HttpTaskReq<B_WY_Info> req = new HttpTaskReq<B_WY_Info>();
		req.t = new B_WY_Info();
		req.Data = req.t.getDetailReqData(serviceId);

		new HttpTask<>(new IHttpResponseHandler<B_WY_Info>() {
			@Override
			public void onSuccess(HttpTaskRes<B_WY_Info> res) {
				// Nothing happens for an empty response. Only the first record's StatusName is
				// used, as the title of the detail screen.
				if (res.records == null || res.records.size() == 0) {
					return;
				}
				serviceTypeHandler(res.records.get(0), serviceId);
			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				Log.d(TAG, "go into mTaskPropertyList onFailture error===" + error);
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);

			}
		}).execute(req);
	}

	/**
	 * 服务分类跳转逻辑
	 * 1-首页列表 --》详情
	 *
	 * @param serviceData
	 */
	private void serviceTypeHandler(B_WY_Info serviceData, int serviceId) {
		Intent intent = new Intent(getContext(), PropertyNewListDetailActivity.class);
		// A null record returns before anything is started.
		if (serviceData == null) {
			return;
		}
		intent.putExtra(PropertyNewListDetailActivity.EXTRA_TITLE_NAME, serviceData.StatusName);
		intent.putExtra(PropertyNewListDetailActivity.EXTRA_SERVICE_ID, serviceId);
		startActivity(intent);
	}

	/**
	 * 一键开门数据
	 */
	private void getOpenDoorData() {
		// Fetches the door card number, then starts the Bluetooth search that the receiver and the
		// open listener use to send it to the lock.
		HttpTaskReq<BHomeBlueBtns> req = new HttpTaskReq<>();
		req.t = new BHomeBlueBtns();
		req.Data = req.t.getReqData();
		new HttpTask<>(new IHttpResponseHandler<BHomeBlueBtns>() {
			@Override
			public void onSuccess(HttpTaskRes<BHomeBlueBtns> taskRes) {
				List<BHomeBlueBtns> result = taskRes.records;
				if (result != null && result.size() > 0) {
					String cardNumber = result.get(0).cardNumber;
					LogUtils.e("cardNumber = " + cardNumber);
					// Stored for later use: the broadcast receiver ignores every event until this
					// is non-empty, and both LockSDK.openGuard calls send it.
					mDoorCardId = cardNumber;

					// Bluetooth Low Energy APIs need API level 18; older devices only get a toast.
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
				LogUtils.d("一键开门接口 --->" + error.getMessage());
			}
		}).execute(req);
	}

	private void getCommunityData() {
		communityList.clear();
		// Title and list are hidden up front and only shown by notifyCommunity when records
		// arrive.
		tvCommunity.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		HttpTaskReq<B_DMC_CommunityBean> req = new HttpTaskReq<>();
		req.t = new B_DMC_CommunityBean();
		// Requests page "1" with a page size of "999".
		req.Data = req.t.getCommunityData("1", "999");
		new HttpTask<>(new IHttpResponseHandler<B_DMC_CommunityBean>() {
			@Override
			public void onSuccess(HttpTaskRes<B_DMC_CommunityBean> res) {
				List<B_DMC_CommunityBean> result = res.records;
				if (result != null && result.size() > 0) {
					notifyCommunity(result);
				}
			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("获取社区活动数据 20200526 --->" + error.getMessage());
			}
		}).execute(req);
	}

	/**
	 * Overload for a single activity. It copies the first returned item's fields into the tapped
	 * bean when present, and opens the sign-up dialog either way. A failure only logs, so no
	 * dialog appears.
	 */
	private void getCommunityData(B_DMC_CommunityBean data, int activityId) {
		HttpTaskReq<ActivityInfoBean> req = new HttpTaskReq<>();
		req.t = new ActivityInfoBean();
		req.Data = req.t.getCommunityData(activityId);
		new HttpTask<>(new IHttpResponseHandler<ActivityInfoBean>() {
			@Override
			public void onSuccess(HttpTaskRes<ActivityInfoBean> res) {
				ActivityInfoBean list = res.record;
				if (list != null && list.Response.Data.Record.list.size() > 0) {
					data.activityItems = list.Response.Data.Record.list.get(0).activityItems;
					data.activityId = list.Response.Data.Record.list.get(0).activityId;
					data.precinctId = list.Response.Data.Record.list.get(0).precinctId;
					data.createUserID = list.Response.Data.Record.list.get(0).createUserID;
					communityDialog(data);
				} else {
					communityDialog(data);
				}
			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("获取社区活动数据 21012701 --->" + error.getMessage());
			}
		}).execute(req);
	}

	/**
	 * Submits the joined "key:value" string. On success it keeps the response in activityInfoBean
	 * and switches the open dialog to its success state.
	 */
	private void submitCommunity(int activityId, String activityItems, TextView tv_sign, RecyclerView recyclerView, ImageView ivImg, TextView tv_success, MediumBoldTextView tv_update, MediumBoldTextView tv_ok) {
		HttpTaskReq<ActivityInfoBean> req = new HttpTaskReq<>();
		req.t = new ActivityInfoBean();
		req.Data = req.t.submitCommunity(activityId, activityItems);
		new HttpTask<>(new IHttpResponseHandler<ActivityInfoBean>() {
			@Override
			public void onSuccess(HttpTaskRes<ActivityInfoBean> res) {
				// Stored in a field so the dialog's edit and add buttons can copy the server's
				// latest registration into the item before opening the web form.
				activityInfoBean = res.record;
				if (activityInfoBean != null) {
					tv_sign.setVisibility(View.GONE);
					recyclerView.setVisibility(View.GONE);
					ivImg.setVisibility(View.VISIBLE);
					tv_success.setVisibility(View.VISIBLE);
					tv_update.setVisibility(View.VISIBLE);
					// Changing the label sends the next tv_ok tap to the add-registration branch
					// instead of submitting again.
					tv_ok.setText("新增报名");
				}
			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("获取社区活动数据 21012702 --->" + error.getMessage());
			}
		}).execute(req);
	}


	private void notifyCommunity(List<B_DMC_CommunityBean> result) {
		tvCommunity.setVisibility(View.VISIBLE);
		recyclerView.setVisibility(View.VISIBLE);
		for (int i = 0; i < result.size(); i++) {
			if (i == 5 && result.get(i).online == 3) {
				break;
			}
			communityList.add(result.get(i));
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(new SimpleRecyclerAdapter<B_DMC_CommunityBean>(getContext(), communityList, R.layout.md_adapter_community) {
			@Override
			protected void convert(ViewHolder holder, B_DMC_CommunityBean data, int position) {
				holder.setText(R.id.tv_name, data.title);
				holder.setText(R.id.tv_addr, "地址: " + data.precinctName);
				if (data.status == 3) {
					holder.setVisible(R.id.tv_over, View.VISIBLE);
				} else {
					holder.setVisible(R.id.tv_over, View.GONE);
				}
				if (data.activityStartTime > 0 && data.activityEndTime > 0) {
					holder.setText(R.id.tv_time, "活动时间：" + DataUtils.getDateTimeFormatShort(DataUtils.getFormatTimestamp(data.activityStartTime)) + "至" + DataUtils.getDateTimeFormatShort(DataUtils.getFormatTimestamp(data.activityEndTime)));
				}
				holder.setText(R.id.tv_people, data.total + "人参与");
				RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
				Glide.with(getActivity()).load(data.picUrl).apply(myOptions).placeholder(R.drawable.md_default_icon).error(getContext().getResources().getDrawable(R.drawable.md_default_icon)).into((ImageView) holder.getView(R.id.iv_image));
				holder.getView(R.id.rl_layout).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Offline activities (online 1) open the offline page; all others open the
						// activity detail page. The query is built by hand, not by executeUrl.
						String baseUrl = LocalStoreSingleton.ServerUrl.split("property-service")[0] + "O2OH5/dist/index.html#/";
						if (data.online == 1) {
							baseUrl = baseUrl + "subPackages/offlineActivity/index?";
						} else {
							baseUrl = baseUrl + "pages/activityDetail/index?";
						}

						String url = baseUrl + "NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&precinctID=" + LocalStoreSingleton.getInstance().PrecinctID +
								"&userID=" + LocalStoreSingleton.getInstance().OwnerID + "&activityId=" + data.activityId;
						LogUtils.d("活动url--->" + url);
						Intent intent = new Intent(getActivity(), CommonWebView.class);
						// Offline activities get a fixed title; the others show their title
						// wrapped in '#'.
						intent.putExtra("CommonWebView_Title", data.online == 1 ? "活动报名" : "#" + data.title + "#");
						intent.putExtra("More", false);
						intent.putExtra("CommonWebView_IsNeedURLTitle", false);
						intent.putExtra("CommonWebView_Url", url);
						startActivity(intent);
					}
				});
				// A lone card is stretched to the screen width minus 30 dp so it fills the row
				// instead of keeping its scrolling-card width.
				if (communityList.size() == 1) {
					ViewGroup.LayoutParams params = holder.getView(R.id.rl_layout).getLayoutParams();
					params.width = Utils.getScreenWidth(getActivity()) - Utils.dp2px(getActivity(), 30);
					holder.getView(R.id.rl_layout).setLayoutParams(params);
				}
				holder.getView(R.id.tv_people).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only DMC offline activities open the in-app sign-up dialog from the
						// participant count. Other cards ignore this tap.
						if (isDMC && data.online == 1) {
							getCommunityData(data, data.activityId);
						}
					}
				});
			}
		});
	}

	/**
	 * Last successful submission response, shared by the edit and add buttons of every later
	 * dialog. It is not cleared when a new dialog opens.
	 */
	private ActivityInfoBean activityInfoBean;
	/**
	 * Reused buffer for the "key:value,key:value" submission. It is emptied at the start of each
	 * submit attempt.
	 */
	private StringBuffer activityItems = new StringBuffer();
	/**
	 * Adapter of the sign-up dialog that is currently open. Its contents map holds the typed
	 * values keyed by row position.
	 */
	private SimpleRecyclerAdapter<B_DMC_CommunityBean> adapter = null;

	private void communityDialog(B_DMC_CommunityBean item) {
		// The dialog is shown before its window is configured. That way setContentView replaces
		// the content that AlertDialog installs during show.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_community);
		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.gravity = Gravity.BOTTOM;
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: a full-width sheet at the bottom of the
		// screen.
		attributes.width = -1;
		attributes.height = -2;
		// A transparent window background lets the layout's own rounded background show.
		window.setBackgroundDrawableResource(android.R.color.transparent);
		ImageView iv_img = window.findViewById(R.id.iv_img);
		ImageView iv_close = window.findViewById(R.id.iv_close);
		TextView tv_title = window.findViewById(R.id.tv_title);
		TextView tv_addr = window.findViewById(R.id.tv_addr);
		TextView tv_time = window.findViewById(R.id.tv_time);
		TextView tv_sign = window.findViewById(R.id.tv_sign);
		RecyclerView recyclerView = window.findViewById(R.id.recycler_view);
		ImageView ivImg = window.findViewById(R.id.iv_img_success);
		TextView tvSuccess = window.findViewById(R.id.tv_success);
		MediumBoldTextView tv_update = window.findViewById(R.id.tv_update);
		MediumBoldTextView tv_ok = window.findViewById(R.id.tv_ok);
		tv_title.setText(item.title);
		tv_addr.setText("地址: " + item.precinctName);
		tv_time.setText("报名截止: " + DataUtils.getDateTimeFormatShort(DataUtils.getFormatTimestamp(item.activityEndTime)));
		RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
		Glide.with(getActivity()).load(item.picUrl).apply(myOptions).error(R.drawable.default_icon).placeholder(R.drawable.default_icon).into(iv_img);

		// activityItems has two forms. "A:x,B:y" means the user has already registered and holds
		// the submitted values; "A,B" holds only the field names still to be filled.
		String endStr = item.activityItems;
		String[] temp = endStr.split(",");
		//已报名
		if (temp[0].contains(":")) {
			tv_sign.setVisibility(View.VISIBLE);
			tv_update.setVisibility(View.VISIBLE);
			tv_ok.setText("新增报名");
			communityBeanList.clear();
			for (int i = 0; i < temp.length; i++) {
				B_DMC_CommunityBean bean = new B_DMC_CommunityBean();
				// Each "key:value" pair becomes a read-only row showing the value.
				bean.key = temp[i].split(":")[0];
				bean.value = temp[i].split(":")[1];
				communityBeanList.add(bean);
			}
		} else {
			tv_sign.setVisibility(View.GONE);
			communityBeanList.clear();
			for (int i = 0; i < temp.length; i++) {
				B_DMC_CommunityBean bean = new B_DMC_CommunityBean();
				bean.key = temp[i];
				// Unregistered fields get add = 1 and a hint built from the field name, which
				// switches the row to its input layout.
				bean.value = "请填写" + temp[i];
				bean.add = 1;
				communityBeanList.add(bean);
			}
		}
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter = new SimpleRecyclerAdapter<B_DMC_CommunityBean>(getActivity(), communityBeanList, R.layout.adapter_single) {
			@Override
			protected void convert(ViewHolder holder, B_DMC_CommunityBean data, int position) {
				LinearLayout single_layout = (LinearLayout) holder.getView(R.id.single_layout);
				TextView single_key = (TextView) holder.getView(R.id.single_key);
				TextView single_value = (TextView) holder.getView(R.id.single_value);
				LinearLayout llLayout = (LinearLayout) holder.getView(R.id.ll_layout);
				TextView tvName = (TextView) holder.getView(R.id.tv_name);
				TextView etName = (TextView) holder.getView(R.id.et_name);
				// add 1 shows the input row; anything else shows the read-only key and value.
				if (data.add == 1) {
					llLayout.setVisibility(View.VISIBLE);
					single_layout.setVisibility(View.GONE);
					tvName.setText(data.key);
					etName.setHint(data.value);
				} else {
					llLayout.setVisibility(View.GONE);
					single_layout.setVisibility(View.VISIBLE);
					single_key.setText(data.key);
					single_value.setText(data.value);
				}
				etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							// AlertDialog may set FLAG_ALT_FOCUSABLE_IM when it has no editable
							// view at creation, which keeps the soft keyboard away. Clearing it
							// when the field gains focus lets the keyboard open.
							dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
						}
					}
				});
				// Stores every edit in the map under the row's adapter position. The submit
				// handler reads adapter.contents with the same indices.
				etName.addTextChangedListener(new MyTextChangedListener(holder, contents));
			}
		});
		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// Closes the dialog and opens the web form in edit mode, first refreshing the item's ids
		// from the last submission when one exists.
		tv_update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (activityInfoBean != null) {
					item.activityItems = activityInfoBean.Response.Data.Record.activityItems;
					item.activityId = activityInfoBean.Response.Data.Record.activityId;
					item.precinctId = activityInfoBean.Response.Data.Record.precinctId;
					item.createUserID = activityInfoBean.Response.Data.Record.createUserID;
				}
				jumpActivityRegister(item, "edit");
			}
		});

		tv_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While the button still shows its initial sign-up label, a tap submits; after a
				// successful submit the label changes and a tap opens the web form in add mode
				// instead.
				if ("立即报名".equals(tv_ok.getText().toString().trim())) {
					// Empties the buffer so a retry after an incomplete form doesn't append to the
					// earlier attempt.
					activityItems.delete(0, activityItems.length());
					HashMap<Integer, String> contents = adapter.contents;
					for (int i = 0; i < communityBeanList.size(); i++) {
						// A comma is written before every pair except the first, e.g. two rows
						// give "A:x,B:y".
						if (activityItems.toString().length() > 0) {
							activityItems.append(",");
						}

						// Any row left empty stops the submission with a toast. The buffer keeps
						// the partial text until the next attempt empties it.
						if (TextUtils.isEmpty(contents.get(i))) {
							toastShow("请完善报名信息!");
							return;
						}
						activityItems.append(communityBeanList.get(i).key).
								append(":").append(contents.get(i));
					}

					LogUtils.d(activityItems.toString());
					submitCommunity(item.activityId, activityItems.toString(), tv_sign, recyclerView, ivImg, tvSuccess, tv_update, tv_ok);
				} else {
					dialog.dismiss();
					if (activityInfoBean != null) {
						item.activityItems = activityInfoBean.Response.Data.Record.activityItems;
						item.activityId = activityInfoBean.Response.Data.Record.activityId;
						item.precinctId = activityInfoBean.Response.Data.Record.precinctId;
						item.createUserID = activityInfoBean.Response.Data.Record.createUserID;
					}
					jumpActivityRegister(item, "add");
				}
			}
		});
	}

	/**
	 * Builds the web registration URL from the item's precinctId, activityId and createUserID,
	 * with type "edit" or "add".
	 */
	private void jumpActivityRegister(B_DMC_CommunityBean item, String type) {
		StringBuffer temp = new StringBuffer();
		String baseUrl = LocalStoreSingleton.ServerUrl.split("property-service")[0];
		temp.append(baseUrl).append("O2OH5/activityRegister.html").append("?precinctId=").append(item.precinctId).append("&activityId=").append(item.activityId).append("&createUserID=").append(item.createUserID).append("&type=").append(type);
		Intent intent = new Intent(getActivity(), CommonWebView.class);
		intent.putExtra("CommonWebView_Title", "活动报名");
		intent.putExtra("CommonWebView_Url", temp.toString());
		startActivity(intent);
	}


	/**
	 * The list is emptied and hidden before the request, and a loading dialog is shown until
	 * either callback closes it.
	 */
	private void getNoticeData() {
		mNewsList.clear();
		tvNews.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		showLoadingDialog();
		HttpTaskReq<BHomeNews> req = new HttpTaskReq<>();
		req.t = new BHomeNews();
		req.Data = req.t.getHome_commmitteeData("NEWS");
		new HttpTask<>(new IHttpResponseHandler<BHomeNews>() {
			@Override
			public void onSuccess(HttpTaskRes<BHomeNews> res) {
				dismissLoadingDialog();
				if (res.records != null && res.records.size() > 0) {
					notifyNotice(res.records);
				}
			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				LogUtils.d("获取新闻公告数据--->" + error.getMessage());
			}
		}).execute(req);
	}

	private void notifyNotice(List<BHomeNews> list) {
		tvNews.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		mNewsList.addAll(list);
		listView.setAdapter(new SimpleListAdapter<BHomeNews>(getContext(), mNewsList, R.layout.md_adapter_news) {
			@Override
			public void convert(cn.gallevel.bbfowner.adapter.common.ViewHolder holder, BHomeNews bean, int position) {
				holder.setText(R.id.tv_title, bean.Title);
				holder.setText(R.id.tv_time, bean.CreateTime);
				RequestOptions myOptions = RequestOptions.bitmapTransform(new RoundedCorners(8));
				Glide.with(getActivity()).load(bean.PicUrl).apply(myOptions).placeholder(R.drawable.md_default_icon).error(getContext().getResources().getDrawable(R.drawable.md_default_icon)).into((ImageView) holder.getView(R.id.iv_image));
				// The first row gets the top background and the last row the bottom one with no
				// divider. With a single row both apply and the bottom background, set second,
				// wins.
				if (position == 0) {
					holder.getView(R.id.ll_layout).setBackground(getResources().getDrawable(R.drawable.md_news_top_bg));
				}
				if (position == mNewsList.size() - 1) {
					holder.getView(R.id.tv_line).setVisibility(View.GONE);
					holder.getView(R.id.ll_layout).setBackground(getResources().getDrawable(R.drawable.md_news_bottom_bg));
				} else {
					holder.getView(R.id.tv_line).setVisibility(View.VISIBLE);
				}
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// mNoticeId is set before executeUrl so the built news-details URL carries this
				// notice's NoticeID.
				mNoticeId = mNewsList.get(position).NoticeID;
				try {
					String baseUrl = "";
					// A RuleValue containing "url" is parsed as JSON and its url opened unchanged,
					// with no shared query. isBinJiang always uses the stored news-details URL
					// with executeUrl's query.
					if (mNewsList.get(position).RuleValue.contains("url") && !isBinJiang) {
						baseUrl = new Gson().fromJson(mNewsList.get(position).RuleValue, RuleValueBean.class).getUrl();
					} else {
						baseUrl = executeUrl(LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL());
					}
					LogUtils.d("新闻公告url---->" + baseUrl);
					Intent intent = new Intent(getContext(), CommonWebView.class);
					intent.putExtra("CommonWebView_Title", mNewsList.get(position).Title);
					intent.putExtra("CommonWebView_Url", baseUrl);
					intent.putExtra("CommonWebView_IsNeedURLTitle", false);
					intent.putExtra("CommonWebView_IsShare", false);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 服务之星
	 */
	private void getServiceStar() {
		// Fills the three service-star slots from the first names and pictures in the response
		// list.
		showLoadingDialog();
		HttpTaskReq<ServiceStarBean> req = new HttpTaskReq<>();
		req.t = new ServiceStarBean();
		req.Data = req.t.getServiceStar();
		new HttpTask<>(new IHttpResponseHandler<ServiceStarBean>() {
			@Override
			public void onSuccess(HttpTaskRes<ServiceStarBean> res) {
				dismissLoadingDialog();
				// An empty or missing list leaves the slots unchanged.
				if (res.record.Response.Data.Record.list == null
						|| res.record.Response.Data.Record.list == null
						|| res.record.Response.Data.Record.list.size() <= 0) {
					return;
				}
				setServiceStarData(res.record.Response.Data.Record.list);
			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				LogUtils.d("获取服务之星数据--->" + error.getMessage());
			}
		}).execute(req);
	}

	private void setServiceStarData(List<ServiceStarBean.ResponseBean.DataBean.RecordBean.ListBean> list) {
		// Fills as many of the three fixed slots as there are entries; entries beyond the third
		// are ignored.
		if (list.size() == 1) {
			tvServiceStarOneName.setText(list.get(0).name);
			ImageLoader.getInstance().displayImage(list.get(0).picUrls, ivServiceStarOnePic, imageOptionsCircle);
		}
		if (list.size() == 2) {
			tvServiceStarOneName.setText(list.get(0).name);
			tvServiceStarTwoName.setText(list.get(1).name);
			ImageLoader.getInstance().displayImage(list.get(0).picUrls, ivServiceStarOnePic, imageOptionsCircle);
			ImageLoader.getInstance().displayImage(list.get(1).picUrls, ivServiceStarTwoPic, imageOptionsCircle);
		}
		if (list.size() >= 3) {
			tvServiceStarOneName.setText(list.get(0).name);
			tvServiceStarTwoName.setText(list.get(1).name);
			tvServiceStarThreeName.setText(list.get(2).name);
			ImageLoader.getInstance().displayImage(list.get(0).picUrls, ivServiceStarOnePic, imageOptionsCircle);
			ImageLoader.getInstance().displayImage(list.get(1).picUrls, ivServiceStarTwoPic, imageOptionsCircle);
			ImageLoader.getInstance().displayImage(list.get(2).picUrls, ivServiceStarThreePic, imageOptionsCircle);
		}
	}

	/**
	 * 获取投票数据
	 */
	private void getVote() {
		// Shows the vote card for the first record and hides it when none is returned. Failure
		// leaves the card as it was.
		showLoadingDialog();
		HttpTaskReq<VoteBean> req = new HttpTaskReq<>();
		req.t = new VoteBean();
		req.Data = req.t.getVote();
		new HttpTask<>(new IHttpResponseHandler<VoteBean>() {
			@Override
			public void onSuccess(HttpTaskRes<VoteBean> res) {
				dismissLoadingDialog();
				if (res.records != null && res.records.size() > 0) {
					lylt_yztp.setVisibility(View.VISIBLE);
					mVoteBean = res.records.get(0);
					Glide.with(getActivity())
							.load(res.records.get(0).pictureUrls)
							.placeholder(R.drawable.pic_vote_banner)
							.error(getContext().getResources().getDrawable(R.drawable.pic_vote_banner))
							.into(voteImageView);
					tvVoteTitle.setText(res.records.get(0).questionnaireName);
					tvVotePeople.setText("已参与" + res.records.get(0).joinCount + "人");
					tvVoteTime.setText("截止时间 " + res.records.get(0).endTime);
				} else {
					lylt_yztp.setVisibility(View.GONE);
				}

			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				LogUtils.d("获取投票数据--->" + error.getMessage());
			}
		}).execute(req);
	}


	@Override
	public void sendBannerClickListener(int banner_position) {
		// Out-of-range positions are ignored. This path always reads bannerList, never
		// bannerSelectList.
		if (banner_position >= bannerList.size()) {
			return;
		}
		Log.d(TAG, "BannerClick position=" + banner_position);
		BHomeAd bannerBean = bannerList.get(banner_position);
		bannerClick(bannerBean.RuleCategory, bannerBean.ruleValue, bannerBean.TargetTitle);
	}

	/**
	 * Routes by RuleCategory, reading ids from ruleValue.ID as integers. A non-numeric ID or a
	 * null ruleValue throws inside the try, is logged, and nothing opens.
	 */
	public void bannerClick(int RuleCategory, final BRuleValue ruleValue, String Title) {
		try {
			Log.i(TAG, "operClick ruleCategory" + RuleCategory);
			switch (RuleCategory) {
				//咨询跳转
				case 1:
					//跳转咨询页面时使用
				case 7://精选
					// Category 1 falls through to 7: both open the news detail screen with the
					// parsed ID and name.
					int NoticeID = Integer.parseInt(ruleValue.ID);
					String NoticTitle = ruleValue.Name;
					Intent intent = new Intent(getActivity(), UserNewsDetailActivity.class);
					intent.putExtra("News_NewsID", NoticeID);
					intent.putExtra("News_TitleID", NoticTitle);
					startActivity(intent);
					break;
				case 2: {//店铺分类跳转
					int shopCustomCategoryID = Integer.parseInt(ruleValue.ID);
					String CaterogyName = ruleValue.Name;
					Intent intent1 = new Intent(getActivity(), ShopListActivity.class);
					intent1.putExtra("ShopCategoryID", shopCustomCategoryID);
					intent1.putExtra("ShopCategoryName", CaterogyName);
					startActivity(intent1);
				}
				break;
				case 3: {//店铺详情跳转
					int shopId = Integer.parseInt(ruleValue.ID);
					String shopName = ruleValue.Name;
					Intent intent1 = new Intent(getActivity(), ShopDetailActivity.class);
					intent1.putExtra("shopid", shopId);
					intent1.putExtra("Shop_Name", shopName);
					startActivity(intent1);
				}
				break;
				case 4: {//商品分类跳转
					int productCategoryID = Integer.parseInt(ruleValue.ID);
					String CaterogyName = ruleValue.Name;
					Intent intent1 = new Intent(getActivity(), ProductListActivity.class);
					intent1.putExtra("Product_CategoryID", productCategoryID);
					intent1.putExtra("Product_CategoryName", CaterogyName);
					startActivity(intent1);
				}
				break;
				case 5: {//店铺自定义分类商品跳转
					int shopCustomCategoryID = Integer.parseInt(ruleValue.ID);
					String CaterogyName = ruleValue.Name;
					Intent intent1 = new Intent(getActivity(), ProductListForShopCategoryActivity.class);
					intent1.putExtra("Shop_CustomCategoryID", shopCustomCategoryID);
					intent1.putExtra("Product_CategoryName", CaterogyName);
					intent1.putExtra("shopid", 0);
					intent1.putExtra("Product_From", false);
					startActivity(intent1);
				}
				break;
				case 6: {//商品详情跳转
					int productId = Integer.parseInt(ruleValue.ID);
					String pname = ruleValue.Name;
					Intent intent1 = new Intent(getActivity(), ProductDetailMainActivity.class);
					intent1.putExtra("Product_ID", productId);
					intent1.putExtra("Product_Name", pname);
					startActivity(intent1);
				}
				break;
				//网页
				case 8:
					// The shared parameters are added with "?", whatever the url already contains.
					String finalUrl = ruleValue.url + "?NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID=" + LocalStoreSingleton.getInstance().PrecinctID + "&UserID=" + LocalStoreSingleton.getInstance().OwnerID;
					// A title equal to the door-access label starts the Bluetooth flow instead of
					// opening the page.
					if (Title.equals("智慧门禁")) {
						requestBluetoothPermission();
						return;
					}
					if (finalUrl.length() > 5) {
						Intent intent2 = new Intent(getActivity(), CommonWebView.class);
						intent2.putExtra("CommonWebView_Title", Title);
						intent2.putExtra("More", true);
						intent2.putExtra("CommonWebView_IsNeedURLTitle", true);
						intent2.putExtra("CommonWebView_Url", finalUrl);
						intent2.putExtra("CommonWebView_IsShare", true);
						startActivity(intent2);
					}
					break;
				case 9://活动跳转
					Intent intent3 = new Intent(getActivity(), EventDetailsActivity.class);
					intent3.putExtra("ACTIVITY_ID", Integer.parseInt(ruleValue.ID));
					startActivity(intent3);
					break;
				case 10://全部活动
					startActivity(new Intent(getActivity(), CommunityEventActivity.class));
					break;
				default:
					// Unknown categories only show a not-yet-available toast.
					toastShow("还未开放,敬请期待", Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			Log.e(TAG, "bannerClick Exception e===" + e);
		}

	}

	/**
	 * RuleCategory 0 means a built-in function chosen first by TCode and then by the TKey label.
	 * Category 8 is a configured web link handled by parseItemClick. Every other value goes to
	 * bannerClick with the button's label as the title.
	 */
	public void operClick(BHomeOperBtns item) {
		if (item.RuleCategory == 0) {//全部
			// The first matching branch wins, so TCode checks take priority over the label checks
			// below.
			if (item.TCode.equals("MORE") || item.TCode.equals("more")) {//更多
				//跳转到全部服务
				if (!houseProperty.equals("1")) {
					gotoSelectMyAddressActivity();
					return;
				}
				startActivity(new Intent(getActivity(), AllServicesActivity.class));
			} else if (item.TCode.equalsIgnoreCase("COMPLAINT")) {//投诉
				// propertyType is set right before addPropertyActivity, which reads it to choose
				// the form type.
				propertyType = 3;
				addPropertyActivity(item);
			} else if (item.TCode.equalsIgnoreCase("SERVER")) {//服务
				propertyType = 2;
				addPropertyActivity(item);
			} else if (item.TCode.equals("PAY")) {
				// mPageType is read later by checkPayCost8033: 0 opens payment and 1 opens the
				// questionnaire after the fee check succeeds.
				mPageType = 0;
				checkPayCost8071();
			} else if (item.TCode.equals("SURVEY")) {
				mPageType = 1;
				checkPayCost8071();
			} else if (item.TCode.equals("PRAISE")) {//表扬
				if (!houseProperty.equals("1")) {
					gotoSelectMyAddressActivity();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PropertyAddNewActivity.class);
					intent.putExtra("extra_title", "PRAISE");
					// houseProperty is only "1" after getHouseIdData stored mHouseId from the same
					// matching record, so the value exists here.
					intent.putExtra("extra_house_id", Long.valueOf(mHouseId));
					startActivity(intent);
				}

			} else if (item.TKey.equalsIgnoreCase("我要缴费") || item.TKey.equalsIgnoreCase("物业缴费")) {
				// Label-based fallbacks for buttons configured without a matching TCode. They
				// compare the label text, ignoring case.
				mPageType = 0;
				checkPayCost8071();

			} else if (item.TKey.equalsIgnoreCase("我要维修") || item.TKey.equalsIgnoreCase("我要报修") || item.TKey.equalsIgnoreCase("公共报事") || item.TKey.equalsIgnoreCase("报事报修")) {
				propertyType = 2;
				addPropertyActivity(item);
			} else if (item.TKey.equalsIgnoreCase("我要服务")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PropertyActivity.class);
				intent.putExtra("tran_activity_title", "服务单");
				startActivity(intent);
			} else if (item.TKey.equalsIgnoreCase("我要开门") || item.TKey.equalsIgnoreCase("开门")) {
				Intent intent = new Intent(getActivity(), OpenDoorActivity.class);
				intent.putExtra("TYPE", 1);
				startActivity(intent);
			} else if (item.TKey.equalsIgnoreCase("访客授权") || item.TKey.equalsIgnoreCase("访客预约")) {
				Intent intent = new Intent(getActivity(), OpenDoorActivity.class);
				intent.putExtra("TYPE", 2);
				startActivity(intent);

			} else if (item.TKey.equalsIgnoreCase("投诉服务") || item.TKey.equalsIgnoreCase("投诉表扬") || item.TKey.equalsIgnoreCase("表扬物业") || item.TKey.equalsIgnoreCase("投诉建议")) {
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
			} else if (item.TKey.equalsIgnoreCase("更多服务")) {
				//跳转到全部服务
				startActivity(new Intent(getActivity(), AllServicesActivity.class));
			} else if (item.TKey.equalsIgnoreCase("我要服务") || item.TKey.equalsIgnoreCase("到家服务")) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MoreActivity.class);
				intent.putExtra("position", 0);
				startActivity(intent);
			} else if (item.TKey.equalsIgnoreCase("一键开门") || item.TCode.equals("OPENDOOR")) {
				// The door card is fetched first; scanning and opening continue in the callbacks.
				getOpenDoorData();
			} else if (item.TKey.equalsIgnoreCase("问卷调查")) {
				mPageType = 1;
				checkPayCost8071();
			} else {
				toastShow("还未开放,敬请期待", Toast.LENGTH_SHORT);
			}
			Log.i(TAG, "名称: " + item.TKey);
		} else if (item.RuleCategory == 8) {
			try {
				// Errors from parsing the configured link are printed and otherwise ignored.
				parseItemClick(item);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			bannerClick(item.RuleCategory, item.ruleValue, item.TKey);
		}
	}

	/**
	 * 监听输入框内容的变化，按条目位置保存输入内容
	 */

	public class MyTextChangedListener implements TextWatcher {
		/**
		 * The holder of the row this watcher belongs to, and the map that typed values are written
		 * into.
		 */
		public ViewHolder holder;
		public HashMap<Integer, String> contents;

		public MyTextChangedListener(ViewHolder holder, HashMap<Integer, String> contents) {
			this.holder = holder;
			this.contents = contents;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The adapter position at change time is used as the key, so the value belongs to
			// whichever row the holder shows now.
			if (holder != null && contents != null) {
				//获取当前 ViewHolder 中的 EditText 等 Item 控件所缓存的数组下标
				int adapterPosition = holder.getAdapterPosition();
				LogUtils.d("adapterPosition===================" + adapterPosition);
				contents.put(adapterPosition, s.toString());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if scanBlue registered the receiver. getActivity must still be attached
		// at this point.
		if (isRegisterReceiver) {
			getActivity().unregisterReceiver(receiver);
		}
	}


	/**
	 * 查询物业缴费
	 */
	public void checkPayCost8071() {
		// Checks with the server that the user has a fee-paying house. On success it stores the
		// returned server address and continues to checkPayCost8033, which reads mPageType.
		showLoadingDialog();
		HttpTaskReq<B_WY_PayInfo> req = new HttpTaskReq<>();
		req.t = new B_WY_PayInfo();
		req.Data = req.t.getReqData();

		new HttpTask<>(new IHttpResponseHandler<B_WY_PayInfo>() {
			@Override
			public void onSuccess(HttpTaskRes<B_WY_PayInfo> taskRes) {
				dismissLoadingDialog();
				B_WY_PayInfo result = taskRes.record;
				// A null record means no authenticated house in the current community. An
				// information dialog is shown and nothing else happens.
				if (result == null) {
					NewHomeFragment.this.setOnDialogListener("提醒", "当前小区下无认证房产", null, "确定", false, new BaseFragment.OnDialogListener() {
						@Override
						public void confirm() {
						}

						@Override
						public void cancel() {
						}
					});
					return;
				}
				Log.e("TAG", "-->" + taskRes.records.get(0).ServerAddress);
				// Uses the first entry of records for the server address, although the null check
				// above was on record.
				LocalStoreSingleton.getInstance().storeServerAddress(taskRes.records.get(0).ServerAddress);
				checkPayCost8033();
			}

			@Override
			public void onFailure(Error error) {
				dismissLoadingDialog();
				// Only this specific server message leads to address selection; other failures
				// just close the loading dialog.
				if (error.getMessage().contains("请查看房产信息是否已认证")) {
					gotoSelectMyAddressActivity();
				}
			}
		}).execute(req);
	}

	/**
	 * 根据认证状态跳转问卷或缴费页面
	 */
	public void checkPayCost8033() {
		// Without an authenticated house the user goes to address selection. mPageType 1 opens the
		// questionnaire with the house id; otherwise the payment screen opens.
		if (!houseProperty.equals("1")) {
			gotoSelectMyAddressActivity();
			return;
		} else if (mPageType == 1) {
			Intent intent = new Intent(getContext(), QuestionnaireSurveyActivity.class);
			intent.putExtra("HOUSE_ID", mHouseId);
			startActivity(intent);
			return;
		}

		// These variants use PropertyPayNewActivity; all others use PropertyPay2Activity.
		if (isDMC || isXSC || isShengGao || isBinJiang || isZhongAn) {
			startActivity(new Intent(getActivity(), PropertyPayNewActivity.class));
			return;
		}
		Intent intent = new Intent(getActivity(), PropertyPay2Activity.class);
		startActivity(intent);
	}

	/**
	 * Opens the property form with the extra_title chosen by propertyType, but only when the user
	 * has an authenticated house.
	 */
	public void addPropertyActivity(BHomeOperBtns item) {
		if (!houseProperty.equals("1")) {
			gotoSelectMyAddressActivity();
			return;
		}
		Intent intent = new Intent();
		if (propertyType == 1) {
			intent.setClass(getActivity(), PropertyAddNewActivity.class);
			intent.putExtra("extra_title", "PRAISE");
		} else if (propertyType == 3) {
			intent.setClass(getActivity(), PropertyAddNewActivity.class);
			intent.putExtra("extra_title", "COMPLAINT");
		} else if (propertyType == 4) {
			intent.setClass(getActivity(), PropertyAddNewActivity.class);
			intent.putExtra("extra_title", "PRAISE");
		} else if (propertyType == 2) {
			intent.setClass(getActivity(), PropertyAddNewActivity.class);
			intent.putExtra("extra_title", "SERVER");
		}
		// Passes mHouseId, which getHouseIdData set from the matching house record.
		intent.putExtra("tran_activity_detail", mHouseId);
		startActivity(intent);
	}

	/**
	 * 通用跳转
	 *
	 * @param url
	 */
	private void gotoWebView(String url, String title, int RuleCategory, String NoticeID) {

		// Categories 13, 14 and 888 first ask the server whether the current community has a valid
		// house. Other categories open the page directly.
		if (RuleCategory == 13 || RuleCategory == 14 || RuleCategory == 888) {//联网验证
			HttpTaskReq<BPrecinctValidInfo> req = new HttpTaskReq<>();
			req.t = new BPrecinctValidInfo();
			req.Data = req.t.getReqData(LocalStoreSingleton.getInstance().PrecinctID);
			showLoadingDialog();
			new HttpTask<>(new IHttpResponseHandler<BPrecinctValidInfo>() {
				@Override
				public void onSuccess(HttpTaskRes<BPrecinctValidInfo> res) {
					dismissLoadingDialog();
					Intent intent = new Intent(getActivity(), CommonWebView.class);
					intent.putExtra("CommonWebView_Title", title);
					// Only category 888 opens the web view with More set to true.
					if (RuleCategory != 888) {
						intent.putExtra("More", false);
					} else {
						intent.putExtra("More", true);
					}
					intent.putExtra("CommonWebView_IsNeedURLTitle", true);

					String urlTemp = url;
					if (urlTemp == null) {
						urlTemp = LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL();
					}
					// Builds the query by hand, e.g. base "d" with category 13 and notice 7 gives
					// "d?type=13&NoticeID=7&NWExID=…&PrecinctID=…&UserID=…".
					intent.putExtra("CommonWebView_Url", urlTemp + "?type=" + RuleCategory + "&NoticeID=" + NoticeID + "&NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID=" + LocalStoreSingleton.getInstance().PrecinctID + "&UserID=" + LocalStoreSingleton.getInstance().OwnerID);
					List<BPrecinctValidInfo> list = res.records;
					if (list.size() > 0) {
						// The page opens when any returned house has Status 1; otherwise the user
						// goes to address selection.
						Boolean flag = false;
						for (BPrecinctValidInfo item : list) {
							if (item.Status == 1) {
								flag = true;
								break;
							}
						}
						if (flag) {
							startActivity(intent);
						} else {
							gotoSelectMyAddressActivity();
						}
					} else {
						// No houses at all: a dialog offers to close, to open the page anyway, or
						// to go to SelectCommonActivity for authentication.
						new AlertDialog.Builder(getActivity())
								.setTitle("提示")//设置对话框的标题
								.setMessage("当前小区无认证的房产？")//设置对话框的内容
								//设置对话框的按钮
								.setPositiveButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).setNegativeButton("查看", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(intent);
							}
						}).setNeutralButton("认证", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								intent.putExtra("NAME", "");
								intent.setClass(getActivity(), SelectCommonActivity.class);
								startActivity(intent);
							}
						}).create().show();
					}
				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
				}
			}).execute(req);
			return;
		}

		// The page opens without the validation request, with More set to true.
		Intent intent = new Intent(getActivity(), CommonWebView.class);
		intent.putExtra("CommonWebView_Title", title);
		intent.putExtra("More", true);
		intent.putExtra("CommonWebView_Url",
				(url == null ? LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL()
						: url) + "?type=" + RuleCategory + "&NoticeID=" + NoticeID + "&NWExID=" + LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID=" + LocalStoreSingleton.getInstance().PrecinctID + "&UserID=" + LocalStoreSingleton.getInstance().OwnerID);
		intent.putExtra("CommonWebView_IsNeedURLTitle", true);
		startActivity(intent);
	}

	/**
	 * 智慧门禁
	 */

	private static final int requestBle = 101;

	private void requestBluetoothPermission() {
		// Asks the user to turn Bluetooth on if it is off; otherwise it starts the scan directly
		// on API level 18 and above.
		if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 999);
		} else if (Build.VERSION.SDK_INT >= 18) {
			BluetoothManager.get().starScan();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Returning from the enable-Bluetooth request with requestBle resumes the scan if the
		// adapter is now on.
		if (requestCode == requestBle && BluetoothManager.get().mBLEAdapter.isEnabled()) {
			showLoadingDialog("搜索蓝牙");
			BluetoothManager.get().starScan();
		}
	}


	/**
	 * Door card number from getOpenDoorData. It is kept until the next fetch and is required by
	 * the receiver and the open listener.
	 */
	private String mDoorCardId;

	/**
	 * Both branches apply the same rule: an authenticated house (houseProperty "1") is needed
	 * before gotoUrl runs; otherwise the user goes to address selection.
	 */
	private void parseItemClick(BHomeOperBtns btnItem) throws Exception {
		LogUtils.i("---------> " + btnItem.TKey);
		if (btnItem.TKey.equals("公告") || btnItem.TCode.equals("NOTICE")
				|| btnItem.TKey.equals("银丰出行") || btnItem.TKey.equals("银丰陪诊")
				|| btnItem.TCode.equals("FAMILY") || btnItem.TCode.equals("VISITOR")
				|| btnItem.TCode.equals("SERVER_PHONE") || btnItem.TCode.equals("SERVICE_STAR")) {
			if (!houseProperty.equals("1")) {
				gotoSelectMyAddressActivity();
				return;
			} else {
				gotoUrl(btnItem);
			}
		} else {
			if (!houseProperty.equals("1")) {
				gotoSelectMyAddressActivity();
			} else {
				gotoUrl(btnItem);
			}
		}
	}

	private void gotoUrl(BHomeOperBtns btnItem) {
		// RuleValue must be a JSON object. Invalid text throws, and the caller prints the
		// exception.
		JSONObject originValueJSON = JSONObject.parseObject(btnItem.RuleValue);
		if (btnItem.RuleCategory == 8) {
			//新通用
			String shortUrl = originValueJSON.getString("Url");
			// Only a non-empty Url containing "http" opens, with executeUrl's shared query added;
			// anything else shows a toast.
			if (!TextUtils.isEmpty(shortUrl) && shortUrl.contains("http")) {
				String temp1 = executeUrl(shortUrl);
				Log.e("TAG", "utf-8-->" + temp1);
				Intent intent = new Intent(getContext(), CommonWebView.class);
				intent.putExtra("CommonWebView_Title", btnItem.TKey);
				intent.putExtra("CommonWebView_Url", temp1);
				intent.putExtra("CommonWebView_IsNeedURLTitle", true);
				intent.putExtra("CommonWebView_IsShare", false);
				startActivity(intent);
			} else {
				Toast.makeText(getContext(), "还未开放,敬请期待url", Toast.LENGTH_SHORT).show();
			}
		} else if (btnItem.RuleCategory == 0) {
			// A RuleCategory of 0 here means the button is misconfigured, and a toast reports it.
			toastShow("系统配置出错");
		}
	}

	/**
	 * 获取一个认证房产
	 */
	private void getHouseIdData(String type) {

		// Finds the default authenticated house in the current community and stores its data for
		// the rest of the fragment.
		HttpTaskReq<BHouseId> req = new HttpTaskReq<>();
		req.t = new BHouseId();
		req.Data = req.t.getReqData();

		new HttpTask<>(new IHttpResponseHandler<BHouseId>() {
			@Override
			public void onSuccess(HttpTaskRes<BHouseId> res) {
				dismissLoadingDialog();
				// Cleared before the match, so a response without a matching house leaves the user
				// unauthenticated for every later click.
				mHouseId = "";
				houseProperty = "";
				mPrecinctUUID = "";
				List<BHouseId> result = res.records;
				if (result.size() > 0) {
					for (BHouseId item : result) {
						// A house matches only when its PrecinctID equals the current one, Status
						// is "1" and IsDefault is 1. The first match ends the loop.
						if (item.PrecinctID == LocalStoreSingleton.getInstance().PrecinctID && item.Status.equals("1") && item.IsDefault == 1) {
							// A non-zero HouseID stored in LocalStoreSingleton takes precedence
							// over the record's own HouseID.
							mHouseId = LocalStoreSingleton.getInstance().HouseID != 0 ? String.valueOf(LocalStoreSingleton.getInstance().HouseID) : item.HouseID;
							houseProperty = item.Status;
							mPrecinctUUID = item.PrecinctUUID;
							LocalStoreSingleton.getInstance().storeIdentityType(item.IdentityType);
							LocalStoreSingleton.getInstance().storeUserName(item.OwnerName);
							// Status was just checked to equal "1", so this stores certification
							// status 1.
							LocalStoreSingleton.getInstance().storeCertificationStatus(Integer.parseInt(houseProperty));
							// The to-do request needs mHouseId, so it starts only after a matching
							// house has been stored.
							getMatterData();
							break;
						} else {
							// Each non-matching record before the match hides the to-do area;
							// getMatterData shows it again if items arrive.
							topLayout.setVisibility(View.GONE);
						}
					}
					// Only a call with an empty type replays mTempItem, and only once a house id
					// has been found.
					if (TextUtils.isEmpty(type) && !TextUtils.isEmpty(mHouseId)) {
						try {
							parseItemClick(mTempItem);
						} catch (Exception e) {
							LogUtils.d("8008--->" + e.getMessage());
						}

					}
				}
			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("获取HouseId--->" + error.getMessage());
			}
		}).execute(req);
	}

	/**
	 * Buffer for executeUrl. It is replaced on every call, so earlier results are not affected.
	 */
	private StringBuffer mUrl = new StringBuffer();
	private int mPageType;
	/**
	 * Authentication status from getHouseIdData. "1" unlocks the gated actions, and the empty
	 * string means no matching house.
	 */
	private String houseProperty = ""; //房产状态
	private String mHouseId;
	/**
	 * Notice or target id sent as the last parameter by executeUrl. Callers set it just before
	 * building the URL.
	 */
	private int mNoticeId;
	private String mPrecinctUUID;

	/**
	 * Appends "?" and the shared query to any url, e.g. "page" becomes
	 * "page?NWExID=…&UserID=…&PrecinctID=…&OwnerID=…&owner_id=…&ownerId=…&HouseID=…&uuid=…&NoticeID=…".
	 * The owner id goes out under four parameter names.
	 */
	private String executeUrl(String url) {
		mUrl = new StringBuffer();
		mUrl.append(url).append("?")
				//-----------
				.append("NWExID=").append(LocalStoreSingleton.getInstance().getExtID()).
				append("&")
				.append("UserID=").append(LocalStoreSingleton.getInstance().getOwnerID()).
				append("&")
				//-----------
				.append("PrecinctID=").append(LocalStoreSingleton.getInstance().PrecinctID).
				append("&")
				//-----------
				.append("OwnerID=").append(LocalStoreSingleton.getInstance().getOwnerID()).
				append("&")
				//-----------
				.append("owner_id=").append(LocalStoreSingleton.getInstance().getOwnerID()).
				append("&")
				//-----------
				.append("ownerId=").append(LocalStoreSingleton.getInstance().getOwnerID()).
				append("&")
				//-----------
				.append("HouseID=").append(mHouseId).
				append("&")
				//-----------
				.append("uuid=").append(mPrecinctUUID).
				append("&")
				//-----------
				.append("NoticeID=").append(mNoticeId);

		return mUrl.toString();

	}

	private void registerBlueReceiver() {
		// Registers the same receiver for device-found and discovery-finished broadcasts. scanBlue
		// calls this at most once, guarded by isRegisterReceiver.
		IntentFilter intent = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		getActivity().registerReceiver(receiver, intent);
		IntentFilter searchIntent = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		getActivity().registerReceiver(receiver, searchIntent);
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// All broadcasts are ignored until a door card number has been fetched.
			if (TextUtils.isEmpty(mDoorCardId)) {
				return;
			}

			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				int state = device.getBondState();
				String name = device.getName() == null ? "null" : device.getName();
				// Only devices with one of two fixed names, or a name starting with a fixed
				// prefix, are treated as locks. A device without a name is compared as the text
				// "null".
				if (name.equals("DH-ASL81XXX-B1") || "DH-ASL81XXE-B1".equals(name) || name.startsWith("ASR")) {
					BluetoothManager.get().isBind = true;
					device.connectGatt(getActivity(), false,
							BluetoothManager.get().gattCallback);
					// Discovery stops once a lock is found, and the GATT connection continues
					// through BluetoothManager's callback.
					BluetoothManager.get().mBLEAdapter.cancelDiscovery();
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) { // 扫描结束后
				// When discovery ends without any lock bound, a toast tells the user, and the
				// loading dialog is closed if it is showing.
				if (!BluetoothManager.get().isBind) {
					Toast.makeText(getContext(), "没有搜索到相关蓝牙设备", Toast.LENGTH_LONG).show();
				}
				if (isDialogShowing) {
					dismissLoadingDialog();
				}
			} else {
				int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
				switch (bondState) {
					case BluetoothDevice.BOND_BONDED:
						Toast.makeText(getContext(), "蓝牙连接成功", Toast.LENGTH_LONG).show();
						try {
							LockSDK.openGuard(BluetoothManager.get().mDevice, mDoorCardId);
						} catch (Exception e) {
							Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
						}
						if (isRegisterReceiver) {
							dismissLoadingDialog();
						}
						break;
				}
			}
		}
	};
	/**
	 * Set once by scanBlue when it registers the receiver. onDestroy checks it before
	 * unregistering.
	 */
	private boolean isRegisterReceiver = false;
	private TextView tvCommunity;
	private RecyclerView recyclerView;
	private TextView tvNews;
	private FullSizeListView listView;

	/**
	 * Registers the open listener that sends mDoorCardId to the lock once BluetoothManager reports
	 * a device. It then scans, or first asks to turn Bluetooth on with requestBle.
	 */
	private void scanBlue() {
		BluetoothManager.get().setOnOpenListener(new BluetoothManager.OnOpenListener() {
			@Override
			public void open(Device device) {
				try {
					LockSDK.openGuard(device, mDoorCardId);
				} catch (Exception e) {
					Toast.makeText(getContext(), "开门失败", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Flips the flag from false to true, so the receiver is registered only on the first scan.
		if (!isRegisterReceiver) {
			isRegisterReceiver = !isRegisterReceiver;
			registerBlueReceiver();
		}
		// With Bluetooth on, the scan starts under a loading dialog; otherwise onActivityResult
		// starts it after the user turns Bluetooth on.
		if (BluetoothManager.get().mBLEAdapter.isEnabled()) {
			showLoadingDialog("搜索蓝牙");
			BluetoothManager.get().starScan();
		} else {
			dismissLoadingDialog();
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, requestBle);
		}
	}

	/**
	 * 获取未读消息数量
	 */
	private void getMessageCount() {
		// The unread dot shows only when the first record's total is 1 or more; empty or missing
		// data hides it.
		HttpTaskReq<MessageBean> req = new HttpTaskReq<>();
		req.t = new MessageBean();
		req.Data = req.t.getReqData();
		new HttpTask<>(new IHttpResponseHandler<MessageBean>() {
			@Override
			public void onSuccess(HttpTaskRes<MessageBean> res) {
				List<MessageBean> peoples = res.records;
				if (peoples == null || peoples.isEmpty() || peoples.size() == 0) {
					tvMsgSpot.setVisibility(View.GONE);
				} else {
					if (peoples.get(0).total < 1) {
						tvMsgSpot.setVisibility(View.GONE);
					} else {
						tvMsgSpot.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("191227--->" + error.getMessage());
			}
		}).execute(req);
	}

	/**
	 * 更新检测
	 */
	private void AutoUpdateCheck() {
		// Asks the server for its latest version. An update prompt appears only when the installed
		// version name compares lower than the server's VersionNumber.
		HttpTaskReq<B_CheckUpdate> req = new HttpTaskReq<B_CheckUpdate>();
		req.t = new B_CheckUpdate();
		req.Data = req.t.getReqData();

		HttpTask<B_CheckUpdate> task = new HttpTask<>(new IHttpResponseHandler<B_CheckUpdate>() {
			@Override
			public void onSuccess(HttpTaskRes<B_CheckUpdate> taskRes) {
				LogUtil.d("----------->>>11");
				if (taskRes.record != null)
					if (!TextUtils.isEmpty(taskRes.record.VersionNumber)) {
						LogUtil.d("----------->>>22");
						String currentVerName = AppUtil.getVersionName(getContext());
						int compareResult = Utils.compareVersion(currentVerName, taskRes.record.VersionNumber);
						if (compareResult < 0) {
							LogUtil.d("----------->>>33");
							DoAutoUpdateCheck(taskRes.record);
						}
					}
			}

			@Override
			public void onFailure(Error error) {
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
			}
		});
		task.execute(req);
	}

	/**
	 * 执行更新
	 */
	private void DoAutoUpdateCheck(final B_CheckUpdate item) {
		// A mandatory update passes a null cancel text, so the dialog has no cancel option.
		boolean showCancel = item.IsMustUpdate ? false : true;
		String cancelText = null;
		if (showCancel)
			cancelText = "取消";
		setOnDialogListener("发现新版本", item.UpdateInfo, "立即下载安装", cancelText, true, new OnDialogListener() {
			@Override
			public void confirm() {// 立即更新
				final HttpUtils http = new HttpUtils();
				// Backslashes in the published address are turned into forward slashes before
				// downloading.
				String DLUrl = item.PublishUrl.replace("\\", "/");
				// Every download writes to the same fixed file name under Constants.APK_SAVE.
				final String targetPath = Constants.APK_SAVE + "/brirador020.apk";
				http.download(DLUrl, targetPath, new RequestCallBack<File>() {
					@Override
					public void onStart() {
						Log.d(TAG, "DoAutoUpdateCheck onStart");
						showCommitDialog("下载进度", "开始下载", null, null, true);
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Progress as a percentage with one decimal, e.g. 512 of 2048 bytes gives
						// "25.0%". It is shown in the dialog opened by onStart.
						String pro = "下载进度:" + new DecimalFormat("0.0").format((float) (1.0 * current / total) * 100) + "%";
						alertDialog.setMessage(pro);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Log.e(TAG, "DoAutoUpdateCheck onFailure" + msg);
						toastShow("亲,下载失败啦。请稍候重试", Toast.LENGTH_SHORT);
						if (alertDialog != null) {
							alertDialog.cancel();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						// The downloaded file is handed to the package installer through
						// FileProvider7 with the APK MIME type.
						File file = new File(targetPath);
						Intent intent = new Intent("android.intent.action.VIEW");
						FileProvider7.setIntentDataAndType(getContext(),
								intent, "application/vnd.android.package-archive", file, true);
						startActivity(intent);

					}

				});
			}

			@Override
			public void cancel() {
				// Cancelling clears the static flag, so later resumes skip the update check.
				LocalStoreSingleton.isNeedupDate = false;
			}

		});
	}

	/**
	 * 处理待办事项
	 *
	 * @param matterDataList
	 */
	private void initViewFlipper(List<MatterDataBean> matterDataList) {
		// Shows the to-do items two per flipper page. Click indices point into mMatterDataList,
		// which getMatterData cleared, so they match the positions in this list.
		recentMatterViewFlipper.removeAllViews();
		mMatterDataList.addAll(matterDataList);
		if (matterDataList.size() > 0) {
			topLayout.setVisibility(View.VISIBLE);

			// Number of pages is the item count divided by two, rounded up, e.g. 5 items give 3
			// pages.
			int flag = matterDataList.size() % 2 == 0 ? (matterDataList.size() / 2) : (matterDataList.size() / 2 + 1);
			for (int i = 0; i < flag; i++) {
				int A = 2 * i;
				View view = View.inflate(getContext(), R.layout.recent_matter_item, null);
				TextView TypeNameA = (TextView) view.findViewById(R.id.tv_type_nameA);
				TextView titleA = (TextView) view.findViewById(R.id.tv_titleA);
				TextView descA = (TextView) view.findViewById(R.id.tv_descA);

				TextView TypeNameB = (TextView) view.findViewById(R.id.tv_type_nameB);
				TextView titleB = (TextView) view.findViewById(R.id.tv_titleB);
				TextView descB = (TextView) view.findViewById(R.id.tv_descB);

				LinearLayout lyltA = (LinearLayout) view.findViewById(R.id.first_layout);
				LinearLayout lyltB = (LinearLayout) view.findViewById(R.id.second_layout);

				TypeNameA.setText(matterDataList.get(A).typeName.trim());
				titleA.setText(" (" + matterDataList.get(A).title.trim() + ")  ");
				descA.setText(matterDataList.get(A).desc.trim());

				// A page whose second slot has no item hides that half, so its click listener
				// can't be reached.
				if (A + 1 < matterDataList.size()) {
					TypeNameB.setText(matterDataList.get(A + 1).typeName.trim());
					titleB.setText(" (" + matterDataList.get(A + 1).title.trim() + ")  ");
					descB.setText(matterDataList.get(A + 1).desc.trim());
				} else {
					lyltB.setVisibility(View.GONE);
				}


				// Each listener captures its own index A (and A + 1), so a tap always routes the
				// item shown on that page.
				lyltA.setOnClickListener(v -> {
					matterListener(A);
				});
				lyltB.setOnClickListener(v -> {
					matterListener(A + 1);
				});

				recentMatterViewFlipper.addView(view);
			}
		}
	}

}
