/*
 * Lists B_WY_Info service records in list_item_property rows. Each row shows a title picked from
 * StyleCatalog, the time, status, an image and the content, plus an action button picked from
 * Status: delete for "0", comment for "2", hidden otherwise. Tapping a row's info area opens
 * PropertyDetailActivity with a title chosen by propertyType and the record's ServiceID. The
 * action button stores clickPosition, which is then read by confirm() when the dialog from
 * BaseAdpt is accepted, and by sendClickListenerByBtnText when the popup is submitted. Each of
 * these sends an HTTP request and updates the list on success, so a button tap must come before
 * either callback.
 */
package cn.gallevel.bbfowner.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.property.PropertyDetailActivity;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.popup.PopupMenuWindow;

import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is both the delete dialog's listener and the comment popup's listener, so both
 * results come back to this instance.
 */
public class PropertyActivityListAdapter extends BaseAdpt implements BaseAdpt.OnDialogListener, PopupMenuWindow.PopupMenuWindowListener {

	private Context context;
	private List<B_WY_Info> items;
	private LayoutInflater inflater;
	/**
	 * Self-reference used inside the anonymous HTTP handlers to call notifyDataSetChanged.
	 */
	private PropertyActivityListAdapter propertyListAdapter;
	private DisplayImageOptions imageOptions;
	private ImageLoader imageLoader;
	/**
	 * Row of the last action-button tap; confirm and sendClickListenerByBtnText both act on the
	 * item at this index.
	 */
	private int clickPosition;
	private PopupMenuWindow popMenuWindow;
	/**
	 * Selects the detail screen title: 1, 3 and 4 each have their own title, and any other value
	 * gets the default.
	 */
	private int propertyType;
	private Toast toast = null;
	private delListener delListener;

	private String TAG = "PropertyActivityListAdapter";

