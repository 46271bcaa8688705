/*
 * Binds a list of hot-product beans into grid cells, each showing a picture, a title, a selling
 * price and a struck-through original price. getView inflates a cell once, caches its child views
 * in a ViewHolder stored as the view's tag, and reuses them on later calls so that only the data
 * binding runs. The product name decides which image-loader call is made and which price parts are
 * visible.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Hot_Product;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 宜家生活
 */
public class JuJiaLifeFragmentMode4GridAdapter extends BaseAdapter {

    private Context context;
    private List<B_Hot_Product> items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    private String TAG = JuJiaLifeFragmentMode4GridAdapter.class.getSimpleName();

    /**
     * The list is kept by reference, so later changes to it are seen on the next getCount or
     * getView call.
     */
    public JuJiaLifeFragmentMode4GridAdapter(Context context, List<B_Hot_Product> items, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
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
        // The position doubles as the item id, so an id follows the slot rather than the product
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        ViewHolder holder;
        // A null convertView means there is no recycled cell. A new one is inflated with no
        // parent, and its holder is stored as the tag so that later reuses skip findViewById.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_item_jujia_mode4,null);

            holder.juJiaModr4Image = (ImageView) convertView.findViewById(R.id.jujia_mode4_image);
            holder.juJiaModr4Title = (TextView) convertView.findViewById(R.id.jujia_mode4_title);
            holder.juJiaMode4PriceLay = (RelativeLayout) convertView.findViewById(R.id.jujia_mode4_selling_price_lay);
            holder.juJiaModr4SellingPriceIcon = (TextView) convertView.findViewById(R.id.jujia_mode4_selling_price_icon);
            holder.juJiaModr4SellingPrice = (TextView) convertView.findViewById(R.id.jujia_mode4_selling_price);
            holder.juJiaModr4FavorablePriceLay = (RelativeLayout) convertView.findViewById(R.id.jujia_grid_favorable_price_lay);
            holder.juJiaModr4FavorablePrice = (TextView) convertView.findViewById(R.id.jujia_grid_favorable_price);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        Log.i(TAG, "生成控制单元视图position===" + position);

        // Concatenating with an empty string turns a null ProductName into the text "null". The
        // empty-name branches below therefore run only when the name is exactly the empty string.
        String bussinessType = items.get(position).ProductName + "";

        // Named products load their picture with the shared display options. The unnamed case uses
        // the loader's default options.
        if (bussinessType.length() > 0){
            imageLoader.displayImage(items.get(position).PicUrl, holder.juJiaModr4Image, imageOptions);
        }else {
            imageLoader.displayImage(items.get(position).PicUrl, holder.juJiaModr4Image);
        }

        // Visibility is set in both branches because a recycled cell may carry another product's
        // state. The price layout stays visible either way; the favorable-price layout and the
        // selling-price icon show only for named products.
        if (bussinessType.length() > 0) {
            holder.juJiaMode4PriceLay.setVisibility(View.VISIBLE);
            holder.juJiaModr4FavorablePriceLay.setVisibility(View.VISIBLE);

            holder.juJiaModr4SellingPriceIcon.setVisibility(View.VISIBLE);
        }else{
            holder.juJiaMode4PriceLay.setVisibility(View.VISIBLE);
            holder.juJiaModr4FavorablePriceLay.setVisibility(View.GONE);

            holder.juJiaModr4SellingPriceIcon.setVisibility(View.GONE);
        }

        holder.juJiaModr4Title.setText(bussinessType);
        holder.juJiaModr4SellingPrice.setText(items.get(position).Price + "");
        // setFlags replaces the paint's flags with the strike-through flag alone, so the original
        // price is drawn crossed out. It is reapplied on every bind because the view may be
        // recycled.
        holder.juJiaModr4FavorablePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.juJiaModr4FavorablePrice.setText(items.get(position).OriginalPrice + "");
        return convertView;
    }

    /**
     * 声明控制项对象
     */
    private static class ViewHolder {
        /** 图片 */
        private ImageView juJiaModr4Image;
        /** 标题 */
        private TextView juJiaModr4Title;
        /** 售价 */
        private RelativeLayout juJiaMode4PriceLay;
        private TextView juJiaModr4SellingPriceIcon;
        private TextView juJiaModr4SellingPrice;
        /** 优惠价 */
        private RelativeLayout juJiaModr4FavorablePriceLay;
        private TextView juJiaModr4FavorablePrice;
    }
}
