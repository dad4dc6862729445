/*
 * Lets Java callers draw a Material icon with a tint passed as a packed Long, which is unpacked
 * back into a Color.
 */
package unnamed

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

/** Material's Icon under the name that the Java files call; the tint is the packed colour. */
object MaterialIcon {
    /**
     * The default tint is the current content colour's bits, so the conversion to Long and back
     * leaves it unchanged.
     */
    @JvmStatic
    @Composable
    fun icon(
        painter: Painter,
        contentDescription: String?,
        modifier: Modifier = Modifier,
        tint: Long = LocalContentColor.current.value.toLong(),
    ) = Icon(painter, contentDescription, modifier, Color(tint.toULong()))
}
