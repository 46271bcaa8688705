/*
 * Product detail screen with a tab header (product, detail, comment) over a pager that can be
 * locked, plus a bottom bar of shop, phone, cart and buy buttons. initData fills in missing intent
 * extras so the Product_ID/TargetID and Product_Name/Target_name pairs mirror each other. It then
 * builds either three pages or, when the item is not of the product type, one rich-text page. The
 * pager, tab labels and a sliding cursor image stay in step through the page-change listener.
 * While paging is locked, that listener forces the pager back to the first page. The bottom
 * buttons and productDetailMainFragmentScrollToMove all act through the ProductDetailMainFragment
 * held on the first page, and that fragment calls setTitle back when it swaps views.
 */
package cn.gallevel.bbfowner.activity.product;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.gallevel.bbfowner.activity.CommonRichInfoFragment;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.view.DisableScrollViewPager;

import com.brirador.sgwy.R;

import java.util.ArrayList;

public class ProductDetailMainActivity extends FragmentActivity implements KeyContent
{

	private String TAG = "ProductActiveDetailActivity";
	private TextView txvProduct, txvDetail, txvComment;  
	private DisableScrollViewPager viewPager;  
	private LinearLayout lnlCursor;	
	private ImageView imvCursor;//动画图片
	/**
	 * Filled only after layout, in the posted runnable of initCursor; until then it is 0.
	 */
	private int bmWidth;  //动画图片宽度  
	/**
	 * Set to 0 after layout, so each tab step moves the cursor by exactly bmWidth.
	 */
	private int offSet;    //动画图片偏移量   
	/**
	 * Page the cursor last moved to; it is the start point of the next cursor animation.
	 */
	private int currentItem; //当前页卡编号 
	private Animation animation;
	//底部按钮
	private TextView shop,phone;
	private Button addShopCart,buynow;
	private ProductDetailMainFragment productDetailMainFragment = null;
	/**
	 * 1 shows the bottom bar and 0 hides it; it is read from the Is_show extra.
	 */
	private int isShow = 1;
	//标题
	private TextView titleBack;

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		// Must come before setContentView, because feature requests are refused once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.product_detail_main);
		// initView must run first, since initData and setTitle use the views it finds.
		initView();  
		initData(savedInstanceState);
	}  
	private void initView()
	{
		titleBack = (TextView) findViewById(R.id.titleBack);
		txvProduct = (TextView) findViewById(R.id.txvProduct);
		txvDetail = (TextView) findViewById(R.id.txvDetail);
		txvComment = (TextView) findViewById(R.id.txvComment);
		viewPager =  (DisableScrollViewPager) findViewById(R.id.viewPager);

		lnlCursor = (LinearLayout)findViewById(R.id.lnlCursor);
		imvCursor = (ImageView) findViewById(R.id.imvCursor);

		/**底部按钮**/
		shop = (TextView) findViewById(R.id.shop);
		phone = (TextView) findViewById(R.id.phone);
		addShopCart = (Button) findViewById(R.id.addShopCart);
		buynow = (Button) findViewById(R.id.buynow);
		// Both icons are sized to 40 by 35 pixels and placed above their label text.
		Drawable drawable = getResources().getDrawable(R.drawable.shop);  
		/// 这一步必须要做,否则不会显示.  
		drawable.setBounds(0, 0, 40, 35);  
		shop.setCompoundDrawables(null, drawable, null, null);  
		drawable = getResources().getDrawable(R.drawable.phone1);  
		drawable.setBounds(0, 0, 40, 35);  
		phone.setCompoundDrawables(null, drawable, null, null); 
	}

	private void initData(final Bundle savedInstance)
	{
		// The paired extras are copied in both directions. If only TargetID is given, Product_ID
		// copies it; if only Product_ID is given, TargetID copies it. If neither is given, both
		// end up as 0.
		if(!getIntent().hasExtra("Product_ID"))
		{
			getIntent().putExtra("Product_ID", getIntent().getIntExtra("TargetID", 0));
		}
		if(!getIntent().hasExtra("Product_Name"))
		{
			getIntent().putExtra("Product_Name", getIntent().getStringExtra("Target_name"));
		}
		
		if(!getIntent().hasExtra("TargetID"))
		{
			getIntent().putExtra("TargetID", getIntent().getIntExtra("Product_ID", 0));
		}
		if(!getIntent().hasExtra("Target_name"))
		{
			getIntent().putExtra("Target_name", getIntent().getStringExtra("Product_Name"));
		}
		if(!getIntent().hasExtra("RICHINFO_TYPE"))
		{
			getIntent().putExtra("RICHINFO_TYPE", 4);//默认是商品型
		}
		// Once read, the extra is reset to 0 in this intent, so a later pass through initData with
		// the same intent hides the bottom bar.
		if(getIntent().hasExtra("Is_show"))
		{
			isShow = getIntent().getIntExtra("Is_show", 1);
			getIntent().putExtra("Is_show", 0);
		}
		if(isShow == 0) {
			findViewById(R.id.product_detail_bottom_lay).setVisibility(View.GONE);
		}
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		// A new fragment is made, but one already in the fragment manager after recreation
		// replaces it. This way the bottom buttons and scrollToMove act on the attached instance;
		// if several match, the last one wins.
		productDetailMainFragment = new ProductDetailMainFragment();
		for (Fragment f : getSupportFragmentManager().getFragments()) {
			if (f instanceof ProductDetailMainFragment) {
				productDetailMainFragment = (ProductDetailMainFragment) f;
			}
		}
		// The three-page product layout is used only when RICHINFO_TYPE is 4, which is the default
		// set above, and TitleVisible is not 1. In every other case the tabs are hidden and paging
		// is locked.
		if(getIntent().getIntExtra("RICHINFO_TYPE",4)==4&&getIntent().getIntExtra("TitleVisible",0)!=1)//商品型
		{
			list.add(productDetailMainFragment);
			list.add(new CommonRichInfoFragment());
			list.add(new ProductionCommentListFragment());
		}else {//非商品型只有一个富文本页面
			setTitle(false);
			list.add(new CommonRichInfoFragment());//只显示富文本信息界面
		}
		// Starts at one page either side; the first selection while paging is allowed raises this
		// to 3.
		viewPager.setOffscreenPageLimit(1);//预加载一页
		viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));  
		// The cursor is positioned after layout, when its real width is known.
		initCursor(viewPager.getAdapter().getCount());
		try {
			// If selecting the requested page throws, the first page is shown instead.
			viewPager.setCurrentItem(getIntent().getIntExtra("CurrentItem", 0));// 设置当前显示标签页
		}catch (Exception e) {
			viewPager.setCurrentItem(0);// 设置当前显示标签页为第一页  
		}
	}

	private void initCursor(int num)
	{
		// Posting delays the measurement until after layout, because getWidth returns 0 before the
		// view is measured.
		imvCursor.post(new Runnable() {  
			@Override  
			public void run() {  
				bmWidth = imvCursor.getWidth();// 获取图片宽度     
				offSet = 0;
				imvCursor.setTranslationX(offSet);  
			}  
		});  
	}

	/**
	 * Lets other code ask the first page to switch between its product view and its rich-text
	 * view.
	 */
	public void productDetailMainFragmentScrollToMove() {
		productDetailMainFragment.scrollToMove();
	}
	/**
	 * 设置顶部titlebar，并不是分页面的titlebar,是整个PagerController的
	 * @param isProduct 是否是商品型，即包含商品综合信息页面富文本和评论
	 */
	public void setTitle(boolean isProduct) {
		// Product mode shows the cursor and all three tabs and returns the pager to the first
		// page.
		if (isProduct) {//产品综合获取详情等信息
			lnlCursor.setVisibility(View.VISIBLE);
			txvProduct.setVisibility(View.VISIBLE);
			txvComment.setVisibility(View.VISIBLE);
			txvDetail.setTextColor(getResources().getColor(R.color.text_input));
			txvDetail.setText("详情");
			viewPager.setCurrentItem(0);
		}else {//设置头部标题--图文详情   和底部不显示
			lnlCursor.setVisibility(View.INVISIBLE);
			txvProduct.setVisibility(View.GONE);
			txvComment.setVisibility(View.GONE);
			txvDetail.setTextColor(getResources().getColor(R.color.black));
			txvDetail.setText("图文详情");
			// For a non-product type, the single tab shows the target's name in place of the fixed
			// label.
			if (getIntent().getIntExtra("RICHINFO_TYPE",4)!=4) {
				txvDetail.setText(getIntent().getStringExtra("Target_name"));
			}
		}
		// With a product, the detail tab can be tapped and the pager can be swiped; otherwise
		// neither works.
		txvDetail.setEnabled(isProduct);//是否可点击
		viewPager.setScanScroll(isProduct);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Listeners are set again on every resume; each setter replaces the earlier listener, so
		// none are stacked.
		titleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txvProduct.setOnClickListener(new View.OnClickListener()
			  {
				  @Override
				  public void onClick(View v) {
					  // Tab positions match the page list built in initData: 0 product, 1 detail,
					  // 2 comment.
					  viewPager.setCurrentItem(0);
				  }
			  });  
		txvDetail.setOnClickListener(new View.OnClickListener()
			  {
				  @Override
				  public void onClick(View v) {

					  viewPager.setCurrentItem(1);

				  }
			  });
		txvComment.setOnClickListener(new View.OnClickListener()
			  {
				  @Override
				  public void onClick(View v) {
					  viewPager.setCurrentItem(2);
				  }
			  });  
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener ()
			  {
				  @Override
				  public void onPageSelected(int position) {
					  // The cursor slides from the old page to the new one by one cursor width per
					  // page. For example, with bmWidth 120 and offSet 0, moving from page 0 to
					  // page 2 animates from 0 to 240.
					  if (viewPager.getScanScroll()) {
						  viewPager.setOffscreenPageLimit(3);//预加载 三页
						  // toggle到第position个page
						  animation = new TranslateAnimation(  
							  (offSet * 2 + bmWidth) * currentItem, (offSet * 2 + bmWidth) * position, 0, 0); 
						  currentItem = position;   
						  animation.setDuration(150);// 设置动画时间为150毫秒  
						  // Fill-after keeps the cursor at the end position, since the animation
						  // does not move the view itself.
						  animation.setFillAfter(true);  
						  imvCursor.startAnimation(animation);// 开始动画  
						  // Every label is reset to the normal colour first, so only the selected
						  // tab stays highlighted.
						  txvProduct.setTextColor(getResources().getColor(R.color.text_input));  
						  txvDetail.setTextColor(getResources().getColor(R.color.text_input));  
						  txvComment.setTextColor(getResources().getColor(R.color.text_input));  
						  switch (position) {  
						  // Page 0, and any position other than 1 or 2, highlights the product
						  // tab.
						  default:  
							  txvProduct.setTextColor(getResources().getColor(R.color.text_back));  
							  break;  
						  case 1:  
							  txvDetail.setTextColor(getResources().getColor(R.color.text_back));  
							  break;  
						  case 2:  
							  txvComment.setTextColor(getResources().getColor(R.color.text_back));  
							  break;  
						  }
					  }else {
						  // While paging is locked, any page change is sent straight back to the
						  // first page.
						  viewPager.setCurrentItem(0);//是不可以滑动viewpager的
					  }
				  } 

				  @Override  
				  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
				  }  

				  @Override  
				  public void onPageScrollStateChanged(int state) {  
				  }  
			  }); 
		//底部按钮
		findViewById(R.id.shop).setOnClickListener(new View.OnClickListener()
			  {
				  @Override
				  public void onClick(View v)
				  {
					  // The inner detail fragment exists only once the first page has built its
					  // view, so taps made earlier do nothing.
					  if (productDetailMainFragment.getProductDetailFragment() != null)
						  productDetailMainFragment.getProductDetailFragment().openShop();
				  }
			  });
		findViewById(R.id.phone).setOnClickListener(new View.OnClickListener()
			  {
				  @Override
				  public void onClick(View v)
				  {
					  if (productDetailMainFragment.getProductDetailFragment() != null)
						  productDetailMainFragment.getProductDetailFragment().openPhone();
				  }
			  });
		findViewById(R.id.addShopCart).setOnClickListener(new View.OnClickListener()
			  {
				  @Override
				  public void onClick(View v) {
					  if (productDetailMainFragment.getProductDetailFragment() != null)
						  productDetailMainFragment.getProductDetailFragment().addShopCart();
				  }
			  });
		findViewById(R.id.buynow).setOnClickListener(new View.OnClickListener()
			  {
				  @Override
				  public void onClick(View v) {
					  if (productDetailMainFragment.getProductDetailFragment() != null)
						  productDetailMainFragment.getProductDetailFragment().buyNow();
				  }
			  });
	}

	/**
	 * @param canReserve 能否立即预约
	 * */
	public void initActivityBottomBar(boolean canReserve, B_Product product){
		// Type is compared as a string, with the literal first, so a null Type matches no case.
		// Any value other than "0", "1" or "2" leaves the bar unchanged.
		if("0".equals(product.Type)){//出售型
			addShopCart.setVisibility(View.VISIBLE);
			buynow.setText("立即购买");
		}else if("1".equals(product.Type)) {//预约型
			addShopCart.setVisibility(View.GONE);
			buynow.setText("立即预约");
		}else if("2".equals(product.Type)){//兑换型
			addShopCart.setVisibility(View.GONE);
			buynow.setText("立即兑换");
		}
	}


	/**
	 * Serves the fragments built in initData by position; the page count is the size of that list.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter{

		ArrayList<Fragment> list;

		public MyFragmentPagerAdapter(FragmentManager supportFragmentManager, ArrayList<Fragment> list) {
			super(supportFragmentManager);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}

	/**
	 * Shows a short toast in the given context.
	 */
	public void test(Context context)
	{
		Toast.makeText(context, "哈哈", Toast.LENGTH_SHORT).show();
	}
}
