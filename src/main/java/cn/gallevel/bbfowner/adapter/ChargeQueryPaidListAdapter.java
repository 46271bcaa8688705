/*
 * Shows paid charge records as list rows and reports row taps by position. getView fills one row
 * per ChargeQueryPaidE with item name, cycle, amount, house, customer, payment type, date, bill
 * number and operator, and sets a tap handler on the row's item layout. The owning screen swaps in
 * a new list with update and registers a callback with setOnActionClickListener; taps before a
 * callback is registered are ignored.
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
import cn.gallevel.bbfowner.util.DataUtils;
import cn.gallevel.bbfowner.util.Utils;

import com.brirador.sgwy.R;

import java.util.List;

public class ChargeQueryPaidListAdapter extends BaseAdapter  {
    /**
     * Replaced wholesale by update; the adapter reads it but never adds or removes entries itself.
     */
    private List<ChargeQueryPaidE> list;
    private Context context;
    private LayoutInflater inflater = null;
    private OnActionClickListener listener;

    public ChargeQueryPaidListAdapter(Context context, List<ChargeQueryPaidE> list) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChargeQueryPaidE e = list.get(position);

        // Every call inflates a fresh row with a new holder and does not reuse convertView, so
        // each row pays the full inflation and lookup cost; the tag is set but not read back here.
        ViewHolder holder = new ViewHolder();
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied by the inflater.
        convertView = inflater.inflate(R.layout.basic_list_item_charge_query_paid_list, null);

        holder.txvChargeItemName = (TextView) convertView.findViewById(R.id.txvChargeItemName);
        holder.txvChargeCycle = (TextView) convertView.findViewById(R.id.txvChargeCycle);
        holder.txvChargePaid = (TextView) convertView.findViewById(R.id.txvChargePaid);
        holder.txvHouseName = (TextView) convertView.findViewById(R.id.txvHouseName);
        holder.txvCustomerName = (TextView) convertView.findViewById(R.id.txvCustomerName);
        holder.txvPaidTypeName = (TextView) convertView.findViewById(R.id.txvPaidTypeName);
        holder.txvRealDoDate = (TextView) convertView.findViewById(R.id.txvRealDoDate);
        holder.txvBillNo = (TextView) convertView.findViewById(R.id.txvBillNo);
        holder.txvUserName = (TextView) convertView.findViewById(R.id.txvUserName);
        holder.lnlItem = (LinearLayout) convertView.findViewById(R.id.lnlItem);
        convertView.setTag(holder);

        holder.txvChargeItemName.setText(e.ChargeItemName);
        holder.txvChargeCycle.setText(e.ChargeCycle);
        // The amount is passed to Utils.getRound with 2 as the digits argument and prefixed with
        // the yuan sign.
        holder.txvChargePaid.setText("￥" + Utils.getRound(e.ChargePaid, 2));
        holder.txvHouseName.setText(e.HouseName);
        holder.txvCustomerName.setText(e.CustomerName);
        holder.txvPaidTypeName.setText(e.PaidTypeName);
        // The raw RealDoDate is formatted by DataUtils before display.
        holder.txvRealDoDate.setText(DataUtils.getDateTimeFormatNormal(e.RealDoDate));
        // Bill number and operator get fixed Chinese label prefixes in front of their values.
        holder.txvBillNo.setText("票据号码：" + e.BillNo);
        holder.txvUserName.setText("操作员：" + e.UserName);

        // The listener field is read when the tap happens, not when the row is built, so a
        // callback registered after rows are shown still receives taps.
        holder.lnlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    public void update(List<ChargeQueryPaidE> list) {
        this.list = list;
        // Notifying makes the attached list view query count and rows again from the new list.
        this.notifyDataSetChanged();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    public interface OnActionClickListener {
        void onItemClick(int position);
    }

    private class ViewHolder {
        public TextView txvChargeItemName;
        public TextView txvChargeCycle;
        public TextView txvChargePaid;
        public TextView txvHouseName;
        public TextView txvCustomerName;
        public TextView txvPaidTypeName;
        public TextView txvRealDoDate;
        public TextView txvBillNo;
        public TextView txvUserName;
        public LinearLayout lnlItem;
    }
}
