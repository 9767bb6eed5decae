// Stand-in for the OkGo file download callback (not served by a registry): writes the body to destFileDir/destFileName, reporting progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // A null destFileDir or destFileName is not filled in here, whereas OkGo falls back to a
        // download folder and to a name taken from the response.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        long total = response.body().contentLength();
        long current = 0;
        InputStream is = response.body().byteStream();
        OutputStream os = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                current += len;
                final Progress progress = new Progress();
                progress.currentSize = current;
                progress.totalSize = total;
                progress.fraction = total > 0 ? (float) current / total : 0;
                // Progress is posted for every chunk that is read, whereas OkGo only refreshes
                // progress after an interval.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(progress);
                    }
                });
            }
        } finally {
            os.close();
            is.close();
        }
        return file;
    }
}
