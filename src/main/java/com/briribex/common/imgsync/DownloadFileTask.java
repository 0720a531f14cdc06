/*
 * Downloads a URL to a file under external storage and reports the outcome to an optional listener
 * on completion. setFilePath must be called before execute, because both the background step and
 * onPostExecute build the target directory from it. doInBackground returns the saved file name, or
 * null when the request or the write fails; an existing file with that name is reused without a
 * request. onPostExecute turns the result into toasts and a listener call and, when the listener
 * returns true, launches a view intent for the file.
 */
package com.briribex.common.imgsync;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.briribex.common.log.LogUtil;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadFileTask extends AsyncTask<String, Void, String> {
    /**
     * With DOWNLOADTYPE_IMG the file is named from setFilePath; with the default
     * DOWNLOADTYPE_OTHER it is named from the last segment of the URL.
     */
    public static final int DOWNLOADTYPE_IMG = 0;
    public static final int DOWNLOADTYPE_OTHER = 1;
    private int downloadtype = DOWNLOADTYPE_OTHER;

    private Context context;
    private String strFilePath;
    private String strFileName;
    private DownloadFileListener downloadFileListener;
    /**
     * When false, no toast is shown for any outcome, including missing storage.
     */
    private boolean isShowToast = true;
    /**
     * Opaque value passed back to onStopDownLoad on success and on download failure, but not when
     * storage is missing.
     */
    private Object object;

    public DownloadFileTask(Context context) {
        super();
        this.context = context;
    }

    public void setShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    public void setDownLoadType(int nDownloadType) {
        this.downloadtype = nDownloadType;
    }

    public void setDownloadFileListener(DownloadFileListener pDownloadFileListener) {
        this.downloadFileListener = pDownloadFileListener;
    }

    public void setObjectData(Object object) {
        this.object = object;
    }

    /**
     * 分离路径和文件
     * 
     * @param strFilePath
     */
    public void setFilePath(String strFilePath) {
        // Example: "img/a/b.png" becomes "/img/a/b.png", giving directory "/img/a" and name
        // "b.png"; "b.png" gives an empty directory and name "b.png"; a path ending in "/" gives
        // an empty name.
        if (!strFilePath.startsWith("/")) {
            strFilePath = "/" + strFilePath;
        }
        this.strFilePath = strFilePath.substring(0, strFilePath.lastIndexOf("/"));
        this.strFileName = strFilePath.substring(strFilePath.lastIndexOf("/") + 1);
    }

    @Override
    protected String doInBackground(String... params) {
        // Example: a URL ending in "my%20doc.pdf" yields "my doc.pdf"; URLDecoder.decode without a
        // charset uses the platform default encoding.
        String url = params[0];
        // 最后一个/后面是文件名
        String fileName = url.substring(url.lastIndexOf("/") + 1);

        fileName = URLDecoder.decode(fileName);
        if (downloadtype == DOWNLOADTYPE_IMG) {
            fileName = strFileName;
        }
        // the folder the file is saved in
        File directory = getFilepath();
        File file = new File(directory, fileName);

        // An existing file counts as success, and its name is returned without any request, so a
        // file already present is not refreshed here.
        if (!file.exists()) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response = client.execute(get);
                // Only status 200 is accepted; any other status or an exception makes the result
                // null, which onPostExecute reports as a connection error.
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {

                    HttpEntity entity = response.getEntity();
                    InputStream input = entity.getContent();
                    if (!writeToSDCard(fileName, input)) {
                        fileName = null;
                    }
                    input.close();

                } else {
                    fileName = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                fileName = null;
            }
        }

        return fileName;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the thread that called execute, before the background work starts.
        if (downloadFileListener != null) {
            downloadFileListener.onStartDownload();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // 得到保存目录
        File directory = getFilepath();

        // Storage is checked first, so even a successfully saved file is reported as a failure if
        // storage is unavailable by this point.
        if (!StorageUtil.isSDcardExist()) {
            if (isShowToast) {
                ToastUtil.showLongToast(context, "请插入SD卡");
            }
            if (downloadFileListener != null) {
                downloadFileListener.onStopDownLoad(false, "", null);
            }

        } else if (result == null) {
            if (isShowToast) {
                ToastUtil.showLongToast(context, "连接错误！请稍后再试！");
            }

            if (downloadFileListener != null) {
                downloadFileListener.onStopDownLoad(false, "", object);
            }

        } else {
            // Rebuilds the full path from the current directory and the returned name; for
            // example, directory /sdcard/img and result b.png give /sdcard/img/b.png.
            String strFilepathname = directory.getAbsolutePath() + "/" + result;
            if (isShowToast) {
                ToastUtil.showLongToast(context, "已保存到SD卡。目录为: " + strFilepathname);
            }
            boolean isOpen = false;
            if (downloadFileListener != null) {
                isOpen = downloadFileListener.onStopDownLoad(true, strFilepathname, object);
            }
            // The file is opened only when a listener exists and returns true; a failed launch is
            // logged and, with toasts on, points the user to the folder.
            if (isOpen) {
                try {
                    File file = new File(directory, result);
                    openFileIntent(context, file);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.i("downloadfile", "downloadfile fail path is " + strFilepathname);
                    if (isShowToast) {
                        ToastUtil.showToast(context, "下载成功,请前往" + directory.getAbsolutePath() + "查看");
                    }
                }
            }
        }
    }

    private File getFilepath() {
        String strHeadpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String strPath;
        // Relative paths are placed under the external storage root, and a path that already
        // starts with the root is used as is; with root /sdcard, both "/img" and "/sdcard/img"
        // resolve to /sdcard/img.
        if (!strFilePath.startsWith(strHeadpath)) {
            strPath = strHeadpath + this.strFilePath;
        } else {
            strPath = strFilePath;
        }

        return new File(strPath);
    }

    /**
     * Returns false when nothing or only part of the file was written; a part is deleted.
     */
    public boolean writeToSDCard(String fileName, InputStream input) {
        if (StorageUtil.isSDcardExist()) {
            // Missing directories are created first; if that fails, opening the file throws
            // FileNotFoundException and false is returned.
            File directory = getFilepath();
            if (!directory.exists())
                directory.mkdirs();
            File file = new File(directory, fileName);

            FileOutputStream fos;

            try {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[2048];
                int count = 0;
                while ((count = input.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            }

        } else {
            if (isShowToast) {
                ToastUtil.showLongToast(context, "请安装SD卡。");
            }
        }
        return false;
    }

    /**
     * 将下载得到的路径，打开文件
     * 
     * @param context
     * @param file
     */
    public static void openFileIntent(Context context, File file) {
        if (null != context) {
            try {
                Intent intent = getFileIntent(file, true);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Intent intent = getFileIntent(file, false);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 得到intent
     */
    public static Intent getFileIntent(File file, boolean useMimeType) {
        Uri uri = Uri.fromFile(file);
        String type = "*/*";
        if (useMimeType) {
            type = getMIMEType(file);
        }
        // FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-Activity context, such as the
        // one the task holds.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, type);
        return intent;
    }

    /**
     * 获取文件类型
     */
    private static String getMIMEType(File f) {
        String type = "";
        String fName = f.getName();

        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (end.equals("pdf")) {
            type = "application/pdf";// pdf文件
        } else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
            type = "audio/*";// 音频文件
        } else if (end.equals("3gp") || end.equals("mp4")) {
            type = "video/*";// 视频文件
        } else if (end.equals("jpg") || end.equals("gif") || end.equals("png") || end.equals("jpeg") || end.equals("bmp")) {
            type = "image/*";// 图片
        } else if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";// 可安装文件
        } else if (end.equals("docx") || end.equals("doc")) {
            type = "application/msword";// word文件
        } else if (end.equals("xlsx") || end.equals("xls")) {
            type = "application/vnd.ms-excel";// excel文件
        } else if (end.equals("pptx") || end.equals("ppt")) {
            type = "application/vnd.ms-powerpoint";// ppt文件
        } else {
            type = "*/*";
        }
        return type;
    }

    public interface DownloadFileListener {

        /**
         * Called from onPreExecute before the download starts.
         */
        public void onStartDownload();

        /**
         * 下载结束后，返回是否打开此文件
         */
        public boolean onStopDownLoad(boolean isSuccess, String strFilePathName, Object object);
    }

}
