package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/** Texts and buttons that the screens share. */
object CommonComponents {
    /** [text] that calls [onClick] (its copy to the clipboard) when tapped. */
    @JvmStatic
    @Composable
    fun copyableText(onClick: () -> Unit, modifier: Modifier, text: String) = Text(text, modifier.clickable(onClick = onClick))

    /** A card button with the drawable [iconId] and [label]. */
    @JvmStatic
    @Composable
    fun iconCardButton(iconId: Int, label: String, onClick: () -> Unit, modifier: Modifier) = Card(onClick, modifier) {
        Row(Modifier.padding(6.dp), Arrangement.spacedBy(6.dp), Alignment.CenterVertically) {
            MaterialIcon.icon(painterResource(iconId), null)
            Text(label)
        }
    }
}
