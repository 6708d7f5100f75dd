/*
 * Adds pull-to-refresh and load-more to a list. init adds a header whose content height starts at
 * zero, and a footer that stays hidden until setPullLoadEnable(true). onTouchEvent grows the
 * header as the finger drags down at the top; a release at or past its full height locks it open
 * and calls onRefresh. Stopping idle on the last position, or tapping the footer, calls
 * onLoadMore. The refreshing and loading flags block repeats until the owner calls stopRefresh or
 * stopLoadMore.
 */
package com.wellero.daqiwlxy.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellero.daqiwlxy.R;

/**
 * Pull-to-refresh list. Its header is always at position 0 and its footer ("load more") after
 * the rows; both are added here, before any setAdapter.
 */
public class Listview extends ListView implements AbsListView.OnScrollListener {

	private ListviewListener listener;
	private View headerContent, headerArrow, headerProgress, footerContent, footerProgress;
	private TextView headerHint, footerHint;
	private int headerFull;
	/**
	 * -1 marks that no gesture is in progress, so a move that arrives without a prior down counts
	 * as zero distance.
	 */
	private float lastY = -1;
	private boolean pullRefresh = true, pullLoad = false, refreshing = false, loading = false;

	public Listview(Context context) {
		super(context);
		init(context);
	}

	public Listview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Listview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.listviewheader, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerArrow = header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = header.findViewById(R.id.xlistview_header_progressbar);
		// The header's layout height is read before it is collapsed and kept as the distance a
		// pull must reach to start a refresh.
		headerFull = headerContent.getLayoutParams().height;
		setVisibleHeight(0);
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.listviewfooter, null);
		footerContent = footer.findViewById(R.id.listview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.listview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.listview_footer_progressbar);
		footerContent.setVisibility(View.GONE);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Negative heights clamp to zero, so dragging back up cannot give the header a negative
		// size.
		lp.height = height < 0 ? 0 : height;
		headerContent.setLayoutParams(lp);
	}

	private void setHeaderState(int hint, boolean progress) {
		headerHint.setText(hint);
		headerArrow.setVisibility(progress ? View.INVISIBLE : View.VISIBLE);
		headerProgress.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = lastY == -1 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Dragging is damped: a 90-pixel finger move adds 90 / 1.8 = 50 pixels to the header.
			int height = headerContent.getLayoutParams().height + (int) (dy / 1.8f);
			// 在顶部下拉时拉出头部
			if (pullRefresh && !refreshing && headerContent.getVisibility() == View.VISIBLE
					&& getFirstVisiblePosition() == 0 && height > 0) {
				setVisibleHeight(height);
				setHeaderState(height >= headerFull ? R.string.string_listviewheader_ready
						: R.string.string_listviewheader_refurbish, false);
				// Keeps the list pinned to the top while the header grows.
				setSelection(0);
				// Returning true consumes the move, so the list does not also scroll it.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (!refreshing) {
				// A release at or past the full height starts a refresh; anything shorter springs
				// back to zero.
				if (pullRefresh && headerContent.getLayoutParams().height >= headerFull) {
					refreshing = true;
					setVisibleHeight(headerFull);
					setHeaderState(R.string.string_listviewheader_load, true);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Only one load runs at a time and none runs during a refresh; with load-more disabled,
		// footer taps are ignored too.
		if (pullLoad && !loading && !refreshing) {
			loading = true;
			footerProgress.setVisibility(View.VISIBLE);
			footerHint.setText(R.string.string_listviewheader_load);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一项（底部）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
				&& getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getAdapter().getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public void setListviewListener(ListviewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		// Turning refresh off during a refresh leaves the header open until stopRefresh collapses
		// it.
		if (!enable && !refreshing) {
			setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		if (!enable) {
			// Clearing loading lets a later re-enable start a new load, even if the last one never
			// reported back.
			loading = false;
		}
		footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.string_listviewfooter_loadmore);
	}

	public void stopRefresh() {
		refreshing = false;
		setVisibleHeight(0);
		setHeaderState(R.string.string_listviewheader_refurbish, false);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.string_listviewfooter_loadmore);
	}

	/**
	 * Hides the header's content; the header itself stays at position 0.
	 */
	public void removeHeaderView() {
		headerContent.setVisibility(View.GONE);
	}

	public void showHeaderView() {
		headerContent.setVisibility(View.VISIBLE);
	}

	public interface ListviewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
