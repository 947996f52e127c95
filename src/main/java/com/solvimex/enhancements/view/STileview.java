/*
 * Builds a white settings row of fixed height with a dark label on the left, a thin grey divider
 * along the bottom and a toggle switch on the right. The constructor calls init, which creates all
 * three children. Only the label is kept in a field (tv), so callers can change its text but
 * cannot reach the toggle.
 */
package com.solvimex.enhancements.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solvimex.enhancements.R;
import com.solvimex.enhancements.factory.ScreenScale;

public class STileview extends RelativeLayout {
    public TextView tv;

    public void init(Context context) {
        // The metrics are read only to turn pixel text sizes into sp.
        DisplayMetrics metrics = super.getResources().getDisplayMetrics();
        //set layout
        super.setBackgroundColor(0xffffffff);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenScale.scaleX(160));
        super.setLayoutParams(layoutParams);
        // Children cannot take focus, so focus stays on the row itself and not on the toggle.
        super.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        tv = new TextView(context);
        // setTextSize takes sp, so dividing by scaledDensity makes the drawn size equal
        // ScreenScale.scale(55) in pixels. For example, 110 / 2.0 gives 55 sp, which is drawn as
        // 110 px.
        tv.setTextSize(ScreenScale.scale(55) / metrics.scaledDensity);
        tv.setText("ACTUATOR1");
        tv.setTextColor(0xff333333);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(ScreenScale.scaleX(100), 0, 0, 0);
        super.addView(tv, params);

        View view = new View(context);
        view.setBackgroundColor(0xffe8e8e8);
        // The divider is 2 raw pixels thick, not scaled, while its width of scaleX(800) is scaled.
        // It is centered horizontally at the bottom edge.
        RelativeLayout.LayoutParams paramsui = new RelativeLayout.LayoutParams(ScreenScale.scaleX(800), 2);
        paramsui.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        paramsui.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        super.addView(view, paramsui);

        ToggleButton mTogBtn = new ToggleButton(context);
        mTogBtn.setBackgroundResource(R.drawable.setting_checkbox_button);
        // With both state texts empty, only the drawable shows whether the switch is on or off.
        mTogBtn.setTextOff("");	// 开关按钮两种状态上显示的字
        mTogBtn.setTextOn("");
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ScreenScale.scaleX(196), ScreenScale.scaleX(79));
        params3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The switch sits against the right edge with a right margin of scaleX(20).
        params3.setMargins(0,0,ScreenScale.scaleX(20),0);
        super.addView(mTogBtn, params3);

    }

    public STileview(Context context) {
        super(context);
        init(context);
    }
}
