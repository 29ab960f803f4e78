/*
 * Base for download requests: it fixes the verb DOWNLOAD and saves the response into a File,
 * either through a callback or synchronously as a NetResult.
 */
package net.jalvovia;

import java.io.File;

import net.model.NetResult;

public abstract class DownloadRequest implements SimpleRequest<DownloadRequest> {

    @Override
    public String method() {
        return "DOWNLOAD";
    }

    public abstract void download(File file, RequestCallback<File, DownloadRequest> callback);

    public abstract NetResult<File, DownloadRequest> downloadSync(File file);
}
