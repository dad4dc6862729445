/*
 * Forwards the Java callers' text arguments to Material's Text and turns the packed colour and
 * font size back into Compose values.
 */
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
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Material's Text under the name that the Java files call, in their argument order. Colour is
 * the packed colour and the font size the packed TextUnit (in sp, or unspecified); spacing and
 * overflow keep Text's defaults. The calls' default masks count Text's own parameters, not
 * these, so the font size and weight have no default here: the calls pass 0 and null for none.
 */
object MaterialText {
    /**
     * The font size is read as sp only when its high 32 bits equal 1, and then its low 32 bits are
     * taken as a float's bits. The 0 that calls pass for no size has high bits 0, so it gives
     * Unspecified.
     */
    @JvmStatic
    @Composable
    fun text(
        text: String,
        modifier: Modifier = Modifier,
        color: Long = Color.Unspecified.value.toLong(),
        fontSize: Long,
        fontWeight: FontWeight?,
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
        text, modifier, Color(color.toULong()), if (fontSize ushr 32 == 1L) Float.fromBits(fontSize.toInt()).sp else TextUnit.Unspecified, fontWeight = fontWeight, textDecoration = textDecoration,
        softWrap = softWrap, maxLines = maxLines, minLines = minLines, onTextLayout = onTextLayout, style = style,
    )
}
