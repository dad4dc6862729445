package unnamed

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

/**
 * Material's Text under the name that the Java files call, in their argument order. Colour is
 * the packed colour; sizes, spacing and overflow keep Text's defaults.
 */
object TextLayout {
    @JvmStatic
    @Composable
    fun layout(
        text: String,
        modifier: Modifier = Modifier,
        color: Long = Color.Unspecified.value.toLong(),
        fontSize: Long = 0L,
        fontWeight: FontWeight? = null,
        letterSpacing: Long = 0L,
        textDecoration: TextDecoration? = null,
        lineHeight: Long = 0L,
        overflow: Int = 0,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle = LocalTextStyle.current,
    ) = Text(
        text, modifier, Color(color.toULong()), fontWeight = fontWeight, textDecoration = textDecoration,
        softWrap = softWrap, maxLines = maxLines, minLines = minLines, onTextLayout = onTextLayout, style = style,
    )
}
