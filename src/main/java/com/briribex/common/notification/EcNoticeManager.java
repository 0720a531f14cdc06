/*
 * Shows one chat-style status-bar notification per user from an EcNotice. The first notice
 * overload sets placeholder text and resolves the icon; an icon URL goes to the String overload,
 * which may download it asynchronously. Both paths end in the Bitmap overload, which builds a
 * custom RemoteViews layout and a PendingIntent and posts the notification. notiIdMap gives each
 * user id a stable notification id, which cancelNotice reuses. preNoticeTime makes notices within
 * ten seconds of each other skip sound and vibration.
 */
package com.briribex.common.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.imgsync.AsyncImageLoaderLocal;
import com.briribex.common.multicard.StorageUtil;
import com.briribex.common.util.BitmapUtil;
import com.briribex.common.util.MD5Util;
import com.briribex.common.util.ResourcesUtil;
import com.briribex.common.util.StringUtil;
import com.briribex.data.cfg.ConfigUtil;
import com.briribex.data.localdata.KxAppConfig;

import java.util.HashMap;
import java.util.Map;

public class EcNoticeManager {
	
	private static EcNoticeManager instance = null;
	private Context mContext;
	
	
	/**
	 * Maps user id to notification id. Ids are allocated as size+1 and never removed, so they run
	 * 1, 2, 3 in first-seen order.
	 */
	private Map<String, Integer> notiIdMap = new HashMap<String, Integer>();
	/**
	 * Starts at zero, so the first notice always gets sound.
	 */
	private long preNoticeTime = 0;
	
	
	public EcNoticeManager(Context context){
		mContext = context;
	}
	
	/**
	 * 获取管理类实例
	 * @param context
	 * @return
	 */
	public static EcNoticeManager newInstance(Context context){
		// The first caller's context is kept; contexts passed on later calls are ignored.
		if(instance==null){
			instance = new EcNoticeManager(context);
		}
		return instance;
	}
	
	/**
	 * 展现通知栏提示
	 * @param ecNotice
	 */
	public void notice(EcNotice ecNotice){
		if(ecNotice==null){
			return;
		}
		// Overwrites msgContent for the listed media types; other values keep the caller's text.
		switch (ecNotice.getMediatype()) {
		case 1:
			ecNotice.setMsgContent("[语音消息]");
			break;
		case 3:
			ecNotice.setMsgContent("[图片]");
			break;
		case 5:
			// A client_type of "1" selects one share label; any other value, including a missing
			// one, selects the other.
			String client = KxAppConfig.get("client_type");
			if("1".equals(client)){
				ecNotice.setMsgContent("[图文分享]");
			}else{
				ecNotice.setMsgContent("[情趣分享]");				
			}
			break;
		case 6:
			ecNotice.setMsgContent("[名片]");
			break;
		case 7:
			ecNotice.setMsgContent("[商品分享]");
			break;
		case 8:
			ecNotice.setMsgContent("[帖子分享]");
			break;
		case 9:
			ecNotice.setMsgContent("[系统公告]");
			break;
		default:
			break;
		}
		
		// Icon priority is resource id, then drawable, then URL. The URL path posts on its own,
		// possibly later, so this method returns there. Each bitmap is a copy (copyOf).
		Bitmap bitmap = null;
		if(ecNotice.getIconid()>0){
			bitmap = copyOf(mContext.getResources().getDrawable(ecNotice.getIconid()));
		}else if(ecNotice.getIconDrawable()!=null){
			bitmap = copyOf(ecNotice.getIconDrawable());
		}else if(!StringUtil.isEmpty(ecNotice.getIconUrl())){
			notice(ecNotice.getIconUrl(), ecNotice);
			return ;
		}
		
		// Falls back to a copy of the launcher drawable so a notice is always posted on this path.
		if(bitmap==null){
			bitmap = copyOf(mContext.getResources().getDrawable(ResourcesUtil.getDrawableId(mContext, "ic_launcher")));
		}
		
		notice(bitmap, ecNotice);
		
    	// The Bitmap overload recycles the icon after posting it, so this check avoids recycling
    	// it twice.
    	if(bitmap!=null && !bitmap.isRecycled()){
    		bitmap.recycle();
    		System.gc();
    	}
	}
	
