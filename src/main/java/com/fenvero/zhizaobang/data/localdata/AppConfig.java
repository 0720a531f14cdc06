/*
 * Keeps small app settings in the key-value store of AppConfigBase: the advert payload and the day
 * it was last shown, plus a login history saved as one JSON array of LoginBean under
 * member_login_his. Advert beans are stored as JSON, with an empty string when null is given. Each
 * history change reads the whole list with getUsers, edits it in memory and writes it back through
 * refreshUserLogins.
 */
package com.fenvero.zhizaobang.data.localdata;

import com.alibaba.fastjson.JSON;
import com.briribex.common.localdata.AppConfigBase;
import com.fenvero.zhizaobang.data.bean.InitAdvertBean;
import com.fenvero.zhizaobang.data.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;

import org.lorrevio.core.utils.DateUtil;
import org.lorrevio.core.utils.StringUtil;

public class AppConfig extends AppConfigBase {

	public static final String KEY_INITADVERT = "key_initadvert";
	public static final String KEY_INITADVERT_TOM = "key_initadvert_tom";
	public static final String KEY_SHOWADVERT = "key_showadvert";
	
	public static final String KEY_MAIN_MENU_TIE = "key_main_menu_tie";
	public static final String KEY_MAIN_MENU_IMINFO = "key_main_menu_iminfo";
	
	public static final String KEY_MAIN_MENU_VIDEO = "key_main_menu_video";
	public static final String KEY_MAIN_MENU_AUDIO = "key_main_menu_audio";
	/**
	 * @description 是否需要显示广告
	 * @return
	 */
	public static boolean isNeedShowAdv() {
	    // Compares the stored day with today's yyyy-MM-dd text: equal means false, while a missing
	    // value or any other day means true.
	    String date = get(KEY_SHOWADVERT);
	    return !DateUtil.format("yyyy-MM-dd").equals(date);
	}
	
	/**
	 * @description 设置下次展示广告
	 * @param initAdverBean
	 */
	public static void setShowAdvTommrow(InitAdvertBean initAdverBean) {
	    String result = "";
	    if(initAdverBean != null) {
	        result = JSON.toJSONString(initAdverBean);
	    }
	    put(KEY_INITADVERT_TOM, result);
	}
	
	
	/**
	 * @description 设置广告信息
	 * @param initAdvertBean
	 */
	public static void setShowAdv(InitAdvertBean initAdvertBean) {
	    String result = "";
	    if(initAdvertBean != null) {
	        result = JSON.toJSONString(initAdvertBean);
	    }
	    put(KEY_INITADVERT, result);
	}
	
	/**
	 * @description 记录此次展示广告,更新时间
	 */
	public static void setShowAdvTime() {
	    String today = DateUtil.format("yyyy-MM-dd");
	    put(KEY_SHOWADVERT, today);
	}
	
	/**
	 * @description 获取展示广告信息
	 * @return
	 */
	public static InitAdvertBean getShowAdv() {
	    String data = get(KEY_INITADVERT);
	    return (StringUtil.isNULL(data) ? null : com.alibaba.fastjson.JSON.parseObject(data, InitAdvertBean.class));
	}
	/**
	 * 获得曾今所有登陆账号
	 * 
	 * @return
	 */
	public static List<LoginBean> getUsers() {
		String userLoginText = get("member_login_his");
		List<LoginBean> list = new ArrayList<LoginBean>();
		// An empty stored string yields a new empty list; otherwise the stored JSON array is
		// parsed, and either result may be edited and written back.
		if (!userLoginText.equals("")) {
			list = com.alibaba.fastjson.JSON.parseArray(userLoginText,
					LoginBean.class);
		}
		return list;
	}

	/**
	 * 移除登陆过用户
	 * 
	 * @param userName
	 *            用户名
	 */
	public static void removeUserHis(String userName) {
		List<LoginBean> users = getUsers();
		for (int i = 0; i < users.size(); i++) {
			LoginBean _userLogin = users.get(i);
			// Matches userName against each entry's mmbid exactly, with no trimming, and removes
			// only the first match; the key named by userName is also set to empty.
			if (userName.equals(_userLogin.getMmbid())) {
				users.remove(i);
				put(userName, "");
				break;
			}
		}
		// The list is written back even when nothing matched.
		refreshUserLogins(users);
	}

	/**
	 * 更新LOGIN KEY
	 * 
	 * @param users
	 */
	private static void refreshUserLogins(List<LoginBean> users) {
		if (users != null) {
			put("member_login_his", com.alibaba.fastjson.JSON.toJSONString(users));
		}
	}

	/**
	 * 得到登陆账号信息
	 * 
	 * @param userId
	 * @return
	 */
	public static LoginBean getUser(String userId) {
		List<LoginBean> users = getUsers();
		if (null != users && users.size() > 0) {
			for (int i = 0; i < users.size(); i++) {
				LoginBean _user = users.get(i);
				// Both ids are trimmed before comparing, so an entry can be found here that the
				// untrimmed matches in removeUserHis and addUsersHis would miss.
				if (_user.getMmbid().trim().equals(userId.trim())) {
					return _user;
				}
			}
		}
		return null;
	}

	/**
	 * 新增用户 有则移除 无则新增
	 * 
	 * @param user
	 */
	public static void addUsersHis(LoginBean user) {

		if (user == null || user.getMmbid() == null) {
			return;
		}

		List<LoginBean> users = getUsers();

		for (int i = 0; i < users.size(); i++) {
			LoginBean _user = users.get(i);
			if (user.getMmbid().equals(_user.getMmbid())) {
				users.remove(i);
				break;
			}
		}
		// Appending after removal keeps the newest login last: with history [a, b, c], adding b
		// gives [a, c, b].
		users.add(user);
		refreshUserLogins(users);
	}
}
