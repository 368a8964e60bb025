/*
 * Supplies the base with its ListView and a readiness test. setEmptyView moves the empty view into
 * the base's holder frame, where it overlays the list.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView (a PullToRefreshInnerListView built here from the same XML
 * attributes).
 */
public class PullToRefreshListView extends PullToRefreshBase
{
	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	protected final View createRefreshableView(Context context, AttributeSet attrs)
	{
		// This runs inside the base constructor, before this class's own initialisation.
		ListView listView = new PullToRefreshInnerListView(this, context, attrs);
		// The XML id stays with this widget.
		listView.setId(android.R.id.list);
		return listView;
	}

	public final ListView getRefreshableView()
	{
		return (ListView) refreshableView;
	}

	/** The list can be pulled when it is empty or its first row is fully shown. */
	protected final boolean isReadyForPull()
	{
		ListView listView = getRefreshableView();
		View first = listView.getChildAt(0);
		// A fully shown first row has its top at or below the list's top padding. A row scrolled
		// partly off has a smaller top, which blocks the pull.
		return first == null || (listView.getFirstVisiblePosition() == 0 && first.getTop() >= listView.getPaddingTop());
	}

	/** Puts the empty view over the list and lets the list show or hide it. */
	public final void setEmptyView(View emptyView)
	{
		// A view can have only one parent, so it is detached before it is added to the holder.
		if (emptyView.getParent() != null)
			((ViewGroup) emptyView.getParent()).removeView(emptyView);
		refreshableViewHolder.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		((EmptyViewAware) refreshableView).setEmptyViewSuper(emptyView);
	}
}
