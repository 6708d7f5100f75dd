/*
 * Draws page dots: setImage builds the given number of white dots, and setImageidx marks one of
 * them blue. Call setImage first, since setImageidx only recolors existing children.
 */
package com.wellero.daqiwlxy.app.view.imgscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellero.daqiwlxy.R;

/**
 * Page dots under the image scroller: one dot per page, the current one highlighted.
 */
public class MyPoint extends LinearLayout {

    public MyPoint(Context context) {
        super(context);
    }

    public MyPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(int count) {
        // Clears the old dots so that a new count replaces them rather than adding to them.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(getContext());
            iv.setPadding(5, 0, 5, 0);
            iv.setImageResource(R.drawable.ic_point_white);
            addView(iv);
        }
    }

    public void setImageidx(int index) {
        // An index outside 0..count-1 leaves every dot white.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == index ? R.drawable.ic_point_blue
                    : R.drawable.ic_point_white);
        }
    }
}
