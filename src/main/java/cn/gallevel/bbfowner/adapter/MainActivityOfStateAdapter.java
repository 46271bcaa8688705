/*
 * Maps a list of integer page codes to fragments for a pager, one page per code in list order.
 * getItem builds a new fragment for the code at a position. For codes 5 and 8 the fragment class
 * depends on isPackage checks made on the BriraDorApplication instance with the held Activity.
 */
package cn.gallevel.bbfowner.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.fragment.ClassifyFragment;
import cn.gallevel.bbfowner.fragment.CusMineFragment;
import cn.gallevel.bbfowner.fragment.CustomizeHomeFragment;
import cn.gallevel.bbfowner.fragment.MineFragment;
import cn.gallevel.bbfowner.fragment.MySpaceFragment;
import cn.gallevel.bbfowner.fragment.MySpaceFragment2;
import cn.gallevel.bbfowner.fragment.MySpaceSGFragment;
import cn.gallevel.bbfowner.fragment.NewHomeFragment;
import cn.gallevel.bbfowner.fragment.NewsAllFragment;
import cn.gallevel.bbfowner.fragment.OrderFragment;
import cn.gallevel.bbfowner.fragment.SaleProjectFragment;
import cn.gallevel.bbfowner.fragment.ShopFragment;
import cn.gallevel.bbfowner.fragment.XingFuLiFragment;
import cn.gallevel.bbfowner.new_model.ui.CommonWebFragment;

import com.lidroid.xutils.util.LogUtils;

import java.util.List;

public class MainActivityOfStateAdapter extends FragmentPagerAdapter {

	private final String TAG = "MainActivityAdapter";
	/**
	 * Page codes in display order; the caller's list reference is kept, so getCount and getItem
	 * read its current contents.
	 */
	private List<Integer> list;
	private Activity mContext;


	public MainActivityOfStateAdapter(FragmentManager fm,
			List<Integer> list, Activity mContext) {
		super(fm);
		this.list = list;
		this.mContext = mContext;

	}

	@Override
	public Fragment getItem(int position) {
		// The code stored at the position picks the fragment, and the whole list is logged on
		// every call.
		int i = list.get(position);
		LogUtils.i("MainActivityAdapter" + " ---->"+list.toString());

		// Codes 6 and 9 both give a ShopFragment, and 10 and 11 both give the same web fragment.
		// Any code not listed falls through to null.
		switch (i) {
		case 1:
			return new XingFuLiFragment();
		case 2:
			return new ClassifyFragment();
		case 3:
			return new OrderFragment();
		case 4:
			return new NewsAllFragment();
		case 5:
			// The checks for code 5 run in order and the first true one wins; when none match,
			// MySpaceFragment is used.
			if(BriraDorApplication.getInstance().isPackageHSH(mContext)){
				return new MySpaceFragment2();
			}else if(BriraDorApplication.getInstance().isPackageBriraDor(mContext) || BriraDorApplication.getInstance().isPackageZheShang() || BriraDorApplication.getInstance().isPackageBinJiang(mContext)){
				return new CusMineFragment();
			}else if(BriraDorApplication.getInstance().isPackageZhongAn()){
				return new MineFragment();
			}else if(BriraDorApplication.getInstance().isPackageShengGao(mContext)){
				return new MySpaceSGFragment();
			}
			return new MySpaceFragment();
		case 6:
			return new ShopFragment();
		case 7:
			return new SaleProjectFragment();
		case 8:
			// Code 8 gives CustomizeHomeFragment when any of these four checks is true, otherwise
			// NewHomeFragment.
			if(BriraDorApplication.getInstance().isPackageBriraDor(mContext) || BriraDorApplication.getInstance().isPackageZheShang() || BriraDorApplication.getInstance().isPackageBinJiang(mContext) || BriraDorApplication.getInstance().isPackageYWO2O(mContext)){
				return new CustomizeHomeFragment();
			}else{
				return new NewHomeFragment();
			}
		case 9:
			return new ShopFragment();
		case 10:
		case 11:
			return CommonWebFragment.Companion.getFragment("商城","","",false);
		}
		return null;
	}

	@Override
	public int getCount() {
		// One page per code, so the page count equals the list size.
		return list.size();
	}
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {	    	
        super.destroyItem(container, position, object);
        Log.d(TAG,"destroyItem position="+position);
    }
 	
}
