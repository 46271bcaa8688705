/*
 * Wraps a native PlayWindow that renders into a SurfaceView, and starts playback in two ways. JSON
 * requests are prepared by a one-off BusinessManager on a worker thread, and the result comes back
 * through mBusinessHandler. Token/device requests run as RunnableRest tasks: each queries the
 * device, picks a P2P or server address, derives the stream key and calls play. A dynamic proxy
 * around the caller's event listener inspects player results and can restart playback on another
 * route instead of reporting the failure, with rules that depend on which path started play
 * (mIsOpensdk). The request tags and timestamp contexts are the shared state that lets a stop
 * invalidate work still in flight; initPlayWindow must run first because it creates mPlayWin and
 * mListenerAdapter.
 */
package com.lorreno.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorreno.common.business.BusinessManager;
import com.lorreno.common.crypt.Encrypter;
import com.lorreno.common.log.Logger;
import com.lorreno.common.play.PlayWindow;
import com.lorreno.common.play.PlayerParam;
import com.lorreno.opensdk.api.RestApiConfig;
import com.lorreno.opensdk.api.client.ClientEnvironment;
import com.lorreno.opensdk.listener.PlayerListenerAdapter;
import com.lorreno.opensdk.login.ILoginObserver;
import com.lorreno.opensdk.login.LoginListener;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.GestureListener;
import com.lorreno.opensdk.media.IPlayerListener;
import com.lorreno.opensdk.media.RunnableRest;
import com.lorreno.opensdk.media.VideoPlayParameter;
import com.lorreno.opensdk.utils.MD5Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LCOpenSDK_PlayWindow {
    /**
     * Created in initPlayWindow and null until then. Many methods near the end check it for null
     * and log, while the start, stop and recording methods use it without a check.
     */
    private PlayWindow mPlayWin = null;
    /**
     * Describes the current request: rebuilt by each RTSP or JSON start and read later by the
     * proxy's retry predicates and by the replay tasks. A newer start therefore replaces the
     * values an older failure would retry with.
     */
    private VideoPlayParameter mVideoParameter = null;

    private static final String TAG = "LCOpenSDK_PlayWindow";
    /**
     * Doubles as the default cloud recordType and as the starting value of both request tags.
     */
    private static final int ALARM_RECORD = 1000;

    private int mIndex;
    /**
     * Values for Message.what that tell mBusinessHandler whether a prepared result belongs to the
     * main player or the brother player.
     */
    private int PLAYER_TYPE_PLAYER = 0;
    private int PLAYER_TYPE_BROPLAYER = 1;
    /**
     * 0 until a JSON request has been prepared; then 1 when the prepared URL is P2P and 2
     * otherwise, as returned by getCurrentStreamMode.
     */
    private int mCurPlayProtocolType = 0;
    /**
     * Last touch position accepted by doTranslate, used as the baseline for the next delta.
     */
    private float preX, preY;
    /**
     * Timestamp string attached to each play request and to each locally reported result. It is
     * regenerated on every start and stop, so results from an earlier request carry a different
     * value.
     */
    private String mContext = null;
    private String mBroContext = null;
    /**
     * Generation counters. The main tag only goes up from 1000 (play and stopPlay increment it)
     * and the brother tag only goes down from 999, so the two can never be equal and a stale tag
     * from either side matches neither current value.
     */
    private int mPlayReqTag = ALARM_RECORD;
    private int mPlayBroReqTag = ALARM_RECORD - 1;
    /**
     * Set by PlayRealRunnable or PlayBackByTimeRunnable when the P2P lookup for an isEasy4ipDevice
     * device returns non-null. RePlayEasy4ipRunnable refuses to run without it and clears it again
     * in its play type 1 and 3 branches.
     */
    private boolean isGetp2pPortSuccess = false;

    private LCOpenSDK_EventListener mEventListener;
    private ILoginObserver loginObserver;
    private PlayerListenerAdapter mListenerAdapter;
    /**
     * Read by every task right after getDeviceStatus as the outcome of the device query. Anything
     * other than "0" is reported as the result code with type 99.
     */
    protected String mErrorCode;

    /**
     * Identfication to differ sdk and app request
     */
    private boolean mIsOpensdk = true;

    /**
     * The Request ID of json-string
     */
    private String mRequestId = "";

    /**
     * Context of the latest main-player start or stop, as attached to play requests.
     */
    public String getCustomContext() {
        return mContext;
    }

    public String getCustomBroContext() {
        return mBroContext;
    }

    static {
        // Runs once when the class is loaded, before any window exists.
        Loader.init();

        if (ClientEnvironment.getContext() != null) {
            // The size argument works out to 10485760. The log file is only configured when
            // ClientEnvironment already holds an Android Context at class-load time.
            Logger.setLogFile(ClientEnvironment.getContext().getExternalCacheDir().getPath() + "/Logs/LCOpenSDK.log", 10 * 1024 * 1024, 1);
        }
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Must follow initPlayWindow, because the adapter it updates is created there. Keeps the
     * adapter's index in step so callbacks report the new index.
     */
    public void setIndex(int index) {
        mIndex = index;
        mListenerAdapter.setIndex(mIndex);
    }

    /**
     * Initialize play window
     * @param context
     * @param playWindowContainer
     * @param index
     */
    public void initPlayWindow(Context context, ViewGroup playWindowContainer, int index) {
        Logger.i(TAG, "initPlayWindow...");
        // The surface fills its container. It is the view getWindowView returns and the one
        // PlayWindow renders into.
        SurfaceView realPlayView = new SurfaceView(context);
        realPlayView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndex = index;
        mPlayWin = new PlayWindow(realPlayView);
        playWindowContainer.addView(realPlayView);
        // The adapter receives the native callbacks from mPlayWin. It starts without an event
        // listener until setWindowListener installs the proxy.
        mListenerAdapter = new PlayerListenerAdapter(this);
        mListenerAdapter.setIndex(mIndex);
        mPlayWin.setListener(mListenerAdapter);
    }

    public View getWindowView(){
        return mPlayWin.getSurfaceView();
    }

    /**
     * Set the window event listener
     * @param listener
     */
    public void setWindowListener(LCOpenSDK_EventListener listener) {
        // The raw listener is kept as well as the proxy. The proxy forwards to mEventListener at
        // call time, while progress events, logging and the gesture listener call it directly and
        // are not intercepted.
        mEventListener = listener;

        // A null listener clears the adapter's listener instead of installing a proxy with nothing
        // to forward to.
        if(mEventListener == null) {
            mListenerAdapter.setEventListener(mEventListener);
            return;
        }

        Object proxyObject = null;
        // The proxy implements exactly the interfaces declared by the listener's superclass. The
        // cast before setEventListener requires IPlayerListener to be one of them, so a listener
        // whose superclass declares none fails there.
        proxyObject = Proxy.newProxyInstance(mEventListener.getClass().getClassLoader(),
                mEventListener.getClass().getSuperclass().getInterfaces(), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                        // For onPlayerResult, args[1] is the code and args[2] the type. The checks
                        // run in order and the first match wins; when a replay is scheduled the
                        // method returns null, so the caller's listener never sees that failure.
                        if (method.getName().equals("onPlayerResult")) {
                            WeakReference<PlayWindow> weakReference = new WeakReference<PlayWindow>(mPlayWin);
                            // mIsOpensdk is true after a playRtsp* or playCloud start and false
                            // after a JSON start, so each path follows its own retry rules.
                            if(mIsOpensdk) {
                                // The AH retry starts a fresh attempt but does not return, so the
                                // original result still reaches the caller's listener through the
                                // forwarding at the end.
                                if (isAhReplay(args[1],args[2])) {
                                    ahReplay();
                                } else if (isReplayWithLorreno(args[1],args[2])) {
                                    // stopRtspReal hides the render, so it is shown again straight
                                    // away before the replay task is queued under the same key
                                    // string as the original play task.
                                    stopRtspReal();
                                    weakReference.get().showPlayRander();
                                    RunnableRest.addTask(new RePlayLorrenoRunnable(), weakReference.get().getHandle() + "PlayWindow", 1, 0);
                                    return null;
                                } else if (isReplayWithEasy4ip(args[1])) {
                                    // Same sequence as the branch above, for platforms 0 and 1.
                                    stopRtspReal();
                                    weakReference.get().showPlayRander();
                                    RunnableRest.addTask(new RePlayEasy4ipRunnable(), weakReference.get().getHandle() + "PlayWindow", 1, 0);
                                    return null;
                                }
                            } else {
                                Logger.d(TAG, "onPlayerResult code: " + args[1] + ", type:" + args[2]);
                                // For JSON starts, a qualifying failure first calls stopPlay,
                                // which advances mPlayReqTag and regenerates mContext. It then
                                // re-prepares with isForceMts, and the replay task sends its
                                // result under that new tag.
                                if (isReplayWithMts(args[1], args[2])) {
                                    stopPlay();
                                    weakReference.get().showPlayRander();
                                    RunnableRest.addTask(new RePlayWithMtsRunnable(), weakReference.get().getHandle() + "PlayWindow", 1, 0);
                                    return null;
                                } else if (3 == (Integer)args[2]) {
                                        logHelperForNetSDKFailed(args[1].toString());
                                    }
                                }

                        }

                        // onPlayBegan is logged only for JSON starts, and in both cases falls
                        // through to be forwarded.
                        if (method.getName().equals("onPlayBegan")) {
                            if(!mIsOpensdk) {
                                logHelperForPlayBegin();
                            }
                        }

                        // All other methods, and results not swallowed above, go to the listener
                        // current at call time. After setWindowListener(null) the call is dropped
                        // and null is returned.
                        return (null == mEventListener)?(null):(method.invoke(mEventListener, args));
                    }

                    private boolean isAhReplay(Object arg1, Object arg2) {
                        // Codes are compared as strings and types as boxed Integers. "120000" with
                        // type 0 or "130000" with type 5 qualify on any platform, provided a
                        // request has been recorded.
                        return mVideoParameter != null && ((arg1.equals("120000") && arg2.equals(0)) || (arg1.equals("130000") && arg2.equals(5)));
                    }

                    private boolean isReplayWithLorreno(Object arg1, Object arg2) {
                        // Platforms 2, 3 and 4 retry on code "3" with type 0, or on code "99" with
                        // any type. Example: platform 3, code "99", type 5 returns true; code "3"
                        // with type 5 returns false.
                        return mVideoParameter != null && (mVideoParameter.getPlatForm() == 2 || mVideoParameter.getPlatForm() == 3 || mVideoParameter.getPlatForm() == 4) && ((arg1.equals("3") && arg2.equals(0)) || arg1.equals("99"));
                    }

                    private boolean isReplayWithEasy4ip(Object arg1) {
                        // Platforms 0 and 1 retry on every code except "4", whatever the type.
                        // Most failures that RePlayEasy4ipRunnable reports itself use code "4", so
                        // those do not match.
                        return mVideoParameter != null && (mVideoParameter.getPlatForm() == 0 || mVideoParameter.getPlatForm() == 1) && !arg1.equals("4");
                    }

                    /*Mts Replay*/
                    private boolean isReplayWithMts(Object arg1, Object arg2) {
                        // Logs the raw code and type before any check, even when no request is
                        // recorded.
                        Logger.d(TAG, "isReplayWithMts code: " + arg1 + ", type:" + arg2);
                        boolean isCode = false;
                        if (mVideoParameter == null) {
                            Logger.e(TAG, "[The videoParameter is null]");
                            return isCode;
                        }

                        // Sends a progress event naming the reason for the four codes
                        // logHelperForWhyMts recognises, before the decision is made.
                        logHelperForWhyMts(arg1);

                        // Trace: "99" or "503007" qualifies outright; "3" or "401000" qualifies
                        // only while isThrowP2PAuthErr is false. Example: code "401000", type 0,
                        // P2P URL and the flag false gives true; the same result on a server URL
                        // gives false.
                        isCode = arg1.equals("99") || arg1.equals("503007");
                        if (arg1.equals("3") || arg1.equals("401000")) {
                            isCode = !mVideoParameter.isThrowP2PAuthErr();
                        }
                        // Only a P2P URL with type 0 or 5 can be retried through MTS; every result
                        // on a non-P2P URL is passed on.
                        if (mVideoParameter.getIsP2pUrl()) {
                            isCode = ((Integer)arg2 == 0 || (Integer)arg2 == 5) && isCode;
                        } else {
                            isCode = false;
                        }
                        return isCode;
                    }
                });

        // The adapter calls the proxy from now on, so the interception above applies to every
        // callback it delivers.
        mListenerAdapter.setEventListener((IPlayerListener) proxyObject);
    }


    /**
     * Set stream render callback
     * @param type
     */
    public void setStreamCallback(int type) {
        Logger.d(TAG, "setStreamCallback: " + type);
        mPlayWin.setStreamCallback(type);
    }

    /**
     * Start touch gesture listener
     */
    public void openTouchListener() {
        Logger.i(TAG, "openTouchListener...");
        // Gives the gesture handler the raw listener, not the proxy, together with this window.
        mPlayWin.setOnTouchListener(new GestureListener(mEventListener, this));
    }

    public LCOpenSDK_EventListener getWindowListener() {
        return mEventListener;
    }

    /**
     * For logger record
     * @param jsonString
     */
    private void parseRequestIdFromJsonString(String jsonString) {
        // Expects {"className": X, X: {"requestId": ...}}. Any missing piece leaves mRequestId
        // unchanged, so later log events keep the previous request's id.
        if (jsonString == null || jsonString.isEmpty()) return;
        String requestId = "";
        try {
            JSONObject object = new JSONObject(jsonString);
            String className = object.optString("className");
            if (className == null || className.isEmpty()) return;
            // getJSONObject throws when the className object is absent; the catch below prints the
            // error and leaves the state as it was.
            requestId = object.getJSONObject(className).optString("requestId");
            if (requestId == null || requestId.isEmpty()) return;
            mRequestId = requestId;
            if (mListenerAdapter != null) {
                // The adapter gets the same id so the events it produces carry it too.
                mListenerAdapter.setRequestId(requestId);
            } else {
                Logger.d(TAG, "parseRequestIdFromJsonString: mListenerAdapter is null.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Emits a start event with the request id and wall-clock milliseconds. It sends nothing when
     * no listener is set.
     */
    private void logHelperForPlayStart() {
        if (mEventListener == null) {
            Logger.d(TAG, "logHelperForPlayStart: mEventListener is null.");
            return;
        }
        String log = "";
        long playbeginTime = System.currentTimeMillis();
        log = "{\"type\":\"LCOpenSDKPlayStart\",\"log\":\"{\"requestid\":" + mRequestId + ",\"time\":" + playbeginTime + "}}";
        onProgressStatus(log);
    }

    /**
     * Called from the proxy when onPlayBegan arrives for a JSON start.
     */
    private void logHelperForPlayBegin() {
        if (mEventListener == null) {
            Logger.d(TAG, "logHelperForPlayBegin: mEventListener is null.");
            return;
        }
        String log = "";
        long playbeginTime = System.currentTimeMillis();
        log = "{\"type\":\"LCOpenSDKPlayBegin\",\"log\":\"{\"requestid\":" + mRequestId + ",\"time\":" + playbeginTime + "}}";
        onProgressStatus(log);
    }

    /**
     * Called by stopPlay before the tag moves.
     */
    private void logHelperForPlayStop() {
        if (mEventListener == null) {
            Logger.d(TAG, "logHelperForPlayStop: mEventListener is null.");
            return;
        }
        String log = "";
        long playbeginTime = System.currentTimeMillis();
        log = "{\"type\":\"LCOpenSDKPlayStop\",\"log\":\"{\"requestid\":" + mRequestId + ",\"time\":" + playbeginTime + "}}";
        onProgressStatus(log);
    }

    /**
     * errCode is the code from the proxied onPlayerResult; the event type is
     * LCOpenSDKNetSDKFailed.
     */
    private void logHelperForNetSDKFailed(Object errCode) {
        if (mEventListener == null) {
            Logger.d(TAG, "logHelperForNetSDKFailed: mEventListener is null.");
            return;
        }
        String log = "";
        long playbeginTime = System.currentTimeMillis();
        log = "{\"type\":\"LCOpenSDKNetSDKFailed\",\"log\":\"{\"requestid\":" + mRequestId + ",\"time\":" + playbeginTime + ",\"code\":" + errCode.toString() + "}}";
        onProgressStatus(log);
    }

    /**
     * Re-emits six named entries of a prepare result as progress events, in a fixed order: P2P
     * port begin, OK, fail, then MTS URL begin, OK, fail.
     */
    private void logHelperForP2POrMts(String jsonString) {
        if (jsonString == null || jsonString.isEmpty()) return;
        if (mEventListener == null) {
            Logger.d(TAG, "logHelperForP2POrMts: mEventListener is null.");
            return;
        }
        try {
            JSONObject object = new JSONObject(jsonString);
            String obj = "";
            // optString yields "" for an absent key, so each of the six lookups calls
            // onProgressStatus, with an empty string when that entry is missing.
            obj = object.optString("LCOpenSDKGetP2PPortBegin");
            if (obj != null) {
                onProgressStatus(obj);
            }

            obj = object.optString("LCOpenSDKGetP2PPortOK");
            if (obj != null) {
                onProgressStatus(obj);
            }

            obj = object.optString("LCOpenSDKGetP2PPortFail");
            if (obj != null) {
               onProgressStatus(obj);
            }

            obj = object.optString("LCOpenSDKGetMtsUrlBegin");
            if (obj != null) {
                onProgressStatus(obj);
            }

            obj = object.optString("LCOpenSDKGetMtsUrlOK");
            if (obj != null) {
                onProgressStatus(obj);
            }

            obj = object.optString("LCOpenSDKGetMtsUrlFail");
            if (obj != null) {
                onProgressStatus(obj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps four codes to names for the event. Any other code sends nothing.
     */
    private void logHelperForWhyMts(Object errCode) {
        if (mEventListener == null) {
            Logger.d(TAG, "logHelperForWhyMts: mEventListener is null.");
            return;
        }
        String log = "";
        String errorDescription = null;
        if (errCode.equals("99") == true) {
            errorDescription = "RTSP_SERVICE_UNAVAILABLE";
        } else if (errCode.equals("3") == true) {
            errorDescription = "RTSP_AUTHORIZATION_FAIL";
        } else if (errCode.equals("503007") == true) {
            errorDescription = "DHHTTP_P2P_MAXCONNECT";
        } else if (errCode.equals("401000") == true) {
            errorDescription = "DHHTTP_UNAUTHORIZED";
        }
        if (errorDescription == null) return;

        log = "{\"type\":\"LCOpenSDKWhyMts\",\"log\":\"{\"requestid\":" + mRequestId + ",\"code\":" + errCode.toString() + ",\"description\":" + errorDescription + "}}";
        onProgressStatus(log);
    }

    private void onProgressStatus(String jsonString) {
        // The listener check and call happen under this window's monitor, which the business
        // thread, RunnableRest tasks and the main thread all share.
        synchronized (this) {
            if (mEventListener != null) {
                mEventListener.onProgressStatus(mIndex, jsonString);
            }
        }
    }

    /**
     * Blanks psk, pwd and loginExtInfo.pwd inside the className object before the request is
     * logged. If parsing fails or className is absent, the input string is returned unchanged.
     */
    private String getSafeJsonString(String jsonString) {
        try {
            JSONObject object = new JSONObject(jsonString);
            String className = object.getString("className");
            object.getJSONObject(className).put("psk","");
            object.getJSONObject(className).put("pwd","");
            if (object.getJSONObject(className).optJSONObject("loginExtInfo") != null) {
                object.getJSONObject(className).getJSONObject("loginExtInfo").put("pwd","");
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonString;
        }
    }

    /**
     * New play API. Start play after receive play URL.
     *
     * @param jsonString
     * @return
     */
    public int playWithJsonString(final String jsonString) {
        // The request id is parsed first so that the start event and the adapter already carry it.
        parseRequestIdFromJsonString(jsonString);
        logHelperForPlayStart();
        Logger.d(TAG, "playWithJsonString: " + getSafeJsonString(jsonString));
        // Switches the proxy to the JSON retry rules.
        mIsOpensdk = false;
        // Each call claims a new tag, and a later play or stopPlay makes this request stale.
        // Example: this call takes 1001; stopPlay moves the counter to 1002, and the handler then
        // drops the Message with arg1 1001.
        final int tempTag = ++mPlayReqTag;
        mPlayWin.preparePlay();
        mPlayWin.showPlayRander();
        // prepare runs off the caller's thread, and its result returns through mBusinessHandler on
        // the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Catches a stop or newer play that happened between start() and run().
                if(tempTag != mPlayReqTag) {
                    Logger.d(TAG, "playWithJsonString: The mission was canceled before it even started, so, WTF!");
                    return;
                }

                mVideoParameter = null;
                mVideoParameter = new VideoPlayParameter().setJsonString(jsonString);
                // mContext is set on this worker thread after the caller has returned. The handler
                // attaches whatever value is current when the result arrives.
                mContext = generateContext();

                RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
                BusinessManager mBusinessManager = new BusinessManager();
                // Each prepare uses a fresh BusinessManager, initialised with the current
                // RestApiConfig and torn down right after.
                mBusinessManager.createBusiness("");
                mBusinessManager.initRestApi(config);
                String prepareResult = mBusinessManager.prepare(jsonString);
                mBusinessManager.uninitRestApi();
                mBusinessManager.destroyObject();
                // Reports the P2P/MTS progress entries of the prepare result before it is played.
                logHelperForP2POrMts(prepareResult);

                Message message = new Message();
                message.what = PLAYER_TYPE_PLAYER;
                message.arg1 = tempTag;
                message.obj = prepareResult;
                // arg1 carries the tag so the handler can discard the result if play was stopped
                // or restarted in the meantime.
                mBusinessHandler.sendMessage(message);
            }
        }).start();

        return 0;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this window.
     * playInside and playBroInside therefore run on that thread, one message at a time.
     */
    private Handler mBusinessHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A message is accepted when arg1 equals either current tag. Because main tags stay at
            // 1000 or above and brother tags at 999 or below, a stale tag from one player cannot
            // match the other's.
            if (mPlayReqTag  != msg.arg1  && mPlayBroReqTag  != msg.arg1){
                Logger.d(TAG, "process has been stoped, so ignore this callback");
                return;
            }

            String jsonString = (String)msg.obj;
            if (msg.what == PLAYER_TYPE_PLAYER) {
                playInside(jsonString);
            } else if (msg.what == PLAYER_TYPE_BROPLAYER) {
                playBroInside(jsonString);
            }
        }
    };

    /**
     * Prepares a second stream for the brother player and plays it with playBroAsync. It shares
     * mVideoParameter with the main player and tells the adapter which index it follows.
     */
    public int playBrotherWithJsonString(final int baseIndex,final String jsonString){
        Logger.d(TAG, "playBrotherWithJsonString: " + getSafeJsonString(jsonString));
        mIsOpensdk = false;
        // Brother tags move downward, and stopBrotherPlay also decrements, which invalidates a
        // pending Message for this request. Unlike the main path, the thread does not check the
        // tag before preparing.
        final int tempBroTag = --mPlayBroReqTag;
        mPlayWin.preparePlay();
        new Thread(new Runnable() {
            @Override
            public void run() {
                mVideoParameter = null;
                mVideoParameter = new VideoPlayParameter().setJsonString(jsonString);
                mBroContext = generateBroContext();
                // Written from the worker thread before prepare, so the adapter knows the base
                // index before any brother result arrives.
                mListenerAdapter.setBaseIndex(baseIndex);
                RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
                BusinessManager mBusinessManager = new BusinessManager();
                mBusinessManager.createBusiness("");
                mBusinessManager.initRestApi(config);
                String prepareResult = mBusinessManager.prepare(jsonString);
                mBusinessManager.uninitRestApi();
                mBusinessManager.destroyObject();
                Message message = new Message();
                message.what = PLAYER_TYPE_BROPLAYER;
                message.arg1 = tempBroTag;
                message.obj = prepareResult;
                mBusinessHandler.sendMessage(message);
            }
        }).start();
        return 0;
    }

    /**
     * Delegates to PlayWindow.switchPlayer and returns its result.
     */
    public boolean switcherPlayer(boolean isPlayFirstPlayer, boolean isPrepare) {
        Logger.d(TAG, "switchPlayer: " + isPlayFirstPlayer + "," + isPrepare);
        return mPlayWin.switchPlayer(isPlayFirstPlayer,isPrepare);
    }

    public void stopBrotherPlay(){
        Logger.i(TAG, "stopBroPlay...");
        // Moving the tag makes the handler drop any brother result still pending.
        mPlayBroReqTag--;
        mContext = generateBroContext();
        if (null != loginObserver) {
            LoginListener.getInstance().unSubscribe(loginObserver);
            loginObserver = null;
        }
        // Stops the brother stream asynchronously; the main stream and its tag are left as they
        // are.
        mPlayWin.stopBroAsync();
    }

    /**
     * Stop play
     */
    public void stopPlay() {
        // Emits the stop event with the current request id before anything is torn down.
        logHelperForPlayStop();
        Logger.i(TAG, "stopPlay...");
        // Advancing the tag makes the handler drop any prepare result still pending for the
        // previous playWithJsonString.
        mPlayReqTag++;
        mContext = generateContext();
        // Releases the disconnect observer installed by RePlayEasy4ipRunnable and clears the
        // field, so the next replay installs a fresh one.
        if (null != loginObserver) {
            LoginListener.getInstance().unSubscribe(loginObserver);
            loginObserver = null;
        }
        mPlayWin.stopAsync();
        hidePlayRander();
    }

    /**
     * Stop play
     */
    public void stopPlay(boolean testState) {
        // Same as stopPlay() except that the flag is passed to stopAsync and the render is left
        // visible.
        logHelperForPlayStop();
        Logger.i(TAG, "stopPlay...");
        mPlayReqTag++;
        mContext = generateContext();
        if (null != loginObserver) {
            LoginListener.getInstance().unSubscribe(loginObserver);
            loginObserver = null;
        }
        mPlayWin.stopAsync(testState);
    }

    /**
     * Play real time video
     * @param token
     * @param deviceID
     * @param channelID
     * @param bateMode
     */
    public void playRtspReal(final String token, final String deviceID,
                             final int channelID, final int bateMode) {
        // The device ID doubles as the stream encryption key when none is given.
        playRtspReal(token, deviceID, deviceID, channelID, bateMode);
    }

    /**
     * Play real time video
     * @param token
     * @param deviceID
     * @param encryptKey
     * @param channelID
     * @param bateMode
     */
    public void playRtspReal(final String token, final String deviceID, final String encryptKey,
                             final int channelID, final int bateMode) {
        Logger.d(TAG, "playRtspReal " + "deviceID:"+deviceID+", channelID:"+channelID+", bateMode:"+bateMode);
        mIsOpensdk = true;
        mVideoParameter = null;
        // Play type 1 is real-time video. ahReplay and RePlayLorrenoRunnable rebuild the request
        // from these fields.
        mVideoParameter = new VideoPlayParameter().setPlayType(1).setToken(token).setDeviceID(deviceID).setEncryptKey(encryptKey).setChannelID(channelID).setBateMode(bateMode);
        // New context before queuing. Tasks read mContext when they run, so the play request they
        // send carries the value current at that moment.
        mContext = generateContext();
        /* Start play runnable */
        mPlayWin.showPlayRander();
        // The start task is queued with kind 1 under handle + "PlayWindow"; the stop methods queue
        // kind 2 under the same key string.
        RunnableRest.addTask(new PlayRealRunnable(token, deviceID, encryptKey, channelID, bateMode), mPlayWin.getHandle() + "PlayWindow", 1, 0);
    }

    /**
     * Stop real time video
     */
    public void stopRtspReal() {
        Logger.i(TAG, "stopRtspReal...");
        // The context is regenerated before the stop is queued, so a later start gets a different
        // value.
        mContext = generateContext();
        if (null != loginObserver) {
            LoginListener.getInstance().unSubscribe(loginObserver);
            loginObserver = null;
        }
        /* Stop play runnable */
        RunnableRest.addTask(new RunnableRest() {
            @Override
            public void run(long requestTime) {
                mPlayWin.stop();
            }
        }, mPlayWin.getHandle() + "PlayWindow", 2, 0);
        mPlayWin.hidePlayRander();
    }

    /**
     * Query playback file by time throughout the day
     * @param fileId
     * @param startTime
     */
    public void playRtspPlaybackByFileName(final String token, final String deviceID,
                                           final int channelId, String fileId, double startTime){
        // Argument order differs from the delegate: encryptKey is inserted before fileId and
        // defaults to the device ID.
        playRtspPlaybackByFileName(token, deviceID, channelId, deviceID, fileId, startTime);
    }
    /**
     * Query playback file by time throughout the day
     * @param fileId
     * @param startTime
     */
    public void playRtspPlaybackByFileName(final String token, final String deviceID,
                                           final int channelId, String encryptKey, String fileId, double startTime){
        Logger.d(TAG, "playRtspPlaybackByFileName " + "deviceID:"+deviceID+", fileId:"+fileId+", startTime:"+startTime);
        mIsOpensdk = true;
        mVideoParameter = null;
        // Play type 2 is file playback. The stored start time is truncated from double to long,
        // while the task receives the double.
        mVideoParameter = new VideoPlayParameter().setPlayType(2).setToken(token).setDeviceID(deviceID).setChannelID(channelId).setFileId(fileId).setStartTime((long)startTime).setEncryptKey(encryptKey);
        mContext = generateContext();
        /** Start play runnable */
        mPlayWin.showPlayRander();
        // The task stores this startTime in its offset parameter.
        RunnableRest.addTask(new PlayBackByFileRunnable(token, deviceID, channelId, encryptKey, fileId, startTime), mPlayWin.getHandle() + "PlayWindow", 1, 0);
    }

    /**
     * Query playback file by time throughout the day
     * @param startTime
     * @param endTime
     */
    public void playRtspPlaybackByUtcTime(final String token, final String deviceID,
                                          final int channelID, final long startTime, final long endTime) {
        // The device ID is used as the encryption key.
        playRtspPlaybackByUtcTime(token, deviceID, deviceID, channelID, startTime, endTime);
    }

    /**
     * Query playback file by time throughout the day
     * @param startTime
     * @param endTime
     */
    public void playRtspPlaybackByUtcTime(final String token, final String deviceID, final String encryptKey,
                                          final int channelID, final long startTime, final long endTime) {
        Logger.d(TAG, "playRtspPlaybackByUtcTime " + "deviceID:"+deviceID+", channelID:"+channelID+", startTime:"+startTime+", endTime:"+endTime);
        mIsOpensdk = true;
        mVideoParameter = null;
        // Play type 3 is time-range playback; start and end are kept in milliseconds, as
        // RePlayLorrenoRunnable divides them by 1000.
        mVideoParameter = new VideoPlayParameter().setPlayType(3).setToken(token).setDeviceID(deviceID).setEncryptKey(encryptKey).setChannelID(channelID).setStartTime(startTime).setEndTime(endTime);
        mContext = generateContext();
        /** Start play runnable */
        mPlayWin.showPlayRander();
        RunnableRest.addTask(new PlayBackByTimeRunnable(token, deviceID, encryptKey, channelID, startTime, endTime), mPlayWin.getHandle() + "PlayWindow", 1, 0);
    }

    /**
     * @param startTime
     * @param endTime
     */
    public void playRtspPlayback(final String token, final String deviceID,
                                 final int channelID, String encryptKey, final String fileId, final long startTime, final long endTime,final int offsetTime) {
        Logger.d(TAG, "playRtspPlayback " + " deviceID:"+deviceID+", channelID:"+channelID+", fileId:"+fileId+", startTime:"+startTime+", endTime:"+endTime + ", offsetTime:"+offsetTime);
        mIsOpensdk = true;
        mVideoParameter = null;
        // No play type is set here; PlayBackRunnable records 2 or 3 once it knows the device kind.
        mVideoParameter = new VideoPlayParameter().setToken(token).setDeviceID(deviceID).setEncryptKey(encryptKey).setChannelID(channelID).setFileId(fileId).setStartTime(startTime).setEndTime(endTime).setOffsetTime(offsetTime);
        mContext = generateContext();
        /** Start play runnable */
        mPlayWin.showPlayRander();
        RunnableRest.addTask(new PlayBackRunnable(token, deviceID, channelID, encryptKey,fileId, startTime, endTime,offsetTime), mPlayWin.getHandle() + "PlayWindow", 1, 0);
    }

    /**
     * Stop playback video
     */
    public void stopRtspPlayback() {
        Logger.i(TAG, "stopRtspPlayback...");
        // Mirrors stopRtspReal: new context, observer released, stop queued as a kind 2 task,
        // render hidden.
        mContext = generateContext();
        if (null != loginObserver) {
            LoginListener.getInstance().unSubscribe(loginObserver);
            loginObserver = null;
        }
        /* Stop play runnable */
        RunnableRest.addTask(new RunnableRest() {
            @Override
            public void run(long requestTime) {
                mPlayWin.stop();
            }
        }, mPlayWin.getHandle() + "PlayWindow", 2, 0);
        mPlayWin.hidePlayRander();
    }

    /**
     * Play cloud recording video
     * @param token
     * @param deviceID
     * @param channelID
     * @param startTime
     */
    public void playCloud(final String token, final String deviceID, final String channelID, String recordID, final int startTime) {
        // Defaults: recordType ALARM_RECORD (1000) and timeout 86400.
        playCloud(token, deviceID, channelID, recordID, ALARM_RECORD, startTime, 86400);
    }

    /**
     * Play cloud recording video
     * @param token
     * @param deviceID
     * @param channelID
     * @param startTime
     */
    public void playCloud(final String token, final String deviceID,
                          final String channelID, final String recordID, final int startTime,
                          int timeout) {
        playCloud(token, deviceID, channelID, recordID, ALARM_RECORD, startTime, timeout);
    }

    /**
     * Play cloud recording video
     * @param token
     * @param deviceID
     * @param channelID
     * @param startTime
     * @param timeout
     */
    public void playCloud(final String token, final String deviceID,
                          final String channelID, final String recordID, final int recordType, final int startTime,
                          int timeout) {
        // The device ID is used as the encryption key.
        playCloud(token, deviceID, channelID, deviceID,recordID,recordType,startTime,timeout);
    }

    /**
     * Play cloud recording video
     * @param token
     * @param deviceID
     * @param channelID
     * @param encryptKey
     * @param recordID
     * @param recordType
     * @param startTime
     * @param timeout
     */
    public void playCloud(final String token, final String deviceID,
                          final String channelID, final String encryptKey, final String recordID, final int recordType, final int startTime,
                          int timeout) {
        Logger.d(TAG, "playCloud " + " deviceID:"+deviceID+", channelID:"+channelID+", recordID:"+recordID+", recordType:"+recordType+", startTime:"+startTime);
        // Unlike the RTSP starts, mVideoParameter is not rebuilt, so the proxy's predicates and
        // ahReplay still see the previous request.
        mIsOpensdk = true;
        mContext = generateContext();
        /* Start play runnable */
        mPlayWin.showPlayRander();
        RunnableRest.addTask(new PlayCloudRunnable(token, deviceID, channelID, encryptKey, recordID, recordType, startTime, timeout), mPlayWin.getHandle() + "PlayWindow", 1, 0);
    }

    /**
     * Stop play cloud recording video
     */
    public void stopCloud() {
        Logger.i(TAG, "stopCloud...");
        // New context before the stop task is queued; the render is hidden at once.
        mContext = generateContext();
        /* Stop play runnable */
        RunnableRest.addTask(new RunnableRest() {
            @Override
            public void run(long requestTime) {
                mPlayWin.stop();
            }
        }, mPlayWin.getHandle() + "PlayWindow", 2, 0);
        mPlayWin.hidePlayRander();
    }

    /**
     * Play audio
     */
    public int playAudio() {
        Logger.i(TAG, "playAudio...");
        return mPlayWin.playAudio();
    }

    /**
     * Stop audio
     */
    public int stopAudio() {
        Logger.i(TAG, "stopAudio...");
        return mPlayWin.stopAudio();
    }

    /**
     * Seek the stream time
     * @param seekScends
     */
    public void seek(long seekScends) {
        Logger.d(TAG, "seek "+"seekScends:"+seekScends);
        mPlayWin.seek(seekScends);
    }

    /**
     * Change play parameters
     * @param jsonParams
     */
    public void changePlayParams(String jsonParams) {
        Logger.d(TAG, "changePlayParams "+"jsonParams:"+jsonParams);
        mPlayWin.changePlayParams(jsonParams);
    }

    /**
     * Asynchronous seek the stream time
     * @param seekScends
     */
    public void seekAsync(long seekScends) {
        Logger.d(TAG, "seekAsync "+"seekScends:"+seekScends);
        mPlayWin.seekAsync(seekScends);
    }


    /**
     * Pause the stream
     */
    public void pause() {
        Logger.i(TAG, "pause...");
        mPlayWin.pause();
    }

    /**
     * Asynchronous pause the stream
     */
    public void pauseAsync() {
        Logger.i(TAG, "pauseAsync...");
        mPlayWin.pauseAsync();
    }

    /**
     * Resume the stream
     */
    public void resume() {
        Logger.i(TAG, "resume...");
        mPlayWin.resume();
    }

    /**
     * Asynchronous resume the stream
     */
    public void resumeAsync() {
        Logger.i(TAG, "resumeAsync...");
        mPlayWin.resumeAsync();
    }

    /**
     * Snap a picture form screen
     * @param filePathname
     * @return
     */
    public int snapShot(String filePathname) {
        Logger.i(TAG, "snapPic...");
        return mPlayWin.snapPic(filePathname);
    }

    /**
     * Start record the stream
     * @param path
     */
    public int startRecord(String path,int streamType,long  fileSize) {
        Logger.d(TAG, "startRecord "+"filePath:"+path+", recordType:"+streamType+", spaceRemain:"+fileSize);
        return mPlayWin.startRecord(path,streamType,fileSize);
    }

    /**
     * Start record the video stream only
     * @param path
     * @param streamType
     * @param fileSize
     * @return
     */
    public int startRecordVideoOnly(String path,int streamType,long  fileSize){
        Logger.d(TAG, "startRecordVideoOnly "+"filePath:"+path+", recordType:"+streamType+", spaceRemain:"+fileSize);
        return mPlayWin.startRecordVideoOnly(path,streamType,fileSize);
    }

    /**
     * Stop record the stream
     */
    public int stopRecord() {
        Logger.i(TAG, "stopRecord...");
        return mPlayWin.stopRecord();
    }

    public void uninitPlayWindow(){
        Logger.i(TAG, "uninitPlayWindow...");
        mPlayWin.uninit();
    }

    /**
     * Do zoom in or zoom out by motion
     * @param scale: scale
     */
    public void doScale(float scale) {
        // Resets when the product would not exceed 1, so zooming out stops at the initial view.
        // Example: current 1.2 times 0.8 is 0.96, which resets; 1.2 times 1.5 is 1.8, which zooms.
        if(mPlayWin.getScale() * scale <= 1.0f){
            mPlayWin.setIdentity();
        }else {
            mPlayWin.onEZooming(scale);
            mPlayWin.onTranslateEnd();
        }
    }

    /**
     * Get zoom in ratio
     * @return
     */
    public float getScale(){
        return mPlayWin.getScale();
    }


    /**
     * Set surface background color
     * @param R
     * @param G
     * @param B
     * @param A
     */
    public void setSurfaceBGColor(int R, int G, int B, int A){
        // Shows the render after setting the clear colour.
        if (mPlayWin != null) {
            mPlayWin.setCleanScreenColor(R, G, B, A);
            mPlayWin.showPlayRander();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }


    }
    /**
     * Get the current record flag: isRecording
     * @return
     */
    public boolean isRecording(){
        if (mPlayWin != null) {
            return mPlayWin.isRecording();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;

    }

    /**
     * Get the stream playback flag: isPlayed
     * @return
     */
    public boolean isStreamPlayed(){
        if (mPlayWin != null) {
            return mPlayWin.isStreamPlayed();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Get player status
     * @return
     */
    public int getPlayerStatus() {
        if (mPlayWin != null) {
            return mPlayWin.getPlayerStatus();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
        // -1 is returned when there is no window.
        return -1;
    }

    /**
     * Begin zoom
     */
    public void doEZoomBegin(){
        if (mPlayWin != null) {
            mPlayWin.onEZoomBegin();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    /**
     * Do zooming
     * @param factor
     */
    public void doEZooming(float factor){
        if (mPlayWin != null) {
            mPlayWin.onEZooming(factor);
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    public void setMaxScale(float maxScale){
    }

    /**
     * End zoom
     */
    public void doEZoomEnd(){
        if (mPlayWin != null) {
            mPlayWin.onEZoomEnd();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    /**
     * Time of the last baseline reset in doTranslate.
     */
    private long mCurrentTime = 0L;
    /**
     * Do move action
     * @param dx
     * @param dy
     */
    public void doTranslate(float dx, float dy) {
        long time = System.currentTimeMillis();
        // mCurrentTime is only updated here, so movement is applied for events within 300 ms of
        // the last reset. The first event after that becomes a new baseline and moves nothing.
        if (time > (mCurrentTime + 300)){
            preX = dx;
            preY = dy;
            mCurrentTime = time;
            return ;
        }
        // Pixel deltas become normalised offsets in which the full width or height spans 2, with Y
        // negated because screen Y grows downward. Example: width 1000 and a 100-pixel move give
        // 0.2.
        float translateX = 2.0f * (dx - preX) /mPlayWin.getWidth();
        float translateY = -2.0f * (dy - preY) /mPlayWin.getHeight();
        float sc = mPlayWin.getScale();
        float curX = mPlayWin.getTranslateX();
        float curY = mPlayWin.getTranslateY();

        // curX,curY[-,+] -> translateX(-,+),translateY(-,+)
        // translateX(-) -> curX + translateX < 0(scale - 1)
        // translateX(+) -> curX + translateX > 0 (1- scale)
        // translateY(-) -> curY + translateY < 0(scale - 1)
        // translateY(+) -> curY + translateY > 0(1-scale)
        if (Math.abs(curX + translateX) > (sc - 1)){
            // The target offset lies outside ±(scale − 1), so the step is cut to land exactly on
            // the bound on the side it was heading. Example: scale 1.5 allows ±0.5; curX 0.4 plus
            // 0.2 gives 0.6, so translateX becomes 0.1.
            if (curX + translateX > 0) {
                translateX = (sc - 1) - curX;
            }else{
                translateX = (1-sc) - curX;
            }
        }
        // Same clamp on the Y axis.
        if (Math.abs(curY + translateY) > (sc - 1)){
            if (curY + translateY > 0) {
                translateY = (sc - 1) - curY;
            }else{
                translateY = (1-sc) - curY;
            }
        }

        mPlayWin.onTranslating(translateX, translateY);
        // The baseline moves after each applied step, so every event contributes only its own
        // delta.
        preX = dx;
        preY = dy;
    }

    /**
     * Start move action
     */
    public boolean doTranslateBegin() {
        if (mPlayWin != null) {
           return mPlayWin.onTranslateBegin();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Do move action
     * @param dx
     * @param dy
     */
    public void doTranslating(float dx, float dy) {
        if (mPlayWin != null) {
            mPlayWin.onTranslating(dx, dy);
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    /**
     * End move action
     */
    public boolean doTranslateEnd(){
        if (mPlayWin != null) {
            return mPlayWin.onTranslateEnd();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Get the display area X axis offset
     * @return
     */
    public float getTranslateX(){
        if (mPlayWin != null) {
            return mPlayWin.getTranslateX();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return -1;

    }

    /**
     * Get the display area Y axis offset
     * @return
     */
    public float getTranslateY(){
        if (mPlayWin != null) {
            return mPlayWin.getTranslateY();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return -1;
    }

    /**
     * Reset the display to its initial state
     */
    public void setIdentity(){
        if (mPlayWin != null) {
            mPlayWin.setIdentity();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    /**
     * Get current stream play mode
     * <ul>
     *     <li>1: 点对点 <br>Point to point </li>
     *     <li>2: 点对点/转发  <br>Point to point/forwarding </li>
     * </ul>
     * @return
     */
    public int getCurrentStreamMode(){
        // Set only by playInside and playBroInside; RTSP and cloud starts leave it unchanged.
        return mCurPlayProtocolType;
    }

    /**
     *
     * @param speen
     */
    public void setPlaySpeed(float speen){
        Logger.d(TAG, "setPlaySpeed "+"speed:"+speen);
        if (mPlayWin != null) {
            mPlayWin.setPlaySpeed(speen);
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    /**
     *
     * @return
     */
    public float getPlaySpeed(){
        Logger.i(TAG, "getPlaySpeed...");
        if (mPlayWin != null) {
           return mPlayWin.getPlaySpeed();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return -1;
    }

    public void isUseReportSvr(boolean flag){
    }

    /**
     * Propagation of fish pan tilt zoom
     * @return
     */
    public boolean enableFishEye(){
        Logger.i(TAG, "enableFishEye...");
        if (mPlayWin != null) {
           return mPlayWin.enableFishEye();
        }
        else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Do not spread the fisheye pan tilt zoom
     */
    public void disableFishEye() {

        Logger.i(TAG, "disableFishEye...");
        if (mPlayWin != null) {
            mPlayWin.disableFishEye();
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }
    /**
     * Start fish eye action
     * @param x: x Axis
     * @param y: y Axis
     * @return
     */
    public boolean startFishEye(final float x, final float y) {

        Logger.i(TAG, "startFishEye...");
        if (mPlayWin != null) {
            return mPlayWin.startFishEye(x, y);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Generate fish eye pan tilt zoom action
     * @param x
     * @param y
     */
    public void doingFishEye(final float x, final float y) {

        if (mPlayWin != null) {

            mPlayWin.doingFishEye(x, y);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    /**
     * End fish eye action
     * @return
     */
    public boolean endFisEye() {

        if (mPlayWin != null) {

            return mPlayWin.endFisEye();
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Set fish eye optinfo
     * @param iCamera
     * @param desWndId
     * @return
     */
    public boolean fishEyeSetOptInfo(int iCamera, int desWndId){
        if (mPlayWin != null) {
            return mPlayWin.fishEyeSetOptInfo(iCamera, desWndId);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Get fish eye opt data
     * @param iCamera
     * @param desWndId
     * @param dewarpVer
     * @param binSize
     * @param binInfo
     * @param ptzInfo
     * @return
     */
    public boolean fishEyeGetOptInfo(int iCamera, int desWndId, int dewarpVer, int binSize, int[][] binInfo, int[][] ptzInfo){
        if (mPlayWin != null) {
            return mPlayWin.fishEyeGetOptInfo(iCamera, desWndId, dewarpVer, binSize, binInfo, ptzInfo);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Detection, fisheye position correction
     * @param iFlag
     * @param iPosX
     * @param iPosY
     * @return
     */
    public boolean fishEyeCheckPointPosition(int iFlag, int iPosX, int iPosY){
        if (mPlayWin != null) {
            return mPlayWin.fishEyeCheckPointPosition(iFlag, iPosX, iPosY);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Drag and drop a fish eye
     * @param iImgCamera
     * @param iDestWndId
     * @param iPosStartX
     * @param iPosStartY
     * @param ptzBinfo
     * @return
     */
    public boolean fishEyeDragPic(int iImgCamera, int iDestWndId, int iPosStartX, int iPosStartY, int[][] ptzBinfo){
        if (mPlayWin != null) {
            return mPlayWin.fishEyeDragPic(iImgCamera, iDestWndId, iPosStartX, iPosStartY, ptzBinfo);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Pan tilt of fisheye
     * @param iPosX
     * @param iPosY
     * @param bInit
     * @param ptzBinfo
     * @return
     */
    public boolean fishEyeMove(int iPosX, int iPosY, int bInit, int[][] ptzBinfo){
        if (mPlayWin != null) {
            return mPlayWin.fishEyeMove(iPosX, iPosY, bInit, ptzBinfo);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Fish eye zoom
     * @param iPosX
     * @param iPosY
     * @param bInit
     * @param ptzBinfo
     * @return
     */
    public boolean fishEyeExtend(int iPosX, int iPosY, int bInit, int[][] ptzBinfo){
        if (mPlayWin != null) {
            return mPlayWin.fishEyeExtend(iPosX, iPosY, bInit, ptzBinfo);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    /**
     * Fish eye rotation
     * @param iPosX
     * @param iPosY
     * @param ptzInfo
     * @return
     */
    public boolean fishEyeRotate(int iPosX, int iPosY, int[][] ptzInfo){
        if (mPlayWin != null) {
            return mPlayWin.fishEyeRotate(iPosX, iPosY, ptzInfo);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;
    }

    public boolean setSEnhanceMode(int flag){
        Logger.i(TAG, "setSEnhanceMode "+"mode"+flag);
        if (mPlayWin != null) {
            return mPlayWin.setSEnhanceMode(flag);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return false;

    }




    /**
     * Stream encryption key
     * @param key
     */
    public void setKey(String key){
        Logger.i(TAG, "setKey...");
        if (mPlayWin != null) {
            mPlayWin.setKey(key);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    /**
     * Set decode engine
     * @param decodeType
     */
    public void setDecodeEngine(int decodeType) {
        Logger.i(TAG, "setDecodeEngine "+"engineType:"+decodeType);
        if (mPlayWin != null) {
            mPlayWin.setDecodeEngine(decodeType);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }

    }

    /**
     * Set NetWork Parama
     * @param secWait
     */
    public void setNetworkParameter(int secWait){
        Logger.i(TAG, "setNetworkParameter "+"waitSeconds:"+secWait);
        // Zero is rejected as well as negative values, and PlayWindow keeps its previous setting.
        if (secWait <= 0){
            Logger.e(TAG, "waitSeconds cann't be negative,please check!");
            return;
        }
        if (mPlayWin != null) {
            mPlayWin.setNetworkParameter(secWait);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    /**
     * Real time video cache strategy
     * @param strategy
     * @param maxBuf
     * @param minBuf
     * @return
     */
    public int setRealPlayPolicy(int strategy, int maxBuf, int minBuf) {
        if (mPlayWin != null) {
           return  mPlayWin.setRealPlayPolicy(strategy,maxBuf,minBuf);
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
        return -1;

    }

    /**
     * Play next frame video
     */
    public void playNextFrame() {
        if (mPlayWin != null) {
            mPlayWin.playNextFrame();
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    public void playContinuousFrame() {
        if (mPlayWin != null) {
            mPlayWin.playContinuousFrame();
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }

    /**
     * show play rander
     */
    public void showPlayRander(){
        if (mPlayWin != null) {
            mPlayWin.showPlayRander();
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }
    /**
     * Hide play rander
     */
    public void hidePlayRander(){
        if (mPlayWin != null) {
            mPlayWin.hidePlayRander();
        } else {
            Logger.e(TAG, "PlayWindow is null");
        }
    }


    /**
     * Millisecond timestamp strings; two calls within the same millisecond give the same context.
     */
    private String generateContext() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The "brother+" prefix keeps brother contexts distinct from the plain timestamps of the main
     * player.
     */
    private String generateBroContext() {
        return "brother+" + String.valueOf(System.currentTimeMillis());
    }

    /**
     * Receives the JSON from BusinessManager.prepare, on the handler's thread or on a task thread
     * for PlayRunnable. Code "0" means a URL is ready: context and options are added and the
     * object goes to playAsync. Any other code is reported as a player result; parse errors are
     * printed and nothing is reported.
     */
    private void playInside(String prepareResult) {
        try {
            JSONObject jObj = new JSONObject(prepareResult);
            // Prepare
            if (jObj.getString("code").equals("0")) {
                // Ties the native play request to the current context.
                jObj.put("context", mContext);
                jObj.put("useMiniMemory",false);
                jObj.put("streamSaveDirectory",LCOpenSDK_Utils.getStreamSaveDirectory());
                // A substring test on the whole JSON decides whether isP2pUrl is read from the
                // className object; otherwise the flag keeps its value from the stored request.
                if (jObj.toString().contains("isP2pUrl") == true) {
                    mVideoParameter.setIsP2pUrl(jObj.getJSONObject(jObj.getString("className")).getBoolean("isP2pUrl"));
                }
                if(mVideoParameter.getIsP2pUrl()) {
                    mCurPlayProtocolType = 1;
                } else {
                    mCurPlayProtocolType = 2;
                }
                // isThrowP2PAuthErr is read from the top level only for RTSP or Http class names;
                // isReplayWithMts consults it for codes "3" and "401000".
                if ((jObj.getString("className").contains("RTSP") || jObj.getString("className").contains("Http")) && jObj.has("isThrowP2PAuthErr")) {
                    mVideoParameter.setThrowP2PAuthErr(jObj.getBoolean("isThrowP2PAuthErr"));
                }

                Logger.d(TAG, "playParam: ");
                mPlayWin.playAsync(jObj.toString());
            } else {
                // Failure before play: the prepare code and type go out as a player result, which
                // for JSON starts can trigger the proxy's MTS retry.
                onPlayerResult(jObj.getString("code"), jObj.getInt("type"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as playInside for the brother player. It also disables large-picture adjustment and
     * does not update isThrowP2PAuthErr.
     */
    private void playBroInside(String prepareResult) {
        try {
            JSONObject jObj = new JSONObject(prepareResult);
            // Prepare
            if (jObj.getString("code").equals("0")) {
                jObj.put("context", mContext);
                jObj.put("useMiniMemory",false);
                jObj.put("isEnableLargePicAdjustment",false);
                jObj.put("streamSaveDirectory",LCOpenSDK_Utils.getStreamSaveDirectory());
                if (jObj.toString().contains("isP2pUrl") == true) {
                    mVideoParameter.setIsP2pUrl(jObj.getJSONObject(jObj.getString("className")).getBoolean("isP2pUrl"));
                }
                if(mVideoParameter.getIsP2pUrl()) {
                    mCurPlayProtocolType = 1;
                } else {
                    mCurPlayProtocolType = 2;
                }
                Logger.d(TAG, "playParam: ");
                mPlayWin.playBroAsync(jObj.toString());
            } else {
                onPlayerResult(jObj.getString("code"), jObj.getInt("type"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set player log level:
     * @param level
     */
    public void setPlaySDKLog(int level) {
        Logger.d(TAG, "setPlaySDKLog "+"level:"+level);
        mPlayWin.setPlaySDKLog(level);
    }

    public boolean isOptHandleOK(String hander){
        // Logs the call without the handle value.
        Logger.d(TAG, "isOptHandleOK "+"handleKey:");
        return mPlayWin.isOptHandleOK(hander);
    }

    public boolean isFishEyeStream(){
        Logger.d(TAG, "isFishEyeStream");
        return mPlayWin.isFishEyeStream();
    }

    public boolean getPlayAndLoginHandle(long[] loginHandle, long[] playHandle){
        Logger.d(TAG, "getPlayAndLoginHandle.");
        return mPlayWin.getPlayAndLoginHandle(loginHandle, playHandle);
    }

    public boolean setViewProportion(int width,int height){
        Logger.d(TAG, "setViewProportion "+"width:"+width+"height:"+height);
        return  mPlayWin.setViewProportion(width, height);
    }

    public void setWindowSize(int width,int height){
        Logger.d(TAG, "setWindowSize "+"width:"+width+"height:"+height);
        mPlayWin.setWindowSize(width, height);
    }

    public boolean chooseAudio(int channelID, boolean flag){
        Logger.d(TAG, "chooseAudio "+"channelId:"+channelID+"flag:"+flag);
        return mPlayWin.chooseAudio(channelID,flag);
    }

    public int getAudioChannelNum() {
        Logger.d(TAG, "getAudioChannelNum");
        return mPlayWin.getAudioChannelNum();
    }

    public int addFileList(String fileListJsonString){
        Logger.d(TAG, "fileListJsonString: ");
        return mPlayWin.addFileList(fileListJsonString);

    }


    public float getTranslatePercentX() {
        return 0f;
    }

    public float getTranslatePercentY() {
        return 0f;
    }


    /**
     * Ah replay action
     */
    public void ahReplay() {
        // Retries with the stored request after marking it as an AH replay, which makes the start
        // tasks skip the encrypt-detail query this time. Only play types 1 and 2 are retried; any
        // other type does nothing.
        Logger.d(TAG, "LCOpenSDK_PlayWindow ahReplay");
        if(mVideoParameter.getPlayType() == 1) {
            mVideoParameter.setAhReplay(true);
            Logger.d(TAG, "real replay routing new[PlayRealRunnable] when AH Decrypt error!");
            RunnableRest.addTask(new PlayRealRunnable(mVideoParameter.getToken(), mVideoParameter.getDeviceID(), mVideoParameter.getEncryptKey(), mVideoParameter.getChannelID(), mVideoParameter.getBateMode()), mPlayWin.getHandle() + "PlayWindow", 1, 0);
        } else if(mVideoParameter.getPlayType() == 2) {
            mVideoParameter.setAhReplay(true);
            Logger.d(TAG, "playBack replay routing new[PlayBackRunnable] when AH Decrypt error!");
            // Type 2 goes through PlayBackRunnable, which decides again between by-file and
            // by-time playback.
            RunnableRest.addTask(new PlayBackRunnable(mVideoParameter.getToken(), mVideoParameter.getDeviceID(), mVideoParameter.getChannelID(), mVideoParameter.getEncryptKey(),mVideoParameter.getFileId(), mVideoParameter.getStartTime(), mVideoParameter.getEndTime(),mVideoParameter.getOffsetTime()), mPlayWin.getHandle() + "PlayWindow", 1, 0);
        }
    }

    /**
     * Reports a locally detected failure through the adapter with the current context. The last
     * argument is the type that the proxy's checks read.
     */
    private void onPlayerResult(String code, int loginhandle) {
        if (mListenerAdapter != null) {
            mListenerAdapter.onPlayerResult(mContext, code, loginhandle);
        }
    }


    /**
     * Retry for platforms 2 to 4: queries the device again and plays from a server address built
     * from the stored request, without a P2P lookup.
     */
    class RePlayLorrenoRunnable extends RunnableRest {

        @Override
        public void run(long requestTime) {
            Device device = null;
            String result = null;
            String playAddress = null;
            device = getDeviceStatus(mVideoParameter.getToken(), mVideoParameter.getDeviceID());
            // Stops quietly when getBreakPoint reports true for this task's requestTime; the same
            // check follows each network step in every task.
            if (getBreakPoint(requestTime)) {
                return;
            }
            if (!mErrorCode.equals("0")) {
                // Reported straight to the raw listener, so this failure bypasses the proxy and is
                // not retried again.
                mEventListener.onPlayerResult(mIndex, mErrorCode, 99);
                return;
            }

                // Path by play type: 1 gives /real/channel/bateMode, 3 gives
                // /playback/channel/start-end with the milliseconds divided by 1000, and any other
                // gives /playback/fileId; each gains /encrypt for a nonzero encrypt type. Example:
                // channel 0, start 5000, end 9000, type 0 gives /playback/0/5-9.
                if (mVideoParameter.getPlayType() == 1) {
                    result = "/real/" + mVideoParameter.getChannelID() + "/" + mVideoParameter.getBateMode();
                    if (device.getEncryptType() != 0) {
                        result += "/encrypt";
                    }
                } else if (mVideoParameter.getPlayType() == 3) {
                    String aux = String.valueOf(mVideoParameter.getStartTime()/1000) + "-" + mVideoParameter.getEndTime()/1000;
                    result = "/playback/" + mVideoParameter.getChannelID() + "/" + aux;
                    if (device.getEncryptType() != 0) {
                        result += "/encrypt";
                    }
                } else {
                    result = "/playback/" + mVideoParameter.getFileId();
                    if (device.getEncryptType() != 0) {
                        result += "/encrypt";
                    }
                }
                // The last argument is false here, whereas the first attempt passes the
                // encrypt-detail result.
                playAddress = getPlayAddress(result, mVideoParameter.getToken(), mVideoParameter.getDeviceID(), false);
                if (getBreakPoint(requestTime)) {
                    return;
                }
                if (playAddress != null) {
                    PlayerParam param = null;
                    // Live play uses the shorter PlayerParam form; every other play type uses the
                    // playback form with times and file ID.
                    if (mVideoParameter.getPlayType() == 1) {
                        param = new PlayerParam(mVideoParameter.getToken(), playAddress, "", "", device.getEncryptType(), mVideoParameter.getDeviceID(), 0.0, mVideoParameter.getDeviceID(), mVideoParameter.getChannelID(), mVideoParameter.getBateMode(), false);
                    } else {
                        param = new PlayerParam(mVideoParameter.getToken(), playAddress, "", "", device.getEncryptType(), mVideoParameter.getDeviceID(), 0.0, false, 1, mVideoParameter.getDeviceID(), mVideoParameter.getChannelID(), mVideoParameter.getBateMode(), false, mVideoParameter.getStartTime(), mVideoParameter.getEndTime(), mVideoParameter.getFileId());
                    }
                    param.setContext(mContext);
                    mPlayWin.play(param.toJsonString());
                }
                else {
                    mEventListener.onPlayerResult(mIndex, mErrorCode, 99);
                }

        }
    }
     /**
      * Retry for platforms 0 and 1: obtains a netsdk handle from getNetsdk and plays with it
      * instead of with an address.
      */
     class RePlayEasy4ipRunnable extends RunnableRest {

        @Override
        public void run(long requestTime) {
            if (mVideoParameter == null) {
                Logger.e("RePlayEasy4ipRunnable","Replay failed:[The videoParameter is null]");
                onPlayerResult("4",99);
                return;
            }
            // Runs only after a start task recorded a successful P2P port lookup for an
            // isEasy4ipDevice device.
            if (!isGetp2pPortSuccess) {
                Logger.e("RePlayEasy4ipRunnable", "Get p2p Port failed");
                onPlayerResult("4",99);
                return;
            }
            getDeviceStatus(mVideoParameter.getToken(), mVideoParameter.getDeviceID());
            if (getBreakPoint(requestTime)) {
                return;
            }
            if (!mErrorCode.equals("0")) {
                mEventListener.onPlayerResult(mIndex, mErrorCode, 99);
                return;
            }
            if (mVideoParameter.getPlayType() == 1) {
                long netsdk = getNetsdk(mVideoParameter.getToken(), mVideoParameter.getDeviceID(), 0);
                // Cleared before the handle is checked, so a further retry fails at the guard
                // above until a start task sets it again.
                isGetp2pPortSuccess = false;
                if (netsdk != 0) {
                    PlayerParam param = new PlayerParam(mVideoParameter.getToken(), mVideoParameter.getChannelID(), mVideoParameter.getBateMode(), netsdk, mVideoParameter.getDeviceID(), "", "");
                    param.setContext(mContext);
                    // A nonzero return from play is reported as "4"; the observer below is still
                    // subscribed.
                    if (mPlayWin.play(param.toJsonString()) != 0) {
                        Logger.e("RePlayEasy4ipRunnable", "play failed");
                        onPlayerResult("4",99);
                    }

                    // Subscribed under the device ID; a disconnect reports "4". The stop methods
                    // unsubscribe it and clear the field.
                    loginObserver = new ILoginObserver() {
                        @Override
                        public void onNetSDKDisconnect(String jsonString, int obj) {
                            onPlayerResult("4",99);
                        }

                        @Override
                        public int onLoginResult(int i, String s, int i1, int i2, String s1) {
                            return 0;
                        }
                    };

                    LoginListener.getInstance().subscribe(loginObserver, mVideoParameter.getDeviceID());
                } else {
                    // No handle: reported as "3".
                    onPlayerResult("3",99);
                }
            } else if (mVideoParameter.getPlayType() == 3) {
                long netsdk = getNetsdk(mVideoParameter.getToken(), mVideoParameter.getDeviceID(), 0);
                isGetp2pPortSuccess = false;
                if (netsdk != 0) {
                    // Time playback passes start and end in seconds (milliseconds divided by
                    // 1000), with 1 in the slot where the live branch passes bateMode.
                    PlayerParam param = new PlayerParam(mVideoParameter.getToken(), mVideoParameter.getChannelID(), 1, netsdk, mVideoParameter.getDeviceID(), "", "", mVideoParameter.getStartTime()/1000, mVideoParameter.getEndTime()/1000, 0);
                    param.setContext(mContext);
                    mPlayWin.play(param.toJsonString());

                    loginObserver = new ILoginObserver() {
                        @Override
                        public void onNetSDKDisconnect(String jsonString, int obj) {
                            onPlayerResult("4",99);
                        }

                        @Override
                        public int onLoginResult(int i, String s, int i1, int i2, String s1) {
                            return 0;
                        }
                    };

                    LoginListener.getInstance().subscribe(loginObserver, mVideoParameter.getDeviceID());
                } else {
                    onPlayerResult("3",99);
                }

            }
        }
    }

    /**
     * Re-prepares the stored JSON request with MTS forced and sends the result through
     * mBusinessHandler like a fresh JSON start.
     */
    class RePlayWithMtsRunnable extends RunnableRest {

        @Override
        public void run(long requestTime) {
            Logger.d(TAG, "RePlayWithMtsRunnable...");
            if (mVideoParameter == null) {
                Logger.e(TAG, "RePlayWithMtsRunnable failed:[The videoParameter is null]");
                onPlayerResult("4",99);
                return;
            }

            RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
            BusinessManager mBusinessManager = new BusinessManager();
            mBusinessManager.createBusiness("");
            mBusinessManager.initRestApi(config);
            String prepareResult = "";
            String jsonString = mVideoParameter.getJsonString();

            try {
                JSONObject jObj = new JSONObject(jsonString);
                String className = jObj.getString("className");
                String name = "";
                // Only these four class names map to an ext-info object. For any other, name stays
                // "", the lookup throws, prepareResult stays empty and playInside then fails to
                // parse it.
                if (className.equals("RTSPRTCamera") || className.equals("RTSPPBCamera")) {
                    name = "rtspExtInfo";
                } else if (className.equals("HttpRTCamera") || className.equals("HttpPBCamera")) {
                    name = "httpExtInfo";
                }
                // Sets isForceMts on an object parsed from the stored request; the stored JSON
                // string is not changed.
                jObj.getJSONObject(className).getJSONObject(name).put("isForceMts", true);
                prepareResult = mBusinessManager.prepare(jObj.toString());
                mBusinessManager.uninitRestApi();
                mBusinessManager.destroyObject();
            } catch (JSONException e) {
                // The BusinessManager is released on the failure path as well.
                mBusinessManager.uninitRestApi();
                mBusinessManager.destroyObject();
                e.printStackTrace();
            }

            Message message = new Message();
            message.obj = prepareResult;
            message.what = PLAYER_TYPE_PLAYER;
            // Uses the tag current when the task runs. The proxy's stopPlay already advanced it,
            // so the result is accepted unless another stop or play follows.
            message.arg1 = mPlayReqTag;
            mBusinessHandler.sendMessage(message);
        }
    }

    /**
     * Prepares a JSON request on the task thread and calls playInside directly, without the tag
     * check mBusinessHandler applies.
     */
    class PlayRunnable extends RunnableRest {

        private final String params;

        public PlayRunnable(String params) {
            this.params = params;
        }

        @Override
        public void run(long requestTime) {
            RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
            BusinessManager mBusinessManager = new BusinessManager();
            mBusinessManager.createBusiness("");
            mBusinessManager.initRestApi(config);
            String prepareResult = mBusinessManager.prepare(params);
            mBusinessManager.uninitRestApi();
            mBusinessManager.destroyObject();
            playInside(prepareResult);
        }

    }

    /**
     * Live-view start: queries the device, picks a P2P address or else a server address, derives
     * the stream key for the device's platform and sends a PlayerParam to play.
     */
    class PlayRealRunnable extends RunnableRest {

        private final String token;
        private final String deviceID;
        private final int channelID;
        private final int bateMode;
        private String encryptKey;

        public PlayRealRunnable(String token, String deviceID, String ekey, int channelID, int bateMode) {
            this.token = token;
            this.deviceID = deviceID;
            this.encryptKey = ekey;
            this.channelID = channelID;
            this.bateMode = bateMode;
        }

        @Override
        public void run(long requestTime) {
            Device device = null;
            String result = null;
            String playAddress = null;
            boolean isP2pPlay;
            Encrypter encrypter = null;
            device = getDeviceStatus(token, deviceID);
            if (getBreakPoint(requestTime)) {
                return;
            }
            if (!mErrorCode.equals("0")) {
                onPlayerResult(mErrorCode, 99);
                return;
            }

            // The player's platform value starts as the device's encrypt type, not as
            // getPlatForm().
            int platForm = device.getEncryptType();
            String DevLoginName = device.getDevLoginName();
            String DevLoginPassword = device.getDevLoginPassword();
            // If either field is empty, both are replaced by fixed defaults; these credentials
            // reach PlayerParam only for P2P addresses.
            if (DevLoginName.isEmpty() || DevLoginPassword.isEmpty()){
                DevLoginName = "lorreno";
                DevLoginPassword = "<DEFAULT_DEVICE_PASSWORD>";
            }

            // Stored so the proxy can choose a retry route by platform.
            mVideoParameter.setPlatForm(device.getPlatForm());
            Logger.d(TAG, "device.ability: " + device.getAbility());
            int isEncryptDetail = -1;
            // Devices whose ability string contains "AH" get an encrypt-detail query, except
            // during an AH replay. A result of 1 switches the platform value to 4 and is passed to
            // getPlayAddress as its last argument.
            if (device.getAbility().contains("AH") && !mVideoParameter.isAhReplay()){
                Logger.d(TAG, "===== mVideoParameter.isAhReplay() = " + mVideoParameter.isAhReplay());
                isEncryptDetail = getEncrtptDetail(token, deviceID, String.valueOf(channelID));
            }
            Logger.d(TAG, "===== outside mVideoParameter.isAhReplay() = " + mVideoParameter.isAhReplay());
            if (isEncryptDetail == 1) {
                platForm = 4;
            }

            // For isEasy4ipDevice devices the lookup only sets isGetp2pPortSuccess and playAddress
            // stays null. The task then reports mErrorCode with type 99, which isReplayWithEasy4ip
            // matches on platforms 0 and 1 for any code but "4".
            if (device.isEasy4ipDevice()) {/*Easy4ip devices*/
                if (getEasy4ipP2PPlayAddress(token, deviceID, channelID, bateMode, device) != null) {
                    isGetp2pPortSuccess = true;
                }
                isP2pPlay = true;
            } else {
                playAddress = getP2PPlayAddress(token, deviceID, channelID, platForm, bateMode);
                isP2pPlay = true;
            }

            if (getBreakPoint(requestTime)) {
                return;
            }
            // Fallback when P2P gave no address: /real/channel/bateMode, plus /encrypt for a
            // nonzero platform value, plus /assistStream. Example: channel 1, bateMode 0, platform
            // 4 gives /real/1/0/encrypt/assistStream.
            if (playAddress == null && device.isEasy4ipDevice() == false) {
                result = "/real/" + channelID + "/" + bateMode;
                if (platForm != 0) {
                    result += "/encrypt";
                }
                result += "/assistStream";
                playAddress = getPlayAddress(result, token, deviceID, isEncryptDetail == 1);
                isP2pPlay = false;
            }

            if (getBreakPoint(requestTime)) {
                return;
            }
            if (playAddress != null) {

                // Key by platform. Platform 2 lowercases the key's MD5 and runs it through
                // computeSecretKey, keeping the keylen[0] bytes it reports. Platforms 3 and 4 use
                // the lowercase MD5 when encrypt mode is 1 and the device ID otherwise. Any other
                // platform keeps the key unchanged.
                if (device.getPlatForm() == 2) {
                    try {
                        String key = MD5Utils.getMD5(encryptKey).toLowerCase(Locale.getDefault());
                        encrypter = new Encrypter();
                        encrypter.initEncrypter(0);
                        byte[] result_encryptKey = new byte[1024];
                        int[] keylen = {1024};

                        // A failed derivation ends the task without playing or reporting a result.
                        if (encrypter.computeSecretKey(key, result_encryptKey, keylen) != true) {
                            Logger.e("key", "computeSecretKey failed");
                            return;
                        }

                        encrypter.destroyEncrypter();
                        byte[] temp = new byte[keylen[0]];
                        System.arraycopy(result_encryptKey, 0, temp, 0, keylen[0]);
                        encryptKey = new String(temp);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else if (device.getPlatForm() == 3 || device.getPlatForm() == 4) {

                    if (device.getEncryptMode() == 1) {
                        try {
                            encryptKey = MD5Utils.getMD5(encryptKey).toLowerCase(Locale.getDefault());
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    } else {
                        encryptKey = deviceID;
                    }
                }

                PlayerParam param;

                // Login name and password are passed only for P2P addresses; server addresses get
                // empty strings.
                if(isP2pPlay) {
                    param = new PlayerParam(token, playAddress, DevLoginName, DevLoginPassword, platForm, encryptKey, 0.0, deviceID, channelID, bateMode, false);
                } else {
                    param = new PlayerParam(token, playAddress, "", "", platForm, encryptKey, 0.0, deviceID, channelID, bateMode, false);
                }
                param.setContext(mContext);
                mPlayWin.play(param.toJsonString());
            }
            else {
                onPlayerResult(mErrorCode, 99);
            }

        }
    }

    /**
     * Same flow as PlayRealRunnable for a recorded file, without an isEasy4ipDevice branch: P2P by
     * file ID first, then the server path /playback/fileId.
     */
    class PlayBackByFileRunnable extends RunnableRest {

        private final String token;
        private final String deviceID;
        private final String fileId;
        private final int channelId;
        private double startTime;
        private String encryptKey;

        public PlayBackByFileRunnable(String token, String deviceID, int channelId, String ekey , String fileId, double offsetTime) {
            this.token = token;
            this.deviceID = deviceID;
            this.encryptKey = ekey;
            this.fileId = fileId;
            this.startTime = offsetTime;
            this.channelId = channelId;
        }

        @Override
        public void run(long requestTime) {
            Device device = null;
            String result = null;
            String playAddress = null;
            boolean isP2pPlay;
            Encrypter encrypter = null;
            device = getDeviceStatus(token, deviceID);
            if (getBreakPoint(requestTime)) {
                return;
            }
            if (!mErrorCode.equals("0")) {
                onPlayerResult(mErrorCode, 99);
                return;
            }

            int platForm = device.getEncryptType();
            String DevLoginName = device.getDevLoginName();
            String DevLoginPassword = device.getDevLoginPassword();
            if (DevLoginName.isEmpty() || DevLoginPassword.isEmpty()){
                DevLoginName = "lorreno";
                DevLoginPassword = "<DEFAULT_DEVICE_PASSWORD>";
            }

            mVideoParameter.setPlatForm(device.getPlatForm());
            Logger.d(TAG, "device.ability: " + device.getAbility());
            int isEncryptDetail = -1;
            if(device.getAbility().contains("AH") && !mVideoParameter.isAhReplay()){
                Logger.d(TAG, "===== mVideoParameter.isAhReplay() = " + mVideoParameter.isAhReplay());
                isEncryptDetail = getEncrtptDetail(token, deviceID, String.valueOf(channelId));
            }
            Logger.d(TAG, "===== outside mVideoParameter.isAhReplay() = " + mVideoParameter.isAhReplay());
            if (isEncryptDetail == 1) {
                platForm = 4;
            }

            playAddress = getP2PPlayAddress(token, deviceID, platForm, fileId);
            isP2pPlay = true;

            if (getBreakPoint(requestTime)) {
                return;
            }
            if (playAddress == null) {
                result = "/playback/" + fileId;
                // Uses the device's encrypt type directly, so an encrypt-detail switch to platform
                // 4 does not add /encrypt on its own.
                if (device.getEncryptType() != 0) {
                    result += "/encrypt";
                }
                playAddress = getPlayAddress(result, token, deviceID,  isEncryptDetail == 1);
                isP2pPlay = false;
            }

            if (getBreakPoint(requestTime)) {
                return;
            }
            if (playAddress != null) {

                if (device.getPlatForm() == 2) {
                    try {
                        String key = MD5Utils.getMD5(encryptKey).toLowerCase(Locale.getDefault());
                        encrypter = new Encrypter();
                        encrypter.initEncrypter(0);
                        byte[] result_encryptKey = new byte[1024];
                        int[] keylen = {1024};

                        if (encrypter.computeSecretKey(key, result_encryptKey, keylen) != true) {
                            Logger.e("key", "computeSecretKey failed");
                            return;
                        }

                        encrypter.destroyEncrypter();
                        byte[] temp = new byte[keylen[0]];
                        System.arraycopy(result_encryptKey, 0, temp, 0, keylen[0]);
                        encryptKey = new String(temp);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else if (device.getPlatForm() == 3 || device.getPlatForm() == 4) {

                    if (device.getEncryptMode() == 1) {
                        try {
                            encryptKey = MD5Utils.getMD5(encryptKey).toLowerCase(Locale.getDefault());
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    } else {
                        encryptKey = deviceID;
                    }
                }

                PlayerParam param;

                if(isP2pPlay) {
                    // Times are passed as 0L and the file ID identifies the recording.
                    param = new PlayerParam(token, playAddress, DevLoginName, DevLoginPassword, platForm, encryptKey, 0.0, false, 1, deviceID, 0, 0, false, 0L, 0L, fileId);
                } else {
                    param = new PlayerParam(token, playAddress, "", "", platForm, encryptKey,0.0, false, 1, deviceID, 0, 0, false, 0L, 0L, fileId);
                }
                param.setContext(mContext);
                mPlayWin.play(param.toJsonString());
            }
            else {
                onPlayerResult(mErrorCode, 99);
            }

        }

    }

    /**
     * Same flow as PlayRealRunnable for a time range. For isEasy4ipDevice devices only
     * isGetp2pPortSuccess is set, so the failure report leads to the netsdk retry.
     */
    class PlayBackByTimeRunnable extends RunnableRest {

        private final String token;
        private final String deviceID;
        private final int channelID;
        private final long startTime;
        private final long endTime;
        private String encryptKey;
        private final boolean isReverse = false;
        private final int speed = 1;
        private final int streamType = 0;
        private final boolean isForceMts = false;

        public PlayBackByTimeRunnable(String token, String deviceID, String ekey, int channelID, long startTime, long endTime) {
            this.token = token;
            this.deviceID = deviceID;
            this.encryptKey = ekey;
            this.channelID = channelID;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        @Override
        public void run(long requestTime) {
            Device device = null;
            String result = null;
            String playAddress = null;
            boolean isP2pPlay;
            Encrypter encrypter = null;
            device = getDeviceStatus(token, deviceID);
            if (getBreakPoint(requestTime)) {
                return;
            }
            if (!mErrorCode.equals("0")) {
                onPlayerResult(mErrorCode, 99);
                return;
            }

            int platForm = device.getEncryptType();
            String DevLoginName = device.getDevLoginName();
            String DevLoginPassword = device.getDevLoginPassword();
            if (DevLoginName.isEmpty() || DevLoginPassword.isEmpty()){
                DevLoginName = "lorreno";
                DevLoginPassword = "<DEFAULT_DEVICE_PASSWORD>";
            }

            mVideoParameter.setPlatForm(device.getPlatForm());
            Logger.d(TAG, "device.ability: " + device.getAbility());
            int isEncryptDetail = -1;
            if(device.getAbility().contains("AH") && !mVideoParameter.isAhReplay()){
                Logger.d(TAG, "===== mVideoParameter.isAhReplay() = " + mVideoParameter.isAhReplay());
                isEncryptDetail = getEncrtptDetail(token, deviceID, String.valueOf(channelID));
            }
            Logger.d(TAG, "===== outside mVideoParameter.isAhReplay() = " + mVideoParameter.isAhReplay());
            if (isEncryptDetail == 1) {
                platForm = 4;
            }

            if (device.isEasy4ipDevice()) {/*Easy4ip devices*/
                if (getEasy4ipP2pPlayAddress(token, deviceID, channelID, startTime, endTime, device) != null) {
                    isGetp2pPortSuccess = true;
                }
                isP2pPlay = true;
            } else {
                playAddress = getP2PPlayAddress(token, deviceID, channelID, platForm, startTime, endTime);
                isP2pPlay = true;
            }

            if (getBreakPoint(requestTime)) {
                return;
            }
            if (playAddress == null && device.isEasy4ipDevice() ==  false) {
                // The server path encodes the range as text in the default locale and time zone,
                // fields joined by underscores and start and end joined by a hyphen.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
                String sStartTime = dateFormat.format(new Date(startTime));
                String sEndTime = dateFormat.format(new Date(endTime));
                result = "/playback/" + channelID + "/" + sStartTime + "-" + sEndTime;
                if (device.getEncryptType() != 0) {
                    result += "/encrypt";
                }
                playAddress = getPlayAddress(result, token, deviceID,  isEncryptDetail == 1);
                isP2pPlay = false;
            }

            if (getBreakPoint(requestTime)) {
                return;
            }
            if (playAddress != null) {

                if (device.getPlatForm() == 2) {
                    try {
                        String key = MD5Utils.getMD5(encryptKey).toLowerCase(Locale.getDefault());
                        encrypter = new Encrypter();
                        encrypter.initEncrypter(0);
                        byte[] result_encryptKey = new byte[1024];
                        int[] keylen = {1024};

                        if (encrypter.computeSecretKey(key, result_encryptKey, keylen) != true) {
                            Logger.e("key", "computeSecretKey failed");
                            return;
                        }

                        encrypter.destroyEncrypter();
                        byte[] temp = new byte[keylen[0]];
                        System.arraycopy(result_encryptKey, 0, temp, 0, keylen[0]);
                        encryptKey = new String(temp);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else if (device.getPlatForm() == 3 || device.getPlatForm() == 4) {

                    if (device.getEncryptMode() == 1) {
                        try {
                            encryptKey = MD5Utils.getMD5(encryptKey).toLowerCase(Locale.getDefault());
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                    } else {
                        encryptKey = deviceID;
                    }
                }

                PlayerParam param;

                if(isP2pPlay) {
                    // Start and end are passed in milliseconds, as received, with the fixed
                    // isForceMts value.
                    param = new PlayerParam(token, playAddress, DevLoginName, DevLoginPassword, platForm, encryptKey, 0.0, false, 1, deviceID, channelID, 0, isForceMts, startTime, endTime, "");
                } else {
                    param = new PlayerParam(token, playAddress, "", "", platForm, encryptKey, 0.0, false, 1, deviceID, channelID, 0, isForceMts, startTime, endTime, "");
                }
                param.setContext(mContext);
                mPlayWin.play(param.toJsonString());
            }
            else {
                onPlayerResult(mErrorCode, 99);
            }
        }

    }

    /**
     * Chooses a playback route after querying the device: by time for isEasy4ipDevice devices,
     * otherwise by file. It records play type 3 or 2 so that a later ahReplay or replay task
     * rebuilds the matching request.
     */
    class PlayBackRunnable extends RunnableRest {

        private final String token;
        private final String deviceId;
        private final String fileId;
        private final int channelId;
        private final long startTime;
        private final long endTime;
        private String encryptKey;
        private final int offsetTime;

        public PlayBackRunnable(String token, String deviceId, int channelId, String encryptKey, String fileId, long startTime, long endTime, int offsetTime) {
            this.token = token;
            this.deviceId = deviceId;
            this.encryptKey = encryptKey;
            this.fileId = fileId;
            this.channelId = channelId;
            this.startTime = startTime;
            this.endTime = endTime;
            this.offsetTime = offsetTime;
        }

        @Override
        public void run(long requestTime) {
            Device device = null;
            device = getDeviceStatus(token, deviceId);
            if (getBreakPoint(requestTime)) {
                return;
            }
            if (!mErrorCode.equals("0")) {
                onPlayerResult(mErrorCode, 99);
                return;
            }

            mVideoParameter.setPlatForm(device.getPlatForm());
            if (device.isEasy4ipDevice()) {
                mVideoParameter.setPlayType(3);
                RunnableRest.addTask(new PlayBackByTimeRunnable(token, deviceId, encryptKey, channelId, startTime, endTime), mPlayWin.getHandle() + "PlayWindow", 1, 0);
            } else {
                mVideoParameter.setPlayType(2);
                // offsetTime is passed where the by-file task takes its start offset.
                RunnableRest.addTask(new PlayBackByFileRunnable(token, deviceId, channelId, encryptKey, fileId, offsetTime), mPlayWin.getHandle() + "PlayWindow", 1, 0);
            }
        }

    }

    /**
     * Cloud playback: queries the device, fetches the record address, then pairs it with a record
     * domain chosen by URL scheme and platform.
     */
    class PlayCloudRunnable extends RunnableRest {

        private final String token;
        private final String deviceID;
        private final String channelID;
        private String encryptKey;
        private String recordID;
        private int recordType;
        private final int timeout;
        private int startTime;
        private int speed = 1;

        public PlayCloudRunnable(String token, String deviceID,
                                 String channelID, String ekey, String recordID, int recordType, int startTime, int timeout) {
            this.token = token;
            this.deviceID = deviceID;
            this.channelID = channelID;
            this.encryptKey = ekey;
            this.recordID = recordID;
            this.recordType = recordType;
            this.timeout = timeout;
            this.startTime = startTime;
        }

        @Override
        public void run(long requestTime) {
            Device device = null;
            String result = null;
            String cloudAddress = null;
            String domain = null;
            String cloudDomain = null;
            device = getDeviceStatus(token, deviceID);
            if (getBreakPoint(requestTime)) {
                return;
            }
            if (!mErrorCode.equals("0")) {
                onPlayerResult(mErrorCode, 99);
                return;
            }

            result = getCloudPlayAddress(token, deviceID, channelID, recordID, recordType);
            if (getBreakPoint(requestTime)) {
                return;
            }
            if (result != null) {
                cloudAddress = result;
                // An https record address selects the encrypted record domain.
                if (result.startsWith("https")) {
                    domain = getCloudRecordEncryptDomain(token);
                } else {
                    domain = getCloudRecordDomain(token);
                }

                // Platforms 0 to 2 get the domain plus a generateDavUrlByPath query carrying
                // device ID, channel and token; other platforms use the bare domain.
                if (device.getPlatForm() == 0 || device.getPlatForm() == 1 || device.getPlatForm() == 2) {
                    cloudDomain = domain + "/openapi/generateDavUrlByPath?" + "deviceId=" + deviceID + "&channelId=" + channelID + "&token=" + token;
                } else {
                    cloudDomain = domain;
                }

                // channelID must be a decimal integer string, since Integer.parseInt throws
                // NumberFormatException otherwise.
                PlayerParam param = new PlayerParam(token, cloudAddress, cloudDomain, true, encryptKey, startTime, timeout, 0, speed, deviceID, Integer.parseInt(channelID), recordID, recordType);
                param.setContext(mContext);
                mPlayWin.play(param.toJsonString());
            }
            else {
                onPlayerResult(mErrorCode, 99);
            }

        }
    }




}
