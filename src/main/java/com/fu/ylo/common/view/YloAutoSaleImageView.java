/*
 * Image view that shrinks to 95% while pressed and returns to full size on release or cancel, as
 * touch feedback.
 */
package com.fu.ylo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class YloAutoSaleImageView extends AppCompatImageView {

    public YloAutoSaleImageView(Context context) {
        // The shorter constructors chain to the three-argument one, passing null attrs and style
        // 0.
        this(context, null);
    }

    public YloAutoSaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloAutoSaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scaling is only visual. The event is always passed on to super, so clicks and long
        // presses work as in the base class.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setScaleX(0.95f);
                setScaleY(0.95f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setScaleX(1);
                setScaleY(1);
                break;
        }
        return super.onTouchEvent(event);
    }
}
