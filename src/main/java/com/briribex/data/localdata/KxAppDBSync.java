/*
 * Keeps sync timelines per user and sync type in the local database through Dataset statements.
 * Each method scopes its rows to the current user id from KxAppConfig, so results follow whoever
 * is logged in. updateSync chains getSyncbeanById with addSync or update to insert or refresh a
 * row.
 */
package com.briribex.data.localdata;

import com.briribex.common.dbutil.Dataset;
import com.briribex.data.bean.KxSyncBean;

import java.util.List;

public class KxAppDBSync extends Dataset {
	private static KxAppDBSync userDbHelper = new KxAppDBSync();
	
	public static KxAppDBSync newInstance(){
		return userDbHelper;
	}
	
	public void addSync(KxSyncBean bean){
		if(bean != null){
			long timeline = bean.getTimeline();
			int synctype = bean.getSynctype();
			KxSyncBean inbean = new KxSyncBean();
			inbean.setUserid(KxAppConfig.getUserIdByUser());
			inbean.setTimeline(timeline);
			inbean.setSynctype(synctype);
			insert("insertSync", inbean);
		}
	}
	
	public  List<KxSyncBean> selectSync(){
		List<KxSyncBean> list = queryForList("selectSync", KxAppConfig.getUserIdByUser());
		return list;
	}
	
	/**
	 * Returns 0 when no row matches the current user and the bean's sync type. The caller's userid
	 * and timeline are not used.
	 */
	public long getSyncByTypeId(KxSyncBean bean){
		int type = bean.getSynctype();
		KxSyncBean inbean = new KxSyncBean();
		inbean.setUserid(KxAppConfig.getUserIdByUser());
		inbean.setSynctype(type);
		Object object = queryForObject("selectSyncByID", inbean);
		return null==object? 0: (Long)object;
	}
	
	public KxSyncBean getSyncbeanById(KxSyncBean syncBean){
		return  (KxSyncBean) queryForObject("getSyncbeanById", syncBean);
	}
	
	public  void deleteSync(){
		delete("deleteSyncByID", KxAppConfig.getUserIdByUser());
	}
	
	public void updateSync(KxSyncBean bean) {
		int synctype = bean.getSynctype();
		long timeline = bean.getTimeline();
		KxSyncBean inbean = new KxSyncBean();
		inbean.setUserid(KxAppConfig.getUserIdByUser());
		inbean.setSynctype(synctype);
		inbean.setTimeline(timeline);
		// The lookup uses the rebuilt bean, which carries the current user id, and a new row is
		// added when nothing is found.
		KxSyncBean sbean= getSyncbeanById(inbean);
		if(sbean == null) {
			addSync(inbean);
		}else {
			update("updateSync", inbean);
		}
	}
}
