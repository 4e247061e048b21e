/*
 * Exposes both setEmptyView and an internal variant for installing a list's empty view.
 */
package com.telnotix.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {
	public void setEmptyView(View emptyView);
	
	public void setEmptyViewInternal(View emptyView);
}
