/*
 * Tests the rich editor bar of OpenWebActivity, opened either by intent extras or by a page's
 * Price_OpenWeb request. The bar's layout is checked by which views are shown for input modes 1, 2
 * and 3. Sent text is checked through the javascript: URL the web view loaded last. Voice input is
 * driven by pressing the talk bar with synthetic touch events while the Microphone shadow replaces
 * MediaRecorder. The voice tests start AppServer, point external storage at a class-wide temporary
 * folder, and check both the uploaded file and the URL sent to the page.
 */
package com.fenvero.zhizaobang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.briribex.org.widget.webview.price.EcPriceMode;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.web.OpenWebActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * The rich editor bar of a page screen: the bar its input mode names, text sent to the page as the
 * richeditorval event, and held-down voice recorded, uploaded to the server stand-in and sent as
 * the URL it answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RichEditorTest.Microphone.class)
public class RichEditorTest {

    /** The host's microphone: the shadowed recorder, writing the sound a test gives when it stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Written to the recorder's output file on a successful stop; the upload test compares the
         * stored file against these bytes.
         */
        static final byte[] sound = "ID3 voice".getBytes();
        /** set: stop fails, as a device's does when next to nothing was recorded */
        static boolean tooShort;
        /**
         * The most recent shadow whose stop ran; it is read after a failed stop to check the
         * recorder's state.
         */
        static Microphone last;

