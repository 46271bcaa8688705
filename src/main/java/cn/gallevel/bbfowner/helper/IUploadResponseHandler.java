/*
 * Callback pair for a file upload: an error on failure, or a FileUploadRes on success.
 */
package cn.gallevel.bbfowner.helper;

public interface IUploadResponseHandler {
    void onFailture(Error error);
    void onSuccess(FileUploadRes res);
}
