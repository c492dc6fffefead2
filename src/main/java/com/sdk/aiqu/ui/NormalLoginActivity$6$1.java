package com.sdk.aiqu.ui;

import com.sdk.aiqu.util.DownloadService$OnProgressListener;

class NormalLoginActivity$6$1 implements DownloadService$OnProgressListener {
    final NormalLoginActivity$6 this$1;

    NormalLoginActivity$6$1(NormalLoginActivity$6 connection) {
        this.this$1 = connection;
    }

    @Override
    public void onProgress(float fraction) {
        // fraction runs 0 to 1 and is shown as a truncated whole percent, e.g. 0.457 → 45%.
        this.this$1.this$0.downloadProgressTv.setText((int) (100.0F * fraction) + "%");
        this.this$1.this$0.mProgressBar.setProgress((int) (100.0F * fraction));
        // 下载完成后解绑服务
        if ((fraction == 1.0F) && (this.this$1.this$0.isBindService)) {
            this.this$1.this$0.unbindService(this.this$1.this$0.conn);
            this.this$1.this$0.isBindService = false;
        }
    }
}
