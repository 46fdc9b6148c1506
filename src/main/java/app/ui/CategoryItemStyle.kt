package app.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The start inset of the rounded category rows, matching their 16dp end inset. */
fun Modifier.categoryItemStyle(): Modifier = padding(start = 16.dp)
