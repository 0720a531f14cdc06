/*
 * Drives EcWebViewClient directly against an EcWebView placed on a Robolectric activity, and
 * checks the price link bridge. setUp installs a price callback that records each call in calls,
 * answers Price_GetDate at once, and records other links in otherLinks. Each test then calls
 * shouldOverrideUrlLoading or shouldInterceptRequest, and reads back the last URL the view loaded.
 * Answers are posted to the main looper, so lastLoadedUrl idles it before reading.
 */
package com.briribex.org.widget.webview.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.iface.EcWebPriceCallBack;
import com.briribex.org.widget.webview.iface.EcWebViewClientListener;
import com.briribex.org.widget.webview.price.EcPriceMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The bridge a page's price:// links go through: the link reaches the web view's price callback,
 * and answers come back as the javascript: URL the view loads (Robolectric runs no JavaScript).
 * The framework needs none of the app, so a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcWebViewClientTest {

    private EcWebView webView;
    private EcWebViewClient client;
    /**
     * Each entry holds the mode, call id, event type and parameter map, in the order the callback
     * received them.
     */
    private final List<Object[]> calls = new ArrayList<Object[]>();
    private final List<String> otherLinks = new ArrayList<String>();

    @Before
    public void setUp() {
        // answers are posted to the view, so it must be on screen as in the app
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new EcWebView(activity);
        activity.setContentView(webView);
        // The client is given the view so it can reach the view's callback and load answers into
        // it.
        client = new EcWebViewClient(webView);
        webView.setWebViewClient(client);
        webView.setEcWebPriceCallBack(new EcWebPriceCallBack() {
            @Override
            public Object onWebPriceCallBack(EcPriceMode mode, int callid, String eventType, Map<String, Object> params) {
                calls.add(new Object[]{mode, callid, eventType, params});
                // Answering from inside the callback is how a page's request gets its reply; the
                // answer becomes a javascript: URL queued to the view.
                if (mode == EcPriceMode.Price_GetDate) {
                    webView.loadPriceExcCallBackGetDate(0, "2024-02-29");
                }
                return null;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                otherLinks.add(url);
                // Returning false leaves loading to the client, which then loads the URL itself.
                return false;
            }
        });
    }

    private String lastLoadedUrl() {
        // Runs the queued posts so the answer has been loaded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void priceLinkReachesCallbackAndItsAnswerComesBackWithTheCallId() {
        // The host is the event type, the query gives the parameters, and callid is taken out as
        // an int. The format value %2520 reaches the callback as a space, while a later test shows
        // 5%25 arriving as 5%.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "price://getDate/page?format=yyyy-MM-dd%2520HH&callid=7"));

        assertEquals(1, calls.size());
        assertEquals(EcPriceMode.Price_GetDate, calls.get(0)[0]);
        assertEquals(7, calls.get(0)[1]);
        assertEquals("getDate", calls.get(0)[2]);
        Map<?, ?> params = (Map<?, ?>) calls.get(0)[3];
        assertEquals("yyyy-MM-dd HH", params.get("format"));
        // The answer carries callid 7 and returncode 0, followed by the value the callback passed.
        assertEquals("javascript:window.price.excCallBack({callid: 7, returncode: 0, returnmsg: 'getPhoto' ,date: \"2024-02-29\"});",
                lastLoadedUrl());
    }

    @Test
    public void linksWithoutAKnownTypeTakeTheirOwnPaths() {
        // An empty host gives the event type "" and a missing callid gives -1. The lower-case
        // getdate is not matched to Price_GetDate, so it also falls to Price_Default.
        client.shouldOverrideUrlLoading(webView, "price:///?a=1");
        client.shouldOverrideUrlLoading(webView, "price://getdate/?format=yyyy");
        assertEquals(EcPriceMode.Price_Default, calls.get(0)[0]);
        assertEquals("", calls.get(0)[2]);
        assertEquals(-1, calls.get(0)[1]);
        assertEquals(EcPriceMode.Price_Default, calls.get(1)[0]);
        assertEquals("getdate", calls.get(1)[2]);

        // not a price link: the callback is asked first, then the view loads it itself, once
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://localhost/next.html"));
        // Still two calls: the http link went only to the callback's shouldOverrideUrlLoading, not
        // to its price handler.
        assertEquals(2, calls.size());
        assertEquals("http://localhost/next.html", otherLinks.get(0));
        assertEquals("http://localhost/next.html", lastLoadedUrl());
    }

    @Test
    public void valuesKeepAnEqualsSignAndASinglyEncodedPercent() {
        // The = signs inside the value survive, so each pair splits only at its first =.
        client.shouldOverrideUrlLoading(webView, "price://other/?token=YQ==.YQ==&rate=5%25");
        Map<?, ?> params = (Map<?, ?>) calls.get(0)[3];
        assertEquals("YQ==.YQ==", params.get("token"));
        assertEquals("5%", params.get("rate"));
    }

    @Test
    public void quotesInAnAnswerStayText() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("returnmsg", "it's");
        // The entries of data follow the fixed fields, and the single quote is escaped with a
        // backslash so the JavaScript string literal stays intact.
        webView.loadPriceExcCallBack(EcPriceMode.Price_ToPay, -1, "error", data);
        assertEquals("javascript:window.price.excCallBack({callid: -1, returncode: -1, returnmsg: 'error' ,returnmsg: 'it\\'s'});",
                lastLoadedUrl());
    }

    @Test
    public void withoutScriptingThereIsNoBridgeNorOtherOriginsForFilePages() {
        // Turning scripting off removes the named bridge object and leaves universal access from
        // file URLs off.
        webView.setJavascript(false);
        assertNull(shadowOf(webView).getJavascriptInterface("briribex"));
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void aReplacementAddressFromTheListenerIsLoaded() throws Exception {
        final File file = File.createTempFile("page", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "replaced".getBytes("UTF-8"));
        webView.setEcWebViewClientListener(new EcWebViewClientListener() {
            @Override
            public boolean overrideKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public Object loadResourse(String url) {
                // The listener returns a file: URI as a string; the client opens it and serves its
                // bytes as the response to the requested URL.
                return file.toURI().toString();
            }
        });
        // getData assumes the client returned a response rather than null.
        InputStream data = client.shouldInterceptRequest(webView, "http://localhost/list.php").getData();
        assertEquals("replaced", new BufferedReader(new InputStreamReader(data, "UTF-8")).readLine());
        data.close();
    }

    @Test
    public void putDataIsStoredAndGetDataAnswersItWithoutTheApp() {
        // The value is UTF-8 percent-encoded and is stored decoded, as the single character in the
        // later answer shows.
        client.shouldOverrideUrlLoading(webView, "price://putData/?key=size&value=%E4%B8%AD&callid=3");
        assertEquals("javascript:window.price.excCallBack({callid: 3, returncode: 0, returnmsg: 'success' });",
                lastLoadedUrl());

        client.shouldOverrideUrlLoading(webView, "price://getData/?key=size&callid=4");
        // getData answers with the value stored under the same key.
        assertEquals("javascript:window.price.excCallBack({callid: 4, returncode: 0, returnmsg: 'success' ,value:\"\u4e2d\"});",
                lastLoadedUrl());
        // Both requests were answered by the client and the view, without going through the price
        // callback.
        assertTrue(calls.isEmpty());
    }
}
