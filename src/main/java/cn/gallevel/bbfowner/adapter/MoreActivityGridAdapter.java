/*
 * Binds a list of B_Shop_Custom_Sort items to grid cells, each showing a name and an icon loaded
 * through the supplied ImageLoader on a circular background. getView inflates a cell only when no
 * recycled view is offered and otherwise reuses the ViewHolder kept in the view's tag. An item
 * whose PicUrl is "native" gets a local placeholder instead of a remote load. The background is
 * picked once per adapter from the position given to the constructor, so every cell of one adapter
 * shares it.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.data.bean.B_Shop_Custom_Sort;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreActivityGridAdapter extends BaseAdapter {
	private Context context;
	private List<B_Shop_Custom_Sort> items;
	private LayoutInflater inflater;
	private Toast toast = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private String TAG = "XingFuLiFragmentGridAdapter";
	/**
	 * Fixed at construction and read only through its remainder modulo 6 in getView.
	 */
	private int mCurrentposition;

	public MoreActivityGridAdapter(Context context, List<B_Shop_Custom_Sort> items
			, ImageLoader imageLoader, DisplayImageOptions imageOptions, int mCurrentposition) {
		super();
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
		// Requires a non-null context; the inflater is obtained once and reused for every cell.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mCurrentposition =mCurrentposition;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with attachToRoot false applies the root's layout params without
			// attaching the view, which the grid does itself.
			convertView = inflater.inflate(R.layout.grid_item_more, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.view =  convertView.findViewById(R.id.layer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// String concatenation turns a null Name into the text "null" instead of throwing.
		holder.name.setText("" + items.get(position).Name);// 名称

		// 图片
		String iconPath = "" + items.get(position).PicUrl;
		// Cancelling first stops an earlier load on a recycled ImageView from later replacing the
		// placeholder.
		if (iconPath.equals("native")) {
			imageLoader.cancelDisplayTask(holder.icon);
			holder.icon.setImageResource(R.drawable.placeholder_image);
			// Looks at item 0, not the current position: if the first item has an empty Name and
			// PicUrl, this "native" cell's text is cleared and its icon background made
			// transparent.
			String b_gridname = "" + items.get(0).Name;
			String b_gridpath = "" + items.get(0).PicUrl;
			if (b_gridname.length() == 0 && b_gridpath.length() == 0) {
				holder.name.setText("");
				holder.icon.setBackgroundResource(R.drawable.transparent);
			}
		} else {
			imageLoader.displayImage(iconPath, holder.icon, imageOptions);
		}
		// Example: mCurrentposition 8 gives 8 % 6 = 2, so circle3. A negative value yields a
		// negative remainder, matches no case and leaves the background the recycled view already
		// had.
		switch (mCurrentposition % 6) {
			case 0:
				holder.view.setBackgroundResource(R.drawable.circle1);
				break;
			case 1:
				holder.view.setBackgroundResource(R.drawable.circle2);
				break;
			case 2:
				holder.view.setBackgroundResource(R.drawable.circle3);
				break;
			case 3:
				holder.view.setBackgroundResource(R.drawable.circle4);
				break;
			case 4:
				holder.view.setBackgroundResource(R.drawable.circle5);
				break;
			case 5:
				holder.view.setBackgroundResource(R.drawable.circle6);
				break;

		}

		return convertView;
	}

	private static class ViewHolder {
		private ImageView icon;
		private TextView name;
		private View view;

	}

	/**
	 * The first call creates the Toast with the given duration; later calls only swap its text, so
	 * their duration argument has no effect.
	 */
	protected void toastShow(String content, int duration) {
		if (toast != null) {
			toast.setText(content);
		} else {
			toast = Toast.makeText(context, content, duration);
		}
		toast.show();
	}

}
