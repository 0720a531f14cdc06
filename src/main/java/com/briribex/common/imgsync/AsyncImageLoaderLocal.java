/*
 * Downloads one image in the background and hands its local read path to a callback on the main
 * thread. loadDrawable starts a thread with its own Looper and runs a DownloadFileTask there. The
 * task's listener posts the path to a Handler bound to the main looper, then quits that thread's
 * loop. The callback fires only on success; on failure the thread simply ends.
 */
package com.briribex.common.imgsync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.briribex.common.multicard.StorageUtil;

public class AsyncImageLoaderLocal {

	private String strDownloadUrl;
	// 回调接口
	public interface ImageCallback {
		public void imageLoaded(ImageView imageView, String imgpath);
	}
	private String strDownSaveFilePath;
	private Context mContext;

	public AsyncImageLoaderLocal(Context mContext, String strDownloadUrl, String strDownSaveFilePath) {
		this.mContext = mContext;
		this.strDownloadUrl = strDownloadUrl;
		this.strDownSaveFilePath = strDownSaveFilePath;
	}

	public void loadDrawable(final ImageView imageView,
			final ImageCallback imageCallback) {
		final Handler handler = new Handler(mContext.getMainLooper()) {
			public void handleMessage(Message message) {
				if (imageCallback != null)
					imageCallback.imageLoaded(imageView, (String) message.obj);
			}

		};
		// The task is started from a thread with a prepared Looper, and Looper.loop keeps that
		// thread alive until the listener calls quit.
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// quit when the download ends, so the thread ends with it
				final Looper looper = Looper.myLooper();
				DownloadFileTask downloadFileTask = new DownloadFileTask(
						mContext);
				downloadFileTask.setFilePath(strDownSaveFilePath);
				downloadFileTask
						.setDownLoadType(DownloadFileTask.DOWNLOADTYPE_IMG);
				downloadFileTask.setShowToast(false);
				downloadFileTask
						.setDownloadFileListener(new DownloadFileTask.DownloadFileListener() {

							@Override
							public boolean onStopDownLoad(boolean isSuccess,
									String strFilepathName, Object obj) {
								// The path sent to the callback comes from StorageUtil for image
								// storage, not from strFilepathName; returning false tells the
								// task not to open the file.
								if (isSuccess) {
									String strpath=StorageUtil.getReadPath(strDownSaveFilePath, StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
									Message message = handler.obtainMessage(0,
											strpath);
									handler.sendMessage(message);
								}
								looper.quit();
								return false;
							}

							@Override
							public void onStartDownload() {
							}
						});
				downloadFileTask.execute(strDownloadUrl);
				Looper.loop();
			}
		}.start();
	}
}
