/*
 * A stateless click action in Function1 shape. Code that requires a click lambda can take the
 * shared INSTANCE, and taps then do nothing.
 */
package app.adapter;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Click action that does nothing.
 */
public final class NoOpClick extends Lambda<Unit> implements Function1<View, Unit> {
    public static final NoOpClick INSTANCE = new NoOpClick();

    public NoOpClick() {
        super(1);
    }

    public final void onClick(View it) {
    }

    @Override
    public Unit invoke(View it) {
        onClick(it);
        return Unit.INSTANCE;
    }
}
