/*
 * Builds the pull-to-refresh page list screen. A remembered refreshing flag drives both the
 * pull-refresh state and its indicator, and NetworkRefreshActionCopy is the callback that toggles
 * that flag while it reloads or reports no connection. The list is a lazy column over the view's
 * list, inside a box that carries the background, the vertical padding and the pull-refresh
 * gesture.
 */
package app.pagelist.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Ref

class PageListScreen(
    val view: AMSPageListComposeView,
    val itemModifier: Ref.ObjectRef<Modifier>,
    val placeholderModifier: Ref.ObjectRef<Modifier>,
) {
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        // Remembered so the flag survives recomposition, and the refresh action writes to this
        // same state object.
        val refreshing = remember { mutableStateOf(false) }
        val state = rememberPullRefreshState(
            refreshing.value,
            NetworkRefreshActionCopy(view, refreshing),
        )
        val paddedModifier: Modifier = Modifier
            .background(view.backgroundColor)
            .padding(0.dp, 10.dp, 0.dp, 10.dp)
            .fillMaxSize()
            .pullRefresh(state)
        // Box node holding the list and the refresh indicator
        Box(paddedModifier) {
            // Adds 100 dp of space after the last row.
            LazyColumn(
                contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 100.dp),
                content = PageListLazyColumn(view, itemModifier, placeholderModifier),
            )
            // The pull gesture is attached either way, but the indicator is drawn only when
            // refreshing is enabled.
            if (view.refreshEnabled) {
                PullRefreshIndicator(
                    refreshing.value,
                    state,
                    Modifier.align(Alignment.TopCenter),
                )
            }
        }
    }
}
