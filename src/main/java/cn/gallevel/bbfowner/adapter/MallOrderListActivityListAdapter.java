/*
 * Turns a list of orders into rows. Each row embeds a FullSizeListView whose adapter is a new
 * MallOrderListActivityItemListAdapter built from that order's details. A row shows the shop name,
 * a shop-type label, the status name, a total, and up to two action buttons chosen by OrderStatus.
 * The class also acts as the inner adapters' listener and forwards their image, layout and comment
 * clicks to its own listener unchanged. The two bottom buttons report through
 * sendPayBtnClickListener with the codes 8 and 5.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gallevel.bbfowner.data.bean.B_Order;
import cn.gallevel.bbfowner.data.bean.B_OrderDetail;
import cn.gallevel.bbfowner.view.FullSizeListView;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Outer order-list adapter and relay for the events of every inner line adapter.
 */
public class MallOrderListActivityListAdapter extends BaseAdpt implements MallOrderListActivityItemListAdapter.MallOrderListActivityItemListAdapterListener{

	private String TAG = "MallOrderListActivityListAdapter";

	// 上下文
	private Context context;
    //列表数据源
	private List<B_Order> items;
    //填充器
	private LayoutInflater inflater;
    //下载图片使用的参数
	private DisplayImageOptions imageOptions;
    //适配器监听器
	private MallOrderListActivityListAdapterListener adapterListener;
	/**
	 * Overwritten on each getView, so it only holds the inner adapter of the row bound most
	 * recently.
	 */
	private MallOrderListActivityItemListAdapter itemAdapter;

