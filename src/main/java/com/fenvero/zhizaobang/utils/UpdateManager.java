package com.fenvero.zhizaobang.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.briribex.common.imgsync.DownloadFileTask;
import com.fenvero.zhizaobang.R;

/**
 * Downloads a new version's APK (DownloadFileTask, into the SD card's download folder) under a
 * progress dialog, then hands the file to the installer.
 */
public class UpdateManager {
    private final Context context;
    private String apkUrl;
    private ProgressDialog progressDialog;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void showDownloadDialog() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.dialog_title_download);
        progressDialog.setMessage(context.getString(R.string.dialog_pls_wait));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        DownloadFileTask task = new DownloadFileTask(context);
        task.setFilePath("/download/" + apkUrl.substring(apkUrl.lastIndexOf("/") + 1));
        task.setDownloadFileListener(new DownloadFileTask.DownloadFileListener() {
            @Override
            public void onStartDownload() {
                progressDialog.show();
            }

            @Override
            public boolean onStopDownLoad(boolean isSuccess, String strFilePathName, Object object) {
                progressDialog.dismiss();
                // a downloaded APK is opened, which starts its installation
                return isSuccess;
            }
        });
        task.execute(apkUrl);
    }
}
