// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, native IJK decoding, not served): the manager as a player view sees it.
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.util.Map;

public interface GSYVideoViewBridge {

    GSYMediaPlayerListener listener();

    GSYMediaPlayerListener lastListener();

    void setListener(GSYMediaPlayerListener listener);

    void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed);

    void releaseMediaPlayer();
}
