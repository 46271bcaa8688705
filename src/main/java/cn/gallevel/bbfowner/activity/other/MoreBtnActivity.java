/*
 * Builds a screen with a banner, a grid of operation buttons and a news list, each filled by its
 * own HTTP request posted on one shared Handler 500 ms after creation or after a pull-to-refresh.
 * The request callbacks clear and refill the backing lists in place and notify the adapters, so
 * adapters and click listeners always read the same list objects. Button clicks go through
 * operClick, which handles category 0 buttons by their TKey text and hands every other category to
 * bannerClick. bannerClick maps a rule category to a target activity and passes the rule's ID and
 * name as extras. Leaving by back or the title bar removes any loads still waiting on the Handler.
 */
package cn.gallevel.bbfowner.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.MoreActivity;
import cn.gallevel.bbfowner.activity.activity.CommunityEventActivity;
import cn.gallevel.bbfowner.activity.activity.EventDetailsActivity;
import cn.gallevel.bbfowner.activity.express.MyExpressActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.activity.product.ProductListForShopCategoryActivity;
import cn.gallevel.bbfowner.activity.property.PropertyActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.activity.shop.ShopListActivity;
import cn.gallevel.bbfowner.activity.userinfo.UserNewsDetailActivity;
import cn.gallevel.bbfowner.adapter.MoreGridAdapter;
import cn.gallevel.bbfowner.adapter.MoreNewsListAdapter;
import cn.gallevel.bbfowner.data.bean.BHomeAd;
import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;
import cn.gallevel.bbfowner.data.bean.B_WY_PayInfo;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.common.BRuleValue;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.ConfigUtil;
import cn.gallevel.bbfowner.util.MD5;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.BGABanner;
import cn.gallevel.bbfowner.view.FullSizeListView;
import cn.gallevel.bbfowner.view.MyGridView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MoreBtnActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener{
	
	private static final String TAG = "MoreBtnActivity";
	
	/**大按钮依附的GridView 类*/
	private MyGridView gridViewPull;
	/**横向滚动条*/
	private BGABanner viewBanner;
	/**顶部Title*/
	private TitleBar mTitleBar;
	/**资讯区域的ListView*/
	private FullSizeListView listView;
	/**按钮显示的Adapter*/
	private MoreGridAdapter moreBtnGridAdapter;
	/**资讯的Adapter*/
	private MoreNewsListAdapter moreBtnListAdapter;
	/**更新的ScrollView*/
	private PullToRefreshScrollView scrollViewPull;
	/**
	 * Shared with the grid adapter and the grid click listener; only clear/addAll change it after
	 * initView, so both keep seeing the same list.
	 */
	private List<BHomeOperBtns> opersList = new ArrayList<BHomeOperBtns>();
	/**资讯数据*/
	private List<BHomeAd> newsList = new ArrayList<BHomeAd>();
	/** imageloader */
	private ImageLoader imageloader;
	/**位图显示参数*/
	public DisplayImageOptions imageOptionsNormal;
	/**
	 * Created with the activity, so posted runnables run on the UI thread; it is final and set
	 * here, so the null checks below always pass.
	 */
	private final Handler mHandler = new Handler();
	/**banner显示所存储的数据*/
	private List<BHomeAd> mBannerList = new ArrayList<BHomeAd>();
	/**优美小区*/
	private TextView txvBestBeautifulProperty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_more_btn);
		
		initView();
		initData();
	}
	
	private void initView(){
		scrollViewPull = (PullToRefreshScrollView) this.findViewById(R.id.scroll_lay);
		imageloader=ImageLoader.getInstance();
		viewBanner = (BGABanner)findViewById(R.id.viewBanner);
		//优美小区
		txvBestBeautifulProperty = (TextView) findViewById(R.id.txvBestBeautifulProperty);
		
		// Must stay before the grid adapter is built at the adapter line; replacing the list after
		// that would leave the adapter and the click listener reading different lists.
		opersList=new ArrayList<BHomeOperBtns>();
		mTitleBar = (TitleBar)this.findViewById(R.id.more_btn_titlebar);
		gridViewPull = (MyGridView)this.findViewById(R.id.more_btn_grid_view);
		listView = (FullSizeListView)this.findViewById(R.id.more_listview);
		// The adapter holds the newsList reference itself, which is why the news callback refills
		// it with clear/addAll instead of assigning a new list.
		moreBtnListAdapter = new MoreNewsListAdapter(this, newsList, imageloader, imageOptionsNormal);
		listView.setAdapter(moreBtnListAdapter);
		//列表为空时显示的视图
		ImageView iv = new ImageView(this);     
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(this, 120)));   
		iv.setScaleType(ImageView.ScaleType.CENTER);      
		iv.setImageResource(R.drawable.xingfuli_search_bg);      
		((ViewGroup)listView.getParent()).addView(iv, 4);      
		listView.setEmptyView(iv);
		mTitleBar.setTitleMessage("我愛我家");
		mTitleBar.setRightBtnVisible(View.GONE);
		//更新优美小区
		txvBestBeautifulProperty.setText(ConfigUtil.getProperties("DEFALUT_MAIN_NAVIGATION_2_LOVEMYHOME_MORE_PROPERTY"));
		WeakReference<Context> wrMoreActivity = new WeakReference<Context>(this);
		moreBtnGridAdapter = new MoreGridAdapter(wrMoreActivity.get(), opersList, ImageLoader.getInstance(), imageOptions);
		gridViewPull.setAdapter(moreBtnGridAdapter);
		scrollViewPull.setOnRefreshListener(this);
		
		gridViewPull.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes opersList directly, which matches the grid rows because the
				// adapter was given this same list.
				BHomeOperBtns homeOperBtn = opersList.get(position);
				operClick(homeOperBtn);
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//跳转到资讯详情
				BHomeAd homeNews = newsList.get(position);
				Intent intent = new Intent(MoreBtnActivity.this, UserNewsDetailActivity.class);
				intent.putExtra("News_NewsID", homeNews.TargetID);
				intent.putExtra("News_TitleID", homeNews.TargetTitle);
				startActivity(intent);
			}
		});
	}
	
	private void initData(){
		// Triggers the first load of all three areas.
		if(mHandler!=null){
			runRunnable();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//监听顶部导航栏的返回按钮
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				if(mHandler!=null){
					removeRunnable();
				}
				finish();
			}
		});
	}
	
	@Override
    public void onRefresh(PullToRefreshBase refreshView) {
		// The pull indicator is closed at once, before any data arrives; the refresh only re-posts
		// the three loads.
		scrollViewPull.onRefreshComplete();
		if(mHandler!=null){
			runRunnable();
		}
	}
	
	/**
	 * 为viewPager填充内容
	 */
	private List<View> initBannerView(List<BHomeAd> bannerList){
		// One inflated view per banner entry, in list order, so view i shows mBannerList entry i.
		List<View> views = new ArrayList<View>();
		View view;
		String imgUrl;
		for (int i = 0; i < bannerList.size(); i++) {
			view = getLayoutInflater().inflate(R.layout.item_view_banner, null);
			imgUrl = bannerList.get(i).PicUrl;
			ImageView imageView=(ImageView)view.findViewById(R.id.banner_image);
			imageloader.displayImage(imgUrl, imageView, imageOptionsLarge);
			// The view id carries the index, letting the click handler recover the entry: the
			// third banner gets id 2 and resolves to mBannerList.get(2).
			view.setId(i);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int position = v.getId();
					if(position>mBannerList.size()){
						return;
					}
					Log.d(TAG, "BannerClick position="+ position);
					BHomeAd bHomeAd = mBannerList.get(position);
					bannerClick(bHomeAd.RuleCategory, bHomeAd.ruleValue, bHomeAd.TargetTitle);
				}
			});
			views.add(view);
		}
		return views;
	}

	/**
	 * 加载Banner数据
	 */
	private Runnable bannerDataRunnable = new Runnable() {
		@Override
	    public void run(){
		    // Requests the ads for the "PRECINCT_TOP" slot; the same BHomeAd instance serves as
		    // the request's type object and builds its Data.
		    HttpTaskReq<BHomeAd> taskGetHomeBannerData = new HttpTaskReq<BHomeAd>();
		    BHomeAd bHomeAd = new BHomeAd();
		    taskGetHomeBannerData.t = bHomeAd;
		    taskGetHomeBannerData.Data = bHomeAd.getReqData("PRECINCT_TOP");
		    new HttpTask<BHomeAd>(new IHttpResponseHandler<BHomeAd>() {
					@Override
					public void onSuccess(HttpTaskRes<BHomeAd> res) {
						List<BHomeAd> homeAdList = res.records;
						Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()"+homeAdList.size());
						
						// A null or empty result clears both the stored list and the banner view,
						// so ads from an earlier load do not stay on screen.
						if (homeAdList == null || homeAdList.size()==0) {
							mBannerList.clear();
							if(viewBanner!=null){
								viewBanner.zeroSizeClearView();
							}
							return;
						}
						// Refilling in place keeps the list object that both banner click paths
						// index into.
						mBannerList.clear();
						mBannerList.addAll(homeAdList);
						// Views are built from mBannerList after the refill, so view ids and
						// listener positions line up with the stored entries.
						viewBanner.setViewPagerViews(initBannerView(mBannerList),MoreBtnActivity.this,new BGABanner.BGABannerClickListener() {
							@Override
							public void sendBannerClickListener(int position) {
								if(position>mBannerList.size()){
									return;
								}
								Log.d(TAG, "BannerClick position="+ position);
								BHomeAd bHomeAd = mBannerList.get(position);
								bannerClick(bHomeAd.RuleCategory, bHomeAd.ruleValue, bHomeAd.TargetTitle);
							}
						});
					}
					@Override
					public void onFailure(Error error) {
						// A failure only toasts and logs; the banner keeps whatever the previous
						// load showed.
						toastShow(error.getMessage(), Toast.LENGTH_SHORT);
						Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
					}
				}).execute(taskGetHomeBannerData);
	    }
	};
	
	private Runnable listViewDataRunnable = new Runnable() {
		@Override
	    public void run(){
		    HttpTaskReq<BHomeAd> taskGetHomeNewsData = new HttpTaskReq<BHomeAd>();
		    BHomeAd bHomeAd = new BHomeAd();
		    taskGetHomeNewsData.t = bHomeAd;
		    // Same request shape as the banner load, but for the "PRECINCT_NEWS" slot.
		    taskGetHomeNewsData.Data = bHomeAd.getReqData("PRECINCT_NEWS");
		    new HttpTask<BHomeAd>(new IHttpResponseHandler<BHomeAd>() {
				@Override
				public void onSuccess(HttpTaskRes<BHomeAd> res) {
					List<BHomeAd> homeNewsList = res.records;
					Log.i(TAG, "go into mTaskGetHomeOpersData onSuccess homeNewsList.size()"+homeNewsList.size());
					// An empty result still notifies the adapter, so the list empties and the
					// placeholder image appears.
					if(homeNewsList==null || homeNewsList.size() == 0){
						newsList.clear();
						moreBtnListAdapter.notifyDataSetChanged();
						return;
					}
					newsList.clear();
					newsList.addAll(homeNewsList);
					moreBtnListAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), Toast.LENGTH_SHORT);
					Log.d(TAG, "go into mTaskGetHomeNewsData onFailture error===" + error);
				}
			}).execute(taskGetHomeNewsData);
	    }
	};
	
	/**
	 * 加载按钮数据
	 */
	private Runnable dataRunnable = new Runnable() {
		@Override
	    public void run(){
			//按钮数据接口
			showLoadingDialog();
			// Of the three loads, only this one shows the loading dialog, and both callbacks
			// dismiss it.
			HttpTaskReq<BHomeOperBtns> taskGetHomeOpersData = new HttpTaskReq<BHomeOperBtns>();
			BHomeOperBtns bHomeOperBtns = new BHomeOperBtns();
			taskGetHomeOpersData.t = bHomeOperBtns;
			taskGetHomeOpersData.Data = bHomeOperBtns.getReqData();
			new HttpTask<BHomeOperBtns>(new IHttpResponseHandler<BHomeOperBtns>() {
				@Override
				public void onSuccess(HttpTaskRes<BHomeOperBtns> res) {
					dismissLoadingDialog();
					List<BHomeOperBtns> homeOperBtnList = res.records;
					Log.d(TAG, "go into mTaskGetHomeOpersData onSuccess homeOperBtnList.size()"+homeOperBtnList.size());
					if(homeOperBtnList==null || homeOperBtnList.size() == 0){
						opersList.clear();
						moreBtnGridAdapter.notifyDataSetChanged();
						return;
					}
					opersList.clear();
					opersList.addAll(homeOperBtnList);
					moreBtnGridAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					toastShow(error.getMessage(), Toast.LENGTH_SHORT);
					Log.d(TAG, "go into mTaskGetHomeOpersData onFailture error===" + error);
				}
			}).execute(taskGetHomeOpersData);
	    }
	};
	
	/**
	 * 按规则类别跳转到相应的模块
	 */
	public void bannerClick(int RuleCategory, BRuleValue value, String title) {
		Log.d(TAG, "operClick ruleCategory" + RuleCategory);
		// Categories 1 and 7 both open news detail; in every branch that parses, value must be
		// non-null and value.ID a decimal integer string, otherwise parseInt throws
		// NumberFormatException.
		if (RuleCategory == 1 || RuleCategory == 7) {

			int ID = Integer.parseInt(value.ID);
			String name = value.Name;
			Intent intent = new Intent(this, UserNewsDetailActivity.class);
			intent.putExtra("News_NewsID", ID);
			intent.putExtra("News_TitleID", name);
			startActivity(intent);
			
		} else if (RuleCategory == 2) {
			int ID = Integer.parseInt(value.ID);
			String name = value.Name;
			Intent intent = new Intent(this, ShopListActivity.class);
			intent.putExtra("ShopCategoryID", ID);
			intent.putExtra("ShopCategoryName", name);
			startActivity(intent);
			
		} else if (RuleCategory == 3) {
			int ID = Integer.parseInt(value.ID);
			String name = value.Name;
			Intent intent = new Intent(this, ShopDetailActivity.class);
			intent.putExtra("shopid", ID);
			intent.putExtra("Shop_Name", name);
			startActivity(intent);
		} else if (RuleCategory == 4) {
			int ID = Integer.parseInt(value.ID);
			String name = value.Name;
			Intent intent = new Intent(this, ProductListActivity.class);
			intent.putExtra("Product_CategoryID", ID);
			intent.putExtra("Product_CategoryName", name);
			startActivity(intent);
		} else if (RuleCategory == 5) {
			int ID = Integer.parseInt(value.ID);
			String name = value.Name;
			Intent intent = new Intent(this, ProductListForShopCategoryActivity.class);
			intent.putExtra("Shop_CustomCategoryID", ID);
			intent.putExtra("Product_CategoryName", name);
			// Category 5 always sends shop id 0 and Product_From false, so the product list is not
			// tied to a single shop.
			intent.putExtra("shopid", 0);
			intent.putExtra("Product_From", false);
			startActivity(intent);
			
		}else if (RuleCategory == 6) {
			int ID = Integer.parseInt(value.ID);
			String name = value.Name;
			Intent intent = new Intent(this, ProductDetailMainActivity.class);
			intent.putExtra("Product_ID", ID);
			intent.putExtra("Product_Name", name);
			startActivity(intent);
			
		}  else if (RuleCategory == 8) {
			// 跳转H5页面
			String url = "" +value.url;
			if(url.length()>5){
				Intent intent = new Intent(this, CommonWebView.class);
				intent.putExtra("CommonWebView_Title", title);
				intent.putExtra("CommonWebView_Url", url);
				startActivity(intent);
			}
		} else if (RuleCategory == 9) {
			int ID = Integer.parseInt(value.ID);
			Intent intent = new Intent(this, EventDetailsActivity.class);
			intent.putExtra("ACTIVITY_ID", ID);
			startActivity(intent);
		}  else if (RuleCategory == 10) {
			Intent intent = new Intent(this, CommunityEventActivity.class);
			startActivity(intent);
		} else {
			toastShow("还未开放,敬请期待", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * 按钮点击：自定义按钮按名称跳转，其余按规则类别处理
	 */
	public void operClick(BHomeOperBtns btns) {
		int RuleCategory = btns.RuleCategory;
		// Category 0 buttons are dispatched by their TKey text, compared ignoring case; TKey must
		// be non-null, and a TKey matching no branch does nothing.
		if (RuleCategory == 0 ) {
			
			if(btns.TKey.equalsIgnoreCase("我要缴费") || btns.TKey.equalsIgnoreCase("物业缴费")){
				//物业缴费
				showLoadingDialog();
				// Fetches the property payment settings first; the payment page URL is built only
				// once they arrive.
				HttpTaskReq<B_WY_PayInfo> taskPayInfo = new HttpTaskReq<B_WY_PayInfo>();
				B_WY_PayInfo payInfo = new B_WY_PayInfo();
				taskPayInfo.t = payInfo;
				taskPayInfo.Data = payInfo.getReqData();
				new HttpTask<B_WY_PayInfo>(new IHttpResponseHandler<B_WY_PayInfo>() {
						@Override
						public void onSuccess(HttpTaskRes<B_WY_PayInfo> res) {
							dismissLoadingDialog();
							// No payment record shows an informational dialog whose callbacks do
							// nothing, and no page opens.
							if(res.record == null) {
								setOnDialogListener("提醒", "当前小区下无缴费信息", null, "确定", false, new OnDialogListener() {
										@Override
										public void confirm() {}
										@Override
										public void cancel() {}
									});
								return;
							}
							B_WY_PayInfo payInfo = res.record;
							// The owner id on the received record is replaced with the one held in
							// LocalStoreSingleton.
							int LocalOwnerID = LocalStoreSingleton.getInstance().OwnerID;
							payInfo.OwnerID = LocalOwnerID;
							String url = null;
							// Two forms are built step by step: url gets each piece URL-encoded,
							// str gets the same JSON raw, and the signature is computed over raw
							// str, so pieces must be added to both in the same order (a
							// PrecinctShortName of A1 puts "PrecinctShortName":"A1" in str and its
							// encoded form in url).
							try {
								url = payInfo.Url;
								url += "?Request=";
								url += URLEncoder.encode("{", "utf-8");
								String str = "{";
								url += URLEncoder.encode("\"Head\":{\"NWVersion\":1,\"NWCode\":\"wappay\",\"NWGUID\":\"201109090001\",\"NWPartner\":\"" + payInfo.NWPartner + "\"},", "utf-8");
								str += "\"Head\":{\"NWVersion\":1,\"NWCode\":\"wappay\",\"NWGUID\":\"201109090001\",\"NWPartner\":\"" + payInfo.NWPartner + "\"},";
								
								url += URLEncoder.encode("\"Data\":{\"PrecinctShortName\":\"", "utf-8");
								str += "\"Data\":{\"PrecinctShortName\":\"";
								url += URLEncoder.encode(payInfo.PrecinctShortName, "utf-8");
								str += payInfo.PrecinctShortName;
								
								url += URLEncoder.encode("\",\"CustomerName\":\"", "utf-8");
								str += "\",\"CustomerName\":\"";
								// CustomerName is sent empty in both forms.
								url += URLEncoder.encode("", "utf-8");
								str += "";
								
								url += URLEncoder.encode("\",\"HouseShortName\":\"", "utf-8");
								str += "\",\"HouseShortName\":\"";
								url += URLEncoder.encode(payInfo.HouseShortName, "utf-8");
								str += payInfo.HouseShortName;
								
								url += URLEncoder.encode("\"}}", "utf-8");
								str += "\"}}";
								
								//请求串加上密钥计算签名
								String md5Sign = MD5.GetMD5Code((str+payInfo.MD5Key));
								//还原冒号和逗号
								url = url.replace("%3A", ":");
								// URLEncoder turns ':' into %3A and ',' into %2C; these replaces
								// restore them in url only, including any such characters inside
								// the precinct or house names, while the signature still covers
								// the raw str.
								url = url.replace("%2C", ",");
								// The signature goes out as a second query parameter after the
								// encoded request.
								url += "&Sign=";
								url += md5Sign;
								
							} catch (UnsupportedEncodingException e) {
								// UTF-8 is a charset every Java platform must support, so this
								// branch is not expected to run; if it did, url would hold only
								// what was built before the exception.
								e.printStackTrace();
							}
							
							Log.d(TAG, "物业缴费-url===" + url);
							// Opens the built payment URL in the shared web view screen with a
							// fixed title.
							Intent intent = new Intent(MoreBtnActivity.this, CommonWebView.class);
							intent.putExtra("CommonWebView_Title", "我要缴费");
							intent.putExtra("CommonWebView_Url", url);
							startActivity(intent);
						}
						@Override
						public void onFailure(Error error) {
							dismissLoadingDialog();
							toastShow(error.getMessage(), Toast.LENGTH_SHORT);
							Log.d(TAG, "go into B_WY_PayInfo onFailture error===" + error);
						}
					}).execute(taskPayInfo);
				
			}else if(btns.TKey.equalsIgnoreCase("我要维修") || btns.TKey.equalsIgnoreCase("我要报修")){
				Intent intent = new Intent();
				intent.setClass(this, PropertyActivity.class);
				intent.putExtra("tran_activity_title", "报修单");
				startActivity(intent);
			}else if(btns.TKey.equalsIgnoreCase("我要服务")){
				Intent intent = new Intent();
				intent.setClass(this, PropertyActivity.class);
				intent.putExtra("tran_activity_title", "服务单");
				startActivity(intent);
			}else if(btns.TKey.equalsIgnoreCase("我要投诉")){
				Intent intent = new Intent();
				intent.setClass(this, PropertyActivity.class);
				intent.putExtra("tran_activity_title", "投诉单");
				startActivity(intent);
			}else if(btns.TKey.equalsIgnoreCase("我的快递")){
		    	//我的快递消息
				Intent intent = new Intent();
				intent.setClass(this, MyExpressActivity.class);
				startActivity(intent);
		    }else if(btns.TKey.equalsIgnoreCase("更多")){
		    	Intent intent = new Intent();
				// Opens another instance of this same screen on top of the current one.
				intent.setClass(this, MoreBtnActivity.class);
				startActivity(intent);
		    }else if(btns.TKey.equalsIgnoreCase("我要服务") || btns.TKey.equalsIgnoreCase("到家服务")){
		    	Intent intent = new Intent();
				intent.setClass(this, MoreActivity.class);
				intent.putExtra("position", 0);
				startActivity(intent);
		    }
		} else {
			// Any non-zero category goes through the banner routing, with the button's TKey used
			// as the page title.
			bannerClick(RuleCategory, btns.ruleValue, btns.TKey);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Pending loads are removed before finishing, so none of them runs after the user leaves.
		if(mHandler!=null){
			removeRunnable();
		}
		finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Removing first means repeated refreshes never queue duplicates: two pulls within 500 ms
	 * leave only one set of loads. All three share the same delay and run in the order posted.
	 */
	private void runRunnable(){
		removeRunnable();
		mHandler.postDelayed(bannerDataRunnable, 500);
        mHandler.postDelayed(dataRunnable, 500);
        mHandler.postDelayed(listViewDataRunnable, 500);
	}
	/**
	 * Only removes runnables that have not started; requests already sent still deliver their
	 * callbacks.
	 */
	private void removeRunnable(){
		mHandler.removeCallbacks(bannerDataRunnable);
		mHandler.removeCallbacks(dataRunnable);
		mHandler.removeCallbacks(listViewDataRunnable);
	}

}
