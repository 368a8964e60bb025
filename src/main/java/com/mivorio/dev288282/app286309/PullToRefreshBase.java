/*
 * Places an inflated header above a FrameLayout holding the subclass's view, and moves the header
 * through three states: pull, release and refreshing. onInterceptTouchEvent claims a gesture once
 * startDrag sees a downward move at the top. onTouchEvent then maps the finger to a scroll through
 * pullEvent, and on release either starts a refresh or animates back. Scrolls are animated by one
 * HeaderScrollAnimator at a time on the shared Handler. Subclasses supply createRefreshableView,
 * which runs inside this constructor, and isReadyForPull.
 */
package com.mivorio.dev288282.app286309;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout with a header above a refreshable view. The header sits hidden above the top
 * edge (negative top padding); pulling the view down at its top scrolls the header in, and
 * releasing it past the header's height calls the TriggerListener and shows the spinner until onRefreshComplete().
 */
public abstract class PullToRefreshBase extends LinearLayout
{
	/**
	 * Header idle or being pulled but not yet far enough.
	 */
	private static final int PULL_TO_REFRESH = 0;
	/**
	 * Pulled past headerHeight; lifting the finger now refreshes.
	 */
	private static final int RELEASE_TO_REFRESH = 1;
	/**
	 * Spinner shown; touches are ignored until onRefreshComplete.
	 */
	private static final int REFRESHING = 2;
	/** The header moves half as far as the finger. */
	private static final float FRICTION = 2.0F;

	protected final View refreshableView;
	protected final FrameLayout refreshableViewHolder;
	private final View header;
	private final ImageView headerArrow;
	private final View headerProgress;
	private final TextView headerText;
	/**
	 * The header's height in pixels: 60 dp, so 120 px at density 2.0. It is also the pull distance
	 * needed to trigger a refresh.
	 */
	private final int headerHeight;
	private final int touchSlop;
	private final Handler handler = new Handler();
	private HeaderScrollAnimator scrollAnimator;
	private TriggerListener onRefreshListener;
	/**
	 * One of the three constants above.
	 */
	private int state = PULL_TO_REFRESH;
	private boolean beingDragged;
	/**
	 * Finger Y at ACTION_DOWN; the pull distance is measured from here.
	 */
	private float initialY;
	/**
	 * Baseline for the touch-slop test until a drag starts, then the current finger Y.
	 */
	private float lastY;

	public PullToRefreshBase(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = Math.round(60 * context.getResources().getDisplayMetrics().density);

		header = LayoutInflater.from(context).inflate(R.layout.pull_refresh_header, this, false);
		headerArrow = (ImageView) header.findViewById(R.id.pull_refresh_arrow);
		headerProgress = header.findViewById(R.id.pull_refresh_progress);
		headerText = (TextView) header.findViewById(R.id.pull_refresh_text);
		// A fixed height equal to headerHeight lets the negative top padding hide the header
		// exactly.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));

		// This runs before any subclass constructor body, so the subclass's own fields are not set
		// yet.
		refreshableView = createRefreshableView(context, attrs);
		refreshableViewHolder = new FrameLayout(context);
		refreshableViewHolder.addView(refreshableView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// Height 0 with weight 1 gives the holder all the space left below the header.
		addView(refreshableViewHolder, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));

		// Negative top padding hides the header above the edge; a scroll of -headerHeight brings
		// it fully into view.
		setPadding(0, -headerHeight, 0, 0);
		resetHeader();
	}

	protected abstract View createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPull();

	public final void setOnRefreshListener(TriggerListener listener)
	{
		onRefreshListener = listener;
	}

	/** Shows the header with its spinner; does nothing if it is already shown. */
	public final void setRefreshing()
	{
		if (state != REFRESHING)
			setRefreshingInternal();
	}

