/*
 * Bridges a SIP stack to the app's call listeners. init builds one SIP component per server entry,
 * each with its own local port and keyed by index and unique key, and registers it with its
 * server. Outgoing requests (start, stop, accept, reject, hang up, bye) pick a component by the
 * caller's key, falling back to the default index, and pass the call id on. Stack events arrive
 * through the ISipListener callbacks, where JSON stream info is parsed into notify objects and
 * sent to weakly held listeners. Redirects run on a single-thread executor that updates the stored
 * server info and re-registers or re-dials, so init must have created that executor and map before
 * callbacks arrive.
 */
package com.mm.dahua.sipoverseamodule;

import android.text.TextUtils;

import com.velvara.logmodule.LogHelperEx;
import com.google.gson.Gson;
import com.mm.dahua.SipModuleInterface;
import com.mm.dahua.sipbaseadaptermodule.bean.ByeVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.CancelVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.InviteVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.RejectVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.StartVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.StopVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.LiveStreamInfo;
import com.mm.dahua.sipbaseadaptermodule.info.RingNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.SipServerInfo;
import com.mm.dahua.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.listener.IScsStatusListener;
import com.mm.dahua.sipbaseadaptermodule.listener.ISipSignalListener;
import com.mm.dahua.sipoverseamodule.bean.RegTransInfo;
import com.mm.dahua.sipoverseamodule.bean.SipMobileServerInfo;
import com.mm.dahua.sipoverseamodule.bean.SipSdkInfo;
import com.mm.sipStack.ISipListener;
import com.mm.sipStack.SipComponent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as both the module API the app calls and the listener that every SIP component it creates
 * reports back to.
 */
public class SipOverseaModuleImp implements SipModuleInterface, ISipListener {

    private static final String TAG = SipOverseaModuleImp.class.getSimpleName();

    private static final int BASE_LOCAL_PORT = 20000;
    private static SipOverseaModuleImp instance;
    /**
     * Listeners are held weakly, so a registered object can be garbage-collected without
     * unregistering; cleared entries are pruned by clearEmptyListeners before each notification.
     */
    private List<WeakReference<ISipSignalListener>> mListeners = Collections.synchronizedList(new ArrayList<WeakReference<ISipSignalListener>>());
    private List<WeakReference<IScsStatusListener>> mScsStatusListeners = Collections.synchronizedList(new ArrayList<WeakReference<IScsStatusListener>>());
    /**
     * Keyed by the server's position in the list given to init (0 to n-1), which is also the id
     * given to its SipComponent; stack callbacks look entries up by the index they report, while
     * requests scan values by unique key.
     */
    private Map<Integer, SipSdkInfo> mSipInfoMap = new HashMap<>();
    /**
     * Guards against a second init or uninit; both check it first and return early.
     */
    private volatile boolean mIsInit = false;
    /**
     * Stored and returned as the same map reference, with no copy.
     */
    private Map<String, Object> mMapBusExtend;
    private static final String USER_AGENT_PREFIX = "APPClient";
    private static final String DEVICE_SN_PREFIX = "SN:";
    private static final int AUDIO_SAMPLE_RATE_16000 = 16000;
    private static final int AUDIO_SAMPLE_DEPTH_16 = 16;
    private ExecutorService mExecutor;

    // 默认第一网络
    private int mDefaultSipIndex = 0;


    private SipOverseaModuleImp() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SipOverseaModuleImp getInstance() {
        if (instance == null) {
            instance = new SipOverseaModuleImp();
        }
        return instance;
    }

    /**
     * Returns -1 when the info is null, has an empty IP or call number, or has port 0. Otherwise
     * it wraps the info in a list and delegates, returning 1 even when the list version reports 0
     * for an already initialised module.
     */
    @Override
    public int init(SipServerInfo sipServerInfo) {
        if (sipServerInfo == null || TextUtils.isEmpty(sipServerInfo.getSipIP()) || sipServerInfo.getSipPort() == 0 || TextUtils.isEmpty(sipServerInfo.getCallNumber())) {
            return -1;
        }
        List<SipServerInfo> sipServerInfos = new ArrayList<>();
        sipServerInfos.add(sipServerInfo);
        init(sipServerInfos);
        return 1;
    }

