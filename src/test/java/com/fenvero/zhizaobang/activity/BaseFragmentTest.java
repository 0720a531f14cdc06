/*
 * Checks BaseFragment through a minimal subclass hosted in PPSystemDetailActivity. OrdersFragment
 * supplies a title and a layout id that a test may set to 0. host builds the activity and adds the
 * fragment to the content frame with commitNow, so the fragment's views exist when the test reads
 * them. The tests read the titles, answer a confirm dialog, use the back button, and check the
 * fallback to the host's views when the fragment has no layout.
 */
package com.fenvero.zhizaobang.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.briribex.common.conn.Response;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.im.PPSystemDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** A screen part built on BaseFragment, hosted by a BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

	/**
	 * Public and static so the framework can re-create it through its no-argument constructor.
	 */
	public static class OrdersFragment extends BaseFragment {
		/**
		 * Reuses the title_bar layout; a test sets this to 0 before hosting to take the no-layout
		 * path.
		 */
		int layout = R.layout.title_bar;
		/**
		 * Records the context BaseFragment passes to its onCreate(Context, Bundle) hook.
		 */
		Context created;

		@Override
		public void DealData(Response response) {
		}

		@Override
		public void cacheTask(Response response) {
		}

		@Override
		public void onCreate(Context context, Bundle savedInstanceState) {
			created = context;
		}

		@Override
		public String setTitle() {
			return "Orders";
		}

		@Override
		public int getLayoutId() {
			return layout;
		}
	}

	private static PPSystemDetailActivity host(OrdersFragment fragment) {
		PPSystemDetailActivity host = Robolectric.buildActivity(PPSystemDetailActivity.class).setup().get();
		// commitNow runs the transaction at once, so the fragment's hooks have run and its views
		// exist on return.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	@Test
	public void itsTitleBarBackButtonAndConfirmDialogWork() {
		OrdersFragment fragment = new OrdersFragment();
		PPSystemDetailActivity host = host(fragment);
		// The hook receives the application context, not the activity.
		assertSame(host.getApplicationContext(), fragment.created);
		assertEquals("Orders", fragment.titleTextView.getText().toString());
		// The host's own title keeps the activity's text while the fragment shows its own.
		assertEquals("详情", ((TextView) host.findViewById(R.id.title_text)).getText().toString());

		final List<Integer> answers = new ArrayList<Integer>();
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				answers.add(which);
			}
		};
		fragment.showConfirmDialog("Delete", "Delete the order?", answer, answer);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click handler is delivered through the main looper, hence the idle before answers is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		// Only the positive button fired; one listener serves both buttons, and the recorded which
		// value tells them apart.
		assertEquals("[" + DialogInterface.BUTTON_POSITIVE + "]", answers.toString());

		fragment.btnTitleBack.performClick();
		// The fragment's back button finishes the host activity.
		assertTrue(host.isFinishing());
	}

	@Test
	public void withoutItsOwnLayoutItUsesTheHostsViews() {
		OrdersFragment fragment = new OrdersFragment();
		fragment.layout = 0;
		PPSystemDetailActivity host = host(fragment);
		// With layout 0 the fragment has no view of its own, and its title goes to the host's
		// title_text.
		assertNull(fragment.getView());
		assertEquals("Orders", ((TextView) host.findViewById(R.id.title_text)).getText().toString());
	}
}
