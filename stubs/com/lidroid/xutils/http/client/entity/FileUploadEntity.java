// Stand-in for xUtils 2's FileUploadEntity (com.lidroid.xutils.http.client.entity): a request
// body that is one file sent as it is, with the given content type.
package com.lidroid.xutils.http.client.entity;

import java.io.File;

public class FileUploadEntity {

    private final File file;
    private final String contentType;

    public FileUploadEntity(File file, String contentType) {
        this.file = file;
        this.contentType = contentType;
    }

    public File getFile() {
        return file;
    }

    public String getContentType() {
        return contentType;
    }
}
