package com.fenvero.zhizaobang.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.widget.EditText;
import android.widget.TextView;

import com.briribex.org.widget.webview.EcWebView;
import com.briribex.org.widget.webview.utils.EcActivityManager;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.BaseActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;

/**
 * Page jobs of the web screen, each started by the page's price:// link (or, for alert and
 * confirm, by the chrome client's call) and ended by the javascript: answer the page gets.
 */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

    private OpenWebActivity first;

    @Before
    public void setUp() {
        // Static state: clearing the stack and the finish flag keeps screens from an earlier test
        // from being taken as the screen below.
        EcActivityManager.getInstance().getActivityStacks().clear();
        BaseActivity.isFinish = false;
        first = open(new Intent().putExtra("ec_url", "html/index.html"));
    }

    private static OpenWebActivity open(Intent intent) {
        return Robolectric.buildActivity(OpenWebActivity.class, intent).setup().get();
    }

    /** The page follows a link; the answer is the javascript: URL the view then loads. */
    private static String answer(OpenWebActivity screen, String link) {
        EcWebView view = screen.getEcWebView();
        view.getEcWebViewClient().shouldOverrideUrlLoading(view, link);
        // Idling lets jobs that post to the main looper give their answer before the last URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastLoadedUrl();
    }

    /**
     * Builds the exact answer string; for example callBack(1, -1, "success") gives
     * javascript:window.price.excCallBack({callid: 1, returncode: -1, returnmsg: 'success' });.
     */
    private static String callBack(int callid, int code, String msg) {
        return "javascript:window.price.excCallBack({callid: " + callid + ", returncode: " + code
                + ", returnmsg: '" + msg + "' });";
    }

    /** openWeb starts a web screen; here that screen is built from the started intent. */
    private OpenWebActivity openWeb(String link) {
        // openWeb answers -1 with "success"; the answer is checked before the started intent is
        // read.
        assertEquals(callBack(1, -1, "success"), answer(first, link));
        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(OpenWebActivity.class.getName(), started.getComponent().getClassName());
        return open(started);
    }

    @Test
    public void openWebWithAndWithoutTheRichEditorBar() {
        OpenWebActivity plain = openWeb("price://openWeb/?url=html%2Fnext.html&callid=1");
        assertEquals("[file:///android_asset/html/next.html]", plain.getEcWebView().getLoadUrlHistoryList().toString());
        assertEquals(View.GONE, plain.findViewById(R.id.web_emoji_layout).getVisibility());

        // inputMode=1 shows the editor bar, and placeHolder is the percent-encoded form of the
        // hint asserted below.
        OpenWebActivity editor = openWeb("price://openWeb/?url=html%2Freply.html&inputMode=1&placeHolder=%E5%9B%9E%E5%A4%8D&callid=1");
        assertEquals(View.VISIBLE, editor.findViewById(R.id.web_emoji_layout).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.webview_emoji_layout_talk_txt_layout).getVisibility());
        assertEquals("回复", ((EditText) editor.findViewById(R.id.webview_emoji_layout_edit_message)).getHint().toString());
    }

    @Test
    public void closeWebResumesTheScreenBelowWithTheData() {
        OpenWebActivity second = openWeb("price://openWeb/?url=html%2Fnext.html&callid=1");
        // closeWeb answers its own page, finishes that screen and passes data to the screen below
        // as a resume event.
        assertEquals(callBack(2, -1, "success"), answer(second, "price://closeWeb/?data=saved&callid=2"));
        assertTrue(second.isFinishing());
        assertEquals("javascript:window.price.excEventCallBack('resume' ,{data:\"saved\"});",
                shadowOf(first.getEcWebView()).getLastLoadedUrl());
        assertFalse(first.isFinishing());
    }

    @Test
    public void backKeyGoesBackInThePageThenClosesTheScreen() {
        OpenWebActivity second = openWeb("price://openWeb/?url=html%2Fnext.html&callid=1");
        // loadUrl answers with returncode 0, unlike openWeb's -1, and adds the page to the
        // screen's own URL list.
        assertEquals(callBack(3, 0, "success"), answer(second, "price://loadUrl/?url=html%2Flist.html&callid=3"));
        assertEquals("[file:///android_asset/html/next.html, file:///android_asset/html/list.html]",
                second.getEcWebView().getLoadUrlHistoryList().toString());
        // the shadow view keeps no history of its own: the two pages as the view would have them
        shadowOf(second.getEcWebView()).pushEntryToHistory("file:///android_asset/html/next.html");
        shadowOf(second.getEcWebView()).pushEntryToHistory("file:///android_asset/html/list.html");

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With two pages in history, back moves back in the page: onKeyDown reports the key
        // handled, the screen stays open and the screen's URL list drops list.html.
        assertTrue(second.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertFalse(second.isFinishing());
        assertEquals("[file:///android_asset/html/next.html]", second.getEcWebView().getLoadUrlHistoryList().toString());

        // With one page left, back closes the screen, and the screen below gets a resume event
        // with empty data.
        second.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
        assertEquals("javascript:window.price.excEventCallBack('resume' ,{data:\"\"});",
                shadowOf(first.getEcWebView()).getLastLoadedUrl());
    }

    @Test
    public void loadUrlAndReplaceWebJoinTheLocalHead() {
        EcWebView view = first.getEcWebView();
        // harmless mistake: an empty url loads nothing and gets no answer
        answer(first, "price://loadUrl/?url=&callid=4");
        // The list still holds only the index page.
        assertEquals("[file:///android_asset/html/index.html]", view.getLoadUrlHistoryList().toString());

        // replaceWeb loads the new page and clears the view's history, so back cannot return to
        // the index page.
        answer(first, "price://replaceWeb/?url=html%2Fhome.html&callid=5");
        assertEquals("file:///android_asset/html/home.html", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).wasClearHistoryCalled());
    }

    @Test
    public void loadingDialogAndTheSimpleAnswers() {
        // showloading and hideloading both answer -1; the same dialog object is shown and then
        // hidden.
        assertEquals(callBack(6, -1, "success"), answer(first, "price://showloading/?callid=6"));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(callBack(7, -1, "success"), answer(first, "price://hideloading/?callid=7"));
        assertFalse(loading.isShowing());

        // These answer 0, each with its own returnmsg text, compared exactly as the app writes it.
        assertEquals(callBack(8, 0, "success"), answer(first, "price://callRichEditor/?callid=8"));
        assertEquals(callBack(9, 0, "success"), answer(first, "price://closeRichEditor/?callid=9"));
        assertEquals(callBack(10, 0, "sueecsss"), answer(first, "price://callIMKaiXin/?userid=u1&callid=10"));
        assertEquals(callBack(11, 0, "succ"), answer(first, "price://openWindow/?callid=11"));
        assertEquals(callBack(12, 0, "sucess"), answer(first, "price://trigger/?eventName=hideKeyboard&callid=12"));
        // harmless mistake: a trigger without its event name
        assertEquals(callBack(13, -1, "type is null"), answer(first, "price://trigger/?callid=13"));
        // with the keyboard up (the view shrank) it is closed first and the answer comes after
        EcWebView view = first.getEcWebView();
        // New bounds 0,0 to 320,200 against old bounds 0,0 to 320,470: the width is the same and
        // the height falls from 470 to 200.
        view.onLayoutChange(view, 0, 0, 320, 200, 0, 0, 320, 470);
        // Just after the link the last loaded URL is still the answer to callid 13: the answer to
        // callid 14 has not been loaded yet.
        assertEquals(callBack(13, -1, "type is null"), answer(first, "price://trigger/?eventName=hideKeyboard&callid=14"));
        // Moving the clock 500 ms lets the delayed answer run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(callBack(14, 0, "sucess"), shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void alertAndConfirmShowTheDialogAndAnswerThePage() {
        // Collects each JsResult whose receiver is called on completion.
        final List<JsResult> confirmed = new ArrayList<JsResult>();
        JsResult.ResultReceiver receiver = new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed.add(result);
            }
        };
        EcWebView view = first.getEcWebView();
        JsResult alert = new JsResult(receiver);
        // onJsAlert returns true, so the client handles the alert itself; its dialog shows the
        // message with only the positive button.
        assertTrue(view.getEcWebChromeClient().onJsAlert(view, "file:///android_asset/html/index.html", "saved", alert));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("saved", ((TextView) dialog.findViewById(R.id.alert_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.alert_negative).getVisibility());
        dialog.findViewById(R.id.alert_positive).performClick();
        assertFalse(dialog.isShowing());

        JsResult yes = new JsResult(receiver);
        view.getEcWebChromeClient().onJsConfirm(view, "file:///android_asset/html/index.html", "delete?", yes);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_positive).performClick();
        JsResult no = new JsResult(receiver);
        view.getEcWebChromeClient().onJsConfirm(view, "file:///android_asset/html/index.html", "delete?", no);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_negative).performClick();
        // the page waits until its alert or confirm is confirmed or cancelled
        assertEquals(Arrays.asList(alert, yes), confirmed);
        // The declined confirm is checked through the shadow's cancelled flag, not through the
        // list.
        assertTrue(((ShadowJsResult) Shadow.extract(no)).wasCancelled());
    }
}
