/*
 * Shows the shopping cart grouped by shop, with a grid of special-offer products below it. On
 * attach, on becoming visible and on pull-to-refresh, runRunnable posts two runnables to mHandler,
 * each starting an HttpTask: one fetches cart records, which saveShoppingCartData regroups per
 * shop into listItems with per-shop totals, and the other fills robPreList for the grid. The list
 * adapter calls back into productCountChange, intentProductDetail and intentOrderVerify, and a
 * count change reaches activityListListener only after the server accepts it. Tapping a grid
 * item's add icon stores that product in b_Product, adds one to the cart and then re-posts the
 * cart fetch. Pending posts are removed when the fragment is hidden or destroyed.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.homelife.MallOrderVerifyActivity;
import cn.gallevel.bbfowner.activity.homelife.MallShoppingCarActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.adapter.MallShoppingCarActivityListAdapter;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.bbinterface.MallShoppingCarActivityListAdapterListener;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.domain.ShoppingCartShopListObject;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.MyGridView;
import cn.gallevel.bbfowner.view.MyListView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopCarFragment extends BaseFragment implements KeyContent,MallShoppingCarActivityListAdapterListener, PullToRefreshBase.OnRefreshListener{

	private final String TAG = "ShopCarFragment";
	View rootView;

	//定义自定义标题
	private TitleBar mTitleBar;

	private ImageLoader imageLoader;

	/** 下拉式刷新布局id */
	private PullToRefreshScrollView scrollViewPull;

	/** 购物车listview */
	private MyListView shoppingCarListView;
	/** 购物车为空页面布局 */
	private RelativeLayout shoppingCarEmptyLay;
	private Button shoppingCarEmptyBtn;

	/**
	 * One entry per distinct ShopID, rebuilt by saveShoppingCartData; it is cleared and refilled
	 * in place because this same list instance was handed to listAdapter in initView.
	 */
	private List<ShoppingCartShopListObject> listItems;

	private MallShoppingCarActivityListAdapter listAdapter;

	/**
	 * Taken from listAdapter in initView only while still null, then used by productCountChange to
	 * apply a confirmed count change to the row views.
	 */
	private MallShoppingCarActivity.MallShoppingCarActivityListListener activityListListener;


	/** 特惠产品布局 */
	private View mViewTehuishangpin;
	private GridAdapter mGridAdapter;
	private MyGridView mGridView;
	/**
	 * Backing list of mGridAdapter; RobPreRunnable clears and refills this instance, so the
	 * adapter sees new data after notifyDataSetChanged.
	 */
	private List<B_Product> robPreList = new ArrayList<B_Product>();
	/**
	 * Last product whose add icon was tapped in the grid; addToShopCartByAddLijigoumai reads its
	 * ShopID and ProductID because it takes no arguments.
	 */
	private B_Product  b_Product = new B_Product();
	
	/**
	 * Created with the fragment on the constructing thread; both fetch runnables are posted here,
	 * so their run() and the HttpTask start happen on that thread's message loop.
	 */
	private final Handler mHandler = new Handler();
	public ImageView searchMessageView;

	private boolean isCurrentFragment = false;
	
	
	 @Override
	    public void onAttach(Activity activity) {
	        super.onAttach(activity);
	        // Posting defers the fetches to a later pass of the message loop, after this callback
	        // returns.
	        runRunnable();
	    }
	 
	 
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	    	 imageLoader = ImageLoader.getInstance();
	        // initView must run before any fetch callback, since those callbacks touch the views
	        // and adapters it creates.
	        rootView = inflater.inflate(R.layout.a_mall_shoppingcar, container, false);
	        initView(rootView);
	        return rootView;
	    }
	    /** 
	     * Fragment对用户可见的变化通知
	     * 参数 isVisibleToUser为true代表用户可见
	     */  
	    @Override
	    public void setUserVisibleHint(boolean isVisibleToUser) {  
	        super.setUserVisibleHint(isVisibleToUser);
	    		if(isVisibleToUser){
		    		// Becoming visible always re-posts both fetches, so the cart and offers are
		    		// refetched each time the page is shown.
		    		runRunnable();
		    		
		    		Log.e(TAG, ""+getUserVisibleHint());
		    		isCurrentFragment = true;
		    		// This hint can arrive while detached, when getActivity() returns null, so the
		    		// activity's main title bar is shown only when attached; it stands in for this
		    		// fragment's own title bar, which initView hides.
		    		if(getActivity() != null){
		    			getActivity().findViewById(R.id.main_titile_bar).setVisibility(View.VISIBLE);
		    		}
        		// Both branches post the fetches again; the only difference is that the first pass
        		// while Constants.JUJIALIFE_IS_REFRESH is false sets that shared flag to true.
        		if(mHandler != null && !Constants.JUJIALIFE_IS_REFRESH){
        			runRunnable();
        			Constants.JUJIALIFE_IS_REFRESH = true;
        		}else{
        			runRunnable();
        		}
		    	}else{
		    		// When hidden, queued fetches are dropped so no new request starts for an
		    		// invisible page.
		    		isCurrentFragment = false;
		    		removeRunnable();
		    		
		    	}
	    }  
	    
		/**
		 * 初始化控件
		 * @param view
		 */
		private void initView(View view) {
			imageLoader = ImageLoader.getInstance();
			listItems = new ArrayList<ShoppingCartShopListObject>();
			mTitleBar = (TitleBar) view.findViewById(R.id.shopping_car_titlebar);
			mTitleBar.setTitleMessage("购物车");
			mTitleBar.setRightBtnVisible(View.GONE);
			mTitleBar.setBackBtnVisibleGone();
			// The fragment's own title bar is hidden, but its back listener set in onResume is
			// still registered.
			mTitleBar.setVisibility(View.GONE);
			scrollViewPull = (PullToRefreshScrollView) view.findViewById(R.id.jujia_scroll_lay);
			scrollViewPull.setOnRefreshListener(this);
			
			shoppingCarListView = (MyListView) view.findViewById(R.id.shopping_car_listview);

			shoppingCarEmptyLay = (RelativeLayout) view.findViewById(R.id.shopping_car_empty_lay);
			shoppingCarEmptyBtn = (Button) view.findViewById(R.id.shopping_car_empty_btn);
			
			mViewTehuishangpin = view.findViewById(R.id.f_aishenghuo_view_tehuishangpin);
			mGridView = ((MyGridView) view.findViewById(R.id.grid));
			//将数据添加到GridView里面，放数据的集合
			
			mGridAdapter = new GridAdapter(getActivity(),robPreList,imageLoader,imageOptionsNormal);
			mGridView.setAdapter(mGridAdapter);

			 // The list adapter receives this fragment as its listener, so row actions come back
			 // through productCountChange, intentProductDetail and intentOrderVerify.
			 listAdapter = new MallShoppingCarActivityListAdapter(getActivity(),listItems,this,imageOptionsNormal);
			 shoppingCarListView.setAdapter(listAdapter);
			 if(activityListListener == null){
				 activityListListener = listAdapter.getActivityListListener();
			 }
			
		}
		
		/**
		 *  判断是否显示listview或者emptylay
		 */
		private boolean initIsListViewShow() {
			// Zero shops shows the empty layout and returns true; otherwise the list is shown and
			// false is returned.
			if(listItems.size() == 0){
				shoppingCarListView.setVisibility(View.GONE);
				shoppingCarEmptyLay.setVisibility(View.VISIBLE);
				return true;
			}else{
				shoppingCarListView.setVisibility(View.VISIBLE);
				shoppingCarEmptyLay.setVisibility(View.GONE);
				return false;
			}
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// Listeners are reattached on every resume, replacing the previous ones on the same
			// views.
			mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
				@Override
				public void onBack() {
					judgeIsHaveZeroProduct();
				}
			});
			
			shoppingCarEmptyBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getActivity(),MainActivity.class);
					startActivity(intent);
					// The flag is assigned after startActivity, but still before the started
					// activity's callbacks run on this thread, since startActivity returns before
					// they run.
					Constants.GO_WHERE = 1;
				}
			});
			
			//特惠商品点击监听
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The product is looked up through the adapter, so the tap resolves against
					// the current contents of robPreList.
					GridAdapter adapter = (GridAdapter) parent.getAdapter(); 
					B_Product item = (B_Product) adapter.getItem(position);
					processClick(item);
				}
			});
		}
		
	 void runRunnable() {
		 if(mHandler != null){
			 // A delay of 0 queues the runnable at the end of the message queue; the two requests
			 // run independently and their responses may arrive in either order.
			 mHandler.postDelayed(getShoppingCarDataRunnable,0);
			  //runnable方式处理控件更新和初始化
		     mHandler.postDelayed(RobPreRunnable,0);
		 }
	    }
	    void removeRunnable(){
	    	if(mHandler != null){
	    		// removeCallbacks drops only posts still waiting in the queue; a request already
	    		// started by run() is not affected by this call.
	    		mHandler.removeCallbacks(RobPreRunnable);
				mHandler.removeCallbacks(getShoppingCarDataRunnable);
	    	}
	    }
		private Runnable getShoppingCarDataRunnable = new Runnable(){
			public void run(){
				HttpTaskReq req = new HttpTaskReq();
				B_ShoppingCart data = new B_ShoppingCart();
				req.t = data;
				req.Data = data.getListReqData();
				new HttpTask(new IHttpResponseHandler<B_ShoppingCart>(){
		        	@Override
					public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
		            	List<B_ShoppingCart> shoppingCartList = res.records;
		        		Log.i(TAG, "go into mTaskGetShoppingCarData onSuccess shoppingCartList.size()"+(shoppingCartList == null ? 0 : shoppingCartList.size()));
		        		// A null records list makes saveShoppingCartData return early, leaving the
		        		// previous cart and its visibility unchanged.
		        		saveShoppingCartData(shoppingCartList);
		        	}
		        	
					@Override
					public void onFailure(Error error) {
						toastShow(error.getMessage(), Toast.LENGTH_SHORT);
						// On failure the list or empty layout is re-evaluated from whatever
						// listItems already holds.
						initIsListViewShow();
						
						Log.d(TAG, "go into mTaskGetHomeUnreadNews onFailture error==="+error);
					}
		        }).execute(req);
				
			}
		};
		private Runnable RobPreRunnable = new Runnable(){
			public void run(){
				HttpTaskReq req = new HttpTaskReq();
				B_Product data = new B_Product();
				req.t = data;
				req.Data = data.getRobPreListReqData();
				new HttpTask(new IHttpResponseHandler<B_Product>(){
		        	@Override
					public void onSuccess(HttpTaskRes<B_Product> res) {
		            	List<B_Product> homeAdList = res.records;
		        		Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()"+(homeAdList == null ? 0 : homeAdList.size()));
		        		// A non-empty result shows the offers section and replaces the grid
		        		// contents; a null or empty result hides the section and empties the grid.
		        		// On failure the grid keeps its previous contents.
		        		if(homeAdList != null && homeAdList.size() !=0){
		        			mViewTehuishangpin.setVisibility(View.VISIBLE);
		        			robPreList.clear();
							robPreList.addAll(homeAdList);
							
		    				mGridAdapter.notifyDataSetChanged();
		        		}else{
		        			mViewTehuishangpin.setVisibility(View.GONE);
		        			robPreList.clear();
							
		    				mGridAdapter.notifyDataSetChanged();
		        		}
		        	}
		        	
					@Override
					public void onFailure(Error error) {
						toastShow(error.getMessage(), Toast.LENGTH_SHORT);
						
						Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error==="+error);
					}
		        }).execute(req);
			}
		};
		
		
		
		/**
		 * Reads directly from the list passed to its constructor, here robPreList, so counts and
		 * rows follow that list's current contents.
		 */
		public class GridAdapter extends BaseAdapter{

		    private List<B_Product> items ;
		
		    private LayoutInflater inflater;
		
		    private Context context ;
		
		    private DisplayImageOptions imageOptions;
		    
		    private ImageLoader imageLoader;
		    
		    public GridAdapter(Context context, List<B_Product> items, ImageLoader imageLoader,DisplayImageOptions imageOptions) {
		
		        this.items = items;
		
		        this.context = context;
		
		        this.inflater = LayoutInflater.from(this.context);
		        
		        this.imageLoader = imageLoader;
		
		        this.imageOptions = imageOptions;
		
		    }
		
		    @Override
		
		    public int getCount() {
		
		        return this.items.size();
		
		    }
		
		    @Override
		
		    public Object getItem(int position) {
		
		        return this.items.get(position);
		
		    }
		
		    @Override
		
		    public long getItemId(int position) {
		
		        // Row ids are just positions; they do not identify products.
		        return position;
		
		    }
		
		    @Override
		
		    public View getView(int position, View convertView, ViewGroup parent) {
		    		ViewHolder holder;
		    		View view;
			        // A recycled row already carries its ViewHolder in its tag, so lookups by id
			        // happen only when a row is first inflated.
			        if(convertView!=null)
			        {
			            holder = (ViewHolder)convertView.getTag();
			            view = convertView;
			        }else{
			            holder = new ViewHolder();
			            view = inflater.inflate(R.layout.list_item_aishenghuo_grid, parent, false);
			            holder.mImgGood = (ImageView) view.findViewById(R.id.item_image);
			            holder.mTvGoodName = (TextView) view.findViewById(R.id.item_text_good_name);
			            holder.mTvGoodIntroduce = (TextView) view.findViewById(R.id.item_text_good_introduce);
			            holder.mTvGoodPrice = (TextView) view.findViewById(R.id.item_text_good_price);
			            holder.mTvGoodpriceOrigin = (TextView) view.findViewById(R.id.item_text_good_price_origin);
			            holder.item_img_add = (ImageView) view.findViewById(R.id.item_img_add);

			            view.setTag(holder);
			        }
			        
				B_Product product = items.get(position);
				
				imageLoader.displayImage(product.PicUrl, holder.mImgGood, imageOptions);
			
				holder.mTvGoodName.setText(product.ProductName);
				
				holder.mTvGoodIntroduce.setText(product.Abstract);

				holder.mTvGoodPrice.setText("¥ " + product.Price);
				
				//添加删除线
				holder.mTvGoodpriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				
				holder.mTvGoodpriceOrigin.setText("¥ " + product.OriginalPrice);
				
				//点击事件
				holder.item_img_add.setTag(product);
				holder.item_img_add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						B_Product bProduct = (B_Product) v.getTag();
						// Copied to the outer field because addToShopCartByAddLijigoumai reads its
						// product from b_Product.
						b_Product = bProduct;
						addToShopCartByAddLijigoumai();
					}
				});
				return view;
			}
		    
			private class ViewHolder {
				
				private ImageView mImgGood;
				
				private TextView mTvGoodName;
				
				private TextView mTvGoodIntroduce;
				
				private TextView mTvGoodPrice;
				
				private TextView mTvGoodpriceOrigin;
				
				private ImageView item_img_add;
			}
		}
		private void processClick(B_Product product) {
			// Only the id and name are passed to the detail screen, under the extras keys
			// "Product_ID" and "Product_Name".
			int productID = product.ProductID;
			String productName = product.ProductName;
			
			Intent intent = new Intent(ShopCarFragment.this.getActivity(),ProductDetailMainActivity.class);
			intent.putExtra("Product_ID", productID);
			intent.putExtra("Product_Name", productName);
			startActivity(intent);
		}
		
		/**
		 * 存储购物车信息到listItems
		 * @param shoppingCartList
		 */
		private void saveShoppingCartData(List<B_ShoppingCart> shoppingCartList) {
			// Grouping is by first appearance of each ShopID: for ShopIDs [5, 7, 5], i=0 builds
			// shop 5 holding records 0 and 2, i=1 builds shop 7 holding record 1, and i=2 is
			// skipped because 5 is already in shopIdList.
			if(shoppingCartList == null)return;
			listItems.clear();
			
				List<Integer> shopIdList = new ArrayList<Integer>();
				for(int i=0;i<shoppingCartList.size();i++){
					// An object is created on every pass, but it is only added to listItems when
					// its shop is new.
					ShoppingCartShopListObject shopCartListObject = new ShoppingCartShopListObject();
					
					final int shopId= shoppingCartList.get(i).ShopID;
					if(!shopIdList.contains(shopId)){
						shopCartListObject.ShopID = shoppingCartList.get(i).ShopID;
						shopCartListObject.ShopName = shoppingCartList.get(i).ShopName;
						shopCartListObject.ShopCustomCagtegoryID = shoppingCartList.get(i).ShopCustomCagtegoryID;
						shopCartListObject.ShopCustoCatetoryName = shoppingCartList.get(i).ShopCustoCatetoryName;
						shopCartListObject.ProductList = new ArrayList<B_ShoppingCart>();
						for(int j=0;j<shoppingCartList.size();j++){
							if(shopId == shoppingCartList.get(j).ShopID){
								// A record counts as selected only when its count is above zero,
								// so zero-count records stay in the shop unchecked.
								if(shoppingCartList.get(j).ProductCount > 0){
									shoppingCartList.get(j).isChecked = true;
								}else{
									shoppingCartList.get(j).isChecked = false;
								}
								shopCartListObject.ProductList.add(shoppingCartList.get(j));
							}
						}
						listItems.add(shopCartListObject);
						shopIdList.add(shopId);
					}
				}
				// Per shop, the count times price of each checked record is added, with the
				// running total rounded half-up to 2 decimals after each addition; for example, 3
				// at 1.5 plus 1 at 2.25 gives 4.5, then 6.75.
				float priceCount = 0;
				int selectItemsCount = 0;
				for(int i=0;i<listItems.size();i++){
					List<B_ShoppingCart> shopProductList = listItems.get(i).ProductList;
					for(int j=0;j<shopProductList.size();j++){
						if(shopProductList.get(j).isChecked){
							// selectItemsCount counts checked records only, so a shop holding a
							// zero-count record ends with selectItemsCount below
							// ProductList.size(), which is what intentOrderVerify and
							// judgeIsHaveZeroProduct test.
							selectItemsCount += 1;
							priceCount += (shopProductList.get(j).ProductCount*shopProductList.get(j).Price);
							BigDecimal bigDecimal = new BigDecimal(priceCount);
							priceCount = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
						}
					}
					listItems.get(i).priceCount = priceCount;
					listItems.get(i).selectItemsCount = selectItemsCount;			
					// Every shop is marked all-selected after a reload, whatever its records'
					// checked states.
					listItems.get(i).isAllSelect = true;
					// Both accumulators are reset so the next shop's totals start from zero.
					priceCount = 0; //每个对象计算完总价要清空
					selectItemsCount = 0; //每个对象计算完要清空
				}
				
			// Visibility is updated before the adapter is notified, so an empty cart switches to
			// the empty layout in the same pass.
			initIsListViewShow();
			listAdapter.notifyDataSetChanged();
		}
		

		/**
		 * 先将该商品加入到购物车，之后重新获取购物车列表
		 */
		private void addToShopCartByAddLijigoumai() {
			// The loading dialog is dismissed in both the success and the failure callback.
			showLoadingDialog();
			HttpTaskReq req = new HttpTaskReq();
			B_ShoppingCart data = new B_ShoppingCart();
			req.t = data;
			// Only the shop and product ids are sent.
			req.Data = data.getAddCountReqData(b_Product.ShopID,b_Product.ProductID);
			new HttpTask(new IHttpResponseHandler<B_ShoppingCart>(){
	        	@Override
				public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
	            	//成功，之后调用获取购物车列表
	        		dismissLoadingDialog();
	        		if(mHandler != null){
						// Any cart fetch still queued is removed before reposting, so a single
						// fetch follows this add; the offers grid is not refetched.
						mHandler.removeCallbacks(getShoppingCarDataRunnable);
						mHandler.postDelayed(getShoppingCarDataRunnable, 0);
					}
	        	}
	        	
				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), Toast.LENGTH_SHORT);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskAddToShoppingCart onFailture error==="+error);
				}
	        }).execute(req);
		}
		
		/** 
		 * 购物车中商品数量的改变会调用次方法，注意：添加+，删除-,具体数量
		 */
		@Override
		public void productCountChange(final B_ShoppingCart shopObject,final int parentPosition,
				final List<ShoppingCartShopListObject> parentListItems,
				final List<B_ShoppingCart> items,
				final CheckBox itemSelectBtnView, final TextView itemRightOperNumView,
				final LinearLayout itemRightOperLay1View,
				final LinearLayout itemRightOperLay2View,
				final int doType,
				final int num) {
			// The row views are changed only after the server accepts the new count; on failure
			// they stay as they were and only a toast is shown.
			showLoadingDialog();
			HttpTaskReq req = new HttpTaskReq();
			B_ShoppingCart data = new B_ShoppingCart();
			req.t = data;
			// Only the shop id, product id and num are sent; doType is just forwarded to the
			// callback.
			req.Data = data.getUpdateCountReqData(shopObject.ShopID,shopObject.ProductID,num);
			new HttpTask(new IHttpResponseHandler<B_ShoppingCart>(){
	        	@Override
				public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
	        		dismissLoadingDialog();
	            	Log.d(TAG, "go into mTaskChangeProductCount onSuccess");
	        		activityListListener.productCountChangeCallBack(shopObject, parentPosition, parentListItems, items, itemSelectBtnView, itemRightOperNumView, itemRightOperLay1View, itemRightOperLay2View, doType, num);
	        	}
	        	
				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskChangeProductCount onFailture error==="+error);
					toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				}
	        }).execute(req);
		}
		
		/** 
		 * 购物车中商品点击事件
		 */
		@Override
		public void intentProductDetail(B_ShoppingCart shopObject) {
			Intent intent=new Intent();
			intent.setClass(this.getActivity(),ProductDetailMainActivity.class);
			intent.putExtra("Product_ID", shopObject.ProductID);
			// Unlike processClick, this also passes the cart quantity as "Product_Count".
			intent.putExtra("Product_Count", shopObject.ProductCount);
			intent.putExtra("Product_Name", shopObject.ProductName);
			startActivity(intent);
		}
		
		@Override
		public void intentOrderVerify(
				final ShoppingCartShopListObject shopObjectList) {
			boolean isHaveZeroProduct = false;
			// Every shop in listItems is scanned, not only the shop being checked out; one shop
			// with a zero-count record is enough to show the dialog.
			for(int i=0;i<listItems.size();i++){
    			if(listItems.get(i).selectItemsCount<listItems.get(i).ProductList.size()){
    				isHaveZeroProduct = true;
    			}
    		}
			if(isHaveZeroProduct){
    			setOnDialogListener("订单中存在数量为0的商品,离开此页会自动删除","确定离开", "更改数量",new BaseFragment.OnDialogListener() {
        				@Override
        				public void confirm() {
        					Intent intent2 = new Intent();
        					intent2.setClass(getActivity(),MallOrderVerifyActivity.class);
        					// The order data is handed over through a static setter before the
        					// activity is started, instead of through the intent.
        					MallOrderVerifyActivity.setOrderVerifyObject(shopObjectList);
        					startActivity(intent2);
        				}
        				// Cancelling leaves the user on the cart to change quantities.
        				@Override
        				public void cancel() {
        				}
        			});
        			return;
    		}else{
				Intent intent = new Intent();
				intent.setClass(getActivity(),MallOrderVerifyActivity.class);
				MallOrderVerifyActivity.setOrderVerifyObject(shopObjectList);
				startActivity(intent);
			}		
		}
		
		/**
		 * Runs the same zero-count scan as intentOrderVerify for the title bar's back action; both
		 * dialog handlers are empty, so the dialog only informs.
		 */
		private void judgeIsHaveZeroProduct() {
			boolean isHaveZeroProduct = false;
			for(int i=0;i<listItems.size();i++){
    			if(listItems.get(i).selectItemsCount<listItems.get(i).ProductList.size()){
    				isHaveZeroProduct = true;
    			}
    		}
			if(isHaveZeroProduct){
    			setOnDialogListener("订单中存在数量为0的商品,离开此页会自动删除","确定离开", "更改数量",new BaseFragment.OnDialogListener() {
    				@Override
    				public void confirm() {
    				}
    				@Override
    				public void cancel() {
    				}
    			});
    		}
		}
		
		/**
		 * The field activityListListener is typed with MallShoppingCarActivity's interface of the
		 * same name, not with this one.
		 */
		public interface MallShoppingCarActivityListListener {
			public void productCountChangeCallBack(final B_ShoppingCart shopObject,final int parentPosition,
					final List<ShoppingCartShopListObject> parentListItems,
					final List<B_ShoppingCart> items,
					final CheckBox itemSelectBtnView, final TextView itemRightOperNumView,
					final LinearLayout itemRightOperLay1View,
					final LinearLayout itemRightOperLay2View,
					final int doType,
					final int num);
		}
		
		@Override
		public void onDestroy() {
			//处理runnable
			if(mHandler != null){
				// Queued fetches are dropped so none starts after the fragment is destroyed.
				mHandler.removeCallbacks(getShoppingCarDataRunnable);
				mHandler.removeCallbacks(RobPreRunnable);
			}
			super.onDestroy();
		}
		@Override
		public void onRefresh(PullToRefreshBase refreshView) {
			// The pull indicator is closed at once, before the new data arrives, then both fetches
			// are posted again.
			scrollViewPull.onRefreshComplete();
			runRunnable();
		}


		private void initData() {
			
		}
		
		
}
