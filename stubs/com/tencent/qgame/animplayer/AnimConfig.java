// Stand-in for Tencent VAP (com.tencent.qgame.animplayer, MediaCodec/GL renderer, not served): the configuration read from an animation file (nothing is read here).
package com.tencent.qgame.animplayer;

public class AnimConfig {
}
