package com.solvimex.enhancements.observer;

/**
 * Sends an event to every observer registered for its type.
 */
public class SendNotify {
    private static final SendNotify instance = new SendNotify();

    public static SendNotify getInstance() {
        return instance;
    }

    public void SendNotifyActivity(String type, Object data) {
        JEventSubject.getInstance().notifyObserver(type, data);
    }
}