	/** Refresh complete: hides the spinner and scrolls the header away. */
	public final void onRefreshComplete()
	{
		// From RELEASE_TO_REFRESH or REFRESHING, this resets the labels and scrolls back to 0.
		if (state != PULL_TO_REFRESH)
		{
			state = PULL_TO_REFRESH;
			resetHeader();
			smoothScrollTo(0);
		}
	}

	final void setHeaderScroll(int y)
	{
		scrollTo(0, y);
	}

	private void smoothScrollTo(int y)
	{
		// The previous animation is stopped first, so two animators never fight over the scroll.
		if (scrollAnimator != null)
			scrollAnimator.stop();
		// No animation is created when the header is already at the target.
		if (getScrollY() != y)
		{
			scrollAnimator = new HeaderScrollAnimator(this, handler, getScrollY(), y);
			handler.post(scrollAnimator);
		}
	}

	private void setRefreshingInternal()
	{
		state = REFRESHING;
		headerArrow.setVisibility(View.INVISIBLE);
		headerProgress.setVisibility(View.VISIBLE);
		headerText.setText(R.string.ptr_refreshing);
		smoothScrollTo(-headerHeight);
	}

	private void resetHeader()
	{
		headerArrow.setVisibility(View.VISIBLE);
		headerArrow.setRotation(0);
		headerProgress.setVisibility(View.GONE);
		headerText.setText(R.string.ptr_pull_to_refresh);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event)
	{
		// While refreshing, touches go straight to the child view.
		if (state == REFRESHING)
			return false;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Each gesture starts undragged, with the down point as the baseline for both
				// values.
				beingDragged = false;
				initialY = lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				startDrag(event);
				break;
			default:
				// Up, cancel and other actions end any drag seen here.
				beingDragged = false;
		}
		// Returning true takes the gesture from the child; the rest of it goes to onTouchEvent.
		return beingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		if (state == REFRESHING)
			return false;
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// A down that reaches this method when the view is not at its top is declined, so
				// the rest of the gesture is not sent here.
				if (!isReadyForPull())
					return false;
				initialY = lastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!startDrag(event))
					return false;
				lastY = event.getY();
				pullEvent();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!beingDragged)
					return false;
				beingDragged = false;
				// A release past the threshold keeps the header open with its spinner and calls
				// the listener. Otherwise the header scrolls back to 0.
				if (state == RELEASE_TO_REFRESH)
				{
					setRefreshingInternal();
					if (onRefreshListener != null)
						onRefreshListener.onTrigger();
				} else
				{
					smoothScrollTo(0);
				}
				return true;
		}
		return false;
	}

	/** A drag starts when the view is at its top and the finger moves down past the touch slop. */
	private boolean startDrag(MotionEvent event)
	{
		// Only downward motion counts, because the difference must be positive. With touchSlop 16
		// and a down at y=100, a move to 110 does nothing, while 120 starts the drag.
		if (!beingDragged && isReadyForPull() && event.getY() - lastY > touchSlop)
		{
			beingDragged = true;
			lastY = event.getY();
		}
		return beingDragged;
	}

	/** Follows the finger and flips the header between "pull" and "release". */
	private void pullEvent()
	{
		// min(..., 0) keeps the scroll at or above its resting place when the finger moves up.
		// With a down at 100 and the finger at 340, the scroll is (100-340)/2 = -120: the whole
		// header at density 2.0.
		int scroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
		setHeaderScroll(scroll);
		// The state flips only when the boundary is crossed, so the arrow and label are not reset
		// on every move.
		if (state == PULL_TO_REFRESH && -scroll > headerHeight)
		{
			state = RELEASE_TO_REFRESH;
			headerArrow.setRotation(180);
			headerText.setText(R.string.ptr_release_to_refresh);
		} else if (state == RELEASE_TO_REFRESH && -scroll <= headerHeight)
		{
			state = PULL_TO_REFRESH;
			headerArrow.setRotation(0);
			headerText.setText(R.string.ptr_pull_to_refresh);
		}
	}
}
