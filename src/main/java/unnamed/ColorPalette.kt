package unnamed

import androidx.compose.material3.ColorScheme

/** The Material colours that the Java files read, packed. */
object ColorPalette {
    @JvmStatic
    fun primary(scheme: ColorScheme) = scheme.primary.value.toLong()

    @JvmStatic
    fun onSurface(scheme: ColorScheme) = scheme.onSurface.value.toLong()
}
