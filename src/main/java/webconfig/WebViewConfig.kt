package webconfig

import app.ui.util.ContentAlignment
import colors.ColorPalette

/** What the in-app web page shows and allows, from the settings' `web_view_settings`. */
class WebViewConfig {
    /** "0" hides the app's title bar. */
    var showAppHeader: String? = null

    /** "0" hides the page's own header, footer or sidebar (`header`, `footer`, `aside`). */
    var showWebViewHeader: String? = null
    var showWebViewFooter: String? = null
    var showWebViewSidebar: String? = null

    /** Comma- or space-separated class names and ids of page elements to hide. */
    var hideElementsByClass: String? = null
    var hideElementsById: String? = null

    /** 1 shows the page's domain as the heading when there is no custom title. */
    var showDomain: Int? = null
    var showBackAndForthArrows: Int? = null
    var showOptionsShortcut: Int? = null

    /** "1" turns pinch-to-zoom on; "0" refuses cookies. */
    var enablePinchToZoom: String? = null
    var rememberCookies: String? = null

    var showLoader = false

    /** Seconds the loader shows from the start of each page. */
    var loaderDuration = 2
    var showCustomTitle = false
    var customTitle = ""
    var titleAlignment = ContentAlignment.START

    /** Pulling down at the top of the page reloads it. */
    var pullToRefresh = true

    var cameraPermission = false
    var contactsPermission = false
    var microphonePermission = false
    var photoPermission = false
    var videoPermission = false

    /** Colours of the title bar: background, bottom border, buttons and heading. */
    var backgroundColor: ColorPalette? = null
    var borderColor: ColorPalette? = null
    var iconColor: ColorPalette? = null
    var textColor: ColorPalette? = null

    /** A `Name/version` token added to the user agent, so the site can tell the app's code version. */
    var codeVersion: String? = null
    var settingsApplied = false
}
