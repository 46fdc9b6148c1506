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
        // The flags captured at creation are not passed on: Content takes only the host
        val changedForUse = changedFlags or 1
        ComposeScreen.Content(host)
    }

}
