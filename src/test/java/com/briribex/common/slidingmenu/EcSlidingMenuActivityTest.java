/*
 * Tests EcSlidingMenuActivity through two subclasses: MenuActivity sets one TextView as content
 * and another, with a known id, as the behind view, and PlainActivity turns sliding off. The tests
 * check that the menu wraps the content, that toggle, recreation and the back key open and close
 * the menu, and that without sliding these calls leave the plain layout alone.
 */
package com.briribex.common.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.briribex.common.conn.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An activity with a sliding menu: its content above, its menu behind. */
@RunWith(RobolectricTestRunner.class)
public class EcSlidingMenuActivityTest {

	/**
	 * An id of our choosing, so findViewById can find the menu view.
	 */
	static final int MENU_ITEM = 0x0a000001;

	public static class MenuActivity extends EcSlidingMenuActivity {
		TextView content;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			content = new TextView(this);
			setContentView(content);
			TextView item = new TextView(this);
			item.setId(MENU_ITEM);
			setBehindContentView(item);
		}

		@Override
		public void DealData(Response response) {
		}

		@Override
		public boolean isSlidingMenu() {
			return true;
		}
	}

	public static class PlainActivity extends MenuActivity {
		@Override
		public boolean isSlidingMenu() {
			return false;
		}
	}

	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

	@Test
	public void theMenuSlidesOpenAndBackClosesIt() {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuActivity activity = controller.get();
		EcSlidingMenu menu = activity.getSlidingMenu();
		assertSame(activity.content, menu.getContent());
		assertSame(menu, activity.content.getParent());
		// Before any toggle the menu view exists but is hidden.
		assertEquals(View.INVISIBLE, menu.getMenu().getVisibility());
		assertSame(menu.getMenu(), activity.findViewById(MENU_ITEM));

		activity.toggle();
		assertTrue(menu.isMenuShowing());
		assertEquals(View.VISIBLE, menu.getMenu().getVisibility());
		// an open menu stays open when the activity is made again
		activity = controller.recreate().get();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		// Back on an open menu closes it and consumes the key instead of finishing the activity.
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, BACK));
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void withoutSlidingTheMenuCallsDoNothing() {
		PlainActivity activity = Robolectric.buildActivity(PlainActivity.class).setup().get();
		assertNull(activity.getSlidingMenu());
		activity.toggle();
		// Without sliding the behind view is never attached, so its id is not found.
		assertNull(activity.findViewById(MENU_ITEM));
		assertTrue(activity.content.getParent() != null);
	}
}
