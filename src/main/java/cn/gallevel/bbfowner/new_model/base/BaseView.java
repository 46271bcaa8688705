/*
 * Extends IMvpView with the callbacks a view provides for showing errors, for opening, updating
 * and closing a loading dialog with upload progress, and for being told that all callbacks of an
 * HTTP request have run.
 */
package cn.gallevel.bbfowner.new_model.base;

import cn.gallevel.bbfowner.new_model.mvp.IMvpView;

public interface BaseView extends IMvpView {
    /**
     * 显示加载错误信息
     */
    void showErrorMsg(String errorMsg);

    /**
     * 显示加载错误信息
     * */
    void showErrorMsg(String errorCode, String errorMsg);

    /** Http请求所有回调方法处理完成 */
    void onHttpFinish();

    /** 显示网络请求加载框， message请求信息 */
    void showLoading(String message);

    /**
     * 显示附件上传进度
     * */
    void updateLoadingProgress(long max, long progress, int total, int current);

    /** 关闭网络请求加载框 */
    void closeLoading();
}
