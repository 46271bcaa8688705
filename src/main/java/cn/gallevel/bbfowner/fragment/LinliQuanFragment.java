/*
 * Shows a list of posts, a horizontal strip of post types and an ad banner, each filled by its own
 * asynchronous HttpTask request, queued as a Runnable on a main-thread Handler. Pulling down calls
 * runRunnable to reload all three. Pulling up sets loadMoreFlag and reposts only the list request,
 * which reads the flag to choose between replacing and appending. Tapping a type or toggling a
 * commend changes shared fields (TypeID, TopicID, isCommend) before reposting a request. Banner
 * taps go through bannerClick, which opens a screen chosen by the ad's rule category, and popups
 * offer a type picker for new posts and a full-size picture view.
 */
package cn.gallevel.bbfowner.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.activity.CommunityEventActivity;
import cn.gallevel.bbfowner.activity.activity.EventDetailsActivity;
import cn.gallevel.bbfowner.activity.linliquan.AddLinliquanActivity;
import cn.gallevel.bbfowner.activity.linliquan.LinliquanCommentActivity;
import cn.gallevel.bbfowner.activity.other.CommonWebView;
import cn.gallevel.bbfowner.activity.product.ProductDetailMainActivity;
import cn.gallevel.bbfowner.activity.product.ProductListActivity;
import cn.gallevel.bbfowner.activity.product.ProductListForShopCategoryActivity;
import cn.gallevel.bbfowner.activity.shop.ShopDetailActivity;
import cn.gallevel.bbfowner.activity.shop.ShopListActivity;
import cn.gallevel.bbfowner.activity.userinfo.UserNewsDetailActivity;
import cn.gallevel.bbfowner.adapter.LinliquanHomeGridAdapter;
import cn.gallevel.bbfowner.adapter.LinliquanMessageListAdapter;
import cn.gallevel.bbfowner.adapter.LinliquanMyAdapter;
import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.data.bean.BHomeAd;
import cn.gallevel.bbfowner.data.bean.B_Linliquan;
import cn.gallevel.bbfowner.data.bean.common.BRuleValue;
import cn.gallevel.bbfowner.data.content.KeyContent;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.BGABanner;
import cn.gallevel.bbfowner.view.HorizontialListView;
import cn.gallevel.bbfowner.view.MyGridView;
import cn.gallevel.bbfowner.view.MyListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for pull-to-refresh, the message adapter's comment, commend, picture
 * and row callbacks, and the banner's click callback, so every user action arrives at a method of
 * this class.
 */
public class LinliQuanFragment extends BaseFragment implements KeyContent, PullToRefreshBase.OnRefreshListener2, RadioGroup.OnCheckedChangeListener, LinliquanMessageListAdapter.onItemClickListener, BGABanner.BGABannerClickListener {

