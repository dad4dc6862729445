package unnamed

import androidx.compose.ui.graphics.Color

/** Compose's Color.copy under the name that the Java files call: [color], packed, at [alpha]. */
object ColorValue {
    @JvmStatic
    fun withAlpha(alpha: Float, color: Long) = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
