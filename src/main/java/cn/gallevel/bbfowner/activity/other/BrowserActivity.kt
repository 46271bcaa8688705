/*
 * Shows a web page in an X5 WebView and connects it to the app. onCreate reads the title and URL
 * extras, asks for location and storage permissions, and posts MSG_INIT_UI to mHandler. The
 * handler runs init(), which installs the clients, the settings and the JsInterface bridge, and
 * then loads the page. The page calls JsInterface to close the screen, open the camera, download
 * files, refresh house data or ask for a location; answers go back to the page through javascript:
 * URLs. mHandler, uploadFile, cameraFilePath, mHouseId and isCanFinish are state shared between
 * these lifecycle callbacks and the bridge calls.
 */
package cn.gallevel.bbfowner.activity.other

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import cn.gallevel.bbfowner.application.BDLocationCallback
import cn.gallevel.bbfowner.application.Constants
import cn.gallevel.bbfowner.application.BriraDorApplication
import cn.gallevel.bbfowner.data.bean.BHouseId
import cn.gallevel.bbfowner.data.bean.EventBean
import cn.gallevel.bbfowner.data.bean.H5Location
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton
import cn.gallevel.bbfowner.data.bean.MyHouseBean
import cn.gallevel.bbfowner.helper.HttpTask
import cn.gallevel.bbfowner.helper.HttpTaskReq
import cn.gallevel.bbfowner.helper.HttpTaskRes
import cn.gallevel.bbfowner.helper.IHttpResponseHandler
import cn.gallevel.bbfowner.helper.PermissionHelper
import cn.gallevel.bbfowner.new_model.utils.ToastUtil
import cn.gallevel.bbfowner.util.FileManager
import cn.gallevel.bbfowner.util.FileSDCardUtil
import cn.gallevel.bbfowner.view.CommonTitleView
import cn.gallevel.bbfowner.view.CustomCameraActivity
import cn.gallevel.bbfowner.view.X5WebView

import com.alibaba.fastjson.JSONObject
import com.baidu.location.BDLocation
import com.google.gson.Gson
import com.lidroid.xutils.HttpUtils
import com.lidroid.xutils.exception.HttpException
import com.lidroid.xutils.http.ResponseInfo
import com.lidroid.xutils.http.callback.RequestCallBack
import com.lidroid.xutils.util.LogUtils
import com.brirador.zao2o.R
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.smtt.utils.TbsLog

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * Open so it can be subclassed; callers normally start it through startBrowser in the companion,
 * which fills the extras read in onCreate.
 */
open class BrowserActivity : AppCompatActivity() {

    private lateinit var mUrl: String
    private lateinit var mTitle: String
    private var mHouseId: String? = null
    private var isNeedUrlTitle: Boolean = false
    private var isNeedMore = false
    /**
     * Requested once at startup and again before every download started by the page.
     */
    private val mPermissions = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    private lateinit var mContext: Context
    /**
     * Set to true only by the page through JsInterface.complete().
     */
    private var isCanFinish = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("BaseActivity", javaClass.simpleName)
        mContext = this
        // If the extra is absent, calling toString on a null String? gives the text "null", so the
        // lateinit field is always assigned before use.
        mUrl = intent.getStringExtra(EXTRA_URL).toString()
        mTitle = intent.getStringExtra(EXTRA_TITLE).toString()
        // startBrowser sets this to true exactly when it was given a non-empty title.
        isNeedUrlTitle = intent.getBooleanExtra(EXTRA_IS_NEED_URL_TITLE, isNeedUrlTitle)
        isNeedMore = intent.getBooleanExtra(EXTRA_MORE, isNeedMore)


        window.setFormat(PixelFormat.TRANSLUCENT)
        setContentView(com.brirador.sgwy.R.layout.activity_browser)
        // The request does not block; a grant does nothing more, and a denial only shows the tips
        // dialog; results arrive through onRequestPermissionsResult below.
        PermissionHelper.requestPermission(this, mPermissions, object : PermissionHelper.OnRequestPermissionListener {
            override fun onPermissionGranted() {
            }

            override fun onPermissionDenied() {
                PermissionHelper.showTipsDialog(mContext)
            }
        })
        val titleView = findViewById<View>(R.id.title_view) as CommonTitleView
        titleView.setTitle(mTitle)

        // Both the platform and the support action bars are hidden because CommonTitleView acts as
        // the title bar.
        val actionBar = actionBar
        actionBar?.hide()
        val ab = supportActionBar
        ab?.hide()

