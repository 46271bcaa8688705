/*
 * Builds a full-screen, bottom-anchored popup menu of grouped buttons, optionally with a text
 * field or a five-star rating row, and sends clicks either to a listener or to built-in camera,
 * gallery and preview actions. Each String[] in the list becomes one rounded group, and each
 * string becomes a row whose position in its group picks its background; the group and row indices
 * travel with the click. The setPopList methods clear the container, store the popup type and
 * rebuild it with the matching init method. Click handlers read the shared fields thisPopType,
 * tempEditView, starScore and imageBitmap at tap time.
 */
package cn.gallevel.bbfowner.view.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.gallevel.bbfowner.application.Constants;
import cn.gallevel.bbfowner.util.Utils;
import cn.gallevel.bbfowner.view.CustomEditView;

import com.brirador.sgwy.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 弹出菜单
 *
 */
public class PopupMenuWindow extends PopupWindow {
	private final static String TAG = "PopupMenuWindow";
	private Context context;
	private LayoutInflater inflater;

	private View mMenuView;
	private LinearLayout pop_lay;

	/** 拍照下的照片文件 */
	private File mCurrentPhotoFile;// 照相机拍照得到的图片
	/** 拍照的照片存储位置 */
	private static final File PHOTO_DIR = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/** 添加照片返回数据 */
	private Bitmap imageBitmap;
	/** 照片文件名 */
	private String fileName;

	/**
	 * Last edit field built by an init method. It stays null until an edit layout builds a middle
	 * row, and no method here resets it. While it is non-null, edit-layout clicks submit its text,
	 * and dismiss and clickEvent hide the keyboard through its window token.
	 */
	private EditText tempEditView;
	private InputMethodManager inputManager;

	/**
	 * Set by the setPopList methods; after the three-argument constructor alone it is 0.
	 * clickEvent passes it to the listener and checks it against Constants.POP_TYPE.
	 */
	private int thisPopType;
	/**
	 * Set only by the three-argument constructor. It receives confirm, delete and type-listed
	 * clicks.
	 */
	private PopupMenuWindowListener popListener;

	// 发送点击事件interface
	public interface PopupMenuWindowListener {
		/**
		 * btnName is the button text, or the trimmed field text in the edit layouts. index is the
		 * row position in its group, or the star score in the star layout.
		 */
		public void sendClickListenerByBtnText(String btnName, int popType, int parentIndex, int index);
	}

	/**
	 * construct
	 *
	 * @param context
	 */
	public PopupMenuWindow(Context context) {
	}

	/**
	 * construct
	 *
	 * @param context
	 * @param btnTexts
	 * @param listener
	 */
	public PopupMenuWindow(Context context, List<String[]> btnTexts, PopupMenuWindowListener listener) {
		super(context);
		this.context = context;
		this.popListener = listener;

		inflater = (LayoutInflater) context
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// The inflater is kept in a field because the edit and star layouts inflate their row
		// views later.
		mMenuView = inflater.inflate(R.layout.pop_menu_alert_dialog, null);

		pop_lay = (LinearLayout) mMenuView.findViewById(R.id.pop_lay);

		// pop_lay must be looked up before this call because initView adds its groups to it.
		// thisPopType is still 0 here.
		initView(btnTexts);

		inputManager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The wrapper fills the screen so taps above the menu reach it, while the scroll view
		// holding the menu is pinned to its bottom.
		final RelativeLayout firstRelLay = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		firstRelLay.setLayoutParams(layoutParams);

		ScrollView scrollView = new ScrollView(this.context);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		scrollView.setLayoutParams(param);
		scrollView.setVerticalScrollBarEnabled(false);
		// The menu scrolls when its groups are taller than the screen.
		scrollView.addView(mMenuView);

		firstRelLay.addView(scrollView);

		// 设置弹出窗体的View
		this.setContentView(firstRelLay);
		// 设置弹出窗体的宽
		this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x3f000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// 点击菜单上方的空白区域时关闭弹出框
		firstRelLay.setOnTouchListener(new View.OnTouchListener() {

			// Dismisses when a touch is released above the menu. For example, if the menu's top is
			// at 900px and the finger lifts at y=400, then 900 > 400 and the popup closes; lifting
			// at y=1000 keeps it open. Returning true consumes every touch that reaches the
			// wrapper.
			public boolean onTouch(View v, MotionEvent event) {
				// Child 0 is the scroll view, so its top is the menu's upper edge in wrapper
				// coordinates.
				int maxHeightMenuView = firstRelLay.getChildAt(0).getTop();

				Log.d(TAG, "mMenuView getChildAt(0).getTop===" + firstRelLay.getChildAt(0).getTop());
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (maxHeightMenuView > y) {
						dismiss();
					}
				}
				return true;

			}
		});

