package com.fenvero.zhizaobang;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.jpushmsg.EcJPushMsgManager;

/**
 * The app's Application (AndroidManifest android:name). ApplicationBase keeps the instance and
 * opens the local database; this starts the push service.
 */
public class MyApplication extends ApplicationBase {

    public static MyApplication getInstance() {
        return (MyApplication) ApplicationBase.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EcJPushMsgManager.getInstance(this).init();
    }
}
