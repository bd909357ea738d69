package app.box.adapter;

import g.o.a.a.h.a;
import g.o.a.a.h.b;

/**
 * Hands out the same delegate for every position, and b always reports view type 0.
 */
public class BoxItemProvider implements a<b> {

    public BoxItemDelegate boxItem;

    public BoxItemProvider(int selectedIndex, BoxItemDelegate.BoxClickListener listener) {
        boxItem = new BoxItemDelegate(selectedIndex, listener);
    }

    @Override
    public int b(int id) {
        return 0;
    }

    @Override
    public b a(int position) {
        return boxItem;
    }
}
