package com.solvimex.enhancements.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * A tab of a footer bar.
 */
public class FooterTabView extends RelativeLayout {
    public FooterTabView(Context context) {
        super(context);
    }
}
