/*
 * Shows a list of pages in Compose inside a classic vertical LinearLayout of title bar, top ad,
 * Compose area and bottom ad. A snapshot state field, shown, picks what Screen draws: the
 * skeleton, the list through PageListScreen, or a tappable no-internet or error image. The show
 * and hide methods only change that state and Compose redraws. Page taps, arrow taps, retries,
 * title-bar left taps and window visibility and detach events are passed to the
 * PageListController.
 */
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import app.calnebex.android.R
import app.pagelist.compose.PageListController
import app.pagelist.compose.PageListScreen
import app.pagelist.compose.PageListState
import app.pagelist.compose.PagingListLazyColumn
import app.pagelist.compose.TagItem
import app.ui.placeholder.PlaceholderScreens
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import kotlinx.coroutines.flow.Flow
import kotlin.jvm.internal.Ref

/**
 * The pages screen's view: a title bar, the two ad containers and, between them, the list of
 * pages (rows with the title and, for a page with sub-pages, an arrow), its loading skeleton,
 * or the no-internet / error image. Taps go to the [PageListController].
 */
class AMSPageListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), AMSTitleBar.TitleBarListener {

    /**
     * The states Screen can draw; only one is drawn at a time.
     */
    private enum class Shown { LOADING, LIST, NO_INTERNET, ERROR }

    val titleBar = AMSTitleBar(context)
    val topAdView = LinearLayout(context)
    val bottomAdView = LinearLayout(context)
    /**
     * Set to a new view here, and init and showPagedList dereference it with !!.
     */
    var composeView: ComposeView? = ComposeView(context)
    var controller: PageListController? = null

    /** Pull-to-refresh is offered on the root list only. */
    var refreshEnabled = true
    /**
     * Background of the state images' full-size box.
     */
    var backgroundColor = Color(0xFFF9F9F9)
    /**
     * Snapshot state, so composables reading it redraw when updatePageList or reload replace it.
     */
    var list: List<TagItem> by mutableStateOf(emptyList())
        private set

    /**
     * Snapshot state read by Screen; changing it redraws the area.
     */
    private var shown by mutableStateOf(Shown.LIST)
    /**
     * Mutable boxes starting as a plain Modifier, handed to PageListScreen and
     * PagingListLazyColumn; content reads the current element each time it composes, but a new
     * element alone does not trigger a redraw because a Ref is not snapshot state.
     */
    private val itemModifier = Ref.ObjectRef<Modifier>().apply { element = Modifier }
    private val placeholderModifier = Ref.ObjectRef<Modifier>().apply { element = Modifier }

    init {
        orientation = VERTICAL
        titleBar.setTitleBarListener(this)
        addView(titleBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(topAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Zero height with weight 1 gives the Compose area all the space between the ad
        // containers.
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(bottomAdView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        composeView!!.setContent { Screen() }
    }

    fun setTitleHeading(title: String) = titleBar.setTitleBarHeading(title)

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    fun setPageListener(listener: PageListController) {
        controller = listener
    }

    /** Shows [pages]; only a root list can be pulled to refresh. */
    fun updatePageList(pages: MutableList<AMSPageListValue>, state: PageListState, isRoot: Boolean) {
        refreshEnabled = isRoot
        list = pages.toList()
        // Also clears any error or no-internet state.
        showList()
    }

    fun showLoading() {
        shown = Shown.LOADING
    }

    /** Ends the loading state; an error or no-internet state stays. */
    fun hideLoading() {
        // Only the loading state is left; for example, after showError this does nothing.
        if (shown == Shown.LOADING) shown = Shown.LIST
    }

    fun showList() {
        shown = Shown.LIST
    }

    fun showError() {
        shown = Shown.ERROR
    }

    fun showNoConnection() {
        shown = Shown.NO_INTERNET
    }

    /** Drops the shown pages and shows the skeleton until the next list arrives. */
    fun reload() {
        // Clears the rows first so the next list replaces rather than follows the old one.
        list = emptyList()
        showLoading()
    }

    /** Shows the entries of a paged flow (such as the view model's paged [TagItem] flow) as rows. */
    fun showPagedList(pages: Flow<PagingData<TagItem>>) {
        // Replaces the Screen content, so from then on the shown state is no longer read by this
        // view's composition.
        composeView!!.setContent {
            LazyColumn(content = PagingListLazyColumn(pages.collectAsLazyPagingItems(), this, itemModifier, placeholderModifier))
        }
    }

    override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton) {
        controller?.onLeftButtonClicked(button)
    }

    override fun onRightButtonClicked(button: AMSTitleBar.RightButton) {}

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Any visibility other than VISIBLE, INVISIBLE included, counts as hidden.
        if (visibility == VISIBLE) controller?.onPageListShown() else controller?.onPageListHidden()
    }

    override fun onDetachedFromWindow() {
        // The controller is told before the view finishes detaching.
        controller?.onPageListDestroy()
        super.onDetachedFromWindow()
    }

    @Composable
    private fun Screen() {
        when (shown) {
            Shown.LOADING -> PlaceholderScreens.IconPairRow(1)
            // Tapping the no-internet image reloads the pages; tapping the error image reports a
            // timeout instead.
            Shown.NO_INTERNET -> StateImage(R.drawable.img_no_internet, stringResource(R.string.detail_no_internet)) { controller?.refreshPages() }
            Shown.ERROR -> StateImage(R.drawable.img_timeout, "Something went wrong") { controller?.onPageTimeout() }
            // PageListScreen returns a composable that is invoked at once.
            Shown.LIST -> PageListScreen(this, itemModifier, placeholderModifier)()
        }
    }

    /** A full-screen image for a state; tapping it tries again. */
    @Composable
    private fun StateImage(image: Int, description: String, retry: () -> Unit) {
        Box(Modifier.fillMaxSize().background(backgroundColor), contentAlignment = Alignment.Center) {
            Image(painterResource(image), description, Modifier.size(220.dp).clickable(onClick = retry))
        }
    }

    /** The list slot at [index], when [visible]. */
    @Composable
    fun content(index: Int, visible: Boolean) {
        // index must lie inside list; when visible is false nothing is drawn for the slot.
        if (visible) renderItem(list[index], itemModifier.element, placeholderModifier.element)
    }

    /** One page row: the title opens the page, the arrow (pages with sub-pages only) opens them. */
    @Composable
    fun renderItem(item: TagItem, itemModifier: Modifier, placeholderModifier: Modifier) {
        Column(itemModifier.fillMaxWidth()) {
            // Tapping anywhere on the row outside the arrow opens the page.
            Row(
                Modifier.fillMaxWidth().clickable { controller?.onPageClicked(item) }.padding(16.dp, 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The title takes all spare width, pushing the arrow to the end; a missing title
                // shows as empty text.
                Text(item.title.orEmpty(), placeholderModifier.weight(1f), fontSize = 16.sp)
                // The arrow has its own click handler, which takes taps on it, so they open the
                // sub-pages rather than the page.
                if (!item.children.isNullOrEmpty()) {
                    Text(
                        "›",
                        Modifier.semantics { contentDescription = "Sub-pages" }
                            .clickable { controller?.onArrowClicked(item) }
                            .padding(horizontal = 12.dp),
                        fontSize = 24.sp
                    )
                }
            }
            Divider()
        }
    }
}
