/*
 * Keeps a process-wide list of activities and treats its last element as the top; activities are
 * finished by position, instance, class or intent extra. Activities enter only through
 * pushActivity. Each successful pop calls finish() on the activity and then removes it from the
 * list. The list is static, so every caller of getInstance shares it, and getActivityStacks
 * returns that same live list.
 */
package com.briribex.org.widget.webview.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class EcActivityManager {
    private static EcActivityManager instance;
    private static List<Activity> activityStack = new ArrayList<Activity>();

    public interface EcActivityManagerCallback {
        void onPopCallback( Activity activity);
    }

    public static EcActivityManager getInstance() {
        if (instance == null)
            instance = new EcActivityManager();
        return instance;
    }

    public List<Activity> getActivityStacks() {
        return activityStack;
    }

    /**
     * Returns null when the list is empty.
     */
    public Activity currentActivity() {
        Activity context = null;
        if (activityStack != null && activityStack.size() > 0)
            context = activityStack.get(activityStack.size() - 1);
        return context;
    }

    public boolean popActivity() {
        Activity context = null;
        if (activityStack != null && activityStack.size() > 0)
            context = activityStack.get(activityStack.size() - 1);

        if (context != null) {
            context.finish();
            activityStack.remove(context);
            return true;
        }
        return false;
    }

    /**
     * A null activity pops the top. Afterwards the callback gets the new top, or null when no
     * activities remain.
     */
    public void popActivity( Activity pActivity, EcActivityManagerCallback ecActivityManagerCallback ) {
        if( pActivity == null ){
            popActivity( );
        }
        else
            popActivity( pActivity );
        if( ecActivityManagerCallback != null ) {
            Activity topActivity = null;
            if( activityStack != null && activityStack.size() > 0 )
                topActivity = activityStack.get( activityStack.size() - 1 );
            ecActivityManagerCallback.onPopCallback( topActivity );
        }
    }

    /**
     * Finishes any non-null activity and returns true even if it was never pushed; in that case
     * remove changes nothing.
     */
    public boolean popActivity(Activity context) {
        if (context != null) {
            context.finish();
            activityStack.remove(context);
            return true;
        }
        return false;
    }

    /**
     * Scans from the top and finishes only the nearest activity whose class equals cls exactly;
     * subclasses do not match.
     */
    public boolean popActivity(Class<?> cls) {
        if (cls == null)
            return false;
        for (int i = (activityStack.size() - 1); i >= 0; i--) {
            Activity context = activityStack.get( i );
            if (context == null )
                continue;
            if (context.getClass().equals(cls)) {
                context.finish();
                activityStack.remove(context);
                return true;
            }
        }
        return false;
    }

    /**
     * Scans from the oldest activity. A missing extra counts as "", so a value of "" matches
     * activities that lack the extra. Returning right after remove ends the iteration.
     */
    public boolean popActivity(String tag, String value) {
        for (Activity context : activityStack) {
            String pvalue = context.getIntent().getStringExtra(tag);
            if (pvalue == null)
                pvalue = "";
            if (pvalue.equals(value)) {
                context.finish();
                activityStack.remove(context);
                return true;
            }
        }
        return false;
    }

    public void pushActivity(Activity context) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(context);
    }
}
