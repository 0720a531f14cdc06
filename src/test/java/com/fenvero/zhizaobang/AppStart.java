/*
 * Runs the launch path under Robolectric and prints what happens instead of asserting anything.
 * InitActivity is started with the launcher intent. Its last permission request is granted, both
 * in the shadow application and through onRequestPermissionsResult. Then every activity it started
 * with an explicit component is built as OpenWebActivity and printed. print walks the visible view
 * tree from the content frame and writes each view's class, app resource id name and text.
 */
package com.fenvero.zhizaobang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvero.zhizaobang.activity.init.InitActivity;
import com.fenvero.zhizaobang.activity.web.OpenWebActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app under Robolectric as a user does (README: "Start the app"), not a test: a tap on
 * the launcher icon opens InitActivity, the user allows the permissions it asks for, and the
 * first page opens in OpenWebActivity. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup drives create, start and resume, so the permission request read next has already
        // been made.
        InitActivity init = Robolectric.buildActivity(InitActivity.class, tap).setup().get();
        print(init);

        // Assumes InitActivity asked for permissions during setup; if it did not, this is null and
        // the next line throws.
        ShadowActivity.PermissionsRequest asked = shadowOf(init).getLastRequestedPermission();
        System.out.println("permission dialog: " + Arrays.toString(asked.requestedPermissions) + " -> allowed");
        // Grants in the shadow application as well, so later permission checks pass and not only
        // the result callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] allowed = new int[asked.requestedPermissions.length];
        Arrays.fill(allowed, PackageManager.PERMISSION_GRANTED);
        init.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, allowed);
        // Runs what the result callback posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity removes each intent as it returns it, so the loop drains them in
        // order.
        for (Intent next; (next = shadowOf(init).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped, and each one with a component is opened as
            // OpenWebActivity whatever class it names.
            if (next.getComponent() != null) {
                System.out.println("InitActivity finishing: " + init.isFinishing() + ", starts " + next.getComponent().getShortClassName());
                OpenWebActivity web = Robolectric.buildActivity(OpenWebActivity.class, next).setup().get();
                print(web);
                System.out.println("page loaded: " + web.getEcWebView().getLoadUrlHistoryList());
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    /** The views on show, with their ids and texts. */
    private static void print(View view, String indent) {
        // Hidden and gone views, and everything under them, are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, are named; for example,
        // 0x7f0a0012 >>> 24 is 0x7f. Framework and generated ids are printed without a name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        // A WebView's child views are not walked.
        if (view instanceof ViewGroup && !(view instanceof android.webkit.WebView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
