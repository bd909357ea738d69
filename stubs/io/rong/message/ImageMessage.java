// Stand-in for RongCloud IM (io.rong.*), a service SDK that isn't served: a working in-process replacement of the members the app calls.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;

/** The local image is uploaded by the sender's callback; the receiver gets the uploaded (remote) uri. */
@MessageTag(value = "RC:ImgMsg", flag = 3)
public class ImageMessage extends MediaMessageContent {
    private Uri remoteUri;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        // Only imageUri is read and encoded, unlike the SDK's message, which also carries a base64
        // thumbnail in content.
        String uri = decodeBody(data).optString("imageUri", null);
        remoteUri = uri == null ? null : Uri.parse(uri);
    }

    /** The thumbnail is not kept: the thumbnail and the shown image are both the remote image. */
    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.setLocalPath(localUri);
        return message;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    @Override
    public byte[] encode() {
        return encodeBody("imageUri", remoteUri == null ? null : remoteUri.toString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
