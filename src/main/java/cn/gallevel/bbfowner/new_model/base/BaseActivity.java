/*
 * Common base for MvpActivity subclasses that also serves as their BaseView. It registers with
 * EventBus for the activity's lifetime, binds ButterKnife through the butterKnifeBind hook and
 * forwards permission results to PermissionHelper. One loading dialog is tracked in
 * mLoadingDialog: showLoading reuses a visible one, updateLoadingProgress opens one if needed, and
 * closeLoading dismisses and forgets it.
 */
package cn.gallevel.bbfowner.new_model.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.gallevel.bbfowner.dialog.AlertDialog;
import cn.gallevel.bbfowner.dialog.DialogManager;
import cn.gallevel.bbfowner.helper.PermissionHelper;
import cn.gallevel.bbfowner.new_model.bean.EventBean;
import cn.gallevel.bbfowner.new_model.mvp.MvpActivity;
import cn.gallevel.bbfowner.new_model.utils.StatusBarHelper;
import cn.gallevel.bbfowner.new_model.utils.ToastUtil;

import com.jaeger.library.StatusBarUtil;
import com.brirador.sgwy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseActivity, 所有activity的父类
 * */
public abstract class BaseActivity extends MvpActivity implements BaseView {
    private Unbinder mUnBinder;
    private AlertDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);    // EventBus注册
        super.onCreate(savedInstanceState);
    }

    /**
     * Colors the status bar with alpha 0, then chooses dark or light icon mode through
     * StatusBarHelper from isDarkStatusIcon.
     */
    protected void setStatusBar(int statusColor, boolean isDarkStatusIcon) {
        StatusBarUtil.setColor(this, statusColor, 0);
        if(isDarkStatusIcon) {
            StatusBarHelper.setStatusBarDarkMode(this);
        } else {
            StatusBarHelper.setStatusBarLightMode(this);
        }
    }

    protected void setStatusBarBackgroundColor(int statusColor) {
        StatusBarUtil.setColor(this, statusColor, 0);
    }

    // 设置全屏显示（透明状态栏，全屏显示）
    protected void setFullScreen() {
        // Applied only from API 21. The flags let content draw under the status bar while keeping
        // layout insets stable, and the bar itself is made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void butterKnifeBind() {
        mUnBinder = ButterKnife.bind(this);
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);    // EventBus取消注册
        super.onDestroy();
        // Requires butterKnifeBind to have run, since mUnBinder is dereferenced directly.
        mUnBinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventBean bean) {

    }

    @Override
    public void showErrorMsg(String errorMsg) {
        ToastUtil.show(errorMsg);
    }

    @Override
    public void showErrorMsg(String errorCode, String errorMsg) {
        // With a null or empty message the code is shown instead; for example, code "500" with
        // message null gives "errorCode = 500, null".
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(errorMsg);
        } else {
            ToastUtil.show("errorCode = " + errorCode + ", " + errorMsg);
        }
    }

    @Override
    public void onHttpFinish() {

    }

    protected void showLoading() {
        showLoading("加载中...");
    }

    @Override
    public void updateLoadingProgress(long max, long progress, int total, int current) {
        // Opens a dialog when none is visible, so progress can start without an earlier
        // showLoading call.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            showLoading("上传附件...");
        }
        StringBuffer sb = new StringBuffer();
        sb.append("上传附件 ");
        // The percentage is progress/max rounded to a whole number. For example, max 200, progress
        // 50, total 3 and current 1 give "上传附件 25%, 1/3". A max of 0 makes the float division NaN
        // or Infinity, and that text is shown.
        sb.append(String.format("%.0f", progress / (float) max * 100)).append("%, ");
        sb.append(current).append("/").append(total);
        ((TextView) mLoadingDialog.getView(R.id.tv_dialog_message)).setText(sb.toString());
    }

    @Override
    public void showLoading(String message) {
        // A visible dialog only has its message replaced, so repeated calls do not stack dialogs.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            ((TextView) mLoadingDialog.getView(R.id.tv_dialog_message)).setText(message);
            return;
        }
        mLoadingDialog = DialogManager.getInstance().showLoading(mContext, message);
    }

    @Override
    public void closeLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the next showLoading builds a fresh
        // one.
        mLoadingDialog = null;
    }


}
