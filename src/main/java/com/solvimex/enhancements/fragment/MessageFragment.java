/*
 * Runs a touch panel that sends device commands: onCreateView builds the layout once through
 * getNView, and every button in it shares one click logic that reads and updates four int counters
 * held in the fragment. Those counters (wave, timer, headInstense, footInstense) decide which
 * DevCmd command each press sends and which of the min10, min20 and min30 indicators is selected.
 * Commands go out through SendNotify under the event type BLE_SEND_CMD, some at once and some on a
 * Handler after 200 or 300 ms, so related commands leave in a fixed order. While
 * MyApplication.isconnected is false a press only shows a toast.
 */
package com.solvimex.enhancements.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.solvimex.enhancements.MyApplication;
import com.solvimex.enhancements.R;
import com.solvimex.enhancements.devicmd.CmdUtils;
import com.solvimex.enhancements.devicmd.DevCmd;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.observer.SendNotify;
import com.solvimex.enhancements.utils.CustomToast;
import com.solvimex.enhancements.view.Image;

import java.util.ArrayList;

/**
 * context, setPrepared, canDataLoad and mHasLoadedOnce are not declared in this class and come
 * from the BaseFragment hierarchy, which also declares the DataLoad, onChange and
 * getObserverEventType methods overridden below.
 */
public class MessageFragment extends BaseFragment {

    private DisplayMetrics dm;
    /**
     * Bundle key shared by newInstance, which writes the index, and onCreateView, which reads it
     * back into mCurIndex.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    /**
     * Stays -1 when the fragment has no arguments Bundle, for example when it is built with the
     * public constructor instead of newInstance; DataLoad logs this value.
     */
    private int mCurIndex = -1;
    private ArrayList<Fragment> fragmentList;
    private MyApplication application;

    private RelativeLayout view;

    private ArrayList<View> Dots = new ArrayList<View>();
    private Image min10,min20,min30;
    /**
     * Shared state of the click logic. headInstense and footInstense hold levels 0 to 3, with 0
     * meaning off; timer holds 0 when no indicator is selected or 1 to 3, kept in step with min10,
     * min20 and min30; wave counts wave presses made while a side runs. A value of 4 reached by
     * incrementing timer or wave is reset within the same click, so it is never stored.
     */
    private int wave = 0,timer = 0,headInstense = 0,footInstense = 0;

    /**
     * The framework recreates fragments through this no-argument constructor, so the index has to
     * travel in the arguments Bundle that newInstance sets rather than in a constructor parameter.
     */
    public MessageFragment() {
    }

