/*
 * Shows an empty layout for 500 ms, then opens SelectViewActivity in a new task with a slide
 * animation and finishes itself, which takes the splash screen off the back stack.
 */
package com.solvimex.enhancements.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.solvimex.enhancements.Base;

public class SplashActivity extends Base {
    private RelativeLayout view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new RelativeLayout(context);

        initView();

        this.setContentView(view);
    }

    @Override
    protected String[] getObserverEventType() {
        return null;
    }

    @Override
    protected void onChange(String eventType, Object ob) {

    }

    private void initView() {
        // The Runnable posts to the Handler of the thread that builds the view and runs once, 500
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClass(SplashActivity.this.getApplication(), SelectViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Placed straight after startActivity so the slide animation applies to this
                // transition.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                finish();
            }
        }, 500);
    }
}
