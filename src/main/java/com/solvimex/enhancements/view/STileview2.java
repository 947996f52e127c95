/*
 * Builds a fixed-height row with a grey label on the left and a blue text on the right, over a
 * background colour the caller chooses. The constructor stores the context and background before
 * it calls init, because init reads both. settv and settv2 replace the two texts, and settvcolor
 * turns the left label orange. jumptoselect opens BluetoothSearchActivity through UIHelper, using
 * the stored context and passing on the given string.
 */
package com.solvimex.enhancements.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.enhancements.activity.BluetoothSearchActivity;
import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.utils.UIHelper;

public class STileview2 extends RelativeLayout {
    public TextView tv;
    public TextView tv2;
    /**
     * The white default is always overwritten, because the only constructor assigns the passed
     * colour.
     */
    public int background = 0xffffffff;
    public Context context;
    public STileview2(Context context, int background) {
        super(context);
        this.context = context;
        // This must come before init, which paints the background from this field.
        this.background = background;
        init(context);
    }

    public void init(Context context) {
        DisplayMetrics metrics = super.getResources().getDisplayMetrics();
        //set layout
        super.setBackgroundColor(background);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenScale.scaleX(160));
        super.setLayoutParams(layoutParams);
        super.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        tv = new TextView(context);
        // The pixel size is converted to sp so the drawn height equals ScreenScale.scale(55)
        // pixels.
        tv.setTextSize(ScreenScale.scale(55) / metrics.scaledDensity);
        tv.setText("ACTUATOR1");
        tv.setTextColor(0xff666666);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(ScreenScale.scaleX(100), 0, 0, 0);
        super.addView(tv, params);

        tv2 = new TextView(context);
        // The same pixel-to-sp conversion as tv, so both texts are drawn at ScreenScale.scale(55)
        // pixels.
        tv2.setTextSize(ScreenScale.scale(55) / metrics.scaledDensity);
        tv2.setText("Select device");
        tv2.setTextColor(0xff1e90ff);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params2.setMargins(0, 0, ScreenScale.scaleX(20), 0);
        super.addView(tv2, params2);
    }

    public void settv(String name){
        tv.setText(name);
    }

    public void settv2(String name){
        tv2.setText(name);
    }
    public void settvcolor(){
        tv.setTextColor(0xffcd6600);
    }

    /**
     * This uses the context saved at construction, not the view's own getContext().
     */
    public void jumptoselect(String str){
        UIHelper.toActivityCommon(context, BluetoothSearchActivity.class, str); //jump to select device
    }
}
