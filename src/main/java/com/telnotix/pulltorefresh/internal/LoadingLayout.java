/*
 * Inflates one shared layout for both ends; the start flag picks which side the content is pinned
 * to and which pull, release and refreshing labels are used. PullToRefreshBase drives it through
 * setHeight, pullToRefresh, releaseToRefresh, refreshing and reset. The ILoadingLayout setters let
 * callers change the labels, the typeface, the sub-text and the image.
 */
package com.telnotix.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnotix.R;
import com.telnotix.pulltorefresh.ILoadingLayout;

/**
 * The loading header (start) or footer (end). Its height is the part pulled open; the content
 * keeps its own height and is held to the list's side, so it slides into view.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {
	private View mInner;
	private ImageView mImage;
	private ProgressBar mProgress;
	private TextView mText;
	private TextView mSubText;
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	private CharSequence mRefreshingLabel;

	public LoadingLayout(Context context, boolean start) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		mInner = findViewById(R.id.fl_inner);
		((FrameLayout.LayoutParams) mInner.getLayoutParams()).gravity = start ? Gravity.BOTTOM : Gravity.TOP;
		mImage = (ImageView) findViewById(R.id.pull_to_refresh_image);
		mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
		mText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		mPullLabel = context.getString(start ? R.string.pull_to_refresh_pull_label
				: R.string.pull_to_refresh_from_bottom_pull_label);
		mReleaseLabel = context.getString(start ? R.string.pull_to_refresh_release_label
				: R.string.pull_to_refresh_from_bottom_release_label);
		mRefreshingLabel = context.getString(start ? R.string.pull_to_refresh_refreshing_label
				: R.string.pull_to_refresh_from_bottom_refreshing_label);
		mText.setText(mPullLabel);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The content is measured at its natural height whatever height this layout is given, and
		// that is what getContentHeight reports; this layout itself takes the size its parent
		// offers.
		mInner.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	/** The height pulling has to reach for a refresh. */
	public int getContentHeight() {
		// Reads the content's last measured height, so it is 0 before the first measure pass.
		return mInner.getMeasuredHeight();
	}

	public void setHeight(int height) {
		// Needs the layout params that were set when this view was added to its parent.
		getLayoutParams().height = height;
		requestLayout();
	}

	public void pullToRefresh() {
		mText.setText(mPullLabel);
	}

	public void releaseToRefresh() {
		mText.setText(mReleaseLabel);
	}

	public void refreshing() {
		mText.setText(mRefreshingLabel);
		mImage.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		// Opened to exactly the content height for as long as the refresh lasts.
		setHeight(getContentHeight());
	}

	public void reset() {
		mText.setText(mPullLabel);
		mImage.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);
		setHeight(0);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// Only stored; the text on screen changes at the next pullToRefresh or reset, and the
		// other label setters likewise wait for their state.
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mText.setTypeface(tf);
		mSubText.setTypeface(tf);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubText.setText(label);
		// A null or empty label hides the sub-text line.
		mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mImage.setImageDrawable(drawable);
	}
}
