package com.lanmetra.sdahymnbeta;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

/**
 * One pager page showing a single hymn. fragVal is the pager position it was created for, not the
 * hymn number.
 */
public class LyricsFragment extends Fragment {
	int fragVal;
	ToggleButton playPause;
	MediaPlayer mp = new MediaPlayer();

	static LyricsFragment init(int val) {
		LyricsFragment truitonFrag = new LyricsFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("val", val);
		truitonFrag.setArguments(args);

		return truitonFrag;
	}

	/**
	 * When creating, retrieve this instance's number from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments this falls back to position 1, which makes hymnNo 0.
		fragVal = getArguments() != null ? getArguments().getInt("val") : 1;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// the fragment is still visible but is no longer shown to the user
		if (isVisible() && !isVisibleToUser) {
			// set play/pause button to play
			playPause.setChecked(false);

			if (mp != null) {
				if (mp.isPlaying()) {
					mp.pause();
				}
			}
		}
	}

	/**
	 * Shows the hymn's number, type, title, reference and lyrics, and sets up
	 * the play/pause button for its midi.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View x = inflater.inflate(R.layout.fragment_lyrics, container, false);

		// Pages 0 and 1 are the image and the contents list, so hymn pages start at position 2.
		// For example, position 2 maps to hymn 1 and position 10 maps to hymn 9.
		int hymnNo = fragVal - 1; // 1 is ListView Content

		TestAdapter mDbHelper = new TestAdapter(getActivity());
		mDbHelper.createDatabase();
		mDbHelper.open();
		Cursor testdata = mDbHelper.getTestData(hymnNo);

		String midi = Utility.GetColumnValue(testdata, "song");

		playPause = (ToggleButton) x.findViewById(R.id.playpause);
		// The button stays disabled unless a midi name other than "na" is found below.
		playPause.setEnabled(false);

		if ("na".equals(midi)) {
			playPause.setEnabled(false);
			// A null player here also makes setUserVisibleHint skip the pause.
			mp = null;
		} else if (mp != null) {
			playPause.setEnabled(true);
			Uri url = Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/" + midi);
			mp.release();
			// MediaPlayer.create returns null if the resource cannot be prepared, and the click
			// handler checks for that.
			mp = MediaPlayer.create(getActivity(), url);
			playPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (playPause.isChecked()) {
						if (mp != null) {
							// Looping keeps the hymn repeating until the button is toggled off or
							// the page leaves view.
							mp.setLooping(true);
							mp.start();
						} else {
							Toast.makeText(getActivity(),
									"No Available Midi", Toast.LENGTH_LONG).show();
							
							mp = null;
						}
					} else {
						if (mp != null) {
							mp.pause();
						} else {
							mp = null;
						}
					}
				}
			});
		}

		View type = x.findViewById(R.id.songtype);
		View hymnnum = x.findViewById(R.id.hymnNo);
		View tv = x.findViewById(R.id.text);
		View title = x.findViewById(R.id.songTitle);
		View ref = x.findViewById(R.id.songRef);

		String htype = Utility.GetColumnValue(testdata, "Type");
		String hnum = Utility.GetColumnValue(testdata, "_id");
		String songtitle = Utility.GetColumnValue(testdata, "Title");
		String songref = Utility.GetColumnValue(testdata, "Ref");
		String lyrics = Utility.GetColumnValue(testdata, "Lyrics");

		((TextView) type).setText(htype);
		((TextView) hymnnum).setText(hnum);
		((TextView) title).setText(songtitle);
		((TextView) tv).setMovementMethod(new ScrollingMovementMethod());
		((TextView) tv).setText(lyrics);
		((TextView) ref).setText(songref);

		// Every column is read from testdata above, before the cursor and the helper are closed.
		testdata.close();
		mDbHelper.close();

		return x;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next onCreateView makes a new player, so this page's one is released here.
		if (mp != null) {
			mp.release();
		}
	}
}
