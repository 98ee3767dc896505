// Something the push core hands its events to (decoded messages and the connection's events), told when it starts and stops.
package com.igexin.push.control;

public interface EventListener {
    void onStart();

    // Returns whether the event was taken.
    boolean onEvent(Object event);

    void onStop();
}
