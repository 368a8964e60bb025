/*
 * Separates setting an empty view on a refresh wrapper from setting it on the wrapped view.
 */
package com.mivorio.dev288282.app286309;

import android.view.View;

/**
 * A refreshable view whose setEmptyView goes to its PullToRefresh parent; setEmptyViewSuper
 * reaches the view's own setEmptyView.
 */
interface EmptyViewAware
{
	void setEmptyView(View emptyView);

	void setEmptyViewSuper(View emptyView);
}
