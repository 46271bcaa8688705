package com.lorreno.opensdk;

import com.lorreno.common.convert.MediaConvert;

/**
 * Wraps one native converter object. The constructor creates its handle, and every method passes
 * that handle on, so one instance drives one conversion.
 */
public class LCOpenSDK_Convert {

	public static final String TAG = "LCOpenSDK_Convert";
	
	private long mHandle = 0;
	/**
	 * Stays -1 until setIndex is called.
	 */
	private int mIndex = -1;

	public LCOpenSDK_Convert()
	{
		mHandle = MediaConvert.createObject();
	}
	
	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		// Kept both here and in the native object. getIndex reads only this local copy.
		mIndex = index;
		MediaConvert.setIndex(mIndex, mHandle);
	}
	
	/**
	 * 启动文件格式转换
	 * @param cachePath 源文件路径
	 * @param dstPath 目的文件路径
	 * @param convertType 转换的文件格式，参考{@link LCOpenSDK_ConvertType}
	 * @return 启动结果，参考错误码{@link LCOpenSDK_Define.ConvertError}
	 */
	public int startConvert(String cachePath, String dstPath, LCOpenSDK_ConvertType convertType)
	{
		return MediaConvert.startConvert(cachePath, dstPath, convertType.getConvertType(), mHandle);
	}

	/**
	 * 准备进行实时数据流格式转换
	 * @param rule 云存储规则字段
	 * @param convertType {@link LCOpenSDK_ConvertType}
	 * @return 启动结果，参考错误码{@link LCOpenSDK_Define.ConvertError}
	 */
	public int startConvertReal(String rule, LCOpenSDK_ConvertType convertType)
	{
		// The native argument order differs from startConvert: the convert type comes before the
		// rule.
		return MediaConvert.startConvertReal(convertType.getConvertType(), rule, mHandle);
	}
	
	/**
	 * 停止格式转换
	 * @return 停止结果
	 */
	public int stopConvert()
	{
		return MediaConvert.stopConvert(mHandle);
	}

	/**
	 * 注册回调接口，接收转换的回调
	 * @param listener 回调接口
	 */
	public void setListener(LCOpenSDK_ConvertListener listener)
	{
		MediaConvert.setListener(listener, mHandle);
	}

	/**
	 * 导入数据
	 * @param buffer 数据
	 * @return 接收结果
	 */
	public int putData(byte[] buffer)
	{
		return MediaConvert.putData(buffer, mHandle);
	}

	public int putDataWithOsdOpt(byte[] buf, int bufLen, LCOpenSDK_ConvertOsdInfo ptr)
	{
		return MediaConvert.putDataWithOsdOpt(buf, bufLen, ptr, mHandle);
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		super.finalize();
		// The native object is freed only when the garbage collector finalizes this wrapper. No
		// method releases it explicitly.
		MediaConvert.destroyObject(mHandle);
	}
}
