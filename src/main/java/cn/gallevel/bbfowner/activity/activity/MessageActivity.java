/*
 * Shows the owner's messages split into an unread tab and a read tab, and marks a message read
 * when it is tapped. A delayed getListData task fetches every message for ownerId. initAdapter
 * sorts the messages by readCount and shows only the list chosen by mIsRead. Tapping an unread row
 * stores its id, title and url in fields and posts addReadNum. Once the server confirms,
 * addReadNum either opens the link in CommonWebView or reloads the list. The list is fetched again
 * after a tab change, after returning from the web view with RESULT_OK, and on restart.
 */
package cn.gallevel.bbfowner.activity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.adapter.common.SimpleListAdapter;
import cn.gallevel.bbfowner.adapter.common.ViewHolder;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.data.bean.MessageListBean;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.TitleBar;

import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.util.LogUtils;
import com.brirador.sgwy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 消息列表
 */
public class MessageActivity extends BaseActivity {

    /**
     * Read once when the activity is constructed and sent with both the list request and the
     * mark-read request.
     */
    private final int ownerId = LocalStoreSingleton.getInstance().getOwnerID();
    //消息ID
    private int messageId = -999;
    //标题
    private String title = "";
    //url
    private String url = "";
    private TitleBar titleBar;
    private ListView listView;
    /**
     * Main-thread handler used to post the delayed fetch and mark-read runnables.
     */
    private final Handler mHandler = new Handler();
    private SimpleListAdapter<MessageListBean> mAdapter;
    private TabLayout tabLayout;
    /**
     * List backing the adapter; it holds only the messages of the selected tab.
     */
    private List<MessageListBean> mData = new ArrayList<>();
    //0未读 1已读
    private int mIsRead;

    private LinearLayout empty_layout;
    private String[] mTitles = new String[]{
            "未读消息", "已读消息"
    };

