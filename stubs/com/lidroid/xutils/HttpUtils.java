// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils): send() posts RequestParams (multipart
// files, or one whole-body file entity) and download() saves a URL to a file, both over
// HttpURLConnection on a background thread. The callback's onStart, onLoading, onSuccess and
// onFailure run on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUtils {

    private static final int DEFAULT_TIMEOUT = 15 * 1000;
    private static final long LOADING_INTERVAL_NANOS = 300_000_000L;
    private static final String BOUNDARY = "----xUtilsFormBoundary7MA4YWxkTrZu0gW";
    private static final String CRLF = "\r\n";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int soTimeout = DEFAULT_TIMEOUT;

    public void configSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    /**
     * Returns nothing here, so a request cannot be cancelled; in xUtils, send returns an
     * HttpHandler for that.
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        start(callBack, new Transfer<String>() {
            @Override
            public String run(HttpURLConnection conn) throws IOException, HttpException {
                conn.setRequestMethod(method.name());
                if (params != null) {
                    writeBody(conn, params, callBack);
                }
                checkStatus(conn);
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    copy(in, text, null);
                }
                return new String(text.toByteArray(), StandardCharsets.UTF_8);
            }
        }, url);
    }

    /**
     * Also void here, where xUtils gives back an HttpHandler<File>.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        start(callBack, new Transfer<File>() {
            @Override
            public File run(HttpURLConnection conn) throws IOException, HttpException {
                checkStatus(conn);
                File file = new File(target);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                Progress progress = new Progress(callBack, conn.getContentLength(), false);
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    copy(in, out, progress);
                } catch (IOException e) {
                    // No half-written file is left behind to be taken for a finished download.
                    file.delete();
                    throw e;
                }
                progress.finish();
                return file;
            }
        }, url);
    }

    private interface Transfer<T> {
        T run(HttpURLConnection conn) throws IOException, HttpException;
    }

    private <T> void start(final RequestCallBack<T> callBack, final Transfer<T> transfer, final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(DEFAULT_TIMEOUT);
                    conn.setReadTimeout(soTimeout);
                    final T result = transfer.run(conn);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<>(result));
                        }
                    });
                } catch (HttpException e) {
                    fail(callBack, e, e.getMessage());
                } catch (IOException e) {
                    fail(callBack, new HttpException(e), e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "HttpUtils").start();
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static void checkStatus(HttpURLConnection conn) throws IOException, HttpException {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new HttpException(code + " " + conn.getResponseMessage());
        }
    }

    // The body is the entity's file as it is, or else a multipart form of the file parameters.
    private static void writeBody(HttpURLConnection conn, RequestParams params, RequestCallBack<?> callBack)
            throws IOException {
        List<Object> parts = new ArrayList<>();
        String contentType;
        FileUploadEntity entity = params.getBodyEntity();
        if (entity != null) {
            contentType = entity.getContentType();
            parts.add(entity.getFile());
        } else if (!params.getFileParams().isEmpty()) {
            contentType = "multipart/form-data; boundary=" + BOUNDARY;
            for (Map.Entry<String, File> param : params.getFileParams().entrySet()) {
                parts.add(utf8("--" + BOUNDARY + CRLF
                        + "Content-Disposition: form-data; name=\"" + param.getKey()
                        + "\"; filename=\"" + param.getValue().getName() + "\"" + CRLF
                        + "Content-Type: application/octet-stream" + CRLF + CRLF));
                parts.add(param.getValue());
                parts.add(utf8(CRLF));
            }
            parts.add(utf8("--" + BOUNDARY + "--" + CRLF));
        } else {
            return;
        }
        long total = 0;
        for (Object part : parts) {
            total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        }
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType);
        conn.setFixedLengthStreamingMode(total);
        Progress progress = new Progress(callBack, total, true);
        try (OutputStream out = conn.getOutputStream()) {
            for (Object part : parts) {
                if (part instanceof File) {
                    try (InputStream in = new FileInputStream((File) part)) {
                        copy(in, out, progress);
                    }
                } else {
                    out.write((byte[]) part);
                    progress.add(((byte[]) part).length);
                }
            }
        }
        progress.finish();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out, Progress progress) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            if (progress != null) {
                progress.add(n);
            }
        }
    }

    // Reports onLoading at most every LOADING_INTERVAL_NANOS, and once more at the end.
    private static final class Progress {
        private final RequestCallBack<?> callBack;
        private final long total;
        private final boolean uploading;
        private long current;
        private long lastReport = System.nanoTime();

        Progress(RequestCallBack<?> callBack, long total, boolean uploading) {
            this.callBack = callBack;
            this.total = total;
            this.uploading = uploading;
        }

        void add(long count) {
            current += count;
            long now = System.nanoTime();
            if (now - lastReport >= LOADING_INTERVAL_NANOS) {
                lastReport = now;
                report();
            }
        }

        void finish() {
            report();
        }

        private void report() {
            final long reported = current;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoading(total, reported, uploading);
                }
            });
        }
    }
}
