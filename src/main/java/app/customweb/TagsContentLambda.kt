package app.customweb

import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Lambda

/**
 * Compose body wrapper that forwards to ComposeScreen.Content with the host fixed at creation.
 */
class TagsContentLambda(
    private val host: ComposeScreen,
    private val changedFlags: Int
) {
    @Composable operator fun invoke() {
        ComposeScreen.Content(host)
    }

}
