package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.LayoutDirectionHelper

/**
 * Dekoracja dodająca równe odstępy między kolumnami siatki oraz odstęp nad każdym wierszem poza
 * pierwszym, z uwzględnieniem układu od prawej do lewej.
 */
class SpacingItemDecoration(
    private val spacing: Int,
    private val spanCount: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // With spacing 10 and spanCount 3, columns 0, 1, 2 get start/end insets 0/7, 3/4, 6/0, so
        // every gap between two cells adds up to 10.
        val column = position % spanCount
        // Under RTL the column insets are swapped between left and right so that column 0 sits at
        // the right edge.
        if (LayoutDirectionHelper.isRtl) {
            outRect.right = column * spacing / spanCount
            outRect.left = spacing - (column + 1) * spacing / spanCount
            // Items in the first row get no top offset; each later row gets spacing above it.
            if (position >= spanCount) outRect.top = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
