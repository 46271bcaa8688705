/*
 * Groups named codes into static nested classes, so callers write a path such as
 * LCOpenSDK_Define.StreamType.STREAM_MAIN. The file has no methods and no mutable fields, and no
 * group refers to another. Most groups hold int values, but the result-code groups for HTTP, REST,
 * SIP, RTSP, NetSDK, file download and HLS hold Strings, so they must be compared with equals,
 * never with ==. Every member is static final with a literal value, so javac copies the value into
 * each class that reads it, and a caller already compiled keeps the old value until it is rebuilt.
 * The Javadoc in LCOpenSDK_Convert and LCOpenSDK_Crypter points at ConvertError, EncryptResult and
 * DecryptResult, but those methods return whatever MediaConvert, Encrypter and Decrypter give
 * back. The internal-error values also differ between the two sets: 4 and 6 here, 99 in the
 * Crypter fields, and Crypter's -1 parameter error has no entry here.
 */
package com.lorreno.opensdk;

/**
 * Constant groups shared by the SDK. Each group holds plain int or String constants, not an enum,
 * so nothing in these types limits a variable to the listed values; callers should keep a default
 * branch. Declaration order is not always numeric (HLSType, MediaFormat, LoginErrorCode), so read
 * the literals, not the position. Several groups reuse the same numbering. RuleVersion matches
 * LCOpenSDK_Crypter.CryptRule. MediaFormat and MediaConvertType give the same number to the same
 * format. DecryptResult 0 to 5 and EncryptResult 0 to 3 match the DECRYPT_* and ENCRYPT_* fields
 * in LCOpenSDK_Crypter. In SpeedMode, a value n plays at 2^n times speed: 0 is normal and 3 gives
 * 8x. ProtoType switches from hex to decimal at 10, and RESULT_PROTO_TYPE_REST is 0x63, which is
 * 99. RealPlayType members have no public modifier, so only code in the com.lorreno.opensdk
 * package can read them. In SlicePrefixType, 0 means the URL includes the host and 1 means it does
 * not.
 */
public class LCOpenSDK_Define {
    /**
     * A public String constant, separate from LCOpenSDK_Convert.TAG, which is "LCOpenSDK_Convert",
     * and from the private tag field in LCOpenSDK_Crypter. Because it is a compile-time constant,
     * it is inlined into every class that reads it.
     */
    public static final String TAG = "LCOpenSDK";

    /**
     * 码流模式
     */
    public static class StreamMode {
        /**
         * 数据未确认路径
         */
        public static final int STREAM_MODE_UNCERTAINTY         = 0;
        /**
         * p2p流
         */
        public static final int STREAM_MODE_P2P                 = 1;
        /**
         * MTS流
         */
        public static final int STREAM_MODE_MTS                 = 2;
    }

    /**
     * 码流类型
     */
    public static class StreamType {
        /**
         * 主码流
         */
        public static final int STREAM_MAIN                     = 0;
        /**
         * 子码流1
         */
        public static final int STREAM_MINOR_1                  = 1;
        /**
         * 子码流2
         */
        public static final int STREAM_MINOR_2                  = 2;
        /**
         * 子码流3
         */
        public static final int STREAM_MINOR_3                  = 3;
    }

    /**
     * 录像来源
     */
    public static class RecsourceType {
        /**
         * 全部录像
         */
        public static final int RECSOURCE_TYPE_ALL              = 0;
        /**
         * 设备录像
         */
        public static final int RECSOURCE_TYPE_DEVICE           = 1;
        /**
         * 平台录像
         */
        public static final int RECSOURCE_TYPE_PLATFORM         = 2;
    }

    /**
     * 云录像类型
     */
    public static class CloudRecordType {
        /**
         * 手动录像
         */
        public static final int CLOUD_RECORD_MANUAL             = 0;
        /**
         * 留言录像
         */
        public static final int CLOUD_RECORD_LEAVE_MSG          = 1;
        /**
         * 呼救录像
         */
        public static final int CLOUD_RECORD_ASK_HELP           = 2;
        /**
         * 报警录像
         */
        public static final int CLOUD_RECORD_ALARM              = 3;
        /**
         * 起始头录像
         */
        public static final int CLOUD_RECORD_HEAD_CHECK         = 4;
        /**
         * 定时录像
         */
        public static final int CLOUD_RECORD_TIMING             = 5;
    }

