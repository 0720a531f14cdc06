/*
 * Abstract base screen. Its onCreate wires a title bar, status bar styling, a screen wake lock, a
 * progress dialog and registration with EcActivityManager, then hands off to the two-argument
 * onCreate that subclasses implement. Network calls go through sendData, which shows the progress
 * dialog and runs the request through AsyncHttpRequest. Back on the UI thread, version-update
 * responses go to the update dialog, other successes to DealData and failures to DealDataError.
 * Photo, area and date pop-ups are created lazily and reused, and are shown once an EcWebView has
 * hidden its keyboard. Permission results are forwarded to EcPermission so its static listener is
 * notified.
 */
package com.fenvero.zhizaobang.activity;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.activity.EcBaseActivity;
import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.area.AreaCaptureCallback;
import com.briribex.common.area.AreaCaptureMode;
import com.briribex.common.area.AreaCaptureView;
import com.briribex.common.conn.Request;
import com.briribex.common.conn.Response;
import com.briribex.common.conn.async.AsyncCacheTask;
import com.briribex.common.conn.async.AsyncHttpRequest;
import com.briribex.common.conn.async.AsyncObserverCallback;
import com.briribex.common.datepicker.DatePickerView;
import com.briribex.common.photocapture.PhotoCaptureCallback;
import com.briribex.common.photocapture.PhotoCaptureMode;
import com.briribex.common.photocapture.PhotoCaptureView;
import com.briribex.common.share.ShareUtil;
import com.briribex.common.util.DateUtil;
import com.briribex.common.util.HttpUtil;
import com.briribex.common.util.NetworkUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.ToastUtil;
import com.briribex.data.bean.CityBean;
import com.briribex.data.localdata.KxAppConfig;
import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.utils.EcActivityManager;
import com.fenvero.zhizaobang.EcPermission;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.pay.ParamPublic;
import com.fenvero.zhizaobang.activity.web.PhotoLocalAlbumActivity;
import com.fenvero.zhizaobang.data.bean.VersionBean;
import com.fenvero.zhizaobang.data.conn.Command;
import com.fenvero.zhizaobang.data.conn.RequestData;
import com.fenvero.zhizaobang.ui.widget.AlertDialogBase;
import com.fenvero.zhizaobang.ui.widget.MyProgressDialog;
import com.fenvero.zhizaobang.utils.StatusBarUtil;
import com.fenvero.zhizaobang.utils.UpdateManager;

import java.util.List;
import java.util.Map;

/**
 * The photo, date and area callbacks and cacheTask have empty bodies here, so a subclass overrides
 * only the ones it needs.
 */
public abstract class BaseActivity extends  EcBaseActivity implements PhotoCaptureCallback, DatePickerView.OnDataChangeFinishedListenr, AreaCaptureCallback, AsyncCacheTask
{
    public static boolean isFinish = false;
    
    /**
     * Overwritten by each onCreate and not cleared in onDestroy, so it refers to the most recently
     * created screen even after that screen is gone.
     */
    private static BaseActivity instance;
    protected InputMethodManager imm;
    
    public static BaseActivity getInstance() {
        return instance;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        // Replaces the action on the launching Intent with a fixed SDK request action, so later
        // code reading getIntent().getAction() sees that value instead of the original one.
        getIntent().setAction("com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY");
        powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while held; it is acquired in onResume
        // and released in onPause, so it covers only the time the screen is in the foreground.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        
        // Runs before the two-argument onCreate, so the title views are found only if a content
        // view is already set at this point; when they are absent, the null checks in initTitle
        // and setTitle skip them.
        initTitle();
        // A color of 0 selects the transparent status bar branch of setStatusBar.
        setStatusBar(0);
        imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        
        // Pushed onto the manager's stack so that onFinish can pop it later.
        EcActivityManager.getInstance().pushActivity(this);
        // The dialog must exist before the subclass onCreate runs, because showProgress and
        // cancelProgress use progressDialog without a null check.
        initProgressDialog();
        onCreate(getApplicationContext(), savedInstanceState);
        
    }
    
