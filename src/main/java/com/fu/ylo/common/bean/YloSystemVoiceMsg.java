/*
 * Defines a custom RongCloud message content for voice clips, carrying a local file path, a remote
 * URL, a duration, and the base class's extra text and user info. It crosses boundaries in two
 * ways: encode and the byte[] constructor map the fields to and from UTF-8 JSON, while
 * writeToParcel and the Parcel constructor, reached through CREATOR, copy them in a fixed order.
 * Both paths must cover the same fields, so a new field needs adding in four places, plus toString
 * if it should be logged.
 */
package com.fu.ylo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义语音消息
 */
@MessageTag(value = "YM:VoiceMessage", flag = 3)
public final class YloSystemVoiceMsg extends MessageContent {
        /**
         * Parcelable requires a public static field named CREATOR; it holds an instance of the
         * nested class of the same name, built through the marker constructor with null.
         */
        public static final CREATOR CREATOR = new CREATOR(null);
        private String localPath = "";
        private String remoteUrl = "";
        private int duration;

        public  YloSystemVoiceMsg() {
        }

        /**
         * Reads back what writeToParcel wrote, in the same order: localPath, remoteUrl, duration,
         * extra, then user info; reordering either side shifts every later read.
         */
        public YloSystemVoiceMsg(Parcel parcel) {
                this();
                // String.valueOf turns a null string read from the parcel into the text "null", so
                // these fields and extra are never null afterwards.
                localPath = String.valueOf(parcel.readString());
                remoteUrl = String.valueOf(parcel.readString());
                duration = parcel.readInt();
                setExtra(String.valueOf(parcel.readString()));
                setUserInfo(ParcelUtils.readFromParcel(parcel, UserInfo.class));
        }

        @Override
        public byte[] encode() {
                byte[] data;
                // Keys written here must match the has() checks in the byte[] constructor, or the
                // value is lost on decoding.
                JSONObject jsonObj = new JSONObject();
                try {
                        jsonObj.put("localPath", localPath);
                        jsonObj.put("remoteUrl", remoteUrl);
                        jsonObj.put("duration", duration);
                        // org.json drops a key whose value is null, so a null extra is simply left
                        // out of the JSON.
                        jsonObj.put("extra",getExtra());
                        if (this.getJSONUserInfo() != null)
                                jsonObj.putOpt("user", this.getJSONUserInfo());
                } catch (JSONException e) {
                        // A JSONException is only logged, so keys put before the failure are still
                        // encoded below.
                        e.printStackTrace();
                }
                try {
                        data = jsonObj.toString().getBytes("UTF-8");
                        return data;
                } catch (
                        UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return null;
                }
        }

        /**
         * Rebuilds a message from bytes produced by encode; only keys that are present overwrite
         * the defaults, so missing ones leave empty paths, a duration of 0, and extra and user
         * untouched.
         */
        public YloSystemVoiceMsg(byte[] data) {
                String jsonStr = null;
                try {
                        jsonStr = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                try {
                        JSONObject jsonObj = new JSONObject(jsonStr);
                        if (jsonObj.has("localPath")) {
                                localPath = jsonObj.optString("localPath");
                        }
                        if (jsonObj.has("remoteUrl")) {
                                remoteUrl = jsonObj.optString("remoteUrl");
                        }
                        if(jsonObj.has("duration")){

                                // optInt also converts a numeric string, so "duration":"12" yields
                                // 12; a non-numeric value yields 0.
                                duration = jsonObj.optInt("duration");
                        }
                        if(jsonObj.has("extra")){

                                setExtra(jsonObj.optString("extra"));
                        }
                        // getJSONObject throws if user is not a JSON object; the catch below then
                        // keeps every field already set above.
                        if (jsonObj.has("user"))
                                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
                } catch (JSONException e) {
                        e.printStackTrace();
                }
        }

        public final int getDuration() {
                return this.duration;
        }

        public final String getLocalPath() {
                return this.localPath;
        }

        public final String getRemoteUrl() {
                return this.remoteUrl;
        }

        public final void setDuration(int duration) {
                this.duration = duration;
        }

        public final void setLocalPath( String localPath) {
                this.localPath = localPath;
        }

        public final void setRemoteUrl( String remoteUrl) {
                this.remoteUrl = remoteUrl;
        }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel( Parcel dest, int flags) {
                // The write order here is the read order of the Parcel constructor; keep the two
                // in step.
                dest.writeString(this.localPath);
                dest.writeString(this.remoteUrl);
                dest.writeInt(this.duration);
                dest.writeString(this.getExtra());
                ParcelUtils.writeToParcel(dest, this.getUserInfo());
        }

        public static final class CREATOR implements Parcelable.Creator<YloSystemVoiceMsg> {
                private CREATOR() {
                }

                @Override
                public YloSystemVoiceMsg createFromParcel( Parcel parcel) {
                        return new YloSystemVoiceMsg(parcel);
                }

                @Override
                public YloSystemVoiceMsg[] newArray(int size) {
                        return new YloSystemVoiceMsg[size];
                }

                public CREATOR(DefaultConstructorMarker constructorMarker) {
                        this();
                }
        }


        @Override
        public String toString() {
                // Logs paths, duration and extra but leaves out the user info.
                return "SystemVoiceMessage(localPath='" + this.localPath + "', remoteUrl='" + this.remoteUrl + "', duration=" + this.duration + ", extra='" + this.getExtra() + "')";
        }
}
