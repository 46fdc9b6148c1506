package app.ui.util

import colors.ColorPalette

/** App-wide UI measures, set once the window's insets are known. */
object UiConfig {
    /** Height of the title (status) bar in pixels, from the top system-bar inset. */
    @JvmField
    var titleBarHeight: Int = 0

    /** The app's theme colours, when the settings give them. */
    @JvmField
    var palette: ColorPalette? = null
}
