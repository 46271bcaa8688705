/*
 * Loads and shows one service record, identified by an int extra, and lets the user delete or
 * score it depending on its status. initData posts dataRunnable, which sends the detail request;
 * on success the first returned record goes to saveDataMethod, which fills the heading, number,
 * content, up to three photos and the sorted progress list. saveDataMethod shows the title bar's
 * right action only for status "0", which opens a delete confirmation answered by confirm, and for
 * status "2", which opens a comment popup. That popup is answered by sendClickListenerByBtnText,
 * which scores the record and then reruns dataRunnable to reload it. Back navigation goes through
 * clearMemery.
 */
package cn.gallevel.bbfowner.activity.property;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallevel.bbfowner.activity.BaseActivity;
import cn.gallevel.bbfowner.adapter.PropertyDetailActivityTreatmentListAdapter;
import cn.gallevel.bbfowner.data.bean.B_WY_Info;
import cn.gallevel.bbfowner.data.bean.B_WY_InfoFlow;
import cn.gallevel.bbfowner.helper.HttpTask;
import cn.gallevel.bbfowner.helper.HttpTaskReq;
import cn.gallevel.bbfowner.helper.HttpTaskRes;
import cn.gallevel.bbfowner.helper.IHttpResponseHandler;
import cn.gallevel.bbfowner.view.FullSizeListView;
import cn.gallevel.bbfowner.view.TitleBar;
import cn.gallevel.bbfowner.view.popup.PhotoShowViewActivity;
import cn.gallevel.bbfowner.view.popup.PopupMenuWindow;

