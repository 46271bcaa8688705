/*
 * Shows a paged, pull-to-refresh list of comments for one shop, taking the shop id and a header
 * star score from the launching Intent. Every fetch goes through dataRunnable, which onCreate,
 * pull-down and pull-up all post on mHandler. loadMoreFlag decides whether a fetch asks for the
 * next page and appends, or asks for page 0 and replaces the list. The HttpTask callbacks update
 * comments and the record count, then flashView refreshes the count text and the adapter, which
 * draws each row with star images and a divider line.
 */
package cn.gallevel.bbfowner.activity.shop;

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

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.data.bean.B_Comment;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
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
 * Implements the two-way refresh listener, so pull-down (refresh) and pull-up (load more) both
 * arrive as callbacks on this activity.
 */
public class ShopCommentListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    private final String TAG = "ShopCommentListActivity";
    private TitleBar titleBar;
    private PullToRefreshListView mListView;
    private MyAdapter mAdapter;
    /**
     * The adapter reads this list directly, so it holds exactly what is on screen; only the HTTP
     * success callback clears it or adds to it.
     */
    private List<B_Comment> comments = new ArrayList<B_Comment>();
    private int totalComment = 0;
    private LayoutInflater inflater;

    private ToggleButton star01;
    private ToggleButton star02;
    private ToggleButton star03;
    private ToggleButton star04;
    private ToggleButton star05;
    /**
     * Set to true only by onPullUpToRefresh just before posting dataRunnable, and cleared again by
     * either callback, so each pull-up gives one append.
     */
    private boolean loadMoreFlag = false;
    /**
     * Last recordCount from the server, which onPullUpToRefresh compares with comments.size(); at
     * 0 before the first reply, a pull-up on an empty list hits 0 >= 0 and shows the "no more"
     * toast.
     */
    private Integer maxRecodeCount = 0;
    private Handler mHandler = new Handler();
    private Runnable dataRunnable = new Runnable() {
        @Override
        public void run() {
            // The loading dialog appears only while the list is empty; the callbacks check the
            // same condition before changing the list, so the dialog they dismiss is the one shown
            // here.
            if (comments.size() == 0) {
                showLoadingDialog();
            }
            // Page 0 is requested for the first load and for pull-down refresh.
            int pageNumber = 0;
            if (loadMoreFlag) {
                //这里写加载更多的数据
                pageNumber = comments.size() / LocalStoreSingleton.Fetch_PageSize;
            }
            HttpTaskReq<B_Comment> taskReq = new HttpTaskReq<B_Comment>();
            B_Comment shopComentModel = new B_Comment();
            IHttpResponseHandler<B_Comment> handler = new IHttpResponseHandler<B_Comment>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Comment> task) {
                    // Ends the pull indicator whether this was a refresh or a load-more.
                    mListView.onRefreshComplete();
                    if (comments.size() == 0) {
                        dismissLoadingDialog();
                    }
                    // A load-more reply is appended to the rows already shown; any other reply
                    // replaces them.
                    if (loadMoreFlag) {
                        loadMoreFlag = false;
                    } else {
                        comments.clear();
                    }
                    // The same server count feeds both the paging check in onPullUpToRefresh and
                    // the header text in flashView.
                    maxRecodeCount = task.recordCount;
                    totalComment = task.recordCount;
                    Log.i(TAG, "dataList maxRecodeCount=" + maxRecodeCount);
                    comments.addAll(task.records);
                    flashView();
                }

                @Override
                public void onFailure(Error error) {
                    if (comments.size() == 0) {
                        dismissLoadingDialog();
                    }
                    // Clearing the flag on failure keeps the next pull-down from being treated as
                    // a load-more.
                    if (loadMoreFlag) {
                        loadMoreFlag = false;
                    }
                    mListView.onRefreshComplete();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into getCommentListData onFailture error===" + error);
                }
            };
            taskReq.t = shopComentModel;
            // The shop id defaults to 0 when the Intent carries no "shopid" extra.
            taskReq.Data = shopComentModel.getShopListReqData(getIntent().getIntExtra("shopid", 0), pageNumber);
            new HttpTask<B_Comment>(handler).execute(taskReq);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_comment_list);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // init must run before the first post, because dataRunnable and its callbacks use
        // mListView and mAdapter, which init creates.
        init();
        if (mHandler != null) {
            // Removing any queued run first keeps at most one pending fetch; a delay of 0 still
            // lets the fetch run only after onCreate returns.
            mHandler.removeCallbacks(dataRunnable);
            mHandler.postDelayed(dataRunnable, 0);
        }
    }

    /**
     * Checks the first commentNum header toggles and unchecks the rest, e.g. 3 checks star01 to
     * star03 and unchecks star04 and star05; 0 or any value outside 1 to 5 leaves all five as the
     * layout set them.
     */
    private void setComment(int commentNum) {
        switch (commentNum) {
            case 1:
                star01.setChecked(true);
                star02.setChecked(false);
                star03.setChecked(false);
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
            case 3:
                star01.setChecked(true);
                star02.setChecked(true);
                star03.setChecked(true);
                star04.setChecked(false);
                star05.setChecked(false);
                break;
            case 4:
                star01.setChecked(true);
                star02.setChecked(true);
                star03.setChecked(true);
                star04.setChecked(true);
                star05.setChecked(false);
                break;
            case 5:
                star01.setChecked(true);
                star02.setChecked(true);
                star03.setChecked(true);
                star04.setChecked(true);
                star05.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the total into the header, e.g. 12 gives "共12个评论", then makes the list re-read
     * comments.
     */
    private void flashView() {
        TextView commentCountText = (TextView) findViewById(R.id.commentCount);
        commentCountText.setText("共" + totalComment + "个评论");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sets a row's five star images, red for the first recommendIndex stars and white for the
     * rest, with 0 making all white; values outside 0 to 5 change nothing, so a recycled row keeps
     * the stars of the comment it showed before.
     */
    private void setRecommandIndex(int recommendIndex, View convertView) {
        switch (recommendIndex) {
            case 1:
                ((ImageView) convertView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star2)).setImageResource(R.drawable.star_white_s);
                ((ImageView) convertView.findViewById(R.id.star3)).setImageResource(R.drawable.star_white_s);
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
            case 3:
                ((ImageView) convertView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star4)).setImageResource(R.drawable.star_white_s);
                ((ImageView) convertView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
                break;
            case 4:
                ((ImageView) convertView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star4)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star5)).setImageResource(R.drawable.star_white_s);
                break;
            case 5:
                ((ImageView) convertView.findViewById(R.id.star1)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star2)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star3)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star4)).setImageResource(R.drawable.star_red_s);
                ((ImageView) convertView.findViewById(R.id.star5)).setImageResource(R.drawable.star_red_s);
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

    /*  
     * 初始化
     */
    private void init() {
        // Binds the five header toggles that setComment later checks.
        star01 = (ToggleButton) findViewById(R.id.star01);
        star02 = (ToggleButton) findViewById(R.id.star02);
        star03 = (ToggleButton) findViewById(R.id.star03);
        star04 = (ToggleButton) findViewById(R.id.star04);
        star05 = (ToggleButton) findViewById(R.id.star05);
        titleBar = (TitleBar) findViewById(R.id.userCommentListBar);
        mListView = (PullToRefreshListView) findViewById(R.id.commentListView);
        // Registers this activity for both pull directions before the adapter is attached.
        mListView.setOnRefreshListener(this);
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);
        titleBar.setTitleMessage("评论明细");
        titleBar.setActionMessage("   ");
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // A missing "recommend" extra gives 0, which setComment leaves as the layout default.
        int recommendNum = getIntent().getIntExtra("recommend", 0);
        setComment(recommendNum);
    }

    /**
     * 刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Drops any queued fetch and posts a new one; loadMoreFlag is not set here, so the reply
        // replaces the list with page 0.
        if (mHandler != null) {
            mHandler.removeCallbacks(dataRunnable);
            mHandler.postDelayed(dataRunnable, 0);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // When every record is already loaded, e.g. 30 rows and a server count of 30, no request
        // is made, and onRefreshComplete still ends the pull gesture.
        if (comments.size() >= maxRecodeCount) {
            toastShow("已经没有更多了", Toast.LENGTH_SHORT);
            mAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
        } else {
            if (mHandler != null) {
                mHandler.removeCallbacks(dataRunnable);
                // The flag must be set before posting so the runnable computes a non-zero page and
                // the reply is appended.
                loadMoreFlag = true;
                mHandler.postDelayed(dataRunnable, 0);
            }
        }
    }

    /**
     * Serves rows straight from comments, using the position as the item id.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when the list has none to recycle, and its ViewHolder is
            // stored as the tag so later binds skip the view lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.shop_comment_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.name);//昵称
                holder.time = (TextView) convertView.findViewById(R.id.time);//评论时间
                holder.content = (TextView) convertView.findViewById(R.id.content);//评论内容
                holder.shop_comment_item_s1 = convertView.findViewById(R.id.shop_comment_item_s1);//虚线
                holder.shop_comment_item_s2 = convertView.findViewById(R.id.shop_comment_item_s2);//实线
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Nicknames of zero or one characters show a placeholder; a null nickname becomes the
            // four-character string "null" here, so it takes the else branch instead.
            if ((comments.get(position).NickName + "").length() <= 1) {
                holder.name.setText("未设置昵称");
            } else {
                holder.name.setText(comments.get(position).NickName);
            }
            holder.time.setText(comments.get(position).CreateTime);
            holder.content.setText(comments.get(position).Content);
            // The comment's Score picks the star images; they are looked up on every bind because
            // ViewHolder does not cache them.
            setRecommandIndex(comments.get(position).Score, convertView);//评论星级
            //最后一条显示实线，其余显示虚线
            if (position == comments.size() - 1) {
                holder.shop_comment_item_s1.setVisibility(View.GONE);//虚线
                holder.shop_comment_item_s2.setVisibility(View.VISIBLE);//实线
            } else {
                holder.shop_comment_item_s1.setVisibility(View.VISIBLE);//虚线
                holder.shop_comment_item_s2.setVisibility(View.GONE);//实线
            }
            return convertView;
        }

        /**
         * Caches the text and divider views of one inflated row so getView can rebind it without
         * searching the view tree again.
         */
        class ViewHolder {
            public TextView name;
            public TextView time;
            public TextView content;
            public View shop_comment_item_s1;
            public View shop_comment_item_s2;
        }
    }
}