        @Implementation
        @Override
        protected void stop() {
            // Set before the failure check so that a failed stop is still recorded.
            last = this;
            if (tooShort) {
                throw new RuntimeException("stop failed");
            }
            // Lets ShadowMediaRecorder move to its stopped state before the file is written.
            super.stop();
            try {
                // getOutputPath is the file the app chose, and writing it here gives the upload
                // real content.
                FileOutputStream out = new FileOutputStream(getOutputPath());
                out.write(sound);
                out.close();
            } catch (java.io.IOException e) {
                // Wrapped as unchecked because stop declares no checked exceptions.
                throw new IllegalStateException(e);
            }
        }
    }

    /** external storage: one folder for the class, as the app keeps the first one it sees */
    @ClassRule
    public static TemporaryFolder sdcard = new TemporaryFolder();
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppServer server;
    private File uploads;

    /** The server stand-in on the app's kxmediafile port. */
    private void startServer() throws Exception {
        // A new uploads folder per test, under the per-test tmp rule, so the file count starts at
        // zero.
        uploads = tmp.newFolder("uploads");
        // Serves from the project's stubs/appserver folder and stores uploads in uploads; the port
        // is the one in the configured media upload link.
        server = AppServer.start(18080, new File("stubs/appserver"), uploads);
    }

    @After
    public void stopServer() {
        // The server is null in tests that never started it.
        if (server != null) server.stop();
    }

    private static OpenWebActivity open(String inputMode) {
        // callricheditor turns the bar on and richInputMode picks it: as the first test shows, 3
        // is text with a switch to voice, 2 is voice only and 1 is text only.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .putExtra("callricheditor", true)
                .putExtra("richInputMode", inputMode);
        return Robolectric.buildActivity(OpenWebActivity.class, intent).setup().get();
    }

    private static boolean shown(OpenWebActivity web, int id) {
        // isShown is false when the view or any ancestor is not visible, or when it is not
        // attached.
        return web.findViewById(id).isShown();
    }

    private static String lastScript(OpenWebActivity web) {
        return String.valueOf(shadowOf(web.getEcWebView()).getLastLoadedUrl());
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        // Coordinates 0,0 and no meta state, since only the action matters to the talk bar.
        MotionEvent event = MotionEvent.obtain(now, now, action, 0, 0, 0);
        v.dispatchTouchEvent(event);
        // MotionEvent objects come from a pool, and recycle returns this one after dispatch.
        event.recycle();
    }

    @Test
    public void theModeNamesTheBarAndTheSwitchesMoveBetweenThem() {
        OpenWebActivity web = open("3");
        assertTrue(shown(web, R.id.web_emoji_layout));
        assertTrue(shown(web, R.id.webview_emoji_layout_talk_txt_layout));
        assertFalse(shown(web, R.id.webview_emoji_layout_talk_audio_layout));
        assertTrue(shown(web, R.id.webview_emoji_layout_btn_msg_switch_audio));
        assertFalse(shown(web, R.id.webview_emoji_layout_btn_msg_switch_board));

        // Switching to voice hides the text field and the send button, and shows the switch back
        // to the keyboard.
        web.findViewById(R.id.webview_emoji_layout_btn_msg_switch_audio).performClick();
        assertTrue(shown(web, R.id.webview_emoji_layout_talk_audio_layout));
        assertFalse(shown(web, R.id.webview_emoji_layout_talk_txt_layout));
        assertFalse(shown(web, R.id.webview_emoji_layout_btn_msg_sendmsg));
        assertTrue(shown(web, R.id.webview_emoji_layout_btn_msg_switch_board));
        web.findViewById(R.id.webview_emoji_layout_btn_msg_switch_board).performClick();
        assertTrue(shown(web, R.id.webview_emoji_layout_talk_txt_layout));

        OpenWebActivity voice = open("2");
        assertTrue(shown(voice, R.id.webview_emoji_layout_talk_audio_layout));
        assertFalse(shown(voice, R.id.webview_emoji_layout_talk_txt_layout));
        assertFalse(shown(voice, R.id.webview_emoji_layout_btn_msg_switch_board));

        OpenWebActivity text = open("1");
        assertTrue(shown(text, R.id.webview_emoji_layout_talk_txt_layout));
        assertFalse(shown(text, R.id.webview_emoji_layout_btn_msg_switch_audio));
        assertFalse(shown(text, R.id.webview_emoji_layout_btn_msg_switch_board));
    }

    @Test
    public void sendGivesThePageTheEscapedTextAndEmptiesTheField() {
        OpenWebActivity page = Robolectric.buildActivity(OpenWebActivity.class).setup().get();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", "html/index.html");
        params.put("inputMode", "1");
        params.put("placeHolder", "写评论");
        // A page asking to open a page with an input mode and a placeholder makes this activity
        // start another OpenWebActivity that carries them.
        page.onWebPriceCallBack(EcPriceMode.Price_OpenWeb, 0, null, params);
        OpenWebActivity web = Robolectric.buildActivity(OpenWebActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertTrue(shown(web, R.id.webview_emoji_layout_talk_txt_layout));
        EditText field = (EditText) web.findViewById(R.id.webview_emoji_layout_edit_message);
        // CRLF and LF each become <br>, and double quotes become &quot with no semicolon, before
        // the text is sent as richeditorval.
        field.setText("a\r\nb\nsays \"hi\"");
        web.findViewById(R.id.webview_emoji_layout_btn_msg_sendmsg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:window.price.excEventCallBack('richeditorval' ,{data:\"a<br>b<br>says &quothi&quot\"});",
                lastScript(web));
        // The field is emptied after sending, while the hint keeps the placeholder.
        assertEquals("", field.getText().toString());
        assertEquals("写评论", field.getHint());
    }

    private OpenWebActivity openVoiceWithStorage() throws Exception {
        startServer();
        // Storage is set up before the activity opens, so it sees mounted storage with free space.
        ShadowEnvironment.setExternalStorageDirectory(sdcard.getRoot().toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers block counts for the folder so free-space checks find room.
        ShadowStatFs.registerStats(sdcard.getRoot(), 1000, 1000, 1000);
        return open("2");
    }

    @Test
    public void holdingOverASecondUploadsTheVoiceAndSendsItsUrl() throws Exception {
        OpenWebActivity web = openVoiceWithStorage();
        View talk = web.findViewById(R.id.webview_emoji_layout_btn_talk_audio_bar);
        TextView tip = (TextView) web.findViewById(R.id.pls_say_sth);
        touch(talk, MotionEvent.ACTION_DOWN);
        // Pressing down opens the recording dialog.
        assertTrue(shown(web, R.id.audio_recording_dlg));
        // Advancing looper time by 2100 ms lets the per-second tip update run twice, so the tip
        // shows 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("已录音 2/180 秒", tip.getText().toString());
        Thread.sleep(1100); // the app times the hold by the wall clock
        // Releasing after more than a second of wall time ends the recording, which is then
        // uploaded.
        touch(talk, MotionEvent.ACTION_UP);
        assertFalse(shown(web, R.id.audio_recording_dlg));

        // The upload completes away from the test's own steps, so this polls for up to 10 s,
        // idling the looper, until the answer script appears.
        long end = System.currentTimeMillis() + 10000;
        while (!lastScript(web).contains("richeditorval") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File[] stored = uploads.listFiles();
        assertEquals(1, stored.length);
        // The stored upload holds exactly the bytes the shadow wrote.
        assertEquals("ID3 voice", new String(Files.readAllBytes(stored[0].toPath())));
        assertEquals("javascript:window.price.excEventCallBack('richeditorval' ,{data:\"http://127.0.0.1:18080/files/"
                + stored[0].getName() + "\"});", lastScript(web));
    }

    @Test
    public void aShortHoldOrNoStorageSendsNothing() throws Exception {
        OpenWebActivity web = openVoiceWithStorage();
        View talk = web.findViewById(R.id.webview_emoji_layout_btn_talk_audio_bar);
        // Makes stop throw, as it does for a recording that is too short.
        Microphone.tooShort = true;
        touch(talk, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(talk, MotionEvent.ACTION_UP);
        // Reset because the flag is static and later tests need a normal stop.
        Microphone.tooShort = false;
        // Even after the failed stop, the recorder was released.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, Microphone.last.getState()); // the microphone is free again
        assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());

        // With storage not mounted, pressing down only shows a toast and opens no dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        touch(talk, MotionEvent.ACTION_DOWN);
        assertEquals("请插入sd卡", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(web, R.id.audio_recording_dlg));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        touch(talk, MotionEvent.ACTION_UP);

        // Gives any pending upload time to finish before checking that nothing arrived.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, uploads.listFiles().length);
        assertFalse(lastScript(web).contains("richeditorval"));
    }
}
