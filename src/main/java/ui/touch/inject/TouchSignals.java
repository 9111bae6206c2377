package ui.touch.inject;

import android.view.MotionEvent;

/**
 * Where TouchEventTask sends its event and its failure; whoever runs the task sets both.
 */
public final class TouchSignals {
    /**
     * Both are static and null until the runner assigns them.
     */
    public static TouchListener touchListener;
    public static ErrorReporter errorReporter;

    public interface TouchListener {
        void onTouch(MotionEvent event);
    }

    public interface ErrorReporter {
        void report(int code, long id, Exception error);
    }
}
