/*
 * Composes the view's content for one index and visibility flag by passing both straight to
 * view.content.
 */
package app.pagelist.compose

import androidx.compose.runtime.Composable
import com.appmysite.baselibrary.custompages.AMSPageListComposeView

class PageListContentLambda(
    val view: AMSPageListComposeView,
    val index: Int,
    val visible: Boolean,
    val changedFlags: Int,
) {
    @Composable
    operator fun invoke() {
        view.content(index, visible)
    }
}
