package app.util;

import android.text.TextUtils;

import com.fu.ylo.common.bean.YloBannerItem;
import com.fu.ylo.common.bean.YloBannerString;
import com.fu.ylo.common.bean.YloBasicData;
import com.fu.ylo.common.bean.YloCountryInfoMd;
import com.fu.ylo.common.bean.YloCountryInfoString;
import com.fu.ylo.common.bean.YloFollowState;
import com.fu.ylo.common.bean.YloGiftResString;
import com.fu.ylo.common.bean.YloGiftResource;
import com.fu.ylo.common.bean.YloGlReceiptParams;
import com.fu.ylo.common.bean.YloGooglePaymentOrder;
import com.fu.ylo.common.bean.YloInformResultJson;
import com.fu.ylo.common.bean.YloProductInfoVo;
import com.fu.ylo.common.bean.YloProductSalesString;
import com.fu.ylo.common.bean.YloRemoteUserInfo;
import com.fu.ylo.common.bean.YloReportUserInfo;
import com.fu.ylo.common.bean.YloUserDetail;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.bean.YloUserShowResult;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import app.dialog.BlockUserDialog;

import app.realm.proxy.e1;
import app.realm.proxy.i0;
import app.realm.proxy.l0;

import io.realm.RealmQuery;

import java.util.List;

/**
 * Static helpers over the local store. Every method fetches its instance through getRealm rather
 * than holding one.
 */
public final class RealmStore {
    //region 标记已经被拉黑的用户
    public static void saveReportUserInfo(final Long targetId) {
        final String uid = buildReportKey(targetId);
        //加到本地缓存
        BlockUserDialog.addToBlacklist(uid);
        // The in-memory blacklist is updated before the stored row is written.
        getRealm().m0(realm -> {
            YloReportUserInfo reportUserInfo = new YloReportUserInfo();
            reportUserInfo.setUid(uid);
            realm.g0(reportUserInfo);
        });
    }

    public static void deleteReportUserInfo(final Long targetId) {
        final String uid = buildReportKey(targetId);
        //从本地缓存中移除
        BlockUserDialog.removeFromBlacklist(uid);
        l0 mRealm = getRealm();
        e1<YloReportUserInfo> results = mRealm.z0(YloReportUserInfo.class).g();
        // Scans every stored row and removes only the first match. No match leaves the store
        // unchanged, and a stored row with a null uid throws here.
        for (final YloReportUserInfo mItem : results) {
            if (mItem.getUid().equals(uid)) {
                mRealm.l0(realm -> mItem.deleteFromRealm());
                break;
            }
        }
    }

    public static List<YloReportUserInfo> getReportUserInfos() {
        l0 realm = getRealm();
        e1<YloReportUserInfo> results = realm.z0(YloReportUserInfo.class).g();
        // Null only when the query result itself is null.
        if (results != null) {
            return realm.c0(results);
        }
        return null;
    }
    //endregion

    //region 礼物
    public static List<YloGiftResource> getGiftResources() {
        YloGiftResString item = getRealm().z0(YloGiftResString.class)
            .h();

        // Null when nothing is stored or the row has no content. The list is kept as one JSON
        // string.
        if (item == null || item.getContent() == null) {
            return null;
        }

        return JsonHelper.getGson()
            .fromJson(item.getContent(), new TypeToken<List<YloGiftResource>>() {
            }.getType());
    }

