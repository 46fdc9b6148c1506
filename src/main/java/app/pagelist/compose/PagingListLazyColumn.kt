/*
 * Fills a lazy column from paged TagItem data, then reacts to the paging load states. Each row is
 * drawn by PagingItemContent. Once neither the refresh nor the append load is running, an error in
 * either one is reported to the controller. A finished refresh instead shows the list, and if no
 * items arrived it replaces the compose view content with the empty placeholder.
 */
package app.pagelist.compose

import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class PagingListLazyColumn(
    val pagingItems: LazyPagingItems<TagItem>,
    val view: AMSPageListComposeView,
    val itemModifier: Ref.ObjectRef<Modifier>,
    val placeholderModifier: Ref.ObjectRef<Modifier>,
) : Lambda<Unit>(1), Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        val totalItems = pagingItems.itemCount
        lazyColumn.items(
            totalItems,
            null,
            { null },
            { index -> PagingItemContent(pagingItems, view, itemModifier, placeholderModifier)(this, index) },
        )
        // React to the current load states
        if (pagingItems.loadState.refresh !is LoadState.Loading && pagingItems.loadState.append !is LoadState.Loading) {
            // Errors take precedence, so a refresh that finished while the append failed still
            // takes this branch.
            if (pagingItems.loadState.refresh is LoadState.Error || pagingItems.loadState.append is LoadState.Error) {
                val controller: Controller? = view.controller
                controller?.onLoadError()
                Log.d("Base Library", "Inside Load State Error")
            } else if (pagingItems.loadState.refresh is LoadState.NotLoading) {
                Log.d("Base Library", "Inside Load State loading")
                val controller: Controller? = view.controller
                controller?.onLoading()
                // Both branches call showList, and the empty one also swaps the compose view
                // content, which throws if composeView is null.
                if (pagingItems.itemCount > 0) {
                    view.showList()
                } else {
                    view.showList()
                    view.composeView!!.setContent {
                        EmptyPlaceholderContent(view)
                    }
                }
            }
        }
    }
}
