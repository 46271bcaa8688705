/*
 * Shows a product list for one category or search keyword, with pull-down reload, pull-up paging,
 * a category dropdown and a sort dropdown. onCreate reads the intent extras and builds the list
 * adapter. It then posts two runnables on the main-thread Handler: getProductCategory fills
 * categoryList for the category popup, and dataRunnable fetches one page of products. Each reload
 * goes through dataRunnable, which replaces listForView when loadMoreFlag is false and appends the
 * next page when it is true. The popup adapters change the shared fields ProductCategoryID and
 * OrderBy and then repost dataRunnable, so the next request uses the new choice.
 */
package cn.gallevel.bbfowner.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.homelife.MallShoppingCarActivity;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_Shop_Custom_Sort;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.ConfigUtil;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Implements OnRefreshListener2 so that one listener gets both pull directions: pull-down reloads
 * the first page and pull-up appends the next page.
 */
public class ProductListActivity extends BaseActivity implements OnRefreshListener2 {
	private final String TAG = "ProductListActivity";
	/**
	 * Sent as the category with every product request. It starts from the "Product_CategoryID"
	 * extra (0 if absent) and is overwritten when a category or subcategory is picked in the
	 * popup.
	 */
	private int ProductCategoryID;//商品分类
	private String ProductCategoryName;//商品分类名称

	private MyAdapter mAdapter;
	private PullToRefreshListView mListView;
	private List<B_Product> listForView = new ArrayList<B_Product>(); 
	/**
	 * Every product from every successful fetch is put here under its ProductID, so a product that
	 * arrives again replaces its earlier entry. Nothing in this class clears the map on refresh.
	 */
	private Map<Integer, B_Product> buyCount = new HashMap<Integer, B_Product>();// 购买列表：id->商品  
	private float totalPrice = 0f;//总价
	private LayoutInflater inflater;
	/**
	 * Set to true only in onPullUpToRefresh and reset to false by both fetch callbacks. While it
	 * is false, a successful fetch replaces listForView instead of appending to it.
	 */
	private boolean loadMoreFlag = false;// 用于判断是滚动还是刷新操作
	/**
	 * Total count reported by the server in the last successful fetch. It starts at 0, so a
	 * pull-up before the first response takes the no-more branch.
	 */
	private Integer maxRecodeCount = 0;//用于标示总的数量
	private Handler mHandler = new Handler();
	private List<B_Shop_Custom_Sort> categoryList = new ArrayList<B_Shop_Custom_Sort>();//菜单对象
	public List<B_Shop_Custom_Sort> SubCategoryList = new ArrayList<B_Shop_Custom_Sort>();//菜单子类对象
	  
