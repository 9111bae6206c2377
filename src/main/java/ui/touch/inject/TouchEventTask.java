package ui.touch.inject;

import android.view.MotionEvent;

/**
 * Replays a single synthetic touch event at the given event time and position.
 */
public final class TouchEventTask implements Runnable {

	public final int eventTime;
	public final int x;
	public final int y;

	@Override
	public final void run() {
		try {
			// Down time is fixed at zero, so the event time counts from it; only ACTION_DOWN is
			// sent.
			MotionEvent event = MotionEvent.obtain(0L, eventTime, MotionEvent.ACTION_DOWN, x,
					y, 0);
			TouchSignals.touchListener.onTouch(event);
			event.recycle();
		} catch (Exception e) {
			// Failures are reported, not rethrown, so the caller keeps running.
			TouchSignals.errorReporter.report(2022, -1L, e);
		}
	}

	public TouchEventTask(int eventTime, int x, int y) {
		this.eventTime = eventTime;
		this.x = x;
		this.y = y;
	}

}
