package com.fu.ylo.talk.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.widget.FrameLayout
import app.ui.res.StyleableArrays
import app.util.AppUtils
import com.fu.ylo.common.tools.YloBaseApplication
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 小窗口悬浮view
 */
class YloViewDragSmall : FrameLayout {

    /**
     * Parent bounds are captured on each ACTION_DOWN and used to filter and clamp the moves that
     * follow; they stay 0 until the first touch on a ViewGroup parent.
     */
    private var parentTop = 0
    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * Raw screen coordinates of the last accepted touch point; each move applies the difference
     * from this point.
     */
    private var lastTouchX = 0F
    private var lastTouchY = 0F
    private var downTime = 0L
    private var clickDuration = 0L
    /**
     * When positive, replaces the parent-height bottom limit during drags; it is set only through
     * computeMaxY.
     */
    private var maxY = 0F

    private var snapToEdge = true//自动吸边
    var needDrag = true//是否需要托动
    /**
     * An empty key turns off click events, so a short tap falls through to the snap logic.
     */
    var key = ""//点击时通过LiveEventBus发送事件所用的key

    constructor(context: Context) : super(context)
    /**
     * Only this constructor reads XML attributes; the one-argument form keeps the field defaults.
     */
    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        initAttributes(context, set)
    }

    fun initAttributes(context: Context, set: AttributeSet?) {
        set?.also {
            val typedArray =
                context.obtainStyledAttributes(set, StyleableArrays.styleableItems)

            this.snapToEdge = typedArray.getBoolean(StyleableArrays.firstIndex, true)

            this.needDrag = typedArray.getBoolean(StyleableArrays.secondIndex, true)

            val marginBottom: Int = typedArray.getInteger(StyleableArrays.thirdIndex, 0)

            //用完TypedArray后一定要调用recycle方法
            //因为TypedArray是一个共享资源，会被重复使用
            typedArray.recycle()

            // post defers the calculation to a later message-loop pass, by which measuredHeight is
            // normally set; a zero or negative margin leaves maxY at 0.
            if (marginBottom > 0) {
                post { computeMaxY(marginBottom, context) }
            }
        }
    }

    /**
     * Sets the bottom limit for the view's y as screen height minus the dp margin converted to
     * pixels minus half the measured height; for example 2000 − 180 − 100 gives 1720.
     */
    private fun computeMaxY(marginBottom: Int, context: Context) {
        maxY =
            (YloBaseApplication.screenHeight - AppUtils.dpToPx(marginBottom, context) - measuredHeight / 2).toFloat()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event skips all handling, and the method still returns needDrag.
        event?.also {
            if (needDrag) {
                val rawX = event.rawX
                val rawY = event.rawY
                var newX: Float
                var newY: Float
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastTouchX = rawX
                        lastTouchY = rawY
                        // If the parent is not a ViewGroup, the bounds keep their earlier values.
                        this.parent.let {
                            if (it is ViewGroup) {
                                val locations = IntArray(2)
                                it.getLocationInWindow(locations)
                                parentWidth = it.measuredWidth
                                parentHeight = it.measuredHeight
                                parentTop = locations[1]
                            }
                        }
                        downTime = System.currentTimeMillis()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // A move whose raw point lies outside the recorded parent area is dropped
                        // without updating lastTouch, so the next accepted move applies the whole
                        // jump.
                        if (rawX < 0 || rawX > parentWidth || rawY < parentTop || rawY > parentHeight + parentTop) {
                            return@also
                        }
                        val deltaX: Float = rawX - lastTouchX
                        val deltaY: Float = rawY - lastTouchY
                        // x and y include translation, so the delta is added on top of any earlier
                        // drag or animation.
                        val originX: Float = x
                        val originY: Float = y

                        newX = originX + deltaX
                        newY = originY + deltaY

                        // Clamps the left edge into 0..maxX; for example, parentWidth 1080 and
                        // width 200 give maxX 880, so a newX of 950 becomes 880.
                        val maxX = parentWidth - width.toFloat()
                        // This local value shadows the field and falls back to the parent height
                        // minus the view height.
                        val maxY = if (maxY > 0) maxY else parentHeight - height.toFloat()
                        newX = when {
                            newX < 0 -> {
                                0F
                            }
                            newX > maxX -> {
                                maxX
                            }
                            else -> {
                                newX
                            }
                        }
                        newY = when {
                            newY < 0 -> {
                                0F
                            }
                            newY > maxY -> {
                                maxY
                            }
                            else -> {
                                newY
                            }
                        }

                        x = newX
                        y = newY

                        lastTouchX = rawX
                        lastTouchY = rawY
                    }
                    MotionEvent.ACTION_UP -> {
                        clickDuration = System.currentTimeMillis() - downTime
                        // A press shorter than 100 ms with a key set posts an empty string on that
                        // key and returns false, which skips snapping.
                        if (clickDuration < 100 && key.isNotEmpty()) {
                            LiveEventBus.get<Any>(key).post("")
                            return false
                        }
                        //true:靠近左边  false:靠近右边
                        if (snapToEdge) {
                            // Picks the side from the finger's last x rather than from the view's
                            // position; parentWidth / 2 is integer division.
                            val b = lastTouchX <= parentWidth / 2
                            //设置停靠的x点
                            newX = if (b) {
                                0F
                            } else {
                                parentWidth - width.toFloat()
                            }
                            //开启动画，移动view
                            animate().setInterpolator(AnticipateInterpolator()).setDuration(500)
                                .x(newX).start()
                        }
                    }
                }
            }
        }
        // With dragging off, FrameLayout's default handling applies; otherwise true is returned,
        // which claims the rest of the gesture.
        return if (!needDrag) super.onTouchEvent(event) else needDrag
    }

}
