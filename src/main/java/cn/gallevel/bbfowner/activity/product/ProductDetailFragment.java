/*
 * Shows one product's details on a page of the host ProductDetailMainActivity and starts booking,
 * cart and order flows for it. Each resume loads the product by the Product_ID extra; on success
 * the screen text, banner and shop label are filled, and the comment preview and this shop's cart
 * summary are requested. Every network call is an HttpTask with success and failure callbacks.
 * Follow-up work is queued as Runnables on mHandler: any pending, not-yet-run copy is removed,
 * then a new one is posted with zero delay. The fields product, mCurrentProductInShopCar and
 * myShoppingCartInfo are shared across these callbacks, and most handlers return early while
 * product is still null.
 */
package cn.gallevel.bbfowner.activity.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.CommonRichInfoFragment;
import cn.gallevel.bbfowner.activity.homelife.MallOrderListActivity;
import cn.gallevel.bbfowner.activity.homelife.MallOrderVerifyActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.data.bean.B_Comment;
import cn.gallevel.bbfowner.data.bean.B_Order;
import cn.gallevel.bbfowner.data.bean.B_Point;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.domain.ShoppingCartShopListObject;
import cn.gallevel.bbfowner.fragment.BaseFragment;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.BGABanner;
import cn.gallevel.bbfowner.view.DisableScrollViewPager;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.TitleBar.LeftBackListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情界面
 */
