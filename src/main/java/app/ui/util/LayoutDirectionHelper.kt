package app.ui.util

/** Whether the screens are laid out right to left; the detail view sets it from its configuration. */
object LayoutDirectionHelper {
    @JvmField
    var isRtl = false
}
