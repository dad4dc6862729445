/*
 * Turns nested-scroll y deltas from source 1 into an offset held in alpha and a damped position
 * held in alphaSwipeFling, then animates state.animatable toward 0 or 1 when the gesture settles
 * or resets; scroll events are ignored while that animation runs or when active is false.
 */
package unnamed

import androidx.compose.ui.node.requireDensity
import androidx.compose.ui.unit.Dp
import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.launch

internal class ScrollFlingController(
    var enabled: Boolean,
    var callback: FlingCallback,
    var state: RefreshState,
    var sizeDp: Dp,
) : BaseScrollState(), NestedScrollConnection {
    var active: Boolean = true
    val dragHandler = DragHandler(this, null)
    val alphaSwipeFling = AnimatedFloat(0f)
    val alpha = AnimatedFloat(0f)

    override fun onPreScroll(source: Int, velocity: Long): Long =
        if (!state.animatable.isRunning && active && source == 1 && Float.fromBits((velocity and 4294967295L).toInt()) < 0f) {
            process(velocity)
        } else {
            0L
        }

    override fun onPostScroll(source: Int, consumed: Long, available: Long): Long {
        // Post-scroll takes the remaining y of either sign and starts animating toward 1 without
        // waiting.
        if (state.animatable.isRunning || !active || source != 1) return 0L
        val value = process(available)
        scope.launch { animateToMax() }
        return value
    }

    override fun isEnabled() = false

    /**
     * The position jumps at once to the full offset when enabled, else 0, while the animation back
     * runs in the background.
     */
    override fun onReset() {
        removeHandler(dragHandler)
        scope.launch { animateToMin() }
        setPosition(if (enabled) maxOffset().toFloat() else 0f)
    }

    suspend fun animateToMin() {
        try {
            state.animatable.animateTo(0f)
        } finally {
            setOffset(0f)
            setPosition(0f)
        }
    }

    suspend fun animateToMax() {
        try {
            state.animatable.animateTo(1f)
        } finally {
            if (isBound) {
                setOffset(maxOffset().toFloat())
                setPosition(maxOffset().toFloat())
            }
        }
    }

    /**
     * Adds the y delta to the offset, clamped at 0, and returns the part used; beyond the limit
     * the position is damped, e.g. maxOffset 100 and offset 300 give 0.5, then 0.4375, position
     * 143.75, at most 200.
     */
    fun process(value: Long): Long {
        val drag = if (enabled) {
            0f
        } else {
            var y = alpha.value + Float.fromBits((value and 4294967295L).toInt())
            if (y < 0f) y = 0f
            val consumed = y - alpha.value
            setOffset(y)
            val spring = if (alpha.value * 0.5f <= maxOffset()) {
                alpha.value * 0.5f
            } else {
                val value = (abs(alpha.value * 0.5f / maxOffset()) - 1f).coerceIn(0f, 2f)
                val dampening = value - value.pow(2.0.toFloat()) / 4f
                maxOffset() * dampening + maxOffset()
            }
            setPosition(spring)
            consumed
        }
        // Packed offset with x = 0 and y = drag
        return (0f.toRawBits().toLong() shl 32) or (drag.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    fun maxOffset(): Int = with(requireDensity()) { sizeDp.roundToPx() }

    /**
     * Reports the velocity as used only when it is positive and the offset is nonzero.
     */
    suspend fun settle(velocity: Float): Float {
        if (enabled) return 0f
        if (alpha.value * 0.5f > maxOffset()) callback.onOverscroll()
        val n = if (alpha.value == 0f || velocity < 0f) 0f else velocity
        animateToMin()
        setOffset(0f)
        return n
    }

    fun setOffset(value: Float) {
        alpha.value = value
    }

    fun setPosition(value: Float) {
        alphaSwipeFling.value = value
    }

    override suspend fun onPreFling(velocity: Velocity): Velocity =
        Velocity(0f, settle(velocity.y))
}
