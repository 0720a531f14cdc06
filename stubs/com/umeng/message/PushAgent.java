/*
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message), which no package registry
 * serves. It holds only what the project calls: getInstance, addAlias and removeAlias. Nothing is
 * pushed: it keeps the aliases it is given, by alias type, and answers each call at once through
 * its callback. getAliases lets a test see them.
 */
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PushAgent {
    private static PushAgent instance;

    private final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        Set<String> set;
        synchronized (aliases) {
            set = aliases.get(aliasType);
            if (set == null) {
                set = new LinkedHashSet<String>();
                aliases.put(aliasType, set);
            }
            set.add(alias);
        }
        if (callBack != null) {
            callBack.onMessage(true, "alias " + alias + " added");
        }
    }

    public void removeAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        boolean removed;
        synchronized (aliases) {
            Set<String> set = aliases.get(aliasType);
            removed = set != null && set.remove(alias);
        }
        if (callBack != null) {
            callBack.onMessage(removed, removed ? "alias " + alias + " removed" : "alias " + alias + " not found");
        }
    }

    /** The aliases of the type now kept (for tests). */
    public Set<String> getAliases(String aliasType) {
        synchronized (aliases) {
            Set<String> set = aliases.get(aliasType);
            return set == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(set);
        }
    }
}
