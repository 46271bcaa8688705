/*
 * Shows one shop's details, product grid and cart footer, and drives their loading through a chain
 * of Runnables posted on a main-thread Handler. init posts the shop-detail, category and
 * delivery-method requests; once the detail request stores b_Shop, the product request runs, and
 * on its success the cart request runs and updates the footer. Sort tabs, the category popup and
 * pull-up paging all change the shared query fields, then re-post the product Runnable.
 * listForView is shared with the grid adapter, and the loadMoreFlag field decides whether a
 * response replaces that list or is appended to it.
 */
package cn.gallevel.bbfowner.activity.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.homelife.MallShoppingCarActivity;
import cn.gallevel.bbfowner.activity.other.CommonLocationActvity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.activity.product.ProductListForShopCategoryActivity;
import cn.gallevel.bbfowner.activity.product.ProductSearchActivity;
import cn.gallevel.bbfowner.adapter.BaseAdpt;
import cn.gallevel.bbfowner.adapter.ProductItemGridAdapter;
import cn.gallevel.bbfowner.bbinterface.ProductItemListAdapterListener;
import cn.gallevel.bbfowner.data.bean.B_Comment;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_Product_CustomCategory;
import cn.gallevel.bbfowner.data.bean.B_Shop;
import cn.gallevel.bbfowner.data.bean.B_Shop_Custom_Sort;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.FullSizeGridView;
import cn.gallevel.bbfowner.view.MyGridView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The grid adapter calls back into this activity through ProductItemListAdapterListener for item
 * clicks, add-to-cart and count changes; the same instance handles tab clicks and pull-to-refresh
 * gestures.
 */
