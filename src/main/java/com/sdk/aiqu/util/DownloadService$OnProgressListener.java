package com.sdk.aiqu.util;

/** Download progress of DownloadService, 0 to 1, on the main thread. */
public interface DownloadService$OnProgressListener {
    void onProgress(float fraction);
}