    /**
     * 登录错误码
     */
    public static class LoginErrorCode {
        /**
         * This value 0 has a different meaning from LoginState.LOGIN_STATE_P2P_FAILED, which is 3.
         * A login error code and a login state cannot be told apart by number alone, so keep the
         * two in separate variables.
         */
        public static final int LOGIN_ERROR_P2P_FAILED                                     = 0;
        /**
         * Together with the documented members below, this group covers every int from 0 to 14
         * with no gaps. A range check of 0 <= code <= 14 therefore accepts exactly the listed
         * codes.
         */
        public static final int LOGIN_ERROR_USER_NOTEXIST                                  = 2;
        /**
         * 验证失败
         */
        public static final int LOGIN_ERROR_KEY_MISMATCH                                   = 1;
        /**
         * 超时
         */
        public static final int LOGIN_ERROR_TIMEOUT                                        = 3;
        /**
         * 重复登录
         */
        public static final int LOGIN_ERROR_LOGIN_REPEAT                                   = 4;
        /**
         * 用户已锁住
         */
        public static final int LOGIN_ERROR_USER_LOCKED                                    = 5;
        /**
         * 用户已加入到黑名单
         */
        public static final int LOGIN_ERROR_USER_BLACKLIST                                 = 6;
        /**
         * 系统繁忙
         */
        public static final int LOGIN_ERROR_SYSTEM_BUSY                                    = 7;
        /**
         * 向子平台请求连接失败
         */
        public static final int LOGIN_ERROR_SUBCONNECT_FAILED                              = 8;
        /**
         * 向主平台请求连接失败
         */
        public static final int LOGIN_ERROR_MAINCONNECT_FAILED                             = 9;
        /**
         * 连接超出支持最大连接
         */
        public static final int LOGIN_ERROR_OVER_MAX_CONNECT                               = 10;
        /**
         * 该登陆类型只支持TCP,UDP,SSL接入
         */
        public static final int LOGIN_ERROR_ONLY_SUPPORT_THREE_PROTOCOL                    = 11;
        /**
         * 该账号没有绑定USB Key且不支持仅用户名和密码登陆
         */
        public static final int LOGIN_ERROR_NO_USB_KEY                                     = 12;
        /**
         * IP地址未授权
         */
        public static final int LOGIN_ERROR_IP_UNAUTHORIZED                                = 13;
        /**
         * USB Key不匹配或用户不存在
         */
        public static final int LOGIN_ERROR_KEY_MISMATCH_OR_USER_NOTEXIST                  = 14;
    }

    /**
     * 登录结果枚举值
     */
    public static class LoginState {
        /**
         * 登录返回结果--INIT
         */
        public static final int LOGIN_STATE_INIT                            = 1;
        /**
         * 登录返回结果--P2P_SUCCESS
         */
        public static final int LOGIN_STATE_P2P_SUCCESS                     = 2;
        /**
         * 登录返回结果--P2P_FAILED
         */
        public static final int LOGIN_STATE_P2P_FAILED                      = 3;
        /**
         * 登录结果回调--LOGIN_SUCCESS
         */
        public static final int LOGIN_STATE_LOGIN_SUCCESS                   = 4;
        /**
         * 登录结果回调--LOGIN_FAILED
         */
        public static final int LOGIN_STATE_LOGIN_FAILED                    = 5;
    }

    /**
     * 设备在线状态枚举
     */
    public static class DeviceState {
        /**
         * 返回设备在线状态--设备在线
         */
        public static final int DEVICE_STATE_ONLINE                         = 0;
        /**
         * 返回设备在线状态--设备不在线
         */
        public static final int DEVICE_STATE_OFFLINE                        = 1;
        /**
         * 返回设备在线状态--未知状态
         */
        public static final int DEVICE_STATE_UNKNOWN                        = 2;
        /**
         * 请求设备状态失败
         */
        public static final int DEVICE_STATE_REQUEST_Fail                   = 3;
    }

    /**
     * 错误码：http协议标识码
     */
    public static class DHHTTPCode {

