/*
 * Shows the paged comments for one product in a pull-to-refresh list, plus a five-toggle rating
 * summary taken from the host activity's "recommend" extra. onCreateView inflates the layout, init
 * binds the views and adapter, and then dataRunnable is queued to load the first page. Pull-down
 * reruns dataRunnable to replace the list. Pull-up either sets loadMoreFlag and reruns it to
 * append the next page, or reports that nothing is left once the list has reached the server's
 * record count. The runnable, its callbacks, the refresh handlers and the adapter share comments,
 * loadMoreFlag, maxRecodeCount and totalComment.
 */
package cn.gallevel.bbfowner.activity.product;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.gallevel.bbfowner.data.bean.B_Comment;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.fragment.BaseFragment;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * OnRefreshListener2 delivers pull-down and pull-up as separate callbacks, which map to replacing
 * and appending.
 */
public class ProductionCommentListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {

	private PullToRefreshListView mListView;
	private TitleBar titleBar;
	private LayoutInflater inflater;
	private View rootView;
	
	private MyAdapter mAdapter;
	private ToggleButton star01;
	private ToggleButton star02;
	private ToggleButton star03;
	private ToggleButton star04;
	private ToggleButton star05;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView must be assigned before init(), which looks up every view inside it.
		rootView =  inflater.inflate(R.layout.shop_comment_list, container, false);
		
		// The adapter inflates rows with this activity-derived inflater rather than the parameter.
		this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		init();
		
		// Queued rather than run inline, so the first load starts after the view has been
		// returned; removing first prevents a duplicate run.
		if(mHandler != null){
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
		
		return rootView;
	}
	
