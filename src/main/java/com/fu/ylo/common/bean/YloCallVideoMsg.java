/*
 * Carries a call-video message for the RongIM message layer: a resource URL and an integer type,
 * plus the inherited extra and user info. encode writes these as UTF-8 JSON, and the byte[]
 * constructor reads the same keys back. writeToParcel and the Parcel constructor do the same for
 * Android parcels. Each pair must keep the same key names and field order.
 */
package com.fu.ylo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话状态消息
 *
 */
@MessageTag(value = "YM:VideoMessage", flag = 3)
public final class YloCallVideoMsg extends MessageContent {

    /**
     * Starts as an empty string, so a decoded message whose JSON lacks "resUrl" gives "" rather
     * than null from getResUrl.
     */
    private String resUrl = "";
    private int type;


    public YloCallVideoMsg() {
        super();
    }

    /**
     * Decodes the bytes made by encode. Every key is optional: for input {"type":2}, type becomes
     * 2, resUrl stays "" and extra and user info are left unset. A JSON error is printed and
     * leaves the fields not yet read at their defaults.
     */
    public YloCallVideoMsg(byte[] data) {
        super();
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("extra")) {
                this.setExtra(jsonObj.optString("extra"));
            }
            if (jsonObj.has("resUrl")) {
                this.resUrl = jsonObj.optString("resUrl");
            }
            if (jsonObj.has("type")) {
                this.type = jsonObj.optInt("type");
            }
            if (jsonObj.has("user")) {
                this.setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public YloCallVideoMsg(Parcel in) {
        super();
        // Reads in exactly the order writeToParcel writes: int type, extra, resUrl, then user
        // info. Reordering either side shifts every later field.
        this.type = in.readInt();
        this.setExtra(String.valueOf(in.readString()));
        this.resUrl = in.readString();
        this.setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            if (resUrl != null) {
                jsonObj.put("resUrl", resUrl);
            }

            if (getExtra() != null) {
                jsonObj.put("extra", getExtra());
            }
            // type is written on every call, even when 0, while resUrl, extra and user are skipped
            // when null.
            jsonObj.put("type", type);
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public final String getResUrl() {
        return resUrl;
    }

    public final int getType() {
        return type;
    }

    public final void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public final void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(getExtra());
        dest.writeString(resUrl);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel. The
     * private constructor keeps this the only instance.
     */
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator<YloCallVideoMsg> {
        private CREATOR() {
        }

        @Override
        public YloCallVideoMsg createFromParcel(Parcel source) {
            return new YloCallVideoMsg(source);
        }

        @Override
        public YloCallVideoMsg[] newArray(int size) {
            return new YloCallVideoMsg[size];
        }
    }
}
