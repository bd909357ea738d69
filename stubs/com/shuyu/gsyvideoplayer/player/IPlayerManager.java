// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, native IJK decoding, not served): the player kernel of a manager.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {

    void release();
}
