/*
 * View bindings for the post list screen and for one of its rows, each pairing a root LinearLayout
 * with children found by id. Both inflate helpers inflate without attaching, add the root to the
 * parent themselves when asked, and bind that root. A binding made by inflate therefore holds the
 * layout's own root, not the parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.calnebex.android.R
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** The post list screen (`fragment_post_list`): title bar, rows, loader and the empty/error text. */
class PostListFragmentBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val rows: RecyclerView,
    val progress: ProgressBar,
    val state: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PostListFragmentBinding {
            // Inflated unattached, so the parent only supplies layout params and the returned view
            // is the layout root.
            val root = inflater.inflate(R.layout.fragment_post_list, parent, false)
            // With a null parent, nothing is added even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The view must be a LinearLayout, and each id must be present: a missing id gives null to
         * a non-null property, and the constructor throws.
         */
        @JvmStatic
        fun bind(view: View) = PostListFragmentBinding(
            view as LinearLayout, view.findViewById(R.id.postListTitleBar), view.findViewById(R.id.postListRows),
            view.findViewById(R.id.postListProgress), view.findViewById(R.id.postListState),
        )
    }
}

/** One row of the post list (`item_post_row`): image, title and date. */
class PostRowBinding(private val rootView: LinearLayout, val image: ImageView, val title: TextView, val date: TextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PostRowBinding {
            // Same pattern as the list screen: no attaching during inflation, so bind gets the
            // row's own root.
            val root = inflater.inflate(R.layout.item_post_row, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws the same way if the row layout lacks one of the three ids or its root is not a
         * LinearLayout.
         */
        @JvmStatic
        fun bind(view: View) = PostRowBinding(
            view as LinearLayout, view.findViewById(R.id.postRowImage), view.findViewById(R.id.postRowTitle),
            view.findViewById(R.id.postRowDate),
        )
    }
}
