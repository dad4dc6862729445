package unnamed

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The screens' text buttons under the name that the Java files call. */
object ScreenParts {
    @JvmStatic
    @Composable
    fun textButton(onClick: () -> Unit, modifier: Modifier, label: String) = TextButton(onClick, modifier) { Text(label) }
}