	/**
	 * 适配器初始化
	 * @param context 上下文
	 * @param items 数据源
	 * @param adapterListener 适配器监听器
	 * @param imageOptions 下载图片使用的参数
	 */
	public MallOrderListActivityListAdapter(Context context,
			List<B_Order> items,
			MallOrderListActivityListAdapterListener adapterListener,
			DisplayImageOptions imageOptions) {
		// 初始化上下文
		this.context = context;
		// 初始化数据源
		this.items = items;
		// 初始化适配器监听器
		this.adapterListener = adapterListener;
		// 初始化下载图片使用的参数
		this.imageOptions = imageOptions;
		// 初始化填充器
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	/**
	 * 返回数据项对应的视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = null;

		ViewHolder viewHolder;

		/* 判断条目的缓存是否存在 */
		if (convertView == null) {
			viewHolder = new ViewHolder();
			//填充子数据的布局
			convertView = inflater.inflate(R.layout.list_item_orderlist, null);
			//获取子布局中的各个组件
			viewHolder.orderItemTitle = (TextView) convertView
					.findViewById(R.id.order_item_title);
			viewHolder.orderItemState = (TextView) convertView
					.findViewById(R.id.order_item_state);
			viewHolder.orderItemListView = (FullSizeListView) convertView
					.findViewById(R.id.order_item_listview);
			viewHolder.orderItemMoreLay1 = (LinearLayout) convertView
					.findViewById(R.id.order_item_more_lay1);
			viewHolder.orderItemMoreLay1LayCountPrice = (TextView) convertView
					.findViewById(R.id.order_item_more_lay1_lay_count_price);
			viewHolder.orderItemMoreLay1Btn = (Button) convertView
					.findViewById(R.id.order_item_more_lay1_btn);
			viewHolder.orderItemMoreLay1Btn0 = (Button) convertView
					.findViewById(R.id.order_item_more_lay1_btn_0);
			viewHolder.mTvShopType = (TextView) convertView
					.findViewById(R.id.Shop_type_order);
			convertView.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// The same object as items.get(position), used below for type and points.
		B_Order b_order = items.get(position);
		//设置商户名
		viewHolder.orderItemTitle.setText(items.get(position).ShopName);
		// ShopType 0 hides the label; 1, 2 and 3 show the self-operated, franchise and joint
		// labels. Any other value takes no branch, so a recycled row keeps the label state of the
		// order it showed before.
		switch (items.get(position).ShopType){
			case 0:
				viewHolder.mTvShopType.setVisibility(View.GONE);
				viewHolder.mTvShopType.setText("需要影藏");
				break;
			case 1:
				viewHolder.mTvShopType.setVisibility(View.VISIBLE);
				viewHolder.mTvShopType.setText("自营");
				break;
			case 2:
				viewHolder.mTvShopType.setVisibility(View.VISIBLE);
				viewHolder.mTvShopType.setText("加盟");
				break;
			case 3:
				viewHolder.mTvShopType.setVisibility(View.VISIBLE);
				viewHolder.mTvShopType.setText("联营");
				break;
		}
		//判断数据源是否存在
		if (items.get(position).detail != null) {
			//给条目中的子listView初始化适配器
            List<B_Order> items1 = items;
            // The inner adapter gets the order's details, this adapter as listener, the order's
            // position and list, and the order's status, which decides its comment buttons.
            itemAdapter = new MallOrderListActivityItemListAdapter(context, items.get(position).detail, this, imageOptions, position, items1, items1.get(position).OrderStatus);
			viewHolder
					.orderItemListView.setAdapter(itemAdapter);
      } else {
         //给条目中的子listView设置空数据源
         itemAdapter = new MallOrderListActivityItemListAdapter(context,
             new ArrayList<B_OrderDetail>(), this, imageOptions, position, items, -1);
         // With no details the inner list gets an empty list and status -1, so it shows no rows
         // and no comment buttons.
         viewHolder.orderItemListView.setAdapter(itemAdapter);
		}

		//设置当前订单的状态
		viewHolder.orderItemState.setVisibility(View.VISIBLE);
		// The state text comes straight from OrderStatusName; OrderStatus only picks the buttons
		// below.
		viewHolder.orderItemState.setText(items.get(position).OrderStatusName);
		viewHolder.orderItemMoreLay1.setVisibility(View.VISIBLE);
		// 计算总价
		BigDecimal countPriceBigDecimal = items.get(position).ChargeSum.add(null==items.get(position).UseBalance?BigDecimal.ZERO.setScale(2):items.get(position).UseBalance);

		//Type：0礼包 1普通商品 2积分商品
		String orderClass = b_order.Type;
		// The cash total is ChargeSum plus UseBalance, counting UseBalance as 0.00 when null. For
		// example, ChargeSum 10.00 and UseBalance 5.50 give "¥15.50". Points orders ("2") show
		// UsePoint instead. Type "1" and every other type produce the same cash text.
		if ("2".equals(orderClass)){//积分订单
			viewHolder.orderItemMoreLay1LayCountPrice.setText(b_order.UsePoint+"积分");
		}else if ("1".equals(orderClass)){//现金纯商品交易
			viewHolder.orderItemMoreLay1LayCountPrice.setText("¥"+countPriceBigDecimal);
		} else {
			viewHolder.orderItemMoreLay1LayCountPrice.setText("¥"+countPriceBigDecimal);
		}

		// Both buttons are reset on every bind because rows are recycled; the branches below then
		// change only what their status needs.
		viewHolder.orderItemMoreLay1Btn.setVisibility(View.VISIBLE);
		viewHolder.orderItemMoreLay1Btn0.setVisibility(View.GONE);
		// 根据订单状态，在订单最下方生成按钮
		if (items.get(position).OrderStatus == 1) {
			// Status 1 (unpaid) shows pay on the main button and delete on the second.
			viewHolder.orderItemMoreLay1Btn.setText("付款");
			viewHolder.orderItemMoreLay1Btn0.setVisibility(View.VISIBLE);
			viewHolder.orderItemMoreLay1Btn0.setText("删除订单");
		} else if (items.get(position).OrderStatus == 2 && items.get(position).PayMold != 0) {
			viewHolder.orderItemMoreLay1Btn.setText("取消订单");
		}else if (items.get(position).OrderStatus == 8){
			viewHolder.orderItemMoreLay1Btn.setText("取消订单");
		}
		else if (items.get(position).OrderStatus == 2) {
			// Reached only for status 2 with PayMold 0.
			viewHolder.orderItemMoreLay1Btn.setText("申请退款");
		} else if (items.get(position).OrderStatus == 3) {
			// Status 3 shows confirm receipt on the main button and reject receipt on the second.
			viewHolder.orderItemMoreLay1Btn.setText("确认收货");
			viewHolder.orderItemMoreLay1Btn0.setVisibility(View.VISIBLE);
			viewHolder.orderItemMoreLay1Btn0.setText("拒绝收货");
		} else {
			// Any other status hides the main button, so the row has no action buttons.
			viewHolder.orderItemMoreLay1Btn.setVisibility(View.GONE);
			viewHolder.orderItemMoreLay1Btn.setText("");
		}
		//设置按钮单击事件
		viewHolder.orderItemMoreLay1Btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The main button always reports code 8, whatever its label, so the
						// listener receives the order and can tell the action from its status.
						adapterListener.sendPayBtnClickListener(items.get(position), 8, position);
					}
				});
		viewHolder.orderItemMoreLay1Btn0
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The second button always reports code 5, both for delete (status 1) and
						// for reject receipt (status 3).
						adapterListener.sendPayBtnClickListener(items.get(position), 5, position);
					}
				});
		
		return convertView;
	}

	/**
	 * 各item中的组件存放类
	 *
	 */
	private static class ViewHolder {
        //订单标题
		private TextView orderItemTitle;
        //订单的状态
		private TextView orderItemState;
        //订单中的子listview
		private FullSizeListView orderItemListView;
        //订单中需要显示的布局
		private LinearLayout orderItemMoreLay1;
        //订单中的总价
		private TextView orderItemMoreLay1LayCountPrice;
        //订单下方的主按钮
		private Button orderItemMoreLay1Btn;
		//订单下方的按钮
		private Button orderItemMoreLay1Btn0;
		//商户类型
		private TextView mTvShopType;
	}

	/**
	 * Forwards image clicks from any inner adapter unchanged.
	 */
	@Override
	public void sendImageClickListener(B_OrderDetail b_OrderDetail) {
		adapterListener.sendImageClickListener(b_OrderDetail);
	}

	@Override
	public void sendLayoutClickListener(List<B_Order> parentItemList,
			int parentPosition) {
		// Forwards the parent list and order position from the inner row-area click.
		adapterListener.sendLayoutClickListener(parentItemList, parentPosition);
	}

    @Override
    public void sendCommentListener(B_OrderDetail b_OrderDetail, int parentPosition) {
        // Forwards the commented line and its order's position.
        adapterListener.sendCommentListener(b_OrderDetail, parentPosition);
    }

    /**
	 * 适配器监听类
	 *
	 */
	public interface MallOrderListActivityListAdapterListener {
		//订单下方按钮的单击事件
		void sendPayBtnClickListener(B_Order b_order, int status, int parentPosition);
		//单击图片事件
		void sendImageClickListener(B_OrderDetail b_OrderDetail);
		//条目中各item的单击事件
		void sendLayoutClickListener(List<B_Order> parentItemList, int parentPosition);

        /**
         * Receives the comment-button clicks relayed from the inner line adapters.
         */
        void sendCommentListener(B_OrderDetail b_OrderDetail, int parentPosition);
    }
}
