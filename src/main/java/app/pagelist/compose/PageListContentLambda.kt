package app.pagelist.compose

import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import r0.j_2

/**
 * Restartable content for one list slot; holds the arguments so the same slot can be recomposed
 * later with identical inputs.
 */
class PageListContentLambda(
    val view: AMSPageListComposeView,
    val index: Int,
    val visible: Boolean,
    val changedFlags: Int,
) : Lambda<Unit>(2), Function2<j_2, Int, Unit> {
    override fun invoke(composer: j_2, changed: Int) {
        // Setting the low bit of the changed flags forces the callee to treat its inputs as
        // changed on this restart.
        AMSPageListComposeView.content(view, index, visible, composer, changedFlags or 1)
    }
}
