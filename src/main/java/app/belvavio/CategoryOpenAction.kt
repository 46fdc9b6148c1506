/*
 * Invoking this no-argument function passes the stored view and tag to
 * AMSCategoryComposeView.onCategoryClick.
 */
package app.belvavio

import app.pagelist.compose.TagItem
import com.appmysite.baselibrary.belvaVio.AMSCategoryComposeView

class CategoryOpenAction(val view: AMSCategoryComposeView, val tag: TagItem) : () -> Unit {

    override fun invoke() {
        AMSCategoryComposeView.onCategoryClick(view, this.tag)
    }

}
