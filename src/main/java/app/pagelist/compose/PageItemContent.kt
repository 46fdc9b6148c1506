/*
 * Renders one row of the plain page list by looking up the item at the given index in the view's
 * list. It passes that item to the view's renderer together with the current item and placeholder
 * modifiers.
 */
package app.pagelist.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

class PageItemContent(
    val view: AMSPageListComposeView,
    val itemModifier: Ref.ObjectRef<Modifier>,
    val placeholderModifier: Ref.ObjectRef<Modifier>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Assumes the index is within view.list; otherwise this
        // throws.
        val item = view.list[index]
        view.renderItem(item, itemModifier.element, placeholderModifier.element)
    }
}
