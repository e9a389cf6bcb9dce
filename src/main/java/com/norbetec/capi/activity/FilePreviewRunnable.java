/*
 * Runnable holding an activity and a start and end position; running it passes all three to
 * DownloadCallback.Companion.publishProgress, so that progress call can be handed off as a task
 * and performed later.
 */
package com.norbetec.capi.activity;

public final class FilePreviewRunnable implements Runnable {
    public final FilePreviewActivity activity;
    public final long startPosition;
    public final long endPosition;

    public FilePreviewRunnable(FilePreviewActivity activity,
                               long startPosition,
                               long endPosition) {
        this.activity = activity;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public final void run() {
        FilePreviewActivity.DownloadCallback.Companion.publishProgress(this.activity, this.startPosition, this.endPosition);
    }
}
