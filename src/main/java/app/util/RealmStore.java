/*
 * Stores app data in the default Realm and reads it back. Some kinds keep many rows: blocked users
 * keyed by current user and target, follow states, remote users, payment orders, receipt params
 * and user details. Others keep a single row, either a JSON string (gifts, product info, banners,
 * country info, user show result) or a whole object (basic data, user info), replaced by a
 * delete-all-then-insert transaction. Most writes run as async transactions, while reads run at
 * once on the calling thread and return detached copies or Gson-parsed objects. So a read made
 * right after a save may not see it yet.
 */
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

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

public final class RealmStore {
    //region 标记已经被拉黑的用户
    public static void saveReportUserInfo(final Long targetId) {
        // The key depends on the logged-in user (see buildReportKey), so the same target blocked
        // under two accounts gives two different rows.
        final String uid = buildReportKey(targetId);
        //加到本地缓存
        BlockUserDialog.addToBlacklist(uid);
        getRealm().executeTransactionAsync(realm -> {
            // Inside the async lambda only the realm parameter is used, because that instance
            // belongs to Realm's background thread.
            YloReportUserInfo reportUserInfo = new YloReportUserInfo();
            reportUserInfo.setUid(uid);
            realm.insertOrUpdate(reportUserInfo);
        });
    }

    public static void deleteReportUserInfo(final Long targetId) {
        final String uid = buildReportKey(targetId);
        //从本地缓存中移除
        BlockUserDialog.removeFromBlacklist(uid);
        Realm mRealm = getRealm();
        RealmResults<YloReportUserInfo> results = mRealm.where(YloReportUserInfo.class).findAll();
        // Scans every stored row and deletes only the first whose uid equals the rebuilt key;
        // executeTransaction is synchronous, so the row is gone when this returns.
        for (final YloReportUserInfo mItem : results) {
            if (mItem.getUid().equals(uid)) {
                mRealm.executeTransaction(realm -> mItem.deleteFromRealm());
                break;
            }
        }
    }

    public static List<YloReportUserInfo> getReportUserInfos() {
        Realm realm = getRealm();
        RealmResults<YloReportUserInfo> results = realm.where(YloReportUserInfo.class).findAll();
        if (results != null) {
            // copyFromRealm returns unmanaged objects that callers can keep and pass to other
            // threads after this Realm changes.
            return realm.copyFromRealm(results);
        }
        return null;
    }
    //endregion

    //region 礼物
    public static List<YloGiftResource> getGiftResources() {
        // Gifts are kept as one JSON string row written by saveGiftResources, so findFirst reads
        // the whole list.
        YloGiftResString item = getRealm().where(YloGiftResString.class)
            .findFirst();

        // Returns null, not an empty list, when nothing has been saved yet or the row has no
        // content.
        if (item == null || item.getContent() == null) {
            return null;
        }

        // The TypeToken keeps the generic element type; with a plain List class Gson would build
        // maps instead of YloGiftResource items.
        return JsonHelper.getGson()
            .fromJson(item.getContent(), new TypeToken<List<YloGiftResource>>() {
            }.getType());
    }