    /**
     * Returns -1 for a null or empty list, 0 if already initialised, and 1 after every entry has
     * been built and registered.
     */
    @Override
    public int init(List<SipServerInfo> sipServerInfos) {
        if (sipServerInfos == null || sipServerInfos.size() == 0) {
            return -1;
        }
        if (mIsInit) {
            LogHelperEx.e(TAG, "sipoversea module have init.");
            return 0;
        }
        // One worker thread, so redirect tasks from callbacks run one at a time in the order they
        // were submitted.
        mExecutor = Executors.newFixedThreadPool(1);
        mIsInit = true;
        mSipInfoMap.clear();
        mDefaultSipIndex = 0;
        int size = sipServerInfos.size();
        for (int i = 0; i < size; i++) {
            SipServerInfo sipServerInfo = sipServerInfos.get(i);
            int accesssSource = sipServerInfo.getAccesssSource();
            // The local port offset is index times list size. With 3 servers the offsets are 0, 3
            // and 6, giving local ports 20000, 20003 and 20006.
            SipSdkInfo sipInfo = generateSipSdkInfo(i, i * size, sipServerInfo);
            mSipInfoMap.put(sipInfo.getIndex(), sipInfo);
            // Each entry registers as soon as it is built, before the next one is created.
            registerSipProxy(sipInfo, accesssSource);
        }
        return 1;
    }

    /**
     * Scans the entries linearly and compares unique keys. An empty key falls back to the default
     * index string "0", which matches only an entry whose key was set to its index because it had
     * no custom key. Returns null when nothing matches, and every request method then returns 0.
     */
    private SipComponent getSipComponentByUniqueKey(String uniqueKey) {
        if (TextUtils.isEmpty(uniqueKey)) {
            uniqueKey = String.valueOf(mDefaultSipIndex);
        }

        Iterator<Map.Entry<Integer, SipSdkInfo>> it = mSipInfoMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Integer, SipSdkInfo> item = it.next();
            // The key comes from the request, so calling equals on it keeps a null stored key from
            // being dereferenced.
            if (uniqueKey.equals(item.getValue().getUniqueKey())) {
                return item.getValue().getSipComponent();
            }
        }

