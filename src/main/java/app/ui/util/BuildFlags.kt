package app.ui.util

/** Build switches of the UI pieces; the app is built as a release build. */
object BuildFlags {
    const val DEBUG = false
}
