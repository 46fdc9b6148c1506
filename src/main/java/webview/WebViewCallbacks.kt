package webview

import android.content.Intent
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** What the in-app web view asks of the screen that holds it. */
interface WebViewCallbacks {
    fun onPageStarted()

    fun onPageFinished()

    /** The page navigated to another site: open [url] as a new screen. */
    fun redirectToUrl(url: String)

    /** The web view was attached to the window, before [onWebViewAttached]. */
    fun initHomeActivity()

    /** Scrolling down the page: the ads step aside. */
    fun hideAds()

    /** Scrolling up the page: the ads come back. */
    fun showAds()

    fun onTitleBarButtonClick(button: AMSTitleBar.LeftButton)

    /** Start [intent] (a file chooser, or an app for a link the web view cannot open) for a result. */
    fun launchIntent(intent: Intent)

    /** The page closed its window: leave the screen. */
    fun registerWithHome()

    fun onWebViewAttached()

    fun onWebViewDetached()
}
