// Stand-in for adnet's FileWrapper: one file part of a POST body.
package com.bytedance.sdk.adnet.game.http.bean;

import com.bytedance.sdk.adnet.game.ok3.okhttp3.MediaType;

import java.io.File;

public class FileWrapper {
    public File file;
    public String fileName;
    public MediaType contentType;
    public long fileSize;

    public FileWrapper(File file, MediaType contentType) {
        this.file = file;
        this.fileName = file.getName();
        this.contentType = contentType;
        this.fileSize = file.length();
    }
}
