/*
 * The first page of the product detail pager, which keeps a ProductDetailFragment and a
 * CommonRichInfoFragment in one frame and swaps between them with vertical slide animations.
 * onCreateView adds only the detail fragment. scrollToMove hides whichever of the two is visible,
 * then shows or adds the other one. It then tells the host activity to switch its header. The
 * fragment must be hosted by ProductDetailMainActivity, because onCreateView casts its activity to
 * that type.
 */
package cn.gallevel.bbfowner.activity.product;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.gallevel.bbfowner.activity.CommonRichInfoFragment;
import cn.gallevel.bbfowner.fragment.BaseFragment;

import com.brirador.sgwy.R;

/**
 * 只是为了方便产品介绍页面切换富文本页面的动画效果，而实现的
 */
public class ProductDetailMainFragment extends BaseFragment
{
	/** 撑内容的 BaseFragment */
	private FrameLayout content;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private ProductDetailFragment productDetailFragment;
	private CommonRichInfoFragment commonRichInfoFragment;
	private ProductDetailMainActivity parentActivity;

	@SuppressLint("ResourceAsColor")
	@Override  
	public View onCreateView(LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {  
		View view = inflater.inflate(R.layout.product_detail_main_fragment, container, false);
		content = (FrameLayout) view.findViewById(R.id.content);
		// Throws ClassCastException if the fragment is hosted by any other activity.
		parentActivity = (ProductDetailMainActivity) getActivity();
		productDetailFragment = new ProductDetailFragment();
		commonRichInfoFragment = new CommonRichInfoFragment();
		fragmentManager = getFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// The rich-text fragment is not added here; it is added the first time scrollToMove
		// switches to it.
		fragmentTransaction.add(content.getId(), productDetailFragment);
		fragmentTransaction.commit();
		return view;
	} 
	public ProductDetailFragment getProductDetailFragment() {
		return productDetailFragment;
	}
	public void scrollToMove() {
		fragmentTransaction = fragmentManager.beginTransaction();
		// The detail fragment's hidden flag decides the direction: if it is visible, the page
		// switches to rich text; if not, it switches back.
		if (!productDetailFragment.isHidden()) {
			fragmentTransaction.setCustomAnimations(R.anim.fragment_top_out, R.anim.fragment_bottom_in);
			fragmentTransaction.hide(productDetailFragment);
			// After the first switch the rich-text fragment is already added, so it is only shown
			// again rather than added twice.
			if (commonRichInfoFragment.isAdded()) {
				fragmentTransaction.show(commonRichInfoFragment);
			}else {
				fragmentTransaction.add(content.getId(),commonRichInfoFragment);
			}
		}else {
			fragmentTransaction.setCustomAnimations(R.anim.fragment_bottom_out, R.anim.fragment_top_in);
			fragmentTransaction.hide(commonRichInfoFragment);
			if (productDetailFragment.isAdded()) {
				fragmentTransaction.show(productDetailFragment);
			}else {
				fragmentTransaction.add(content.getId(),productDetailFragment);
			}
		}
		// The commit may run even after state is saved, without throwing. Because commits run
		// asynchronously, the isHidden call that follows still reads the state from before this
		// swap. Hiding the detail fragment therefore passes false, which puts the header into its
		// rich-text mode.
		fragmentTransaction.commitAllowingStateLoss();
		//根据是否显示商品信息介绍页面  来显示标题和内容
		parentActivity.setTitle(productDetailFragment.isHidden());		
	}


}
