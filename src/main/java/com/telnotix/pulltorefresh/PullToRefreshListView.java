/*
 * Supplies the ListView and the edge tests that PullToRefreshBase uses to decide when a pull may
 * start. This class takes the list's own scroll listener and tracks whether the last row is shown.
 * It calls the last-item listener when scrolling comes to rest there, and it forwards every scroll
 * event to any listener set through setOnScrollListener.
 */
package com.telnotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with pull-to-refresh at both ends. Its list takes the attributes written for this
 * view in the layout (divider, selector ...), under the id android.R.id.list.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	private AbsListView.OnScrollListener mOnScrollListener;
	private OnLastItemVisibleListener mOnLastItemVisibleListener;
	private boolean mLastItemVisible;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(android.R.id.list);
		// The list's first row is the (empty) refresh header, so item positions count it too.
		listView.addHeaderView(new View(context), null, false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnLastItemVisibleListener != null) {
					mOnLastItemVisibleListener.onLastItemVisible();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, first 10, visible 5 and total 15 give 15 >= 15, so the last row is
				// on screen; an empty list never counts.
				mLastItemVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		if (listView.getChildCount() == 0) {
			return true;
		}
		// Ready only when position 0, the blank header, is shown with its top not above the top
		// padding; with no child rows at all, a pull is always allowed.
		return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		int children = listView.getChildCount();
		if (children == 0) {
			return true;
		}
		// Ready only when the last position is shown and its bottom lies within the bottom
		// padding.
		return listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(children - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Stored rather than set on the list, because the list's listener slot holds the wrapper
		// above.
		mOnScrollListener = listener;
	}

	public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
		mOnLastItemVisibleListener = listener;
	}
}
