// Stand-in for EasyPhotos' Photo (JitPack, not served): one picked image, by path.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {

    public String path;
}
