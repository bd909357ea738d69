// Replacement for XBanner (com.github.xiaohaibin:XBanner, JitPack, not served): the layout and binding of a page.
package com.stx.xhb.androidx.holder;

import android.view.View;

public interface ViewHolder<T> {

    int getLayoutId();

    void onBind(View itemView, T data, int position);
}
