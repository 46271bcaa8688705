/*
 * Shows a paged, pull-to-refresh list of discounted products and opens a product's detail screen
 * when a row is tapped. One runnable performs every fetch: loadMoreFlag tells it whether to
 * request the page after the rows already held and append, or request page 0 and replace the list.
 * It is posted on each resume and pull-down, and on pull-up only while fewer rows are shown than
 * the server's last reported recordCount. The inner adapter renders listForView directly, so each
 * change to that list is followed by notifyDataSetChanged.
 */
package cn.gallevel.bbfowner.activity.phonetreasure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RobPreferentialActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private static final String TAG = "RobPreferentialActivity";

    //布局相关
    private TitleBar mTitleBar;
    private PullToRefreshListView productListView;
    private RelativeLayout searchNothingLayout;
    private LayoutInflater inflater;
    private MyAdapter mAdapter;

    //数据相关
    private Handler mHandler = new Handler();
    private List<B_Product> listForView;
    /**
     * Set only by pull-up and cleared by either response handler; while true the fetch appends the
     * next page instead of replacing the list.
     */
    private boolean loadMoreFlag = false;
    /**
     * Total row count reported by the last successful response; it starts at 0, so a pull-up
     * before any successful load ends at once with the no-more message.
     */
    private Integer maxRecodeCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_rob_preferential_list);
        initView();
        loadData();
    }

    private void initView() {

        listForView = new ArrayList<B_Product>();
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mTitleBar = (TitleBar) findViewById(R.id.productListBar);
        mTitleBar.setTitleMessage("抢优惠");
        mTitleBar.setRightBtnVisible(View.GONE);

        searchNothingLayout = (RelativeLayout) findViewById(R.id.searchNothingLayout);

        productListView = (PullToRefreshListView) findViewById(R.id.productListView);
        productListView.setOnRefreshListener(this);
        // The adapter reads listForView from the enclosing activity, so no data is passed to it.
        mAdapter = new MyAdapter();
        productListView.setAdapter(mAdapter);

    }

    private void loadData() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });

        // Removing before posting keeps at most one queued fetch; since this runs on every resume,
        // returning to the screen reloads from page 0.
        if (mHandler != null) {
            mHandler.removeCallbacks(dataRunnable);
            mHandler.postDelayed(dataRunnable, 0);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase arg0) {

        // loadMoreFlag is not touched here, so a pull-down normally requests page 0 and replaces
        // the list on success.
        if (mHandler != null) {
            mHandler.removeCallbacks(dataRunnable);
            mHandler.postDelayed(dataRunnable, 0);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase arg0) {

        // Stops paging once the rows shown reach the reported total, e.g. 30 rows against
        // recordCount 30. onRefreshComplete is still called so the pull-up indicator is released
        // even though nothing is fetched.
        if (listForView.size() >= maxRecodeCount) {
            toastShow("已经没有更多了", Toast.LENGTH_SHORT);
            mAdapter.notifyDataSetChanged();
            productListView.onRefreshComplete();
            return;
        }

        if (mHandler != null) {
            mHandler.removeCallbacks(dataRunnable);
            // Set before posting so the runnable sees it when computing the page index and when
            // deciding to append.
            loadMoreFlag = true;
            mHandler.postDelayed(dataRunnable, 0);
        }
    }

    private Runnable dataRunnable = new Runnable() {
        @Override
        public void run() {
            if (listForView.size() == 0) {
                showLoadingDialog();
            }
            // Integer division counts whole pages already held: with Fetch_PageSize 20 and 40 rows
            // the request asks for page 2, and 45 rows also gives 2. A fresh load always asks for
            // page 0.
            int pageIndex = 0;
            if (loadMoreFlag) {
                pageIndex = listForView.size() / LocalStoreSingleton.Fetch_PageSize;
            }

            HttpTaskReq<B_Product> req = new HttpTaskReq<B_Product>();
            req.t = new B_Product();
            // The bean supplies the base request fields; paging keys are added as strings.
            req.Data = req.t.getRobPreListReqData();
            req.Data.put("PageIndex", Integer.toString(pageIndex));
            req.Data.put("PageSize", Integer.toString(LocalStoreSingleton.Fetch_PageSize));
            new HttpTask<B_Product>(new IHttpResponseHandler<B_Product>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Product> messageStruct) {

                    // The pull indicator is released first so the view leaves its refreshing state
                    // regardless of what follows.
                    productListView.onRefreshComplete();
                    // Checked before the list changes, matching the condition under which the
                    // dialog was shown.
                    if (listForView.size() == 0) {
                        dismissLoadingDialog();
                    }
                    // Appends after a pull-up; any other load replaces the list, and the flag is
                    // cleared so the next fetch defaults to replacing.
                    if (loadMoreFlag) {
                        loadMoreFlag = false;
                    } else {
                        listForView.clear();
                    }
                    // Refreshed on every success so the next pull-up compares against the latest
                    // total.
                    maxRecodeCount = messageStruct.recordCount;
                    Log.i(TAG, "dataList maxRecodeCount=" + String.valueOf(maxRecodeCount));
                    listForView.addAll(messageStruct.records);
                    // The empty-state layout is shown only when no rows remain after this update.
                    isListEmpty();
                    mAdapter.notifyDataSetChanged();
                }

                private void isListEmpty() {
                    if (listForView.size() == 0) {
                        findViewById(R.id.searchNothingLayout)
                                .setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.searchNothingLayout).setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Error error) {
                    if (listForView.size() == 0) {
                        dismissLoadingDialog();
                    }
                    // The list is left as it was on failure; only the flag is reset so a later
                    // pull-down is not treated as an append.
                    if (loadMoreFlag) {
                        loadMoreFlag = false;
                    }
                    productListView.onRefreshComplete();
                    RobPreferentialActivity.this.toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into getCommentListData onFailture error===" + error);
                }
            }).execute(req);
        }
    };

    @Override
    public void onBackPressed() {

        if (mHandler != null)
            mHandler.removeCallbacks(dataRunnable);

        this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {

        // Drops a fetch still queued on the handler; a request already started is not affected.
        if (mHandler != null)
            mHandler.removeCallbacks(dataRunnable);

        this.finish();
        super.onDestroy();
    }

    /**
     * Renders each B_Product in listForView as a row, reusing recycled rows through a ViewHolder
     * kept in the view's tag.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listForView.size();
        }

        @Override
        public Object getItem(int position) {
            return listForView.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A null convertView means a new row must be inflated and its views looked up;
            // otherwise the cached holder is taken from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = initItemView(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            final B_Product product = listForView.get(position);
            holder.name.setText(product.ProductName);
            holder.price.setText("¥" + product.Price);
            holder.originalPrice.setText("¥" + product.OriginalPrice);
            holder.dealCount.setText("销量" + product.DealCount);
            // The quantity controls are hidden and the count reset to 0 on every bind, so a
            // recycled row never shows another product's state.
            holder.zeroLayout.setVisibility(View.GONE);
            holder.notZeroLayout.setVisibility(View.GONE);
            holder.productCount.setText("0");

            ImageLoader.getInstance().displayImage(product.PicUrl, holder.icon, imageOptions);
            // A fresh listener is set on every bind and captures this position's product, so a
            // recycled row opens the right detail screen.
            holder.productListItemLay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RobPreferentialActivity.this, ProductDetailMainActivity.class);
                    intent.putExtra("Product_ID", product.ProductID);
                    intent.putExtra("Product_Name", product.ProductName);
                    startActivity(intent);
                }
            });
            // The last row shows separator s2 and every other row s1; both are set each time
            // because a recycled view may come from either position.
            if (position == listForView.size() - 1) {
                holder.product_list_item_s2.setVisibility(View.VISIBLE);
                holder.product_list_item_s1.setVisibility(View.GONE);
            } else {
                holder.product_list_item_s1.setVisibility(View.VISIBLE);
                holder.product_list_item_s2.setVisibility(View.GONE);
            }
            return view;
        }

        private View initItemView(ViewHolder holder) {
            View view = inflater.inflate(R.layout.product_list_item, null);

            holder.productListItemLay = (RelativeLayout) view.findViewById(R.id.product_list_item_lay);

            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.price = (TextView) view.findViewById(R.id.price);

            holder.originalPrice = (TextView) view.findViewById(R.id.originalPrice);
            // setFlags replaces the paint's flags with strike-through alone; done once at
            // inflation, it persists on recycled rows.
            holder.originalPrice.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);

            holder.dealCount = (TextView) view.findViewById(R.id.dealCount);

            holder.productCount = (TextView) view.findViewById(R.id.productCount);
            holder.subBtn = (Button) view.findViewById(R.id.subBtn);
            holder.addBtn = (Button) view.findViewById(R.id.addBtn);
            holder.zeroLayout = (Button) view.findViewById(R.id.zeroLayout);
            holder.notZeroLayout = (LinearLayout) view.findViewById(R.id.notZeroLayout);

            holder.product_list_item_s1 = view.findViewById(R.id.product_list_item_s1);
            holder.product_list_item_s2 = view.findViewById(R.id.product_list_item_s2);

            // The holder stored here is what getView retrieves when the row comes back as
            // convertView.
            view.setTag(holder);
            return view;
        }

        /**
         * Caches a row's child views so the lookups run once per inflated row instead of on every
         * bind.
         */
        class ViewHolder {
            public ImageView icon;
            public TextView name;
            public TextView price;
            public TextView originalPrice;
            public TextView dealCount;

            public TextView productCount;
            public Button subBtn;
            public Button addBtn;
            public Button zeroLayout;
            public LinearLayout notZeroLayout;

            public RelativeLayout productListItemLay;

            public View product_list_item_s1;
            public View product_list_item_s2;
        }
    }
}