    /**
     * Both lists are rebuilt from scratch on every successful fetch, so they always mirror the
     * latest server response.
     */
    private final List<MessageListBean> mMessageListUnread = new ArrayList<>();
    private final List<MessageListBean> mMessageListRead = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_message);
        initView();
        initData();
    }


    private void initView() {

        titleBar = findViewById(R.id.title_bar);
        listView = findViewById(R.id.list_view);
        tabLayout = findViewById(R.id.tab_layout);
        empty_layout = findViewById(R.id.ll_empty_view);
    }


    private void initData() {
        titleBar.setTitleMessage("全部消息");
        titleBar.setRightBtnVisible(View.GONE);
        titleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
        // The fetch runs 500 ms later on the main thread, not inside onCreate itself.
        mHandler.postDelayed(getListData, 500);
        // Tabs are added in array order, so tab position 0 is unread and 1 is read, which is what
        // onResume's listener relies on.
        for (String mTitle : mTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(mTitle));
        }
    }

    //获取数据
    private final Runnable getListData = new Runnable() {
        @Override
        public void run() {
            // The request bean doubles as the type token (t) and as the builder of the request
            // body (Data).
            HttpTaskReq<MessageListBean> mReq = new HttpTaskReq<>();
            MessageListBean tempObj = new MessageListBean();
            mReq.t = tempObj;
            mReq.Data = tempObj.getListData(ownerId);
            new HttpTask<>(new IHttpResponseHandler<MessageListBean>() {

                @Override
                public void onSuccess(HttpTaskRes<MessageListBean> listRes) {
                    initAdapter(listRes);

                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    LogUtils.i("失败--->");
                }
            }).execute(mReq);
        }
    };

    private void initAdapter(HttpTaskRes<MessageListBean> listRes) {

        // With no records the method returns before touching mData or the adapter, and only
        // attaches the empty view.
        if (listRes.records == null || listRes.records.isEmpty()) {
            listView.setEmptyView(empty_layout);
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }

        mData.clear();
        mMessageListUnread.clear();
        mMessageListRead.clear();
        // A readCount of 0 means unread; any other value, including a negative one, counts as
        // read.
        for (MessageListBean bean : listRes.records) {
            if (bean.readCount == 0) {
                mMessageListUnread.add(bean);
            } else {
                mMessageListRead.add(bean);
            }
        }
        if (mIsRead == 0) {
            mData.addAll(mMessageListUnread);
        } else {
            mData.addAll(mMessageListRead);
        }

        // Also covers the case where the server returns messages but none belong to the selected
        // tab.
        if (mData.isEmpty()) {
            listView.setEmptyView(empty_layout);
        }
        // The adapter is built on the first non-empty result; later results reuse it through
        // notifyWithData.
        if (mAdapter == null) {
            mAdapter = new SimpleListAdapter<MessageListBean>(this, mData, R.layout.adapter_message) {

                @Override
                public void convert(ViewHolder holder, final MessageListBean data, int position) {
                    LinearLayout llLayout = ((LinearLayout) holder.getView(R.id.ll_layout));
                    TextView tvTitle = ((TextView) holder.getView(R.id.tv_title));
                    TextView titleLabel = ((TextView) holder.getView(R.id.tv_title_label));
                    ImageView imageTitle = ((ImageView) holder.getView(R.id.image_title));
                    newsWay(titleLabel, imageTitle, data);
                    tvTitle.setText(data.msgTitle);
                    holder.setText(R.id.tv_time, data.createTime);
                    llLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //已读数量为0 MessType=2需要先清楚红点再跳转
                            if (data.msgType == 2) {
                                if (data.readCount == 0) {
                                    messageId = data.id;
                                    // title and url are assigned after the post but in the same
                                    // main-thread pass, so they are set before the runnable and
                                    // its response handler read them.
                                    mHandler.postDelayed(addReadNum, 500);
                                    title = data.msgTitle;
                                    url = data.msgUrl;
                                } else {
                                    Intent intent = new Intent(MessageActivity.this, CommonWebView.class);
                                    // The separator depends on whether the url already has a
                                    // query: "page" becomes "page?NWExID=…", while "page?a=1"
                                    // becomes "page?a=1&NWExID=…"; PrecinctID and ownerId are then
                                    // appended with "&".
                                    intent.putExtra("CommonWebView_Url", data.msgUrl + (data.msgUrl.indexOf("?") > -1 ? "&NWExID=" : "?NWExID=") + LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID=" + LocalStoreSingleton.getInstance().PrecinctID + "&ownerId=" + LocalStoreSingleton.getInstance().OwnerID);
                                    intent.putExtra("CommonWebView_Title", data.msgTitle);
                                    // Request code 100 is matched in onActivityResult to reload
                                    // the list on return.
                                    startActivityForResult(intent, 100);

                                }
                            } else { //不需要跳转的时候，点一下清除红点
                                if (data.readCount == 0) {
                                    messageId = data.id;
                                    mHandler.postDelayed(addReadNum, 500);
                                    // The marker values tell addReadNum to refresh the list
                                    // instead of opening a page. Tapping a row that is already
                                    // read and is not type 2 does nothing.
                                    title = "无跳转";
                                    url = "无跳转";
                                }
                            }

                        }
                    });
                }
            };
            listView.setAdapter(mAdapter);

        } else {
            mAdapter.notifyWithData(mData);
        }
    }


    //数据点击跳转
    private final Runnable addReadNum = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<MessageListBean> mReq = new HttpTaskReq<>();
            MessageListBean tempObj = new MessageListBean();
            mReq.t = tempObj;
            // Sends the messageId current when the runnable runs, which is the last row tapped
            // before it fired.
            mReq.Data = tempObj.addReadNum(ownerId, messageId);
            new HttpTask<>(new IHttpResponseHandler<MessageListBean>() {

                @Override
                public void onSuccess(HttpTaskRes<MessageListBean> listRes) {

                }

                //返回0000时按成功处理
                @Override
                public void onFailure(Error error) {

                    // The server's "0000" code arrives through onFailure, so it is handled here as
                    // the success path; any other message is shown as a toast.
                    if (error.getMessage().equals("0000")) {

                        //有链接
                        if (!url.equals("无跳转") && !title.equals("无跳转")) {
                            Intent intent = new Intent(MessageActivity.this, CommonWebView.class);
                            intent.putExtra("CommonWebView_Url", url + (url.indexOf("?") > -1 ? "&NWExID=" : "?NWExID=") + LocalStoreSingleton.getInstance().getExtID() + "&PrecinctID=" + LocalStoreSingleton.getInstance().PrecinctID + "&ownerId=" + LocalStoreSingleton.getInstance().OwnerID);
                            intent.putExtra("CommonWebView_Title", title);
                            startActivityForResult(intent, 100);
                        } else {
                            //清除红点
                            mHandler.postDelayed(getListData, 500);
                        }

                    } else {

                        toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                        LogUtils.i("失败--->");
                    }
                }

            }).execute(mReq);
        }
    };

    //选项卡监听
    @Override
    protected void onResume() {
        super.onResume();
        // A tab selection maps position 0 to unread and 1 to read, then reloads from the server
        // rather than reusing the cached split lists. A new listener is added on every resume.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int i = tab.getPosition();
                switch (i) {
                    case 0:
                        mIsRead = 0;
                        break;
                    case 1:
                        mIsRead = 1;
                        break;
                }
                mHandler.postDelayed(getListData, 500);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    // 返回监听
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the web view triggers a reload; other results leave the
        // list as it was.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            mHandler.postDelayed(getListData, 500);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mHandler.postDelayed(getListData, 500);
    }

    /**
     * Picks a label and a pair of icons (unread, read) from data.way, with any unlisted value
     * falling to "其他". readCount then picks the icon and the label colour: 0 gives the unread icon
     * with lighetblack, otherwise the read icon with google_grey.
     */
    private void newsWay(TextView titleLabel, ImageView imageTitle, MessageListBean data) {
        int wayID, readID;
        switch (data.way) {
            case 1:
                titleLabel.setText("邻里中心");
                wayID = R.drawable.ic_linlizhongxin;
                readID = R.drawable.ic_linlizhongxin_read;
                break;
            case 2:
                titleLabel.setText("公告");
                wayID = R.drawable.ic_tongzhi;
                readID = R.drawable.ic_tongzhi_read;
                break;
            case 3:
                titleLabel.setText("缴费提醒");
                wayID = R.drawable.ic_wuyejiaofei;
                readID = R.drawable.ic_wuyejiaofei_read;
                break;
            case 4:
                titleLabel.setText("认证信息");
                wayID = R.drawable.ic_renzhengxiaoxi;
                readID = R.drawable.ic_renzhengxiaoxi_read;
                break;
            case 5:
                titleLabel.setText("工单");
                wayID = R.drawable.ic_baoshibaoxiu;
                readID = R.drawable.ic_baoshibaoxiu_read;
                break;
            case 6:
                titleLabel.setText("访客");
                wayID = R.drawable.ic_fangkeyuyue;
                readID = R.drawable.ic_fangkeyuyue_read;
                break;
            default:
                titleLabel.setText("其他");
                wayID = R.drawable.ic_qita;
                readID = R.drawable.ic_qita_read;
                break;
        }

        if (data.readCount == 0) {
            titleLabel.setTextColor(getResources().getColor(R.color.lighetblack));
            imageTitle.setImageResource(wayID);
        } else {
            titleLabel.setTextColor(getResources().getColor(R.color.google_grey));
            imageTitle.setImageResource(readID);

        }


    }

}
