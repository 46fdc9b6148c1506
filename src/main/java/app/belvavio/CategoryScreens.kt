package app.belvavio

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.pagelist.compose.TagItem
import com.appmysite.baselibrary.belvaVio.AMSCategoryComposeView

/** The categories [pages] as [settings] lay them out. */
@Composable
fun PageListContent(view: AMSCategoryComposeView, settings: AMSCategoryValue, pages: MutableList<TagItem>) {
    CategoryViewInvoker(view, pages, settings, 0)()
}

/** The no-data image, when there is no category to show. */
@Composable
fun EmptyPageListContent(view: AMSCategoryComposeView) {
    LazyColumn(Modifier.fillMaxSize().testTag("noData")) { item(content = EmptyStateHolder.emptyStateLambda) }
}

/** The title's tap, the same as the image's. */
typealias CategoryTitleAction = CategoryUpdateAction
