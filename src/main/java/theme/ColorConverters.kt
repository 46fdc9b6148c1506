package theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import colors.ColorPalette
import colors.ColorSwatch

/** The colour model of the settings as Compose colours. */
object ColorConverters {
    /** A palette's first colour, or [default] when there is none. */
    fun toComposeColor(palette: ColorPalette?, default: Color = Color.Transparent): Color =
        palette?.colors?.firstOrNull()?.let { toTextColor(it, default) } ?: default

    fun toTextColor(swatch: ColorSwatch?, default: Color = Color.Black): Color = try {
        swatch?.let { Color(android.graphics.Color.parseColor(it.hex)) } ?: default
    } catch (e: IllegalArgumentException) {
        default
    }

    /** A gradient over a palette's stops, or its one colour; [default] for none. */
    fun toBrush(palette: ColorPalette?, default: Color): Brush {
        val colors = palette?.colors.orEmpty().map { toTextColor(it, default) }
        return if (colors.size > 1) Brush.horizontalGradient(colors) else SolidColor(colors.firstOrNull() ?: default)
    }
}
