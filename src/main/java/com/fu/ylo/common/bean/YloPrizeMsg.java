/*
 * Chat message content registered under the MessageTag shown, carrying gift details plus the
 * inherited user info. It converts two ways: JSON bytes through encode and the byte[] constructor,
 * and Android Parcel through writeToParcel and the Parcel constructor, which CREATOR calls. Each
 * pair must use the same keys or the same order, or fields are lost or misassigned.
 */
package com.fu.ylo.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物消息
 */
@MessageTag(value = "FD:GiftMsg", flag = 3)
public class YloPrizeMsg extends MessageContent {

    /**
     * Android calls this to rebuild instances from a Parcel, routing to the Parcel constructor;
     * newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<YloPrizeMsg> CREATOR = new Parcelable.Creator<YloPrizeMsg>() {

        @Override
        public YloPrizeMsg createFromParcel(Parcel source) {
            return new YloPrizeMsg(source);
        }

        @Override
        public YloPrizeMsg[] newArray(int size) {
            return new YloPrizeMsg[size];
        }
    };

    private String content; //消息
    private String imageUrl; //图片缩略图地址
    private String giftName;//礼物名称
    private String sendTime;//发送时间
    private int quantity;//数量
    private String giftId;//礼物id
    private int touid;//发送给的uid
    private int diamond;//钻石数

    public YloPrizeMsg() {
    }

    /**
     * Reads in exactly the sequence writeToParcel writes: sendTime, giftName, imageUrl, content,
     * then quantity, touid and diamond, then giftId, then user info. Reordering either side shifts
     * every later value into the wrong field.
     */
    public YloPrizeMsg(Parcel in) {
        sendTime = in.readString();
        giftName = in.readString();
        imageUrl = in.readString();
        content = in.readString();
        quantity = in.readInt();
        touid = in.readInt();
        diamond = in.readInt();
        giftId = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    /**
     * 从JSON字节数据解析消息
     *
     * @param data
     */
    public YloPrizeMsg(byte[] data) {
        // Decodes as UTF-8 to match the charset encode uses.
        String jsonStr = new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Each key is read only when present, so an absent key leaves the Java default: null
            // for strings, 0 for ints. optInt also yields 0 when a value is not a number.
            if (jsonObject.has("content")) {
                content = jsonObject.optString("content");
            }
            if (jsonObject.has("quantity")) {
                quantity = jsonObject.optInt("quantity");
            }
            if (jsonObject.has("giftId")) {
                giftId = jsonObject.optString("giftId");
            }
            if (jsonObject.has("touid")) {
                touid = jsonObject.optInt("touid");
            }
            if (jsonObject.has("diamond")) {
                diamond = jsonObject.optInt("diamond");
            }
            if (jsonObject.has("sendTime")) {
                sendTime = jsonObject.optString("sendTime");
            }
            if (jsonObject.has("giftName")) {
                giftName = jsonObject.optString("giftName");
            }
            // Unlike the other fields, imageUrl has no has() check, so a missing key gives "" from
            // optString rather than null.
            imageUrl = jsonObject.optString("imageUrl");
            if (jsonObject.has("user")) {
                // getJSONObject throws JSONException if "user" is not a JSON object; the fields
                // already assigned stay set and user info stays unset.
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and swallowed, so the constructor still returns an object.
            // If new JSONObject fails, every field keeps its default.
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * encode生成一个JSON对象
     *
     * @return JSON的UTF-8字节
     */
    @Override
    public byte[] encode() {
        // Builds the JSON payload that the byte[] constructor parses back.
        JSONObject jsonObj = new JSONObject();

        try {
            // org.json put with a null value drops the key, so a null content is omitted. On
            // decoding it comes back null again, except imageUrl, which comes back as "".
            jsonObj.put("content", content);
            jsonObj.put("sendTime", sendTime);
            jsonObj.put("giftName", giftName);
            jsonObj.put("imageUrl", imageUrl);
            jsonObj.put("quantity", quantity);
            jsonObj.put("touid", touid);
            jsonObj.put("diamond", diamond);
            jsonObj.put("giftId", giftId);
            // User info is added only when present; the byte[] constructor reads the same "user"
            // key.
            if (getJSONUserInfo() != null) {
                jsonObj.putOpt("user", getJSONUserInfo());
            }

        } catch (JSONException e) {
            // Errors are printed, and the fields put so far are still encoded.
            e.printStackTrace();
        }

        // UTF-8 matches the decoding in the byte[] constructor.
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getTouid() {
        return touid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    @Override
    public String toString() {
        // Omits user info, and labels the output GiftMessage.
        return "GiftMessage{" +
                "content='" + content + '\'' +
                ", quantity=" + quantity +
                ", giftId=" + giftId +
                ", touid=" + touid +
                ", diamond=" + diamond +
                ", sendTime='" + sendTime + '\'' +
                ", giftName='" + giftName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order here is the contract with the Parcel constructor; change both together.
        dest.writeString(sendTime);
        dest.writeString(giftName);
        dest.writeString(imageUrl);
        dest.writeString(content);
        dest.writeInt(quantity);
        dest.writeInt(touid);
        dest.writeInt(diamond);
        dest.writeString(giftId);
        // User info goes last, matching ParcelUtils.readFromParcel as the final read.
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }
}
