/*
 * Supplies the rows for a list of already-paid property bills. Each row is inflated once, and its
 * child views are cached in a ViewHolder stored as the view's tag. When a row is reused, it is
 * rebound through that holder to show the bill's charge item name, bill date and amount. The data
 * list is kept exactly as it was passed in, with no copy made.
 */
package com.alipay.sdk.pay.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gallevel.bbfowner.adapter.BaseAdpt;

import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 物业缴费 - 已缴费账单 adapter
 */
public class PropertyYijiaofeiListAdapter extends BaseAdpt {

	private Context context;
	private List<ShouldPayE3> mDatas;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	
	public PropertyYijiaofeiListAdapter(Context context, List<ShouldPayE3> mDatas, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
		this.mDatas = mDatas;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids follow positions and change if the list
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh view is inflated and wired up; a recycled convertView already carries its
		// holder in the tag, which avoids repeated findViewById calls while scrolling.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_property_yijiaofei, parent, false);
			setupItemView(holder, convertView);
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getView is only asked for positions below getCount, so with a null list this line is
		// never reached.
		ShouldPayE3 item = mDatas.get(position);
		holder.mTvType.setText(item.ChargeItemName);
		holder.mTvDate.setText(item.BillDate);
		// The amount string is joined to the yuan sign as is, with no number formatting, e.g.
		// BillAmount "120.50" shows as ￥120.50.
		holder.mTvPrice.setText("￥" + item.BillAmount);
		
		return convertView;
	}
	
	/**
	 * Looks up each child view once per inflated row; the ids must exist in
	 * list_item_property_yijiaofei for the holder fields to be filled.
	 */
	private void setupItemView(ViewHolder holder, View convertView){
		holder.mViewLay = convertView.findViewById(R.id.list_item_yijiaofei_rl_lay1);
		holder.mTvType = (TextView) convertView.findViewById(R.id.list_item_yijiaofei_tv_type);
		holder.mTvDate = (TextView) convertView.findViewById(R.id.list_item_yijiaofei_tv_date);
		holder.mTvPrice = (TextView) convertView.findViewById(R.id.list_item_yijiaofei_tv_price);
		holder.mTvStatus = (TextView) convertView.findViewById(R.id.list_item_yijiaofei_tv_status);
	}
	
	/**
	 * Per-row cache of view references, attached to the row through setTag.
	 */
	class ViewHolder{
		private View mViewLay;
		private TextView mTvType;
		private TextView mTvDate;
		private TextView mTvPrice;
		private TextView mTvStatus;
	}
}
