/*
 * Process-wide cache of the current user's data. Each getter loads its value from RealmStore the
 * first time it finds null and then serves it from memory. Each setter writes a non-null value
 * through to RealmStore and always replaces the in-memory copy. Setting null therefore clears
 * memory but not storage, so the next getter reloads the stored value. Only the two balance
 * methods are synchronized, so their read-modify-write steps do not interleave with each other.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fu.ylo.common.bean.YloBannerItem;
import com.fu.ylo.common.bean.YloBasicData;
import com.fu.ylo.common.bean.YloCountryInfoMd;
import com.fu.ylo.common.bean.YloGiftResource;
import com.fu.ylo.common.bean.YloProductInfoVo;
import com.fu.ylo.common.bean.YloTokenInfo;
import com.fu.ylo.common.bean.YloUserInfo;
import com.fu.ylo.common.bean.YloUserShowResult;

import java.util.List;

/**
 * 用户相关的数据基本都可以保存在这里。
 */
public final class UserSession {
    /**
     * The fields are public. Assigning them directly skips the RealmStore write that the setters
     * perform.
     */
    public YloUserInfo info;
    public YloUserShowResult result;
    public YloBasicData data;
    public List<YloGiftResource> resources;
    public List<YloBannerItem> banners;
    public YloProductInfoVo productInfo;
    public String versionName;
    public YloCountryInfoMd countryInfo;

    public static class InstanceHolder {
        public static final UserSession instance = new UserSession();

        public static UserSession getInstance() {
            return instance;
        }
    }

    /**
     * 从余额中扣除指定数量，余额最低为0
     *
     * @param amount     扣除的数量
     */
    public synchronized long deductBalance(long amount) {
        //抽取钻石逻辑。
        YloUserInfo userInfo = getUserInfo();
        // The result is clamped at zero: a balance of 30 minus 50 gives 0. A negative amount
        // raises the balance. getUserInfo must not be null.
        long diamond = userInfo.getBalance() - amount;
        if (diamond < 0) {
            diamond = 0;
        }
        userInfo.setBalance(diamond);
        // Going through setUserInfo persists the new balance to RealmStore as well as updating
        // memory.
        setUserInfo(userInfo);
        return userInfo.getBalance();
    }

    public String getAccessToken() {
        // The token is read from PrefsStore on every call and not cached here. "" is returned when
        // there is no token info or the token is empty.
        YloTokenInfo tokenInfo = PrefsStore.getTokenInfo();
        if (tokenInfo == null) {
            return "";
        }
        return !TextUtils.isEmpty(tokenInfo.getAccessToken()) ? tokenInfo.getAccessToken() : "";
    }

    public String getVersionName() {
        // "1.0.0" is used until loadVersionName has stored a non-empty name.
        return TextUtils.isEmpty(versionName) ? "1.0.0" : versionName;
    }

    public List<YloBannerItem> getBanners() {
        if (banners == null) {
            banners = RealmStore.getBannerItems();
        }
        return banners;
    }

    public YloBasicData getBasicData() {
        //尽量从内存中取
        if (data == null) {
            data = RealmStore.getBasicData();
        }
        return data;
    }

    public String getCountryCode() {
        // "ALL" is returned when no country info exists in memory or in RealmStore.
        if (getCountryInfo() != null) {
            return getCountryInfo().getCountry();
        }
        return "ALL";
    }

    public YloCountryInfoMd getCountryInfo() {
        //countryInfo相对较稳定，尽量从内存中获取
        if (countryInfo == null) {
            //从数据库中读取了
            countryInfo = RealmStore.getCountryInfo();
        }
        return countryInfo;
    }

    public List<YloGiftResource> getGiftResources() {
        if (resources == null) {
            resources = RealmStore.getGiftResources();
        }
        return resources;
    }

    public YloUserShowResult getUserShowResult() {
        if (result == null) {
            result = RealmStore.getUserShowResult();
        }
        return result;
    }

    public YloProductInfoVo getProductInfo() {
        //尽量从内存中取
        if (productInfo == null) {
            productInfo = RealmStore.getProductInfo();
        }
        return productInfo;
    }

    public YloUserInfo getUserInfo() {
        //尽量从内存中取，从数据库中取
        if (info == null) {
            info = RealmStore.getUserInfo();
        }
        return info;
    }

    public void loadVersionName(Context context) {
        // The default is assigned first, so a failed lookup or an empty versionName leaves
        // "1.0.0".
        versionName = "1.0.0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String tempName = packageInfo.versionName;
            if (tempName != null && tempName.length() > 0) {
                versionName = tempName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBanners(List<YloBannerItem> bannerList) {
        //保存在数据库中
        if (bannerList != null) {
            //保存在数据库中
            RealmStore.saveBannerItems(bannerList);
        }
        // The field is assigned even for null. That clears only the memory copy, and the next
        // getBanners reloads the stored list.
        this.banners = bannerList;
    }

    public void setBasicData(YloBasicData data) {
        //保存在数据库中
        if (data != null) {
            //保存在数据库中
            RealmStore.saveBasicData(data);
        }
        this.data = data;
    }

    public void setCountryInfo(YloCountryInfoMd data) {
        if (data != null) {
            //保存在数据库中
            RealmStore.saveCountryInfo(data);
        }
        this.countryInfo = data;
    }

    public void setGiftResources(List<YloGiftResource> list) {
        //保存到Realm中
        if (list != null) {
            //保存在数据库中
            RealmStore.saveGiftResources(list);
        }
        this.resources = list;
    }

    public void setProductInfo(YloProductInfoVo data) {
        //保存在数据库中
        if (data != null) {
            //保存到数据库中
            RealmStore.saveProductInfo(data);
        }
        this.productInfo = data;
    }

    public void setUserInfo(YloUserInfo info) {
        //如果信息非空，就需要保存在数据库中
        if (info != null) {
            //保存在数据库中
            RealmStore.saveUserInfo(info);
        }
        this.info = info;
    }

    public boolean isVip() {
        YloUserInfo userInfo = getUserInfo();
        // False when no user info exists in memory or in RealmStore.
        return userInfo != null && userInfo.getVipMember();
    }

    public void setUserShowResult(YloUserShowResult result) {
        if (result != null) {
            RealmStore.saveUserShowResult(result);
        }
        this.result = result;
    }

    /**
     * 设置用户的余额
     */
    public synchronized long setBalance(long totalBalance) {
        YloUserInfo userInfo = getUserInfo();
        // Zero and negative totals are stored as 0, so -5 becomes 0.
        if (totalBalance <= 0) {
            totalBalance = 0;
        }
        userInfo.setBalance(totalBalance);
        setUserInfo(userInfo);
        return userInfo.getBalance();
    }

    public static UserSession getInstance() {
        return UserSession.InstanceHolder.getInstance();
    }
}
