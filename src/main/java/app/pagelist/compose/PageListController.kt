package app.pagelist.compose

import com.appmysite.baselibrary.custompages.AMSPageListValue
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/** What the page-list view's list parts ask of the host: pull-to-refresh and paged load states. */
interface Controller {
    fun refresh()
    fun onLoadError()
    fun onLoading()
}

/**
 * The page-list view's listener: the host screen answers taps, the title bar's left button,
 * refreshes and timeouts. The list parts' [Controller] calls land on the same members.
 */
interface PageListController : Controller {
    fun onPageListDestroy()
    fun onPageListShown()
    fun onPageListHidden()
    fun onLeftButtonClicked(button: AMSTitleBar.LeftButton)
    fun onArrowClicked(positionItem: AMSPageListValue)
    fun onPageClicked(positionItem: AMSPageListValue)
    fun refreshPages()
    fun onPageTimeout()

    override fun refresh() = refreshPages()

    override fun onLoadError() = onPageTimeout()

    override fun onLoading() = onPageListShown()
}