import com.brirador.sgwy.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PropertyDetailActivity extends BaseActivity implements BaseActivity.OnDialogListener, PopupMenuWindow.PopupMenuWindowListener {
	private static final String TAG = "PropertyDetailActivity";

	// title bar
	private TitleBar mTitleBar;

	// 内容标题
	private TextView detailContentTitleTitle, detailContentTitleTime, detailContentTitleEdit;
	//图片显示区
	private LinearLayout detailImageLay;
	private ImageView detailImage1, detailImage2, detailImage3;
	private Button detailImage4;
	// 进度跟踪
	private RelativeLayout detailProgressDetailLay;
	private FullSizeListView detailTreatmentListView;
	/**
	 * Shares the listItems instance, which saveDataMethod refills in place before notifying, so
	 * that list must not be replaced.
	 */
	private PropertyDetailActivityTreatmentListAdapter detailTreatmentListAdapter;
	// ListView 绑定的对象
	private List<B_WY_InfoFlow> listItems;

	private PopupMenuWindow popMenuWindow;

	private final Handler mHandler = new Handler();
	private ImageLoader imageLoader;

	/**
	 * Read from the extras; it stays 0 when the key is absent, and dataRunnable rejects that
	 * value.
	 */
	private int serviceID = 0;

	/**
	 * Starts as an empty record and is replaced by the fetched one in saveDataMethod; confirm, the
	 * title action and the comment popup all read the current value.
	 */
	private B_WY_Info wyObject = new B_WY_Info();

	private Bitmap detailImage1Bitmap = null;
	private Bitmap detailImage2Bitmap = null;
	private Bitmap detailImage3Bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_property_detail);
		initView();
		initData();
	}

	private void initView() {
		listItems = new ArrayList<B_WY_InfoFlow>();
		// init view
		mTitleBar = (TitleBar) findViewById(R.id.property_detail_titlebar);

		detailContentTitleTitle = (TextView) findViewById(R.id.property_detail_content_title_title);
		detailContentTitleTime = (TextView) findViewById(R.id.property_detail_content_title_time);
		detailContentTitleEdit = (TextView) findViewById(R.id.property_detail_content_title_edit);

		detailImageLay = (LinearLayout) findViewById(R.id.property_detail_image_lay);
		detailImage1 = (ImageView) findViewById(R.id.property_detail_image_1);
		detailImage2 = (ImageView) findViewById(R.id.property_detail_image_2);
		detailImage3 = (ImageView) findViewById(R.id.property_detail_image_3);
		detailImage4 = (Button) findViewById(R.id.property_detail_image_4);

		detailProgressDetailLay = (RelativeLayout) findViewById(R.id.property_detail_progress_detail);
		detailTreatmentListView = (FullSizeListView) findViewById(R.id.property_detail_progress_detail_list);

		imageLoader = ImageLoader.getInstance();

		// Created with an empty item list; the items for the comment popup are set each time it is
		// opened.
		popMenuWindow = new PopupMenuWindow(this, new ArrayList(), this);

		WeakReference<Context> context = new WeakReference<Context>(this);
		detailTreatmentListAdapter = new PropertyDetailActivityTreatmentListAdapter(context.get(), listItems, this.wyObject);
		detailTreatmentListView.setAdapter(detailTreatmentListAdapter);
	}

	private void initData() {

		// bundle
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		String actionTitle = bundle.getString("tran_activity_title");
		if (actionTitle != null && actionTitle.length() > 0) {
			mTitleBar.setTitleMessage(actionTitle);
		}
		// The right action stays hidden until saveDataMethod sees a status that allows one.
		mTitleBar.setActionMessage("");
		mTitleBar.setRightBtnVisible(View.GONE);
		
		serviceID = bundle.getInt("tran_service_id_right");

		if (mHandler != null) {
			// Removing first keeps at most one load pending; the zero delay runs the load on a
			// later pass of the main message loop instead of inside onCreate.
			mHandler.removeCallbacks(dataRunnable);
			mHandler.postDelayed(dataRunnable, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mTitleBar.setOnLeftBackListener(new TitleBar.LeftBackListener() {
			@Override
			public void onBack() {
				// The back arrow takes the same path as the hardware back key, finishing with
				// RESULT_OK.
				clearMemery();
			}
		});

		mTitleBar.setOnRightIconActionListener(new TitleBar.RightIconActionListener() {
			@Override
			public void onAction() {
				if (wyObject == null) {
					return;
				}
				// Status "0" asks for delete confirmation, answered through confirm or cancel;
				// status "2" opens the comment popup prefilled with the record's current score and
				// remark; other statuses do nothing.
				if (wyObject.Status.equals("0")) {
					setOnDialogListener("删除记录？", "确定", "取消", PropertyDetailActivity.this);
				} else if (wyObject.Status.equals("2")) {
					popMenuWindow.setPopListForExistEditViewAndStarView(new ArrayList<String[]>() {
						private static final long serialVersionUID = 1L;
						{
							add(new String[] { " 评论一下 ", "6", "确定" });
							add(new String[] { "取消" });
						}
					}, 6, "评论", wyObject.Score, wyObject.Remark, "说点什么...");
					popMenuWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});
	}

	/**
	 * Runs once from initData and again after each successful score. It reads serviceID, not
	 * wyObject, so it reloads the record the screen was opened with.
	 */
	private Runnable dataRunnable = new Runnable() {
		@Override
		public void run() {
			if (serviceID <= 0) {
				toastShow("订单ID无效", Toast.LENGTH_SHORT);
				return;
			}
			
			// The loading dialog is dismissed at the start of both callbacks.
			showLoadingDialog();

			HttpTaskReq<B_WY_Info> mHttpTaskMidReq = new HttpTaskReq<B_WY_Info>();
			mHttpTaskMidReq.t = new B_WY_Info();
			mHttpTaskMidReq.Data = mHttpTaskMidReq.t.getDetailReqData(serviceID);
			Log.i(TAG, "mTaskPropertyList serviceID="+ serviceID);
			HttpTask<B_WY_Info> mHttpTaskMid = new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
				@Override
				public void onSuccess(HttpTaskRes<B_WY_Info> result) {
					Log.i(TAG, "mTaskPropertyList res=" + result);
					dismissLoadingDialog();
					// An empty or missing record list leaves the screen unchanged with no message.
					if (result.records == null || result.records.size() == 0) return;
					B_WY_Info dataList = result.records.get(0);
					Log.i(TAG, "mTaskPropertyList dataList=" + dataList);

					saveDataMethod(dataList);
				}

				@Override
				public void onFailure(Error error) {
					dismissLoadingDialog();
					Log.d(TAG, "go into mTaskPropertyList onFailture error===" + error);
					toastShow(error.getMessage(), Toast.LENGTH_SHORT);
				}
			});
			mHttpTaskMid.execute(mHttpTaskMidReq);
		}
	};

	/**
	 * Updates the shared state first, then the views; an unknown catalog stops it midway, leaving
	 * number, content, photos and progress as they were.
	 */
	private void saveDataMethod(B_WY_Info dataList) {
		this.wyObject = dataList;
		// Stamped with the requested id so that the delete and score requests, which read
		// wyObject.ServiceID, target the record this screen was opened for.
		this.wyObject.ServiceID = serviceID;

		// The adapter holds its own reference to the record, so it must be pointed at the new one.
		detailTreatmentListAdapter.setWyObject(this.wyObject);

		if (dataList.Status.equals("0")) {
			mTitleBar.setActionMessage("删除");
			mTitleBar.setRightBtnVisible(View.VISIBLE);
		} else if (dataList.Status.equals("2")) {
			mTitleBar.setActionMessage("评论");
			mTitleBar.setRightBtnVisible(View.VISIBLE);
		} else {
			mTitleBar.setActionMessage("");
			mTitleBar.setRightBtnVisible(View.GONE);
		}

		// StyleCatalog "w" picks the heading by CatalogType "1" or "2", while "8" and "j" have
		// fixed headings. For example, "w" with CatalogType "3" logs an error and returns before
		// anything below runs.
		if (dataList.StyleCatalog.equals("w")) {
			if (dataList.CatalogType.equals("1")) {
				detailContentTitleTitle.setText("公共维修单");
			} else if (dataList.CatalogType.equals("2")) {
				detailContentTitleTitle.setText("个人维修单");
			} else {
				Log.e(TAG, "CatalogType is wrong");
				return;
			}
		} else if (dataList.StyleCatalog.equals("8")) {
			detailContentTitleTitle.setText("投诉单");
		} else if (dataList.StyleCatalog.equals("j")) {
			detailContentTitleTitle.setText("服务单");
		} else {
			Log.e(TAG, "StyleCatalog is wrong");
			return;
		}

		detailContentTitleTime.setText(dataList.WyServiceNo);
		detailContentTitleEdit.setText(dataList.Content);

		String[] picUrl = dataList.getPicurls();
		
		Log.i(TAG, "saveDataMethod dataList.PicUrls="+dataList.PicUrls);
		Log.i(TAG, "saveDataMethod picUrl.length="+picUrl.length);
		// The photo row is shown whenever there is at least one URL, even if every load later
		// fails.
		if (picUrl.length == 0) {
			detailImageLay.setVisibility(View.GONE);
		} else {
			detailImageLay.setVisibility(View.VISIBLE);
		}
		// Only indices 0 to 2 have a branch, so with five URLs the last two are ignored. Each view
		// is made visible before its load starts, so a failed load leaves a visible empty view.
		for (int i = 0; i < picUrl.length; i++) {
			if (i == 0) {
				detailImage1.setVisibility(View.VISIBLE);
				imageLoader.loadImage(picUrl[i], imageOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, final Bitmap arg2) {

						// The bitmap is kept so clearMemery can release it when the screen is
						// left.
						detailImage1Bitmap = arg2; 
						detailImage1.setImageBitmap(detailImage1Bitmap);
						detailImage1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// The viewer receives the bitmap through a static setter rather
								// than through the intent.
								PhotoShowViewActivity.setPaperBitmap(arg2);
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), PhotoShowViewActivity.class);
								startActivity(intent);
							}
						});
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});

			} else if (i == 1) {
				detailImage2.setVisibility(View.VISIBLE);
				imageLoader.loadImage(picUrl[i], imageOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, final Bitmap arg2) {

						detailImage2Bitmap = arg2;
						detailImage2.setImageBitmap(detailImage2Bitmap);
						detailImage2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								PhotoShowViewActivity.setPaperBitmap(arg2);
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), PhotoShowViewActivity.class);
								startActivity(intent);
							}
						});
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});

			} else if (i == 2) {
				detailImage3.setVisibility(View.VISIBLE);
				imageLoader.loadImage(picUrl[i], imageOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, final Bitmap arg2) {

						detailImage3Bitmap = arg2;
						detailImage3.setImageBitmap(detailImage3Bitmap);
						detailImage3.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								PhotoShowViewActivity.setPaperBitmap(arg2);
								Intent intent = new Intent();
								intent.setClass(getApplicationContext(), PhotoShowViewActivity.class);
								startActivity(intent);
							}
						});
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}
				});
			}
		}

		// Clearing before adding keeps a reload from duplicating entries.
		listItems.clear();
		listItems.addAll(dataList.Flows);
		if (listItems.size() == 0) {
			detailProgressDetailLay.setVisibility(View.GONE);
		} else {
			detailProgressDetailLay.setVisibility(View.VISIBLE);
		}

		//对进度跟踪进行排序
		Collections.sort(listItems, new Comparator<B_WY_InfoFlow>() {
			@Override
			public int compare(B_WY_InfoFlow lhs, B_WY_InfoFlow rhs) {
				// Statuses are compared as integers, so "10" sorts after "2", and a non-numeric
				// status throws NumberFormatException during the sort. Collections.sort is stable,
				// so flows with equal status keep their server order.
				Integer status1 = Integer.parseInt(lhs.Status);
				Integer status2 = Integer.parseInt(rhs.Status);
				return status1.compareTo(status2);
			}
		});
		// Notifying only after sorting makes the list draw in sorted order.
		detailTreatmentListAdapter.notifyDataSetChanged();
	}

	@Override
	public void confirm() {
		// Deletes by wyObject.ServiceID; no loading dialog is shown, and a failure only shows a
		// toast and leaves the screen open.
		HttpTaskReq<B_WY_Info> mHttpTaskReq = new HttpTaskReq<B_WY_Info>();
		mHttpTaskReq.t = new B_WY_Info();
		mHttpTaskReq.Data = mHttpTaskReq.t.getDeleteReqData(wyObject.ServiceID);
		HttpTask<B_WY_Info> mHttpTask = new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
			@Override
			public void onSuccess(HttpTaskRes<B_WY_Info> result) {
				Log.d(TAG, "go into mTaskDeleteProperty onSuccess");
				toastShow("删除成功", Toast.LENGTH_SHORT);
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure(Error error) {
				Log.d(TAG, "go into mTaskDeleteProperty onFailture error===" + error);
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
			}
		});

		mHttpTask.execute(mHttpTaskReq);
	}

	/**
	 * Nothing to do when the delete dialog is declined.
	 */
	@Override
	public void cancel() {
	}

	@Override
	public void sendClickListenerByBtnText(String remarkStr, int isSolve, int satisfaction, int score) {
		// Remark and score are stored on wyObject before the request, so reopening the popup
		// prefills them whether or not the request succeeds, until the next reload replaces the
		// record.
		wyObject.Remark = remarkStr;
		wyObject.Score = score;

		HttpTaskReq<B_WY_Info> mHttpTaskReq = new HttpTaskReq<B_WY_Info>();
		mHttpTaskReq.t = new B_WY_Info();
		mHttpTaskReq.Data = mHttpTaskReq.t.getScoreReqData(wyObject.ServiceID, wyObject.Score, wyObject.Remark, null);
		HttpTask<B_WY_Info> mHttpTask = new HttpTask<B_WY_Info>(new IHttpResponseHandler<B_WY_Info>() {
			@Override
			public void onSuccess(HttpTaskRes<B_WY_Info> result) {
				Log.d(TAG, "go into mTaskCommentProperty onSuccess");
				toastShow("评价成功", Toast.LENGTH_SHORT);

				// A successful score refetches the record through dataRunnable and redraws the
				// screen.
				if (mHandler != null) {
					mHandler.removeCallbacks(dataRunnable);
					mHandler.postDelayed(dataRunnable, 0);
				}
			}

			@Override
			public void onFailure(Error error) {
				Log.d(TAG, "go into mTaskCommentProperty onFailture error===" + error);
				toastShow(error.getMessage(), Toast.LENGTH_SHORT);
			}
		});

		mHttpTask.execute(mHttpTaskReq);
	}

	@Override
	public void onBackPressed() {
		// clearMemery already finishes with RESULT_OK before the default back handling runs.
		clearMemery();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// Dropping every pending callback keeps dataRunnable from starting a request after the
		// activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		finish();
		super.onDestroy();
	}
	
	/**
	 * Used on back navigation: it stops a pending load, releases the loaded bitmaps from the image
	 * views and fields, and finishes with RESULT_OK. The bitmaps are left to the image loader's
	 * cache, which may hand them out again.
	 */
	private void clearMemery() {
		
		if (mHandler != null) {
			mHandler.removeCallbacks(dataRunnable);
		}

		// Only slots whose load completed hold a bitmap; the others are skipped.
		if(detailImage1Bitmap != null) {
			detailImage1.setImageBitmap(null);
			detailImage1Bitmap = null;
		}
		if(detailImage2Bitmap != null) {
			detailImage2.setImageBitmap(null);
			detailImage2Bitmap = null;
		}
		if(detailImage3Bitmap != null) {
			detailImage3.setImageBitmap(null);
			detailImage3Bitmap = null;
		}
		
		setResult(RESULT_OK);
		finish();
	}
}
