/*
 * Shows one product's detail page and lets the user change how many of it are in the shopping
 * cart. onResume posts getProductDetail on the main-thread Handler. When that fetch succeeds, it
 * stores the product and fills the text views and the image banner. It then queues the
 * cart-summary fetch and, if the product has comments, the comment-list fetch. The add, subtract
 * and zero-state buttons send an absolute new quantity to the server, re-read the cart, and pass
 * both to notifyView, which redraws the cart bar and the quantity controls. Most click handlers do
 * nothing until the detail fetch has set product.
 */
package cn.gallevel.bbfowner.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.homelife.MallShoppingCarActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.data.bean.B_Comment;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.BGABanner;
import cn.gallevel.bbfowner.view.TitleBar;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProductReservationDetailActivity extends BaseActivity {

    private TitleBar titleBar;
    private String TAG = "ProductDetailActivity";
    private B_Product product;

    /**
     * Created during construction, so it posts to the main thread's looper. Each runnable below is
     * removed before it is re-posted with zero delay, so at most one copy of each is ever queued.
     */
    private Handler mHandler = new Handler();
    private TextView productCountView;
    /**
     * The cart entry for this product's shop, taken from the last cart-summary response, or null
     * when the cart has no entry for that shop.
     */
    private B_ShoppingCart myShoppingCartInfo;
    private BGABanner viewBanner;

    private  ImageLoader imageLoader;

    /**
     * Read once from the launching intent in init. It falls back to 0 when the Product_ID extra is
     * missing, and commentBtn refuses to open the comment form in that case.
     */
    private int ProductID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail);
        init();
        onClick();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not just the first, so the detail, cart and comments are
        // re-fetched each time the user comes back to this screen.
        if (mHandler != null) {
            mHandler.removeCallbacks(getProductDetail);
            mHandler.postDelayed(getProductDetail, 0);
        }
    }

    private void init() {

        imageLoader =  ImageLoader.getInstance();
        Intent intent = getIntent();
        ProductID = intent.getIntExtra("Product_ID", 0);

        viewBanner = (BGABanner) findViewById(R.id.viewBanner);
		productCountView = (TextView) findViewById(R.id.productCount);
		commentContent = (LinearLayout) findViewById(R.id.commentLayout);
        titleBar = (TitleBar) findViewById(R.id.productDetailBar);

        titleBar.setTitleMessage("" + intent.getStringExtra("Product_Name"));
		titleBar.setActionMessage("   ");
    }

    private void onClick() {
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

		// The guards on product == null below keep clicks made before the first successful detail
		// fetch from reading fields of a missing product.
		findViewById(R.id.productDesc).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			    if (product == null)
			        return;
			    
			    // Reuses the launching intent instead of creating a new one, so every extra this
			    // activity received is passed on with the ones added below.
			    Intent intent = getIntent();
                intent.setClass(ProductReservationDetailActivity.this, ProductDetailMainActivity.class);
                intent.putExtra("TargetID", intent.getIntExtra("Product_ID", 0));
                intent.putExtra("Target_name", product.ProductName);
                intent.putExtra("RICHINFO_TYPE", 4);
                intent.putExtra("CurrentItem", 1);
                startActivity(intent);

			}
		});

		findViewById(R.id.shop).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (product == null)
					return;
				
				Intent intent = new Intent(ProductReservationDetailActivity.this, ShopDetailActivity.class);
				intent.putExtra("shopid", product.ShopID);
				startActivity(intent);
			}
		});

		findViewById(R.id.comment).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (product == null)
					return;
				
				// Opens the full comment list only when the product reports at least one comment.
				if (product.CommentCount <= 0)
					return;
				
				Intent intent = new Intent(ProductReservationDetailActivity.this, ProductionCommentListFragment.class);
				intent.putExtra("Product_ID", ProductID);
				intent.putExtra("recommend", product.RecommendIndex);
				startActivity(intent);
			}
		});

		findViewById(R.id.commentBtn).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (product == null)
					return;
				
				if (ProductID <= 0)
					return;
				
				Intent intent = new Intent(ProductReservationDetailActivity.this, ProductCommentActivity.class);
				intent.putExtra("Product_ID", ProductID);
				// Request code 1 is the value onActivityResult checks before it reloads the
				// comment list.
				startActivityForResult(intent, 1);
			}
		});

		findViewById(R.id.toShopCart).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductReservationDetailActivity.this, MallShoppingCarActivity.class);
                startActivity(intent);
            }
        });
        // The zero-state control does the same as addBtn: with ProductCount 0, it sends a quantity
        // of 1.
        findViewById(R.id.zeroLayout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (product == null)
                    return;
                int productCount = product.ProductCount;
                addToShopCart(productCount + 1);
            }
        });

        findViewById(R.id.addBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (product == null)
                    return;
                int productCount = product.ProductCount;
                addToShopCart(productCount + 1);
            }
        });

        findViewById(R.id.subBtn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (product == null)
                    return;
                // Stops the quantity at zero. For example, with ProductCount 2 this handler sends
                // 1, and with ProductCount 0 it returns without sending anything.
                if (product.ProductCount == 0) {
                    return;
                }
                int productCount = product.ProductCount;
                addToShopCart(productCount - 1);
            }
        });

	}

    /**
     * Takes the absolute quantity wanted for this product, not a change to it. It makes two
     * requests in a row: first it updates the cart line, then, only if that succeeds, it fetches
     * the whole cart summary. The loading dialog is dismissed in whichever callback ends the
     * chain, and the local quantity changes only after both requests succeed.
     */
    private void addToShopCart(final  int productCount) {
        showLoadingDialog();
        HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<>();
        req.t = new B_ShoppingCart();
        // The request is built from product's ShopID and ProductID, so product must already be
        // loaded. Every caller checks this first.
        req.Data = req.t.getUpdateCountReqData(product.ShopID, product.ProductID, productCount);
        showLoadingDialog();
        new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>(){

            @Override
            public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
                // This request is built inside the success callback, so the cart is read only
                // after the server has accepted the new quantity.
                HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<>();
                req.t = new B_ShoppingCart();
                req.Data = req.t.getShoppingCartInfoReqData();
                new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>(){

                    @Override
                    public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
                        dismissLoadingDialog();
                        List<B_ShoppingCart> scs = res.records;
                        myShoppingCartInfo = null;
                        // Picks the first cart record whose ShopID matches this product's shop. If
                        // none matches, myShoppingCartInfo stays null and notifyView shows an
                        // empty cart.
                        for (int i=0;i< scs.size();i++) {
                            if (scs.get(i).ShopID == product.ShopID) {
                                myShoppingCartInfo = scs.get(i);
                                break;
                            }
                        }
                        // Passes the quantity the user asked for, not a value read back from the
                        // cart records. notifyView stores it into product.ProductCount.
                        notifyView(myShoppingCartInfo, productCount);
                    }

                    @Override
                    public void onFailure(Error error) {
                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        dismissLoadingDialog();
                        Log.d(TAG, "go into mTaskGetShoppingCartInfo onFailture error===" + error);
                    }
                }).execute(req);
            }

            @Override
            public void onFailure(Error error) {
                toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                dismissLoadingDialog();
                Log.d(TAG, "go into mTaskAddToShoppingCart onFailture error===" + error);
            }
        }).execute(req);
    }

    /**
     * Redraws two things. The cart bar shows the shop's total price and item count, and is hidden
     * when the count is zero. The quantity area stores and shows productCount, and switches
     * between the zero layout and the non-zero layout.
     */
    private void notifyView(B_ShoppingCart myShoppingCartInfo, int productCount) {

        // A null entry is treated as an empty cart with total 0 and count 0. The count is cast to
        // int, which drops any fraction.
        float TotalPrice = (myShoppingCartInfo == null ? 0 : myShoppingCartInfo.TotalPrice);
        int TotalCount = (myShoppingCartInfo == null ? 0 : (int) myShoppingCartInfo.TotalCount);

        if (TotalCount > 0) {
            this.findViewById(R.id.product_detail_pay_btn_lay).setVisibility(View.VISIBLE);
            // Rounds to two decimals with HALF_UP and then converts back to float, so trailing
            // zeros are dropped. For example, a total of 12.5 is shown as 12.5, not 12.50.
            BigDecimal bd = new BigDecimal(TotalPrice);
            ((TextView) this.findViewById(R.id.priceTotal)).setText("\u00a5 "
                    + bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            // The badge shows the count as it is up to 99. Any count of 100 or more, for example
            // 150, is shown as 99.
            if (TotalCount < 100) {
                ((TextView) this.findViewById(R.id.shop_cart_count)).setText("" + TotalCount);
            } else {
                ((TextView) this.findViewById(R.id.shop_cart_count)).setText("99");
            }
        } else {
            this.findViewById(R.id.product_detail_pay_btn_lay).setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.priceTotal)).setText("\u00a5 0.00");
            ((TextView) this.findViewById(R.id.shop_cart_count)).setText("0");
        }

        // Writes the new quantity back to the product, so the next add or subtract click counts
        // from this value.
        product.ProductCount = productCount;
        productCountView.setText("" + productCount);
        // Exactly one of zeroLayout and notZeroLayout is visible after this, chosen by whether the
        // quantity is 0.
        if (productCount == 0) {
            this.findViewById(R.id.zeroLayout).setVisibility(View.VISIBLE);
            this.findViewById(R.id.notZeroLayout).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.zeroLayout).setVisibility(View.GONE);
            this.findViewById(R.id.notZeroLayout).setVisibility(View.VISIBLE);


        }

    }
	
	/**
	 * Reads the cart summary without changing it. getProductDetail posts it once the product is
	 * known, because the matching below uses product.ShopID.
	 */
	private Runnable getShoppingCartInfo = new Runnable() {

        @Override
        public void run() {
            showLoadingDialog();
            HttpTaskReq<B_ShoppingCart> req = new HttpTaskReq<>();
            req.t = new B_ShoppingCart();
            req.Data = req.t.getShoppingCartInfoReqData();
            new HttpTask<B_ShoppingCart>(new IHttpResponseHandler<B_ShoppingCart>(){

                @Override
                public void onSuccess(HttpTaskRes<B_ShoppingCart> res) {
                    dismissLoadingDialog();
                    List<B_ShoppingCart> scs = res.records;
                    myShoppingCartInfo = null;
                    for (int i=0;i< scs.size();i++) {
                        if (scs.get(i).ShopID == product.ShopID) {
                            myShoppingCartInfo = scs.get(i);
                            break;
                        }
                    }

                    // Keeps the current quantity, so only the cart bar can change here. The
                    // quantity view is redrawn with the same number.
                    notifyView(myShoppingCartInfo, product.ProductCount);
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    dismissLoadingDialog();
                    Log.d(TAG, "go into addToShopCart onFailture error===" + error);
                }
            }).execute(req);
        }
    };
	
	/**
	 * The first request of the screen, posted from onResume. It needs ProductID, which init sets
	 * before any resume.
	 */
	private Runnable getProductDetail = new Runnable() {

        @Override
        public void run() {
            showLoadingDialog();
            HttpTaskReq<B_Product> req = new HttpTaskReq<>();
            req.t = new B_Product();
            req.Data = req.t.getDetailReqData(ProductID);
            new HttpTask<B_Product>(new IHttpResponseHandler<B_Product>(){

                @Override
                public void onSuccess(HttpTaskRes<B_Product> res) {
                    dismissLoadingDialog();
                    // An empty response leaves the previous product and views as they are, and
                    // queues neither follow-up request.
                    if (res.record == null)
                        return;
                    product = res.record;

                    // Comments are fetched only for products whose comment count is non-zero.
                    if (product.CommentCount != 0) {
                        if (mHandler != null) {
                            mHandler.removeCallbacks(getProductCommentList);
                            mHandler.postDelayed(getProductCommentList, 0);
                        }
                    }

                    flashView();

                    // Queued after product has been assigned, because the cart-info callback
                    // compares against product.ShopID.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(getShoppingCartInfo);
                        mHandler.postDelayed(getShoppingCartInfo, 0);
                    }

                    // Rebuilds the banner pages from the product's picture URLs each time the
                    // detail loads, including after every resume.
                    viewBanner.setViewPagerViews(initBannerView(product.getPicurls()),ProductReservationDetailActivity.this,null);
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into getProductDetail onFailture error===" + error);
                }
            }).execute(req);
        }
    };

    private void flashView() {

        if (product == null)
            return;

        ((TextView) this.findViewById(R.id.productDescText)).setText("\u56fe\u6587\u8be6\u60c5");
        ((TextView) this.findViewById(R.id.productName)).setText(product.ProductName);
        ((TextView) this.findViewById(R.id.price)).setText("\u00a5" + product.Price);
        ((TextView) this.findViewById(R.id.originalPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) this.findViewById(R.id.originalPrice)).setText("\u00a5" + product.OriginalPrice);
        ((TextView) this.findViewById(R.id.dealCount)).setText("\u9500\u91cf" + product.DealCount);

        // A count of zero or less gets one fixed text, and any positive count is shown inside the
        // other text. The comment-list fetch later overwrites this label with the count it
        // receives.
        if (product.CommentCount <= 0) {
            ((TextView) this.findViewById(R.id.commentCount)).setText("\u6682\u65e0\u8bc4\u8bba");
        }else {
            ((TextView) this.findViewById(R.id.commentCount)).setText("\u8bc4\u8bba\uff08" + product.CommentCount + "\uff09");
        }

        ((TextView) this.findViewById(R.id.shopName)).setText(product.ShopName);
    }
	
	/**
	 * Inflates one banner page per URL and starts an asynchronous ImageLoader load into each
	 * page's image view using imageOptionsLarge. An empty array gives an empty list.
	 */
	private List<View> initBannerView(String[] mImageUrls) {
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < mImageUrls.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.item_view_banner_for_product_detail, null);

			ImageView bannerImage = (ImageView)view.findViewById(R.id.banner_image);
			imageLoader.displayImage(mImageUrls[i], bannerImage, imageOptionsLarge);
			views.add(view);
		}
		return views;
	}

    private List<B_Comment> comments = new ArrayList<B_Comment>();
    /**
     * Unlike the other two runnables, this one shows no loading dialog. It reads the product id
     * from the launching intent rather than from the ProductID field, and passes a fixed second
     * argument of 0.
     */
    private Runnable getProductCommentList = new Runnable() {

        @Override
        public void run() {
            Intent intent=getIntent();
            HttpTaskReq<B_Comment> req = new HttpTaskReq<>();
            req.t = new B_Comment();
            req.Data = req.t.getProductListReqData(intent.getIntExtra("Product_ID", 0),0);
            new HttpTask<B_Comment>(new IHttpResponseHandler<B_Comment>(){

                @Override
                public void onSuccess(HttpTaskRes<B_Comment> res) {
                    // The comment views and the label change only when the response reports a
                    // non-zero count and includes records. Otherwise the previously shown comments
                    // stay on screen.
                    if (res.recordCount!=0) {
                        if (res.records!=null) {
                            comments = res.records;
                            createCommentView(comments);

                            ((TextView) findViewById(R.id.commentCount)).setText("\u8bc4\u8bba\uff08" + res.recordCount + "\uff09");
                        }
                    }

                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into getProductCommentList onFailture error===" + error);
                }
            }).execute(req);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 with RESULT_OK comes back from the comment form opened by commentBtn. The comment
        // list is reloaded so a new comment can appear.
        if (requestCode == 1) {
            if ( resultCode == RESULT_OK) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(getProductCommentList);
                    mHandler.postDelayed(getProductCommentList, 0);
                }
            }
        }
    }

	private LinearLayout commentContent;
	private void createCommentView(List<B_Comment> e) {
		// Clears the previous rows first, so reloading after a new comment replaces the list
		// instead of adding to it.
		commentContent.removeAllViews();
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int size = e.size();
		// At most the first three comments are shown. For example, a list of 10 records produces
		// three rows.
		if (e.size() > 3) {
			size = 3;
		}
		for (int i = 0; i < size; i++) {
			View shopIconImageView = mInflater.inflate(R.layout.shop_comment_item, null);

            TextView name = (TextView) shopIconImageView.findViewById(R.id.name);
            TextView time = (TextView) shopIconImageView.findViewById(R.id.time);
            TextView content = (TextView) shopIconImageView.findViewById(R.id.content);
            View shop_comment_item_s1 = shopIconImageView.findViewById(R.id.shop_comment_item_s1);
            View shop_comment_item_s2 = shopIconImageView.findViewById(R.id.shop_comment_item_s2);

            String username = ""+e.get(i).NickName;

            // A nickname of zero or one character is replaced by a fixed placeholder text. Longer
            // names are shown as they are.
            if(username.length() <= 1){
                name.setText("\u672a\u8bbe\u7f6e\u6635\u79f0");
            }else{
                name.setText(e.get(i).NickName);
            }

            time.setText(e.get(i).CreateTime);
            content.setText(e.get(i).Content);

            setRecommandIndex(e.get(i).Score,shopIconImageView);
			
			// Sets the s1 divider to a height of 1 pixel before choosing which divider is visible.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shop_comment_item_s1.getLayoutParams();
			params.height = 1;
			shop_comment_item_s1.setLayoutParams(params);
			
			// The row whose index is the list's last index hides s1 and shows s2. Every other row
			// shows s1 instead.
			if(i == e.size() - 1){
				shop_comment_item_s1.setVisibility(View.GONE);
				shop_comment_item_s2.setVisibility(View.VISIBLE);
			}else{
				shop_comment_item_s1.setVisibility(View.VISIBLE);
				shop_comment_item_s2.setVisibility(View.GONE);
			}

			commentContent.addView(shopIconImageView);
		}

	}

    /**
     * Colours the first score stars red and the rest white. For example, a score of 3 gives red
     * stars 1 to 3 and white stars 4 and 5. A score outside 0 to 5 matches no case, so the stars
     * keep the images from the layout.
     */
    private void setRecommandIndex(int score, View shopIconImageView) {

        switch (score){
            case 0 :
                ((ImageView)shopIconImageView.findViewById(R.id.star1)).setImageResource(R.drawable.star_white_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star2)).setImageResource(R.drawable.star_white_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);

                break;
            case 1 :

                ((ImageView)shopIconImageView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star2)).setImageResource(R.drawable.star_white_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);

                break;
            case 2 :

                ((ImageView)shopIconImageView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);

                break;
            case 3 :

                ((ImageView)shopIconImageView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
                break;
            case 4 :

                ((ImageView)shopIconImageView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star4)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);

                break;
            case 5 :

                ((ImageView)shopIconImageView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star4)).setImageResource(R.drawable.star_red_s);
                ((ImageView)shopIconImageView.findViewById(R.id.star5)).setImageResource(R.drawable.star_red_s);

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes only the runnables still waiting in the queue. A request already passed to
        // HttpTask is not cancelled here.
        if (mHandler != null) {
            mHandler.removeCallbacks(getProductDetail);
            mHandler.removeCallbacks(getShoppingCartInfo);
            mHandler.removeCallbacks(getProductCommentList);
        }
        super.onDestroy();

    }
}