        /**
         * The modifier order "public final static" means the same as "public static final" on its
         * neighbours. The value 503008 starts with "503", like five other codes in this group
         * (503000, 503001, 503006, 503007 and 503009), so matching only the first three characters
         * cannot separate them.
         */
        public final static String STATE_DEVICE_CHECK_FAILED                                    = "503008";
        /**
         * Each six-digit value ending in 000 is the HTTP status named by its constant followed by
         * three zeros. This one is 400 followed by 000, and below are 401000, 403000, 404000,
         * 408000, 500000, 503000 and 504000.
         */
        public static final String STATE_DHHTTP_BAD_REQUEST                                     = "400000";
        /**
         * This value has seven characters. "1000000".startsWith("1000") is true, so a prefix test
         * meant for STATE_DHHTTP_OK would also accept this code and STATE_DHHTTP_KEY_ERROR
         * ("1000005"). Compare whole strings with equals.
         */
        public static final String STATE_DHHTTP_CLIENT_ERROR                                    = "1000000";
        /**
         * The same "-1" string also appears as RTSPCode.STATE_RTSP_COMPONENT_ERROR,
         * FileCode.FILE_ERROR, NETSDK_PLAY_FAILED and NETSDK_TALK_FAILED, so the string alone does
         * not say which group produced it. Integer.parseInt returns -1 for it, while every other
         * value here parses to a positive int.
         */
        public static final String STATE_DHHTTP_COMPONENT_ERROR                                 = "-1";
        /**
         * The 503 codes defined here are 503000, 503001 and 503006 to 503009; 503002 to 503005 are
         * not defined. A numeric range test such as 503001 <= n <= 503009 would therefore also
         * accept four values that no constant names.
         */
        public static final String STATE_DHHTTP_FLOWLIMIT                                       = "503006";
        public static final String STATE_DHHTTP_FORBIDDEN                                       = "403000";
        public static final String STATE_DHHTTP_GATEWAY_TIMEOUT                                 = "504000";
        /**
         * This value differs from STATE_DHHTTP_CLIENT_ERROR ("1000000") only in its last
         * character, so both must be matched in full.
         */
        public static final String STATE_DHHTTP_KEY_ERROR                                       = "1000005";
        public static final String STATE_DHHTTP_NOTFOUND                                        = "404000";
        /**
         * The four-digit codes are the multiples of 1000 from 1000 to 5000. By value the order is
         * OK, play file over, play ready, pause ready and play fail. The declarations follow the
         * alphabetical order of the names instead, so reading down this list does not give value
         * order.
         */
        public static final String STATE_DHHTTP_OK                                              = "1000";
        /**
         * This code sits next to STATE_DHHTTP_FLOWLIMIT (503006). Both share the "503" prefix with
         * STATE_DHHTTP_SERVER_UNVALILABLE, so a caller that handles only 503000 will miss them
         * unless it checks each value with equals.
         */
        public static final String STATE_DHHTTP_P2P_MAXCONNECT                                  = "503007";
        public static final String STATE_DHHTTP_PAUSE_READY                                     = "4000";
        public static final String STATE_DHHTTP_PLAY_FAIL                                       = "5000";
        public static final String STATE_DHHTTP_PLAY_FILE_OVER                                  = "2000";
        /**
         * The play-ready state is "3000" in this group but "4" in RTSPCode.STATE_RTSP_PLAY_READY.
         * A state with the same name cannot be carried from one group to another by its value.
         */
        public static final String STATE_DHHTTP_PLAY_READY                                      = "3000";
        /**
         * This group has two timeout codes: 408000 here and 504000 for the gateway. A handler for
         * timeouts has to test both strings.
         */
        public static final String STATE_DHHTTP_REQ_TIMEOUT                                     = "408000";
        public static final String STATE_DHHTTP_SERVER_ERROR                                    = "500000";
        /**
         * This is the 503 value whose last three digits are zero. STATE_HTTPDH_SERVICE_DISCONNECT
         * and the 503006 to 503009 codes share its first three characters but are separate
         * constants.
         */
        public static final String STATE_DHHTTP_SERVER_UNVALILABLE                              = "503000";
        public static final String STATE_DHHTTP_UNAUTHORIZED                                    = "401000";
        /**
         * This name and the next start with STATE_HTTPDH, not STATE_DHHTTP. A search or a name
         * filter on STATE_DHHTTP_ therefore misses them, and it also misses
         * STATE_DEVICE_CHECK_FAILED.
         */
        public final static String STATE_HTTPDH_DEVICE_BUSY_LINE                                = "503009";
        public static final String STATE_HTTPDH_SERVICE_DISCONNECT                              = "503001";
    }

