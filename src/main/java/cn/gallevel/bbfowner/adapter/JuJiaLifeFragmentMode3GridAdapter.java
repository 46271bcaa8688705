/*
 * Shows hot shops in a grid, each cell with the shop's logo, loaded through the given image
 * loader, and its name as the title. Cells are recycled through a ViewHolder.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Hot_Shop;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class JuJiaLifeFragmentMode3GridAdapter extends BaseAdapter {

    private Context context;
    private String TAG = "JuJiaLifeFragmentMode3GridAdapter";
    private LayoutInflater inflater;


    private List<B_Hot_Shop> items;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public JuJiaLifeFragmentMode3GridAdapter(Context context, List<B_Hot_Shop> items, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
        this.context = context;
        this.items = items;
        this.imageLoader = imageLoader;
        this.imageOptions = imageOptions;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取系统服务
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item_jujia_mode3, null);

            holder.juJiaMode3UpLeftImg = (ImageView) convertView.findViewById(R.id.jujia_mode3_up_left_image);
            holder.juJiaMode3UpLeftTitle = (TextView) convertView.findViewById(R.id.jujia_mode3_up_left_title);
            holder.juJiaMode3UpLayS = convertView.findViewById(R.id.jujia_mode3_up_Lay_s);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string turns a null ShopName into the text null, so only an
        // empty name gives length 0. For example, a null ShopName shows null and takes the first
        // branch.
        String shopName = "" + items.get(position).ShopName;
        if (shopName.length() > 0) {
            // A non-empty name loads the logo with the given display options, and an empty name
            // loads it with the loader's defaults. A null LogoUrl likewise becomes the string
            // null.
            imageLoader.displayImage("" + items.get(position).LogoUrl, holder.juJiaMode3UpLeftImg, imageOptions);
        } else {
            imageLoader.displayImage("" + items.get(position).LogoUrl, holder.juJiaMode3UpLeftImg);
        }
        holder.juJiaMode3UpLeftTitle.setText(shopName);

        // The jujia_mode3_up_Lay_s view is visible at positions 0, 2 and 4 and hidden at 1, 3 and
        // 5. Recycled cells keep their last visibility, so both branches must set it.
        if (position % 2 == 0) {
            holder.juJiaMode3UpLayS.setVisibility(View.VISIBLE);
        } else {
            holder.juJiaMode3UpLayS.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {

        private ImageView juJiaMode3UpLeftImg;
        private TextView juJiaMode3UpLeftTitle;
        private View juJiaMode3UpLayS;


    }
}
