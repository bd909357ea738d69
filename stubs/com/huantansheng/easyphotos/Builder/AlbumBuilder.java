// Stand-in for EasyPhotos' AlbumBuilder (JitPack, not served): start(requestCode) opens the system image picker (ACTION_GET_CONTENT, image/*).
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

public class AlbumBuilder {

    private final Activity activity;

    public AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    /** The system picker has no puzzle or clean menu to show or hide. */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