	/**
	 * Requests the category tree once. On success the reply replaces categoryList, which
	 * createWindow(1) reads later; if the popup opens before the reply arrives, it has no rows.
	 */
	private Runnable getProductCategory = new Runnable() {  
        public void run() {  
        		HttpTaskReq req = new HttpTaskReq();
        		B_Shop_Custom_Sort t = new B_Shop_Custom_Sort();
        		req.t = t;
                req.Data = t.getShopListData();
                new HttpTask<B_Shop_Custom_Sort>(new IHttpResponseHandler() {  
                    public void onSuccess(HttpTaskRes res) {  
                    	List<B_Shop_Custom_Sort> result = (List<B_Shop_Custom_Sort>)res.records;
                    	
                    	// Cleared before the null/empty check, so an empty reply leaves
                    	// categoryList empty and does not keep older entries.
                    	categoryList.clear();
                    	if(result==null || result.size()==0)
                    		return;
                    	else{
                    		categoryList.addAll(result);
                    	}
                    }  

 					@Override
                    public void onFailure(Error errorMessage) {
                    	// On failure categoryList keeps whatever it held before, and the user only
                    	// sees a toast.
                    	toastShow(errorMessage.getMessage(), Toast.LENGTH_SHORT);
						
						Log.d(TAG, "go into getProductCategory onFailture error===" + errorMessage);
                    }  
                }).execute(req);  
        }

		// Logs the value of each field declared on obj's own class; inherited fields are not
		// reached. setAccessible lets private fields be read.
		public void printFieldsValue(Object obj) {
			  Class<?> clazz = obj.getClass(); // 得到该类的类类型
			  Field[] fields = clazz.getDeclaredFields(); // 得到类中的所有字段,不能得到父类的字段
			  try {
				  for (Field field : fields) {
					  //private字段通过反射改变它的访问权限
					  field.setAccessible(true);
					  Log.i(TAG, "接受的categoryList="+field.get(obj));
				  }
			  } catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} 
    };  
    /**
     * Read from the "Product_From" extra in init, false when the extra is absent.
     */
    private boolean isSystem = false;//用于判断当前为超市页面还是系统页面   
    /**
     * Replaced by orderbys[position] when a row of the sort popup is tapped, and sent with each
     * product request.
     */
    private int OrderBy=1;//排序方式；0默认，1时间，2价格，3销量  
    /**
     * Filled from the "Product_search_content" extra. dataRunnable turns a null value into ""
     * before building the request.
     */
    private String Keyword = "";//搜索关键字  
	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);
		 
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The config value DEFAULT_ICON picks one of four drawables for the empty-result image.
		// Any other value keeps the image set in the layout.
		mImgEmpty = (ImageView) findViewById(R.id.property_no_order_image); 
		String DEFAULT_ICON = ConfigUtil.getProperties("DEFAULT_ICON");
		if("1".equals(DEFAULT_ICON)){
			mImgEmpty.setImageResource(R.drawable.property_no_order);
		}else if("2".equals(DEFAULT_ICON)){
			mImgEmpty.setImageResource(R.drawable.ic_launcher_for_kaiyuan);
		}else if("3".equals(DEFAULT_ICON)){
			mImgEmpty.setImageResource(R.drawable.ic_launcher_for_i);
		}else if("4".equals(DEFAULT_ICON)){
			mImgEmpty.setImageResource(R.drawable.ic_launcher_for_nanyuanyijia);
		}

		// init must run before onClick, because the listeners in onClick use titleBar, all and
		// sort, which init assigns.
		init();
		onClick();
		
		// Posting with zero delay runs the runnable after onCreate returns, on the main thread.
		// removeCallbacks first keeps at most one copy queued. The two requests then finish
		// independently and in no fixed order.
		if(mHandler!=null){
			mHandler.removeCallbacks(getProductCategory);  
		    mHandler.postDelayed(getProductCategory, 0);  
		}

		if(mHandler!=null){
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
	}
	
	@Override
	protected void onResume() { 
		super.onResume();
		
		
	}
	private ImageView mImgEmpty;
	private void onClick() {
		// Sets up the click handlers for the title back button, the two dropdown headers and the
		// cart shortcut.
		titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				finish();
			}
		});


		findViewById(R.id.allLayout).setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				// The header is highlighted before the popup opens. The popup's dismiss listener
				// restores the color and icon, choosing the header by isSort.
				all.setTextColor(getResources().getColor(R.color.text_back));
				((ImageView) findViewById(R.id.allIcon)).setImageResource(R.drawable.sort_selected);
				createWindow(1).showAsDropDown(findViewById(R.id.allLayout));
			}
		});
		
		findViewById(R.id.sortLayout).setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				sort.setTextColor(getResources().getColor(R.color.text_back));
				((ImageView) findViewById(R.id.sortIcon)).setImageResource(R.drawable.sort_selected);
				createWindow(2).showAsDropDown(findViewById(R.id.sortLayout));
			}
		});
	
		 
		findViewById(R.id.toShopCart).setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent backIntent = new Intent(ProductListActivity.this, MallShoppingCarActivity.class);
				// Passes a boolean extra to the cart screen that marks this list as where the user
				// came from.
				backIntent.putExtra("SHOPCART_FROM_LIST", true);
				startActivity(backIntent);
			}
		});
	}

	private void init() {
		Intent getIntent = this.getIntent();
		// Missing extras give 0 for the category and null for the two strings. The title falls
		// back below, and the keyword is defaulted later in dataRunnable.
		ProductCategoryID =getIntent.getIntExtra("Product_CategoryID", 0);

		Keyword = getIntent.getStringExtra("Product_search_content");
		ProductCategoryName =getIntent.getStringExtra("Product_CategoryName");
		 
		isSystem = getIntent.getBooleanExtra("Product_From", false); 
		
		// A null or empty category name is replaced with a fixed default title.
		if(TextUtils.isEmpty(ProductCategoryName)){
			ProductCategoryName = "商品";  
		} 
		
		all = (TextView) findViewById(R.id.all);
		sort = (TextView) findViewById(R.id.sort);
		
		mListView = (PullToRefreshListView) findViewById(R.id.productListView);
		mListView.setOnRefreshListener(this); //设置上拉和下拉监听

		titleBar = (TitleBar) findViewById(R.id.productListBar);
		titleBar.setTitleMessage(ProductCategoryName);
		titleBar.setRightBtnVisible(View.GONE); 
		
		// The adapter reads listForView directly, so any change to that list needs
		// notifyDataSetChanged to show up.
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Recomputes the cart total from buyCount as the sum of Price times ProductCount. For example,
	 * prices 2.5 and 10 with counts 2 and 1 give 15.0 and a count of 3. The pay bar is shown only
	 * when the total is above 0.
	 */
	private void notifyListView() {
		totalPrice = 0f; 
		int totalCount=0;
		for (Entry<Integer, B_Product> entry : buyCount.entrySet()) {//buyCount Map<ProductID, Product>
			totalPrice += entry.getValue().Price * entry.getValue().ProductCount;
			totalCount += entry.getValue().ProductCount;
		}

		Log.d(TAG, "totalPrice: " + totalPrice);
		if(totalPrice>0){
			findViewById(R.id.product_list_pay_btn_lay).setVisibility(View.VISIBLE);//结算布局
			
			// new BigDecimal(float) takes the float's exact binary value. The value is rounded
			// half-up to 2 places and then turned back into a float, so 15.0 is shown as "15.0",
			// not "15.00".
			BigDecimal total = new BigDecimal(totalPrice);
	    	((TextView) findViewById(R.id.priceTotal)).setText("¥ "+total.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
	    	// Counts of 100 or more are shown as 99.
	    	if(totalCount<100){
	    		((TextView) findViewById(R.id.shop_cart_count)).setText(""+totalCount);
	    	}else{
	    		((TextView) findViewById(R.id.shop_cart_count)).setText("99");
	    	}
		} else{
			findViewById(R.id.product_list_pay_btn_lay).setVisibility(View.GONE);//结算布局
		}
		
		mAdapter.notifyDataSetChanged();
	}

	public void onPullDownToRefresh(
			PullToRefreshBase refreshView) {//下拉刷新
		// Leaves loadMoreFlag as it is (false unless a pull-up is pending), so this reload
		// normally replaces the list with page 0.
		if(mHandler!=null){
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	public void onPullUpToRefresh(
			PullToRefreshBase refreshView) {//上拉加载更多
		// Once all reported records are loaded, it stops right away. onRefreshComplete must still
		// be called, or the pull footer stays in its refreshing state.
		if (listForView.size() >= maxRecodeCount) {// 总数量上限判断
			toastShow("已经没有更多了", Toast.LENGTH_SHORT);
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			return;
		}
		if(mHandler!=null){
			mHandler.removeCallbacks(dataRunnable);
			// The flag is set before posting, so the run computes the next page index and the
			// reply is appended.
			loadMoreFlag = true;
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	//获取数据
	private Runnable dataRunnable = new Runnable() {
		public void run() {

			// The blocking dialog is shown only on an empty list, such as the first load. The
			// callbacks dismiss it under the same empty-list check, made before they change the
			// list.
			if(listForView.size()==0){
				showLoadingDialog();
		   	}
		   	int pageIndex=0;
		   		if(loadMoreFlag)
					pageIndex = (int)(listForView.size() / LocalStoreSingleton.Fetch_PageSize); //pageIndex从0开始，按已加载条数计算下一页
				
				//获取商品数据
				HttpTaskReq req = new HttpTaskReq();
				B_Product t = new B_Product();  
				
				req.t = t;
				if(Keyword==null)  
				{
					Keyword="";
				}
				// Each request carries the current category, page, keyword and sort mode. Popup
				// choices change these fields before dataRunnable is reposted.
				req.Data = t.getSystemListReqData(ProductCategoryID,
						pageIndex,  
						Keyword,OrderBy);//如果OrderBy为0，即默认
				new HttpTask<B_Product>(new IHttpResponseHandler() {  
				   
					public void onSuccess(HttpTaskRes res) { 
					
						// The pull indicator is reset first, whatever the reply holds.
						mListView.onRefreshComplete();
						if(listForView.size()==0){
							dismissLoadingDialog();
						}
					
						List<B_Product> result = (List<B_Product>)res.records;
						
						// In append mode the flag is only consumed. Otherwise the old rows are
						// dropped, so a pull-down or a new filter starts from the new first page.
						if(loadMoreFlag){
							loadMoreFlag=false;
						}else{
							listForView.clear();
						}
						
						// Taken from every reply; onPullUpToRefresh compares it with the number of
						// rows loaded.
						maxRecodeCount = res.recordCount;
						Log.i("ProductListActivity", "dataList maxRecodeCount="+maxRecodeCount);
		 
						// Each received product is also stored in buyCount under its ID.
						for (B_Product product : result) {
							buyCount.put(product.ProductID, product);//Map<ProductID, Product>
						}
						listForView.addAll(result);

						mAdapter.notifyDataSetChanged();
						
						// Runs after the list is updated, so the empty-result layout matches the
						// final row count.
						isListEmpty();// 判断显示表情
						
					} 
					
					// Shows the empty-result layout when no rows are loaded and hides it
					// otherwise.
					private void isListEmpty() {
						if(listForView.size()==0){
							findViewById(R.id.searchNothingLayout).setVisibility(View.VISIBLE);
							
						}else {
							findViewById(R.id.searchNothingLayout).setVisibility(View.GONE);
							
						}
					}
					@Override
					public void onFailure(Error errorMessage) {
						// On failure listForView is left unchanged. The flag is cleared so that a
						// later pull-down does not append.
						if(listForView.size()==0){
							dismissLoadingDialog();
						}
						
						if(loadMoreFlag){
							loadMoreFlag=false;
						}

						mListView.onRefreshComplete();
						toastShow(errorMessage.getMessage(), Toast.LENGTH_SHORT);

						Log.d(TAG, "go into getCommentListData onFailture error===" + errorMessage);
					}  
				}).execute(req);
		}
	};

	/**
	 * Binds listForView rows using a view holder stored in each row's tag, so recycled rows skip
	 * findViewById.
	 */
	class MyAdapter extends BaseAdapter {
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
			ViewHolder holder = null;
			View view = null;
			if (convertView == null) { // 初次加载
				holder = new ViewHolder();
				view = initItemView(holder);//product_list_item.xml
			} else { // 刷新
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			final B_Product product = listForView.get(position);
			 
			holder.name.setText(product.ProductName);
			holder.price.setText("¥"+product.Price);
			holder.originalPrice.setText("¥"+product.OriginalPrice);
			// Type "2" shows PointPrice with a points suffix and hides the original price. Type
			// "0" sets the same price texts as the lines above, and type "1" changes nothing.
			if("2".equals(product.Type)){//如果是积分商品
				holder.originalPrice.setVisibility(View.GONE);
				holder.price.setText(product.PointPrice+"积分");
			}else{//如果不是积分商品
				if("0".equals(product.Type)){
					holder.price.setText("¥"+product.Price);
					holder.originalPrice.setText("¥"+product.OriginalPrice);
				}else if("1".equals(product.Type)){
				}
			}

			holder.dealCount.setText("销量" + product.DealCount);
				// The quantity controls are hidden and the count text reset on every bind. subBtn
				// and addBtn get no listeners here.
				holder.zeroLayout.setVisibility(View.GONE);  
				holder.notZeroLayout.setVisibility(View.GONE);
				holder.productCount.setText("0"); 
			
			ImageLoader.getInstance().displayImage(product.MainPicUrl, holder.icon,imageOptions);
			// The listener is set again on every bind, so a recycled row opens the product now
			// shown in it, sending its ID and name as extras.
			holder.productListItemLay.setOnClickListener(new OnClickListener() { 
				public void onClick(View v) { 
					Intent toProductDetailIntent = new Intent(ProductListActivity.this, ProductDetailMainActivity.class);
					toProductDetailIntent.putExtra("Product_ID", product.ProductID);
					toProductDetailIntent.putExtra("Product_Name", product.ProductName);
		        	startActivity(toProductDetailIntent);
				}
			});
			
			// The last row shows the second separator view instead of the first.
			if(position==listForView.size()-1){ //如果是当前菜单项的最后一项,分割线显示占一行
				holder.product_list_item_s1.setVisibility(View.GONE);
				holder.product_list_item_s2.setVisibility(View.VISIBLE);
			}else{ 
				holder.product_list_item_s1.setVisibility(View.VISIBLE);
				holder.product_list_item_s2.setVisibility(View.GONE);
			}
			return view;
		}
 
		/**
		 * Inflates one row with no parent, caches its child views in holder and stores holder as
		 * the view's tag. The strike-through flag on originalPrice is set once here and stays when
		 * the row is reused.
		 */
		private View initItemView(ViewHolder holder) {
			View view;
			// 得到根布局
			view = inflater.inflate(R.layout.product_list_item, null); 
			holder.productListItemLay = (RelativeLayout) view.findViewById(R.id.product_list_item_lay);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.name = (TextView) view.findViewById(R.id.name);
			holder.price = (TextView) view.findViewById(R.id.price);  
			holder.originalPrice = (TextView) view.findViewById(R.id.originalPrice);
			holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中间横线,	
			
			holder.dealCount = (TextView) view.findViewById(R.id.dealCount);
			holder.productCount = (TextView) view.findViewById(R.id.productCount);
			holder.subBtn = (Button) view.findViewById(R.id.subBtn);
			holder.addBtn = (Button) view.findViewById(R.id.addBtn);
			holder.zeroLayout = (Button) view.findViewById(R.id.zeroLayout);
			holder.notZeroLayout = (LinearLayout) view.findViewById(R.id.notZeroLayout); 
			
			holder.product_list_item_s1 = view.findViewById(R.id.product_list_item_s1);
			holder.product_list_item_s2 = view.findViewById(R.id.product_list_item_s2);
			
			view.setTag(holder); 
			return view;
		}

		class ViewHolder {
			public RelativeLayout productListItemLay;
			public ImageView icon;
			public TextView name;
			public TextView price;
			public TextView originalPrice;
			public TextView dealCount;
			public TextView productCount;
			public Button subBtn;
			public Button addBtn;
			public Button zeroLayout;
			public LinearLayout notZeroLayout;

			public View product_list_item_s1;
			public View product_list_item_s2;
		}
	}
	
	private PopupWindow mPopupWindow;
	private TitleBar titleBar;
	private TextView all;
	private TextView sort;
	/**
	 * Row labels of the main popup list; categoryIds holds the matching IDs at the same positions
	 * when the category popup is open.
	 */
	private List<String> listPopView=new ArrayList<String>();
	/**
	 * Row labels of the subcategory list; subcategoryIds holds the matching IDs at the same
	 * positions.
	 */
	private List<String> sublistPopView=new ArrayList<String>();
	private int[] categoryIds;
	private int[] subcategoryIds;
	/**
	 * Maps a sort popup row to the OrderBy value sent to the server: row 2 sends 2.
	 */
	private int[] orderbys={0,1,2,3};
	/**
	 * Row shown with the check mark in the category popup; sortSelectedPosition does the same for
	 * the sort popup.
	 */
	private int allSelectedPosition=0;
	private int sortSelectedPosition=0;
	private final int ALL=1;
	private final int SORT=2;
	/**
	 * Set by createWindow to record which popup is open. PopAdapter clicks and the dismiss
	 * listener branch on it.
	 */
	private boolean isSort=false;
	/**
	 * Lists sublistPopView and hides every check mark. A tap sets ProductCategoryID from
	 * subcategoryIds at the same position, retitles the page, closes the popup and reloads from
	 * page 0.
	 */
	class SubPopAdapter extends BaseAdapter { //点击“全部”按钮之后生成的子分类列表  
		private int type;
		public SubPopAdapter(int type) {
			this.type = type;
		}
		
		@Override
		public int getCount() {
			return sublistPopView.size();
		}
			
		@Override
		public Object getItem(int position) {
			return sublistPopView.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(com.brirador.sgwy.R.layout.shop_list_pop_item, null);
				holder.distance = (TextView) view.findViewById(R.id.distance);
				holder.selected = (ImageView) view.findViewById(R.id.selected);
				view.setTag(holder);  
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			holder.distance.setText(sublistPopView.get(position));
					holder.selected.setVisibility(View.GONE);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ProductCategoryID = subcategoryIds[position];   
					titleBar.setTitleMessage(sublistPopView.get(position));
					SubPopAdapter.this.notifyDataSetChanged();
					mPopupWindow.dismiss();  
					if(mHandler!=null){
						mHandler.removeCallbacks(dataRunnable);
						mHandler.postDelayed(dataRunnable, 0);
					}
				}
			});
			return view;
		} 
		 
		class ViewHolder { 
			public TextView distance;
			public ImageView selected;
		}
	}
	/**
	 * Lists listPopView for either popup and marks the selected row, using allSelectedPosition or
	 * sortSelectedPosition depending on type.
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
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			View view = null;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(com.brirador.sgwy.R.layout.shop_list_pop_item, null);
				holder.distance = (TextView) view.findViewById(R.id.distance);
				holder.selected = (ImageView) view.findViewById(R.id.selected);
				view.setTag(holder);  
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			holder.distance.setText(listPopView.get(position));
			if((type==ALL?allSelectedPosition:sortSelectedPosition)==position){
					holder.selected.setVisibility(View.VISIBLE);
			}else{
				holder.selected.setVisibility(View.GONE);
			}
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The branch depends on the shared isSort flag, which createWindow set for the
					// popup now open.
					if(isSort)
					{
						OrderBy = orderbys[position];   
						sortSelectedPosition = position;
						PopAdapter.this.notifyDataSetChanged(); 
						mPopupWindow.dismiss();//排序点完以后，菜单就 dismiss 
						if(mHandler!=null){
							mHandler.removeCallbacks(dataRunnable);
							mHandler.postDelayed(dataRunnable, 0);
						}
					}else
					{
						allSelectedPosition = position;
						// A category with no subcategories is chosen at once and triggers a
						// reload. Otherwise its subcategories fill the side list and the popup
						// stays open.
						if(categoryList.get(position).SubCategory==null||categoryList.get(position).SubCategory.size()==0)
						{	

							ProductCategoryID = categoryIds[position];  
							allSelectedPosition = position;
							titleBar.setTitleMessage(listPopView.get(position));
							PopAdapter.this.notifyDataSetChanged(); 
							mPopupWindow.dismiss();//全部点完列表，菜单就dismiss 
							if(mHandler!=null){
								mHandler.removeCallbacks(dataRunnable);
								mHandler.postDelayed(dataRunnable, 0);
							}
						}else
						{
							// The side list and its ID array are rebuilt together so that their
							// positions match. subAdapter is the one the latest createWindow(1)
							// attached.
							sublistPopView.clear();
							SubCategoryList = categoryList.get(position).SubCategory;
							subcategoryIds=new int[SubCategoryList.size()];
							int i=0;
							for(B_Shop_Custom_Sort item :SubCategoryList)
							{
								sublistPopView.add(item.Name);
								subcategoryIds[i]=item.CategoryID;
								i++;
							}
							subAdapter.notifyDataSetChanged();
							PopAdapter.this.notifyDataSetChanged(); //刷新主页全部列表即可
						}
					}
				}
			});
			return view;
		} 
		 
		class ViewHolder { 
			public TextView distance;
			public ImageView selected;
		}
	}
	SubPopAdapter subAdapter;
	/**
	 * Builds a new PopupWindow on each call and clears the shared label lists first. Type 1 lists
	 * categoryList and fills the side list from its first entry; any other type lists the four
	 * fixed sort labels and hides the side list.
	 */
	private PopupWindow createWindow(int type) {//生成弹出菜单  
		listPopView.clear();
		sublistPopView.clear();
		View popView = LayoutInflater.from(this).inflate(R.layout.shop_list_pop, null);
		mPopupWindow = new PopupWindow(this);
 
		ListView listView = (ListView) popView.findViewById(R.id.popListView);
		listView.setAdapter(new PopAdapter(type)); 
		
		ListView sublistView = (ListView) popView.findViewById(R.id.subpopListView);
		if(type==1)//点击全部按钮之后点生成的弹出窗
		{
			sublistView.setVisibility(View.VISIBLE);
			// Position i in categoryIds matches row i of listPopView, which is how PopAdapter
			// turns a tapped row into a category ID.
			categoryIds=new int[categoryList.size()];
			int i=0;
			for(B_Shop_Custom_Sort item :categoryList)
			{
				listPopView.add(item.Name);
				categoryIds[i]=item.CategoryID;
				i++;
			}
			
			sublistPopView.clear();
			// 分类尚未加载或第一个分类没有子分类时，子列表留空
			if(!categoryList.isEmpty() && categoryList.get(0).SubCategory!=null)
			{
				SubCategoryList = categoryList.get(0).SubCategory;
				subcategoryIds=new int[SubCategoryList.size()];
				int j=0;
				for(B_Shop_Custom_Sort item :SubCategoryList)
				{
					sublistPopView.add(item.Name);
					subcategoryIds[j]=item.CategoryID;
					j++;
				}
			}
			sublistView.setAdapter(subAdapter=new SubPopAdapter(0));
			isSort=false;
			
		}else{//点击排序按钮之后生成的弹出窗
			sublistView.setVisibility(View.GONE);
			listPopView.add("默认");
			listPopView.add("时间");
			listPopView.add("价格");
			listPopView.add("销量");
			isSort=true;
		}
		
		mPopupWindow.setContentView(popView);
		mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A background drawable plus the focusable and outside-touchable flags let a touch outside
		// or the back key dismiss the popup; the drawable is fully transparent.
		ColorDrawable dw = new ColorDrawable(0x00000000);	//设置背景图
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				if(isSort)
				{
					sort.setTextColor(getResources().getColor(R.color.text_personal));
					((ImageView) findViewById(R.id.sortIcon)).setImageResource(R.drawable.sort_normal);
				}else
				{
					all.setTextColor(getResources().getColor(R.color.text_personal));
					((ImageView) findViewById(R.id.allIcon)).setImageResource(R.drawable.sort_normal);
				}
			}
		});
		// Empty on purpose, because each row view handles its own click in the adapters.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 
			}
		});
		return mPopupWindow;
	}
	/**
	 * Sends a cart update with the product ID, count and operation type, and shows the loading
	 * dialog, which the success callback closes. The reply body is not read.
	 */
	private void addToShopCart(final int productId,final int count,final int operationType) {
		HttpTaskReq req = new HttpTaskReq();
		B_ShoppingCart t = new B_ShoppingCart();
		req.t = t;
		req.Data = t.getUpdateCountReqData(productId, count, operationType);
		showLoadingDialog();
		new HttpTask<B_ShoppingCart>(new IHttpResponseHandler() {
			
			@Override
			public void onSuccess(HttpTaskRes res) {
				
				dismissLoadingDialog();
				
			}
			 
			@Override
			public void onFailure(Error errorMessage) { 
				toastShow(errorMessage.getMessage(), Toast.LENGTH_SHORT);
				Log.d(TAG, "go into addToShopCart onFailture error===" + errorMessage);
			}
		}).execute(req);
		
	}  
	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
	}
	 

	@Override
	protected void onDestroy() {
		// Removes queued runs of both runnables so neither starts after the activity is destroyed.
		if(mHandler!=null){
			mHandler.removeCallbacks(dataRunnable);
			mHandler.removeCallbacks(getProductCategory);
		}
		
		super.onDestroy();
	}
}
