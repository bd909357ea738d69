/*
 * Controls the status bar: transparent or colored background, dark icons, display cutout layout,
 * plus status bar and screen height lookups. setDarkMode tries three ways to darken icons (the
 * reflection-based setMiuiStatusBarDarkIcon, setMeizuStatusBarDarkIcon, then the platform
 * light-status flag). It keeps the first that works in the static darkModeType, which
 * setDarkModeByType and restoreDarkMode reuse. applyStatusBarTransparent picks between the
 * translucent-status flag and drawing the bar color itself, based on RomUtils and API level, and
 * sets the cutout mode on API 28 and above.
 */
package app.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/*
 * 浅色状态栏相关
 */
public class StatusBarHelper {
    /**
     * 0 means no way chosen yet; 1, 2 and 3 name the method setDarkMode succeeded with. It is
     * static, so one choice is shared by all activities in the process.
     */
    public static int darkModeType = 0;


    /**
     * 修改MIUI状态栏颜色：浅DarkMode，深LightMode
     */
    public static boolean setMiuiStatusBarDarkIcon(Window window, boolean darkmode) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                // Reflection on a class that exists only on some ROMs; where it is missing, the
                // exception is swallowed and false tells setDarkMode to try the next way.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // A static field, so the argument to getInt is ignored.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    // setExtraFlags takes a value and a mask: passing the flag for both sets the
                    // bit, passing 0 with the flag as mask clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception e) {

            }
        }
        return false;
    }


    /**
     * 修改魅族状态栏字体颜色
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            // The platform light-status flag is applied first in every case; the reflection step
            // below is added only on versions lower than 7.
            setLightStatusBar(window, dark);
            if (RomUtils.isFlymeLowerThan(7)) {
                try {
                    WindowManager.LayoutParams lp = window.getAttributes();
                    Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkFlag.setAccessible(true);
                    meizuFlags.setAccessible(true);
                    // darkFlag is a static constant, hence getInt(null), while meizuFlags is read
                    // from this window's layout params.
                    int bit = darkFlag.getInt(null);
                    int value = meizuFlags.getInt(lp);
                    if (dark) {
                        // Sets or clears only this bit, e.g. value 0b0100 and bit 0b0001 give
                        // 0b0101 when dark and back to 0b0100 otherwise.
                        value |= bit;
                    } else {
                        value &= ~bit;
                    }
                    meizuFlags.setInt(lp, value);
                    // The edited params must be set back on the window to take effect.
                    window.setAttributes(lp);
                    result = true;
                } catch (Exception e) {
                }
            } else if (RomUtils.isFlyme()) {
                // On newer versions of that ROM the platform flag already applied is relied on; on
                // other ROMs result stays false and setDarkMode moves on.
                result = true;
            }
        }
        return result;
    }

    /**
     * 6.0及以上修改状态栏字体颜色
     *
     * @param darkIcon 状态栏字体及图标颜色是否为深色
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean setLightStatusBar(Window window, boolean darkIcon) {
        // LAYOUT_STABLE stands in for "not light", so turning dark icons off removes the
        // LIGHT_STATUS_BAR bit.
        int flags = darkIcon ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Without copying the current fullscreen and navigation bits, setSystemUiVisibility would
        // replace them and bring the bars back.
        flags = buildLightStatusFlags(window, flags);
        window.getDecorView().setSystemUiVisibility(flags);
        // The reflection call's result is ignored; this method always returns true.
        if (RomUtils.isMiui()) {
            StatusBarHelper.setMiuiStatusBarDarkIcon(window, darkIcon);
        }
        return true;
    }

    public static void makeWindowTransparent(Window window) {
        // The fixed color is used only when the colored-bar branch runs and is not overridden to
        // transparent.
        applyStatusBarTransparent(window, 0x40000000);
    }

    public static void makeStatusBarTransparent(Activity activity) {
        Window window = activity.getWindow();
        makeWindowTransparent(window);
    }

    public static boolean canSetStatusBarColor() {
        // False below KITKAT, and false on ROMs flagged as restricted below API 26.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !(RomUtils.isStatusBarColorRestricted() &&
                Build.VERSION.SDK_INT < 26);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void applyStatusBarTransparent(Window window, int color) {
        if (!canSetStatusBarColor()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            applyCutoutWhenAttached(window);
        }
        // Older builds get the translucent-status flag, and the color argument is not applied at
        // all.
        if (RomUtils.isFlymeLowerThan(8) || (RomUtils.isMeizu() && Build.VERSION.SDK_INT < 23)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            View decorView = window.getDecorView();
            // Lets content lay out behind the status bar while keeping the layout stable when bars
            // change.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            int bitFlag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (Build.VERSION.SDK_INT >= 23 && isDarkModeBlocked()) {
                window.clearFlags(bitFlag);
                // setStatusBarColor only works with FLAG_TRANSLUCENT_STATUS cleared and
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, which is why both branches do both.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // On API 23 and above, when isDarkModeBlocked holds, the passed color is replaced
                // with fully transparent.
                color = Color.TRANSPARENT;
            } else {
                window.clearFlags(bitFlag);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            window.setStatusBarColor(color);
        }
    }

    public static boolean isDarkModeBlocked() {
        // True only when neither RomUtils check reports the feature as unsupported.
        return !RomUtils.isTransparentStatusBarUnsupported() && !RomUtils.isLightStatusBarUnsupported();
    }

    public static boolean setDarkMode(Activity activity) {
        if (activity == null) return false;
        if (RomUtils.isLightStatusBarUnsupported()) return false;
        // Once a way has worked it is reused directly, skipping detection.
        if (darkModeType != 0) {
            return setDarkModeByType(activity, darkModeType);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        // Order matters: the reflection way is tried first, then setMeizuStatusBarDarkIcon, then
        // the platform flag on M and above; below M with nothing working, darkModeType stays 0 so
        // the next call detects again.
        if (isStatusBarDarkSupported() && StatusBarHelper.setMiuiStatusBarDarkIcon(activity.getWindow(), true)) {
            darkModeType = 1;
            return true;
        } else if (StatusBarHelper.setMeizuStatusBarDarkIcon(activity.getWindow(), true)) {
            darkModeType = 2;
            return true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        } else {
            StatusBarHelper.setLightStatusBar(activity.getWindow(), true);
            // setLightStatusBar always returns true, so on M and above this path always reports
            // success.
            darkModeType = 3;
            return true;
        }
    }

    public static boolean setDarkModeByType(Activity activity, int type) {
        if (type == 1) {
            return StatusBarHelper.setMiuiStatusBarDarkIcon(activity.getWindow(), true);
        } else if (type == 2) {
            return StatusBarHelper.setMeizuStatusBarDarkIcon(activity.getWindow(), true);
        } else if (type == 3) {
            return StatusBarHelper.setLightStatusBar(activity.getWindow(), true);
        }
        // Any type other than 1 to 3 gives false.
        return false;
    }

    public static boolean restoreDarkMode(Activity activity) {
        if (activity == null) return false;
        if (darkModeType == 0) {
            // Nothing was applied, so there is nothing to undo and success is reported.
            return true;
        }
        if (darkModeType == 1) {
            return StatusBarHelper.setMiuiStatusBarDarkIcon(activity.getWindow(), false);
        } else if (darkModeType == 2) {
            return StatusBarHelper.setMeizuStatusBarDarkIcon(activity.getWindow(), false);
        } else if (darkModeType == 3) {
            return StatusBarHelper.setLightStatusBar(activity.getWindow(), false);
        }
        return true;
    }

    public static boolean isStatusBarDarkSupported() {
        // True for any such ROM below M, and for versions V5 to V8 at any API level.
        if (RomUtils.isMiui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return RomUtils.isMiuiV5() || RomUtils.isMiuiV6() || RomUtils.isMiuiV7() || RomUtils.isMiuiV8();
    }

    public static int getStatusBarHeight(Activity activity) {
        // Reads the platform dimen by name; if it were missing, resId would be 0 and
        // getDimensionPixelSize would throw.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(resId);
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 窗口已附加时直接设置刘海屏布局，否则等附加后再设置
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void applyCutoutWhenAttached(final Window window) {
        final View decorView = window.getDecorView();
        if (decorView != null) {
            // Before attachment getRootWindowInsets is null and setCutoutLayoutMode would return
            // without doing anything, so the work waits for attachment.
            if (androidx.core.view.ViewCompat.isAttachedToWindow(decorView)) {
                setCutoutLayoutMode(window, decorView);
            } else {
                decorView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // The listener removes itself so the layout mode is applied only once.
                        decorView.removeOnAttachStateChangeListener(this);
                        applyCutoutLayout(window, v);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {

                    }
                });
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    public static void applyCutoutLayout(Window window, View view) {
        setCutoutLayoutMode(window, view);
    }

    /**
     * 有刘海时让内容延伸到短边刘海区域
     */
    @TargetApi(Build.VERSION_CODES.P)
    public static void setCutoutLayoutMode(Window window, View view) {
        // Nothing changes unless the display reports a cutout.
        if (view.getRootWindowInsets() == null || view.getRootWindowInsets().getDisplayCutout() == null)
            return;
        WindowManager.LayoutParams params = window.getAttributes();
        // SHORT_EDGES lets the window draw into the cutout area on the screen's short edges.
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(params);
    }

    /**
     * 保留当前已设置的全屏、隐藏导航栏等标志
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static int buildLightStatusFlags(Window window, int flags) {
        // Each step copies one bit from the decor's current visibility into flags, leaving the
        // other bits of flags alone.
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        return flags;
    }

    public static int addFlagIfSet(Window window, int flags, int flag) {
        // The bit is copied only when it is fully set, e.g. if HIDE_NAVIGATION is on and flags is
        // LIGHT_STATUS_BAR, the result has both.
        return (window.getDecorView().getSystemUiVisibility() & flag) == flag ? flags | flag : flags;
    }
}
