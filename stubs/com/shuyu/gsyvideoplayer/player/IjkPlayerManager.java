// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, native IJK decoding, not served): the IJK kernel, which holds no native player here.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {

    /** No native player logs here. */
    public static void setLogLevel(int level) {
    }

    @Override
    public void release() {
    }
}
