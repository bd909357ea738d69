// Stand-in for EasyPhotos (com.github.HuanTanSheng, JitPack, not served), reached below Android 13 only: the album opens the system image picker, whose pick callers don't read (they read EasyPhotos' Photo list).
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    /**
     * Ignores isShowCamera, useWidth and imageEngine, which the library's album uses.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, boolean useWidth, ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }
}
