package app.util;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fu.ylo.common.tools.YloBaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import media.image.compress.ImageCompressor;

/**
 * Uploads local images to OSS object storage. uploadImages compresses the inputs into the cache
 * directory's image_cache folder, builds an object key for each compressed file and puts the files
 * one at a time. Progress, the public URL of each upload and failures go to the caller's
 * UploadCallback. The bucket, endpoint and image domain come from the user session's basic data.
 * createOssClient builds a new client for each uploadImages call, with credentials taken from the
 * app server's token endpoint.
 */
public final class OssUploader {

    public static OssUploader getInstance() {
        return OssUploader.SingletonHolder.get();
    }

    public static class SingletonHolder {
        public static final OssUploader INSTANCE = new OssUploader();

        public static OssUploader get() {
            return INSTANCE;
        }
    }

    /**
     * onSuccess fires once per uploaded image. onFailure always receives null.
     */
    public interface UploadCallback {

        void onSuccess(String url);

        void onFailure(String error);

        /**
         * index is the 1-based position of the image being uploaded.
         */
        void onProgress(int index, long currentSize, long totalSize);
    }

    public void uploadImages(Context context, List<String> imagePaths, String bucketName, String fileName, OssUploader.UploadCallback callback) {
        // Uploads go to the session's OSS bucket. The bucketName argument only becomes the first
        // path segment of each object key.
        OSS ossClient = createOssClient();
        String bucketAddress = UserSession.getInstance().getBasicData().getOssBucketName();
        List<String> compressedImages = compressImages(imagePaths, context);
        // If compression fails, the method returns without calling any callback method, so the
        // caller gets no progress, success or failure.
        if (compressedImages == null) {
            return;
        }

        // A one-element array lets the anonymous progress callback read a counter that changes
        // across iterations. It is bumped before each put, so the first image reports index 1.
        // Because each put is awaited, the value seen in a callback belongs to the current image.
        int[] uploadedCount = {0};
        for (String image : compressedImages) {
            uploadedCount[0]++;
            String objectKey = buildObjectKey(image, bucketName, fileName);
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucketAddress, objectKey, image);
            putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    callback.onProgress(uploadedCount[0], currentSize, totalSize);
                }
            });
            // Uploads run one after another: each task is awaited before the next starts
            ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The public URL is the image domain, a slash and the object key, e.g.
                    // "<domain>/avatar/profile_T_640_480.jpg".
                    String imageDomain = UserSession.getInstance().getBasicData().getImageDomain();
                    callback.onSuccess(imageDomain + "/" + request.getObjectKey());

                    String uploadFilePath = request.getUploadFilePath();
                    File file = new File(uploadFilePath);
                    // Only files whose path contains image_cache are deleted, so a file outside
                    // the compression folder is left in place.
                    if (file.isFile() && file.exists() && uploadFilePath.contains("image_cache")) {
                        file.delete();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException e, ServiceException e1) {
                    // Either exception may be null, so each is checked before its stack trace is
                    // printed.
                    callback.onFailure(null);
                    if (e != null) {
                        e.printStackTrace();
                    }
                    if (e1 != null) {
                        e1.printStackTrace();
                    }
                }
            }).waitUntilFinished();
        }
    }

    public final String buildObjectKey(String image, String bucketName, String fileName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated. If decoding fails,
        // BitmapFactory sets outWidth and outHeight to -1, and those values go into the key.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image, options);
        int width = options.outWidth;
        int height = options.outHeight;
        long switchFlag = System.currentTimeMillis();
        // Takes the text after the last dot, so "/c/a.jpg" gives "jpg". For a path with no dot,
        // lastIndexOf returns -1, the substring starts at 0 and the whole path becomes the
        // extension.
        String ext = image.substring(image.lastIndexOf(".") + 1);
        // Locale.US keeps ASCII digits whatever the device locale, and fileName is cut to 26
        // characters. Example: bucketName "avatar", fileName "profile", current millis T and a
        // 640x480 jpg give "avatar/profile_T_640_480.jpg".
        return String.format(Locale.US, "%s/%s_%d_%d_%d.%s", bucketName, fileName.substring(0, Math.min(26, fileName.length())), switchFlag, width, height, ext);
    }

    public final List<String> compressImages(List<String> originals, Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File compressDir = new File(cacheDir, "image_cache");
        // mkdirs returns false when the folder already exists, so the exists and isDirectory check
        // covers reuse. Any other failure to create it returns null.
        if (compressDir.mkdirs() || (compressDir.exists() && compressDir.isDirectory())) {
            List<String> result = new ArrayList<>(originals.size());
            try {
                ImageCompressor.Builder builder = ImageCompressor.with(context);
                builder.load(originals);
                // The compressor is given the threshold 100 and writes into compressDir. An
                // exception at any step discards the whole batch as null, not just one image.
                builder.setCompressThreshold(100);
                builder.setTargetDir(compressDir.getPath());
                List<File> files = builder.get();
                for (File file : files) {
                    result.add(file.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }
        return null;
    }

    public final OSS createOssClient() {
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds: 15 s socket, 30 s connect, with up to 2 retries and 5
        // concurrent requests.
        conf.setSocketTimeout(15000);
        conf.setConnectionTimeout(30000);
        conf.setMaxErrorRetry(2);
        conf.setMaxConcurrentRequest(5);
        OSSLog.disableLog();
        // OSSAuthCredentialsProvider fetches temporary credentials from this app-server URL. The
        // endpoint comes from the session's basic data.
        String url = AppConfig.getBaseUrl() + "/con/yelo/common/aliyun-oss/token";
        String endpoint = UserSession.getInstance().getBasicData().getOssEndpoint();
        OSSAuthCredentialsProvider credential = new OSSAuthCredentialsProvider(url);
        return new OSSClient(YloBaseApplication.appContext, endpoint, credential, conf);
    }
}
