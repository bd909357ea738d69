/*
 * A TextView that shrinks its font until the current text fits on one line within the view's width
 * minus its padding. Each change of text or width reruns the fit starting from the size the view
 * was created with, so text can grow back after it has shrunk.
 */
package com.selvovel.wu.yelo.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class YloViewAutoText extends AppCompatTextView {

    public final Paint paint = new Paint();

    public final float minTextSize;

    public final float originalTextSize;

    public YloViewAutoText(Context context) {
        this(context, null);
    }

    public YloViewAutoText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewAutoText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Compared against pixel sizes below, so this is a 10px floor, not sp.
        minTextSize = 10;
        originalTextSize = getTextSize();
    }

    public final void autoSizeText(String text, int width) {
        // Zero width, as before layout, or empty text leaves the size untouched; onSizeChanged
        // redoes the fit once a real width arrives.
        if (0 >= width || text == null || 0 == text.length()) {
            return;
        }

        int targetWidth = width - getPaddingLeft() - getPaddingRight();

        // Trial sizes are measured on a copy of the view's paint, so the displayed text is not
        // disturbed while searching.
        paint.set(getPaint());
        paint.setTextSize(originalTextSize);
        if (paint.measureText(text) <= targetWidth) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
        } else {
            float textSize = originalTextSize;
            // Steps down 2px at a time until the text measures narrower than targetWidth, for
            // example 40, 38, 36 and so on. The loop also ends once the size is at or below 10, so
            // an odd start such as 21px can end at 9.
            while (textSize > minTextSize) {
                paint.setTextSize(textSize);
                if (paint.measureText(text) >= targetWidth) {
                    textSize -= 2;
                } else {
                    break;
                }
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (w != oldW) {
            autoSizeText(getText().toString(), w);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // During construction the width is still 0, so the early return keeps this from using
        // originalTextSize before it is assigned.
        autoSizeText(text.toString(), getWidth());
    }

}
