/*
 * Downloads one HTTPS resource into a local file and reports the result through an
 * OnDownloadListener callback. downFile opens a GET connection and installs an SSLSocketFactory
 * built by trustAllHosts from the trust manager array. It also sets the hostname verifier, then
 * streams the body into fileDir/fileName. The trust manager and the hostname verifier both forward
 * each check to the platform defaults; defaultTrustManager finds the default X509 trust manager.
 * Errors and any status other than 200 end in onDownloadFailed rather than an exception reaching
 * the caller.
 */
package cn.gallevel.bbfowner.util;

import com.mob.mobapm.proxy.URLConnectionInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 文件下载
 */
public class FileDownUtil {
    public interface OnDownloadListener {
        void onDownloadSuccess(File file);
        void onDownloadFailed(String msg);
    }

    /** 使用系统默认证书验证 */
    private static final TrustManager[] trustAllCerts = new TrustManager[]{
            new X509TrustManager() {
                // Each check builds the platform default trust manager again through
                // defaultTrustManager and delegates to it, so a chain the system store rejects
                // raises CertificateException and the handshake fails.
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager().checkClientTrusted(chain, authType);
                }
                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager().checkServerTrusted(chain, authType);
                }
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // getAcceptedIssuers cannot throw CertificateException, so a failed lookup
                    // returns an empty issuer list instead.
                    try {
                        return defaultTrustManager().getAcceptedIssuers();
                    } catch (CertificateException e) {
                        return new X509Certificate[0];
                    }
                }
            }
    };

    /** 使用系统默认域名检查 */
    private static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        // Delegates to the process-wide default verifier as it is when the check runs, so a later
        // setDefaultHostnameVerifier call changes what this accepts.
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    /**
     * A null KeyStore makes the factory use the system default trust store, and the first
     * X509TrustManager found is returned. Provider errors and the case with no X509 manager both
     * end in CertificateException, so callers handle one checked type.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager");
    }

    /**
     * 下载文件
     *  @param url 请求的url地址
     * @param fileDir 文件存放目录
     * @param fileName 文件名称
     * @param listener 下载监听类
     */
    public static void downFile(final String url, final String fileDir, final String fileName, OnDownloadListener listener) {
        try {
            URL mUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) URLConnectionInstrumentation.openConnection(mUrl.openConnection());
            connection.setRequestMethod("GET");
            connection.setDoInput(true);//连接是否可以读取
            connection.setUseCaches(false);//读取是否使用缓存
            // Connecting and reading each time out after 5 * 1000 = 5000 ms; a timeout reaches the
            // outer catch and is reported with its message.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            // A plain http URL gives a connection that is not an HttpsURLConnection, so this cast
            // throws ClassCastException and the outer catch reports the failure.
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) connection;
            trustAllHosts(httpsURLConnection);
            httpsURLConnection.setHostnameVerifier(DO_NOT_VERIFY);  // 默认验证
            connection.connect();
            // Only status 200 counts as success; any other code, e.g. 404, is reported as
            // "文件下载异常：404" without reading the body.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                FileOutputStream out = null;
                InputStream is = null;
                try {
                    is = connection.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // An existing file of that name is overwritten; if fileDir does not exist,
                    // FileOutputStream throws and the inner catch reports it.
                    File file = new File(fileDir,fileName);
                    out = new FileOutputStream(file);
                    // read returns -1 at end of stream and may fill less than 1024 bytes, hence
                    // write(buffer, 0, len).
                    while ((len = is.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    connection.disconnect();
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e.getMessage());
                }finally {
                    if (out != null)out.close();
                    if (is != null)is.close();
                }
            } else {
                listener.onDownloadFailed("文件下载异常："+connection.getResponseCode());
            }
        }catch (Exception e){
            listener.onDownloadFailed(e.getMessage());
        }
    }

    /**
     * 让连接使用系统默认证书验证
     * @param httpsURLConnection https连接
     * @return 返回原来的SSLSocketFactory
     */
    private static SSLSocketFactory trustAllHosts(HttpsURLConnection httpsURLConnection) {
        SSLSocketFactory oldFactory = httpsURLConnection.getSSLSocketFactory();//保存旧的SSLSocketFactory
        try {
            // If the TLS context cannot be built, the error is printed and the connection keeps
            // its previous factory, so the download still goes ahead.
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustAllCerts, new SecureRandom());
            SSLSocketFactory newFactory = sc.getSocketFactory();
            httpsURLConnection.setSSLSocketFactory(newFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return oldFactory;
    }

}
