/*
 * Checks TouchEventTask through the static hooks in TouchSignals. One run must send a single event
 * to touchListener, and a listener that throws must be reported to errorReporter.
 */
package com.tortetix.nitanstory;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ui.touch.inject.TouchEventTask;
import ui.touch.inject.TouchSignals;

@RunWith(RobolectricTestRunner.class)
public class TouchEventTaskTest {

    @Test
    public void sendsOneDownEventAndReportsAFailingListener() {
        List<Object> sent = new ArrayList<>();
        TouchSignals.touchListener = event -> sent.add(List.of(event.getAction(), event.getDownTime(), event.getEventTime(), event.getX(), event.getY()).toString());
        new TouchEventTask(250, 12, 34).run();
        // Action 0 is ACTION_DOWN. The event carries down time 0, event time 250 and position 12,
        // 34, taken from the constructor arguments.
        assertEquals("[0, 0, 250, 12.0, 34.0]", sent.remove(0));

        RuntimeException failure = new IllegalStateException();
        TouchSignals.touchListener = e -> {
            throw failure;
        };
        TouchSignals.errorReporter = (code, id, error) -> sent.addAll(List.of(code, id, error));
        new TouchEventTask(250, 12, 34).run();
        // remove(0) left the list empty, so it now holds only what the reporter received: code
        // 2022, id -1 and the very exception thrown. run itself must not rethrow it.
        assertEquals(List.of(2022, -1L, failure), sent);
    }
}
