/*
 * Draws a window of rows from a WheelViewAdapter around the current index and shifts them by a
 * pixel offset. Touch moves and scroller steps both go through doScroll, which turns whole rows of
 * offset into index changes and tells the changing listeners. A handler drives the Scroller every
 * 10 ms for flings and settles, and a settle follows each finished fling. The row height is
 * measured from the adapter's first item and cached until the adapter reports a data change.
 */
package com.telnotix.driver.weight.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.telnotix.driver.weight.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the middle row is the current item. Dragged, it moves with the
 * finger; let go, it settles on the nearest item; flung, it runs on and slows down. It stops at the
 * first and the last item.
 */
public class WheelView extends View {

	/** Rows shown at once. */
	private static final int VISIBLE_ITEMS = 5;

	/** Time of the settle onto an item, in ms. */
	private static final int SETTLE_DURATION = 400;

	/** Time between two steps of a scroll, in ms. */
	private static final int FRAME = 10;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int itemHeight = 0;
	/** How far the items are moved down from their place around the current item, in pixels. */
	private int scrollingOffset = 0;
	private float lastTouchedY;

	private final Scroller scroller;
	private int lastScrollY;
	private boolean settling;
	private final GestureDetector gestureDetector;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint linePaint = new Paint();
	/**
	 * Two more than the visible count, so a partly scrolled row above and below the window is
	 * drawn too; these views go back to the adapter for reuse.
	 */
	private final View[] rows = new View[VISIBLE_ITEMS + 2];

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemHeight = 0;
			requestLayout();
			invalidate();
		}
	};

	/**
	 * Applies only the distance moved since the last step. A finished fling starts a settle, while
	 * a finished settle only clears the flag, so settles never chain.
	 */
	private final Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			scroller.computeScrollOffset();
			int delta = scroller.getCurrY() - lastScrollY;
			lastScrollY = scroller.getCurrY();
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				sendEmptyMessageDelayed(0, FRAME);
			} else if (settling) {
				settling = false;
			} else {
				settle();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// Starts from 0 with practically unbounded limits; doScroll stops the scroller
				// when the wheel reaches an end.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				scrollHandler.sendEmptyMessage(0);
				return true;
			}
		});
		linePaint.setColor(Color.parseColor("#cccccc"));
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		viewAdapter.registerDataSetObserver(dataObserver);
		dataObserver.onChanged();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		scrollingOffset = 0;
		changeItem(index);
	}

	private void changeItem(int index) {
		// Listeners run only on a real change and see currentItem already updated; the view
		// repaints either way.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
		invalidate();
	}

	private int getItemHeight() {
		// An empty adapter leaves the height at 0, so measuring is tried again on later calls.
		if (itemHeight == 0 && viewAdapter.getItemsCount() > 0) {
			View row = viewAdapter.getItem(0, null, null);
			row.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			itemHeight = row.getMeasuredHeight();
		}
		return itemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = viewAdapter == null ? 0 : getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewAdapter == null || getItemHeight() == 0) {
			return;
		}
		int top = (getHeight() - itemHeight) / 2;
		// With currentItem 10 the seven rows show items 7 to 13; indexes outside the adapter get
		// blank rows.
		int first = currentItem - rows.length / 2;
		for (int i = 0; i < rows.length; i++) {
			int index = first + i;
			if (index >= 0 && index < viewAdapter.getItemsCount()) {
				rows[i] = viewAdapter.getItem(index, rows[i], null);
			} else {
				rows[i] = viewAdapter.getEmptyItem(rows[i], null);
			}
			rows[i].measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			rows[i].layout(0, 0, getWidth(), itemHeight);
			canvas.save();
			// With a view height of 250 and rows of 50, top is 100 and item 9 is drawn at 50 plus
			// the scroll offset.
			canvas.translate(0, top + (index - currentItem) * itemHeight + scrollingOffset);
			rows[i].draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || getItemHeight() == 0) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchedY = event.getY();
			scroller.forceFinished(true);
			scrollHandler.removeMessages(0);
			settling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastTouchedY moves only when a whole pixel was applied, so small moves add up
			// instead of being lost to the int cast.
			int distance = (int) (event.getY() - lastTouchedY);
			if (distance != 0) {
				doScroll(distance);
				lastTouchedY = event.getY();
			}
			break;
		}
		// An UP that the gesture detector handles as a fling is left to the fling; any other UP
		// settles at once.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			settle();
		}
		return true;
	}

	/** Moves the items by delta pixels, passing on the current item as they go past the middle. */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		int last = viewAdapter.getItemsCount() - 1;
		// With rows of 50, currentItem 3 and offset 0, a delta of 120 gives offset 120 and pos 3 -
		// 120 / 50 = 1, then offset 120 - 2 * 50 = 20: item 1 is current and sits 20 pixels low.
		int pos = Math.max(0, Math.min(last, currentItem - scrollingOffset / itemHeight));
		scrollingOffset -= (currentItem - pos) * itemHeight;
		if (pos == 0 && scrollingOffset > 0 || pos == last && scrollingOffset < 0) {
			// at an end: the wheel goes no farther
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		changeItem(pos);
	}

	/** Scrolls to the item nearest the middle. */
	private void settle() {
		int distance = -scrollingOffset;
		// With rows of 50, an offset of 30 gives distance -30 + 50 = 20, so the wheel rolls on to
		// the previous item; an offset of -10 gives distance 10, back to the current one.
		if (scrollingOffset > itemHeight / 2) {
			distance += itemHeight;
		} else if (scrollingOffset < -itemHeight / 2) {
			distance -= itemHeight;
		}
		if (distance != 0) {
			lastScrollY = 0;
			settling = true;
			scroller.startScroll(0, 0, 0, distance, SETTLE_DURATION);
			scrollHandler.sendEmptyMessage(0);
		}
	}
}
