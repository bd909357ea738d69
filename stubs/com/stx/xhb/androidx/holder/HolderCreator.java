// Replacement for XBanner (com.github.xiaohaibin:XBanner, JitPack, not served): makes the view holder of a page.
package com.stx.xhb.androidx.holder;

public interface HolderCreator<VH extends ViewHolder> {

    VH createViewHolder(int viewType);

    int getViewType(int position);
}
