/*
 * Runs the incoming-call screen for a SIP video intercom call: it rings, counts down to
 * auto-reject, and on answer opens an RTP talk session, plays the caller's video and counts down
 * to auto-hangup. The call info arrives in the intent. SIP signal, SCS status, phone-state and
 * broadcast callbacks, button clicks and timers all lead to onActionReject or onActionHangup,
 * which send the SIP reject or stop and then finish. Device lookup, video queries and talker work
 * run in submission order on the one-thread mExecutor, while a CommunicateRecordBean is updated at
 * each stage and handed to the record listener.
 */
package com.mm.dahua.sipcomponent.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.PlayManager;
import com.android.dahua.dhplaycomponent.audiotalk.AudioTalker;
import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.RTPOUDPTalk;
import com.android.dahua.dhplaycomponent.audiotalk.param.inner.RtpoudpTalkParam;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.velvara.logmodule.LogHelperEx;
import com.velvara.permission.PermissionUtil;
import com.velvara.permission.constant.PermissionConstant;
import com.google.gson.Gson;
import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.LCOpenSDK_TalkerListener;
import com.lorreno.opensdk.LCOpenSDK_Utils;
import com.mm.dahua.sipbaseadaptermodule.bean.CommunicateRecordBean;
import com.mm.dahua.sipbaseadaptermodule.bean.DeviceCallNumberBean;
import com.mm.dahua.sipbaseadaptermodule.bean.InviteVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.RejectVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.bean.StopVtCallReq;
import com.mm.dahua.sipbaseadaptermodule.info.AnswerNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.ByteVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.CancelVtCallInfo;
import com.mm.dahua.sipbaseadaptermodule.info.RingNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.info.VtCallNotifyInfo;
import com.mm.dahua.sipbaseadaptermodule.listener.IBusDataProvider;
import com.mm.dahua.sipbaseadaptermodule.listener.IScsStatusListener;
import com.mm.dahua.sipbaseadaptermodule.listener.ISipSignalListener;
import com.mm.dahua.sipcomponent.R;
import com.mm.dahua.sipcomponent.SipManager;
import com.mm.dahua.sipcomponent.service.MusicService;
import com.mm.dahua.sipcomponent.util.BaseFun;
import com.mm.dahua.sipcomponent.util.HeadsetStatusUtils;
import com.mm.dahua.sipcomponent.util.IPUtil;
import com.mm.dahua.sipcomponent.util.NetWorkUtil;
import com.mm.dahua.sipcomponent.util.SpeakerUtil;
import com.mm.dahua.sipcomponent.util.TimeUtils;
import com.mm.dahua.sipcomponent.util.TimerCount;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 被呼叫界面
 */

