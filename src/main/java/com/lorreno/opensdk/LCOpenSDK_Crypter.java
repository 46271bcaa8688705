package com.lorreno.opensdk;

import com.lorreno.common.crypt.Decrypter;
import com.lorreno.common.crypt.Encrypter;

/**
 * Static front for one shared Encrypter and one shared Decrypter. Each is created on the first
 * call that needs it and kept from then on. It keeps the rule that was in force at that moment.
 */
public class LCOpenSDK_Crypter
{
    /**
     * Same numbers as LCOpenSDK_Define.RuleVersion (0, 1, 2).
     */
    public class CryptRule {
        /**
         * easy4ip 加密规则
         */
        public static final int RULE_EASY4IP   = 0;
        /**
         * lorreno 加密规则
         */
        public static final int RULE_LORRENO  = 1;
        /**
         * DAHUAPASS 加密规则
         */
        public static final int RULE_DAHUAPASS = 2;
    }

    /**
     * 数据加密成功
     */
    public static int ENCRYPT_SUCCESS = 0;
    /**
     * 数据不完整
     */
    public static int ENCRYPT_DATA_INCOMPLETE = 1;
    /**
     * 数据之前已经加密
     */
    public static int ENCRYPT_ALREADY_ENCRYPTED = 2;
    /**
     * 加密得到的缓存过小，加密得到的缓存被抛弃
     */
    public static int ENCRYPT_BUFF_NOT_ENOUGH = 3;
    /**
     * 内部错误
     */
    public static int ENCRYPT_INTERNER_ERROR = 99;

    /**
     * 数据解密成功
     */
    public static int DECRYPT_SUCCESS = 0;
    /**
     * 数据不完整
     */
    public static int DECRYPT_DATA_INCOMPLETE = 1;
    /**
     * 密钥错误
     */
    public static int DECRYPT_KEY_ERROR = 2;
    /**
     * 数据未加密
     */
    public static int DECRYPT_DATA_NOT_ENCRYPTED = 3;
    /**
     * 不支持的加密方式
     */
    public static int DECRYPT_NOT_SUPPORTED_ENCRYPTION = 4;
    /**
     * 解密得到的缓存过小，解密得到的缓存被抛弃
     */
    public static int DECRYPT_BUFF_NOT_ENOUGH = 5;
    /**
     * 内部错误
     */
    public static int DECRYPT_INTERNER_ERROR = 99;
    /**
     * 参数错误
     */
    public static int DECRYPT_PARAM_ERROR = -1;

    private static final String tag = "LCOpenSDK_Crypter";

    /**
     * encryptData, verifyCrypt and computeSecretKey all use this one instance.
     */
    private static Encrypter m_encrypter;
    private static Decrypter m_decrypter;
    /**
     * Used if setCryptRule is never called.
     */
    private static int m_cryptRule = CryptRule.RULE_LORRENO;

    /**
     * 设置加解密规则
     * @param cryptRule 参考{@link CryptRule}
     */
    public static void setCryptRule(int cryptRule)
    {
        // Read only when the encrypter or decrypter is first built. Changing it afterwards leaves
        // an existing instance on its old rule, so call this before the first crypt call.
        m_cryptRule = cryptRule;
    }

    /**
     * 加密数据
     * @param srcBuf 原始缓存
     * @param srcBufSize 缓存大小
     * @param password 加密密码
     * @param startIndex 加密开始索引
     * @param maxEncryptedSize 加密长度
     * @param dstBuf 加密后缓存，用于存放加密后数据
     * @param errorCode 错误码{@link LCOpenSDK_Define.EncryptResult}
     * @return 参考{@link LCOpenSDK_Define.EncryptResult}
     */
    public static int encryptData(byte []srcBuf,
                                  int srcBufSize,
                                  String password,
                                  int startIndex,
                                  int maxEncryptedSize,
                                  byte []dstBuf,
                                  int []errorCode
    )
    {
        // Construction and initEncrypter run together, and only while the field is still null.
        if (m_encrypter == null) {
            m_encrypter = new Encrypter();
            m_encrypter.initEncrypter(m_cryptRule);
        }

        // dstBuf and errorCode are caller-allocated arrays. A Java method can fill them but not
        // replace them, so they must be large enough beforehand.
        return m_encrypter.encryptData(srcBuf, srcBufSize,
                password, startIndex,
                maxEncryptedSize, dstBuf,
                errorCode);
    }

