/*
 * The cover page: it only inflates fragment_image, and init ignores its argument and returns a new
 * instance.
 */
package com.lanmetra.sdahymnbeta;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager page 0: the cover.
 */
public class ImageFragment extends Fragment {

	static ImageFragment init(int val) {
		return new ImageFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_image, container, false);
	}
}