        return null;
    }

    /**
     * Serialises the server info to JSON for the stack. The proxy info and this listener are set
     * before start, and startRegister comes last, so the result of the registration reaches
     * onRegisterResult.
     */
    private void registerSipProxy(SipSdkInfo sipSdkInfo, int accessSource) {
        Gson gson = new Gson();
        String sipInfo = gson.toJson(sipSdkInfo.getSipMobileServerInfo());
        LogHelperEx.i(TAG, "sipinfo---index:" + sipSdkInfo.getIndex() + ", key:" + sipSdkInfo.getUniqueKey());
        SipComponent sipComponent = sipSdkInfo.getSipComponent();
        if (sipComponent != null) {
            sipComponent.setDisableLearnPort(true);
            sipComponent.setSipProxyInfo(sipInfo);
            sipComponent.setSipListener(this);
            sipComponent.start();
            sipComponent.startRegister();
            sipComponent.setMobileLogLevel(5, "");
        }
    }

    /**
     * Used after a registration redirect. It does not start the component or set the listener
     * again; it pushes the updated JSON, tells the component its server info changed, then
     * registers again.
     */
    private void redirectSipProxy(SipSdkInfo sipSdkInfo) {
        Gson gson = new Gson();
        String sipInfo = gson.toJson(sipSdkInfo.getSipMobileServerInfo());
        LogHelperEx.i(TAG, "sipinfo---index:" + sipSdkInfo.getIndex() + ", key:" + sipSdkInfo.getUniqueKey());
        SipComponent sipComponent = sipSdkInfo.getSipComponent();
        if (sipComponent != null) {
            sipComponent.setSipProxyInfo(sipInfo);
            sipComponent.sipServerInfoChanged();
            sipComponent.startRegister();
            sipComponent.setMobileLogLevel(5, "");
        }
    }

    /**
     * Copies the server fields into the stack's info object. The user agent for call number 8001
     * becomes "APPClient SN:8001", the format onCallingIncallback parses. Expire and keep-alive
     * times both take the heartbeat duration.
     */
    private SipSdkInfo generateSipSdkInfo(int index, int localPortOffset, SipServerInfo info) {
        SipSdkInfo sipSdkInfo = new SipSdkInfo();
        SipMobileServerInfo sipInfo = new SipMobileServerInfo();
        sipInfo.setAccount(info.getCallNumber());
        sipInfo.setPassword(info.getPassword());
        sipInfo.setPrimarySipServer(info.getSipIP());
        sipInfo.setServerSipPort(info.getSipPort());
        sipInfo.setLocalIp(info.getLocalIP());
        sipInfo.setLocalSipPort(BASE_LOCAL_PORT + localPortOffset);
        sipInfo.setUserAgent(USER_AGENT_PREFIX + " " + DEVICE_SN_PREFIX + info.getCallNumber());
        sipInfo.setExpireTime(info.getHeartBeatDuration());
        sipInfo.setKeepAliveTime(info.getHeartBeatDuration());
        SipComponent sipComponent = new SipComponent(index);
        // Without a custom key the index string is the key, e.g. "1" for the second server.
        if (!TextUtils.isEmpty(info.getUniqueKey())) {
            sipSdkInfo.setUniqueKey(info.getUniqueKey());
        } else {
            sipSdkInfo.setUniqueKey(String.valueOf(index));
        }
        sipSdkInfo.setSipMobileServerInfo(sipInfo);
        sipSdkInfo.setSipComponent(sipComponent);
        sipSdkInfo.setIndex(index);
        return sipSdkInfo;
    }

    /**
     * Does nothing if not initialised. Each component is unregistered, stopped and destroyed in
     * that order, then the map is cleared and the executor shut down; shutdown lets tasks already
     * queued still run.
     */
    @Override
    public void uninit() {
        if (!mIsInit) {
            LogHelperEx.e(TAG, "sipoversea module have uninit.");
            return;
        }
        mIsInit = false;
        mDefaultSipIndex = 0;
        Iterator<Map.Entry<Integer, SipSdkInfo>> it = mSipInfoMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<Integer, SipSdkInfo> item = it.next();
            SipComponent sipComponent = item.getValue().getSipComponent();
            sipComponent.unRegister();
            sipComponent.stop();
            sipComponent.destroyObject();
        }
        mSipInfoMap.clear();
        mExecutor.shutdown();
    }

    @Override
    @Deprecated
    public void onRegisterStatus(int status, int index) {
        LogHelperEx.i(TAG, "onRegisterStatus---" + status);
    }

    @Override
    public void onRegisterResult(int status, String extInfo, int index) {
        LogHelperEx.i(TAG, "onRegisterResult---" + "status = " + status + ", extInfo = " + extInfo);
        // 注册重定向
        if (status == 302) {
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    // 解析出 地址 &端口
                    Gson gson = new Gson();
                    RegTransInfo sipRegtransInfo = gson.fromJson(extInfo, RegTransInfo.class);
                    // Looked up by the index the component reported, which is its map key from
                    // init.
                    SipSdkInfo sipSdkInfo = mSipInfoMap.get(index);
                    // Only the address and port change; account, password and local port are kept
                    // from init.
                    sipSdkInfo.getSipMobileServerInfo().setPrimarySipServer(sipRegtransInfo.getDeviceIP());
                    sipSdkInfo.getSipMobileServerInfo().setServerSipPort(sipRegtransInfo.getSipPort());
                    redirectSipProxy(sipSdkInfo);
                }
            });
        }
    }

    @Override
    public void onCallingOutcallback(final int status, final int cid, final String liveStreamInfo, final int index) {
        LogHelperEx.i(TAG, "onCallingOutcallback---" + "status---" + status);
        LogHelperEx.i(TAG, "onCallingOutcallback---" + "cid---" + cid);
        LogHelperEx.i(TAG, "onCallingOutcallback---" + "liveStreamInfo---" + liveStreamInfo);

        switch (status) {
            // Trying and ringing both become a ring notification that carries only the call id.
            case 100: // trying
            case 180: // ringing
                RingNotifyInfo info = new RingNotifyInfo();
                info.setCallId(cid);
                notifyRing(info);
                break;
            // The call was answered. The JSON stream info gives the remote RTP address, ports and
            // dialog id for the media session.
            case 200:
                AnswerNotifyInfo answerNotifyInfo = new AnswerNotifyInfo();
                // 解析liveStreamInfo,解析到AnswerNotifyInfo里面
                Gson gson = new Gson();
                LiveStreamInfo streamInfo = gson.fromJson(liveStreamInfo, LiveStreamInfo.class);
                String deviceID = streamInfo.getDeviceID();
                if (!TextUtils.isEmpty(deviceID)) {
                    // A device id of "1001@host" yields user id "1001"; without an "@", or with
                    // more than one, the whole string is used.
                    String[] infos = deviceID.split("@");
                    if (infos.length == 2) {
                        answerNotifyInfo.setUserId(infos[0]);
                    } else {
                        answerNotifyInfo.setUserId(streamInfo.getDeviceID());
                    }
                }
                answerNotifyInfo.setRtpAPort(streamInfo.getSendAudioStreamPort());
                // A sample rate or depth of 0 in the JSON falls back to 16000 Hz and 16 bits.
                if(streamInfo.getSampleRate() != 0){
                    answerNotifyInfo.setSampleRate(streamInfo.getSampleRate());
                }else {
                    answerNotifyInfo.setSampleRate(AUDIO_SAMPLE_RATE_16000);
                }
                if(streamInfo.getSampleDepth() != 0){
                    answerNotifyInfo.setAudioBit(streamInfo.getSampleDepth());
                }else {
                    answerNotifyInfo.setAudioBit(AUDIO_SAMPLE_DEPTH_16);
                }
                answerNotifyInfo.setRtpServIP(streamInfo.getSendStreamIP());
                answerNotifyInfo.setRtpVPort(streamInfo.getSendVideoStreamPort());
                answerNotifyInfo.setDlgId(streamInfo.getDid());
                answerNotifyInfo.setCallId(cid);
                notifyStartVtCall(answerNotifyInfo);
                break;
            case 302:
                // 重定向, 准备修改呼叫地址为message体中的ip地址。
                mExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        LiveStreamInfo streamInfo = gson.fromJson(liveStreamInfo, LiveStreamInfo.class);
                        LogHelperEx.i(TAG, "startVtCall---" + streamInfo.getDeviceID());
                        SipSdkInfo sipSdkInfo = mSipInfoMap.get(index);
                        if (sipSdkInfo != null && sipSdkInfo.getSipComponent() != null) {
                            sipSdkInfo.getSipComponent().callingWithPhoneNumber(streamInfo.getDeviceID());
                        }
                    }
                });
                break;
            // Busy and decline both give the same busy notification, which carries no call id.
            case 486:
            case 603:
                // busy
                notifyBusy();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCallingIncallback(int result, int cid, String liveStreamInfo, int index) {
        LogHelperEx.i(TAG, "onCallingIncallback---" + "result---" + result);
        LogHelperEx.i(TAG, "onCallingIncallback---" + "cid---" + cid);
        LogHelperEx.i(TAG, "onCallingIncallback---" + "liveStreamInfo---" + liveStreamInfo);
        Gson gson = new Gson();
        LiveStreamInfo streamInfo = gson.fromJson(liveStreamInfo, LiveStreamInfo.class);
        VtCallNotifyInfo inviteInfo = new VtCallNotifyInfo();

        if (mSipInfoMap.get(index) != null && mSipInfoMap.get(index).getSipComponent() != null) {
            String sipKey = mSipInfoMap.get(index).getUniqueKey();
            inviteInfo.setSipKey(sipKey);
        }
        String deviceID = streamInfo.getDeviceID();
        if (!TextUtils.isEmpty(deviceID)) {
            // For "1001@host" the user id is "1001" and the from address is "host"; other shapes
            // keep the full id and leave the from address unset.
            String[] infos = deviceID.split("@");
            if (infos.length == 2) {
                inviteInfo.setUserId(infos[0]);
                inviteInfo.setStrFromAddr(infos[1]);
            } else {
                inviteInfo.setUserId(streamInfo.getDeviceID());
            }
        }
        inviteInfo.setRtpAPort(streamInfo.getSendAudioStreamPort());
        if(streamInfo.getSampleRate() != 0){
            inviteInfo.setSampleRate(streamInfo.getSampleRate());
        }else {
            inviteInfo.setSampleRate(AUDIO_SAMPLE_RATE_16000);
        }
        if(streamInfo.getSampleDepth() != 0){
            inviteInfo.setAudioBit(streamInfo.getSampleDepth());
        }else {
            inviteInfo.setAudioBit(AUDIO_SAMPLE_DEPTH_16);
        }
        String userAgent = streamInfo.getUserAgent();
        if (userAgent != null && userAgent.length() > 0) {

            // For user agent "APPClient SN:8001", prefixIndex is 10 and startIndex 13 (3 is the
            // length of "SN:"), so the device id is "8001".
            int prefixIndex = userAgent.indexOf(DEVICE_SN_PREFIX);
            int startIndex = prefixIndex + 3;
            // Requiring startIndex to be below the length skips a user agent that ends right after
            // "SN:", so no empty device id is set.
            if ((prefixIndex >= 0) && (startIndex < userAgent.length())) {
                inviteInfo.setStrDevId(userAgent.substring(startIndex));
            }

            // Callers whose user agent starts like the one this module sends get device type -1.
            if (userAgent.startsWith(USER_AGENT_PREFIX)) {
                inviteInfo.setnDevType(-1);
            }
        }
        inviteInfo.setTid(streamInfo.getTid());
        inviteInfo.setDlgId(streamInfo.getDid());
        inviteInfo.setCallId(cid);
        inviteInfo.setRtpServerIP(streamInfo.getSendStreamIP());
        inviteInfo.setRtpVPort(streamInfo.getSendVideoStreamPort());
        notifyVtCall(inviteInfo);
    }

    @Override
    public void onCallingByecallback(int result, int cid, String liveStreamInfo, int index) {
        LogHelperEx.i(TAG, "onCallingByecallback---" + "result---" + result);
        LogHelperEx.i(TAG, "onCallingByecallback---" + "cid---" + cid);
        LogHelperEx.i(TAG, "onCallingByecallback---" + "liveStreamInfo---" + liveStreamInfo);
        ByteVtCallInfo byteInfo = new ByteVtCallInfo();
        byteInfo.setCallerId(String.valueOf(cid));
        notifyVtCallBye(byteInfo);
    }

    @Override
    public int isCarryPAI(int type, int cid) {
        return 0;
    }

    @Override
    public void onOutcallcallback(int status, int cid, String liveStreamInfo, int index) {

    }

    /**
     * Ignores null and skips a listener that is already registered, compared by identity with each
     * weak reference's current referent.
     */
    @Override
    public void registerSipSignalListener(ISipSignalListener l) {
        if (l == null) {
            return;
        }
        int size = mListeners.size();
        boolean isExist = false;
        for (int i = 0; i < size; i++) {
            if (mListeners.get(i).get() == l) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            mListeners.add(new WeakReference<ISipSignalListener>(l));
        }
    }

    /**
     * Removes the first entry holding this listener; registration keeps duplicates out, so there
     * is at most one.
     */
    @Override
    public void unRegisterSipSignalListener(ISipSignalListener l) {
        if (l == null) {
            return;
        }
        int size = mListeners.size();
        for (int i = 0; i < size; i++) {
            if (mListeners.get(i).get() == l) {
                mListeners.remove(i);
                break;
            }
        }
    }

    /**
     * Same duplicate check as registerSipSignalListener, on the SCS status list.
     */
    @Override
    public void registerScsStatusListener(IScsStatusListener l) {
        if (l == null) {
            return;
        }
        int size = mScsStatusListeners.size();
        boolean isExist = false;
        for (int i = 0; i < size; i++) {
            if (mScsStatusListeners.get(i).get() == l) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            mScsStatusListeners.add(new WeakReference<IScsStatusListener>(l));
        }
    }

    @Override
    public void unRegisterScsStatusListener(IScsStatusListener l) {
        if (l == null) {
            return;
        }
        int size = mScsStatusListeners.size();
        for (int i = 0; i < size; i++) {
            if (mScsStatusListeners.get(i).get() == l) {
                mScsStatusListeners.remove(i);
                break;
            }
        }
    }

    /**
     * Returns -1 for a null request, 0 when no component matches the key, and 1 once the call is
     * dialled. Custom headers are added before dialling so they go into that INVITE; the outcome
     * comes back through onCallingOutcallback.
     */
    @Override
    public long startVtCall(StartVtCallReq req) {
        if (req == null) {
            return -1;
        }
        SipComponent sipComponent = getSipComponentByUniqueKey(req.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        LogHelperEx.i(TAG, "startVtCall---" + "sipInfo:" + sipComponent.getSipServerInfo());
        if (req.getHeaders() != null && !req.getHeaders().isEmpty()) {
            Iterator<Map.Entry<String, String>> iter = req.getHeaders().entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                sipComponent.addInviteHeader(entry.getKey(), entry.getValue());
            }
        }
        sipComponent.callingWithPhoneNumber(req.getCallNumber());
        return 1;
    }

    /**
     * Stop, hang-up and bye all end the call through hangUpCallingWithCid; they differ only in
     * request type and log text.
     */
    @Override
    public long stopVtCall(StopVtCallReq req) {
        if (req == null) {
            return -1;
        }
        SipComponent sipComponent = getSipComponentByUniqueKey(req.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        LogHelperEx.i(TAG, "stopVtCall---" + "sipInfo:" + sipComponent.getSipServerInfo());
        sipComponent.hangUpCallingWithCid(req.getCallId());
        return 1;
    }

    /**
     * Accepts the incoming call whose id came from onCallingIncallback, on the component chosen by
     * the request's key.
     */
    @Override
    public long inviteVtCall(InviteVtCallReq req) {
        if (req == null) {
            return -1;
        }
        LogHelperEx.i(TAG, "inviteVtCall---callId:" + req.getCallId());
        SipComponent sipComponent = getSipComponentByUniqueKey(req.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        LogHelperEx.i(TAG, "inviteVtCall---" + "sipInfo:" + sipComponent.getSipServerInfo());
        sipComponent.acceptCallingWithCid(req.getCallId());
        return 1;
    }

    /**
     * Reject type 486 rejects as do-not-disturb and 488 as not authorised; any other value calls
     * recallingWithCid.
     */
    @Override
    public long rejectVtCall(RejectVtCallReq req) {
        if (req == null) {
            return -1;
        }
        LogHelperEx.i(TAG, "rejectVtCall---" + req.getCallId());
        SipComponent sipComponent = getSipComponentByUniqueKey(req.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        LogHelperEx.i(TAG, "rejectVtCall---" + "sipInfo:" + sipComponent.getSipServerInfo());

        if(req.getRejectType()==486){
            sipComponent.rejectDisturbWithCid(req.getCallId());
        } else if(req.getRejectType()==488) {
            sipComponent.rejectNoAuthWithCid(req.getCallId());
        } else {
            sipComponent.recallingWithCid(req.getCallId());
        }

        return 1;
    }

    @Override
    public long hangUpVtCall(CancelVtCallReq req) {
        if (req == null) {
            return -1;
        }
        SipComponent sipComponent = getSipComponentByUniqueKey(req.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        LogHelperEx.i(TAG, "hangUpVtCall---" + "sipInfo:" + sipComponent.getSipServerInfo());
        sipComponent.hangUpCallingWithCid(req.getCallId());
        return 1;
    }

    @Override
    public long byeVtCall(ByeVtCallReq byeVtCallReq) {
        if (byeVtCallReq == null) {
            return -1;
        }
        SipComponent sipComponent = getSipComponentByUniqueKey(byeVtCallReq.getSipKey());
        if (sipComponent == null) {
            return 0;
        }
        LogHelperEx.i(TAG, "byeVtCall---" + "sipInfo:" + sipComponent.getSipServerInfo());
        sipComponent.hangUpCallingWithCid(byeVtCallReq.getCallId());
        return 1;
    }

    /**
     * Removes entries whose referent was collected from both lists. After a removal, i is
     * decremented so the element that moved into slot i is checked too: for [A, cleared, cleared,
     * B], index 1 is checked twice and the result is [A, B].
     */
    private void clearEmptyListeners() {
        for (int i = 0; i < mListeners.size(); i++) {
            if (mListeners.get(i).get() == null) {
                mListeners.remove(i);
                i--;
            }
        }
        for (int i = 0; i < mScsStatusListeners.size(); i++) {
            if (mScsStatusListeners.get(i).get() == null) {
                mScsStatusListeners.remove(i);
                i--;
            }
        }
    }

    /**
     * Each notifier prunes first, then checks get() again per entry because a referent can be
     * cleared between pruning and the call.
     */
    private void notifyVtCall(VtCallNotifyInfo info) {
        if (info == null) {
            return;
        }
        clearEmptyListeners();
        for (int i = 0; i < mListeners.size(); i++) {
            if (mListeners.get(i).get() != null) {
                mListeners.get(i).get().onVtCallInvite(info);
            }
        }
    }

    private void notifyVtCallCancel(CancelVtCallInfo info) {
        if (info == null) {
            return;
        }
        clearEmptyListeners();
        for (int i = 0; i < mListeners.size(); i++) {
            if (mListeners.get(i).get() != null) {
                mListeners.get(i).get().onVtCallCancel(info);
            }
        }
    }

    private void notifyVtCallBye(ByteVtCallInfo info) {
        if (info == null) {
            return;
        }
        clearEmptyListeners();
        for (int i = 0; i < mListeners.size(); i++) {
            if (mListeners.get(i).get() != null) {
                mListeners.get(i).get().onVtCallBye(info);
            }
        }
    }

    /**
     * Forwards the ring info built in onCallingOutcallback for trying and ringing.
     */
    private void notifyRing(RingNotifyInfo errorInfo) {
        if (errorInfo == null) {
            return;
        }
        clearEmptyListeners();
        for (int i = 0; i < mListeners.size(); i++) {
            if (mListeners.get(i).get() != null) {
                mListeners.get(i).get().onRingNotify(errorInfo);
            }
        }
    }

    private void notifyBusy() {
        clearEmptyListeners();
        for (int i = 0; i < mListeners.size(); i++) {
            if (mListeners.get(i).get() != null) {
                mListeners.get(i).get().onBusyNotify();
            }
        }
    }

    /**
     * Delivers the answer details parsed for status 200 to every live signal listener.
     */
    private void notifyStartVtCall(AnswerNotifyInfo info) {
        clearEmptyListeners();
        for (int i = 0; i < mListeners.size(); i++) {
            if (mListeners.get(i).get() != null) {
                mListeners.get(i).get().onReceiveInviteNotify(info);
            }
        }
    }

    /**
     * Prunes both lists but notifies only the SCS status listeners.
     */
    private void notifyScsOffline() {
        clearEmptyListeners();
        for (int i = 0; i < mScsStatusListeners.size(); i++) {
            if (mScsStatusListeners.get(i).get() != null) {
                mScsStatusListeners.get(i).get().onScsOffLine();
            }
        }
    }

    private void notifyScsOnline() {
        clearEmptyListeners();
        for (int i = 0; i < mScsStatusListeners.size(); i++) {
            if (mScsStatusListeners.get(i).get() != null) {
                mScsStatusListeners.get(i).get().onScsOnLine();
            }
        }
    }

    /**
     * Keeps the caller's map itself, so later changes the caller makes to it are seen through
     * getBusExtendData.
     */
    @Override
    public void setBusExtendData(Map<String, Object> map) {
        mMapBusExtend = map;
    }

    @Override
    public Map<String, Object> getBusExtendData() {
        return mMapBusExtend;
    }
}
