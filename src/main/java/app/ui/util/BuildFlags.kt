package app.ui.util

/** Build-wide switches read by the view helpers. */
object BuildFlags {
    /** Off in this build: text starts at the start edge and the shimmer band sweeps across. */
    @JvmField
    var DEBUG = false
}
