/*
 * files.get(i) is sent to urls.get(i), so the two lists pair by index.
 */
package cn.gallevel.bbfowner.helper;

import java.io.File;
import java.util.List;

public class FileUploadReq {
    public List<File> files;
    public List<String> urls;
}
