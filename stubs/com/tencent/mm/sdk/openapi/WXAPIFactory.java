/* Stand-in for the WeChat SDK (no registry serves it): a phone without WeChat unless a test says otherwise. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the link to WeChat. WeChat counts as not installed: nothing registers and no request is
 * sent. A test may call setWXAppInstalled(true); requests are then kept in sentRequests. A test
 * plays WeChat's answer with putAnswer, in the intent that starts the app's entry screen.
 */
public class WXAPIFactory {

    private static final String ANSWER_TYPE = "wxstandin.answer.type";
    private static final String ANSWER_ERR_CODE = "wxstandin.answer.errcode";
    private static final String ANSWER_CODE = "wxstandin.answer.code";

    private static boolean wxAppInstalled = false;
    /** The requests sent while WeChat counts as installed, oldest first. */
    public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

    public static void setWXAppInstalled(boolean installed) {
        wxAppInstalled = installed;
    }

    /** Puts WeChat's answer into the intent, as handleIntent reads it back. */
    public static Intent putAnswer(Intent intent, BaseResp resp) {
        intent.putExtra(ANSWER_TYPE, resp.getType()).putExtra(ANSWER_ERR_CODE, resp.errCode);
        if (resp instanceof SendAuth.Resp) {
            intent.putExtra(ANSWER_CODE, ((SendAuth.Resp) resp).code);
        }
        return intent;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredAppId;

            @Override
            public boolean registerApp(String id) {
                if (!wxAppInstalled) {
                    return false;
                }
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!wxAppInstalled || registeredAppId == null || req == null) {
                    return false;
                }
                synchronized (sentRequests) {
                    sentRequests.add(req);
                }
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return wxAppInstalled;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return wxAppInstalled;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ANSWER_TYPE)) {
                    return false;
                }
                final int type = intent.getIntExtra(ANSWER_TYPE, 0);
                BaseResp resp;
                if (type == SendAuth.TYPE) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(ANSWER_CODE);
                    resp = auth;
                } else {
                    resp = new BaseResp() {
                        @Override
                        public int getType() {
                            return type;
                        }
                    };
                }
                resp.errCode = intent.getIntExtra(ANSWER_ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
