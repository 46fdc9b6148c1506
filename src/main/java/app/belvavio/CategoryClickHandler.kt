/*
 * Adapts a view and one category into a no-argument callback that hands that category to the
 * view's click handler each time it is invoked.
 */
package app.belvavio

import com.appmysite.baselibrary.belvaVio.AMSCategoryComposeView

import app.pagelist.compose.TagItem

internal class CategoryClickHandler(
    private  val view: AMSCategoryComposeView,
    private val category: TagItem
) : Function0<Unit> {
    override fun invoke() {
        view.handleCategoryClick(category)
    }
}
