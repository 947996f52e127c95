/*
 * Builds a tile with an image and a centered white title, with sizes taken from ScreenScale. The
 * constructor stores the drawable resource id and the title, then calls init, which creates the
 * ImageView and TextView from those values. img and tv stay public, so callers can change them
 * after construction.
 */
package com.solvimex.enhancements.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.enhancements.factory.ScreenScale;

public class Tile extends RelativeLayout {
    public ImageView img;
    public TextView tv;
    public int resource;
    public String title;


    public void init(Context context) {
        DisplayMetrics metrics = super.getResources().getDisplayMetrics();

        //set layout

        super.setBackgroundColor(0x00ffffff);
        // The tile wraps its content, and the zero alpha byte set above makes its background fully
        // transparent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        super.setLayoutParams(layoutParams);
        // Children cannot take focus, so focus and selection go to the tile as a whole.
        super.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        //img
        img = new ImageView(context);
        // resource is read here, so it must be set before init runs.
        img.setBackgroundResource(resource);
        // The image is a square of scaleX(200) on each side, placed at the top of the tile.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(200), ScreenScale.scaleX(200));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The image also gets a left margin of scaleX(96) on top of the horizontal-centering rule.
        params.setMargins(ScreenScale.scaleX(96), 0, 0, 0);

        super.addView(img, params);

        //title
        tv = new TextView(context);
        tv.setTextColor(0xffffffff);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        // Dividing by scaledDensity turns the pixel size into sp, so the title is drawn at
        // ScreenScale.scale(48) pixels.
        tv.setTextSize(ScreenScale.scale(48)/ metrics.scaledDensity);

        tv.setText(title);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // The title's top margin of scaleX(280) sets it below the top edge, where the image
        // starts, at a height of scaleX(200).
        params2.setMargins(0, ScreenScale.scaleX(280), 0, 0);
        super.addView(tv, params2);
    }
    /**
     * resource and title must be assigned before init, which reads both while building the
     * children.
     */
    public Tile(Context context,int res, String title) {
        super(context);
        this.resource = res;
        this.title = title;
        init(context);

    }


}
