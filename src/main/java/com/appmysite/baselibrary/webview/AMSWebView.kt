/*
 * Stacks, from top to bottom, a title bar, a thin border line, the top ad container, a frame with
 * the page and a centered loader, and the bottom ad container; only the frame stretches. The
 * page's two clients are inner classes that read whatever config setConfig last stored, at event
 * time. That config decides the heading, the loader, element hiding and the permission answers.
 * Links to other hosts, links that are not web links, file choosers, window close, title bar left
 * clicks and attach or detach go to listener. The Browser subclass keeps the pending location and
 * chooser callbacks and the camera output on the page itself.
 */
package com.appmysite.baselibrary.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.ui.util.ContentAlignment
import colors.ColorPalette
import colors.ColorParser
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import org.json.JSONObject
import webconfig.WebViewConfig
import webview.WebViewCallbacks

/**
 * The in-app web page: a title bar, the top ad container, the page ([browser]) with its loader,
 * and the bottom ad container. [setConfig] applies the settings; links to other sites, file
 * choosers and location requests go to [listener].
 */
class AMSWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The page, with what its pending file chooser and location request wait on. */
    class Browser(context: Context) : WebView(context) {
        /**
         * Stored by onGeolocationPermissionsShowPrompt together with geoOrigin, even when the
         * answer is given at once.
         */
        var geoCallback: GeolocationPermissions.Callback? = null
        var geoOrigin: String? = null

        /** Where the camera writes the photo taken for a file chooser. */
        var cameraPhotoPath: String? = null
        /**
         * A new chooser first answers the previous callback with null before replacing it.
         */
        var filePathCallback: ValueCallback<Array<Uri>>? = null
    }

    /**
     * Every call site uses ?., so with no listener these events are dropped.
     */
    var listener: WebViewCallbacks? = null
    /**
     * Nullable: each use here goes through ?. or an early return, so with no page those calls do
     * nothing or return false.
     */
    var browser: Browser? = Browser(context)
    val titleBar = AMSTitleBar(context)
    val loader = ProgressBar(context)
    private val border = View(context)
    private val topAdView = LinearLayout(context)
    private val bottomAdView = LinearLayout(context)
    /**
     * Defaults until setConfig runs; the clients and pullToRefresh read the object that is current
     * when each event arrives.
     */
    private var config = WebViewConfig()
    /**
     * One shared runnable, so onPageStarted can cancel the previous delayed hide before scheduling
     * a new one.
     */
    private val hideLoader = Runnable { loader.visibility = GONE }
    /**
     * Set on ACTION_DOWN and compared on ACTION_UP by pullToRefresh.
     */
    private var downY = 0f

    /** Whether the screen watches the page's scrolling (through [scrollChangedListener]). */
    var listenForScroll = true
    /**
     * disableScrollListening removes this exact instance from the container's observer and then
     * clears it.
     */
    var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    /** The view whose scrolling is watched; it stays set when scroll listening is off. */
    var scrollContainer: View? = browser

    init {
        orientation = VERTICAL
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Line height is the density truncated to an int, at least 1 px: density 0.75 gives 0,
        // raised to 1; density 2.0 gives 2 px.
        addView(border, LayoutParams(LayoutParams.MATCH_PARENT, resources.displayMetrics.density.toInt().coerceAtLeast(1)))
        border.visibility = GONE
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val page = FrameLayout(context)
        page.addView(browser, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        page.addView(loader, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Height 0 with weight 1 gives the page frame all the height the bars and ad containers
        // leave.
        addView(page, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        topAdView.orientation = VERTICAL
        bottomAdView.orientation = VERTICAL
        // Hidden until onPageStarted shows it, and then only when the config asks for a loader.
        loader.visibility = GONE
        titleBar.setTitleBarListener(object : AMSTitleBar.TitleBarListener {
            override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton) {
                listener?.onTitleBarButtonClick(button)
            }

            // Right button clicks are not forwarded.
            override fun onRightButtonClicked(button: AMSTitleBar.RightButton) {}
        })
        browser?.apply {
            webViewClient = PageClient()
            webChromeClient = ChromeClient()
            // pullToRefresh returns false, so the page still gets every touch and scrolls as
            // usual.
            setOnTouchListener(::pullToRefresh)
        }
    }

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun getTopAdView(): LinearLayout = topAdView

    fun getBottomAdView(): LinearLayout = bottomAdView

    fun getWebViewCurrentUrl(): String? = browser?.url

    fun loadUrl(url: String) {
        browser?.loadUrl(url)
    }

    /** Stops watching the page's scrolling: the listener is removed from the scroll container. */
    fun disableScrollListening() {
        listenForScroll = false
        // Removal needs the same listener instance, so it happens before the field is cleared.
        scrollChangedListener?.let { scrollContainer?.viewTreeObserver?.removeOnScrollChangedListener(it) }
        scrollChangedListener = null
    }

    /**
     * May be called again; each call replaces the stored config. Heading text and border color
     * that a later config leaves out keep their earlier values.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun setConfig(config: WebViewConfig) {
        this.config = config
        // With no page the config is still stored for the clients, but none of the settings below
        // are applied, title bar ones included.
        val web = browser ?: return
        web.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            // Only the exact string "1" turns zoom on; null or any other value turns it off. The
            // on-screen zoom buttons stay hidden either way.
            val zoom = config.enablePinchToZoom == "1"
            setSupportZoom(zoom)
            builtInZoomControls = zoom
            displayZoomControls = false
            // Appends the version after a space, e.g. agent "Agent" and version "v2" give "Agent
            // v2"; trim drops the space when the agent is empty.
            config.codeVersion?.let { userAgentString = "${userAgentString.orEmpty()} $it".trim() }
        }
        CookieManager.getInstance().apply {
            // Cookies stay on unless the value is exactly "0", and null keeps them on. The cookie
            // manager is shared by the whole process, so this applies to every web view.
            val accept = config.rememberCookies != "0"
            setAcceptCookie(accept)
            setAcceptThirdPartyCookies(web, accept)
        }
        // Only "0" hides the bar; null and other values show it.
        titleBar.visibility = if (config.showAppHeader == "0") GONE else VISIBLE
        // The custom title is set once here; while showCustomTitle is true, neither client touches
        // the heading.
        if (config.showCustomTitle) titleBar.setTitleBarHeading(config.customTitle)
        titleBar.heading.gravity = Gravity.CENTER_VERTICAL or
            if (config.titleAlignment == ContentAlignment.CENTER) Gravity.CENTER_HORIZONTAL else Gravity.START
        // Each color is applied only when the palette has a first color; otherwise the current
        // color stays.
        colorOf(config.backgroundColor)?.let { titleBar.setBackgroundColor(it) }
        colorOf(config.textColor)?.let { titleBar.heading.setTextColor(it) }
        colorOf(config.iconColor)?.let { titleBar.leftButton.setTextColor(it); titleBar.rightButton.setTextColor(it) }
        // A border color is what makes the line visible; no later config hides it again.
        colorOf(config.borderColor)?.let { border.setBackgroundColor(it); border.visibility = VISIBLE }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // On every attach, initHomeActivity is called before onWebViewAttached.
        listener?.initHomeActivity()
        listener?.onWebViewAttached()
    }

    override fun onDetachedFromWindow() {
        // The listener hears of the detach before the superclass handles it, the reverse order of
        // attach.
        listener?.onWebViewDetached()
        super.onDetachedFromWindow()
    }

    /**
     * Only the palette's first color is used; a null palette, an empty list or a null hex gives
     * null.
     */
    private fun colorOf(palette: ColorPalette?): Int? =
        palette?.colors?.firstOrNull()?.hex?.let { ColorParser.colorInt(it) }

    /** A pull down of a quarter of the view's height, from the top of the page, reloads it. */
    private fun pullToRefresh(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            // Height here is this whole view's, not the page's: on a 1600 px view, with
            // pullToRefresh on and the page at scrollY 0, a release more than 400 px below the
            // press reloads.
            MotionEvent.ACTION_UP -> if (config.pullToRefresh && view.scrollY == 0 && event.y - downY > height / 4) browser?.reload()
        }
        // False leaves the event to the page.
        return false
    }

    /** The page's own header, footer, sidebar and the elements the settings name are hidden. */
    private fun hideElements(view: WebView) {
        val selectors = ArrayList<String>()
        if (config.showWebViewHeader == "0") selectors += "header"
        if (config.showWebViewFooter == "0") selectors += "footer"
        if (config.showWebViewSidebar == "0") selectors += "aside"
        // Names may be split by commas or spaces, and blanks from repeated separators are dropped,
        // e.g. "ad, promo" gives ".ad" and ".promo".
        config.hideElementsByClass?.split(',', ' ')?.filter { it.isNotBlank() }?.forEach { selectors += ".$it" }
        config.hideElementsById?.split(',', ' ')?.filter { it.isNotBlank() }?.forEach { selectors += "#$it" }
        if (selectors.isEmpty()) return
        // All selectors are joined into one CSS selector list and quoted as a JSON string literal,
        // so quotes in the names cannot end the script's string.
        val query = JSONObject.quote(selectors.joinToString(","))
        // The result is ignored; only the elements present when the page finishes are hidden.
        view.evaluateJavascript("document.querySelectorAll($query).forEach(function(e){e.style.display='none';});", null)
    }

    /**
     * Unwraps ContextWrapper layers until it finds an Activity, or null once a context is neither.
     */
    private fun Context.findActivity(): Activity? =
        this as? Activity ?: (this as? ContextWrapper)?.baseContext?.findActivity()

    private inner class PageClient : WebViewClient() {
        /** A link to another site opens as a new screen; a link that is not http(s) goes to an app. */
        @Deprecated("The request form calls this one")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Any scheme other than http or https, including none, is handed to other apps. The
            // page never loads such a link, even if launching fails.
            val target = Uri.parse(url)
            if (target.scheme != "http" && target.scheme != "https") {
                try {
                    listener?.launchIntent(Intent(Intent.ACTION_VIEW, target))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
            // Before any page URL exists, the load stays in the view.
            val current = view.url ?: return false
            // Only the host is compared: a link from host a to another path on host a loads in
            // place, while a link to host b goes to redirectToUrl.
            if (target.host == Uri.parse(current).host) return false
            // The listener gets the original string, and the page does not load it.
            listener?.redirectToUrl(url)
            return true
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            if (config.showLoader) {
                loader.visibility = VISIBLE
                // Cancels the earlier hide, so page starts close together keep the loader up for
                // the full time from the latest start.
                loader.removeCallbacks(hideLoader)
                // loaderDuration is in seconds, e.g. 3 gives 3000 ms. The loader hides only by
                // this timer, not when the page finishes.
                loader.postDelayed(hideLoader, config.loaderDuration * 1000L)
            }
            listener?.onPageStarted()
        }

        override fun onPageFinished(view: WebView, url: String?) {
            hideElements(view)
            // With showDomain 1, the heading becomes the finished page's host; a null URL gives an
            // empty heading.
            if (!config.showCustomTitle && config.showDomain == 1) titleBar.setTitleBarHeading(Uri.parse(url.orEmpty()).host.orEmpty())
            listener?.onPageFinished()
        }
    }

    private inner class ChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String?) {
            // The exact opposite of onPageFinished's showDomain test, so for any one setting at
            // most one of them writes the heading.
            if (!config.showCustomTitle && config.showDomain != 1) titleBar.setTitleBarHeading(title.orEmpty())
        }

        /** Offers the page's picker, with the camera when the settings allow it. */
        override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
            val web = browser ?: return false
            // An older chooser that is still waiting is answered with null before the new callback
            // replaces it.
            web.filePathCallback?.onReceiveValue(null)
            web.filePathCallback = callback
            val pick = params.createIntent()
            if (params.mode == FileChooserParams.MODE_OPEN_MULTIPLE) pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            val cameras = ArrayList<Intent>()
            if (config.cameraPermission) {
                // An empty MediaStore row becomes the photo's target, and its URI string is kept
                // in cameraPhotoPath. If insert returns null, the photo choice is left out.
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())?.let {
                    web.cameraPhotoPath = it.toString()
                    cameras += Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, it)
                }
            }
            // The video capture choice has no output location.
            if (config.videoPermission) cameras += Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // The capture intents sit beside the page's picker in one chooser. Returning true
            // means the callback will be answered later.
            listener?.launchIntent(Intent.createChooser(pick, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, cameras.toTypedArray()))
            return true
        }

        /** Answered at once when location is already granted; otherwise after the permission result. */
        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback) {
            val web = browser ?: return
            web.geoCallback = callback
            web.geoOrigin = origin
            val activity = context.findActivity()
            when {
                // Only fine location is checked. When granted, the origin is allowed without
                // keeping the answer (retain false).
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ->
                    callback.invoke(origin, true, false)
                // Asks for fine and coarse location under GEO_REQUEST, and the stored callback and
                // origin wait for the result. With no activity, the next branch denies at once.
                activity != null -> ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), GEO_REQUEST
                )
                else -> callback.invoke(origin, false, false)
            }
        }

        /** The page gets the camera and the microphone only as far as the settings allow. */
        override fun onPermissionRequest(request: PermissionRequest) {
            // Resources other than video and audio capture are never granted, e.g. camera plus
            // microphone with only cameraPermission on grants the camera alone.
            val granted = request.resources.filter {
                (it == PermissionRequest.RESOURCE_VIDEO_CAPTURE && config.cameraPermission) ||
                    (it == PermissionRequest.RESOURCE_AUDIO_CAPTURE && config.microphonePermission)
            }
            // When nothing qualifies, the request is denied outright rather than granted an empty
            // list.
            if (granted.isEmpty()) request.deny() else request.grant(granted.toTypedArray())
        }

        override fun onCloseWindow(window: WebView) {
            // A window close from the page calls registerWithHome.
            listener?.registerWithHome()
        }
    }

    companion object {
        /**
         * Request code given to requestPermissions, for matching the location permission result.
         */
        const val GEO_REQUEST = 41
    }
}
