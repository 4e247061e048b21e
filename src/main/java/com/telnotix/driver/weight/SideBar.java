/*
 * Draws 27 index letters in equal vertical slots and, while a finger is down, maps its height to
 * one of them. Each change of slot calls the listener once, shows the letter in the given TextView
 * and repaints with that slot highlighted. Lifting or cancelling clears the highlight, hides the
 * TextView and restores the transparent background.
 */
package com.telnotix.driver.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index bar beside a list sorted by initial ("#" for the rest). Touching or sliding over
 * it tells the listener the letter under the finger and shows that letter in the TextView given.
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog;
	/** The touched letter, -1 when none. */
	private int choose = -1;
	private final Paint paint = new Paint();

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics()));
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal slot, with its baseline a quarter slot above the slot's
		// bottom: on a bar 540 high the slot is 20 and A's baseline is at 15.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#00b365") : Color.parseColor("#666666"));
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - singleHeight / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			mTextDialog.setVisibility(View.INVISIBLE);
			invalidate();
			return true;
		}
		setBackgroundColor(0x22000000);
		// Same slotting as onDraw: a y of 100 on a bar 540 high gives 100 / 540 * 27 = 5, the
		// letter F; indexes outside 0 to 26 are ignored below.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		// The listener hears only changes of letter, not every move within the same slot.
		if (c != choose && c >= 0 && c < LETTERS.length) {
			choose = c;
			onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
			mTextDialog.setText(LETTERS[c]);
			mTextDialog.setVisibility(View.VISIBLE);
			invalidate();
		}
		return true;
	}
}
