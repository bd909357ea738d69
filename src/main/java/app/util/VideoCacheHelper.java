/*
 * Copies a bundled video asset once into the "download" folder under the app cache, so it can be
 * played from a file path. copyVideoToCache gets the target path from getVideoCachePath, which
 * also creates the folder, then skips the copy if the file exists. Otherwise it opens the asset
 * and hands it to copyStream, which writes the bytes. Any failure is only logged, so the file may
 * not be there afterwards.
 */
package app.util;

import android.content.res.AssetManager;

import com.fu.ylo.common.tools.YloBaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCacheHelper {

    public static void copyVideoToCache() {
        String filePath = getVideoCachePath();
        File file = new File(filePath);
        if (file.exists()) {
            //已经存在本地了，不需要复制
            return;
        }
        AssetManager assetManager = YloBaseApplication.appContext.getAssets();
        try {
            // AssetManager.list returns the children of a directory. A non-empty result means the
            // name is an asset folder, not a file.
            String[] names = assetManager.list("ylo_match_hot_btn_video.mp4");
            if (names.length > 0) {
                //该名称对应的是assets中的目录，不复制
                return;
            }
            InputStream is = assetManager.open("ylo_match_hot_btn_video.mp4");
            copyStream(filePath, is);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getVideoCachePath() {
        File dir = YloBaseApplication.appContext.getCacheDir();
        // Returns "" when there is no cache directory.
        String path = "";
        if (dir != null) {
            File videoDir = new File(dir, "download");
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            File file = new File(videoDir, "ylo_match_hot_btn_video.mp4");
            path = file.getAbsolutePath();
        }
        return path;
    }

    public static void copyStream(String filePath, InputStream is) throws IOException {
        try {
            OutputStream os = new FileOutputStream(filePath);
            // A 4112-byte buffer (4 * 1024 + 16). read returns -1 at end of stream, which ends the
            // loop.
            byte[] buff = new byte[1024 * 4 + 16];
            int len;
            while ((len = is.read(buff)) != -1) {
                os.write(buff, 0, len);
            }
            is.close();
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
