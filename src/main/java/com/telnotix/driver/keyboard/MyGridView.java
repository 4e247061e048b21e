package com.telnotix.driver.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid that is as tall as all its rows, so no key is ever scrolled out of the keyboard.
 */
public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets every row be measured. The shift gives 536870911, which
		// fits MeasureSpec's 30-bit size field.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
