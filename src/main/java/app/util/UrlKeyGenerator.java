/*
 * Names video-cache files by hashing the URL with ProxyCacheUtils.computeMD5 and appending a short
 * extension, so the same URL always maps to the same cache file.
 */
package app.util;

import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.danikula.videocache.file.FileNameGenerator;

public class UrlKeyGenerator implements FileNameGenerator {
    
    @Override
    public String generate(String url) {
        
        String extension = getExtension(url);

        // The key is ProxyCacheUtils.computeMD5 of the whole url, with the extension appended when there is one.
        String hash = ProxyCacheUtils.computeMD5(url);

        return TextUtils.isEmpty(extension) ? hash : (hash + "." + extension);
    }

    /**
     * 取文件扩展名，仅当扩展名不超过 4 个字符时返回，否则返回空串
     */
    public final String getExtension(String url) {

        String ext = "";
        int i = url.lastIndexOf('.');
        int p = url.lastIndexOf('/');

        if (i != -1 && i > p) {
            final int max_length = 4;
            // Keeps the text after the last dot only when that dot follows the last slash and the
            // text is at most 4 characters: "v/a.mp4" gives "mp4", while "a.mp4?x=1" gives "".
            if (i + max_length + 2 > url.length()) {
                ext = url.substring(i + 1);
            }
        }
        return ext;
    }
}
