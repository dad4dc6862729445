package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** Foundation's clickable under the name that the Java files call. */
object ClickModifiers {
    @JvmStatic
    fun clickable(modifier: Modifier, onClick: () -> Unit) = modifier.clickable(onClick = onClick)
}
