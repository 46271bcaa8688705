/*
 * Binds BHomeOperBtns items to grid cells showing the TKey text and an icon from IconUrl, loaded
 * through the supplied ImageLoader. Cells are recycled through a ViewHolder kept in the view's
 * tag. An IconUrl of "native" shows a local placeholder instead of a remote image. Every cell gets
 * the same circular background. toastShow reuses a single Toast.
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

import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreGridAdapter extends BaseAdapter {
    private Context context;
    private List<BHomeOperBtns> items;
    private LayoutInflater inflater;
    private Toast toast = null;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private String TAG = "XingFuLiFragmentGridAdapter";

    public MoreGridAdapter(Context context, List<BHomeOperBtns> items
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
            // Inflating with a null root means the layout's root layout_* attributes are not
            // resolved against the grid.
            convertView = inflater.inflate(R.layout.grid_item_more, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.view =  convertView.findViewById(R.id.layer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // Set on every bind, so recycled and new cells look alike.
        holder.view.setBackgroundResource(R.drawable.circle6);
        // Concatenation with "" shows a null TKey as "null" rather than throwing.
        holder.name.setText("" + items.get(position).TKey);// 名称

        // 图片
        String iconPath = "" + items.get(position).IconUrl;
        // The pending load is cancelled so an older request on a recycled ImageView cannot
        // overwrite the placeholder.
        if (iconPath.equals("native")) {
            imageLoader.cancelDisplayTask(holder.icon);
            holder.icon.setImageResource(R.drawable.placeholder_image);
            // Checks the first item rather than the current one; when its TKey and IconUrl are
            // both empty, this cell's label and icon background are cleared.
            String b_gridname = "" + items.get(0).TKey;
            String b_gridpath = "" + items.get(0).IconUrl;
            if (b_gridname.length() == 0 && b_gridpath.length() == 0) {
                holder.name.setText("");
                holder.icon.setBackgroundResource(R.drawable.transparent);
            }
        } else {
            imageLoader.displayImage(iconPath, holder.icon, imageOptions);
        }

        return convertView;
    }

    class ViewHolder {
        private ImageView icon;
        private TextView name;
        private View view;
    }

    /**
     * Only the first call's duration is used; later calls reuse the same Toast and change its
     * text.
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
