package com.tortetix.nitanstory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.MotionEvent;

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
        List<MotionEvent> events = new ArrayList<>();
        TouchSignals.touchListener = events::add;
        new TouchEventTask(250, 12, 34).run();
        assertEquals(1, events.size());
        MotionEvent event = events.get(0);
        assertEquals(MotionEvent.ACTION_DOWN, event.getAction());
        assertEquals(12f, event.getX(), 0f);
        assertEquals(34f, event.getY(), 0f);
        assertEquals(250, event.getEventTime());
        assertEquals(0, event.getDownTime());

        IllegalStateException failure = new IllegalStateException("no window");
        List<Object> reports = new ArrayList<>();
        TouchSignals.touchListener = event1 -> {
            throw failure;
        };
        TouchSignals.errorReporter = (code, id, error) -> {
            reports.add(code);
            reports.add(id);
            reports.add(error);
        };
        new TouchEventTask(250, 12, 34).run();
        assertEquals(2022, reports.get(0));
        assertEquals(-1L, reports.get(1));
        assertSame(failure, reports.get(2));
    }
}
