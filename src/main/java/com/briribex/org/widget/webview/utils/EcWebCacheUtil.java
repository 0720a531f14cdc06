package com.briribex.org.widget.webview.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EcWebCacheUtil {
    private static String mCacheRootPath;
    private static final int SDK_INT_JELLYBEAN = 16;
    private static final String ANDROID_ASSET = "file:///android_asset/";

    public static String getDefaultCacheRootPath(Context mContext) {
        return "/data/data/" + mContext.getPackageName() + "/ecwebview/cache/";
    }

    public static String getLoadUrl(String url) {
        if (isAffectedAssetUrl(url)) {
            return getCacheUrlFromAssetUrl(url);
        }
        return url;
    }

    public static boolean isAffectedAssetUrl(String pUrl) {
        return isAffectedOsVersion() && pUrl != null
                && URLUtil.isAssetUrl(pUrl);
    }

    public static boolean isAffectedOsVersion() {
        return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < SDK_INT_JELLYBEAN;
    }

    public static String getCacheUrlFromAssetUrl(String assetUrl) {
        return assetUrl.replaceFirst(ANDROID_ASSET, getCacheRootUrl());
    }

    public static String getCacheRootUrl() {
        return "file://" + getCacheRootPath();
    }

    public static String getCacheRootPath() {
        return mCacheRootPath;
    }

    public static void setCacheRootPath(String cacheRootPath) {
        mCacheRootPath = cacheRootPath;
    }

    public static boolean needsCacheCopy(String url, String cacheRootUrl) {
        return isAffectedOsVersion() && url.startsWith(cacheRootUrl);
    }

    /**
     * Removing the root URL from that cache URL leaves www/a.html, the name relative to the
     * assets. getPath drops any query or fragment.
     */
    public static String getSourceFileNameFromCacheUrl(String cacheAssetUrl, String cacheRootUrl) {
        String sourceAssetUrl = cacheAssetUrl.replaceFirst(cacheRootUrl, "");
        String sourceFileName = getPathFromUrl(sourceAssetUrl);
        return sourceFileName;
    }

    public static String getDestFileNameFromCacheUrl(String cacheAssetUrl) {
        return getPathFromUrl(cacheAssetUrl);
    }
    public static String getPathFromUrl(String url) {
        Uri uri = Uri.parse(url);
        return uri.getPath();
    }

    /**
     * Creates missing parent directories and copies in 1 KB chunks. Returns true only when the
     * whole copy finishes; on any exception it prints the trace and returns false.
     */
    public static boolean copyFile(Context context, String sourceFileName, String destFileName) {
        boolean ret = false;
        AssetManager assetManager = context.getAssets();
        File destFile = new File(destFileName);
        File destParentDir = destFile.getParentFile();
        destParentDir.mkdirs();
        try (InputStream in = assetManager.open(sourceFileName);
             OutputStream out = new FileOutputStream(destFile)) {

            byte[] byteBuffer = new byte[1024];
            int read;
            while ((read = in.read(byteBuffer)) != -1) {
                out.write(byteBuffer, 0, read);
            }
            out.flush();
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
