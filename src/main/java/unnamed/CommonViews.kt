package unnamed

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/** The screens' shared parts under the name that the Java files call. */
object CommonViews {
    /** An icon button; its label, if any, comes with the modifier's semantics. */
    @JvmStatic
    @Composable
    fun iconButton(onClick: () -> Unit, icon: Int, modifier: Modifier) = IconButton(onClick, modifier) { Icon(painterResource(icon), null) }
}
