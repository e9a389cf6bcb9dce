/*
 * Turns a download result broadcast into a call to onDownloadResult. An absent isSuccess extra
 * counts as failure, and a null intent is ignored.
 */
package com.norbetec.capi.client.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 *  数据下载广播接收器
 */
public abstract class DownloadReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null){
			onDownloadResult(intent.getBooleanExtra("isSuccess",false));
		}
	}

	/**
	 * 数据下载广播接收处理方法
	 * @param isSuccess 是否下载成功
	 */
	public abstract void onDownloadResult(boolean isSuccess);

}