    /**
     * 错误码：RESTFul协议标识码
     */
    public static class RESTCode {

        /**
         * This is the only member of RESTCode. The same "0" string is
         * SIPCode.STATE_SIP_PLAY_FAILD, RTSPCode.STATE_PACKET_FRAME_ERROR and
         * HLSCode.HLS_DOWNLOAD_FAILD, which are failures, and also NetSDKCode.NETSDK_TALK_SUCCESS,
         * which is success. A bare "0" cannot be read without knowing which group it came from.
         */
        public final static String STATE_REST_CONNECTION_FAILD  = "0";

    }

    /**
     * 错误码：SIP协议标识码
     */
    public static class SIPCode {

        /**
         * This is the sole SIP code, so any other SIP string matches nothing in this group and
         * needs a default branch.
         */
        public final static String STATE_SIP_PLAY_FAILD         = "0";

    }

    /**
     * 错误码,标识RTSP协议码。
     */
    public static class RTSPCode {

        /**
         * The RTSP values are declared in alphabetical order of their names. By value they run -1,
         * then 0 to 7 with no gaps, then 99, 100, 101 and 102.
         */
        public static final String STATE_PACKET_FRAME_ERROR                                     = "0";
        public static final String STATE_RTSP_AUTHORIZATION_FAIL                                = "3";
        /**
         * Integer.parseInt turns this into -1, the only negative value in the group. Parse the
         * string before any comparison such as code < 0.
         */
        public static final String STATE_RTSP_COMPONENT_ERROR                                   = "-1";
        public static final String STATE_RTSP_DESCRIBE_READY                                    = "2";
        /**
         * The file-over state is "5" here but "2000" in DHHTTPCode.STATE_DHHTTP_PLAY_FILE_OVER, so
         * each group needs its own match.
         */
        public static final String STATE_RTSP_FILE_PLAY_OVER                                    = "5";
        /**
         * This is the String "7", unrelated to the int LoginErrorCode.LOGIN_ERROR_KEY_MISMATCH,
         * which is 1, although the names end the same way.
         */
        public static final String STATE_RTSP_KEY_MISMATCH                                      = "7";
        public static final String STATE_RTSP_PAUSE_READY                                       = "6";
        /**
         * The pause-ready state is "6" and the play-ready state is "4", while in DHHTTPCode they
         * are "4000" and "3000". The relative order of the two states flips between the groups.
         */
        public static final String STATE_RTSP_PLAY_READY                                        = "4";
        /**
         * As Strings, "99".compareTo("100") is positive, so a lexical sort puts this value after
         * the 100-series codes. Convert with Integer.parseInt before ordering or range tests.
         */
        public static final String STATE_RTSP_SERVICE_UNAVAILABLE                               = "99";
        public static final String STATE_RTSP_TEARDOWN_ERROR                                    = "1";
        /**
         * Named as a base, not a state. The two limit codes below are "101" and "102", one and two
         * above it.
         */
        public static final String STATE_RTSP_USER_INFO_BASE_START                              = "100";
        /**
         * 只有云存储支持，当前设备流量用量超标限制
         */

        public static final String RESULT_STREAM_LIMIT_NOTIFY                                   = "101";
        /**
         * 只有云存储支持，当前设备连接数超出限制，不允许播放
         */
        public static final String RESULT_CONCURRENT_LIMIT_NOTIFY                               = "102";

    }

    /**
     * 错误码，标识NETSDK协议码。
     */
    public static class NetSDKCode {

        /**
         * 播放失败
         */
        public static final String NETSDK_PLAY_FAILED                                           = "-1";
        /**
         * 播放失败，无权限
         */
        public static final String NETSDK_PLAY_NOT_AUTHORIZED                                   = "25";
        /**
         * 语音对讲失败
         */
        public static final String NETSDK_TALK_FAILED                                           = "-1";
        /**
         * 语音对讲成功
         */
        public static final String NETSDK_TALK_SUCCESS                                          = "0";

    }

    /**
     * 错误码：文件下载协议标识码
     */
    public static class FileCode {

