package com.appmysite.baselibrary.belvaVio

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import app.belvavio.AMSCategoryValue
import app.belvavio.TagActionListener
import app.belvavio.TagFlowContent
import app.belvavio.TagListContent2
import app.calnebex.android.R
import app.pagelist.compose.TagItem
import app.ui.placeholder.PlaceholderScreens
import colors.ColorPalette
import theme.ColorConverters

/**
 * The tags view of the classic layouts: the tags as chips ([TagFlowContent]) or as a plain list
 * ([TagListContent2], style `uiType` 2), a loading skeleton, and an error image with a retry
 * button. Exactly one of the three shows at a time.
 */
class AMSTagComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var listener: TagActionListener? = null
        private set
    val viewContext: Context? get() = context

    var backgroundBrush: Brush = SolidColor(Color.White)
    var tagBackgroundBrush: Brush = SolidColor(Color(0xFFEEEEEE))
    var textColor: Color = Color.Black
    var tagTextStyle = TextStyle(fontSize = 14.sp)
    var itemTextStyle = TextStyle(fontSize = 16.sp)

    private val contentView = ComposeView(context)
    private val loadingView = ComposeView(context).apply { setContent { PlaceholderScreens.ConditionalSection(true) } }
    val errorImage = ImageView(context)
    private val retryButton = Button(context).apply { setText(R.string.detail_retry) }
    val errorView: View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(errorImage)
        addView(retryButton)
    }

    init {
        for (view in listOf(contentView, loadingView, errorView)) {
            view.visibility = GONE
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        retryButton.setOnClickListener {
            errorView.visibility = GONE
            listener?.onRefresh()
        }
    }

    fun setListener(listener: TagActionListener) {
        this.listener = listener
    }

    /** Shows [list] in the style of [value]: its colours, and chips or (`uiType` 2) a plain list. */
    fun setTags(list: ArrayList<TagItem>, value: AMSCategoryValue) {
        backgroundBrush = brush(value.backgroundColor) ?: SolidColor(Color.White)
        tagBackgroundBrush = brush(value.imageOverlayColor) ?: SolidColor(Color(0xFFEEEEEE))
        textColor = ColorConverters.toTextColor(value.textColor)
        val tags = list.toList()
        contentView.setContent {
            if (value.uiType == 2) TagListContent2(this, tags)() else TagFlowContent(this, tags)()
        }
        show(contentView)
    }

    /** The tags are in: shows them in place of the skeleton or an error. [mode] names the caller. */
    fun setViewMode(mode: String) {
        Log.d("Base Library", "view mode: $mode")
        if (contentView.visibility != VISIBLE) show(contentView)
    }

    fun showLoading(show: Boolean) {
        if (show) show(loadingView) else loadingView.visibility = GONE
    }

    /** Shows the image [res] in place of the tags, with the retry button if [retry]. */
    fun showErrorImage(@DrawableRes res: Int, retry: Boolean) {
        errorImage.setImageResource(res)
        retryButton.visibility = if (retry) VISIBLE else GONE
        show(errorView)
    }

    private fun show(view: View) {
        for (child in listOf(contentView, loadingView, errorView)) child.visibility = if (child === view) VISIBLE else GONE
    }

    private fun brush(palette: ColorPalette?): Brush? {
        val colors = palette?.colors.orEmpty().mapNotNull { ColorConverters.toColor(it.hex) }
        return when {
            colors.isEmpty() -> null
            colors.size == 1 -> SolidColor(colors[0])
            else -> Brush.verticalGradient(colors)
        }
    }
}
