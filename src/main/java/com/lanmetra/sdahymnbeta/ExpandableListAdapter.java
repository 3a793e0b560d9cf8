/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header to its
 * child strings. Group calls index mHeaders, and child calls look up that header's list in
 * mChildren. Both row kinds are drawn by bind, which reuses a recycled row when one is given and
 * sets its single TextView. Ids are plain positions, so they are not stable across changes to the
 * lists.
 */
package com.lanmetra.sdahymnbeta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * The contents: one group a header, its subcategories as children keyed by the header text.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private final Context mContext;
	private final List<String> mHeaders;
	/**
	 * Every header in mHeaders needs an entry here; a missing key makes get return null, and
	 * getChildrenCount or getChild then throws NullPointerException.
	 */
	private final HashMap<String, List<String>> mChildren;

	public ExpandableListAdapter(Context context, List<String> headers,
			HashMap<String, List<String>> children) {
		this.mContext = context;
		this.mHeaders = headers;
		this.mChildren = children;
	}

	@Override
	public int getGroupCount() {
		return mHeaders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildren.get(mHeaders.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mHeaders.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildren.get(mHeaders.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is only unique within its group: child 0 of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return bind(convertView, parent, R.layout.list_group, R.id.lblListHeader,
				getGroup(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return bind(convertView, parent, R.layout.list_item, R.id.lblListItem,
				getChild(groupPosition, childPosition));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on children reach the list's child click handling.
		return true;
	}

	private View bind(View convertView, ViewGroup parent, int layout, int id, Object text) {
		// A new row is inflated only when there is no recycled one to reuse. It is not attached to
		// the parent, because the list adds it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(id)).setText((String) text);
		return convertView;
	}
}