        /**
         * This is the only file-download code. It shares "-1" with the component-error codes in
         * DHHTTPCode and RTSPCode and with both NetSDK failures.
         */
        public final static String FILE_ERROR                                                   = "-1";

    }

    /**
     * 文件转换错误码ConvertError
     */
    public static class ConvertError {

        /**
         * The Javadoc of LCOpenSDK_Convert.startConvert and startConvertReal points here, and 0 is
         * the no-error value. A test of result != CONVERT_ERROR_NOERROR therefore catches every
         * listed failure, and also any value outside 1 to 14.
         */
        public static final int CONVERT_ERROR_NOERROR                                         	= 0;
        /**
         * LCOpenSDK_Convert gets its handle from MediaConvert.createObject in the constructor,
         * passes it on every call, and releases it with destroyObject in finalize. Every call made
         * on one instance therefore shares that single handle.
         */
        public static final int CONVERT_ERROR_INVALID_HANDLE                                  	= 1;
        public static final int CONVERT_ERROR_UNSUPPORT                                       	= 2;
        public static final int CONVERT_ERROR_THREAD                                          	= 3;
        public static final int CONVERT_ERROR_PARAM                                           	= 4;
        /**
         * File open, read and write failures are 5, 6 and 7, so the test 5 <= code <= 7 selects
         * exactly the file I/O errors in this group.
         */
        public static final int CONVERT_ERROR_FILE_OPEN                                       	= 5;
        public static final int CONVERT_ERROR_FILE_READ                                       	= 6;
        public static final int CONVERT_ERROR_FILE_WRITE                                      	= 7;
        public static final int CONVERT_ERROR_FORMAT                                          	= 8;
        public static final int CONVERT_ERROR_BUFFER_OVER_FLOW                                	= 9;
        public static final int CONVERT_ERROR_SYSOUTOFMEM                                     	= 10;
        public static final int CONVERT_ERROR_NO_IDR_FRAME                                    	= 11;
        public static final int CONVERT_ERROR_NO_OUTPUT                                       	= 12;
        public static final int CONVERT_ERROR_ORDER                                           	= 13;
        /**
         * This is the highest value, and the group runs from 0 to 14 with no gaps. A message array
         * of 15 entries can be indexed by the code after checking 0 <= code <= 14. Without that
         * check, an unlisted value throws ArrayIndexOutOfBoundsException.
         */
        public static final int CONVERT_ERROR_ENCRYPT_KEY                                     	= 14;

    }

    /**
     * 播放进度状态码：文件下载或者转换的进度状态码
     */
    public static class HLSCode {

        /**
         * 下载失败
         */
        public static final String HLS_DOWNLOAD_FAILD                                           = "0";
        /**
         * 开始下载
         */
        public static final String HLS_DOWNLOAD_BEGIN                                           = "1";
        /**
         * 下载完成
         */
        public static final String HLS_DOWNLOAD_END                                             = "2";
        /**
         * seek跳转成功
         */
        public static final String HLS_SEEK_SUCCESS                                             = "3";
        /**
         * seek跳转失败
         */
        public static final String HLS_SEEK_FAILD                                               = "4";
        /**
         * 任务暂停完成
         */
        public static final String HLS_ABORT_DONE                                               = "5";
        /**
         * 任务恢复完成
         */
        public static final String HLS_RESUME_DONE                                              = "6";
        /**
         * 下载超时
         */
        public static final String HLS_DOWNLOAD_TIMEOUT                                         = "7";
        /**
         * 密码错误
         */
        public static final String HLS_PASSWORD_ERROR                                           = "11";
        /**
         * 解密失败
         */
        public static final String HLS_EXTRACT_FAILED                                           = "13";

    }

    /**
     * 播放进度码：行业私有协议播放控制码
     */
    public static class IndustryPltmPlayCode {

