/*
 * Binds the search screen's root LinearLayout to its title bar, text field, submit button, history
 * label and history container by id. inflate never attaches through the inflater: the parent only
 * gives layout params. The root is added by hand when asked and then bound, so the binding's root
 * is the layout root, not the parent.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.calnebex.android.R
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** The search screen (`fragment_search`): title bar, text field, submit button and the history. */
class SearchFragmentBinding(
    private val rootView: LinearLayout,
    val titleBar: AMSTitleBar,
    val input: EditText,
    val submit: Button,
    val historyLabel: TextView,
    val history: LinearLayout,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): SearchFragmentBinding {
            val root = inflater.inflate(R.layout.fragment_search, parent, false)
            // A null parent adds nothing, even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View) = SearchFragmentBinding(
            view as LinearLayout, view.findViewById(R.id.searchTitleBar), view.findViewById(R.id.searchInput),
            view.findViewById(R.id.searchSubmit), view.findViewById(R.id.searchHistoryLabel), view.findViewById(R.id.searchHistory),
        )
    }
}
