package com.solvimex.enhancements.observer;

/**
 * Receives the events of the types it is registered for in JEventSubject.
 */
public abstract class JEventAbstractObserver {
    public abstract void onChange(String type, Object data);
}
