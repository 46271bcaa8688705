/*
 * Static helpers around talk and playback: picture decryption with a key derived from an explicit
 * key or the device ID, logging setup passed to Logger and LoginManager, and a stream-saving
 * switch. The switch decides what getStreamSaveDirectory returns, and LCOpenSDK_Talk puts that
 * value into each talker configuration.
 */
package com.lorreno.opensdk;

import android.os.Environment;

import com.lorreno.common.crypt.Decrypter;
import com.lorreno.common.log.Logger;
import com.lorreno.common.login.LoginManager;
import com.lorreno.opensdk.utils.MD5Utils;

import java.security.NoSuchAlgorithmException;

public class LCOpenSDK_Utils {

	static {
		Loader.init();
	}

	private static final String TAG = "LCOpenSDK_Utils";

	/**
	 * Computed once at class load from the external storage root plus "/data/".
	 */
	private static String streamSaveDirectory = Environment.getExternalStorageDirectory() + "/data/";
	private static boolean saveStreamFlag = false;
	public  static String getStreamSaveDirectory() {
		// With saving off the directory is empty; after setSaveStreamFlag(true) the computed path
		// is returned.
		return saveStreamFlag ? streamSaveDirectory : "";
	}


	/**
	 * 解密图片
	 * @param encrypt				需要解密的图片
	 * @param encryptLength			图片数据长度
	 * @param deviceId				设备ID，未提供解密秘钥时作为秘钥
	 * @param decryptKey			解密秘钥
	 * @param decrypt				解密后的数据(分配的空间需与图片数据长度相同)
	 * @param realDecryptLength		返回解密后的数据长度
	 * @return						解密器的返回值
	 */
	public static int decryptPic(byte[] encrypt, int encryptLength, String deviceId, String decryptKey, 
            byte[] decrypt, int[] realDecryptLength){
		// A non-empty decryptKey replaces the device ID, and the lowercase MD5 of the result
		// becomes the key, e.g. decryptKey null and deviceId "ABC" gives the MD5 of "ABC". If MD5
		// throws, the unhashed value is used.
		if(decryptKey != null && !decryptKey.equals("")){
			deviceId = decryptKey;
		} 
        
		try {
			deviceId = (MD5Utils.getMD5(deviceId)).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
        }
        
	    Decrypter d = new Decrypter();
		d.initDecrypter(0);
	    return d.decryptDataWithoutHead(encrypt, encryptLength, deviceId, decrypt, realDecryptLength);
	}
	
	
	/**
	 * 设置移动侧日志文件
	 * @param logFile 日志文件名字
	 * @param maxFileSizeThreshold 日志文件打印日志大小
	 * @param maxLogHistoryNum 保存历史日志个数
	 */
	public static void setMobileLogFile(String logFile, int maxFileSizeThreshold, int maxLogHistoryNum){
		Logger.setLogFile(logFile, maxFileSizeThreshold, maxLogHistoryNum);
	}

    /**
     * 设置移动侧日志级别
     * @param logLevel 日志打印级别
     * @param logFilePath 日志文件保存路径
     */
    public static void setMobileLogLevel(final int logLevel, final String logFilePath){
        // The same level is applied to LoginManager and to Logger.
        LoginManager.getInstance().setLogLevel(logLevel);
        Logger.setLogLevel(logLevel, logFilePath);
    }

    /**
     * 设置播放sdk日志打印级别
     * @param logLevel 日志打印级别
     */
    public static void setPlaysdkLogLevel(int logLevel){
        Logger.setPlaysdkLogLevel(logLevel);
    }

    /**
     * 设置是否需要保存码流
     * @param flag 存不存；默认是false，即不存流
     */
    public static void setSaveStreamFlag(boolean flag) {
        saveStreamFlag = flag;
    }

    /**
     * 获取是否需要保存码流的标志位
     * @return 存不存流标志位
     */
    public static boolean getSaveStreamFlag() {
        return saveStreamFlag;
    }

}
