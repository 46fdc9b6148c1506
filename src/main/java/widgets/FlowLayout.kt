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
    @Composable
    fun Layout(modifier: Modifier, alignment: Alignment.Horizontal, hSpacing: Dp, vSpacing: Dp, content: @Composable () -> Unit) {
        Layout(modifier, Arrangement.spacedBy(hSpacing, alignment), Alignment.Top, vSpacing, content)
    }

    /** Each line placed by [arrangement], its children aligned by [itemAlignment]; the lines [vSpacing] apart. */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun Layout(modifier: Modifier, arrangement: Arrangement.Horizontal, itemAlignment: Alignment.Vertical, vSpacing: Dp, content: @Composable () -> Unit) {
        FlowRow(modifier, arrangement, Arrangement.spacedBy(vSpacing), itemAlignment) { content() }
    }
}
