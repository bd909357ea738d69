// Replacement for XBanner (com.github.xiaohaibin:XBanner, JitPack, not served): the page-turn effects; Default turns pages plainly.
package com.stx.xhb.androidx.transformers;

public enum Transformer {
    Default
}
