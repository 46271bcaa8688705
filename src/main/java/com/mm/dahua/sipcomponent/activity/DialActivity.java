/*
 * Places an outgoing SIP voice call through SipManager. It shows a dialing countdown, then swaps
 * to an in-call control panel with a talk-time limit once the callee answers. openDialActivity
 * first asks for microphone and storage permissions, and onCreate then reads the extras and dials
 * unless a cellular call is active. The call request runs on a two-thread pool, and SIP callbacks
 * (ring, answer invite, cancel, bye, busy) mostly hop to the UI thread, where calledAnswer starts
 * the talk timer and an RTP AudioTalker. callLock guards the call request and ring info, audioLock
 * guards talker start and teardown, and the call record is reported through the operation record
 * listener.
 */
package com.mm.dahua.sipcomponent.activity;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.audiotalk.AudioTalker;
import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.RTPOUDPTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.inner.RtpoudpTalkParam;
import com.velvara.permission.PermissionUtil;
import com.velvara.permission.constant.PermissionConstant;
import com.google.gson.Gson;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;
import com.mm.dahua.sipbaseadaptermodule.bean.CancelVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.CommunicateRecordBean;
import com.mm.dahua.sipbaseadaptermodule.bean.StartVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.StopVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.RingNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.listener.IScsStatusListener;
import com.mm.dahua.sipbaseadaptermodule.listener.ISipSignalListener;
import com.mm.dahua.sipcomponent.R;
import com.mm.dahua.sipcomponent.SipManager;
import com.mm.dahua.sipcomponent.service.MusicService;
import com.mm.dahua.sipcomponent.util.BaseFun;
import com.mm.dahua.sipcomponent.util.HeadsetStatusUtils;
import com.mm.dahua.sipcomponent.util.IPUtil;
import com.mm.dahua.sipcomponent.util.SpeakerUtil;
import com.mm.dahua.sipcomponent.util.TimeUtils;
import com.mm.dahua.sipcomponent.util.TimerCount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The screen only ends through the buttons, the two timers, SIP or SCS signals, or a ringing
 * cellular call, because back presses are swallowed.
 */
