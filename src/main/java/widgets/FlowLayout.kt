package widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** Lays its children out in rows that wrap, [hSpacing] apart in a row and [vSpacing] between rows. */
object FlowLayout {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun Layout(
        modifier: Modifier,
        alignment: Alignment.Horizontal,
        hSpacing: Dp,
        vSpacing: Dp,
        content: @Composable () -> Unit
    ) {
        FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(hSpacing, alignment),
            verticalArrangement = Arrangement.spacedBy(vSpacing)
        ) { content() }
    }
}
