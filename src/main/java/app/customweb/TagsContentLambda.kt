package app.customweb

import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Lambda

/**
 * Compose body wrapper that forwards to ComposeScreen.Content with the flags fixed at creation.
 */
class TagsContentLambda(
    private val host: ComposeScreen,
    private val changedFlags: Int
) {
    @Composable operator fun invoke() {
        // Recomposition reuses the flags captured at creation, not the ones passed in
        val changedForUse = changedFlags or 1
        ComposeScreen.Content(host)
    }

}
