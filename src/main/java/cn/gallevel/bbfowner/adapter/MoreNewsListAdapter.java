/*
 * Binds BHomeAd items to list rows showing an image from PicUrl, the TargetTitle and the Content
 * text. Rows are recycled through a ViewHolder stored in the view's tag, and every row keeps its
 * time field hidden. toastShow creates one Toast lazily and afterwards only changes its text.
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

import cn.gallevel.bbfowner.data.bean.BHomeAd;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreNewsListAdapter extends BaseAdapter {
	private Context context;
	private List<BHomeAd> items;
	private LayoutInflater inflater;
	private Toast toast = null;
	private ImageLoader imageLoader;
	private DisplayImageOptions imageOptions;
	private String TAG = "XingFuLiFragmentListAdapter";

	public MoreNewsListAdapter(Context context, List<BHomeAd> items
			, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
		super();
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		this.imageOptions = imageOptions;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			// A null root skips the parent's layout params, so the row's root layout_* attributes
			// are not applied by the list.
			convertView = inflater.inflate(R.layout.list_item_xinfuli, null);
			holder.msgIcon = (ImageView) convertView.findViewById(R.id.xingfuli_msg_icon);
			holder.msgTitle = (TextView) convertView.findViewById(R.id.xingfuli_msg_title);
			holder.msgTime = (TextView) convertView.findViewById(R.id.xingfuli_msg_time);
			holder.msgDetail = (TextView) convertView.findViewById(R.id.xingfuli_msg_detail);
			holder.xingfuli_msg_lay_s = convertView.findViewById(R.id.xingfuli_msg_lay_s);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		// PicUrl goes straight to the loader; unlike the grid adapters there is no "native"
		// placeholder case.
		imageLoader.displayImage(items.get(position).PicUrl, holder.msgIcon, imageOptions);
		// Hidden on every bind, so no row shows a time, whether freshly inflated or recycled.
		holder.msgTime.setVisibility(View.GONE);
		// Title and detail are overwritten on every bind, so a recycled row never keeps the text
		// of its previous item.
		holder.msgTitle.setText(items.get(position).TargetTitle);
		holder.msgDetail.setText(items.get(position).Content);


		return convertView;
	}

	private static class ViewHolder {
		private ImageView msgIcon;
		private TextView msgTitle;
		private TextView msgTime;
		private TextView msgDetail;
		private View xingfuli_msg_lay_s;

	}

	/**
	 * Reuses one Toast; the duration passed on later calls is ignored.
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