	/**
	 * For 1 to 5, checks that many toggles from the left and unchecks the rest; for example, 3
	 * checks star01 to star03. Any other value, including the default 0, leaves the toggles
	 * unchanged.
	 */
	private void setComment(int recommend) {
		switch (recommend) {
		case 5:
			star01.setChecked(true);
			star02.setChecked(true);
			star03.setChecked(true);
			star04.setChecked(true);
			star05.setChecked(true);
			break;

		case 4:
			star01.setChecked(true);
			star02.setChecked(true);
			star03.setChecked(true);
			star04.setChecked(true);
			star05.setChecked(false);
			break;
		case 3:
			star01.setChecked(true);
			star02.setChecked(true);
			star03.setChecked(true);
			star04.setChecked(false);
			star05.setChecked(false);
			break;
		case 2:
			star01.setChecked(true);
			star02.setChecked(true);
			star03.setChecked(false);
			star04.setChecked(false);
			star05.setChecked(false);
			break;
		case 1:
			star01.setChecked(true);
			star02.setChecked(false);
			star03.setChecked(false);
			star04.setChecked(false);
			star05.setChecked(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Colors the row's five stars: the first index stars red, the rest white, and 0 makes all
	 * white. For example, Score 2 gives star1 and star2 red and star3 to star5 white. Values
	 * outside 0 to 5 leave whatever images the recycled row already had.
	 */
	private void setRecommandIndex(int index,View convertView) {
		switch (index) {
		case 5:
			((ImageView) convertView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star4)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star5)).setImageResource(R.drawable.star_red_s);
			break;

		case 4:
			((ImageView) convertView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star4)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		case 3:
			((ImageView) convertView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) convertView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			
			break;
		case 2:
			((ImageView) convertView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
			((ImageView) convertView.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) convertView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			
			break;
		case 1:
			((ImageView) convertView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
			((ImageView) convertView.findViewById(R.id.star2)).setImageResource(R.drawable.star_white_s);
			((ImageView) convertView.findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
			((ImageView) convertView.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) convertView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			
			break;
		case 0:
			((ImageView) convertView.findViewById(R.id.star1)).setImageResource(R.drawable.star_white_s);
			((ImageView) convertView.findViewById(R.id.star2)).setImageResource(R.drawable.star_white_s);
			((ImageView) convertView.findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
			((ImageView) convertView.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
			((ImageView) convertView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Called after each successful load; updates the header count from totalComment and then
	 * redraws the rows.
	 */
	private void flashView() {
		((TextView) rootView.findViewById(R.id.commentCount)).setText("共"+totalComment +"个评论");
		
		mAdapter.notifyDataSetChanged();
	}

	private TitleBar.LeftBackListener titleBarBackListener = new TitleBar.LeftBackListener() {
		
		@Override
		public void onBack() {
			getActivity().finish();
		}
	};

	/**
	 * Binds the toggles, title bar and list, attaches this fragment as refresh listener, and
	 * applies the rating from the host activity's intent.
	 */
	private void init(){
		star01=(ToggleButton) rootView.findViewById(R.id.star01);
		star02=(ToggleButton) rootView.findViewById(R.id.star02);
		star03=(ToggleButton) rootView.findViewById(R.id.star03);
		star04=(ToggleButton) rootView.findViewById(R.id.star04);
		star05=(ToggleButton) rootView.findViewById(R.id.star05);
		
		titleBar = (TitleBar) rootView.findViewById(R.id.userCommentListBar);
		titleBar.setVisibility(View.GONE);
		
		mListView = (PullToRefreshListView) rootView.findViewById(R.id.commentListView);
		mListView.setOnRefreshListener(this);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);

		titleBar.setTitleMessage("评论明细");
		titleBar.setActionMessage("   ");
		titleBar.setOnLeftBackListener(titleBarBackListener);
		
		setComment(getActivity().getIntent().getIntExtra("recommend", 0));
	}

	private final String TAG = "ProductionCommentListActivity";
	private List<B_Comment> comments = new ArrayList<B_Comment>();

	/**
	 * True only between a pull-up and its response; it selects the page index and whether results
	 * are appended or replace the list.
	 */
	private boolean loadMoreFlag = false;
	/**
	 * Server total from the last response. Pull-up compares the loaded count against it, and while
	 * it is still 0 a pull-up reports that there is nothing more.
	 */
	private Integer maxRecodeCount = 0;
	/**
	 * Same server total, kept for the header text.
	 */
	private int totalComment = 0;
	
	private Handler mHandler = new Handler();
	private Runnable dataRunnable = new Runnable() {
		public void run() {
			//实现更换数据，刷新数据。
			if (comments.size() == 0) {
				showLoadingDialog();
			}

			// Refresh always asks for index 0. Loading more divides the rows held by the page
			// size; with a page size of 10, 20 rows request index 2 and 25 rows also give 2.
			int curServiceCallIndex = 0;
			if (loadMoreFlag) {
				curServiceCallIndex = comments.size()/ LocalStoreSingleton.Fetch_PageSize;
			}
			
			HttpTaskReq<B_Comment> request = new HttpTaskReq<B_Comment>();
			B_Comment bean = new B_Comment();
			request.t = bean;
			// The product comes from the host activity's "Product_ID" extra, default 0.
			request.Data = bean.getProductListReqData(getActivity().getIntent().getIntExtra("Product_ID", 0), curServiceCallIndex);
			
			new HttpTask<B_Comment>(new IHttpResponseHandler<B_Comment>() {	
				@Override
				public void onSuccess(HttpTaskRes<B_Comment> bean) {
					// Stops the pull indicator whatever the result.
					mListView.onRefreshComplete();

					if (comments.size() == 0) {
						dismissLoadingDialog();
					}
					// Existing rows are cleared only now that the replacement has arrived, so a
					// pull-down keeps the old list visible while waiting.
					if (loadMoreFlag == true) {
						loadMoreFlag = false;
					}else{
						comments.clear();
					}

					//表示这个请求已经获得了从服务器获得了最大个数，下一次需要这个信息来判断，列表是否不再增加项。
					maxRecodeCount = bean.recordCount;
					totalComment = bean.recordCount;
					Log.i(TAG, "dataList maxRecodeCount="+String.valueOf(maxRecodeCount));
					// Appends the new records after the ones kept by a load-more.
					comments.addAll(bean.records);
					
					flashView();
				}
				
				@Override
				public void onFailure(Error error) {
					// Failure keeps the rows already shown. Resetting the flag means the next
					// pull-down replaces the list instead of appending to it.
					if (comments.size() == 0) {
						dismissLoadingDialog();
					}
					if (loadMoreFlag == true) {
						loadMoreFlag = false;
					}
					mListView.onRefreshComplete();
					toastShow(error.getMessage(), Toast.LENGTH_SHORT);
					Log.d(TAG, "go into getCommentListData onFailture error==="+error);
				}
			}).execute(request);
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

		if(mHandler != null){
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);		
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// For example, 30 rows loaded out of 30 shows the toast; onRefreshComplete is still needed
		// to retract the pull indicator.
		if (comments.size() >= maxRecodeCount) {
			toastShow("已经没有更多了", Toast.LENGTH_SHORT);
			mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		} else {
			if(mHandler != null){
				mHandler.removeCallbacks(dataRunnable);
				// Set before posting so the queued run requests the next page and appends.
				loadMoreFlag = true;
				mHandler.postDelayed(dataRunnable, 0);
			}
		}
	}
	
	/**
	 * List adapter over comments that reuses rows through a ViewHolder in the view tag.
	 */
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
		    View view = convertView;
		    if (convertView == null) {
		        holder = new ViewHolder();
		        view = inflater.inflate(R.layout.shop_comment_item, null);
		        holder.name = (TextView) view.findViewById(R.id.name);
		        holder.time = (TextView) view.findViewById(R.id.time);
		        holder.content = (TextView) view.findViewById(R.id.content);
		        holder.shop_comment_item_s1 = view.findViewById(R.id.shop_comment_item_s1);
		        holder.shop_comment_item_s2 = view.findViewById(R.id.shop_comment_item_s2);
		        
		        view.setTag(holder);
		    } else {
		        holder = (ViewHolder) convertView.getTag();
		    }
			
			holder.name.setText(comments.get(position).NickName);
			holder.time.setText(comments.get(position).CreateTime);
			holder.content.setText(comments.get(position).Content);
			// Score picks how many stars are red; see setRecommandIndex for out-of-range values.
			setRecommandIndex(comments.get(position).Score,view);
			
			// The last row shows the second divider view instead of the first; both are set on
			// every bind because recycled rows move between positions.
			if(position==comments.size()-1){
				holder.shop_comment_item_s1.setVisibility(View.GONE);
				holder.shop_comment_item_s2.setVisibility(View.VISIBLE);
			}else{
				holder.shop_comment_item_s1.setVisibility(View.VISIBLE);
				holder.shop_comment_item_s2.setVisibility(View.GONE);
			}
		    return view;
		}
		
		class ViewHolder{
	        public TextView name;
	        public TextView time;
	        public TextView content;
	        public View shop_comment_item_s1;
	        public View shop_comment_item_s2;
	    }
	}
}
