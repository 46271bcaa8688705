/*
 * Fills the first grid of shortcut buttons, limited to six cells. Cells 0 to 4 show the name and
 * icon of the matching BHomeOperBtns, or hide both when the name is empty. Cell 5 is always a
 * fixed "更多" entry with a built-in icon. Cells 2 and 5 get rounded-corner backgrounds for the
 * grid's right-hand corners. Row views are reused through a ViewHolder tag.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.BHomeOperBtns;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AishenghuoFragmentFirstGridAdapter extends BaseAdpt {


    private Context context;
    private List<BHomeOperBtns> mDatas;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater;

    public AishenghuoFragmentFirstGridAdapter(Context context,List<BHomeOperBtns> mDatas,ImageLoader imageLoader,DisplayImageOptions imageOptions){
        this.mDatas=mDatas;
        this.context=context;
        inflater=LayoutInflater.from(context);
        this.imageLoader=imageLoader;
        this.imageOptions=imageOptions;

    }

    /**
     * The count is capped at 6: a list of 9 buttons gives 6 cells and a list of 4 gives 4; a null
     * list throws.
     */
    @Override
    public int getCount() {

        return mDatas.size()<=6?mDatas.size():6;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView=inflater.inflate(R.layout.list_item_first_grid,parent,false);
            holder.mView1=convertView.findViewById(R.id.aishenghuo_list_item);
            holder.mTv1=(TextView)convertView.findViewById(R.id.text1);
            holder.mImg1=(ImageView)convertView.findViewById(R.id.image1);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }

        // The item is fetched even for cell 5, whose data is not shown, so the list must contain
        // an entry for every counted position.
        BHomeOperBtns item=mDatas.get(position);
        // Cell 2 is the right end of the first row of three, so it takes the top-right rounded
        // corner.
        if (position==2){
            //右上角圆角
            holder.mView1.setBackgroundResource(R.drawable.circle_tr);
        }
        // Cell 5 always shows "更多" and a fixed drawable in place of the sixth button's own name
        // and icon.
        if (position==5){
            //右下角圆角，显示“更多”入口
            holder.mView1.setBackgroundResource(R.drawable.circle_br);
            holder.mTv1.setText("更多");
                holder.mImg1.setImageResource(R.drawable.aishenghuo_a7);
        }else if (position < 5){
	        // A null or empty TKey hides both text and icon instead of showing an empty cell;
	        // otherwise the icon is loaded from IconUrl with the shared options.
	        if (item.TKey != null && item.TKey.length() > 0) {
				holder.mTv1.setText(item.TKey);
		          imageLoader.displayImage(item.IconUrl, holder.mImg1, imageOptions);//设置图标
	        }else { //按钮没有名称时，隐藏文字和图标
                holder.mTv1.setVisibility(View.INVISIBLE);
                holder.mImg1.setVisibility(View.INVISIBLE);
	        }
        }
        return convertView;
    }

    class ViewHolder{
        private ImageView mImg1;
        private TextView mTv1;
        private View mView1;
    }
}
