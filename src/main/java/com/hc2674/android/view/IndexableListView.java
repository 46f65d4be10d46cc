/*
 * Plain ListView subclass with only the layout-inflation constructor, so it can be named in XML;
 * its sections come from the adapter's SectionIndexer.
 */
package com.hc2674.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The station list. With fast scroll enabled, its index is the adapter's SectionIndexer: the
 * station groups.
 */
public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
