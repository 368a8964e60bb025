/*
 * Lets the owning PullToRefreshListView reach ListView members that are otherwise protected or
 * overridden here.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

/**
 * ListView used inside a PullToRefreshListView; routes setEmptyView
 * to the outer PullToRefreshListView.
 *
 */
final class PullToRefreshInnerListView extends ListView implements EmptyViewAware
{
	public PullToRefreshInnerListView(PullToRefreshListView pullToRefresh, Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.pullToRefresh = pullToRefresh;
	}

	/**
	 * Widens the protected getContextMenuInfo to public without changing its result.
	 */
	public ContextMenu.ContextMenuInfo getContextMenuInfo()
	{
		return super.getContextMenuInfo();
	}

	public void setEmptyView(View emptyView)
	{
		pullToRefresh.setEmptyView(emptyView);
	}

	/**
	 * Calls ListView's own setEmptyView, bypassing the override above that forwards to the outer
	 * view.
	 */
	public void setEmptyViewSuper(View emptyView)
	{
		super.setEmptyView(emptyView);
	}

	final PullToRefreshListView pullToRefresh;
}
