package app.ui.util

/** App-wide UI measures, set once the window's insets are known. */
object UiConfig {
    /** Height of the title (status) bar in pixels, from the top system-bar inset. */
    @JvmField
    var titleBarHeight: Int = 0
}
