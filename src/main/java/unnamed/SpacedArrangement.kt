/*
 * Lets Java callers build a Compose spaced-by arrangement from a plain float measured in dp.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

/** Foundation's Arrangement.spacedBy, in dp, under the name that the Java files call. */
object SpacedArrangement {
    @JvmStatic
    fun spacedBy(space: Float) = Arrangement.spacedBy(space.dp)
}
