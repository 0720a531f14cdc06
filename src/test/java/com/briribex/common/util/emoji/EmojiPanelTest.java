/*
 * Checks the emoji helper and two paged grids under Robolectric. Faces are looked up by their
 * bracketed code and found in text through the helper's pattern. EmoticonView and IMFilesMediaView
 * then fill a ViewPager with GridView pages and a row of dots. Each test builds the pager and the
 * dot row itself and hands them to the view, along with a listener that records into the shared
 * picked list. Pages are read by calling the pager adapter's instantiateItem directly. Clicks go
 * through the view's emojiListener, so picked holds, in order, what reached the listener.
 */
package com.briribex.common.util.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briribex.activity.application.ApplicationBase;
import com.fenvero.zhizaobang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The emoji panel (the faces of wx_face_to / wx_face_res and a delete key) and the file-media panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class EmojiPanelTest {

	/**
	 * Robolectric's application, used as the context for the views and for the drawable lookups.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by both tests' listeners; JUnit makes a new test instance per test, so the list
	 * starts empty each time.
	 */
	private final List<Object> picked = new ArrayList<Object>();

	/** The picture of a cell: the background of the cell's image. */
	private static int picture(GridView grid, int position) {
		// Builds a fresh cell from the adapter because the grid is never laid out; the cast
		// assumes the cell's root is a ViewGroup whose first child shows the picture.
		ViewGroup cell = (ViewGroup) grid.getAdapter().getView(position, null, grid);
		// Robolectric records the resource id a drawable was created from, so pictures are
		// compared as R.drawable ids.
		return shadowOf(cell.getChildAt(0).getBackground()).getCreatedFromResId();
	}

	@Test
	public void facesAreFoundInTextAndPickedFromTheGrid() {
		// The helper reports 4, and the grid below has 5 cells: those faces plus the delete key.
		assertEquals(4, EmoUtil.getDisplayCount());
		assertNotNull(EmoUtil.getDrawable(app, "[撇嘴]"));
		assertNull(EmoUtil.getDrawable(app, "[nothing]"));
		Matcher m = EmoUtil.getPattern().matcher("hi[微笑]!");
		assertTrue(m.find());
		assertEquals("[微笑]", m.group());

		ViewPager pager = new ViewPager(app);
		LinearLayout dots = new LinearLayout(app);
		EmoticonView view = new EmoticonView(app, new IEmojiSelectedListener() {
			@Override
			public void onEmojiSelected(String code) {
				picked.add(code);
			}
		}, pager, dots);
		view.showEmojis();
		// One page of faces gives one dot.
		assertEquals(1, dots.getChildCount());
		// instantiateItem creates the page and returns it; the cast assumes every page is a
		// GridView.
		GridView grid = (GridView) pager.getAdapter().instantiateItem(pager, 0);
		// Four faces at positions 0 to 3, then the delete key at position 4.
		assertEquals(5, grid.getAdapter().getCount());
		assertEquals(R.drawable.emoji_face_02, picture(grid, 1));
		assertEquals(R.drawable.emoji_del, picture(grid, 4));
		// Position 1 hands the listener the second face's bracketed code, and position 4 hands it
		// the delete code, so picked reads as asserted below.
		view.emojiListener.onItemClick(grid, null, 1, 1);
		view.emojiListener.onItemClick(grid, null, 4, 4);
		assertEquals("[[撇嘴], /DEL]", picked.toString());
	}

	@Test
	public void fileMediaIsPagedByEight() {
		List<MultMediaEntry> files = new ArrayList<MultMediaEntry>();
		// Ten entries at eight per page make two pages: eight on the first page and two on the
		// second.
		for (int i = 0; i < 10; i++) {
			files.add(new MultMediaEntry("file" + i, R.drawable.emoji_face_01));
		}
		ViewPager pager = new ViewPager(app);
		LinearLayout dots = new LinearLayout(app);
		IMFilesMediaView view = new IMFilesMediaView(app, new IFileMediaSelectedListener() {
			@Override
			public void onFileMediaSelected(int position) {
				picked.add(position);
			}
		}, pager, dots, files);
		view.showFileMediaView();
		// Two pages give two dots.
		assertEquals(2, dots.getChildCount());
		pager.setCurrentItem(1);
		GridView page2 = (GridView) pager.getAdapter().instantiateItem(pager, 1);
		// Page index 1 holds only entries 8 and 9.
		assertEquals(2, page2.getAdapter().getCount());
		// Child 1 of a cell is its label; position 1 on the second page is entry 9.
		TextView text = (TextView) ((ViewGroup) page2.getAdapter().getView(1, null, page2)).getChildAt(1);
		assertEquals("file9", text.getText().toString());
		// The listener gets the position in the whole list, 8 + 1 = 9, not the position on the
		// page.
		view.emojiListener.onItemClick(page2, null, 1, 1);
		assertEquals("[9]", picked.toString());
		// shown again: the pager is back on the first page with its dot
		view.showFileMediaView();
		assertEquals(0, pager.getCurrentItem());

		// an empty list still shows one (empty) page
		files.clear();
		// The next show sees the cleared list, as the assertions below bear out.
		view.showFileMediaView();
		// No dots are made for the single empty page, yet the pager still has a page 0 with zero
		// cells.
		assertEquals(0, dots.getChildCount());
		assertEquals(0, ((GridView) pager.getAdapter().instantiateItem(pager, 0)).getAdapter().getCount());
	}
}
