package com.norbetec.capi.fragment;

import java.util.List;

/**
 * Receives the successful and failed items of a named upload task, then a final notice when
 * uploading ends.
 */
public interface UploadCallback {
    void onUploadResult(List successes, List failures, String taskName);
    void onUploadFinished();
}
