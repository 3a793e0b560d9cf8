package com.lanmetra.sdahymnbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.PopupMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The live fragment of a page that the pager holds. */
	private Fragment page(int position) {
		return (Fragment) activity.mAdapter.instantiateItem(MainActivity.mPager, position);
	}

	@Test
	public void startOpensOnCoverWithSearchButtonsMenuAndContents() {
		assertEquals(0, MainActivity.mPager.getCurrentItem());
		assertTrue(page(0) instanceof ImageFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sdacover).getVisibility());
		assertTrue(activity.findViewById(R.id.autocomplete_songs).isShown());
		assertTrue(activity.findViewById(R.id.engbtn).isShown());
		assertTrue(activity.findViewById(R.id.tagbtn).isShown());
		Menu menu = new PopupMenu(activity, MainActivity.mPager).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.getItem(0).getTitle());
		assertTrue(activity.getDatabasePath("hymns.db").exists());
		ExpandableListView contents = (ExpandableListView) page(1).getView().findViewById(R.id.lvExp);
		assertEquals(13, contents.getExpandableListAdapter().getGroupCount());
	}
}
