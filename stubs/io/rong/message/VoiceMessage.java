// Stand-in for RongCloud IM (io.rong.*), a service SDK that isn't served: a working in-process replacement of the members the app calls.
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** Carries the uri of the audio ("uri") instead of the audio bytes. */
@MessageTag(value = "RC:VcMsg", flag = 3)
public class VoiceMessage extends MessageContent {
    private Uri uri;

    public VoiceMessage(byte[] data) {
        // No duration is read or encoded, unlike the SDK's voice message.
        String value = decodeBody(data).optString("uri", null);
        uri = value == null ? null : Uri.parse(value);
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public byte[] encode() {
        return encodeBody("uri", uri == null ? null : uri.toString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
