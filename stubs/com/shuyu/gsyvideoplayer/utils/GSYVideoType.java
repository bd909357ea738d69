// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, native IJK decoding, not served): the picture scaling setting of all players.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    /** No picture is drawn, so there is nothing to scale. */
    public static void setShowType(int type) {
    }
}
