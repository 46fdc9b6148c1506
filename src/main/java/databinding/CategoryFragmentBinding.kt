/*
 * Wraps the categories screen: bind casts the view to LinearLayout and finds titleBarPage and
 * custAllPagesView by id. There is no inflate helper, so the caller inflates. A missing id or a
 * root of another type makes bind throw.
 */
package databinding

import android.view.View
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.calnebex.android.R
import com.appmysite.baselibrary.belvaVio.AMSCategoryComposeView
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** The categories screen (`fragment_post_category_compose`): title bar and the categories view. */
class CategoryFragmentBinding(
    private val rootView: LinearLayout,
    val titleBarPage: AMSTitleBar,
    val custAllPagesView: AMSCategoryComposeView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = CategoryFragmentBinding(
            view as LinearLayout, view.findViewById(R.id.titleBarPage), view.findViewById(R.id.custAllPagesView),
        )
    }
}
