/*
 * Common base for MvpFragment subclasses that implements BaseView much as BaseActivity does, with
 * toast-based errors and one tracked loading dialog. EventBus registration happens in
 * onActivityCreated and is removed in onDestroy. ButterKnife binds against mRootView, and
 * permission results go to PermissionHelper. Subclasses also get default paging fields and an
 * empty typed notifyData hook.
 */
package cn.gallevel.bbfowner.new_model.base;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.gallevel.bbfowner.dialog.AlertDialog;
import cn.gallevel.bbfowner.dialog.DialogManager;
import cn.gallevel.bbfowner.helper.PermissionHelper;
import cn.gallevel.bbfowner.new_model.bean.EventBean;
import cn.gallevel.bbfowner.new_model.mvp.MvpFragment;
import cn.gallevel.bbfowner.new_model.utils.ToastUtil;

import com.brirador.sgwy.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseFragment
 */
public abstract class BaseFragment<T> extends MvpFragment implements BaseView {
    private Unbinder mUnBinder;
    private AlertDialog mLoadingDialog;
    /**
     * Defaults for subclasses that page their requests: 10 items per page, starting from page 1.
     */
    protected int mPageSize = 10;       // 每页请求个数
    protected int mPageNum = 1;         // 当前页数

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void butterKnifeBind() {
        // Binds against mRootView, so the root view must exist before this hook runs.
        mUnBinder = ButterKnife.bind(this, mRootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Checks isRegistered first because EventBus throws when the same subscriber is registered
        // twice, which would happen if onActivityCreated ran again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);    // EventBus注册
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);    // EventBus取消注册
        super.onDestroy();
        // Null-checked and cleared, so a destroy without a bind, or a second destroy, does nothing
        // here.
        if(mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
    }

    /**
     * Empty hook typed by T that subclasses override to receive a data object.
     */
    public void notifyData(T dataInfo) {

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
        // Unlike BaseActivity, the code is always shown, even when errorMsg is non-empty.
        ToastUtil.show("errorCode = " + errorCode + ", " + errorMsg);
    }

    @Override
    public void onHttpFinish() {

    }


    protected void showLoading() {
        showLoading("加载中...");
    }

    @Override
    public void updateLoadingProgress(long max, long progress, int total, int current) {
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            showLoading("上传附件...");
        }
        StringBuffer sb = new StringBuffer();
        sb.append("上传附件 ");
        // Same rounding as BaseActivity; for example, max 100 and progress 33 give "33%".
        sb.append(String.format("%.0f", progress / (float) max * 100)).append("%, ");
        sb.append(current).append("/").append(total);
        ((TextView) mLoadingDialog.getView(R.id.tv_dialog_message)).setText(sb.toString());
    }

    @Override
    public void showLoading(String message) {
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
        // Always cleared, so the next showLoading opens a new dialog.
        mLoadingDialog = null;
    }
}
