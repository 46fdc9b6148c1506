package widgets

import androidx.compose.ui.Modifier
import app.ui.util.withRotation

/** The shimmer that runs over a loading skeleton's blocks. */
fun Modifier.placeholderEffect(): Modifier = withRotation()
