/*
 * Stand-in for the Umeng push SDK's UTrack (com.umeng.message): only its callback interface,
 * through which PushAgent answers alias calls.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
