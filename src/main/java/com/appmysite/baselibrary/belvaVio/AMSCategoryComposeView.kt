/*
 * Hosts two ComposeViews in a FrameLayout. contentView shows the categories, the empty-search
 * message or the no-internet image, and loadingView, stacked above it, shows a skeleton while data
 * loads. Each show method replaces contentView's whole content, so only the latest call is
 * visible. showLoading also stores the AMSCategoryValue that later calls read for showRefresh.
 * Styling fields are read at composition time by tiles, titles and images; tile and arrow taps go
 * to handlers built over this view, and pull-to-refresh and handleCategoryClick reach listener.
 */
package com.appmysite.baselibrary.belvaVio

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.belvavio.AMSCategoryValue
import app.belvavio.CategoryArrowAction
import app.belvavio.CategoryClickHandler
import app.belvavio.CategoryListContent
import app.belvavio.EmptyPageListContent
import app.belvavio.TagActionListener
import app.calnebex.android.R
import app.pagelist.compose.TagItem
import app.ui.placeholder.PlaceholderScreens
import coil.compose.AsyncImage
import theme.ColorConverters

/**
 * The categories view: the list (rows for layout type 0, tiles for type 1) in [contentView] with
 * pull-to-refresh on the root list, a loading skeleton over it, and the no-data and no-internet
 * images; taps go to [listener].
 */
class AMSCategoryComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Null until setPageListener; with no listener, taps and refreshes are dropped.
     */
    var listener: TagActionListener? = null
    var pageList: MutableList<TagItem> = mutableListOf()
    /**
     * Replaced by showLoading; showNoDataSearch and showNoNetwork read its showRefresh, and
     * itemBrush reads its tileBackColor.
     */
    var categoryValue = AMSCategoryValue()
    /**
     * True draws the title over the image's bottom-start corner instead of below it.
     */
    var isTextInSide = false
    var backgroundColor = Color.Transparent
    /**
     * Painted over each image after it is drawn; the transparent default leaves images unchanged.
     */
    var imageOverlayColor = Color.Transparent
    var tileBackColor = Color.Transparent
    var textColor = Color.Black
    var showImage = true
    /**
     * Width to height of tile images and skeleton tiles; 1 gives square tiles.
     */
    var aspectRatio = 1f
    var tileShape: Shape = RoundedCornerShape(20)
    /**
     * imageShape and imageAspectRatio are read-only views of tileShape and aspectRatio, so
     * changing those changes both.
     */
    val imageShape: Shape get() = tileShape
    val imageAspectRatio: Float get() = aspectRatio
    /**
     * Rebuilt on every read from the current categoryValue, with 0xFFF2F2F2 passed as the second
     * colour.
     */
    val itemBrush: Brush get() = ColorConverters.toBrush(categoryValue.tileBackColor, Color(0xFFF2F2F2))

    /** Rows with an image take their height from it, rows without from the title's padding. */
    val noVerticalPadding: Boolean get() = showImage
    /**
     * Shared by every title; textColor is applied separately.
     */
    val textStyle = TextStyle(fontSize = 16.sp)

    /**
     * Nullable, so the show methods skip their work when it is null.
     */
    var contentView: ComposeView? = ComposeView(context)
    private val loadingView = ComposeView(context)

    /**
     * loadingView is added second so it draws above contentView, and it starts GONE so the list
     * stays visible until showLoading.
     */
    init {
        setBackgroundColor(android.graphics.Color.WHITE)
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        loadingView.visibility = GONE
    }

    fun setPageListener(listener: TagActionListener) {
        this.listener = listener
    }

    /**
     * Forwards to listener; nothing happens when none is set.
     */
    fun handleCategoryClick(tag: TagItem) {
        listener?.onTagClick(tag)
    }

    /** The skeleton of [value]'s layout over the list until [hideLoading]. */
    fun showLoading(value: AMSCategoryValue) {
        categoryValue = value
        loadingView.setContent {
            // uiType 1 gets a grid skeleton with the same column count as the real grid. Any other
            // value gets a column skeleton, passed 4 when hasBackground is set and 1 otherwise.
            if (value.uiType == 1) PlaceholderScreens.ImageTile(1, aspectRatio, tileShape, columns(value))
            else PlaceholderScreens.ImageTileColumn(if (value.hasBackground) 4 else 1, aspectRatio, tileShape)
        }
        // Only loadingView changes visibility; contentView keeps its content underneath and shows
        // again after hideLoading.
        loadingView.visibility = VISIBLE
    }

    fun hideLoading() {
        loadingView.visibility = GONE
    }

    fun showNoDataSearch() {
        // Replaces the list, and a later show call replaces this in turn.
        contentView?.setContent { Refreshable(categoryValue.showRefresh) { EmptyPageListContent(this@AMSCategoryComposeView) } }
    }

    fun showNoNetwork() {
        contentView?.setContent {
            Refreshable(categoryValue.showRefresh) {
                // The image sits in a LazyColumn so that the pull-to-refresh gesture has
                // scrollable content to act on; the test tag marks this state for UI tests.
                LazyColumn(Modifier.fillMaxSize().testTag("noNetwork")) {
                    item {
                        Image(painterResource(R.drawable.img_no_internet), "", Modifier.fillMaxWidth().padding(top = 150.dp))
                    }
                }
            }
        }
    }

    /**
     * A null, zero or negative colCount falls back to 2 columns; a colCount of 3 gives 3.
     */
    private fun columns(value: AMSCategoryValue) = value.colCount?.takeIf { it > 0 } ?: 2

    /**
     * uiType 1 draws tiles in a fixed grid. Every other type hands the rows to
     * CategoryListContent, passing hasBackground, isInverted and this view.
     */
    @Composable
    fun CategoryList(categories: List<TagItem>, state: AMSCategoryValue) {
        Refreshable(state.showRefresh) {
            if (state.uiType == 1) {
                // The 10dp grid padding plus each tile's 6dp outer padding gives 16dp at the outer
                // edges and 12dp between tiles.
                LazyVerticalGrid(GridCells.Fixed(columns(state)), Modifier.fillMaxSize(), contentPadding = PaddingValues(10.dp)) {
                    items(categories.size) { CategoryTile(categories[it]) }
                }
            } else {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 100.dp),
                    content = CategoryListContent(categories, state.hasBackground, this@AMSCategoryComposeView, state.isInverted)
                )
            }
        }
    }

    /** The list under a pull-to-refresh that asks the listener to reload, when [enabled]. */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun Refreshable(enabled: Boolean, content: @Composable BoxScope.() -> Unit) {
        // refreshing stays false, so the indicator shows only during the drag and the reload is
        // left to listener.
        val state = rememberPullRefreshState(false, { listener?.onRefresh() })
        // With enabled false, the modifier ignores the gesture and no indicator is drawn, but the
        // content still shows.
        Box(Modifier.fillMaxSize().background(backgroundColor).pullRefresh(state, enabled)) {
            content()
            if (enabled) PullRefreshIndicator(false, state, Modifier.align(Alignment.TopCenter))
        }
    }

    /** A tile of the grid layouts: image, title (on the image when [isTextInSide]) and the arrow. */
    @Composable
    private fun CategoryTile(item: TagItem) {
        // The modifier order matters: the 6dp outer padding lies outside the background and click
        // area, while the 8dp inner padding lies inside both, so the whole coloured tile is
        // tappable.
        Column(
            Modifier.padding(6.dp).background(itemBrush, RoundedCornerShape(10.dp))
                .clickable(onClick = CategoryClickHandler(this, item)).padding(8.dp)
        ) {
            Box {
                CategoryImage(item, Modifier.fillMaxWidth().aspectRatio(aspectRatio).clip(tileShape))
                // When the title is on the image, the row below holds only the arrow, which the
                // Spacer pushes to the end.
                if (isTextInSide) Title(item, Modifier.align(Alignment.BottomStart).padding(8.dp))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (isTextInSide) Spacer(Modifier.weight(1f)) else Title(item, Modifier.weight(1f).padding(top = 6.dp))
                // The arrow, tinted with textColor at half alpha, appears only for a category with
                // at least one child; null or empty children show none. Its own clickable takes
                // taps on it instead of the tile's handler.
                if (item.children?.isNotEmpty() == true) {
                    Image(
                        painterResource(R.drawable.ic_arrow_next), "",
                        Modifier.width(14.dp).clickable(onClick = CategoryArrowAction(this@AMSCategoryComposeView, item)),
                        colorFilter = ColorFilter.tint(textColor.copy(alpha = 0.5f))
                    )
                }
            }
        }
    }

    @Composable
    private fun Title(item: TagItem, modifier: Modifier) {
        // Titles are cut to two lines with an ellipsis, so long names do not stretch the tiles.
        Text(item.name.orEmpty(), modifier, color = textColor, maxLines = 2, overflow = TextOverflow.Ellipsis, style = textStyle)
    }

    /** The category's image under the overlay colour, when images are shown. */
    @Composable
    fun CategoryImage(item: TagItem, modifier: Modifier) {
        // With images off, nothing is composed here and the image takes no space.
        if (!showImage) return
        AsyncImage(
            item.imageUrl, item.name,
            modifier.drawWithContent { drawContent(); drawRect(imageOverlayColor) },
            contentScale = ContentScale.Crop
        )
    }

    companion object {
        /**
         * Entry point for callers that hold the view; it is the same as calling
         * handleCategoryClick.
         */
        fun onCategoryClick(view: AMSCategoryComposeView, tag: TagItem) = view.handleCategoryClick(tag)
    }
}
