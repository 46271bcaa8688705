/*
 * Loads a paged list of B_Linliquan records from the server into mListMine, which a
 * LinliquanMyAdapter renders inside a pull-to-refresh scroll view, and lets the user open an item,
 * enlarge its picture or delete it. Every load goes through mRunnableMine posted on mHandler:
 * onResume and pull-down schedule a fresh first page, while pull-up sets loadMoreFlag and posts at
 * once to fetch the next batch. The response handler reads and clears loadMoreFlag to decide
 * whether to replace or append rows before notifying the adapter. A delete stores the chosen
 * record in mCurrentNote and posts mRunnableDelete, which reloads the list on success.
 */
package cn.gallevel.bbfowner.activity.linliquan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.LinliquanMyAdapter;
import cn.gallevel.bbfowner.data.bean.B_Linliquan;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.CustomImageView;
import cn.gallevel.bbfowner.view.MyListView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好邻居
 */
public class MyLinliquanActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,LinliquanMyAdapter.onItemClickListener {
    private static final String TAG = "BalanceDetailActivity";
    /**
     * Built while the activity is constructed on the main thread, so posted runnables run there
     * and may touch views directly.
     */
    private final Handler mHandler = new Handler();
    private TitleBar mTitleBar;
    private MyListView mLvFocus;
    /**
     * True only between a pull-up and its response or failure; it decides both the request offset
     * and whether the response appends or replaces rows.
     */
    boolean loadMoreFlag;
    private LinliquanMyAdapter adapter;
    PopupWindow mPopupPic;
    /**
     * The adapter is given this list itself, so the runnable changes it in place and then calls
     * notifyDataSetChanged; reassigning the field would leave the adapter showing the old list.
     */
    private List<B_Linliquan> mListMine = new ArrayList<B_Linliquan>();
    /**
     * Read when mRunnableDelete runs, not when the delete is tapped, so a second delete within 100
     * ms replaces the first one.
     */
    private B_Linliquan mCurrentNote;
    private TextView emptyView;


