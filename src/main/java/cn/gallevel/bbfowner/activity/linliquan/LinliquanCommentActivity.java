/*
 * Shows one neighborhood post with its author, photos, comment list and like list, and lets the
 * user comment, reply to a comment, like or unlike, delete their own comments, or delete the post.
 * Intent extras supply the topic ID, the initial panel mode, the title and the initial like state,
 * then initData schedules the first detail fetch. Each network action is a Runnable posted on
 * mHandler that builds an HttpTaskReq from B_Linliquan request data; most success handlers repost
 * mRunnableLinliquanDetail, which repopulates the header, lists and like icon. Click handlers pass
 * values to the runnables through shared fields (ReplyID, Content, IsCommend, IsComment, OwnerID,
 * CommentID), so those fields must be set before the matching runnable is posted.
 */
package cn.gallevel.bbfowner.activity.linliquan;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.LinliquanCommendListAdapter;
import cn.gallevel.bbfowner.adapter.LinliquanCommentGridAdapter;
import cn.gallevel.bbfowner.adapter.LinliquanCommentListAdapter;
import cn.gallevel.bbfowner.data.bean.B_Linliquan;
import cn.gallevel.bbfowner.data.bean.B_Linliquan_Reply;
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.CustomImageView;
import cn.gallevel.bbfowner.view.MyGridView;
import cn.gallevel.bbfowner.view.MyListView;
import cn.gallevel.bbfowner.view.TitleBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the pull-to-refresh listener for mScroll and as the delete callback for the comment
 * adapter, which receives this activity as its last constructor argument in initView.
 */
public class LinliquanCommentActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>, LinliquanCommentListAdapter.onDeleteClickListener {
	private static final String TAG = "BalanceDetailActivity";

	/**
	 * Intent extra keys that callers use to pass the view mode, topic ID, title text and initial
	 * like state.
	 */
	public static final String TYPE = ".TYPE";
	public static final String TOPIC_ID = ".TOPIC_ID";
	public static final String TYPE_NAME = ".TYPE_NAME";
	public static final String ISCOMMEND = ".ISCOMMEND";
	/**
	 * Default for missing int extras, so a missing TOPIC_ID makes every request use topic 0.
	 */
	public static final int DEFLAUT_INTEGER = 0;

	private final Handler mHandler = new Handler();
	private PullToRefreshScrollView mScroll;
	private InputMethodManager manager;
	private ImageLoader imageLoader;

	/**
	 * View mode from the intent: 1 and 3 start on the detail panel, and 2 starts on the comment
	 * panel. Only 3 shows the delete-post icon, and only 1 lets Back return from the comment panel
	 * to detail.
	 */
	private int Type;
	/**
	 * 1 when the current user has liked the post. It is toggled by XOR before a like request and
	 * overwritten by each detail response.
	 */
	private int IsCommend;
	private String Content;
	/**
	 * ID of the comment being replied to, or 0 for a top-level comment. A tap in the comment list
	 * sets it, and a successful post resets it.
	 */
	private int ReplyID;
	private int OwnerID;

	private MyListView mLvComment;
	private MyListView mLvCommend;
	private LinliquanCommentListAdapter mListAdapterComment;
	private LinliquanCommendListAdapter mListAdapterCommend;
	private List<B_Linliquan_Reply> mListComment = new ArrayList<B_Linliquan_Reply>();
	private List<B_Linliquan_Reply> mListCommend = new ArrayList<B_Linliquan_Reply>();
	private MyGridView mGridPhoto;
	private LinliquanCommentGridAdapter mGridAdapterComment;
	private List<String> mListPhoto = new ArrayList<String>();
	private CustomImageView mImgIcon;
	private TextView mTvUserName;
	private TextView mTvDate;
	private TextView mTvCountdown;
	private TextView mTvTitle;
	private TextView mTvContent;
	private TextView mTvApproval;
	private TextView mTvComment;
	private TextView mTvBottomCommend;
	private TextView mTvBotomComment;
	private EditText mEditBottomComment;
	private ImageView mImgBottomComment;
	private TextView mTvType;
	private View mViewComment;
	private View mViewDetail;
	PopupWindow mPopupPic;

	private View mViewBelowCommend;
	private View mViewBelowComment;

	/**
	 * Chooses which list the next detail refresh fills: true for comments, false for likes.
	 */
	private boolean IsComment;
	/**
	 * Set by onDelete just before mRunnableDeleteComment is posted, together with OwnerID.
	 */
	private int CommentID;
	private int TopicID;
	private TitleBar mTitleBar;
	private String TypeName;
	private TextView emptyView;


