/*
 * Exercises the local chat store KxAppDBRecordMsg, together with KxAppDBUser and KxAppDBSync, on a
 * database recreated before each test. The signed-in user is stored as 100 in KxAppConfigBase. The
 * message helper builds KxMessage rows owned by user 100. The tests add rows, then read them back
 * through paged queries, unread counts, unsent lists, contacts and sync times. The setup steps run
 * in a fixed order ahead of every store call: delete the file, open the database, store the user.
 */
package com.briribex.data.localdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.dbutil.TDatabase;
import com.briribex.common.util.MessageManager;
import com.briribex.data.bean.KxChatMsgEntity;
import com.briribex.data.bean.KxFriend;
import com.briribex.data.bean.KxMessage;
import com.briribex.data.bean.KxRecordFriend;
import com.briribex.data.bean.KxSyncBean;
import com.briribex.data.bean.MsgAtBean;
import com.briribex.data.bean.UnSendMsgBean;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The chat store on the shipped DB, as signed-in user 100: messages, the recent-chats list with
 * unread counts, unsent messages, contacts, sync times and group mentions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class ChatStoreTest {

	private final KxAppDBRecordMsg store = KxAppDBRecordMsg.newInstance();

	@Before
	public void freshDbAndSignedIn() {
		Application app = RuntimeEnvironment.getApplication();
		// Removes the database file left by an earlier test, so openOrCreate starts again from the
		// shipped database.
		new File(app.getApplicationInfo().dataDir, "zhizaobang").delete();
		TDatabase.getInstance().openOrCreate(app);
		// The signed-in user is read from this JSON; its headurl is the icon expected on the
		// user's own messages.
		KxAppConfigBase.put(KxAppConfigBase.KEY_USER_HIS, "{\"userid\":\"100\",\"headurl\":\"me.png\"}");
	}

	/**
	 * In these tests, msgtype 1 marks a one-to-one chat and 2 a group message; from and to are
	 * user ids, or the group id for a group message.
	 */
	private static KxMessage message(String msgkey, String from, String to, String msgtype, long timeline, String body) {
		KxMessage m = new KxMessage();
		m.setUserid("100");
		m.setMsgkey(msgkey);
		m.setFromid(from);
		m.setToid(to);
		m.setMsgtype(msgtype);
		m.setMediatype("0");
		m.setTimeline(timeline);
		m.setMsgbody(body);
		// The icon expected on messages the friend sent.
		m.setHeadurl("friend.png");
		m.setFromheadurl("");
		return m;
	}

	@Test
	public void aConversationIsReadBackAPageAtATimeOldestFirst() {
		store.addChatMsg(message("k1", "200", "100", "1", 1, "hello"));
		store.addChatMsg(message("k2", "100", "200", "1", 2, "it's 100% (ok)"));
		store.addChatMsg(message("k3", "200", "100", "1", 3, "bye"));
		store.addChatMsg(message("k4", "300", "100", "1", 4, "another chat"));

		// The arguments are user, friend, page number from 1, and page size. Row k4 is from
		// another friend, so the chat with 200 holds k1 to k3. Page 1 of size 2 is the newest two,
		// k2 and k3, listed oldest first.
		List<KxChatMsgEntity> page1 = store.getChatMsgRecordChatEntity("100", "200", 1, 2);
		assertEquals(2, page1.size());
		assertEquals("it's 100% (ok)", page1.get(0).getContent());
		// isComMsg is false for a message the user sent (from 100) and true for one the user
		// received.
		assertFalse(page1.get(0).isComMsg());
		assertEquals("me.png", page1.get(0).getIcon());
		assertEquals("bye", page1.get(1).getContent());
		assertTrue(page1.get(1).isComMsg());
		assertEquals("friend.png", page1.get(1).getIcon());
		// the user's own unread message is handed to the message manager
		assertTrue(MessageManager.getInstance().isContain("k2"));
		// Page 2 of size 2 holds only the oldest message, k1.
		assertEquals("hello", store.getChatMsgRecordChatEntity("100", "200", 2, 2).get(0).getContent());
		// start below 1 and a negative page size read the first page of 20
		assertEquals(3, store.getChatMsgRecordChatEntity("100", "200", 0, -1).size());

		// Sets the server id m2 on the row keyed k2; as the next assertion shows, this also marks
		// it read (readmsg 1).
		store.modifyMsgFriend("m2", "k2");
		assertEquals("m2", store.queryMsgIdByMsgKey("k2").getMsgid());
		assertEquals(1, store.queryMsgIdByMsgKey("k2").getReadmsg());
		store.deleteChatMsgByMsgId("100", "300", "k2"); // not a message of the chat with 300
		// Deletes by the server id set above, so the row keyed k2 is then gone.
		store.deleteMsgBySendBack("100", "m2");
		assertNull(store.queryMsgIdByMsgKey("k2"));
	}

	@Test
	public void theRecentListKeepsUnreadCountsAndUnsentMessages() {
		// One bean is added twice, with a changed friend, unread count and time, giving two
		// recent-list rows.
		KxRecordFriend a = new KxRecordFriend();
		a.setUserid("100");
		a.setFriendid("200");
		a.setMsgtype(1);
		a.setMsgunread(2);
		a.setTimeline(10);
		store.addRecordFriend(a);
		a.setFriendid("300");
		a.setMsgunread(3);
		a.setTimeline(20);
		store.addRecordFriend(a);

		// Unread messages summed over all friends: 2 + 3 = 5.
		assertEquals(5, store.selectUnreadMsgCount("100"));
		// Zeroing friend 300 leaves 200 at 2, and an unknown friend reads as 0 instead of failing.
		store.updateUnreadMsg("100", "300", 1, 0);
		assertEquals(0, store.selectUnreadMsg("100", "300", 1));
		assertEquals(2, store.selectUnreadMsg("100", "200", 1));
		assertEquals(0, store.selectUnreadMsg("100", "999", 1));
		// The list is newest first: 300 has timeline 20 against 200's 10.
		assertEquals("300", store.getRecordFriendList("100").get(0).getFriendid());
		assertEquals(0, store.selectUnreadMsgCount("nobody"));

		store.addChatMsg(message("k9", "100", "200", "1", 11, "not sent"));
		UnSendMsgBean unsent = new UnSendMsgBean();
		unsent.setUserid("100");
		unsent.setMsgkey("k9");
		// querySendMsg lists the keys of unsent messages, and queryUnSendMsg lists the friends
		// they are addressed to, here 200 through chat row k9.
		store.addUnSendMsg(unsent);
		assertEquals(Arrays.asList("k9"), store.querySendMsg("100"));
		assertEquals(Arrays.asList("200"), store.queryUnSendMsg("100"));
		store.deleteSendMsg("100", "k9");
		assertTrue(store.querySendMsg("100").isEmpty());

		store.addChatMsg(message("g1", "200", "77", "2", 12, "in the group"));
		// Clears the recent-list row for 200 and the one-to-one messages with 200.
		store.deleteChatRecordById("100", "200");
		assertNull(store.queryFriendByID("100", "200"));
		assertTrue(store.getChatMsgRecordChatEntity("100", "200", 1, 20).isEmpty());
		// 200's messages in a group are not part of the chat with 200
		assertEquals(1, store.getChatMsgRecordGroupChatEntity("100", "77", 1, 20).size());
		// Only the row for 300 remains.
		assertEquals(1, store.getRecordFriendList("100").size());
	}

	@Test
	public void contactsAndSyncTimesBelongToTheSignedInUser() {
		KxAppDBUser users = KxAppDBUser.newInstance();
		KxFriend f = new KxFriend();
		f.setUserid("200");
		f.setNickname("Li");
		f.setHeadurl("li.png");
		KxFriend gone = new KxFriend();
		gone.setUserid("300");
		// Contacts are stored for the signed-in user 100, as the queries below show; 300 has no
		// other fields set.
		users.addContact(Arrays.asList(f, gone));
		gone = new KxFriend();
		gone.setUserid("300");
		gone.setFstatus(1); // removed on the server
		// A second add with fstatus 1 for 300 drops that contact, leaving only 200.
		users.addContact(Arrays.asList(gone));

		assertEquals(Arrays.asList("200"), users.getFriendID("100"));
		Map<String, String> info = users.getFriendInfo("100");
		// Friend info joins nickname and headurl with a bar.
		assertEquals("Li|li.png", info.get("200"));
		assertEquals(1, users.getContactByType("100", "1").size());
		users.deleteContact();
		assertTrue(users.getConatacts("100").isEmpty());

		KxAppDBSync sync = KxAppDBSync.newInstance();
		KxSyncBean s = new KxSyncBean();
		s.setSynctype(2);
		// A sync type with no row reads as 0.
		assertEquals(0, sync.getSyncByTypeId(s));
		s.setTimeline(1000);
		sync.updateSync(s);
		s.setTimeline(2000);
		// A second update for the same type replaces the time instead of adding a row, so one row
		// with 2000 remains.
		sync.updateSync(s);
		assertEquals(2000, sync.getSyncByTypeId(s));
		assertEquals(1, sync.selectSync().size());
		sync.deleteSync();
		assertTrue(sync.selectSync().isEmpty());
	}

	@Test
	public void groupMessagesAndMentions() {
		// A group message from 200 to group 77.
		KxMessage m = message("g1", "200", "77", "2", 5, "@Wang look");
		m.setNickname("Li");
		m.setTeamname("Team");
		store.addChatMsg(m);
		List<KxChatMsgEntity> group = store.getChatMsgRecordGroupChatEntity("100", "77", 1, 20);
		assertEquals(1, group.size());
		// In a group entry, userid is the sender.
		assertEquals("200", group.get(0).getUserid());

		MsgAtBean wang = new MsgAtBean();
		wang.setUserid("300");
		// Records a mention of 300 in message m; the query by user 100 and team 77 finds it.
		store.addMsgAt(m, Arrays.asList(wang));
		MsgAtBean query = new MsgAtBean();
		query.setUserid("100");
		query.setTeamid("77");
		List<MsgAtBean> ats = store.getMsgAtById(query);
		assertEquals("300", ats.get(0).getToid());
		store.deleteMsgAt(ats.get(0));
		assertTrue(store.getMsgAtById(query).isEmpty());

		// Group ids are passed as a comma-separated list, and 77 is among them.
		store.deleteGroupChatRecordById("100", "76,77");
		assertTrue(store.getChatMsgRecordGroupChatEntity("100", "77", 1, 20).isEmpty());
	}
}
