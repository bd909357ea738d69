/*
 * Defines a custom RongCloud IM message that carries a call status code, a duration text, an extra
 * string and optional sender user info. The same values travel two ways. encode writes them as a
 * UTF-8 JSON object, and the byte[] constructor reads them back. writeToParcel and the Parcel
 * constructor move the same four values through an Android Parcel in a fixed order, and both sides
 * must keep that order in step.
 */
package com.fu.ylo.common.bean;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通话状态消息体
 */
@MessageTag(value = "FD:VideoCallStateMsg", flag = 3)
public class YloVideoCallStatusMsg extends MessageContent {

    /**
     * The default 0 matches none of the YloCallStatus codes, so a decoded message without a
     * callStatus key carries no known status.
     */
    private int callStatus = 0;

    private String duration = "00:00:00";

    private String extra = "";

    /**
     * The wire value is getStatus(), not ordinal(), so declaration order does not matter:
     * YLO_HANG_UP is declared second but sends 1.
     */
    public enum YloCallStatus {
        YLO_OTHER_HANG_UP(2),   //对方挂断
        YLO_HANG_UP(1),
        YLO_PICK_UP(4),         //接听
        YLO_NOT_PICK_UP(3);     //未接听

        private int status;

        YloCallStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    public YloVideoCallStatusMsg() {
    }

    /**
     * Decodes the JSON written by encode, reading each key only if it is present, so a missing key
     * keeps the field default. A JSONException stops parsing where it occurs, and fields read
     * before it stay set. For example, if callStatus holds a non-numeric string, getInt throws,
     * and duration, extra and user stay at their defaults.
     */
    public YloVideoCallStatusMsg(byte[] data) {
        this();

        String jsonStr = null;
        try {
            jsonStr = new String(data, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("callStatus")) {
                callStatus = jsonObj.getInt("callStatus");
            }

            if (jsonObj.has("duration")) {
                duration = jsonObj.getString("duration");
            }

            if (jsonObj.has("extra")) {
                extra = jsonObj.getString("extra");
            }

            // parseJsonToUserInfo is inherited from MessageContent and turns the object written by
            // getJSONUserInfo in encode back into user info.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        // Always writes callStatus, duration and extra, and writes user only when user info is
        // attached. The method returns null only if converting the JSON text to bytes throws.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("callStatus", callStatus);
            jsonObj.put("duration", duration);
            jsonObj.put("extra", extra);
            // Leaving out the user key when there is no user info matches the has("user") check on
            // the decoding side.
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is callStatus, duration, extra, user info, and it must match the read order
        // in the Parcel constructor; changing one side alone shifts every later field.
        dest.writeInt(callStatus);
        dest.writeString(duration);
        dest.writeString(extra);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    /**
     * Android needs CREATOR to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor below.
     */
    public static final Creator<YloVideoCallStatusMsg> CREATOR = new Creator<YloVideoCallStatusMsg>() {

        @Override
        public YloVideoCallStatusMsg createFromParcel(Parcel source) {
            return new YloVideoCallStatusMsg(source);
        }

        @Override
        public YloVideoCallStatusMsg[] newArray(int size) {
            return new YloVideoCallStatusMsg[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote. Field initializers still run first, but
     * every field is overwritten here.
     */
    public YloVideoCallStatusMsg(Parcel in) {
        this.callStatus = in.readInt();
        this.duration = in.readString();
        this.extra = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }
}
