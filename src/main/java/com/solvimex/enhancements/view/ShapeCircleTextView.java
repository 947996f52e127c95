/*
 * Draws a filled blue circle as a Shape: a square with side ScreenScale.scaleX(200) and corner
 * radii of half that side, so the rounded rectangle becomes a circle.
 */
package com.solvimex.enhancements.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

import com.solvimex.enhancements.factory.ScreenScale;

public class ShapeCircleTextView extends Shape {
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The colour is set on each draw, so any colour already on the passed Paint is replaced.
        paint.setColor(0xff33b6e4);
        RectF rectF=new RectF(0,0,ScreenScale.scaleX(200),ScreenScale.scaleX(200));
        canvas.drawRoundRect(rectF,ScreenScale.scaleX(100),ScreenScale.scaleX(100),paint);
    }
}
