package com.md.ylo.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import h.a.i_2;
import h.a.q.a;
import h.a.q.b;

public class YloViewGameHistoryBase extends RelativeLayout {
    public final a disposables = new a();

    public boolean released = false;

    public YloViewGameHistoryBase(Context context) {
        this(context, null);
    }

    public YloViewGameHistoryBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YloViewGameHistoryBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Does nothing after dispose(). The observer must also be a b, or the cast below throws.
     */
    public <T> void subscribe(i_2<T> observable, h.a.u.a<T> observer) {
        if (released) return;
        observable
                .s(h.a.w.a.b())
                .i(h.a.p.b.a.c())
                .k(2L)
                .t(observer);
        disposables.b((b) observer);
    }

    public void dispose() {
        // Set before disposables.e() so callbacks that check released ignore late results.
        released = true;
        disposables.e();
    }
}
