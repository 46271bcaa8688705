/*
 * Base adapter that gives list adapters a reusable toast and a two-button title dialog whose
 * buttons report back through an OnDialogListener. Its own adapter methods describe an empty list,
 * so subclasses override them to show data. The dialog entry points store the listener first and
 * then build the dialog, and the button handlers read that stored field when clicked.
 */
package cn.gallevel.bbfowner.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

public class BaseAdpt extends BaseAdapter {
	/**
	 * One Toast per adapter; later calls change its text instead of creating another.
	 */
	private Toast toast = null;

	// 判断toast是否为空。
	protected void toastShow(Context context, String str, int Duration) {
		// 短暂时间过后toast自动消失

		if (str == null || str.length() <= 1) {
			// Null, empty and single-character strings show nothing.
			return;
		}
		if (toast != null) {
			toast.setText(str);
		} else {

			toast = Toast.makeText(context, str, Duration);

		}
		toast.show();
	}

	private void showCommitDialog(Context context, String title) {
		showCommitDialog(context, title, null, null);

	}

	// 提交信息 title 提交信息 ok 确定 no 取消是button 的名称
	private void showCommitDialog(Context context, String title, String ok,
			String no) {
		// Null labels fall back to the default Chinese confirm and cancel captions.
		if (ok == null) {
			ok = "确定";
		}
		if (no == null) {
			no = "取消";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The confirm label goes on the negative button and the cancel label on the positive one.
		// Each handler dismisses first and then calls the listener method that matches its label.
		builder.setTitle(title).setNegativeButton(ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mOnDialogListener.confirm();
					}
				});
		builder.setPositiveButton(no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mOnDialogListener.cancel();
			}
		});

		builder.show();
	}

	/**
	 * Only the most recent listener is kept, so showing a second dialog replaces the callback of
	 * one still open.
	 */
	public void setOnDialogListener(Context context, String title,
			String ok, String no, OnDialogListener listener) {
		mOnDialogListener = listener;
		showCommitDialog(context, title, ok, no);
	}
	public void setOnDialogListener(Context context, String title,
									OnDialogListener listener) {
		mOnDialogListener = listener;
		showCommitDialog(context, title);
	}
	public interface OnDialogListener {
		public void confirm();

		public void cancel();
	}

	private OnDialogListener mOnDialogListener;

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
