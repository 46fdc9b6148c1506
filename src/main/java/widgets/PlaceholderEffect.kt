package widgets

import androidx.compose.ui.Modifier
import app.ui.util.shimmer

/** The moving shimmer of the loading skeletons. */
fun Modifier.placeholderEffect(): Modifier = shimmer()
