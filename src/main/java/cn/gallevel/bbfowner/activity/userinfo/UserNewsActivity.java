/*
 * Shows a paged, pull-to-refresh list of notices that can be filtered by type. On creation two
 * runnables are posted to the main-thread handler: one fetches the notice types and builds
 * parallel lists of type objects and names, and the other fetches a page of notices for the
 * current type. Pulling down reloads page 0 and replaces the list. Pulling up sets loadMoreFlag,
 * so the next fetch appends the following page. The right title-bar action opens
 * RightTopMenuDialog with the type names, and the result in onActivityResult switches the type and
 * fetches again. Tapping a row opens a web page for that notice.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.activity.RegistrationActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.activity.product.ProductListForShopCategoryActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.activity.shop.ShopListActivity;
import cn.gallevel.bbfowner.adapter.UserNewsActivityListAdapter;
import cn.gallevel.bbfowner.data.bean.BHomeNews;
import cn.gallevel.bbfowner.data.bean.BNewsType;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.common.BRuleValue;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.RightTopMenuDialog;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 通知提醒
 */
public class UserNewsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

	private static final String TAG = "UserNewsActivity";
	private TitleBar mTitleBar;

	private PullToRefreshListView listViewPull;

	private UserNewsActivityListAdapter userNewsListAdapter;

	private RelativeLayout userNewsEmptyLay;

	private List<BNewsType> typeListItems;

	private List<String> typeNameListItems;

	private List<BHomeNews> listItems;

	/**
	 * The ParamValue of the selected type, sent as the filter in every list request. initData
	 * resets it to 0, which matches the ParamValue of the inserted "全部" entry.
	 */
	private int newsTypeIndex = -1;

	/**
	 * The total record count the server reported on the last successful list fetch. Pull-up stops
	 * loading once listItems reaches it.
	 */
	private Integer maxRecodeCount = 0;

	/**
	 * The position in typeListItems of the last type picked, used to skip a refetch when the same
	 * entry is picked again.
	 */
	private long oldCheckId = 0;

	/**
	 * True only between a pull-up and the end of its request. It tells dataRunnable to ask for the
	 * next page and tells onSuccess to append instead of replacing.
	 */
	private boolean loadMoreFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化视图
		setContentView(R.layout.user_news);
		initView();
		initData();
	}

	private void initView() {
		listItems = new ArrayList<BHomeNews>();
		mTitleBar = (TitleBar) findViewById(R.id.user_newsbar);

		listViewPull = (PullToRefreshListView) findViewById(R.id.user_news_list);

		userNewsEmptyLay = (RelativeLayout) findViewById(R.id.user_news_empty_lay);

		// 标题设置
		mTitleBar.setTitleMessage("通知提醒");
		mTitleBar.setRightImageVisible();
		mTitleBar.setRightImageBackground(R.drawable.topbar_right_menu_selector);

		int newmode = View.GONE;
		mTitleBar.setRightImageGone(newmode);
		
		listViewPull.setOnRefreshListener(this);
		listViewPull.setOnItemClickListener(this);

		WeakReference<Context> mContext = new WeakReference<Context>(this);
		// The adapter gets the same listItems instance, so the list view is updated by changing
		// listItems and then calling notifyDataSetChanged.
		userNewsListAdapter = new UserNewsActivityListAdapter(mContext.get(),
				listItems, ImageLoader.getInstance(), imageOptions);
		listViewPull.setAdapter(userNewsListAdapter);

	}

	private void initData() {
		typeListItems = new ArrayList<BNewsType>();

		typeNameListItems = new ArrayList<String>();

		newsTypeIndex = 0;
		oldCheckId = 0;
		// Both runnables are posted with no delay, so they run on the handler's thread after
		// onCreate returns, and each starts its own HTTP request. Removing them first leaves a
		// single pending copy of each.
		if (mHandler != null) {
			mHandler.removeCallbacks(newsTypeRunnable);
			mHandler.postDelayed(newsTypeRunnable, 0);

			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so every posted runnable runs
	 * there and can touch views directly.
	 */
	private final Handler mHandler = new Handler();

	private Runnable newsTypeRunnable = new Runnable() {
		public void run() {

			HttpTaskReq<BNewsType> bHomeNewsReq = new HttpTaskReq<BNewsType>();
			BNewsType b = new BNewsType();
			bHomeNewsReq.t = b;
			bHomeNewsReq.Data = b.getReqData();
			new HttpTask<BNewsType>(new IHttpResponseHandler<BNewsType>() {
				@Override
				public void onSuccess(HttpTaskRes<BNewsType> response) {
					List<BNewsType> dataList = response.records;
					Log.i(TAG, "mTaskNewsType dataList.size()="
							+ dataList.size());
					// Server types are appended in the order returned, and the name list is filled
					// in the same order, so index i in both lists refers to the same type.
					typeListItems.addAll(dataList);
					for (int i = 0; i < typeListItems.size(); i++) {
						typeNameListItems.add(typeListItems.get(i).ParamValueName);
					}
					
					// A "全部" entry (ParamValue 0) is then put at index 0 and a "个人" entry
					// (ParamValue 99) is appended in both lists. With 3 server types the dialog
					// shows 5 names, and server type i sits at position i+1.
					BNewsType bnt0 = new BNewsType();
					bnt0.OrderID = 0;
					bnt0.ParamValue = 0;
					bnt0.ParamValueName = "全部";
					
					BNewsType bnt1 = new BNewsType();
					bnt1.OrderID = 99;
					bnt1.ParamValue = 99;
					bnt1.ParamValueName = "个人";
					
					typeListItems.add(0, bnt0);
					typeListItems.add(bnt1);
										
					typeNameListItems.add(0, bnt0.ParamValueName);
					typeNameListItems.add(bnt1.ParamValueName);
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					Log.d(TAG, "go into newsTypeRunnable onFailture error==="
							+ error);
				}
			}).execute(bHomeNewsReq);

		}
	};

	private Runnable dataRunnable = new Runnable() {
		public void run() {
			// The blocking dialog appears only when the list is empty, which means the first load
			// or a load right after a type switch. A refresh of a list that already has items
			// relies on the pull indicator.
			if (listItems.size() == 0) {
				showLoadingDialog();
			}
			int pageIndex = 0;
			// The page index comes from the number of items held. For example, with a page size of
			// 10 and 20 items, a pull-up asks for page 2, counting from 0. Every other fetch asks
			// for page 0.
			if (loadMoreFlag) {
				pageIndex = listItems.size() / LocalStoreSingleton.Fetch_PageSize;
			}
			HttpTaskReq<BHomeNews> bHomeNewsReq = new HttpTaskReq<BHomeNews>();
			BHomeNews b = new BHomeNews();
			bHomeNewsReq.t = b;
			bHomeNewsReq.Data = b.getListReqData(newsTypeIndex,pageIndex);
			new HttpTask<BHomeNews>(new IHttpResponseHandler<BHomeNews>() {
				@Override
				public void onSuccess(HttpTaskRes<BHomeNews> response) {
					listViewPull.onRefreshComplete();// 下拉刷新完成
					// This is checked before the list is cleared, so it closes the dialog that was
					// opened for an empty list.
					if (listItems.size() == 0) {
						dismissLoadingDialog();
					}
					
					// A pull-down or a type switch replaces the list. A load-more keeps the
					// existing items and resets the flag for the next request.
					if(loadMoreFlag){
						loadMoreFlag = false;
					}else{
						listItems.clear();
					}
					
					maxRecodeCount = response.recordCount;// 返回服务器回来的数据总条数
					Log.i(TAG, "mTaskPropertyList maxRecodeCount="
							+ String.valueOf(maxRecodeCount));
					List<BHomeNews> dataList = response.records;
					Log.i(TAG,
							"mTaskPropertyList dataList.size()="
									+ dataList.size());
					// This runs after the optional clear, so the items are either appended to the
					// kept list or fill the emptied one.
					saveDataMethod(dataList);
				}

				@Override
				public void onFailure(Error error) {
					listViewPull.onRefreshComplete();// 下拉刷新完成
					if (listItems.size() == 0) {
						dismissLoadingDialog();
					}
					// The flag is also reset on failure, so the next pull-down is not treated as
					// an append.
					if(loadMoreFlag){
						loadMoreFlag = false;
					}
					
					toastShow(error.getMessage(), 0);
					Log.d(TAG, "go into dataRunnable onFailture error==="
							+ error);
				}
			}).execute(bHomeNewsReq);

		}
	};

	

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result code of 0 (RESULT_CANCELED) means the dialog returned no choice, so nothing
		// changes.
		if (resultCode == 0) {
			return;
		}

		switch (requestCode) {

		case 1000:
			// The dialog returns the picked position as a string. It is parsed to an int and used
			// as an index into typeListItems, whose order matches the name list that was sent to
			// the dialog.
			Object objID = data.getStringExtra("ParamValueId");
			int position = Integer.parseInt(""+ objID);
			Object name = data.getStringExtra("ParamValueName");
			String typeNameListItemIndex = ""+name;
			Log.d(TAG, "position="+position + "&ParamValueName="+typeNameListItemIndex);
			
			// The title shows the picked name even when the checks below skip the fetch.
			mTitleBar.setTitleMessage(typeNameListItemIndex);
			if (typeListItems.size() < position) {
				break;
			}
			if (oldCheckId == position) {
				break;
			}

			// The list is cleared before the fetch so that dataRunnable shows the loading dialog
			// and onSuccess fills the list from empty.
			listItems.clear();
			userNewsListAdapter.notifyDataSetChanged();

			// The position is translated into that type's ParamValue. For example, position 0
			// gives 0 for "全部", and the last position gives 99 for "个人".
			newsTypeIndex = typeListItems.get(position).ParamValue;

			if (mHandler != null) {
				mHandler.removeCallbacks(dataRunnable);
				mHandler.postDelayed(dataRunnable, 0);
			}
			oldCheckId = position;
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back from the title bar drops any pending runnables before finishing, so no new request
		// starts after leaving. A request already under way is not stopped here.
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				if (mHandler != null) {
					mHandler.removeCallbacks(newsTypeRunnable);
					mHandler.removeCallbacks(dataRunnable);
				}
				finish();
			}
		});
		
		
		mTitleBar.setOnRightImageActionListener(new TitleBar.RightImageActionListener() {
			 @Override
	         public void onAction() {
				 // The menu does nothing until the type list has loaded at least one name.
				 if (typeNameListItems.size() == 0) {
						return;
					}
				 Intent intent3 = new Intent();
				 intent3.setClass(UserNewsActivity.this, RightTopMenuDialog.class);
				 intent3.putExtra("typeNameListItems", (Serializable)typeNameListItems);
				 startActivityForResult(intent3,1000);
			 }
		 });
	}

	/**
	 * Appends a fetched page to the shared list, refreshes the adapter, and shows the empty-state
	 * layout only when the list ends up with no items.
	 */
	private void saveDataMethod(List<BHomeNews> dataList) {

		listItems.addAll(dataList);

		userNewsListAdapter.notifyDataSetChanged();

		if (listItems.size() == 0) {
			userNewsEmptyLay.setVisibility(View.VISIBLE);
		} else {
			userNewsEmptyLay.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (mHandler != null) {
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// There is nothing more to fetch once the items held reach the server total. The indicator
		// is closed here because no request will close it. Before the first successful fetch the
		// total is 0, so a pull-up only shows the message.
		if (listItems.size() >= maxRecodeCount) {
			toastShow("已经没有更多了", 0);
			userNewsListAdapter.notifyDataSetChanged();
			listViewPull.onRefreshComplete();// 刷新完成
			return;
		}
		if (mHandler != null) {
			mHandler.removeCallbacks(dataRunnable);
			// The flag is set before posting so that the runnable computes the next page index and
			// the response appends.
			loadMoreFlag = true;
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 列表首项为下拉刷新头部
		position = position - 1;

		// After the shift for the header, tapping row 1 gives listItems index 0.
		BHomeNews item = listItems.get(position);
		// An empty details URL leaves nothing to open, so only a message is shown. Otherwise the
		// notice ID and the stored ext ID are added as query parameters.
		if(LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL().equals("")){
			toastShow("系统错误，请刷新数据");
		}else{
			Intent intent = new Intent(this, CommonWebView.class);
			intent.putExtra("CommonWebView_Title", item.Title);
			intent.putExtra("CommonWebView_Url", LocalStoreSingleton.getInstance().getNEWS_DETAILS_URL()+"?type=0&DetailID="+item.NoticeID+"&NWExID="+LocalStoreSingleton.getInstance().getExtID());
			startActivity(intent);
		}
	}
	
	
	
	/**
	 * Routes a rule item to a screen by its category. Categories 1 and 7 open the notice detail, 2
	 * a shop list, 3 a shop, 4 a product category list, 5 a shop custom category list and 6 a
	 * product. For these, item.ID is parsed as an int. A category outside 1 to 9 shows a message,
	 * and any exception, such as a parse failure, is only logged.
	 */
	public void bannerClick(int RuleCategory,BRuleValue item ){ 
		try {
			Log.i(TAG, "operClick ruleCategory" + RuleCategory);
			if(RuleCategory == 1 || RuleCategory == 7){
				int newsID = Integer.parseInt(item.ID);;
				String title = item.Name;
				Intent intent = new Intent(this, UserNewsDetailActivity.class);
				intent.putExtra("News_NewsID", newsID);
				intent.putExtra("News_TitleID", title);
				startActivity(intent);
			}else if(RuleCategory == 2){
				int shopCategoryID = Integer.parseInt(item.ID);;
				String shopCategoryName =  item.Name;
				Intent intent = new Intent(this, ShopListActivity.class);
				intent.putExtra("ShopCategoryID", shopCategoryID);
				intent.putExtra("ShopCategoryName",shopCategoryName);
				startActivity(intent);
				
			}else if(RuleCategory == 3){
				int shopID = Integer.parseInt(item.ID);
				String shopName = item.Name;
				Intent intent = new Intent(this, ShopDetailActivity.class);
				intent.putExtra("shopid", shopID);
				intent.putExtra("Shop_Name", shopName);
				startActivity(intent);
				
			}else if(RuleCategory == 4){
				
				int productCategoryID = Integer
						.parseInt(item.ID);
				String productCategoryName =item.Name;
				Intent intent = new Intent(this, ProductListActivity.class);
				intent.putExtra("Product_CategoryID",
						productCategoryID);
				intent.putExtra("Product_CategoryName",productCategoryName);
				startActivity(intent);
				
			}else if(RuleCategory == 5){
				int shopCustomCategoryID = Integer.parseInt(item.ID);;
				String productCategoryName = item.Name;
				Intent intent = new Intent(this, ProductListForShopCategoryActivity.class);
				intent.putExtra("Shop_CustomCategoryID", shopCustomCategoryID);
				intent.putExtra("Product_CategoryName",productCategoryName);
				intent.putExtra("shopid", 0);
				intent.putExtra("Product_From",false);
				startActivity(intent);
				
			}else if(RuleCategory == 6){
				int productID = Integer.parseInt(item.ID);;
				String productName = item.Name;
				Intent intent = new Intent(this, ProductDetailMainActivity.class);
				intent.putExtra("Product_ID", productID);
				intent.putExtra("Product_Name", productName);
				startActivity(intent);
				
			}else if(RuleCategory == 8){
				String url = item.ID;
				
			}else if(RuleCategory == 9){
				Intent intent = new Intent(this, RegistrationActivity.class);
			}else{
				toastShow("还未开放,敬请期待", 0);
			}
			
		}catch(Exception e){
			Log.e(TAG,"bannerClick Exception e==="+e);
		}
	
	}

	@Override
	public void onBackPressed() {
		// Pending runnables are dropped before finishing, just as in the title-bar back action.
		if (mHandler != null) {
			mHandler.removeCallbacks(newsTypeRunnable);
			mHandler.removeCallbacks(dataRunnable);
		}
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
