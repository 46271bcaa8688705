/*
 * Lists prepaid property bills with a check mark on each row and keeps a total of the checked
 * amounts. Tapping a row's layout flips that bill's isChecked flag on the shared ShouldPayE3
 * object and updates the check image. It then rebuilds SumYujiaofei over the whole list and
 * reports it through OnCheckYujiaofeiListener. The listener also gets isAll(false) whenever that
 * pass meets an unchecked bill, so the host screen can clear a select-all control.
 */
package com.alipay.sdk.pay.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.adapter.BaseAdpt;

import com.brirador.sdk.pay.android.ShouldPayE3;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

/**
 * 物业缴费 - 预缴费账单 adapter
 */
public class PropertyYujiaofeiListAdapter extends BaseAdpt {
	/**
	 * Public total of the checked bill amounts, rebuilt from the flags on each tap rather than
	 * adjusted, so it always matches the current selection.
	 */
	public BigDecimal SumYujiaofei = new BigDecimal("0.00");
	private Context context;
	private List<ShouldPayE3> mDatas;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	/**
	 * Host callback; every row tap calls it, so it must be non-null before the list is touched.
	 */
	OnCheckYujiaofeiListener listener;
	
	public PropertyYujiaofeiListAdapter(Context context, List<ShouldPayE3> mDatas, ImageLoader imageLoader, DisplayImageOptions imageOptions,OnCheckYujiaofeiListener listener) {
		this.mDatas = mDatas;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_item_property_yujiaofei, parent, false);
			holder.mCheck = (ImageView) convertView.findViewById(R.id.list_item_yujiaofei_check);
			holder.mTvType = (TextView) convertView.findViewById(R.id.list_item_yujiaofei_tv_type);
			holder.mTvDate = (TextView) convertView.findViewById(R.id.list_item_yujiaofei_tv_date);
			holder.mTvPrice = (TextView) convertView.findViewById(R.id.list_item_yujiaofei_tv_price);
			holder.mViewLay = convertView.findViewById(R.id.list_item_yujiaofei_rl_lay1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShouldPayE3 item = mDatas.get(position);
		holder.mTvType.setText(item.ChargeItemName);
		holder.mTvDate.setText(item.BillDate);
		// BillAmount is shown raw here, and it must also parse as a double, because the click
		// handler converts it.
		holder.mTvPrice.setText(item.BillAmount);
		// Selection state lives on the data object, not on the view, so a recycled row shows the
		// right state for its new position.
		holder.mCheck.setSelected(item.isChecked);

		// The position is stored on the view so the handler reads the row it was last bound for.
		holder.mViewLay.setTag(position);
		// A final copy is needed so the anonymous listener can capture the holder.
		final ViewHolder viewHolder = holder;
		// Each bind replaces the row's listener, so a recycled row never keeps the handler for its
		// previous item.
		holder.mViewLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int curPos = (int) v.getTag();
				// curPos comes from the tag set in this same bind, so mDatas.get(curPos) is the
				// same object as item and the flag simply toggles.
				item.isChecked = !mDatas.get(curPos).isChecked;
				viewHolder.mCheck.setSelected(item.isChecked);
				// The sum is reset and rebuilt in full; e.g. checked amounts "100.00" and "25.50"
				// give 0.0 + 100.0 + 25.5 = 125.5.
				SumYujiaofei = BigDecimal.valueOf(0.00);
				for(int i=0;i<mDatas.size();i++){
					if (mDatas.get(i).isChecked){

						SumYujiaofei = SumYujiaofei.add(BigDecimal.valueOf(Double.parseDouble(mDatas.get(i).BillAmount)));
					}
					else{
						// Fires once for each unchecked bill, so it may be called several times in
						// one pass; when every bill is checked it is not called at all.
						listener.isAll(false);
					}
				}
				// Reported after the loop on every tap, even when the total is zero.
				listener.onCheckYujiaofei(SumYujiaofei);
			}
		});
		
		return convertView;
	}
	 /**
	  * Implemented by the hosting screen to receive the select-all state and the running total.
	  */
	 interface OnCheckYujiaofeiListener {
		void isAll(boolean isAll);
		void onCheckYujiaofei(BigDecimal SumYujiaofei);
	}
	class ViewHolder{
		private View mViewLay;
		private ImageView mCheck;
		private TextView mTvType;
		private TextView mTvDate;
		private TextView mTvPrice;
	}
}
