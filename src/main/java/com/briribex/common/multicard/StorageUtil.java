/*
 * Resolves read and write paths for each kind of stored file through the MultiCard singleton,
 * showing toasts when a card is missing or space runs low, and scans storage directories to sort
 * files by age for cache cleanup. It also puts images into ImageViews from a resource id, an
 * external-storage path, a cached local copy or a download, and can crop them to a circle or a
 * rounded rectangle. It can also build a brace-wrapped text of device and SIM details.
 * STORAGE_TYPE carries the per-kind settings that path lookups pass to MultiCard and that the
 * cleanup scan reads. The static alreadyShowNotEnoughWarningTip flag is shared by every
 * getDownloadPath call.
 */
package com.briribex.common.multicard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.imgsync.AsyncImageLoader;
import com.briribex.common.imgsync.AsyncImageLoaderLocal;
import com.briribex.common.util.BitmapUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.NetworkUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.TimeUtil;
import com.briribex.common.util.ToastUtil;
import com.briribex.data.cfg.ConfigUtil;
import com.briribex.data.localdata.KxAppConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StorageUtil {

	/**
	 * Each constant ties a kind of stored file to its subdirectory name, a storageByMD5 flag and
	 * keepCacheDays; a negative keepCacheDays makes scanCleanCacheDirectory skip the type, while 0
	 * or more is handed to TimeUtil.isEarly as the age limit.
	 */
	public enum STORAGE_TYPE {
		TYPE_DATA(DATA_DIRECTORY_NAME, false, 0),
		TYPE_TXT(TXT_DIRECTORY_NAME, false, 0),
		TYPE_LOG(LOG_DIRECTORY_NAME, false, 7),
		TYPE_APK(APK_DIRECTORY_NAME, false, 0),
		TYPE_TEMP(TEMP_DIRECTORY_NAME, false, 0),
		TYPE_MAIL(MAIL_DIRECTORY_NAME, false, 7),
		TYPE_HEAD(HEAD_DIRECTORY_NAME, false, -1),
		TYPE_BG(BG_DIRECTORY_NAME, false, -1),
		TYPE_QRCODE(QRCODE_DIRECTORY_NAME, false, -1),
		TYPE_STICKER(STICKER_DIRECTORY_NAME, false, -1),
		TYPE_PA_ICON(PA_ICON_DIRECTORY_NAME, false, -1),
		TYPE_BMP_CACHE(BMP_CACHE_DIRECTORY_NAME, false, 0),
		TYPE_IMAGE(IMAGE_DIRECTORY_NAME, true, 0),
		TYPE_AUDIO(AUDIO_DIRECTORY_NAME, true, 0),
		TYPE_VIDEO(VIDEO_DIRECTORY_NAME, true, 0), 
		/**
		 * Four thumbnail types share the thumb/ directory name; because ScanInfo maps are keyed by
		 * absolute path, a file reached through more than one of them still ends up as a single
		 * entry.
		 */
		TYPE_THUMB_IMAGE(THUMB_DIRECTORY_NAME, true, 7), 
		TYPE_THUMB_VIDEO(THUMB_DIRECTORY_NAME, true, 7),
		TYPE_THUMB_MUSIC(THUMB_DIRECTORY_NAME, true, 7), 
		TYPE_THUMB_SHARE(THUMB_DIRECTORY_NAME, true, 7),
		TYPE_FILE(FILE_DIRECTORY_NAME, false, 0);

		public String storageDirName;
		public boolean storageByMD5;
		/**
		 * Not a constructor argument: the constructor gives every constant the same
		 * MultiCard.DEF_ERROR_LIMIT_SPACE_SIZE.
		 */
		public long storageMinSize;
		public int keepCacheDays;

		/**
		 * The directory names are declared below the enum but are compile-time constant strings,
		 * so they are inlined and already valid when these constants are built.
		 */
		private STORAGE_TYPE(String dirname, boolean storageByMD5, int keepCacheDays) {
			this.storageDirName = dirname;
			this.storageByMD5 = storageByMD5;
			this.storageMinSize = MultiCard.DEF_ERROR_LIMIT_SPACE_SIZE;
			this.keepCacheDays = keepCacheDays;
		}
	}

	private static final String TEMP_DIRECTORY_NAME = "temp/";// 缓存文件夹目录
	private static final String FILE_DIRECTORY_NAME = "file/";
	
	private static final String IMAGE_DIRECTORY_NAME = "image/";
	private static final String AUDIO_DIRECTORY_NAME = "audio/";
	private static final String VIDEO_DIRECTORY_NAME = "video/";// 视频文件夹目录
	private static final String APK_DIRECTORY_NAME = "apk/";
	private static final String TXT_DIRECTORY_NAME = "txt/";
	private static final String LOG_DIRECTORY_NAME = "log/";// 日志文件夹目录
	private static final String DATA_DIRECTORY_NAME = "data/";// 数据文件夹目录
	private static final String BMP_CACHE_DIRECTORY_NAME = "img_cache/";// 图片缓存文件夹目录
	private static final String THUMB_DIRECTORY_NAME = "thumb/";// 创建缩略图目录
	private static final String HEAD_DIRECTORY_NAME = "avatar/";// 头像文件目录
	private static final String BG_DIRECTORY_NAME = "background/";//皮肤文件目录
	private static final String MAIL_DIRECTORY_NAME = "mail/";
	private static final String QRCODE_DIRECTORY_NAME = "qrcode/";// 二维码文件目录
	private static final String STICKER_DIRECTORY_NAME = "sticker/";// 表情文件目录
	private static final String PA_ICON_DIRECTORY_NAME = "pa_icon/";	//公共账号图标
	
	/**
	 * Only getDownloadPath reads it; it is set to true on the first low-space toast and nothing in
	 * this class sets it back, so that toast appears at most once while the class stays loaded.
	 */
	private static Boolean alreadyShowNotEnoughWarningTip = false;//空间容量不足提示只提示用户一次
	
	/**
	 * Pure delegation; the per-type directory choice is made by MultiCard.
	 */
	public static String getReadDirectoryByDirType(STORAGE_TYPE fileType){
		return MultiCard.getInstance().getReadDirectoryByDirType(fileType);
	}
	
	/**
	 * Runs the full getWritePath with tip false, so no toast is shown even when space is too low;
	 * the caller still gets null in that case.
	 */
	public static String getWritePathIgnoreError(Context c, String md5string, STORAGE_TYPE fileType){
		return getWritePath(c, md5string, fileType, false, null, null);
	}
	
	/**
	 * 判断文件是否为3gp或mp4视频
	 * @param filePath
	 * @return
	 */
	public static boolean isInvalidVideoFile(String filePath){
		// Compares only the ending, case-insensitively: "Clip.MP4" gives true, "clip.mp4.tmp"
		// gives false; a null path throws NullPointerException.
		if(filePath.toLowerCase().endsWith(".3gp") || filePath.toLowerCase().endsWith(".mp4")){
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * 判断类型是否为jpg、jpeg、png或bmp图片
	 * @param filepath
	 * @return
	 */
	public static boolean isInvalidPictureFile(String filepath){
		// Unlike the video check this tests for the text anywhere in the lowercased path, so
		// "/jpgdir/a.txt" also gives true.
		filepath = filepath.toLowerCase();
		if(filepath.contains("jpg") || filepath.contains("jpeg") 
				|| filepath.toLowerCase().contains("png") || filepath.toLowerCase().contains("bmp")){
			return true;
		}else {
			return false;
		}
	}
	
	public static String getWritePath(Context c, String md5string, STORAGE_TYPE fileType){
		// tip is true with null texts, so the default warning and error toasts are used and c must
		// be usable by ToastUtil.
		return getWritePath(c, md5string, fileType, true, null, null);
	}
	
	public static String getWritePath(String md5string, STORAGE_TYPE fileType){
		// Passes a null Context with tip false, so ToastUtil is never reached.
		return getWritePath(null, md5string, fileType, false, null, null);
	}
	
	/**
	 * 获取写入path
	 * @param c
	 * @param md5string
	 * @param fileType
	 * @param tip
	 * @param stryTip_limit_warninng
	 * @param strTip_limit_error
	 * @return
	 */
	public static String getWritePath(Context c, String md5string, STORAGE_TYPE fileType, 
			boolean tip,String stryTip_limit_warninng,String strTip_limit_error) {
		// Stays null unless MultiCard returns a path without throwing, so callers must handle a
		// null result.
		String filePath = null;
		try {
			MultiCardFilePath path = MultiCard.getInstance().getWritePath(md5string, fileType);
			// A warning code still carries a usable path; it only adds a toast when tip is set,
			// preferring the caller's text over the default.
			if(path.getCode() == MultiCardFilePath.RET_LIMIT_SPACE_WARNNING){
				if(tip){
					if(TextUtils.isEmpty(stryTip_limit_warninng)){
						ToastUtil.showToast(c, "剩余存储空间很少，建议清理存储卡");
					}else{
						ToastUtil.showToast(c, stryTip_limit_warninng);
					}
				}
			}
			
			// Creates the parent directory so the caller can open the file straight away; the
			// mkdirs result is not checked, so the path is returned either way.
			File pathFile = new File(path.getFilePath()).getParentFile();
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			filePath = path.getFilePath();
		} catch (LimitSpaceUnwriteException e) {
			e.printStackTrace();
			if( tip ){
				if(TextUtils.isEmpty(strTip_limit_error)){
					if(fileType == STORAGE_TYPE.TYPE_HEAD){
						ToastUtil.showToast(c, "SD卡被拔出或存储空间不足，无法保存头像");
					}else{
						ToastUtil.showToast(c, "存储空间不足，无法保存此次多媒体消息");
					}
				}else{
					ToastUtil.showToast(c, strTip_limit_error);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return filePath;
	}

	public static String getReadPath(String md5string, STORAGE_TYPE fileType){
		return MultiCard.getInstance().getReadPath(md5string, fileType);
	}
	
	public static String getReadDir(String md5string, STORAGE_TYPE fileType){
		return MultiCard.getInstance().getReadDir(md5string, fileType);
	}
	
	/**
	 * type 0 checks the SD card through isSDcardExist and type 1 the external card; any other
	 * value skips the presence check and goes straight to the space checks with type passed
	 * through. A false from isLimitSDCardSpaceForWriteError is treated as too little space (result
	 * false); after that a false from the warning check only adds a toast and the result stays
	 * true.
	 */
	public static boolean hasEnoughSpaceForWrite(Context c, STORAGE_TYPE fileType,int type,boolean bNeedTip ){
		boolean bResult = false;
		if(type == 0 && !isSDcardExist()){
			if(bNeedTip)
				ToastUtil.showToast(c, "请插入SD卡");
		}else if(type == 1 && !MultiCard.getInstance().isExternalSDCardExist()){
			if(bNeedTip)
				ToastUtil.showToast(c, "请插入SD卡");
		}else if(!MultiCard.getInstance().isLimitSDCardSpaceForWriteError(fileType,type)){
			if(bNeedTip)
				ToastUtil.showToast(c, "存储空间不足，无法保存此次多媒体消息");
		}else{
			bResult = true;
			if(!MultiCard.getInstance().isLimitSDCardSpaceForWriteWarning(fileType,type)){
				if(bNeedTip)
					ToastUtil.showToast(c, "剩余存储空间很少，建议清理存储卡");
			}
		}
		return bResult;
	}
	
	/**
	 * Returns 0 when there is no external storage directory.
	 */
	public static long getAvailableExternalSize() {
		File path = Environment.getExternalStorageDirectory();
		if (path == null) {
			return 0;
		}
		StatFs stat = null;
		stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Both values are held as long before multiplying, so large cards do not overflow:
		// 1,000,000 free blocks of 4096 bytes give 4,096,000,000, beyond the int range.
		return availableBlocks * blockSize;
	}

	public static boolean isSDcardExist() {
		return MultiCard.getInstance().isSDCardExist();
	}

	/**
	 * 获取下载文件的保存路径，存储空间不足时只提示一次
	 * 
	 * @param filename
	 * @param fileType
	 * @return
	 */
	public static String getDownloadPath(String filename, STORAGE_TYPE fileType) {
		// Returns null when there is no SD card, on LimitSpaceUnwriteException or on any other
		// exception. Unlike getWritePath it does not create the parent directory, and it toasts
		// through the application context, so it needs no Context argument.
		String filePath = null;
		if (isSDcardExist()) {// 获取多媒体消息的路径
			try{
				MultiCardFilePath path = MultiCard.getInstance().getWritePath(filename, fileType);
				if(path.getCode() == MultiCardFilePath.RET_LIMIT_SPACE_WARNNING 
						&& !alreadyShowNotEnoughWarningTip){
					// Warning and error share the flag, so whichever comes first uses up the
					// single toast.
					alreadyShowNotEnoughWarningTip = true;
					ToastUtil.showToast(ApplicationBase.getInstance().getApplicationContext(), "剩余存储空间很少，建议清理存储卡");
				}
				filePath = path.getFilePath();
			} catch (LimitSpaceUnwriteException e) {
				//如果存储限制的错误，则对下载任务忽略
				if(!alreadyShowNotEnoughWarningTip){
					alreadyShowNotEnoughWarningTip = true;
					ToastUtil.showToast(ApplicationBase.getInstance().getApplicationContext(), "剩余存储空间很少，建议清理存储卡");
				}
			}catch (Exception e) {
			}
		}
		return filePath;
	}
	
	public static void initMultiCard() {
		// Delegates to MultiCard.init.
		MultiCard.init();
	}
	
	public static String getImageType(){
		// Returns the bare directory name, not a full path.
		return IMAGE_DIRECTORY_NAME;
	}
	
	/**
	 * hitFileMap holds files older than their type's keep-days limit and missFileMap the rest,
	 * each keyed by absolute path with the file size in bytes.
	 */
	public static class ScanInfo{
		public Map<String, Long> hitFileMap = new HashMap<String, Long>();
		public Map<String, Long> missFileMap = new HashMap<String, Long>();
		
		public void merge(ScanInfo info){
			// putAll replaces equal keys, so a file merged twice keeps one entry holding the later
			// size.
			this.hitFileMap.putAll(info.hitFileMap);
			this.missFileMap.putAll(info.missFileMap);
		}
	}
	
	public static ScanInfo scanCleanCacheDirectory(){
		ScanInfo scanInfo =  new ScanInfo();
		
		// Visits every STORAGE_TYPE in declaration order; the per-type method returns nothing for
		// negative keepCacheDays.
		STORAGE_TYPE[] typeArray = STORAGE_TYPE.values();
		int length = typeArray.length;
		
		for ( int i = 0; i < length; ++i ){
			ScanInfo subScanInfo = scanCleanCacheDirectory(typeArray[i]);
			scanInfo.merge(subScanInfo);
		}
		
		return scanInfo;
	}
	
	/**
	 * Returns an empty ScanInfo for types with a negative keepCacheDays (avatar, background,
	 * qrcode, sticker, public-account icon); listed paths that are missing or are not directories
	 * are skipped.
	 */
	private static ScanInfo scanCleanCacheDirectory(STORAGE_TYPE storageType){
		
		List<MultiCard.StorageDirectory> storageDirectoryList = 
			MultiCard.getInstance().getDirectorysByDirType(storageType);
		
		ScanInfo scanInfo = new ScanInfo();
		
		int length = storageDirectoryList.size();
		for ( int i = 0; i < length; ++i ) {
			String dirPath = storageDirectoryList.get(i).path;
			File file = new File(dirPath);
			if (file.exists() == false || file.isDirectory() == false){
				continue;
			}
	
			if (storageType.keepCacheDays >= 0) {
				scanInfo.merge(scanDirectoryRecursion(file, storageType.keepCacheDays));
			}
		}
		
		return scanInfo;
	}

	/**
	 * Sorts every regular file under directory into hit or miss by comparing its last-modified
	 * time with keepCacheDays through TimeUtil.isEarly; the .nomedia marker is never listed.
	 */
	private static ScanInfo scanDirectoryRecursion(File directory, int keepCacheDays){
		ScanInfo scanInfo = new ScanInfo();
		
		File[] subFileArray = directory.listFiles();
		// null for a folder that cannot be listed, such as one removed during the scan
		if (subFileArray == null){
			return scanInfo;
		}
		
		int length = subFileArray.length;
		
		for ( int i = 0; i < length ; ++i ){
			File subFile = subFileArray[i];
			
			if (subFile.isDirectory()){
				// Subdirectories are scanned with the same limit; each nesting level adds one
				// stack frame.
				scanInfo.merge(scanDirectoryRecursion(subFile, keepCacheDays));
			}else if(subFile.isFile() && !subFile.getName().equals(MultiCard.NO_MEDIA_FILE_NAME)){
			
				// File.lastModified gives 0 when the time cannot be read, for example when the
				// file was removed after listing.
				long fileModifyInMillis = subFile.lastModified();
			
				boolean bTooEarly = TimeUtil.isEarly(keepCacheDays, fileModifyInMillis);
			
				if (bTooEarly){
					scanInfo.hitFileMap.put(subFile.getAbsolutePath(), subFile.length());
				}else{
					scanInfo.missFileMap.put(subFile.getAbsolutePath(), subFile.length());
				}
			}
		}
		return scanInfo;
	}
	
	/**
	 * 显示普通图片
	 * @param strUrl
	 * @param iconImageView
	 * @param isEmptyGone
	 * @param defDrawable
	 * @param isSetBg
	 */
	public static final void showNormalImgWithStroage(Context context,final String strUrl,ImageView iconImageView,
			boolean isEmptyGone,Drawable defDrawable,boolean isSetBg,ImageLoadListener imageLoadListener)
	{
		// isShape false: the bitmap is cropped only if the configured shape type is 1, in
		// setBitmapWitImagView.
		showImgWithStroage(context,strUrl, iconImageView, isEmptyGone, defDrawable, isSetBg,false,imageLoadListener);
	}
	/**
	 * 显示自定义形状图片
	 * @param strUrl
	 * @param iconImageView
	 * @param isEmptyGone
	 * @param defDrawable
	 * @param isSetBg
	 */
	public static final void showShapeImgWithStroage(Context context,final String strUrl,ImageView iconImageView,
			boolean isEmptyGone,Drawable defDrawable,boolean isSetBg,ImageLoadListener imageLoadListener)
	{
		// isShape true forces a 100x100 centre crop masked into the circular frame by shapeImage.
		showImgWithStroage(context,strUrl, iconImageView, isEmptyGone, defDrawable, isSetBg,true,imageLoadListener);
	}	
	/**
	 * 显示自定义形状图片
	 * @param strUrl
	 * @param iconImageView
	 * @param isEmptyGone
	 * @param defDrawable
	 * @param isSetBg
	 */
	public static final void showShapeImgWithStroage(Context context,final String strUrl,ImageView iconImageView,
			boolean isEmptyGone,Drawable defDrawable,boolean isSetBg)
	{
		// Same circular path without a listener, so load events go nowhere.
		showImgWithStroage(context,strUrl, iconImageView, isEmptyGone, defDrawable, isSetBg,true,null);
	}
	/**
	 * 显示普通图片
	 * @param strUrl
	 * @param iconImageView
	 * @param isEmptyGone
	 * @param defDrawable
	 * @param isSetBg
	 */
	public static final void showNormalImgWithStroage(Context context,final String strUrl,ImageView iconImageView,
			boolean isEmptyGone,Drawable defDrawable,boolean isSetBg)
	{
		// Plain display without a listener.
		showImgWithStroage(context,strUrl, iconImageView, isEmptyGone, defDrawable, isSetBg,false,null);
	}
	
	/**
	 * Resolves an audio URL to a local file path and stores it as the view's tag instead of
	 * showing anything; the saved file is named by the MD5 of the original URL.
	 */
	public static final void cacheFileWithStorage(final Context context, final String strUrl, final View view)
	{
		String strDownloadUrl = strUrl;
		final String strMD5Url = MD5Util.MD5(strUrl);
		// Computed before checking for a cached copy, so the one-time low-space toast can fire
		// even when the file already exists.
		final String strDownSaveFilePath = StorageUtil.getDownloadPath(strMD5Url,StorageUtil.STORAGE_TYPE.TYPE_AUDIO);
		String strLocalAudioPath = getReadPath(strMD5Url, StorageUtil.STORAGE_TYPE.TYPE_AUDIO);
		String urlHead = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getLinkUrlHeadByType("project");
		if ( !strUrl.startsWith("http://") && !strUrl.startsWith("https://") && (strUrl.indexOf(urlHead) < 0) ) {
			if ( urlHead.endsWith("/") ) {
				if ( strUrl.startsWith("/") ) {
					strDownloadUrl = urlHead + strUrl.substring( "/".length() );
				} else {
					strDownloadUrl = urlHead + strUrl;
				}
			} else {
				if ( strUrl.startsWith("/") ) {
					strDownloadUrl = urlHead + strUrl;
				} else {
					strDownloadUrl = urlHead + "/" + strUrl;
				}
			}
		}
		else
		{//本地存储卡上的路径直接使用，不再下载
			// Full http or https URLs, and ones already containing the head, land here; only paths
			// on external storage are used as they are, every other URL falls through to the
			// download.
			if(strUrl.trim().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()))
			{
				view.setTag(strUrl);
				return ;
			}
		}
		
		//如果本地文件已经存在 就不去服务器下载了
		if(StringUtil.isEmpty(strLocalAudioPath)){
			AsyncImageLoaderLocal asyncImageLoaderLocal = new AsyncImageLoaderLocal(context, strDownloadUrl, strDownSaveFilePath);
			
			asyncImageLoaderLocal.loadDrawable(null, new AsyncImageLoaderLocal.ImageCallback() {
				@Override
				public void imageLoaded(ImageView imageView, String imageUrl) {
					String localPath = imageUrl;
					// When the loader reports no path the read path is looked up again; if that is
					// also empty the tag becomes empty.
					if(StringUtil.isEmpty(imageUrl)){
						localPath =  StorageUtil.getReadPath(strMD5Url, StorageUtil.STORAGE_TYPE.TYPE_AUDIO);
					}
					view.setTag(localPath);
				}
			});
		}else{
			view.setTag(strLocalAudioPath);
		}
	}
	
	/**
	 * 图片显示(网络图，本地路径图)
	 */
	private static final void showImgWithStroage(Context context,final String strUrl,ImageView iconImageView,
			boolean isEmptyGone,Drawable defDrawable,boolean isSetBg,
			final boolean isShape,ImageLoadListener imageLoadListener){
		
		// onLoadStart always comes first, and every path below ends with one onLoadComplete call
		// unless a download or decode throws.
		if(imageLoadListener != null){
			imageLoadListener.onLoadStart();
		}
		if(iconImageView != null){
			// isEmptyGone hides the view until a bitmap arrives; otherwise the default drawable,
			// if any, is set as background or image per isSetBg.
			if(isEmptyGone){
				iconImageView.setVisibility(View.GONE);
			}else{
				if(defDrawable != null){
					if(isSetBg){
						iconImageView.setBackgroundDrawable(defDrawable);
					}else{
						iconImageView.setImageDrawable(defDrawable);
					}
				}
			}
		}
		if(!StringUtil.isEmpty(strUrl)){ 
			String strFlag = "res://";
			if(strUrl.startsWith(strFlag)){
				String resId = strUrl.substring(strFlag.length()); 
				int resid = -1;
				if(!StringUtil.isEmpty(resId)){ 
					resid = Integer.parseInt(resId);
					if(iconImageView != null){
						iconImageView.setVisibility(View.VISIBLE);
						if(isSetBg){
							iconImageView.setBackgroundResource(resid);
						}else{
							iconImageView.setImageResource(resid);
						}
					} 
				}
				if(imageLoadListener != null){
					// An empty id leaves resid at -1, so the listener gets null; otherwise the
					// resource is decoded again just for the listener.
					imageLoadListener.onLoadComplete(resid != -1 ? BitmapFactory.decodeResource(ApplicationBase.getInstance().getApplicationContext().getResources(), resid) : null);
				}
				return;
			}
			
			String strDownloadUrl = strUrl;
			String strMD5Url = MD5Util.MD5(strUrl);
			final String strDownSaveFilePath = StorageUtil.getDownloadPath(strMD5Url,StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
			final String strLocalImgPath = getReadPath(strMD5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
			String urlHead = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getLinkUrlHeadByType("project");
     		// Client type "1" swaps the head used to complete relative URLs for the
     		// "dfsdownloadurl" one.
     		String clienttype = KxAppConfig.get("client_type");
			if("1".equals(clienttype))
				{
				    urlHead =ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getLinkUrlHeadByType("dfsdownloadurl");
				}
			if ( !strUrl.startsWith("http://") && !strUrl.startsWith("https://") && (strUrl.indexOf(urlHead) < 0) ) {
				if ( urlHead.endsWith("/") ) {
					if ( strUrl.startsWith("/") ) {
						strDownloadUrl = urlHead + strUrl.substring( "/".length() );
					} else {
						strDownloadUrl = urlHead + strUrl;
					}
				} else {
					if ( strUrl.startsWith("/") ) {
						strDownloadUrl = urlHead + strUrl;
					} else {
						strDownloadUrl = urlHead + "/" + strUrl;
					}
				}
			}
			else
			{
				//本地存储卡上的路径直接显示，不再下载
				if(strUrl.trim().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath()))
				{
					// An external-storage path is decoded and shown directly, without the
					// MD5-named cache.
					strMD5Url = strUrl;
				    setBitmapWitImagView(context,strMD5Url, iconImageView, isSetBg, isShape, imageLoadListener);
					return;
				}
			}
			
			//如果本地文件已经存在 就不去服务器下载了
			if(StringUtil.isEmpty(strLocalImgPath)){
				AsyncImageLoaderLocal asyncImageLoaderLocal = new AsyncImageLoaderLocal(context, strDownloadUrl, strDownSaveFilePath);
				
				// strMD5Url is reassigned above and so cannot be captured by the anonymous
				// callback; this final copy can.
				final String md5Url = strMD5Url;
				asyncImageLoaderLocal.loadDrawable(iconImageView, new AsyncImageLoaderLocal.ImageCallback() {
					@Override
					public void imageLoaded(ImageView imageView, String imageUrl) {
						String localPath = imageUrl;
						if(StringUtil.isEmpty(imageUrl)){
							localPath =  StorageUtil.getReadPath(md5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
						}
						setBitmapWitImagView(context,localPath, imageView, isSetBg, isShape, imageLoadListener);
					}
				});
			}else{
				setBitmapWitImagView(context,strLocalImgPath, iconImageView, isSetBg, isShape, imageLoadListener);
			}
		}else {
			// An empty URL only hides the view when asked and reports a null bitmap.
			if(isEmptyGone && iconImageView !=  null){
				iconImageView.setVisibility(View.GONE);
			}
			if(imageLoadListener != null){
				imageLoadListener.onLoadComplete(null);
			}
		}
	}
	
	/**
	 * Decodes the file, crops it per isShape or the configured shape type, shows it and reports
	 * it; a failed decode reports null and leaves the view with its placeholder or hidden.
	 */
	private static final void setBitmapWitImagView(Context content,String strBitmapPath,ImageView imageView,
			boolean isSetBg,boolean isShape,ImageLoadListener imageLoadListener) 
	{
		if(StringUtil.isEmpty(strBitmapPath))
		{
			if(imageLoadListener != null){
				imageLoadListener.onLoadComplete(null);
			}
		}else {
			
			Bitmap bitmap = BitmapUtil.decodeSampledForDisplay(strBitmapPath);
			if(bitmap == null)
			{
				System.gc();
				if(imageLoadListener != null){
					imageLoadListener.onLoadComplete(null);
				}
			}else{
				if(isShape)
				{
					// extractThumbnail centre-crops to 100x100 before shapeImage rescales it to
					// the frame's size.
					Bitmap shapImage = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
					bitmap = shapeImage(content,shapImage);
				}else{
					//是否是自定义形状
					int iShapeType = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getShapeType();
					// Shape types other than 1 keep the bitmap as decoded.
					if(iShapeType == 1)//根据半径剪切形状
					{
						Bitmap shapImage = ThumbnailUtils.extractThumbnail(bitmap, 100, 100);
						bitmap = shapeImageByRadius(content,shapImage);
					}
				}
				
				if(imageView != null){
					// Made visible because showImgWithStroage may have hidden the view while
					// loading.
					imageView.setVisibility(View.VISIBLE);
					if(isSetBg){
					  imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}
					else
					{
					  imageView.setImageBitmap(bitmap);
					}
				}
				
				if(imageLoadListener != null){
					imageLoadListener.onLoadComplete(bitmap);
				}
			}
		}
	}

	/**
	 * 将bitmap显示成自定义的形状(圆形)
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap shapeImage(Context context,Bitmap bitmap) {
		// Scales the bitmap to the size of the configured frame drawable, keeps only a centred
		// circle of it, then paints the frame on top. Example: a 100x100 thumbnail with a 120x120
		// frame is scaled by 1.2 and masked by a circle at (60,60) of radius 55. On any exception,
		// such as a frame that is not a BitmapDrawable, it returns bitmap, which is already the
		// scaled copy if the failure came after scaling.
		float edgeWidth = 5.0f;
		try {
			BitmapDrawable bd = (BitmapDrawable) context.getResources()
					.getDrawable(ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getShapeBgResid());
			Bitmap bg = bd.getBitmap();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(0xFF424242);// 给canvas进行颜色填充。
			//调整图像的尺寸
			int bmWidth = bitmap.getWidth();
			int bmHeight = bitmap.getHeight();
			int widthBg = bg.getWidth();
			int heightBg = bg.getHeight();
			float scanleX = (float)widthBg/bmWidth;
			float scanleY = (float)heightBg/bmHeight;
			Matrix ma = new Matrix();
			ma.postScale(scanleX,scanleY);
			bitmap = Bitmap.createBitmap(bitmap, 0,0,bmWidth,bmHeight, ma, true);
			// 创建一个新的bitmap
			Bitmap resizeBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cas = new Canvas(resizeBitmap);
			Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// Clears to fully transparent so pixels outside the circle stay alpha 0.
			cas.drawARGB(0, 0, 0, 0);// 透明
			// Centre and radius come from the frame's width (integer division), so a non-square
			// frame still gets a circle based on its width.
			cas.drawCircle(widthBg / 2, heightBg / 2, widthBg / 2
					- edgeWidth, paint);// 画圆
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 取上面画的圆与下面相交的部分
			cas.drawBitmap(bitmap, rect, rect, paint);// 将准备好的圆，和准备好的原图绘制出来

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));// 正常绘制显示，上层绘制覆盖在下层之上
			// Drawn with SRC_OVER, the frame covers the masked photo where it is opaque.
			cas.drawBitmap(bg, 0f, 0f, paint);

			if (resizeBitmap != null && !resizeBitmap.isRecycled()) {
			}
			return resizeBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		}
		return bitmap;
	}
	
	/**
	 * 将bitmap显示成自定义的形状(圆角矩形)
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap shapeImageByRadius(Context context,Bitmap bitmap) {
		try {
			// The radius is truncated to an int and used for both corner axes, so 12.7 becomes 12.
			float roundPx = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getShapeRadius();
			int iRoundPx = (int)roundPx;
			// ARGB_8888 keeps an alpha channel, so the corners outside the rounded rectangle come
			// out transparent.
			Bitmap resizeBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
		    Canvas cas = new Canvas(resizeBitmap);     
		    final int color = 0xff424242; 
		    final Paint paint = new Paint(); 
		    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
		    final RectF rectF = new RectF(rect); 
		    paint.setAntiAlias(true);    
		    cas.drawARGB(0, 0, 0, 0);   
		    paint.setColor(color);  
		    cas.drawRoundRect(rectF, iRoundPx, iRoundPx, paint);//通过制定的矩形区域来绘制圆角矩形
		    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//取两层绘制交集。显示上层。    
		    cas.drawBitmap(bitmap, rect, rect, paint);   
		    if (resizeBitmap != null && !resizeBitmap.isRecycled()) {
			}
			// On any exception the input bitmap is returned unchanged.
			return resizeBitmap;
		} catch (Exception e) {
			e.printStackTrace();
			System.gc();
		}
		return bitmap;
	}
	/**
	 * 创建圆形头像
	 * @param source
	 * @param min
	 * @return
	 */
	public static Bitmap createCircleImage(Bitmap source, int min) {
	    try{
	    final Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);  
	    /**
	     * 产生一个同样大小的画布
	     */
	    Canvas canvas = new Canvas(target);
	    /**
	     * 首先绘制圆形
	     */
	    canvas.drawCircle(min / 2, min / 2, min / 2, paint);
	    /**
	     * 使用SRC_IN
	     */
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    /**
	     * 绘制图片
	     */
	    canvas.drawBitmap(source, 0, 0, paint);
	    return target;
	    }catch (Exception e){
	        e.printStackTrace();
	    }
	    return source;
	}
	/**
	 * 显示网络图片形状
	 * @param context
	 * @param strUrl
	 * @param ivHead
	 * @param isShape
	 * @param isEmptyGone
	 */
	public static final void showImgSyncOnLine(final Context context,String strUrl,ImageView ivHead,final boolean isShape,boolean isEmptyGone){
		// Completes a relative URL the same way as the other loaders but always with the "project"
		// head, and puts the result into the view's background, not its image. An empty URL hides
		// the view only when isEmptyGone; otherwise the view is left as it is.
		if(!StringUtil.isEmpty(strUrl))
		{
			ivHead.setVisibility(View.VISIBLE);
			String urlHead = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getLinkUrlHeadByType("project");
			if ( !strUrl.startsWith("http://") && !strUrl.startsWith("https://") && (strUrl.indexOf(urlHead) < 0) ) {
				if ( urlHead.endsWith("/") ) {
					if ( strUrl.startsWith("/") ) {
						strUrl = urlHead + strUrl.substring( "/".length() );
					} else {
						strUrl = urlHead + strUrl;
					}
				} else {
					if ( strUrl.startsWith("/") ) {
						strUrl = urlHead + strUrl;
					} else {
						strUrl = urlHead + "/" + strUrl;
					}
				}
			}
			
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	        
			// Both outcomes of loadDrawable are handled: a non-null return is applied right away
			// below, and the callback applies a later result with the same optional circular crop.
			Drawable cachedImage = asyncImageLoader.loadDrawable(strUrl, ivHead, new AsyncImageLoader.ImageCallback(){
					@Override
					public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) 
					{
						if(imageDrawable != null)
						{
							BitmapDrawable bp = (BitmapDrawable)imageDrawable;
							Bitmap bitmap = null;
							if(isShape)
							{
								bitmap = StorageUtil.shapeImage(context, bp.getBitmap());
								if(bitmap != null)
								{
									bp = new BitmapDrawable(bitmap);
								}
								if (bitmap != null && !bitmap.isRecycled()) {
								}
							}
							imageView.setBackgroundDrawable(bp);
						}
					}         
			});
	        if(cachedImage != null)
	        {
	        	BitmapDrawable bp = (BitmapDrawable)cachedImage;
	        	Bitmap bitmap = null;
	        	if(isShape)
	        	{
	        		bitmap = StorageUtil.shapeImage(context, bp.getBitmap());
	        		if(bitmap != null)
	        		{
	        			bp = new BitmapDrawable(bitmap);
	        		}
	        		if (bitmap != null && !bitmap.isRecycled()) {
	        		}
	        	}
	  		  ivHead.setBackgroundDrawable(bp);
	       }
		}else if(isEmptyGone){
			ivHead.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 读取手机内部信息(包括手机自身和SIM卡信息)
	 * 
	 * @return
	 */
	public static String readMobileInfo(Context context) {
		// Builds a brace-wrapped list of key: "value" pairs from telephony, Wi-Fi, build and
		// channel data; keys are unquoted and values are not escaped. Any exception inside the
		// try, for example a SecurityException from a telephony call, makes it return "".
		String strRet = "";
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			String macaddr          = wifiInfo.getMacAddress();
			String imei             = tm.getDeviceId();// 手机的唯一标识（对中国用户为IMEI）,获取失败返回null
			String imsi             = tm.getSubscriberId();// SIM卡唯一标识（对中国用户为IMSI码）,获取失败返回null
			String model            = Build.MODEL;
			String brand            = Build.BRAND;
			String number           = tm.getLine1Number();
			String devicesoftwareversion= tm.getDeviceSoftwareVersion();
			String networkcountryiso= tm.getNetworkCountryIso();
			String networkoperator  = tm.getNetworkOperator();
			String networkoperatorname = tm.getNetworkOperatorName();
			int    networktype      = tm.getNetworkType();
			int    phonetype        = tm.getPhoneType();
			String simcountryiso    = tm.getSimCountryIso();
			String simoperator      = tm.getSimOperator();
			String simoperatorname  = tm.getSimOperatorName();
			String simserialnumber  = tm.getSimSerialNumber();
			int    simstate         = tm.getSimState();
			String voicemailnumber  = tm.getVoiceMailNumber();
			String currnettype      = NetworkUtil.getCurrentNetTypeString(context);
			String providersname    = "N/A";
			String channelid 	    = "";
			String channelfirst	    = "";
			// Channel id and first channel default to "" when the config has no channel or an
			// empty value.
			if(ConfigUtil.newInstance(context).getChannle() != null)
			{
				if(!StringUtil.isEmpty(ConfigUtil.newInstance(context).getChannle().getChannleid()))
				{
					channelid 	= ConfigUtil.newInstance(context).getChannle().getChannleid();
				}
				if(!StringUtil.isEmpty(ConfigUtil.newInstance(context).getChannle().getChannlefirst()))
				{
					channelfirst	    = ConfigUtil.newInstance(context).getChannle().getChannlefirst();
				}
			}
			// 运营商字段
			if (!StringUtil.isEmpty(imsi)) {
				if (imsi.startsWith("46000") || imsi.startsWith("46002")
						|| imsi.startsWith("46007")) {
					providersname = "中国移动";
				} else if (imsi.startsWith("46001")) {
					providersname = "中国联通";
				} else if (imsi.startsWith("46003")) {
					providersname = "中国电信";
				}
			} else {
				if (!StringUtil.isEmpty(simoperator)
						&& simstate == TelephonyManager.SIM_STATE_READY) {
					if (simoperator.startsWith("46000")
							|| simoperator.startsWith("46002")
							|| simoperator.startsWith("46007")) {
						providersname = "中国移动";
					} else if (simoperator.startsWith("46001")) {
						providersname = "中国联通";
					} else if (simoperator.startsWith("46003")) {
						providersname = "中国电信";
					}
				}
			}
			StringBuffer str = new StringBuffer();
			// The first pair has no leading comma and each later pair starts with one, giving text
			// such as {channelid: "", channelfirst: "", simstate: "5", ...}.
			str.append("channelid: "+"\"" + channelid + "\"");
			str.append(","+"channelfirst: "+"\"" + channelfirst + "\"");
			str.append(","+"simstate: "+"\"" + simstate + "\"");
			str.append(","+"networktype: "+"\"" + networktype + "\"");
			str.append(","+"phonetype: "+"\"" + phonetype + "\"");
			str.append(","+"currnettype: "+"\"" + currnettype + "\"");
			str.append(","+"os:"+"\"android\"");
			
			// These optional pairs are added only when their value is non-empty, so the key set
			// varies with device and permissions.
			if(!StringUtil.isEmpty(imei))
			{
				str.append(","+"imei: "+"\"" + imei + "\"");
			}
			if(!StringUtil.isEmpty(imsi))
			{
				str.append(","+"imsi: "+"\"" + imsi + "\"");
			}
			if(!StringUtil.isEmpty(model))
			{
				str.append(","+"model: "+"\"" + model + "\"");
			}
			if(!StringUtil.isEmpty(brand))
			{
				str.append(","+"brand: "+"\"" + brand + "\"");
			}
			if(!StringUtil.isEmpty(number))
			{
				str.append(","+"number: "+"\"" + number + "\"");
			}
			if(!StringUtil.isEmpty(devicesoftwareversion))
			{
				str.append(","+"devicesoftwareversion: "+"\"" + devicesoftwareversion + "\"");
			}
			if(!StringUtil.isEmpty(networkcountryiso))
			{
				str.append(","+"networkcountryiso: "+"\"" + networkcountryiso + "\"");
			}
			if(!StringUtil.isEmpty(networkoperator))
			{
				str.append(","+"networkoperator: "+"\"" + networkoperator + "\"");
			}
			if(!StringUtil.isEmpty(networkoperatorname))
			{
				str.append(","+"networkoperatorname: "+"\"" + networkoperatorname + "\"");
			}
			if(!StringUtil.isEmpty(simcountryiso))
			{
				str.append(","+"simcountryiso: "+"\"" + simcountryiso + "\"");
			}
			if(!StringUtil.isEmpty(simoperator))
			{
				str.append(","+"simoperator: "+"\"" + simoperator + "\"");
			}
			if(!StringUtil.isEmpty(simoperatorname))
			{
				str.append(","+"simoperatorname: "+"\"" + simoperatorname + "\"");
			}
			if(!StringUtil.isEmpty(simserialnumber))
			{
				str.append(","+"simserialnumber: "+"\"" + simserialnumber + "\"");
			}
			if(!StringUtil.isEmpty(voicemailnumber))
			{
				str.append(","+"voicemailnumber: "+"\"" + voicemailnumber + "\"");
			}
			if(!StringUtil.isEmpty(providersname))
			{
				str.append(","+"providersname: "+"\"" + providersname + "\"");
			}
			if(!StringUtil.isEmpty(macaddr))
			{
				str.append(","+"macaddr: "+"\"" + macaddr + "\"");
			}
			strRet = String.format("{%s}", str.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strRet;
	}

	/**
	 * Parses readMobileInfo's text with fastjson into a string map and returns the value for
	 * strKey, e.g. the build model for "model"; it returns "" when the info is empty, the map is
	 * null or the key is absent.
	 */
	public static String readMobileInfoWithKey(Context context,String strKey){
		String strRet = "";
		String strInfo = readMobileInfo(context);
		if(! StringUtil.isEmpty(strInfo)){
			Map<String, String> map = JSON.parseObject(strInfo, new TypeReference<Map<String, String>>(){});
			if( map == null){
				
			}else{
				String value =map.get(strKey);
				if(value == null){
					
				}else{
					strRet = value;
				}
			}
		}
		return strRet;
	}
	
	
}