        /**
         * 收到第一帧数据
         */
        public static final int PLAY_FIRSTSTREAM                                                = 1;
        /**
         * 播放结束
         */
        public static final int PLAY_END                                                        = 2;
        /**
         * 网络中断
         */
        public static final int PLAY_NETWORK_ABORT                                              = 3;
        /**
         * 播放出错
         */
        public static final int PLAY_FAILED                                                     = 4;
        /**
         * 文件损坏
         */
        public static final int PLAY_BAD_FILE                                                   = 5;
        /**
         * seek失败
         */
        public static final int PLAY_SEEK_FAILED                                                = 6;
        /**
         * seek成功
         */
        public static final int PLAY_SEEK_SUCCESS                                               = 7;
        /**
         * seek到边界
         */
        public static final int PLAY_CROSS_BORDER                                               = 8;
        /**
         * 播放数据结束
         */
        public static final int PLAY_DATA_OVER                                                  = 9;
        /**
         * 播放无权限
         */
        public static final int PLAY_NO_AUTHORITY                                               = 10;

    }

    /**
     * 对讲控制码：行业私有协议对讲控制码
     */
    public static class IndustryPltmTalkCode {

        /**
         * 开始对讲成功
         */
        public static final int START_TALK_SUCCESS                                              = 1;
        /**
         * 开始对讲失败
         */
        public static final int START_TALK_FAILED                                               = 2;
        /**
         * 重新对讲
         */
        public static final int RESTART_TALK                                                    = 3;
        /**
         * 停止对讲失败
         */
        public static final int STOP_TALK_FAILED                                                = 4;
        /**
         * 停止对讲成功
         */
        public static final int STOP_TALK_SUCCESS                                               = 5;
        /**
         * 对讲异常
         */
        public static final int TALK_EXCEPTION                                                  = 6;

    }

    /**
     * OpenSDK库日志级别
     */
    public static class LogLevel {
        /**
         * 致命错误级别日志
         */
        public static final int LOGLEVEL_FATAL                         = 0;
        /**
         * 错误级别日志
         */
        public static final int LOGLEVEL_ERR                           = 1;
        /**
         * 警告级别日志
         */
        public static final int LOGLEVEL_WARNNING                      = 2;
        /**
         * 信息级别日志
         */
        public static final int LOGLEVEL_INFO                          = 3;
        /**
         * 调试级别日志
         */
        public static final int LOGLEVEL_DEBUG                         = 4;
        /**
         * 全部级别日志
         */
        public static final int LOGLEVEL_ALL                           = 5;
    }

    /**
     * 服务器枚举值。
     */
    public static class Server {
        /**
         * 默认类型-全部
         */
        public static final int SERVER_TYPE_ALL                              = 0;
        /**
         * p2p流
         */
        public static final int SERVER_TYPE_P2P                              = 1;
        /**
         * PSS流
         */
        public static final int SERVER_TYPE_PSS                              = 2;
    }

    /**
     * 倍速
     */
    public static class SpeedMode {
        /**
         * 正常倍速
         */
        public static final int SPEED_MODE_NORMAL                              = 0;
        /**
         * 2倍速进行录像下载
         */
        public static final int SPEED_MODE_DOWNLOAD_2                          = 1;
        /**
         * 4倍速进行录像下载
         */
        public static final int SPEED_MODE_DOWNLOAD_4                          = 2;
        /**
         * 8倍速进行录像下载
         */
        public static final int SPEED_MODE_DOWNLOAD_8                          = 3;
        /**
         * 16倍速进行录像下载
         */
        public static final int SPEED_MODE_DOWNLOAD_16                          = 4;
    }

    /**
     * HLS码流创建类型。
     */
    public static class HLSType {
        /**
         * 云存储实时HLS流
         */
        public static final int LIVE_DH_HLS                                                     = 0x02;
        /**
         * 直播-标准HLS流
         */
        public static final int LIVE_STANDARD_HLS                                               = 0x03;
        /**
         * 录像回放-标准HLS流
         */
        public static final int PLAYBACK_STANDARD_HLS                                           = 0x01;
        /**
         * 云存储录像HLS流
         */
        public static final int PLAYBACK_DH_HLS                                                 = 0x00;
        /**
         * 录像回放-亚马逊HLS流
         */
        public static final int PLAYBACK_AMAZON_HLS                                             = 0x04;
        /**
         * 录像回放-SAAS录像回放HLS流
         */
        public static final int PLAYBACK_SAAS_HLS                                               = 0x05;

    }