    public static void saveGiftResources(final List<YloGiftResource> mData) {
        // The list is serialized on the calling thread before the async work, so changes made to
        // mData after this call are not stored.
        final String json = JsonHelper.getInstance().toJson(mData);
        getRealm().executeTransactionAsync(realm -> {
            OrderedRealmCollection realmResults =
                realm.where(YloGiftResString.class).findAll();
            // Deleting all old rows in the same transaction keeps a single row, e.g. three stale
            // rows become one new row that findFirst returns.
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.deleteAllFromRealm();
            }

            YloGiftResString item = new YloGiftResString();
            item.setContent(json);
            realm.insert(item);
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
        // removeFollowStateAndNotify finds the row with the same AppUtils.buildCallKey, so both
        // must build the key alike.
        final String key = AppUtils.buildCallKey(targetId);
        // Built outside the transaction as a plain new object, which may be handed to the
        // background transaction thread.
        final YloFollowState item = new YloFollowState();
        item.setKey(key);
        item.setState(followState);
        getRealm().executeTransactionAsync(realm -> realm.insertOrUpdate(item));
    }

    /**
     * 删除关注状态，（不关注）
     * 并且广播关注状态更改通知
     */
    public static void removeFollowStateAndNotify(final Long targetId, final int followState) {

        // The event is posted before the row is deleted, with payload "targetId#followState", e.g.
        // 42 and 0 give "42#0"; followState is used only here.
        LiveEventBus.get("ylo_change_follow_state_suc")
                .post(targetId + "#" + followState);
        Realm mRealm = getRealm();
        RealmResults<YloFollowState> results = mRealm.where(YloFollowState.class).findAll();
        for (final YloFollowState mItem : results) {
            // TextUtils.equals also accepts rows whose key is null; only the first matching row is
            // deleted, synchronously.
            if (TextUtils.equals(AppUtils.buildCallKey(targetId), mItem.getKey())) {
                mRealm.executeTransaction(realm -> mItem.deleteFromRealm());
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
        // The only null check on this path; saveRemoteUserInfo always passes a new object.
        if (remoteUserInfo == null) {
            return;
        }
        insertRemoteUserInfo(remoteUserInfo);
    }

    public static YloRemoteUserInfo findRemoteUserInfo(String uid) {
        Realm realm = getRealm();
        RealmQuery<YloRemoteUserInfo> realmQuery = realm.where(YloRemoteUserInfo.class);
        // The field is named as a string, so renaming the model's uid field breaks this query at
        // run time, not at compile time.
        realmQuery.equalTo("uid", uid);
        YloRemoteUserInfo model = realmQuery.findFirst();
        if (model != null) {
            return realm.copyFromRealm(model);
        }
        return null;
    }

    public static void insertRemoteUserInfo(final YloRemoteUserInfo remoteUserInfo) {
        // The catch only covers scheduling the transaction; an exception inside the lambda happens
        // on Realm's background thread, outside this block.
        try {
            getRealm().executeTransactionAsync(realm -> realm.insertOrUpdate(remoteUserInfo));
        } catch (Exception e) {
        }
    }
    //endregion

    //region Google play order
    public static void saveGooglePaymentOrder(final YloGooglePaymentOrder mOrder) {
        getRealm().executeTransactionAsync(realm -> realm.insertOrUpdate(mOrder));
    }

    public static List<YloGooglePaymentOrder> getGooglePaymentOrders() {
        Realm realm = getRealm();
        RealmResults<YloGooglePaymentOrder> results = realm.where(YloGooglePaymentOrder.class).findAll();
        if (results != null) {
            return realm.copyFromRealm(results);
        }
        return null;
    }

    public static YloGooglePaymentOrder findGooglePaymentOrder(String orderId) {
        Realm realm = getRealm();
        RealmQuery<YloGooglePaymentOrder> realmQuery = realm.where(YloGooglePaymentOrder.class);
        // Returns a detached copy of the first order with this orderId, or null when none is
        // stored.
        realmQuery.equalTo("orderId", orderId);
        YloGooglePaymentOrder order = realmQuery.findFirst();
        if (order != null) {
            return realm.copyFromRealm(order);
        }
        return null;
    }

    public static void deleteGooglePaymentOrder(YloGooglePaymentOrder mOrder) {
        Realm mRealm = getRealm();
        RealmResults<YloGooglePaymentOrder> results = mRealm.where(YloGooglePaymentOrder.class).findAll();
        // Matching is by orderId, so the order passed in may be a detached copy; only the first
        // match is deleted.
        for (final YloGooglePaymentOrder mItem : results) {
            if (mItem.getOrderId().equals(mOrder.getOrderId())) {
                mRealm.executeTransaction(realm -> mItem.deleteFromRealm());
                break;
            }
        }
    }
    //endregion

    //region Google play payment receipt params
    public static void saveReceiptParams(final YloGlReceiptParams mParams) {
        // Saved asynchronously like orders, so getReceiptParams called right after may not include
        // it yet.
        getRealm().executeTransactionAsync(realm -> realm.insertOrUpdate(mParams));
    }

    public static List<YloGlReceiptParams> getReceiptParams() {
        Realm realm = getRealm();
        RealmResults<YloGlReceiptParams> results = realm.where(YloGlReceiptParams.class).findAll();
        if (results != null) {
            return realm.copyFromRealm(results);
        }
        return null;
    }

    public static void deleteReceiptParams(YloGlReceiptParams mParams) {
        Realm mRealm = getRealm();
        RealmResults<YloGlReceiptParams> results =
            mRealm.where(YloGlReceiptParams.class).findAll();
        for (final YloGlReceiptParams mItem : results) {
            // Receipt params are matched by createTime, so if two rows share a createTime only the
            // first one found is deleted.
            if (mItem.getCreateTime().equals(mParams.getCreateTime())) {
                mRealm.executeTransaction(realm -> mItem.deleteFromRealm());
                break;
            }
        }
    }
    //endregion

    //region 基础数据
    public static void saveBasicData(final YloBasicData mBasicData) {
        // All YloBasicData rows are cleared before the insert in one transaction, so plain insert
        // cannot clash with an older row and getBasicData sees only this one.
        getRealm().executeTransactionAsync(realm -> {
            OrderedRealmCollection realmResults = realm.where(
                    YloBasicData.class).findAll();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.deleteAllFromRealm();
            }

            realm.insert(mBasicData);
        });
    }

    public static YloBasicData getBasicData() {
        Realm realm = getRealm();
        YloBasicData item = realm.where(YloBasicData.class).findFirst();
        if (item != null) {
            return realm.copyFromRealm(item);
        }
        return null;
    }
    //endregion

    //region 商品数据
    public static void saveProductInfo(final YloProductInfoVo mProductInfoVo) {
        // Product info is kept as JSON in a YloProductSalesString row, not as a Realm object
        // graph.
        final String json = JsonHelper.getInstance().toJson(mProductInfoVo);
        getRealm().executeTransactionAsync(realm -> {
            OrderedRealmCollection realmResults = realm.where(YloProductSalesString.class).findAll();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.deleteAllFromRealm();
            }

            YloProductSalesString item = new YloProductSalesString();
            item.setContent(json);
            realm.insert(item);
        });
    }

    public static YloProductInfoVo getProductInfo() {
        YloProductSalesString item = getRealm().where(YloProductSalesString.class)
            .findFirst();
        if (item != null && item.getContent() != null) {
            // A plain class is enough here because YloProductInfoVo is not generic; returns null
            // when no row or no content exists.
            return JsonHelper.getInstance().fromJson(item.getContent(), YloProductInfoVo.class);
        }

        return null;
    }
    //endregion

    //region Banner
    public static List<YloBannerItem> getBannerItems() {

        // Same single JSON row pattern as gifts; null when nothing is stored.
        YloBannerString item = getRealm().where(YloBannerString.class)
            .findFirst();
        if (item != null && item.getContent() != null) {
            return JsonHelper.getGson().fromJson(item.getContent(),
                new TypeToken<List<YloBannerItem>>() {
                }.getType());
        }

        return null;
    }

    public static void saveBannerItems(final List<YloBannerItem> mData) {

        // Serialized before the transaction so the background thread works only with the string.
        final String json = JsonHelper.getInstance().toJson(mData);
        getRealm().executeTransactionAsync(realm -> {

            OrderedRealmCollection realmResults =
                realm.where(YloBannerString.class).findAll();
            // Clearing old rows first keeps exactly one banner row for findFirst.
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.deleteAllFromRealm();
            }

            YloBannerString item = new YloBannerString();
            item.setContent(json);
            realm.insert(item);
        });
    }
    //endregion

