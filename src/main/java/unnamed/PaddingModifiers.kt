/*
 * Lets Java callers pad a Modifier with plain float dp values.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Foundation's padding, in dp, under the name that the Java files call. */
object PaddingModifiers {
    /**
     * Horizontal pads the start and end, and vertical pads the top and bottom.
     */
    @JvmStatic
    fun padding(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal.dp, vertical.dp)
}
