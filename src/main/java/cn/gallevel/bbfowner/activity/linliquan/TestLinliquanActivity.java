/*
 * Loads a paged list of B_Linliquan records into mListMessage, which a LinliquanMyAdapter shows
 * inside a pull-to-refresh scroll view. All loading goes through mRunnableLinliquanList on
 * mHandler: onCreate and pull-down post a fresh first page after 100 ms, while pull-up sets
 * loadMoreFlag and posts at once. The response handler consumes loadMoreFlag to either replace or
 * extend the rows, then notifies the adapter. No loading dialog is shown, and no item click
 * listener is registered with the adapter.
 */
package cn.gallevel.bbfowner.activity.linliquan;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.LinliquanMyAdapter;
import cn.gallevel.bbfowner.data.bean.B_Linliquan;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.MyListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TestLinliquanActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{
    private final String TAG = "LinliQuanFragment";
    /**
     * Created on the main thread, so the runnable and its UI changes run there.
     */
    private final Handler mHandler = new Handler();
    private ImageLoader imageLoader;
    private PullToRefreshScrollView scrollViewPull;
    private MyListView mLvMessage;
    /**
     * Shares mListMessage by reference; the runnable changes that list in place and then notifies
     * this adapter.
     */
    LinliquanMyAdapter mAdapterListMessage;
    private List<B_Linliquan> mListMessage = new ArrayList<B_Linliquan>();
    /**
     * Set only by a pull-up and cleared when the next response or failure arrives; it chooses
     * between append and replace.
     */
    boolean loadMoreFlag;

    private int isCommend;//推荐, 0, 1
    private int IsSelf;        //全部帖子(0), 我的帖子(1)
    private int TopicID;        //帖子ID
    /**
     * Holds a record offset rather than a page number, since a load-more sets it to the current
     * row count.
     */
    private int PageIndex;        //页码
    private int PageSize;        //页记录数
    private int TypeID;        //帖子类型ID
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // Override method
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_linli_test);
        // Must be set before initWidget, which hands it to the adapter.
        imageLoader = ImageLoader.getInstance();
        initWidget();
        // Loads only here and on pulls, since onResume does not reload.
        runRunnable();
    }
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // ui method
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    private void initWidget() {
        scrollViewPull = (PullToRefreshScrollView) findViewById(R.id.linli_scroll_lay);
        ScrollView mScrollView = scrollViewPull.getRefreshableView();
        mScrollView.smoothScrollTo(0, 0);

        mLvMessage = (MyListView)findViewById(R.id.f_linliquan_list_message);
        mAdapterListMessage = new LinliquanMyAdapter(TestLinliquanActivity.this, mListMessage, imageLoader, imageOptions);
        mLvMessage.setAdapter(mAdapterListMessage);

        scrollViewPull.setOnRefreshListener(this);
    }
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // lifecycle method
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    public void onBackPressed(){
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // runnable method
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public void runRunnable() {
        // Cancelling first means repeated calls within 100 ms produce a single request.
        removeRunnable();
        mHandler.postDelayed(mRunnableLinliquanList, 100);
    }

    private void removeRunnable() {
        if (null != mHandler) {
            mHandler.removeCallbacks(mRunnableLinliquanList);
        }
    }

    private Runnable mRunnableLinliquanList = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq req = new HttpTaskReq();
            B_Linliquan data = new B_Linliquan();
            req.t = data;
            // Example: with 20 rows held, a pull-up requests offset 20 and 10 records; a fresh
            // load requests offset 0 and 20 records.
            if (loadMoreFlag) {
                PageIndex = mListMessage.size();
                PageSize = 10;
            } else {
                PageIndex = 0;
                PageSize = 20;
            }
            // Nothing in this class assigns IsSelf or TypeID, so they go out as their default 0.
            req.Data = data.getLinliListReqData(IsSelf, PageIndex, PageSize, TypeID);
            new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Linliquan> res) {
                    List<B_Linliquan> resList = res.records;

                    // A fresh load clears the old rows only when the response arrives.
                    if (loadMoreFlag) {
                        loadMoreFlag = false;
                    } else {
                        mListMessage.clear();
                    }

                    if (resList != null && resList.size() != 0)
                    {
                        // The list is shown again only when a batch has records, undoing an
                        // earlier hide.
                        mLvMessage.setVisibility(View.VISIBLE);
                        // Appending keeps the server order and places the batch after the items
                        // already held.
                        mListMessage.addAll(resList);
                        mAdapterListMessage.notifyDataSetChanged();
                    } else
                    {
                        mAdapterListMessage.notifyDataSetChanged();
                        //没有更多数据时,隐藏列表
                        if (mListMessage == null || mListMessage.size() <= 0){
                            mLvMessage.setVisibility(View.GONE);
                        }else {
                            toastShow("没有更多了" , Toast.LENGTH_LONG);
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // Clears the flag so a failed load-more does not turn the next pull-down into
                    // an append.
                    loadMoreFlag = false;
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }
            }).execute(req);

        }
    };




    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // pulltorefresh method
    //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        runRunnable();

        // Closes the refresh indicator at once, before the delayed request is sent.
        scrollViewPull.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        scrollViewPull.onRefreshComplete();

        if (null != mHandler) {
            // Removes any pending fresh load so it cannot clear the rows this load-more is about
            // to extend.
            mHandler.removeCallbacks(mRunnableLinliquanList);
            loadMoreFlag = true;
            // A zero delay still runs after this callback returns, so the flag is already true
            // when the runnable reads it.
            mHandler.postDelayed(mRunnableLinliquanList, 0);
        }
    }
}
