/*
 * Holds the settings for one file download and turns them into a JSON string for the downloader.
 * Each of the two constructors fills exactly one inner object, either the HLS or the RTSP
 * parameters, and leaves the other null. The inner classes are non-static, so they are tied to the
 * enclosing DownloadParam that creates them. Their toJsonString methods build the JSON by plain
 * string concatenation. The result has a className, a token, a block of downloader settings, and a
 * nested object of device and record identifiers.
 */
package com.lorreno.common.download;

/**
 * 文件下载器参数类
 * 1.HLSDownloader：HLS文件下载器参数
 *   toJsonString()方法：屏蔽底层的json拼接细节
 * 2.RTSPDownloader：RTSP文件下载器参数
 *   toJsonString()方法：屏蔽底层的json拼接细节
 */
public class DownloadParam {

	/**
	 * Set only by the HLS constructor; stays null when the RTSP constructor is used, and
	 * rtspDownloader behaves the other way round.
	 */
	private DownloadParam.HLSDownloader hlsDownloader = null;
	private DownloadParam.RTSPDownloader rtspDownloader  = null;

	public DownloadParam(String token,String m3uUrl,String slicePrefix,boolean isEncrypt,String psk,int timeout,int iProtoType,
						 String deviceSN,int channelId,String recordId,int recordType,String filePath,int recorderType ){
		// The outer m3uUrl becomes the inner url field and deviceSN becomes deviceId.
		hlsDownloader = new DownloadParam.HLSDownloader(token,m3uUrl,slicePrefix,isEncrypt,psk,timeout,iProtoType,deviceSN,channelId,recordId,recordType,filePath,recorderType);
	}

	public DownloadParam(String token,String rtspUrl,boolean isEncrypt,String psk,double timeout,float reqMode,
						 String userName,String pwd,String deviceSN,int channelId,int streamType,boolean isForceMts,
						 long beginTime,long endTime,
						 String filePath,int recorderType ){
		// The outer timeout and reqMode arguments land in the inner offsetTime and speed fields.
		rtspDownloader = new DownloadParam.RTSPDownloader(token,rtspUrl,isEncrypt,psk,timeout,reqMode,userName,pwd,deviceSN,channelId,streamType,isForceMts,beginTime,endTime,filePath,recorderType);
	}
	

	/**
	 * HLS下载器参数类，用于文件下载
	 */
	public class HLSDownloader {
		String token; // 安全token
		String url;// 下载url
		String slicePrefix;
		boolean isEncrypt; //是否加密
		String psk;//用于加解密的密钥
		int timeout;//连接超时时间
		int iProtoType;//选择协议
		String deviceId;
		int channelId;
		String recordId;
		int recordType;
		String filePath;
		int recorderType;

		public HLSDownloader( String token,String url, String slicePrefix, boolean isEncrypt,String psk,int timeout,
							  int iProtoType, String deviceId,int channelId, String recordId,int recordType,String filePath,int recorderType) {
			super();
			this.token = token;
			this.url = url;
			this.slicePrefix = slicePrefix;
			this.isEncrypt = isEncrypt;
			this.psk = psk;
			this.timeout = timeout;
			this.iProtoType = iProtoType;
			this.deviceId = deviceId;
			this.channelId = channelId;
			this.recordId = recordId;
			this.recordType = recordType;
			this.filePath = filePath;
			this.recorderType = recorderType;
		}
		/**
		 * Each value is appended verbatim, with no quotes or escaping added, so a token abc yields
		 * "token":abc, and a null field yields the text null.
		 */
		public String toJsonString(){
			String mHeadInfo = "\"token\":" +token + ",";
			String mHDownloadInfo = "\"HLSDownload\":{" +"\"m3uUrl\":"+ url +",";
			String mHDownSurlPrefixStr = "\"slicePrefix\":" + slicePrefix + ",";
			String mHDownIsEncrptyStr = "\"isEncrypt\":" + isEncrypt + ",";
			String mHDownPskStr  = "\"psk\":" + psk + ",";
			String mHDownTimeoutStr  = "\"timeout\":" + timeout + ",";
			String mHDownProtoStr = "\"iProtoType\":" + iProtoType + ",";
			String mHDownFilepathStr = "\"filePath\":" + filePath + ",";
			String mHDownRecorderTypeStr = "\"recorderType\":" + recorderType + ",";

			// Opens m3uExtInfo inside the HLSDownload object. The local names below are offset
			// from their keys: mDeviceId holds channelId, mChannelId holds recordId, and mRecordId
			// holds recordType.
			String mHExtInfo = "\"m3uExtInfo\":{"+"\"deviceSN\":" + deviceId + ",";
			String mDeviceId = "\"channelId\":" + channelId + "," ;
			String mChannelId = "\"recordId\":" + recordId + ",";
			// The three closing braces end m3uExtInfo, HLSDownload and the outer object in that
			// order, so this piece must be concatenated last.
			String mRecordId = "\"recordType\":" + recordType+"}" +"}"  +"}";

			// Shape:
			// {"className":"HLSDownload","token":..,"HLSDownload":{m3uUrl..recorderType,"m3uExtInfo":{deviceSN,channelId,recordId,recordType}}}.
			String downloadJsonPram = "{"+"\"className\":\"HLSDownload\"," + mHeadInfo + mHDownloadInfo+ mHDownSurlPrefixStr+mHDownIsEncrptyStr+
					mHDownPskStr+mHDownTimeoutStr+mHDownProtoStr+ mHDownFilepathStr+mHDownRecorderTypeStr+ mHExtInfo + mDeviceId + mChannelId+ mRecordId  ;
			return  downloadJsonPram;
		}


	}
	
