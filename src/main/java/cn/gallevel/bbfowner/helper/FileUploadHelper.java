/*
 * Uploads files one by one on a background thread, POSTing the i-th file's bytes to the i-th URL
 * of a FileUploadReq. The loop stops at the first non-OK status or exception and returns a
 * FileUploadRes carrying an Error; files already sent stay uploaded. onPostExecute then calls the
 * handler's onFailture or onSuccess on the UI thread.
 */
package cn.gallevel.bbfowner.helper;

import android.os.AsyncTask;
import android.util.Log;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.FileInputStream;

public class FileUploadHelper extends AsyncTask<FileUploadReq, Integer, FileUploadRes> {
    private final String TAG = "FileUploadHelper";
    private IUploadResponseHandler handler;

    public FileUploadHelper(IUploadResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    protected FileUploadRes doInBackground(FileUploadReq... reqs) {
        // Only the first request passed to execute is used. urls must hold at least as many
        // entries as files, or the index error becomes an Error result.
        FileUploadReq req = reqs[0];
        try {
            for (int i = 0 ; i < req.files.size(); i++) {
                FileInputStream fis = new FileInputStream(req.files.get(i));
                Log.d(TAG, "FileUploadHelper fis.available()=" + fis.available());
                HttpRequest request = HttpRequest.post(req.urls.get(i)).send(fis);
                if (request.ok()) {
                    Log.d(TAG, "FileUploadHelper request.ok()");
                } else {
                    int code = request.code();
                    Log.e(TAG, "FileUploadHelper request.code()=" + code);
                    fis.close();
                    return new FileUploadRes(new Error("FileUploadHelper request.code()=" + code));
                }
                Log.d(TAG, "FileUploadHelper request.code()=" + request.code());
                fis.close();
            }
        } catch (Exception e) {
            Error error = new Error(e.getMessage());
            Log.e(TAG , "FileUploadHelper error=" + e);
            return new FileUploadRes(error);
        }
        return new FileUploadRes();
    }

    @Override
    protected void onCancelled() {
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(FileUploadRes res) {
        // Without a handler the result is dropped.
        if (handler == null) {
            return;
        }
        if (res.error != null) {
            handler.onFailture(res.error);
        } else {
            handler.onSuccess(res);
        }
    }

}
