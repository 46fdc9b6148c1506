package colors

import com.google.gson.JsonElement

/** A colour stop: a `#RRGGBB` or `#AARRGGBB` hex value. */
class ColorSwatch(var hex: String = "#000000")

/** One colour, or the stops of a gradient. */
class ColorPalette(var colors: List<ColorSwatch>? = null)

/**
 * Reads the colours of the CMS settings. A colour's `app_data` is a hex string, or an object
 * whose `colors` array holds the hex strings of a gradient's stops.
 */
object ColorParser {
    /** The status bar's height as the window insets last gave it, for the title bars. */
    @JvmField
    var titleBarHeight = 0

    fun parseColor(appData: JsonElement?): ColorPalette? = try {
        when {
            appData == null || appData.isJsonNull -> null
            appData.isJsonPrimitive -> parseHexPalette(appData.asString)
            else -> ColorPalette(appData.asJsonObject.getAsJsonArray("colors").map { ColorSwatch(it.asString) })
        }
    } catch (e: Exception) {
        null
    }

    fun parseHexPalette(hex: String): ColorPalette = ColorPalette(listOf(ColorSwatch(hex)))

    fun defaultBackground(): ColorPalette = parseHexPalette("#FFFFFF")

    /** [hex] as an Android colour int, or null when it is not a colour. */
    fun colorInt(hex: String): Int? = try {
        android.graphics.Color.parseColor(hex)
    } catch (e: Exception) {
        null
    }
}
