/*
 * Turns a page id into a web address. loadPageUrl201103 builds an ActivityStatusBean request, runs
 * it through HttpTask and reports back to the view. Each outcome closes the loading indicator,
 * then calls either the success callback or the failure callback, never both.
 */
package cn.gallevel.bbfowner.new_model.ui

import android.text.TextUtils

import cn.gallevel.bbfowner.data.bean.ActivityStatusBean
import cn.gallevel.bbfowner.helper.HttpTask
import cn.gallevel.bbfowner.helper.HttpTaskReq
import cn.gallevel.bbfowner.helper.HttpTaskRes
import cn.gallevel.bbfowner.helper.IHttpResponseHandler
import cn.gallevel.bbfowner.new_model.CommonModel
import cn.gallevel.bbfowner.new_model.base.BasePresenter

class CommonWebPresenter : BasePresenter<CommonWebContract.View, CommonModel>(), CommonWebContract.Presenter {
    override fun loadPageUrl201103(paramValueId: String) {
        val req = HttpTaskReq<ActivityStatusBean>()
        val bean = ActivityStatusBean()
        req.t = bean
        req.Data = bean.getActivityStatus(paramValueId)
        HttpTask(object : IHttpResponseHandler<ActivityStatusBean> {
            override fun onSuccess(res: HttpTaskRes<ActivityStatusBean>?) {
                view.closeLoading()
                // This message is kept only when the response is null.
                var msg = "获取 $paramValueId 地址失败"

                res?.let {
                    // Once a response exists, any rejection means the address is missing or not
                    // usable, not that the request failed.
                    msg = "暂未配置 $paramValueId 的访问地址"
                    // Only the first record is read; an empty record list falls through to the
                    // failure callback.
                    val data = res.record.Response.Data.Record.firstOrNull() ?: ""
                    // Only values that start with "http" pass, which includes "https" addresses; a
                    // relative path such as "/page" goes to failure.
                    if (!TextUtils.isEmpty(data) && data.startsWith("http")) {
                        view.onLoadPageUrl201103Success(paramValueId, data)
                        // Returning here skips the failure callback below.
                        return
                    }
                }

                view.onLoadPageUrl201103Failure(paramValueId, msg)
            }

            override fun onFailure(error: Error) {
                view.closeLoading()
                // The failure message joins the page id and the error's text.
                val msg = "请求失败 $paramValueId, ${error.message}"
                view.onLoadPageUrl201103Failure(paramValueId, msg)
            }
        }).execute(req)
    }
}
