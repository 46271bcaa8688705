/*
 * Lays out one list of BHomeOperBtns as a single row of seven icon-and-label slots. getView
 * inflates the row once, caches its widgets in a ViewHolder through initWidget, and then lets init
 * copy entries 1 onward into slots 2 to 7, loading icons through the shared ImageLoader. Entry 0
 * is never displayed, and the seventh slot becomes a fixed "更多" link that opens MoreActivity. The
 * adapter-wide widget lists are shared state that both initWidget and init overwrite, so they only
 * describe the row most recently inflated or bound.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.MoreActivity;
import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AishenghuoFragmentFirstListAdapter extends BaseAdpt {
    private Context context;
    private LayoutInflater inflater;
    private List<BHomeOperBtns> mDatas;
    /**
     * Scratch lists indexed 0 to 6 by slot: index k holds widget k+1, which is the same index init
     * reads from mDatas.
     */
    private List<TextView> mTvList = new ArrayList<TextView>();
    private List<ImageView> mImgList = new ArrayList<ImageView>();
    private List<View> mViewList = new ArrayList<View>();
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;

    public AishenghuoFragmentFirstListAdapter(Context context, List<BHomeOperBtns> mDatas, ImageLoader imageLoader, DisplayImageOptions imageOptions) {
        this.mDatas = mDatas;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.imageOptions = imageOptions;
    }

    @Override
    public int getCount() {
        // Always exactly one row, because the whole of mDatas is laid out inside it, so the list
        // never asks for a second position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // With a count of 1 only position 0 is requested, so this returns mDatas[0], the entry
        // init skips; an empty mDatas makes List.get throw here.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        //convertView为null就实例化，否则就重用
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // attachToRoot is false because the list adds the row itself; parent only supplies the
            // layout params.
            convertView = inflater.inflate(R.layout.list_item_aishenghuo, parent, false);
            initWidget(viewHolder, convertView);
            // 重用Item View, to save memory allocation time
            // 在创建View时，Tag一个ViewHolder
            convertView.setTag(viewHolder);
        } else {
            // 不再调用findViewById，而是利用Tag直接获得原来创建的View实例
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding starts at entry 1, so with zero or one entries init is skipped and the row keeps
        // its widgets as inflated, or as an earlier bind left them.
        if (mDatas.size() > 1) {
            init(convertView, viewHolder);
        }

        return convertView;
    }

    /**
     * Fills slots 1..6 from mDatas[1..6]. A null entry hides that slot and every later one.
     * Reaching index 6 shows the fixed "更多" slot instead of data. An index past the end of
     * mDatas is treated like a null entry.
     */
    private void init(View convertView, ViewHolder viewHolder) {
        // Reads the shared lists, refilled here from the widgets of the row being bound.
        mTvList.clear();
        // Order matters: list index k must be widget k+1 so that it lines up with mDatas index k
        // in the loops below.
        mTvList.addAll(Arrays.asList(viewHolder.mTv1, viewHolder.mTv2, viewHolder.mTv3, viewHolder.mTv4,
                viewHolder.mTv5, viewHolder.mTv6, viewHolder.mTv7));
        mImgList.clear();
        mImgList.addAll(Arrays.asList(viewHolder.mImg1, viewHolder.mImg2, viewHolder.mImg3, viewHolder.mImg4,
                viewHolder.mImg5, viewHolder.mImg6, viewHolder.mImg7));
        // Example: with an mDatas of size 4 and no null entries, i=1..3 show TKey, then i=4 fails
        // the size check, which hides text slots 4 to 6 before the break. With seven or more
        // entries, i=6 shows "更多" whatever entry 6 holds.
        for (int i = 1; i < mTvList.size(); i++) {
            if (i < mDatas.size() && mDatas.get(i) != null) {
                if (i == 6) {
                    mTvList.get(i).setVisibility(View.VISIBLE);
                    mTvList.get(i).setText("更多");
                    break;
                }
                mTvList.get(i).setVisibility(View.VISIBLE);
                mTvList.get(i).setText(mDatas.get(i).TKey);
            } else {
                mTvList.get(i).setVisibility(View.GONE);
                // Starts at i itself, so every slot from the first missing entry through the last
                // is hidden, while slot 0 is never touched.
                for (int j = i; j < mTvList.size(); j++) {
                    mTvList.get(j).setVisibility(View.GONE);
                }
                break;
            }
        }
        // Repeats the same walk over the images: icons come from IconUrl, and slot 6 gets the
        // local aishenghuo_a7 drawable instead of a download.
        for (int i = 1; i < mImgList.size(); i++) {
            if (i < mDatas.size() && mDatas.get(i) != null) {
                if (i == 6) {
                    mImgList.get(i).setVisibility(View.VISIBLE);
                    mImgList.get(i).setImageResource(R.drawable.aishenghuo_a7);
                    break;
                }
                mImgList.get(i).setVisibility(View.VISIBLE);
                // Asynchronous: the loader fills this ImageView later, using the options passed to
                // the constructor.
                imageLoader.displayImage(mDatas.get(i).IconUrl, mImgList.get(i), imageOptions);

                mImgList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                mImgList.get(i).setVisibility(View.GONE);
                for (int j = i; j < mImgList.size(); j++) {
                    mImgList.get(j).setVisibility(View.GONE);
                }
                break;
            }
        }

        viewHolder.mView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Adapter Test", " click");
            }
        });

        viewHolder.mView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastShow(context, "Adapter click", Toast.LENGTH_SHORT);
            }
        });

        viewHolder.mView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.mView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.mView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.mView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Only the seventh image is wired to navigation; it starts MoreActivity from the adapter's
        // context with no extras. setOnClickListener keeps only the last listener, so binding
        // again replaces rather than stacks them.
        viewHolder.mImg7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //此处点击跳转至更多商品页面
                Intent intent = new Intent(context, MoreActivity.class);
                context.startActivity(intent);
            }
        });

        // Reapplied on every bind so recycled rows get the same background.
        convertView.setBackgroundResource(R.drawable.cornor1);
    }

    /**
     * Looks up the 21 widgets once per inflation. It also puts them in the adapter-wide lists,
     * which hold the seven widgets of the latest row view.
     */
    private void initWidget(ViewHolder viewHolder, View convertView) {
        // Cleared first so that each list holds exactly seven entries after every inflation
        // instead of growing.
        mViewList.clear();
        mTvList.clear();
        mImgList.clear();
        viewHolder.mView1 = convertView.findViewById(R.id.view1);
        viewHolder.mView2 = convertView.findViewById(R.id.view2);
        viewHolder.mView3 = convertView.findViewById(R.id.view3);
        viewHolder.mView4 = convertView.findViewById(R.id.view4);
        viewHolder.mView5 = convertView.findViewById(R.id.view5);
        viewHolder.mView6 = convertView.findViewById(R.id.view6);
        viewHolder.mView7 = convertView.findViewById(R.id.view7);
        mViewList.add(viewHolder.mView1);
        mViewList.add(viewHolder.mView2);
        mViewList.add(viewHolder.mView3);
        mViewList.add(viewHolder.mView4);
        mViewList.add(viewHolder.mView5);
        mViewList.add(viewHolder.mView6);
        mViewList.add(viewHolder.mView7);

        viewHolder.mTv1 = (TextView) convertView.findViewById(R.id.text1);
        viewHolder.mTv2 = (TextView) convertView.findViewById(R.id.text2);
        viewHolder.mTv3 = (TextView) convertView.findViewById(R.id.text3);
        viewHolder.mTv4 = (TextView) convertView.findViewById(R.id.text4);
        viewHolder.mTv5 = (TextView) convertView.findViewById(R.id.text5);
        viewHolder.mTv6 = (TextView) convertView.findViewById(R.id.text6);
        viewHolder.mTv7 = (TextView) convertView.findViewById(R.id.text7);
        mTvList.add(viewHolder.mTv1);
        mTvList.add(viewHolder.mTv2);
        mTvList.add(viewHolder.mTv3);
        mTvList.add(viewHolder.mTv4);
        mTvList.add(viewHolder.mTv5);
        mTvList.add(viewHolder.mTv6);
        mTvList.add(viewHolder.mTv7);

        viewHolder.mImg1 = (ImageView) convertView.findViewById(R.id.image1);
        viewHolder.mImg2 = (ImageView) convertView.findViewById(R.id.image2);
        viewHolder.mImg3 = (ImageView) convertView.findViewById(R.id.image3);
        viewHolder.mImg4 = (ImageView) convertView.findViewById(R.id.image4);
        viewHolder.mImg5 = (ImageView) convertView.findViewById(R.id.image5);
        viewHolder.mImg6 = (ImageView) convertView.findViewById(R.id.image6);
        viewHolder.mImg7 = (ImageView) convertView.findViewById(R.id.image7);
        mImgList.add(viewHolder.mImg1);
        mImgList.add(viewHolder.mImg2);
        mImgList.add(viewHolder.mImg3);
        mImgList.add(viewHolder.mImg4);
        mImgList.add(viewHolder.mImg5);
        mImgList.add(viewHolder.mImg6);
        mImgList.add(viewHolder.mImg7);
    }

    /**
     * One field per slot and kind; field n maps to the layout ids viewN, textN and imageN.
     */
    class ViewHolder {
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
}