    public static MessageFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX, index);
        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is built only on the first call; later calls return the cached
        // RelativeLayout, so getNView, setPrepared and DataLoad run once per fragment instance.
        if (view == null) {
            view = new RelativeLayout(context);
            getNView();
            Bundle bundle = getArguments();
            if (bundle != null) {
                mCurIndex = bundle.getInt(FRAGMENT_INDEX);
            }
            // getNView attaches the listeners before this assignment; the order works because
            // application is first read in onClick, which cannot run until the view has been
            // returned and shown.
            application=(MyApplication)context.getApplicationContext();
            // setPrepared runs before DataLoad, and DataLoad returns early unless canDataLoad()
            // passes.
            setPrepared();
            DataLoad();
        }
        return view;
    }


    public View getNView() {
        dm = view.getResources().getDisplayMetrics();
        // 0xffffff has a zero alpha byte, so as an ARGB color it leaves the root background
        // transparent; only bgimg draws an image.
        view.setBackgroundColor(0xffffff);

        RelativeLayout bgimg=new RelativeLayout(context);
        bgimg.setBackgroundResource(R.drawable.img_bgview);
        // Heights go through ScreenScale.scaleX too, like widths. The vertical stack in those
        // units: background from 100 to 668, timer row from 716 to 816, button block from 830 to
        // 1330.
        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(ScreenScale.scaleX(786),ScreenScale.scaleX(568));
        // Background, timer row and button block are all centered horizontally, so the whole stack
        // shares one vertical axis.
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        params1.setMargins(0,ScreenScale.scaleX(100),0,0);
        view.addView(bgimg,params1);

        RelativeLayout timerlayer=new RelativeLayout(context);
        RelativeLayout.LayoutParams params2=new RelativeLayout.LayoutParams(ScreenScale.scaleX(680),ScreenScale.scaleX(100));
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        params2.setMargins(0,ScreenScale.scaleX(716),0,0);
        view.addView(timerlayer,params2);

        // min10, min20 and min30 act only as indicators: they get no click listener, and onClick
        // changes their selected state so the selector drawables show the current timer step.
        min10=new Image(context);
        min10.setBackgroundResource(R.drawable.img_10min_selector);
        RelativeLayout.LayoutParams params3=new RelativeLayout.LayoutParams(ScreenScale.scaleX(136),ScreenScale.scaleX(100));
        params3.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        // With only CENTER_VERTICAL, min10 sits at the left edge of the 680-wide row; min20,
        // centered, spans 272 to 408, and min30 at the right edge spans 544 to 680, leaving
        // 136-unit gaps between the three.
        timerlayer.addView(min10,params3);

        min20=new Image(context);
        min20.setBackgroundResource(R.drawable.img_20min_selector);
        RelativeLayout.LayoutParams params4=new RelativeLayout.LayoutParams(ScreenScale.scaleX(136),ScreenScale.scaleX(100));
        params4.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        timerlayer.addView(min20,params4);
        min30=new Image(context);
        min30.setBackgroundResource(R.drawable.img_30min_selector);
        RelativeLayout.LayoutParams params5=new RelativeLayout.LayoutParams(ScreenScale.scaleX(136),ScreenScale.scaleX(100));
        params5.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        params5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        timerlayer.addView(min30,params5);

        RelativeLayout massagebtnlayer=new RelativeLayout(context);
        // With splitting off, a whole multi-touch gesture goes to the child touched first, so two
        // buttons in this block cannot be pressed at the same moment and start overlapping command
        // sequences.
        massagebtnlayer.setMotionEventSplittingEnabled(false);
        // The six 231 by 197 buttons form two rows in this 800 by 500 block: ALIGN_PARENT_TOP or
        // ALIGN_PARENT_BOTTOM fixes each button's vertical place (top row 0 to 197, bottom row 303
        // to 500), and RelativeLayout centers only along an axis with no edge rule, so the columns
        // fall at the left edge, at (800 - 231) / 2 = 284, and at 569.
        RelativeLayout.LayoutParams params6=new RelativeLayout.LayoutParams(ScreenScale.scaleX(800),ScreenScale.scaleX(500));
        params6.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
        params6.setMargins(0,ScreenScale.scaleX(830),0,0);
        view.addView(massagebtnlayer,params6);
        //头部按摩
        ImageButton headmassage=new ImageButton(context);
        headmassage.setBackgroundResource(R.drawable.btn_head_massage_selector);
        RelativeLayout.LayoutParams params7=new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),ScreenScale.scaleX(197));
        params7.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        params7.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        // The tag string is how onClick tells the buttons apart; it must match the literal
        // compared there exactly, or the press falls through every branch and does nothing.
        headmassage.setTag("headmassage");
        headmassage.setOnClickListener(new myClickListener());
        massagebtnlayer.addView(headmassage,params7);

        ImageButton timerbtn=new ImageButton(context);
        timerbtn.setBackgroundResource(R.drawable.btn_timer_selector);
        timerbtn.setTag("timer");
        timerbtn.setOnClickListener(new myClickListener());
        RelativeLayout.LayoutParams params8=new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),ScreenScale.scaleX(197));
        params8.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        params8.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        massagebtnlayer.addView(timerbtn,params8);

        //脚部按摩
        ImageButton footmassagebtn=new ImageButton(context);
        footmassagebtn.setBackgroundResource(R.drawable.btn_foot_massage_selector);
        footmassagebtn.setTag("footmassage");
        footmassagebtn.setOnClickListener(new myClickListener());
        RelativeLayout.LayoutParams params9=new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),ScreenScale.scaleX(197));
        params9.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        params9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        params9.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
        massagebtnlayer.addView(footmassagebtn,params9);

        //头部加强
        ImageButton headintense=new ImageButton(context);
        headintense.setBackgroundResource(R.drawable.btn_intense_head_selector);
        headintense.setTag("headintense");
        headintense.setOnClickListener(new myClickListener());
        RelativeLayout.LayoutParams params10=new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),ScreenScale.scaleX(197));
        params10.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        params10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        massagebtnlayer.addView(headintense,params10);

        //wave
        ImageButton wavebtn=new ImageButton(context);
        wavebtn.setBackgroundResource(R.drawable.btn_wave_selector);
        wavebtn.setTag("wave");
        wavebtn.setOnClickListener(new myClickListener());
        RelativeLayout.LayoutParams params11=new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),ScreenScale.scaleX(197));
        params11.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        params11.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        massagebtnlayer.addView(wavebtn,params11);

        //foot intense

        ImageButton footinbtn=new ImageButton(context);
        footinbtn.setBackgroundResource(R.drawable.btn_intense_foot_selector);
        footinbtn.setTag("footintense");
        footinbtn.setOnClickListener(new myClickListener());
        RelativeLayout.LayoutParams params12=new RelativeLayout.LayoutParams(ScreenScale.scaleX(231),ScreenScale.scaleX(197));
        params12.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        params12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        params12.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        massagebtnlayer.addView(footinbtn,params12);

        return view;
    }

    /**
     * Inner class, so onClick reads and changes the fragment's counters and indicators directly;
     * each button gets a new instance, but none keeps state of its own.
     */
    class myClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // While disconnected, a press only shows the toast for 3000 ms; no counter or
            // indicator changes, so the panel keeps the state it had before the link dropped.
            if (!(application.isconnected)){
                CustomToast.showToast(context,"Ble Disconnect",3000);
            }else {
                // Head massage works as an on/off toggle: from 0 it jumps straight to level 3, and
                // from any level 1 to 3 it returns to 0 in one press, unlike headintense, which
                // steps down.
                if (v.getTag().equals("headmassage")){
                    if (headInstense == 0){
                        headInstense = 3;
                        // Starting a side with no timer step chosen picks step 1 and sends timer1
                        // at once; the level command below is posted 200 ms later, so the timer
                        // command goes out first.
                        if (timer == 0){
                            timer = 1;
                            min10.setSelected(true);
                            min20.setSelected(false);
                            min30.setSelected(false);
                            //timer setting
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.timer1));
                        }
                        // new Handler() binds to the looper of the calling thread, here the UI
                        // thread; the posted runnable is not cancelled by later presses, so it
                        // sends its command even if the counters have changed in the meantime.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //head intense3
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_head_intense3));
                            }
                        },200);
                    }else {
                        headInstense = 0;
                        // Timer, wave and indicators are cleared only when the foot side is off
                        // too; with the foot side still running they keep their values.
                        if (footInstense == 0){
                            min10.setSelected(false);
                            min20.setSelected(false);
                            min30.setSelected(false);
                            timer = 0;
                            wave = 0;
                        }
                        //head intense 0
                        SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_head_intense0));
                    }
                }else if (v.getTag().equals("timer")){
                    // The timer step changes only while both sides are off. Example: timer 3 plus
                    // a press gives 4, which the last branch turns back into 1, so steps cycle 1,
                    // 2, 3, 1; from 0 the first press gives 1.
                    if (footInstense == 0 && headInstense == 0){
                        timer++;
                        if (timer == 1){
                            min10.setSelected(true);
                            min20.setSelected(false);
                            min30.setSelected(false);
                            //10min setting
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.timer1));
                        }else if (timer == 2){
                            min10.setSelected(false);
                            min20.setSelected(true);
                            min30.setSelected(false);
                            //20min setting
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.timer2));
                        }else if (timer == 3){
                            min10.setSelected(false);
                            min20.setSelected(false);
                            min30.setSelected(true);
                            //30min setting
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.timer3));
                        }else {
                            timer = 1;
                            min10.setSelected(true);
                            min20.setSelected(false);
                            min30.setSelected(false);
                            //10min setting
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.timer1));
                        }
                    }else {
                        // OFF

                        SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_head_intense0));
                        // When either side is on, the timer button acts as a full stop:
                        // head_intense0 goes at once and foot_intense0 200 ms later, both
                        // whichever side was running, then all four counters and the indicators
                        // reset.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //off
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_foot_intense0));
                            }
                        },200);

                        footInstense = 0;
                        headInstense = 0;
                        timer = 0;
                        wave = 0;
                        min10.setSelected(false);
                        min20.setSelected(false);
                        min30.setSelected(false);
                    }

                }else if (v.getTag().equals("footmassage")){
                    // Mirrors the headmassage branch with the foot counter: from off to level 3
                    // with a default timer step, or from any level back to 0, clearing timer, wave
                    // and indicators only if the head side is off too.
                    if (footInstense == 0){
                        footInstense = 3;
                        if (timer == 0){
                            timer = 1;
                            min10.setSelected(true);
                            min20.setSelected(false);
                            min30.setSelected(false);
                            //10min
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.timer1));
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //foot intense3
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_foot_intense3));
                            }
                        },200);
                    }else {
                        // OFF
                        footInstense = 0;
                        if (headInstense == 0){
                            min10.setSelected(false);
                            min20.setSelected(false);
                            min30.setSelected(false);
                            timer = 0;
                            wave = 0;
                        }
                        SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_foot_intense0));
                    }

                }else if (v.getTag().equals("headintense")){
                    // From off this matches headmassage. Once running, each press lowers the level
                    // by one and sends the matching command: 3 to 2 sends cmd_head_intense2, 2 to
                    // 1 sends cmd_head_intense1, 1 to 0 sends cmd_head_intense0 and may clear the
                    // timer; the next press starts again at 3.
                    if (headInstense == 0){
                        headInstense = 3;
                        if (timer == 0){
                            timer = 1;
                            min10.setSelected(true);
                            min20.setSelected(false);
                            min30.setSelected(false);
                            //10min setting
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.timer1));
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //head intense3
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_head_intense3));
                            }
                        },200);
                    }else {
                        headInstense--;
                        // Reached only when this press took the level from 1 to 0.
                        if (headInstense == 0){
                            if (footInstense == 0){
                                min10.setSelected(false);
                                min20.setSelected(false);
                                min30.setSelected(false);
                                timer = 0;
                                wave = 0;
                            }
                            //head intense0
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_head_intense0));
                        }
                        // Runs after the decrement, so it picks the command for the new level;
                        // level 0 matches no case because the block above has already sent
                        // cmd_head_intense0.
                        switch (headInstense){
                            case 1:
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_head_intense1));
                                break;
                            case 2:
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_head_intense2));
                                break;
                            case 3:
                                //head intense3
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_head_intense3));
                                break;
                            default:
                                break;
                        }
                    }
                }else if (v.getTag().equals("wave")){
                    // With both sides off, wave starts both at level 3: any timer1 goes at once,
                    // head_intense3 after 200 ms and foot_intense3 after 300 ms, so the commands
                    // leave at least 100 ms apart.
                    if (headInstense == 0 && footInstense == 0){
                        if (timer == 0){
                            timer = 1;
                            min10.setSelected(true);
                            min20.setSelected(false);
                            min30.setSelected(false);
                            //10min setting
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.timer1));
                        }
                        // wave stays 0 in this branch, so the first wave press after this start
                        // sends wave1.
                        headInstense = 3;
                        footInstense = 3;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //head intense 3
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_head_intense3));
                            }
                        },200);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //foot intense 3
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_foot_intense3));
                            }
                        },300);
                    }else {
                        // While any side runs, presses step through the patterns. Example: from 0,
                        // presses send wave1, wave2, wave3, and the fourth reaches 4, which turns
                        // everything off. This also holds when only one side was started, for
                        // example by headmassage.
                        wave++;
                        if (wave == 1){
                            //wave 1
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.wave1));
                        }else if (wave == 2){
                            //wave 2
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.wave2));
                        }else if (wave == 3){
                            //wave 3
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.wave3));
                        }else if (wave == 4){
                            // wave returns to 0 here and wherever the massage is turned off, so
                            // the next wave press starts again at pattern 1.
                            wave = 0;
                            // OFF
                            headInstense = 0;footInstense = 0;timer = 0;
                            min10.setSelected(false);
                            min20.setSelected(false);
                            min30.setSelected(false);
                            // Stop order: wave0 at once, foot_intense0 after 200 ms and
                            // head_intense0 after 300 ms, the reverse of the head-then-foot order
                            // used when wave starts both sides.
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.wave0));

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_foot_intense0));
                                }
                            },200);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_head_intense0));
                                }
                            },300);
                        }
                    }

                }else if (v.getTag().equals("footintense")){
                    // Mirrors headintense for the foot side, using footInstense and the
                    // cmd_foot_intense commands; on reaching 0 the timer, wave and indicators are
                    // cleared only when the head side is off too.
                    if (footInstense == 0){
                        footInstense = 3;
                        if (timer == 0){
                            timer = 1;
                            min10.setSelected(true);
                            min20.setSelected(false);
                            min30.setSelected(false);
                            //10min setting
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.timer1));
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //foot intense3
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_foot_intense3));
                            }
                        },200);
                    }else {
                        footInstense--;
                        if (footInstense == 0){
                            if (headInstense == 0){
                                min10.setSelected(false);
                                min20.setSelected(false);
                                min30.setSelected(false);
                                timer = 0;
                                wave = 0;
                            }
                            //foot intense0
                            SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_foot_intense0));
                        }
                        // Chooses the command for the level just reached; a drop to 0 falls to
                        // default because the block above has already sent cmd_foot_intense0.
                        switch (footInstense){
                            case 1:
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_foot_intense1));
                                break;
                            case 2:
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_foot_intense2));
                                break;
                            case 3:
                                //foot intense3
                                SendNotify.getInstance().SendNotifyActivity("BLE_SEND_CMD", CmdUtils.getCmd(DevCmd.cmd_foot_intense3));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }



    @Override
    protected void DataLoad() {
        // Returns before doing anything unless canDataLoad() allows it, so mHasLoadedOnce is set
        // only after that check passes.
        if (!canDataLoad())
            return;

        mHasLoadedOnce = true;
        // mCurIndex + "" turns the int into a String for Log.e; it prints -1 when no index
        // argument was given.
        Log.e("=====", mCurIndex + "");
    }

    @Override
    protected void onChange(String type, Object value) {
        // type.equals is called on the incoming value, so type must not be null; ALARM_MASSAGE is
        // the one type getObserverEventType lists.
        if(type.equals("ALARM_MASSAGE")){

        }
    }

    @Override
    protected String[] getObserverEventType() {
        // Returns a new array on each call holding only ALARM_MASSAGE, the same string onChange
        // compares against, so renaming one without the other stops the match.
        return new String[]{
                "ALARM_MASSAGE",
        };
    }
}