public class DialActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CallManagerActivity";

    public static final String KEY_DIAL_NUMBER = "KEY_DIAL_NUMBER";
    public static final String KEY_CALL_NAME = "KEY_CALL_NAME";
    public static final String KEY_SIP_TAG = "KEY_SIP_TAG";
    /**
     * When this extra is empty, getRTPOUDPTalk uses the RTP server address carried by the answer
     * notification instead.
     */
    public static final String KEY_SERVERIP = "KEY_SERVERIP"; //转换serverip地址

    private static final String TIME_FORMAT = "yyyyMMddHHmmss";

    private RelativeLayout rlDial; //dial page ui
    private RelativeLayout rlCtrl; //ctrl page ui

    private ImageView ivCancelDial;
    private ImageView ivHangUp;
    private TextView tvDialTimer;
    private TextView tvDialPrompt;
    private RelativeLayout llDial;
    private TextView tvMute;
    private TextView tvSpeaker;

    private String mDialNumber = "888888"; //主叫中心号码
    private String mCallName = ""; //呼叫对象昵称

    private String mSipTag;
    /**
     * Value in seconds; initData replaces it with the configured dial wait time when a SipManager
     * config exists.
     */
    private int mDialWaitTime = 30; //拨号存在时间
    /**
     * Value in seconds; it is replaced by the configured communication time only when an answer is
     * accepted in calledAnswer.
     */
    private int mCommunicateTime = 120; // 通话时长

    private boolean mIsMute = false;
    private boolean mIsOpenSpeaker = false;

    /**
     * Set by onRingNotify under callLock; its call id is what stop and cancel requests carry, and
     * both of them clear it afterwards.
     */
    private RingNotifyInfo ringNotifyInfo;
    /**
     * Holds the first accepted answer; later invites with a different call id are ignored, and
     * getRTPOUDPTalk reads its RTP parameters.
     */
    private AnswerNotifyInfo answerNotifyInfo;

    private TimerCount mDialTimer; //拨号定时器
    private TimerCount mCommunicateTimer;

    private AudioTalker mAudioTalker;

    private TelephonyManager telephonyManager;

    /**
     * Zero-length arrays serve only as monitor objects for the synchronized blocks below.
     */
    private byte[] callLock = new byte[0];
    private byte[] audioLock = new byte[0];

    /**
     * Runs call signalling and talker work off the UI thread; once onDestroy or onBusyNotify shuts
     * it down and nulls it, the methods that check it return without doing anything.
     */
    private ExecutorService mThreadPool = Executors.newFixedThreadPool(2);
    /**
     * Runs speaker toggles one at a time, in the order setSpeaker queues them.
     */
    private ExecutorService singleExecutor;
    private StartVtCallReq startVtCallReq;
    /**
     * Created in startVtCall and updated at answer and at the end of the call; each save passes
     * this same instance to the record listener.
     */
    private CommunicateRecordBean mCommunicateRecordBean;

    /**
     * Does not open the screen directly; the screen starts only from the permission-granted
     * callback.
     */
    public static void openDialActivity(final Activity context, final Bundle bundle) {
        requestTalkPermissions(context,bundle);
    }
    /**
     * The denied and settings callbacks are empty, so without every permission nothing is started
     * and the caller gets no signal.
     */
    private static void requestTalkPermissions(final Activity context,final Bundle bundle) {
        PermissionUtil permissionUtil = new PermissionUtil(new PermissionUtil.OnPermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent();
                intent.setClass(context,DialActivity.class);
                if (bundle != null){
                    intent.putExtras(bundle);
                }
                context.startActivity(intent);
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void onPermissionSetting(boolean isGranted) {
            }
        });
        List<String> mRequestPermission = new ArrayList<>();
        mRequestPermission.addAll(Arrays.asList(PermissionConstant.MICROPHONE));
        mRequestPermission.addAll(Arrays.asList(PermissionConstant.STORAGE));
        // Microphone and storage permission groups are merged into one array so a single request
        // covers both.
        permissionUtil.requestPermissions(context, mRequestPermission.toArray(new String[mRequestPermission.size()]));
    }

    /**
     * initData must run before initView because initView shows the wait time and dials
     * mDialNumber; initView must run before initListener because the phone-state listener needs
     * the TelephonyManager it obtains.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);

        // initView may call finish, but initListener still registers everything below; onDestroy
        // unregisters it again.
        initData();
        initView();
        initListener();

        // MusicService runs for the lifetime of this screen and is stopped in onDestroy.
        startService(new Intent(this.getApplicationContext(), MusicService.class));

        // Flags the host as busy while the screen exists; onDestroy sets the flag back to false.
        if (SipManager.getInstance().getEntranceListener() != null) {
            SipManager.getInstance().getEntranceListener().putExtendAttr("isCallBusy", true);
        }
    }

    /**
     * Each extra overrides its default only when it is non-empty, so a missing KEY_DIAL_NUMBER
     * keeps "888888" and a missing KEY_SIP_TAG leaves mSipTag null.
     */
    private void initData() {
        singleExecutor = Executors.newSingleThreadExecutor();
        if (SipManager.getInstance().getConfig() != null) {
            mDialWaitTime = SipManager.getInstance().getConfig().getDialWaitTime();
        }

        String tagValue = getIntent().getStringExtra(KEY_SIP_TAG);
        if (!TextUtils.isEmpty(tagValue)) {
            mSipTag = tagValue;
        }

        String dialNumberTmp = getIntent().getStringExtra(KEY_DIAL_NUMBER);
        if (!TextUtils.isEmpty(dialNumberTmp)) {
            mDialNumber = dialNumberTmp;
        }

        String callNameTmp = getIntent().getStringExtra(KEY_CALL_NAME);
        if (!TextUtils.isEmpty(callNameTmp)) {
            mCallName = callNameTmp;
        }
    }

    private void initView() {
        rlDial = findViewById(R.id.rlDial);
        rlDial.setVisibility(View.VISIBLE);

        rlCtrl = findViewById(R.id.rlCtrl);
        rlCtrl.setVisibility(View.GONE);

        ivHangUp = findViewById(R.id.ivHangUp);
        ivHangUp.setVisibility(View.GONE);

        ivCancelDial = findViewById(R.id.ivCancelDial);
        tvDialTimer = findViewById(R.id.tvDialTimer);
        tvDialPrompt = findViewById(R.id.tvDialPrompt);

        // The label shows the configured wait time before the first timer tick replaces it.
        String showTime = TimeUtils.getSecondTime(mDialWaitTime) + "S";
        tvDialTimer.setText(showTime);

        llDial = findViewById(R.id.llDial);
        llDial.setVisibility(View.VISIBLE);

        tvMute = findViewById(R.id.tvMute);
        tvSpeaker = findViewById(R.id.tvSpeaker);

        checkSetSpeaker();

        // A null manager is treated as missing phone permission: the user is told so and the
        // screen closes without dialing.
        telephonyManager = BaseFun.SafeGetTelephonyManager(this.getApplicationContext());
        if (null != telephonyManager) {
            // No SIP call is placed while a cellular call is ringing or off-hook.
            if (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK
                    || telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
                toast(R.string.dial_phone_is_talk_no_sip);
                finish();
            } else {
                dialNumber(mDialNumber);
            }
        } else {
            toast(R.string.no_imei_permission);
            finish();
        }
    }

    /**
     * Both call buttons share one click handler; the SIP, SCS and phone-state listeners registered
     * here are removed in unInitListener.
     */
    private void initListener() {
        ivCancelDial.setOnClickListener(this);
        ivHangUp.setOnClickListener(this);

        tvMute.setOnClickListener(this);
        tvSpeaker.setOnClickListener(this);

        SipManager.getInstance().registerSipSignalListener(sipSignalListener);

        SipManager.getInstance().registerScsStatusListener(scsStatusListener);

        // Call-state callbacks are only wanted when a TelephonyManager was obtained, which is also
        // when dialing actually started.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * LISTEN_NONE stops the phone-state callbacks, and the manager is nulled so a second call does
     * nothing.
     */
    private void unInitListener() {
        SipManager.getInstance().unRegisterSipSignalListener(sipSignalListener);
        SipManager.getInstance().unRegisterScsStatusListener(scsStatusListener);
        if (null != telephonyManager) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Clears the busy flag, drops listeners and cancels both timers so no onFinish fires after the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(this.getApplicationContext(), MusicService.class));
        if (SipManager.getInstance().getEntranceListener() != null) {
            SipManager.getInstance().getEntranceListener().putExtendAttr("isCallBusy", false);
        }
        unInitListener();
        stopDialWaitTimer();
        stopCommunicateTimer();
        // shutdown still lets tasks already queued by appHangup, such as stop and talker teardown,
        // run to completion; only new submissions are refused.
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            mThreadPool = null;
        }
    }
    /**
     * Nulling the timer makes repeated stop calls no-ops.
     */
    private void stopDialWaitTimer() {
        if (mDialTimer != null) {
            mDialTimer.cancel();
            mDialTimer = null;
        }
    }
    private void stopCommunicateTimer() {
        if (null != mCommunicateTimer) {
            mCommunicateTimer.cancel();
            mCommunicateTimer = null;
        }
    }

    /**
     * Lists the three actions onReceive below distinguishes: connectivity change, Bluetooth
     * headset connection change and wired headset plug.
     */
    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        return intentFilter;
    }

    /**
     * A lost network only produces a toast and does not end the call; headset changes re-run
     * checkSetSpeaker so audio routing follows the plugged device.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            //网络连接
            if (null == networkInfo || NetworkInfo.State.CONNECTED != networkInfo.getState() || !networkInfo.isAvailable()) {
                toast(getResources().getString(R.string.check_network));
            }
        } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            checkSetSpeaker();
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            checkSetSpeaker();
        }
    }

    /**
     * Resets the view to the dialing panel, queues the call request, and restarts the dial timer
     * with any previous timers cancelled.
     */
    private void dialNumber(String number) {
        llDial.setVisibility(View.VISIBLE);
        rlDial.setVisibility(View.VISIBLE);
        rlCtrl.setVisibility(View.GONE);
        ivHangUp.setVisibility(View.GONE);
        startVtCall(number);
        stopDialWaitTimer();
        stopCommunicateTimer();
        // The timer runs mDialWaitTime seconds with one-second ticks, so the default 30 gives
        // 30000 ms in total.
        mDialTimer = new TimerCount(mDialWaitTime * 1000, 1000, new TimerCount.OnTickTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tvDialTimer != null) {
                    // The value shown is elapsed milliseconds plus half a second: with a 30 s wait
                    // and 29000 ms remaining it is 30500 - 29000 = 1500.
                    String showTime = TimeUtils.getSecondTime((long) ((mDialWaitTime + 0.5) * 1000.0 - millisUntilFinished)) + "S";
                    tvDialTimer.setText(showTime);
                }
            }

            // No answer within the wait time ends the record as not received before hanging up.
            @Override
            public void onFinish() {
                toast(R.string.dial_called_no_answer);
                communicationOver(false, false, true);
                appHangup();
            }
        });
        mDialTimer.start();
    }

    /**
     * Stop requests are only queued on the pool; finish runs at once without waiting for them.
     */
    private void appHangup() {
        stopTalker();
        stopVtCall();
        finish();
    }

    /**
     * Same as appHangup, but sends a cancel request through hangUpVtCall instead of a stop
     * request.
     */
    private void cancelDial() {
        stopTalker();
        cancelVtCall();
        finish();
    }

    /**
     * Accepts an answer only after a ring notification has arrived and its call id matches. It
     * then validates the answer, switches to the talk panel, and starts both the talk timer and
     * the audio talker.
     */
    private void calledAnswer(AnswerNotifyInfo answerNotifyInfo) {
        // A null answer ends the record as not received and closes the screen without sending any
        // SIP request.
        if (null == answerNotifyInfo) {
            communicationOver(false, false, true);
            finish();
            return;
        }
        // Without a prior ring notification the whole answer is ignored. An answer with another
        // call id, or one differing from an already stored answer, is also ignored.
        if (null != ringNotifyInfo) {
            if (null == ringNotifyInfo || ringNotifyInfo.getCallId() == answerNotifyInfo.getCallId()) {
                if (null == this.answerNotifyInfo || this.answerNotifyInfo.getCallId() == answerNotifyInfo.getCallId()) {
                } else {
                    return;
                }
            } else {
                return;
            }

            // A non-empty error description ends the attempt; the record gets the error code and
            // text only if it exists, but the screen closes either way.
            if (!TextUtils.isEmpty(answerNotifyInfo.getErrorDesc())) {
                toast(answerNotifyInfo.getErrorCode() + ": " + answerNotifyInfo.getErrorDesc());
                if (null != mCommunicateRecordBean) {
                    mCommunicateRecordBean.setErrCode(answerNotifyInfo.getErrorCode());
                    mCommunicateRecordBean.setErrDesc(answerNotifyInfo.getErrorDesc());
                    communicationOver(false, false, true);
                }
                finish();
                return;
            }

            // An empty RTP server address leaves nothing to stream audio to, so the attempt ends.
            if (TextUtils.isEmpty(answerNotifyInfo.getRtpServIP())) {
                communicationOver(false, false, true);
                finish();
                return;
            }
            // Both call id and dialog id being zero is treated as a parameter error.
            if (answerNotifyInfo.getCallId() == 0 && answerNotifyInfo.getDlgId() == 0) {
                toast(R.string.sip_param_error);
                communicationOver(false, false, true);
                finish();
                return;
            }

            // The dial timer must be stopped before the talk timer takes over the same label;
            // checkSetSpeaker re-applies routing for the new audio session.
            stopDialWaitTimer();
            stopCommunicateTimer();
            checkSetSpeaker();
            // The start time is stored in epoch seconds, and its being non-zero is what later
            // makes communicationOver stamp an end time.
            if (null != mCommunicateRecordBean) {
                mCommunicateRecordBean.setReceive(true);
                mCommunicateRecordBean.setStartTime((int) (System.currentTimeMillis()/1000));
                saveCommunicateRecord();
            }

            // Config overrides the talk limit only here, so a config created after answering has
            // no effect on this call.
            if (SipManager.getInstance().getConfig() != null) {
                mCommunicateTime = SipManager.getInstance().getConfig().getCommunicationTime();
            }
            // Same elapsed-time display as the dial timer; expiry closes the call as received.
            mCommunicateTimer = new TimerCount(mCommunicateTime * 1000, 1000, new TimerCount.OnTickTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (tvDialTimer != null) {
                        String showTime = TimeUtils.getSecondTime((long) ((mCommunicateTime + 0.5) * 1000.0 - millisUntilFinished)) + "S";
                        tvDialTimer.setText(showTime);
                    }
                }

                @Override
                public void onFinish() {
                    toast(R.string.dial_talk_over);
                    communicationOver(false, true, true);
                    appHangup();
                }
            });
            mCommunicateTimer.start();

            // Must be stored before initTalker, because getRTPOUDPTalk reads this field rather
            // than the method argument.
            this.answerNotifyInfo = answerNotifyInfo;
            tvDialPrompt.setText(getResources().getString(R.string.dial_answer_ing));
            llDial.setVisibility(View.GONE);
            rlDial.setVisibility(View.GONE);
            rlCtrl.setVisibility(View.VISIBLE);
            ivHangUp.setVisibility(View.VISIBLE);
            // The cancel button is disabled once connected, and the hang-up button takes over
            // ending the call.
            ivCancelDial.setEnabled(false);
            ivCancelDial.setClickable(false);

            // The talker is built here on the UI thread while startTalk is queued on the pool;
            // sampling and playback begin only after onTalkPlayReady.
            initTalker();
            startTalker();
        }
    }

    /**
     * The loudspeaker turns on exactly when no headset is detected, and the change is applied
     * synchronously on the calling thread, unlike setSpeaker.
     */
    private void checkSetSpeaker() {
        mIsOpenSpeaker = !HeadsetStatusUtils.getInstance().isHeadsetOn(this);
        tvSpeaker.setSelected(mIsOpenSpeaker);
        SpeakerUtil.getInstance().toggleSpeaker(this, mIsOpenSpeaker);
        // The speaker button is clickable only while the speaker is on, so with a headset plugged
        // in the user cannot switch to the loudspeaker.
        tvSpeaker.setClickable(mIsOpenSpeaker);
    }

    /**
     * Left empty so Back cannot leave a call without the hang-up logic running.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Cancel hangs up without calling communicationOver, so the record keeps whatever was last
     * saved; hang-up records the call as received first.
     */
    @Override
    public void onClick(View view) {
        if (view == ivCancelDial) {
            appHangup();
            toast(R.string.dial_cancel);
        } else if (view == ivHangUp) {
            toast(R.string.dial_talk_over);
            communicationOver(false, true, true);
            appHangup();
        } else if (tvMute == view) {
            // Mute does nothing until a talker exists, which happens only after an answer.
            if (mAudioTalker == null) return;
            mIsMute = !mIsMute;
            // Muting stops microphone sampling only; playback of the far side continues.
            if (mIsMute) {
                mAudioTalker.stopSampleAudio();
            } else {
                mAudioTalker.startSampleAudio();
            }
            tvMute.setSelected(mIsMute);
            toast(getString(mIsMute ? R.string.call_open_mute : R.string.call_close_mute));
        } else if (tvSpeaker == view) {
            setSpeaker(!mIsOpenSpeaker);
            toast(getString(mIsOpenSpeaker ? R.string.call_open_speaker : R.string.call_close_speaker));
        }
    }

    /**
     * The selected state changes at once while the audio routing change runs on singleExecutor.
     */
    private void setSpeaker(final boolean isOpenSpeaker) {
        mIsOpenSpeaker = isOpenSpeaker;
        tvSpeaker.setSelected(mIsOpenSpeaker);
        if (singleExecutor != null) {
            // The task reads the field when it runs, not the argument, so after quick toggles each
            // queued task applies the latest value.
            singleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SpeakerUtil.getInstance().toggleSpeaker(DialActivity.this,
                            mIsOpenSpeaker);
                }
            });
        }
    }

    /**
     * Resets the speaker flag and button, and hands routing back to SpeakerUtil's saved state;
     * stopTalker calls it.
     */
    private void resumeSpeaker() {
        mIsOpenSpeaker = false;
        tvSpeaker.setSelected(false);
        SpeakerUtil.getInstance().resumeSpeakerState(DialActivity.this);
    }

    /**
     * Builds RTP-over-UDP talk parameters from the stored answer; answerNotifyInfo must be set
     * before this runs.
     */
    private AudioBaseTalk getRTPOUDPTalk() {
        RtpoudpTalkParam rtpoudpTalkParam = new RtpoudpTalkParam();
        String serverIpTo = getIntent().getStringExtra(KEY_SERVERIP);
        rtpoudpTalkParam.setUserId(answerNotifyInfo.getUserId());
        // The KEY_SERVERIP extra, when present, replaces the server address from the answer;
        // ports, sample settings and ids still come from the answer.
        if (TextUtils.isEmpty(serverIpTo)) {
            rtpoudpTalkParam.setServerIp(answerNotifyInfo.getRtpServIP());

        } else {
            rtpoudpTalkParam.setServerIp(serverIpTo);
        }
        rtpoudpTalkParam.setPort(answerNotifyInfo.getRtpAPort());
        rtpoudpTalkParam.setVPort(answerNotifyInfo.getRtpVPort());
        // Encode and pack types are fixed constants, while sample depth and rate follow the
        // answer.
        rtpoudpTalkParam.setEncodeType(7);
        rtpoudpTalkParam.setPackType(3);
        rtpoudpTalkParam.setSampleDepth(answerNotifyInfo.getAudioBit());
        rtpoudpTalkParam.setSampleRate(answerNotifyInfo.getSampleRate());
        rtpoudpTalkParam.setLocalIp(IPUtil.getIPAddress(this));

        rtpoudpTalkParam.setCallId(answerNotifyInfo.getCallId());
        rtpoudpTalkParam.setDlgId(answerNotifyInfo.getDlgId());
        rtpoudpTalkParam.setCallType(answerNotifyInfo.getCallType());
        return new RTPOUDPTalk(rtpoudpTalkParam);
    }

    /**
     * Creates the talker and its listener; talk-ready starts sampling and playback, and result
     * callbacks are only logged.
     */
    private void initTalker() {
        mAudioTalker = new AudioTalker(getRTPOUDPTalk());
        mAudioTalker.setListener(new LCOpenSDK_TalkerListener() {
            @Override
            public void onTalkPlayReady() {
                Log.e(TAG, "onTalkPlayReady");
                // The ready callback is passed to the UI thread and then onto the pool, so audio
                // start runs off the UI thread under audioLock.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mThreadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                // The null check skips the start when stopTalker has already
                                // destroyed the talker.
                                synchronized (audioLock) {
                                    if (null != mAudioTalker) {
                                        mAudioTalker.startSampleAudio();
                                        mAudioTalker.playSound();
                                    }
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onTalkResult(String errorCode, int result) {
                Log.e(TAG, "onTalkResult error = " + errorCode + ", type = " + result);
            }
        });
    }

    /**
     * Queues teardown in the order sampling, sound, talk, destroy, then clears the reference under
     * audioLock so later start tasks find nothing.
     */
    private void stopTalker() {
        if (mThreadPool == null) return;
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                // audioLock keeps teardown from interleaving with a start task running on the
                // other pool thread.
                synchronized (audioLock) {
                    if (null != mAudioTalker) {
                        mAudioTalker.stopSampleAudio();
                        mAudioTalker.stopSound();
                        mAudioTalker.stopTalk();
                        mAudioTalker.destroy();
                        mAudioTalker = null;
                    }
                }
            }
        });
        // Speaker state is restored immediately, without waiting for the queued teardown.
        resumeSpeaker();
    }

    /**
     * Queued on the pool so startTalk stays off the UI thread; it skips if the talker was already
     * torn down.
     */
    private void startTalker() {
        if (mThreadPool == null) return;
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (audioLock) {
                    if (null != mAudioTalker) {
                        mAudioTalker.startTalk();
                    }
                }
            }
        });
    }

    /**
     * Builds the start request and the call record on the pool under callLock, saves the record,
     * then sends the request.
     */
    private void startVtCall(final String number) {
        if (mThreadPool == null) return;
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (callLock) {
                    // The request must be set before genRecordId so the record id includes the
                    // dialed number.
                    startVtCallReq = new StartVtCallReq();
                    startVtCallReq.setSipKey(mSipTag);
                    startVtCallReq.setCallNumber(number);

                    // The Gson round trip copies the fields the request and record share by name
                    // into a fresh record, which the setters then complete.
                    Gson gson = new Gson();
                    String json = gson.toJson(startVtCallReq);
                    mCommunicateRecordBean = gson.fromJson(json, CommunicateRecordBean.class);
                    // The user id is the dialed number, and the ring time is epoch seconds at dial
                    // time; start and end times stay unset until answer and end.
                    mCommunicateRecordBean.setId(genRecordId());
                    mCommunicateRecordBean.setUserId(number);
                    mCommunicateRecordBean.setStrDevName(mCallName);
                    mCommunicateRecordBean.setDial(true);
                    mCommunicateRecordBean.setReceive(false);
                    // Saving before sending means a record exists even if the call never connects.
                    mCommunicateRecordBean.setRingTime((int) (System.currentTimeMillis()/1000));
                    mCommunicateRecordBean.setRtpAPort(4592);
                    mCommunicateRecordBean.setRtpVPort(4596);
                    mCommunicateRecordBean.setAudioSession(1);
                    mCommunicateRecordBean.setVideoSession(1);
                    saveCommunicateRecord();

                    // The groupId header carries mDialNumber, not the number argument; the two are
                    // equal in the call from initView.
                    Map<String, String> map = new HashMap<>();
                    map.put("groupId", mDialNumber);

                    startVtCallReq.setHeaders(map);
                    SipManager.getInstance().startVtCall(startVtCallReq);
                }
            }
        });
    }

    /**
     * Sends call id 0 when no ring notification has arrived yet.
     */
    private void cancelVtCall() {
        if (mThreadPool == null) return;
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (callLock) {
                    // callId stays 0 until onRingNotify supplies an id.
                    int callId = 0;
                    if (null != ringNotifyInfo) {
                        callId = ringNotifyInfo.getCallId();
                    }
                    CancelVtCallReq cancelVtCallReq = new CancelVtCallReq();
                    cancelVtCallReq.setCallId(callId);
                    cancelVtCallReq.setSipKey(mSipTag);
                    SipManager.getInstance().hangUpVtCall(cancelVtCallReq);
                    ringNotifyInfo = null;
                }
            }
        });
    }

    /**
     * Sends a stop only if a start request was made, using the ringing call id or 0; then clears
     * both so a repeated stop sends nothing.
     */
    private void stopVtCall() {
        if (mThreadPool == null) return;
        mThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                synchronized (callLock) {
                    if (null != startVtCallReq) {
                        int callId = 0;
                        if (null != ringNotifyInfo) {
                            callId = ringNotifyInfo.getCallId();
                        }

                        StopVtCallReq stopVtCallReq = new StopVtCallReq();
                        stopVtCallReq.setSipKey(mSipTag);

                        stopVtCallReq.setCallId(callId);
                        SipManager.getInstance().stopVtCall(stopVtCallReq);

                    }
                    // Cleared even when no stop was sent, so a later answer cannot match an old
                    // ring.
                    startVtCallReq = null;
                    ringNotifyInfo = null;
                }
            }
        });
    }

    /**
     * Formats the id as number, underscore, and a 14-digit local yyyyMMddHHmmss timestamp, so
     * "888888" gives "888888_" followed by 14 digits; without a number only the timestamp is
     * returned.
     */
    private String genRecordId() {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
        String strTime = sdf.format(new Date());
        // Two ids made for the same number within one second are identical.
        if (null == startVtCallReq || TextUtils.isEmpty(startVtCallReq.getCallNumber())) {
            return strTime;
        } else {
            return startVtCallReq.getCallNumber() + "_" + strTime;
        }
    }

    /**
     * Sets the preemption flag and, when isEffectReceive is true, the received flag, then saves. A
     * busy signal passes false, false, true and marks the call not received.
     */
    private void communicationOver(boolean isPhonePreemptive, boolean isReceive, boolean isEffectReceive) {
        if (null != mCommunicateRecordBean) {
            mCommunicateRecordBean.setPhonePreemptive(isPhonePreemptive);
            // Phone preemption passes false here, so whatever received state the record already
            // has is kept.
            if (isEffectReceive) {
                mCommunicateRecordBean.setReceive(isReceive);
            }
            // Only answered calls have a start time, so unanswered attempts never get an end time.
            if (mCommunicateRecordBean.getStartTime() != 0) {
                mCommunicateRecordBean.setEndTime((int) (System.currentTimeMillis()/1000));
            }
            saveCommunicateRecord();
        }
    }

    /**
     * Does nothing when no record listener is registered or no record exists yet.
     */
    private void saveCommunicateRecord() {
        if (null != SipManager.getInstance().getOperRecordListener() && null != mCommunicateRecordBean) {
            SipManager.getInstance().getOperRecordListener().onNewCommunicateRecord(mCommunicateRecordBean);
        }
    }

    /**
     * Only the ringing state ends the SIP call, marked as phone-preempted; off-hook and idle
     * changes are ignored.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // The received flag is left unchanged here, since isEffectReceive is false.
                case TelephonyManager.CALL_STATE_RINGING:
                    // demo:当有电话时，停止会话
                    toast(R.string.dial_phone_is_talk_no_sip);
                    communicationOver(true, false, false);
                    appHangup();
                    break;
                default:
                    break;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    /**
     * Most callbacks post their work to the UI thread; onRingNotify runs on the caller's thread
     * and only stores the info under callLock.
     */
    private ISipSignalListener sipSignalListener = new ISipSignalListener() {
        @Override
        public void onReceiveInviteNotify(final AnswerNotifyInfo answerNotifyInfo) {
            //被叫invite过来了
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    calledAnswer(answerNotifyInfo);
                }
            });
        }

        @Override
        public void onVtCallCancel(CancelVtCallInfo cancelVtCallInfo) {
            //主叫取消呼叫:notify
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(R.string.dial_called_no_answer);
                    communicationOver(false, false, true);
                    appHangup();
                }
            });
        }

        @Override
        public void onVtCallBye(ByteVtCallInfo byeVtCallInfo) {
            //呼叫会话结束：receive是否接收过Answer
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(R.string.dial_talk_over);
                    communicationOver(false, true, true);
                    appHangup();
                }
            });
        }

        // Storing under callLock keeps this from racing with stop and cancel tasks that read and
        // clear the same field.
        @Override
        public void onRingNotify(final RingNotifyInfo notifyInfo) {
            //被叫响铃
            synchronized (callLock) {
                ringNotifyInfo = notifyInfo;
            }
        }

        // The pool is shut down and nulled before hanging up, so appHangup's stopTalker and
        // stopVtCall return early and no stop request is sent.
        @Override
        public void onBusyNotify() {
            //被叫忙
        	if (mThreadPool != null) {
                mThreadPool.shutdown();
                mThreadPool = null;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast(R.string.dial_called_busy);
                    communicationOver(false, false, true);
                    appHangup();
                }
            });
        }

        @Override
        public void onVtCallInvite(VtCallNotifyInfo vtCallNotifyInfo) {

        }
    };

    private IScsStatusListener scsStatusListener = new IScsStatusListener() {
        @Override
        public void onScsOnLine() {
        }

        // Hangs up directly, without updating the call record.
        @Override
        public void onScsOffLine() {
            appHangup();
        }
    };
}