        // Defers WebView setup and the first load by 10 ms, so they run in a later main-thread
        // message after onCreate has returned.
        mHandler.sendEmptyMessageDelayed(MSG_INIT_UI, 10)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes results on to PermissionHelper so it can call the listener given to
        // requestPermission, both here and in downloadFile.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Message codes: 0 loads the next local test page, 1 sets up the WebView and loads mUrl.
     */
    private var MSG_OPEN_TEST_URL = 0
    private val MSG_INIT_UI = 1
    /**
     * Test pages are numbered from mUrlStartNum, so the first is 0.html, then 1.html, and so on.
     */
    private var mUrlStartNum = 0
    private var mCurrentUrl = mUrlStartNum
    /**
     * Created during field initialisation on the main thread, so the no-argument Handler posts to
     * the main looper and may touch views.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            LogUtils.i("url---->$mUrl")
            if (msg.what == MSG_OPEN_TEST_URL) {
                // Every finished page posts MSG_OPEN_TEST_URL, so this flag is the only gate;
                // while it is false those messages do nothing.
                if (!mNeedTestPage) {
                    return
                }
                // 依次加载本地测试页面
                val testUrl = "file:///sdcard/outputHtml/html/" + mCurrentUrl + ".html"
                findViewById<X5WebView>(R.id.web_view).loadUrl(testUrl)
                // Advances the counter, so the next finished page leads to the next numbered file,
                // for example 0.html and then 1.html five seconds later.
                mCurrentUrl++
            } else if (msg.what == MSG_INIT_UI) {
                // init must run before loadUrl so the clients and the JS bridge are in place for
                // the first page.
                init()
                findViewById<X5WebView>(R.id.web_view).loadUrl(mUrl)
                findViewById<X5WebView>(R.id.web_view).requestFocus()
            }
        }
    }

    private var mNeedTestPage = false
    fun init() {
        // SDK功能：设置WebViewClient 和WebChromeClient 分别处理各种通知/请求事件
        findViewById<X5WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView?, s: String?) {
                super.onPageFinished(webView, s)
                // Runs after every finished page, scheduling a test-page step 5000 ms later; see
                // the gate in handleMessage.
                mHandler.sendEmptyMessageDelayed(MSG_OPEN_TEST_URL, (5 * 1000).toLong())
            }
        }
        findViewById<X5WebView>(R.id.web_view).webChromeClient = object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                s: String?,
                geolocationPermissionsCallback: GeolocationPermissionsCallback?
            ) {
                super.onGeolocationPermissionsShowPrompt(s, geolocationPermissionsCallback)
                // Grants geolocation to origin s; retain=false means the grant is not remembered
                // for later visits.
                geolocationPermissionsCallback?.invoke(s, true, false)
            }

            // State for full-screen video; only onHideCustomView reads it in this class.
            var myVideoView: View? = null
            var myNormalView: View? = null
            var callback: IX5WebChromeClient.CustomViewCallback? = null

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress of 100 or more hides the bar; lower values update it and make it
                // visible, so 40 shows the bar at 40.
                if (newProgress >= 100) {
                    findViewById<ProgressBar>(R.id.progress_bar).visibility = View.INVISIBLE
                } else {
                    findViewById<ProgressBar>(R.id.progress_bar).progress = newProgress
                    if (findViewById<ProgressBar>(R.id.progress_bar).visibility != View.VISIBLE) {
                        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
                    }
                }
            }

            override fun onReceivedTitle(webView: WebView?, s: String?) {
                super.onReceivedTitle(webView, s)
                // The page's own title replaces the title passed in the intent.
                findViewById<CommonTitleView>(R.id.title_view).setTitle(s)
            }

            /**
             * 全屏播放退出
             */
            override fun onHideCustomView() {
                // Notifies the WebView that the custom view has closed, then clears the callback
                // so the notification is sent only once.
                if (callback != null) {
                    if (callback != null) {
                        callback!!.onCustomViewHidden()
                    }
                    callback = null
                }
                // Puts myNormalView back into the same parent that held the video view.
                if (myVideoView != null) {
                    val vp = (myVideoView!!.parent as ViewGroup)
                    vp?.removeView(myVideoView)
                    vp?.addView(myNormalView)
                }

            }

            override fun onJsAlert(
                p0: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // The alert is only logged and confirmed at once; returning true means the page's
                // script goes on without a dialog being shown.
                Log.d(TAG, "0--->$url, $message, $result")
                result?.confirm()
                return true
            }

