/*
 * Binds the tags screen: a LinearLayout root with a title bar, the tag view and a ComposeView, all
 * found by id. inflate lets the inflater attach, then works out the layout's own root to bind.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding
import app.calnebex.android.R
import com.appmysite.baselibrary.belvaVio.AMSTagComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** The views of `post_tags_compose`: the tags screen. */
class PostTagsComposeBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val allTagsView: AMSTagComposeView,
    val composeView: ComposeView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PostTagsComposeBinding {
            val root = inflater.inflate(R.layout.post_tags_compose, parent, attachToParent)
            // When attached, inflate returns the parent, so the parent's last child is taken as
            // the new layout; a null parent here throws. Without attaching, the returned view is
            // the root.
            return bind(if (attachToParent) parent!!.getChildAt(parent.childCount - 1) else root)
        }

        @JvmStatic
        fun bind(view: View) = PostTagsComposeBinding(
            view as LinearLayout,
            view.findViewById(R.id.titleBar),
            view.findViewById(R.id.allTagsView),
            view.findViewById(R.id.composeView)
        )
    }
}