public class ShopDetailActivity extends BaseActivity implements ProductItemListAdapterListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

	private final String TAG = ShopDetailActivity.class.getSimpleName();

	/**
	 * Read from the "shopid" extra with a default of 0; getProductCategory skips its request when
	 * the value is 0 or below.
	 */
	private int shopId;

	/**
	 * Copied from b_Shop.ShopType in flashView, where it selects the label shown in mTvShopType.
	 */
	private int mCurrentShopType;

	private TitleBar titleBar;
	private ImageView icon;

	private LinearLayout productLayout;// 商品内容主布局
	private LinearLayout shop_layout;// 店主内容主布局
	private Button productLayout_more_btn;// 商品内容查看更多商品按钮
	private LinearLayout searchLayout;// 搜索商品布局
	private LinearLayout classifyLayout;// 分类布局
	private LinearLayout showLayout;
	private TextView tab_shop_goods;
	private TextView tab_shop_owner;
	/**
	 * Built over listForView, so the adapter and this activity read and change the same product
	 * list.
	 */
	private ProductItemGridAdapter gridAdapter;

	private PullToRefreshScrollView scrollViewPull;
	private FullSizeGridView shop_detail_product_grid;
	private TextView sale_num_month;
	private TextView goods_num;
	private TextView mark;
	private TextView distribution;
	private TextView titleBack;

	private TextView mTvShopType;// 展示店铺类型详细结果

	/**
	 * Products loaded so far across all fetched pages; its size drives the page index, the
	 * end-of-list check and whether a loading dialog is shown.
	 */
	private List<B_Product> listForView = new ArrayList<B_Product>();

	/**
	 * Created while the activity is constructed on the main thread, so every posted Runnable and
	 * its UI updates run on that thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Total record count reported by the last product response; pull-up paging stops once
	 * listForView holds this many items.
	 */
	private Integer maxRecodeCount = 0;
	/**
	 * Set to true only by pull-up; getProductByShopId then appends the next page, and it is reset
	 * to false once that response arrives.
	 */
	private boolean loadMoreFlag = false;

	/**
	 * Taken from the grid adapter in init, and only if it is still null.
	 */
	private ProductItemListCallBackListener itemListCallBackListener;

	/**
	 * This shop's entry in the user's cart, refreshed after products load and after each add; null
	 * when the cart holds nothing from this shop.
	 */
	private B_ShoppingCart myShoppingCartInfo;

	/**
	 * Sort code sent with the product request; the tabs set it to 0, 3, 2 or 5.
	 */
	private int OrderBy = 0;
	/**
	 * Search keyword sent with the product request; this class never changes it from the empty
	 * string.
	 */
	private String Keyword = "";
	/**
	 * Category filter sent with the product request; 0 is used when the user picks all categories
	 * or any sort tab.
	 */
	private int ShopCustomCagtegoryID = 0;
	// =======================================================================
	// =================右侧悬浮列表
	private int type = 1;
	/**
	 * The category popup is dropped down below this view.
	 */
	private RelativeLayout topLayout;
	private ListView poplist;
	private PopupWindow popupWindow;
	private ShopDetailRightListAdapter listAdapter;
	/**
	 * Filled by getProductCategory and read by the popup adapter; it stays empty until that
	 * request succeeds with records.
	 */
	private List<B_Product_CustomCategory> categoryList = new ArrayList();
	private TextView tab_all;
	private TextView tab_hot;
	private TextView tab_price;
	private TextView tab_discount;

	// ======================================================================
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before init, because init looks up every view by id.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop_detail);
		init();
	}

	/**
	 * Binds views and listeners, sets the initial tab state, and posts the first three requests;
	 * everything that needs the loaded shop waits for getShopDetail.
	 */
	private void init() {
		Intent intent = getIntent();
		shopId = intent.getIntExtra("shopid", 0);
		Log.d(TAG, "shopdetail " + shopId);
		String shopName = intent.getStringExtra("Shop_Name");
		String ShopAddres = "店铺详情";
		// Uses the passed shop name as the title, falling back to the default text when the extra
		// is missing or empty.
		if (!TextUtils.isEmpty(shopName)) {
			ShopAddres = shopName;
		}

		icon = (ImageView) findViewById(R.id.icon);

		productLayout = (LinearLayout) findViewById(R.id.productLayout);
		shop_layout = (LinearLayout) findViewById(R.id.shop_layout);
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		classifyLayout = (LinearLayout) findViewById(R.id.classifyLayout);
		showLayout = (LinearLayout) findViewById(R.id.showLayout);
		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		// Starts on the goods tab: the product section is shown and the owner section and its
		// extra layout are hidden, matching type = 1.
		productLayout.setVisibility(View.VISIBLE);
		shop_layout.setVisibility(View.GONE);
		showLayout.setVisibility(View.GONE);

		scrollViewPull = (PullToRefreshScrollView) findViewById(R.id.jujia_scroll_lay);
		scrollViewPull.setOnRefreshListener(this);
		shop_detail_product_grid = (FullSizeGridView) findViewById(R.id.shop_detail_product_grid);
		shop_detail_product_grid.setFocusable(false);

		productLayout_more_btn = (Button) findViewById(R.id.productLayout_more_btn);

		mTvShopType = (TextView) findViewById(R.id.Shop_type_1);

		titleBar = (TitleBar) findViewById(R.id.shopDetailBar);
		titleBar.setTitleMessage(ShopAddres);
		titleBar.setRightBtnVisible(View.GONE);
		tab_shop_goods = (TextView) findViewById(R.id.tab_shop_goods);
		distribution = (TextView) findViewById(R.id.distribution);
		tab_shop_owner = (TextView) findViewById(R.id.tab_shop_owner);
		titleBack = (TextView) findViewById(R.id.titleBack1);
		titleBack.setOnClickListener(this);

		tab_shop_goods.setOnClickListener(this);
		tab_shop_owner.setOnClickListener(this);
		tab_shop_goods.setSelected(true);
		tab_shop_owner.setSelected(false);

		// 商品排序
		tab_all = (TextView) findViewById(R.id.tab_all);
		tab_hot = (TextView) findViewById(R.id.tab_hot);
		tab_price = (TextView) findViewById(R.id.tab_price);
		tab_discount = (TextView) findViewById(R.id.tab_discount);
		tab_all.setOnClickListener(this);
		tab_hot.setOnClickListener(this);
		tab_price.setOnClickListener(this);
		tab_discount.setOnClickListener(this);
		tab_all.setSelected(true);
		tab_hot.setSelected(false);
		tab_price.setSelected(false);
		tab_discount.setSelected(false);

		// get() is called at once, so the adapter receives the activity itself.
		WeakReference<ShopDetailActivity> mActivity = new WeakReference<ShopDetailActivity>(this);
		gridAdapter = new ProductItemGridAdapter(mActivity.get(), listForView, this, imageOptions);
		shop_detail_product_grid.setAdapter(gridAdapter);
		if (itemListCallBackListener == null) {
			itemListCallBackListener = gridAdapter.getAdapterCallBackListener();
		}
		// Each Runnable is removed before it is posted, so at most one copy is pending; a delay of
		// 0 runs them after onCreate returns.
		if (mHandler != null) {
			mHandler.removeCallbacks(getShopDetail);
			mHandler.postDelayed(getShopDetail, 0);
			mHandler.removeCallbacks(getProductCategory);
			mHandler.postDelayed(getProductCategory, 0);
			mHandler.removeCallbacks(getShopDistribution);
			mHandler.postDelayed(getShopDistribution, 0);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listeners are set here rather than in init, so they are bound again on every resume.
		TitleBar.LeftBackListener backListener = new TitleBar.LeftBackListener() {

			@Override
			public void onBack() {
				finish();
			}
		};

		titleBar.setOnLeftBackListener(backListener);

		findViewById(R.id.telLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shop has not loaded yet, so there is no phone number to call.
				if (b_Shop == null) {
					return;
				}
				setOnDialogListener("您将要拨打:" + b_Shop.ContactPhone, new BaseActivity.OnDialogListener() {

					@Override
					public void confirm() {
						// ACTION_CALL places the call directly, and only after the user confirms
						// the dialog.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + b_Shop.ContactPhone));
						startActivity(intent);

					}

					@Override
					public void cancel() {

					}
				});
			}
		});

		searchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The search screen is limited to this shop's products.
				intent.putExtra("shopid", shopId);
				intent.putExtra("isshow", false);
				intent.setClass(ShopDetailActivity.this, ProductSearchActivity.class);
				startActivity(intent);

			}
		});

		// Each click inflates a new popup over categoryList, which must already be loaded for any
		// category rows to appear.
		classifyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ======================================================================
				// =================点击弹出列表
				View contentView = getLayoutInflater().inflate(R.layout.shop_detail_popwindow, null, false);
				// The popup is full size and focusable, so it takes touches and back presses while
				// shown.
				popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, true);
				popupWindow.setAnimationStyle(R.style.AnimationFade);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				System.out.println("heigth : " + dm.heightPixels);
				System.out.println("width : " + dm.widthPixels);
				popupWindow.showAsDropDown(topLayout);
				poplist = (ListView) contentView.findViewById(R.id.rightListView);
				// The adapter reads categoryList directly, so the rows reflect whatever
				// getProductCategory stored.
				listAdapter = new ShopDetailRightListAdapter();
				poplist.setAdapter(listAdapter);
				// 显示全部分类
				contentView.findViewById(R.id.rlLayout).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The popup's header row means all categories: it resets the tabs to
						// "all", clears the filter and sort, and reloads from page 0.
						tab_all.setSelected(true);
						tab_hot.setSelected(false);
						tab_price.setSelected(false);
						tab_discount.setSelected(false);
						OrderBy = 0;
						ShopCustomCagtegoryID = 0;
						// Clearing the list first makes getProductByShopId show its loading dialog
						// and request a fresh first page.
						listForView.clear();
						if (popupWindow != null) {
							popupWindow.dismiss();
						}
						if (mHandler != null) {
							mHandler.removeCallbacks(getProductByShopId);
							loadMoreFlag = false;
							mHandler.postDelayed(getProductByShopId, 0);
						}

					}
				});

				// A touch that reaches the content view itself dismisses the popup and drops the
				// reference, so the next open builds a new one.
				contentView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (popupWindow != null && popupWindow.isShowing()) {
							popupWindow.dismiss();
							popupWindow = null;
						}
						// Returning false leaves the event unconsumed.
						return false;
					}
				});
				// ======================================================================
			}
		});

		findViewById(R.id.addressLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The map screen needs the loaded shop's coordinates, name and street address.
				if (b_Shop == null) {
					return;
				}
				Intent location_intent = new Intent(getBaseContext(), CommonLocationActvity.class);
				location_intent.putExtra("CommonLocation_LngLat", b_Shop.LngLat);
				location_intent.putExtra("CommonLocation_Title", b_Shop.ShopName);
				location_intent.putExtra("CommonLocation_Address", b_Shop.StreetAddress);
				startActivity(location_intent);
			}
		});

		findViewById(R.id.detailLayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (b_Shop == null) {
					return;
				}
				// The activity's own intent is reused, so its extras such as "shopid" and
				// "Shop_Name" go along with the added ones.
				Intent intent = getIntent();
				intent.setClass(ShopDetailActivity.this, ProductDetailMainActivity.class);
				intent.putExtra("TargetID", b_Shop.ShopID);
				intent.putExtra("Target_name", b_Shop.ShopName);
				intent.putExtra("RICHINFO_TYPE", 3);
				intent.putExtra("CurrentItem", 1);
				intent.putExtra("Is_show", 0);
				startActivity(intent);
			}
		});

		findViewById(R.id.toShopCart).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the cart screen with no extras.
				Intent intent = new Intent(ShopDetailActivity.this, MallShoppingCarActivity.class);
				startActivity(intent);
			}
		});

		// view all
		productLayout_more_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Category 0 with "Product_From" false asks the list screen for all of this shop's
				// products.
				Intent intent = new Intent(ShopDetailActivity.this, ProductListForShopCategoryActivity.class);
				intent.putExtra("Shop_CustomCategoryID", 0);
				intent.putExtra("Product_CategoryName", "商品列表");
				intent.putExtra("shopid", shopId);
				intent.putExtra("Product_From", false);
				startActivity(intent);
			}
		});
	}

	/**
	 * Copies the loaded shop into the header, hours, stats, contact, description, logo, stars and
	 * type label; it does nothing until b_Shop is set.
	 */
	@SuppressWarnings("deprecation")
	private void flashView() {
		if (b_Shop == null) {
			return;
		}

		TextView name = (TextView) findViewById(R.id.name);
		name.setText(b_Shop.ShopName);

		// A null or empty RunInfo shows the placeholder text in both the short and the detailed
		// hours fields.
		if (b_Shop.RunInfo == null || b_Shop.RunInfo.length() == 0) {
			((TextView) findViewById(R.id.time)).setText("营业时间：暂无");
			((TextView) findViewById(R.id.timedetail)).setText("暂无");
		} else {
			((TextView) findViewById(R.id.time)).setText(b_Shop.RunInfo);
			((TextView) findViewById(R.id.timedetail)).setText(b_Shop.RunInfo);
		}

		((TextView) findViewById(R.id.mark)).setText(b_Shop.RecommendIndex + "");
		((TextView) findViewById(R.id.sale_num_month)).setText(b_Shop.ShopSalesCount + "");
		((TextView) findViewById(R.id.goods_num)).setText(b_Shop.ShopProductCount + "");
		((TextView) findViewById(R.id.tel)).setText(b_Shop.ContactPhone);
		((TextView) findViewById(R.id.address)).setText(b_Shop.StreetAddress);
		// The inner fromHtml turns escaped markup into plain text holding the tags, and the outer
		// call then renders those tags as styled text.
		if (b_Shop.ShopSalesInfo != null) {
			((TextView) findViewById(R.id.shopDesc)).setText(Html.fromHtml(Html.fromHtml(b_Shop.ShopSalesInfo).toString()));
		}

		ImageLoader.getInstance().displayImage(b_Shop.LogoUrl, icon, imageOptions);

		// RecommendIndex also drives the five header stars; values outside 0 to 5 leave them
		// unchanged.
		setRecommandIndex(b_Shop.RecommendIndex);
		// 设置店铺类型展示区
		mCurrentShopType = b_Shop.ShopType;
		// Types 0 to 3 each set the label's visibility and text; any other value leaves the label
		// as it was.
		switch (mCurrentShopType) {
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
		}
	}

	/**
	 * Refreshes the grid from the shared list and then updates the cart footer with the current
	 * cart entry.
	 */
	@SuppressLint("InflateParams")
	private void createProductView(List<B_Product> b_ProductList) {

		productLayout.setVisibility(View.VISIBLE);
		// refresh grid adapter
		gridAdapter.notifyDataSetChanged();

		if (b_ProductList.size() > 1) {

			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) productLayout_more_btn.getLayoutParams();
			// The margin is one minus the product count, in pixels: 5 products give -4, pulling
			// the button up slightly; one product or none leaves it unchanged.
			layoutParams.topMargin = b_ProductList.size() * (-1) + 1;
			productLayout_more_btn.setLayoutParams(layoutParams);
		}
		// myShoppingCartInfo may still belong to the previous load, because the fresh cart request
		// is posted only after this call.
		sendProductCountChangeListener(b_ProductList, myShoppingCartInfo);
	}

	/**
	 * Inflates item views for at most the first three comments and fills each one's name, time,
	 * text, stars and separators.
	 */
	@SuppressLint("InflateParams")
	private void createCommentView(List<B_Comment> commentList) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int count = commentList.size();
		// The count is capped at 3, so a list of 7 comments fills only three item views.
		if (commentList.size() > 3) {
			count = 3;
		}
		for (int i = 0; i < count; i++) {
			View view = inflater.inflate(R.layout.shop_comment_item, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView time = (TextView) view.findViewById(R.id.time);
			TextView content = (TextView) view.findViewById(R.id.content);
			View s1 = view.findViewById(R.id.shop_comment_item_s1);
			View s2 = view.findViewById(R.id.shop_comment_item_s2);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) s1.getLayoutParams();
			// The separator s1 is forced to 1 pixel tall before it is shown or hidden.
			layoutParams.height = 1;
			s1.setLayoutParams(layoutParams);

			// A nickname with one character or none is replaced by the placeholder text.
			if ((commentList.get(i).NickName + "").length() <= 1) {
				name.setText("未设置昵称");
			} else {
				name.setText(commentList.get(i).NickName);
			}
			time.setText(commentList.get(i).CreateTime);
			content.setText(commentList.get(i).Content);
			setRecommandIndex(commentList.get(i).Score, view);

			// This compares against the full list size, not the capped count: with 5 comments,
			// none of the three items is last, so all of them show s1.
			if (i == commentList.size() - 1) {
				s1.setVisibility(View.GONE);
				s2.setVisibility(View.VISIBLE);
			} else {
				s1.setVisibility(View.VISIBLE);
				s2.setVisibility(View.GONE);
			}
		}

	}

	// return 1 layout click
	@Override
	public void sendLayoutClickListener(B_Product product) {

		// Opens the product detail screen for the tapped grid item, passing its id, name and
		// count; a null product is ignored.
		if (product == null) {
			return;
		}
		Intent productIntent = new Intent(ShopDetailActivity.this, ProductDetailMainActivity.class);
		productIntent.putExtra("Product_ID", product.ProductID);
		productIntent.putExtra("Product_Name", product.ProductName);
		productIntent.putExtra("Product_Count", product.ProductCount);
		startActivity(productIntent);
	}

	// return 2 productcount change
	@Override
	public void sendProductCountChangeListener(List<B_Product> mylist, B_ShoppingCart shoppingCart) {

		// 获取购物车总价格
		float priceCount = 0;
		int productCount = 0;
		// Totals come from the cart entry alone; if either the list or the cart entry is null,
		// both stay 0 and the footer shows the empty state.
		if (mylist != null && shoppingCart != null) {
			priceCount = shoppingCart.TotalPrice;
			productCount = (int) shoppingCart.TotalCount;
		}
		Log.d(TAG, "所有商品总价  priceCount= " + priceCount);

		// The pay bar is shown only when this shop has at least one item in the cart.
		if (productCount > 0) {
			findViewById(R.id.shop_detail_pay_btn_lay).setVisibility(View.VISIBLE);// 商品计数器
			((TextView) findViewById(R.id.priceTotal)).setText("¥ " + priceCount);
			// The badge is capped for display: 150 items show "99", while 42 show "42".
			if (productCount < 100) {
				((TextView) findViewById(R.id.shop_cart_count)).setText(productCount + "");
			} else {
				((TextView) findViewById(R.id.shop_cart_count)).setText("99");
			}
		} else {
			findViewById(R.id.shop_detail_pay_btn_lay).setVisibility(View.GONE);// 商品计数器
			((TextView) findViewById(R.id.priceTotal)).setText("¥ 0.00");
			((TextView) findViewById(R.id.shop_cart_count)).setText("0");
		}

	}

	/**
	 * Adds one unit of the product to the cart, then fetches the whole cart again so the footer
	 * reflects the server's totals.
	 */
	@Override
	public void sendAddListener(B_Product product) {
		final HttpTaskReq req = new HttpTaskReq();
		B_ShoppingCart b_ShoppingCart = new B_ShoppingCart();
		req.t = b_ShoppingCart;
		// A fresh B_ShoppingCart both builds the request data and serves as the response type.
		req.Data = b_ShoppingCart.getAddCountReqData(product.ShopID, product.ProductID);

		new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {

			@Override
			public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
				Toast.makeText(ShopDetailActivity.this, "加入成功", Toast.LENGTH_SHORT).show();
				// 再次取到最新更新的购物车信息
				final HttpTaskReq req = new HttpTaskReq();
				// The footer is refreshed from a second request rather than a local count, so the
				// totals match the server's.
				B_ShoppingCart b_ShoppingCart = new B_ShoppingCart();
				req.t = b_ShoppingCart;
				req.Data = b_ShoppingCart.getShoppingCartInfoReqData();
				new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {

					@Override
					public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
						dismissLoadingDialog();
						List<B_ShoppingCart> shoppingCartList = res.records;
						myShoppingCartInfo = null;
						// Only the entry whose ShopID equals this shop's id updates the footer; if
						// none matches, the footer keeps its previous values.
						for (int i = 0; i < shoppingCartList.size(); i++) {
							if (shoppingCartList.get(i).ShopID == shopId) {
								myShoppingCartInfo = shoppingCartList.get(i);

								sendProductCountChangeListener(listForView, myShoppingCartInfo);
								break;
							}
						}
					}

					@Override
					public void onFailure(Error e) {
						toastShow(e.getMessage(), Toast.LENGTH_SHORT);
						dismissLoadingDialog();
						Log.d(TAG, "go into mTaskGetShoppingCartInfo onFailture error===" + e);
					}
				}).execute(req);
			}

			@Override
			public void onFailure(Error e) {
				toastShow(e.getMessage(), Toast.LENGTH_SHORT);
				dismissLoadingDialog();
				Log.d(TAG, "go into mTaskAddToShoppingCart onFailture error===" + e);
			}
		}).execute(req);
	}

	/**
	 * Lights index red stars out of five in the activity's header, 0 to 5; other values change
	 * nothing.
	 */
	private void setRecommandIndex(int index) {
		switch (index) {
		case 0:
			((ImageView) findViewById(R.id.star1)).setImageResource(R.drawable.star_white_s);
			((ImageView) findViewById(R.id.star2)).setImageResource(R.drawable.star_white_s);
			((ImageView) findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
			((ImageView) findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 1:
			((ImageView) findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star2)).setImageResource(R.drawable.star_white_s);
			((ImageView) findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
			((ImageView) findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 2:
			((ImageView) findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
			((ImageView) findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 3:
			((ImageView) findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 4:
			((ImageView) findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star4)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 5:
			((ImageView) findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star4)).setImageResource(R.drawable.star_red_s);
			((ImageView) findViewById(R.id.star5)).setImageResource(R.drawable.star_red_s);
			break;
		}
	}

	/**
	 * Same star logic as above, but the stars are looked up inside the given view, such as a
	 * comment item.
	 */
	private void setRecommandIndex(int index, View view) {
		switch (index) {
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

	/**
	 * Set only by a successful getShopDetail; the click handlers, flashView and getProductByShopId
	 * return early while it is null.
	 */
	private B_Shop b_Shop;

	/**
	 * Loads the shop record; success stores b_Shop, posts the product load and fills the header
	 * through flashView.
	 */
	private Runnable getShopDetail = new Runnable() {

		@Override
		public void run() {
			showLoadingDialog();
			final HttpTaskReq req = new HttpTaskReq();
			B_Shop shop = new B_Shop();
			req.t = shop;
			req.Data = shop.getDetailReqData(shopId);
			new HttpTask<B_Shop>(new IHttpResponseHandler<B_Shop>() {

				@Override
				public void onSuccess(HttpTaskRes<B_Shop> res) {
					dismissLoadingDialog();
					// An empty or missing record shows the data-failure dialog, and neither the
					// product load nor flashView runs.
					if (res.recordCount == 0 || res.record == null) {
						getDataFailDialog();
						return;
					}

					// The product load is posted after b_Shop is set, because it reads
					// b_Shop.ShopID and returns at once if b_Shop is null.
					b_Shop = res.record;

					if (mHandler != null) {
						mHandler.removeCallbacks(getProductByShopId);
						mHandler.postDelayed(getProductByShopId, 0);
					}

					if (b_Shop.CommentCount != 0) {
						if (mHandler != null) {
						}
					}
					flashView();

				}

				@Override
				public void onFailure(Error e) {
					dismissLoadingDialog();
					toastShow(e.getMessage(), Toast.LENGTH_SHORT);
					Log.d(TAG, "go into getShopDetail onFailture error===" + e);
				}
			}).execute(req);
		}
	};

	/**
	 * Loads the shop's delivery methods and shows them in one line, with a check icon in front of
	 * each name.
	 */
	private Runnable getShopDistribution = new Runnable() {

		@Override
		public void run() {
			showLoadingDialog();
			final HttpTaskReq req = new HttpTaskReq();
			B_Shop b_Shop = new B_Shop();
			req.t = b_Shop;
			req.Data = b_Shop.getShopDistributionReqData(shopId);
			
			new HttpTask<B_Shop>(new IHttpResponseHandler<B_Shop>() {

				@Override
				public void onSuccess(HttpTaskRes<B_Shop> res) {
					dismissLoadingDialog();
					if (res.recordCount == 0 || res.record == null) {
						getDataFailDialog();
						return;
					}

					// The guard above checks the single record, but the loop reads the records
					// list.
					List<B_Shop> list = res.records;
					String temp = "";
					for (int i = 0; i < list.size(); i++) {
						// Two methods named A and B give "  # A  # B"; each "#" is later replaced
						// by the icon.
						temp += "  # " + list.get(i).DistributionWayTypeName;
					}
					SpannableString ss = new SpannableString(temp);
					// 得到要显示的图片，从drawable里面得到
					Drawable d = getResources().getDrawable(R.drawable.check);
					// 这一步必须要做,否则不会显示
					d.setBounds(0, 0, 20, 20);

					// Every "#" found in the text gets its own ImageSpan covering just that
					// character.
					Pattern pattern = Pattern.compile("#");
					Matcher matcher = pattern.matcher(ss);// 根据匹配的显示图片

					while (matcher.find()) {
						int start = matcher.start();
						int end = matcher.end();

						// All spans share one drawable whose bounds are 20 by 20 pixels.
						ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
						ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					distribution.setText(ss);

				}

				@Override
				public void onFailure(Error e) {
					dismissLoadingDialog();
					toastShow(e.getMessage(), Toast.LENGTH_SHORT);
					Log.d(TAG, "go into getShopDetail onFailture error===" + e);
				}
			}).execute(req);
		}
	};

	/**
	 * Loads this shop's custom categories for the popup list and replaces categoryList on success.
	 */
	private Runnable getProductCategory = new Runnable() {

		@Override
		public void run() {
			if (shopId <= 0) {
				return;
			}
			final HttpTaskReq req = new HttpTaskReq();
			B_Product_CustomCategory b_Product_CustomCategory = new B_Product_CustomCategory();
			req.t = b_Product_CustomCategory;
			req.Data = b_Product_CustomCategory.getReqData(shopId);
			new HttpTask<B_Product_CustomCategory>(new IHttpResponseHandler<B_Product_CustomCategory>() {

				@Override
				public void onSuccess(HttpTaskRes<B_Product_CustomCategory> res) {
					// An empty or missing result keeps the earlier categoryList, which starts out
					// empty.
					if (res.recordCount == 0 || res.records == null) {
						return;
					}

					categoryList = res.records;

				}

				@Override
				public void onFailure(Error e) {
					toastShow(e.getMessage(), Toast.LENGTH_SHORT);
					Log.d(TAG, "go into getProductCategory onFailture error===" + e);
				}
			}).execute(req);
		}

	};

	/**
	 * Requests the first page of this shop's comments and passes the records to createCommentView.
	 */
	private Runnable getComment = new Runnable() {
		@Override
		public void run() {
			final HttpTaskReq req = new HttpTaskReq();
			B_Comment b_Comment = new B_Comment();
			req.t = b_Comment;
			req.Data = b_Comment.getShopListReqData(shopId, 0);
			new HttpTask<B_Comment>(new IHttpResponseHandler<B_Comment>() {

				@Override
				public void onSuccess(HttpTaskRes<B_Comment> res) {
					createCommentView(res.records);
				}

				@Override
				public void onFailure(Error e) {
					toastShow(e.getMessage(), Toast.LENGTH_SHORT);
					Log.d(TAG, "go into getComment onFailture error===" + e);
				}
			}).execute(req);
		}
	};

	/**
	 * Fetches the user's cart, keeps this shop's entry, and always refreshes the footer, even when
	 * no entry matches and the entry is null.
	 */
	private Runnable getShoppingCartInfo = new Runnable() {

		@Override
		public void run() {
			showLoadingDialog();
			final HttpTaskReq req = new HttpTaskReq();
			B_ShoppingCart b_ShoppingCart = new B_ShoppingCart();
			req.t = b_ShoppingCart;
			req.Data = b_ShoppingCart.getShoppingCartInfoReqData();
			new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>() {

				@Override
				public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
					dismissLoadingDialog();
					List<B_ShoppingCart> shoppingCartList = res.records;
					myShoppingCartInfo = null;
					// The loop stops at the first entry whose ShopID matches this shop's id.
					for (int i = 0; i < shoppingCartList.size(); i++) {
						if (shoppingCartList.get(i).ShopID == shopId) {
							myShoppingCartInfo = shoppingCartList.get(i);
							break;
						}
					}
					sendProductCountChangeListener(listForView, myShoppingCartInfo);
				}

				@Override
				public void onFailure(Error e) {
					toastShow(e.getMessage(), Toast.LENGTH_SHORT);
					dismissLoadingDialog();
					Log.d(TAG, "go into addToShopCart onFailture error===" + e);
				}
			}).execute(req);
		}
	};

	/**
	 * Requests one page of this shop's products using the current category, keyword and sort
	 * order, then refreshes the grid and the cart.
	 */
	private Runnable getProductByShopId = new Runnable() {

		@Override
		public void run() {
			if (b_Shop == null) {
				return;
			}
			// The dialog is shown only for a first load, such as after a tab or category change
			// clears the list; paging loads show none.
			if (listForView.size() == 0)
				showLoadingDialog();
			int PageIndex = 0;
			if (loadMoreFlag) {
				// The page index is items loaded divided by page size: with a page size of 10 and
				// 20 items held, page 2 is requested; without loadMoreFlag it is 0.
				PageIndex = listForView.size() / LocalStoreSingleton.Fetch_PageSize;
			}
			final HttpTaskReq req = new HttpTaskReq();
			B_Product b_Product = new B_Product();
			req.t = b_Product;
			req.Data = b_Product.getListReqData(b_Shop.ShopID, ShopCustomCagtegoryID, PageIndex, Keyword, OrderBy);
			
			new HttpTask<B_Product>(new IHttpResponseHandler<B_Product>() {

				@Override
				public void onSuccess(HttpTaskRes<B_Product> res) {
					if (listForView.size() == 0)
						dismissLoadingDialog();
					// A paging response is appended to the list; any other response replaces the
					// whole list.
					if (loadMoreFlag) {
						loadMoreFlag = false;
					} else {
						listForView.clear();
					}
					productLayout.setVisibility(View.VISIBLE);
					// recordCount is kept as the total that pull-up paging compares against.
					maxRecodeCount = res.recordCount;
					Log.i(TAG, "dataList maxRecodeCount=" + String.valueOf(maxRecodeCount));
					listForView.addAll(res.records);

					// The adapter is updated with the shared list before createProductView
					// refreshes it and sets the button margin.
					gridAdapter.update(listForView);
					createProductView(listForView);
					// The cart is refreshed after every product load, so the footer matches the
					// loaded shop.
					if (mHandler != null) {
						mHandler.removeCallbacks(getShoppingCartInfo);
						mHandler.postDelayed(getShoppingCartInfo, 0);
					}
				}

				@Override
				public void onFailure(Error e) {
					toastShow(e.getMessage(), Toast.LENGTH_SHORT);
					dismissLoadingDialog();
					Log.d(TAG, "go into getProductByShopId onFailture error===" + e);
				}
			}).execute(req);
		}
	};

	/**
	 * Only the default back behaviour runs.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		// Pending posts of the detail, cart and product Runnables are removed before the activity
		// is destroyed.
		if (mHandler != null) {
			mHandler.removeCallbacks(getShopDetail);
			mHandler.removeCallbacks(getShoppingCartInfo);
			mHandler.removeCallbacks(getProductByShopId);
		}

		super.onDestroy();
	}

	/**
	 * Handles the sort tabs, the goods and owner tabs, and the back text.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Each sort tab selects only itself, clears the category filter and the list, and reloads
		// page 0 with its own sort code; "all" sends 0.
		case R.id.tab_all:

			tab_all.setSelected(true);
			tab_hot.setSelected(false);
			tab_price.setSelected(false);
			tab_discount.setSelected(false);
			ShopCustomCagtegoryID = 0;
			OrderBy = 0;
			listForView.clear();
			if (mHandler != null) {
				mHandler.removeCallbacks(getProductByShopId);
				loadMoreFlag = false;
				mHandler.postDelayed(getProductByShopId, 0);
			}
			break;

		// The hot tab sends sort code 3.
		case R.id.tab_hot:

			tab_all.setSelected(false);
			tab_hot.setSelected(true);
			tab_price.setSelected(false);
			tab_discount.setSelected(false);
			ShopCustomCagtegoryID = 0;
			OrderBy = 3;
			listForView.clear();
			if (mHandler != null) {
				mHandler.removeCallbacks(getProductByShopId);
				loadMoreFlag = false;
				mHandler.postDelayed(getProductByShopId, 0);
			}
			break;

		// The price tab sends sort code 2.
		case R.id.tab_price:

			tab_all.setSelected(false);
			tab_hot.setSelected(false);
			tab_price.setSelected(true);
			tab_discount.setSelected(false);
			ShopCustomCagtegoryID = 0;
			OrderBy = 2;
			listForView.clear();
			if (mHandler != null) {
				mHandler.removeCallbacks(getProductByShopId);
				loadMoreFlag = false;
				mHandler.postDelayed(getProductByShopId, 0);
			}
			break;

		// The discount tab sends sort code 5.
		case R.id.tab_discount:

			tab_all.setSelected(false);
			tab_hot.setSelected(false);
			tab_price.setSelected(false);
			tab_discount.setSelected(true);
			ShopCustomCagtegoryID = 0;
			OrderBy = 5;
			listForView.clear();
			if (mHandler != null) {
				mHandler.removeCallbacks(getProductByShopId);
				loadMoreFlag = false;
				mHandler.postDelayed(getProductByShopId, 0);
			}
			break;

		// type = 1 marks the goods tab, where pull-up paging is allowed.
		case R.id.tab_shop_goods:
			type = 1;
			tab_shop_goods.setSelected(true);
			tab_shop_owner.setSelected(false);
			productLayout.setVisibility(View.VISIBLE);
			shop_layout.setVisibility(View.GONE);
			showLayout.setVisibility(View.GONE);
			break;

		// type = 2 marks the owner tab: the owner sections are shown, products are hidden and
		// pull-up paging is ignored.
		case R.id.tab_shop_owner:
			type = 2;
			tab_shop_goods.setSelected(false);
			tab_shop_owner.setSelected(true);
			productLayout.setVisibility(View.GONE);
			shop_layout.setVisibility(View.VISIBLE);
			showLayout.setVisibility(View.VISIBLE);
			break;

		case R.id.titleBack1:
			finish();

			break;

		}

	}

	/**
	 * Pull-down ends the refresh gesture at once without reloading anything.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		scrollViewPull.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The refresh indicator is cleared first, so it never stays visible, whichever branch
		// follows.
		scrollViewPull.onRefreshComplete();

		if (type == 2) {
			return;
		}

		// With 20 items held and a total of 20, no request is made and a "no more" toast is shown.
		if (listForView.size() >= maxRecodeCount) {
			toastShow("已经没有更多了", Toast.LENGTH_SHORT);
			gridAdapter.notifyDataSetChanged();
			return;
		}
		// post delay
		if (mHandler != null) {
			mHandler.removeCallbacks(getProductByShopId);
			// The flag is set before posting so the product request appends the next page instead
			// of replacing the list.
			loadMoreFlag = true;
			mHandler.postDelayed(getProductByShopId, 0);
		}
	}

	/**
	 * Callback for changes to a product's count in the grid; the grid adapter supplies the
	 * instance kept in itemListCallBackListener.
	 */
	public interface ProductItemListCallBackListener {

		void productCountChangeCallBack(B_Product product, List<B_Product> mylist, Button layout_decrease_btn,
				LinearLayout product_count_lay, TextView product_count_text, int maxbuy, int stock,
				B_ShoppingCart shoppingCart);
	}

	/**
	 * Rows of the category popup: each shows a category name and, when tapped, filters the product
	 * list by that category.
	 */
	public class ShopDetailRightListAdapter extends BaseAdpt {

		private LayoutInflater inflater;

		public ShopDetailRightListAdapter() {
			inflater = LayoutInflater.from(ShopDetailActivity.this);
		}

		@Override
		public int getCount() {
			// The count is read live from categoryList, so it matches the latest stored category
			// response.
			return categoryList.size();
		}

		@Override
		public Object getItem(int position) {

			return categoryList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		/**
		 * Views are reused through the ViewHolder kept in the tag, but a new click listener and
		 * grid adapter are set on every call.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.shopdetail_right_list_item, parent, false);
				holder.all = (TextView) convertView.findViewById(R.id.all);
				holder.rlLayout = (RelativeLayout) convertView.findViewById(R.id.rlLayout);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				holder.forall = (TextView) convertView.findViewById(R.id.forall);
				holder.mygrid = (MyGridView) convertView.findViewById(R.id.rightgrid);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.all.setText(categoryList.get(position).Name);
			// The tag carries the row's category id to the click handler, which reads it back from
			// the clicked view.
			holder.rlLayout.setTag(categoryList.get(position).ShopCustomCategoryID);
			holder.rlLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A category tap resets the sort to "all" and closes the popup before the new
					// category filter is applied and page 0 is reloaded.
					tab_all.setSelected(true);
					tab_hot.setSelected(false);
					tab_price.setSelected(false);
					tab_discount.setSelected(false);
					OrderBy = 0;
					listForView.clear();
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
					// The cast requires the tag to be an Integer, as set from ShopCustomCategoryID
					// above.
					ShopCustomCagtegoryID = (Integer) v.getTag();
					if (mHandler != null) {
						mHandler.removeCallbacks(getProductByShopId);
						loadMoreFlag = false;
						mHandler.postDelayed(getProductByShopId, 0);
					}

				}
			});

			// Each row's inner grid gets a new grid adapter on every bind.
			ShopDetailRightGridAdapter adapter = new ShopDetailRightGridAdapter();
			holder.mygrid.setAdapter(adapter);
			return convertView;
		}

		/**
		 * Caches the row's views in the convertView tag, so findViewById runs only when a row is
		 * first inflated.
		 */
		class ViewHolder {
			private TextView all;
			private RelativeLayout rlLayout;
			private TextView num;
			private TextView forall;
			private MyGridView mygrid;
		}
	}

	/**
	 * Adapter for the grid inside each category row; it inflates cells and caches their name and
	 * count views.
	 */
	public class ShopDetailRightGridAdapter extends BaseAdpt implements KeyContent {

		private LayoutInflater inflater;

		public ShopDetailRightGridAdapter() {
			inflater = LayoutInflater.from(ShopDetailActivity.this);
		}

		@Override
		public int getCount() {

			// A count of zero means the grid inside each category row shows no cells.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only the views are cached; this method sets no text on the name or count views.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.shopdetail_list_item_grid, parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.num = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		class ViewHolder {
			private TextView name;
			private TextView num;
		}

		@SuppressWarnings("unused")
		private void processClick(B_Shop_Custom_Sort custom_Sort) {
		}
	}

}
