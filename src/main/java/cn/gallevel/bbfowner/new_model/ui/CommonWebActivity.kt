/*
 * Shows a CommonWebFragment in an activity. startWeb packs the title, url, page id and share flag
 * into a bundle and puts it in the intent, and initView rebuilds the fragment from that bundle and
 * adds it to flContent. Back presses go to the fragment first.
 */
package cn.gallevel.bbfowner.new_model.ui

import android.app.Activity
import android.content.Intent

import cn.gallevel.bbfowner.new_model.base.BaseActivity

import com.brirador.sgwy.R

class CommonWebActivity : BaseActivity() {
    private lateinit var mFragment: CommonWebFragment
    override fun getLayoutId(): Int = R.layout.activity_common_web

    override fun initView() {
        setStatusBar(resources.getColor(R.color.color_white), false)
        val bundle = intent.getBundleExtra(EXTRA_BUNDLE)
        // If the bundle extra is missing, this throws, so the activity must be started through
        // startWeb or with an intent carrying the same extra.
        mFragment = bundle?.let { CommonWebFragment.getFragment(it) } ?: throw NullPointerException()
        supportFragmentManager.beginTransaction().add(R.id.flContent, mFragment).commit()
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        // A true result means the fragment handled the press, for example by going back in its web
        // history, so the activity stays open.
        if (mFragment.goWebBack()) return
        super.onBackPressed()
    }

    companion object {

        const val EXTRA_BUNDLE = "extra_bundle"

        /**
         * @param activity
         * @param title H5标题
         * @param url    H5 地址
         * @param paramValueId 页面标识
         * @param showShare 展示分享
         * @param requestCode 请求码，默认 -1
         */
        fun startWeb(activity: Activity, title: String, url: String, paramValueId: String, showShare: Boolean, requestCode: Int = -1) {
            val intent = Intent(activity, CommonWebActivity::class.java)
            val bundle = CommonWebFragment.getBundle(title, url, paramValueId, showShare)
            intent.putExtra(EXTRA_BUNDLE, bundle)
            // With the default requestCode of -1, this acts like a plain startActivity and no
            // result comes back.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
