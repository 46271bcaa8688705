// Stand-in for xUtils 2's RequestParams (com.lidroid.xutils.http): the files of a multipart
// body, or one whole-body entity.
package com.lidroid.xutils.http;

import com.lidroid.xutils.http.client.entity.FileUploadEntity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds files only; xUtils's RequestParams also takes text, query string and header parameters.
 */
public class RequestParams {

    private final Map<String, File> fileParams = new LinkedHashMap<>();
    private FileUploadEntity bodyEntity;

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    public void setBodyEntity(FileUploadEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public FileUploadEntity getBodyEntity() {
        return bodyEntity;
    }
}
