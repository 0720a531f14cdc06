/*
 * Tests EcNoticeManager through the shadow NotificationManager. Each sender's notice is posted
 * under its own id (1, then 2 in the first test), with a custom content view, a sound and an
 * intent that opens the given activity with the notify value as an extra. The second test serves a
 * generated icon from a local AppServer, then polls until the notification is posted and the
 * loader's thread is gone.
 */
package com.briribex.common.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.imgsync.AsyncImageLoaderLocal;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.im.PPSystemDetailActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Chat notices: one notification a sender, shown with notification_talk, opening the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class EcNoticeManagerTest {

	/**
	 * Builds a sound-enabled picture message (mediatype 3) that opens PPSystemDetailActivity with
	 * chat/200 as its parameter.
	 */
	private static EcNotice picture(String userId) {
		EcNotice notice = new EcNotice();
		notice.setUserId(userId);
		notice.setTitleName("Li");
		notice.setMsgContent("photo.jpg");
		notice.setMediatype(3);
		notice.setMsgtype(1);
		notice.setbSound(true);
		notice.setNotifyParamValue("chat/200");
		notice.setMsgnotifyClass(PPSystemDetailActivity.class);
		return notice;
	}

	@Test
	public void aNoticeIsShownAndCancelledPerSender() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		EcNoticeManager manager = EcNoticeManager.newInstance(app);

		manager.notice(picture("200"));
		Notification shown = shadowOf(nm).getNotification(1);
		assertEquals(Notification.DEFAULT_SOUND, shown.defaults & Notification.DEFAULT_SOUND);
		assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.alert, shown.sound.toString());
		View view = shown.contentView.apply(app, null);
		assertEquals("Li", ((TextView) view.findViewById(R.id.notification_name)).getText().toString());
		// For a picture message the content line shows a fixed label, not the file name.
		assertEquals("[图片]", ((TextView) view.findViewById(R.id.notification_content)).getText().toString());
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(PPSystemDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("chat/200", open.getStringExtra("recentperson_url"));

		// a second sender gets its own notice, silent within 10 s of the first; the icon it was given
		// stays the caller's
		EcNotice second = picture("300");
		BitmapDrawable face = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		second.setIconDrawable(face);
		manager.notice(second);
		// The second sender's notice is id 2, and it is silent because it comes within the quiet
		// period after the first.
		assertNull(shadowOf(nm).getNotification(2).sound);
		// Using the caller's drawable for the notice must not recycle its bitmap.
		assertFalse(face.getBitmap().isRecycled());
		manager.cancelNotice("200");
		// Cancelling a sender with no notice, such as 999, is harmless.
		manager.cancelNotice("999");
		assertNull(shadowOf(nm).getNotification(1));
		assertNotNull(shadowOf(nm).getNotification(2));

		// without a screen to open there is no notice
		EcNotice nowhere = picture("400");
		nowhere.setMsgnotifyClass(null);
		manager.notice(nowhere);
		// With no activity class nothing is posted, so only sender 300's notice remains.
		assertTrue(shadowOf(nm).getAllNotifications().size() == 1);
	}

	/**
	 * A thread counts as the loader's when its class name starts with AsyncImageLoaderLocal's
	 * name, which also covers its nested and anonymous classes.
	 */
	private static boolean loaderThreadRuns() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(AsyncImageLoaderLocal.class.getName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aWebIconIsShownOnceDownloaded() throws Exception {
		File files = Files.createTempDirectory("noticeicon").toFile();
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg", new File(files, "li.jpg"));
		// Starts a local server on port 18080 over the stub directory and the temp directory that
		// holds the 30 by 20 JPEG; the icon URL below points at it.
		AppServer server = AppServer.start(18080, new File("stubs/appserver"), files);
		// Reports external storage as mounted and registers block counts for its directory, so
		// checks of storage state or free space find room.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			EcNotice notice = picture("200");
			notice.setIconUrl("http://127.0.0.1:18080/files/li.jpg");
			EcNoticeManager.newInstance(app).notice(notice);
			// Tries up to 100 rounds of 50 ms, about 5 s, idling the main looper each round so
			// posted work runs, until the notice exists and no loader thread is alive.
			for (int i = 0; i < 100 && (shadowOf(nm).getNotification(1) == null || loaderThreadRuns()); i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		} finally {
			// Stopping in finally frees port 18080 even if the wait fails.
			server.stop();
		}
		// the download's thread ends with it
		assertFalse(loaderThreadRuns());
		View view = shadowOf(nm).getNotification(1).contentView.apply(app, null);
		ImageView icon = (ImageView) view.findViewById(R.id.imageView1);
		// Width 30 matches the served image, so the view shows the downloaded bitmap.
		assertEquals(30, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
	}
}
