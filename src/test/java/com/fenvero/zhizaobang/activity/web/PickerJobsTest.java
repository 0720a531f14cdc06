package com.fenvero.zhizaobang.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briribex.common.area.widget.AreaWheelView;
import com.briribex.common.datepicker.NumberPicker;
import com.briribex.org.widget.webview.EcWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page's getDate and getAddr: the price:// link opens the app's picker pop-up over the page
 * screen, a drag moves its columns, and OK or cancel answers the page.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerJobsTest {

    /**
     * Arguments are callid, returncode, returnmsg, then any extra fields with their own leading
     * comma; for example, format(ANSWER, 1, -1, "format is null", "") ends in "returnmsg: 'format
     * is null' });".
     */
    private static final String ANSWER = "javascript:window.price.excCallBack({callid: %d, returncode: %d, returnmsg: '%s' %s});";

    /**
     * JUnit makes a new instance for each test method, so every test gets a freshly built
     * activity, set up with an empty intent.
     */
    private final OpenWebActivity web = Robolectric.buildActivity(OpenWebActivity.class, new Intent()).setup().get();
    private final EcWebView page = web.getEcWebView();

    /** The page follows the link; returns the script the page got last. */
    private String ask(String link) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        return lastScript();
    }

    private String lastScript() {
        // Advancing the looper clock by 100 ms also runs tasks posted with a short delay, not just
        // the ones due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(page).getLastLoadedUrl();
    }

    private static PopupWindow popup() {
        // A popup is not part of the activity's view tree, so it is reached through the
        // application shadow's latest popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Collects in depth-first pre-order, so column indexes follow layout order. It never descends
     * into an AreaWheelView, so the wheel's row children are never collected or searched.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup && !(view instanceof AreaWheelView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private static void press(String text) {
        // Clicks the first button whose text matches exactly; if no button matches, the
        // AssertionError fails the test.
        for (Button button : find(popup().getContentView(), Button.class, new ArrayList<Button>())) {
            if (button.getText().toString().equals(text)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** A finger drag over the view by rows of its rows (down is positive). */
    private static void drag(View view, int rows, int rowCount) {
        // Row height is view height over the visible row count; for example, 300 px with 3 rows
        // gives 100 px. The assert fails early if layout left the view with zero height, which
        // would make every drag a no-op.
        float row = view.getHeight() / (float) rowCount;
        assertTrue(row > 0);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // One extra pixel in the drag's direction pushes the move just past the row boundary: with
        // rows -1 and 100 px rows, y goes from 10 to -91. No ACTION_UP is sent, so the columns
        // must update during the move itself.
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 10 + rows * row + Math.signum(rows), 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(move);
        // The events are returned to the pool only after both dispatches.
        down.recycle();
        move.recycle();
    }

    private static String visibility(List<? extends View> views) {
        StringBuilder shown = new StringBuilder();
        for (View view : views) {
            // One character per view: '+' when visible, '-' for INVISIBLE or GONE; for example,
            // "+++---" means only the first three are visible.
            shown.append(view.getVisibility() == View.VISIBLE ? '+' : '-');
        }
        return shown.toString();
    }

    /** What each wheel shows in its middle row. */
    private static String wheels(List<AreaWheelView> wheels) {
        StringBuilder shown = new StringBuilder();
        for (AreaWheelView wheel : wheels) {
            // The middle child is at index childCount / 2, for example 2 of 5, and its text is
            // read as a TextView.
            shown.append(((TextView) wheel.getChildAt(wheel.getChildCount() / 2)).getText()).append('/');
        }
        return shown.toString();
    }

    @Test
    public void getDateShowsTheFormatsColumnsAndAnswersTheDateShownOrCancel() {
        // With no format parameter the answer fails with -1 and carries no date field.
        assertEquals(String.format(ANSWER, 1, -1, "format is null", ""), ask("price://getDate/?callid=1"));

        ask("price://getDate/?format=yyyy-MM-dd&callid=2");
        assertTrue(popup().isShowing());
        List<NumberPicker> columns = find(popup().getContentView(), NumberPicker.class, new ArrayList<NumberPicker>());
        // yyyy-MM-dd shows the first three of the six columns.
        assertEquals("+++---", visibility(columns));
        // Over-long drags rely on each column stopping at its first or last value, not wrapping.
        drag(columns.get(0), 1000, 3); // year to its first, 1900
        drag(columns.get(1), 20, 3);   // January
        drag(columns.get(2), -40, 3);  // the 31st
        // After the 31st is picked, moving to February clamps the day to 28 because 1900 is not a
        // leap year (divisible by 100 but not by 400).
        drag(columns.get(1), -1, 3);   // February: the day column shortens to 28
        assertEquals(1900, columns.get(0).getCurrentNumber());
        assertEquals(2, columns.get(1).getCurrentNumber());
        assertEquals(28, columns.get(2).getCurrentNumber());
        press("确定");
        assertFalse(popup().isShowing());
        // The date is written in the requested format. The returnmsg is "getPhoto" because that is
        // the text the handler sends.
        assertEquals(String.format(ANSWER, 2, 0, "getPhoto", ",date: \"1900-02-28\""), lastScript());

        // opened again in another format: its columns only, and OK answers what they show
        ask("price://getDate/?format=HH%3Amm&callid=3");
        // Reusing the old list shows that the same six columns were reconfigured: only hour and
        // minute (indexes 3 and 4) are visible now.
        assertEquals("---++-", visibility(columns));
        // The expected text is built from what the columns show, so the check does not depend on
        // their starting values.
        String shown = String.format("%02d:%02d", columns.get(3).getCurrentNumber(), columns.get(4).getCurrentNumber());
        press("确定");
        assertEquals(String.format(ANSWER, 3, 0, "getPhoto", ",date: \"" + shown + "\""), lastScript());

        ask("price://getDate/?format=mm&callid=4");
        // With a minute-only format, a long upward drag stops at 59 and the answer holds just
        // "59".
        drag(columns.get(4), -100, 3); // the last minute
        assertEquals(59, columns.get(4).getCurrentNumber());
        press("确定");
        assertEquals(String.format(ANSWER, 4, 0, "getPhoto", ",date: \"59\""), lastScript());

        ask("price://getDate/?format=yyyy&callid=5");
        assertTrue(popup().isShowing());
        press("取消");
        // Cancel answers -1 with an empty date rather than leaving the callid unanswered.
        assertEquals(String.format(ANSWER, 5, -1, "getPhoto", ",date: \"\""), lastScript());
    }

    @Test
    public void getAddrFillsTheWheelsFromTheCityTableAndAnswersThePick() {
        // types 1 and none, no ids: the first province, city and district
        ask("price://getAddr/?type=1&callid=4");
        List<AreaWheelView> wheels = find(popup().getContentView(), AreaWheelView.class, new ArrayList<AreaWheelView>());
        // Type 1 shows only the province wheel, but the hidden city and district wheels are still
        // filled from the first entries.
        assertEquals("+--", visibility(wheels));
        assertEquals("北京市/北京市/东城区/", wheels(wheels));
        // Without a type all three wheels show.
        ask("price://getAddr/?callid=5");
        assertEquals("+++", visibility(wheels));
        press("确定");
        assertEquals(String.format(ANSWER, 5, 0, "getAddr", ",province: {id: \"110000\", name: \"北京市\"},"
                + "city : { id:\"110100\", name: \"北京市\" }, area:{id:\"110101\",name:\"东城区\"}"), lastScript());

        // type 3 with ids: the wheels start on them
        ask("price://getAddr/?type=3&province=330000&city=330200&area=330212&callid=6");
        assertEquals("浙江省/宁波市/鄞州区/", wheels(wheels));
        press("确定");
        assertEquals(String.format(ANSWER, 6, 0, "getAddr", ",province: {id: \"330000\", name: \"浙江省\"},"
                + "city : { id:\"330200\", name: \"宁波市\" }, area:{id:\"330212\",name:\"鄞州区\"}"), lastScript());

        // type 2 with a city of another province: its first city; a change of province refills both
        ask("price://getAddr/?type=2&province=440000&city=330200&callid=7");
        assertEquals("++-", visibility(wheels));
        assertEquals("广东省/广州市/荔湾区/", wheels(wheels));
        // The wheel shows 5 rows, hence the row count of 5. Changing the province refills the city
        // and district with the new province's first entries.
        drag(wheels.get(0), 2, 5);
        assertEquals("上海市/上海市/黄浦区/", wheels(wheels));
        press("确定");
        assertEquals(String.format(ANSWER, 7, 0, "getAddr", ",province: {id: \"310000\", name: \"上海市\"},"
                + "city : { id:\"310100\", name: \"上海市\" }, area:{id:\"310101\",name:\"黄浦区\"}"), lastScript());
    }
}
