/*
 * Binds a list of B_Product to grid cells, one cell per product. The picture loads asynchronously
 * through the shared ImageLoader, while the name, abstract, price and struck-through original
 * price are set as text. Each cell's widgets are looked up once and cached in a ViewHolder stored
 * on the view's tag.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Product;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AishenghuoFragmentGridAdapter extends BaseAdapter {
    private String TAG = ".AishenghuoFragmentGridAdapter";
    private Context context;
    private LayoutInflater inflater;
    private List<B_Product> items;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public AishenghuoFragmentGridAdapter(Context context, List<B_Product> items, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.imageOptions = imageOptions;
    }


    @Override
    public int getCount() {
        // One cell per product; getItem and getView index the same list, so positions run from 0
        // to size-1.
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
        View view = null;
        ViewHolder holder;
        // A recycled view already carries its holder tag, so findViewById runs only when a cell is
        // first inflated.
        if(convertView==null){
            holder=new ViewHolder();
            view = inflater.inflate(R.layout.list_item_aishenghuo_grid, parent, false);
            //store the holder with the reference view
            holder.mImgGood = (ImageView)view.findViewById( R.id.item_image);
            holder.mTvGoodName = (TextView)view.findViewById( R.id.item_text_good_name);
            holder.mTvGoodIntroduce = (TextView)view.findViewById( R.id.item_text_good_introduce);
            holder.mTvGoodPrice = (TextView)view.findViewById( R.id.item_text_good_price);
            holder.mTvGoodpriceOrigin = (TextView)view.findViewById( R.id.item_text_good_price_origin);
            holder.item_img_add = (ImageView)view.findViewById( R.id.item_img_add);
            view.setTag(holder);
        }
        else{
            view=convertView;
            holder=(ViewHolder)view.getTag();
        }
        B_Product product = items.get(position);
        imageLoader.displayImage(product.PicUrl, holder.mImgGood, imageOptions);
        holder.mTvGoodName.setText(product.ProductName);
        holder.mTvGoodIntroduce.setText(product.Abstract);
        // Built by string concatenation, so a Price of 12.5 shows as "¥ 12.5".
        holder.mTvGoodPrice.setText("¥ "+product.Price);
        // setFlags replaces the paint's flag set with strike-through only; it runs on every bind,
        // so recycled cells keep the crossed-out look.
        holder.mTvGoodpriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTvGoodpriceOrigin.setText("¥ "+product.OriginalPrice);

        // Stores the product on the add icon so that a click handler set elsewhere can read it
        // back from the view.
        holder.item_img_add.setTag(product);

        return view;
    }

    public static class ViewHolder{
        private ImageView mImgGood;
        private TextView mTvGoodName;
        private TextView mTvGoodIntroduce;
        private TextView mTvGoodPrice;
        private TextView mTvGoodpriceOrigin;
        private ImageView item_img_add;
    }
}
