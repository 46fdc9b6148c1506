/*
 * Builds a post or page detail screen in code: a vertical root with the title bar, a top ad
 * container, a weighted body and a bottom ad container. The body stacks three full-size children
 * (the scrolling page, the Compose loading skeleton and the retry state column), and show() keeps
 * exactly one of them visible. setViewAdapter turns each PostItem of a PageItemList into a view
 * through blockView and its helpers. Related posts come in later through a Paging adapter inside
 * the same scroll. Every tap, retry and title-bar left button is forwarded to the PageListener set
 * with setPageListener; with no listener they do nothing.
 */
package com.appmysite.baselibrary.custompages

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.VideoView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calnebex.android.R
import app.ui.DetailAdapter
import app.ui.ExpandableGridView
import app.ui.GalleryAdapter
import app.ui.SpacingItemDecoration
import app.ui.placeholder.PlaceholderScreens
import app.ui.util.LayoutDirectionHelper
import app.ui.util.parseAspectRatio
import app.ui.util.stripHtml
import app.ui.util.toShape
import coil.compose.rememberAsyncImagePainter
import colors.ColorPalette
import colors.ColorParser
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.bumptech.glide.Glide
import pagelist.PageItemList
import pagelist.PageListener
import pagelist.PostItem
import post.PostItem as RowItem
import related.RelatedPost
import terms.TermItem

/**
 * The detail of a page or post: a title bar, the blocks of a [PageItemList] in their order, the
 * related posts under a post, and the loading skeleton, no-internet and no-data states (with a
 * retry). Taps go to the [pageListener].
 */
class AMSPageDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * The setter is private, so setPageListener is the only way in; every click handler reads this
     * field at tap time, so a listener set after the views are built still receives their taps.
     */
    var pageListener: PageListener? = null
        private set
    val pageContext: Context? get() = context
    /**
     * The outer column holding title bar, top ad, body and bottom ad; it is the single child of
     * this FrameLayout.
     */
    val mainPageRoot = LinearLayout(context)
    /**
     * Empty containers placed above and below the body; nothing in this class adds views to them.
     */
    val topAdView: LinearLayout? = LinearLayout(context)
    val bottomAdView: LinearLayout? = LinearLayout(context)
    /**
     * Read on each access from the window's root view, so it is 0 before the first layout.
     */
    val rootHeight: Int get() = mainPageRoot.rootView.height
    /**
     * Computed on each access from the window's visible display frame, which leaves out the parts
     * of the window covered by system UI.
     */
    val visibleHeight: Int get() = Rect().also { mainPageRoot.getWindowVisibleDisplayFrame(it) }.height()

    private val titleBar = AMSTitleBar(context)
    private val scroll = ScrollView(context)
    private val page = LinearLayout(context)
    private val blocks = LinearLayout(context)
    private val related = LinearLayout(context)
    private val relatedLoader = ProgressBar(context)
    private val relatedAdapter = RelatedPostsAdapter()
    /**
     * The skeleton's content is set only by show(loading) and disposed otherwise, so it costs
     * nothing while hidden.
     */
    private val loading = ComposeView(context)
    /**
     * The no-internet or no-data column: image, message and a retry link, filled by showState.
     */
    private val state = LinearLayout(context)
    private val stateImage = ImageView(context)
    private val stateText = TextView(context)

    init {
        // Writes a shared flag that other code reads for layout direction; every new instance
        // overwrites it with the current configuration.
        LayoutDirectionHelper.isRtl = resources.configuration.layoutDirection == LAYOUT_DIRECTION_RTL
        setBackgroundColor(Color.WHITE)
        // Only the left button is forwarded; right-button taps are ignored here.
        titleBar.setTitleBarListener(object : AMSTitleBar.TitleBarListener {
            override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton) {
                pageListener?.onLeftButtonClick(button)
            }

            override fun onRightButtonClicked(button: AMSTitleBar.RightButton) {}
        })
        blocks.orientation = LinearLayout.VERTICAL
        related.orientation = LinearLayout.VERTICAL
        // Hidden until showRelatedPostsLoader or the adapter's load-state listener reveals it, so
        // a post without related posts shows no heading.
        related.visibility = GONE
        related.addView(text(context.getString(R.string.detail_related_posts), 18f, true))
        related.addView(relatedLoader, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER })
        related.addView(RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = relatedAdapter
            // The outer ScrollView does the scrolling, so the inner list does not take nested
            // scroll events.
            isNestedScrollingEnabled = false
        })
        // Once the refresh is no longer loading (finished or failed), the spinner goes away and
        // the section stays only if rows arrived; for example, an empty first page hides the
        // heading as well.
        relatedAdapter.addLoadStateListener { states ->
            if (states.refresh !is LoadState.Loading) {
                relatedLoader.visibility = GONE
                related.visibility = if (relatedAdapter.itemCount > 0) VISIBLE else GONE
            }
        }
        page.orientation = LinearLayout.VERTICAL
        // Default section margins in dp; setSectionMargins replaces them.
        page.setPadding(dp(16), dp(8), dp(16), dp(16))
        page.addView(blocks)
        page.addView(related)
        scroll.addView(page)

        state.orientation = LinearLayout.VERTICAL
        state.gravity = Gravity.CENTER
        state.addView(stateImage, LinearLayout.LayoutParams(dp(160), dp(90)))
        state.addView(stateText)
        // The retry text only calls onRefresh; the screen stays in its state until the caller
        // shows loading or new data.
        state.addView(text(context.getString(R.string.detail_retry), 16f, true).apply {
            setTextColor(0xFF3F51B5.toInt())
            setOnClickListener { pageListener?.onRefresh() }
        })

        val body = FrameLayout(context)
        for (view in listOf(scroll, loading, state)) body.addView(view, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        mainPageRoot.orientation = LinearLayout.VERTICAL
        mainPageRoot.addView(titleBar)
        mainPageRoot.addView(topAdView)
        // Zero height with weight 1 lets the body take all the space left between the top and
        // bottom ad containers.
        mainPageRoot.addView(body, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        mainPageRoot.addView(bottomAdView)
        addView(mainPageRoot, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        // A new view starts on the skeleton until data or a state is shown.
        show(loading)
    }

    fun setPageListener(listener: PageListener) {
        pageListener = listener
    }

    fun setLeftButton(button: AMSTitleBar.LeftButton) = titleBar.setLeftButton(button)

    /**
     * False when the view is not attached, because the root insets are then null.
     */
    fun isKeyboardVisible() = ViewCompat.getRootWindowInsets(this)?.isVisible(WindowInsetsCompat.Type.ime()) == true

    fun showLoading() = show(loading)

    /**
     * Drops the skeleton and its composition; the page appears only if no error state is showing,
     * so a no-internet state stays up.
     */
    fun hideLoading() {
        loading.visibility = GONE
        loading.disposeComposition()
        if (state.visibility != VISIBLE) scroll.visibility = VISIBLE
    }

    fun showNoInternet() = showState(R.drawable.img_no_internet, R.string.detail_no_internet)

    fun showNoData() = showState(R.drawable.img_no_data, R.string.detail_no_data)

    /** Shows the blocks of [data] in the order of their keys, in place of any shown before. */
    fun setViewAdapter(data: PageItemList) {
        // Blocks are replaced, not appended, and the related section is hidden until related posts
        // are loaded again.
        blocks.removeAllViews()
        related.visibility = GONE
        // Each entry gives its key as the index passed on to video blocks; blocks for which
        // blockView returns null are skipped.
        for ((index, item) in data.items) {
            val view = blockView(item, index) ?: continue
            // addView gives a view without layout params LinearLayout params, which the next line
            // casts to add 4 dp above and below; spacer, separator and YouTube views bring their
            // own LinearLayout params and keep their heights.
            blocks.addView(view)
            (view.layoutParams as LinearLayout.LayoutParams).setMargins(0, dp(4), 0, dp(4))
        }
        // Shows the page and also disposes the skeleton composition.
        show(scroll)
    }

    /** The margins (in dp) of a post's sections. */
    fun setSectionMargins(left: Int, right: Int, top: Int, bottom: Int) = page.setPadding(dp(left), dp(top), dp(right), dp(bottom))

    fun refreshView() {
        page.requestLayout()
        page.invalidate()
    }

    /**
     * Shows the related section with its spinner; the load-state listener later hides the spinner
     * and, with no rows, the section.
     */
    fun showRelatedPostsLoader() {
        related.visibility = VISIBLE
        relatedLoader.visibility = VISIBLE
    }

    /**
     * The view must already have a view-tree lifecycle owner (it gets one when attached to a
     * lifecycle-aware host), otherwise the !! throws.
     */
    fun setRelatedPosts(data: PagingData<RowItem>) = relatedAdapter.submitData(findViewTreeLifecycleOwner()!!.lifecycle, data)

    /**
     * Exactly one of the three body children is visible after each call.
     */
    private fun show(view: View) {
        for (v in listOf(scroll, loading, state)) v.visibility = if (v === view) VISIBLE else GONE
        // The skeleton (with its endless shimmer) is composed only while it shows.
        if (view === loading) loading.setContent { PlaceholderScreens.SettingsList() } else loading.disposeComposition()
    }

    /**
     * Fills the state column and shows it; the retry link stays the same for both states.
     */
    private fun showState(image: Int, message: Int) {
        stateImage.setImageResource(image)
        stateText.setText(message)
        show(state)
    }

    /**
     * Maps one block type to its view; a TITLE with no text and a block with no type give null and
     * are left out.
     */
    private fun blockView(item: PostItem, index: Int): View? = when (item.type) {
        PostItem.Type.TITLE -> if (item.text.isNullOrEmpty()) null else text(item.text, 24f, true)
        PostItem.Type.HEADING -> text(item.text, 20f, true).apply {
            // textAlign 1 aligns to the end, 3 centres, and any other value, null included, aligns
            // to the start.
            gravity = when (item.textAlign) { 1 -> Gravity.END; 3 -> Gravity.CENTER_HORIZONTAL; else -> Gravity.START }
        }
        PostItem.Type.TEXT -> paragraph(item.text.orEmpty())
        PostItem.Type.CODE -> text(item.text, 14f).apply {
            typeface = Typeface.MONOSPACE
            setBackgroundColor(0xFFF2F2F2.toInt())
            setPadding(dp(12), dp(12), dp(12), dp(12))
        }
        PostItem.Type.BUTTON -> Button(context).apply {
            text = item.text
            isAllCaps = false
            // The first palette colour is the text colour; a missing or unparsable palette gives
            // white.
            setTextColor(colors(item.textColor)?.first() ?: Color.WHITE)
            background = GradientDrawable().apply {
                cornerRadius = dp(8).toFloat()
                val fill = colors(item.buttonColor) ?: intArrayOf(0xFF3F51B5.toInt())
                // Two or more colours make a gradient (GradientDrawable draws it top to bottom by
                // default); one colour fills solid.
                if (fill.size > 1) setColors(fill) else setColor(fill[0])
            }
            setOnClickListener { pageListener?.onButtonClicked(item) }
        }
        // Height in dp from a numeric string with the fraction cut off, for example "12.7" gives
        // 12 dp; a blank or non-numeric value gives 0.
        PostItem.Type.SPACER -> View(context).apply { layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dp(number(item.height))) }
        PostItem.Type.SEPARATOR -> View(context).apply {
            // At least one pixel high, so a line still shows when the height is 0 or unparsable.
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, maxOf(1, dp(number(item.height))))
            setBackgroundColor(colors(item.separatorColor)?.first() ?: 0xFFCCCCCC.toInt())
        }
        PostItem.Type.FEATURE_IMAGE -> image(item)
        PostItem.Type.VIDEO -> video(item, index)
        // JavaScript is on so the loaded player page can run; the height is fixed at 200 dp.
        PostItem.Type.YOUTUBE_VIDEO -> WebView(context).apply {
            settings.javaScriptEnabled = true
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, dp(200))
            loadUrl(item.url.orEmpty())
        }
        PostItem.Type.GALLERY -> gallery(item)
        PostItem.Type.GALLERYPOSTS -> postGallery(item)
        // Empty placeholders carrying the ad id as tag and the ad name as description; no ad is
        // loaded into them here.
        PostItem.Type.BANNERADS, PostItem.Type.CUSTOMADS -> LinearLayout(context).apply {
            tag = item.adId
            contentDescription = item.adName
        }
        PostItem.Type.ATTRIBUTES -> attributes(item)
        PostItem.Type.POST_HEADING -> postHeading(item)
        // Tag chips report taps with isCategory false; post-heading categories pass true.
        PostItem.Type.TAG_LIST -> chips(item.tags, false)
        null -> null
    }

    /** The paragraph's HTML as text; a link to a data URL opens it through the listener. */
    private fun paragraph(html: String) = text(null, 16f).apply {
        // Copied into a builder so the spans of data links can be swapped in place.
        val spanned = SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT))
        for (span in spanned.getSpans(0, spanned.length, URLSpan::class.java)) {
            // Only data: links are rerouted; other links keep their URLSpan and open through the
            // movement method's default handling.
            if (!span.url.startsWith("data:")) continue
            val start = spanned.getSpanStart(span)
            val end = spanned.getSpanEnd(span)
            // The old URLSpan is removed first, or a tap would also fire its own action.
            spanned.removeSpan(span)
            spanned.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    pageListener?.openDataUrl(span.url)
                }
            }, start, end, 0)
        }
        // trim drops the whitespace fromHtml leaves around blocks; subSequence on the builder
        // keeps the spans.
        text = spanned.trim()
        // Without a movement method the clickable spans would not receive taps.
        movementMethod = LinkMovementMethod.getInstance()
    }

    private fun image(item: PostItem): View {
        val url = item.imageUrl.orEmpty()
        // Items without a ratio are drawn 16:9, also used to build the clip shape.
        val ratio = parseAspectRatio(item.aspectRatio ?: "16:9")
        return ComposeView(context).apply {
            setContent {
                // A failed load shows the placeholder drawable; a tap sends index 0 with a
                // one-element list of this URL.
                Image(
                    rememberAsyncImagePainter(url, error = painterResource(R.drawable.img_placeholder)), url,
                    Modifier.fillMaxWidth().aspectRatio(ratio).clip(toShape(item.imageShape.orEmpty(), ratio))
                        .clickable { pageListener?.onImageClicked(0, this, listOf(url)) },
                    contentScale = if (item.isCenterCrop) ContentScale.Crop else ContentScale.Fit
                )
            }
        }
    }

    /** The thumbnail of an uploaded video; a tap tells the listener and plays the video in its place. */
    private fun video(item: PostItem, index: Int): View {
        // A positive height is taken as dp with its fraction cut off, for example 240.5 gives 240
        // dp; 0 or less falls back to 180 dp.
        val height = if (item.videoHeight > 0) dp(item.videoHeight.toInt()) else dp(180)
        val thumb = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        thumb.addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; load(item.imageUrl) }, LinearLayout.LayoutParams(MATCH_PARENT, height))
        thumb.addView(text(context.getString(R.string.detail_play_video), 14f))
        // The listener hears of the tap first, with the index as a string; then the thumbnail is
        // swapped for a player of the same height.
        thumb.setOnClickListener {
            pageListener?.onVideoClicked(item.url.orEmpty(), index.toString(), item.type, thumb)
            val player = VideoView(context)
            thumb.removeAllViews()
            // Cleared so a second tap on the container does not build another player.
            thumb.setOnClickListener(null)
            thumb.addView(player, LinearLayout.LayoutParams(MATCH_PARENT, height))
            player.setVideoURI(Uri.parse(item.url.orEmpty()))
            player.start()
        }
        return thumb
    }

    private fun gallery(item: PostItem): View {
        val images = item.images ?: arrayListOf()
        return ExpandableGridView(context).apply {
            // A null, zero or negative column count falls back to 2 columns.
            numColumns = item.columns?.takeIf { it > 0 } ?: 2
            horizontalSpacing = dp(8)
            verticalSpacing = dp(8)
            setExpanded(true)
            adapter = GalleryAdapter(images, context, item.aspectRatio ?: "1:1")
            // The listener gets the whole image list, the tapped position and that cell's
            // img_gallery view.
            setOnItemClickListener { _, cell, position, _ ->
                pageListener?.onGalleryImageClicked(images, position, cell.findViewById(R.id.img_gallery))
            }
        }
    }

    private fun postGallery(item: PostItem): View {
        val images = item.images ?: arrayListOf()
        // Same fallback as the grid gallery: 2 columns when the count is missing or not positive.
        val columns = item.columns?.takeIf { it > 0 } ?: 2
        val ratio = parseAspectRatio(item.aspectRatio ?: "1:1")
        return RecyclerView(context).apply {
            layoutManager = GridLayoutManager(context, columns)
            addItemDecoration(SpacingItemDecoration(dp(8), columns))
            isNestedScrollingEnabled = false
            // Taps report the position, the tapped view and the full image list.
            adapter = DetailAdapter(images, 0f, toShape(item.imageShape.orEmpty(), ratio), !item.isCenterCrop, columns) { position, view ->
                pageListener?.onImageClicked(position, view, images)
            }
        }
    }

    /** Each attribute with its terms: "Label: term, term", or the terms one a line. */
    private fun attributes(item: PostItem) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        for (attribute in item.attributes.orEmpty()) {
            val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
            // The icon shows only when labels are on and the attribute has an icon URL.
            if (item.isShowLabel && !attribute.iconUrl.isNullOrEmpty()) {
                row.addView(ImageView(context).apply { load(attribute.iconUrl) }, LinearLayout.LayoutParams(dp(24), dp(24)))
            }
            // Terms without a label are dropped.
            val terms = attribute.terms.orEmpty().mapNotNull { it.label }
            // Inline mode gives "Color: Red, Blue"; list mode leaves "Color: " on the row and adds
            // "• Red" and "• Blue" as lines below.
            row.addView(text("${attribute.label}: " + if (item.isShowAsList) "" else terms.joinToString(", "), 15f))
            addView(row)
            if (item.isShowAsList) for (term in terms) addView(text("• $term", 15f))
        }
    }

    /** A post's title, featured mark, author (image and name), date and category chips. */
    private fun postHeading(item: PostItem) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        // The featured mark shows only when featured equals 1.
        if (item.featured == 1) addView(text(context.getString(R.string.detail_featured), 12f, true))
        addView(text(item.text, 24f, true))
        val meta = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
        if (!item.imageUrl.isNullOrEmpty()) meta.addView(ImageView(context).apply { load(item.imageUrl) }, LinearLayout.LayoutParams(dp(32), dp(32)))
        item.authorName?.let { meta.addView(text(it, 14f)) }
        item.date?.let { meta.addView(text(it.trim(), 14f)) }
        addView(meta)
        // Category chips are added only when there is at least one category.
        if (!item.categories.isNullOrEmpty()) addView(chips(item.categories, true))
    }

    /**
     * Chips sit in one row inside a horizontal scroller, so a long list scrolls sideways; a
     * missing id or name is sent to the listener as an empty string.
     */
    private fun chips(terms: List<TermItem>?, isCategory: Boolean): View {
        val row = LinearLayout(context)
        for (term in terms.orEmpty()) {
            row.addView(text(term.name, 13f).apply {
                background = GradientDrawable().apply { cornerRadius = dp(12).toFloat(); setColor(0xFFEEEEEE.toInt()) }
                setPadding(dp(10), dp(4), dp(10), dp(4))
                setOnClickListener { pageListener?.onTermClicked(term.id.orEmpty(), term.name.orEmpty(), isCategory) }
            }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { marginEnd = dp(8) })
        }
        return HorizontalScrollView(context).apply { addView(row) }
    }

    private fun text(value: CharSequence?, size: Float, bold: Boolean = false) = TextView(context).apply {
        text = value
        textSize = size
        setTextColor(0xFF222222.toInt())
        // Passing the current typeface keeps its family and only adds bold.
        if (bold) setTypeface(typeface, Typeface.BOLD)
        setPadding(dp(4), dp(4), dp(4), dp(4))
    }

    private fun ImageView.load(url: String?) {
        // The placeholder drawable shows both while loading and when the load fails.
        Glide.with(context).load(url).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(this)
    }

    /** The palette's colours, or null when it has none or one of them is not a colour. */
    private fun colors(palette: ColorPalette?): IntArray? =
        palette?.colors?.map { ColorParser.colorInt(it.hex) ?: return null }?.takeIf { it.isNotEmpty() }?.toIntArray()

    /**
     * Trims, parses as a float and truncates, for example " 3.9 " gives 3; null or non-numeric
     * text gives 0.
     */
    private fun number(value: String?) = value?.trim()?.toFloatOrNull()?.toInt() ?: 0

    /**
     * Truncates rather than rounds, for example 16 at density 2.75 gives 44 pixels.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    /** The related posts, one row each (image, title, date); a tap opens the post. */
    private inner class RelatedPostsAdapter : PagingDataAdapter<RowItem, RecyclerView.ViewHolder>(SameId) {
        // Rows start empty and get all their children on bind.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LinearLayout(parent.context).apply { gravity = Gravity.CENTER_VERTICAL }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as LinearLayout
            // A slot whose item is not loaded yet returns early without rebuilding the row.
            val post = getItem(position) ?: return
            // Holders are recycled, so the old row's children are removed before adding new ones.
            row.removeAllViews()
            row.addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; load(post.imageUrl) }, LinearLayout.LayoutParams(dp(64), dp(64)))
            row.addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(text(post.title, 16f, true))
                // The description is shown as plain text with its HTML removed.
                addView(text(post.description.stripHtml(), 13f))
                addView(text(post.date, 12f))
            })
            row.setOnClickListener { pageListener?.onRelatedPostClicked(RelatedPost(post)) }
        }
    }

    /**
     * Rows match by id; contents compare only id, title and date, so a change in image or
     * description alone does not rebind a row.
     */
    private object SameId : DiffUtil.ItemCallback<RowItem>() {
        override fun areItemsTheSame(oldItem: RowItem, newItem: RowItem) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: RowItem, newItem: RowItem) =
            oldItem.id == newItem.id && oldItem.title == newItem.title && oldItem.date == newItem.date
    }
}