    /**
     * 用于比较两组密码是否相同
     * @param pwdFlag 系统中保存的密码控制信息，由计算密钥接口所返回
     * @param password 用户输入的密码
     * @param passKey 密码加密的验证块
     * @param keyLen 验证块的长度
     * @return 验证结果
     */
    public static int verifyCrypt(String pwdFlag,
                                  String password,
                                  byte[] passKey,
                                  int[] keyLen
    )
    {
        if (m_encrypter == null) {
            m_encrypter = new Encrypter();
            m_encrypter.initEncrypter(m_cryptRule);
        }

        // keyLen is a one-element output array that the caller supplies.
        return m_encrypter.verifyCrypt(pwdFlag,
                password, passKey, keyLen);
    }

    /**
     * 计算出用来加密文件的密钥
     * @param encPassword 用户的加密算法的随机内容
     * @param dstKey 计算出来的密码
     * @param dstKeyLen 密码长度
     */
    public static boolean computeSecretKey(String encPassword,
                                           byte []dstKey,
                                           int []dstKeyLen
    )
    {
        if (m_encrypter == null) {
            m_encrypter = new Encrypter();
            m_encrypter.initEncrypter(m_cryptRule);
        }

        // dstKey and dstKeyLen must be allocated by the caller before the call.
        return m_encrypter.computeSecretKey(encPassword,
                dstKey,
                dstKeyLen);
    }

    /**
     * 带头的解密数据，外部调用
     * @param srcBuf 原始缓存
     * @param srcBufLen 缓存长度
     * @param password 解密密码
     * @param dstBuf 解密后缓存
     * @param dstBufLen 解密后缓存长度
     * @return 参考{@link LCOpenSDK_Define.DecryptResult}
     */
    public static int decryptDataWithHead(byte[] srcBuf,
                                          int srcBufLen,
                                          String password,
                                          byte[] dstBuf,
                                          int[] dstBufLen
    )
    {
        // The decrypter is built separately, with the rule current at its own first use. If
        // setCryptRule runs between the first encrypt and the first decrypt, the two instances
        // follow different rules.
        if (m_decrypter == null) {
            m_decrypter = new Decrypter();
            m_decrypter.initDecrypter(m_cryptRule);
        }

        // dstBuf and dstBufLen are caller-allocated output arrays.
        return m_decrypter.decryptDataWithHead(srcBuf,
                srcBufLen, password,
                dstBuf, dstBufLen);
    }

    /**
     * 去头解密数据，外部调用
     * @param srcBuf 原始缓存
     * @param srcBufLen 缓存长度
     * @param password 解密密码
     * @param dstBuf 解密后缓存
     * @param dstBufLen 解密后缓存长度
     * @return 参考{@link LCOpenSDK_Define.DecryptResult}
     */
    public static int decryptDataWithoutHead(byte[] srcBuf,
                                             int srcBufLen,
                                             String password,
                                             byte[] dstBuf,
                                             int[] dstBufLen
    )
    {
        if (m_decrypter == null) {
            m_decrypter = new Decrypter();
            m_decrypter.initDecrypter(m_cryptRule);
        }

        // Uses the same shared decrypter as decryptDataWithHead.
        return m_decrypter.decryptDataWithoutHead(srcBuf,
                srcBufLen, password,
                dstBuf, dstBufLen);
    }
}
