package theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import colors.ColorPalette
import colors.ColorParser
import colors.ColorSwatch

/** The colour model of the settings as Compose colours. */
object ColorConverters {
    /** A palette's first colour, or [default] when there is none. */
    fun toComposeColor(palette: ColorPalette?, default: Color = Color.Transparent): Color =
        palette?.colors?.firstOrNull()?.let { toTextColor(it, default) } ?: default

    fun toTextColor(swatch: ColorSwatch?, default: Color = Color.Black): Color =
        swatch?.let { toColor(it.hex) } ?: default

    /** A hex colour as a Compose colour, or null when it is not a colour. */
    fun toColor(hex: String): Color? = ColorParser.colorInt(hex)?.let { Color(it) }

    /** A gradient over a palette's stops, or its one colour; [default] for none. */
    fun toBrush(palette: ColorPalette?, default: Color): Brush {
        val colors = palette?.colors.orEmpty().map { toTextColor(it, default) }
        return if (colors.size > 1) Brush.horizontalGradient(colors) else SolidColor(colors.firstOrNull() ?: default)
    }
}
