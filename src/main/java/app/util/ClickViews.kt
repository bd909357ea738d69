/*
 * Debounces clicks per view by storing each view's last click time, and optionally its own
 * interval, in keyed view tags. A click runs the block only when enough time has passed since the
 * previous click.
 */
package app.util

import android.view.View

private const val LAST_CLICK_TIME = 1123460103
private const val CLICK_INTERVAL = 1123461123

/**
 * 间隔时间内禁止重复点击，防止重复触发 Click 事件
 */
fun <T : View> T.setDebouncedClickListener(block: (T) -> Unit) {
    setOnClickListener { view -> onDebouncedClick(this, block, view) }

}

@Suppress("UNCHECKED_CAST")
fun <T : View> onDebouncedClick(
    clickedView: T,
    block: (T) -> Unit,
    view: View
) {
    if (isClickAllowed(clickedView)) block(view as T)
}

/**
 * 是否允许点击
 * @return true，允许, false，不允许
 */
fun <T : View> isClickAllowed(v: T): Boolean {
    val currentTime: Long = System.currentTimeMillis()
    val elapsedTime: Long = currentTime - getLastClickTime(v)
    // The timestamp is updated even when a click is rejected. With taps at 0, 300 and 700 ms and a
    // 500 ms interval, only the first runs.
    val isAllowed = elapsedTime >= getClickInterval(v)
    setLastClickTime(v, currentTime)

    return isAllowed
}

/**
 * 获取上次点击时间
 * @param v View
 */
fun <T : View> getLastClickTime(v: T): Long {
    // A view that was never clicked reads 0, so its first click is always allowed.
    return if (v.getTag(LAST_CLICK_TIME) != null) v.getTag(LAST_CLICK_TIME) as Long else 0L
}

/**
 * 设置上次点击时间
 */
fun <T : View> setLastClickTime(v: T, time: Long) {
    v.setTag(LAST_CLICK_TIME, time)
}

/**
 * 获取点击间隔时间
 */
fun <T : View> getClickInterval(v: T): Long {
    // Without a CLICK_INTERVAL tag the interval is 500 ms, as in AppUtils.isClickAllowed.
    return if (v.getTag(CLICK_INTERVAL) != null) v.getTag(CLICK_INTERVAL) as Long else 500L
}
