// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, native IJK decoding, not served): the picture scaling type shared by all players.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }
}
