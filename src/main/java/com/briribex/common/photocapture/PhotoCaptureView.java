/*
 * Lets an activity get pictures from the camera, the system picker or a custom multi-select
 * screen, optionally crops them, and hands paths plus decoded bitmaps to a PhotoCaptureCallback.
 * showPhotoPop either shows a three-button bottom popup or, depending on the mode, launches the
 * camera or picker directly. Every launch goes through startActivityForResult on the host
 * activity, so the host must forward its onActivityResult calls here. Results flow from
 * onActivityResult to onCropPic, then through the crop activity and onActivityResult again when
 * cropping is on, then to onShowPhoto and the callback. The current picture path is kept in one
 * field between these round trips, and multi-select results and counts pass through the
 * PhotoLocalImageHelper singleton. The cancel button, a touch above the popup and any non-OK
 * activity result report (null, null).
 */
package com.briribex.common.photocapture;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briribex.common.conn.CommandBase;
import com.briribex.common.log.LogUtil;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.photocapture.mult.PhotoLocalImageHelper;
import com.briribex.common.util.ScreenUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.briribex.common.widget.MyPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 此类是用于为界面选取图片的，可以选取照相机图片，也可以选择本地图片.
 */
public class PhotoCaptureView {

    /**
     * Host activity: it builds the popup views, shows toasts, launches every intent with
     * startActivityForResult and queries its ContentResolver for picked images.
     */
    private Activity activity;
    /**
     * May stay null; every call site checks it before reporting, so without a callback results are
     * decoded and then dropped.
     */
    private PhotoCaptureCallback photoCaptureCallback;
    /**
     * Path of the picture being handled, carried across activity round trips. It is set before the
     * camera launch or when a pick or crop result arrives, then read by onCropPic and onShowPhoto.
     * Only this instance holds it, so results must reach the same instance that launched the
     * request.
     */
    private String _sCurrPicPath;
    /**
     * Bottom popup built once in the constructor and reused by every showPhotoPop call.
     */
    private MyPopupWindow m_picDownPop;

    /**
     * Null is read as PhotoCapture_Default by getPhotoCaptureMode.
     */
    private PhotoCaptureMode photoCaptureMode;

    /**
     * When set, album picking launches this intent with the multi-select request code instead of
     * the system picker.
     */
    private Intent photoLocalIntent = null;

    private Button captureImageButton;
    private Button chooseFromLocalButton;
    private Button cancelChooseButton;

    /**
     * When false, onCropPic skips the crop activity and goes straight to onShowPhoto.
     */
    private boolean cropPic = false;//默认不截取
    /**
     * Zero or negative means unset; the getters then substitute defCropWidth or defCropHeight.
     */
    private int cropWidth = 0;//截取的图片默认宽高为150
    private int cropHeight = 0;
    private int  defCropWidth = 150;
    private int  defCropHeight = 150;
    /**
     * Sent to the crop activity only when the crop size is the default 150×150.
     */
    private int aspectX = 1;//截取的图片默认宽高比例1:1
    private int aspectY = 1;

    private Uri uritempFile = null;

    public PhotoCaptureCallback getPhotoCaptureCallback() {
        return photoCaptureCallback;
    }

    /**
     * Builds the popup right away, so activity must be non-null; a callback can be supplied later
     * through setPhotoCaptureCallback.
     */
    public PhotoCaptureView(Activity activity) {
        this.activity = activity;
        initPhotoPopWnd();
    }

    public PhotoCaptureView(Activity activity, PhotoCaptureCallback photoCaptureCallback) {
        this.activity = activity;
        this.photoCaptureCallback = photoCaptureCallback;
        initPhotoPopWnd();
    }

    public void setPhotoCaptureCallback(PhotoCaptureCallback photoCaptureCallback) {
        this.photoCaptureCallback = photoCaptureCallback;
    }

