/*
 * Requests runtime permissions in two static steps. requestPermissions asks the Activity for only
 * the permissions still denied, or reports success at once when none are. The host activity must
 * forward its permission callback to onRequestPermissionsResult, which turns the grant array into
 * one boolean for the stored listener. Request code and listener are static, so a newer request
 * replaces the listener of an older one.
 */
package com.fenvero.zhizaobang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class EcPermission {
    
    @SuppressLint("NewApi") 
    public static void requestPermissions(Context context, int requestCode, String[] permission, OnEcPermissionListener onEcPermissionListener) {
        
        // With a non-Activity context the call returns without requesting anything and without
        // calling the listener.
        if (context instanceof Activity) {
            mOnEcPermissionListener = onEcPermissionListener;
            List<String> needGrantedPer = filterDeniedPermission(context, permission);
            // filterDeniedPermission never returns null; an empty list means everything is already
            // granted.
            if (needGrantedPer!=null && needGrantedPer.size()>0) {
                nRequestCode = requestCode;
                ((Activity)context).requestPermissions(needGrantedPer.toArray(new String[needGrantedPer.size()]), requestCode);
            } else {
                //通知授权成功
                if (mOnEcPermissionListener!=null)
                    mOnEcPermissionListener.onPermissionResult(true);
            }
        }
    }
    
    public static void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        
        // -1 means no request has been sent yet; the stored code is not reset after a result
        // arrives.
        if (nRequestCode!=-1 && requestCode == nRequestCode && mOnEcPermissionListener!=null) {
            if (verifyPermissions(grantResults)) {
                //通知授权成功
                mOnEcPermissionListener.onPermissionResult(true);
            } else {
                //通知授权失败
                mOnEcPermissionListener.onPermissionResult(false);
            }
        }
    }
    
    private static boolean verifyPermissions(int[] grantResult) {
        boolean hasPermission = true;
        // An empty grant array yields true, since the loop never clears the flag.
        for (int result : grantResult) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
        return hasPermission;
    }
    
    private static List<String> filterDeniedPermission(Context context, String[] permission)
    {
        List<String> deniedPermissions = new ArrayList<>();
        for (String perm : permission) {
            int result = ContextCompat.checkSelfPermission(context, perm);
            if (result == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(perm);
            }
        }
        return deniedPermissions;
    }
    
    public interface OnEcPermissionListener
    {
        public void onPermissionResult(boolean hasPermission);
    }
    
    private static int nRequestCode = -1;
    private static OnEcPermissionListener mOnEcPermissionListener;
}
