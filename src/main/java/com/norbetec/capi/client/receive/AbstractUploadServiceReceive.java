/*
 * Base receiver for upload broadcasts; subclasses override only the callbacks they need, and each
 * callback does nothing by default. registerUploadReceiver listens for the upload result action,
 * and unregisterUploadReceiver must later be called on the same activity. onReceive reads
 * uploadStatus and passes the other extras to one callback for each status.
 */
package com.norbetec.capi.client.receive;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * 上传广播接收
 */
public abstract class AbstractUploadServiceReceive extends BroadcastReceiver {
	public void onUploadFailed(String error, String entits) {
	}

	public void onUploadProgress(String entits, String content, long uploadedBytes, long totalBytes){

	}

	public void onUploadStart(String entits){

	}

	public void onUploadComplete(String entits){

	}

	public void onUploadErrorCode(int uploadCode,boolean isHasError){

	}


	public void registerUploadReceiver(Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("Com.chfs.capi.uploadresultboradcast");
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out; ContextCompat applies the
		// flag in the form each platform version needs.
		ContextCompat.registerReceiver(activity, this, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	public void unregisterUploadReceiver(Activity activity) {
		// Android throws IllegalArgumentException if this receiver is not registered with that
		// activity.
		activity.unregisterReceiver(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null){
			// 上传状态：0为等待上传，1为上传失败，3为正在上传，5为错误码，6为上传完成
			int uploadStatus = intent.getIntExtra("uploadStatus", 0);
			long uploadedBytes =intent.getLongExtra("uploadedBytes", 0L);
			String error = intent.getStringExtra("error");
			long totalBytes =intent.getLongExtra("totalBytes", 0L);
			String entits =intent.getStringExtra("entits");
			String content  =intent.getStringExtra("content");
			// An absent uploadStatus reads as 0 and is handled as a start; any status other than
			// 0, 1, 3, 5 or 6 matches no case and is ignored.
			switch (uploadStatus) {
				case 0:// 等待上传
					onUploadStart(entits);
					break;
				case 1://此处是上传实体出错的信息
					// the chat file service sends status 1 with neither extra; the Kotlin receivers take non-null
					onUploadFailed(error == null ? "" : error, entits == null ? "" : entits);
					break;
				case 3://此处是上传实体的过程中
					onUploadProgress(entits, content == null ? "" : content,uploadedBytes,totalBytes);
					break;
				case 5://错误码信息
					// Status 5 has its own extras: uploadCode defaults to 0 and isHasError to
					// false.
					onUploadErrorCode(intent.getIntExtra("uploadCode", 0),
							intent.getBooleanExtra("isHasError",false));
					break;
				case 6://一条实体上传完成后
					onUploadComplete(entits);
					break;
			}

		}
	}
}
