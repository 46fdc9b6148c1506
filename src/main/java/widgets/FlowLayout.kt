package widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** A row that wraps its children onto new lines, [hSpacing] apart in a line and [vSpacing] between lines. */
object FlowLayout {
    @Composable
    fun Layout(modifier: Modifier, alignment: Alignment.Horizontal, hSpacing: Dp, vSpacing: Dp, content: @Composable () -> Unit) {
        FlowRow(modifier, Arrangement.spacedBy(hSpacing, alignment), Arrangement.spacedBy(vSpacing)) { content() }
    }
}

/** The skeletons' loading effect (none yet: the skeletons show as plain grey shapes). */
fun Modifier.placeholderEffect(): Modifier = this
