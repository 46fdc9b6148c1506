package flowlayout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import widgets.FlowLayout

/** A row that wraps its children onto new lines, [hSpacing] apart in a line and [vSpacing] between lines. */
object FlowRowLayout {
    @Composable
    fun FlowRow(modifier: Modifier, alignment: Alignment.Vertical, hSpacing: Dp, vSpacing: Dp, content: @Composable () -> Unit) {
        FlowLayout.Layout(modifier, Arrangement.spacedBy(hSpacing), alignment, vSpacing, content)
    }
}
