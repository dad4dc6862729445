/*
 * Gives Java callers a static way to set a Compose height from a plain float measured in dp.
 */
package unnamed

import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Foundation's height, in dp, under the name that the Java files call. */
object SizeModifiers {
    @JvmStatic
    fun height(modifier: Modifier, height: Float) = modifier.height(height.dp)
}
