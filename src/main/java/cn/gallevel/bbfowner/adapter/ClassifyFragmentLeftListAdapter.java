/*
 * Lists category names for the left column and marks at most one of them as selected. Each call
 * inflates a fresh row, so only the selected index needs its selected state set; every other row
 * starts unselected from the layout.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Shop_Custom_Sort;

import com.brirador.sgwy.R;

import java.util.List;

public class ClassifyFragmentLeftListAdapter  extends BaseAdpt{
	private  LayoutInflater inflater;
	/**
	 * -1 means no row is selected; any value outside the list range has the same effect.
	 */
	private int selectedPosition = -1;
	private List<B_Shop_Custom_Sort> mDatas;
	private Context context;

	public ClassifyFragmentLeftListAdapter(Context context, List<B_Shop_Custom_Sort> mDatas) {
		this.mDatas = mDatas;
		this.context=context;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        // TODO 优化
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.list_item_classify_left_item, parent, false);
        holder.mTv = (TextView) convertView.findViewById(com.vivo.push.R.id.title);
		holder.mTv.setText(mDatas.get(position).Name);
		// Only the match is marked, because a freshly inflated row has no selected state to clear.
		if(selectedPosition==position){
			holder.mTv.setSelected(true);
		}
        return convertView;
	}
	class ViewHolder {
		private TextView mTv;
	}

	/**
	 * Only stores the index; rows show the change when the list view next asks for them.
	 */
	public void setSelectedPosition(int i){
		selectedPosition=i;
	}
}
