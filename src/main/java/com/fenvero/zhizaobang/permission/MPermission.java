package com.fenvero.zhizaobang.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.briribex.common.log.LogUtil;
import com.fenvero.zhizaobang.EcPermission;
import com.fenvero.zhizaobang.permission.annotation.OnMPermissionDenied;
import com.fenvero.zhizaobang.permission.annotation.OnMPermissionGranted;
import com.fenvero.zhizaobang.permission.annotation.OnMPermissionNeverAskAgain;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * Asks for runtime permissions through the platform (EcPermission checks and requests) and
 * answers by calling the target's methods annotated with the request code:
 * {@link OnMPermissionGranted}, {@link OnMPermissionDenied} or {@link OnMPermissionNeverAskAgain}.
 * The activity forwards its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult(Activity, int, String[], int[])}.
 */
public class MPermission {
    private static final String TAG = "MPermission";

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * When everything is already granted no dialog shows and the granted methods run at once;
     * otherwise the platform asks and the answer comes through onRequestPermissionsResult.
     */
    public void request() {
        final boolean[] asking = {false};
        EcPermission.requestPermissions(activity, requestCode, permissions, new EcPermission.OnEcPermissionListener() {
            @Override
            public void onPermissionResult(boolean hasPermission) {
                // only the at-once answer: a dialog's answer arrives through onRequestPermissionsResult
                if (!asking[0] && hasPermission) {
                    invokeAnnotated(activity, OnMPermissionGranted.class, requestCode);
                }
            }
        });
        asking[0] = true;
    }

    /**
     * All granted calls the granted methods; else a denied permission the platform will not ask
     * for again calls the never-ask-again methods, and any other denial the denied methods.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = true;
        boolean neverAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    neverAskAgain = true;
                }
            }
        }
        if (granted) {
            invokeAnnotated(activity, OnMPermissionGranted.class, requestCode);
        } else if (neverAskAgain) {
            invokeAnnotated(activity, OnMPermissionNeverAskAgain.class, requestCode);
        } else {
            invokeAnnotated(activity, OnMPermissionDenied.class, requestCode);
        }
    }

    /**
     * Logs each permission's state, before (preRequest) or after the request.
     */
    public static void printMPermissionResult(boolean preRequest, Activity activity, String[] permissions) {
        for (String permission : permissions) {
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            LogUtil.i(TAG, (preRequest ? "before request: " : "after request: ") + permission
                    + (granted ? " granted" : " denied"));
        }
    }

    private static void invokeAnnotated(Object target, Class<? extends Annotation> annotation, int requestCode) {
        for (Method method : target.getClass().getMethods()) {
            Annotation a = method.getAnnotation(annotation);
            if (a != null && requestCode == valueOf(a)) {
                try {
                    method.invoke(target);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    private static int valueOf(Annotation a) {
        if (a instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) a).value();
        } else if (a instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) a).value();
        }
        return ((OnMPermissionNeverAskAgain) a).value();
    }
}
