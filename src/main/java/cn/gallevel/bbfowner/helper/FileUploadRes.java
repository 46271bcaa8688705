/*
 * A null error marks success, and onPostExecute branches on it.
 */
package cn.gallevel.bbfowner.helper;

public class FileUploadRes {
    public Error error;


    public FileUploadRes(Error error) {
        this.error = error;
    }

    public FileUploadRes() {
        this.error = null;
    }
}
