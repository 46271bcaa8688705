/*
 * Pairs a presenter that starts the 201103 page-address lookup with a view that is told whether it
 * succeeded; both callbacks pass back paramValueId so results can be matched.
 */
package cn.gallevel.bbfowner.new_model.ui

import cn.gallevel.bbfowner.new_model.base.BaseView

interface CommonWebContract {
    interface View : BaseView {

        /**
         * 获取访问地址（201103） 成功
         */
        fun onLoadPageUrl201103Success(paramValueId: String, url: String)

        /**
         * 获取访问地址（201103） 失败
         */
        fun onLoadPageUrl201103Failure(paramValueId: String, msg: String)
    }

    interface Presenter {

        /**
         * 获取访问地址（201103）
         */
        fun loadPageUrl201103(paramValueId: String)
    }
}
