/*
 * Draws text with a coloured outline by pairing this view with a second, unattached TextView whose
 * paint strokes the glyphs. The stroke view is kept in step by hand: it takes the same attributes
 * at creation, the same text and measure specs in onMeasure, the same bounds in onLayout and the
 * same layout params. onDraw paints the outline first and the normal text over it, so the fill
 * sits inside the stroke.
 */
package com.md.ylo.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class YloViewStrokeText extends AppCompatTextView {

    /**
     * Never added to a parent, so it is measured, laid out and drawn only through this view's
     * callbacks.
     */
    public final TextView strokeView;

    public YloViewStrokeText(Context context) {
        super(context);
        strokeView = new TextView(context);
        initStroke();
    }

    public YloViewStrokeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        initStroke();
    }

    public YloViewStrokeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        initStroke();
    }

    public void initStroke() {
        TextPaint paint = strokeView.getPaint();
        // Stroke paint makes the glyphs render as outlines 4 pixels wide.
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.parseColor("#FF5587"));
        // Gravity is copied once here; later gravity changes on this view do not reach the
        // outline.
        strokeView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn before the normal text so the fill covers its inner half.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Gives the outline view the same bounds as this view so both texts line up.
        strokeView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence cs = strokeView.getText();
        // Text is synced here rather than in setText; a change triggers a redraw so the outline
        // shows the new text.
        if (cs == null || !cs.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        // The outline is measured with the same specs so it wraps the same way.
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Keeps the outline's layout params identical to this view's.
        strokeView.setLayoutParams(params);
    }
}
