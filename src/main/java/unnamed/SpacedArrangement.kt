package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

/** Arrangement.spacedBy under the name that the Java files call: [space] dp between the items, from the start. */
object SpacedArrangement {
    @JvmStatic
    fun spacedBy(space: Float): Arrangement.Horizontal = Arrangement.spacedBy(space.dp)
}
