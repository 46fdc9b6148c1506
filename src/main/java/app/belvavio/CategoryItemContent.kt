/*
 * Draws one category row for a lazy list item, choosing one of three layouts from two flags.
 * Compact mode with showIcon puts the name first and the image at the end, compact mode without it
 * puts the image first and may add an arrow, and non-compact mode uses the image-first layout on
 * plain white. Colors, text style, image shape and aspect ratio and the padding switch are all
 * read from the shared view. Each tappable part gets its own action object built from the view and
 * the category.
 */
package app.belvavio

import android.util.Log

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.appmysite.baselibrary.belvaVio.AMSCategoryComposeView

import app.pagelist.compose.TagItem
import app.calnebex.android.R
import app.ui.categoryItemStyle

/**
 * Holds the whole category list rather than one item, so the lazy list only has to pass an index;
 * compact and showIcon together select the layout.
 */
internal class CategoryItemContent(
    private val categories: List<TagItem>,
    private val compact: Boolean,
    private val view: AMSCategoryComposeView,
    private val showIcon: Boolean
) {
    /**
     * Called once per composed item with the position supplied by the lazy list; index must lie
     * within categories or the lookup below throws.
     */
    @Composable operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {

        val category = categories[index]

        // Compact items are spaced by a top gap only: the first item gets 20dp and later ones
        // 10dp, so index 0 has 20dp above it and index 3 has 10dp.
        if (compact) {
            // The 16dp end padding leaves a gutter to the right of the rounded row, while the
            // start edge has none.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .categoryItemStyle()
                    .background(Color.White)
                    .padding(
                        start = 0.dp,
                        top = if (index == 0) 20.dp else 10.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    )
            ) {
                // With showIcon the whole row carries one action and the image at the end carries
                // a separate one; a tap on the image reaches the image's handler because the inner
                // clickable consumes it.
                if(showIcon) {
                    // Padding comes after the background and before clickable, so the rounded
                    // brush fills the padded area while the click region is only the inner content
                    // area.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                view.itemBrush,
                                RoundedCornerShape(10.dp)
                            )
                            .padding(16.dp, 10.dp, 10.dp, 10.dp)
                            .clickable(onClick = CategorySelectAction(view, category)),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Weight 1f gives the name all the width the 70dp image leaves, so a long
                        // name wraps to at most three lines and ends in an ellipsis instead of
                        // pushing the image out; noVerticalPadding drops the 30dp above and below
                        // it, and a null name shows as empty text.
                        Text(
                            modifier = Modifier
                                .padding(
                                    if (view.noVerticalPadding) PaddingValues(0.dp, 0.dp, 10.dp, 0.dp)
                                    else PaddingValues(0.dp, 30.dp, 10.dp, 30.dp)
                                )
                                .weight(1f)
                                .align(Alignment.CenterVertically),
                            text = category.name.orEmpty(),
                            color = view.textColor,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis,
                            style = view.textStyle
                        )
                        // The image sits at the end of the row, is clipped to the view's image
                        // shape and has its own action, distinct from the row's.
                        view.CategoryImage(
                            category,
                            Modifier
                                .size(70.dp)
                                .fillMaxHeight()
                                .background(
                                    Color.Transparent,
                                    view.imageShape
                                )
                                .aspectRatio(view.imageAspectRatio)
                                .clickable(onClick = CategoryOpenAction(view, category))
                                .clip(view.imageShape)
                                .align(Alignment.CenterVertically)
                        )
                    }
                } else {
                    // Without showIcon the row itself has no action; the image, the name and the
                    // optional arrow each carry their own, and the padding is mirrored so the
                    // image sits 10dp from the start edge.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                view.itemBrush,
                                RoundedCornerShape(10.dp)
                            )
                            .padding(10.dp, 10.dp, 16.dp, 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        view.CategoryImage(
                            category,
                            Modifier
                                .size(70.dp)
                                .fillMaxHeight()
                                .background(Color.Transparent, view.imageShape)
                                .aspectRatio(view.imageAspectRatio)
                                .clickable(onClick = CategoryCloseAction(view, category))
                                .clip(view.imageShape)
                                .align(Alignment.CenterVertically)
                        )
                        // Padding is applied before clickable, so taps in the name's padding miss
                        // the name's action; with noVerticalPadding the name keeps a 16dp gap
                        // after the image, otherwise 30dp above and below.
                        Text(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(
                                    if (view.noVerticalPadding) PaddingValues(16.dp, 0.dp, 20.dp, 0.dp)
                                    else PaddingValues(0.dp, 30.dp, 20.dp, 30.dp)
                                )
                                .clickable(onClick = CategoryTitleAction(view, category))
                                .weight(1f),
                            text = category.name.orEmpty(),
                            color = view.textColor,
                            maxLines = 3,
                            overflow = TextOverflow.Ellipsis,
                            style = view.textStyle
                        )
                        // The arrow appears only when children is non-null and has at least one
                        // entry; null and an empty list both hide it.
                        if (category.children?.isNotEmpty() == true) {
                            Box(
                                modifier = Modifier
                                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                                    .align(Alignment.CenterVertically)
                            ) {
                                // The arrow is 14dp wide and tinted with the text color at half
                                // opacity; its empty content description leaves it without a label
                                // for accessibility services.
                                Image(
                                    modifier = Modifier
                                        .width(14.dp)
                                        .align(Alignment.CenterEnd)
                                        .clickable(onClick = CategoryArrowAction(view, category)),
                                    painter = painterResource(id = R.drawable.ic_arrow_next),
                                    contentDescription = "",
                                    colorFilter = ColorFilter.tint(view.textColor.copy(alpha = 0.5f))
                                )
                            }
                        }
                    }
                }
            }
        } else {
            // Logs at error level on every composition of a non-compact item.
            Log.e("Base Library", "Inside layout1")
            // Non-compact items always get a 20dp top gap whatever the index, and draw on plain
            // white instead of the view's brush.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(
                        start = 0.dp,
                        top = 20.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    )
            ) {
                // The row has no padding or action of its own, so interaction comes only from the
                // image, the name and the arrow inside it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White, RoundedCornerShape(10.dp))
                        .align(Alignment.Center),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    view.CategoryImage(
                        category,
                        Modifier
                            .size(70.dp)
                            .fillMaxHeight()
                            .background(Color.Transparent, view.imageShape)
                            .aspectRatio(view.imageAspectRatio)
                            .clickable(onClick = CategoryShowAction(view, category))
                            .clip(view.imageShape)
                            .align(Alignment.CenterVertically)
                    )
                    // Here the vertical padding is 20dp rather than 30dp with 16dp on the end
                    // side, and weight 1f again keeps the arrow pinned to the end.
                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(
                                if (view.noVerticalPadding) PaddingValues(16.dp, 0.dp, 16.dp, 0.dp)
                                else PaddingValues(0.dp, 20.dp, 16.dp, 20.dp)
                            )
                            .weight(1f)
                            .clickable(onClick = CategoryHideAction(view, category)),
                        text = category.name.orEmpty(),
                        color = view.textColor,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                        style = view.textStyle
                    )
                    // Same rule as in compact mode: an arrow is shown only for a category with at
                    // least one child, with its own action object.
                    if (category.children?.isNotEmpty() == true) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                        ) {
                            Image(
                                modifier = Modifier
                                    .width(14.dp)
                                    .align(Alignment.CenterEnd)
                                    .clickable(onClick = CategoryExpandAction(view, category)),
                                painter = painterResource(id = R.drawable.ic_arrow_next),
                                contentDescription = "",
                                colorFilter = ColorFilter.tint(view.textColor.copy(alpha = 0.5f))
                            )
                        }
                    }
                }
            }
        }
    }
}
