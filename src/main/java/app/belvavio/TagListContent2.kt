/*
 * Lays out tags in a horizontally scrolling lazy row with 16dp side margins and 100dp of space
 * below the items, handing item creation to a TagItemsBuilder built from the view and the
 * categories.
 */
package app.belvavio

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.appmysite.baselibrary.belvaVio.AMSTagComposeView

import app.pagelist.compose.TagItem

internal class TagListContent2(
    private  val view: AMSTagComposeView,
    private val categories: List<TagItem>
) {
    @Composable operator fun invoke() {
        // Content padding lies inside the scrollable area, so the 100dp bottom space belongs to
        // the row's content rather than to its outer margin.
        LazyRow(
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 0.dp
                )
                .fillMaxWidth(),
            contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 100.dp),
            content = TagItemsBuilder(view, categories)
        )
    }
}
