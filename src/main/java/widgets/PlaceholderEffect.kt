package widgets

import androidx.compose.ui.Modifier
import app.ui.util.withRotation

/** The moving shimmer of the loading skeletons. */
fun Modifier.placeholderEffect(): Modifier = withRotation()
