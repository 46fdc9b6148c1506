/*
 * Fills a lazy column with one row per entry of the view's list, each drawn by PageItemContent.
 */
package app.pagelist.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class PageListLazyColumn(
    val view: AMSPageListComposeView,
    val itemModifier: Ref.ObjectRef<Modifier>,
    val placeholderModifier: Ref.ObjectRef<Modifier>,
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // Keys are null, so rows are tracked by position, and the content type is null for every
        // row.
        lazyColumn.items(
            view.list.size,
            null,
            { null },
            { index -> PageItemContent(view, itemModifier, placeholderModifier)(this, index) },
        )
    }
}
