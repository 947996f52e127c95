package com.solvimex.enhancements.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * Indicator image whose background selector shows whether it is selected.
 */
public class Image extends ImageView {
    public Image(Context context) {
        super(context);
    }
}
