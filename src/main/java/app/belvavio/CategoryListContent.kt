/*
 * Registers one lazy list item per category, each drawn by a fresh CategoryItemContent that
 * receives the whole list together with its index.
 */
package app.belvavio

import androidx.compose.foundation.lazy.LazyListScope

import com.appmysite.baselibrary.belvaVio.AMSCategoryComposeView

import app.pagelist.compose.TagItem

internal class CategoryListContent(
    private val categories: List<TagItem>,
    private val compact: Boolean,
    private val view: AMSCategoryComposeView,
    private val showIcon: Boolean
) : Function1<LazyListScope?, Unit> {

    override fun invoke(scope: LazyListScope?) {
        // The scope must be non-null or the !! throws; keys are null, so items are identified by
        // position alone.
        scope!!.items(
            categories.size, null, itemContent = { index ->
                CategoryItemContent(categories,compact,view, showIcon)(this, index)
            }
        )
    }
}