public class ReceiveCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in initData. The timeout constants just below are static, so they
     * read SipManager's config only once, when this class is first initialized; all three are in
     * seconds and are multiplied by 1000 for the timers.
     */
    public static final String KEY_VT_CALL_INFO = "KEY_VT_CALL_INFO";
    public static final String KEY_MANAGER_NUMBER = "KEY_MANAGER_NUMBER";
    // 获取被叫倒计时
    private static final int CALL_ANSWER_DELAY_TIMEOUT = SipManager.getInstance().getConfig().getReceiveWaitTime();
    //  接通后通话时长，单位秒
    private static final int AUTO_CANCEL_TIME_OUT = SipManager.getInstance().getConfig().getCommunicationTime();
    // 开门倒计时
    private static final int ENTRANCE_TIME_OUT = 10;
    /**
     * Device type string compared in showOpenAndAuth; a caller of this type gets the auth buttons
     * instead of the open-door ones.
     */
    private static final String DEVICE_TYPE_CLOUD_VISIITOR = "13";
    /**
     * Pattern for genRecordId: 14 digits from year through second, formatted in the default time
     * zone.
     */
    private static final String TIME_FORMAT = "yyyyMMddHHmmss";
    private static final String TAG = ReceiveCallActivity.class.getSimpleName();

    private TextView tvDeviceName;
    private TextView tvCommunicateTime;
    private TextView tvCallState;
    private PlayWindow playWindow;
    private ImageView ivVoiceCalling;
    private LinearLayout llAnswer;
    private ImageView ivReject;
    private ImageView ivAnswer;
    private ImageView ivOpenDoor;
    private ImageView ivAuth;
    private TextView tvAudioAnswer;
    private TextView tvAVSwitcher;
    private RelativeLayout rlCommunicate;
    private ImageView ivHangUp;
    private TextView tvMute;
    private TextView tvSpeaker;
    private ImageView ivOpenDoorOther;
    private ImageView ivAuthOther;


    private boolean mIsMute = false;
    /**
     * True once the user answers; the phone-state and SCS-offline handlers use it to choose hangup
     * over reject.
     */
    private boolean hasReceiverCall = false;
    /**
     * Set in initView when isCallBusy was already true, which marks this screen as turned away for
     * another ongoing call.
     */
    private boolean mIsBusyRejected = false; //因另一通话占线而拒接
    private boolean mIsOpenSpeaker = false;
    /**
     * Starts true, so playVideo shows the video window until the user switches to audio; read by
     * playVideo and onActionSwitchCliked.
     */
    private boolean mIsVideoTalk = true; //是否为视频通话
    private DeviceCallNumberBean mDeviceCallInfo;
    private PlayManager mPlayManager;
    /**
     * One worker thread, so device lookup, camera queries, talker start, sound start and talker
     * teardown run strictly in submission order; closeTalk's teardown can't overtake an earlier
     * startTalk.
     */
    private ExecutorService mExecutor = Executors.newFixedThreadPool(1);
    /**
     * Prefix that marks a call from the management side; an intent extra can replace it, and
     * initView hides the door, auth and mode buttons for user ids that start with it.
     */
    private String mManagerNumber = "888888";  //监控中心号码
    private VtCallNotifyInfo mInviteVtCallInfo;
    private CommunicateRecordBean mCommunicateRecordBean;
    private static final String DEFAULT_MANAGER_NUMBER = "888888";
    private AudioTalker mAudioTalker;
    /**
     * Type codes that onTalkResult compares to its type argument; each routes the string value
     * into a session id or local port on mInviteVtCallInfo.
     */
    private static final int RTP_TALK_RESPONSE_AUDIO_SESSIONID = 34712;
    private static final int RTP_TALK_RESPONSE_AUDIO_PORT = 34713;
    private static final int RTP_TALK_RESPONSE_VIDEO_SESSIONID = 34714;
    private static final int RTP_TALK_RESPONSE_VIDEO_PORT = 34715;
    private TelephonyManager telephonyManager;
    private MediaPlayer mediaPlayer;
    /**
     * Becomes true in inviteVtCall, after the talker reported its video port and the SIP invite
     * was sent; onActionHangup then sends stopVtCall instead of rejectVtCall.
     */
    private boolean isAnswerSuccess = false;
    /**
     * Separate single thread for speaker routing in setSpeaker, so speaker switches stay in click
     * order without queueing behind talker or video work on mExecutor.
     */
    private ExecutorService singleExecutor;
    /**
     * Three countdowns: ring time before auto-reject, talk time before auto-hangup, and the delay
     * before the open-door buttons are enabled again; each is cancelled before it is replaced, and
     * all are cancelled in onDestroy.
     */
    private TimerCount mAnswerTimer;
    private TimerCount mCommunicateTimer;
    private TimerCount mOpenDoorTimer;

    /**
     * Watches the cellular call state: a ringing phone call ends this SIP call, with a hangup if
     * it was answered and a reject otherwise. It is registered in initListener and removed in
     * unInitListener.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                toast(R.string.call_off_due_to_phone);
                if (hasReceiverCall) {
                    onActionHangup();
                } else {
                    onActionReject();
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    // 信令广播回调
    private ISipSignalListener sipSignalListener = new ISipSignalListener() {
        // The invite-notify, ring and busy callbacks are left empty; of this listener, only
        // invite, cancel and bye act on this screen.
        @Override
        public void onReceiveInviteNotify(AnswerNotifyInfo info) {

        }

        @Override
        public void onRingNotify(RingNotifyInfo info) {

        }

        @Override
        public void onVtCallInvite(VtCallNotifyInfo inviteVtCallInfo) {
            // A second invite that differs from the current one in both call id and dialog id is
            // rejected at once with its own call id and SIP key, so the screen keeps its first
            // call; an invite that matches on either id is ignored.
            if (null != mInviteVtCallInfo && inviteVtCallInfo != null &&
                    inviteVtCallInfo.getCallId() != mInviteVtCallInfo.getCallId() && inviteVtCallInfo.getDlgId() != mInviteVtCallInfo.getDlgId()
                    && inviteVtCallInfo != null) {
                // 接听状态会拒绝再次收到的呼叫
                RejectVtCallReq req = new RejectVtCallReq();
                req.setCallId(inviteVtCallInfo.getCallId());
                req.setSipKey(inviteVtCallInfo.getSipKey());
                SipManager.getInstance().rejectVtCall(req);
            }
        }

        @Override
        public void onBusyNotify() {

        }

        @Override
        public void onVtCallCancel(CancelVtCallInfo cancelVtCallInfo) {
            // A cancel matches when either its call id or its dialog id equals the current call's;
            // the toast and reject are posted to the UI thread, and the reject marks the call
            // unanswered.
            if (null != mInviteVtCallInfo && cancelVtCallInfo != null
                    && (cancelVtCallInfo.getCallId() == mInviteVtCallInfo.getCallId() ||
                    cancelVtCallInfo.getDlgId() == mInviteVtCallInfo.getDlgId())) {
                //             如果本地未选择接听,则直接将通话标记为未接听
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast(R.string.call_timeout);
                        onActionReject();
                    }
                });
            }
        }

        @Override
        public void onVtCallBye(ByteVtCallInfo byteVtCallInfo) {
            // A bye ends the screen whatever call id it carries; the end time is stamped in whole
            // seconds since the epoch before the record is saved.
            if (null != mCommunicateRecordBean) {
                mCommunicateRecordBean.setEndTime((int) (System.currentTimeMillis() / 1000));
                saveCommunicateRecord();
            }
            ReceiveCallActivity.this.finish();
        }
    };

    /**
     * When the SCS goes offline the call is ended: answered calls are hung up and ringing ones are
     * rejected.
     */
    private IScsStatusListener scsStatusListener = new IScsStatusListener() {
        @Override
        public void onScsOnLine() {
        }

        @Override
        public void onScsOffLine() {
            if (hasReceiverCall) {
                onActionHangup();
            } else {
                onActionReject();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags let the ringing screen show over the lock screen and turn the display
        // on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_receive_call);
        // Order matters: initData fills mInviteVtCallInfo and the record before initView reads
        // them, and initView sets telephonyManager before initListener registers the phone
        // listener on it.
        initData();
        initView();
        initListener();
        checkSetSpeaker();
        // MusicService runs for the screen's lifetime and is stopped in onDestroy.
        startService(new Intent(getApplicationContext(), MusicService.class));
        // Set only after initView has checked it, so this screen doesn't see its own flag; a later
        // incoming screen will find it true and reject itself as busy.
        SipManager.getInstance().getEntranceListener().putExtendAttr("isCallBusy", true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Reads the intent extras and builds the call record. A missing call info finishes the screen,
     * but finish doesn't stop onCreate, so the later steps still run and rely on their own null
     * checks.
     */
    private void initData() {
        singleExecutor = Executors.newSingleThreadExecutor();
        String managerNumber = getIntent().getStringExtra(KEY_MANAGER_NUMBER);
        if (!TextUtils.isEmpty(managerNumber)) {
            mManagerNumber = managerNumber;
        }
        mInviteVtCallInfo = getIntent().getParcelableExtra(KEY_VT_CALL_INFO);
        if (null == mInviteVtCallInfo) {
            toast(R.string.sip_param_error);
            finish();
        } else {
            // 记录一条呼入记录
            Gson gson = new Gson();
            // The record is made by round-tripping the invite info through Gson JSON, so fields
            // with matching names copy into CommunicateRecordBean; the id and the device name are
            // then set by hand.
            String json = gson.toJson(mInviteVtCallInfo);
            mCommunicateRecordBean = gson.fromJson(json, CommunicateRecordBean.class);
            mCommunicateRecordBean.setId(genRecordId());
            mCommunicateRecordBean.setStrDevName(mInviteVtCallInfo.getUserId());
            SipManager.getInstance().getEntranceListener().putExtendAttr("fromAddr", mInviteVtCallInfo.getStrFromAddr());
        }
    }

    /**
     * Binds the views and sets up the player, then decides the call's fate: a cellular call in
     * progress or another busy intercom call causes an immediate reject; otherwise the phone
     * rings.
     */
    private void initView() {
        tvDeviceName = findViewById(R.id.tvDeviceName);
        tvCommunicateTime = findViewById(R.id.tvCommunicateTime);
        tvCallState = findViewById(R.id.tvCallState);
        playWindow = findViewById(R.id.playWindow);
        ivVoiceCalling = findViewById(R.id.ivVoiceCalling);
        llAnswer = findViewById(R.id.rlAnswer);
        ivReject = findViewById(R.id.ivReject);
        ivAnswer = findViewById(R.id.ivAnswer);
        ivOpenDoor = findViewById(R.id.ivOpenDoor);
        ivAuth = findViewById(R.id.ivAuth);
        tvAudioAnswer = findViewById(R.id.tvAudioAnswer);
        rlCommunicate = findViewById(R.id.rlCommunicate);
        ivHangUp = findViewById(R.id.ivHangUp);
        tvMute = findViewById(R.id.tvMute);
        tvSpeaker = findViewById(R.id.tvSpeaker);
        ivOpenDoorOther = findViewById(R.id.ivOpenDoorOther);
        ivAuthOther = findViewById(R.id.ivAuthOther);
        tvAVSwitcher = findViewById(R.id.tvAVSwitcher);

        // PlayManager drives the single play window; slot 0 is the only slot this screen uses.
        mPlayManager = new PlayManager();
        mPlayManager.init(this, playWindow);
        mPlayManager.setCellWindowBorderWidth(0);
        if (null != mInviteVtCallInfo) {
            if (mInviteVtCallInfo.isClientCall()) {  //是否是客户端呼叫
                tvDeviceName.setText(mInviteVtCallInfo.getUserId());
            } else {  // 微信小程序或者APP呼叫
                tvDeviceName.setText("");
            }
        }
        // Read before onCreate sets the flag to true, so it reflects another screen that is still
        // in a call; a missing attribute counts as not busy.
        Object isBusyForPhoneCalling = SipManager.getInstance().getEntranceListener().getExtendAttr("isCallBusy");
        telephonyManager = BaseFun.SafeGetTelephonyManager(this.getApplicationContext());
        // An off-hook or ringing phone call means the intercom call is refused and the screen
        // closes.
        if (null != telephonyManager && (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK
                || telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING)) {
            toast(R.string.dial_phone_is_talk_no_sip);
            toggleCallConflict();
        } else if (isBusyForPhoneCalling != null && (boolean) isBusyForPhoneCalling) {//智能盒子和门口机通话忙音处理
            mIsBusyRejected = true;
            toggleCallConflict();
        } else {
            // With no conflict, the ringtone and the ring countdown start. A user id that starts
            // with mManagerNumber (indexOf == 0; e.g. "888888" followed by more digits) or a
            // client call hides the door, auth and mode buttons; any other call is treated as a
            // device and looked up.
            playSystemAudio();
            receiveTickDown();
            //设备接口调用查询呼叫的SN信息
            if (null != mInviteVtCallInfo && (mInviteVtCallInfo.getUserId().indexOf(mManagerNumber) == 0 || mInviteVtCallInfo.isClientCall())) {
                // 呼叫是客户端呼入或者是微信小程序呼入或者是app呼入
                ivOpenDoor.setVisibility(View.GONE);
                ivAuth.setVisibility(View.GONE);
                ivOpenDoorOther.setVisibility(View.GONE);
                ivAuthOther.setVisibility(View.GONE);
                tvAVSwitcher.setVisibility(View.GONE);
                tvAudioAnswer.setVisibility(View.GONE);
            } else {
                // 呼叫是设备呼入
                queryDialDevice();
            }
        }
    }

    /**
     * 冲突时，将此次呼叫标记为未接听，并退出
     */
    private void toggleCallConflict() {
        // Stamps the ring time in epoch seconds and flags the record as phone-preempted before
        // saving; onActionReject then sends the reject, rewrites the record as unanswered with
        // zero start and end times, saves it and finishes.
        if (null != mCommunicateRecordBean) {
            mCommunicateRecordBean.setRingTime((int) (System.currentTimeMillis() / 1000));
            mCommunicateRecordBean.setPhonePreemptive(true);
            saveCommunicateRecord();
        }
        onActionReject();
        finish();
    }

    /**
     * All eleven clickable views share this activity's onClick; the SIP and SCS listeners
     * registered here are removed in onDestroy.
     */
    private void initListener() {
        ivReject.setOnClickListener(this);
        ivAnswer.setOnClickListener(this);
        ivOpenDoor.setOnClickListener(this);
        ivAuth.setOnClickListener(this);
        tvAudioAnswer.setOnClickListener(this);
        tvAVSwitcher.setOnClickListener(this);
        ivHangUp.setOnClickListener(this);
        tvMute.setOnClickListener(this);
        tvSpeaker.setOnClickListener(this);
        ivOpenDoorOther.setOnClickListener(this);
        ivAuthOther.setOnClickListener(this);
        //注册sip信令监听
        SipManager.getInstance().registerSipSignalListener(sipSignalListener);
        //注册scs上下线监听
        SipManager.getInstance().registerScsStatusListener(scsStatusListener);

        // Null when the phone service couldn't be obtained; in that case a phone call won't end
        // this one.
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Only the phone listener is undone here; the SIP and SCS listeners are removed directly in
     * onDestroy.
     */
    private void unInitListener() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    /**
     * Fetches a fresh camera for the known device and restarts playback. Until queryDialDevice has
     * set mDeviceCallInfo it does nothing, so the first onStart after onCreate leaves playback to
     * queryDialDevice.
     */
    private void replayVideo() {
        if (null == mDeviceCallInfo) return;
        // 重新取流
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // The camera lookup runs on mExecutor; only the UI work returns to the main
                // thread.
                final Camera playVideoCamera = SipManager.getInstance().getEntranceListener().onGetPlayVideoCamera(mDeviceCallInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != playVideoCamera) {
                            stopAllVideo();
                            playVideo(playVideoCamera);
                        } else {
                            toast(R.string.query_channelcode_failed);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStop stopped playback, so coming back to the screen stops slot 0 and requests a new
        // camera.
        stopAllVideo();
        replayVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopAllVideo();
    }

    /**
     * Teardown runs in this order: service, busy flag, dialog, video, talker, ringtone, executor,
     * timers, listeners. closeTalk submits its teardown to mExecutor before shutdown, and shutdown
     * still runs tasks that were already submitted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(getApplicationContext(), MusicService.class));
        // A screen rejected as busy leaves the flag to the call that is still going on.
        if (!mIsBusyRejected) {
            SipManager.getInstance().getEntranceListener().putExtendAttr("isCallBusy", false);
        }
        dissmissProgressDialog();
        stopAllVideo();
        closeTalk();
        stopSystemAudio();
        mExecutor.shutdown();
        if (null != mAnswerTimer) {
            mAnswerTimer.cancel();
            mAnswerTimer = null;
        }
        if (null != mOpenDoorTimer) {
            mOpenDoorTimer.cancel();
            mOpenDoorTimer = null;
        }
        if (null != mCommunicateTimer) {
            mCommunicateTimer.cancel();
            mCommunicateTimer = null;
        }
        SipManager.getInstance().unRegisterSipSignalListener(sipSignalListener);
        SipManager.getInstance().unRegisterScsStatusListener(scsStatusListener);
        unInitListener();
    }

    /**
     * Builds the record id from the caller's user id and the current local time; e.g. user id 1001
     * gives "1001_" followed by the 14-digit timestamp. With no user id, the id is just the
     * timestamp.
     */
    private String genRecordId() {
        String strTime = new SimpleDateFormat(TIME_FORMAT).format(new Date());
        if (null != mInviteVtCallInfo && !TextUtils.isEmpty(mInviteVtCallInfo.getUserId())) {
            return mInviteVtCallInfo.getUserId() + "_" + strTime;
        }
        return strTime;
    }

    /**
     * 播放系统铃声
     */
    private void playSystemAudio() {
        Uri defaultAudio = getSystemDefaultAudio();
        mediaPlayer = null == defaultAudio ? null : MediaPlayer.create(this, defaultAudio);
        try {
            if (null != mediaPlayer) {
                // The ringtone loops until answer, reject, hang-up or destroy stops it; with no
                // default ringtone, or when create can't load it, nothing plays.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the user's current default ringtone setting, which can be null when none is set.
     */
    private Uri getSystemDefaultAudio() {
        return RingtoneManager.getActualDefaultRingtoneUri(
                this, RingtoneManager.TYPE_RINGTONE
        );
    }

    /**
     * 停止系统铃声
     */
    private void stopSystemAudio() {
        // Called from answer, reject, hangup and onDestroy; setting mediaPlayer to null at the end
        // makes later calls do nothing.
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                Log.e(TAG, "stopSystemAudio IllegalStateException");
            }
            mediaPlayer = null;
        }
    }

    /**
     * 检测扬声器状态
     */
    private void checkSetSpeaker() {
        // Routes audio by headset: with a headset on, the speaker is turned off and its button
        // made unclickable; without one, the speaker is on and the button can toggle it. Runs at
        // create and on each wired headset plug or Bluetooth headset change.
        boolean headsetOn = HeadsetStatusUtils.getInstance().isHeadsetOn(ReceiveCallActivity.this);
        mIsOpenSpeaker = !headsetOn;
        tvSpeaker.setSelected(mIsOpenSpeaker);
        SpeakerUtil.getInstance().toggleSpeaker(this, mIsOpenSpeaker);
        tvSpeaker.setClickable(mIsOpenSpeaker);
    }

    /**
     * 接听倒计时
     */
    private void receiveTickDown() {
        // Restarts the ring countdown: cancels any running one, shows the full time, stamps the
        // ring time, and rejects when it finishes. E.g. a 30-second config gives 30000 ms with a
        // 1000 ms tick, shows "30S" at once, and the tick labels count down until onFinish rejects
        // the call.
        if (null != mAnswerTimer) {
            mAnswerTimer.cancel();
        }
        String timeStr = CALL_ANSWER_DELAY_TIMEOUT + "S";
        tvCommunicateTime.setText(timeStr);
        if (null != mCommunicateRecordBean) {
            mCommunicateRecordBean.setRingTime((int) (System.currentTimeMillis() / 1000));
            saveCommunicateRecord();
        }

        mAnswerTimer = new TimerCount(CALL_ANSWER_DELAY_TIMEOUT * 1000, 1000,
                new TimerCount.OnTickTimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        String timeStr = TimeUtils.getSecondTime(millisUntilFinished) + "S";
                        tvCommunicateTime.setText(timeStr);
                    }

                    @Override
                    public void onFinish() {
                        onActionReject();
                    }
                });
        mAnswerTimer.start();
    }

    /**
     * Broadcasts handled in onReceive: connectivity changes, Bluetooth headset connection changes,
     * and wired headset plugs.
     */
    @Override
    protected IntentFilter createBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // These literal strings are the values of BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED
        // and Intent.ACTION_HEADSET_PLUG, which onReceive compares against.
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        return intentFilter;
    }

    @Override
    protected void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        // When the connection comes back, the stream restarts; when it is lost, a toast is shown
        // and playback stops.
        if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && NetworkInfo.State.CONNECTED == info.getState() && info.isAvailable()) {
                // 重新取流
                replayVideo();
            } else {
                toast(getResources().getString(R.string.check_network));
                stopAllVideo();
            }
        } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            checkSetSpeaker();
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            checkSetSpeaker();
        }
    }

    /**
     * Left empty so the back key doesn't leave the screen while a call is on it.
     */
    @Override
    public void onBackPressed() {
        // 呼叫时不允许返回上级界面
    }

    /**
     * Both open-door buttons map to one action and both auth buttons to another; plain answer and
     * audio-only answer both go through the permission request first.
     */
    @Override
    public void onClick(View view) {
        if (view == ivReject) {
            onActionReject();
        } else if (view == ivAnswer) {
            requestTalkPermissions(false);
        } else if (view == ivOpenDoor) {
            onActionOpenDoor();
        } else if (view == ivHangUp) {
            onActionHangup();
        } else if (view == ivOpenDoorOther) {
            onActionOpenDoor();
        } else if (view == ivAuthOther || view == ivAuth) {
            onActionAuth();
        } else if (view == tvMute) {
            onActionMuteClicked();
        } else if (view == tvSpeaker) {
            onActionHandFreeClicked();
        } else if (view == tvAudioAnswer) {
            onActionToAudioClicked();
        } else if (view == tvAVSwitcher) {
            onActionSwitchCliked();
        }
    }

    /**
     * Once the talk permissions are granted, answers first, which switches to video, and then
     * switches the view to audio only; the video stream keeps playing behind the hidden window.
     */
    private void onActionToAudioClicked() {
        requestTalkPermissions(true);
    }

    /**
     * The video window is shown only once slot 0 has channel info, so an answer before the stream
     * exists keeps the voice image visible; the switcher text and mIsVideoTalk change either way.
     */
    private void toggleVideoTalk() {
        if (null != mPlayManager.getWindowChannelInfo(0)) {
            playWindow.setVisibility(View.VISIBLE);
            ivVoiceCalling.setVisibility(View.INVISIBLE);
        }
        tvAVSwitcher.setSelected(true);
        tvAVSwitcher.setText(getResources().getString(R.string.video_audio_answer));
        mIsVideoTalk = true;
    }

    /**
     * Hides the video window, shows the voice image, flips the switcher to offer video, and
     * records audio mode for playVideo.
     */
    private void toggleAudioTalk() {
        playWindow.setVisibility(View.INVISIBLE);
        ivVoiceCalling.setVisibility(View.VISIBLE);
        tvAVSwitcher.setSelected(false);
        tvAVSwitcher.setText(getResources().getString(R.string.call_video_answer));
        mIsVideoTalk = false;
    }

    private void onActionSwitchCliked() {
        // A client call always switches to audio, because the condition is true for it even in
        // audio mode; other calls toggle between the two modes.
        if (mIsVideoTalk || mInviteVtCallInfo.isClientCall()) {
            tvCallState.setText(getResources().getString(R.string.manager_voice_calling));
            toggleAudioTalk();
        } else {
            tvCallState.setText(getResources().getString(R.string.manager_video_calling));
            toggleVideoTalk();
        }
    }

    /**
     * Flips the speaker; the toast reads the new state, because setSpeaker updates mIsOpenSpeaker
     * before returning.
     */
    protected void onActionHandFreeClicked() {
        setSpeaker(!mIsOpenSpeaker);
        toast(getString(mIsOpenSpeaker ? R.string.call_open_speaker : R.string.call_close_speaker));
    }

    /**
     * Needs a network and a known device; without mDeviceCallInfo (e.g. before queryDialDevice
     * answers, or when it found nothing) the tap does nothing.
     */
    protected void onActionOpenDoor() {
        // 检查网络状态
        if (!NetWorkUtil.isNetworkConnected(this)) {
            toast(R.string.network_not_available);
            return;
        }
        if (null == mDeviceCallInfo) {
            return;
        }

        // The command is sent only after the user confirms in the dialog; Cancel closes it with no
        // action.
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        normalDialog.setMessage(R.string.live_opendoor_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IBusDataProvider busDataProvider = SipManager.getInstance().getEntranceListener();
                        if (null != busDataProvider) {
                            showProgressDialog();
                            // Passes six fields of mDeviceCallInfo; the result callback is posted
                            // to the UI thread before it touches the views and the record.
                            busDataProvider.onDoorOpen(mDeviceCallInfo.getAccessSource(), mDeviceCallInfo.getDeviceCode(),
                                    mDeviceCallInfo.getChannelSeq(), mDeviceCallInfo.getChannelCode(),
                                    mDeviceCallInfo.getDeviceCategory(), mDeviceCallInfo.getDeviceType(),
                                    new IBusDataProvider.OnDoorResultListener() {
                                        @Override
                                        public void onDoorResult(final boolean result, final String describe) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only the field is set here; the record reaches the
                                                    // listener again at the next save, such as at
                                                    // hangup, bye or reject.
                                                    if (null != mCommunicateRecordBean) {
                                                        mCommunicateRecordBean.setOpenDoor(result);
                                                    }
                                                    dissmissProgressDialog();
                                                    if (result) {
                                                        toast(getString(R.string.open_door_success));
                                                        // Success disables both open-door buttons for
                                                        // ENTRANCE_TIME_OUT seconds.
                                                        disableOpenDoor();
                                                    } else {
                                                        toast(getString(R.string.open_door_failed));
                                                    }
                                                    if (null != SipManager.getInstance().getOperRecordListener()) {
                                                        SipManager.getInstance().getOperRecordListener().onOpenDoorRecord(result);
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                }).create().show();
    }

    /**
     * Same flow as opening the door, but it sends onAuth with only the device code; the result
     * isn't written to the record, and success also locks the open-door buttons.
     */
    protected void onActionAuth() {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            toast(R.string.network_not_available);
            return;
        }
        if (null == mDeviceCallInfo) {
            return;
        }

        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT);
        normalDialog.setMessage(R.string.live_auth_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IBusDataProvider busDataProvider = SipManager.getInstance().getEntranceListener();
                        if (null != busDataProvider) {
                            showProgressDialog();
                            busDataProvider.onAuth(mDeviceCallInfo.getDeviceCode(),
                                    new IBusDataProvider.OnAuthResultListener() {
                                        @Override
                                        public void onAuthResult(final boolean result, final String describe) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    dissmissProgressDialog();
                                                    if (result) {
                                                        toast(getString(R.string.auth_success));
                                                        disableOpenDoor();
                                                    } else {
                                                        toast(getString(R.string.auth_failed));
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                }).create().show();
    }

    /**
     * Greys out both open-door buttons and enables them again when a fresh 10-second timer ends.
     * Repeated successes restart the timer; e.g. a second success 4 s after the first extends the
     * lockout to 14 s from the first.
     */
    private void disableOpenDoor() {
        if (null != ivOpenDoor) {
            ivOpenDoor.setEnabled(false);
            ivOpenDoorOther.setEnabled(false);
            if (null != mOpenDoorTimer) {
                mOpenDoorTimer.cancel();
            }
            mOpenDoorTimer = new TimerCount(ENTRANCE_TIME_OUT * 1000, 1000,
                    new TimerCount.OnTickTimerListener() {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (null != ivOpenDoor) {
                                ivOpenDoor.setEnabled(true);
                                ivOpenDoorOther.setEnabled(true);
                            }
                        }
                    });
            mOpenDoorTimer.start();
        }
    }

    /**
     * Answering runs in this order: show video mode, mark the call answered, stop the ring, start
     * the talker, swap the answer panel for the in-call panel, save the start time, then replace
     * the ring countdown with the talk countdown.
     */
    protected void onActionAnswerClicked() {
        // Client calls show the voice-calling label and others the video one; toggleVideoTalk
        // still runs for both.
        tvCallState.setText(getResources().getString(mInviteVtCallInfo.isClientCall()
                ? R.string.manager_voice_calling : R.string.manager_video_calling));
        toggleVideoTalk();

        hasReceiverCall = true;
        stopSystemAudio();
        // startTalk only starts the RTP talker; the SIP invite that confirms the answer is sent
        // later from onTalkResult.
        startTalk();
        llAnswer.setVisibility(View.GONE);
        rlCommunicate.setVisibility(View.VISIBLE);
        if (null != mCommunicateRecordBean) {
            mCommunicateRecordBean.setReceive(true);
            mCommunicateRecordBean.setStartTime((int) (System.currentTimeMillis() / 1000));
            saveCommunicateRecord();
        }
        if (null != mCommunicateTimer) {
            mCommunicateTimer.cancel();
        }
        if (null != mAnswerTimer) {
            mAnswerTimer.cancel();
        }

        // 通话倒计时，结束后自动挂断
        mCommunicateTimer = new TimerCount(AUTO_CANCEL_TIME_OUT * 1000, 1000,
                new TimerCount.OnTickTimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Remaining seconds are truncated; e.g. 59400 ms left shows "59S".
                        String timeStr = (millisUntilFinished / 1000) + "S";
                        tvCommunicateTime.setText(timeStr);
                    }

                    @Override
                    public void onFinish() {
                        // When the talk time runs out, the call is hung up as if the user had
                        // pressed hang-up.
                        onActionHangup();
                    }
                });
        mCommunicateTimer.start();
    }

    /**
     * Declines the call: stops the ring, sends rejectVtCall with this call's id and SIP key, drops
     * the ring countdown, saves the record as unanswered with zero start and end times, and
     * finishes. Ring timeout, cancel, conflicts and the pre-answer phone and offline events all
     * take this path.
     */
    protected void onActionReject() {
        stopSystemAudio();
        if (null != mInviteVtCallInfo) {
            RejectVtCallReq req = new RejectVtCallReq();
            req.setCallId(mInviteVtCallInfo.getCallId());
            req.setSipKey(mInviteVtCallInfo.getSipKey());
            SipManager.getInstance().rejectVtCall(req);
        }
        if (null != mAnswerTimer) {
            mAnswerTimer.cancel();
            mAnswerTimer = null;
        }
        if (null != mCommunicateRecordBean) {
            mCommunicateRecordBean.setReceive(false);
            mCommunicateRecordBean.setStartTime(0);
            mCommunicateRecordBean.setEndTime(0);
            saveCommunicateRecord();
        }
        ReceiveCallActivity.this.finish();
    }

    /**
     * Ends the call from either state. isAnswerSuccess, not hasReceiverCall, picks the message:
     * after answering but before the talker has reported its video port, a reject is sent instead
     * of a stop.
     */
    private void onActionHangup() {
        // 已接通时用stopVtCall结束呼叫，否则拒接
        stopSystemAudio();
        if (null != mInviteVtCallInfo && isAnswerSuccess) {
            StopVtCallReq req = new StopVtCallReq();
            req.setCallId(mInviteVtCallInfo.getCallId());
            req.setSipKey(mInviteVtCallInfo.getSipKey());
            SipManager.getInstance().stopVtCall(req);
        } else if (null != mInviteVtCallInfo) {
            RejectVtCallReq req = new RejectVtCallReq();
            req.setCallId(mInviteVtCallInfo.getCallId());
            req.setSipKey(mInviteVtCallInfo.getSipKey());
            SipManager.getInstance().rejectVtCall(req);
        }
        // Video and talker are stopped before finish; closeTalk's teardown itself runs later on
        // mExecutor.
        stopAllVideo();
        closeTalk();

        if (null != mCommunicateTimer) {
            mCommunicateTimer.cancel();
            mCommunicateTimer = null;
        }
        // Stamps the end time in epoch seconds; the start time stays as it was set on answer.
        if (null != mCommunicateRecordBean) {
            mCommunicateRecordBean.setEndTime((int) (System.currentTimeMillis() / 1000));
            saveCommunicateRecord();
        }
        ReceiveCallActivity.this.finish();
    }

    /**
     * Muting stops microphone sampling and unmuting restarts it; before answering there is no
     * talker, so the tap does nothing.
     */
    private void onActionMuteClicked() {
        if (null == mAudioTalker) {
            return;
        }
        mIsMute = !mIsMute;
        if (mIsMute) {
            mAudioTalker.stopSampleAudio();
        } else {
            mAudioTalker.startSampleAudio();
        }
        tvMute.setSelected(mIsMute);
        toast(getString(mIsMute ? R.string.call_open_mute : R.string.call_close_mute));
    }

    /**
     * Looks up the calling device by user id and device id on mExecutor. If none is found, it
     * shows the raw user id and a toast. If one is found, it stores it, shows its channel name and
     * the matching door or auth buttons, fetches a camera, saves the channel name into the record,
     * then starts playback on the UI thread.
     */
    private void queryDialDevice() {
        // 查询拨号设备信息
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (null == SipManager.getInstance().getEntranceListener()) {
                    return;
                }
                // Both this lookup and the camera lookup below run on the worker thread, off the
                // UI.
                final DeviceCallNumberBean dialDeviceInfo = SipManager.getInstance().getEntranceListener()
                        .onGetDevInfoByCallNumber(mInviteVtCallInfo.getUserId(), mInviteVtCallInfo.getStrDevId());
                if (null == dialDeviceInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != mInviteVtCallInfo) {
                                tvDeviceName.setText(mInviteVtCallInfo.getUserId());
                            }
                            toast(R.string.sip_not_found_dial_device);
                        }
                    });
                } else {
                    // Written on the worker thread before the UI posts read it; the door and auth
                    // actions and replayVideo need it.
                    mDeviceCallInfo = dialDeviceInfo;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvDeviceName.setText(mDeviceCallInfo.getChannelName());
                            showOpenAndAuth(mDeviceCallInfo.getDeviceType());
                        }
                    });
                    final Camera playVideoCamera = SipManager.getInstance().getEntranceListener().onGetPlayVideoCamera(dialDeviceInfo);
                    mCommunicateRecordBean.setStrDevName(mDeviceCallInfo.getChannelName());
                    saveCommunicateRecord();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // mDeviceCallInfo was set just above, so this takes the stop-then-play
                            // path; the camera may still be null, and then playVideo only clears
                            // the window and reapplies the mode.
                            if (null != mDeviceCallInfo) {
                                // stop video
                                stopAllVideo();
                                playVideo(playVideoCamera);
                            } else {
                                toast(R.string.query_channelcode_failed);
                                // query failed, and query again
                                queryDialDevice();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 显示开门和授权
     */
    public void showOpenAndAuth(String deviceType) {
        // A null type leaves the visibility as laid out; type "13" shows only the auth pair, and
        // any other type only the open-door pair.
        if (deviceType != null) {
            Log.i("getDeviceInfo>>resp", deviceType);
            if (deviceType.equals(DEVICE_TYPE_CLOUD_VISIITOR)) {
                ivOpenDoor.setVisibility(View.GONE);
                ivOpenDoorOther.setVisibility(View.GONE);
                ivAuth.setVisibility(View.VISIBLE);
                ivAuthOther.setVisibility(View.VISIBLE);
            } else { // 不是云访客(设备类型不为13)
                ivOpenDoor.setVisibility(View.VISIBLE);
                ivOpenDoorOther.setVisibility(View.VISIBLE);
                ivAuth.setVisibility(View.GONE);
                ivAuthOther.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the RTP-over-UDP talk parameters from the invite: the remote RTP server with its
     * audio and video ports, sample depth and rate, the call, dialog and transaction ids, and this
     * device's own IP address at answer time.
     */
    private AudioBaseTalk getRTPOUDPTalk() {
        RtpoudpTalkParam rtpoudpTalkParam = new RtpoudpTalkParam();
        rtpoudpTalkParam.setServerIp(mInviteVtCallInfo.getRtpServerIP());
        rtpoudpTalkParam.setPort(mInviteVtCallInfo.getRtpAPort());
        rtpoudpTalkParam.setEncodeType(7);//此处写死为7
        rtpoudpTalkParam.setPackType(3);//此处写死为3
        rtpoudpTalkParam.setSampleDepth(mInviteVtCallInfo.getAudioBit());
        rtpoudpTalkParam.setSampleRate(mInviteVtCallInfo.getSampleRate());
        rtpoudpTalkParam.setUserId(mInviteVtCallInfo.getUserId());
        rtpoudpTalkParam.setLocalIp(IPUtil.getIPAddress(this));
        rtpoudpTalkParam.setCallId(mInviteVtCallInfo.getCallId());
        rtpoudpTalkParam.setDlgId(mInviteVtCallInfo.getDlgId());
        rtpoudpTalkParam.setCallType(mInviteVtCallInfo.getCallType());
        rtpoudpTalkParam.setTId(mInviteVtCallInfo.getTid());
        rtpoudpTalkParam.setVPort(mInviteVtCallInfo.getRtpVPort());
        return new RTPOUDPTalk(rtpoudpTalkParam);
    }

    /**
     * Creates the talker and its listener, then starts it on mExecutor. The listener receives
     * local session ids and ports through onTalkResult and the ready signal through
     * onTalkPlayReady.
     */
    private void startTalk() {
        if (null == mInviteVtCallInfo) {
            toast(R.string.sip_param_error);
            return;
        }
        mAudioTalker = new AudioTalker(getRTPOUDPTalk());
        mAudioTalker.setListener(new LCOpenSDK_TalkerListener() {

            @Override
            public void onTalkResult(final String s, final int type) {
                // Every result is logged at error level, including the normal ones.
                Log.e(TAG, "onTalkResult error = " + s + ", type = " + type);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each type code stores one integer parsed from s into mInviteVtCallInfo;
                        // only the video-port result also sends the invite.
                        if (type == RTP_TALK_RESPONSE_AUDIO_SESSIONID) {
                            mInviteVtCallInfo.setAudioSession(Integer.parseInt(s));
                        } else if (type == RTP_TALK_RESPONSE_AUDIO_PORT) {
                            mInviteVtCallInfo.setAudioLocalPort(Integer.parseInt(s));
                        } else if (type == RTP_TALK_RESPONSE_VIDEO_SESSIONID) {
                            mInviteVtCallInfo.setVideoSession(Integer.parseInt(s));
                        } else if (type == RTP_TALK_RESPONSE_VIDEO_PORT) {
                            // The video port is the reported value plus 2, and the audio port is
                            // set to the reported value itself; e.g. s = "40000" gives video 40002
                            // and audio 40000, after which inviteVtCall sends the invite.
                            mInviteVtCallInfo.setVideoLocalPort(Integer.parseInt(s) + 2);
                            mInviteVtCallInfo.setAudioLocalPort(Integer.parseInt(s));
                            inviteVtCall(mInviteVtCallInfo);
                        }
                    }
                });
            }

            @Override
            public void onTalkPlayReady() {
                // When playback is ready, microphone sampling and sound playback start on
                // mExecutor; the null check covers a closeTalk that has already run.
                Log.e(TAG, "onTalkPlayReady");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mExecutor.submit(new Runnable() {
                            @Override
                            public void run() {
                                if (null != mAudioTalker) {
                                    mAudioTalker.startSampleAudio();
                                    mAudioTalker.playSound();
                                }
                            }
                        });
                    }
                });
            }
        });
        Logger.setLogLevel(5, "");
        LCOpenSDK_Utils.setPlaysdkLogLevel(5);
        // startTalk runs on the worker thread; its results come back through the listener above.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                mAudioTalker.startTalk();
            }
        });
    }

    /**
     * Sends the SIP invite that accepts the call, copying the codec, RTP address and ports, and
     * the call, dialog and transaction ids from the info that now carries the local ports.
     * isAnswerSuccess is set right after sending, not on any reply.
     */
    private void inviteVtCall(VtCallNotifyInfo inviteVtCallInfo) {
        InviteVtCallReq req = new InviteVtCallReq();
        req.setSipKey(inviteVtCallInfo.getSipKey());
        req.setUserId(inviteVtCallInfo.getUserId());
        req.setCallType(inviteVtCallInfo.getCallType());
        req.setAudioType(inviteVtCallInfo.getAudioType());
        req.setAudioBit(inviteVtCallInfo.getAudioBit());
        req.setSampleRate(inviteVtCallInfo.getSampleRate());
        req.setStrRtpServIP(inviteVtCallInfo.getRtpServerIP());
        req.setRtpAPort(inviteVtCallInfo.getRtpAPort());
        req.setRtpVPort(inviteVtCallInfo.getRtpVPort());
        req.setCallId(inviteVtCallInfo.getCallId());
        req.setDlgId(inviteVtCallInfo.getDlgId());
        req.setTid(inviteVtCallInfo.getTid());
        SipManager.getInstance().inviteVtCall(req);
        isAnswerSuccess = true;
    }

    /**
     * 关闭对讲，并恢复手机扬声器原本的状态
     */
    private void closeTalk() {
        // The speaker flag and button reset at once and the phone's prior speaker state is
        // restored; the talker is stopped, its sampling halted and the talker destroyed on
        // mExecutor, so this runs after any pending startTalk.
        mIsOpenSpeaker = false;
        tvSpeaker.setSelected(false);
        SpeakerUtil.getInstance().resumeSpeakerState(this);
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (null != mAudioTalker) {
                    LogHelperEx.d(TAG, "******closeTalk******");
                    mAudioTalker.stopSound();
                    mAudioTalker.stopTalk();
                    mAudioTalker.stopSampleAudio();
                    mAudioTalker.destroy();
                    mAudioTalker = null;
                }
            }
        });
    }

    /**
     * Replaces whatever camera the window held with this one in slot 0 and plays it, then
     * reapplies the current audio or video mode; a null camera leaves the window empty.
     */
    private void playVideo(Camera playVideoCamera) {
        LCOpenSDK_Utils.setPlaysdkLogLevel(5);
        // 设置移动端日志级别
        LCOpenSDK_Utils.setMobileLogLevel(5, "");
        playWindow.clearCameras();
        if (null != playVideoCamera) {
            mPlayManager.addCamera(0, playVideoCamera);
            mPlayManager.play(0);
        }
        if (mIsVideoTalk) {
            toggleVideoTalk();
        } else {
            toggleAudioTalk();
        }
    }

    /**
     * Stops slot 0 without waiting; used before each replay and when leaving the screen.
     */
    private void stopAllVideo() {
        if (null != mPlayManager) {
            mPlayManager.stopAsync(0);
        }
    }

    /**
     * 扬声器（免提）状态设置 true:打开 false:关闭
     */
    private void setSpeaker(boolean openSpeaker) {
        // The flag and the button change at once; the routing change is queued on singleExecutor
        // and reads mIsOpenSpeaker only when it runs, so two fast taps both apply the latest
        // value.
        mIsOpenSpeaker = openSpeaker;
        tvSpeaker.setSelected(openSpeaker);
        if (null != singleExecutor) {
            singleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SpeakerUtil.getInstance().toggleSpeaker(ReceiveCallActivity.this, mIsOpenSpeaker);
                }
            });
        }
    }

    /**
     * Hands the same bean to the record listener at every stage (ring, answer, device name, end),
     * so the listener sees one id with more fields filled in each time; nothing is sent when no
     * listener is set.
     */
    private void saveCommunicateRecord() {
        if (null != SipManager.getInstance().getOperRecordListener() && null != mCommunicateRecordBean) {
            SipManager.getInstance().getOperRecordListener().onNewCommunicateRecord(mCommunicateRecordBean);
        }
    }

    /**
     * Asks for microphone and storage permissions. Only a grant answers the call, and with
     * audioOnly the view then switches to audio right away; a denial leaves the call ringing and
     * the countdown running.
     */
    private void requestTalkPermissions(final boolean audioOnly) {
        PermissionUtil permissionUtil = new PermissionUtil(new PermissionUtil.OnPermissionRequestListener() {
            @Override
            public void onPermissionGranted() {
                onActionAnswerClicked();
                if (audioOnly) {
                    toggleAudioTalk();
                }
            }

            @Override
            public void onPermissionDenied() {

            }

            @Override
            public void onPermissionSetting(boolean isSetting) {

            }
        });
        List<String> permissions = new ArrayList<>();
        permissions.addAll(Arrays.asList(PermissionConstant.MICROPHONE));
        permissions.addAll(Arrays.asList(PermissionConstant.STORAGE));
        permissionUtil.requestPermissions(this, permissions.toArray(new String[permissions.size()]));
    }

}