public class ProductDetailFragment extends BaseFragment {
	/**
	 * Tag for every log line written from the network callbacks.
	 */
	private String TAG = "ProductDetailActivity";
	private View rootView;
	private TitleBar titleBar;
	private Button buynow;
	private PullToRefreshScrollView scrollViewPull;
	private Button addShopCart;
	private TextView productCountView;
	/**
	 * Holds one inflated picture view per product image URL, built by initBannerView after the
	 * detail loads.
	 */
	private BGABanner viewBanner;
	/**
	 * Found in the host activity's view tree, not in rootView, so it is the pager that hosts this
	 * fragment; page 2 holds the full comment list.
	 */
	private DisableScrollViewPager viewPager;
	/**
	 * The cast needs the host to be ProductDetailMainActivity, or onCreateView throws
	 * ClassCastException.
	 */
	private ProductDetailMainActivity parentActivity;
	private Button mBtnYuYue;
	private Button mBtnShopCar;
	private TextView mTvShopType;
	private ImageLoader imageLoader;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, as a fragment should; init must run before onClick because
		// onClick uses titleBar, addShopCart and buynow, which init assigns.
		rootView = inflater.inflate(R.layout.product_detail, container, false);
		viewPager = (DisableScrollViewPager) getActivity().findViewById(R.id.viewPager);
		parentActivity = (ProductDetailMainActivity)getActivity();
		init();
		onClick();
		return rootView;
	}

	/**
	 * Returns null until getProductDetail has succeeded at least once.
	 */
	public B_Product getProduct() {
		return product;
	}

	/**
	 * True only after a detail response with Type "1"; types "0" and "2" reset it, and any other
	 * type leaves the last value.
	 */
	private boolean isYuyue = false;
	/**
	 * Handler() binds to the looper of the thread that builds the fragment, so every posted
	 * Runnable below runs on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * The product count reported by getProductCountRunnable; it becomes 1 when that count was 0
	 * and an add was sent, and it seeds the buy-now dialog.
	 */
	private int mCurrentProductInShopCar = 0;//加入商品的时候会用到
	@Override
	public void onResume() {
		super.onResume();
		// The detail is fetched again on every resume, so coming back from the comment, order or
		// shop screens shows fresh data.
		if (mHandler != null)
		{
			mHandler.removeCallbacks(getProductDetail);
			mHandler.postDelayed(getProductDetail, 0);
		}
		
		// A pull does not reload anything: it asks the host to move its pages and ends the refresh
		// at once so the indicator resets.
		scrollViewPull.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				parentActivity.productDetailMainFragmentScrollToMove();
				scrollViewPull.onRefreshComplete();
			}
		});

	}
	
	/**
	 * 初始化界面
	 */
	private void init() {
		// The singleton must be set before initBannerView runs, which happens only after the first
		// detail response.
		imageLoader = ImageLoader.getInstance();

		Intent intent = getActivity().getIntent();
		// A missing extra gives 0; the comment button refuses any id of 0 or less.
		ProductID = intent.getIntExtra("Product_ID", 0);
		scrollViewPull = (PullToRefreshScrollView) rootView.findViewById(R.id.scrollViewPull);
		viewBanner = (BGABanner) rootView.findViewById(R.id.viewBanner);
		productCountView = (TextView) rootView.findViewById(R.id.productCount);
		commentContent = (LinearLayout) rootView.findViewById(R.id.commentLayout);//评论
		mTvShopType = (TextView) rootView.findViewById(R.id.shop_type);//店铺类型标识
		titleBar = (TitleBar) rootView.findViewById(R.id.productDetailBar);
		titleBar.setTitleMessage("" + intent.getStringExtra("Product_Name"));
		titleBar.setActionMessage("   ");
		titleBar.setVisibility(View.GONE);
		// setCompoundDrawables draws a drawable at its own bounds, which start empty, so without
		// setBounds the 40x40 icon would not be drawn.
		Drawable drawableTop = getResources().getDrawable(R.drawable.shop);
		drawableTop.setBounds(0, 0, 40, 40);
		((TextView) rootView.findViewById(R.id.shop)).setCompoundDrawables(null, drawableTop, null, null);
		Drawable drawableTop1 = getResources().getDrawable(R.drawable.phone);
		drawableTop1.setBounds(0, 0, 40, 40);
		((TextView) rootView.findViewById(R.id.phone)).setCompoundDrawables(null, drawableTop1, null, null);
		mBtnYuYue = (Button) rootView.findViewById(R.id.yuyue);
		buynow = (Button) rootView.findViewById(R.id.buynow);
		addShopCart = (Button) rootView.findViewById(R.id.addShopCart);
		// The shop type label stays hidden until flashView picks a text for product.ShopType.
		mTvShopType = (TextView) rootView.findViewById(R.id.shop_type);
		mTvShopType.setVisibility(View.GONE);
		
		// Same three-way choice as buyNow for booking and immediate purchase; only the third
		// branch differs, starting with a points check instead of opening the order screen.
		mBtnYuYue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (product == null)
					return;
				// Booking: confirming the dialog queues createOrderRunnable, which on success
				// opens the order list.
				if (isYuyue) {
					setOnCustomDialogListener("预约成功", "30分钟客服将为您安排服务", "确定", new OnDialogListener() {

						@Override
						public void confirm() {
							if (mHandler != null)
							{
								mHandler.removeCallbacks(createOrderRunnable);
								mHandler.postDelayed(createOrderRunnable, 0);
							}
						}

						@Override
						public void cancel() {
						}
					});
				} 
				else if("0".equals(product.Type))/*0：立即购买*/
				{
					// The count refresh is only queued, so the dialog below opens first with the
					// old mCurrentProductInShopCar; the refreshed value reaches it later through
					// setBuyNum in the runnable's callback.
					if (mHandler != null) {
						mHandler.removeCallbacks(getProductCountRunnable);
						mHandler.postDelayed(getProductCountRunnable, 0);
					}
					setOnLijigoumaiDialogListener(product,mCurrentProductInShopCar ,new OnLiqigoumaiDialogListener() {

						@Override
						public void confirm(int mCurrentNum) {
							if (mHandler != null) {
								mHandler.removeCallbacks(getShoppingCarDataRunnable);
								mHandler.postDelayed(getShoppingCarDataRunnable, 0);
							}
						}

						@Override
						public void less(int currentCount) {
							addToShopCartByLessLijigoumai();
							
						}

						@Override
						public void add(int currentCount) {
							addToShopCartByAddLijigoumai();
						}
						
						
					});
				}
				else
				{
					/* 2：兑换(积分换购),这种首先刷新积分 */
					if (mHandler != null) {
						mHandler.removeCallbacks(mRunnableCheck);
						mHandler.postDelayed(mRunnableCheck, 0);
					}
				}
				
			}
		});
		
		// The same zeroLayout view also gets a click listener in onClick.
		mBtnShopCar = (Button) rootView.findViewById(R.id.zeroLayout);
	}
	
	/**
	 * 保存加入购物车的本店铺本商品数据
	 * @param shoppingCartList
	 */
	private void saveShoppingCartData(List<B_ShoppingCart> shoppingCartList){
		// A null list only closes the loading dialog; nothing opens.
		if (shoppingCartList == null) {
			dismissLoadingDialog();
			return;
		}
		ShoppingCartShopListObject object = null;
		// The object is rebuilt for every cart entry of this shop, but each rebuild collects the
		// same entries, so whichever match builds it last gives the same result.
		for (int i = 0; i < shoppingCartList.size(); i++) {
			if(shoppingCartList.get(i).ShopID == product.ShopID){
				object = new ShoppingCartShopListObject();
				object.ShopID = shoppingCartList.get(i).ShopID;
				object.ShopName = shoppingCartList.get(i).ShopName;
				object.ShopCustomCagtegoryID = shoppingCartList.get(i).ShopCustomCagtegoryID;
				object.ShopCustoCatetoryName = shoppingCartList.get(i).ShopCustoCatetoryName;
				object.ProductList = new ArrayList<B_ShoppingCart>();
				for (int j = 0; j < shoppingCartList.size(); j++) {
					if (product.ShopID == shoppingCartList.get(j).ShopID) {
						if (product.ProductID == shoppingCartList.get(j).ProductID) {
							if (shoppingCartList.get(j).ProductCount > 0)
								shoppingCartList.get(j).isChecked = true;
							else
								shoppingCartList.get(j).isChecked = false;
							object.ProductList.add(shoppingCartList.get(j));
						}
					}
				}
			}
		}
		// No cart entry belongs to this shop, so there is nothing to order.
		if(object == null){
			dismissLoadingDialog();
			return;
		}
		List<B_ShoppingCart> subShoppingCartList = object.ProductList;
		// The shop was found but it holds none of this product; the inherited alertDialog is
		// closed instead of opening the order screen.
		if (subShoppingCartList == null || subShoppingCartList.size() == 0) {
			alertDialog.dismiss();
			return;
		}
		float fPriceCount = 0;
		int nCountBySelectItems = 0;
		int nCountOfItems = subShoppingCartList.size();
		int nItemsCounter = 0;
		for (int j = 0; j < nCountOfItems; j++) {
			if (subShoppingCartList.get(j).isChecked) {
				nItemsCounter++;
				float fPrice = subShoppingCartList.get(j).Price;
				int nCount = subShoppingCartList.get(j).ProductCount;
				float fPriceTotal = fPrice * nCount;

				fPriceCount = fPriceCount + fPriceTotal;
				// The running total is rounded half-up to 2 decimals after each addition: 12.5 x 3
				// = 37.5, then adding 0.333 x 1 gives 37.833, stored as 37.83. BigDecimal(float)
				// starts from the float's exact binary value, so tiny binary errors are rounded
				// away here.
				BigDecimal b = new BigDecimal(fPriceCount);
				fPriceCount = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			}
		}
		nCountBySelectItems = nItemsCounter;
		object.priceCount = fPriceCount;
		object.selectItemsCount = nCountBySelectItems;
		// The order screen receives the shop as fully selected.
		object.isAllSelect = true;
		if (object != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MallOrderVerifyActivity.class);
			object.ProductType = product.Type;
			object.Point = product.PointPrice;
			// Index 0 exists because an empty list returned above; the first entry carries the
			// product's type and point price.
			object.ProductList.get(0).ProductType = product.Type;
			object.ProductList.get(0).Point = product.PointPrice;
			MallOrderVerifyActivity.setOrderVerifyObject(object);
			startActivity(intent);
		}else{
			dismissLoadingDialog();
		}
	}
	
	/**
	 * Wires the remaining click listeners; it needs the views that init assigns, so it must run
	 * after init.
	 */
	private void onClick() {
		// 商品详情页面返回上一页
		titleBar.setOnLeftBackListener(new LeftBackListener() {
			@Override
			public void onBack() {
				getActivity().finish();
			}
		});
		// 图文详情入口(只设置参数)
		rootView.findViewById(R.id.productDesc).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (product == null)
					return;
				// The host activity's own intent object is changed here. TargetID copies
				// Product_ID, RICHINFO_TYPE is 4 and CurrentItem is 1.
				Intent intent = getActivity().getIntent();
				intent.setClass(getActivity(), CommonRichInfoFragment.class);
				intent.putExtra("TargetID", intent.getIntExtra("Product_ID", 0));
				intent.putExtra("Target_name", product.ProductName);
				intent.putExtra("RICHINFO_TYPE", 4);
				intent.putExtra("CurrentItem", 1);
			}
		});
		// 打开商店详情页面
		rootView.findViewById(R.id.shop).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openShop();
			}
		});
		// Same action as openShop, reached from the shop row instead of the shop icon.
		rootView.findViewById(R.id.shopLay).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (product == null)
					return;
				Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
				intent.putExtra("shopid", product.ShopID);
				startActivity(intent);
			}
		});
		// 打电话
		rootView.findViewById(R.id.phone).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhone();
			}
		});
		// 加入购物车
		addShopCart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addShopCart();
			}
		});
		// 立即购买
		buynow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				buyNow();
			}
		});
		// 订单评论
		rootView.findViewById(R.id.comment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches the host pager to page 2 only when the product has comments; before the
				// detail loads nothing happens.
				if (product != null && product.CommentCount > 0) {
					viewPager.setCurrentItem(2);
				}
			}
		});
		rootView.findViewById(R.id.viewAllcomment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (product != null && product.CommentCount > 0) {
					viewPager.setCurrentItem(2);
				}
			}
		});
		
		/*点击评论入口*/
		rootView.findViewById(R.id.commentBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 立即评论
				if (product == null || ProductID <= 0)
					return;
				Intent intent = new Intent(getActivity(), ProductCommentActivity.class);
				intent.putExtra("Product_ID", ProductID);
				startActivityForResult(intent, REQ_COMMENT);
			}
		});
		rootView.findViewById(R.id.zeroLayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int nCount = product.ProductCount;
			}
		});

		rootView.findViewById(R.id.addBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int nCount = product.ProductCount;
			}
		});

		rootView.findViewById(R.id.subBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int nStock = product.ProductCount;
				if (nStock == 0)
					return;
				int nCount = nStock;
			}
		});
	}
	

	/**
	 * 添加商品到购物车(单点上的按钮)
	 */
	private void addToShopCart() {
		// Sends a one-unit add for this shop and product. On success it reloads the cart summary,
		// keeps this shop's entry in myShoppingCartInfo and shows a short toast; the second
		// request closes the loading dialog. Called by addShopCart for Type "0", and by
		// getProductCountRunnable when the count is 0.
		showLoadingDialog();
		HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
		B_ShoppingCart info = new B_ShoppingCart();
		req.t = info;
		req.Data = info.getAddCountReqData(product.ShopID, product.ProductID);
		
		new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
			@Override
			public void onSuccess(HttpTaskRes<B_ShoppingCart> result) {
			
				HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
				B_ShoppingCart info = new B_ShoppingCart();
				req.t = info;
				req.Data = info.getShoppingCartInfoReqData();
				new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
					@Override
					public void onSuccess(HttpTaskRes<B_ShoppingCart> result) {
						dismissLoadingDialog();
						// Only the first entry with this product's ShopID is kept; when none
						// matches, myShoppingCartInfo stays null.
						List<B_ShoppingCart> list = result.records;
						myShoppingCartInfo = null;
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).ShopID == product.ShopID) {
								myShoppingCartInfo = list.get(i);
								break;
							}
						}
						// Duration 0 equals Toast.LENGTH_SHORT.
						Toast.makeText(getActivity(), "加入成功", 0).show();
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
	/**
	 * 把购物车中本商品的数量更新为num
	 */
	private void addToShopCartByLijigoumai(final int num) {
		// Sets the server cart count for this product to num, reloads the summary and passes num
		// to notifyView to show it. If the update fails, the no-argument setBuyNum and a closed
		// alertDialog return the dialog to its state.
		showLoadingDialog();
		HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
		B_ShoppingCart info = new B_ShoppingCart();
		req.t = info;
		req.Data = info.getUpdateCountReqData(product.ShopID, product.ProductID, num);
		new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
			@Override
			public void onSuccess(HttpTaskRes<B_ShoppingCart> result) {
				HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
				B_ShoppingCart info = new B_ShoppingCart();
				req.t = info;
				req.Data = info.getShoppingCartInfoReqData();
				new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
					@Override
					public void onSuccess(HttpTaskRes<B_ShoppingCart> result) {
						dismissLoadingDialog();
						List<B_ShoppingCart> list = result.records;
						myShoppingCartInfo = null;
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).ShopID == product.ShopID) {
								myShoppingCartInfo = list.get(i);
								break;
							}
						}
						notifyView(myShoppingCartInfo, num);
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
				setBuyNum();
				alertDialog.dismiss();
				dismissLoadingDialog();
				Log.d(TAG, "go into mTaskAddToShoppingCart onFailture error===" + error);
			}
		}).execute(req);
	}
	/**
	 * 加入购物车(在立即购买弹出的dialog里面点击加一)
	 */
	private void addToShopCartByAddLijigoumai() {
		// Adds one unit and refreshes only myShoppingCartInfo; the count shown is not touched on
		// success. A failure resets the dialog count through setBuyNum and closes the dialog.
		showLoadingDialog();
		HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
		B_ShoppingCart info = new B_ShoppingCart();
		req.t = info;
		req.Data = info.getAddCountReqData(product.ShopID, product.ProductID);
		new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
			
			@Override
			public void onSuccess(HttpTaskRes<B_ShoppingCart> result) {
				HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
				B_ShoppingCart info = new B_ShoppingCart();
				req.t = info;
				req.Data = info.getShoppingCartInfoReqData();
				new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
					@Override
					public void onSuccess(HttpTaskRes<B_ShoppingCart> result) {
						dismissLoadingDialog();
						List<B_ShoppingCart> list = result.records;
						myShoppingCartInfo = null;
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).ShopID == product.ShopID) {
								myShoppingCartInfo = list.get(i);
								break;
							}
						}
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
				setBuyNum();
				alertDialog.dismiss();
				dismissLoadingDialog();
				Log.d(TAG, "go into mTaskAddToShoppingCart onFailture error===" + error);
			}
		}).execute(req);
	}
	/**
	 * 做减法
	 */
	private void addToShopCartByLessLijigoumai(){
		// Takes one unit off this product in the server cart, then refreshes this shop's summary;
		// failure handling matches the add path.
		showLoadingDialog();
		HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
		B_ShoppingCart info = new B_ShoppingCart();
		req.t = info;
		req.Data = info.getMiunsCountReqData(product.ShopID, product.ProductID);
		new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
			@Override
			public void onSuccess(HttpTaskRes<B_ShoppingCart> result) {
				
				HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
				B_ShoppingCart info = new B_ShoppingCart();
				req.t = info;
				req.Data = info.getShoppingCartInfoReqData();
				new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
					@Override
					public void onSuccess(HttpTaskRes<B_ShoppingCart> result) {
						dismissLoadingDialog();
						List<B_ShoppingCart> list = result.records;
						myShoppingCartInfo = null;
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).ShopID == product.ShopID) {
								myShoppingCartInfo = list.get(i);
								break;
							}
						}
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
				setBuyNum();
				alertDialog.dismiss();
				dismissLoadingDialog();
				Log.d(TAG, "go into mTaskAddToShoppingCart onFailture error===" + error);
			}
		}).execute(req);
	}
	/*评论*/
	private int ProductID;
	/**
	 * Request code for the comment screen, checked in onActivityResult.
	 */
	private static final int REQ_COMMENT = 0x01;
	private LinearLayout commentContent;

	/**
	 * Reads the field myShoppingCartInfo rather than its parameter; every shown caller passes that
	 * same field. It sets product.ProductCount to num and shows it. For Type "2" it hides both
	 * quantity layouts.
	 */
	private void notifyView(B_ShoppingCart myShoppingCartInfo2, int num) {
		float sumPrice = 0.0f;
		float totalCount = 0;
		if (myShoppingCartInfo != null) {
			sumPrice = myShoppingCartInfo.TotalPrice;
			totalCount = myShoppingCartInfo.TotalCount;
		}
		// From here on product.ProductCount holds the shown quantity, not the value from the
		// detail response.
		product.ProductCount = num;
		productCountView.setText(num + "");
		if (product.Type.equals("2")) {
			rootView.findViewById(R.id.zeroLayout).setVisibility(View.GONE);
			rootView.findViewById(R.id.notZeroLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the detail views from product and does nothing before the first load. Prices are shown
	 * as "¥" plus the value with the original price struck through. Type "2" shows the point price
	 * and clears the original price.
	 */
	private void flashView() {
		if (product == null) {
			return;
		}
		((TextView) rootView.findViewById(R.id.productDescText)).setText("图文详情");
		((TextView) rootView.findViewById(R.id.productName)).setText(product.ProductName);
		((TextView) rootView.findViewById(R.id.price)).setText("¥" + product.Price);
		((TextView) rootView.findViewById(R.id.originalPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		((TextView) rootView.findViewById(R.id.originalPrice)).setText("¥" + product.OriginalPrice);
		((TextView) rootView.findViewById(R.id.dealCount)).setText("销量" + product.DealCount);
		if (product.Type.equals("2")) {
			((TextView) rootView.findViewById(R.id.price)).setText(product.PointPrice + "积分");
			((TextView) rootView.findViewById(R.id.originalPrice)).setText("");//积分专区原价设置为空
		}
		((TextView) rootView.findViewById(R.id.goodCommentCount)).setText((product.RecommendIndex * 20) + "%");
		((TextView) rootView.findViewById(R.id.totalCommentCount)).setText(product.CommentCount + "人评价");
		// The view-all link is shown only when at least one comment exists.
		if (product.CommentCount <= 0) {
			rootView.findViewById(R.id.viewAllcomment).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.viewAllcomment).setVisibility(View.VISIBLE);
		}
		((TextView) rootView.findViewById(R.id.shopName)).setText(product.ShopName);
		mCurrentShopType = product.ShopType;
		// ShopType 0 hides the label; 1, 2 and 3 show their own text. Any other value leaves the
		// label as init or an earlier call left it.
		switch (product.ShopType) {
		case 0:
			mTvShopType.setVisibility(View.GONE);
			mTvShopType.setText("需要影藏");
			break;
		case 1:
			mTvShopType.setVisibility(View.VISIBLE);
			mTvShopType.setText("自营");
			break;
		case 2:
			mTvShopType.setVisibility(View.VISIBLE);
			mTvShopType.setText("加盟");
			break;
		case 3:
			mTvShopType.setVisibility(View.VISIBLE);
			mTvShopType.setText("联营");
			break;
		default:
			break;
		}
	}

	/**
	 * This shop's cart summary entry from the last cart refresh, or null when the cart has nothing
	 * from this shop.
	 */
	private B_ShoppingCart myShoppingCartInfo;

	/**
	 * Queued after each detail load. It reloads the cart summary, keeps this shop's entry and
	 * calls notifyView with product.ProductCount, so the count view shows the value from the
	 * detail response.
	 */
	private Runnable getShoppingCartInfo = new Runnable() {
		@Override
		public void run() {
			showLoadingDialog();
			HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
			B_ShoppingCart info = new B_ShoppingCart();
			req.t = info;
			req.Data = info.getShoppingCartInfoReqData();
			new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
				@Override
				public void onSuccess(HttpTaskRes<B_ShoppingCart> result) {
					dismissLoadingDialog();
					List<B_ShoppingCart> list = result.records;
					myShoppingCartInfo = null;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).ShopID == product.ShopID) {
							myShoppingCartInfo = list.get(i);
							break;
						}
					}
					notifyView(myShoppingCartInfo, product.ProductCount);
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

	/**
	 * Null until the first successful detail request and replaced on every later one; nearly every
	 * handler checks it or needs it.
	 */
	private B_Product product;
	private int mCurrentShopType;

	/**
	 * Loads the product for ProductID. It stops early on a null record, or when the fragment has
	 * no activity, before touching any view. Then it stores the product and puts its recommend
	 * index in the host intent. It sets isYuyue from Type and lets the host build its bottom bar.
	 * Comments are requested only when some exist. flashView runs before the cart refresh is
	 * queued, since notifyView writes into product.
	 */
	private Runnable getProductDetail = new Runnable() {
		@Override
		public void run() {
			showLoadingDialog();
			HttpTaskReq req = new HttpTaskReq<B_Product>();
			B_Product info = new B_Product();
			req.t = info;
			req.Data = info.getDetailReqData(ProductID);
			new HttpTask<B_Product>(new IHttpResponseHandler<B_Product>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Product> result) {
					dismissLoadingDialog();
					if (result.record == null) {
						return;
					}
					if (getActivity() == null) {
						return;
					}
					product = result.record;
					getActivity().getIntent().putExtra("recommend", product.RecommendIndex);

					if ("0".equals(product.Type)) {
						isYuyue = false;
					} else if ("1".equals(product.Type)) {
						isYuyue = true;
					}else if("2".equals(product.Type)){
						isYuyue = false;
					}
					ProductDetailMainActivity productDetailMainActivity = (ProductDetailMainActivity) getActivity();
					productDetailMainActivity.initActivityBottomBar(isYuyue,product);
					if (product.CommentCount != 0 ) {
						if(mHandler != null){
							mHandler.removeCallbacks(getProductCommentList);
							mHandler.postDelayed(getProductCommentList, 0);
						}
					}
					flashView();
					if (mHandler != null) {
						mHandler.removeCallbacks(getShoppingCartInfo);
						mHandler.postDelayed(getShoppingCartInfo, 0);
					}
					// getPicurls feeds the banner, one page per URL.
					viewBanner.setViewPagerViews(initBannerView(product.getPicurls()), getActivity(), null);
				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					toastShow(error.getMessage(), 0);
					Log.d(TAG, "go into getProductDetail onFailture error===" + error);
				}
			}).execute(req);
		}
	};

	/**
	 * The comment list from the last non-empty response; it keeps old contents when a later
	 * response is empty.
	 */
	private List<B_Comment> comments = new ArrayList<B_Comment>();
	/**
	 * Reads the product id from the host intent into the local named shopId and requests comments
	 * for it. When the response has no records, the comments shown before stay on screen.
	 */
	private Runnable getProductCommentList = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq req = new HttpTaskReq<B_Comment>();
			B_Comment info = new B_Comment();
			req.t = info;
			int shopId = getActivity().getIntent().getIntExtra("Product_ID", 0);
			req.Data = info.getProductListReqData(shopId, 0);
			new HttpTask<B_Comment>(new IHttpResponseHandler<B_Comment>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Comment> result) {
					if (result.recordCount == 0) {
						return;
					}
					if (result.records == null) {
						return;
					}
					comments = result.records;
					createCommentView(comments);
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					Log.d(TAG, "go into getProductCommentList onFailture error===" + error);
				}
			}).execute(req);
		}
	};

	/**
	 * Records from the last order-creation response.
	 */
	private List<B_Order> mListOrder = new ArrayList<B_Order>();
	/**
	 * Creates an order from this product's ShopID and the Product_ID extra, then opens the order
	 * list. With zero records or a null list it stays on this screen and shows nothing.
	 */
	private Runnable createOrderRunnable = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq req = new HttpTaskReq<B_Order>();
			B_Order info = new B_Order();
			req.t = info;
			int shopId = getActivity().getIntent().getIntExtra("Product_ID", 0);
			req.Data = info.getCreateReqData(product.ShopID, shopId);
			new HttpTask<B_Order>(new IHttpResponseHandler<B_Order>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Order> result) {
					if (result.recordCount == 0) {
						return;
					}
					if (result.records == null) {
						return;
					}
					mListOrder = result.records;
					Intent intent = new Intent(getActivity(), MallOrderListActivity.class);
					startActivity(intent);
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					Log.d(TAG, "go into getProductCommentList onFailture error===" + error);
				}
			}).execute(req);
		}
	};

	/**
	 * Order object built by buyNow's last branch and handed to the order verification screen.
	 */
	ShoppingCartShopListObject shopObject ;
	/**
	 * Loads the whole cart list and passes it to saveShoppingCartData, which decides whether the
	 * order verification screen opens. The loading dialog is closed here first, and
	 * saveShoppingCartData's early exits close it again.
	 */
	private Runnable getShoppingCarDataRunnable = new Runnable() {
		public void run() {
			showLoadingDialog();
			HttpTaskReq req = new HttpTaskReq<B_ShoppingCart>();
			B_ShoppingCart info = new B_ShoppingCart();
			req.t = info;
			req.Data = info.getListReqData();
			new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {
				@Override
				public void onSuccess(HttpTaskRes<B_ShoppingCart> result) {
					List<B_ShoppingCart> shoppingCartList = result.records;					
					dismissLoadingDialog();
					Log.i(TAG, "go into mTaskGetShoppingCarData onSuccess shoppingCartList.size()" + shoppingCartList.size());
					saveShoppingCartData(shoppingCartList);
				}
				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskGetHomeUnreadNews onFailture error===" + error);
				}
			}).execute(req);
		}
	};
	
	/**
	 * Needs product loaded. It fetches the detail again to read the current ProductCount. If that
	 * is 0, it sends an add and counts 1 locally without waiting for it. Type "0" then pushes the
	 * count into the open dialog with setBuyNum. Type "2" moves on to the cart list and the order
	 * screen.
	 */
	private Runnable getProductCountRunnable = new Runnable() {
		@Override
		public void run() {
			
			showLoadingDialog();
			HttpTaskReq req = new HttpTaskReq<B_Product>();
			B_Product info = new B_Product();
			req.t = info;
			req.Data = info.getDetailReqData(product.ProductID);
			new HttpTask<B_Product>(new IHttpResponseHandler<B_Product>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Product> result) {
					dismissLoadingDialog();
					B_Product record1 = result.record;
					mCurrentProductInShopCar = record1.ProductCount;
					if(mCurrentProductInShopCar == 0)
					{
						addToShopCart();
						mCurrentProductInShopCar = 1;
					}
					 
					if(record1.Type.equals("0"))
					{
						setBuyNum(mCurrentProductInShopCar);
					}
					else if(record1.Type.equals("2"))
					{
						if (mHandler != null) {
							mHandler.removeCallbacks(getShoppingCarDataRunnable);
							mHandler.postDelayed(getShoppingCarDataRunnable, 0);
						}
					}
					
					
					dismissLoadingDialog();
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskGetHomeUnreadNews onFailture error===" + error);
				}
			}).execute(req);
		}
	};
	
	/**
	 * Reloads the user's points. A null record stores an empty B_Point and stops the chain;
	 * otherwise the record is kept and getProductCountRunnable is queued.
	 */
	private Runnable mRunnableCheck = new Runnable() {
		@Override
		public void run() {
			
			showLoadingDialog();
			HttpTaskReq req = new HttpTaskReq<B_Point>();
			B_Point info = new B_Point();
			req.t = info;
			req.Data = info.getCheckPointReqData();
			new HttpTask<B_Point>(new IHttpResponseHandler<B_Point>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Point> result) {
					dismissLoadingDialog();
					if (result.record == null) {
						point = new B_Point();
						return;
					}
					point = result.record;
					if (mHandler != null) {
						mHandler.removeCallbacks(getProductCountRunnable);
						mHandler.postDelayed(getProductCountRunnable, 0);
					}
				}
				
				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					toastShow(error.getMessage());
					Log.d(TAG, "go into mTaskGetHomeUnreadNews onFailture error===" + error);
				}
			}).execute(req);
		}
	};
	/**
	 * Result of the last points check made by mRunnableCheck.
	 */
	private B_Point point;

	/**
	 * 初始化轮播Banner并设置控件
	 */
	private List<View> initBannerView(String[] urlList) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < urlList.length; i++) {
			View view = getActivity().getLayoutInflater().inflate(R.layout.item_view_banner_for_product_detail, null);
			ImageView imageViewGoods = (ImageView) view.findViewById(R.id.banner_image);
			imageLoader.displayImage(urlList[i], imageViewGoods, imageOptionsLarge);
			views.add(view);
		}
		return views;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return from the comment screen reloads the comment preview so the new
		// comment can show.
		if (requestCode == REQ_COMMENT && resultCode == Activity.RESULT_OK) {
			if(mHandler != null){
				mHandler.removeCallbacks(getProductCommentList);
				mHandler.postDelayed(getProductCommentList, 0);
			}
		}
	}

	/**
	 * Replaces the preview with at most three comments. A nickname that is one character or
	 * shorter shows a placeholder. Each divider s1 is forced to 1 px. The last-row test uses the
	 * full list size, so the s1/s2 swap happens only when every comment fits; with five comments,
	 * all three rows keep s1.
	 */
	private void createCommentView(List<B_Comment> list) {
		commentContent.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int listCount = list.size();
		if (list.size() > 3) {
			listCount = 3;
		}
		for (int i = 0; i < listCount; i++) {
			View item = inflater.inflate(R.layout.shop_comment_item, null);
			TextView name = (TextView) item.findViewById(R.id.name);
			TextView time = (TextView) item.findViewById(R.id.time);
			TextView content = (TextView) item.findViewById(R.id.content);
			View s1 = item.findViewById(R.id.shop_comment_item_s1);
			View s2 = item.findViewById(R.id.shop_comment_item_s2);
			String nickName = list.get(i).NickName + "";
			if (nickName.length() <= 1) {
				name.setText("未设置昵称");
			} else {
				name.setText(list.get(i).NickName);
			}
			time.setText(list.get(i).CreateTime);
			content.setText(list.get(i).Content);
			setRecommandIndex(list.get(i).Score, item);
			RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) s1.getLayoutParams();
			layoutparam.height = 1;
			s1.setLayoutParams(layoutparam);
			if (i == list.size() - 1) {
				s1.setVisibility(View.GONE);
				s2.setVisibility(View.VISIBLE);
			} else {
				s1.setVisibility(View.VISIBLE);
				s2.setVisibility(View.GONE);
			}
			commentContent.addView(item);
		}
	}

	/**
	 * Fills as many red stars as the score for 0 to 5 and leaves the rest white; any other score
	 * keeps the layout's default images.
	 */
	private void setRecommandIndex(int score, View view) {
		switch (score) {
		case 0:
			((ImageView) view.findViewById(R.id.star1)).setImageResource(R.drawable.star_white_s);
			((ImageView) view.findViewById(R.id.star2)).setImageResource(R.drawable.star_white_s);
			((ImageView) view.findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
			((ImageView) view.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) view.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 1:
			((ImageView) view.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star2)).setImageResource(R.drawable.star_white_s);
			((ImageView) view.findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
			((ImageView) view.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) view.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 2:
			((ImageView) view.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
			((ImageView) view.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) view.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 3:
			((ImageView) view.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) view.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 4:
			((ImageView) view.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star4)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 5:
			((ImageView) view.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star4)).setImageResource(R.drawable.star_red_s);
			((ImageView) view.findViewById(R.id.star5)).setImageResource(R.drawable.star_red_s);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Drops pending detail, cart-summary and comment runnables so a queued one does not start
	 * after the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		if(mHandler != null){
			mHandler.removeCallbacks(getProductDetail);
			mHandler.removeCallbacks(getShoppingCartInfo);
			mHandler.removeCallbacks(getProductCommentList);
		}
		
		super.onDestroy();
	}

	/**
	 * 打开商店
	 */
	public void openShop() {
		if (product == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
		intent.putExtra("shopid", product.ShopID);
		startActivity(intent);
	}

	/**
	 * 打电话
	 */
	public void openPhone() {
		if (product == null) {
			return;
		}
		Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + product.ContactPhone));
		startActivity(phoneIntent);
	}

	/**
	 * 加入购物车的点击事件
	 */
	public void addShopCart() {
		if (product == null) {
			return;
		}
		if ("0".equals(product.Type)) {
			addToShopCart();
		} else if ("1".equals(product.Type)) {
			Toast.makeText(getActivity(), "请点击预约", 0).show();
		}else if("2".equals(product.Type)){
			Toast.makeText(getActivity(), "请点击预约", 0).show();
		}
	}
	
	/** 
	 * 立刻购买的点击事件
	 */
	public void buyNow(){
		if(product == null){
			return ;
		}
		if (isYuyue) {
			setOnCustomDialogListener("预约成功", "30分钟客服将为您安排服务", "确定", new OnDialogListener() {
				
				@Override
				public void confirm() {
					if (mHandler != null)
					{
						mHandler.removeCallbacks(createOrderRunnable);
						mHandler.postDelayed(createOrderRunnable, 0);
					}
				}

				@Override
				public void cancel() {
				}
			});
		} 
		else if("0".equals(product.Type))/*0：立即购买*/
		{
			if (mHandler != null) {
				mHandler.removeCallbacks(getProductCountRunnable);
				mHandler.postDelayed(getProductCountRunnable, 0);
			}
			setOnLijigoumaiDialogListener(product,mCurrentProductInShopCar ,new OnLiqigoumaiDialogListener() {

				@Override
				public void confirm(int mCurrentNum) {
					if (mHandler != null) {
						mHandler.removeCallbacks(getShoppingCarDataRunnable);
						mHandler.postDelayed(getShoppingCarDataRunnable, 0);
					}
				}
				@Override
				public void less(int currentCount) {
					addToShopCartByLessLijigoumai();
					
				}

				@Override
				public void add(int currentCount) {
					addToShopCartByAddLijigoumai();
				}
				
				
			});
		}
		else
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), MallOrderVerifyActivity.class);/*进入确认订单页面*/
			shopObject = new ShoppingCartShopListObject();
			shopObject.ProductList = new ArrayList<B_ShoppingCart>();
			shopObject.ProductType = product.Type;
			shopObject.Point = product.PointPrice;
			shopObject.ShopID = product.ShopID;
			shopObject.ShopName = product.ShopName;
			// One selected item, matching the single entry added below.
			shopObject.selectItemsCount = 1;

			B_ShoppingCart subShoppingCart = new B_ShoppingCart();
			subShoppingCart.ProductType = product.Type;
			subShoppingCart.Point = product.PointPrice;
			subShoppingCart.ShopID = product.ShopID;
			subShoppingCart.ProductID = product.ProductID;
			subShoppingCart.ShopName = product.ShopName;
			subShoppingCart.MainPicUrl = product.ThumbsUrl;
			subShoppingCart.isChecked = true;
			subShoppingCart.ProductCount = 1;
			shopObject.ProductList.add(subShoppingCart);
			MallOrderVerifyActivity.setOrderVerifyObject(shopObject);
			startActivity(intent);
		}
	}
}
