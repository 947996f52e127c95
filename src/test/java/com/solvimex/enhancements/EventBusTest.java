/*
 * Checks the JEventSubject singleton as fed by SendNotify: an event reaches only the observers
 * registered for its type, in registration order, and registering a twice still yields one
 * delivery. Observer a removes itself while it is being notified, and b, registered after it, must
 * still receive that same event.
 */
package com.solvimex.enhancements;

import static org.junit.Assert.assertEquals;

import com.solvimex.enhancements.observer.JEventAbstractObserver;
import com.solvimex.enhancements.observer.JEventSubject;
import com.solvimex.enhancements.observer.SendNotify;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The event bus. */
public class EventBusTest {
    private final List<String> got = new ArrayList<>();

    private JEventAbstractObserver observer(final String name, final boolean leaves) {
        return new JEventAbstractObserver() {
            @Override
            public void onChange(String type, Object data) {
                // Each delivery is recorded as name:type:data, so order and count are checked in
                // one string.
                got.add(name + ":" + type + ":" + data);
                if (leaves) {
                    JEventSubject.getInstance().removeObserver(type, this);
                }
            }
        };
    }

    @Test
    public void eventsReachEveryObserverOfTheirTypeEvenWhenOneLeavesDuringDelivery() {
        JEventSubject subject = JEventSubject.getInstance();
        JEventAbstractObserver leaving = observer("a", true);
        subject.registerObserver("BUS_TEST", leaving);
        subject.registerObserver("BUS_TEST", leaving);
        subject.registerObserver("BUS_TEST", observer("b", false));
        subject.registerObserver("BUS_OTHER", observer("c", false));

        SendNotify.getInstance().SendNotifyActivity("BUS_TEST", 1);
        SendNotify.getInstance().SendNotifyActivity("BUS_TEST", 2);
        // BUS_NONE has no observers and BUS_OTHER is never sent, so c records nothing.
        SendNotify.getInstance().SendNotifyActivity("BUS_NONE", 3);
        assertEquals("[a:BUS_TEST:1, b:BUS_TEST:1, b:BUS_TEST:2]", got.toString());
    }
}
