package app.ui.util

/** Build-wide switches of the UI pieces. */
object BuildFlags {
    /** Off in the app: the shimmer sweeps horizontally. */
    @JvmField
    var DEBUG = false
}
