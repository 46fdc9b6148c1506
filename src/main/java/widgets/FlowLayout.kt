package widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** A row that wraps its children onto further lines. */
object FlowLayout {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun Layout(modifier: Modifier, alignment: Alignment.Horizontal, hSpacing: Dp, vSpacing: Dp, content: @Composable () -> Unit) {
        FlowRow(modifier, Arrangement.spacedBy(hSpacing, alignment), Arrangement.spacedBy(vSpacing)) { content() }
    }
}
