/*
 * Lists prepaid charge items, with each row showing the charge item name and its balance as a yuan
 * amount. getView inflates a fresh row for every call instead of reusing convertView. update
 * replaces the list and triggers a redraw.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.entity.common.ChargeQueryPaidE;
import cn.gallevel.bbfowner.util.Utils;

import com.brirador.sgwy.R;

import java.util.List;

public class AdvanceChargeListAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	private List<ChargeQueryPaidE> list;

	/**
	 * The list is kept as given; a null list makes getCount throw.
	 */
	public AdvanceChargeListAdapter(Context context,List<ChargeQueryPaidE> list){
		//获取Context对象
		this.context = context;
		inflater= LayoutInflater.from(context);
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * A new row and holder are built on each call, so convertView is ignored and the tag is set
	 * only for consistency with other adapters.
	 */
	public View getView(final int position, View convertView, ViewGroup group){
		ViewHolder viewHolder=new ViewHolder();

		ChargeQueryPaidE item = list.get(position);
		convertView=inflater.inflate(R.layout.basic_list_item_charge_advance,null);
		viewHolder.txvChargeItemName=(TextView)convertView.findViewById(R.id.txvChargeItemName);
		viewHolder.txvChargePaid = (TextView)convertView.findViewById(R.id.txvChargePaid);

		convertView.setTag(viewHolder);
		viewHolder.txvChargeItemName.setText(item.ChargeItemName);
		// The balance is rounded to 2 decimals by Utils.getRound and prefixed with the yuan sign.
		viewHolder.txvChargePaid.setText("￥"+ Utils.getRound(item.Balance, 2));

		return convertView;
	}
	
	private class ViewHolder{
		public LinearLayout lnlItem;
		public TextView txvCustomerName;
		public TextView txvHouseName;
		public TextView txvBillNo;
		public TextView txvChargeItemName;
		public TextView txvPaidTypeName;
		public TextView txvChargePaid;
		public TextView txvRealDoDate;
		public TextView txvUserName;
		public TextView txvChargeCycle;
	}

	/**
	 * Replaces the backing list and asks the view to redraw every row.
	 */
	public void update(List<ChargeQueryPaidE> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public interface OnActionClickListener { //定义接口
		void onItemClick(int position);
	}

	private OnActionClickListener listener;

	public void setOnActionClickListener(OnActionClickListener listener) {
		this.listener = listener;
	}
}
