package com.telnotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.telnotix.pulltorefresh.internal.LoadingLayout;

/**
 * A refreshable view with a loading header above it and a loading footer below it. Dragging the
 * view down at its start (or up at its end) opens the header (or footer); letting go past the
 * height of its content starts a refresh, which lasts until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** The header opens by half the finger's travel. */
	private static final float FRICTION = 2.0f;

	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnLastItemVisibleListener {
		public void onLastItemVisible();
	}

	private T mRefreshableView;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	/** The end being pulled now: PULL_FROM_START, PULL_FROM_END, or DISABLED when none. */
	private Mode mPulling = Mode.DISABLED;
	private boolean mRefreshing;
	private float mInitialY;
	private int mPullDistance;
	private int mTouchSlop;
	private OnRefreshListener2<T> mOnRefreshListener;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshableView = createRefreshableView(context, attrs);
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// Header and footer start 0 tall and the refreshable view takes the rest by weight; a pull
		// changes only their heights.
		addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/** The callers ask for one end at a time: the header when includeStart, else the footer. */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		return includeStart ? mHeaderLayout : mFooterLayout;
	}

	/**
	 * Closes both ends and allows new pulls again.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Once a pull starts, returning true takes the gesture from the child view.
		return checkForPull(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPulling == Mode.DISABLED) {
			// Touches reach here directly when no child took them (an empty or hidden view).
			return checkForPull(event) || (event.getAction() == MotionEvent.ACTION_DOWN && mMode != Mode.DISABLED);
		}
		// A pull is under way: moves resize the open end, release decides.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float travel = mPulling == Mode.PULL_FROM_START ? event.getY() - mInitialY : mInitialY - event.getY();
			// A finger 150px past the start opens the end 75px; moving back past the start holds
			// it at 0.
			mPullDistance = Math.max(0, Math.round(travel / FRICTION));
			LoadingLayout layout = pulledLayout();
			layout.setHeight(mPullDistance);
			// release() uses the same content-height line to decide on a refresh.
			if (mPullDistance >= layout.getContentHeight()) {
				layout.releaseToRefresh();
			} else {
				layout.pullToRefresh();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			break;
		}
		return true;
	}

	/** Starts a pull when the finger moved towards an end that the mode allows and the view is at. */
	private boolean checkForPull(MotionEvent event) {
		// No new pull while refreshing or when disabled.
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mInitialY = event.getY();
			mPulling = Mode.DISABLED;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - mInitialY;
			// The finger must pass the touch slop first, so taps and small moves stay with the
			// child view.
			if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
				mPulling = Mode.PULL_FROM_START;
			} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
				mPulling = Mode.PULL_FROM_END;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = Mode.DISABLED;
			break;
		}
		if (mPulling != Mode.DISABLED) {
			// Each pull opens from 0; the following events come to onTouchEvent.
			mPullDistance = 0;
			return true;
		}
		return false;
	}

	private void release() {
		// The end and its layout are taken before mPulling is cleared, since pulledLayout reads
		// it.
		Mode pulled = mPulling;
		LoadingLayout layout = pulledLayout();
		mPulling = Mode.DISABLED;
		// Let go short of the content height: the end closes and no refresh starts.
		if (mPullDistance < layout.getContentHeight()) {
			layout.reset();
			return;
		}
		// Stays refreshing, ignoring new pulls, until onRefreshComplete().
		mRefreshing = true;
		layout.refreshing();
		if (mOnRefreshListener != null) {
			if (pulled == Mode.PULL_FROM_START) {
				mOnRefreshListener.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener.onPullUpToRefresh(this);
			}
		}
	}

	private LoadingLayout pulledLayout() {
		// DISABLED also gives the footer, so call this only during a pull.
		return mPulling == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
	}
}
