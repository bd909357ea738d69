// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, MediaCodec/GL renderer, not served): how the animation fills the view.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    CENTER_CROP
}
