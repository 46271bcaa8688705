/*
 * Hosts a web page in a fragment and links it to native features. The page address comes from the
 * arguments bundle. It is either a direct URL, or a parameter id that CommonWebPresenter resolves
 * later, after which the user and house ids from LocalStoreSingleton are added as query
 * parameters. Page scripts call into JsInterface, exposed as "android", to start WeChat or Alipay
 * payments, the barcode scanner or image picking. Results come back through onActivityResult or
 * onEventBus and are pushed to the page by loading javascript: URLs. initView must run before
 * initData, because initData reads the url and id fields that initView fills.
 */
package cn.gallevel.bbfowner.new_model.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.gallevel.bbfowner.activity.MainActivity
import cn.gallevel.bbfowner.activity.userinfo.LoginActivity
import cn.gallevel.bbfowner.data.bean.LocalStoreSingleton
import cn.gallevel.bbfowner.dialog.DialogManager
import cn.gallevel.bbfowner.helper.PermissionHelper
import cn.gallevel.bbfowner.new_model.base.BaseFragment
import cn.gallevel.bbfowner.new_model.bean.EventBean
import cn.gallevel.bbfowner.new_model.bean.EventPayBean
import cn.gallevel.bbfowner.new_model.mvp.annotation.InjectPresenter
import cn.gallevel.bbfowner.new_model.utils.ToastUtil
import cn.gallevel.bbfowner.util.FileManager
import cn.gallevel.bbfowner.util.MD5
import cn.gallevel.bbfowner.util.PhotoBitmapUtils
import cn.gallevel.bbfowner.util.ShareUtils
import cn.gallevel.bbfowner.view.CommonTitleView
import cn.gallevel.bbfowner.view.CustomCameraActivity

import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.pay.demo.PaymentActivity
import com.heytap.mcssdk.utils.LogUtil
import com.lidroid.xutils.util.LogUtils
import com.brirador.zao2o.R
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.sdk.modelpay.PayReq
import com.tencent.mm.sdk.openapi.IWXAPI
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.xkw.saoma.MipcaActivityCapture

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Objects

/**
 * Implements the view side of CommonWebContract; the presenter reports the resolved page URL
 * through the two onLoadPageUrl201103 callbacks.
 */
