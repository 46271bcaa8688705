/*
 * Shows shopping-cart entries in the same row layout that order lines use, for display only. No
 * click listeners are set, and the comment button is hidden on every bind. Each row shows the
 * image, name, count and a subtotal. Points products (ProductType "2") show Point in both the
 * price and the subtotal. Other products show the cash Price and the value of getCountPrice.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_ShoppingCart;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Read-only row adapter over cart entries; it takes no listener.
 */
public class MallOrderProductListAdapter extends BaseAdpt{
	
	private String TAG = "MallOrderProductListAdapter";
    //上下文
	private Context context;
    //数据源
	private List<B_ShoppingCart> items;
    //填充器
	private LayoutInflater inflater;
    //图片加载工具
	private ImageLoader imageLoader;
    //下载图片使用的参数
	private DisplayImageOptions imageOptions;

	/**
	 * 类的初始化，对参数进行初始化
	 * @param context 上下文
	 * @param items 数据源
	 * @param imageOptions 下载图片使用的参数
	 */
	public MallOrderProductListAdapter(Context context, List<B_ShoppingCart> items, DisplayImageOptions imageOptions) {
		//初始化上下文
		this.context = context;
        //初始化数据源
		this.items = items;
        //初始化下载图片使用的参数
		this.imageOptions = imageOptions;
        //初始化图片加载工具
		this.imageLoader = ImageLoader.getInstance();
        //初始化填充器
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// items must not be null; the list is read by reference on every call.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not identify a cart entry.
		return position;
	}

	/**
	 * 返回条目视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder;

        //条目视图缓存不存在时
		if(convertView == null){
			// A new row is inflated and its views cached in a holder kept as the tag, so recycled
			// rows are bound without new lookups.
			viewHolder = new ViewHolder();
            //填充条目视图
			convertView = inflater.inflate(R.layout.list_item_orderlist_item, null);
            //获取布局中的组件
            viewHolder.orderLisItemLay = (RelativeLayout) convertView.findViewById(R.id.order_list_item_lay);
            viewHolder.orderLisItemLeftIcon  = (ImageView) convertView.findViewById(R.id.order_list_item_left_icon);
            viewHolder.orderLisItemRightTitle = (TextView) convertView.findViewById(R.id.order_list_item_right_title);
            viewHolder.orderLisItemRightPrice = (TextView) convertView.findViewById(R.id.order_list_item_right_price);
            viewHolder.orderLisItemRightCountNum = (TextView) convertView.findViewById(R.id.order_list_item_right_num);
            viewHolder.orderLisItemRightSubtotalLay = (LinearLayout) convertView.findViewById(R.id.order_list_item_right_subtotal_lay);
            viewHolder.orderLisItemRightSubtotal = (TextView) convertView.findViewById(R.id.order_list_item_right_subtotal);
            viewHolder.mBtnComment = convertView.findViewById(R.id.list_item_btn_comment);
			convertView.setTag(viewHolder);
		}else{
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
        // The shared layout includes a comment button that cart rows never use, so it is hidden on
        // every bind.
        viewHolder.mBtnComment.setVisibility(View.GONE);
        imageLoader.displayImage(items.get(position).MainPicUrl,
            viewHolder.orderLisItemLeftIcon, imageOptions);
		viewHolder.orderLisItemRightTitle.setText(items.get(position).ProductName); 
		viewHolder.orderLisItemRightPrice.setText(""+items.get(position).Price);
		int orderItemCount = items.get(position).ProductCount;
		// Concatenating with "" stops setText from treating the int count as a resource id.
		viewHolder.orderLisItemRightCountNum.setText(""+orderItemCount);
		// The subtotal area is made visible on every bind, so cart rows always show it.
		viewHolder.orderLisItemRightSubtotalLay.setVisibility(View.VISIBLE);


        //积分商品显示积分，其他商品显示价格
        if ("2".equals(items.get(position).ProductType)){
            // For a points product with Point 200, both the subtotal and the price read "200积分".
            viewHolder.orderLisItemRightSubtotal.setText(items.get(position).Point+"积分");
            viewHolder.orderLisItemRightPrice.setText(items.get(position).Point+"积分");
        }else{
            // Any other ProductType, null included, shows "¥" plus getCountPrice() as the subtotal
            // and the labelled cash Price.
            viewHolder.orderLisItemRightSubtotal.setText("¥" + items.get(position).getCountPrice());
            viewHolder.orderLisItemRightPrice.setText("价格:¥" + items.get(position).Price);
        }
		
		return convertView;
	}
	
	
	/**
	 * Holds the row's child views so each bind can reach them from the tag.
	 */
	private static class ViewHolder{
        //订单内容界面
		private RelativeLayout orderLisItemLay;
        //订单图片
		private ImageView orderLisItemLeftIcon;
        //订单标题（内容）
		private TextView orderLisItemRightTitle;
        //订单价格（内容）
		private TextView orderLisItemRightPrice;
        //订单个数（内容）
		private TextView orderLisItemRightCountNum;
        //订单小计布局
		private LinearLayout orderLisItemRightSubtotalLay;
        //订单小计金额（内容）
		private TextView orderLisItemRightSubtotal;
		/**
		 * Kept only so getView can hide the layout's comment button.
		 */
		private Button mBtnComment;
    }
}
