/*
 * Composable callable that draws the view's category list for the held categories and state.
 */
package app.belvavio

import androidx.compose.runtime.Composable

import com.appmysite.baselibrary.belvaVio.AMSCategoryComposeView

import app.pagelist.compose.TagItem

internal class CategoryViewInvoker(
    private  val view: AMSCategoryComposeView,
    private val categories: List<TagItem>,
    private val state: AMSCategoryValue,
    private val changedFlags: Int
) {
    @Composable operator fun invoke() {
        view.CategoryList(categories,state)
    }
}
