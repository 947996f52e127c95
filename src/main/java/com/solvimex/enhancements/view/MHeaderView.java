/*
 * Builds a header bar with three image buttons inside a RelativeLayout, with sizes and margins
 * taken from ScreenScale. The constructor calls init, which makes the left, middle and right
 * ImageViews, tags them "left", "middle" and "right", places them, and sets a click listener on
 * each. All three clicks go to the same OnBackClickListener, so the receiver tells the buttons
 * apart by the clicked view's tag. setTitle replaces the middle image's background, which init
 * created.
 */
package com.solvimex.enhancements.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solvimex.enhancements.R;
import com.solvimex.enhancements.factory.ScreenScale;

public class MHeaderView extends RelativeLayout {
    private ImageView right;
    private ImageView middle;
    private ImageView left;


    public void init(Context context) {
        //set layout
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenScale.scaleX(132));
        // The header sets its own size: full parent width and a height of ScreenScale.scaleX(132).
        super.setLayoutParams(layoutParams);

        //left BTN
        left = new ImageView(context);
        // The shared listener gets only the clicked View, so this tag is what tells it which
        // button was pressed.
        left.setTag("left");
        left.setBackgroundResource(R.drawable.btnreturn);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(142), ScreenScale.scaleX(78));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(ScreenScale.scaleX(50),0,0,0);
        super.addView(left, params);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no listener has been set, the click is ignored instead of causing a
                // NullPointerException.
                if(onBackClickListener==null){
                    return;
                }
                onBackClickListener.OnBackClick(v);
            }
        });


        //middle BTN
        middle = new ImageView(context);
        middle.setTag("middle");
        middle.setBackgroundResource(R.drawable.imgposition);
        // The middle image is centered in both directions, so it stays in the middle whatever the
        // side buttons measure.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ScreenScale.scaleX(480),ScreenScale.scaleX(50));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        super.addView(middle, params1);
        middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBackClickListener==null){
                    return;
                }
                onBackClickListener.OnBackClick(v);
            }
        });
        //Right BTN
        right = new ImageView(context);
        right.setTag("right");
        right.setBackgroundResource(R.drawable.btnsetting);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ScreenScale.scaleX(124),  ScreenScale.scaleX(91));
        params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Right alignment plus a right margin of scaleX(50) mirrors the left button's left margin.
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params2.setMargins(0,0,ScreenScale.scaleX(50),0);
        super.addView(right, params2);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onBackClickListener==null){
                    return;
                }
                onBackClickListener.OnBackClick(v);
            }
        });

    }




    public  void  setTitle(int resID){

        middle.setBackgroundResource(resID);

    }
    /**
     * Each click handler reads this field when the click happens, so a listener set after
     * construction still takes effect.
     */
    private OnBackClickListener onBackClickListener;
    public  void setOnBackClickListener(OnBackClickListener onBackClickListener){
        this.onBackClickListener=onBackClickListener;
    }
    public MHeaderView(Context context) {
        super(context);
        init(context);
    }
    /**
     * One callback serves all three buttons, not just the back button.
     */
    public interface OnBackClickListener {
        void OnBackClick(View v);
    }

}
