package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The screens' sections, icon buttons and text buttons. */
object ScreenParts {
    /** A card across the screen holding [content] in a row, 6 dp apart. */
    @JvmStatic
    @Composable
    fun section(content: @Composable RowScope.() -> Unit) = Card(Modifier.fillMaxWidth()) {
        Row(Modifier.padding(6.dp), Arrangement.spacedBy(6.dp), Alignment.CenterVertically, content)
    }

    @JvmStatic
    @Composable
    fun iconButton(modifier: Modifier = Modifier, iconId: Int, onClick: () -> Unit) = linkIcon(onClick, iconId, modifier)

    /** A button showing the drawable [iconId], tinted with the packed colour [tint]: [CommonViews.iconButton]. */
    @JvmStatic
    @Composable
    fun linkIcon(
        onClick: () -> Unit,
        iconId: Int,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        tint: Long = LocalContentColor.current.value.toLong(),
    ) = CommonViews.iconButton(onClick, iconId, modifier, enabled, tint)

    @JvmStatic
    @Composable
    fun textButton(onClick: () -> Unit, modifier: Modifier, label: String) = TextButton(onClick, modifier) { Text(label) }
}
