/*
 * A client binds, gets the service through DownloadBinder.getService, sets a listener and calls
 * startDownload. A worker thread copies the HTTP response into the file and posts progress
 * fractions to the main looper, where the current listener, if any, receives them. Failures are
 * only printed and send no final 1.0, so the listener never learns that the download ended.
 */
package com.sdk.aiqu.util;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bound service that downloads one file (the update apk) on a background thread and reports the
 * progress to its listener on the main thread.
 */
public class DownloadService extends Service {
    private DownloadService$OnProgressListener onProgressListener;
    /**
     * Main looper, so listener calls run on the UI thread whichever thread posts them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    public void setOnProgressListener(DownloadService$OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public void startDownload(final String url, final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    // This is -1 when the server sends no length; the progress check below then
                    // skips all in-between reports.
                    long total = conn.getContentLength();
                    file.getParentFile().mkdirs();
                    InputStream in = conn.getInputStream();
                    // Opening the stream truncates any existing file at that path.
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int percent = -1;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // Reported once per whole percent; an unknown length reports only the end.
                        if (total > 0 && done < total && (int) (done * 100 / total) != percent) {
                            // For total 100000, after 8192 bytes percent becomes 8 and 0.08192 is
                            // sent; the next report comes when the whole percent changes again.
                            percent = (int) (done * 100 / total);
                            progress(done / (float) total);
                        }
                    }
                    out.close();
                    in.close();
                    // Sent only after both streams are closed, so at 1.0 the file is complete on
                    // disk.
                    progress(1.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void progress(final float fraction) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the post runs, so one set or cleared after posting
                // still decides who receives this call.
                if (onProgressListener != null) {
                    onProgressListener.onProgress(fraction);
                }
            }
        });
    }
}
