/*
 * Service base class that mirrors the activity base: onCreate subscribes a weakly held observer to
 * every event type the subclass lists. JEventSubject events are then forwarded to the subclass's
 * onChange. onDestroy removes those subscriptions using the same type list and logs the
 * destruction. onBind returns null, so binding clients receive no interface.
 */
package com.solvimex.enhancements;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solvimex.enhancements.observer.JEventAbstractObserver;
import com.solvimex.enhancements.observer.JEventSubject;
import com.solvimex.enhancements.utils.L;

import java.lang.ref.WeakReference;

public abstract class BaseService extends Service {
    private ActivityEventObserver mActivityEventObserver;

    public BaseService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mActivityEventObserver = new ActivityEventObserver(this);
        registerObserver(mActivityEventObserver);
    }

    //region observer
    protected abstract String[] getObserverEventType();

    protected abstract void onChange(String type, Object data);

    /**
     * The WeakReference lets the service be collected even while the subject still holds the
     * observer; events arriving after that are ignored.
     */
    private static class ActivityEventObserver extends JEventAbstractObserver {
        private final WeakReference<BaseService> mService;

        public ActivityEventObserver(BaseService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void onChange(String type, Object data) {
            BaseService service = mService.get();
            if (service == null) {
                return;
            }
            service.onChange(type, data);
        }
    }

    /**
     * Null or empty types mean nothing is registered; otherwise one registration is made per type.
     */
    public void registerObserver(JEventAbstractObserver observer) {
        String[] types = getObserverEventType();
        if (types == null || types.length <= 0) {
            return;
        }
        JEventSubject subject = JEventSubject.getInstance();
        for (String type : types) {
            subject.registerObserver(type, observer);
        }
    }

    /**
     * Recomputes the type list, so it only undoes registration fully if getObserverEventType
     * returns the same types as at onCreate.
     */
    public void removeObserver(JEventAbstractObserver observer) {
        String[] types = getObserverEventType();
        if (types == null || types.length <= 0) {
            return;
        }
        JEventSubject subject = JEventSubject.getInstance();
        for (String type : types) {
            subject.removeObserver(type, observer);
        }
    }
    //endregion
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeObserver(mActivityEventObserver);
        L.e("BaseService------","destroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null gives any client that binds no IBinder to call through.
        return null;
    }
}
