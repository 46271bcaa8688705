/*
 * Shows a list of plain strings, one per row, in the text1 view of list_item_history, reusing
 * recycled rows through a ViewHolder kept in the view tag. update replaces the whole list and
 * refreshes the view.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brirador.sgwy.R;

import java.util.List;

public class SearchHistoryListAdapter extends BaseAdapter {

	private List<String> items;
	private Context context;
	private LayoutInflater inflater = null;
	
	public SearchHistoryListAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items ;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches its single TextView; a recycled row reads the
		// cached holder back from its tag.
		if(convertView == null) {
			holder = new ViewHolder() ;
			convertView = this.inflater.inflate(R.layout.list_item_history, null);
			holder.text = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder) ;
		}else{
			holder = (ViewHolder) convertView.getTag() ;
		}
		holder.text.setText(items.get(position));
		return convertView;
	}
	
	/**
	 * Replaces the list reference rather than its contents, then calls notifyDataSetChanged so
	 * getCount and getView read the new list.
	 */
	public void update(List<String> items) {
		this.items = items ;
		notifyDataSetChanged() ;
	}

	private static class ViewHolder {
		private TextView text ;
	}
}