    /**
     * Lazily stores PhotoCapture_Default when no mode was set, so the switch in showPhotoPop never
     * sees null.
     */
    public PhotoCaptureMode getPhotoCaptureMode() {
        if(photoCaptureMode == null){
            photoCaptureMode = PhotoCaptureMode.PhotoCapture_Default;
        }
        return photoCaptureMode;
    }

    public void setPhotoCaptureMode(PhotoCaptureMode photoCaptureMode) {
        this.photoCaptureMode = photoCaptureMode;
    }

    public boolean isCropPic() {
        return cropPic;
    }

    public void setCropPic(boolean cropPic) {
        this.cropPic = cropPic;
    }

    /**
     * Writes the default back into the field. For example, an unset width gives 150, and
     * setCropWidth(-5) also gives 150.
     */
    public int getCropWidth() {
        if(cropWidth <= 0){
            cropWidth = defCropWidth;
        }
        return cropWidth;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    /**
     * Same fallback as getCropWidth: any value of 0 or less becomes defCropHeight (150).
     */
    public int getCropHeight() {
        if(cropHeight <= 0){
            cropHeight = defCropHeight;
        }
        return cropHeight;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public int getAspectX() {
        return aspectX;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    /**
     * 构建弹出窗口的内容：拍照、从手机相册选择、取消三个按钮
     */
    private View onInitPopWndView() {
        int nPageBgColor = Color.rgb(247, 247, 247);
        int nBtnFontColor = Color.rgb(69, 69, 69);

        LinearLayout topLayout = new LinearLayout(activity);
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        topLayout.setBackgroundColor(nPageBgColor);
        topLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        topLayout.setOrientation(LinearLayout.VERTICAL);

        // Each button is 48dp tall and full width less 10dp margins on both sides. Its background
        // bitmap is sized to match: the display width minus 2×10dp, by 48dp.
        captureImageButton = new Button(activity);
        LinearLayout.LayoutParams captureImgBtnParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(48));
        captureImgBtnParams.leftMargin = ScreenUtil.dip2px(10);
        captureImgBtnParams.rightMargin = ScreenUtil.dip2px(10);
        captureImgBtnParams.topMargin = ScreenUtil.dip2px(16);
        captureImageButton.setLayoutParams(captureImgBtnParams);
        captureImageButton.setTextColor(nBtnFontColor);
        captureImageButton.setTextSize(16);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists only from API 16; older releases have only
            // setBackgroundDrawable, so both branches set the same drawable.
            captureImageButton.setBackground(createRoundCornerBitmap(ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255, 255, 255));
        } else {
            captureImageButton.setBackgroundDrawable(createRoundCornerBitmap(ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255, 255, 255));
        }
        captureImageButton.setText("拍照");

        chooseFromLocalButton = new Button(activity);
        LinearLayout.LayoutParams chooseLocalImgBtnParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(48));
        chooseLocalImgBtnParams.leftMargin = ScreenUtil.dip2px(10);
        chooseLocalImgBtnParams.rightMargin = ScreenUtil.dip2px(10);
        chooseLocalImgBtnParams.topMargin = ScreenUtil.dip2px(10);
        chooseFromLocalButton.setLayoutParams(chooseLocalImgBtnParams);
        chooseFromLocalButton.setTextColor(nBtnFontColor);
        chooseFromLocalButton.setTextSize(16);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            chooseFromLocalButton.setBackground(createRoundCornerBitmap(ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255, 255, 255));
        } else {
            chooseFromLocalButton.setBackgroundDrawable(createRoundCornerBitmap(ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255, 255, 255));
        }
        chooseFromLocalButton.setText("从手机相册选择");

