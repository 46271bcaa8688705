/*
 * Shows the products that can be exchanged for points in a grid and opens a product's detail
 * screen when one is tapped. The grid adapter is built over mListPoint, which the request callback
 * clears and refills in place. Both initData and pull-to-refresh call runRunable, which posts
 * mRunnablePoint 1000 ms later after dropping any run still waiting. That runnable wraps the
 * request in a loading dialog.
 */
package cn.gallevel.bbfowner.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.adapter.PointMallGridAdapter;
import cn.gallevel.bbfowner.data.bean.B_Product;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.MyGridView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PointMallActivity
 * @Description: 积分兑换
 */
public class PointMallActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    private static final String TAG = "PointDetailActivity";

    private final Handler mHandler = new Handler();

    private MyGridView mGridPoint;
    /**
     * PointMallGridAdapter receives this list object itself, so it must only be changed in place
     * for the grid to see new data.
     */
    private List<B_Product> mListPoint = new ArrayList<B_Product>();
    private TitleBar mTitleBar;
    private PullToRefreshScrollView mScrollPoint;
    private PointMallGridAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_point_mall);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("积分兑换");
        mTitleBar.setBackMessage(" ");
        mTitleBar.setRightBtnVisible(View.GONE);
        mTitleBar.setRightImageGone(View.GONE);
        mScrollPoint = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        mGridPoint = (MyGridView) findViewById(R.id.grid);
        // The adapter gets the shared list, the global image loader and the display options
        // inherited from BaseActivity.
        adapter = new PointMallGridAdapter(PointMallActivity.this, mListPoint, ImageLoader.getInstance(), imageOptionsNormalForActivity);
        mGridPoint.setAdapter(adapter);

        emptyView = (TextView) this.findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);
        mScrollPoint.setOnRefreshListener(this);

        mGridPoint.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the adapter's getItem to return the B_Product at that
                // position.
                B_Product obj = (B_Product) parent.getItemAtPosition(position);
                int productID = obj.ProductID;
                String productName = obj.ProductName;
                Intent intent = new Intent(PointMallActivity.this, ProductDetailMainActivity.class);
                // The detail screen must read these extras under the keys "Product_ID", as an int,
                // and "Product_Name".
                intent.putExtra("Product_ID", productID);
                intent.putExtra("Product_Name", productName);
                startActivity(intent);
            }

        });
    }

    private void initData() {
        runRunable();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the back action is set again each time the screen returns.
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {

            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Runnable mRunnablePoint = new Runnable() {

        @Override
        public void run() {
            HttpTaskReq<B_Product> mReq = new HttpTaskReq<B_Product>();
            B_Product b = new B_Product();
            mReq.t = b;
            mReq.Data = b.getPointProductListReqData();
            // The dialog opens only after the request is built, and each callback closes it.
            showLoadingDialog();
            HttpTask<B_Product> mTaskGetHomeBannerData = new HttpTask<B_Product>(
                    new IHttpResponseHandler<B_Product>() {

                        @Override
                        public void onSuccess(HttpTaskRes<B_Product> response) {
                            dismissLoadingDialog();
                            List<B_Product> listA = response.records;
                            // A null or empty response returns early, so a refresh that finds
                            // nothing leaves the earlier products in the grid.
                            if (listA == null || listA.size() == 0) {
                                return;
                            }
                            // Clearing and then adding keeps the same list object the adapter
                            // reads.
                            mListPoint.clear();
                            mListPoint.addAll(listA);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(Error error) {
                            dismissLoadingDialog();
                            toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                            Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
                        }
                    });
            mTaskGetHomeBannerData.execute(mReq);
        }
    };


    /**
     * Repeated pulls within the 1000 ms delay collapse into one request, because the waiting run
     * is removed before the new post.
     */
    public void runRunable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnablePoint);
            mHandler.postDelayed(mRunnablePoint, 1000);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator closes immediately, and the loading dialog then shows the request's
        // progress.
        mScrollPoint.onRefreshComplete();
        runRunable();
    }

    boolean isUp = false;

}
