/*
 * Forwards to Material3 Surface through one @JvmStatic composable, passing the modifier
 * positionally and leaving every other parameter at its default.
 */
package unnamed

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Material's Surface, with its default colours and elevation, under the name that the Java files call. */
object Surfaces {
    @JvmStatic
    @Composable
    fun surface(modifier: Modifier, content: @Composable () -> Unit) = Surface(modifier, content = content)
}