	public void notice(String strUrl, final EcNotice ecNotice){
		Bitmap bitmap = null;
		if(StringUtil.isEmpty(strUrl)){
			
		}else if(strUrl.startsWith("res://")){
			String strFlag = "res://";
			
			String resId = strUrl.substring(strFlag.length());
			if(!StringUtil.isEmpty(resId)){
				int resid = Integer.parseInt(resId);
				bitmap = copyOf(mContext.getResources().getDrawable(resid));
			}
		}else{
			String strDownloadUrl = strUrl;
			
			final String strMD5Url = MD5Util.MD5(strUrl);
			String strDownSaveFilePath = StorageUtil.getDownloadPath(strMD5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
			String strLocalImgPath = StorageUtil.getReadPath(strMD5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
			
			// The project link head is prefixed to relative paths below.
			String urlHead = ConfigUtil.newInstance(ApplicationBase.getInstance().getApplicationContext()).getLinkUrlHeadByType("project");
			
			// Full http(s) URLs, and URLs that already contain the head, are downloaded unchanged.
			if(strUrl.startsWith("http://") || strUrl.startsWith("https://") || strUrl.indexOf(urlHead)>=0){
				// 获取SD卡根目录地址
				if (strUrl.trim().startsWith(Environment.getExternalStorageDirectory().getAbsolutePath())) {// 显示本地图片
					BitmapUtil.decodeSampledForDisplay(strUrl);
				}
			}else{
				// Joins the head and path with exactly one slash. For example, a head ending in
				// "/" plus "/img/a.png" drops the path's leading slash.
				if(urlHead.endsWith("/")){
					if(strUrl.startsWith("/")){
						strDownloadUrl = urlHead + strUrl.substring(1);
					}else{
						strDownloadUrl = urlHead + strUrl;
					}
				}else{
					if(strUrl.startsWith("/")){
						strDownloadUrl = urlHead + strUrl;
					}else{
						strDownloadUrl = urlHead + "/" + strUrl;
					}
				}
			}
			
			// An empty read path means no cached copy exists under the MD5 name, so the image is
			// downloaded and this method returns before posting.
			if (StringUtil.isEmpty(strLocalImgPath)) {// 显示网络图片
				AsyncImageLoaderLocal asyncImageLoaderLocal = new AsyncImageLoaderLocal(mContext, strDownloadUrl, strDownSaveFilePath);
				asyncImageLoaderLocal
						.loadDrawable(null, 
								new AsyncImageLoaderLocal.ImageCallback() {
									
									@Override
									public void imageLoaded(ImageView imageView, String imageUrl) {
										// An empty URL in the callback falls back to the cached
										// file under the same MD5 name.
										if (StringUtil.isEmpty(imageUrl)) {
											imageUrl = StorageUtil.getReadPath(strMD5Url, StorageUtil.STORAGE_TYPE.TYPE_IMAGE);
										}
										Bitmap source = BitmapUtil.decodeSampledForDisplay(imageUrl);
										
										notice(source, ecNotice);
										
										if (source != null && !source.isRecycled()) {
											source.recycle();
											System.gc();
										}
									}
								});
				return;
			}else{
				bitmap = BitmapUtil.decodeSampledForDisplay(strLocalImgPath);
			}
		}
		// Unlike the first overload, a null bitmap here posts no notice.
		if(bitmap!=null){
			notice(bitmap, ecNotice);
			
	    	if(bitmap!=null && !bitmap.isRecycled()){
	    		bitmap.recycle();
	    		System.gc();
	    	}
		}
	}
	
	public void notice(Bitmap icon, final EcNotice ecNotice){
		int notifyid = 0;
    	// A new user gets the next id, for example 3 after two other users; a known user reuses
    	// their id.
    	if(notiIdMap.get(ecNotice.getUserId())==null){
    		notifyid = notiIdMap.size()+1;
    		notiIdMap.put(ecNotice.getUserId(), notifyid);
    	}else{
    		notifyid = notiIdMap.get(ecNotice.getUserId());
    	}
		
		if(icon==null){
			icon = copyOf(mContext.getResources().getDrawable(ResourcesUtil.getDrawableId(mContext, "ic_launcher")));
		}
		  
		
		RemoteViews rmv = new RemoteViews(mContext.getPackageName(), ResourcesUtil.getLayoutId(mContext, "notification_talk"));
		rmv.setTextViewText(ResourcesUtil.getId(mContext,  "notification_name"), ecNotice.getTitleName());
    	rmv.setTextViewText(ResourcesUtil.getId(mContext,  "notification_content"), ecNotice.getMsgContent());
		rmv.setImageViewBitmap(ResourcesUtil.getId(mContext,  "imageView1"), icon);
		
		String paramTag = ecNotice.getNotifyParamTag();
		String paramValue = ecNotice.getNotifyParamValue();
		
		// Replaces the caller's extra name for message types 1 to 5; the extra's value is always
		// notifyParamValue.
		switch (ecNotice.getMsgtype()) {
		case 1://单聊（MSGTYPE_COMMONMSG）
		case 3://学讯通消息
			paramTag = "recentperson_url";
			break;
		case 2://群消息
			paramTag = "recentgroup_url";
			break;
		case 4://新朋友消息
			paramTag = "recentperson_url";
			break;
		case 5://分享来的消息
			paramTag = "recentperson_url";
			break;
		default:
			break;
		}
		
		
		// Without a target class, nothing is built or posted, and the icon is not recycled here.
		if(ecNotice.getMsgnotifyClass()!=null){
			final Intent resultIntent = new Intent(mContext.getApplicationContext(), ecNotice.getMsgnotifyClass());
			
			resultIntent.putExtra(paramTag, paramValue);
			// Using notifyid as the request code gives each user a separate PendingIntent whose
			// extras FLAG_UPDATE_CURRENT refreshes.
			final PendingIntent intent = PendingIntent.getActivity(mContext.getApplicationContext(), notifyid, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			Notification notice = new Notification();
			notice.icon = ResourcesUtil.getDrawableId(mContext, "ic_launcher");
			notice.tickerText = ecNotice.getTickerText();
			notice.when = System.currentTimeMillis();
			notice.flags = Notification.FLAG_AUTO_CANCEL;
			notice.contentView = rmv;
			
			notice.contentIntent = intent;
			
			
			// Integer seconds are compared, so a gap of 9,999 ms counts as 9 and stays silent.
			final long curNoticeTime = System.currentTimeMillis();
			// 10秒内的连续通知不再播放声音和震动
			if((curNoticeTime-preNoticeTime)/1000 >= 10){
				//播放声音设置
				if(ecNotice.isbSound()){
					notice.defaults |= Notification.DEFAULT_SOUND;
				}
				// The custom alert and the 500 ms vibration are set whenever the window has
				// passed, whether or not bSound is set.
				notice.sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + ResourcesUtil.getRawId(mContext, "alert"));
				
				long[] vibrates = {0,500};
				notice.vibrate=vibrates;
			}
			// Updated on every posted notice, so notices arriving every few seconds stay silent
			// indefinitely.
			preNoticeTime = curNoticeTime;
			noticeNotify(notifyid, notice);
			
	    	if(icon!=null && !icon.isRecycled()){
	    		icon.recycle();
	    		System.gc();
	    	}
		
		}
	}
	
	/**
	 * A copy of the drawable's bitmap: the resources' and the caller's are shared, and the one
	 * posted is recycled.
	 */
	private static Bitmap copyOf(Drawable drawable) {
		// Throws ClassCastException if the drawable is not a BitmapDrawable. The copy is owned by
		// the caller and may be recycled without affecting the source.
		return ((BitmapDrawable) drawable).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
	}

    @SuppressWarnings("deprecation")
	private void noticeNotify(int id, Notification notice) {  
        NotificationManager nm = (NotificationManager)  
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);  
  
        // Posting with an existing id replaces that user's previous notification.
        nm.notify(id, notice); 
    } 
	
    /**
     * 取消通知栏
     */
    public void cancelNotice(String userid){
    	NotificationManager nm = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);  
    	// Unknown users are ignored; the id stays in the map for later notices.
    	if(notiIdMap!=null && notiIdMap.get(userid)!=null){
    		nm.cancel(notiIdMap.get(userid));
    	}
    }

}
