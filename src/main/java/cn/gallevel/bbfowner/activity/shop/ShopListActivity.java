/*
 * Shows a paged list of shops fetched over HTTP, with three dropdown filters for category,
 * distance and sort order. onCreate reads the intent, wires the title bar and filter bars, then
 * requests the first page and the category list. getShopListData builds each request from
 * ServerType, PageIndex, Keyword and the chosen distance and sort entries, and appends the
 * returned records to listForView, which MyAdapter renders. createWindow fills listPopView for one
 * filter and stores which filter is open in isNear; PopAdapter reads isNear to mark and record the
 * tapped row, then resets paging and reloads. Pulling down restarts from page 0, and pulling up
 * fetches the next page until isLast is set.
 */
package cn.gallevel.bbfowner.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseListActivity;
import cn.gallevel.bbfowner.data.bean.B_Shop;
import cn.gallevel.bbfowner.data.bean.B_Shop_Cagtegory;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：ShopListActivity.java<br>
 * 功能说明：商家列表页面<br>
 */
public class ShopListActivity extends BaseListActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	/**
	 * Tag used for every Log.d call in this activity.
	 */
	private final String TAG = "ShopListActivity";
	private LayoutInflater inflater;
	private TitleBar titleBar;
	// listview对象
	private PullToRefreshListView mListView;
	// list集合
	private List<B_Shop> listForView = new ArrayList<B_Shop>();
	
	//adapter
	private MyAdapter mAdapter;
	
	/**
	 * Filter kinds passed to createWindow and kept in isNear, which decides which selected index
	 * PopAdapter marks and updates and which filter bar onDismiss restores.
	 */
	private final int ALL = 1;
	private final int NEAR = 2;
	private final int SORT = 3;
	private int isNear = ALL;
	
	//距离：全部
	private TextView near;
	private TextView all;
	private TextView sort;
	/**
	 * Keyword comes from the search extra and becomes "" before the first request if absent;
	 * ServerType starts as the ShopCategoryID extra (0 when missing); PageIndex is the zero-based
	 * page sent with each request.
	 */
	private String Keyword;
	private int ServerType;
	private int PageIndex = 0;
	//判断是否还有下一页
	private boolean isLast = false;
	//首次请求数据前清空listForView
	private boolean inited = false;
	//商家分类
	private List<B_Shop_Cagtegory> shopCategorys = new ArrayList<B_Shop_Cagtegory>();
	
	/**
	 * Created on the main thread, so its messages run there: what 0 only ends the pull-to-refresh
	 * animation, what 1 reloads data; both are posted with a 300 ms delay by the pull handlers.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			if(msg.what == 0)
			{
				//刷新列表
				mListView.onRefreshComplete();
			}
			else if(msg.what == 1)
			{
				getShopListData();
			}
			
		};
	};
	
	// PopupWindow对象
	private PopupWindow mPopupWindow;
	/**
	 * Rows of whichever popup was built last; rebuilt by every createWindow call and read by
	 * PopAdapter.
	 */
	private List<String> listPopView = new ArrayList<String>();
    /**
     * Indexed by selectedPosition in the same order as the distance popup rows, so choosing
     * "1000米" (row 2) sends 1000, and row 0 ("默认") sends -1.
     */
    private int[] distances = {-1, 500, 1000, 2000, 3000};
    /**
     * Indexed by selectedSortPosition and sent as the string rankName, so choosing "推荐指数" (row 2)
     * sends "2".
     */
    private int[] sortIds = {0, 1, 2, 3};
    /**
     * Parallel to the category popup rows: slot 0 holds 0 for "全部", slot i+1 holds the ID of
     * shopCategorys[i].
     */
    private int[] categoryIds;
    /**
     * These indexes outlive each popup, so reopening a filter marks the previous choice; the
     * category index can be -1 when no row matches ServerType.
     */
    private int selectedPosition = 0;
    private int selectedPositionForCategory = 0;
    private int selectedSortPosition = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// init must run first: onClick uses titleBar, near and all, and getShopListData needs
		// mListView and mAdapter. The category request runs alongside the first page, so a
		// category popup opened before it returns lists only "全部".
		init();
		onClick();
		
		//获取商家列表数据
		getShopListData();
		
		getShopCategory();
	}

	private void onClick() {
		// The back arrow just closes this screen.
		titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			
			@Override
			public void onBack() {
				finish();
			}
		});
		
		// Both the right icon and the right image open the same search screen.
		titleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
			
			@Override
			public void onAction() {
				startActivity(new Intent(ShopListActivity.this, ShopSearchActivity.class));
			}
		});
		
		titleBar.setOnRightImageActionListener(new TitleBar.RightImageActionListener() {
			
			@Override
			public void onAction() {
				startActivity(new Intent(ShopListActivity.this, ShopSearchActivity.class));
			}
		});
		
		// Each filter bar highlights its label and arrow, then shows a newly built popup below
		// itself; the popup's onDismiss listener puts the normal colour and arrow back.
		findViewById(R.id.nearLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				near.setTextColor(getResources().getColor(R.color.text_back));
				ImageView icon = (ImageView) findViewById(R.id.nearIcon);
				icon.setImageResource(R.drawable.sort_selected);
				PopupWindow window = createWindow(NEAR);
				window.showAsDropDown(findViewById(R.id.nearLayout));
			}
		});
		
		findViewById(R.id.allLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				all.setTextColor(getResources().getColor(R.color.text_back));
				ImageView icon = (ImageView) findViewById(R.id.allIcon);
				icon.setImageResource(R.drawable.sort_selected);
				PopupWindow window = createWindow(ALL);
				window.showAsDropDown(findViewById(R.id.allLayout));
			}
		});
		
		findViewById(R.id.sortLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				all.setTextColor(getResources().getColor(R.color.text_back));
				ImageView icon = (ImageView) findViewById(R.id.sortIcon);
				icon.setImageResource(R.drawable.sort_selected);
				PopupWindow window = createWindow(SORT);
				window.showAsDropDown(findViewById(R.id.sortLayout));
			}
		});
	}

	/**
	 * 初始化操作
	 */
	private void init() {
		
		near = (TextView) findViewById(R.id.near);
		all = (TextView) findViewById(R.id.all);
		sort = (TextView) findViewById(R.id.all);
		
		// Extras: ShopCategoryID seeds ServerType, SHOP_search_content seeds Keyword,
		// ShopCategoryName becomes the title.
		Intent data = getIntent();
		ServerType = data.getIntExtra("ShopCategoryID", 0);
		
		Keyword = data.getStringExtra("SHOP_search_content");
		//获取界面控件
		titleBar = (TitleBar)findViewById(R.id.shopListBar);
		// The right image is shown by default and then called with View.GONE when the screen was
		// opened with a non-empty search keyword.
		titleBar.setRightImageVisible();
		if(Keyword != null && Keyword.length() != 0)
		{
			titleBar.setRightImageGone(View.GONE);
		}
		//不需要显示右侧icon
		titleBar.setTitleMessage(data.getStringExtra("ShopCategoryName"));
		titleBar.setActionMessage("");
		titleBar.setRightBtnVisible(View.GONE);
		
		//获取listview对象
		mListView = (PullToRefreshListView) findViewById(R.id.shopListView);
		//设置刷新接口
		mListView.setOnRefreshListener(this);
		// One adapter for the whole lifetime; every load changes listForView and then notifies it.
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * 获取商家服务列表数据
	 */
	private void getShopListData(){
		// inited is only false on the first call, so the list is cleared once here; later calls
		// append, which is how pull-up pages accumulate, while callers wanting a fresh list clear
		// listForView and reset PageIndex themselves.
		showLoadingDialog();
		if (!inited) {
			listForView.clear();
			inited = true;
		}
		
		HttpTaskReq<B_Shop> req = new HttpTaskReq<B_Shop>();
		B_Shop shop = new B_Shop();
		req.t = shop;
		if (Keyword == null) {
			Keyword = "";
		}
		Log.d(TAG, "Keyword " + Keyword);
		
		// Turns the stored popup indexes into request values through the two lookup arrays.
		int distance = distances[selectedPosition];
		String rankName = sortIds[selectedSortPosition] + "";
		// categoryIds is built only when the category popup opens. Until then, or while the popup
		// shows no category chosen, ServerType keeps the ShopCategoryID read from the intent.
		if (categoryIds != null && categoryIds.length != 0 && selectedPositionForCategory >= 0) {
			ServerType = categoryIds[selectedPositionForCategory];
		}
		// The request for the current page of the current filters is built here, after ServerType
		// may have taken the chosen category ID.
		req.Data = shop.getListReqData(ServerType, PageIndex, Keyword, distance, rankName);
		new HttpTask<B_Shop>(new IHttpResponseHandler<B_Shop>() {
			@Override
			public void onSuccess(HttpTaskRes<B_Shop> res) {
				// On success the refresh animation and loading dialog end before the new rows are
				// appended and the empty-state view is updated.
				mListView.onRefreshComplete();
				dismissLoadingDialog();
				Log.d(TAG, "res.recordCount=" + res.recordCount);
				listForView.addAll(res.records);
				isListEmpty();
				mAdapter.notifyDataSetChanged();
				
				// Paging example: with recordCount 25 and pages of 10, after the first page 10 <
				// 25 so PageIndex goes 0 to 1 and isLast is false; once 25 rows are held isLast
				// becomes true and PageIndex stays put.
				if (listForView.size() < res.recordCount) {
					PageIndex ++;
					isLast = false;
				} else {
					isLast = true;
				}
			}

			@Override
			public void onFailure(Error error) {
				// A failure leaves listForView and PageIndex untouched, so the next pull-up asks
				// for the same page again.
				dismissLoadingDialog();
				mListView.onRefreshComplete();
				toastShow(error.getMessage(), 0);
				Log.d(TAG,
						"go into getShopListData onFailture error===" + error);
			}

		}).execute(req);
	}
	
	/**
	 * Shows the "nothing found" layout while no rows are held and hides it otherwise.
	 */
	private void isListEmpty() {
		if (listForView.size() == 0) {
			findViewById(R.id.searchNothingLayout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.searchNothingLayout).setVisibility(View.GONE);
		}
	}
	
	//获取商家分类
	private void  getShopCategory(){
		HttpTaskReq<B_Shop_Cagtegory> req = new HttpTaskReq<B_Shop_Cagtegory>();
		B_Shop_Cagtegory shop = new B_Shop_Cagtegory();
		req.t = shop;
		req.Data = shop.getReqData();
		new HttpTask<B_Shop_Cagtegory>(new IHttpResponseHandler<B_Shop_Cagtegory>() {
			@Override
			public void onSuccess(HttpTaskRes<B_Shop_Cagtegory> res) {
				// When the server returns no categories the previous list, initially empty, is
				// kept; otherwise the list object is replaced with the returned records.
				if(res.recordCount == 0 || res.records == null){
				}else{
					shopCategorys = res.records;
				}
			}

			@Override
			public void onFailure(Error error) {
				toastShow(error.getMessage(), 0);
				Log.d(TAG,"go into getShopCategory onFailture error===" + error);
			}

		}).execute(req);
	}
	
	// 上滑刷新
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// At the last page no request is made; the delayed message 0 only ends the pull animation.
		if(isLast){
        	toastShow("已经没有更多了", Toast.LENGTH_LONG);
    		mHandler.sendEmptyMessageDelayed(0, 300);
    	}else{
    		getShopListData();
    	}
		
	}

	// 下滑刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears the rows at once and reloads page 0 after 300 ms via message 1; inited is already
		// true, so getShopListData does not clear again.
		PageIndex = 0;
		listForView.clear();
		mAdapter.notifyDataSetChanged();
		mHandler.sendEmptyMessageDelayed(1, 300);
		
	}

	/**
	 * 
	 * @param type
	 *            1代表全部按钮，2代表距离按钮，3代表排序按钮
	 */
	private PopupWindow createWindow(int type) {
		// Builds a new popup each time for the given filter kind and stores it in mPopupWindow, so
		// PopAdapter's clicks dismiss the one currently shown.
		listPopView.clear();
		
		if (type == ALL) {
			listPopView.add("全部");
			for (B_Shop_Cagtegory category : shopCategorys) {
				listPopView.add(category.TypeName);
			}
			// Sized to the popup rows including "全部"; with 3 categories it holds 4 IDs: 0 then the
			// three category IDs in list order.
			categoryIds = new int[listPopView.size()];
			categoryIds[0] = 0;
			for (int i = 0; i < shopCategorys.size(); i ++) {
				categoryIds[i + 1] = shopCategorys.get(i).ID;
			}
			// The popup starts on the category ServerType holds (from the intent or the last choice),
			// or on none when the list lacks it, so closing it without a choice keeps that category
			// for the next load.
			selectedPositionForCategory = -1;
			// The last matching slot wins; ServerType 0 matches the "全部" row at index 0.
			for (int i = 0; i < categoryIds.length; i ++) {
				if (categoryIds[i] == ServerType) {
					selectedPositionForCategory = i;
				}
			}
			
			isNear = ALL;
		} else if (type == NEAR) {
			listPopView.add("默认");
			listPopView.add("500米");
			listPopView.add("1000米");
			listPopView.add("2000米");
			listPopView.add("3000米");
			
			isNear = NEAR;
		} else {
			listPopView.add("默认");
			listPopView.add("时间");
			listPopView.add("推荐指数");
			listPopView.add("距离");
			
			isNear = SORT;
		}
		
		// 布局转化为View对象
		View popView = LayoutInflater.from(ShopListActivity.this).inflate(
				R.layout.shop_list_pop, null);
		mPopupWindow = new PopupWindow(ShopListActivity.this);
		//数据
		ListView listView = (ListView) popView.findViewById(R.id.popListView);
		PopAdapter adapter = new PopAdapter();
		listView.setAdapter(adapter);

		// 设置popView
		mPopupWindow.setContentView(popView);
		// 设置宽高
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置背景
		 ColorDrawable drawable = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(drawable);
		// 设置获取焦点
		mPopupWindow.setFocusable(true);
		// 设置是否可以被触摸
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		
		// Runs on every dismissal, whether by a row tap or an outside tap, and uses isNear to
		// restore the bar that opened this popup.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if (isNear == NEAR) {
					near.setTextColor(getResources().getColor(R.color.text_personal));
					ImageView icon = (ImageView) findViewById(R.id.nearIcon);
					icon.setImageResource(R.drawable.sort_normal);
				} else if (isNear == ALL) {
					all.setTextColor(getResources().getColor(R.color.text_personal));
					ImageView icon = (ImageView) findViewById(R.id.allIcon);
					icon.setImageResource(R.drawable.sort_normal);
				} else {
					sort.setTextColor(getResources().getColor(R.color.text_personal));
					ImageView icon = (ImageView) findViewById(R.id.sortIcon);
					icon.setImageResource(R.drawable.sort_normal);
				}
			}
		});
		
		return mPopupWindow;

	}
	/**
	 * Renders listForView as shop rows; getItemId is just the position.
	 */
	class MyAdapter extends BaseAdapter
	{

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated and its holder stored as the tag; a recycled row reuses the
			// tagged holder.
			ViewHolder holder = null;
			View view = null;
			if (null == convertView) {
				holder = new ViewHolder();
				view = initItemView(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			
			final B_Shop shop = (B_Shop) listForView.get(position);
			// ShopType 1, 2 and 3 show a label, 0 hides it, and any other value leaves the label
			// as it is.
			switch (shop.ShopType) {
			case 0:
				holder.mTvShopType.setVisibility(View.GONE);
				break;
			case 1:
				holder.mTvShopType.setVisibility(View.VISIBLE);
				holder.mTvShopType.setText("自营");
				break;
			case 2:
				holder.mTvShopType.setVisibility(View.VISIBLE);
				holder.mTvShopType.setText("加盟");
				break;
			case 3:
				holder.mTvShopType.setVisibility(View.VISIBLE);
				holder.mTvShopType.setText("联营");
				break;
			default:				
				break;
			}
			holder.name.setText(shop.ShopName);
			holder.comment.setText("评论数（" + shop.CommentCount + "）");
			// Null or empty RunInfo shows a placeholder opening-hours text.
			if (shop.RunInfo == null || shop.RunInfo.length() == 0) {
				holder.time.setText("营业时间：暂无");
			} else {
				holder.time.setText(shop.RunInfo);
			}
			holder.address.setText(shop.StreetAddress);
			holder.distance.setText(getDistance(shop));
			// ImageLoader fetches LogoUrl in the background and puts it into the row's icon.
			ImageLoader.getInstance().displayImage(shop.LogoUrl, holder.icon, imageOptions);
			setRecommandIndex(holder, shop);
			
			// The listener is rebound on every call so that a recycled row opens the shop it now
			// shows; shop is final so the listener can capture it.
			holder.shopListItemLay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShopListActivity.this, ShopDetailActivity.class);
					intent.putExtra("shopid", shop.ShopID);
					startActivity(intent);
				}
			});

			return view;
		}

		/**
		 * RecommendIndex 1 to 5 turns that many stars red from the left and the rest white; 0
		 * makes all five white and other values leave the stars unchanged.
		 */
		private void setRecommandIndex(ViewHolder holder, B_Shop shop) {
			switch (shop.RecommendIndex) {
			case 1:
				holder.star1.setImageResource(R.drawable.star_red_s);
				holder.star2.setImageResource(R.drawable.star_white_s);
				holder.star3.setImageResource(R.drawable.star_white_s);
				holder.star4.setImageResource(R.drawable.star_white_s);
				holder.star5.setImageResource(R.drawable.star_white_s);
				break;
			case 2:
				holder.star1.setImageResource(R.drawable.star_red_s);
				holder.star2.setImageResource(R.drawable.star_red_s);
				holder.star3.setImageResource(R.drawable.star_white_s);
				holder.star4.setImageResource(R.drawable.star_white_s);
				holder.star5.setImageResource(R.drawable.star_white_s);
				break;
			case 3:
				holder.star1.setImageResource(R.drawable.star_red_s);
				holder.star2.setImageResource(R.drawable.star_red_s);
				holder.star3.setImageResource(R.drawable.star_red_s);
				holder.star4.setImageResource(R.drawable.star_white_s);
				holder.star5.setImageResource(R.drawable.star_white_s);
				break;
			case 4:
				holder.star1.setImageResource(R.drawable.star_red_s);
				holder.star2.setImageResource(R.drawable.star_red_s);
				holder.star3.setImageResource(R.drawable.star_red_s);
				holder.star4.setImageResource(R.drawable.star_red_s);
				holder.star5.setImageResource(R.drawable.star_white_s);
				break;
			case 5:
				holder.star1.setImageResource(R.drawable.star_red_s);
				holder.star2.setImageResource(R.drawable.star_red_s);
				holder.star3.setImageResource(R.drawable.star_red_s);
				holder.star4.setImageResource(R.drawable.star_red_s);
				holder.star5.setImageResource(R.drawable.star_red_s);
				break;
			case 0:
				holder.star1.setImageResource(R.drawable.star_white_s);
				holder.star2.setImageResource(R.drawable.star_white_s);
				holder.star3.setImageResource(R.drawable.star_white_s);
				holder.star4.setImageResource(R.drawable.star_white_s);
				holder.star5.setImageResource(R.drawable.star_white_s);
				
			default:
				break;
			}
		}

		/**
		 * 距离文字显示的方法
		 * @return
		 */
		private String getDistance(B_Shop shop) {
			// Shop.Distance is shown in metres below 1000 and as km with one truncated decimal
			// otherwise: 850 gives "850m", 1234 gives 1 and 234/100 = 2, so "1.2km", and 12345
			// gives "12.3km".
			String distance;
			if (shop.Distance > 999) {
				int temDis = shop.Distance / 1000;
				distance = (temDis + "." + ((shop.Distance % 1000) / 100)) + "km";
			} else if (shop.Distance > 9999) {
				distance = (shop.Distance / 1000) + "km";
			} else {
				distance = (shop.Distance) + "m";
			}
			
			return distance;
		}

		/**
		 * Inflates a shop row with no parent, fills the holder's view references and tags the row
		 * with it for reuse.
		 */
		private View initItemView(ViewHolder holder) {
			View view = null;
			view = inflater.inflate(R.layout.shop_list_item, null);
			holder.shopListItemLay = (LinearLayout) view.findViewById(R.id.shop_list_item_lay);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.star1 = (ImageView) view.findViewById(R.id.star1);
			holder.star2 = (ImageView) view.findViewById(R.id.star2);
			holder.star3 = (ImageView) view.findViewById(R.id.star3);
			holder.star4 = (ImageView) view.findViewById(R.id.star4);
			holder.star5 = (ImageView) view.findViewById(R.id.star5);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.comment = (TextView) view.findViewById(R.id.comment);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.address = (TextView) view.findViewById(R.id.address);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			holder.mTvShopType = (TextView) view.findViewById(R.id.shop_type_list);
			view.setTag(holder);
			return view;
		}

		class ViewHolder {
			public LinearLayout shopListItemLay;
			public ImageView icon;
			public ImageView star1;
			public ImageView star2;
			public ImageView star3;
			public ImageView star4;
			public ImageView star5;
			public TextView name;
			public TextView comment;
			public TextView time;
			public TextView address;
			public TextView distance;
			//自营等类型
			private TextView mTvShopType;
		}
		
	}
	
	/**
	 * Renders listPopView as popup rows with a tick on the selected one; a row tap applies that
	 * filter and reloads.
	 */
	class PopAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listPopView.size();
		}

		@Override
		public Object getItem(int position) {
			return listPopView.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			View view = null;
			if (null == convertView) {
				holder = new ViewHolder();
				view = initItemView(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The distance field holds the row label for every popup kind, not only distances.
			holder.distance.setText(listPopView.get(position));
			// local constant needed
            final int pos = position;

            // Each filter kind marks its own stored index, so the tick shows the last choice made
            // in that filter.
            if (isNear == NEAR) {
                if (selectedPosition == pos) {
                	holder.selected.setVisibility(View.VISIBLE);
                } else {
                	holder.selected.setVisibility(View.GONE);
                }
            } else if (isNear == ALL) {
                if (selectedPositionForCategory == pos) {
                	holder.selected.setVisibility(View.VISIBLE);
                } else {
                	holder.selected.setVisibility(View.GONE);
                }
            } else {
            	if (selectedSortPosition == pos) {
            		holder.selected.setVisibility(View.VISIBLE);
            	} else {
            		holder.selected.setVisibility(View.GONE);
            	}
            }
			
			// A tap stores the row index for the open filter (ALL takes the else branch),
			// refreshes the ticks and dismisses the popup, whose onDismiss reads the unchanged
			// isNear; it then resets PageIndex and clears the rows so page 0 replaces the list,
			// and the final notify shows the list empty until the response arrives.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isNear == NEAR) {
		                selectedPosition = pos;
		            } else if (isNear == SORT){
		            	selectedSortPosition = pos;
		            } else {
		            	selectedPositionForCategory = pos;
		            }

		            notifyDataSetChanged();
		            mPopupWindow.dismiss();
		            
		            PageIndex = 0;

	                listForView.clear();
		            getShopListData();
		            mAdapter.notifyDataSetChanged();
				}
			});
			
			return view;
		}
		
		/**
		 * Inflates a popup row and tags it with its holder for reuse.
		 */
		private View initItemView(ViewHolder holder) {
			View view = null;
			view = inflater.inflate(R.layout.shop_list_pop_item, null);
			holder.distance = (TextView) view.findViewById(R.id.distance);
			holder.selected = (ImageView) view.findViewById(R.id.selected);

			view.setTag(holder);
			return view;
		}
		
		class ViewHolder {
			public TextView distance;
			public ImageView selected;
		}
		
	}

}
