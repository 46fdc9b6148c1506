package listeners

import app.pagelist.compose.TagItem
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** What the category and tag screens hear from their title bar and list. */
interface CategoryItemListener : AMSTitleBar.TitleBarListener {
    fun onTextChanged(text: String) {}

    fun onLoadMore() {}

    fun onReload() {}

    fun onCategoryItemClicked(positionItem: TagItem) {}

    fun onSearchTextChanged(text: String) {}

    fun onSearchClosed() {}

    fun onBackPressed() {}
}
