/*
 * Fills a grid of BHomeOperBtns entries. Each cell is inflated from grid_item_xingfuli, with a 35
 * dp icon and the entry's TKey as its label. An IconUrl equal to "native" selects a local drawable
 * chosen by the application's isPackageHSH check, and any other value is loaded through the
 * injected ImageLoader. update swaps the list and refreshes, and toastShow reuses one Toast across
 * calls.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.application.BriraDorApplication;
import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class XingFuLiFragmentGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<BHomeOperBtns> mList;
    private LayoutInflater mInflater = null;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mImageOptions;
    private Toast mToast = null;

    public XingFuLiFragmentGridAdapter(Context mContext, List<BHomeOperBtns> mList, ImageLoader mImageLoader,
                                       DisplayImageOptions mImageOptions) {
        this.mContext = mContext;
        this.mList = mList;
        this.mImageLoader = mImageLoader;
        this.mImageOptions = mImageOptions;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a fresh cell and ignores convertView, so the holder set as the tag
        // is never read back and no state carries over between entries.
        ViewHolder holder = new ViewHolder();
        convertView = this.mInflater.inflate(R.layout.grid_item_xingfuli, null);
        holder.icon = (ImageView) convertView.findViewById(com.vivo.push.R.id.icon);
        holder.name = (TextView) convertView.findViewById(R.id.name);

        convertView.setTag(holder);
        // The icon's width and height are forced to 35 dp, converted to pixels, on each new cell.
        ViewGroup.LayoutParams lp = holder.icon.getLayoutParams();
        lp.width = dp2px(mContext, 35);
        lp.height = dp2px(mContext, 35);

        holder.icon.setLayoutParams(lp);
        holder.name.setText(mList.get(position).TKey + "");
        // Appending "" turns a null IconUrl into the text null, which fails the native check and
        // is passed to the image loader.
        String imgUrl = mList.get(position).IconUrl + "";
        if (imgUrl.equals("native")) {
            // The local image is set as the background of the icon view, not as its image content.
            if(BriraDorApplication.getInstance().isPackageHSH(mContext)){
                holder.icon.setBackgroundResource(R.drawable.icon_more_hsh);
            }else{
                holder.icon.setBackgroundResource(R.drawable.more);
            }

            Log.e("TAG", "position = " + position + "native" + mList.get(position).IconUrl);
        } else {
            Log.e("TAG", "position = " + position + " native" + mList.get(position).IconUrl);
            Log.d("OMGurl", imgUrl);
            mImageLoader.displayImage(imgUrl, holder.icon, mImageOptions);
        }
        return convertView;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged so the grid rebuilds its cells
     * from the new list.
     */
    public void update(List<BHomeOperBtns> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    /**
     * Reuses the first Toast built: later calls only change its text and show it again, so the
     * duration passed on any call after the first has no effect.
     */
    protected void toastShow(String collectSuccess, int collect_success) {
        if (mToast != null) {
            mToast.setText(collectSuccess);
        } else {
            mToast = Toast.makeText(mContext, collectSuccess, collect_success);
        }
        mToast.show();
    }

    /**
     * Converts dp to pixels with rounding. At density 2.0, 35 dp gives 35*2+0.5 = 70.5, cast to
     * 70; at density 1.5 it gives 52.5+0.5 = 53.
     */
    private int dp2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    static class ViewHolder {
        private ImageView icon;
        private TextView name;
    }
}
