/*
 * Wraps the custom_web layout and its AMSWebView; inflate passes the attach flag straight to the
 * inflater and binds what it returns.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.calnebex.android.R
import com.appmysite.baselibrary.webview.AMSWebView

/** The binding of `custom_web.xml`, the in-app web page. */
class CustomWebBinding(private val rootView: View, val customWebview: AMSWebView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attachToParent true, LayoutInflater.inflate returns the parent, so bind keeps the
         * parent as root and finds customWebview inside it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CustomWebBinding =
            bind(inflater.inflate(R.layout.custom_web, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = CustomWebBinding(view, view.findViewById(R.id.customWebview))
    }
}
