package com.briribex.common.photocapture.mult;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.briribex.common.util.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the local album: the image paths found on the device (init), the pictures the
 * album screen checked, whether it ended with a selection (resultOk), and how many pictures the
 * page allows in all (totalSize) and already holds (currentSize).
 */
public class PhotoLocalImageHelper {

    private static PhotoLocalImageHelper instance = new PhotoLocalImageHelper();
    private static Context appContext;

    /** Pictures sent for upload are scaled down to this longer side. */
    private static final int UPLOAD_MAX_SIDE = 1280;

    private final List<String> paths = new ArrayList<String>();
    private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();
    private boolean resultOk = false;
    private int totalSize = 0;
    private int currentSize = 0;

    public static PhotoLocalImageHelper getInstance() {
        return instance;
    }

    /**
     * Reads the paths of the device's images from the media store, newest first.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        List<String> found = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = appContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    found.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        synchronized (instance.paths) {
            instance.paths.clear();
            instance.paths.addAll(found);
        }
    }

    public List<String> getPaths() {
        return paths;
    }

    public void clearPaths() {
        synchronized (paths) {
            paths.clear();
        }
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    public List<LocalFile> getCheckedItems() {
        return checkedItems;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    /** A preview of the picture (longer side about 400 px). */
    public Bitmap getBitmap(String path) {
        return BitmapUtil.decodeSampled(path, 400);
    }

    /**
     * The file to upload for a picture: its own file when its longer side is at most 1280 px or it
     * cannot be decoded, else a JPEG copy scaled down to 1280 px in the cache folder.
     */
    public static File getNewPicImage(String path) {
        File source = new File(path);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        if (Math.max(opt.outWidth, opt.outHeight) <= UPLOAD_MAX_SIDE) {
            return source;
        }
        Bitmap bitmap = BitmapUtil.decodeSampled(path, UPLOAD_MAX_SIDE);
        if (bitmap == null) {
            return source;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > UPLOAD_MAX_SIDE) {
            float scale = UPLOAD_MAX_SIDE / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = appContext != null ? appContext.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        File out = new File(dir, "upload_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return source;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * One picture checked in the album.
     */
    public static class LocalFile {
        private String realFileUrl;
        private Bitmap bitmap;

        public LocalFile(String realFileUrl) {
            this.realFileUrl = realFileUrl;
        }

        public String getRealFileUrl() {
            return realFileUrl;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
