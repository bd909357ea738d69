/*
 * Answers device and ROM questions from android.os.Build fields and from system properties read
 * through reflection. getSystemProperty feeds the isMiui family through ro.miui.ui.version.name.
 * It feeds the isFlyme family through ro.build.display.id, which falls back to Build.DISPLAY when
 * empty. Every value is lowercased before comparison, so case never matters. Nothing is cached,
 * and each call reads the properties again.
 */
package app.util;

import android.os.Build;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ROM checks for StatusBarHelper, answered from android.os.Build and system properties.
 */
public final class RomUtils {

    /**
     * android.os.SystemProperties is a hidden platform class, so it is reached through reflection.
     * Any failure, such as the class or method being absent, returns an empty string, the same
     * result as an unset property.
     */
    private static String getSystemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase(Locale.ROOT);
    }

    private static String miuiVersionName() {
        return lower(getSystemProperty("ro.miui.ui.version.name"));
    }

    private static String flymeDisplayId() {
        String display = getSystemProperty("ro.build.display.id");
        return lower(display.isEmpty() ? Build.DISPLAY : display);
    }

    public static boolean isMiui() {
        // Any non-empty version name counts, including names that none of the V5 to V8 checks
        // match.
        return !miuiVersionName().isEmpty();
    }

    public static boolean isMiuiV5() {
        // Exact match after lowercasing: V6 matches isMiuiV6, but a value such as v6.1 matches
        // none of these checks.
        return "v5".equals(miuiVersionName());
    }

    public static boolean isMiuiV6() {
        return "v6".equals(miuiVersionName());
    }

    public static boolean isMiuiV7() {
        return "v7".equals(miuiVersionName());
    }

    public static boolean isMiuiV8() {
        return "v8".equals(miuiVersionName());
    }

    public static boolean isFlyme() {
        return flymeDisplayId().contains("flyme");
    }

    /**
     * Flyme whose major version, the first number of its display id, is below the given one.
     */
    public static boolean isFlymeLowerThan(int majorVersion) {
        if (!isFlyme()) return false;
        // Takes the first run of digits anywhere in the id. For flyme 6.2.0 the group is 6, so
        // isFlymeLowerThan(7) is true and isFlymeLowerThan(6) is false. An id with no digits gives
        // false. A digit run too long for an int makes parseInt throw NumberFormatException.
        Matcher matcher = Pattern.compile("(\\d+)").matcher(flymeDisplayId());
        return matcher.find() && Integer.parseInt(matcher.group(1)) < majorVersion;
    }

    public static boolean isMeizu() {
        // True if either Build field matches or if isFlyme is true, so a device whose display id
        // contains flyme counts under any brand.
        return "meizu".equals(lower(Build.MANUFACTURER)) || "meizu".equals(lower(Build.BRAND)) || isFlyme();
    }

    /** The Essential Phone, whose status bar color cannot be set before Android 8. */
    public static boolean isStatusBarColorRestricted() {
        return lower(Build.BRAND).contains("essential");
    }

    /** Lenovo ZUK Z1, which does not draw a transparent status bar. */
    public static boolean isTransparentStatusBarUnsupported() {
        return lower(Build.MODEL).contains("zuk z1");
    }

    /** ZTE C2016, which ignores the light status bar flag. */
    public static boolean isLightStatusBarUnsupported() {
        return lower(Build.MODEL).contains("zte c2016");
    }
}
