/*
 * Shows one row per B_Shop_Custom_Sort category, reusing the seven-slot row layout. init puts the
 * category's own name and picture in slot 1, up to five subcategories in slots 2 to 6, and a "更多"
 * link in slot 7. Subcategory clicks go through processClick to ProductListActivity, while slot 7
 * opens MoreActivity with the row position. Because rows are recycled, init first makes every slot
 * visible again and then hides the unused ones, and it picks the row background and more-icon from
 * a six-step cycle on the position.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.activity.MoreActivity;
import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.data.bean.B_Shop_Custom_Sort;
import cn.gallevel.bbfowner.data.content.KeyContent;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class AishenghuoFragmentListAdapter extends BaseAdpt implements KeyContent {

    /**
     * One category per row; each item's SubCategory list feeds the smaller slots, and init calls
     * size() on it, so it must not be null.
     */
    private List<B_Shop_Custom_Sort> mDatas;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public AishenghuoFragmentListAdapter(Context context, List<B_Shop_Custom_Sort> mDatas,ImageLoader imageLoader,DisplayImageOptions imageOptions) {
        this.mDatas = mDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoader=imageLoader;
        this.imageOptions=imageOptions;
    }


    @Override
    public int getCount() {
        // Row count equals the size of mDatas; positions 0 to size-1 feed init and the position%6
        // cycle.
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
        ViewHolder viewHolder;
        //convertView为null就实例化，否则就重用
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView=inflater.inflate(R.layout.list_item_aishenghuo, parent, false);
            initWidget(viewHolder, convertView);
            // 重用Item View, to save memory allocation time
            // 在创建View时，Tag一个ViewHolder
            convertView.setTag(viewHolder);
        }
        else{
            // 不再调用findViewById，而是利用Tag直接获得原来创建的View实例
            viewHolder=(ViewHolder)convertView.getTag();
        }

        // Runs on every bind, new or recycled, because a recycled row still shows the previous
        // category.
        init(convertView, position, viewHolder);

        return convertView;
    }

    private void init(View convertView, final int position, ViewHolder viewHolder) {
        // The click listeners below capture this object, so a click acts on the category bound at
        // that moment rather than on a fresh lookup by position.
        final B_Shop_Custom_Sort item= mDatas.get(position);

        // Must come before the hiding step: otherwise a row recycled from a category with fewer
        // subcategories would keep those slots invisible.
        initVisibility(viewHolder);

        viewHolder.mTv1.setText(item.Name);
        imageLoader.displayImage(item.PicUrl, viewHolder.mImg1, imageOptions);
        viewHolder.mTv7.setText("更多");
        // With more than five subcategories only the first five are shown, in order, and nothing
        // is hidden. Example: eight subcategories fill slots 2 to 6 with indices 0 to 4, and
        // indices 5 to 7 get no slot.
        if(item.SubCategory.size() > 5){
            viewHolder.mTv2.setText(item.SubCategory.get(0).Name);
            viewHolder.mTv3.setText(item.SubCategory.get(1).Name);
            viewHolder.mTv4.setText(item.SubCategory.get(2).Name);
            viewHolder.mTv5.setText(item.SubCategory.get(3).Name);
            viewHolder.mTv6.setText(item.SubCategory.get(4).Name);
            viewHolder.mTv7.setText("更多");

            imageLoader.displayImage(item.SubCategory.get(0).PicUrl, viewHolder.mImg2, imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            imageLoader.displayImage(item.SubCategory.get(1).PicUrl, viewHolder.mImg3, imageOptions);
            imageLoader.displayImage(item.SubCategory.get(2).PicUrl, viewHolder.mImg4, imageOptions);
            imageLoader.displayImage(item.SubCategory.get(3).PicUrl, viewHolder.mImg5, imageOptions);
            imageLoader.displayImage(item.SubCategory.get(4).PicUrl, viewHolder.mImg6, imageOptions);
        }else{
            // With zero to five subcategories, index i goes to slot i+2. Texts and images of the
            // slots past the end are not reset here; instead, the next loop hides view2 to view6
            // from the first unused index.
            for (int i = 0; i < item.SubCategory.size(); i++) {
                switch (i) {
                    case 0:
                        viewHolder.mTv2.setText(item.SubCategory.get(i).Name);
                        imageLoader.displayImage(item.SubCategory.get(i).PicUrl, viewHolder.mImg2, imageOptions);
                        break;
                    case 1:
                        viewHolder.mTv3.setText(item.SubCategory.get(i).Name);
                        imageLoader.displayImage(item.SubCategory.get(i).PicUrl, viewHolder.mImg3, imageOptions);
                        break;
                    case 2:
                        viewHolder.mTv4.setText(item.SubCategory.get(i).Name);
                        imageLoader.displayImage(item.SubCategory.get(i).PicUrl, viewHolder.mImg4, imageOptions);
                        break;
                    case 3:
                        viewHolder.mTv5.setText(item.SubCategory.get(i).Name);
                        imageLoader.displayImage(item.SubCategory.get(i).PicUrl, viewHolder.mImg5, imageOptions);
                        break;
                    case 4:
                        viewHolder.mTv6.setText(item.SubCategory.get(i).Name);
                        imageLoader.displayImage(item.SubCategory.get(i).PicUrl, viewHolder.mImg6, imageOptions);
                        break;
                }
            }
            // Example: three subcategories give j=3,4,5, so view5 and view6 become INVISIBLE and
            // j=5 falls to default. INVISIBLE keeps the space, so the remaining slots keep their
            // positions; with zero subcategories, view2 to view6 are all hidden.
            for (int j = item.SubCategory.size(); j < 6; j++) {
                switch (j) {
                    case 0:
                        viewHolder.mView2.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        viewHolder.mView3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        viewHolder.mView4.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        viewHolder.mView5.setVisibility(View.INVISIBLE);
                        break;
                    case 4:
                        viewHolder.mView6.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        }

        viewHolder.mView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Slot k+2 calls processClick with SubCategory index k at click time. This relies on the
        // hiding step above, which leaves slot k+2 visible only when index k exists, since an
        // invisible view receives no touches.
        viewHolder.mView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processClick(item.SubCategory.get(0));
            }
        });

        viewHolder.mView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processClick(item.SubCategory.get(1));
            }
        });

        viewHolder.mView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processClick(item.SubCategory.get(2));
            }
        });

        viewHolder.mView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processClick(item.SubCategory.get(3));
            }
        });

        viewHolder.mView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processClick(item.SubCategory.get(4));
            }
        });

        // Slot 7 opens MoreActivity with the row position as the int extra "position"; it stays
        // visible for every row, whatever the subcategory count.
        viewHolder.mView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //此处点击跳转至更多商品页面
                Intent intent = new Intent(context, MoreActivity.class);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });



        // Six-step cycle over the position: position 7 gives 7%6=1, so cornor3 and
        // aishenghuo_more_2, and position 12 wraps back to case 0. Each remainder from 0 to 5 has
        // a case, so the background and the slot-7 icon are always reset on a recycled row.
        switch(position%6){
            case 0:
                convertView.setBackgroundResource(R.drawable.cornor2);
                viewHolder.mImg7.setImageResource(R.drawable.aishenghuo_more_1);
                break;
            case 1:
                convertView.setBackgroundResource(R.drawable.cornor3);
                viewHolder.mImg7.setImageResource(R.drawable.aishenghuo_more_2);
                break;
            case 2:
                convertView.setBackgroundResource(R.drawable.cornor4);
                viewHolder.mImg7.setImageResource(R.drawable.aishenghuo_more_4);
                break;
            case 3:
                convertView.setBackgroundResource(R.drawable.cornor5);
                viewHolder.mImg7.setImageResource(R.drawable.aishenghuo_more_3);
                break;
            case 4:
                convertView.setBackgroundResource(R.drawable.cornor6);
                viewHolder.mImg7.setImageResource(R.drawable.aishenghuo_more_5);
                break;
            case 5:
                convertView.setBackgroundResource(R.drawable.cornor1);
                viewHolder.mImg7.setImageResource(R.drawable.aishenghuo_a7);
                break;
        }
    }

    /**
     * Resets only view1 to view7; the texts and images are not cleared here.
     */
    private void initVisibility(ViewHolder viewHolder) {
        viewHolder.mView1.setVisibility(View.VISIBLE);
        viewHolder.mView2.setVisibility(View.VISIBLE);
        viewHolder.mView3.setVisibility(View.VISIBLE);
        viewHolder.mView4.setVisibility(View.VISIBLE);
        viewHolder.mView5.setVisibility(View.VISIBLE);
        viewHolder.mView6.setVisibility(View.VISIBLE);
        viewHolder.mView7.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once per inflation; init then reuses these references on every later bind of the same
     * view.
     */
    private void initWidget(ViewHolder viewHolder, View convertView) {
        viewHolder.mView1 = convertView.findViewById(R.id.view1);
        viewHolder.mView2 = convertView.findViewById(R.id.view2);
        viewHolder.mView3 = convertView.findViewById(R.id.view3);
        viewHolder.mView4 = convertView.findViewById(R.id.view4);
        viewHolder.mView5 = convertView.findViewById(R.id.view5);
        viewHolder.mView6 = convertView.findViewById(R.id.view6);
        viewHolder.mView7 = convertView.findViewById(R.id.view7);

        viewHolder.mTv1 = (TextView) convertView.findViewById(R.id.text1);
        viewHolder.mTv2 = (TextView) convertView.findViewById(R.id.text2);
        viewHolder.mTv3 = (TextView) convertView.findViewById(R.id.text3);
        viewHolder.mTv4 = (TextView) convertView.findViewById(R.id.text4);
        viewHolder.mTv5 = (TextView) convertView.findViewById(R.id.text5);
        viewHolder.mTv6 = (TextView) convertView.findViewById(R.id.text6);
        viewHolder.mTv7 = (TextView) convertView.findViewById(R.id.text7);

        viewHolder.mImg1 = (ImageView) convertView.findViewById(R.id.image1);
        viewHolder.mImg2 = (ImageView) convertView.findViewById(R.id.image2);
        viewHolder.mImg3 = (ImageView) convertView.findViewById(R.id.image3);
        viewHolder.mImg4 = (ImageView) convertView.findViewById(R.id.image4);
        viewHolder.mImg5 = (ImageView) convertView.findViewById(R.id.image5);
        viewHolder.mImg6 = (ImageView) convertView.findViewById(R.id.image6);
        viewHolder.mImg7 = (ImageView) convertView.findViewById(R.id.image7);
    }

    /**
     * Field n maps to the layout ids viewN, textN and imageN of list_item_aishenghuo.
     */
    class ViewHolder{
        private View mView1;
        private View mView2;
        private View mView3;
        private View mView4;
        private View mView5;
        private View mView6;
        private View mView7;
        private TextView mTv1;
        private TextView mTv2;
        private TextView mTv3;
        private TextView mTv4;
        private TextView mTv5;
        private TextView mTv6;
        private TextView mTv7;
        private ImageView mImg1;
        private ImageView mImg2;
        private ImageView mImg3;
        private ImageView mImg4;
        private ImageView mImg5;
        private ImageView mImg6;
        private ImageView mImg7;
    }

    /**
     * Starts the product list for one subcategory with an empty search string, the subcategory's
     * Name and CategoryID, and a shopid of 0. These extra keys must match the ones
     * ProductListActivity reads.
     */
    private void processClick(B_Shop_Custom_Sort b_shop_custom_sort) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("Product_search_content", "");
        intent.putExtra("Product_CategoryName", b_shop_custom_sort.Name);
        intent.putExtra("shopid", 0);
        intent.putExtra("Product_CategoryID", b_shop_custom_sort.CategoryID);
        context.startActivity(intent);
    }

}
