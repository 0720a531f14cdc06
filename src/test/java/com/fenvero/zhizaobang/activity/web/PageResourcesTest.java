package com.fenvero.zhizaobang.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebResourceResponse;

import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.utils.EcActivityManager;
import com.briribex.org.widget.webview.utils.EcWebConfig;

import java.io.File;
import java.nio.file.Files;

import appserver.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A page's resource requests, as the web view asks its client for them: images and media are
 * cached on the SD card, .php and isAjax requests get the device parameters, an .apk is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class PageResourcesTest {

    private AppServer server;
    private File files;
    private OpenWebActivity screen;
    private EcWebView webView;

    @Before
    public void setUp() throws Exception {
        files = Files.createTempDirectory("h7files").toFile();
        server = AppServer.start(18080, new File("stubs/appserver"), files);
        // an SD card with room: StorageUtil caches there
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        EcActivityManager.getInstance().getActivityStacks().clear();
        screen = Robolectric.buildActivity(OpenWebActivity.class,
                new Intent().putExtra("ec_url", "html/index.html")).setup().get();
        webView = screen.getEcWebView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private WebResourceResponse request(String url) {
        return webView.getEcWebViewClient().shouldInterceptRequest(webView, url);
    }

    /**
     * The first request starts the download; later ones are answered from the SD card once the
     * file is there (polled until it is complete). Answers "mime type: content".
     */
    private String cached(String url) throws Exception {
        assertNull(request(url));
        String answer = null;
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            WebResourceResponse response = request(url);
            if (response != null) {
                byte[] data = new byte[64];
                int n = response.getData().read(data);
                response.getData().close();
                answer = response.getMimeType() + ": " + new String(data, 0, Math.max(n, 0), "ISO-8859-1");
                if (n > 0) break;
            }
        }
        return answer;
    }

    @Test
    public void imagesAndMediaAreCachedOnTheSdCard() throws Exception {
        Files.write(new File(files, "logo.png").toPath(), "PNG123".getBytes("ISO-8859-1"));
        assertEquals("image/png: PNG123", cached("http://127.0.0.1:18080/files/logo.png"));
        Files.write(new File(files, "talk.mp3").toPath(), "ID3".getBytes("ISO-8859-1"));
        assertEquals("audio/mp3: ID3", cached("http://127.0.0.1:18080/files/talk.mp3"));
    }

    @Test
    public void phpAndAjaxRequestsGetTheDeviceParameters() {
        EcWebConfig.put(screen, "lst_mmbid", "m1001");
        // the app's answer to the web view client's question about the request
        String params = "&app_mmbid=m1001&&app_dev_id=&&app_channel_id=1000&&app_channel_first=0";
        assertEquals("http://127.0.0.1:18080/app/list.php?page=1" + params,
                screen.loadResourse("http://127.0.0.1:18080/app/list.php?page=1"));
        assertEquals("http://127.0.0.1:18080/app/list?isAjax=1" + params,
                screen.loadResourse("http://127.0.0.1:18080/app/list?isAjax=1"));
        // harmless mistake: a local page is no http request and keeps its url
        assertNull(screen.loadResourse("file:///android_asset/html/list.php"));
    }

    @Test
    public void anApkIsOpenedForViewing() {
        assertNull(request("http://127.0.0.1:18080/apk/zhizaobang-1.0.8.apk"));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:18080/apk/zhizaobang-1.0.8.apk", view.getDataString());
    }
}
