/*
 * Shared base activity that, on creation, records itself as the static current instance. It also
 * runs per-instance setup: screen scaling, choosing a storage directory for SDPATH, and touching
 * the Manager singleton. It then subscribes a weakly held observer to each event type the subclass
 * returns, so JEventSubject events reach the subclass's onChange until onDestroy unregisters it
 * with the same type list. A touch going down outside the focused EditText hides the soft
 * keyboard. Each activity can also show one lazily created loading dialog through showLoad and
 * hideLoad.
 */
package com.solvimex.enhancements;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.solvimex.enhancements.alert.LoadingAlert;
import com.solvimex.enhancements.factory.Manager;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.observer.JEventAbstractObserver;
import com.solvimex.enhancements.observer.JEventSubject;
import com.solvimex.enhancements.utils.SDPATH;
import com.solvimex.enhancements.utils.SDPermission;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

abstract public class Base extends FragmentActivity {
    protected Context context;

    /**
     * Per-instance flag, so every new activity instance runs ScreenScale.init and init once in its
     * own onCreate; the storage step inside init is further guarded by SDPATH.SD_PATH being null.
     */
    private boolean isInit = false;

    private ActivityEventObserver mActivityEventObserver;

    /**
     * Set in both onCreate and onResume, so getInstance returns whichever Base subclass was most
     * recently created or resumed.
     */
    private static Base instance = null;

    /**
     * Filled lazily by getTag with a random UUID, giving each activity instance its own stable
     * tag.
     */
    private String base_Tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        context = this;
        if (!isInit) {
            ScreenScale.init();
            init();
            isInit = true;
        }
        // Registration runs after super.onCreate but before the subclass's own onCreate body
        // continues, so getObserverEventType must give its answer without relying on state the
        // subclass sets up later.
        mActivityEventObserver = new ActivityEventObserver(this);
        registerObserver(mActivityEventObserver);
    }

    //region observer
    protected abstract String[] getObserverEventType();

    protected abstract void onChange(String type, Object data);

    /**
     * Holds the activity only through a WeakReference, so the subject's registry does not keep it
     * alive; once it is collected, incoming events are silently dropped.
     */
    private static class ActivityEventObserver extends JEventAbstractObserver {
        private final WeakReference<Base> mActivity;

        public ActivityEventObserver(Base activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onChange(String type, Object data) {
            Base activity = mActivity.get();
            if (activity == null) {
                return;
            }
            activity.onChange(type, data);
        }
    }

    /**
     * A null or empty type array registers nothing; otherwise the same observer is registered once
     * under every listed type.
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
     * Reads getObserverEventType again rather than a stored list, so the subclass must return the
     * same types it returned at registration or some registrations are left behind.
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

    private void init() {
        // Only the first run with SD_PATH unset picks the directory. Mounted and writable external
        // storage gives its root plus "/sleep_supervise/", created if missing; mounted but not
        // writable gives the cache dir; unmounted gives the files dir.
        if (SDPATH.SD_PATH == null) {
            //判断SD卡是否存在
            SDPATH.sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            SDPATH.sdCardWritable = SDPermission.checkFsWritable();
            if (SDPATH.sdcardExist) {
                if (!SDPATH.sdCardWritable) {
                    SDPATH.SD_PATH = getCacheDir().toString();
                } else {
                    SDPATH.SD_PATH = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/sleep_supervise/";
                    File file = new File(SDPATH.SD_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                }
            } else {
                SDPATH.SD_PATH = getFilesDir().toString();
            }
        }
        // Called only for the side effect of Manager.getInstance(); the returned manager is
        // discarded.
        getManager();
    }

    @Override
    protected void onResume() {
        // Resuming makes this activity current again, so returning to an earlier screen points
        // getInstance back at it.
        instance = this;
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeObserver(mActivityEventObserver);
    }

    public Manager getManager() {
        return Manager.getInstance();
    }

    public static Base getInstance() {
        return instance;
    }

    /**
     * Sets or clears only FLAG_TRANSLUCENT_STATUS in the window attributes, using OR and AND-NOT
     * masks, and leaves all other flags unchanged.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * A null or empty tag is replaced by a new random UUID; after that the same string is returned
     * on every call.
     */
    public String getTag() {
        if (base_Tag == null || base_Tag.equals("")) {
            base_Tag = UUID.randomUUID().toString();
        }
        return base_Tag;
    }

    /**
     * 触屏事件 键盘隐藏
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks for keyboard hiding, and it still dispatches normally
        // afterwards. Every other action goes to the window's dispatch and falls back to
        // onTouchEvent when that returns false.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window rectangle;
     * bounds are strict, so a touch exactly on an edge counts as outside. Example: left 100, top
     * 200, width 300, height 50 gives right 400 and bottom 250; x 50, y 220 returns true, while x
     * 250, y 220 returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 点击的是输入框区域，保留点击EditText的事件
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * Created on first showLoad and reused for the life of this activity.
     */
    private LoadingAlert loadingAlert;

    /**
     * Calling it repeatedly shows the dialog at most once, because an already showing dialog is
     * left alone.
     */
    public void showLoad() {
        if (loadingAlert == null) {
            loadingAlert = new LoadingAlert(this);
        }
        if (!loadingAlert.isShowing()) {
            loadingAlert.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void hideLoad() {
        if (loadingAlert != null && loadingAlert.isShowing()) {
            loadingAlert.dismiss();
        }
    }

}
