/*
 * Starts InitActivity under Robolectric and checks which page it opens for each permission answer.
 * startAndAnswer builds the launcher activity and reads the permission request it made. It answers
 * every requested permission with the same result and, for a grant, also grants them in the shadow
 * application. onePageOpened drains the started intents, keeps those with a component, asserts
 * there is exactly one OpenWebActivity and builds it to read the URL it loaded. Tests idle the
 * main looper, or move its clock ten seconds, so the countdown's tasks run.
 */
package com.fenvero.zhizaobang.activity.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fenvero.zhizaobang.activity.web.OpenWebActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: InitActivity asks for its permissions, and the first of the grant and the countdown's
 * end opens one OpenWebActivity on the bundled first page.
 */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    private static InitActivity startAndAnswer(int answer) {
        InitActivity init = Robolectric.buildActivity(InitActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(init).getLastRequestedPermission();
        // 100 is the request code the activity asked with; it is passed back unchanged in the
        // answer.
        assertEquals(100, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application as well keeps a later permission check in the
            // activity in step with the result array.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        // Called directly, as the platform would after the user answers the dialog.
        init.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return init;
    }

    /** The one page opened: OpenWebActivity, built from the started intent, and the pages it loaded. */
    private static String onePageOpened(InitActivity init) {
        List<Intent> pages = new ArrayList<Intent>();
        // Drains every started intent until none is left, so the count also includes anything the
        // countdown started after the grant.
        for (Intent started; (started = shadowOf(init).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null) { // not the platform's permission dialog
                pages.add(started);
            }
        }
        assertEquals(1, pages.size());
        assertEquals(OpenWebActivity.class.getName(), pages.get(0).getComponent().getClassName());
        // Building the screen from the started intent reproduces it as launched, with its extras.
        OpenWebActivity web = Robolectric.buildActivity(OpenWebActivity.class, pages.get(0)).setup().get();
        return web.getEcWebView().getLoadUrlHistoryList().toString();
    }

    @Test
    public void grantedOpensTheFirstPageOnce() {
        InitActivity init = startAndAnswer(PackageManager.PERMISSION_GRANTED);
        // idle runs posted work without moving the clock, so the grant alone must finish the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(init.isFinishing());
        // the countdown ends later and must not open a second page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[file:///android_asset/html/index.html]", onePageOpened(init));
    }

    @Test
    public void deniedWaitsForTheCountdown() {
        InitActivity init = startAndAnswer(PackageManager.PERMISSION_DENIED);
        shadowOf(Looper.getMainLooper()).idle();
        // On denial the activity only warns with a toast and keeps waiting.
        assertEquals("未全部授权，部分功能可能无法正常运行！", ShadowToast.getTextOfLatestToast());
        assertFalse(init.isFinishing());
        // Moves the looper's clock ten seconds so that the countdown's delayed tasks run and open
        // the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[file:///android_asset/html/index.html]", onePageOpened(init));
    }

    @Test
    public void grantedBeforeOpensWithoutAsking() {
        // All five permissions are granted before start, so getLastRequestedPermission staying
        // null shows the activity asked for none.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION");
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        assertNull(shadowOf(init).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(init.isFinishing());
        assertEquals("[file:///android_asset/html/index.html]", onePageOpened(init));
    }
}