    public static void saveGiftResources(final List<YloGiftResource> mData) {
        // Serialized before the write, so the lambda only handles the string.
        final String json = JsonHelper.getInstance().toJson(mData);
        getRealm().m0(realm -> {
            i0 realmResults =
                realm.z0(YloGiftResString.class).g();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.a();
            }

            YloGiftResString item = new YloGiftResString();
            item.setContent(json);
            realm.x0(item);
        });
    }
    //endregion

    //region 关注
    /**
     * 缓存本地对某个用户的关注状态
     *
     * @param targetId 对方id
     */
    public static void saveFollowState(final Long targetId, final int followState) {
        // Built with the same AppUtils.buildCallKey as removeFollowStateAndNotify, so the delete
        // there can find this row.
        final String key = AppUtils.buildCallKey(targetId);
        final YloFollowState item = new YloFollowState();
        item.setKey(key);
        item.setState(followState);
        getRealm().m0(realm -> realm.g0(item));
    }

    /**
     * 删除关注状态，（不关注）
     * 并且广播关注状态更改通知
     */
    public static void removeFollowStateAndNotify(final Long targetId, final int followState) {

        // Posted before the delete, whether or not a row exists. The payload is "targetId#state",
        // for example target 7 and state 0 give "7#0".
        LiveEventBus.get("ylo_change_follow_state_suc")
                .post(targetId + "#" + followState);
        l0 mRealm = getRealm();
        e1<YloFollowState> results = mRealm.z0(YloFollowState.class).g();
        for (final YloFollowState mItem : results) {
            // TextUtils.equals tolerates a null stored key, unlike the equals checks in the other
            // deletes.
            if (TextUtils.equals(AppUtils.buildCallKey(targetId), mItem.getKey())) {
                mRealm.l0(realm -> mItem.deleteFromRealm());
                break;
            }
        }
    }
    //endregion

    //region 用户信息
    public static void saveRemoteUserInfo(String uid, String nickName, String avatar) {
        YloRemoteUserInfo remoteUserInfo = new YloRemoteUserInfo();
        remoteUserInfo.setUid(uid);
        remoteUserInfo.setAvatar(avatar);
        remoteUserInfo.setNickName(nickName);
        saveRemoteUser(remoteUserInfo);
    }

    public static void saveRemoteUser(YloRemoteUserInfo remoteUserInfo) {
        // A null user is ignored.
        if (remoteUserInfo == null) {
            return;
        }
        insertRemoteUserInfo(remoteUserInfo);
    }

    public static YloRemoteUserInfo findRemoteUserInfo(String uid) {
        l0 realm = getRealm();
        RealmQuery<YloRemoteUserInfo> realmQuery = realm.z0(YloRemoteUserInfo.class);
        // The field name string must match the model's field.
        realmQuery.e("uid", uid);
        YloRemoteUserInfo model = realmQuery.h();
        if (model != null) {
            return realm.Y(model);
        }
        return null;
    }

    public static void insertRemoteUserInfo(final YloRemoteUserInfo remoteUserInfo) {
        // Any failure is swallowed, and callers get no signal.
        try {
            getRealm().m0(realm -> realm.g0(remoteUserInfo));
        } catch (Exception e) {
        }
    }
    //endregion

    //region Google play order
    public static void saveGooglePaymentOrder(final YloGooglePaymentOrder mOrder) {
        getRealm().m0(realm -> realm.g0(mOrder));
    }

    public static List<YloGooglePaymentOrder> getGooglePaymentOrders() {
        l0 realm = getRealm();
        e1<YloGooglePaymentOrder> results = realm.z0(YloGooglePaymentOrder.class).g();
        if (results != null) {
            return realm.c0(results);
        }
        return null;
    }

    public static YloGooglePaymentOrder findGooglePaymentOrder(String orderId) {
        l0 realm = getRealm();
        RealmQuery<YloGooglePaymentOrder> realmQuery = realm.z0(YloGooglePaymentOrder.class);
        // The field name string must match the model's field.
        realmQuery.e("orderId", orderId);
        YloGooglePaymentOrder order = realmQuery.h();
        if (order != null) {
            return realm.Y(order);
        }
        return null;
    }

    public static void deleteGooglePaymentOrder(YloGooglePaymentOrder mOrder) {
        l0 mRealm = getRealm();
        e1<YloGooglePaymentOrder> results = mRealm.z0(YloGooglePaymentOrder.class).g();
        for (final YloGooglePaymentOrder mItem : results) {
            // mOrder must be non-null, and stored orders need a non-null orderId.
            if (mItem.getOrderId().equals(mOrder.getOrderId())) {
                mRealm.l0(realm -> mItem.deleteFromRealm());
                break;
            }
        }
    }
    //endregion

    //region Google play payment receipt params
    public static void saveReceiptParams(final YloGlReceiptParams mParams) {
        getRealm().m0(realm -> realm.g0(mParams));
    }

    public static List<YloGlReceiptParams> getReceiptParams() {
        l0 realm = getRealm();
        e1<YloGlReceiptParams> results = realm.z0(YloGlReceiptParams.class).g();
        if (results != null) {
            return realm.c0(results);
        }
        return null;
    }

    public static void deleteReceiptParams(YloGlReceiptParams mParams) {
        l0 mRealm = getRealm();
        e1<YloGlReceiptParams> results =
            mRealm.z0(YloGlReceiptParams.class).g();
        for (final YloGlReceiptParams mItem : results) {
            // Receipts are matched by createTime, not by an id. If two share a time, only the
            // first found is removed.
            if (mItem.getCreateTime().equals(mParams.getCreateTime())) {
                mRealm.l0(realm -> mItem.deleteFromRealm());
                break;
            }
        }
    }
    //endregion

    //region 基础数据
    public static void saveBasicData(final YloBasicData mBasicData) {
        getRealm().m0(realm -> {
            i0 realmResults = realm.z0(
                    YloBasicData.class).g();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.a();
            }

            realm.x0(mBasicData);
        });
    }

    public static YloBasicData getBasicData() {
        l0 realm = getRealm();
        YloBasicData item = realm.z0(YloBasicData.class).h();
        if (item != null) {
            return realm.Y(item);
        }
        return null;
    }
    //endregion

    //region 商品数据
    public static void saveProductInfo(final YloProductInfoVo mProductInfoVo) {
        // Stored as one JSON string, the same way as gifts and banners.
        final String json = JsonHelper.getInstance().toJson(mProductInfoVo);
        getRealm().m0(realm -> {
            i0 realmResults = realm.z0(YloProductSalesString.class).g();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.a();
            }

            YloProductSalesString item = new YloProductSalesString();
            item.setContent(json);
            realm.x0(item);
        });
    }

    public static YloProductInfoVo getProductInfo() {
        YloProductSalesString item = getRealm().z0(YloProductSalesString.class)
            .h();
        // Null when there is no row or no content. Otherwise the row is parsed into one
        // YloProductInfoVo.
        if (item != null && item.getContent() != null) {
            return JsonHelper.getInstance().fromJson(item.getContent(), YloProductInfoVo.class);
        }

        return null;
    }
    //endregion

    //region Banner
    public static List<YloBannerItem> getBannerItems() {

        YloBannerString item = getRealm().z0(YloBannerString.class)
            .h();
        // Null when there is no row or no content. Otherwise the row is parsed back as a list with
        // the same element type used when saving.
        if (item != null && item.getContent() != null) {
            return JsonHelper.getGson().fromJson(item.getContent(),
                new TypeToken<List<YloBannerItem>>() {
                }.getType());
        }

        return null;
    }

    public static void saveBannerItems(final List<YloBannerItem> mData) {

        final String json = JsonHelper.getInstance().toJson(mData);
        getRealm().m0(realm -> {

            i0 realmResults =
                realm.z0(YloBannerString.class).g();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.a();
            }

            YloBannerString item = new YloBannerString();
            item.setContent(json);
            realm.x0(item);
        });
    }
    //endregion

    //region 用户信息
    public static YloUserInfo getUserInfo() {
        l0 realm = getRealm();
        YloUserInfo item = realm.z0(YloUserInfo.class).h();
        if (item != null) {
            return realm.Y(item);
        }
        return null;
    }

    public static void saveUserInfo(final YloUserInfo mInfo) {
        getRealm().m0(realm -> {
            i0 realmResults = realm.z0(YloUserInfo.class).g();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.a();
            }

            realm.x0(mInfo);
        });
    }
    //endregion

    //region 国家信息
    public static YloCountryInfoMd getCountryInfo() {

        // Unlike the gift, banner and product getters, this returns an empty object rather than
        // null when nothing is stored.
        YloCountryInfoMd result = new YloCountryInfoMd();
        YloCountryInfoString item = getRealm().z0(YloCountryInfoString.class)
            .h();
        if (item != null && item.getContent() != null) {
            result = JsonHelper.getGson()
                .fromJson(item.getContent(), YloCountryInfoMd.class);
        }

        return result;
    }

    public static void saveCountryInfo(final YloCountryInfoMd mData) {
        final String json = JsonHelper.getInstance().toJson(mData);
        getRealm().m0(realm -> {

            i0 realmResults =
                realm.z0(YloCountryInfoString.class).g();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.a();
            }

            YloCountryInfoString item = new YloCountryInfoString();
            item.setContent(json);
            realm.x0(item);
        });
    }
    //endregion

    //region 用户信息设置结果
    public static YloUserShowResult getUserShowResult() {

        // Same default-object rule as getCountryInfo.
        YloUserShowResult result = new YloUserShowResult();

        YloInformResultJson item = getRealm().z0(YloInformResultJson.class)
            .h();
        if (item != null && item.getContent() != null) {
            result = JsonHelper.getGson()
                .fromJson(item.getContent(), YloUserShowResult.class);
        }

        return result;
    }

    public static void saveUserShowResult(final YloUserShowResult mData) {
        final String json = JsonHelper.getInstance().toJson(mData);
        getRealm().m0(realm -> {

            i0 realmResults =
                realm.z0(YloInformResultJson.class).g();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.a();
            }

            YloInformResultJson item = new YloInformResultJson();
            item.setContent(json);
            realm.x0(item);
        });
    }
    //endregion

    //region 用户详情
    public static void saveUserDetail(final YloUserDetail mUserDetail) {
        try {
            // Only the fields copied below are saved. A null mUserDetail throws on getUid, and
            // that is caught and printed.
            final YloUserDetail item = new YloUserDetail();
            item.setUid(mUserDetail.getUid());
            item.setGender(mUserDetail.getGender());
            item.setBirthday(mUserDetail.getBirthday());
            item.setCountryIcon(mUserDetail.getCountryIcon());
            item.setFollowed(mUserDetail.getFollowed());
            item.setRegion(mUserDetail.getRegion());
            item.setImgUrls(mUserDetail.getImgUrls());
            item.setTopics(mUserDetail.getTopics());
            item.setOnline(mUserDetail.getOnline());
            item.setNickName(mUserDetail.getNickName());
            item.setAge(mUserDetail.getAge());
            item.setCountryCode(mUserDetail.getCountryCode());
            getRealm().m0(realm -> realm.g0(item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static YloUserDetail getUserDetail(Long targetId) {
        l0 realm = getRealm();
        RealmQuery<YloUserDetail> realmQuery = realm.z0(YloUserDetail.class);
        // Matched with a Long id here, while remote users are looked up by a String uid.
        realmQuery.d("uid", targetId);
        YloUserDetail model = realmQuery.h();
        if (model != null) {
            return realm.Y(model);
        }
        return null;
    }
    //endregion

    public static String buildReportKey(Long targetId) {
        // Needs a signed-in user, because a null getUserInfo() throws here. The key is scoped per
        // user: uid 42 and target 7 give "42##7", and a null targetId gives "42##null".
        String reportKey = UserSession.getInstance().getUserInfo().getUid() + "##" + targetId;
        return reportKey;
    }

    public static l0 getRealm() {
        return l0.q0();
    }
}