class CommonWebFragment : BaseFragment<Objects>(),CommonWebContract.View {
    companion object {
        const val EXTRA_TITLE = "extra_title"
        const val EXTRA_PARAM_VALUE_ID = "extra_param_value_id"
        const val EXTRA_URL = "extra_url"
        const val EXTRA_SHARE = "extra_share"
        /**
         * Builds a fragment whose arguments hold the title, URL, parameter id and share flag under
         * the EXTRA_ keys that initView reads back; an empty title hides the title bar.
         */
        fun getFragment(
            title: String, url: String, paramValueId: String,
            showShare: Boolean = false
        ): CommonWebFragment {
            val fragment = CommonWebFragment()
            val bundle = Bundle()
            bundle.putString(EXTRA_TITLE, title)
            bundle.putString(EXTRA_URL, url)
            bundle.putString(EXTRA_PARAM_VALUE_ID, paramValueId)
            bundle.putBoolean(EXTRA_SHARE, showShare)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Wraps a bundle made elsewhere, such as one from getBundle, so the bundle can be carried
         * first and turned into a fragment later.
         */
        fun getFragment(bundle: Bundle): CommonWebFragment {
            val fragment = CommonWebFragment()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Uses the same keys as the first getFragment, but returns only the bundle, for a caller
         * that hands it to getFragment(bundle) later.
         */
        fun getBundle(
            title: String, url: String, paramValueId: String,
            showShare: Boolean = false
        ): Bundle {
            val bundle = Bundle()
            bundle.putString(EXTRA_TITLE, title)
            bundle.putString(EXTRA_URL, url)
            bundle.putString(EXTRA_PARAM_VALUE_ID, paramValueId)
            bundle.putBoolean(EXTRA_SHARE, showShare)
            return bundle
        }
    }

    /**
     * Request code for the scanner started by JsInterface.scan; onActivityResult matches it to
     * forward the scan text to the page. The other request codes are literals: 100 for toCamera,
     * 200 for the gallery pick, 300 for the system camera.
     */
    private val RESULT_SCAN_SUCCESS = 1001

    /**
     * Filled by initView; initData prefers mParamValueId over mUrl when both are non-empty.
     */
    private var mUrl = ""
    private var mParamValueId = ""
    private var mShowShare = false

    /**
     * Requested together by showFile; onPermissionGranted opens the picker dialog and
     * onPermissionDenied shows PermissionHelper's tips dialog.
     */
    private val mPermissionsCamera = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )

    /**
     * Sent as the first argument of H5CallJS so the page can tell a scan result apart by its type
     * number.
     */
    private val TYPE_SCAN = 1

    /**
     * Not assigned in this class; the InjectPresenter annotation marks it for injection, and
     * reading it while still unassigned throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    private lateinit var mPresenter: CommonWebPresenter

    override fun getLayoutId(): Int {
        return com.brirador.sgwy.R.layout.fragment_common_web
    }

    /**
     * Copies the arguments into the fields and the title bar, then wires the title buttons and the
     * WebView. Without arguments the fields stay empty, so initData ends in the error panel.
     */
    override fun initView() {
        if (arguments != null) {
            val title = requireArguments().getString(EXTRA_TITLE)
            // A null or empty title hides the title bar entirely; in the other branch the title is
            // non-empty, so the !! cannot fail.
            if (TextUtils.isEmpty(title)) {
                requireView().findViewById<CommonTitleView>(R.id.titleView).visibility = View.GONE
            } else if (!TextUtils.isEmpty(title)) {
                requireView().findViewById<CommonTitleView>(R.id.titleView).visibility = View.VISIBLE
                requireView().findViewById<CommonTitleView>(R.id.titleView).setTitle(title!!)
            }

            mUrl = requireArguments().getString(EXTRA_URL).toString()
            mParamValueId = requireArguments().getString(EXTRA_PARAM_VALUE_ID).toString()
            // The current mShowShare, false, is the default when the bundle has no EXTRA_SHARE
            // entry.
            mShowShare = requireArguments().getBoolean(EXTRA_SHARE, mShowShare)
        }
        initTitle()
        initWebView()
    }

    /**
     * Adds the share button only when mShowShare is set. The click reads the WebView's URL at that
     * moment, so it shares the page the user has navigated to, not the starting URL.
     */
    private fun initTitle() {
        if (mShowShare) {
            requireView().findViewById<CommonTitleView>(R.id.titleView).setRightImage(com.brirador.sgwy.R.drawable.icon_web_share)
                .setRightImageClickListener { v ->
                    val url = requireView().findViewById<WebView>(R.id.webView).url
                    ShareUtils.share("分享链接", url, null)
                }
        }

        // Back in the title bar first walks the WebView history and closes the host activity only
        // when there is no earlier page. goWebBack does the same history step without finishing
        // and reports whether it consumed the press.
        requireView().findViewById<CommonTitleView>(R.id.titleView).setBackClickListener { v ->
            if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
                requireView().findViewById<WebView>(R.id.webView).goBack()
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * Returns true when the fragment has no activity or its activity is finishing. The WebView
     * callbacks check it first so they stop early instead of calling requireView while the screen
     * is being torn down.
     */
    fun isPageFinish(): Boolean {
        if (activity != null) {
            val activity = requireActivity()
            if (!activity.isFinishing) {
                return false
            }
        }
        return true
    }

    private fun initWebView() {
        requireView().findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            // Progress 100 hides the bar. Any lower value, say 40, is set on the bar and makes it
            // visible again, which brings the bar back when a new navigation starts after a
            // finished load.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (isPageFinish()) {
                    return
                }
                super.onProgressChanged(view, newProgress)
                if (newProgress == 100) {
                    val progressbar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressbar?.visibility = View.INVISIBLE
                } else {
                    requireView().findViewById<ProgressBar>(R.id.progressBar)?.progress = newProgress
                    if (requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility != View.VISIBLE) {
                        requireView().findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
                    }
                }
            }

            //获取webview的标题
            override fun onReceivedTitle(view: WebView?, title: String?) {
                if (isPageFinish()) {
                    return
                }
                super.onReceivedTitle(view, title)
            }

            //弹窗提示
            override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
                if (canShowAlertDialog(view.context) && message.contains("未登录")) {
                    DialogManager.getInstance()
                        .showConfirmDialog(mContext, message, "确定", "取消", false,
                            { dialog, id ->
                                result.confirm()
                                // The stored login is cleared before LoginActivity starts, and
                                // MainActivity.activity is nulled after finish so the static field
                                // no longer holds the finished activity.
                                LocalStoreSingleton.getInstance().logout()
                                val intent2 =
                                    Intent(mContext, LoginActivity::class.java)
                                startActivity(intent2)
                                MainActivity.activity.finish()
                                MainActivity.activity = null
                            },
                            { dialog, id -> result.cancel() })
                        .setOnKeyListener(DialogInterface.OnKeyListener { dialogInterface, keyCode, keyEvent ->
                            LogUtil.d("keyCode = $keyCode, event = $keyEvent")
                            true
                        })
                } else {
                    result.confirm()
                }
                return true
            }
        }

        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // tel: links go to the system as ACTION_VIEW so a dialer can handle them; returning
            // true stops the WebView from loading them itself. Any other URL takes the default
            // behaviour.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LogUtil.d("shouldOverrideUrlLoading url = $url")
                if (url!!.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            // Each new page load swaps the error panel back out for the WebView, undoing an
            // earlier getUrlFail.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llError).visibility = View.GONE
            }

