package app.ui

import android.content.Context
import android.view.View
import android.widget.GridView

/**
 * GridView, który przy włączonym [amsExpanded] mierzy się na pełną wysokość swojej zawartości.
 */
class ExpandableGridView(context: Context) : GridView(context) {

    var amsExpanded = false

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        if (amsExpanded) {

            // Wysokość mierzona bez praktycznego ograniczenia, aby zmieściły się wszystkie elementy.
            val expandSpec = MeasureSpec.makeMeasureSpec(
                View.MEASURED_SIZE_MASK,
                View.MeasureSpec.AT_MOST
            )
            super.onMeasure(
                widthMeasureSpec,
                expandSpec
            )
            // Keeping this height in the layout params keeps the grid at its full height even
            // inside a scrolling parent.
            layoutParams.height = measuredHeight
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setExpanded(expanded: Boolean) {
        amsExpanded = expanded
    }
}
