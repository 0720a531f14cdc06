/*
 * Holds one shared push manager that keeps the Context from its first getInstance call, plus a
 * listener that other code registers and reads back. init passes that stored Context to
 * JPushInterface.init, so getInstance must run before init.
 */
package com.briribex.common.jpushmsg;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class EcJPushMsgManager {

    private Context context;
    private static EcJPushMsgManager instance ;
    private EcJPushMsgInterface ecJPushMsgInterface ;

    public EcJPushMsgManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static EcJPushMsgManager getInstance(Context context) {
        if(instance == null){
            instance = new EcJPushMsgManager(context) ;
        }
        return instance ;
    }

    public void init(){
        JPushInterface.init(context);
    }

    public EcJPushMsgInterface getEcJPushMsgInterface() {
        return ecJPushMsgInterface;
    }

    public void setEcJPushMsgInterface(EcJPushMsgInterface ecJPushMsgInterface) {
        this.ecJPushMsgInterface = ecJPushMsgInterface;
    }
}