            // Load errors are only logged; the error panel appears only when the URL could not be
            // obtained in initData or from the presenter.
            override fun onReceivedError(webView: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (isPageFinish()) {
                    return
                }
                super.onReceivedError(webView, request, error)
                LogUtil.d("onReceivedError error = $error")
            }
        }

        // JavaScript and DOM storage are needed for the page and the bridge; LOAD_NO_CACHE makes
        // every load fetch from the network.
        requireView().findViewById<WebView>(R.id.webView).settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = true
            setSupportZoom(true)
            blockNetworkImage = false
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

            // Keeps pinch zoom while hiding the on-screen zoom buttons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                builtInZoomControls = true
                displayZoomControls = false
            }

            // Appends ";O2O" to the default user agent, so "Mozilla/5.0 ... Mobile" becomes
            // "Mozilla/5.0 ... Mobile;O2O" in every request the page makes.
            val userAgent = requireView().findViewById<WebView>(R.id.webView).settings.userAgentString
            requireView().findViewById<WebView>(R.id.webView).settings.setUserAgent("$userAgent;O2O")
        }

        // Exposes JsInterface to page scripts as window.android, for example android.scan(); only
        // methods marked @JavascriptInterface can be called.
        requireView().findViewById<WebView>(R.id.webView).addJavascriptInterface(JsInterface(mContext), "android");
    }

    /**
     * Dialogs need an Activity context; with any other context onJsAlert skips the login dialog
     * and just confirms.
     */
    internal fun canShowAlertDialog(context: Context?): Boolean = context is Activity

    /**
     * Chooses the page source. A non-empty parameter id is resolved by the presenter behind a
     * loading indicator, and the result arrives in onLoadPageUrl201103Success or Failure.
     * Otherwise a non-empty URL loads directly, without the appended user parameters. With
     * neither, the error panel shows an invalid address message.
     */
    override fun initData() {
        if (!TextUtils.isEmpty(mParamValueId)) {
            showLoading()
            mPresenter.loadPageUrl201103(mParamValueId)
        } else if (!TextUtils.isEmpty(mUrl)) {
            requireView().findViewById<WebView>(R.id.webView).loadUrl(mUrl);
        } else {
            LogUtil.d("-----------> 没有url来源")
            getUrlFail("无效的http地址")
        }
    }

    override fun onLoadPageUrl201103Success(paramValueId: String, url: String) {
        LogUtil.d("url = $url , paramValueId = $paramValueId")
        getUrlSucceed(url)
    }

    private fun getUrlSucceed(url: String) {
        requireView().findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llError).visibility = View.GONE

        var targetUrl = url
        if (!url.contains("?")) {
            targetUrl += "?"
        } else if (!url.endsWith("?")) {
            targetUrl += "&"
        }

        targetUrl += "ownerId=" + LocalStoreSingleton.getInstance().ownerID +
                "&userId=" + LocalStoreSingleton.getInstance().ownerID +
                "&PrecinctID=" + LocalStoreSingleton.getInstance().PrecinctID +
                "&houseId=" + LocalStoreSingleton.getInstance().HouseID +
                "&NWExID=" + LocalStoreSingleton.getInstance().extID

        LogUtil.d("url = $targetUrl")
        requireView().findViewById<WebView>(R.id.webView).loadUrl(targetUrl)
    }

    override fun onLoadPageUrl201103Failure(paramValueId: String, msg: String) {
        LogUtil.d("url = $msg , paramValueId = $paramValueId")
        getUrlFail(msg)
    }

    /**
     * Hides the WebView and shows msg in the error panel; the next onPageStarted reverses this.
     */
    private fun getUrlFail(msg: String) {
        requireView().findViewById<WebView>(R.id.webView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.llError).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvError).text = msg
    }

    /**
     * Steps back in page history when possible and returns true; false means there is no history
     * and the caller must handle back itself.
     */
    fun goWebBack(): Boolean {
        if (requireView().findViewById<WebView>(R.id.webView).canGoBack()) {
            requireView().findViewById<WebView>(R.id.webView).goBack()
            return true
        }
        return false
    }

    private fun showNativeCallJsMsg(msg: String) {
        LogUtil.d("NativeCallJsMsg: $msg")
    }

    private fun showJsCallNativeMsg(msg: String) {
        LogUtil.d("JsCallNativeMsg: $msg")
    }

    /**
     * Filled by initWeChat on every payment call; shopWeixinPay calls initWeChat before it touches
     * req or msgApi.
     */
    private lateinit var msgApi: IWXAPI
    private lateinit var req: PayReq
    private var wxAppInstalled = false

    /**
     * Creates the payment API without an app id, which is registered later from the page's JSON.
     * It also records whether WeChat is installed and starts a fresh PayReq, so no field from an
     * earlier payment carries over.
     */
    private fun initWeChat() {
        msgApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(activity, null)
        wxAppInstalled = msgApi.isWXAppInstalled
        LogUtil.d("wxAppInstalled--->$wxAppInstalled")
        req = PayReq()
    }

    /**
     * Requires non-null appid, partnerid, prepayid, package and key. The first one missing is
     * reported in a toast and false is returned. noncestr and timestamp are not checked because
     * they are made locally.
     */
    private fun checkPayParam(json: JSONObject?): Boolean {
        if (json == null) {
            ToastUtil.show("无效的支付信息")
            return false
        }
        if (!json.containsKey("appid") || json["appid"] == null) {
            ToastUtil.show("无效的appid")
            return false
        }
        if (!json.containsKey("partnerid") || json["partnerid"] == null) {
            ToastUtil.show("无效的partnerid")
            return false
        }
        if (!json.containsKey("prepayid") || json["prepayid"] == null) {
            ToastUtil.show("无效的prepayid")
            return false
        }
        if (!json.containsKey("package") || json["package"] == null) {
            ToastUtil.show("无效的package")
            return false
        }
        if (!json.containsKey("key") || json["key"] == null) {
            ToastUtil.show("无效的key")
            return false
        }
        return true
    }

    // 支付结果回调，通知H5页面
    override fun onEventBus(bean: EventBean) {
        LogUtil.d("支付返回: $bean")
        if (bean is EventPayBean) {
            callPayH5Js(bean.wxResCode)
        }
    }

    /**
     * Set by toCamera to the file path handed to the custom camera.
     */
    private var cameraFilePath: String? = null

    /**
     * Opens an alipays: link with ACTION_VIEW. When no app can handle it, the
     * ActivityNotFoundException is only printed and the page gets no reply.
     */
    private fun goAlipay(param: String) {
        try {
            val uri = Uri.parse(param)

            LogUtil.d("uri: $uri")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Reads appId, userName and path from the page's JSON and asks WeChat to open that mini
     * program in its release build.
     */
    private fun goWxminiPay(param: String) {
        try {
            val obj = JSONObject.parseObject(param)
            val appId = obj.getString("appId")
            val msgApi = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId)
            val req = WXLaunchMiniProgram.Req()
            req.userName = obj.getString("userName") // 填小程序原始id
            req.path = obj.getString("path") //拉起小程序页面的可带参路径
            req.miniprogramType =
                WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
            msgApi.sendReq(req)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * Offers the gallery (request 200) or the system camera (request 300). The camera writes to
     * fatie.jpg in the external storage root, the same path onActivityResult reads back for 300.
     */
    internal fun ShowPickDialog() {
        AlertDialog.Builder(activity)
            .setTitle("请选择")
            .setNegativeButton(
                "相册"
            ) { di: DialogInterface, i: Int ->
                di.dismiss()
                val intent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(intent, 200)
            }
            .setPositiveButton(
                "拍照"
            ) { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
                val intent =
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT, Uri.fromFile(
                        File(
                            Environment.getExternalStorageDirectory(),
                            "fatie.jpg"
                        )
                    )
                )
                startActivityForResult(
                    intent,
                    300
                )
            }
            .show()
    }

    inner class JsInterface(private val context: Context) {

        @JavascriptInterface
        fun shopWeixinPay(param: String) {
            showJsCallNativeMsg("shopWeixinPay($param)")
            if (param.startsWith("alipays")) {
                goAlipay(param)
                return
            }
            val obj = JSONObject.parseObject(param)
            if ("H5Invoking" == obj.getString("type")) { //走小程序
                goWxminiPay(param)
                return
            }

            initWeChat()
            if (wxAppInstalled) {
                if (!checkPayParam(obj)) return
                req.appId = obj.getString("appid")
                req.partnerId = obj.getString("partnerid") //商户号
                req.prepayId = obj.getString("prepayid") //预支付交易会话ID
                req.packageValue = obj.getString("package") //扩展字段
                // The nonce and timestamp are made here rather than taken from the page, and both
                // are part of the signature built below.
                req.nonceStr = PaymentActivity.getRandomString(20)
                val calendar = Calendar.getInstance()
                val date: Date = calendar.getTime()
                // Converts milliseconds to whole seconds since the epoch, so 12345678 ms becomes
                // "12345".
                req.timeStamp = date.time.div(1000).toString()
                val signParams: MutableMap<String, String?> =
                    HashMap()
                signParams["appid"] = req.appId
                signParams["partnerid"] = req.partnerId
                signParams["prepayid"] = req.prepayId
                signParams["package"] = req.packageValue
                signParams["noncestr"] = req.nonceStr
                signParams["timestamp"] = req.timeStamp
                // The signature string lists the six fields sorted by key name as k=v&, then
                // key=... is appended:
                // appid=A&noncestr=N&package=P&partnerid=M&prepayid=X&timestamp=T&key=K. Its MD5
                // in upper case becomes req.sign; any other order or casing gives a different
                // signature.
                val keys: List<String> =
                    ArrayList(signParams.keys)
                Collections.sort(keys)
                //拼接字符串
                val buffer: StringBuilder =
                    StringBuilder()
                for (k in keys) {
                    buffer.append(k).append("=")
                        .append(signParams[k]).append("&")
                }
                var s = buffer.toString()
                s += "key=${obj.getString("key")}"
                val signstring = MD5.GetMD5Code(s)
                req.sign = signstring.uppercase(Locale.getDefault())
                LogUtil.d("sign=${req.sign}")
                // Registers the page's app id before sending, because msgApi was created without
                // one.
                msgApi.registerApp(req.appId) //将应用的appId注册到微信

                msgApi.sendReq(req)
            } else ToastUtil.show("您手机暂未安装微信或版本过低哟！")
        }

        @JavascriptInterface
        fun scan() {
            showJsCallNativeMsg("scan()")
            val intent = Intent(mContext, MipcaActivityCapture::class.java)
            startActivityForResult(intent, RESULT_SCAN_SUCCESS)
        }

        @JavascriptInterface
        fun showFile() {
            PermissionHelper.requestPermission(activity, mPermissionsCamera,
                object : PermissionHelper.OnRequestPermissionListener {
                    override fun onPermissionGranted() {
                        ShowPickDialog()
                    }

                    override fun onPermissionDenied() {
                        PermissionHelper.showTipsDialog(mContext, PermissionHelper.PermissionType.SCAN)
                    }
                })
        }
    }

    /**
     * Starts CustomCameraActivity from the given activity, passing the target file path as a
     * string extra and keeping it in cameraFilePath. Because act starts it, not the fragment, the
     * result with request code 100 goes to that activity's onActivityResult.
     */
    fun toCamera(act: Activity) {
        val intent = Intent(act, CustomCameraActivity::class.java)
        val imgFile = FileManager.getImgFile(act.applicationContext)
        cameraFilePath = imgFile.absolutePath
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraFilePath)
        act.startActivityForResult(intent, 100)
    }

    /**
     * Returns null when the path is null or cannot be decoded; an exception is printed and also
     * gives null.
     */
    fun decodeBitmapFromUrl(url: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeFile(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Compresses to JPEG at quality 100 and encodes with Base64.DEFAULT, which puts a line break
     * after every 76 output characters. A null bitmap returns null.
     */
    fun bitmapToBase64(bitmap: Bitmap?): String? {
        // 要返回的字符串
        var reStr: String? = null
        var baos: ByteArrayOutputStream? = null
        try {
            if (bitmap != null) {
                baos = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)

                baos.flush()
                baos.close()

                // 转换为字节数组
                val byteArray = baos.toByteArray()

                // 转换为字符串
                reStr = Base64.encodeToString(byteArray, Base64.DEFAULT)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Flushes and closes the stream a second time; closing a ByteArrayOutputStream has no
        // effect, so this changes nothing.
        try {
            if (baos != null) {
                baos.flush()
                baos.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return reStr
    }

    // js回调方法
    private fun callPayH5Js(resCode: Int) {
        showNativeCallJsMsg("resCode=$resCode")
        requireView().findViewById<WebView>(R.id.webView).loadUrl("javascript:PayStatusCallJS($resCode)")
    }

    // 调用js方法
    private fun callH5Js(jsMethod: String = "H5CallJS", type: Int, value: String) {
        showNativeCallJsMsg("type=$type, value=$value")
        // 转义后放入js字符串字面量
        val escaped = value.replace("\\", "\\\\").replace("'", "\\'")
            .replace("\n", "\\n").replace("\r", "\\r")
        requireView().findViewById<WebView>(R.id.webView).loadUrl("javascript:$jsMethod($type, '$escaped')")
    }

    /**
     * Calls showFileCallJS in the page with the base64 text as a single-quoted string literal.
     */
    fun showFileCallJS(base64: String?) {
        LogUtils.i("------Java中调用js方法------->$base64")
        requireView().findViewById<WebView>(R.id.webView).loadUrl("javascript:showFileCallJS('$base64')")
    }

    /**
     * Handles three request codes. 1001 with RESULT_OK forwards the scan text. 200 looks up the
     * file path of the picked URI. 300 reads the fixed fatie.jpg. Both image paths are turned
     * upright by PhotoBitmapUtils, decoded, copied and sent as base64. A cancelled result does
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtil.d("-------------->$requestCode, $resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_SCAN_SUCCESS && data != null) {
            val result = data.getStringExtra("result") //获取扫描结果
            LogUtil.d("result = $result")
            if (result != null) callH5Js(type = TYPE_SCAN, value = result)
        }
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return
                }
                val uri = data.data
                val proj = arrayOf(MediaStore.Images.Media.DATA)
                // Reads the file path from the media store's DATA column for the picked URI,
                // taking the first row as the image.
                val actualimagecursor = requireActivity().managedQuery(uri, proj, null, null, null)
                val actual_image_column_index =
                    actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                actualimagecursor.moveToFirst()
                val img_path = actualimagecursor.getString(actual_image_column_index)
                val bm = PhotoBitmapUtils.amendRotatePhoto(img_path, activity)
                val img =
                    decodeBitmapFromUrl(bm)
                val matrix = Matrix()
                if (img != null) {
                    matrix.setRotate(0f, img.width / 2f, img.height / 2f)
                    val img2 = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
                    val base64 = bitmapToBase64(img2)
                    showFileCallJS(base64)
                }
            }
        } else if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                val img_path = Environment.getExternalStorageDirectory().toString() + "/fatie.jpg"
                val bm = PhotoBitmapUtils.amendRotatePhoto(img_path, activity)
                val img =
                    decodeBitmapFromUrl(bm)
                val matrix = Matrix()
                if (img != null) {
                    matrix.setRotate(0f, img.width / 2f, img.height / 2f)
                    val img2 = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
                    val base64 = bitmapToBase64(img2)
                    showFileCallJS(base64)
                }
            }
        }
    }

    /**
     * Passes results on to PermissionHelper, which calls onPermissionGranted or onPermissionDenied
     * on the listener given in showFile.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }
}