    /**
     * Called on each layout change of the decor view when isStatusBar is true, and does nothing
     * below API 23. The translucent flag is added and then cleared again, leaving a transparent
     * status bar drawn by the window with the light status bar style.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void initStatusBar(){
        final Window win = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.setStatusBarColor(Color.TRANSPARENT);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        // This forwarding is the only way EcPermission's static listener hears about grants; a
        // subclass that overrides this method must keep the super call.
        EcPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock!=null)
            mWakeLock.acquire();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        if (mWakeLock!=null)
            mWakeLock.release();
    }
    
    protected Button btnTitleBack;
    protected Button btnTitleRight;
    protected View vTitleLayout;
    
    /**
     * Looks up the optional title bar views. The back button gets the left-arrow background, is
     * made visible and calls onReturnBack. The title text comes from the no-argument setTitle()
     * hook and is passed to setTitle(String).
     */
    protected void initTitle()
    {
        btnTitleBack = (Button)this.findViewById(R.id.leftBtn);
        btnTitleRight = (Button)this.findViewById(R.id.rightBtn);
        vTitleLayout = this.findViewById(R.id.title_bar_layout);
        
        if (btnTitleBack != null) {
            btnTitleBack.setBackgroundResource(R.drawable.btn_arrow_left);
            btnTitleBack.setVisibility(View.VISIBLE);
            btnTitleBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onReturnBack();
                }
            });
        }
        setTitle(setTitle());
        
    }
    
    protected TextView titleTextView;
    
    /**
     * A null title leaves the current text alone; titleTextView is assigned only when a title is
     * given.
     */
    public void setTitle(String strTitle) {
        if (strTitle != null) {
            titleTextView = (TextView)this.findViewById(R.id.title_text);
            if (titleTextView != null) {
                titleTextView.setText(strTitle);
            }
        }
    }
    
    /**
     * Back-button path: hides the soft keyboard through the hideSoftInput overload, then runs
     * onFinish. The click listener ignores the false return value.
     */
    protected boolean onReturnBack()
    {
        hideSoftInput(null);
        onFinish();
        return false;
    }
    
    public void hideSoftInput() {
        hideSoftInput(null);
    }
    
    /**
     * isFinish is static, set for every screen and never reset here. finish() is called
     * directly only when the manager reports it did not pop this activity.
     */
    protected void onFinish() {
        isFinish = true;
        if (!EcActivityManager.getInstance().popActivity(this)) {
            finish();
        }
    }
    
    /**
     * Checks for a newer version at most once per day unless isToast is true. The last check date
     * is stored under updatetime_kx. For example, if it holds yesterday's date, today is written
     * back and a request is sent; a second call later the same day with isToast false sends
     * nothing. The date is saved before the request, so a failed request still counts as today's
     * check.
     */
    public void onDealVersionUpdate(boolean isToast) {
        
        // Kept so the failure branch in sendData shows the up-to-date toast only for checks
        // started with isToast.
        isShowUpdateToast = isToast;
        String date = KxAppConfig.get("updatetime_kx");
        String today = DateUtil.getToday();
        if (!today.equals(date) || isToast) {
            KxAppConfig.put("updatetime_kx", today);
            String curVersion = ApplicationBase.getVersionName(this);
            
            // No request is made when the version name cannot be read.
            if (!StringUtil.isEmpty(curVersion)) {
                Request request = RequestData.getCurrentUpdateVersion(curVersion);
                sendData(request);
            }
        }
        
    }
    
    /**
     * Offers to download the APK at versionurl; an empty url shows nothing. When isNeedUpdate is
     * true there is no cancel button, and because the dialog is neither cancelable nor closed by
     * an outside touch, the only button left is the download.
     */
    public void showVersionUpdateDialog(final String versionurl, boolean isNeedUpdate) {
        
        if (!StringUtil.isEmpty(versionurl)) {
            final AlertDialogBase alertDialogBase = new AlertDialogBase(this);
            alertDialogBase.setMessage(R.string.dialog_text_update_mesg);
            alertDialogBase.setTitle(R.string.dialog_title_update);
            alertDialogBase.setCanceledOnTouchOutside(false);
            alertDialogBase.addPositiveButton(getString(R.string.dialog_text_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    alertDialogBase.dismiss();
                    // The download is handed to UpdateManager along with this activity and the APK
                    // url.
                    UpdateManager update = new UpdateManager(BaseActivity.this);
                    update.setApkUrl(versionurl);
                    update.showDownloadDialog();
                }
            });
            if (!isNeedUpdate)
                alertDialogBase.addNegativeButton(getString(R.string.dialog_text_cancel), new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        alertDialogBase.dismiss();

                    }
                });

            alertDialogBase.setCancelable(false);

            alertDialogBase.show();
        }

    }
    
    private void initProgressDialog()
    {
        // The null check keeps a repeated call from replacing a dialog that may already be
        // showing.
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this, R.style.new_circle_progress);
            progressDialog.setBackCancel(true);
            progressDialog.setTitle("");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        
    }
    
    /**
     * Passes the server's return message on to DealDataError.
     */
    protected void DealDataErrorResponse(Response response) {
        DealDataError(response.getReturnmsg());
    }
    
    /**
     * Shows strMsg as a toast. The dialog is closed here only for screens that turn off
     * auto-cancel, because with auto-cancel the sendData callback has already closed it before
     * routing the error here.
     */
    @Override
    protected void DealDataError(String strMsg)
    {
        ToastUtil.showToast(this, strMsg);
        if (!IsAutoCancelProgressDlg()) {
            cancelProgress();
        }
    }
    
    /**
     * Posts to the UI thread so it can be called from the upload worker thread. It stops the
     * loading animation as well as dismissing the dialog.
     */
    public void cancelProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                progressDialog.dismiss();
                if (progressAnimationDrawable != null && progressAnimationDrawable.isRunning()) {
                    progressAnimationDrawable.stop();
                }
            }
        });
    }
    
    /**
     * A subclass returns false to keep the progress dialog open after a response and close it
     * itself through cancelProgress.
     */
    protected boolean IsAutoCancelProgressDlg()
    {
        return true;
    }
    
    protected MyProgressDialog progressDialog;
    private AnimationDrawable progressAnimationDrawable;
    
    /**
     * The dialog shows the activity_pro layout with an animated loading image, and strMsg is not
     * displayed by it. Nothing is shown while the dialog is already up or the activity is
     * finishing.
     */
    public void showProgress(String strMsg)
    {
        if (strMsg == null) {
            strMsg = this.getString(R.string.dialog_msg_process);
        }
        
        if (!progressDialog.isShowing() && !this.isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.activity_pro);
                    ImageView imageView = (ImageView)progressDialog
                        .findViewById(R.id.pro_gifview); 
                    imageView.setBackgroundResource(R.drawable.dw_loading_list);
                    // Kept in a field so cancelProgress can stop the animation later.
                    progressAnimationDrawable = (AnimationDrawable)imageView.getBackground();
                    progressAnimationDrawable.start();
                }
            });
        }
        
    }
    
    /**
     * Shows the progress dialog by default.
     */
    public void sendData(Request request)
    {
        sendData(request, true);
    }
    
    /**
     * When offline, the request is dropped and a fixed error message goes through DealDataError. A
     * null request, or one with an empty URI, is ignored with no message and no dialog.
     */
    public void sendData(Request request, boolean isShowDlg)
    {
        if (!NetworkUtil.isNetAvailable(this)) {
            this.DealDataError("\u7f51\u7edc\u9519\u8bef\uff01\u8bf7\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e");
            return;
        }

        if (request != null && !StringUtil.isEmpty(request.getUri())) {
            if (isShowDlg) {
                showProgress(null);
            }
            // The final this registers the activity as the AsyncCacheTask, whose cacheTask is
            // empty here.
            AsyncHttpRequest.sendData(this, request, new
                                      AsyncObserverCallback() {
                                          @Override
                                          public void response(final Response response)
                                          {
                                              
                                              // All handling, including dialog updates and
                                              // dialogs, is posted to the UI thread because the
                                              // callback may arrive on another thread.
                                              runOnUiThread(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      if (IsAutoCancelProgressDlg()) {
                                                          cancelProgress();
                                                      }
                                                      // A null response only closes the dialog, and no
                                                      // error is reported.
                                                      if (response != null) {
                                                          if (!response.isSuccess()) {
                                                              // A failed update check started with isToast means
                                                              // no newer version, so a fixed toast is shown
                                                              // instead of the server message. Any other failure
                                                              // goes to DealDataErrorResponse.
                                                              if (response.getCommandID() == Command.COMMANDID_UPDATE && isShowUpdateToast) {
                                                                  ToastUtil.showToast(BaseActivity.this, "\u5f53\u524d\u662f\u6700\u65b0\u7248\u672c");
                                                              } else {
                                                                  DealDataErrorResponse(response);
                                                              }
                                                          } else {
                                                              if (response.getCommandID() == Command.COMMANDID_UPDATE) {
                                                                  VersionBean version = (VersionBean)response.getObjectWhitKey("data", VersionBean.class);
                                                                  if (version != null) {
                                                                      // An upd_required of "0" gives an optional update
                                                                      // with a cancel button and "1" gives a forced one.
                                                                      // Any other value, or a missing data object, shows
                                                                      // nothing.
                                                                      if ("0".equals(version.getUpd_required())) {
                                                                          showVersionUpdateDialog(version.getApkurl(), false);
                                                                      } else if ("1".equals(version.getUpd_required())) {
                                                                          showVersionUpdateDialog(version.getApkurl(), true);
                                                                      }
                                                                  }
                                                              } else {
                                                                  // Every other successful command goes to DealData.
                                                                  DealData(response);
                                                              }
                                                          }
                                                      }
                                                      
                                                  }
                                              });
                                          }
                                      }
            , this);
        }
        
    }

    /**
     * Set by onDealVersionUpdate and kept until the next call, so a later failed update response
     * uses the last value.
     */
    private boolean isShowUpdateToast = false;
    

    
    @Override
    public void cacheTask(Response response) {
    }
    
    private AreaCaptureView areaCaptureView;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Every result is offered to all three receivers in turn; the boolean from
        // photoCaptureView does not stop the single sign-on handler or the share callback from
        // seeing it.
        if (photoCaptureView != null) {
            
            if (photoCaptureView.onActivityResult(requestCode, resultCode, data)) {
                
            }
        }
        
        
        if (ParamPublic.ssoHandler != null)
            ParamPublic.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        
        ShareUtil.ShareSinaSsoCallBack(requestCode, resultCode, data);
        
    }
    
    @Override
    public void showImgWithPhoto(List<String> imgPathList, List<Bitmap> imgBitmapList)
    {
    
    }
    
    /**
     * The area view is created once and reused. Callback, params and mode are set again on each
     * call, and the pop-up is shown only after parentView reports through EcWebHideSoftCall that
     * its keyboard is hidden.
     */
    public void showAreaPop(final EcWebView parentView, final AreaCaptureMode areaCaptureMode, Map<String, Object> paramMap)
    {
        if (areaCaptureView == null) {
            areaCaptureView = new AreaCaptureView(this, BaseActivity.this);
        }
        areaCaptureView.setAreaCaptureCallback(BaseActivity.this);
        
        areaCaptureView.setParamMap(paramMap);
        areaCaptureView.setAreaCaptureMode(areaCaptureMode);
        
        parentView.hideKeyBoard(new EcWebView.EcWebHideSoftCall()
            {
                @Override
                public void onEcWebHideSoftChanged()
                {
                    areaCaptureView.showAreaPop(parentView, areaCaptureMode);
                }
            });
        
    }
    
    private PhotoCaptureView photoCaptureView;
    
    /**
     * currentSize and totalPicCount are passed to the view as its current and total picture
     * counts. Cropping is on only when isCropPic is exactly "1"; null or any other value turns it
     * off. For example, "1" with 300 and 300 sets a 300 by 300 crop.
     */
    public void showPhotoPop(final int currentSize, final int totalPicCount, final String isCropPic,final int cropWidth, final int cropHeight, final View parentView, final PhotoCaptureMode photoCaptureMode)
    {
        
        if (photoCaptureView == null) {
            photoCaptureView = new PhotoCaptureView(this, BaseActivity.this);
        }
        
        // A fresh Intent for PhotoLocalAlbumActivity is built on each call and handed to the view
        // as its local album intent.
        Intent photoLocalIntent = new Intent(this, PhotoLocalAlbumActivity.class);
        photoCaptureView.setPhotoLocalIntent(photoLocalIntent);
        photoCaptureView.setPhotoTotalCount(totalPicCount);
        photoCaptureView.setPhotoCurrentSize(currentSize);
        photoCaptureView.setPhotoCaptureCallback(BaseActivity.this);
        photoCaptureView.setPhotoCaptureMode(photoCaptureMode);
        photoCaptureView.setCropPic(!StringUtil.isEmpty(isCropPic)&&isCropPic.equals("1")?true:false);
        photoCaptureView.setCropWidth(cropWidth);
        photoCaptureView.setCropHeight(cropHeight);
        // Only an EcWebView waits for its keyboard to hide before the pop-up shows; any other view
        // shows it at once.
        if (parentView instanceof EcWebView) {
            final EcWebView webView = (EcWebView)parentView;
            webView.hideKeyBoard(new EcWebView.EcWebHideSoftCall()
                {
                    @Override
                    public void onEcWebHideSoftChanged()
                    {
                        photoCaptureView.showPhotoPop(parentView);

                    }
                });
        } else {
            photoCaptureView.showPhotoPop(parentView);
        }
        
    }
    
    private DatePickerView datePickerView;
    
    /**
     * Uses the same pattern as showAreaPop: create once, set the callback again, then wait for the
     * keyboard to hide. format is passed to the date pop-up unchanged.
     */
    public void showDatePicker(final EcWebView parentView, final String format) {
        
        if (datePickerView == null) {
            datePickerView = new DatePickerView(this, BaseActivity.this);
            
        }
        datePickerView.setOnDataChangeFinishedListenr(BaseActivity.this);
        parentView.hideKeyBoard(new EcWebView.EcWebHideSoftCall()
            {
                @Override
                public void onEcWebHideSoftChanged()
                {
                    datePickerView.showDatePop(parentView, format);

                }
            });
        
    }
    
    @Override
    public void onDataFinished(String formatDate, int year, int monthOfYear, int dayOfMonth, int hour, int munite, int second)
    {
    
    }
    
    /**
     * Uploads the chosen image paths on a new thread and reports to the page through
     * loadPriceExcCallBackGetPhoto. On success it passes code 0 with the server's path list. It
     * passes -1 with null when offline, when picPath is null or empty, or when the request fails.
     * Both result branches clear picPath afterwards, so the caller's list is empty once the
     * callback has run.
     */
    protected void onUploadImageWhitEcWeb(final EcWebView ecWebView, final List<String> picPath)
    {
        if (!NetworkUtil.isNetAvailable(this)) {
            ecWebView.loadPriceExcCallBackGetPhoto(-1, null);
            return;
        }
        if (picPath == null || picPath.size() <= 0) {
            ecWebView.loadPriceExcCallBackGetPhoto(-1, null);
            return;
        }
        
        // The dialog is shown before the thread starts and closed by cancelProgress at the end of
        // the thread, whatever the outcome.
        showProgress(null);
        Thread thread = new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    Request request = RequestData.getRequestByUploadImage2(picPath);
                    // Runs synchronously on this worker thread and returns the response directly.
                    final Response response = HttpUtil.sendData(request);
                    if (response != null && response.isSuccess()) {
                        final List<String> pathList = (List<String>)response.get("data");
                        
                        runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    
                                    ecWebView.loadPriceExcCallBackGetPhoto(0, pathList);
                                    // pathList is cleared right after the callback returns, so
                                    // anything still holding the list afterwards sees it empty.
                                    if (pathList != null)
                                        pathList.clear();
                                    picPath.clear();
                                }
                            });
                    } else {
                        runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    ecWebView.loadPriceExcCallBackGetPhoto(-1, null);
                                    picPath.clear();
                                }
                            });
                        
                    }
                    cancelProgress();
                    
                }
            });
        thread.start();
    }
    
    @Override
    public void onAreaChangeFinished(CityBean provinceBean, CityBean cityBean, CityBean areaBean)
    {
    
    }
    
    
    
    /**
     * Returns null unless a subclass overrides it.
     */
    public Fragment getCurrentFragment() {
        return null;
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
    }
    
    /*
     **当前app是否有进程在前台运行
     */
    public boolean isForeground() {
        // Scans the running processes for one whose name equals this package and whose importance
        // is IMPORTANCE_FOREGROUND; a null process list gives false.
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager)getApplicationContext()
            .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
            .getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForeground = true;
                    break;
                }
            }
        }
        return isForeground;
    }
    
    @SuppressWarnings("deprecation")
    protected Drawable getBitDrawable(int drawableId) {
        Drawable bdrawable;
        // From API 21 uses the getDrawable overload with a null theme, and the one-argument form
        // on older versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            bdrawable = getResources().getDrawable(drawableId, null);
        }else{
            bdrawable = getResources().getDrawable(drawableId);
        }
        return bdrawable;
    }
    
    protected void removeBitmapDrawable(View view) {
        // Clears both the image and the background of an ImageView; any other view, and null, is
        // ignored.
        if (view != null && view instanceof ImageView) {
            ((ImageView)view).setImageDrawable(null);
            ((ImageView)view).setBackgroundDrawable(null);
        }
    }
    
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the wake lock only if it is still held. System.gc() is only a request to the
        // runtime.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        System.gc();
    }
    
    private PowerManager powerManager;
    private PowerManager.WakeLock mWakeLock;
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_HOME) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
        
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * By default there is no sliding menu and no full screen; subclasses override these superclass
     * hooks to change that.
     */
    @Override
    public boolean isSlidingMenu()
    {
        return false;
    }
    
    @Override
    public boolean getFullScreen()
    {
        return false;
    }
    
    /**
     * Empty handler that takes an event name and its data; subclasses override it.
     */
    public void onTriggerJsOn(String eventName, String data)
    {
    
    }
    
    /**
     * Cached once initStatusBars finds it.
     */
    private View statusBarView;
    
    // Makes the status bar transparent with a light style where the platform supports it and
    // isStatusBarLight asks for it
    public boolean setStatusBar(int color){
        boolean isSucc = true;
        // From API 21 the content is laid out under the status bar, which gets the given color, or
        // transparent for 0. On API 19 and 20 only the translucent flag is set, and below that the
        // method returns false.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | (isStatusBarLight() ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
            decorView.setSystemUiVisibility(option);
            if (color!=0){
                getWindow().setStatusBarColor(color);
            }else{
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
        }else{
            isSucc = false;
        }
        
        // The translucent flag is also OR-ed into the window attribute flags on every version.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
        // Runs when the main message queue first goes idle; returning false removes the handler
        // after this single run. When isStatusBar is true, it adds a layout listener that calls
        // initStatusBar again on every layout change of the decor view.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (isStatusBarLight())
                        StatusBarUtil.setStatusBarLightMode(getWindow());
                    if (isStatusBar()) {
                        initStatusBars();
                        getWindow().getDecorView()
                            .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                @Override
                                public void onLayoutChange(View v, int left, int top,
                                                           int right, int bottom,
                                                           int oldLeft, int oldTop,
                                                           int oldRight, int oldBottom) {
                                    initStatusBar();
                                }
                            });
                    }
                    return false;
                }
            });




        return isSucc;
    }

    /**
     * Looks up the platform statusBarBackground view by its id in the android package and caches
     * it; getIdentifier returns 0 when that name is not found.
     */
    private void initStatusBars() {
        if (statusBarView == null) {
            int identifier = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(identifier);
        }

        if (statusBarView != null) {
        }
    }

    /**
     * A subclass returns false to skip the layout-change status bar handling in the idle handler.
     */
    protected boolean isStatusBar() {
        return true;
    }


    /**
     * Returning false leaves out both the light status bar flag and the StatusBarUtil light mode
     * call.
     */
    protected boolean isStatusBarLight() {
        return true;
    }
}