    /**
     * Holds a record offset, not a page number: a load-more sets it to the number of rows already
     * held.
     */
    private int PageIndex;
    private int PageSize;
    private PullToRefreshScrollView scrollViewPull;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_linliquan_my);

        // initView must come first because the load runnable uses scrollViewPull, mLvFocus and
        // adapter.
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar)findViewById(R.id.titlebar);
        mTitleBar.setTitleMessage("我的好邻居");
        mTitleBar.setBackMessage(" ");
        mTitleBar.setRightBtnVisible(View.GONE);
        mTitleBar.setRightImageGone(View.GONE);

        scrollViewPull = (PullToRefreshScrollView)findViewById(R.id.a_balance_detail_scroll);
        ScrollView scrollView = scrollViewPull.getRefreshableView();
        scrollView.smoothScrollTo(0, 0);

        mLvFocus = (MyListView)findViewById(R.id.a_balance_detail_lv);
        adapter = new LinliquanMyAdapter(MyLinliquanActivity.this, mListMine, ImageLoader.getInstance(), imageOptions);
        // Routes the adapter's item, picture and delete callbacks to the handler methods of this
        // activity.
        adapter.setOnItemClickListener(this);
        mLvFocus.setAdapter(adapter);

        emptyView = (TextView)findViewById(R.id.emptyView);
        // The activity implements OnRefreshListener2, so both pull-down and pull-up are reported
        // to it.
        scrollViewPull.setOnRefreshListener(this);
    }

    private void initData() {
        // On first start onResume follows at once and calls runRunnable again, but that call
        // removes this pending post, so only one request is sent.
        runRunnable();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Reloads the first page each time the activity comes back to the front, such as after
        // returning from LinliquanCommentActivity.
        runRunnable();

        mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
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


    /**
     * BaseAdapter over a list of strings that inflates list_item_linliquan_focus rows and caches
     * their icon, content and date views in a ViewHolder.
     */
    public class MyAdapter extends BaseAdapter{

        private static final int BALANCE_TYPE_1 = 1;
        private static final int BALANCE_TYPE_2 = 2;
        private static final String FORMAT_DATE = "yy-MM-dd HH:mm";
        private LayoutInflater inflater;

        // 数据源
        private List<String> data;

        public MyAdapter(List<String> data){
            this.data = data;
            inflater = (LayoutInflater) MyLinliquanActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            // A null data list counts as empty.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data == null ? 0 : position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vHolder;
            // Only a new row pays for inflation and findViewById; a recycled row gets its holder
            // back from the tag.
            if (convertView == null){
                vHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item_linliquan_focus, parent, false);

                vHolder.mImgIcon = (CustomImageView)convertView.findViewById(R.id.list_item_img);
                vHolder.mTvConent = (TextView)convertView.findViewById(R.id.list_item_announcement_content);
                vHolder.mTvDate = (TextView)convertView.findViewById(R.id.list_item_date);

                convertView.setTag(vHolder);
            }else{
                vHolder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }

        class ViewHolder{
            private CustomImageView mImgIcon;
            private TextView mTvConent;
            private TextView mTvDate;
        }
    }

    /**
     * Builds a new full-screen popup on each call and keeps the latest one in mPopupPic so a tap
     * on the image can dismiss it.
     */
    private void showPicPopupWindow(String url) {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_image, null);
        ImageView img = (ImageView) view.findViewById(com.vivo.push.R.id.image);
        mPopupPic = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupPic.setOutsideTouchable(true);
        mPopupPic.setFocusable(true);
        // ARGB colour: a partly transparent black backdrop behind the enlarged picture.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        mPopupPic.setBackgroundDrawable(dw);
        ImageLoader.getInstance().displayImage(url, img, imageOptionsNormalForActivity);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mPopupPic) {
                    mPopupPic.dismiss();
                }
            }
        });
        // Centred over content_frame with no offset.
        mPopupPic.showAtLocation((View) this.findViewById(R.id.content_frame), Gravity.CENTER, 0, 0);
    }

    //公告Runnable
    private Runnable mRunnableMine = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq req = new HttpTaskReq();
            B_Linliquan data = new B_Linliquan();
            req.t = data;
            // Example: holding 25 rows, a pull-up asks for offset 25 and 10 records; a fresh load
            // asks for offset 0 and 20 records.
            if (loadMoreFlag) {
                PageIndex = mListMine.size();
                PageSize = 10;
            } else {
                PageIndex = 0;
                PageSize = 20;
            }
            req.Data = data.getLinliListReqData(1,PageIndex, PageSize,0);
            // Both callbacks dismiss this dialog, so it is never left open after a response.
            showLoadingDialog();
            new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Linliquan> res) {
                    dismissLoadingDialog();
                    scrollViewPull.onRefreshComplete();
                    mLvFocus.setVisibility(View.VISIBLE);
                    // A fresh load clears the old rows only once the response arrives, so they
                    // stay on screen while the request is in flight.
                    if (loadMoreFlag) {
                        loadMoreFlag = false;
                    } else {
                        mListMine.clear();
                    }

                    List<B_Linliquan> resList = res.records;


                    // A null batch is treated the same as an empty one.
                    if (resList != null && resList.size() != 0){

                        // Appends the batch in server order: with [A,B] held and [C,D] received,
                        // the list becomes [A,B,C,D].
                        for (int i = 0; i < resList.size(); i++) {
                            mListMine.add(resList.get(i));
                        }

                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();

                        //没有更多数据时,显示EmptyView
                        if (mListMine == null || mListMine.size() <= 0){
                            emptyView.setVisibility(View.VISIBLE);
                            mLvFocus.setVisibility(View.GONE);
                        }else {
                            toastShow("没有更多了" , Toast.LENGTH_LONG);
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // Resetting the flag makes the next load a fresh first page rather than
                    // another append.
                    loadMoreFlag = false;
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }
            }).execute(req);


        }
    };

    /**
     * Debounces loads: calls within one second of each other collapse into a single request sent
     * one second after the last call.
     */
    public void runRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableMine);
            mHandler.postDelayed(mRunnableMine, 1000);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        runRunnable();
        // The refresh indicator closes at once even though the load starts a second later.
        scrollViewPull.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Cancels any pending fresh load so it cannot clear the rows this load-more is about to
        // extend.
        scrollViewPull.onRefreshComplete();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableMine);
            loadMoreFlag = true;
            // A zero delay still runs after this callback returns, by which time the flag is set.
            mHandler.postDelayed(mRunnableMine, 0);
        }
    }

    @Override
    public void onPicClick(String pic) {
        showPicPopupWindow(pic);
    }

    @Override
    public void onCommendClick(B_Linliquan data) {

    }

    @Override
    public void onCommentClick(B_Linliquan data) {

    }

    @Override
    public void onConvertViewClickListener(B_Linliquan data) {
        // The extras use literal keys, so the receiving activity has to read the same key strings.
        Intent intent = new Intent(MyLinliquanActivity.this, LinliquanCommentActivity.class);
        intent.putExtra(".TYPE", 3);
        intent.putExtra(".TYPE_NAME", data.TypeName);
        intent.putExtra(".TOPIC_ID", data.ID);
        intent.putExtra(".ISCOMMEND", data.IsCommend);
        startActivity(intent);
    }

    //删除留言
    @Override
    public void onDeleteNote(B_Linliquan data) {
        mCurrentNote = data;
        if (mHandler != null) {
            // The same debounce scheme as runRunnable, with a 100 ms delay.
            mHandler.removeCallbacks(mRunnableDelete);
            mHandler.postDelayed(mRunnableDelete, 100);
        }
    }

    //删除留言Runnable
    private Runnable mRunnableDelete = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq req = new HttpTaskReq();
            B_Linliquan data = new B_Linliquan();
            req.t = data;
            // The request is built from mCurrentNote's OwnerID and ID.
            req.Data = data.getDeleteNoteReqData(mCurrentNote.OwnerID, mCurrentNote.ID);
            showLoadingDialog();
            new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Linliquan> res) {
                    dismissLoadingDialog();
                    // The reload goes through runRunnable, so it starts one second later and
                    // replaces the list with a fresh first page.
                    runRunnable();//刷新
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }
            }).execute(req);
        }
    };
}
