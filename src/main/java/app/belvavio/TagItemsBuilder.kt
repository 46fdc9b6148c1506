/*
 * Builds a lazy list with one clickable text row per tag, each tap sending that tag to the view's
 * listener. After the rows are registered the builder switches the view into "Normal view" mode.
 */
package app.belvavio

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.pagelist.compose.TagItem
import com.appmysite.baselibrary.belvaVio.AMSTagComposeView

class TagItemsBuilder(
    val ams: AMSTagComposeView,
    val list: List<TagItem>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(list.size) { index ->
            val text = list[index].name ?: ""
            Box(
                Modifier.padding(start = 0.dp, top = 40.dp, end = 0.dp, bottom = 11.dp)
                    .clickable(onClick = TagItemClickAction(ams, list, index))
            ) {
                Text(
                    text,
                    color = ams.textColor,
                    style = ams.itemTextStyle
                )
            }
        }
        Log.d("Base Library", "In Normal View")
        // Runs each time this content lambda runs, not once per row.
        ams.setViewMode("Normal view")
    }

}

class TagItemClickAction(
    private val view: AMSTagComposeView,
    private val list: List<TagItem>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // The tag is looked up at tap time, so the list must still hold this index.
        view.listener?.onTagClick(list[index])
    }
}
