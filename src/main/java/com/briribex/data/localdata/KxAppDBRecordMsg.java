/*
 * Local message store for a chat client. Each public method builds a parameter bean (KxMessage,
 * KxRecordFriend, UnSendMsgBean, KxMember, ZjMember or MsgAtBean) from its arguments and passes
 * it, with a named statement, to the insert, update, delete or query calls inherited from Dataset.
 * History readers share one path: getChatMsgRecordMessage turns a page request into an offset and
 * picks a statement by message type, then a per-type method turns each row into a KxChatMsgEntity.
 * During that conversion, the user's own rows still marked unread are flipped to read and handed
 * to MessageManager, so loading history has a side effect. Recent contacts, unsent-message keys,
 * teams, members and @-mentions go through the same bean-plus-statement pattern, and callers reach
 * one shared instance through newInstance.
 */
package com.briribex.data.localdata;

import com.briribex.common.dbutil.Dataset;
import com.briribex.common.util.MessageManager;
import com.briribex.data.bean.KxChatMsgEntity;
import com.briribex.data.bean.KxFriend;
import com.briribex.data.bean.KxGroup;
import com.briribex.data.bean.KxLoginBean;
import com.briribex.data.bean.KxMember;
import com.briribex.data.bean.KxMessage;
import com.briribex.data.bean.KxRecordFriend;
import com.briribex.data.bean.KxTeam;
import com.briribex.data.bean.MsgAtBean;
import com.briribex.data.bean.UnSendMsgBean;
import com.briribex.data.bean.ZjMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KxAppDBRecordMsg extends Dataset {
	/**
	 * Created eagerly when the class loads, so newInstance returns this same object on every call
	 * and all callers share it.
	 */
	private static KxAppDBRecordMsg userDbHelper = new KxAppDBRecordMsg();

	public static KxAppDBRecordMsg newInstance() {
		return userDbHelper;
	}

	/**
	 * 添加消息
	 */
	public void addChatMsg(KxMessage message) {
		// Prints a marker to standard output before the insert; the message bean reaches the
		// addChatMsg statement unchanged.
		System.out.println("新消息");
		insert("addChatMsg", message);
	}

	/**
	 * 修改最近列表未读消息数
	 * 
	 */
	public void updateUnreadMsg(String userid, String friendid, int msgtype,
			int unread) {
		// Only userid, friendid, msgtype and the count are set on the bean; the count is passed as
		// given, not added to anything in this method.
		KxRecordFriend friend = new KxRecordFriend();
		friend.setUserid(userid);
		friend.setFriendid(friendid);
		friend.setMsgtype(msgtype);
		friend.setMsgunread(unread);
		update("updateunreadmsg", friend);
	}

	public void updateRecentName(String userid, String friendid, int msgtype,
			String nickname) {
		// Uses the same key fields as updateUnreadMsg, but carries a nickname to the
		// updaterecentname statement instead of a count.
		KxRecordFriend friend = new KxRecordFriend();
		friend.setUserid(userid);
		friend.setFriendid(friendid);
		friend.setMsgtype(msgtype);
		friend.setNickname(nickname);
		update("updaterecentname", friend);
	}

	/**
	 * 查询未读消息条数
	 */
	public int selectUnreadMsg(String userid, String friendid, int msgtype) {
		KxRecordFriend friend = new KxRecordFriend();
		friend.setUserid(userid);
		friend.setFriendid(friendid);
		friend.setMsgtype(msgtype);
		// Looks up the recent-contact row matching the user, the friend and the message type.
		KxRecordFriend record = (KxRecordFriend) queryForObject(
				"selectunreadmsg", friend);
		// A missing row yields 0 rather than null, so callers can use the result as a number
		// directly.
		return record == null ? 0 : record.getMsgunread();
	}

	/**
	 * 查询未读消息条数
	 */
	public int selectUnreadMsgCount(String userid) {
		int count;
		// Counts across all conversations of userid, which is passed as a bare string rather than
		// inside a bean.
		Object obj = queryForObject("selectunreadmsgcount", userid);
		// A null query result is reported as 0; otherwise the result is unboxed from Integer.
		if (obj == null) {
			count = 0;
		} else {
			count = (Integer) obj;
		}
		return count;
	}

	/**
	 * 获取单人消息记录
	 * 
	 */
	public List<KxChatMsgEntity> getChatMsgRecordChatEntityMsgType3(
			String userid, String toid, int start, int page) {
		// Type 3 selects the getChatMsgWhitUserIdToSysid statement in getChatMsgRecordMessage.
		// start is a 1-based page number, e.g. start 2 with page 20 reads rows from offset 20.
		List<KxMessage> data = getChatMsgRecordMessage(userid, toid, start,
				page, 3);
		List<KxChatMsgEntity> retList = new ArrayList<KxChatMsgEntity>();
		// The logged-in user's avatar is looked up once before the loop. With no login bean it
		// stays null, and the user's own messages then get a null icon.
		KxLoginBean bean = KxAppConfig.getLastUserBean();
		String headurl = null;
		if (bean != null) {
			headurl = bean.getHeadurl();
		}
		for (KxMessage msg : data) {
			// Rows whose owner userid differs from the requested one are skipped, so the returned
			// list can be shorter than the page size.
			if (userid.equals(msg.getUserid())) {
				String fromid = msg.getFromid();
				String msgbody = msg.getMsgbody();
				long timeline = msg.getTimeline();
				int display = (int) msg.getDisplay();
				int mediatype = Integer.valueOf(msg.getMediatype());
				String nickname = msg.getNickname();
				String msgkey = msg.getMsgkey();
				String msgid = msg.getMessageid();
				String msgtype = msg.getMsgtype();
				KxChatMsgEntity chatMsgEntity = new KxChatMsgEntity();
				chatMsgEntity.setName(nickname);
				chatMsgEntity.setDate(timeline);
				chatMsgEntity.setContent(msgbody);
				// A row counts as received whenever its sender is anyone other than the user;
				// fromid must be non-null here or equals throws.
				chatMsgEntity.setComMsg(!fromid.equals(userid));
				chatMsgEntity.setDisplay(display);
				chatMsgEntity.setMediatype(mediatype);
				chatMsgEntity.setMsgkey(msgkey);
				chatMsgEntity.setMessageid(msgid);
				chatMsgEntity.setMsgsType(msgtype);
				// For received rows the entity's unread flag is 1 when readmsg is 1 and 0 for
				// every other value, e.g. readmsg 2 gives 0.
				if (!fromid.equals(userid)) {
					if (msg.getReadmsg() == 1) {
						chatMsgEntity.setUnread(1);
					} else {
						chatMsgEntity.setUnread(0);
					}
				} else {
					// For the user's own rows still marked 0, the flag is set to 1 on the row
					// object and the row is sent to MessageManager. The entity built from that row
					// gets no unread value from this branch.
					if (msg.getReadmsg() == 0) {
						msg.setReadmsg(1);
						MessageManager.getInstance().sendMessageToManager(msg);
					}
				}
				// Own messages show the logged-in avatar and the user's id. Received ones show
				// fromheadurl, falling back to headurl only when fromheadurl is exactly the empty
				// string, so a null fromheadurl is used as is.
				if (fromid.equals(userid)) {
					chatMsgEntity.setIcon(headurl);
					chatMsgEntity.setUserid(userid);
				} else {
					chatMsgEntity
							.setIcon("".equals(msg.getFromheadurl()) ? msg
									.getHeadurl() : msg.getFromheadurl());
					// Received rows are attributed to toid, the conversation partner passed in,
					// not to the row's own fromid.
					chatMsgEntity.setUserid(toid);
				}
				retList.add(chatMsgEntity);
			}
		}
		return retList;
	}

	/**
	 * 获取单人消息记录
	 * 
	 */
	public List<KxChatMsgEntity> getChatMsgRecordChatEntity(String userid,
			String toid, int start, int page) {
		// Applies the same conversion as getChatMsgRecordChatEntityMsgType3, but reads type 1 rows
		// through getChatMsgWhitUserIdToId.
		List<KxMessage> data = getChatMsgRecordMessage(userid, toid, start,
				page, 1);
		List<KxChatMsgEntity> retList = new ArrayList<KxChatMsgEntity>();
		KxLoginBean bean = KxAppConfig.getLastUserBean();
		String headurl = null;
		if (bean != null) {
			headurl = bean.getHeadurl();
		}
		for (KxMessage msg : data) {
			if (userid.equals(msg.getUserid())) {
				String fromid = msg.getFromid();
				String msgbody = msg.getMsgbody();
				long timeline = msg.getTimeline();
				int display = (int) msg.getDisplay();
				int mediatype = Integer.valueOf(msg.getMediatype());
				String nickname = msg.getNickname();
				String msgkey = msg.getMsgkey();
				String msgid = msg.getMessageid();
				String msgtype = msg.getMsgtype();
				KxChatMsgEntity chatMsgEntity = new KxChatMsgEntity();
				chatMsgEntity.setName(nickname);
				chatMsgEntity.setDate(timeline);
				chatMsgEntity.setContent(msgbody);
				chatMsgEntity.setComMsg(!fromid.equals(userid));
				chatMsgEntity.setDisplay(display);
				chatMsgEntity.setMediatype(mediatype);
				chatMsgEntity.setMsgkey(msgkey);
				chatMsgEntity.setMessageid(msgid);
				chatMsgEntity.setMsgsType(msgtype);
				if (!fromid.equals(userid)) {
					if (msg.getReadmsg() == 1) {
						chatMsgEntity.setUnread(1);
					} else {
						chatMsgEntity.setUnread(0);
					}
				} else {
					if (msg.getReadmsg() == 0) {
						msg.setReadmsg(1);
						MessageManager.getInstance().sendMessageToManager(msg);
					}
				}
				if (fromid.equals(userid)) {
					chatMsgEntity.setIcon(headurl);
					chatMsgEntity.setUserid(userid);
				} else {
					chatMsgEntity
							.setIcon("".equals(msg.getFromheadurl()) ? msg
									.getHeadurl() : msg.getFromheadurl());
					chatMsgEntity.setUserid(toid);
				}
				retList.add(chatMsgEntity);
			}
		}
		return retList;
	}

	/**
	 * Reads type 3 rows with the same statement and the same conversion as
	 * getChatMsgRecordChatEntityMsgType3, so both build the same entities for the same arguments.
	 */
	public List<KxChatMsgEntity> getChatMsgURLRecordChatEntity(String userid,
			String toid, int start, int page) {
		List<KxMessage> data = getChatMsgRecordMessage(userid, toid, start,
				page, 3);
		List<KxChatMsgEntity> retList = new ArrayList<KxChatMsgEntity>();
		KxLoginBean bean = KxAppConfig.getLastUserBean();
		String headurl = null;
		if (bean != null) {
			headurl = bean.getHeadurl();
		}
		for (KxMessage msg : data) {
			if (userid.equals(msg.getUserid())) {
				String fromid = msg.getFromid();
				String msgbody = msg.getMsgbody();
				long timeline = msg.getTimeline();
				int display = (int) msg.getDisplay();
				int mediatype = Integer.valueOf(msg.getMediatype());
				String nickname = msg.getNickname();
				String msgkey = msg.getMsgkey();
				String msgid = msg.getMessageid();
				String msgtype = msg.getMsgtype();
				KxChatMsgEntity chatMsgEntity = new KxChatMsgEntity();
				chatMsgEntity.setName(nickname);
				chatMsgEntity.setDate(timeline);
				chatMsgEntity.setContent(msgbody);
				chatMsgEntity.setComMsg(!fromid.equals(userid));
				chatMsgEntity.setDisplay(display);
				chatMsgEntity.setMediatype(mediatype);
				chatMsgEntity.setMsgkey(msgkey);
				chatMsgEntity.setMessageid(msgid);
				chatMsgEntity.setMsgsType(msgtype);
				if (!fromid.equals(userid)) {
					if (msg.getReadmsg() == 1) {
						chatMsgEntity.setUnread(1);
					} else {
						chatMsgEntity.setUnread(0);
					}
				} else {
					if (msg.getReadmsg() == 0) {
						msg.setReadmsg(1);
						MessageManager.getInstance().sendMessageToManager(msg);
					}
				}
				if (fromid.equals(userid)) {
					chatMsgEntity.setIcon(headurl);
					chatMsgEntity.setUserid(userid);
				} else {
					chatMsgEntity
							.setIcon("".equals(msg.getFromheadurl()) ? msg
									.getHeadurl() : msg.getFromheadurl());
					chatMsgEntity.setUserid(toid);
				}
				retList.add(chatMsgEntity);
			}
		}
		return retList;
	}

	/**
	 * 获取单人消息记录
	 * 
	 */
	public List<KxChatMsgEntity> getChatMsgRecordChatEntityMsgType5(
			String userid, String toid, int start, int page) {
		// Type 5 shares the getChatMsgWhitUserIdToId statement with type 1, but the message type
		// written to the parameter bean is "5"; the conversion below matches the single-chat
		// readers.
		List<KxMessage> data = getChatMsgRecordMessage(userid, toid, start,
				page, 5);
		List<KxChatMsgEntity> retList = new ArrayList<KxChatMsgEntity>();
		KxLoginBean bean = KxAppConfig.getLastUserBean();
		String headurl = null;
		if (bean != null) {
			headurl = bean.getHeadurl();
		}
		for (KxMessage msg : data) {
			if (userid.equals(msg.getUserid())) {
				String fromid = msg.getFromid();
				String msgbody = msg.getMsgbody();
				long timeline = msg.getTimeline();
				int display = (int) msg.getDisplay();
				int mediatype = Integer.valueOf(msg.getMediatype());
				String nickname = msg.getNickname();
				String msgkey = msg.getMsgkey();
				String msgid = msg.getMessageid();
				String msgtype = msg.getMsgtype();
				KxChatMsgEntity chatMsgEntity = new KxChatMsgEntity();
				chatMsgEntity.setName(nickname);
				chatMsgEntity.setDate(timeline);
				chatMsgEntity.setContent(msgbody);
				chatMsgEntity.setComMsg(!fromid.equals(userid));
				chatMsgEntity.setDisplay(display);
				chatMsgEntity.setMediatype(mediatype);
				chatMsgEntity.setMsgkey(msgkey);
				chatMsgEntity.setMessageid(msgid);
				chatMsgEntity.setMsgsType(msgtype);
				if (!fromid.equals(userid)) {
					if (msg.getReadmsg() == 1) {
						chatMsgEntity.setUnread(1);
					} else {
						chatMsgEntity.setUnread(0);
					}
				} else {
					if (msg.getReadmsg() == 0) {
						msg.setReadmsg(1);
						MessageManager.getInstance().sendMessageToManager(msg);
					}
				}
				if (fromid.equals(userid)) {
					chatMsgEntity.setIcon(headurl);
					chatMsgEntity.setUserid(userid);
				} else {
					chatMsgEntity
							.setIcon("".equals(msg.getFromheadurl()) ? msg
									.getHeadurl() : msg.getFromheadurl());
					chatMsgEntity.setUserid(toid);
				}
				retList.add(chatMsgEntity);
			}
		}
		return retList;
	}

	/**
	 * 查询消息记录
	 * 
	 */
	public List<KxMessage> getChatMsgRecordMessage(String userid, String toid,
			int start, int page, int msgtype) {
		KxMessage message = new KxMessage();
		message.setUserid(userid);
		message.setToid(toid);
		// msgtype is stored on the bean as its decimal string, e.g. 4 becomes "4", so the
		// statements can filter on it.
		message.setMsgtype(String.valueOf(msgtype));
		// A negative page size falls back to 20. A page size of 0 is kept, which gives offset 0
		// for every start.
		if (page < 0) {
			page = 20;
		}
		// start is clamped to at least 1, so the offset is never negative for a non-negative page
		// size. For example, start 3 with page 20 gives offset 40, and start 0 or -5 behaves like
		// 1.
		if (start < 1) {
			start = 1;
		}
		message.setPage(page);
		message.setStart(((start - 1) * page));
		List<KxMessage> data = null;
		// Types 1 and 5 share one statement, while 2, 4 and 3 each have their own. Any other type
		// leaves data null and returns null without querying.
		if (msgtype == 1 || msgtype == 5) {
			data = queryForList("getChatMsgWhitUserIdToId", message);
		} else if (msgtype == 2) {
			data = queryForList("getChatMsgWhitGroupIdToId", message);
		} else if (msgtype == 4) {
			data = queryForList("getChatMsgWhitXxtidToId", message);
		} else if (msgtype == 3){
			data = queryForList("getChatMsgWhitUserIdToSysid", message);
		}
		return data;
	}

	/**
	 * 群组消息记录
	 * 
	 */
	public List<KxChatMsgEntity> getChatMsgRecordGroupChatEntity(
			String userid, String toid, int start, int page) {
		// Group history reads type 2 rows through getChatMsgWhitGroupIdToId, with toid carrying
		// the group id to the statement.
		List<KxMessage> data = getChatMsgRecordMessage(userid, toid, start,
				page, 2);
		List<KxChatMsgEntity> retList = new ArrayList<KxChatMsgEntity>();
		KxLoginBean bean = KxAppConfig.getLastUserBean();
		String headurl = null;
		if (bean != null) {
			headurl = bean.getHeadurl();
		}
		for (KxMessage msg : data) {
			if (userid.equals(msg.getUserid())) {
				String fromid = msg.getFromid();
				String msgbody = msg.getMsgbody();
				long timeline = msg.getTimeline();
				int display = (int) msg.getDisplay();
				int mediatype = Integer.valueOf(msg.getMediatype());
				String name = msg.getNickname();
				String msgkey = msg.getMsgkey();
				String msgid = msg.getMessageid();
				String msgtype = msg.getMsgtype();
				KxChatMsgEntity chatMsgEntity = new KxChatMsgEntity();
				chatMsgEntity.setName(name);
				chatMsgEntity.setDate(timeline);
				chatMsgEntity.setContent(msgbody);
				chatMsgEntity.setComMsg(!fromid.equals(userid));
				chatMsgEntity.setDisplay(display);
				chatMsgEntity.setMediatype(mediatype);
				chatMsgEntity.setMsgkey(msgkey);
				chatMsgEntity.setMessageid(msgid);
				chatMsgEntity.setMsgsType(msgtype);
				if (!fromid.equals(userid)) {
					if (msg.getReadmsg() == 1) {
						chatMsgEntity.setUnread(1);
					} else {
						chatMsgEntity.setUnread(0);
					}
				} else {
					if (msg.getReadmsg() == 0) {
						msg.setReadmsg(1);
						MessageManager.getInstance().sendMessageToManager(msg);
					}
				}
				if (fromid.equals(userid)) {
					chatMsgEntity.setIcon(headurl);
					chatMsgEntity.setUserid(userid);
				} else {
					chatMsgEntity
							.setIcon("".equals(msg.getFromheadurl()) ? msg
									.getHeadurl() : msg.getFromheadurl());
					// Unlike the single-chat readers, a received group row is attributed to its
					// own sender fromid, so each row shows who in the group sent it.
					chatMsgEntity.setUserid(fromid);
				}
				retList.add(chatMsgEntity);
			}
		}
		return retList;
	}

	/**
	 * 服务通知消息表
	 * 
	 */
	public List<KxChatMsgEntity> getChatMsgRecordXxtChatEntity(String userid,
			String toid, int start, int page) {
		// Notice history reads type 4 rows through getChatMsgWhitXxtidToId. Nickname and mediatype
		// are read straight from the row while the entity is built; the rest follows the
		// single-chat conversion.
		List<KxMessage> data = getChatMsgRecordMessage(userid, toid, start,
				page, 4);
		List<KxChatMsgEntity> retList = new ArrayList<KxChatMsgEntity>();
		KxLoginBean bean = KxAppConfig.getLastUserBean();
		String headurl = null;
		if (bean != null) {
			headurl = bean.getHeadurl();
		}
		for (KxMessage msg : data) {
			if (userid.equals(msg.getUserid())) {
				String fromid = msg.getFromid();
				String msgbody = msg.getMsgbody();
				long timeline = msg.getTimeline();
				int display = (int) msg.getDisplay();
				String msgkey = msg.getMsgkey();
				String msgid = msg.getMessageid();
				String msgtype = msg.getMsgtype();
				KxChatMsgEntity chatMsgEntity = new KxChatMsgEntity();
				chatMsgEntity.setName(msg.getNickname());
				chatMsgEntity.setDate(timeline);
				chatMsgEntity.setContent(msgbody);
				chatMsgEntity.setComMsg(!fromid.equals(userid));
				chatMsgEntity.setDisplay(display);
				chatMsgEntity.setMediatype(Integer.valueOf(msg.getMediatype()));
				chatMsgEntity.setMsgkey(msgkey);
				chatMsgEntity.setMessageid(msgid);
				chatMsgEntity.setMsgsType(msgtype);
				if (!fromid.equals(userid)) {
					if (msg.getReadmsg() == 1) {
						chatMsgEntity.setUnread(1);
					} else {
						chatMsgEntity.setUnread(0);
					}
				} else {
					if (msg.getReadmsg() == 0) {
						msg.setReadmsg(1);
						MessageManager.getInstance().sendMessageToManager(msg);
					}
				}
				if (fromid.equals(userid)) {
					chatMsgEntity.setIcon(headurl);
					chatMsgEntity.setUserid(userid);
				} else {
					chatMsgEntity
							.setIcon("".equals(msg.getFromheadurl()) ? msg
									.getHeadurl() : msg.getFromheadurl());
					chatMsgEntity.setUserid(toid);
				}
				retList.add(chatMsgEntity);
			}
		}
		return retList;
	}

	/**
	 * 删除最近列表，单条消息
	 * 
	 */
	public void deleteChatRecordById(String userid, String friendid) {
		KxRecordFriend rf = new KxRecordFriend();
		rf.setFriendid(friendid);
		rf.setUserid(userid);
		// The recent-list row is removed first, then the messages; both deletes use the same bean
		// keyed by userid and friendid.
		delete("deleteRecordById", rf);
		delete("deleteMsgById", rf);
	}

	/**
	 * 在userid删除群组聊天记录
	 * 
	 */
	public void deleteGroupChatRecordById(String userid, String groupList) {
		KxRecordFriend rf = new KxRecordFriend();
		rf.setUserid(userid);
		// groupList is carried as one string on the bean, not as a list.
		rf.setGroupList(groupList);
		delete("deleteGroupChatRecord", rf);
	}

	/**
	 * 删除一条消息
	 * 
	 */
	public void deleteMsgBySendBack(String userid, String msgid) {
		KxMessage msg = new KxMessage();
		msg.setUserid(userid);
		msg.setMsgid(msgid);
		// Keys the delete by userid and msgid only.
		delete("deleteRecordByMsgId", msg);
	}

	/**
	 * 删除单条单人消息
	 * 
	 */
	public void deleteChatMsgById(String userid, String friendid, long timeline) {
		KxRecordFriend rf = new KxRecordFriend();
		rf.setFriendid(friendid);
		rf.setUserid(userid);
		// The timeline is part of the key, so a message is matched by user, friend and exact time.
		rf.setTimeline(timeline);
		delete("deleteSingleMsgById", rf);
	}

	/**
	 * 删除单条消息
	 * 
	 */
	public void deleteChatMsgByMsgId(String userid, String friendid,
			String msgkey) {
		KxMessage kx = new KxMessage();
		kx.setUserid(userid);
		// The friend id goes into fromid, so the statement matches on the sender field together
		// with userid and msgkey.
		kx.setFromid(friendid);
		kx.setMsgkey(msgkey);
		delete("deletemsgbymsgid", kx);
	}

	/**
	 * 删除最近列表
	 * 
	 */
	public void deleteRecordByTimelilne(String userid, String friendid,
			long timeline) {
		KxRecordFriend kf = new KxRecordFriend();
		kf.setUserid(userid);
		kf.setFriendid(friendid);
		// Uses the same three key fields as deleteChatMsgById but applies them to the recent list.
		kf.setTimeline(timeline);
		delete("deleteRecordByTimelilne", kf);
	}

	/**
	 * 查询最近联系人列表
	 * 
	 */
	public List<KxRecordFriend> getRecordFriendList(String userid) {
		KxRecordFriend recordFriend = new KxRecordFriend();
		recordFriend.setUserid(userid);
		List<KxRecordFriend> data = queryForList("getRecordFriendList",
				recordFriend);
		return data;
	}

	/**
	 * 查询除friendid外最近联系人
	 * 
	 */
	public List<KxRecordFriend> getRecordFriendListWithoutFriendId(
			String userid, String friendid) {
		KxRecordFriend recordFriend = new KxRecordFriend();
		recordFriend.setUserid(userid);
		// friendid names the contact to leave out of the result.
		recordFriend.setFriendid(friendid);
		List<KxRecordFriend> data = queryForList(
				"getRecordFriendListWithoutFriend", recordFriend);
		return data;
	}

	/**
	 * 查询最近列表
	 * 
	 */
	public List<KxRecordFriend> getRecordFriendListByStatus(String userid,
			int status) {
		KxRecordFriend recordFriend = new KxRecordFriend();
		recordFriend.setUserid(userid);
		// status goes into msgstatus and filters the recent list.
		recordFriend.setMsgstatus(status);
		List<KxRecordFriend> data = queryForList("getRecordFriendListByStatus",
				recordFriend);
		return data;
	}

	/**
	 * 更新最近列表
	 * 
	 */
	public void updateRecordFriendByStatus(String userid, String friendid,
			int status) {
		// Writes status into msgstatus for the row keyed by userid and friendid.
		KxRecordFriend recordFriend = new KxRecordFriend();
		recordFriend.setUserid(userid);
		recordFriend.setMsgstatus(status);
		recordFriend.setFriendid(friendid);
		update("updateRecordByStatus", recordFriend);
	}

	/**
	 * 添加最近列表
	 */
	public void addRecordFriend(KxRecordFriend recordFriend) {
		insert("addRecordFriend", recordFriend);
	}

	public void modify(KxRecordFriend recordFriend) {
	}

	/**
	 * 将msgid更新为msgkey
	 * 
	 */
	public void modifyMsgFriend(String msgid, String msgkey) {
		KxMessage msg = new KxMessage();
		// Sets msgid and msgkey on the bean and also marks readmsg as 1 in the same update.
		msg.setMsgkey(msgkey);
		msg.setMsgid(msgid);
		msg.setReadmsg(1);
		update("updateMsg", msg);
	}

	/**
	 * 通过msgkey获取msgid
	 * 
	 */
	public KxMessage queryMsgIdByMsgKey(String msgkey) {
		KxMessage msg = new KxMessage();
		msg.setMsgkey(msgkey);
		// Only msgkey is set on the parameter. The cast result of queryForObject is returned
		// directly, so whatever it yields for no match reaches the caller.
		return (KxMessage) queryForObject("selectMsgidbymsgkey", msg);
	}

	/**
	 * 通过好友id获取联系人的实体
	 * 
	 */
	public KxRecordFriend queryFriendByID(String userid, String friendid) {
		KxRecordFriend friend = new KxRecordFriend();
		friend.setUserid(userid);
		friend.setFriendid(friendid);
		// The cast result is returned directly, keyed by userid and friendid.
		return (KxRecordFriend) queryForObject("getRecordFriendByID", friend);
	}

	/**
	 * 通过消息ID修改消息为已阅读
	 * 
	 */
	public void modifyMsgReadStatus(String msgid, String msgkey) {
		// Carries the same three values as modifyMsgFriend, but sends them to the updateMsgById
		// statement instead.
		KxMessage msg = new KxMessage();
		msg.setMsgkey(msgkey);
		msg.setMsgid(msgid);
		msg.setReadmsg(1);
		update("updateMsgById", msg);
	}

	/**
	 * 添加发送失败的消息
	 * 
	 */
	public void addUnSendMsg(UnSendMsgBean bean) {
		insert("addUnSendMsg", bean);
	}

	/**
	 *删除消息发送成功的消息,是否在消息发送成功的消息通过msgkey
	 * 
	 */
	public void deleteSendMsg(String userid, String msgkey) {
		UnSendMsgBean bean = new UnSendMsgBean();
		bean.setUserid(userid);
		bean.setMsgkey(msgkey);
		// Keyed by userid and msgkey, the pair stored for each unsent message.
		delete("deleteSendMsg", bean);
	}

	/**
	 * 查询未发送出去的消息msgkey
	 * 
	 */
	public List<String> querySendMsg(String userid) {
		// The user id is passed as a bare string, and each element of the result is read as a
		// String.
		List<String> list = queryForList("selectSendMsg", userid);
		return list;
	}

	/**
	 * 查询没发送出去的消息所对应的id
	 * 
	 */
	public List<String> queryUnSendMsg(String userid) {
		// Unlike querySendMsg, the user id is wrapped in a KxRecordFriend bean for
		// selectunsendmsg.
		KxRecordFriend friend = new KxRecordFriend();
		friend.setUserid(userid);
		List<String> list = queryForList("selectunsendmsg", friend);
		return list;
	}

	/**
	 * 添加群组
	 * 
	 */
	public void addTeam(KxTeam team) {
		insert("addTeam", team);
	}

	/**
	 * 删除群组
	 * 
	 */
	public void deleteTeam(String teamid) {
		// Removes the team's recent-list row through the same deleteRecordById statement used for
		// single contacts, keyed by the team id and the current user id from KxAppConfig. The
		// deleteMsgById step that deleteChatRecordById runs is not run here.
		KxRecordFriend friend = new KxRecordFriend();
		friend.setFriendid(teamid);
		friend.setUserid(KxAppConfig.getUserIdByUser());
		delete("deleteRecordById", friend);
	}

	/**
	 * 查询群组信息
	 * 
	 */
	public List<KxTeam> getTeamById(String userid) {
		// The user id is passed as a bare string, and the rows are read as KxTeam.
		List<KxTeam> data = queryForList("selectTeam", userid);
		return data;
	}

	/**
	 * 添加群组成员.
	 * 
	 */
	public void addMember(KxGroup group, Map<String, KxFriend> map) {
		// A null group adds nothing. The current user id, the group's team id and each map key are
		// parsed as ints, so a non-numeric value throws NumberFormatException, possibly after
		// earlier members were already inserted.
		if (group != null) {
			int creatorid = Integer.valueOf(KxAppConfig.getUserIdByUser());
			String timeline = group.getCreatetime();
			int teamid = Integer.valueOf(group.getTeamid());
			// Runs one addMember insert per map entry, so an empty map inserts nothing. msgdir is
			// always 0, the timeline is copied from the group's createtime, and the nickname and
			// avatar come from the map value.
			for (Map.Entry<String, KxFriend> entry : map.entrySet()) {
				KxFriend friend = entry.getValue();
				KxMember member = new KxMember();
				member.setCreateuser(creatorid);
				member.setMemberid(Integer.parseInt(entry.getKey()));
				member.setMsgdir(0);
				member.setNickname(friend.getNickname());
				member.setTeamid(teamid);
				member.setTimeline(timeline);
				member.setHeadurl(friend.getHeadurl());
				insert("addMember", member);
			}
		}
	}

	/**
	 * 添加指尖群组成员
	 * 
	 */
	public void addZjMember(KxGroup group, Map<String, KxFriend> map) {
		// Works like addMember, except the creator and member ids stay strings on ZjMember and
		// only the team id is parsed as an int.
		if (group != null) {
			String creatorid = KxAppConfig.getUserIdByUser();
			String timeline = group.getCreatetime();
			int teamid = Integer.valueOf(group.getTeamid());
			for (Map.Entry<String, KxFriend> entry : map.entrySet()) {
				KxFriend friend = entry.getValue();
				ZjMember member = new ZjMember();
				member.setCreateuser(creatorid);
				member.setMemberid(entry.getKey());
				member.setMsgdir(0);
				member.setNickname(friend.getNickname());
				member.setTeamid(teamid);
				member.setTimeline(timeline);
				member.setHeadurl(friend.getHeadurl());
				insert("addZjMember", member);
			}
		}
	}

	/**
	 * 增加@人的信息
	 * 
	 */
	public void addMsgAt(KxMessage message, List<MsgAtBean> list) {
		// Every mention row records the current user from KxAppConfig as its owner.
		String userid = KxAppConfig.getUserIdByUser();
		String msgkey = message.getMsgkey();
		String teamid = message.getToid();
		String fromname = message.getTeamname();
		String fromid = message.getFromid();
		String toname = message.getFromname();
		for (int i = 0; i < list.size(); i++) {
			// Each bean arrives with the mentioned person's id in userid. That id is moved to toid
			// and userid is overwritten with the current user, e.g. userid "B" becomes toid "B".
			// The caller's beans are changed in place.
			MsgAtBean b = list.get(i);
			String id = b.getUserid();
			b.setUserid(userid);
			b.setMsgkey(msgkey);
			b.setTeamid(teamid);
			// fromname is filled from the message's team name, and toname from the message's
			// sender name.
			b.setFromname(fromname);
			b.setFromid(fromid);
			b.setToname(toname);
			b.setToid(id);
			insert("addMsgAt", b);
		}
	}

	/**
	 * 删除@单个人
	 * 
	 */
	public void deleteMsgAt(MsgAtBean msg) {
		// The caller's bean is passed through unchanged.
		delete("deleteMsgAtById", msg);
	}

	/**
	 * 查询@人
	 * 
	 */
	public List<MsgAtBean> getMsgAtById(MsgAtBean bean) {
		// Filters by whichever fields the caller set on bean.
		List<MsgAtBean> data = queryForList("selectMsgAt", bean);
		return data;
	}
}