	public PropertyActivityListAdapter(Context context, List<B_WY_Info> items_, int propertyType_, DisplayImageOptions imageOptions_,
			delListener listener) {
		this.context = context;
		items = items_;
		propertyType = propertyType_;
		propertyListAdapter = this;
		imageOptions = imageOptions_;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
		this.delListener = listener;
		// One popup is built up front with an empty list; its rows and prefilled values are set on
		// each comment tap.
		popMenuWindow = new PopupMenuWindow(context, new ArrayList<String[]>(), this);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		View viewTemp = view;
		ViewHolder holder;

		if (viewTemp == null) {
			holder = new ViewHolder();
			viewTemp = inflater.inflate(R.layout.list_item_property, null);

			holder.propertyItemTitleTitle = (TextView) viewTemp.findViewById(R.id.property_item_title_title);
			holder.propertyItemTitleTime = (TextView) viewTemp.findViewById(R.id.property_item_title_time);
			holder.propertyItemTitleState = (TextView) viewTemp.findViewById(R.id.property_item_title_state);
			holder.propertyItemInfoLay = (RelativeLayout) viewTemp.findViewById(R.id.property_item_info_lay);
			holder.propertyItemInfoIcon = (ImageView) viewTemp.findViewById(R.id.property_item_info_icon);
			holder.propertyItemInfoDetail = (TextView) viewTemp.findViewById(R.id.property_item_info_detail);
			holder.propertyItemOperateSplit = viewTemp.findViewById(R.id.property_item_operate_split);
			holder.propertyItemOperateLay = (RelativeLayout) viewTemp.findViewById(R.id.property_item_operate_lay);
			holder.propertyItemOperateBtn = (Button) viewTemp.findViewById(R.id.property_item_operate_btn);

			viewTemp.setTag(holder);
		} else {
			holder = (ViewHolder) viewTemp.getTag();
		}
		String title = items.get(position).StyleCatalog;
		// Null or empty values are turned into "" so the equals checks below cannot throw.
		if (title == null || title.length() == 0) {
			title = "";
		}
		// "w" and "8" must match exactly, while "J" also matches "j". Any other catalog sets empty
		// text, which also clears a recycled row's old title.
		if (title.equals("w")) {
			holder.propertyItemTitleTitle.setText("报修单");
		} else if (title.equals("8")) {
			holder.propertyItemTitleTitle.setText("投诉单");
		} else if (title.equalsIgnoreCase("J")) {
			holder.propertyItemTitleTitle.setText("服务单");
		} else {
			holder.propertyItemTitleTitle.setText("");
		}

		String time = items.get(position).CreateTime;
		if (time == null || time.length() == 0) {
			time = "";
		}
		holder.propertyItemTitleTime.setText(time);
		String state = items.get(position).StatusName;
		if (state == null || state.length() == 0) {
			state = "";
		}
		holder.propertyItemTitleState.setText(state);

		// The listener is set again on each bind so it captures this row's current position.
		holder.propertyItemInfoLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.d("holder.propertyItemInfoLay Click===" + position);
				Intent intent = new Intent();
				intent.setClass(context, PropertyDetailActivity.class);
				if (propertyType == 1) {
					intent.putExtra("tran_activity_title", "投诉服务单详情");
				} else if (propertyType == 3) {
					intent.putExtra("tran_activity_title", "投诉单详情");
				} else if (propertyType == 4) {
					intent.putExtra("tran_activity_title", "服务单详情");
				} else {
					intent.putExtra("tran_activity_title", "报修单详情");
				}
				intent.putExtra("tran_service_id_right", items.get(position).ServiceID);
				context.startActivity(intent);
			}
		});
		LogUtils.d("getView getPicurl=" + items.get(position).getPicurl());
		// The image URL comes from getPicurl(), not from a field read directly.
		imageLoader.displayImage(items.get(position).getPicurl(), holder.propertyItemInfoIcon, imageOptions);
		String detail = items.get(position).Content;
		if (detail == null || detail.length() == 0) {
			detail = "";
		}
		holder.propertyItemInfoDetail.setText(detail);

		String btnTag = items.get(position).Status;
		// A missing Status is treated as "0", so such rows get the delete button.
		if (btnTag == null || btnTag.length() == 0) {
			btnTag = "0";
		}
		// Made visible first so a recycled row hidden by the else branch below can show again for
		// "0" or "2".
		holder.propertyItemOperateBtn.setVisibility(View.VISIBLE);
		if (btnTag.equals("0")) {
			holder.propertyItemOperateBtn.setText("删除");
			holder.propertyItemOperateBtn.setVisibility(View.VISIBLE);
			holder.propertyItemOperateLay.setVisibility(View.VISIBLE);
			holder.propertyItemOperateSplit.setVisibility(View.VISIBLE);
		} else if (btnTag.equals("2")) {
			holder.propertyItemOperateBtn.setText("评论");
			holder.propertyItemOperateBtn.setVisibility(View.VISIBLE);
			holder.propertyItemOperateLay.setVisibility(View.VISIBLE);
			holder.propertyItemOperateSplit.setVisibility(View.VISIBLE);
		} else {
			holder.propertyItemOperateBtn.setVisibility(View.GONE);
			holder.propertyItemOperateLay.setVisibility(View.GONE);
			holder.propertyItemOperateSplit.setVisibility(View.GONE);
		}
		// The action is chosen from the button's label at tap time, so the two labels set above
		// are what tell delete apart from comment.
		holder.propertyItemOperateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String btnTag = "" + ((Button) v).getText();
				LogUtils.d("holder.propertyItemOperateBtn Click btnTag===" + btnTag);
				// Stored before the dialog or popup opens, because their callbacks carry no
				// position.
				clickPosition = position;
				if (btnTag.equals("删除")) {
					setOnDialogListener(context, "删除记录？", "确定", "取消", PropertyActivityListAdapter.this);
				} else if (btnTag.equals("评论")) {
					// An anonymous ArrayList subclass filled in its initializer; it is
					// Serializable, hence the serialVersionUID. The popup is prefilled with the
					// item's existing Score and Remark.
					popMenuWindow.setPopListForExistEditViewAndStarView(new ArrayList<String[]>() {
						private static final long serialVersionUID = 1L;

						{
							add(new String[] { " 评论一下 ", "6", "确定" });
							add(new String[] { "取消" });
						}
					}, 6, "评论", items.get(clickPosition).Score, items.get(clickPosition).Remark, "说点什么...");
					// Shown at the bottom centre of the window that holds the tapped button.
					popMenuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

		return viewTemp;
	}

	private static class ViewHolder {
		private TextView propertyItemTitleTitle;
		private TextView propertyItemTitleTime;
		private TextView propertyItemTitleState;
		private RelativeLayout propertyItemInfoLay;
		private ImageView propertyItemInfoIcon;
		private TextView propertyItemInfoDetail;
		private View propertyItemOperateSplit;
		private RelativeLayout propertyItemOperateLay;
		private Button propertyItemOperateBtn;
	}

	public interface delListener {
		public void delOk();
	}

	/**
	 * One Toast is reused so messages replace each other rather than queue; duration only applies
	 * when the toast is first created.
	 */
	protected void toastShow(String text, int duration) {
		if (toast != null) {
			toast.setText(text);
		} else {
			toast = Toast.makeText(context, text, duration);
		}
		toast.show();
	}

	@Override
	public void confirm() {
		HttpTaskReq<B_WY_Info> mTaskDeleteProperty_I = new HttpTaskReq<B_WY_Info>();
		B_WY_Info deleteProperty = new B_WY_Info();
		mTaskDeleteProperty_I.t = deleteProperty;
		// The item object is captured now, so the success handler removes it by object rather than
		// by whatever clickPosition holds then.
		final B_WY_Info deleteItem = items.get(clickPosition);
		mTaskDeleteProperty_I.Data = deleteProperty.getDeleteReqData(deleteItem.ServiceID);

		HttpTask<B_WY_Info> mTaskDeleteProperty = new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
			@Override
			public void onSuccess(HttpTaskRes<B_WY_Info> mTaskDeleteProperty_O) {
				LogUtils.d("go into mTaskDeleteProperty onSuccess");
				// The row is removed only after the server succeeds. It removes the item that was
				// at clickPosition when the delete was confirmed.
				items.remove(deleteItem);
				toastShow("删除成功", Toast.LENGTH_SHORT);
				propertyListAdapter.notifyDataSetChanged();
				// The owner is told only after a successful delete.
				delListener.delOk();
			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("go into mTaskDeleteProperty onFailture error===" + error);
				// On failure the list is left unchanged and the error message is shown.
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
			}
		});
		mTaskDeleteProperty.execute(mTaskDeleteProperty_I);
	}

	@Override
	public void cancel() {
	}

	@Override
	public void sendClickListenerByBtnText(String edittext, int enumReqEnvaluationsType, int enumExanpleSelectType, int score) {
		items.get(clickPosition).Remark = edittext;
		items.get(clickPosition).Score = score;
		HttpTaskReq<B_WY_Info> mTaskCommentProperty_I = new HttpTaskReq<B_WY_Info>();
		B_WY_Info commentProperty = new B_WY_Info();
		mTaskCommentProperty_I.t = commentProperty;
		mTaskCommentProperty_I.Data = commentProperty.getScoreReqData(items.get(clickPosition).ServiceID, items.get(clickPosition).Score,
				items.get(clickPosition).Remark, null);
		HttpTask<B_WY_Info> mTaskCommentProperty = new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
			@Override
			public void onSuccess(HttpTaskRes<B_WY_Info> mTaskCommentProperty_O) {
				LogUtils.d("go into mTaskCommentProperty onSuccess");
				toastShow("评价成功", Toast.LENGTH_SHORT);
				// Status "9" matches neither "0" nor "2", so on rebind this row's action button is
				// hidden, and StatusName shows the rated state.
				items.get(clickPosition).Status = "9";
				items.get(clickPosition).StatusName = "已评价";
				propertyListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(Error error) {
				LogUtils.d("go into mTaskCommentProperty onFailture error===" + error);
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
			}
		});
		mTaskCommentProperty.execute(mTaskCommentProperty_I);
	}
}