		// Logs the key code and returns false, so key events continue to default handling.
		firstRelLay.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.d(">>>>", "4    " + keyCode);
				return false;
			}
		});

	}

	/**
	 * Preview and Delete act only while this is non-null; otherwise they just dismiss.
	 */
	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}


	/**
	 * removeAllViews drops the old groups before initView adds the new ones, so calling this twice
	 * does not duplicate rows.
	 */
	public void setPopList(List<String[]> btnTexts, int type) {
		this.thisPopType = type;
		pop_lay.removeAllViews();
		initView(btnTexts);
	}

	public void setPopListForExistEditView(List<String[]> btnTexts, int type
			, String editText, String hintText) {
		this.thisPopType = type;
		pop_lay.removeAllViews();
		initExistEditView(btnTexts, editText, hintText);
	}

	/**
	 * starScore is seeded with starSum. The init method overwrites it only when a group has a
	 * middle row; otherwise submission sees starSum as the score.
	 */
	public void setPopListForExistEditViewAndStarView(List<String[]> btnTexts, int type
			, String starText, int starSum, String editText, String hintText) {
		this.thisPopType = type;
		starScore = starSum;
		pop_lay.removeAllViews();
		initExistEditViewAndStarView(btnTexts, starText, starSum, editText, hintText);
	}

	/**
	 * Group layout: each group has 14dp side margins. The first group also gets 10dp above and
	 * below, and later groups get only 10dp below, so the gaps between groups are 10dp each. Every
	 * string becomes a 50dp-high button.
	 */
	private void initView(final List<String[]> btnTexts) {
		// 添加文本
		for (int i = 0; i < btnTexts.size(); i++) {
			LinearLayout lay = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// This default is always overwritten by one of the two branches below.
			params.setMargins(Utils.dp2px(context, 14), 0,
					Utils.dp2px(context, 14), 0);
			if (i == 0) {
				params.setMargins(Utils.dp2px(context, 14),
						Utils.dp2px(context, 10), Utils.dp2px(context, 14),
						Utils.dp2px(context, 10));
			} else {
				params.setMargins(Utils.dp2px(context, 14), 0,
						Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			}
			lay.setOrientation(LinearLayout.VERTICAL);
			lay.setLayoutParams(params);
			lay.setBackgroundResource(R.drawable.pop_menu_bg);
			String[] strings = btnTexts.get(i);
			for (int j = 0; j < strings.length; j++) {
				final String btnString = strings[j];
				final Button button = new Button(context);
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50));
				button.setLayoutParams(params2);
				button.setTextColor(context.getResources().getColor(
						R.color.text_back));
				button.setText(btnString);
				button.setTextSize(16);

				final int parentIndex = i;
				final int index = j;
				// In a group of two or more rows, a first entry longer than four characters acts
				// as a title: it is disabled, drawn in black at 14sp and never clicked. For
				// example, in ["Pick a photo","Camera"] the first string becomes a header. A first
				// entry of four characters or fewer stays clickable with the top background.
				if (j == 0 && strings.length > 1 && btnString.length()>4) {
					button.setBackgroundResource(R.drawable.pop_menu_up_selector);
					button.setEnabled(false);
					button.setTextColor(context.getResources().getColor(R.color.black));
					button.setTextSize(14);
				} else if (j == 0 && strings.length > 1 && btnString.length()<=4) {
					button.setBackgroundResource(R.drawable.pop_menu_up_selector);
				} else if (j == strings.length - 1 && strings.length > 1) {
					// 分界线
					View viewLine = new View(context);
					// A 1px divider goes above every non-first row in a multi-row group.
					LinearLayout.LayoutParams params3 = new
							LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					viewLine.setLayoutParams(params3);
					viewLine.setBackgroundResource(R.color.line_common);
					lay.addView(viewLine);

					button.setBackgroundResource(R.drawable.pop_menu_down_selector);
				} else if (j > 0 && j < strings.length - 1 && strings.length > 1) {
					// 分界线
					View viewLine = new View(context);
					LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					viewLine.setLayoutParams(params3);
					viewLine.setBackgroundResource(R.color.line_common);
					lay.addView(viewLine);

					button.setBackgroundResource(R.drawable.pop_menu_middle_selector);
				} else {
					// Only single-row groups reach this branch, because every position in a group
					// of two or more rows is handled above.
					button.setBackgroundResource(R.drawable.pop_menu_normal_selector);
				}
				button.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						Log.d(TAG, button.getId() + "");
						// The handler passes the label together with the pop type read at click
						// time, not at build time.
						clickEvent(button.getText() + "", thisPopType, parentIndex, index);
					}});
				lay.addView(button);
			}
			pop_lay.addView(lay);
		}

	}

	/**
	 * Builds the same group layout, but any middle row (neither first nor last in its group)
	 * becomes an edit field preset with text and hint; that row's string is not shown. The buttons
	 * submit the field's text instead of their own labels.
	 */
	private void initExistEditView(final List<String[]> btnTexts, String text, String hintText) {
		// 添加文本
		for (int i = 0; i < btnTexts.size(); i++) {
			LinearLayout lay = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(Utils.dp2px(context, 14), 0, Utils.dp2px(context, 14), 0);
			if (i == 0) {
				params.setMargins(Utils.dp2px(context, 14), Utils.dp2px(context, 10),
						Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			} else {
				params.setMargins(Utils.dp2px(context, 14), 0,
						Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			}
			lay.setOrientation(LinearLayout.VERTICAL);
			lay.setLayoutParams(params);
			lay.setBackgroundResource(R.drawable.pop_menu_bg);
			String[] strings = btnTexts.get(i);
			for (int j = 0; j < strings.length; j++) {
				final Button button = new Button(context);
				final String btnString = strings[j];
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50));
				button.setLayoutParams(params2);
				button.setTextColor(context.getResources().getColor(
						R.color.text_back));
				button.setText(btnString);
				button.setTextSize(16);

				final int parentIndex = i;
				final int index = j;
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// If no field was built, or the label is the cancel label, the button just
						// closes the popup.
						if (tempEditView == null || "取消".equals(button.getText() + "")) {
							dismiss();
						} else {
							// clickEvent then dispatches on this text. Unless the text equals one
							// of the fixed labels, the listener hears of it only when thisPopType
							// is in Constants.POP_TYPE.
							String editText = tempEditView.getText().toString().trim();
							Log.d(TAG, "editText===" + editText);
							// 这些类型要求必须填写理由
							if (editText.length() == 0
									&& (thisPopType == 3
									|| thisPopType == 5
									|| thisPopType == 12)) {
								// Types 3, 5 and 12 need non-empty text. An empty or blank entry
								// shows a toast and leaves the popup open.
								toastShow("理由说的太少啦,亲", Toast.LENGTH_SHORT);
							} else {
								clickEvent(editText
										, thisPopType, parentIndex, index);
							}
						}
					}
				});


				if (j == 0 && strings.length > 1 && btnString.length()>4) {
					button.setBackgroundResource(R.drawable.pop_menu_up_selector);
					button.setEnabled(false);
					button.setTextColor(context.getResources().getColor(R.color.black));
					button.setTextSize(14);
					lay.addView(button);
				} else if (j == 0 && strings.length > 1 && btnString.length()<=4) {
					button.setBackgroundResource(R.drawable.pop_menu_up_selector);
					lay.addView(button);
				} else if (j == strings.length - 1 && strings.length > 1) {
					// 分界线
					View viewLine = new View(context);
					LinearLayout.LayoutParams params3 = new
							LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					viewLine.setLayoutParams(params3);
					viewLine.setBackgroundResource(R.color.line_common);
					lay.addView(viewLine);

					button.setBackgroundResource(R.drawable.pop_menu_down_selector);
					lay.addView(button);
				} else if (j > 0 && j < strings.length - 1 && strings.length > 1) {
					// 分界线
					View viewLine = new View(context);
					LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					viewLine.setLayoutParams(params3);
					viewLine.setBackgroundResource(R.color.line_common);
					lay.addView(viewLine);

					// The button created above is discarded for this row and replaced by the
					// inflated edit view.
					View view = inflater.inflate(R.layout.item_edit_view, null);
					CustomEditView editView = (CustomEditView)view.findViewById(R.id.pop_editview);
					// A null preset becomes empty, so setSelection receives 0; otherwise the
					// cursor goes after the last character.
					if (text==null){
						text = "";
					}
					editView.setText(text);
					editView.setSelection(text.length());
					editView.setHint(hintText);
					// If several groups have middle rows, the last field built wins and is the
					// only one read on submit.
					tempEditView = editView;

					editView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							inputManager.showSoftInputFromInputMethod(tempEditView.getWindowToken(), 0);
						}
					});
					lay.addView(view);

				} else {
					button.setBackgroundResource(R.drawable.pop_menu_normal_selector);
					lay.addView(button);
				}
			}
			pop_lay.addView(lay);
		}

	}

	/**
	 * Current rating, 0 to 5 once a star row is built, and shared by all star handlers. 0 blocks
	 * submission.
	 */
	private int starScore = 0;
	/**
	 * The middle row expands into a title, five toggle stars, a divider and an edit field. The
	 * buttons submit the field text together with the star score.
	 */
	private void initExistEditViewAndStarView(final List<String[]> btnTexts, String starText
			, int starSum, String text, String hintText) {
		// 添加文本
		for (int i = 0; i < btnTexts.size(); i++) {
			LinearLayout lay = new LinearLayout(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				params.setMargins(Utils.dp2px(context, 14), Utils.dp2px(context, 10),
						Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			} else {
				params.setMargins(Utils.dp2px(context, 14), 0,
						Utils.dp2px(context, 14), Utils.dp2px(context, 10));
			}
			lay.setOrientation(LinearLayout.VERTICAL);
			lay.setLayoutParams(params);
			lay.setBackgroundResource(R.drawable.pop_menu_bg);
			String[] strings = btnTexts.get(i);
			for (int j = 0; j < strings.length; j++) {
				final Button button = new Button(context);
				final String btnString = strings[j];
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 50));
				button.setLayoutParams(params2);
				button.setTextColor(context.getResources().getColor(
						R.color.text_back));
				button.setText(btnString);
				button.setTextSize(16);

				final int parentIndex = i;
				// No row index is captured; the handler sends starScore in the listener's index
				// slot.
				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (tempEditView == null || "取消".equals(button.getText() + "")) {
							dismiss();
						} else {
							String editText = tempEditView.getText().toString().trim();
							Log.d(TAG, "editText===" + editText);
							// Submission waits until at least one star is set, even when the text
							// is empty.
							if (starScore == 0) {
								toastShow("还没打分呢,亲", Toast.LENGTH_SHORT);
							} else {
								clickEvent(editText, thisPopType, parentIndex, starScore);
							}
						}
					}
				});

				if (j == 0 && strings.length > 1 && btnString.length()>4) {
					button.setBackgroundResource(R.drawable.pop_menu_up_selector);
					button.setEnabled(false);
					button.setTextColor(context.getResources().getColor(R.color.black));
					button.setTextSize(14);
					lay.addView(button);
				} else if (j == 0 && strings.length > 1 && btnString.length()<=4) {
					button.setBackgroundResource(R.drawable.pop_menu_up_selector);
					lay.addView(button);

				} else if (j == strings.length - 1 && strings.length > 1) {
					// 分界线
					View viewLine = new View(context);
					LinearLayout.LayoutParams params3 = new
							LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					viewLine.setLayoutParams(params3);
					viewLine.setBackgroundResource(R.color.line_common);
					lay.addView(viewLine);

					button.setBackgroundResource(R.drawable.pop_menu_down_selector);
					lay.addView(button);
				} else if (j > 0 && j < strings.length - 1 && strings.length > 1) {
					// 分界线
					View viewLine = new View(context);
					LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					viewLine.setLayoutParams(params3);
					viewLine.setBackgroundResource(R.color.line_common);
					lay.addView(viewLine);

					View view = inflater.inflate(R.layout.item_star_view, null);
					TextView titleView = (TextView)view.findViewById(R.id.pop_starview_text);
					titleView.setText(starText);
					final ToggleButton star01 = (ToggleButton) view.findViewById(R.id.pop_starview_star01);
					final ToggleButton star02 = (ToggleButton) view.findViewById(R.id.pop_starview_star02);
					final ToggleButton star03 = (ToggleButton) view.findViewById(R.id.pop_starview_star03);
					final ToggleButton star04 = (ToggleButton) view.findViewById(R.id.pop_starview_star04);
					final ToggleButton star05 = (ToggleButton) view.findViewById(R.id.pop_starview_star05);

					// Checks the first starSum stars, so starScore ends at the smaller of starSum
					// and 5. For example, starSum 3 checks stars 1 to 3 and sets 3; starSum 7
					// stops at 5. If starSum is 0 or less, all stars stay unchecked and starScore
					// keeps its seeded value.
					for (int star = 1; star < starSum + 1; star++) {
						if (star == 1) {
							star01.setChecked(true);
							starScore = 1;
						} else if (star == 2) {
							star02.setChecked(true);
							starScore = 2;
						} else if (star == 3) {
							star03.setChecked(true);
							starScore = 3;
						} else if (star == 4) {
							star04.setChecked(true);
							starScore = 4;
						} else if (star == 5) {
							star05.setChecked(true);
							starScore = 5;
						}
					}

					// Each star handler checks itself and every lower star and unchecks the higher
					// ones, so the row always shows a run starting at star 1. Because ToggleButton
					// toggles before the listener runs, setting the tapped star back to checked
					// keeps it on when tapped again.
					star01.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							star01.setChecked(true);
							star02.setChecked(false);
							star03.setChecked(false);
							star04.setChecked(false);
							star05.setChecked(false);

							starScore = 1;
						}
					});

					star02.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							star01.setChecked(true);
							star02.setChecked(true);
							star03.setChecked(false);
							star04.setChecked(false);
							star05.setChecked(false);

							starScore = 2;
						}
					});

					star03.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							star01.setChecked(true);
							star02.setChecked(true);
							star03.setChecked(true);
							star04.setChecked(false);
							star05.setChecked(false);

							starScore = 3;
						}
					});

					star04.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							star01.setChecked(true);
							star02.setChecked(true);
							star03.setChecked(true);
							star04.setChecked(true);
							star05.setChecked(false);

							starScore = 4;
						}
					});

					star05.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							star01.setChecked(true);
							star02.setChecked(true);
							star03.setChecked(true);
							star04.setChecked(true);
							star05.setChecked(true);

							starScore = 5;
						}
					});
					lay.addView(view);

					// A second divider separates the star row from the edit field below it.
					viewLine = new View(context);
					params3 = new
							LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					viewLine.setLayoutParams(params3);
					viewLine.setBackgroundResource(R.color.line_common);
					lay.addView(viewLine);

					view = inflater.inflate(R.layout.item_edit_view, null);
					CustomEditView editView = (CustomEditView)view.findViewById(R.id.pop_editview);
					if (text==null){
						text = "";
					}
					editView.setText(text);
					editView.setSelection(text.length());
					editView.setHint(hintText);
					tempEditView = editView;

					editView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							inputManager.showSoftInputFromInputMethod(tempEditView.getWindowToken(), 0);
						}
					});
					lay.addView(view);

				} else {
					button.setBackgroundResource(R.drawable.pop_menu_normal_selector);
					lay.addView(button);
				}
			}
			pop_lay.addView(lay);
		}

	}

	/**
	 * Hides the keyboard, then dispatches on an exact label match. The fixed labels are checked
	 * before the POP_TYPE test, so confirm reaches the listener for any type. A null label does
	 * nothing. Any exception, including a failed cast of context to Activity, is printed, and a
	 * popup whose dismiss was not reached stays open.
	 */
	protected void clickEvent(String btnString, int thisPopType, int parentIndex, int index) {
		try {
			if (tempEditView != null) {
				inputManager.hideSoftInputFromWindow(tempEditView.getWindowToken(), 0);
			}
			if (btnString != null && btnString.equals("确定")) {
				popListener.sendClickListenerByBtnText(btnString, thisPopType, parentIndex, index);
				dismiss();
			} else if (btnString != null && btnString.equals("取消")) {
				dismiss();
			} else if (btnString != null && btnString.equals("拍照")) {
				// The camera action runs only when external storage is mounted; otherwise a toast
				// is shown and the popup stays open.
				if (android.os.Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					PHOTO_DIR.mkdirs();// 创建照片的存储目录
					fileName = getPhotoFileName();// 给新照的照片文件命名

					Log.d("content+popupwindow", "itemsContent:" + fileName);

					// The file is also published through Constants, so code handling result 8080
					// can locate the photo without this popup.
					mCurrentPhotoFile = new File(PHOTO_DIR, fileName);
					Constants.setmCurrentPhotoFile(mCurrentPhotoFile);
					final Intent intent = getTakePickIntent(mCurrentPhotoFile);// 打开相机的Intent
					((Activity) context).startActivityForResult(intent, 8080);
					dismiss();
				} else {
					toastShow("没有SD卡", Toast.LENGTH_SHORT);
				}

			} else if (btnString != null && btnString.equals("预览")) {
				if (imageBitmap == null) {
					dismiss();
				} else {

					// The bitmap is handed over through a static setter before the viewer activity
					// starts, rather than through the intent.
					PhotoShowViewActivity.setPaperBitmap(imageBitmap);

					Intent intent =  new Intent();
					intent.setClass(context, PhotoShowViewActivity.class);
					((Activity) context).startActivity(intent);
					dismiss();
				}
			} else if (btnString != null && btnString.equals("从相册选择")) {
				// Opens the system picker over external images; the result arrives with request
				// code 8081.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				((Activity) context)
						.startActivityForResult(intent, 8081);
				dismiss();
			} else if (btnString != null && btnString.equals("删除")) {
				// Delete reaches the listener only when a bitmap is set.
				if (imageBitmap == null) {
					dismiss();
				} else {
					popListener.sendClickListenerByBtnText(btnString, thisPopType, parentIndex, index);
					dismiss();
				}
			} else if (btnString != null && Constants.POP_TYPE.contains(thisPopType)) {
				popListener.sendClickListenerByBtnText(btnString, thisPopType, parentIndex, index);
				dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 使用当前系统时间作为照片文件名
	 *
	 * @return
	 */
	private String getPhotoFileName() {
		// The name is the quoted literal IMG, then an underscore, an eight-digit date, an
		// underscore, six time digits and .jpg. Two shots taken in the same second get the same
		// name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * The camera app writes the full image to this file URI instead of returning it in the result.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}
	/**
	 * 弹出窗口dismiss之前隐藏EditView的输入法
	 */
	@Override
	public void dismiss() {
		// The keyboard is hidden before super.dismiss, while the field is still attached and its
		// window token is valid.
		if (tempEditView != null) {
			inputManager.hideSoftInputFromWindow(tempEditView.getWindowToken(), 0);
		}
		super.dismiss();
	}

	/** 提示信息 **/
	private Toast toast = null;
	/**
	 * Messages of one character or fewer, and null messages, are ignored. A single Toast is
	 * reused, so repeated calls replace its text, and duration only applies when it is first
	 * created.
	 */
	protected void toastShow(String message, int duration) {
		if (message != null && message.length() > 1) {
			if (toast != null) {
				toast.setText(message);
			} else {
				toast = Toast.makeText(context, message, duration);
			}
			toast.show();
		}
	}

}
