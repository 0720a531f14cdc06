/*
 * Drives the web screen's version check against a local AppServer on port 18080, then checks the
 * dialog, the started install intent or the toast that follows. setUp copies the 1.0.8 APK and the
 * server properties into a fresh data folder and starts the server. It points the shadow external
 * storage at one temp directory and builds OpenWebActivity on the bundled index page. Each test
 * fires the check through checkAppVersion, then polls with await, which idles the main looper
 * between reads so that work ending on other threads can post its result. offer rewrites the
 * copied properties so a test can change what the server offers before the check.
 */
package com.fenvero.zhizaobang.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.briribex.org.widget.webview.EcWebView;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.web.OpenWebActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The page's checkAppVersion through the app's server (the stand-in on 18080, the "project" link)
 * with the app at 1.0.7: an older app gets the update dialog, whose confirm downloads the APK and
 * hands it to the installer; with nothing newer on offer the app says it is up to date.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    /**
     * TemporaryFolder makes new data and uploads folders for each test and deletes them after it,
     * so one test's offer never reaches the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppServer server;
    /**
     * The copy in the per-test data folder, not the stub; offer overwrites this file.
     */
    private File settings;
    private OpenWebActivity web;
    /** The SD card: one for the whole run, as the app's storage (MultiCard) takes its path once. */
    private static File sdcard;

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("data");
        // The install test later compares the downloaded bytes with this same stub file.
        Files.copy(new File("stubs/appserver/zhizaobang-1.0.8.apk").toPath(), new File(data, "zhizaobang-1.0.8.apk").toPath());
        settings = new File(data, "server.properties");
        Files.copy(new File("stubs/appserver/server.properties").toPath(), settings.toPath());
        server = AppServer.start(18080, data, tmp.newFolder("uploads"));
        // Because the field is static and never deleted, files one test writes on the card stay
        // there for the later tests.
        if (sdcard == null) {
            sdcard = Files.createTempDirectory("sdcard").toFile();
        }
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1000 blocks in total, free and available, so the app sees room on the card for the
        // download.
        ShadowStatFs.registerStats(sdcard, 1000, 1000, 1000);
        web = Robolectric.buildActivity(OpenWebActivity.class,
                new Intent().putExtra("ec_url", "html/index.html")).setup().get();
    }

    @After
    public void tearDown() {
        // Frees port 18080 so the next setUp can start a server on it again.
        server.stop();
    }

    /**
     * Replaces the whole file, so any key not written is absent afterwards; for example,
     * appBelowTheMinimumMustUpdate offers version 1.1.0 with minimum 1.0.8.
     */
    private void offer(String settingsText) throws Exception {
        Files.write(settings.toPath(), settingsText.getBytes("UTF-8"));
    }

    /** The page's link, as the page sends it. */
    private void checkAppVersion() {
        EcWebView view = web.getEcWebView();
        // Calls the view client directly, as if the page had navigated to the link; callid=1 is
        // the id the answer would carry.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "price://checkAppVersion/?callid=1");
    }

    /**
     * Up to 200 rounds with a 50 ms sleep each, so roughly ten seconds plus idling time. Each
     * round idles the main looper first so posted callbacks run, and the first non-null value ends
     * the wait. The failure message carries the latest toast, which shows what the app reported
     * instead.
     */
    private static <T> T await(Callable<T> what) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** The update dialog (the request's progress dialog shows before it). */
    private static Dialog shownUpdateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that has the alert_positive button counts; the progress dialog has none,
        // so it yields null and await keeps polling.
        return dialog != null && dialog.findViewById(R.id.alert_positive) != null ? dialog : null;
    }

    private static Dialog updateDialog() throws Exception {
        return await(new Callable<Dialog>() {
            public Dialog call() {
                return shownUpdateDialog();
            }
        });
    }

    @Test
    public void olderAppIsOfferedTheUpdateAndConfirmInstallsIt() throws Exception {
        checkAppVersion();
        Dialog dialog = updateDialog();
        // 1.0.7 is above apk.min_version 1.0.5: optional, so the dialog can be declined
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.alert_negative).getVisibility());
        // a file of that name outside the download folder is not the download
        Files.write(new File(sdcard, "zhizaobang-1.0.8.apk").toPath(), new byte[1]);
        // Removes any copy an earlier test left in the shared card's download folder, so the
        // installed file must come from this test's download.
        new File(sdcard, "download/zhizaobang-1.0.8.apk").delete();
        dialog.findViewById(R.id.alert_positive).performClick();

        // The installer intent is started only once the download is done, so this polls until one
        // has been started.
        Intent install = await(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(web).getNextStartedActivity();
            }
        });
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Equal bytes prove the installer got the file the server served, not the one-byte file
        // written at the card's root.
        assertArrayEquals(Files.readAllBytes(new File("stubs/appserver/zhizaobang-1.0.8.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void appBelowTheMinimumMustUpdate() throws Exception {
        // 1.0.7 is below the minimum 1.0.8, so the negative button is GONE and only confirm is
        // left.
        offer("apk.version=1.1.0\napk.min_version=1.0.8\napk.file=zhizaobang-1.0.8.apk\n");
        checkAppVersion();
        Dialog dialog = updateDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_negative).getVisibility());
    }

    @Test
    public void equalOrNoVersionOnOfferSaysUpToDate() throws Exception {
        // Two rounds: an offered version equal to the app's (1.0.7) and an empty one; both must
        // end in the up-to-date toast.
        for (String offered : new String[] {"apk.version=1.0.7\n", "apk.version=\n"}) {
            offer(offered + "apk.file=zhizaobang-1.0.8.apk\n");
            // Clears earlier toasts so that the second round's await cannot return the first
            // round's toast.
            ShadowToast.reset();
            checkAppVersion();
            assertEquals("当前是最新版本", await(new Callable<String>() {
                public String call() {
                    return ShadowToast.getTextOfLatestToast();
                }
            }));
            // Checked after the toast has come: the latest dialog, if any, must not be the update
            // dialog.
            assertNull(shownUpdateDialog());
        }
    }
}
