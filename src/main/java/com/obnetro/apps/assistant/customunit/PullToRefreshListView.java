/*
 * Tracks a vertical drag that begins while the first row is visible and maps the drag distance to
 * four states. setState shows each state through the header's tip text, its spinner and its top
 * padding. A top padding of minus the header height hides the header above the list, and while
 * pulling the padding follows the finger. When a drag ends in RELEASE the listener is called once,
 * and the header stays in REFRESHING, ignoring drags, until onRefreshComplete.
 */
package com.obnetro.apps.assistant.customunit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnetro.apps.nxzx.R;

/**
 * A ListView whose header row (position 0) tells pull, release and refreshing. Pulling the list
 * down past the header's height and letting go calls OnRefreshListener.onRefresh();
 * onRefreshComplete() puts the header back at rest.
 */
public class PullToRefreshListView extends ListView {
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final View header;
	private final TextView tips;
	private final View progressBar;
	private final int headerHeight;
	private OnRefreshListener refreshListener;
	private int state = DONE;
	private float startY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, this, false);
		tips = (TextView) header.findViewById(R.id.head_tipsTextView);
		progressBar = header.findViewById(R.id.head_progressBar);
		// The header is measured with an unspecified size before it is attached, so headerHeight
		// holds its natural height for the padding math.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		addHeaderView(header);
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		setState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag is tracked only if it starts with the list scrolled to its top; -1 marks any
			// other drag as untracked.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && state != REFRESHING) {
				// Example with headerHeight 80: a finger 50 px below startY gives PULL with top
				// padding -30, and 120 px gives RELEASE with padding 40.
				int pulled = (int) (ev.getY() - startY);
				if (pulled > 0) {
					setState(pulled > headerHeight ? RELEASE : PULL);
					header.setPadding(0, pulled - headerHeight, 0, 0);
				} else if (state != DONE) {
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger and a cancelled gesture both end tracking. A drag that stopped
			// short of the header height snaps back to DONE.
			startY = -1;
			if (state == RELEASE) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL) {
				setState(DONE);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		this.state = state;
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE) {
			tips.setText(R.string.pull_to_refresh_release_label);
		} else if (state == REFRESHING) {
			tips.setText(R.string.pull_to_refresh_refreshing_label);
			header.setPadding(0, 0, 0, 0);
		} else {
			tips.setText(R.string.pull_to_refresh_pull_label);
			if (state == DONE) {
				header.setPadding(0, -headerHeight, 0, 0);
			}
		}
	}
}