    private final String TAG = "LinliQuanFragment";
    private BGABanner viewBanner;
    private HorizontialListView mHlvHome;
    private MyListView mLvMessage;
    private PullToRefreshScrollView scrollViewPull;
    /**
     * Every Runnable in this class is queued on this Handler. Each post is preceded by
     * removeCallbacks for the same Runnable, so repeated triggers collapse into one pending
     * request instead of several.
     */
    private final Handler mHandler = new Handler();
    LinliquanHomeGridAdapter mAdapterHListHome;
    LinliquanHomeGridAdapter mAdapterGridHome;
    LinliquanMyAdapter mAdapterListMine;
    private TextView EmptyView;
    /**
     * Set by the list request just before it is sent: 0 on a refresh, or the number of posts
     * already loaded on a load-more.
     */
    private int PageIndex;
    private int PageSize;
    /**
     * Type filter sent with each list request; it is set when a type in the horizontal strip is
     * tapped and then kept for every later refresh and load-more.
     */
    private int TypeID;
    /**
     * Sent unchanged as the IsSelf argument of every list request.
     */
    private int IsSelf;
    /**
     * isCommend and TopicID are written by onCommendClick and read by mRunnableLinliquanCommned
     * when it runs, so they must be set before that Runnable is posted.
     */
    private int isCommend;
    private int TopicID;
    LinliquanMessageListAdapter mAdapterListMessage;
    private Button mainTopBarRight3Btn;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    /**
     * mListMessage backs mAdapterListMessage and mHListHome backs both mAdapterHListHome and the
     * popup's MyAdapter. They are changed in place and followed by notifyDataSetChanged, so they
     * must not be reassigned.
     */
    private List<String> mListHome = new ArrayList<String>();
    private List<B_Linliquan> mListMessage = new ArrayList<B_Linliquan>();
    private List<B_Linliquan> mHListHome = new ArrayList<B_Linliquan>();
    private MyGridView mGridHome;
    /**
     * True only between a pull-up and the end of the list request it triggers; both onSuccess and
     * onFailure reset it so the next request is a refresh.
     */
    boolean loadMoreFlag;
    PopupWindow popup;
    PopupWindow mPopupPic;
    private ImageView mImgBanner;
    private ImageLoader imageLoader;
    /**
     * Holds the ads currently shown in the banner. Click handlers look up positions here, so it is
     * replaced only together with the banner views.
     */
    private List<BHomeAd> bannerList = new ArrayList<BHomeAd>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_linli,
                container, false);
        // The image loader must be assigned before initWidget, because the adapters built there
        // receive this reference.
        imageLoader = ImageLoader.getInstance();
        initWidget(v);


        return v;
    }

    private void initWidget(View v) {
        viewBanner = (BGABanner) v.findViewById(R.id.viewBanner);
        scrollViewPull = (PullToRefreshScrollView) v.findViewById(R.id.linli_scroll_lay);
        scrollViewPull.setOnRefreshListener(this);
        // Scrolls the inner scroll view to the top so the fragment opens at the banner rather than
        // further down.
        scrollViewPull.getRefreshableView().smoothScrollTo(0, 0);
        mHlvHome = (HorizontialListView) v.findViewById(R.id.f_linliquan_hlist_home);
        mAdapterHListHome = new LinliquanHomeGridAdapter(getActivity(), mHListHome, imageLoader, imageOptionsNormal);
        mHlvHome.setAdapter(mAdapterHListHome);
        mLvMessage = (MyListView) v.findViewById(R.id.f_linliquan_list_message);
        mAdapterListMessage = new LinliquanMessageListAdapter(getActivity(), mListMessage, imageLoader, imageOptionsNormal);
        mAdapterListMessage.setOnItemClickListener(this);
        mLvMessage.setAdapter(mAdapterListMessage);
        EmptyView = (TextView) v.findViewById(R.id.emptyView);
        EmptyView.setVisibility(View.GONE);
        // The empty view starts hidden, and the ListView shows it by itself when the message
        // adapter reports no items.
        mLvMessage.setEmptyView(EmptyView);
        mLvMessage.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            final int position, long id) {
                        // A row tap opens the comment screen in mode 1, passing the post's type
                        // name, ID and commend state. onConvertViewClickListener sends the same
                        // extras.
                        final B_Linliquan mLinliquan = (B_Linliquan) parent.getItemAtPosition(position);
                        Intent intent = new Intent(getActivity(), LinliquanCommentActivity.class);
                        intent.putExtra(".TYPE", 1);
                        intent.putExtra(".TYPE_NAME", mLinliquan.TypeName);
                        intent.putExtra(".TOPIC_ID", mLinliquan.ID);
                        intent.putExtra(".ISCOMMEND", mLinliquan.IsCommend);
                        startActivity(intent);
                    }
                });
        mHlvHome.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        B_Linliquan mLinliquan = (B_Linliquan) parent.getItemAtPosition(position);
                        // Choosing a type stores its ID as the filter and reposts the list
                        // request. Unless a load-more is pending, that request refreshes from
                        // offset 0, so the list is replaced by posts of that type.
                        TypeID = mLinliquan.ID;

                        if (mHandler != null) {
                            mHandler.removeCallbacks(mRunnableLinliquanList);
                            mHandler.post(mRunnableLinliquanList);
                        }
                    }
                });
    }

    private void initData() {

    }

    /**
     * Dismisses only the type-picker popup; the picture popup has its own dismiss handler.
     */
    private void hidePopupWindow() {
        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Builds a new full-screen popup for each picture and loads the image URL into it. Because it
     * is focusable and outside-touchable with a background drawable set, taps outside or on the
     * image close it.
     */
    private void showPicPopupWindow(String imgurl) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.popup_image, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        mPopupPic = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupPic.setOutsideTouchable(true);
        mPopupPic.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPopupPic.setBackgroundDrawable(dw);
        imageLoader.displayImage(imgurl, image, imageOptionsNormalForActivity);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupPic != null) {
                    mPopupPic.dismiss();
                }
            }
        });
        // Anchored at the centre of the host activity's content_frame view, so the host activity
        // must contain that view.
        mPopupPic.showAtLocation((View) getActivity().findViewById(R.id.content_frame), Gravity.CENTER, 0, 0);
    }

    /**
     * Opens the full-screen type picker, listing the same types as the horizontal strip through
     * MyAdapter over mHListHome. Picking one starts the add-post screen for that type and then
     * closes the popup.
     */
    private void showPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.pop_linliquan_type, null);
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popup.setBackgroundDrawable(dw);
        popup.setAnimationStyle(R.style.pop_anim_style  );
        popup.showAtLocation((View) getActivity().findViewById(R.id.content_frame), Gravity.CENTER, 0, 0);

        /**
         * 点击空白处，popupwindow消失
         *
         */
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popup != null) {
                    popup.dismiss();
                }
            }
        });
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(new MyAdapter(mHListHome));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Reads the tapped item from mHListHome directly. This includes any blank padding
                // entries added by the type request, which start the add-post screen with their
                // default ID.
                B_Linliquan mLinliquan = (B_Linliquan) mHListHome.get(position);
                Intent intent = new Intent(getActivity(), AddLinliquanActivity.class);
                intent.putExtra(".TYPE", mLinliquan.ID);
                // Null type name and description are sent as empty strings, so the add-post screen
                // always gets non-null extras.
                intent.putExtra(".TYPE_NAME", mLinliquan.TypeName != null ? mLinliquan.TypeName : "");
                intent.putExtra(".TYPE_ContentDescription", mLinliquan.TypeDescription != null ? mLinliquan.TypeDescription : "");
                startActivity(intent);
                hidePopupWindow();
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button lives in the activity's top bar, not in this fragment's layout, so the lookup
        // has to wait until the activity's views exist, which is why it is done here rather than
        // in onCreateView.
        mainTopBarRight3Btn = (Button) getActivity().findViewById(R.id.main_topbar_right3_btn);
        mainTopBarRight3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // When the fragment becomes visible it shows the activity's title bar. It also sets
            // the shared LINLIQUAN_IS_REFRESH flag the first time, and the flag is left true after
            // that.
            getActivity().findViewById(R.id.main_titile_bar).setVisibility(View.VISIBLE);
            if (mHandler != null && !Constants.LINLIQUAN_IS_REFRESH) {
                //这个是指用户已经到了这里.
                Constants.LINLIQUAN_IS_REFRESH = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "LinliQuanFragment onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancels any pending runs of the list, type and banner requests, then posts all three again
     * after 100 ms. Each source is requested once per call, however often it is called.
     */
    public void runRunnable() {
        removeRunnable();
        mHandler.postDelayed(mRunnableLinliquanList, 100);
        mHandler.postDelayed(mRunnableLinliquanType, 100);
        mHandler.postDelayed(mRunnablebanner, 100);
    }

    private void removeRunnable() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableLinliquanList);
            mHandler.removeCallbacks(mRunnableLinliquanType);
            mHandler.removeCallbacks(mRunnablebanner);
        }
    }

    /**
     * Builds and sends the post-list request. On success it replaces or appends to mListMessage
     * depending on loadMoreFlag. With 20 posts loaded, a load-more sends PageIndex 20 and PageSize
     * 10, while a refresh sends 0 and 20.
     */
    private Runnable mRunnableLinliquanList = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<B_Linliquan> mReq = new HttpTaskReq<B_Linliquan>();
            B_Linliquan B_Linliquan = new B_Linliquan();
            mReq.t = B_Linliquan;
            //判断当前操作是加载更多还是刷新操作.
            if (loadMoreFlag) {
                //加载更多
                PageIndex = mListMessage.size();
                PageSize = 10;
            } else {
                //这里是刷新操作
                PageIndex = 0;
                PageSize = 20;
            }
            mReq.Data = B_Linliquan.getLinliListReqData(IsSelf, PageIndex, PageSize, TypeID);
            new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Linliquan> mHttpTaskRes) {
                    List<B_Linliquan> mListLinliquan = mHttpTaskRes.records;
                    //重置数据集
                    if (loadMoreFlag) {
                        loadMoreFlag = false;
                    } else {
                        mListMessage.clear();
                    }
                    //插入数据
                    if (mListLinliquan != null && mListLinliquan.size() != 0) {
                        mLvMessage.setVisibility(View.VISIBLE);
                        // Walking forwards and appending each item puts the page after the
                        // existing posts while keeping the server's order. For example, a page
                        // [a, b] added to [x] gives [x, a, b].
                        for (int i = 0; i < mListLinliquan.size(); i++) {
                            mListMessage.add(mListLinliquan.get(i));
                            Log.d("ok", mListLinliquan.get(i).OwnerName + "123");
                        }
                        mAdapterListMessage.notifyDataSetChanged();
                    } else {
                        mAdapterListMessage.notifyDataSetChanged();
                        if (mListMessage != null && mListMessage.size() > 0) {
                            toastShow("没有更多了", Toast.LENGTH_LONG);
                        } else {
                            mLvMessage.setVisibility(View.GONE);
                            // no data
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    // The flag is cleared on failure too; otherwise the next pull-down would
                    // wrongly append instead of replacing.
                    loadMoreFlag = false;
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                }
            }).execute(mReq);
        }
    };
    /**
     * Fetches the post types for the horizontal strip and the type picker. Returned types replace
     * mHListHome, padded with blank entries up to four. For example, 2 types get 2 empty
     * B_Linliquan added, giving 4 items.
     */
    private Runnable mRunnableLinliquanType = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<B_Linliquan> mReq = new HttpTaskReq<B_Linliquan>();
            B_Linliquan B_Linliquan = new B_Linliquan();
            mReq.t = B_Linliquan;
            mReq.Data = B_Linliquan.getLinliNoteTypeReqData();
            new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Linliquan> mHttpTaskRes) {
                    mHlvHome.setVisibility(View.VISIBLE);
                    List<B_Linliquan> mListLinliquan = mHttpTaskRes.records;
                    // The list is cleared on every success, but the adapter is notified only
                    // inside the non-empty branch below.
                    mHListHome.clear();
                    if (mListLinliquan != null && mListLinliquan.size() != 0) {
                        mHListHome.addAll(mListLinliquan);
                        //设置空列表
                        int s = mHListHome.size();
                        if (mHListHome.size() < 4) {
                            for (; s < 4; s++) {
                                mHListHome.add(new B_Linliquan());
                            }
                        }
                        mAdapterHListHome.notifyDataSetChanged();
                    }

                }

                @Override
                public void onFailure(Error error) {
                    // On failure the strip is hidden; the next successful type request shows it
                    // again.
                    mHlvHome.setVisibility(View.GONE);
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
                }
            }).execute(mReq);
        }
    };
    /**
     * Sends the toggled commend state for TopicID while a loading dialog is shown. On success it
     * reposts the list request, so the shown posts pick up their new commend state.
     */
    private Runnable mRunnableLinliquanCommned = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<B_Linliquan> mReq = new HttpTaskReq<B_Linliquan>();
            B_Linliquan B_Linliquan = new B_Linliquan();
            mReq.t = B_Linliquan;
            mReq.Data = B_Linliquan.getCommendReqData(TopicID, isCommend);
            showLoadingDialog();
            new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
                @Override
                public void onSuccess(HttpTaskRes<B_Linliquan> mHttpTaskRes) {
                    dismissLoadingDialog();
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mRunnableLinliquanList);
                        mHandler.post(mRunnableLinliquanList);

                    }
                }

                @Override
                public void onFailure(Error error) {
                    dismissLoadingDialog();
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
                }
            }).execute(mReq);
        }
    };
    /**
     * Requests the ads for the banner using the fixed key passed to getReqData. A non-empty result
     * replaces bannerList and rebuilds the banner pages; an empty result clears both.
     */
    private Runnable mRunnablebanner = new Runnable() {
        @Override
        public void run() {
            HttpTaskReq<BHomeAd> mReq = new HttpTaskReq<BHomeAd>();
            BHomeAd homeAd = new BHomeAd();
            mReq.t = homeAd;
            mReq.Data = homeAd.getReqData("COMMUNITY_BANNER");
            new HttpTask<BHomeAd>(new IHttpResponseHandler<BHomeAd>() {
                @Override
                public void onSuccess(HttpTaskRes<BHomeAd> mHttpTaskRes) {
                    List<BHomeAd> homeAdList = mHttpTaskRes.records;
                    Log.i(TAG, "go into mTaskGetHomeBannerData onSuccess homeAdList.size()" + (homeAdList == null ? 0 : homeAdList.size()));
                    if (null != homeAdList && homeAdList.size() != 0) {
                        bannerList.clear();
                        bannerList.addAll(homeAdList);
                        // Banner pages are built from the activity's inflater, so they are rebuilt
                        // only while the fragment is attached. bannerList is updated even when it
                        // is not.
                        if (getActivity() != null) {
                            viewBanner.setViewPagerViews(initBannerView(bannerList), getActivity(), LinliQuanFragment.this);
                        }
                    } else {
                        // no ad data!!!
                        bannerList.clear();
                        if (viewBanner != null) {
                            viewBanner.zeroSizeClearView();
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                    toastShow(error.getMessage(), Toast.LENGTH_SHORT);
                    Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
                }
            }).execute(mReq);
        }
    };

    /**
     * Row adapter for the type-picker popup. It reuses rows through a ViewHolder stored as the
     * view tag and shows each type's picture, name and ContentDescription, with null texts shown
     * as empty.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<B_Linliquan> data;

        public MyAdapter(List<B_Linliquan> data) {
            this.data = data;
            // The inflater comes from the fragment's activity, so this adapter can only be built
            // while the fragment is attached.
            inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView already has its holder in the tag, so findViewById runs only
            // when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.list_item_linliquan_pop_type, parent, false);
                holder.mImgPhoto = (ImageView) convertView
                        .findViewById(R.id.list_item_linliquan_img_aihaoquan);
                holder.mTvTitle = (TextView) convertView
                        .findViewById(R.id.list_item_linliquan_tv_aihaoquan_title);
                holder.mTvTypeDescription = (TextView) convertView.findViewById(R.id.list_item_linliquan_tv_aihaoquan_intro);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            B_Linliquan mLinliquan = data.get(position);
            imageLoader.displayImage(mLinliquan.TypePic,
                    holder.mImgPhoto, imageOptionsNormalForAdapter);
            holder.mTvTitle.setText(mLinliquan.TypeName != null ? mLinliquan.TypeName : "");
            holder.mTvTypeDescription.setText(mLinliquan.ContentDescription != null ? mLinliquan.ContentDescription : "");
            return convertView;
        }

        class ViewHolder {
            private ImageView mImgPhoto;
            private TextView mTvTitle;
            private TextView mTvTypeDescription;

        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Inflates one banner page per ad and stores the ad's index as the view ID, so the click
     * handler can find the ad again without holding a reference to it.
     */
    private List<View> initBannerView(List<BHomeAd> homeAdList) {
        List<View> bannerViews = new ArrayList<View>();
        for (int i = 0; i < homeAdList.size(); i++) {
            View bannerView = getActivity().getLayoutInflater().inflate(R.layout.item_view_banner, null);
            imageLoader.displayImage(homeAdList.get(i).PicUrl, (ImageView) bannerView.findViewById(R.id.banner_image), imageOptionsNormal);
            bannerView.setId(i);
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = v.getId();
                    // The index is checked against the current bannerList, because the list may
                    // have been cleared or shrunk by a later banner request after these views were
                    // built.
                    if (position >= bannerList.size()) {
                        return;
                    }
                    Log.d(TAG, "BannerClick position=" + position);
                    BHomeAd mHomeAd = bannerList.get(position);
                    bannerClick(mHomeAd.RuleCategory, mHomeAd.ruleValue, mHomeAd.TargetTitle);
                }
            });
            bannerViews.add(bannerView);
        }
        return bannerViews;
    }

    /**
     * Opens a screen chosen by ruleCategory: 1 or 7 news detail, 2 shop list, 3 shop detail, 4
     * product list, 5 shop-category products, 6 product detail, 8 web view, 9 event detail, 10
     * community events; any other value shows a toast. A non-numeric ruleValue.ID or a null
     * ruleValue throws, and the exception is caught and logged below, so the click does nothing.
     */
    public void bannerClick(int ruleCategory, BRuleValue ruleValue, String TargetTitle) {
        try {
            Log.i(TAG, "operClick ruleCategory" + ruleCategory);
            if (ruleCategory == 1 || ruleCategory == 7) {
                int newsid = Integer.parseInt(ruleValue.ID);
                String Marquesstitle = ruleValue.Name;
                Intent intent = new Intent(getActivity(), UserNewsDetailActivity.class);
                intent.putExtra("News_NewsID", newsid);
                intent.putExtra("News_TitleID", Marquesstitle);
                startActivity(intent);
            } else if (ruleCategory == 2) {
                int shopCategoryID = Integer.parseInt(ruleValue.ID);
                String shopCategoryName = ruleValue.Name;
                Intent intent = new Intent(getActivity(), ShopListActivity.class);
                intent.putExtra("ShopCategoryID", shopCategoryID);
                intent.putExtra("ShopCategoryName", shopCategoryName);
                startActivity(intent);
            } else if (ruleCategory == 3) {
                int shopid = Integer.parseInt(ruleValue.ID);
                String shopName = ruleValue.Name;
                Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                intent.putExtra("shopid", shopid);
                intent.putExtra("Shop_Name", shopName);
                startActivity(intent);
            } else if (ruleCategory == 4) {
                int productCategoryID = Integer.parseInt(ruleValue.ID);
                String productCategoryName = ruleValue.Name;
                Intent intent = new Intent(getActivity(), ProductListActivity.class);
                intent.putExtra("Product_CategoryID", productCategoryID);
                intent.putExtra("Product_CategoryName", productCategoryName);
                startActivity(intent);
            } else if (ruleCategory == 5) {
                int customCategoryID = Integer.parseInt(ruleValue.ID);
                String customCategoryName = ruleValue.Name;
                Intent intent = new Intent(getActivity(), ProductListForShopCategoryActivity.class);
                intent.putExtra("Shop_CustomCategoryID", customCategoryID);
                intent.putExtra("Product_CategoryName", customCategoryName);
                // Shop ID 0 and Product_From false are sent as fixed values whenever a
                // shop-category banner is tapped.
                intent.putExtra("shopid", 0);
                intent.putExtra("Product_From", false);
                startActivity(intent);
            } else if (ruleCategory == 6) {
                int productID = Integer.parseInt(ruleValue.ID);
                String productName = ruleValue.Name;
                Intent intent = new Intent(getActivity(), ProductDetailMainActivity.class);
                intent.putExtra("Product_ID", productID);
                intent.putExtra("Product_Name", productName);
                startActivity(intent);
            } else if (ruleCategory == 8) {
                // Concatenating with an empty string turns a null url into the text null, whose
                // length is 4. The length check below therefore skips both that case and any URL
                // of five characters or fewer.
                String webViewUrl = ruleValue.url + "";

                if (webViewUrl.length() > 5) {
                    Intent intent = new Intent(getActivity(), CommonWebView.class);
                    intent.putExtra("CommonWebView_Title", TargetTitle);
                    intent.putExtra("CommonWebView_Url", webViewUrl);
                    startActivity(intent);
                }
            } else if (ruleCategory == 9) {
                int activityID = Integer.parseInt(ruleValue.ID);
                Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
                intent.putExtra("ACTIVITY_ID", activityID);
                startActivity(intent);
            } else if (ruleCategory == 10) {
                Intent intent = new Intent(getActivity(), CommunityEventActivity.class);
                startActivity(intent);
            } else {
                toastShow("还未开放,敬请期待", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            Log.e(TAG, "bannerClick Exception e===" + e);
        }

    }

    @Override
    public void onCommentClick(B_Linliquan mLinliquan) {
        // Opens the comment screen in mode 2 with a fixed title, unlike a row tap, which uses mode
        // 1 and the post's type name.
        Intent intent = new Intent(getActivity(), LinliquanCommentActivity.class);
        intent.putExtra(".TYPE", 2);
        intent.putExtra(".TYPE_NAME", "评论");
        intent.putExtra(".ISCOMMEND", mLinliquan.IsCommend);
        intent.putExtra(".TOPIC_ID", mLinliquan.ID);
        startActivity(intent);
    }

    @Override
    public void onCommendClick(B_Linliquan mLinliquan) {
        // XOR with 1 flips a 0/1 flag: a post with IsCommend 1 sends 0, and one with 0 sends 1.
        isCommend = mLinliquan.IsCommend ^ 1;
        TopicID = mLinliquan.ID;

        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableLinliquanCommned);
            mHandler.post(mRunnableLinliquanCommned);
        }
    }

    @Override
    public void onPicClick(String mPic)

    {
        showPicPopupWindow(mPic);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Ends the pull indicator at once instead of waiting for the requests, which run
        // independently of it.
        scrollViewPull.onRefreshComplete();
        runRunnable();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        scrollViewPull.onRefreshComplete();
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnableLinliquanList);
            // The flag must be set before the Runnable is posted, because the list request reads
            // it when building the offset and page size.
            loadMoreFlag = true;
            mHandler.postDelayed(mRunnableLinliquanList, 0);
        }
    }

    /**
     * BGABanner点击回调
     *
     * @param position 图片位置
     */
    @Override
    public void sendBannerClickListener(int position) {
        // Ignores positions past the current ad list, which can happen if a later banner request
        // returned fewer ads than the banner still shows.
        if (position >= bannerList.size()) {
            return;
        }
        BHomeAd mHomeAd = bannerList.get(position);
        bannerClick(mHomeAd.RuleCategory, mHomeAd.ruleValue, mHomeAd.TargetTitle);
    }

    @Override
    public void onConvertViewClickListener(B_Linliquan mLinliquan) {
        // Same extras as a direct row tap on mLvMessage: mode 1, with the post's type name, ID and
        // commend state.
        Intent intent = new Intent(getActivity(), LinliquanCommentActivity.class);
        intent.putExtra(".TYPE", 1);
        intent.putExtra(".TYPE_NAME", mLinliquan.TypeName);
        intent.putExtra(".TOPIC_ID", mLinliquan.ID);
        intent.putExtra(".ISCOMMEND", mLinliquan.IsCommend);
        startActivity(intent);
    }
}