    //region 用户信息
    public static YloUserInfo getUserInfo() {
        Realm realm = getRealm();
        // User info is a single row; findFirst returns it and the copy detaches it from the Realm.
        YloUserInfo item = realm.where(YloUserInfo.class).findFirst();
        if (item != null) {
            return realm.copyFromRealm(item);
        }
        return null;
    }

    public static void saveUserInfo(final YloUserInfo mInfo) {
        getRealm().executeTransactionAsync(realm -> {
            // Replaces the stored user info entirely: every old row is removed, then mInfo is
            // inserted.
            OrderedRealmCollection realmResults = realm.where(YloUserInfo.class).findAll();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.deleteAllFromRealm();
            }

            realm.insert(mInfo);
        });
    }
    //endregion

    //region 国家信息
    public static YloCountryInfoMd getCountryInfo() {

        // Starts from an empty object, so with no stored row callers get an empty YloCountryInfoMd
        // rather than null.
        YloCountryInfoMd result = new YloCountryInfoMd();
        YloCountryInfoString item = getRealm().where(YloCountryInfoString.class)
            .findFirst();
        if (item != null && item.getContent() != null) {
            result = JsonHelper.getGson()
                .fromJson(item.getContent(), YloCountryInfoMd.class);
        }

        return result;
    }

    public static void saveCountryInfo(final YloCountryInfoMd mData) {
        final String json = JsonHelper.getInstance().toJson(mData);
        getRealm().executeTransactionAsync(realm -> {

            OrderedRealmCollection realmResults =
                realm.where(YloCountryInfoString.class).findAll();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.deleteAllFromRealm();
            }

            YloCountryInfoString item = new YloCountryInfoString();
            item.setContent(json);
            realm.insert(item);
        });
    }
    //endregion

    //region 用户信息设置结果
    public static YloUserShowResult getUserShowResult() {

        // Same default as getCountryInfo: an empty YloUserShowResult is returned when nothing is
        // stored.
        YloUserShowResult result = new YloUserShowResult();

        YloInformResultJson item = getRealm().where(YloInformResultJson.class)
            .findFirst();
        if (item != null && item.getContent() != null) {
            result = JsonHelper.getGson()
                .fromJson(item.getContent(), YloUserShowResult.class);
        }

        return result;
    }

    public static void saveUserShowResult(final YloUserShowResult mData) {
        final String json = JsonHelper.getInstance().toJson(mData);
        getRealm().executeTransactionAsync(realm -> {

            OrderedRealmCollection realmResults =
                realm.where(YloInformResultJson.class).findAll();
            if (!AppUtils.isEmpty(realmResults)) {
                realmResults.deleteAllFromRealm();
            }

            YloInformResultJson item = new YloInformResultJson();
            item.setContent(json);
            realm.insert(item);
        });
    }
    //endregion

    //region 用户详情
    public static void saveUserDetail(final YloUserDetail mUserDetail) {
        try {
            // Only the twelve fields copied below go into the stored object; any other field of
            // mUserDetail keeps the new object's default.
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
            getRealm().executeTransactionAsync(realm -> realm.insertOrUpdate(item));
        } catch (Exception e) {
            // Errors such as a null mUserDetail failing at getUid are printed and not thrown to
            // the caller.
            e.printStackTrace();
        }
    }

    public static YloUserDetail getUserDetail(Long targetId) {
        Realm realm = getRealm();
        RealmQuery<YloUserDetail> realmQuery = realm.where(YloUserDetail.class);
        // Queried with a Long uid; returns a detached copy or null.
        realmQuery.equalTo("uid", targetId);
        YloUserDetail model = realmQuery.findFirst();
        if (model != null) {
            return realm.copyFromRealm(model);
        }
        return null;
    }
    //endregion

    public static String buildReportKey(Long targetId) {
        // Gives "<current uid>##<targetId>", e.g. user 100 and target 42 give "100##42";
        // UserSession must already hold user info.
        String reportKey = UserSession.getInstance().getUserInfo().getUid() + "##" + targetId;
        return reportKey;
    }

    public static Realm getRealm() {
        // Every method here goes through this, so all reads and writes use the default Realm
        // configuration on the calling thread.
        return Realm.getDefaultInstance();
    }
}
