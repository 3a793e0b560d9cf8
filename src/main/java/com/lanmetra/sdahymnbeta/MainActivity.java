/*
 * Runs the hymnal as one ViewPager of 478 pages: page 0 is an image, page 1 is a contents list of
 * hymn categories, the last two are English and Tagalog title indexes, and every page in between
 * shows one hymn's lyrics. Every way of picking a hymn here, whether the autocomplete box, a
 * category in the contents list or a title in either index, looks up an _id through TestAdapter
 * and moves the shared static mPager to page _id + 1. LyricsFragment turns that page back into the
 * hymn number. The nested fragments reach the pager only through that static field, which onCreate
 * sets before any of them can handle a click.
 */
package com.lanmetra.sdahymnbeta;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends FragmentActivity {
	/**
	 * Page layout: 0 is the image, 1 is contents, 2 through 475 are lyrics pages, 476 is the
	 * English index and 477 is the Tagalog index. Changing this value moves both index pages,
	 * since getItem and both buttons use ITEMS - 2 and ITEMS - 1.
	 */
	static final int ITEMS = 478; // Number of Pages + ListView
	MyAdapter mAdapter;
	/**
	 * Static so that the nested static fragment classes can navigate; it holds the pager of the
	 * most recently created activity.
	 */
	static ViewPager mPager;
	static ArrayList<String> songs;
	AutoCompleteTextView textView;
	/**
	 * English titles loaded by TableFragment; the list is filled in onCreateView and handed to the
	 * list adapter in onActivityCreated.
	 */
	static ArrayList<String> htitle;
	AudioManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_pager);

		mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager = (ViewPager) findViewById(R.id.pager);
		// The pages next to the current one are built ahead of time, and each runs its own
		// onCreateView database query when it is built.
		mPager.setOffscreenPageLimit(1);
		mPager.setAdapter(mAdapter);
		// Kept for onKeyDown, which handles the volume keys itself.
		manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		TestAdapter mdh = new TestAdapter(this);
		// createDatabase runs here before open; the later lookups in this class only call open.
		mdh.createDatabase();
		mdh.open();
		songs = mdh.getAllSongs();

		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, songs);
		// getAllSongs has already returned its list, so the helper can be closed while the adapter
		// keeps using songs.
		mdh.close();

		textView = (AutoCompleteTextView) findViewById(R.id.autocomplete_songs);
		textView.setAdapter(adapter2);
		textView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// jump to the page of the chosen song
				String data = (String) parent.getItemAtPosition(position);
				// No createDatabase here, because onCreate has already run it before the box can
				// offer suggestions.
				TestAdapter mdh = new TestAdapter(MainActivity.this);
				mdh.open();
				String hnum = Utility.GetColumnValue(mdh.getHymnNo(data), "_id");

				// The _id is the hymn number, and pages are offset by one because page 1 is
				// contents. For example, hymn 12 opens page 13, which LyricsFragment reads back as
				// hymn 13 - 1 = 12.
				int hNo = Integer.parseInt(hnum);
				int curHymn = hNo + 1;

				mPager.setCurrentItem(curHymn);
				mdh.close();
				// Empties the box for the next search after the jump.
				textView.setText("");
			}

		});

		Button button = (Button) findViewById(R.id.tagbtn);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The last page, TableFragment2, is the Tagalog title index.
				mPager.setCurrentItem(ITEMS - 1);
			}
		});

		Button button1 = (Button) findViewById(R.id.engbtn);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The second-to-last page, TableFragment, is the English title index.
				mPager.setCurrentItem(ITEMS - 2);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // From any lyrics or index page, Back returns to contents; for example, page 40 goes to
	    // page 1.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (mPager.getCurrentItem() > 1)) {
	        mPager.setCurrentItem(1, true);
	    } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (mPager.getCurrentItem() == 1)) {
	    	// From contents, Back goes to the image page; a further Back reaches the last branch
	    	// and closes the activity.
	    	mPager.setCurrentItem(0, true);
	    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) { // Volume UP
	        // Adjusts the music stream directly, the stream MediaPlayer plays on by default,
	        // without the sound or vibration the volume change would otherwise give.
	        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) { // Volume DOWN
            manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } else {
	         // Back on page 0 closes the activity; any other key gets the default handling.
	         if (keyCode == KeyEvent.KEYCODE_BACK) {
	             finish();
	         }
	         // Keys not handled above fall through to the default handling and its return value.
	         return super.onKeyDown(keyCode, event);
	       }
		// Returning true marks the key as handled, so, for example, Back on pages above 0 only
		// moves the pager and does not close the activity.
		return true;
	
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	/**
	 * Builds each page on demand from its position. FragmentStatePagerAdapter can drop off-screen
	 * fragments and call getItem again later, so each fragment receives its position as an
	 * argument.
	 */
	public static class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment oFrag;
			switch(position){
			case 0:
				oFrag = ImageFragment.init(position);
				break;
			// These case labels compile because ITEMS is a static final constant. The default case
			// covers positions 2 to 475.
			case ITEMS - 2:
				oFrag = TableFragment.init(position);
				break;
			case ITEMS - 1:
				oFrag = TableFragment2.init(position);
				break;
			case 1:
				oFrag = ArrayListFragment.init(position);
				break;
			default:
				oFrag = LyricsFragment.init(position);
				break;
			}
			
			return oFrag;
		}
	}

	/**
	 * Contents page: an expandable list of 13 categories with their subtypes. Tapping a subtype
	 * jumps to the page for the number that getHymnType returns.
	 */
	public static class ArrayListFragment extends Fragment {
		ExpandableListAdapter listAdapter;
		ExpandableListView expListView;
		List<String> listDataHeader;
		HashMap<String, List<String>> listDataChild;
		int fragNum;

		@SuppressLint("ValidFragment")
		public static ArrayListFragment init(int val) {
			ArrayListFragment truitonList = new ArrayListFragment();

			// Supply val input as an argument.
			Bundle args = new Bundle();
			args.putInt("val", val);
			truitonList.setArguments(args);

			return truitonList;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			fragNum = getArguments() != null ? getArguments().getInt("val") : 1;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View x = inflater.inflate(R.layout.fragment_pager_list, container,
					false);
			View tv = x.findViewById(R.id.text);
			((TextView) tv).setText("CONTENTS");
			return x;

		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			// get the listview
			expListView = (ExpandableListView) getView().findViewById(
					R.id.lvExp);

			// preparing list data
			prepareListData();

			listAdapter = new ExpandableListAdapter(getActivity(),
					listDataHeader, listDataChild);

			// setting list adapter
			expListView.setAdapter(listAdapter);

			// Listview on child click listener
			expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {

					// The group's header string is the key into listDataChild, and childPosition
					// indexes that header's list.
					String htype = listDataChild.get(
							listDataHeader.get(groupPosition)).get(
							childPosition);

					// The type key is the English name before the parenthesis. For example,
					// "Adoration and Praise (Pagsamba at Papuri)" becomes "Adoration and Praise".
					htype = htype.substring(0, htype.indexOf('(')).trim();

					TestAdapter mDbHelper = new TestAdapter(getActivity());
					mDbHelper.createDatabase();
					mDbHelper.open();

					String type = Utility.GetColumnValue(
							mDbHelper.getHymnType(htype), "_id");

					// The type row's _id is used as a hymn number and offset by one, like the
					// title lookups.
					int ntype = Integer.parseInt(type);

					mDbHelper.close();

					mPager.setCurrentItem(ntype + 1);
					// Returning false leaves the click unconsumed by this listener.
					return false;
				}
			});

		}

		/*
		 * Preparing the list data
		 */
		private void prepareListData() {
			// Each header string is also the key of its child list, so header texts must stay
			// unique, and the puts below must follow this add order.
			listDataHeader = new ArrayList<String>();
			listDataChild = new HashMap<String, List<String>>();

			// Adding header data
			listDataHeader.add("WORSHIP (PAGSAMBA)");
			listDataHeader.add("TRINITY (SANTA TRINIDAD)");
			listDataHeader.add("GOD THE FATHER (DIYOS AMA)");
			listDataHeader.add("JESUS CHRIST (JESU-CRISTO)");
			listDataHeader.add("HOLY SPIRIT (BANAL NA ESPIRITU)");
			listDataHeader.add("HOLY SCRIPTURES (BANAL NA KASULATAN)");
			listDataHeader.add("GOSPEL (EBANGHELYO)");
			listDataHeader.add("CHRISTIAN CHURCH (KRISTIYANONG IGLESIA)");
			listDataHeader.add("DOCTRINES (MGA DOKTRINA)");
			listDataHeader.add("CHRISTIAN LIFE (KRISTIYANONG PAMUMUHAY)");
			listDataHeader.add("CHRISTIAN HOME (KRISTIYANONG TAHANAN)");
			listDataHeader.add("SPECIAL OCCASIONS (MGA TANGING OKASYON)");
			listDataHeader.add("RESPONSES (KATUGUNAN)");

			// Adding child data
			List<String> w = new ArrayList<String>();
			w.add("Adoration and Praise (Pagsamba at Papuri)");
			w.add("Morning Worship (Himnong Pang-umaga)");
			w.add("Evening Worship (Himnong Panggabi)");
			w.add("Closing Worship (Pagtatapos ng Pagsamba)");

			List<String> t = new ArrayList<String>();
			t.add("Trinity (Santa Trinidad)");

			List<String> g = new ArrayList<String>();
			g.add("Love of God (Pag-ibig ng Diyos)");
			g.add("Majesty and Power of God (Kadakilaan at Kapangyarihan ng Diyos)");
			// This entry has no space before the parenthesis. The substring still ends right
			// before it, giving "Power of God's Nature", and trim removes the trailing space that
			// the other entries leave.
			g.add("Power of God's Nature(Kapangyarihan ng Kalikasan ng Diyos)");
			g.add("Faithfulness of God (Katapatan ng Diyos)");

			List<String> j = new ArrayList<String>();
			j.add("Birth (Kapanganakan)");
			j.add("Life and Ministry (Buhay at Paglilingkod)");
			j.add("Sufferings and Death (Paghihirap at Kamatayan)");
			j.add("Resurrection and Ascension (Pagkabuhay at Pag-akyat sa Langit)");
			j.add("Love of Christ for Us (Pag-ibig ni Cristo sa Atin)");
			j.add("Second Advent (Ikalawang Pagparito)");
			j.add("His Kingdom and Reign (Ang Kanyang Kaharian at Paghahari)");
			j.add("Glory and Praise (Luwalhati at Papuri)");

			List<String> h = new ArrayList<String>();
			h.add("Holy Spirit (Banal na Espiritu)");

			List<String> hs = new ArrayList<String>();
			hs.add("Holy Scriptures (Banal na Kasulatan)");

			List<String> gos = new ArrayList<String>();
			gos.add("Invitation (Paanyaya)");
			gos.add("Repentance (Pagsisisi)");
			gos.add("Forgiveness (Kapatawaran)");
			gos.add("Consecration (Pagtatalaga)");
			gos.add("Salvation and Redemption (Kaligtasan at Katubusan)");
			gos.add("Reward of the Saints (Gantimpala ng mga Banal)");

			List<String> cc = new ArrayList<String>();
			cc.add("Community in Christ (Samahan kay Cristo)");
			cc.add("Mission to the Church (Gawain sa Iglesia)");

			List<String> d = new ArrayList<String>();
			d.add("Sabbath (Sabado)");
			d.add("Eternal Life (Buhay na Walang Hanggan)");

			List<String> cl = new ArrayList<String>();
			cl.add("Our Love for God (Pag-ibig Natin sa Diyos)");
			cl.add("Joy and Peace (Kagalakan at Kapayapaan)");
			cl.add("Hope and Comfort (Pag-asa't Aliw)");
			cl.add("Meditation and Prayer (Pagbubulay-bulay at Panalangin)");
			cl.add("Faith and Trust (Pananampalataya at Tiwala)");
			cl.add("Guidance (Patnubay)");
			cl.add("Discipleship (Pagiging Alagad)");
			cl.add("Humility (Pagpapakumbaba)");
			cl.add("Loving Service (Maibiging Paglilingkod)");
			cl.add("Work and Duty (Gawain at Tungkulin)");
			cl.add("Obedience (Pagsunod)");
			cl.add("Hope and Aspiration (Pag-asa at Mithiin)");
			cl.add("Watchfulness (Pagbabantay)");
			cl.add("Christian Warfare (Kristiyanong Pakikibaka)");
			cl.add("Pilgrimage (Paglalakbay)");
			cl.add("Stewardship (Pagiging Katiwala)");

			List<String> ch = new ArrayList<String>();
			ch.add("Home and Family (Tahanan at Sambahayan)");
			ch.add("Marriage (Pag-aasawa)");

			List<String> so = new ArrayList<String>();
			so.add("Funeral (Libing)");
			so.add("Thanksgiving (Pasasalamat)");

			List<String> r = new ArrayList<String>();
			r.add("Responses (Katugunan)");

			// Index i here must match the header added i-th above, or a group would expand to
			// another group's subtypes.
			listDataChild.put(listDataHeader.get(0), w); // Header, Child data
			listDataChild.put(listDataHeader.get(1), t);
			listDataChild.put(listDataHeader.get(2), g);
			listDataChild.put(listDataHeader.get(3), j);
			listDataChild.put(listDataHeader.get(4), h);
			listDataChild.put(listDataHeader.get(5), hs);
			listDataChild.put(listDataHeader.get(6), gos);
			listDataChild.put(listDataHeader.get(7), cc);
			listDataChild.put(listDataHeader.get(8), d);
			listDataChild.put(listDataHeader.get(9), cl);
			listDataChild.put(listDataHeader.get(10), ch);
			listDataChild.put(listDataHeader.get(11), so);
			listDataChild.put(listDataHeader.get(12), r);
		}
	}

	/**
	 * English title index: all English titles sorted ignoring case; tapping a title opens that
	 * hymn's page.
	 */
	public static class TableFragment extends ListFragment {
		int fragVal;

		@SuppressLint("ValidFragment")
		public static TableFragment init(int val) {
			TableFragment truitonFrag = new TableFragment();

			// Supply index input as an argument.
			Bundle args = new Bundle();
			args.putInt("val", val);
			truitonFrag.setArguments(args);

			return truitonFrag;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
		}

		/**
		 * Loads the English hymn titles, sorted ignoring case.
		 */

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View x = inflater.inflate(R.layout.fragment_table, container, false);

			TestAdapter ta = new TestAdapter(getActivity());
			ta.open();
			// Reloaded every time the view is built, replacing the shared static list.
			htitle = ta.getEng();
			ta.close();

			// Sorting ignores case so that, for example, "amazing" sorts before "Blessed" rather
			// than after every capitalised title.
			Collections.sort(htitle, new Comparator<String>() {
				@Override
				public int compare(String s1, String s2) {
					return s1.compareToIgnoreCase(s2);
				}
			});

			return x;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// htitle was filled in onCreateView, which the fragment lifecycle runs before this
			// method.
			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, htitle));
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			Object o = l.getItemAtPosition(position);
			// The row text is the title itself, which getHymnNo resolves to an _id; the page is
			// _id + 1, the same mapping the autocomplete uses.
			String in = o.toString();

			Toast.makeText(getActivity(), in, Toast.LENGTH_SHORT).show();

			TestAdapter mdh = new TestAdapter(getActivity());
			mdh.open();
			String hnum = Utility.GetColumnValue(mdh.getHymnNo(in), "_id");

			int hNo = Integer.parseInt(hnum);
			int curHymn = hNo + 1;

			mPager.setCurrentItem(curHymn);
			mdh.close();
		}
	}

	/**
	 * Tagalog counterpart of TableFragment. It loads from getTag into its own static list htitleT,
	 * so the two index pages never replace each other's titles.
	 */
	public static class TableFragment2 extends ListFragment {
		static ArrayList<String> htitleT;
		int fragVal;

		@SuppressLint("ValidFragment")
		public static TableFragment2 init(int val) {
			TableFragment2 truitonFrag = new TableFragment2();

			// Supply index input as an argument.
			Bundle args = new Bundle();
			args.putInt("val", val);
			truitonFrag.setArguments(args);

			return truitonFrag;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
		}

		/**
		 * Loads the Tagalog hymn titles, sorted ignoring case.
		 */

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View x = inflater.inflate(R.layout.fragment_tag, container, false);

			TestAdapter ta = new TestAdapter(getActivity());
			ta.open();
			htitleT = ta.getTag();
			ta.close();

			// Uses the same case-insensitive ordering as the English index.
			Collections.sort(htitleT, new Comparator<String>() {
				@Override
				public int compare(String s1, String s2) {
					return s1.compareToIgnoreCase(s2);
				}
			});

			return x;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);

			setListAdapter(new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_list_item_1, htitleT));
		}

		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			Object o = l.getItemAtPosition(position);
			String in = o.toString();

			Toast.makeText(getActivity(), in, Toast.LENGTH_SHORT).show();

			TestAdapter mdh = new TestAdapter(getActivity());
			mdh.open();
			// Tagalog titles are resolved through the same getHymnNo call as the English ones,
			// then offset by one to get the page.
			String hnum = Utility.GetColumnValue(mdh.getHymnNo(in), "_id");

			int hNo = Integer.parseInt(hnum);
			int curHymn = hNo + 1;

			mPager.setCurrentItem(curHymn);
			mdh.close();
		}
	}
}
