/*
 * Shows the signed-in user's shopping cart grouped by shop, with a grid of promotional products
 * below it. onResume posts two runnables on mHandler: one fetches cart records and regroups them
 * through saveShoppingCartData into listItems, which MallShoppingCarActivityListAdapter renders;
 * the other fills robPreList for GridAdapter. The list adapter calls back through
 * MallShoppingCarActivityListAdapterListener for count changes, product detail and checkout, and
 * count changes return to the adapter's own listener once the server accepts them. Leaving by back
 * or the title bar first checks listItems for zero-quantity products and asks the user to confirm.
 */
package cn.gallevel.bbfowner.activity.homelife;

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

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.MainActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.adapter.MallShoppingCarActivityListAdapter;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.bbinterface.MallShoppingCarActivityListAdapterListener;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.domain.ShoppingCartShopListObject;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.MyGridView;
import cn.gallevel.bbfowner.view.MyListView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MallShoppingCarActivity extends BaseActivity implements
		MallShoppingCarActivityListAdapterListener {

	private static final String TAG = "。MallShoppingCarActivity";

	private TitleBar mTitleBar;
	private MyListView shoppingCarListView;
	private RelativeLayout shoppingCarEmptyLay;
	private Button shoppingCarEmptyBtn;

	private View mViewTehuishangpin;
	private MyGridView mGridView;
    private GridAdapter mGridAdapter;
	/**
	 * Shared with GridAdapter as the same list instance, so it is only ever refreshed in place
	 * with clear and addAll; assigning a new list here would leave the adapter showing the old
	 * one.
	 */
	private List<B_Product> robPreList = new ArrayList<B_Product>();
	/**
	 * Product whose add icon was tapped last; addToShopCartByAddLijigoumai reads its ShopID and
	 * ProductID, so the click handler sets it before calling that method.
	 */
	private B_Product b_Product = new B_Product();
	
	private MallShoppingCarActivityListAdapter listAdapter;
	/**
	 * One entry per distinct ShopID; the list adapter holds this same instance, which is why
	 * saveShoppingCartData clears and refills it rather than replacing it.
	 */
	private List<ShoppingCartShopListObject> listItems;
	private ImageLoader imageLoader;
	/**
	 * Adapter-side listener that productCountChange notifies after the server accepts a new count;
	 * filled once in initView.
	 */
	private MallShoppingCarActivityListListener activityListListener;

	/**
	 * Each post below is preceded by removeCallbacks for the same runnable, so at most one copy of
	 * each request is ever queued here.
	 */
	private final Handler mHandler = new Handler();
	// 发送查询购物车信息
	private Runnable getShoppingCarDataRunnable = new Runnable() {
		@Override
		public void run() {
			// Dismissed either in onFailure below or at the end of saveShoppingCartData.
			showLoadingDialog();
			HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
			B_ShoppingCart t = new B_ShoppingCart();
			req.t = t;
			// Each returned record is one product line, carrying its shop fields, count and price.
			req.Data = t.getListReqData();
			new HttpTask<B_ShoppingCart>(
					new IHttpResponseHandler<B_ShoppingCart>() {
						@Override
						public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
							List<B_ShoppingCart> shoppingCartList = res.records;
							Log.i(TAG, "go into mTaskGetShoppingCarData onSuccess"
	                                + " shoppingCartList.size()" + shoppingCartList.size());

							saveShoppingCartData(shoppingCartList);
						}

						@Override
						public void onFailure(Error e) {
							toastShow(e.getMessage(), 0);
	                        // On failure the list and empty layout follow whatever listItems
	                        // already holds; on first load it is empty, so the empty-cart layout
	                        // is shown.
	                        initIsListViewShow();
	                        dismissLoadingDialog();
							Log.d(TAG, "go into mTaskGetHomeUnreadNews onFailture error==="
											+ e);
						}
					}).execute(req);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mall_shoppingcar);

		// Views, adapters and activityListListener must exist before onResume posts the runnables,
		// because their callbacks touch them.
		initView();
		initData();
	}

	private void initData() {
	}

	private void initView() {
		imageLoader = ImageLoader.getInstance();
		listItems = new ArrayList<ShoppingCartShopListObject>();
		mTitleBar = (TitleBar) findViewById(R.id.shopping_car_titlebar);
		mTitleBar.setTitleMessage("购物车");
		mTitleBar.setRightBtnVisible(View.GONE);
		shoppingCarListView = (MyListView) findViewById(R.id.shopping_car_listview);
		shoppingCarEmptyLay = (RelativeLayout) findViewById(R.id.shopping_car_empty_lay);
		shoppingCarEmptyBtn = (Button) findViewById(R.id.shopping_car_empty_btn);
		
		mViewTehuishangpin = findViewById(R.id.f_aishenghuo_view_tehuishangpin);
		mGridView = (MyGridView) findViewById(R.id.grid);
	    mGridAdapter = new GridAdapter(MallShoppingCarActivity.this, robPreList, imageLoader, imageOptions);
		mGridView.setAdapter(mGridAdapter);
		
		WeakReference<MallShoppingCarActivity> mWeakReference = new WeakReference<MallShoppingCarActivity>(this);
		listAdapter = new MallShoppingCarActivityListAdapter(mWeakReference.get(), listItems, this, imageOptions);
		shoppingCarListView.setAdapter(listAdapter);

		// This listener is what productCountChange later hands server-confirmed count changes to.
		if (activityListListener == null) {
			activityListListener = listAdapter.getActivityListListener();
		}
	}
	
	/**
	 * Binds each B_Product in robPreList to a grid cell with image, name, abstract, price and a
	 * struck-through original price, plus an add-to-cart icon.
	 */
	public class GridAdapter extends BaseAdapter {
		private Context context;
		private List<B_Product> items;
		private LayoutInflater inflater;
		private ImageLoader imageLoader;
		private DisplayImageOptions imageOptions;

		public GridAdapter(Context context, List<B_Product> items,ImageLoader imageLoader, DisplayImageOptions imageOptions) {
			this.items = items;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = imageLoader;
			this.imageOptions = imageOptions;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder vHolder;
			// Inflates a cell only when there is no recycled view; the ViewHolder in the tag keeps
			// the looked-up child views for reuse.
			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.list_item_aishenghuo_grid, parent,false);

				vHolder.mImgGood = (ImageView)convertView.findViewById(R.id.item_image);
				vHolder.mTvGoodName = (TextView) convertView.findViewById(R.id.item_text_good_name);
				vHolder.mTvGoodIntroduce = (TextView) convertView.findViewById(R.id.item_text_good_introduce);
				vHolder.mTvGoodPrice = (TextView) convertView.findViewById(R.id.item_text_good_price);
				vHolder.mTvGoodpriceOrigin = (TextView) convertView.findViewById(R.id.item_text_good_price_origin);
				
				vHolder.item_img_add = (ImageView) convertView.findViewById(R.id.item_img_add);

				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}

			B_Product item = items.get(position);

			this.imageLoader.displayImage(item.PicUrl, vHolder.mImgGood,this.imageOptions);
			
			vHolder.mTvGoodName.setText(item.ProductName);
			vHolder.mTvGoodIntroduce.setText(item.Abstract);
			vHolder.mTvGoodPrice.setText("\u00a5 "+ item.Price);
			// setFlags replaces all paint flags with just the strike-through flag; it is reapplied
			// on every bind because cells are recycled.
			vHolder.mTvGoodpriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中间线
			vHolder.mTvGoodpriceOrigin.setText("\u00a5 "+ item.OriginalPrice);
			
			// The tag carries this cell's product, so the click handler reads the current item
			// from the view rather than from a captured position.
			vHolder.item_img_add.setTag(item);
			vHolder.item_img_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					b_Product = (B_Product) v.getTag();
					addToShopCartByAddLijigoumai();
				}
			});
			return convertView;
		}

		private class ViewHolder {
			private TextView mTvGoodName;
			private TextView mTvGoodIntroduce;
			private TextView mTvGoodPrice;
			private TextView mTvGoodpriceOrigin;
			private ImageView mImgGood;
			private ImageView item_img_add;
		}

	}

    /**
     * 是否显示操作
     */
    private boolean initIsListViewShow()
    {
        if(listItems.size() == 0)
        {
            shoppingCarListView.setVisibility(View.GONE);
            shoppingCarEmptyLay.setVisibility(View.VISIBLE);
            return true;
        }else
        {
            shoppingCarListView.setVisibility(View.VISIBLE);
            shoppingCarEmptyLay.setVisibility(View.GONE);
            return false;
        }

    }

	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are set on every resume, replacing any set earlier.
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
                judgeIsHaveZeroProduct();
			}
		});
		
		shoppingCarEmptyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(MallShoppingCarActivity.this, MainActivity.class);
                startActivity(intent);
                Constants.GO_WHERE = 1;
                finish();

			}
		});

		// Both cart and promotional data reload on every resume, e.g. after coming back from
		// product detail or order verification.
		if(mHandler != null)
        {
            mHandler.removeCallbacks(getShoppingCarDataRunnable);
            mHandler.postDelayed(getShoppingCarDataRunnable, 0);
            
            mHandler.removeCallbacks(RobPreRunnable);
			mHandler.postDelayed(RobPreRunnable, 0); // 商品
        }

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter attached to the clicked grid, so it matches what
				// that cell displays.
				GridAdapter adapter =  (GridAdapter) parent.getAdapter();
				B_Product item  = (B_Product) adapter.getItem(position);
				processClick(item);
			}
		});
	}

	/**
	 * Opens product detail with the same "Product_ID" and "Product_Name" extra keys that
	 * intentProductDetail uses.
	 */
	private void processClick(B_Product item) {
		int productId = item.ProductID;
		String prodctName = item.ProductName;
		Intent intent = new Intent(this, ProductDetailMainActivity.class);
		intent.putExtra("Product_ID", productId);
		intent.putExtra("Product_Name", prodctName);
		startActivity(intent); 
	}

	// 保存购物车类表单
	private void saveShoppingCartData(List<B_ShoppingCart> shoppingCartList) {
		// A null list leaves listItems and the screen as they were.
		if (shoppingCartList == null) {
			return;
		}
		// Cleared before the loop, so a reload never keeps shops from an earlier response.
		listItems.clear();
		List<Integer> shopIdL = new ArrayList<Integer>();
		for (int i = 0; i < shoppingCartList.size(); i++) {
			ShoppingCartShopListObject object = new ShoppingCartShopListObject();
			int shopID = shoppingCartList.get(i).ShopID;
			// shopIdL holds the shops already grouped; later records of the same shop were already
			// collected by the inner loop and are skipped.
			if (shopIdL.contains(shopID)) {
				continue;
			} else {
				// Shop-level fields come from the first record seen for that shop.
				object.ShopID = shoppingCartList.get(i).ShopID;
				object.ShopName = shoppingCartList.get(i).ShopName;
				object.ShopCustomCagtegoryID = shoppingCartList.get(i).ShopCustomCagtegoryID;
				object.ShopCustoCatetoryName = shoppingCartList.get(i).ShopCustoCatetoryName;
				object.ProductList = new ArrayList<B_ShoppingCart>();
				for (int j = 0; j < shoppingCartList.size(); j++) {
					if (shopID == shoppingCartList.get(j).ShopID) {
						if (shoppingCartList.get(j).ProductCount > 0) {
							shoppingCartList.get(j).isChecked = true;
						} else {
							shoppingCartList.get(j).isChecked = false;
						}

						object.ProductList.add(shoppingCartList.get(j));
					}
				}

				listItems.add(object);
				shopIdL.add(shopID);
			}

		}
		// Per shop, sums ProductCount times Price over checked records and rounds to two decimals
		// half-up after each addition; e.g. two at 9.9 and one at 5 give 19.8, then 24.8. The
		// float is widened to double before BigDecimal, so rounding works on its exact binary
		// value.
		for (int i = 0; i < listItems.size(); i++) {
			List<B_ShoppingCart> products = listItems.get(i).ProductList;
			float totalPrice = 0f;
			int selectProductCount = 0;
			for (int j = 0; j < products.size(); j++){
				if(products.get(j).isChecked){
					selectProductCount++;
					totalPrice = totalPrice + products.get(j).ProductCount
							* products.get(j).Price;
					BigDecimal DIprice = new BigDecimal(totalPrice).setScale(2,
							BigDecimal.ROUND_HALF_UP);
					totalPrice = DIprice.floatValue();
				}
			} 
			listItems.get(i).priceCount = totalPrice;
			listItems.get(i).selectItemsCount = selectProductCount;
			// Every shop is marked all-selected after a reload, whatever its individual checked
			// states.
			listItems.get(i).isAllSelect = true;
		}
		// Visibility is set from the rebuilt listItems before the adapter is told to redraw.
		initIsListViewShow();
		dismissLoadingDialog();
		listAdapter.notifyDataSetChanged();
	}

	// 添加到购物车
	private void addToShopCartByAddLijigoumai() {
		// On success this dialog is left up: the re-posted cart fetch shows it again and
		// saveShoppingCartData dismisses it.
		showLoadingDialog();
		HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
		B_ShoppingCart t = new B_ShoppingCart();
		req.t = t;
		req.Data = t.getAddCountReqData(b_Product.ShopID, b_Product.ProductID);
		new HttpTask<B_ShoppingCart>(
				new IHttpResponseHandler<B_ShoppingCart>() {
					@Override
					public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {

						// Reloading the whole cart is how the added product and its updated count
						// reach the list.
						if(mHandler != null)
			        	{
			                mHandler.removeCallbacks(getShoppingCarDataRunnable);
			                mHandler.postDelayed(getShoppingCarDataRunnable, 0);
			        	}
					}

					@Override
					public void onFailure(Error e) {
						toastShow(e.getMessage(), 0);
						dismissLoadingDialog();
						Log.d(TAG, "go into mTaskAddToShoppingCart onFailture error==="
										+ e);
					}
				}).execute(req);
	}

	/**
	 * Called by the list adapter when a product's count is changed; sends num to the server, and
	 * only on success passes every argument unchanged to activityListListener so the adapter
	 * updates its views. On failure the views are not touched and only a toast is shown.
	 */
	@Override
	public void productCountChange(final B_ShoppingCart shopObject,
			final int parentPosition,
			final List<ShoppingCartShopListObject> parentListItems,
			final List<B_ShoppingCart> items, final CheckBox itemSelectBtnView,
			final TextView itemRightOperNumView,
			final LinearLayout itemRightOperLay1View,
			final LinearLayout itemRightOperLay2View, final int doType,
			final int num) {
		showLoadingDialog();

		HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
		B_ShoppingCart t = new B_ShoppingCart();
		req.t = t;
		// The request carries the new count num for this shop and product.
		req.Data = t.getUpdateCountReqData(shopObject.ShopID,shopObject.ProductID, num);
		new HttpTask<B_ShoppingCart>(
				new IHttpResponseHandler<B_ShoppingCart>() {
					@Override
					public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
						dismissLoadingDialog();
						Log.d(TAG,"go into mTaskChangeProductCount onSuccess");
						activityListListener.productCountChangeCallBack(
								shopObject, parentPosition, parentListItems,
								items, itemSelectBtnView, itemRightOperNumView,
								itemRightOperLay1View, itemRightOperLay2View,
								doType, num);
					}

					@Override
					public void onFailure(Error e) {
						dismissLoadingDialog();
						Log.d(TAG,"go into mTaskChangeProductCount onFailture error==="
										+ e);
						toastShow(e.getMessage(), 0);
					}
				}).execute(req);
	}

	/**
	 * 接口MallShoppingCarActivityListAdapterListener
	 */
	@Override
	public void intentProductDetail(B_ShoppingCart shopObject) {

        Intent intent = new Intent();
        intent.setClass(this, ProductDetailMainActivity.class);
        intent.putExtra("Product_ID", shopObject.ProductID);
		intent.putExtra("Product_Count", shopObject.ProductCount);
		intent.putExtra("Product_Name", shopObject.ProductName);
        startActivity(intent);
	}

	@Override
	public void intentOrderVerify(final ShoppingCartShopListObject shopObjectList) {
		boolean isProductCountIsZeroProduct = false;
		for (int i = 0; i < listItems.size(); i++) {
			if(listItems.get(i).selectItemsCount < listItems.get(i).ProductList.size())
			{
				isProductCountIsZeroProduct = true;
				break;
			}
		}
		if(isProductCountIsZeroProduct)
		{
			// 数量为0的商家
			setOnDialogListener("订单中存在数量为0的商品,离开此页会自动删除", "确定离开", "更改数量",
					new OnDialogListener() {
						@Override
						public void confirm() {

                            Intent intent = new Intent();
                            intent.setClass(MallShoppingCarActivity.this, MallOrderVerifyActivity.class);
                            // The shop group goes to MallOrderVerifyActivity through its static
                            // setter, and is set before startActivity so it is in place when that
                            // screen starts.
                            MallOrderVerifyActivity.setOrderVerifyObject(shopObjectList);
							startActivity(intent);

						}

						// Choosing to change counts does nothing, leaving the user on the cart.
						@Override
						public void cancel() {
						}
					});
		}
		else
		{
            Intent intent = new Intent();
            intent.setClass(this, MallOrderVerifyActivity.class);
            MallOrderVerifyActivity.setOrderVerifyObject(shopObjectList);
            startActivity(intent);

		}
	}

    // 是否有数量为0的商品
    private void judgeIsHaveZeroProduct()
    {
        boolean isProductCountIsZeroProduct = false;
        for (int i = 0; i < listItems.size(); i++) {
            if(listItems.get(i).selectItemsCount < listItems.get(i).ProductList.size())
            {
                isProductCountIsZeroProduct = true;
                break;
            }
        }
        if(isProductCountIsZeroProduct)
        {
            // 数量为0的商家
            setOnDialogListener("订单中存在数量为0的商品,离开此页会自动删除", "确定离开", "更改数量",
                    new OnDialogListener() {
                        @Override
                        public void confirm() {
                            finish();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        }
        else
        {
            finish();
        }
    }

    // 重写返回事件
    @Override
    public void onBackPressed() {
        judgeIsHaveZeroProduct();
    }
    
	/*
	 * 
	 * 活动商品查询
	 * 
	 * */
	private Runnable RobPreRunnable = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq req = new HttpTaskReq<B_Product>();
			B_Product b_Product = new B_Product();
			req.t = b_Product;
			req.Data = b_Product.getRobPreListReqData();
			new HttpTask<B_Product>(new IHttpResponseHandler<B_Product>() {

				@Override
				public void onSuccess(HttpTaskRes<B_Product> res) {
					List<B_Product> productList = res.records;
					Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess" + " homeAdList.size()" + productList.size());
					// A null or empty result hides the promotional section and empties the grid;
					// otherwise robPreList is refilled in place and the grid redrawn.
					if(productList != null && productList.size() != 0){
						mViewTehuishangpin.setVisibility(View.VISIBLE);
						robPreList.clear();
					    robPreList.addAll(productList);
					    mGridAdapter.notifyDataSetChanged();
					}else{
						mViewTehuishangpin.setVisibility(View.GONE);
						robPreList.clear();
					    mGridAdapter.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(Error e) {
					toastShow(e.getMessage(), 0);
					Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error==="
							+ e);
				}
			}).execute(req);
		}
	};

    // 监听
    // 数量改变回调
    public interface MallShoppingCarActivityListListener
    {
        public void productCountChangeCallBack(final B_ShoppingCart shopObject,
                                               final int parentPosition,
                                               final List<ShoppingCartShopListObject> parentListItems,
                                               final List<B_ShoppingCart> items,
                                               final CheckBox itemSelectBtnView,
                                               final TextView itemRightOperNumView,
                                               final LinearLayout itemRightOperLay1View,
                                               final LinearLayout itemRightOperLay2View,
                                               final int doType,
                                               final int num);
    }

    // 销毁页面停止任务
    @Override
    protected void onDestroy() {
        // Removes only runnables still queued on mHandler, so neither fetch starts after the
        // activity is destroyed.
        if(mHandler != null)
        {
            mHandler.removeCallbacks(getShoppingCarDataRunnable);
            mHandler.removeCallbacks(RobPreRunnable);
        }
        super.onDestroy();
    }

}