    /**
     * 文件类型
     */
    public static class MediaType {
        /**
         * 视频
         */
        public static final int MEDIA_TYPE_VIDEO                                                = 0x00;
        /**
         * 音频
         */
        public static final int MEDIA_TYPE_AUDIO                                                = 0x01;
        /**
         * 全部类型
         */
        public static final int MEDIA_TYPE_ALL                                                  = 0x02;
    }

    /**
     * 文件格式
     */
    public static class MediaFormat {
        /**
         * dav文件
         */
        public static final int MEDIA_DAV                                                       = 0x00;
        /**
         * mp4文件
         */
        public static final int MEDIA_MP4                                                       = 0x01;
        /**
         * avi文件
         */
        public static final int MEDIA_AVI                                                       = 0x02;
        /**
         * asf文件
         */
        public static final int MEDIA_ASF                                                       = 0x03;
        /**
         * flv文件
         */
        public static final int MEDIA_FLV                                                       = 0x04;
        /**
         * mov文件
         */
        public static final int MEDIA_MOV                                                       = 0x05;
        /**
         * MOV64文件
         */
        public static final int MEDIA_MOV64                                                     = 0x07;
        /**
         * MP4-64文件
         */
        public static final int MEDIA_MP464                                                     = 0x06;
        /**
         * MP4无索引文件
         */
        public static final int MEDIA_MP4NOSEEK                                                 = 0x08;
        /**
         * Wav文件
         */
        public static final int MEDIA_WAV                                                       = 0x09;

    }

    /**
     * 文件转换类型
     */
    public static class MediaConvertType {
        /**
         * dav文件转换
         */
        public static final int MEDIA_CONVERT_DAV                                               = 0x00;
        /**
         * mp4文件转换
         */
        public static final int MEDIA_CONVERT_MP4                                               = 0x01;
        /**
         * avi文件转换
         */
        public static final int MEDIA_CONVERT_AVI                                               = 0x02;
        /**
         * asf文件转换
         */
        public static final int MEDIA_CONVERT_ASF                                               = 0x03;
        /**
         * flv文件转换
         */
        public static final int MEDIA_CONVERT_FLV                                               = 0x04;
        /**
         * mov文件转换
         */
        public static final int MEDIA_CONVERT_MOV                                               = 0x05;
        /**
         * mp4-64文件转换
         */
        public static final int MEDIA_CONVERT_MP464                                             = 0x06;
        /**
         * mov-64文件转换
         */
        public static final int MEDIA_CONVERT_MOV64                                             = 0x07;

        /**
         * mp4-noseek文件转换
         */
        public static final int MEDIA_CONVERT_MP4NOSEEK                                         = 0x08;

        /**
         * wav文件转换
         */
        public static final int MEDIA_CONVERT_WAV                                               = 0x09;

    }

    /**
     * 播放类型
     */
    public static class RealPlayType {
        /**
         * 预览
         */
        static final int SDK_RType_Realplay                                                     = 0;
        /**
         * 多画面预览
         */
        static final int SDK_RType_Multiplay                                                    = 1;
        /**
         * 录像回放
         */
        static final int SDK_RType_Realplay_0                                                   = 2;
        /**
         * 录像回放2
         */
        static final int SDK_RType_Realplay_1                                                   = 3;
        /**
         * 录像回放3
         */
        static final int SDK_RType_Realplay_2                                                   = 4;
        /**
         * 录像回放4
         */
        static final int SDK_RType_Realplay_3                                                   = 5;
        /**
         * 多画面预览1
         */
        static final int SDK_RType_Multiplay_1                                                  = 6;
        /**
         * 多画面预览4
         */
        static final int SDK_RType_Multiplay_4                                                  = 7;
        /**
         * 多画面预览8
         */
        static final int SDK_RType_Multiplay_8                                                  = 8;
        /**
         * 多画面预览9
         */
        static final int SDK_RType_Multiplay_9                                                  = 9;
        /**
         * 多画面预览16
         */
        static final int SDK_RType_Multiplay_16                                                 = 10;
        /**
         * 多画面预览6
         */
        static final int SDK_RType_Multiplay_6                                                  = 11;
        /**
         * 多画面预览12
         */
        static final int SDK_RType_Multiplay_12                                                 = 12;
        /**
         * 测试
         */
        static final int SDK_RType_Realplay_Test                                                = 255;
    }

