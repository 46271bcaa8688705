/*
 * Backs a list of account addresses in which each row shows the house name, a pick mark on the
 * address that is currently selected, and a divider under every row except the last. getView
 * reuses row views through a ViewHolder that is stored as the view's tag. update swaps both the
 * selected address and the list, then asks the list view to redraw.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.BAccountAddress;

import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private BAccountAddress address;
    private List<BAccountAddress> mListaddress=new ArrayList<>();

    /**
     * The list passed in replaces the empty default list, so a null list makes getCount throw;
     * address must also be non-null, because getView reads its HouseID.
     */
    public AddressAdapter(Context context,BAccountAddress address,List<BAccountAddress> list){
        //获取Context对象
        this.context = context;
        inflater= LayoutInflater.from(context);
        this.address=address;
        this.mListaddress=list;
    }

    @Override
    public int getCount() {
        return mListaddress.size();
    }

    @Override
    public Object getItem(int i) {
        return mListaddress.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Rows are inflated with a null parent, so the layout's own root layout parameters are not
     * applied.
     */
    public View getView(final int position, View convertView, ViewGroup group){
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView = inflater.inflate(R.layout.a_pick_pay_address_item,null);
            viewHolder.tv_houseName=(TextView)convertView.findViewById(R.id.tv_houseName);
            viewHolder.iv_pick=(ImageView) convertView.findViewById(R.id.iv_pick);
            viewHolder.v_line = convertView.findViewById(R.id.v_line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }
        final BAccountAddress item = (BAccountAddress)getItem(position);
        viewHolder.tv_houseName.setText(item.HouseName);
        // The pick mark shows only on the row whose HouseID matches the selected address; every
        // other row sets it to GONE, so a recycled view never keeps an old mark.
        if(item.HouseID == address.HouseID){
            viewHolder.iv_pick.setVisibility(View.VISIBLE);
        }
        else{
            viewHolder.iv_pick.setVisibility(View.GONE);
        }
        // For a list of 3 items, rows 0 and 1 show the divider and row 2 hides it; the divider is
        // set on every row because recycled views keep their previous visibility.
        if(position==mListaddress.size()-1){//最后一个item的分割线
            viewHolder.v_line.setVisibility(View.GONE);
        }else {
            viewHolder.v_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder{
        public TextView tv_houseName;
        public ImageView iv_pick;
        public View v_line;
    }

    /**
     * Both values are replaced before notifyDataSetChanged, so the redraw compares every row
     * against the new selection.
     */
    public void update(BAccountAddress curraddress,List<BAccountAddress> list){
        this.address = curraddress;
        this.mListaddress =list;
        notifyDataSetChanged();
    }
}
