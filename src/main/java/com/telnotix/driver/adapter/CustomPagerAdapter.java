/*
 * Backs a ViewPager with a fixed list of views. Each page's view is added to the pager when the
 * page is created and removed when it is destroyed, and the view itself serves as the page key.
 */
package com.telnotix.driver.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages made of ready views, one view a page, in the order of the list.
 */
public class CustomPagerAdapter extends PagerAdapter {

	private List<View> views = null;

	public CustomPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// Returning the view itself lets isViewFromObject be a plain identity check.
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are matched to keys by identity, not equality.
		return view == object;
	}
}
