package com.solvimex.enhancements.observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one event subject: observers register per event type, and an event reaches every observer
 * registered for its type.
 */
public class JEventSubject {
    private static JEventSubject instance;

    private final Map<String, List<JEventAbstractObserver>> observers = new HashMap<>();

    public static synchronized JEventSubject getInstance() {
        if (instance == null) {
            instance = new JEventSubject();
        }
        return instance;
    }

    public synchronized void registerObserver(String type, JEventAbstractObserver observer) {
        List<JEventAbstractObserver> list = observers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(type, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void removeObserver(String type, JEventAbstractObserver observer) {
        List<JEventAbstractObserver> list = observers.get(type);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * Delivers to a copy of the type's list, so an observer may register or leave while the event
     * is being delivered.
     */
    public void notifyObserver(String type, Object data) {
        List<JEventAbstractObserver> targets;
        synchronized (this) {
            List<JEventAbstractObserver> list = observers.get(type);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (JEventAbstractObserver observer : targets) {
            observer.onChange(type, data);
        }
    }
}
