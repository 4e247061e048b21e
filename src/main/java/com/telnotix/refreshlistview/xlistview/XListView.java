package com.telnotix.refreshlistview.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnotix.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer, each shown only while enabled.
 */
public class XListView extends ListView {

	/** Implemented by the screen that owns the list. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private View mHeaderViewContent;
	private TextView mHeaderHintView;
	private View mFooterViewContent;
	private TextView mFooterHintView;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header and footer keep their own rows; their contents come and go with the switches.
		View header = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderViewContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHintView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		// Added in the constructor, so the header is in place before any adapter is set.
		addHeaderView(header);
		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterViewContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHintView = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		addFooterView(footer);
	}

	public void setPullRefreshEnable(boolean enable) {
		// Only the content goes; the header row stays in the list, so item positions still count
		// it.
		mHeaderViewContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		// Only the content goes; the footer row stays in the list.
		mFooterViewContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** Puts the header back to its resting hint. */
	public void stopRefresh() {
		// Only the hint text changes; the visibility set by setPullRefreshEnable is left alone.
		mHeaderHintView.setText(R.string.xlistview_header_hint_normal);
	}

	/** Puts the footer back to its resting hint. */
	public void stopLoadMore() {
		mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
	}
}
