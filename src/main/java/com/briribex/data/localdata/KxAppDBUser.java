/*
 * Stores the logged-in user's contact list in the local database through Dataset statements and
 * reads it back as beans, id lists or an id-to-profile map. Writes rewrite each incoming KxFriend
 * so that its userid becomes friendid and its owner becomes the current user from KxAppConfig. The
 * passed beans are therefore changed in place.
 */
package com.briribex.data.localdata;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.dbutil.Dataset;
import com.briribex.data.bean.KxFriend;
import com.briribex.data.cfg.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KxAppDBUser extends Dataset  {
	
	private static KxAppDBUser userDbHelper = new KxAppDBUser();

	public static KxAppDBUser newInstance(){
		return userDbHelper;
	}
	
	/**
	 * 增加联系人
	 * 
	 * @param listData
	 *            联系人信息
	 */
	public void addContact(List<KxFriend> listData) {
		// A null list is ignored. An fstatus of 0 inserts the contact, 1 deletes it, and any other
		// value leaves the database untouched, although the bean has still been rewritten.
		if (listData != null) {
			for (KxFriend contact : listData) {
				String userid = contact.getUserid();
				contact.setFriendid(userid);
				contact.setIsfriend("1");
				contact.setUserid(KxAppConfig.getUserIdByUser());
				if(contact.getFstatus() == 0) {
					insert("addContact", contact);
				}else if(contact.getFstatus() == 1){
					delete("deletecontactmember", contact);
				}	
			}
		}
	}
	
	/**
	 * Unlike the list version, this inserts regardless of fstatus and does not set isfriend.
	 */
	public void addContact(KxFriend bean) {
		if(bean != null){
			String userid = bean.getUserid();
			bean.setFriendid(userid);	
			bean.setUserid(KxAppConfig.getUserIdByUser());
			insert("addContact", bean);
		}
	}
	
	public void deleteContact() {
		String userid = KxAppConfig.getUserIdByUser();
		delete("deletecontact", userid);
	}
	
	public void deleteContactMemberById(String friendid) {
		KxFriend inPut = new KxFriend();
		inPut.setFriendid(friendid);
		inPut.setUserid(KxAppConfig.getUserIdByUser());
		delete("deletecontactmember", inPut);
	}
	
	/**
	 * The row owner comes from the logged-in user, and only isfriend is taken from the arguments.
	 */
	public void deleteFriendByType(String userid, String isfriend) {
		KxFriend inPut = new KxFriend();
		inPut.setUserid(KxAppConfig.getUserIdByUser());
		inPut.setIsfriend(isfriend);
		delete("deletefriendbytype", inPut);
	}
	
	/**
	 * Reads by the given userid rather than the logged-in user, unlike the write methods.
	 */
	public List<KxFriend> getConatacts(String userid) {
		KxFriend inPut = new KxFriend();
		inPut.setUserid(userid);
		List<KxFriend> listback = queryForList("getConatacts", inPut);
		return listback;
	}
	
	public List<KxFriend> getContactByType(String userid, String type) {
		KxFriend inPut = new KxFriend();
		inPut.setUserid(userid);
		inPut.setIsfriend(type);
		List<KxFriend> listback = queryForList("getConatactsByType", inPut);
		return listback;
	}
	
	/**
	 * 根据userid获取好友信息
	 */
	public Map<String, String> getFriendInfo(String userid) {
		// Each value is the nickname, then the ConfigUtil split sign, then the head url. A friend
		// id repeated in the results keeps only its last entry.
		KxFriend bean = new KxFriend();
		bean.setUserid(userid);
		Map<String, String> map = new HashMap<String, String>();
		List<KxFriend> listback = queryForList("getConatacts", bean);
		for (KxFriend item : listback) {
			String firid = item.getFriendid();
			String headurl = item.getHeadurl();
			String nickName = item.getNickname();
			map.put(firid, nickName + ConfigUtil.newInstance(ApplicationBase
					.getInstance().getApplicationContext()).getSplitSign() + headurl);
		}
		return map;
	}
	
	/**
	 * 取得好友ID列表
	 */
	public List<String> getFriendID(String userid) {
		KxFriend bean = new KxFriend();
		bean.setUserid(userid);
		List<String> listdata = new ArrayList<String>();
		List<KxFriend> listback = queryForList("getConatacts", bean);
		for (KxFriend item : listback) {
			String firid = item.getFriendid();
			listdata.add(firid);
		}
		return listdata;
	}
	
}
