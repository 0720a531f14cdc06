/*
 * Sends the bridge's sign-in, payment, share and push-alias links through OpenWebActivity and
 * checks both what reaches the SDK classes and what the page is answered. Answers are read from
 * log lines tagged "price out" rather than from the view's last load, so the number of answers per
 * step can be checked. Every read resets the log, so each answers() call returns only what arrived
 * since the one before. After each test, phoneWithoutTheApps puts the SDK classes' static
 * installed flags, answers and recorded requests back to the no-app state, because static state
 * would otherwise carry into the next test.
 */
package com.fenvero.zhizaobang.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.briribex.common.share.ShareUtil;
import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.webkit.EcWebViewClient;
import com.alipay.sdk.app.PayTask;
import com.fenvero.zhizaobang.activity.pay.ParamPublic;
import com.fenvero.zhizaobang.wxapi.WXEntryActivity;
import com.fenvero.zhizaobang.wxapi.WXPayEntryActivity;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.message.PushAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The page's jobs that go to other apps: sign-in, payment, share and the push alias, from a
 * price:// link through EcWebDealData to the stand-ins in stubs/ (a phone without those apps
 * unless the test says otherwise), and their answers back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyJobsTest {

    private OpenWebActivity web;
    private EcWebView webView;

    @Before
    public void openPage() {
        web = Robolectric.buildActivity(OpenWebActivity.class,
                new Intent().putExtra("ec_url", "html/index.html")).setup().get();
        webView = web.getEcWebView();
        // Drains what setup logged, so the first page call returns only its own answers.
        answers();
    }

    @After
    public void phoneWithoutTheApps() {
        WXAPIFactory.setWXAppInstalled(false);
        WXAPIFactory.sentRequests.clear();
        WeiboShareSDK.setWeiboAppInstalled(false);
        WeiboShareSDK.sentRequests.clear();
        UsersAPI.setUserAnswer(null);
        UsersAPI.shownUids.clear();
        Tencent.setQQInstalled(false);
        Tencent.sharedParams.clear();
        PayTask.setAnswer(null);
        // ParamPublic keeps the view and the Weibo sign-in handler in static fields, so these are
        // cleared too.
        ParamPublic.ecWebView = null;
        ParamPublic.ssoHandler = null;
    }

    /** The page follows a price:// link; returns the answers it got at once. */
    private List<String> page(String link) {
        ((EcWebViewClient) shadowOf(webView).getWebViewClient()).shouldOverrideUrlLoading(webView, link);
        return answers();
    }

    /** The page's answers so far (the excCallBack arguments), read from the view's loads. */
    private List<String> answers() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> got = new ArrayList<String>();
        // Each answer is logged as "url:" plus the javascript: URL the view is told to load.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("price out")) {
            if (item.msg.startsWith("url:javascript:window.price.excCallBack({")) {
                // The prefix "url:javascript:window.price.excCallBack({" is 41 characters long,
                // and the last 3 characters are "});", so what remains starts at "callid: ...".
                got.add(item.msg.substring(41, item.msg.length() - 3));
            }
        }
        // Resetting the log is what makes each call return only the new answers.
        ShadowLog.reset();
        return got;
    }

    /** Waits for an answer that a worker thread hands to the main thread. */
    private List<String> answersFromWorker() throws InterruptedException {
        List<String> got = answers();
        // Polls every 50 ms, up to 100 times (about 5 seconds), and stops at the first non-empty
        // result; each poll idles the main looper so tasks the worker posted can run. If nothing
        // arrives it returns an empty list.
        for (int i = 0; got.isEmpty() && i < 100; i++) {
            Thread.sleep(50);
            got = answers();
        }
        return got;
    }

    private static String encoded(String value) throws Exception {
        // the page encodes values twice; the bridge decodes twice
        return URLEncoder.encode(URLEncoder.encode(value, "UTF-8"), "UTF-8");
    }

    /** WeChat answers with an answer of the kind given, starting the app's entry screen. */
    private static void weChatAnswers(Class<? extends Activity> screen, final int type, int errCode) {
        // An auth response must be a real SendAuth.Resp so the entry screen can read it as one.
        // Other kinds use an anonymous BaseResp that only reports the given type.
        BaseResp resp = type == SendAuth.TYPE ? new SendAuth.Resp() : new BaseResp() {
            @Override
            public int getType() {
                return type;
            }
        };
        resp.errCode = errCode;
        // putAnswer puts the response into the launch intent; the entry screen must finish itself
        // once it has handled it.
        assertTrue(Robolectric.buildActivity(screen, WXAPIFactory.putAnswer(new Intent(), resp)).setup().get().isFinishing());
    }

    /** The Weibo app hands its sign-in result back to the screen. */
    private void weiboAnswers(int resultCode, Intent data) {
        // onActivityResult is protected on Activity, so it is called by reflection with 32973 as
        // the request code.
        ReflectionHelpers.callInstanceMethod(Activity.class, web, "onActivityResult",
                ClassParameter.from(int.class, 32973), ClassParameter.from(int.class, resultCode),
                ClassParameter.from(Intent.class, data));
    }

    private static List<String> one(String answer) {
        return Collections.singletonList(answer);
    }

    @Test
    public void signInWithWeChat() {
        // Without WeChat the page is answered at once and no request is sent.
        assertEquals(one("callid: 1, returncode: -1, returnmsg: '未检测到微信或微信版本不支持' "),
                page("price://call3thLogin/?type=1&callid=1"));
        assertTrue(WXAPIFactory.sentRequests.isEmpty());

        WXAPIFactory.setWXAppInstalled(true);
        // With WeChat installed, nothing is answered until the entry screen receives WeChat's
        // response.
        assertEquals(Collections.emptyList(), page("price://call3thLogin/?type=1&callid=2"));
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.sentRequests.get(0)).scope);
        weChatAnswers(WXEntryActivity.class, SendAuth.TYPE, BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals(one("callid: 2, returncode: -1, returnmsg: '用户拒绝授权' "), answers());

        page("price://call3thLogin/?type=1&callid=3");
        weChatAnswers(WXEntryActivity.class, SendAuth.TYPE, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals(one("callid: 3, returncode: -1, returnmsg: '用户取消授权' "), answers());

        // Type 3 is answered as not supported.
        assertEquals(one("callid: 4, returncode: -1, returnmsg: '暂不支持' "),
                page("price://call3thLogin/?type=3&callid=4"));
    }

    @Test
    public void signInWithWeibo() {
        // Without Weibo the sign-in fails at once.
        assertEquals(one("callid: 1, returncode: -1, returnmsg: '微博异常' "),
                page("price://call3thLogin/?type=2&callid=1"));

        WeiboShareSDK.setWeiboAppInstalled(true);
        assertEquals(Collections.emptyList(), page("price://call3thLogin/?type=2&callid=2"));
        weiboAnswers(Activity.RESULT_CANCELED, null);
        assertEquals(one("callid: 2, returncode: -1, returnmsg: '用户取消授权' "), answers());

        Intent signedIn = new Intent().putExtra("uid", "1001").putExtra("access_token", "tok")
                .putExtra("expires_in", "3600");
        page("price://call3thLogin/?type=2&callid=3");
        weiboAnswers(Activity.RESULT_OK, signedIn);
        // The token is stored even though fetching the user's details fails, because no user
        // answer is set yet.
        assertEquals(one("callid: 3, returncode: -1, returnmsg: '微博获取用户信息失败' "), answers());
        assertEquals("tok", ShareUtil.sinaWeiboReadAccessToken(web).getToken());

        // The screen name contains quotes, which appear escaped in the nickname field of the
        // answer.
        UsersAPI.setUserAnswer("{\"screen_name\":\"Li \\\"Lei\\\"\"}");
        page("price://call3thLogin/?type=2&callid=4");
        weiboAnswers(Activity.RESULT_OK, signedIn);
        assertEquals(one("callid: 4, returncode: 0, returnmsg: '微博获取access_token成功' ,openid:\"1001\", nickname:\"Li \\\"Lei\\\"\""),
                answers());
        // Both successful sign-ins asked for user 1001, its uid parsed as a long.
        assertEquals(Arrays.asList(1001L, 1001L), UsersAPI.shownUids);
    }

    @Test
    public void payWithAlipay() throws Exception {
        // "#~#" marks quotes in APSN. The order sent to Alipay has real quotes and its sign value
        // URL-encoded: "ab+c/d=" becomes "ab%2Bc%2Fd%3D".
        String apsn = "partner=#~#2088#~#&out_trade_no=#~#A1#~#&sign=#~#ab+c/d=#~#&sign_type=#~#RSA#~#";
        String order = "partner=\"2088\"&out_trade_no=\"A1\"&sign=\"ab%2Bc%2Fd%3D\"&sign_type=\"RSA\"";
        String link = "price://toPay/?type=3&data=" + encoded("{\"APSN\":\"" + apsn + "\"}") + "&callid=";

        // With no answer set, the payment reports the user cancelling midway. The answer comes
        // from a worker thread, hence the wait.
        assertEquals(one("callid: 1, returncode: -1, returnmsg: 'error' ,returnmsg: '用户中途取消',returncode: '-1'"),
                answersFromWorker(page(link + 1)));
        List<String> orders = PayTask.getOrders();
        assertEquals(order, orders.get(orders.size() - 1));

        // Result "9000" is answered as a successful payment; "sueecsss" is the text the handler
        // sends.
        PayTask.setAnswer("9000");
        assertEquals(one("callid: 2, returncode: 0, returnmsg: 'sueecsss' ,returnmsg: '支付成功',returncode: '0'"),
                answersFromWorker(page(link + 2)));

        // no order: one answer, and nothing goes to Alipay
        int asked = PayTask.getOrders().size();
        assertEquals(one("callid: 3, returncode: -1, returnmsg: 'error' ,returnmsg: '调用支付宝订单生成出错',returncode: '-1'"),
                page("price://toPay/?type=3&data=" + encoded("{\"APSN\":\"\"}") + "&callid=3"));
        // An empty APSN is answered at once, and no order reaches PayTask.
        assertEquals(asked, PayTask.getOrders().size());
    }

    /** The answers that came at once with those the worker thread sent after them. */
    private List<String> answersFromWorker(List<String> atOnce) throws InterruptedException {
        List<String> got = new ArrayList<String>(atOnce);
        // If nothing came at once it polls for the worker's answer; otherwise it makes one more
        // read to catch any later answer.
        got.addAll(atOnce.isEmpty() ? answersFromWorker() : answers());
        return got;
    }

    @Test
    public void payWithWeChat() throws Exception {
        String link = "price://toPay/?type=4&data=" + encoded("{\"partnerid\":\"p1\",\"prepayid\":\"wx1\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}")
                + "&callid=";
        // Without WeChat the payment is refused at once and nothing is sent.
        assertEquals(one("callid: 1, returncode: -1, returnmsg: 'error' ,returnmsg: '未检测到微信或微信版本不支持',returncode: '-1'"),
                page(link + 1));
        assertTrue(WXAPIFactory.sentRequests.isEmpty());

        WXAPIFactory.setWXAppInstalled(true);
        // WeChat codes 0, -1 and -2 map to paid, payment failed and user cancelled, in the order
        // of told.
        int[] codes = {0, -1, -2};
        String[] told = {"returncode: 0, returnmsg: 'sueecsss' ,returnmsg: '支付成功',returncode: '0'",
                "returncode: -1, returnmsg: 'error' ,returnmsg: '微信支付失败',returncode: '-1'",
                "returncode: -1, returnmsg: 'error' ,returnmsg: '用户取消',returncode: '-1'"};
        for (int i = 0; i < codes.length; i++) {
            // A WeChat payment is answered only when WXPayEntryActivity gets WeChat's response.
            assertEquals(Collections.emptyList(), page(link + (2 + i)));
            weChatAnswers(WXPayEntryActivity.class, PayReq.TYPE, codes[i]);
            assertEquals(one("callid: " + (2 + i) + ", " + told[i]), answers());
        }
        PayReq req = (PayReq) WXAPIFactory.sentRequests.get(0);
        // Every request field is copied from the page's data except appId, which comes from the
        // app's configuration.
        assertEquals(Arrays.asList("YOUR_WEIXIN_APPID", "p1", "wx1", "Sign=WXPay", "n1", "1700000000", "s1"),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
    }

    @Test
    public void shareToWeChatWeiboAndQQ() throws Exception {
        // Each share value is encoded twice, as the page does.
        String share = "&actionurl=" + encoded("http://127.0.0.1:18080/p?id=1&a=b") + "&thumbimg="
                + encoded("http://127.0.0.1:18080/t.png") + "&title=" + encoded("标题")
                + "&descript=" + encoded("一二三四五六七八九十一二三四五六七八九十一") + "&callid=1";
        // The 21-character description is cut to its first 17 characters plus "..".
        String cut = "一二三四五六七八九十一二三四五六七..";

        // a phone without the apps: nothing is sent; Weibo's sign-in says why
        page("price://shareContent/?type=1&scene=0" + share);
        page("price://shareContent/?type=2" + share);
        page("price://shareContent/?type=3" + share);
        assertTrue(WXAPIFactory.sentRequests.isEmpty() && WeiboShareSDK.sentRequests.isEmpty()
                && Tencent.sharedParams.isEmpty());
        // With Weibo missing, the share tries to sign in first, and the toast shows the exception
        // text.
        assertEquals("Sina Share Auth exception : Weibo is not installed", ShadowToast.getTextOfLatestToast());

        WXAPIFactory.setWXAppInstalled(true);
        WeiboShareSDK.setWeiboAppInstalled(true);
        Tencent.setQQInstalled(true);
        page("price://shareContent/?type=1&scene=0" + share);
        // scene=0 is sent as WXSceneSession.
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(Arrays.asList(SendMessageToWX.Req.WXSceneSession, "标题", cut, "http://127.0.0.1:18080/p?id=1&a=b"),
                Arrays.asList(wx.scene, wx.message.title, wx.message.description,
                        ((WXWebpageObject) wx.message.mediaObject).webpageUrl));
        assertNotNull(wx.message.thumbData);

        // Weibo signs in first; the next share is sent with the token it stored
        page("price://shareContent/?type=2" + share);
        // The first Weibo share only signs in and stores the token; nothing is shared yet.
        weiboAnswers(Activity.RESULT_OK, new Intent().putExtra("uid", "1001")
                .putExtra("access_token", "tok").putExtra("expires_in", "3600"));
        assertTrue(WeiboShareSDK.sentRequests.isEmpty());
        page("price://shareContent/?type=2" + share);
        WebpageObject wb = (WebpageObject) ((SendMessageToWeiboRequest) WeiboShareSDK.sentRequests.get(0)).message.mediaObject;
        assertEquals(Arrays.asList("标题", cut, "http://127.0.0.1:18080/p?id=1&a=b"),
                Arrays.asList(wb.title, wb.description, wb.actionUrl));
        assertNotNull(wb.thumbData);

        page("price://shareContent/?type=3" + share);
        Bundle qq = Tencent.sharedParams.get(0);
        // QQ gets the thumbnail's URL, while WeChat and Weibo get thumbnail bytes.
        assertEquals(Arrays.asList("http://127.0.0.1:18080/p?id=1&a=b", "标题", "http://127.0.0.1:18080/t.png", cut),
                Arrays.asList(qq.getString("targetUrl"), qq.getString("title"), qq.getString("imageUrl"),
                        qq.getString("summary")));
    }

    @Test
    public void loginAndLogoutSetThePushAlias() {
        // The member id stored under lst_mmbid becomes the push alias of type "userid" on login.
        page("price://putData/?key=lst_mmbid&value=1234&callid=1");
        assertEquals(one("callid: 2, returncode: 0, returnmsg: 'sucess' "),
                page("price://trigger/?eventName=login&callid=2"));
        assertEquals(Collections.singleton("1234"), PushAgent.getInstance(web).getAliases("userid"));
        assertEquals(one("callid: 3, returncode: 0, returnmsg: 'sucess' "),
                page("price://trigger/?eventName=logout&callid=3"));
        // Logout removes the alias again; 'sucess' in the answers above is the text the handler
        // sends.
        assertTrue(PushAgent.getInstance(web).getAliases("userid").isEmpty());
    }
}
