/*
 * Opens a two-way audio talk with a device and relays its events to a user-supplied
 * LCOpenSDK_TalkerListener. Either playTalk or playTalkWithJsonString queues a background task
 * named "Talk". That task resolves a stream address and key, builds the talker's JSON
 * configuration, creates a fresh AudioTalker and starts it; stopTalk queues a task that stops and
 * destroys the talker. The start tasks, stopTalk and the inner TalkerListener share mAudioTalker,
 * mVideoPlayParameter and mRequestId. The sound, sampling and channel calls only work between a
 * start and stopTalk, and return a failure value otherwise.
 */
package com.lorreno.opensdk;

import android.text.TextUtils;

import com.lorreno.common.business.BusinessManager;
import com.lorreno.common.crypt.Encrypter;
import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.common.talk.AudioTalker;
import com.lorreno.common.talk.TalkerParam;
import com.lorreno.opensdk.api.RestApiConfig;
import com.lorreno.opensdk.media.Device;
import com.lorreno.opensdk.media.RunnableRest;
import com.lorreno.opensdk.media.VideoPlayParameter;
import com.lorreno.opensdk.utils.MD5Utils;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LCOpenSDK_Talk {

	static {
		// Runs once when the class is first loaded, before any instance exists, so it precedes
		// every BusinessManager and AudioTalker use below.
		Loader.init();
	}

	private final String TAG = "LCOpenSDK_Talk";

	/**
	 * Replaced by every start task and set to null by stopTalk, so each synchronous method below
	 * checks it for null before delegating.
	 */
	private AudioTalker mAudioTalker = null;
	private LCOpenSDK_TalkerListener mListener;
	/**
	 * Used only by playTalkWithJsonString, which configures its REST access and asks it to prepare
	 * the talk from the caller's JSON.
	 */
	private BusinessManager mBusiness = new BusinessManager();

	/**
	 * Cleared at the start of each playTalk task, after the isEasy4ipDevice branch, by stopTalk
	 * and when the talker reports it is ready to play.
	 */
	private VideoPlayParameter mVideoPlayParameter = null;



	public LCOpenSDK_Talk(){
		// Created with an empty argument at construction, so it exists before any queued task
		// calls initRestApi or prepare on it.
		mBusiness.createBusiness("");
	}


	/**
	 * 设置准备启动或交易过程中的状态回调接口
     */

	public void setListener(LCOpenSDK_TalkerListener listener) {
		mListener = listener;
	}

	/**
	 * 获取音频对讲的状态回调接口
     */
	public LCOpenSDK_TalkerListener getListener(){
		return mListener;
	}
	
	/**
	 * 开始对讲，以设备ID作为秘钥
	 * @param token
	 * @param deviceID
	 */
	public void playTalk(String token, final String deviceID){
		// Short form in which the device ID doubles as the decryption key passed on as encryptKey.
		playTalk(token, deviceID, deviceID);
	}
	
	/**
	 * 开始对讲
	 * @param token
	 * @param deviceID
	 * @param encryptKey 对讲解密的秘钥
	 */
	public void playTalk(final String token, final String deviceID, final String encryptKey){
		Logger.d(TAG, "playTalk...");
		// The work runs later on the RunnableRest task queue, so this method returns at once and
		// every outcome, failures included, reaches the caller only through
		// mListener.onTalkResult.
		RunnableRest playTalkRunnable = new RePlayTalkRunnable() {

			@Override
			public void run(final long taskId) {			
				// Locks on the class object rather than the instance, so the setup steps of any
				// two instances never overlap.
				synchronized (LCOpenSDK_Talk.class) {
					mVideoPlayParameter = null;

					mAudioTalker = new AudioTalker();
					Device device = getDeviceStatus(token, deviceID);
					// getBreakPoint(taskId) is checked after each remote step; a true result ends
					// the task silently, with no callback.
					if(getBreakPoint(taskId))
						return;

					// A device lookup whose error code is anything but "0" is reported with that
					// code and type 99, and nothing else is built.
					if(!mErrorCode.equals("0")){
						mListener.onTalkResult(mErrorCode, 99);
						return;
					}

					mVideoPlayParameter = new VideoPlayParameter()
							.setToken(token)
							.setDeviceID(deviceID)
							.setEncryptKey(encryptKey)
							.setPlatForm(device.getPlatForm());
					int encrypt_type = device.getEncryptType();
					int isSupportTalkEcnryption = -1;

					// Only a device whose ability string contains "AH", with isAhReplay() false on
					// the fresh parameter, is asked through getEncrtptDetail whether talk
					// encryption is supported; every other device keeps -1.
					Logger.d(TAG, "device.ability: " + device.getAbility());
					// 是否启用回放专有编码
					if (device.getAbility().contains("AH") && !mVideoPlayParameter.isAhReplay()) {
						Logger.d(TAG, "===== mVideoParameter.isAhReplay() = " + mVideoPlayParameter.isAhReplay());
						isSupportTalkEcnryption = this.getEncrtptDetail(token, deviceID, "0");
					}
					// Only a detail result of exactly 1 switches encrypt_type to 4 and later
					// requests the encrypted address, e.g. ability "AH" with result 1 gives 4,
					// while 0 or -1 falls back to device.getEncryptType().
					Logger.d(TAG, "===== outside mVideoParameter.isAhReplay() = " + mVideoPlayParameter.isAhReplay());
					// 设备支持对讲加密时使用加密类型 4
					if(isSupportTalkEcnryption == 1) {
						encrypt_type = 4;
					}  else {
						encrypt_type = device.getEncryptType();
					}
					
					// 是否启用Easy4Ip方式
					if (device.isEasy4ipDevice()) {
						// When isEasy4ipDevice() is true, the address is a numeric value from
						// getNetsdk rather than a string; 0 means none was obtained and is
						// reported as "-1" with type 99. The talker then gets the device login
						// name and password instead of a computed key.
						getEasy4ipP2PPlayAddress(token, deviceID, device);
						long playAddress = getNetsdk(mVideoPlayParameter.getToken(), mVideoPlayParameter.getDeviceID(),
								0);
						if (playAddress != 0) {
							TalkerParam talkParam = new TalkerParam(mVideoPlayParameter.getToken(), playAddress,
                                    deviceID, device.getDevLoginName(), device.getDevLoginPassword(), false, 0,
									true);
                            // Sample depth 16, pack type 0 and encode type 14 are the same values
                            // the other two start paths set, so all talks use one audio setup.
                            talkParam.setSampleDepth(16);
                            talkParam.setPackType(0);
                            talkParam.setEncodeType(14);
							try {
								mAudioTalker.create(talkParam.toJsonString());
								mAudioTalker.setListener(new TalkerListener());
								// A non-zero startTalk return, or any exception from create or
								// startTalk, is reported as "-1" with type 99; readiness is
								// reported later through TalkerListener.
								if (0 != mAudioTalker.startTalk()) {
									mListener.onTalkResult("-1", 99);
								}
							} catch (Exception e) {
								Logger.e(TAG, e.toString());
								mListener.onTalkResult("-1", 99);
							}

						} else {
							mListener.onTalkResult("-1", 99);
						}
						
						// Cleared whatever the outcome, since this branch needs the parameter only
						// to build the talker.
						mVideoPlayParameter = null;
					} else {

						// The path follows the device's own encrypt type, not encrypt_type: any
						// non-zero type gives "/talk/encrypt", 0 gives "/talk".
						String streamType = "/talk";
						if (device.getEncryptType() != 0) {
							streamType += "/encrypt";
						}
						
						// The last argument tells getPlayAddress whether the device confirmed talk
						// encryption; a null address is reported with mErrorCode and type 99.
						String playAddress = getPlayAddress(streamType, token, deviceID, isSupportTalkEcnryption==1);
						if(getBreakPoint(taskId))
							return;

						if(playAddress != null){
							// The key depends on the platform value; platforms other than 2, 3 and
							// 4 keep an empty key.
							String talkKey = "";
							Encrypter enc = null;

							// 根据平台类型计算对讲秘钥
							if (device.getPlatForm() == 2) {
								try {
									// For platform 2 the lowercase MD5 of encryptKey is turned
									// into key bytes by computeSecretKey; realLen goes in holding
									// the 1024-byte capacity and comes back holding the key
									// length, so only that many bytes become the key string.
									byte[] keyByte = new byte[1024];
									int[] realLen = new int[1];
									realLen[0] = 1024;

									String md5KeyStrs = MD5Utils.getMD5(encryptKey).toLowerCase(Locale.getDefault());
									enc = new Encrypter();
									enc.initEncrypter(0);
									boolean ret = enc.computeSecretKey(md5KeyStrs, keyByte, realLen);
									if (ret == false) {
										Logger.e("key", "computeSecretKey failed");
										return;
									}
									enc.destroyEncrypter();

									byte[] secretKey = new byte[realLen[0]];
									System.arraycopy(keyByte, 0, secretKey, 0, realLen[0]);
									talkKey = new String(secretKey);
								} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
									localNoSuchAlgorithmException.printStackTrace();
								}
							} else if ((device.getPlatForm() == 3) || (device.getPlatForm() == 4)) {
								// For platforms 3 and 4, encrypt mode 1 uses the lowercase MD5 of
								// encryptKey; any other mode uses the raw device ID and ignores
								// encryptKey.
								if (device.getEncryptMode() != 1) {
									talkKey = deviceID;
								} else {
									try {
										talkKey = MD5Utils.getMD5(encryptKey).toLowerCase(Locale.getDefault());
									} catch (NoSuchAlgorithmException localNoSuchAlgorithmException) {
										localNoSuchAlgorithmException.printStackTrace();
									}
								}
							}

							// Unlike the other branch, this configuration carries the string
							// address, the chosen encrypt_type and the computed key.
							TalkerParam talkParam = new TalkerParam(mVideoPlayParameter.getToken(),
									playAddress, deviceID, encrypt_type, talkKey);
							talkParam.setSampleDepth(16);
							talkParam.setPackType(0);
							talkParam.setEncodeType(14);
							try {
								mAudioTalker.create(talkParam.toJsonString());
								mAudioTalker.setListener(new TalkerListener());
								if (0 != mAudioTalker.startTalk()) {
									mListener.onTalkResult("-1", 99);
								}
							} catch (Exception e) {
								Logger.e(TAG, e.toString());
								mListener.onTalkResult("-1", 99);
							}

						} else {
							mListener.onTalkResult(mErrorCode, 99);
						}
					}
				}
			}
			
		};		
		
		// Queued under "Talk" with 1, whereas stopTalk queues under the same name with 2.
		RunnableRest.addTask(playTalkRunnable, "Talk", 1, 0);
	}

	/**
	 * Empty base whose run is overridden by the anonymous task in playTalk.
	 */
	class RePlayTalkRunnable extends RunnableRest {
		@Override
		public void run(long taskId) {}
    }

    /**
     * Request id of the last parsed playTalkWithJsonString input; it is embedded in every progress
     * string and handed to LoginManager with connection details.
     */
    private String mRequestId = "";

    /**
     * Reads the object named by the top-level "className" field and takes its "requestId", e.g.
     * {"className":"DirectTalk","DirectTalk":{"requestId":"r1"}} yields "r1". Null or empty input,
     * or a missing nested object, leaves the previous id in place.
     */
    private void parseRequestIdFromJsonString(final String jsonString) {
        if (jsonString == null || jsonString.isEmpty()) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(jsonString);
            String className = jo.optString("className");
            JSONObject classJo = jo.getJSONObject(className);
            mRequestId = classJo.optString("requestId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the start through onProgressStatus with the request id and the current time in
     * milliseconds; the three helpers below differ only in type name, and the NetSDK one adds the
     * failure code.
     */
    private void logHelperForTalkStart() {
        if (mListener == null) {
            Logger.d(TAG, "logHelperForTalkStart: mListener is null.");
            return;
        }
        long timeMs = System.currentTimeMillis();
        String LogStr = "{\"type\":\"LCOpenSDKTalkStart\",\"log\":" +
                "\"{"  + "\"requestid\":" + mRequestId + ",\"time\":" + timeMs + "}";
        mListener.onProgressStatus(LogStr);
    }

    private void logHelperForTalkBegin() {
        if (mListener == null) {
            Logger.d(TAG, "logHelperForTalkBegin: mListener is null.");
            return;
        }
        long timeMs = System.currentTimeMillis();
        String LogStr = "{\"type\":\"LCOpenSDKTalkBegin\",\"log\":" +
                "\"{"  + "\"requestid\":" + mRequestId + ",\"time\":" + timeMs + "}";
        mListener.onProgressStatus(LogStr);
    }

    private void logHelperForTalkStop() {
        if (mListener == null) {
            Logger.d(TAG, "logHelperForTalkStop: mListener is null.");
            return;
        }
        long timeMs = System.currentTimeMillis();
        String LogStr = "{\"type\":\"LCOpenSDKTalkStop\",\"log\":" +
                "\"{"  + "\"requestid\":" + mRequestId + ",\"time\":" + timeMs + "}";
        mListener.onProgressStatus(LogStr);
    }

    private void logHelperForNetSDKFailed(String code) {
        if (mListener == null) {
            Logger.d(TAG, "logHelperForNetSDKFailed: mListener is null.");
            return;
        }
        long timeMs = System.currentTimeMillis();
        String LogStr = "{\"type\":\"LCOpenSDKNetSDKFailed\",\"log\":" +
                "\"{"  + "\"requestid\":" + mRequestId + ",\"time\":" + timeMs
                + ",\"code\":" + code + "}";
        mListener.onProgressStatus(LogStr);
    }

    /**
     * Forwards to the listener, in fixed order, the values found in prepare's result under the
     * three P2P-port keys and then the three MTS-URL keys; unparsable results are only logged.
     */
    private void logHelperForP2POrMts(final String jsonString) {
        if (jsonString == null || jsonString.isEmpty()) {
            return;
        }
        if (mListener == null) {
            Logger.d(TAG, "logHelperForP2POrMts: mListener is null.");
            return;
        }
        try {
            JSONObject jo = new JSONObject(jsonString);

            String p2pBeginStr = jo.optString("LCOpenSDKGetP2PPortBegin");
            if (p2pBeginStr != null) {
                mListener.onProgressStatus(p2pBeginStr);
            }
            String p2pSucceeded = jo.optString("LCOpenSDKGetP2PPortOK");
            if (p2pSucceeded != null) {
                mListener.onProgressStatus(p2pSucceeded);
            }
            String p2pFailed = jo.optString("LCOpenSDKGetP2PPortFail");
            if (p2pFailed != null) {
                mListener.onProgressStatus(p2pFailed);
            }
            String mtsBeginStr = jo.optString("LCOpenSDKGetMtsUrlBegin");
            if (mtsBeginStr != null) {
                mListener.onProgressStatus(mtsBeginStr);
            }
            String mtsSucceededStr = jo.optString("LCOpenSDKGetMtsUrlOK");
            if (mtsSucceededStr != null) {
                mListener.onProgressStatus(mtsSucceededStr);
            }
            String mtsFailedStr = jo.optString("LCOpenSDKGetMtsUrlFail");
            if (mtsFailedStr != null) {
                mListener.onProgressStatus(mtsFailedStr);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 透传的方式开始对讲
     * @param jsonString
     * @return 始终返回0
     */
    public int playTalkWithJsonString(final String jsonString){
        // The id is parsed and the start status emitted on the caller's thread, before the queued
        // task runs.
        parseRequestIdFromJsonString(jsonString);
        logHelperForTalkStart();
        Logger.d(TAG, "playTalkWithJsonString: ");
        RunnableRest.addTask(new RunnableRest() {
            @Override
            public void run(long token) {
                // The REST configuration is reloaded on every call, so changes to
                // LCOpenSDK_RestApiParameter apply to the next talk.
                RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
                mBusiness.initRestApi(config);

                // The prepared JSON is both the source of progress statuses and, when its "code"
                // is "0", the base of the talker configuration.
                String result = mBusiness.prepare(jsonString);

                logHelperForP2POrMts(result);

                mAudioTalker = new AudioTalker();
                try {
                    JSONObject jo = new JSONObject(result);
                    String code = jo.getString("code");
                    if(code.equals("0")){
                        // Fixed audio settings and the save directory, empty unless saving is on,
                        // are added to the prepared JSON, which is then passed whole to create.
                        jo.put("sampleRate", 8000);
                        jo.put("sampleDepth", 16);
                        jo.put("encodeType", 14);
                        jo.put("packType", 0);
                        jo.put("streamSaveDirectory", LCOpenSDK_Utils.getStreamSaveDirectory());

                        mAudioTalker.create(jo.toString());
                        mAudioTalker.setListener(new TalkerListener());
                        // Only a "DirectTalk" class gets an immediate result here, "-1" or "0"
                        // with type 3; other classes learn the outcome only through
                        // TalkerListener.
                        if(0 != mAudioTalker.startTalk()){
                            if(TextUtils.equals(jo.getString("className"), "DirectTalk"))
                                mListener.onTalkResult("-1", 3);
                        } else {
                            if(TextUtils.equals(jo.getString("className"), "DirectTalk"))
                                mListener.onTalkResult("0", 3);
                        }

                    } else {
                        // A non-zero prepare code is forwarded with the "type" read from the same
                        // JSON.
                        mListener.onTalkResult(code, jo.getInt("type"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, "Talk", 1, 0);
        // Returned before the queued task runs, so it says nothing about whether the talk started.
        return 0;
    }
    
    /*
     * 结束对讲
     */
    public void stopTalk(){
        // The stop status is emitted at once, but teardown waits on the task queue, so calls made
        // in between still reach the old talker.
        logHelperForTalkStop();
        Logger.d(TAG, "stopTalk...");
        RunnableRest.addTask(new RunnableRest() {
			@Override
			public void run(long token) {
	        	mVideoPlayParameter = null;
	            if(mAudioTalker != null){
	                // Stops before destroying, then drops the reference so the synchronous methods
	                // return their failure values afterwards.
	                mAudioTalker.stopTalk();
	                mAudioTalker.destroy();
	                mAudioTalker = null;
	            } else {
	                Logger.e(TAG, "mAudioTalker is null");
	            }
			}
        	
        }, "Talk", 2, 0);
    }
    
    
    /*
     * 播放对讲声音
     */
    public int playSound(){
        Logger.d(TAG, "playSound...");
        // Runs on the caller's thread without the class lock; returns the talker's own result, or
        // -1 when no talker exists yet or stopTalk has run.
        if(mAudioTalker != null){
            return mAudioTalker.playSound();
        } else {
            Logger.e(TAG, "mAudioTalker is null");
        }
        return -1;
    }
    
    
    /*
     * 停止对讲声音
     */
    public int stopSound(){
        Logger.d(TAG, "stopSound...");
        if(mAudioTalker != null){
            return mAudioTalker.stopSound();
        } else {
            Logger.e(TAG, "mAudioTalker is null");
        }
        return -1;
    }

    
    
    /*
     * 开始对讲声音采集
     */
    public int startSampleAudio(){
        Logger.d(TAG, "startSampleAudio...");
        // Same pattern as playSound: -1 means no talker, any other value comes from the talker.
        if(mAudioTalker != null){
            return mAudioTalker.startSampleAudio();
        } else {
            Logger.e(TAG, "mAudioTalker is null");
        }
        return -1;
    }
    
    
    /*
     * 停止对讲声音采集
     */
    public int stopSampleAudio(){
        Logger.d(TAG, "stopSampleAudio...");
        if(mAudioTalker != null){
            return mAudioTalker.stopSampleAudio();
        } else {
            Logger.e(TAG, "mAudioTalker is null");
        }
        return -1;
    }
        
    
    /*
     * 查询异步调用句柄是否有效
     */
    public boolean isOptHandleOK(String handlekey){
        Logger.d(TAG, "isOptHandleOK handleKey:");
        // False here means either no talker or an invalid handle from the talker.
        if (mAudioTalker != null) {
            return mAudioTalker.isOptHandleOK(handlekey);
        } else {
            Logger.e(TAG, "mAudioTalker is null");
            return false;
        }
    }

    
    /*
     * 设置音频信号增强模式
     */
    public boolean setSEnhanceMode(int mode){
        Logger.d(TAG, "setSEnhanceMode mode:" + mode);
        if(mAudioTalker == null){
            Logger.e(TAG, "mAudioTalker is null");
            return false;
        }

        return mAudioTalker.setSEnhanceMode(mode);
    }
    

    // 获取音频回调函数的地址，获取失败返回0
    public long getRecvAudioCallBack(){
        Logger.d(TAG, "getRecvAudioCallBack ");
        if (mAudioTalker != null) {
            // 0 is returned both when no talker exists and when the talker itself has no address.
            return mAudioTalker.getRecvAudioCallBack();
        } else {
            Logger.e(TAG, "mAudioTalker is null");
            return 0;
        }
    }




	/*
	 * 选择对讲音频通道
	 */
	public boolean chooseAudioChannel(int channelNo, boolean flag){
		Logger.d(TAG, "chooseAudioChannel channelId:" + channelNo + ", flag:" + flag);
		if (mAudioTalker == null) {
			Logger.e(TAG, "mAudioTalker is null");
			return false;
		}
		return mAudioTalker.chooseAudioChannel(channelNo, flag);
	}


    /*
     * 获取音频通道数
     */
    public int getAudioChannelNum(){
        Logger.d(TAG, "getAudioChannelNum");
        if (mAudioTalker == null) {
            Logger.e(TAG, "mAudioTalker is null");
            return -1;
        }
        return mAudioTalker.getAudioChannelNum();
    }

	/**
	 * Bridges the talker's callbacks to mListener, adding progress statuses and session
	 * bookkeeping; each forward checks mListener for null.
	 */
	private class TalkerListener implements com.lorreno.common.talk.TalkerListener{

		@Override
		public void onTalkPlayReady() {
			// Readiness ends setup, so the parameter is cleared before the user is told and the
			// begin status is emitted.
			mVideoPlayParameter = null;
			if(mListener != null){
				mListener.onTalkPlayReady();
			}
            logHelperForTalkBegin();
		}

		@Override
		public void onTalkResult(String code, int type) {
			Logger.d(TAG, "onTalkResult error:" + code + ", type:" + type);
			if(mListener != null){
				mListener.onTalkResult(code, type);
			}
			// A type 3 result is additionally reported as a NetSDK failure status carrying the
			// same code.
			if (3 == type) {
			    logHelperForNetSDKFailed(code);
			}
		}

		@Override
		public void onAudioReceive(byte[] audioBuff, int off, int outLen,
								   int channelNum, int sampleDepth) {
			if(mListener != null){
				mListener.onAudioReceive(audioBuff, off, outLen, channelNum, sampleDepth);
			} else {
				Logger.e(TAG, "mListener is null");
			}
		}

		@Override
		public void onAudioRecord(byte[] audioBuff, int off, int outLen,
								  int channelNum, int sampleDepth) {
			if(mListener != null){
				mListener.onAudioRecord(audioBuff, off, outLen, channelNum, sampleDepth);
			} else {
				Logger.e(TAG, "mListener is null");
			}
		}

		@Override
		public boolean onRealAudioInfo(int realSampleRate, int realSampleDepth)
		{
			// Returns the listener's answer, or false when no listener is set.
			boolean ret = false;
			if(mListener != null){
				ret = mListener.onRealAudioInfo(realSampleRate, realSampleDepth);

				Logger.d("LCOpenSDK_TalkerListener", "onRealAudioInfo realSampleRate=" +
						realSampleRate + " realSampleDepth=" + realSampleDepth + " ret=" + ret);
				return ret;
			} else {
				Logger.e(TAG, "mListener is null");
			}


			Logger.d("LCOpenSDK_TalkerListener", "onRealAudioInfo realSampleRate=" +
					realSampleRate + " realSampleDepth=" + realSampleDepth + " ret=" + ret + " \n");

			return ret;
		}

		@Override
		public void onStreamLogInfo(String logInfo) {
			if(mListener != null){
				mListener.onStreamLogInfo(logInfo);
			} else {
				Logger.e(TAG, "mListener is null");
			}
		}

		@Override
		public void onProgressStatus(String logInfo) {
			if(mListener != null){
				mListener.onProgressStatus(logInfo);
			} else {
				Logger.e(TAG, "mListener is null");
			}
		}

        @Override
        public void onConnectInfoConfig(String playerSession, int reason, int port, String shareKey) {
            // Passes the talker's connection details to the LoginManager singleton together with
            // the current request id.
            LoginManager.getInstance().setSessionInfo(reason, playerSession, port, mRequestId, shareKey);
        }
    }

}