	/**
	 * imageLoader must exist before initView, because the adapters are built with it. initView
	 * must run before initData, which writes to the views it looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_linliquan_comment);
		imageLoader = ImageLoader.getInstance();
		initView();
		initData();
	}

	/**
	 * Listeners are set again on every resume. The delete-post action is posted 100 ms later,
	 * after removing any pending one, so repeated taps within that window send one request.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener(){
			@Override
			public void onBack() {
				finish();
			}
		});
		mTitleBar.setOnRightImageActionListener(new TitleBar.RightImageActionListener() {
			@Override
			public void onAction() {
				//点击删除按钮,删除该贴子
				if (mHandler != null) {
					mHandler.removeCallbacks(mRunnableDeleteNote);
					mHandler.postDelayed(mRunnableDeleteNote, 100);
				}

			}
		});
	}

	@Override
	public void onBackPressed() {
		// Only in mode 1 is the comment panel opened from the detail panel, so Back returns to
		// detail there. In any other state the activity closes normally.
		if (mViewComment.getVisibility() == View.VISIBLE && Type == 1) {
			mViewComment.setVisibility(View.GONE);
			mViewDetail.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setTitleMessage("");
		mTitleBar.setBackMessage(" ");
		mTitleBar.setRightBtnVisible(View.GONE);
		mTitleBar.setRightImageGone(View.GONE);


		mScroll = (PullToRefreshScrollView)findViewById(R.id.pull_to_refresh);

		//评论页面
		mViewComment = findViewById(R.id.a_linliquan_comment_view_comment);
		mViewDetail = findViewById(R.id.a_linliquan_comment_view_detail);
		mViewBelowCommend = findViewById(R.id.a_view_below_approcal);
		mViewBelowComment = findViewById(R.id.a_view_below_comment);
		// The likes underline starts hidden so the comments tab looks active, which matches
		// IsComment = true in initData.
		mViewBelowCommend.setVisibility(View.GONE);
		// comment
		mImgIcon = (CustomImageView) findViewById(R.id.a_linliquan_comment_img_icon);
		mTvUserName = (TextView) findViewById(R.id.a_linliquan_comment_tv_username);
		mTvDate = (TextView) findViewById(R.id.a_linliquan_comment_tv_date);
		mTvType = (TextView) findViewById(R.id.a_linliquan_comment_tv_type);
		mTvCountdown = (TextView) findViewById(R.id.a_linliquan_comment_tv_countdown);
		mTvTitle = (TextView) findViewById(R.id.a_linliquan_comment_tv_title);
		mTvContent = (TextView) findViewById(R.id.a_linliquan_comment_tv_content);
		mGridPhoto = (MyGridView) findViewById(R.id.a_linliquan_comment_grid_photo);
		// The grid adapter shares mListPhoto; the detail callback changes that list in place and
		// then notifies the adapter.
		mGridAdapterComment = new LinliquanCommentGridAdapter(this, mListPhoto , imageLoader, imageOptions);
		mGridPhoto.setAdapter(mGridAdapterComment);
		mTvComment = (TextView) findViewById(R.id.a_linliquan_comment_tv_comment);
		mTvApproval = (TextView) findViewById(R.id.a_linliquan_comment_tv_approval);
		mLvComment = (MyListView) findViewById(R.id.a_linliquan_comment_lv);
		emptyView = (TextView)findViewById(R.id.emptyView);
		// The comment and like lists share one empty view.
		mLvComment.setEmptyView(emptyView);
		mListAdapterComment = new LinliquanCommentListAdapter(this, mListComment, imageLoader, imageOptions, this);
		mLvComment.setAdapter(mListAdapterComment);
		mLvCommend = (MyListView) findViewById(R.id.a_linliquan_commend_lv);
		mListAdapterCommend = new LinliquanCommendListAdapter(this, mListCommend, imageLoader, imageOptions);
		mLvCommend.setEmptyView(emptyView);
		mLvCommend.setAdapter(mListAdapterCommend);

		// 大图
		mGridPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Grid items are image URL strings taken from the post's comma-separated Pic
				// field.
				String s = (String) parent.getItemAtPosition(position);
				showPicPopupWindow(s);
			}
		});
		//评论回复
		mLvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Tapping a comment makes it the reply target. The hint changes only when the
				// author's nickname differs from the user's own, but ReplyID is set either way, so
				// the next send replies to that comment.
				B_Linliquan_Reply reply = (B_Linliquan_Reply) parent.getItemAtPosition(position);
				ReplyID = reply.ID;
				if (ReplyID > 0) {
					if (!reply.OwnerName.equals(LocalStoreSingleton.getInstance().getUserNickName())) {
						mEditBottomComment.setHint("回复：" + reply.OwnerName);
					}
				}
			}
		});

		//底部评论，点赞评论
		mTvBottomCommend = (TextView) findViewById(R.id.a_linliquan_comment_tv_bottom_commend);
		mTvBotomComment = (TextView) findViewById(R.id.a_linliquan_comment_tv_bottom_comment);
		mEditBottomComment = (EditText) findViewById(R.id.a_linliquan_comment_edit_comment);
		mImgBottomComment = (ImageView) findViewById(R.id.a_linliquan_comment_img_comment);
		mTvBottomCommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Makes the detail refresh that follows a like toggle show the like list.
				IsComment = false;
				//根据按钮状态发点赞或取消点赞请求
				if (mHandler != null) {
					mHandler.removeCallbacks(mRunnableLinliquanCommend);
					mHandler.post(mRunnableLinliquanCommend);
				}

			}
		});
		mTvBotomComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the comment input panel over the detail panel.
				mViewComment.setVisibility(View.VISIBLE);
				mViewDetail.setVisibility(View.GONE);
			}
		});
		mImgBottomComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so whitespace-only text counts as empty: it shows a toast and
				// sends nothing. Content is stored for mRunnableComment to read.
				Content = mEditBottomComment.getText().toString().trim();
				if (!TextUtils.isEmpty(Content)) {
					// In mode 1 the comment panel is only an overlay, so the view returns to
					// detail before the request goes out.
					if (Type == 1) {
						mViewComment.setVisibility(View.GONE);
						mViewDetail.setVisibility(View.VISIBLE);
					}
					if (mHandler != null) {
						mHandler.removeCallbacks(mRunnableComment);
						mHandler.post(mRunnableComment);
					}
				} else {
					toastShow("输入框不可为空");
				}
			}
		});

		mEditBottomComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Shows the soft keyboard when the input gains focus and hides it when focus
				// leaves.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (hasFocus){
					//输入法打开
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditBottomComment,InputMethodManager.SHOW_FORCED);
				} else {
					//输入法关闭
					imm.hideSoftInputFromWindow(mEditBottomComment.getWindowToken(), 0);
				}
			}
		});
		mLvComment.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
										   long id) {
				// Returning false leaves the long press unhandled by this listener.
				return false;
			}
		});
		//点击赞
		mTvApproval.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTvApproval.setTextColor(Color.BLACK);
				mTvComment.setTextColor(Color.GRAY);
				IsComment = false;
				// The switch runs only when the likes tab is not already active, which the hidden
				// underline shows. Visibility changes at once, and the list contents arrive with
				// the delayed refresh.
				if (mViewBelowCommend.getVisibility() == View.GONE){
					//进入赞页面并刷新
					runRunnable();
					mLvCommend.setVisibility(View.VISIBLE);
					mLvComment.setVisibility(View.GONE);
					mViewBelowCommend.setVisibility(View.VISIBLE);
					mViewBelowComment.setVisibility(View.GONE);
				}
			}
		});
		mTvComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IsComment = true;
				mTvComment.setTextColor(Color.BLACK);
				mTvApproval.setTextColor(Color.GRAY);
				// Mirror of the likes tab: it refreshes and switches only when the comments
				// underline is hidden.
				if (mViewBelowComment.getVisibility() == View.GONE) {
					//进入评论页面，并刷新
					runRunnable();
					mLvComment.setVisibility(View.VISIBLE);
					mLvCommend.setVisibility(View.GONE);
					mViewBelowComment.setVisibility(View.VISIBLE);
					mViewBelowCommend.setVisibility(View.GONE);
				}
			}
		});
		mScroll.setOnRefreshListener(this);
	}

	private void initData() {
		IsComment = true;

		// Missing extras become 0. Mode 0 matches no switch case, so the panels keep their
		// inflated visibility.
		Type = getIntent().getIntExtra(TYPE, DEFLAUT_INTEGER);
		TopicID = getIntent().getIntExtra(TOPIC_ID, DEFLAUT_INTEGER);
		TypeName = getIntent().getStringExtra(TYPE_NAME);
		// Falls back to a default title when the extra is null or empty.
		if (TextUtils.isEmpty(TypeName)) {
			TypeName = "评论";
		}
		mTitleBar.setTitleMessage(TypeName);
        IsCommend = getIntent().getIntExtra(ISCOMMEND, DEFLAUT_INTEGER);
        // Sets the like icon from the intent value, drawn at 15×13 dp, until the first detail
        // response replaces the state with the server's.
        if (1 == IsCommend) {
            Drawable drawableTop = getResources().getDrawable(R.drawable.linliquan_praised);
            drawableTop.setBounds(0, 0, Utils.dp2px(this,15), Utils.dp2px(this,13));
            mTvBottomCommend.setCompoundDrawables(drawableTop, null, null, null);
        } else {
            Drawable drawableTop = getResources().getDrawable(R.drawable.linliquan_praise);
            drawableTop.setBounds(0, 0, Utils.dp2px(this,15), Utils.dp2px(this,13));
            mTvBottomCommend.setCompoundDrawables(drawableTop, null, null, null);
        }
        // The comment icon is square at 15×15 dp, unlike the like icon.
        Drawable drawableTop = getResources().getDrawable(R.drawable.linliquan_message);
        drawableTop.setBounds(0, 0, Utils.dp2px(this,15), Utils.dp2px(this,15));
        mTvBotomComment.setCompoundDrawables(drawableTop, null, null, null);
		switch (Type) {
		case 1:
			mViewDetail.setVisibility(View.VISIBLE);
			mViewComment.setVisibility(View.GONE);

			break;
		case 2:
			mViewComment.setVisibility(View.VISIBLE);
			mViewDetail.setVisibility(View.GONE);

			break;
		case 3:
			mViewDetail.setVisibility(View.VISIBLE);
			mViewComment.setVisibility(View.GONE);
			mTitleBar.setRightImageVisible();
			mTitleBar.setRightImageBackground(R.drawable.linliquan_delete);

			break;
		default:
			break;
		}
		// The first load goes through runRunnable, so it starts about one second after creation.
		runRunnable();
	}

	/**
	 * Each call inflates a new full-screen popup and replaces mPopupPic. The popup is focusable
	 * and dismisses on an outside touch or a tap on the image.
	 */
	private void showPicPopupWindow(String s1) {
		View mPopupWindowView  = LayoutInflater.from(this).inflate(R.layout.popup_image, null);
		ImageView ima= (ImageView) mPopupWindowView.findViewById(R.id.image);
		mPopupPic = new PopupWindow(mPopupWindowView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
		mPopupPic.setOutsideTouchable(true);
		mPopupPic.setFocusable(true);
		// ARGB black with alpha 0xb0 (176 of 255), which dims the screen behind the image.
		ColorDrawable cd = new ColorDrawable(0xb0000000);
		mPopupPic.setBackgroundDrawable(cd);
		imageLoader.displayImage(s1,ima,imageOptionsNormalForActivity);
		ima.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPopupPic!=null){mPopupPic.dismiss();}
			}
		});
		// Centered over the content_frame view at zero offset.
		mPopupPic.showAtLocation((View) findViewById(R.id.content_frame) , Gravity.CENTER, 0, 0);
	}


	/**
	 * 获取帖子详情并刷新界面
	 */
	private Runnable mRunnableLinliquanDetail = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<B_Linliquan> getNoteDetailReq = new HttpTaskReq<B_Linliquan>();
			B_Linliquan mLinliquan = new B_Linliquan();
			getNoteDetailReq.t = mLinliquan;
			getNoteDetailReq.Data = mLinliquan.getNoteDetailReqData(TopicID);


			HttpTask<B_Linliquan> mTaskNoteDetail = new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Linliquan> result) {
					List<B_Linliquan> mlLinliquanList = result.records;
					// 没有返回数据时界面不做处理
					if (mlLinliquanList == null || mlLinliquanList.size() == 0) {
						return;
					}

					B_Linliquan mLinliquan = result.record;
					// Adopts the server's like state, so the next XOR toggle starts from the true
					// value.
					IsCommend = mLinliquan.IsCommend;
					imageLoader.displayImage(mLinliquan.OwnerHeadPic, mImgIcon, imageOptions);
					mTvUserName.setText(TextUtils.isEmpty(mLinliquan.OwnerName) ? "昵称未设置用户" : mLinliquan.OwnerName);
					mTvType.setText(mLinliquan.TypeName);
					mTvDate.setText(mLinliquan.CreateTime);
					mTvTitle.setText(mLinliquan.Title);
					mTvContent.setText(mLinliquan.Content);
					mTvComment.setText("评论" + mLinliquan.ReplySum);
					// The tab label counts the entries in the like list, while the bottom bar uses
					// CommendSum from the server.
					mTvApproval.setText("赞" + mLinliquan.CommunityTopicCommendList.length);

					// Pic is split on commas; for example "a.jpg,b.jpg" yields two grid cells.
					mListPhoto.clear();
					if (mLinliquan.Pic.length() > 0) {
						List<String> mListTest = Arrays.asList(mLinliquan.Pic.split(","));
						if (mListTest.size() > 0) {
							mListPhoto.addAll(mListTest);
						}
						mGridAdapterComment.notifyDataSetChanged();
					}
					// Refills only the list for the active tab and makes its list and underline
					// visible, keeping the tab visuals in step with the data.
					if (IsComment) {
						mListComment.clear();
						mListComment.addAll(Arrays.asList(mLinliquan.CommunityTopicReplyList));
						mListAdapterComment.notifyDataSetChanged();
						mLvComment.setVisibility(View.VISIBLE);
						mLvCommend.setVisibility(View.GONE);
						mViewBelowComment.setVisibility(View.VISIBLE);
						mViewBelowCommend.setVisibility(View.GONE);
					} else {
						mListCommend.clear();
						mListCommend.addAll(Arrays.asList(mLinliquan.CommunityTopicCommendList));
						mListAdapterCommend.notifyDataSetChanged();
						mLvComment.setVisibility(View.GONE);
						mLvCommend.setVisibility(View.VISIBLE);
						mViewBelowComment.setVisibility(View.GONE);
						mViewBelowCommend.setVisibility(View.VISIBLE);
					}
					// Redraws the bottom-bar count and icons from the fresh response, with the
					// same sizes as initData.
					mTvBottomCommend.setText("赞"+ mLinliquan.CommendSum);
					if (1 == IsCommend) {
						Drawable drawableTop = getResources().getDrawable(R.drawable.linliquan_praised);
						drawableTop.setBounds(0, 0, Utils.dp2px(LinliquanCommentActivity.this,15), Utils.dp2px(LinliquanCommentActivity.this,13));
						mTvBottomCommend.setCompoundDrawables(drawableTop, null, null, null);
					} else {
						Drawable drawableTop = getResources().getDrawable(R.drawable.linliquan_praise);
						drawableTop.setBounds(0, 0, Utils.dp2px(LinliquanCommentActivity.this,15), Utils.dp2px(LinliquanCommentActivity.this,13));
						mTvBottomCommend.setCompoundDrawables(drawableTop, null, null, null);
					}
					Drawable drawableTop = getResources().getDrawable(R.drawable.linliquan_message);
					drawableTop.setBounds(0, 0, Utils.dp2px(LinliquanCommentActivity.this,15), Utils.dp2px(LinliquanCommentActivity.this,15));
					mTvBotomComment.setCompoundDrawables(drawableTop, null, null, null);
				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
				}
			});
			mTaskNoteDetail.execute(getNoteDetailReq);
		}
	};

	/**
	 * Handler：删除帖子发送请求
	 */
	private Runnable mRunnableDeleteNote = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<B_Linliquan> mZuobiaoReq = new HttpTaskReq<B_Linliquan>();
			B_Linliquan mLinliquan = new B_Linliquan();
			mZuobiaoReq.t = mLinliquan;
			mZuobiaoReq.Data = mLinliquan.getDeleteNoteReqData(LocalStoreSingleton.getInstance().getOwnerID(),TopicID );
			showLoadingDialog();

			HttpTask<B_Linliquan> mTaskLinliquanDelete = new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Linliquan> result) {
					dismissLoadingDialog();
					finish();

				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					toastShow(error.getMessage(), 0);
				}
			});
			mTaskLinliquanDelete.execute(mZuobiaoReq);
		}
	};


	/**
	 * Handler：点赞或取消赞
	 */
	private Runnable mRunnableLinliquanCommend = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<B_Linliquan> mReq = new HttpTaskReq<B_Linliquan>();
			B_Linliquan mLinliquan = new B_Linliquan();
			mReq.t = mLinliquan;
			// 取反，变为将要点赞或取消点赞的状态
			IsCommend = IsCommend ^ 1;
			mReq.Data = mLinliquan.getCommendReqData(TopicID, IsCommend);

			HttpTask<B_Linliquan> mTask = new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Linliquan> result) {
					if (1 == IsCommend) {
						Drawable drawableTop = getResources().getDrawable(R.drawable.linliquan_praised);
						drawableTop.setBounds(0, 0, Utils.dp2px(LinliquanCommentActivity.this,15), Utils.dp2px(LinliquanCommentActivity.this,13));
						mTvBottomCommend.setCompoundDrawables(drawableTop, null, null, null);
					} else {
						Drawable drawableTop = getResources().getDrawable(R.drawable.linliquan_praise);
						drawableTop.setBounds(0, 0, Utils.dp2px(LinliquanCommentActivity.this,15), Utils.dp2px(LinliquanCommentActivity.this,13));
						mTvBottomCommend.setCompoundDrawables(drawableTop, null, null, null);
					}
					if (mHandler != null) {
						mHandler.removeCallbacks(mRunnableLinliquanDetail);
						// Posted with no delay, unlike runRunnable, so counts update right after
						// the change.
						mHandler.post(mRunnableLinliquanDetail);
					}
				}
				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
				}
			});
			mTask.execute(mReq);
		}
	};

	/**
	 * Handler：发表评论
	 */
	private Runnable mRunnableComment = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<B_Linliquan> mReq = new HttpTaskReq<B_Linliquan>();
			B_Linliquan mLinliquan = new B_Linliquan();
			mReq.t = mLinliquan;
            mReq.Data = mLinliquan.getAddCommentReqData(TopicID, ReplyID, Content);

            HttpTask<B_Linliquan> mTask = new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Linliquan> result) {
					// Clears the input and resets ReplyID so the next comment is top-level. It
					// then restores the panel for the mode and refreshes the detail.
					mEditBottomComment.setText("");
					ReplyID = 0;
					switch (Type) {
					case 1:
						mViewDetail.setVisibility(View.VISIBLE);
						mViewComment.setVisibility(View.GONE);

						break;
					case 2:
						mViewComment.setVisibility(View.VISIBLE);
						mViewDetail.setVisibility(View.GONE);

						break;
					default:
						break;
					}
					if (mHandler != null) {
						mHandler.removeCallbacks(mRunnableLinliquanDetail);
						mHandler.post(mRunnableLinliquanDetail);
					}				}

				@Override
				public void onFailure(Error error) {
					toastShow(error.getMessage(), 0);
					Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
				}
			});
			mTask.execute(mReq);
		}
	};

	/**
	 * 点击删除评论后
	 */
	private Runnable mRunnableDeleteComment = new Runnable() {
		@Override
		public void run() {
			HttpTaskReq<B_Linliquan> mReq = new HttpTaskReq<B_Linliquan>();
			B_Linliquan mLinliquan = new B_Linliquan();
			mReq.t = mLinliquan;
			mReq.Data = mLinliquan.getDeleteCommentReqData(OwnerID, CommentID);

			showLoadingDialog();
			HttpTask<B_Linliquan> mTask = new HttpTask<B_Linliquan>(new IHttpResponseHandler<B_Linliquan>() {
				@Override
				public void onSuccess(HttpTaskRes<B_Linliquan> result) {
					dismissLoadingDialog();
					Toast.makeText(LinliquanCommentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					if (mHandler != null) {
						mHandler.removeCallbacks(mRunnableLinliquanDetail);
						mHandler.post(mRunnableLinliquanDetail);
					}				}
				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					toastShow(error.getMessage(), 0);
					Log.d(TAG, "go into mTaskGetHomeBannerData onFailture error===" + error);
				}
			});
			mTask.execute(mReq);
		}
	};


	/**
	 * 延迟刷新帖子详情
	 */
	public void runRunnable() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnableLinliquanDetail);
			mHandler.postDelayed(mRunnableLinliquanDetail, 1000);
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		mScroll.onRefreshComplete();
		runRunnable();
	}

	/**
	 * 删除自己的评论
	 */
	@Override
	public void onDelete(B_Linliquan_Reply reply) {
		int ownerID = LocalStoreSingleton.getInstance().getOwnerID();
		if (reply.OwnerID == ownerID) {
			OwnerID = reply.OwnerID;
			CommentID = reply.ID;
			if (mHandler != null) {
				mHandler.removeCallbacks(mRunnableDeleteComment);
				mHandler.post(mRunnableDeleteComment);
			}
		}
	}
}