        cancelChooseButton = new Button(activity);
        LinearLayout.LayoutParams cancelBtnParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(48));
        cancelBtnParams.leftMargin = ScreenUtil.dip2px(10);
        cancelBtnParams.rightMargin = ScreenUtil.dip2px(10);
        cancelBtnParams.topMargin = ScreenUtil.dip2px(10);
        cancelChooseButton.setLayoutParams(chooseLocalImgBtnParams);
        cancelChooseButton.setTextColor(nBtnFontColor);
        cancelChooseButton.setTextSize(16);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cancelChooseButton.setBackground(createRoundCornerBitmap(ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255, 255, 255));
        } else {
            cancelChooseButton.setBackgroundDrawable(createRoundCornerBitmap(ScreenUtil.getDisplayWidth() - ScreenUtil.dip2px(10) * 2, ScreenUtil.dip2px(48), 30, 255, 255, 255));
        }
        cancelChooseButton.setText("取消");

        // The order of addView fixes the top-to-bottom order: capture, album, cancel.
        topLayout.addView(captureImageButton);
        topLayout.addView(chooseFromLocalButton);
        topLayout.addView(cancelChooseButton);

        // The buttons are also kept in fields so initPhotoPopWnd can attach listeners after this
        // returns.
        return topLayout;
    }

    /**
     * Fills a width×height RGB_565 bitmap with the given color and draws a rounded rectangle of
     * the same color, with corner radius roundWidth, over it. It then draws the bitmap onto itself
     * with SRC_IN and wraps the result in a BitmapDrawable. Every caller here passes white (255,
     * 255, 255) and a radius of 30.
     */
    private BitmapDrawable createRoundCornerBitmap(int width, int height, float roundWidth, int red, int green, int blue) {
        Bitmap sbmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(sbmp);
        Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, sbmp.getWidth(), sbmp.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = roundWidth;
        paint.setAntiAlias(true);
        canvas.drawARGB(255, red, green, blue);
        paint.setColor(Color.rgb(red, green, blue));
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sbmp, rect, rect, paint);
        return new BitmapDrawable(sbmp);
    }

    /**
     * Order matters: onInitPopWndView creates the three buttons, so listeners can only be attached
     * after it runs. Every button dismisses the popup before acting.
     */
    private void initPhotoPopWnd() {
        m_picDownPop = new MyPopupWindow(activity);
        View contentView = onInitPopWndView();
        captureImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_picDownPop.dismiss();
                onStartPhoto();
            }
        });

        chooseFromLocalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_picDownPop.dismiss();
                choosePictureFromLocal();
            }
        });

        // Reports cancellation as (null, null), the same signal used for a touch outside the popup
        // and for a non-OK activity result.
        cancelChooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_picDownPop.dismiss();
                if (getPhotoCaptureCallback() != null) {
                    getPhotoCaptureCallback().showImgWithPhoto(null, null);
                }
            }
        });

        m_picDownPop.setDimBackGroud(true);
        m_picDownPop.setContentView(contentView);
        // The popup is ScreenUtil.screenMin wide and 200dp tall, which holds the three 48dp
        // buttons with their top margins (16+48+10+48+10+48 = 180dp).
        m_picDownPop.setWindowSize(ScreenUtil.screenMin, ScreenUtil.dip2px(200));

        // A press whose y is below -20, more than 20 pixels above the top of the listened view,
        // counts as a tap outside: the callback hears (null, null) and the popup closes. Returning
        // true consumes that press, and all other events pass on.
        m_picDownPop.setOnTouchListener(new View.OnTouchListener() {//dismiss 窗口
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getY() < -20 && event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (getPhotoCaptureCallback() != null) {
                        getPhotoCaptureCallback().showImgWithPhoto(null, null);
                    }

                    m_picDownPop.dismiss();

                    return true;
                }
                return false;
            }

        });
    }


    /**
     * Launches the camera to write a full-size JPEG into tmppic on external storage; the result
     * comes back through onActivityResult with RESULT_CAMERA_IMAGE.
     */
    private void onStartPhoto() {
        // Without external storage only a toast is shown, and no callback fires.
        boolean sdcardExist = StorageUtil.isSDcardExist();

        if (!sdcardExist) {
            ToastUtil.showToast(activity, "请插入sd卡!");
        } else {
            String strPicDir = Environment.getExternalStorageDirectory() + "/tmppic";
            File file = new File(strPicDir);
            // mkdirs also creates missing parent directories; its result is not checked.
            if (!file.exists()) //无文件夹则创建之
            {
                file.mkdirs();
            }

            Date date = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
            // The file name is the current time to the second, in the pattern yyyy-MM-dd_HH-mm-ss,
            // plus ".jpeg". It is stored before launch because the camera result handler reads the
            // path from this field, not from the returned intent.
            _sCurrPicPath = strPicDir + "/" + formatter.format(date) + ".jpeg";

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to save the image to this file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(_sCurrPicPath)));

            activity.startActivityForResult(intent, CommandBase.RESULT_CAMERA_IMAGE);//相机请求码

        }
    }

    /**
     * Takes one of two routes: a caller-supplied intent, whose results are read from
     * PhotoLocalImageHelper, or the system content picker, whose result URI comes back in the
     * returned intent.
     */
    protected void choosePictureFromLocal() {
        if (getPhotoLocalIntent() != null) {
            activity.startActivityForResult(getPhotoLocalIntent(), CommandBase.RESULT_LOCAL_IMAGE_MUILT);//本地多图选择请求码
        } else {

            // onPreExecute and onPostExecute run on the UI thread and doInBackground does no work.
            // The task therefore only orders things: the toast is shown first, then the picker is
            // launched.
            new AsyncTask<String, Integer, Boolean>() {
                @Override
                protected void onPreExecute() {
                    // 任务启动，可以在这里显示一个对话框，这里简单处理,Toast
                    ToastUtil.showToast(activity, "正在打开相册，请稍候");
                }

                @Override
                protected Boolean doInBackground(String... setting) {
                    return true;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    mIntent.setType("image/*");
                    // createChooser with a null title lets the user choose which gallery app
                    // answers.
                    Intent wrapper_intent = Intent.createChooser(mIntent, null);
                    try {
                        activity.startActivityForResult(
                                wrapper_intent,
                                CommandBase.RESULT_LOCAL_IMAGE);//相册请求码
                    } catch (ActivityNotFoundException ex) {
                        // When no app handles ACTION_GET_CONTENT for images, only a toast is shown
                        // and no callback fires.
                        ex.printStackTrace();
                        ToastUtil.showToast(activity, "您的手机没有图库程序");
                    }
                }
            }.execute();

        }
    }

    /**
     * Closes any popup already showing so that repeated calls do not stack. All and Default then
     * show the popup anchored to view at the bottom. Camera and Album skip the popup and launch
     * directly.
     */
    public void showPhotoPop(View view) {
        if (m_picDownPop != null) {
            m_picDownPop.dismiss();
        }
        switch (getPhotoCaptureMode()) {
            case PhotoCapture_All:
            case PhotoCapture_Default:
                m_picDownPop.setParentView(view);
                m_picDownPop.showAsLocation(Gravity.BOTTOM, 0, 0);
                break;
            case PhotoCapture_Camera:
                onStartPhoto();
                break;
            case PhotoCapture_Album:
                choosePictureFromLocal();
                break;

        }
    }

    /**
     * Decodes _sCurrPicPath and hands one path and one bitmap to the callback. A null or empty
     * path toasts a save failure, and an undecodable file returns silently. An OutOfMemoryError is
     * caught and toasted. None of these three cases reaches the callback.
     */
    private void onShowPhoto() {
        //get image
        LogUtil.i("addworklog","camera start deal with custom urlpath :" + _sCurrPicPath);
        if (_sCurrPicPath != null && _sCurrPicPath.length() > 0)
        {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only the dimensions are read into opt and no pixel
            // memory is allocated; outWidth and outHeight are -1 when the file cannot be decoded.
            BitmapFactory.decodeFile(_sCurrPicPath, opt);

            if (opt.mCancel || opt.outWidth == -1 || opt.outHeight == -1) {
                LogUtil.i("addworklog","camera start deal with custom urlpath returened onShowPhoto()");
                return;
            }

            final int maxNumOfPixels = 419430;
            final int minSideLength = 640;

            // 计算出的采样率未被使用，下面仍按原图大小解码
            int lowerBound;
            int upperBound;
            int initialSize = 1;
            double w = opt.outWidth;
            double h = opt.outHeight;

            if (maxNumOfPixels == -1) {
                lowerBound = 1;
            } else {
                // For example, 3264x2448 gives 7990272/419430 ≈ 19.05, sqrt ≈ 4.37, so lowerBound = 5.
                lowerBound = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
            }
            if (minSideLength == -1) {
                upperBound = 128;
            } else {
                // Example: 3264×2448 gives floor(5.1) = 5 and floor(3.825) = 3, so upperBound = 3.
                // Because minSideLength is not -1, initialSize takes upperBound.
                upperBound = (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));
            }
            if (maxNumOfPixels == -1 && minSideLength == -1) {
                initialSize = 1;
            } else if (minSideLength == -1) {
                initialSize = lowerBound;
            } else {
                initialSize = upperBound;
            }
            int roundedSize;
            // Values up to 8 round up to a power of two: 3 becomes 4 and 5 becomes 8.
            if (initialSize <= 8) {
                roundedSize = 1;
                while (roundedSize < initialSize) {
                    roundedSize <<= 1;
                }
            } else {
                // Larger values round up to a multiple of 8: 10 becomes 16 and 17 becomes 24.
                roundedSize = (initialSize + 7) / 8 * 8;
            }
            initialSize = roundedSize;

            opt.inSampleSize = 1;//复位
            opt.inJustDecodeBounds = false;
            opt.inDither = false;// Disable Dithering mode
            // RGB_565 takes 2 bytes per pixel, so a 3264×2448 image needs about 16 MB, against
            // about 32 MB in ARGB_8888.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;// Set to Decode image as RGB_565 to save memory
            Bitmap bitmap = null;

            try {
                LogUtil.i("addworklog","camera start deal with custom urlpath start decodefile");
                bitmap = BitmapFactory.decodeFile(_sCurrPicPath, opt);
                LogUtil.i("addworklog","camera start deal with custom urlpath start decodefile over :" + bitmap);

                if (bitmap != null && getPhotoCaptureCallback() != null) {
                    List<String> fileBitmapPaths = new ArrayList<String>();
                    fileBitmapPaths.add(_sCurrPicPath);
                    List<Bitmap> fileBitmaps = new ArrayList<Bitmap>();

                    fileBitmaps.add(bitmap);

                    // Single-element lists: the path and its bitmap share index 0.
                    this.getPhotoCaptureCallback().showImgWithPhoto(fileBitmapPaths, fileBitmaps);

                }

            } catch (OutOfMemoryError err) {
                err.printStackTrace();
                System.gc();
                ToastUtil.showToast(activity, "图片加载异常");
                LogUtil.i("addworklog","camera start deal with custom urlpath out of memory exception");
            }

        } else {
            ToastUtil.showToast(activity, "图片保存失败");
        }
    }

    /**
     * Returns true only for the album, camera and crop request codes after RESULT_OK. The
     * multi-select code, unknown codes and every non-OK result return false. A non-OK result
     * closes the popup and reports (null, null) whatever the request code.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CommandBase.RESULT_LOCAL_IMAGE_MUILT://本地多图选择返回
                    // isResultOk marks that the multi-select screen confirmed a choice. It is
                    // reset at once so that a later result with the same code is not read twice.
                    if (PhotoLocalImageHelper.getInstance().isResultOk()) {
                        PhotoLocalImageHelper.getInstance().setResultOk(false);
                        List<PhotoLocalImageHelper.LocalFile> files = PhotoLocalImageHelper.getInstance().getCheckedItems();

                        if (this.getPhotoCaptureCallback() != null) {
                            List<String> fileBitmapPaths = new ArrayList<String>();
                            List<Bitmap> fileBitmaps = new ArrayList<Bitmap>();

                            //手机相册只选择一张图片时切图
                            if(files != null  && files.size() == 1){
                                _sCurrPicPath = files.get(0).getRealFileUrl();
                                onCropPic(_sCurrPicPath);
                            }else{
                                // Uses each file's cached bitmap if there is one, otherwise loads
                                // it through the helper. Files whose bitmap stays null are
                                // skipped, so both lists keep matching indexes and may be shorter
                                // than files.
                                for (PhotoLocalImageHelper.LocalFile locFile : files) {

                                    if (locFile.getRealFileUrl() != null)
                                    {

                                        String realFileUrl = locFile.getRealFileUrl();

                                        Bitmap fileBitmap = locFile.getBitmap();
                                        if (fileBitmap == null) {
                                            fileBitmap = PhotoLocalImageHelper.getInstance().getBitmap(locFile.getRealFileUrl());
                                            if (fileBitmap == null) {
                                                continue;
                                            }
                                        }

                                        fileBitmapPaths.add(realFileUrl);
                                        fileBitmaps.add(fileBitmap);

                                    }
                                }

                                // Called even when every file was skipped, in which case it
                                // receives two empty lists rather than nulls.
                                getPhotoCaptureCallback().showImgWithPhoto(fileBitmapPaths, fileBitmaps);

                            }


                        }

                        files.clear();
                    }
                    // Clears the shared selection even when isResultOk was false, so old checks do
                    // not carry into the next pick.
                    PhotoLocalImageHelper.getInstance().getCheckedItems().clear();
                    break;
                case CommandBase.RESULT_LOCAL_IMAGE://相册返回
                    if (data != null) {

                        // For ACTION_GET_CONTENT, the picked item arrives as the intent's data
                        // URI.
                        Uri uri = data.getData();
                        if (uri != null) {
                            Cursor cursor = activity.getContentResolver().query(uri,
                                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            // A null cursor falls back to the URI's own path, which for a file URI
                            // is the file path itself.
                            if (cursor == null) {
                                _sCurrPicPath = uri.getPath();
                            } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)){
                                //4.4及以上系统使用这个方法处理图片
                                String wholeID = DocumentsContract.getDocumentId(uri);
                                // Document ids have the form "type:id", so "image:42" gives the
                                // MediaStore _ID "42" for the query below; an id without ':' is
                                // taken whole.
                                String id = wholeID.substring(wholeID.indexOf(':') + 1);
                                String[] column = {MediaStore.Images.Media.DATA};
                                String sel = MediaStore.Images.Media._ID + "=?";
                                Cursor documentCursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        column, sel, new String[]{id}, null);

                                int columnIndex = documentCursor.getColumnIndex(column[0]);
                                // no row: no path, so an earlier pick's is not shown again
                                _sCurrPicPath = documentCursor.moveToFirst() ? documentCursor.getString(columnIndex) : null;
                                documentCursor.close();

                            } else {
                                // In every other case the DATA column of the first row is read; a
                                // missing column or an empty result gives null.
                                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                                _sCurrPicPath = column_index >= 0 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
                            }

                            // Both single-pick branches continue to onCropPic, which either crops
                            // or decodes the path.
                            onCropPic(_sCurrPicPath);

                        }

                    }
                    return true;
                // The camera wrote to the path stored by onStartPhoto, so that field is used as it
                // is and data is not read.
                case CommandBase.RESULT_CAMERA_IMAGE://从相机返回

                    LogUtil.i("addworklog", "camera start deal ");

                    onCropPic(_sCurrPicPath);

                    return true;

                // onCropPic requested return-data, so the cropped image comes back as the "data"
                // parcelable Bitmap; without it nothing reaches the callback.
                case CommandBase.RESULT_CROP_IMAGE://裁剪图片请求码的返回
                    Bitmap bmp = null;
                    Bundle extras = data == null ? null : data.getExtras();
                    if (extras != null) { //裁剪程序可能不返回数据
                        bmp = extras.getParcelable("data");
                    }

                    if(bmp != null){
                        try{
                            // The crop is saved as a new JPEG at quality 100 under tmppic with a
                            // time-stamped name. This replaces _sCurrPicPath, so onShowPhoto
                            // decodes the cropped file rather than the source.
                            String strPicDir = Environment.getExternalStorageDirectory() + "/tmppic";
                            File picDir = new File(strPicDir);
                            if (!picDir.exists()) //无文件夹则创建之
                            {
                                picDir.mkdirs();
                            }
                            Date date = new Date();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
                            _sCurrPicPath = strPicDir + "/" + formatter.format(date) + ".jpeg";
                            if(activity != null)
                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(_sCurrPicPath))));

                            File f = new File(_sCurrPicPath);
                            /** 保存裁剪后的图片 */

                            FileOutputStream outStream = new FileOutputStream(f);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            outStream.flush();
                            outStream.close();

                            // onShowPhoto decodes its own bitmap from the saved file, so recycling
                            // bmp afterwards does not touch what the callback received.
                            this.onShowPhoto();

                            if(bmp != null && !bmp.isRecycled()){
                                bmp.recycle();
                                System.gc();
                            }
                        }catch (Exception e){
                            // Any write failure is only logged, and no callback fires.
                            e.printStackTrace();
                            System.gc();
                        }
                    }

                    return true;
                default:
                    break;
            }
        } else {
            // Any non-OK result, from the camera, a picker or the crop app, lands here.
            if (m_picDownPop != null) {
                m_picDownPop.dismiss();
            }

            if (this.getPhotoCaptureCallback() != null) {
                getPhotoCaptureCallback().showImgWithPhoto(null, null);
            }
        }
        return false;
    }

    /**
     * Crops only when the path is non-empty and cropPic is on; otherwise the picture goes straight
     * to onShowPhoto. The crop result arrives as RESULT_CROP_IMAGE.
     */
    private void onCropPic(String file) {

        if (!StringUtil.isEmpty(file) && isCropPic()) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(Uri.fromFile(new File(file)), "image/*");
            intent.putExtra("crop", "true");
            // Aspect extras are sent only for the default 150×150 size. For example, after
            // setCropWidth(300) the intent carries outputX 300 and outputY 150 with no aspect
            // ratio.
            if(getCropWidth() == defCropWidth && getCropHeight() == defCropHeight){
                intent.putExtra("aspectX", getAspectX());
                intent.putExtra("aspectY", getAspectY());
            }

//output是X方向上的outputX是裁剪图片的宽,宽高的比例是aspectX,aspectY
            intent.putExtra("outputX", getCropWidth());
            intent.putExtra("outputY", getCropHeight());

            // return-data makes the crop app return the bitmap in the result extras, which the
            // RESULT_CROP_IMAGE branch reads.
            intent.putExtra("return-data", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            activity.startActivityForResult(intent, CommandBase.RESULT_CROP_IMAGE);
        } else {
            this.onShowPhoto();
        }

    }

    /**
     * Null by default, which means the system picker is used.
     */
    public Intent getPhotoLocalIntent() {
        return photoLocalIntent;
    }

    public void setPhotoLocalIntent(Intent photoLocalIntent) {
        this.photoLocalIntent = photoLocalIntent;
    }

    /**
     * Stored in the PhotoLocalImageHelper singleton, so the value is shared by every
     * PhotoCaptureView instance and by anything else reading that helper.
     */
    public void setPhotoTotalCount(int totalPicCount) {
        PhotoLocalImageHelper.getInstance().setTotalSize(totalPicCount);

    }

    public int getPhotoTotalCount() {
       return PhotoLocalImageHelper.getInstance().getTotalSize();
    }

    /**
     * Also kept in the singleton, so like the total it is shared across instances.
     */
    public void setPhotoCurrentSize(int currentSize) {
       PhotoLocalImageHelper.getInstance().setCurrentSize(currentSize);

    }

    public int getPhotoCurrentSize() {
        return PhotoLocalImageHelper.getInstance().getCurrentSize();
    }
}
