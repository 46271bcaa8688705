/*
 * Turns the product lines of one order into rows, for use as the inner list inside each order row.
 * Each row shows the product image, name and count, plus either a points price or a cash price
 * chosen from Type and PointPrice. A comment button appears only when the order's status is 4 and
 * the line's IsCommented is 0. Clicks on the image, the row area and the comment button go to the
 * listener. The row-area click carries the parent order list and the order's position instead of
 * the line. The order's position, list and status are fixed at construction, so each order needs
 * its own adapter.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Order;
import cn.gallevel.bbfowner.data.bean.B_OrderDetail;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for one order's lines; everything it knows about the owning order comes in through the
 * constructor.
 */
public class MallOrderListActivityItemListAdapter extends BaseAdpt{
	
	private String TAG = "MallOrderProductListAdapter";
	//上下文
	private Context context;
	//适配器监听器
	private MallOrderListActivityItemListAdapterListener itemListAdapterListener;
	//列表数据源
	private List<B_OrderDetail> items;
	//图片加载工具
    private ImageLoader imageLoader;
    //填充器
    private LayoutInflater inflater;
    //下载图片使用的参数
    private DisplayImageOptions imageOptions;
    //订单当前的位置
    private int parentPosition;
    //当前订单上一层的数据源
    private List<B_Order> parentItemList;
    //当前订单状态
    private int OrderStatus;
    //当前订单是否评论
    private int IsCommented;

    /**
     * 初始化
     * @param context 上下文
     * @param items 列表数据源
     * @param listener 适配器监听
     * @param imageOptions 下载图片使用的参数
     * @param parentPosition 当前订单的位置
     * @param parentItemList 当前适配器的上级数据源
     * @param OrderStatus 当前订单状态
     */
    public MallOrderListActivityItemListAdapter(Context context, List<B_OrderDetail> items, MallOrderListActivityItemListAdapterListener listener, DisplayImageOptions imageOptions, 
    		int parentPosition, List<B_Order> parentItemList, int OrderStatus) {
        //初始化上下文
    	this.context = context;
    	//初始化适配器监听器
    	this.itemListAdapterListener = listener;
    	//初始化下载图片使用的参数
    	this.imageOptions = imageOptions;
    	//初始化订单的位置
    	this.parentPosition = parentPosition;
    	//初始化上一层的数据源
    	this.parentItemList = parentItemList;
    	// The list is kept by reference, so getCount and getView read whatever the caller's list
    	// holds when they run.
    	this.items = items;
    	//初始化图片加载器
    	this.imageLoader = ImageLoader.getInstance();
    	//初始化子列表填充器
    	this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The parent order's status drives the comment button; the outer adapter passes -1 for an
    	// order without details, which never equals 4.
    	this.OrderStatus = OrderStatus;
    	this.IsCommented = IsCommented;
    }

    @Override
    public int getCount() {
        // items must not be null, or this throws before any row is drawn.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a product if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder viewHolder;
        //判断条目的缓存是否存在
        if (convertView == null) {
            // A fresh row is inflated with no parent and its child views are cached in the holder
            // set as its tag, so recycled rows skip findViewById.
            viewHolder = new ViewHolder();
            //填充布局
            convertView = inflater.inflate(R.layout.list_item_orderlist_item, null);
            //获取布局
            viewHolder.orderLisItemLay = (RelativeLayout) convertView.findViewById(R.id.order_list_item_lay);
            viewHolder.orderLisItemLeftIcon = (ImageView) convertView.findViewById(R.id.order_list_item_left_icon);
            viewHolder.orderLisItemRightTitle = (TextView) convertView.findViewById(R.id.order_list_item_right_title);
            viewHolder.orderLisItemRightPrice = (TextView) convertView.findViewById(R.id.order_list_item_right_price);
            viewHolder.orderLisItemRightCountNum = (TextView) convertView.findViewById(R.id.order_list_item_right_num);
            // No cast is needed because the generic findViewById infers Button from the field's
            // type.
            viewHolder.mBtnComment = convertView.findViewById(R.id.list_item_btn_comment);
            convertView.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        B_OrderDetail b_OrderDetail = items.get(position);
        // Type "2" always shows points and "0" always shows cash; any other Type, null included,
        // shows points when PointPrice > 0 and cash otherwise. For example, Type "1" with
        // PointPrice 0 and Price 99 shows the cash label followed by 99.
        if ("2".equals(b_OrderDetail.Type)){//积分
            viewHolder.orderLisItemRightPrice.setText("积分:" + items.get(position).PointPrice);
        }else if("0".equals(b_OrderDetail.Type)){//礼包
            viewHolder.orderLisItemRightPrice.setText("价格:¥" + items.get(position).Price);
        }else{
            if (items.get(position).PointPrice>0){
                viewHolder.orderLisItemRightPrice.setText("积分:" + items.get(position).PointPrice);
            }
            else{
                viewHolder.orderLisItemRightPrice.setText("价格:¥" + items.get(position).Price);
            }
        }
        // The shared field is overwritten on every bind and read right after, so it always
        // reflects the line being bound now.
        IsCommented = items.get(position).IsCommented;
        // The button is set to GONE explicitly in the other case because a recycled row may still
        // show it from an earlier line.
        if (4 == OrderStatus && IsCommented == 0){
            //4是已完成状态，0是未评论状态
            viewHolder.mBtnComment.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mBtnComment.setVisibility(View.GONE);
        }
        // Loads through the singleton loader, using the display options handed down by the caller.
        imageLoader.displayImage(items.get(position).MainPicUrl,
                viewHolder.orderLisItemLeftIcon, imageOptions);
        viewHolder.orderLisItemRightTitle.setText(items.get(position).ProductName);
        // Concatenating with "" turns the int into text; setText(int) would treat the count as a
        // resource id.
        viewHolder.orderLisItemRightCountNum.setText(""+items.get(position).Count);
        //监听图片的单击事件
        viewHolder.orderLisItemLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Listeners are replaced on every bind, so the captured position always matches
				// the line this recycled row now shows.
				itemListAdapterListener.sendImageClickListener(items.get(position));
			}
		});
        //监听条目中每个item的单击事件
        viewHolder.orderLisItemLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	        	// The row area reports the whole order, not the line, so the listener treats it as
	        	// a click on the order.
	        	itemListAdapterListener.sendLayoutClickListener(parentItemList, parentPosition);
				
			}
		});
        viewHolder.mBtnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the line being commented on together with the position of its order in the
                // outer list.
                itemListAdapterListener.sendCommentListener(items.get(position), parentPosition);
            }
        });
        return convertView;
    }

    /**
     * 包含item中子view的类
     */
    private static class ViewHolder {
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
        //个人中心---列表---待评价
        private Button mBtnComment;
    }
    
    /**
     * 适配器的监听类
     */
    public interface MallOrderListActivityItemListAdapterListener{
    	//单击图片动作
    	void sendImageClickListener(B_OrderDetail b_OrderDetail);
    	//条目中的每个item的单击事件
    	void sendLayoutClickListener(List<B_Order> parentItemList, int parentPosition);

        /**
         * Fired by the comment button with the line and its order's position.
         */
        void sendCommentListener(B_OrderDetail b_OrderDetail, int parentPosition);
    }
}
