/*
 * Mirrors the download service's progress fraction in the progress text and bar of
 * NormalLoginActivity, and unbinds the service connection when the fraction is exactly 1.0.
 */
package com.sdk.aiqu.ui;

import com.sdk.aiqu.util.DownloadService$OnProgressListener;

class NormalLoginActivity$6$1 implements DownloadService$OnProgressListener {
    final NormalLoginActivity$6 connection;

    NormalLoginActivity$6$1(NormalLoginActivity$6 connection) {
        this.connection = connection;
    }

    @Override
    public void onProgress(float fraction) {
        // The cast truncates, so a fraction of 0.437 shows as 43%.
        connection.activity.downloadProgressTv.setText((int) (100.0F * fraction) + "%");
        connection.activity.mProgressBar.setProgress((int) (100.0F * fraction));
        // 下载完成后解绑服务
        if ((fraction == 1.0F) && (connection.activity.isBindService)) {
            connection.activity.unbindService(connection.activity.conn);
            connection.activity.isBindService = false;
        }
    }
}
