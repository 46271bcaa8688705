/*
 * Shows a shop's products in one shop-defined category, with two drop-down menus for switching
 * category and sort order, a pull-to-refresh list with paging, and a cart summary bar. onCreate
 * reads the intent extras in init and queues a fetch of the shop's categories. Each onResume
 * queues dataRunnable; its success queues getShoppingCartInfo, which feeds
 * sendProductCountChangeListener to update the totals bar. createWindow builds the drop-downs by
 * filling listPopView, categoryIds and isSort, and PopAdapter's item clicks read those fields,
 * change ShopCustomCategoryID or OrderBy, and reload the list. Quantity buttons in
 * ProductItemListAdapter call back into sendAddListener, which updates the server cart and then
 * returns the shop's cart totals to the adapter.
 */
package cn.gallevel.bbfowner.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.BaseListActivity;
import cn.gallevel.bbfowner.activity.homelife.MallShoppingCarActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.adapter.ProductItemListAdapter;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_Product_CustomCategory;
import cn.gallevel.bbfowner.data.bean.B_Shop;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 商家自定义分类（ShopCustomCategory）内的商品列表
 * 排序{默认
 *      时间
 *      价格
 *      销量}
 */
public class ProductListForShopCategoryActivity  extends BaseListActivity
	implements PullToRefreshBase.OnRefreshListener2, ProductItemListAdapter.ProductItemListAdapterListener {
	private final String TAG="ProductListForShopCategoryActivity";
	private PullToRefreshListView mListView;
	private ProductItemListAdapter listAdapter;
	/**
	 * Category name handed to the search screen; it is set from the intent before the "商品" default
	 * is applied, then replaced by the name chosen in the drop-down.
	 */
	private String currCategoryName = "";
	/**
	 * Backing list shared with ProductItemListAdapter; dataRunnable clears it on a fresh load and
	 * appends to it when paging.
	 */
	private List<B_Product> listForView = new ArrayList<B_Product>();
	/**
	 * Set only by a pull-up that still has records left; it tells dataRunnable to request the next
	 * page and append, and is cleared again on both success and failure.
	 */
	private boolean loadMoreFlag = false;
	/**
	 * Total record count from the last list response; it starts at 0, so a pull-up before any
	 * response reports that nothing more is available.
	 */
	private Integer maxRecodeCount = 0;
	private String Keyword;				//搜索关键词
	private int NoticeID = 0;
	private LayoutInflater inflater;	//填充器
	private Handler mHandler = new Handler();
	
	// 2.页面UI
	private boolean isSystem = false;
	private TextView all, sort;
	
	// 3.逻辑处理
	private int shopId;
	private int ShopCustomCategoryID;
	private String ProductCategoryName;
	/**
	 * Sort code sent with the list request; PopAdapter sets it from orderbys using the chosen sort
	 * row.
	 */
	private int OrderBy = 1;
	private B_Shop b_Shop;
	
	// 4.页面其他操作变量
	private TitleBar titleBar;
	/**
	 * Holds the most recently created drop-down so PopAdapter's click handler can dismiss it.
	 */
	private PopupWindow mPopupWindow;
	
	/**
	 * 商品数量变化后回调给列表适配器
	 */
	private ShopDetailActivity.ProductItemListCallBackListener itemListCallBackListener;
	
	/****************************************************【1】购物数量＋－操作相关*********************************************/
	private B_ShoppingCart myShoppingCartInfo;
	
	/****************************************************【2】分类及排序下拉列表相关*********************************************/
	private int[] orderbys = new int[] {0,1,2,3};
	/**
	 * Replaced only when the category request returns at least one record; read each time the
	 * category menu is opened.
	 */
	private List<B_Product_CustomCategory> categoryList = new ArrayList<B_Product_CustomCategory>();
	/**
	 * Row labels for whichever drop-down createWindow built last; both menus share this list.
	 */
	private List<String> listPopView = new ArrayList<String>();	//PopupWindow数据源
	/**
	 * Runs parallel to listPopView in the category menu: index 0 holds 0 for "全部", and index i
	 * holds the id of the category named in row i.
	 */
	private int[] categoryIds;
	private int allSelectedPosition = 0; //“全部”下拉框的当前项
	private int sortSelectedPosition = 0; //“排序”下拉框的当前项
	/**
	 * createWindow compares its argument with the literal 1, which matches ALL, to build the
	 * category menu; any other value builds the sort menu.
	 */
	private final int ALL = 1;
	private final int SORT = 2;
	/**
	 * Set by createWindow: true for the sort menu, false for the category menu. PopAdapter clicks
	 * and the popup's dismiss listener use it to tell which menu is active.
	 */
	private boolean isSort = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		init();
		// The category fetch runs on the main looper after onCreate returns; calling
		// removeCallbacks first keeps at most one pending copy.
		if (mHandler != null) {
			mHandler.removeCallbacks(getProductCategory);
			mHandler.postDelayed(getProductCategory, 0);
		}
	}
	@Override
	protected void onResume() {
		// Listeners are reattached and the list is reloaded on every resume, so returning from
		// product detail, search or the cart refreshes both the products and the cart totals.
		super.onResume();
		
 		titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				finish();
			}
		});
		
		titleBar.setOnRightImageActionListener(new TitleBar.RightImageActionListener() {

			@Override
			public void onAction() {
				Intent intent = new Intent(ProductListForShopCategoryActivity.this, ProductSearchActivity.class);
				intent.putExtra("shopid", shopId);
				intent.putExtra("Product_CategoryID", ShopCustomCategoryID);
				intent.putExtra("ShopCategoryName",currCategoryName);
				startActivity(intent);
			}
		});
 		
 		// Highlights the header, then builds a fresh category popup from the current categoryList;
 		// if categories have not arrived yet, the menu holds only "全部".
 		findViewById(R.id.allLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				all.setTextColor(getResources().getColor(R.color.text_back));
				((ImageView) findViewById(R.id.allIcon)).setImageResource(R.drawable.sort_selected);
				createWindow(ALL).showAsDropDown(findViewById(R.id.allLayout));
			}
		});
 		findViewById(R.id.sortLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sort.setTextColor(getResources().getColor(R.color.text_back));
				((ImageView) findViewById(R.id.sortIcon)).setImageResource(R.drawable.sort_selected);
				createWindow(SORT).showAsDropDown(findViewById(R.id.sortLayout));
			}
		});
		
		// Opens the cart with a flag that tells it the entry came from a list screen.
		findViewById(R.id.toShopCart).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean from_list = true;
				Intent intent = new Intent(ProductListForShopCategoryActivity.this,MallShoppingCarActivity.class);
				intent.putExtra("SHOPCART_FROM_LIST",from_list);
				startActivity(intent);
			}
		});
		
		/**
		 * 【Content】获取商品列表
		 */
		if (mHandler != null) {
			// Posted with no delay; removing first collapses repeated resumes or clicks into a
			// single queued request.
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	/**
	 * 从上一次页面传递过来的参数有：
	 * 1. Shop_CustomCategoryID：商品自定义ID
	 * 2. Product_CategoryName：商品分类名称
	 * 3. Product_search_content：搜索关键词
	 * 4. Product_From：是否来自系统
	 * 5. shopid：商家编号
	 * 6. NoticeID
	 */
	private void init() {
		Intent intent = getIntent();
		ShopCustomCategoryID = intent.getIntExtra("Shop_CustomCategoryID", 0);
		ProductCategoryName = intent.getStringExtra("Product_CategoryName");
		Keyword = intent.getStringExtra("Product_search_content");
		// Copied before the default title is substituted, so the search screen gets the raw extra,
		// which may be null.
		currCategoryName = ProductCategoryName;
		isSystem = intent.getBooleanExtra("Product_From", false);
		shopId = intent.getIntExtra("shopid", 0);
		NoticeID = intent.getIntExtra("NoticeID", 0);
		
		/**
		 * 【title】
		 * 标题栏中的名字是商品分类的名字
		 */
		if (TextUtils.isEmpty(ProductCategoryName))	ProductCategoryName = "商品";
		
		all = (TextView) findViewById(R.id.all);
		sort = (TextView) findViewById(R.id.sort);
		
		mListView = (PullToRefreshListView) findViewById(R.id.productListView);
		mListView.setOnRefreshListener(this);
		titleBar = (TitleBar) findViewById(R.id.productListBar);
		titleBar.setRightImageVisible();
		// A non-empty search keyword hides the title bar's search icon.
		if((Keyword != null) && (Keyword.length() != 0)) {
			titleBar.setRightImageGone(View.GONE);
		}
		titleBar.setTitleMessage(ProductCategoryName);
		titleBar.setRightBtnVisible(View.GONE);
		
		WeakReference<ProductListForShopCategoryActivity> weakReference = new WeakReference<ProductListForShopCategoryActivity>(this);
		// The adapter shares listForView, so later changes to that list appear after
		// notifyDataSetChanged.
		listAdapter = new ProductItemListAdapter(weakReference.get(), listForView, this, imageOptions);
		mListView.setAdapter(listAdapter);
		// Fetched once from the adapter; sendAddListener reports cart totals back through it.
		if(itemListCallBackListener==null){
			itemListCallBackListener = listAdapter.getAdapterCallBackListener();
		}
	}

	/**
	 * 初始化刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// A pull-down leaves loadMoreFlag false, so the result replaces the list with the first
		// page.
		if (mHandler != null) {
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Example: with 20 rows shown and recordCount 20, no request is made and the spinner is
		// stopped here, while notifyDataSetChanged keeps the list drawn.
		if (listForView.size() >= maxRecodeCount) {
			toastShow("已经没有更多了", 0);
			listAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		} else {
			if (mHandler != null) {
				mHandler.removeCallbacks(dataRunnable);
				// Set before posting so the queued run asks for the next page and appends instead
				// of replacing.
				loadMoreFlag = true;
				mHandler.postDelayed(dataRunnable, 0);
			}
		}
	}

	/**
	 * 【所有商品列表根据不同的参数来请求】{1:首次初始化数据 2:下拉刷新 3:上拉加载更多 4.搜索结果}
	 */
	private Runnable dataRunnable = new Runnable() {

		@Override
		public void run() {
			
			// The blocking dialog appears only for an empty list; refreshes of a filled list rely
			// on the pull-to-refresh indicator.
			if (listForView.size() == 0) {
				showLoadingDialog();
			}
			
			// The page index comes from the rows already shown: with a page size of 10 and 20 rows
			// loaded, pager is 2. Fresh loads always ask for page 0.
			int pager = 0;
			if (loadMoreFlag == true) {
				pager = listForView.size()/LocalStoreSingleton.Fetch_PageSize;
			}
			
			HttpTaskReq<B_Product> req = new HttpTaskReq<B_Product>();
			B_Product product = new B_Product();
			req.t = product;
			// A missing keyword is stored back as an empty string so the request never carries
			// null; later runs then see "" as well.
			if (Keyword ==null) {
				Keyword ="";
			}
			req.Data = product.getListReqData(shopId,
					ShopCustomCategoryID, pager, Keyword, OrderBy, NoticeID);
			
			new HttpTask<B_Product>(new IHttpResponseHandler<B_Product>() {

				@Override
				public void onSuccess(HttpTaskRes<B_Product> res) {
					mListView.onRefreshComplete();
					// Checked before the list is cleared, matching the check that decided whether
					// the dialog was shown.
					if (listForView.size() == 0) {
						dismissLoadingDialog();
					}
					// Paging appends the new page; every other load (first load, pull-down, menu
					// change, resume) replaces the list.
					if (loadMoreFlag == true) {
						loadMoreFlag = false;
					} else {
						listForView.clear();
					}
					
					// Stored for the next pull-up, which compares it with listForView's size.
					maxRecodeCount = res.recordCount;
					Log.i(TAG, "dataList maxRecodeCount=" + String.valueOf(maxRecodeCount));
					
					listForView.addAll(res.records);
					listAdapter.notifyDataSetChanged();
					
					isListEmpty();
					
					/**
					 * 获取购物车最新数据
					 */
					if (mHandler != null) {
						// Cart totals are refreshed after every successful list load so the bottom
						// bar matches the items on screen.
						mHandler.removeCallbacks(getShoppingCartInfo);
						mHandler.postDelayed(getShoppingCartInfo, 0);
					}
				}

				/**
				 * 判断空布局
				 */
				private void isListEmpty() {
					if(listForView.size() == 0){
						findViewById(R.id.searchNothingLayout).setVisibility(View.VISIBLE);
					}else {
						findViewById(R.id.searchNothingLayout).setVisibility(View.GONE);
					}
				}

				@Override
				public void onFailure(Error error) {
					if (listForView.size() == 0) {
						dismissLoadingDialog();
					}
					if (loadMoreFlag == true) {
						loadMoreFlag = false;
					}
					mListView.onRefreshComplete();
					toastShow(error.getMessage(), 0);
					Log.d(TAG,"go into getCommentListData onFailture error==="
							+ error);
				}
			}).execute(req);

		}
	};
	
	/****************************************************【2】分类及排序下拉列表相关*********************************************/
	/**
	 * 获取自定义商品分类
	 */
	private Runnable getProductCategory = new Runnable() {

		@Override
		public void run() {
			
			 // Skipped when no shop id came in the intent, which leaves categoryList empty and the
			 // category menu with only "全部".
			 if (shopId > 0) {
				HttpTaskReq<B_Product_CustomCategory> req = new HttpTaskReq<B_Product_CustomCategory>();
				B_Product_CustomCategory cat = new B_Product_CustomCategory();
				req.t = cat;
				req.Data = cat.getReqData(shopId);

				new HttpTask<B_Product_CustomCategory>(
						new IHttpResponseHandler<B_Product_CustomCategory>() {

							@Override
							public void onSuccess(
									HttpTaskRes<B_Product_CustomCategory> res) {

								// 保存分类数据
								if (res.recordCount != 0
										&& res.records != null) {
									// An empty response keeps the previous list rather than
									// clearing it.
									categoryList = res.records;
								}
							}

							@Override
							public void onFailure(Error error) {
								toastShow(error.getMessage(), 0);
								Log.d(TAG,
										"go into getProductCategory onFailture error==="
												+ error);
							}
						}).execute(req);
			}
		}
	};

	/**
	 * Rows for both drop-downs. type decides which selected index marks the check icon, while
	 * isSort decides which branch a click takes.
	 */
	class PopAdapter extends BaseAdapter {

		private int type;
		public PopAdapter(int type) {
			this.type = type;
		}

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

		class ViewHolder {
			public TextView distance;
			public ImageView selected;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Standard view recycling: the row is inflated and its child views cached once, then
			// reused through the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.shop_list_pop_item, null);
				holder.distance = (TextView) convertView
						.findViewById(R.id.distance);
				holder.selected = (ImageView) convertView
						.findViewById(R.id.selected);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.distance
					.setText(listPopView.get(position));
			// Only the row that matches the stored selection for this menu shows the check mark.
			if ((type == ALL
					&& allSelectedPosition == position)
					|| (type == SORT
							&& sortSelectedPosition == position)) {
				holder.selected.setVisibility(View.VISIBLE);
			} else {
				holder.selected.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// OrderBy takes orderbys[position], so rows 0 to 3 ("默认", "时间", "价格", "销量")
					// send codes 0 to 3. In the category branch, picking row 2 of ["全部", A, B]
					// with ids [0, 7, 9] sets ShopCustomCategoryID to 9 and retitles the bar "B".
					if (isSort) {
						// 一、排序 将条件参数设置为当前选中项
						OrderBy = orderbys[position];
						// 标记选择位置
						sortSelectedPosition = position;
					} else {
						// 二、自定义分类
						//商家下自定义分类ID
						ShopCustomCategoryID = categoryIds[position];
						// 标记选择位置
						allSelectedPosition = position;
						// 设置标题
						titleBar.setTitleMessage(listPopView
										.get(position));
						//【带入到搜索结果中的标题栏】
						currCategoryName = listPopView
								.get(position);
						
					}
					// Redraws the check marks before the popup closes; loadMoreFlag stays false,
					// so the reload replaces the list with the first page.
					notifyDataSetChanged();
					mPopupWindow.dismiss();
					/**
					 * 获取数据
					 */
					if (mHandler != null) {
						// 点击同一项时也更新数据
						mHandler.removeCallbacks(dataRunnable);
						mHandler.postDelayed(dataRunnable, 0);
					}
				}
			});
			return convertView;
		}

	}

	private PopupWindow createWindow(int menu) {

		// Both menus reuse listPopView, so it is rebuilt from scratch on every open.
		listPopView.clear();
		
		if (menu == 1) {
			int j = 1;
			// One extra slot for "全部" keeps categoryIds index-aligned with the listPopView rows.
			categoryIds = new int[categoryList.size() + 1];
			categoryIds[0] = 0;
			listPopView.add("全部");
			for (B_Product_CustomCategory acc : categoryList) {
				listPopView.add(acc.Name);
				categoryIds[j] = acc.ShopCustomCategoryID;
				j++;
			}
			isSort = false;
		} else {

			listPopView.add("默认");
			listPopView.add("时间");
			listPopView.add("价格");
			listPopView.add("销量");
			isSort = true;
		}

		View view = LayoutInflater.from(this).inflate(
				R.layout.shop_list_pop, null);
		mPopupWindow = new PopupWindow(ProductListForShopCategoryActivity.this);
		ListView popListView = (ListView) view
				.findViewById(R.id.popListView);
		popListView.setAdapter(new PopAdapter(menu));
		mPopupWindow.setContentView(view);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable colorDra = new ColorDrawable(00000);
		mPopupWindow.setBackgroundDrawable(colorDra);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		// On close, restores the normal colour and icon of whichever header isSort says was
		// opened.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (isSort) {
					sort.setTextColor(getResources().getColor(R.color.text_personal));
					((ImageView) findViewById(R.id.sortIcon)).setImageResource(R.drawable.sort_normal);
				} else {
					all.setTextColor(getResources().getColor(R.color.text_personal));
					((ImageView) findViewById(R.id.allIcon)).setImageResource(R.drawable.sort_normal);
				}
			}
		});
		return mPopupWindow;
	}

	/**
	 * 点击商品项到商品详情
	 */
	@Override
	public void sendLayoutClickListener(B_Product product) {
		// A null product is ignored; otherwise its id, name and count go to the detail screen.
		if(product ==null){
			return;
		}else{
			Intent intent = new Intent(ProductListForShopCategoryActivity.this,ProductDetailMainActivity.class);
			intent.putExtra("Product_ID",product.ProductID);
			intent.putExtra("Product_Name",product.ProductName);
			intent.putExtra("Product_Count",product.ProductCount);
			startActivity(intent);
		}
	}
	
	/**
	 * 根据购物车数据更新总价、总份数和“去结算”栏的显示
	 */
	@Override
	public void sendProductCountChangeListener(List<B_Product> mListForView, B_ShoppingCart myShoppingCartInfo2) {
		// Totals come only from the cart record; when either argument is null, both stay 0 and the
		// bar is hidden.
		float priceCount =0;
		int count =0;	//total_count 有可能存在小数
		//总价和份数从购物车里面去拿
		if((mListForView!=null) && (myShoppingCartInfo2!=null)){
			priceCount = myShoppingCartInfo2.TotalPrice;	//总价
			// Truncates the cart count: 2.7 becomes 2, and any value below 1 hides the bar even
			// when the price is non-zero.
			count = (int) myShoppingCartInfo2.TotalCount;		//份数
		}
		
		/*******************************************总价、总份数和“去结算”的隐藏******************************************/
		Log.d(TAG,"所有商品总价  priceCount= "+priceCount);
		if(count>0){//总价
			findViewById(R.id.product_list_pay_btn_lay).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.priceTotal)).setText("¥ "+priceCount);
			// The badge is capped at two digits: a count of 150 shows "99".
			if (count<100) {
				((TextView) findViewById(R.id.shop_cart_count)).setText(count+"");
			}else{
				((TextView) findViewById(R.id.shop_cart_count)).setText("99");
			}
		}else{
			findViewById(R.id.product_list_pay_btn_lay).setVisibility(View.GONE);
			((TextView) findViewById(R.id.priceTotal)).setText("¥ 0.00");
			((TextView) findViewById(R.id.shop_cart_count)).setText("0");
		}
		/*******************************************总价、总份数和“去结算”的隐藏******************************************/
		
	}
	
	/****************************************************【1】购物数量＋－操作相关*****************************************************/
	/**
	 * 加减按钮，每点击一次会更改小购物车的数目
	 * 注意加减优化的时候要先更新服务器，然后再更改字段，操作“我的购物车”
	 */
	@Override
	public void sendAddListener(final B_Product item,final List<B_Product> mListForView2,final Button bt_subtract,final LinearLayout include_product_spec_count_not_zero
			,final TextView bt_subtract_amount,final int from,final int productCount) {
		// Two chained requests: first set this product's count on the server, then reload the
		// whole cart. The dialog shown below is dismissed by either failure or by the second
		// success.
		HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<B_ShoppingCart>();
		B_ShoppingCart b_ShoppingCart = new B_ShoppingCart();
		req.t = b_ShoppingCart;
		req.Data = b_ShoppingCart.getUpdateCountReqData(item.ShopID,item.ProductID,productCount);

		showLoadingDialog();
		new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {

			@Override
			public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
				//mTaskGetShoppingCartInfo得到total的三个数据
					HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<B_ShoppingCart>();
					B_ShoppingCart b_ShoppingCart = new B_ShoppingCart();
					req.t = b_ShoppingCart;
					req.Data = b_ShoppingCart.getShoppingCartInfoReqData();
					
					new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {

						@Override
						public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
							
							dismissLoadingDialog();
							
							/******************************************单个商家总价和份数***********************************************/
							List<B_ShoppingCart> b_ShoppingCartList = res.records;
							// Reset before the search so that a cart with no entry for this shop
							// passes null to the adapter.
							myShoppingCartInfo = null;
							for (int j = 0; j < b_ShoppingCartList.size(); j++) {
								if(b_ShoppingCartList.get(j).ShopID == shopId){
									myShoppingCartInfo = b_ShoppingCartList.get(j);
									break;
								}
							}
							
							// Hands the shop's cart entry, possibly null, back to the adapter's
							// callback together with the row views it was given.
							itemListCallBackListener.productCountChangeCallBack(item,mListForView2,bt_subtract,include_product_spec_count_not_zero,bt_subtract_amount,from,productCount, myShoppingCartInfo);
						}

						@Override
						public void onFailure(Error error) {
							toastShow(error.getMessage(), 0);
							dismissLoadingDialog();
							Log.d(TAG, "go into mTaskGetShoppingCartInfo onFailture error===" + error);
						}
					}).execute(req);
			}

			@Override
			public void onFailure(Error error) {
				toastShow(error.getMessage(), 0);
				dismissLoadingDialog();
				Log.d(TAG, "go into mTaskAddToShoppingCart onFailture error===" + error);
			}
		}).execute(req);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		// Drops queued runs so that none starts after the activity is gone.
		if (mHandler != null) {
			mHandler.removeCallbacks(dataRunnable);
			mHandler.removeCallbacks(getProductCategory);
			mHandler.removeCallbacks(getShoppingCartInfo);
		}
		super.onDestroy();
	}
	/**
	 * Reloads the whole cart, keeps the entry whose ShopID equals shopId (or null if there is
	 * none), and passes it with the list to sendProductCountChangeListener.
	 */
	private Runnable getShoppingCartInfo = new Runnable() {

		@Override
		public void run() {
			
			showLoadingDialog();
			HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<B_ShoppingCart>();
			B_ShoppingCart b_ShoppingCart = new B_ShoppingCart();
			req.t = b_ShoppingCart;
			req.Data = b_ShoppingCart.getShoppingCartInfoReqData();
			
			new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {

				@Override
				public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
					
					dismissLoadingDialog();
					
					/******************************************单个商家总价和份数***********************************************/
					List<B_ShoppingCart> b_ShoppingCartList = res.records;
					myShoppingCartInfo = null;
					for (int j = 0; j < b_ShoppingCartList.size(); j++) {
						if(b_ShoppingCartList.get(j).ShopID == shopId){
							myShoppingCartInfo = b_ShoppingCartList.get(j);
							break;
						}
					}
					sendProductCountChangeListener(listForView,myShoppingCartInfo);
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					dismissLoadingDialog();
					Log.d(TAG, "go into addToShopCart onFailture error===" + error);
				}
			}).execute(req);
		}
	};
}
