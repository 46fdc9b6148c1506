package webview

import android.view.ViewTreeObserver
import com.appmysite.baselibrary.webview.AMSWebView

/** Hides the ads while [view]'s page scrolls down and shows them again when it scrolls up. */
class WebViewScrollListener(private val view: AMSWebView) : ViewTreeObserver.OnScrollChangedListener {
    private var lastY = 0

    override fun onScrollChanged() {
        val y = view.browser?.scrollY ?: return
        if (y > lastY) view.listener?.hideAds() else if (y < lastY) view.listener?.showAds()
        lastY = y
    }
}
