package app.pagelist.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

class PagingItemContent(
    val pagingItems: LazyPagingItems<TagItem>,
    val view: AMSPageListComposeView,
    val itemModifier: Ref.ObjectRef<Modifier>,
    val placeholderModifier: Ref.ObjectRef<Modifier>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Reports the index access to the paging source so it can load pages near this index.
        // A slot not loaded yet yields null and renders an empty TagItem as a placeholder.
        val item = pagingItems[index] ?: TagItem()
        view.renderItem(item, itemModifier.element, placeholderModifier.element)
    }
}
