/*
 * Logs an arrow click and passes the tag to the view listener's onArrowClick, skipped when no
 * listener is set.
 */
package app.belvavio

import android.util.Log
import app.pagelist.compose.TagItem
import com.appmysite.baselibrary.belvaVio.AMSCategoryComposeView

class CategoryExpandAction(val view: AMSCategoryComposeView, val tag: TagItem) : () -> Unit {

    override fun invoke() {
        Log.d("Base Library", "On Arrow Click")
        view.listener?.onArrowClick(this.tag)
    }

}