            override fun onJsConfirm(
                p0: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Returning false leaves confirm dialogs to the WebView's default handling.
                return false
            }
        }
        val webSetting = findViewById<X5WebView>(R.id.web_view).settings

        webSetting.allowFileAccess = true
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSetting.javaScriptCanOpenWindowsAutomatically = true
        webSetting.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS

        webSetting.setSupportZoom(true)
        webSetting.builtInZoomControls = true
        webSetting.useWideViewPort = true
        webSetting.setSupportMultipleWindows(false)

        webSetting.setAppCacheEnabled(true)
        webSetting.databaseEnabled = true
        webSetting.domStorageEnabled = true
        webSetting.javaScriptEnabled = true

        webSetting.setGeolocationEnabled(true)
        // A Long.MAX_VALUE limit puts no practical cap on the app cache; the cache, database and
        // geolocation paths all sit in private app directories from getDir with mode 0.
        webSetting.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        val appCachePath = this.getDir("appcache", 0).path

        webSetting.setAppCachePath(appCachePath)
        webSetting.setDatabasePath(this.getDir("databases", 0).path)
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).path)
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND)

        val startTime = System.currentTimeMillis()
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - startTime))

        // createInstance has to come before getInstance, which the sync call relies on.
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().sync()
        // Page scripts reach JsInterface as window.AndroidWebView; only its @JavascriptInterface
        // methods are exposed.
        findViewById<X5WebView>(R.id.web_view).addJavascriptInterface(JsInterface(this), "AndroidWebView")
    }

    /**
     * Pending file-chooser callback; onActivityResult hands it a Uri or null and then clears it.
     */
    private var uploadFile: ValueCallback<Uri>? = null
    /**
     * Absolute path handed to the camera screen as its output location.
     */
    private var cameraFilePath: String? = null

    /**
     * Starts CustomCameraActivity on act with request code 100; onActivityResult acts on a
     * successful result only for request code 0, so code 100 needs no handling there.
     */
    fun toCamera(act: Activity) {
        var intent = Intent(act, CustomCameraActivity::class.java)
        val imgFile = FileManager.getImgFile(act.getApplicationContext())
        cameraFilePath = imgFile.getAbsolutePath()
        // The path is passed as a String under EXTRA_OUTPUT, not as a Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFilePath)
        act.startActivityForResult(intent, 100)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first moves through the web history; the activity closes only when there is no page
        // to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<X5WebView>(R.id.web_view).canGoBack()) {
            findViewById<X5WebView>(R.id.web_view).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult, requestCode: $requestCode,resultCode:$resultCode")
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // Request code 0 is the file chooser: the returned data Uri, or null if there is
                // none, goes to the waiting uploadFile callback.
                0 -> {
                    if (null == uploadFile) return
                    val result = if (data == null || resultCode != RESULT_OK) null
                    else data.data
                    uploadFile?.onReceiveValue(result) // 传递file对象
                    uploadFile = null
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // A cancelled result for any request code gives null to the chooser, so the page is
            // not left waiting on it.
            uploadFile?.onReceiveValue(null)
            uploadFile = null
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent that carries a data URI loads it in the existing WebView instead of opening
        // another screen.
        if (intent != null && intent.data != null) {
            findViewById<X5WebView>(R.id.web_view).loadUrl(intent.data.toString())
        }
    }

    override fun onDestroy() {
        // Pending messages are removed first, so no delayed MSG_INIT_UI or test-page step touches
        // the WebView after destroy.
        mHandler.removeCallbacksAndMessages(null)
        findViewById<X5WebView>(R.id.web_view).destroy()
        super.onDestroy()
    }

    /**
     * Bridge object called from page scripts; each method acts on the outer activity, so results
     * and finish() affect this screen.
     */
    inner class JsInterface(
        val mContext:
        Context
    ) {

        @JavascriptInterface
        fun showInfoFromJs(phone: String?) {
            ToastUtil.show(phone)
        }

        @JavascriptInterface
        fun returnBack() {
            // Lets the page close this screen with no result set.
            finish()
        }

        @JavascriptInterface
        fun captureCamera() {
            toCamera(this@BrowserActivity)
        }

        @JavascriptInterface
        fun commitVoteSuccess(json: String?) {
            // Reports RESULT_OK to the caller and closes; the json argument is not read.
            setResult(Activity.RESULT_OK)
            finish()
        }

        @JavascriptInterface
        fun setUpDefaultAddress(string: String?) {
            LogUtils.d("我的住址设为默认地址成功--->")
            // Refreshes the default house in the background; loadHouseInfo sets the activity
            // result when it finds one.
            loadHouseInfo()
        }

        @JavascriptInterface
        fun returnParams(string: String?) {
            var myHouseBean = JSONObject.parseObject(string, MyHouseBean::class.java)
        }

        @JavascriptInterface
        fun certificationPassed(string: String?) {
            // A sticky post keeps event 1 available to subscribers that register after this screen
            // closes; the refresh flag is cleared before finishing.
            var event = EventBean<String?>(1, null)
            EventBus.getDefault().postSticky(event)
            Constants.XINFULI_IS_REFRESH = false
            finish()
        }

        @JavascriptInterface
        fun complete() {
            // Records the page's completion signal on the activity.
            this@BrowserActivity.isCanFinish = true
        }

        @JavascriptInterface
        fun downloadFile(url: String) {
            // Asks for the permissions again on every download, because they may have been denied
            // or revoked since startup.
            PermissionHelper.requestPermission(
                this@BrowserActivity,
                mPermissions,
                object : PermissionHelper.OnRequestPermissionListener {
                    override fun onPermissionGranted() {
                        LogUtils.d("下载地址：" + url)
                        // 去掉首尾字符
                        val fileUrl = url.substring(1, url.length - 1)
                        val diskFileDir = FileSDCardUtil.getInstance().getDiskFileDir(this@BrowserActivity, "h5_dirs")
                        // The stored file name comes from md5Encryption of the stripped URL,
                        // inside the h5_dirs directory.
                        val fileName = FileSDCardUtil.getInstance().md5Encryption(fileUrl)
                        // Downloads only when external storage is mounted; otherwise the call ends
                        // with no message.
                        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                            HttpUtils().download(fileUrl, diskFileDir + "/" + fileName, object : RequestCallBack<File>() {
                                override fun onSuccess(responseInfo: ResponseInfo<File>) {
                                    val result = responseInfo.result
                                    ToastUtil.show("下载成功")
                                    // The downloaded File is shown at once through
                                    // CommonWebView.open.
                                    CommonWebView.open(this@BrowserActivity, result)
                                }

                                override fun onFailure(e: HttpException, s: String) {
                                    ToastUtil.show("网络错误" + s)
                                    LogUtils.d("网络错误" + s)
                                }

                                override fun onStart() {
                                    super.onStart()
                                }

                                override fun onLoading(total: Long, current: Long, isUploading: Boolean) {
                                    super.onLoading(total, current, isUploading)
                                }
                            })
                        }
                    }

                    override fun onPermissionDenied() {
                        PermissionHelper.showTipsDialog(mContext, PermissionHelper.PermissionType.FILE)
                    }
                })
        }

        @JavascriptInterface
        fun deleteCertificationSuccsee(json: String?) {
            // Posts the same sticky event and clears the same flag as certificationPassed, but
            // leaves this screen open.
            var event = EventBean<String?>(1, null)
            EventBus.getDefault().postSticky(event)
            Constants.XINFULI_IS_REFRESH = false
        }

        @JavascriptInterface
        fun getAppLocation(json: String?) {
            // Registers a one-shot location callback on the application and then starts the shared
            // location client; the callback stops the client at its first answer.
            val locService = BriraDorApplication.getInstance().mLocationClient
            val application = BriraDorApplication.getInstance()
            application.setLocationCallback(object : BDLocationCallback {
                override fun onLocationCallback(
                    location: BDLocation?,
                    point: String?,
                    coorType: String?,
                    errMsg: String?
                ) {
                    locService.stop()
                    // The page receives '2' plus a JSON H5Location when there is no error and the
                    // address string is not empty, and '1' in every other case.
                    if (TextUtils.isEmpty(errMsg)) {
                        // When errMsg is empty the location is taken to be non-null, and the !!
                        // throws if it is not.
                        if (!TextUtils.isEmpty(location!!.addrStr)) {
                            val h5Location = H5Location()
                            h5Location.district = location.district
                            h5Location.city = location.city
                            h5Location.streetNumber = location.streetNumber
                            h5Location.streetName = location.street
                            LogUtils.d("h5Location 信息： ${Gson().toJson(h5Location)}")
                            // Calls to the page are posted to the WebView, so loadUrl runs on the
                            // view's thread rather than the callback's thread; the Gson JSON is
                            // placed inside a single-quoted JS string argument.
                            findViewById<X5WebView>(R.id.web_view).post(Runnable {
                                findViewById<X5WebView>(R.id.web_view).loadUrl(
                                    "javascript:H5getAppLocationCallJS('2','${Gson().toJson(h5Location)}')"
                                )
                            })
                        } else {
                            findViewById<X5WebView>(R.id.web_view).post(Runnable {
                                findViewById<X5WebView>(R.id.web_view).loadUrl(
                                    "javascript:H5getAppLocationCallJS('1')"
                                )
                            })
                        }
                    } else {
                        findViewById<X5WebView>(R.id.web_view).post(Runnable {
                            findViewById<X5WebView>(R.id.web_view).loadUrl(
                                "javascript:H5getAppLocationCallJS('1')"
                            )
                        })
                    }
                }
            }
            )
            locService.start()
        }

        @JavascriptInterface
        fun shareAppMessage(json: String?) {
        }

        @JavascriptInterface
        fun showFile() {
        }

    }

    /**
     * The extra keys here are shared by startBrowser and onCreate and must stay in step.
     */
    companion object {
        const val EXTRA_TITLE = "CommonWebView_Title"
        const val EXTRA_URL = "CommonWebView_Url"
        const val EXTRA_IS_NEED_URL_TITLE = "CommonWebView_IsNeedURLTitle"
        private val TAG = BrowserActivity::class.java.simpleName
        const val EXTRA_MORE = "More"

        /**
         * Builds the launch intent; EXTRA_IS_NEED_URL_TITLE is true only for a non-empty title, so
         * the default "" gives false.
         */
        fun startBrowser(
            context: Context,
            title: String = "",
            url: String,
            more: Boolean = false
        ) {
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_MORE, more)
            intent.putExtra(EXTRA_IS_NEED_URL_TITLE, !TextUtils.isEmpty(title))
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }

    /**
     * Fetches the user's houses and adopts the first record whose Status is "1" and whose
     * IsDefault is 1, saving it to LocalStoreSingleton and to this activity's result.
     */
    private fun loadHouseInfo() {
        val reqBean = HttpTaskReq<BHouseId>()
        reqBean.t = BHouseId()
        // The request body is taken from the BHouseId instance's reqData.
        reqBean.Data = reqBean.t.reqData

        val myHouseTask: HttpTask<BHouseId> =
            HttpTask<BHouseId>(object : IHttpResponseHandler<BHouseId> {
                override fun onSuccess(res: HttpTaskRes<BHouseId>?) {
                    // mHouseId is reset first, so it stays "" when the response is empty or no
                    // record matches.
                    mHouseId = ""
                    if (null == res || null == res.records || 0 >= res.records!!.size) {
                        return
                    }
                    var defaultRecord = false
                    for (record in res.records!!) {
                        // A record counts as the default only when both conditions hold; any other
                        // status or flag gives false and the loop goes on.
                        defaultRecord = if (record.Status == "1") {
                            if (record.IsDefault == 1) {
                                true
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                        if (defaultRecord) {
                            mHouseId = record.HouseID
                            // A HouseID that is null or not numeric is stored as 0, for example
                            // "123" becomes 123 but "A12" becomes 0.
                            val houseId = record.HouseID?.toLongOrNull() ?: 0L
                            LocalStoreSingleton.getInstance().PrecinctID = record.PrecinctID
                            LocalStoreSingleton.getInstance().HouseID = houseId
                            LocalStoreSingleton.getInstance().PrecinctName = record.PrecinctName
                            LocalStoreSingleton.getInstance()
                                .updateChoosePrecinct(record.PrecinctID, record.PrecinctName, houseId)
                            LocalStoreSingleton.getInstance()
                                .storeIdentityType(record.IdentityType)
                            LocalStoreSingleton.getInstance()
                                .storeUserName(record.OwnerName)
                            LocalStoreSingleton.getInstance()
                                .storeCertificationStatus(record.Status.toInt())
                            val intent = Intent()
                            intent.putExtra(
                                "extra_precinct_name",
                                record.PrecinctName
                            )
                            // Sets the result with the precinct name but does not finish the
                            // activity; the caller receives it when the screen later closes, and
                            // the return stops at the first match.
                            this@BrowserActivity.setResult(Activity.RESULT_OK, intent)
                            return
                        }
                    }
                }

                override fun onFailure(error: Error) {
                    // A failure is only logged; mHouseId and the stored selection keep their
                    // earlier values.
                    LogUtils.d("获取HouseId---> " + error.message)
                }
            })

        myHouseTask.execute(reqBean)
    }

}