    /**
     * 分片前缀类型
     */
    public static class SlicePrefixType {
        /**
         * 不带域名的Url
         */
        public static final int SLICE_PREFIX_FORM_RUL                                           = 1;
        /**
         * 带域名的Url
         */
        public static final int SLICE_PREFIX_WITH_HOST                                          = 0;
    }

    /**
     * 播放标准协议结果返回
     */
    public static class ProtoType {
        /**
         * RTSP返回结果
         */
        public static final int RESULT_PROTO_TYPE_RTSP                                           = 0x00;
        /**
         * HLS返回结果
         */
        public static final int RESULT_PROTO_TYPE_HLS                                            = 0x01;
        /**
         * 文件下载返回结果
         */
        public static final int RESULT_PROTO_TYPE_FILE                                           = 0x02;
        /**
         * NETSDK返回结果
         */
        public static final int RESULT_PROTO_TYPE_NETSDK                                         = 0x03;
        /**
         * SIP返回结果
         */
        public static final int RESULT_PROTO_TYPE_SIP                                            = 0x04;
        /**
         * HTTP私有协议
         */
        public static final int RESULT_PROTO_TYPE_DHHTTP                                         = 0x05;
        /**
         * DPSDK协议
         */
        public static final int RESULT_PROTO_TYPE_DPSDK                                          = 0x06;
        /**
         * EXPRESS协议
         */
        public static final int RESULT_PROTO_TYPE_EXPRESS                                        = 0x07;
        /**
         * CLOUDBASE协议
         */
        public static final int RESULT_PROTO_TYPE_CLOUDBASE                                      = 0x08;
        /**
         * RTP协议
         */
        public static final int RESULT_PROTO_TYPE_RTP                                            = 0x09;
        /**
         * 金融云协议
         */
        public static final int RESULT_PROTO_TYPE_FINANCECLOUD                                   = 10;
        /**
         * 行业云协议
         */
        public static final int RESULT_PROTO_TYPE_COMMUNITYCLOUD                                 = 11;
        /**
         * MSP协议
         */
        public static final int RESULT_PROTO_TYPE_MSP                                            = 12;
        /**
         * P2P协议
         */
        public static final int RESULT_PROTO_TYPE_P2P                                            = 13;
        /**
         * REST协议
         */
        public static final int RESULT_PROTO_TYPE_REST                                           = 0x63;

    }

    /**
     * 加解密规则定义
     */
    public static class RuleVersion {
        /**
         * easy4ip 加密规则
         */
        public static final int RULE_EASY4IP                                                    = 0x0000;
        /**
         * lorreno 加密规则
         */
        public static final int RULE_LORRENO                                                   = 0x0001;
        /**
         * DAHUAPASS 加密规则
         */
        public static final int RULE_DAHUAPASS                                                  = 0x0002;
    }

    /**
     * 加密结果返回值
     */
    public static class EncryptResult {

        /**
         * 数据加密成功
         */
        public static final int ENC_SUCCESS                                                     = 0;
        /**
         * 数据不完整
         */
        public static final int ENC_NOT_WHOLE                                                   = 1;
        /**
         * 数据之前已经加密
         */
        public static final int ENC_ENCRYPTED                                                   = 2;
        /**
         * 缓冲区太小,加密后的数据被抛弃
         */
        public static final int ENC_BUF_NOT_ENOUGH                                              = 3;
        /**
         * 内部错误
         */
        public static final int ENC_INTERNAL_ERROR                                              = 4;

    }

    /**
     * 解密结果返回值
     */
    public static class DecryptResult {
        /**
         * 解密成功
         */
        public static final int DEC_SUCCESS                                                     = 0;
        /**
         * 数据不完整
         */
        public static final int DEC_NOT_WHOLE                                                   = 1;
        /**
         * 密钥错误
         */
        public static final int DEC_KEY_ERROR                                                   = 2;
        /**
         * 数据未加密
         */
        public static final int DEC_UNENCRYPTED                                                 = 3;
        /**
         * 不支持的加密方式
         */
        public static final int DEC_UNSUPPORT_ENCRYPTION                                        = 4;
        /**
         * 缓冲区太小，解密后的数据被抛弃
         */
        public static final int DEC_BUF_NOT_ENOUGH                                              = 5;
        /**
         * 内部错误
         */
        public static final int DEC_INTERNAL_ERROR                                              = 6;

    }
}
