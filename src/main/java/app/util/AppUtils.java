/*
 * Static helpers used across the app: toasts, dialog dismissal, store navigation, version checks,
 * pre-call checks, formatting of money, durations and currencies, device and network info, MD5
 * hashing and AES decryption of server JSON. Most of them read session state through UserSession
 * and show UI through YloBaseApplication.appContext, so that context must be set first, and the
 * toast and dialog helpers must run where UI can be shown. checkVersionUpdate uses compareVersions
 * and then openAppStore, and decryptJson uses getAesKey and JsonHelper.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.Toast;

import com.fu.ylo.common.R;
import com.fu.ylo.common.bean.YloGiftResource;
import com.fu.ylo.common.bean.YloOnlineEnum;
import com.fu.ylo.common.bean.YloVideoCallStatusMsg;
import com.fu.ylo.common.tools.YloBaseApplication;
import com.fu.ylo.common.tools.YloDownloadService;

import app.dialog.LoadingDialog;
import app.dialog.MessageDialog;
import com.permissionx.guolindev.request.PermissionBuilder;

import kotlin.text.Charsets;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AppUtils {
    /**
     * Time in milliseconds of the last click that isClickAllowed accepted. It is volatile so a
     * write on one thread is seen by reads on others.
     */
    public static volatile long lastClickTime;

    /**
     * 打开应用商店
     */
    public static void openAppStore(String packageName, Context context) {
        // Debug builds stop here with a toast and never leave the app.
        if (AppConfig.isDebug) {
            showShortToast("debug dev can not be opened");
            return;
        }
        try {
            // 方案一：尝试直接跳转到 Google Play 商店
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            // The market URI is pinned to the Play Store package so only that app can handle it.
            // resolveActivity returns null when that app is not installed, which selects the
            // browser fallback.
            marketIntent.setData(Uri.parse("market://details?id=" + packageName));
            marketIntent.setPackage("com.android.vending");
            if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(marketIntent);
            } else {
                // 方案二：如果没有 Google Play，则使用浏览器打开
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                // If no browser resolves this URL either, the method returns without any feedback
                // to the user.
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                if (webIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(webIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses encodeGiftId, so "gl42" becomes 42. replace strips every "gl", not only a prefix.
     * Text that is not digits after stripping throws NumberFormatException, and null throws
     * NullPointerException.
     */
    public static Long parseGiftId(String str) {
        return Long.parseLong(str.replace("gl", ""));
    }

    public static void showShortToast(int str) {
        Toast.makeText(YloBaseApplication.appContext, str, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(String str) {
        Toast.makeText(YloBaseApplication.appContext, str, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String str) {
        Toast.makeText(YloBaseApplication.appContext, str, Toast.LENGTH_LONG).show();
    }

    public static void dismissDialog(LoadingDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 调用 endRequest，忽略其抛出的异常
     */
    public static void safeCall(PermissionBuilder target) {
        if (target != null) {
            try {
                target.endRequest$permissionx_release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Steps: Base64 decode, then AES/ECB/PKCS5 decrypt with the UTF-8 bytes of getAesKey as the
     * key, then decode as UTF-8 and map with JsonHelper. Empty input returns null. Because
     * Throwable is caught, a bad Base64 string, wrong padding or a JSON mismatch also return null,
     * so callers must null-check, as RechargeFlow does.
     */
    public static <T> T decryptJson(String str, Class<T> cls) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        SecretKeySpec key = new SecretKeySpec(getAesKey().getBytes(Charsets.UTF_8), "AES");
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            String decodeStr = new String(cipher.doFinal(Base64.decode(str, Base64.DEFAULT)), Charsets.UTF_8);
            return JsonHelper.getInstance().fromJson(decodeStr, cls);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Counterpart of parseGiftId: 42 becomes "gl42". A null id gives "glnull", which parseGiftId
     * cannot read back.
     */
    public static String encodeGiftId(Long id) {
        return "gl" + id;
    }

    public static boolean canStartCall(Context context, int onlineStatus, Long uid) {
        // The checks run in a fixed order: calling yourself, then an offline callee, then engine
        // readiness. The first failure shows its message and returns false. getUserInfo must not
        // be null here. Long.equals compares values, so boxed uids that are equal in value match.
        if (UserSession.getInstance().getUserInfo().getUid().equals(uid)) {
            showShortToast(context.getString(R.string.ylo_ui_can_not_call_yourself));
            return false;
        }
        if (onlineStatus == YloOnlineEnum.YLO_OFFLINE.getValue()) {
            showShortToast(context.getString(R.string.ylo_ui_the_user_is_busy_could_you_hang_up));
            // For an offline callee the helper also sends a hang-up status message to that uid
            // with a zero duration, besides the toast.
            MessageSender.sendVideoCallStatusMessage(String.valueOf(uid), "00:00",
                    YloVideoCallStatusMsg.YloCallStatus.YLO_HANG_UP.getStatus(), false);
            return false;
        }
        // The RTC check is only reached when RTM is ready, because || short-circuits.
        if (!RtmManager.getInstance().isReady() || !RtcManager.getInstance().ensureInitialized()) {
            MessageDialog.showMessageOnly(context, R.string.ylo_ui_system_busy_please_try_again);
            return false;
        }

        return true;
    }

    public static void checkVersionUpdate(Context context, boolean isToastTip) {
        String currVersionName = UserSession.getInstance().getVersionName();
        String newVersionName = UserSession.getInstance().getBasicData().getVersionName();
        // A positive result means the server version is newer. For example, current "1.2.3" and
        // server "1.3.0" give 10, so the update dialog opens. currVersionName is never null
        // because getVersionName falls back to "1.0.0".
        if (newVersionName != null && compareVersions(currVersionName, newVersionName) > 0) {
            MessageDialog.showWithCancel(context, R.string.ylo_ui_update_reminder,
                    R.string.ylo_ui_cancel, R.string.ylo_ui_re_open_app_store, () -> {
                        openAppStore(context.getPackageName(), context);
                    });
        } else {
            // isToastTip lets a manual check confirm "up to date", while silent checks show
            // nothing.
            if (isToastTip) {
                showShortToast(context.getString(R.string.ylo_ui_the_version_is_up_to_date));
            }
        }
    }

    /**
     * 判断是否有权限使用某功能
     */
    public static boolean canUseFeature(int featureType) {
        // VIP users may use every feature type. Others may use only types below 20, so 19 gives
        // true and 20 gives false.
        boolean isVip = UserSession.getInstance().isVip();
        if (isVip) {
            return true;
        }
        return featureType < 20;
    }

    /**
     * Only the first differing segment counts. It is weighted 100 for major, 10 for minor and 1
     * for later segments, and the sign gives the direction. "2.0" to "1.9" gives 100 * (1 - 2) =
     * -100. Segments past the shorter string are ignored, so "1.2" against "1.2.1" gives 0. Empty
     * input also gives 0. A non-numeric segment throws NumberFormatException.
     */
    public static int compareVersions(String currVersion, String newVersion) {
        int different = 0;
        if (!TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(currVersion)) {
            String[] currNums = currVersion.split("\\.");
            String[] newNums = newVersion.split("\\.");
            int length = Math.min(currNums.length, newNums.length);
            for (int i = 0; i < length; i++) {
                if (Integer.parseInt(newNums[i]) != Integer.parseInt(currNums[i])) {
                    int multiplier = 1;
                    if (i == 0) {
                        multiplier = 100;
                    } else if (i == 1) {
                        multiplier = 10;
                    }
                    different = multiplier * (Integer.parseInt(newNums[i]) - Integer.parseInt(currNums[i]));
                    break;
                }
            }
        }
        return different;
    }

    public static String createNotificationChannel(String channelId, String channelName, String description, Context context) {
        // 在API》=26的时候，通道才得以创建，向下兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(description);
            //关闭振动
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return channelId;
    }

    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        // "0" is kept when the package lookup throws. packageInfo.versionName itself can be null
        // if the app declares none.
        String versionName = "0";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 格式化单位为分的金额
     */
    public static String formatMoney(Long money) {
        // The input is in cents and the output has at most two decimals and no trailing zeros.
        // 12345 gives "123.45", 1200 gives "12" and 5 gives "0.05". Null gives "".
        if (money == null) {
            return "";
        }
        Locale previousLocale = Locale.getDefault();
        // The default locale is set to US while the DecimalFormat is built, so the decimal
        // separator is "." whatever the device language. The previous locale is restored before
        // the method returns.
        Locale.setDefault(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        String formatRes = decimalFormat.format(money / 100.0);
        Locale.setDefault(previousLocale);
        return formatRes;
    }

    public static int dpToPx(int dp, Context context) {
        // applyDimension returns a float and the cast truncates. 3 dp at density 2.625 is 7.875,
        // which becomes 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * duration is in seconds. 125 gives "02" and "05", which are put into the call-duration string
     * resource. Minutes are not capped, so 6000 seconds gives "100".
     */
    public static String formatDuration(long duration) {
        long minutes = duration / 60;
        long seconds = duration % 60;
        String minuteStr;
        if (minutes < 10) {
            minuteStr = "0" + minutes;
        } else {
            minuteStr = "" + minutes;
        }
        String secondStr;
        if (seconds < 10) {
            secondStr = "0" + seconds;
        } else {
            secondStr = "" + seconds;
        }
        return String.format(YloBaseApplication.appContext.getString(R.string.ylo_ui_the_call_duration_time), minuteStr, secondStr);
    }

    /**
     * 用来判断按钮短时间多次点击的问题
     */
    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();
        // A click within 500 ms of the last accepted click is rejected. A rejected click does not
        // move the window, so taps at 0, 300 and 600 ms are accepted at 0 and 600.
        if (time - lastClickTime < 500L) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    public static String buildCallKey(long timestamp) {
        // Combines the current uid and the timestamp, for example uid 1001 and timestamp 123 give
        // "1001#123". A null user info throws.
        return UserSession.getInstance().getUserInfo().getUid() + "#" + timestamp;
    }

    public static String getLanguageName(String countryName) {
        // An empty code falls back to the region stored in the session's country info. Any code
        // not listed here maps to "English".
        if (TextUtils.isEmpty(countryName)) {
            countryName = UserSession.getInstance().getCountryInfo().getRegion();
        }
        switch (countryName) {
            case "es":
                return "Español";
            case "ar":
                return "العربية";
            case "in":
                return "हिंदी";
            case "id":
                return "Indonesia";
            case "th":
                return "ไทย";
            case "tr":
                return "Türkçe";
            case "pt":
                return "Português";
            default:
                return "English";
        }
    }

    public static String getCurrencySymbol(String currencyCode) {
        if (TextUtils.isEmpty(currencyCode)) {
            return "";
        }
        // IDR and MYR get fixed symbols. Other codes go to java.util.Currency, whose symbol
        // depends on the default locale. An unknown code makes Currency.getInstance throw
        // IllegalArgumentException.
        if (TextUtils.equals(currencyCode, "IDR")) {
            return "Rp.";
        }
        if (TextUtils.equals(currencyCode, "MYR")) {
            return "RM.";
        }
        Currency currency = Currency.getInstance(currencyCode);
        return currency.getSymbol();
    }

    public static String getDeviceBrand() {
        String brand = Build.BRAND;
        return TextUtils.isEmpty(brand) ? "unknown" : brand;
    }

    public static String getAndroidId() {
        String androidId = Settings.Secure.getString(YloBaseApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? "unknown" : androidId;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context, a missing ConnectivityManager or no active network.
        // Otherwise it returns whether the active network reports itself connected.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }

    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Returns 32 lowercase hex characters. Each byte is masked to 0..255 and padded to two digits,
     * so 0x0A becomes "0a". A null word throws NullPointerException, which is not caught.
     */
    public static String md5(String word) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(word.getBytes());
            byte[] bytes = messageDigest.digest();
            String hexString;
            for (byte each : bytes) {
                hexString = Integer.toHexString(each & 0xff);
                if (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                stringBuilder.append(hexString);
            }
            return stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取设备信息：品牌#型号#系统版本
     */
    public static String getDeviceInfo() {
        return Build.BRAND + "#" + Build.MODEL + "#" + Build.VERSION.RELEASE;
    }

    /**
     * AES解密时使用的密钥
     */
    public static String getAesKey() {
        return "PLACEHOLDER_KEY_";
    }

    /**
     * 启动下载资源的服务
     */
    public static void startDownloadService(Context context, YloGiftResource item) {
        // The resource is passed as JSON under the extra "YloGiftResourceName". A null item starts
        // the service with no extra.
        Intent intent = new Intent(context, YloDownloadService.class);
        if (item != null) {
            intent.putExtra("YloGiftResourceName", JsonHelper.getInstance().toJson(item));
        }
        context.startService(intent);
    }

}
