/*
 * Checks the bridge's putData and getData through an OpenWebActivity opened on html/index.html.
 * Each call hands a link to the view's EcWebViewClient, runs the main looper and takes the last
 * javascript: URL loaded as the answer. value builds the expected callback text, with the value
 * inserted raw, so string answers are written with their quotes and JSON answers without. list
 * strips that wrapper off an answer and parses what remains as a JSON array, for the keys backed
 * by the shipped database.
 */
package com.fenvero.zhizaobang.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.utils.EcActivityManager;
import com.fenvero.zhizaobang.data.localdata.AppConfig;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * putData and getData from a page of the web screen: stored values come back, other keys are
 * answered by EcWebDealData.getLocal (the shipped DB, the device, the channel, the version...).
 */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {

    private EcWebView webView;

    @Before
    public void setUp() {
        // EcActivityManager is reached through getInstance, so its stacks persist across tests;
        // clearing them first keeps earlier tests' activities off the stacks.
        EcActivityManager.getInstance().getActivityStacks().clear();
        webView = Robolectric.buildActivity(OpenWebActivity.class,
                new Intent().putExtra("ec_url", "html/index.html")).setup().get().getEcWebView();
    }

    /** The page follows a link; the answer is the javascript: URL the view then loads. */
    private String answer(String link) {
        webView.getEcWebViewClient().shouldOverrideUrlLoading(webView, link);
        // idle runs every task already posted to the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * The value goes in unquoted: value(2, "\"m1001\"") gives "...returnmsg: 'success'
     * ,value:\"m1001\"});".
     */
    private static String value(int callid, String value) {
        return "javascript:window.price.excCallBack({callid: " + callid
                + ", returncode: 0, returnmsg: 'success' ,value:" + value + "});";
    }

    @Test
    public void storedKeysComeBackOthersAreEmpty() {
        answer("price://putData/?key=lst_mmbid&value=m1001&callid=1");
        // A value written with putData comes back quoted as a string.
        assertEquals(value(2, "\"m1001\""), answer("price://getData/?key=lst_mmbid&callid=2"));
        AppConfig.put("member_login_his", "[]");
        // A value put straight into AppConfig is also read by getData, and "[]" comes back
        // unquoted.
        assertEquals(value(3, "[]"), answer("price://getData/?key=member_login_his&callid=3"));
        // harmless mistakes: a key nobody stored, an empty key
        assertEquals(value(4, "\"\""), answer("price://getData/?key=nosuchkey&callid=4"));
        assertEquals(value(5, "\"\""), answer("price://getData/?key=&callid=5"));
    }

    /** The JSON the page gets as value, read back. */
    private JSONArray list(int callid, String key) {
        String url = answer("price://getData/?key=" + key + "&callid=" + callid);
        // With an empty value, head ends in "value:});". Dropping its last 3 characters leaves the
        // prefix up to "value:", and the same offset in the real URL marks where the JSON starts;
        // the url's own last 3 characters "});" are cut off the end.
        String head = value(callid, "");
        // The full URL is the assertion message, so a wrong answer is shown whole.
        assertTrue(url, url.startsWith(head.substring(0, head.length() - 3)));
        return JSON.parseArray(url.substring(head.length() - 3, url.length() - 3));
    }

    @Test
    public void dbKeysAnswerTheShippedDataAsJson() {
        // These database keys answer with arrays of row objects; db_catalog_1 has three rows, and
        // the first has pcatid "1".
        JSONArray catalogs = list(1, "db_catalog_1");
        assertEquals(3, catalogs.size());
        assertEquals("1", catalogs.getJSONObject(0).getString("pcatid"));
        assertEquals(3, list(2, "db_board").size());
        JSONArray words = list(3, "db_hotsearchword");
        assertEquals("电线电缆", words.getJSONObject(3).getString("shword")); // hotidx 10 sorts last
        assertEquals("华工", list(4, "db_brand").getJSONObject(0).getString("brandname"));
    }

    @Test
    public void deviceAndAppKeys() throws Exception {
        // db_mobinfo reads device information, so the phone-state permission is granted before
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");
        // Only the channel part is compared, since the rest of the answer depends on the emulated
        // device.
        assertTrue(answer("price://getData/?key=db_mobinfo&callid=1").contains(",value:{channelid: \"1000\",channelfirst: \"0\","));
        assertEquals(value(2, "\"0\""), answer("price://getData/?key=weixin_installed&callid=2"));
        assertEquals(value(3, "\"0\""), answer("price://getData/?key=weibo_installed&callid=3"));
        assertEquals(value(4, "\"1000\""), answer("price://getData/?key=get_channelid&callid=4"));
        assertEquals(value(5, "\"1.0.7\""), answer("price://getData/?key=app_version&callid=5"));
        // The expected file name is the MD5 of the id 12345 followed by the salt string. %032x
        // restores the leading zeros BigInteger drops, and substring(22) keeps the last 10 hex
        // digits before ".jpg" is added.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("12345YOUR_IMAGE_CODE_SALT".getBytes("UTF-8"))));
        assertEquals(value(6, "\"" + md5.substring(22) + ".jpg\""), answer("price://getData/?key=image_code12345&callid=6"));
    }
}
