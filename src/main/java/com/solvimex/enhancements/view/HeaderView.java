/*
 * Builds a header bar in code: a title in the center, an icon at the left edge and, when a right
 * asset is given, an icon at the right edge, all vertically centered. Icon images are decoded from
 * the app's assets. A missing asset is logged and leaves a blank icon that can still be clicked.
 * Clicks on either icon go to the one listener set with setOnBackClickListener, which tells the
 * icons apart by their tags.
 */
package com.solvimex.enhancements.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvimex.enhancements.factory.ScreenScale;
import com.solvimex.enhancements.utils.L;

import java.io.IOException;
import java.io.InputStream;

/**
 * Header bar with a title text, a left icon tagged "MenueIcon" and an optional right icon tagged
 * "AddIcon". The icons are assets files named by the caller, and both report their clicks through
 * one OnBackClickListener.
 */
public class HeaderView extends RelativeLayout {
    private OnBackClickListener onBackClickListener;

    /**
     * leftVisibility is a View visibility for the left icon; an empty rightIcon means no right
     * icon. style is not used by this header.
     */
    public HeaderView(Context context, String title, int leftVisibility, int style, String leftIcon, String rightIcon) {
        super(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        setBackgroundColor(0xffffffff);

        TextView tv = new TextView(context);
        // ScreenScale gives pixels for a 1080-wide design and setTextSize takes scaled pixels, so
        // dividing by scaledDensity converts. On a 1080-wide screen with scaledDensity 3, the
        // title is 20 sp.
        tv.setTextSize(ScreenScale.scale(60) / metrics.scaledDensity);
        tv.setTextColor(0xff333333);
        tv.setText(title);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(tv, params);

        ImageView left = icon(context, "MenueIcon", leftIcon);
        // The left icon is always added; leftVisibility only changes whether it shows.
        left.setVisibility(leftVisibility);
        params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(100), ScreenScale.scaleX(100));
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.setMargins(ScreenScale.scaleX(30), 0, 0, 0);
        addView(left, params);

        // A null or empty rightIcon adds no right view at all, so no view tagged AddIcon exists.
        if (rightIcon != null && rightIcon.length() > 0) {
            ImageView right = icon(context, "AddIcon", rightIcon);
            params = new RelativeLayout.LayoutParams(ScreenScale.scaleX(100), ScreenScale.scaleX(100));
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.setMargins(0, 0, ScreenScale.scaleX(30), 0);
            addView(right, params);
        }
    }

    private ImageView icon(Context context, String tag, String asset) {
        ImageView icon = new ImageView(context);
        icon.setTag(tag);
        try (InputStream in = context.getAssets().open(asset)) {
            icon.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            L.e("HeaderView", "no icon " + asset);
        }
        // The listener field is read at click time. A listener set after construction still
        // receives clicks, and clicks made before any listener is set are ignored.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.OnBackClick(v);
                }
            }
        });
        return icon;
    }

    public void setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
    }

    public interface OnBackClickListener {
        void OnBackClick(View v);
    }
}
