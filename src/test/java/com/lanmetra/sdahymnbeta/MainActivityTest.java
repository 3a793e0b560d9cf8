/*
 * Robolectric tests drive a freshly set-up MainActivity through its static pager and page adapter,
 * checking these pages: cover 0, contents 1, and hymn pages where page n shows hymn n-1. The
 * English and Tagalog indexes sit at ITEMS-2 and ITEMS-1. After each action, idle runs the tasks
 * queued on the main looper, so page changes, fragment views and toasts exist before the asserts.
 * page fetches the fragment the pager already holds for a position, so go should have brought that
 * position into the pager first.
 */
package com.lanmetra.sdahymnbeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void start() {
		// setupActivity takes the activity through create, start and resume before the looper is
		// idled.
		activity = Robolectric.setupActivity(MainActivity.class);
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void go(int position) {
		// mPager is static, so it refers to the pager of the most recently set-up activity.
		MainActivity.mPager.setCurrentItem(position);
		idle();
	}

	/** The live fragment of a page that the pager holds. */
	private Fragment page(int position) {
		return (Fragment) activity.mAdapter.instantiateItem(MainActivity.mPager, position);
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void startOpensOnCoverWithSearchButtonsMenuAndContents() {
		assertEquals(0, MainActivity.mPager.getCurrentItem());
		assertTrue(page(0) instanceof ImageFragment);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sdacover).getVisibility());
		assertTrue(activity.findViewById(R.id.autocomplete_songs).isShown());
		assertTrue(activity.findViewById(R.id.engbtn).isShown());
		assertTrue(activity.findViewById(R.id.tagbtn).isShown());
		// The PopupMenu serves only as a source of an empty Menu to pass to onCreateOptionsMenu.
		Menu menu = new PopupMenu(activity, MainActivity.mPager).getMenu();
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.getItem(0).getTitle());
		assertTrue(activity.getDatabasePath("hymns.db").exists());
		ExpandableListView contents = (ExpandableListView) page(1).getView().findViewById(R.id.lvExp);
		assertEquals(13, contents.getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void aLaterStartKeepsTheDatabaseInPlace() {
		// The test deletes hymn 50 in the copied file and then starts a second activity. Its song
		// list of 49 shows the copy was kept rather than copied again from assets.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("hymns.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("DELETE FROM Hymns WHERE _id = ?", new Object[] {50});
		db.close();
		Robolectric.setupActivity(MainActivity.class);
		assertEquals(49, MainActivity.songs.size());
	}

	@Test
	public void contentsSubcategoryGoesToFirstHymnOfItsType() {
		go(1);
		// Expected pages are the hymn number plus one, so page 11 is hymn 10.
		tapSubcategory(3, 0); // Birth
		assertEquals(11, MainActivity.mPager.getCurrentItem());
		go(1);
		tapSubcategory(8, 0); // Sabbath
		assertEquals(29, MainActivity.mPager.getCurrentItem());
		go(1);
		tapSubcategory(3, 4); // Love of Christ for Us, not Love of God
		assertEquals(15, MainActivity.mPager.getCurrentItem());
	}

	private void tapSubcategory(int group, int child) {
		ExpandableListView contents = (ExpandableListView) page(1).getView().findViewById(R.id.lvExp);
		contents.expandGroup(group);
		// The packed group/child position is turned into a flat row index, which counts header
		// rows and the children of expanded groups.
		int flat = contents.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		assertTrue(contents.getAdapter().isEnabled(flat));
		contents.performItemClick(null, flat, contents.getAdapter().getItemId(flat));
		idle();
	}

	@Test
	public void hymnPageShowsItsHymnAndAMissingHymnBlank() {
		go(3);
		View hymn = page(3).getView();
		assertEquals("2", text(hymn, R.id.hymnNo));
		assertEquals("Morning Worship", text(hymn, R.id.songtype));
		assertEquals("Sing About His Morning Light", text(hymn, R.id.songTitle));
		assertEquals("Lamentations 3:23", text(hymn, R.id.songRef));
		assertTrue(text(hymn, R.id.text).startsWith("Morning has opened the door of the sky,\n"));
		assertTrue(((TextView) hymn.findViewById(R.id.text)).getMovementMethod() instanceof ScrollingMovementMethod);

		// Page 100 has no hymn behind it, so its number, title and lyrics are expected to be
		// empty.
		go(100);
		View missing = page(100).getView();
		assertEquals("", text(missing, R.id.hymnNo) + text(missing, R.id.songTitle) + text(missing, R.id.text));
	}

	@Test
	public void playPauseLoopsTheMidiPausesItAndStopsWhenThePageIsLeft() {
		Uri s1 = Uri.parse("android.resource://com.lanmetra.sdahymnbeta/raw/s1");
		// Registering a 1000 ms media info lets the shadow player prepare s1; a source without one
		// fails to load.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, s1), new ShadowMediaPlayer.MediaInfo(1000, 0));
		go(2);
		LyricsFragment hymn = (LyricsFragment) page(2);
		ToggleButton toggle = (ToggleButton) hymn.getView().findViewById(R.id.playpause);
		assertEquals("Play", toggle.getText());
		toggle.performClick();
		assertEquals("Pause", toggle.getText());
		assertTrue(hymn.mp.isPlaying());
		assertTrue(hymn.mp.isLooping());
		toggle.performClick();
		assertFalse(hymn.mp.isPlaying());
		toggle.performClick();

		go(3);
		// Leaving the page is expected to uncheck the toggle and stop playback.
		assertFalse(toggle.isChecked());
		assertFalse(hymn.mp.isPlaying());
		// s2 is not registered, so it can't be loaded.
		page(3).getView().findViewById(R.id.playpause).performClick();
		assertEquals("No Available Midi", ShadowToast.getTextOfLatestToast());

		go(4); // page 2 leaves the pager, so its player is released
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(hymn.mp).getState());

		go(9); // hymn 8 has no midi
		assertFalse(page(9).getView().findViewById(R.id.playpause).isEnabled());
	}

	@Test
	public void searchOffersEveryTitleAndGoesToTheChosenHymn() {
		AutoCompleteTextView search = (AutoCompleteTextView) activity.findViewById(R.id.autocomplete_songs);
		assertEquals(50, search.getAdapter().getCount());
		search.requestFocus();
		search.showDropDown();
		idle();
		// Row 13 of the dropdown leads to page 15, that is hymn 14, and the search text is cleared
		// afterwards.
		search.setListSelection(13);
		search.performCompletion();
		idle();
		assertEquals(15, MainActivity.mPager.getCurrentItem());
		assertEquals("", search.getText().toString());
	}

	@Test
	public void engShowsEnglishTitlesSortedAndGoesToTheTappedHymn() {
		checkIndex(R.id.engbtn, MainActivity.ITEMS - 2, 33, "Such Love for Me", 14);
	}

	@Test
	public void tagShowsTagalogTitlesSortedAndGoesToTheTappedHymn() {
		checkIndex(R.id.tagbtn, MainActivity.ITEMS - 1, 17, "Salamat, Ama", 49);
	}

	private void checkIndex(int button, int position, int count, String title, int hymnNo) {
		activity.findViewById(button).performClick();
		idle();
		assertEquals(position, MainActivity.mPager.getCurrentItem());
		ListView list = ((ListFragment) page(position)).getListView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			titles.add((String) list.getItemAtPosition(i));
		}
		assertEquals(count, titles.size());
		List<String> sorted = new ArrayList<String>(titles);
		// The index lists must already be in case-insensitive order, so a copy sorted that way
		// must equal them.
		Collections.sort(sorted, String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, titles);

		int tapped = titles.indexOf(title);
		// The id passed is the position itself.
		list.performItemClick(null, tapped, tapped);
		idle();
		assertEquals(title, ShadowToast.getTextOfLatestToast());
		// A tap shows the title as a toast and moves to page hymnNo + 1, for example page 15 for
		// hymn 14.
		assertEquals(hymnNo + 1, MainActivity.mPager.getCurrentItem());
	}

	@Test
	public void backStepsToContentsCoverAndOutAndVolumeKeysSetMusicVolume() {
		AudioManager audio = activity.getSystemService(AudioManager.class);
		// Starting at 5 leaves room both ways: one up gives 6, then two downs give 4.
		int volume = 5;
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		assertTrue(press(KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(press(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertTrue(press(KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		go(5);
		// Back goes from a hymn page to contents, then to the cover, and only from the cover
		// finishes the activity.
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(1, MainActivity.mPager.getCurrentItem());
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(0, MainActivity.mPager.getCurrentItem());
		assertFalse(activity.isFinishing());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}

	private boolean press(int keyCode) {
		// dispatchKeyEvent reports whether the activity consumed the key.
		boolean consumed = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		idle();
		return consumed;
	}
}
