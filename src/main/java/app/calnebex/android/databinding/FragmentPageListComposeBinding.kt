/*
 * View binding for `fragment_page_list_compose`: it holds the inflated root and its page-list
 * compose view. `inflate` delegates to `bind`, which looks the view up by id.
 */
package app.calnebex.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.calnebex.android.R
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

/** Binding of `fragment_page_list_compose`. */
class FragmentPageListComposeBinding private constructor(
    private val rootView: View,
    val custAllPagesView: AMSPageListComposeView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /**
     * `inflate` never lets the inflater attach. When `attachToParent` is true it adds the view
     * itself, so `parent` must then be non-null or `!!` throws.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentPageListComposeBinding =
            bind(inflater.inflate(R.layout.fragment_page_list_compose, parent, false).also { if (attachToParent) parent!!.addView(it) })

        @JvmStatic
        fun bind(view: View) = FragmentPageListComposeBinding(view, view.findViewById(R.id.custAllPagesView))
    }
}
