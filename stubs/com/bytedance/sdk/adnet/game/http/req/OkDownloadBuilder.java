// Stand-in for adnet's OkDownloadBuilder: a GET whose body is saved to a file, reporting progress.
package com.bytedance.sdk.adnet.game.http.req;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class OkDownloadBuilder extends NetBuilder<OkDownloadBuilder> {
    @Override
    protected String method() {
        return "GET";
    }

    public NetResponse<File, OkDownloadBuilder> download(File target) {
        return execute(saver(target, null));
    }

    public void download(File target, NetCallback<File, OkDownloadBuilder> cb) {
        enqueue(saver(target, cb), cb);
    }

    private StreamReader<File> saver(final File target, final NetCallback<File, OkDownloadBuilder> cb) {
        return (answer, out) -> {
            long total = answer.body().contentLength();
            long done = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = answer.body().byteStream(); OutputStream os = new FileOutputStream(target)) {
                for (int n; (n = in.read(buf)) != -1; ) {
                    os.write(buf, 0, n);
                    done += n;
                    progress(cb, done, total);
                }
            }
            return target;
        };
    }
}
