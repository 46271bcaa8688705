/*
 * Shows, in a pull-to-refresh grid, the subcategories of one top-level shop category chosen by the
 * "position" intent extra. dataRunnable is posted on the main-thread Handler to fetch all
 * categories. On success it keeps the full list, takes the entry at position, puts its SubCategory
 * items into the list the grid adapter was built with, and uses its Name as the title.
 * Pull-to-refresh posts the runnable again, and back navigation removes any pending run. Tapping a
 * cell opens ProductListActivity for that subcategory.
 */
package cn.gallevel.bbfowner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.adapter.MoreActivityGridAdapter;
import cn.gallevel.bbfowner.data.bean.B_Shop_Custom_Sort;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener<GridView>, AdapterView.OnItemClickListener {

    private static final String TAG = "MoreBtnActivity";
    private TitleBar mTitleBar;//标题栏
    /**
     * Index into the fetched category list, 0 by default; it must be less than the list size, or
     * get(position) throws IndexOutOfBoundsException.
     */
    int position;//当前分类位置
    private PullToRefreshGridView gridViewPull;
    private MoreActivityGridAdapter moreBtnGridAdapter;
    private View mLayer;

    /**
     * Given to the adapter in initView; the runnable clears and refills it in place rather than
     * replacing it, then calls notifyDataSetChanged.
     */
    private List<B_Shop_Custom_Sort> useShopList = new ArrayList<>();
    /**
     * Every top-level category from the latest response.
     */
    private List<B_Shop_Custom_Sort> moreShopList = new ArrayList<>();
    private final Handler mHandler = new Handler();
    private B_Shop_Custom_Sort mCurrentCustomShop;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_more_shopl);
        position = getIntent().getIntExtra("position",0);

        initView();
        initData();
    }

    /**
     * Runs on the main thread through mHandler: it shows the loading dialog and then starts the
     * request, whose callbacks dismiss the dialog.
     */
    private Runnable dataRunnable = new Runnable(){
        @Override
        public void run(){
            showLoadingDialog();
            HttpTaskReq<B_Shop_Custom_Sort> taskReq = new HttpTaskReq<>();
            B_Shop_Custom_Sort t = new B_Shop_Custom_Sort();
            taskReq.t = t;
            taskReq.Data = t.getReqData();
            new HttpTask<>(new IHttpResponseHandler<B_Shop_Custom_Sort>() {

                @Override
                public void onSuccess(HttpTaskRes<B_Shop_Custom_Sort> res) {
                    dismissLoadingDialog();
                        List<B_Shop_Custom_Sort> homeOperBtnList = res.records;
                        Log.d("MoreBtnActivity", "go into mTaskGetHomeOpersData onSuccess homeOperBtnList.size()" + homeOperBtnList.size());
                        if (homeOperBtnList != null
                                && homeOperBtnList.size() != 0) {
                            moreShopList.clear();
                            moreShopList.addAll(homeOperBtnList);

                            // For example, with position 2 the third category's SubCategory items
                            // fill the grid and its Name becomes the title.
                            mCurrentCustomShop = moreShopList.get(position);
                            useShopList.clear();
                            useShopList.addAll(moreShopList.get(position).SubCategory);
                            mTitleBar.setTitleMessage(moreShopList.get(position).Name);
                            moreBtnGridAdapter.notifyDataSetChanged();
                        } else {
                            // Only moreShopList is cleared here; useShopList, which the grid
                            // displays, keeps its earlier entries.
                            moreShopList.clear();
                            moreBtnGridAdapter.notifyDataSetChanged();
                        }
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), 0);
                    Log.d("MoreBtnActivity", "go into mTaskGetHomeOpersData onFailture error===" + error);
                }
            }).execute(taskReq);
        }
    };

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.more_btn_titlebar);
        gridViewPull = (PullToRefreshGridView) findViewById(R.id.more_btn_grid_view);
        mTitleBar.setTitleMessage("更多");
        mTitleBar.setRightBtnVisible(View.GONE);
        gridViewPull.setOnRefreshListener(this);
        gridViewPull.setOnItemClickListener(this);
        WeakReference<MoreActivity> reference = new WeakReference<MoreActivity>(this);
        // The adapter gets the same useShopList instance, the shared ImageLoader, imageOptions and
        // the category position.
        moreBtnGridAdapter = new MoreActivityGridAdapter(this, useShopList, ImageLoader.getInstance(),
                imageOptions,position);
        gridViewPull.setAdapter(moreBtnGridAdapter);
        moreBtnGridAdapter.notifyDataSetChanged();

    }

    private void initData() {
        if (mHandler != null) {
            // Removing first means that repeated calls leave at most one queued run; a delay of 0
            // still defers the request until after onCreate returns.
            mHandler.removeCallbacks(dataRunnable);
            mHandler.postDelayed(dataRunnable, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set again on every resume; the back button cancels a pending fetch before finishing.
        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {

            @Override
            public void onBack() {
                if (mHandler != null)
                    mHandler.removeCallbacks(dataRunnable);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancels a queued fetch so that the request does not start after the screen is closing.
        if (mHandler != null)
            mHandler.removeCallbacks(dataRunnable);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView) {
        // Ends the pull indicator at once; progress for the new request is shown by the loading
        // dialog instead.
        gridViewPull.onRefreshComplete();
        if (mHandler != null) {
            mHandler.removeCallbacks(dataRunnable);
            mHandler.postDelayed(dataRunnable, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position parameter hides the position field, so this is the grid cell index, not the
        // category index.
        final B_Shop_Custom_Sort mCurrentShop = (B_Shop_Custom_Sort) moreBtnGridAdapter
                .getItem(position);
        processClick(mCurrentShop);
    }

    /**
     * 跳转到商品列表页面
     *
     * @param mCurrentShop
     */
    private void processClick(B_Shop_Custom_Sort mCurrentShop) {
        // Opens the product list with an empty search text, shopid 0, and the tapped subcategory's
        // name and CategoryID.
        Intent intent = new Intent(this, ProductListActivity.class);
        intent.putExtra("Product_search_content", "");
        intent.putExtra("Product_CategoryName", mCurrentShop.Name);
        intent.putExtra("shopid", 0);
        intent.putExtra("Product_CategoryID", mCurrentShop.CategoryID);
        startActivity(intent);
    }
}
