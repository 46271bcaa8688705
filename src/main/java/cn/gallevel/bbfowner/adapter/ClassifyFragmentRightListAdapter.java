/*
 * Backs the right-hand list of a category screen. Each row shows one category's name above a
 * nested grid built with ClassifyFragmentRightGridAdapter, using the shared image loader and
 * options. Tapping the name opens ProductListActivity filtered to that category. Row views are
 * recycled through a ViewHolder kept in the row's tag.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.data.bean.B_Shop_Custom_Sort;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.view.MyGridView;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * mDatas is the caller's list itself, not a copy, so changes to it show up the next time the list
 * view asks for rows.
 */
public class ClassifyFragmentRightListAdapter extends BaseAdpt implements KeyContent {
    private Context context;
    private LayoutInflater inflater;
    private List<B_Shop_Custom_Sort> mDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;


    public ClassifyFragmentRightListAdapter(Context context, List<B_Shop_Custom_Sort> item, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
        mDatas = item;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.imageOptions = imageOptions;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Child views are inflated and looked up only for a fresh row. A recycled row carries its
        // ViewHolder in its tag, so the findViewById calls run once per row view.
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.classify_right_list_item, parent,
                    false);


            holder.mTv1 = (TextView) convertView.findViewById(R.id.text1);
            holder.mygrid = (MyGridView) convertView.findViewById(R.id.rightgrid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.mTv1.setText(mDatas.get(position).Name);
        // The category bean rides on the title's tag, so the click handler reads the category the
        // recycled view now shows, not the one it was first built for.
        holder.mTv1.setTag(mDatas.get(position));
        holder.mTv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                processClick((B_Shop_Custom_Sort) v.getTag());
            }
        });

        ClassifyFragmentRightGridAdapter rightgridAdapter;
        // A category with no subcategories becomes a one-cell grid of itself. For example, a
        // SubCategory of size 0 yields a grid adapter over a new list holding just that category.
        if (mDatas.get(position).SubCategory.size()==0){
            List<B_Shop_Custom_Sort> lstCustomSort=new ArrayList<>();
            lstCustomSort.add(mDatas.get(position));
            rightgridAdapter = new ClassifyFragmentRightGridAdapter(
                    context, lstCustomSort , imageLoader, imageOptions);
        }else {
            rightgridAdapter = new ClassifyFragmentRightGridAdapter(
                context, mDatas.get(position).SubCategory, imageLoader, imageOptions);}
        // A new grid adapter is built on every getView call and replaces the one from the row's
        // previous binding.
        holder.mygrid.setAdapter(rightgridAdapter);
        return convertView;
    }

    /**
     * The intent carries empty search text, shop id 0, and the tapped category's Name and
     * CategoryID, and is started from the adapter's context.
     */
    private void processClick(B_Shop_Custom_Sort _b_shop_custom_sort) {

        Intent i = new Intent(context, ProductListActivity.class);

        i.putExtra("Product_search_content", "");
        i.putExtra("Product_CategoryName", _b_shop_custom_sort.Name);
        i.putExtra("shopid", 0);
        i.putExtra("Product_CategoryID", _b_shop_custom_sort.CategoryID);

        context.startActivity(i);
    }


    class ViewHolder {
        private TextView mTv1;
        private MyGridView mygrid;
    }


}