	/**
	 * RTSP下载器参数类，用于文件下载
	 */
	public class RTSPDownloader{
		String token; // 安全token
		String url;// 下载url
		boolean isEncrypt; //是否加密
		String psk;//用于加解密的密钥
		/**
		 * Receives the constructor's timeout argument and is written under the key timeout.
		 */
		double offsetTime;//连接超时时间
		String username;//用户名
		String pwd;//密码
		String filePath;
		/**
		 * Receives the constructor's reqMode argument and is written under the key reqMode.
		 */
		float speed;
		boolean isForceMts;
		int streamType;
		String deviceId;
		int channelId;
		long beginTime;
		long endTime;
		String fileId;
		int recordType;

		public RTSPDownloader( String token,String url, boolean isEncrypt,String psk,double timeout, float reqMode, String username,String pwd,String deviceId,int channelId,int streamType,boolean isForceMts,long beginTime,long endTime, String filePath,int recordType) {
			super();
			this.token = token;
			this.url = url;
			this.isEncrypt = isEncrypt;
			this.psk = psk;
			this.offsetTime = timeout;
			this.username = username;
			this.pwd = pwd;
			this.speed = reqMode;
			this.deviceId = deviceId;
			this.channelId = channelId;
			this.streamType = streamType;
			this.isForceMts = isForceMts;
			this.beginTime = beginTime;
			this.endTime = endTime;
			this.filePath = filePath;
		}


		/**
		 * Uses the same verbatim concatenation as the HLS variant. The settings go under
		 * RTSPDownload and the device and time identifiers under a nested playbackExtInfo object.
		 */
		public  String toJsonString(){
			String mHeadInfo = "\"token\":" +token+",";
			String mDownloader = "\"RTSPDownload\":{" +"\"rtspUrl\":"+ url +",";
			String mIsEncrypt = "\"isEncrypt\":"+ isEncrypt +",";
			String mPskInfo = "\"psk\":" +psk + ",";
			// A double prints with a decimal point, so a timeout of 30 becomes "timeout":30.0, and
			// a float speed of 1 becomes 1.0.
			String mTimeOffset = "\"timeout\":" + offsetTime+",";
			String mUserName = "\"userName\":" + username+",";
			String mPwd = "\"pwd\":" + pwd +",";
			String mReqMode = "\"reqMode\":" +speed + ",";
			String filePathStr = "\"filePath\":" + filePath + ",";
			String mHDownRecordType ="\"recordType\":" + recordType + ",";

			String mHExtInfo = "\"playbackExtInfo\":{"+"\"deviceSN\":" + deviceId + ",";
			String mDeviceId = "\"channelId\":" + channelId + "," ;
			String mChannelId ="\"streamType\":" + streamType + ",";
			String mIsForceRts ="\"isForceMts\":" + isForceMts +",";
			String mBeginTime = "\"beginTime\":" + beginTime + ",";
			String mEndTime = "\"endTime\":" + endTime + ",";
			// Ends with fileId, then closes playbackExtInfo, RTSPDownload and the outer object, so
			// this piece must stay last.
			String mRecordId = "\"fileId\":" + fileId+"}" +"}"  +"}";

			String downloadJsonPram ="{"+"\"className\":\"RTSPDownload\"," + mHeadInfo + mDownloader+ mIsEncrypt+mPskInfo+
					mTimeOffset+mUserName+ mPwd+mReqMode+ filePathStr+mHDownRecordType+ mHExtInfo + mDeviceId + mChannelId+ mIsForceRts + mBeginTime + mEndTime + mRecordId ;
			return  downloadJsonPram;
		}
	}


}
