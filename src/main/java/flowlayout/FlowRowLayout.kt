package flowlayout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** A row that wraps its children onto new lines, [hSpacing] apart in a line and [vSpacing] between lines. */
object FlowRowLayout {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun FlowRow(modifier: Modifier, alignment: Alignment.Vertical, hSpacing: Dp, vSpacing: Dp, content: @Composable () -> Unit) {
        androidx.compose.foundation.layout.FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(hSpacing),
            verticalArrangement = Arrangement.spacedBy(vSpacing),
            itemVerticalAlignment = alignment
        ) { content() }
    }
}
