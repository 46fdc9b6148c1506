package app.belvavio

import androidx.compose.runtime.Composer

import com.appmysite.baselibrary.belvaVio.AMSCategoryComposeView

import app.pagelist.compose.TagItem

/**
 * Defers the CategoryList call so it can be used as a composable content lambda.
 */
internal class CategoryViewInvoker(
    private  val view: AMSCategoryComposeView,
    private val categories: List<TagItem>,
    private val state: AMSCategoryValue,
    private val changedFlags: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, int: Int) {
        // The incoming int is ignored. The stored flags are passed with bit 0 set.
        view.CategoryList(categories,state, composer, changedFlags or 1)
    }
}
