/*
 * Draws a TagsFragment's tag list in Compose. ComposeScreen wraps the fragment, and its
 * companion's Content collects the view model's paged tags and refreshes them whenever a new
 * ComposeScreen arrives. While a refresh loads with no items yet it shows a placeholder; otherwise
 * it shows a list of tappable tag names. A failed refresh is reported to the fragment's
 * allTagsView as an error image chosen by isOnline, and pull-to-refresh and tag taps go back to
 * the fragment's onRefresh and onTagClick.
 */
package app.customweb

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import app.calnebex.android.R
import app.pagelist.compose.TagItem
import app.ui.placeholder.PlaceholderScreens

/**
 * The default tags layout: every tag, one row each, paged from the CMS 100 at a time through
 * `SplashViewModel.tagsPagingFlow`. Each call (each `loadTags`) reloads from the first page.
 */
@NonSkippableComposable
@Composable
fun TagsScreen(fragment: TagsFragment) = TagsContentLambda(ComposeScreen(fragment), 0)()

/** The tags screen of [fragment]; a new one stands for a new load. */
class ComposeScreen(val fragment: TagsFragment) {
    companion object {
        /**
         * Content is keyed on its host instance: each ComposeScreen stands for one load, and the
         * effects below compare instances by identity, not by fragment.
         */
        @OptIn(ExperimentalMaterialApi::class)
        @Composable
        fun Content(host: ComposeScreen) {
            val fragment = host.fragment
            val tags = fragment.viewModel.tagsPagingFlow.collectAsLazyPagingItems()
            // loads survives recomposition because remember has no key here, so it counts the
            // hosts seen at this position; an IntArray lets the effect bump it without causing
            // recomposition.
            val loads = remember { intArrayOf(0) }
            // The first host only starts collection: 0 > 0 is false and loads becomes 1. A later
            // host restarts this effect, 1 > 0 holds, and the list reloads from the first page.
            LaunchedEffect(host) { if (loads[0]++ > 0) tags.refresh() }
            val state = tags.loadState.refresh
            // Keyed on the refresh state, so the error image is shown once per change to Error
            // rather than on every recomposition; append and prepend errors are not checked here.
            LaunchedEffect(state) {
                if (state is LoadState.Error) fragment.binding.allTagsView.showErrorImage(
                    if (isOnline(fragment.requireContext())) R.drawable.img_timeout else R.drawable.img_no_internet, true
                )
            }
            // refreshing is fixed at false, so the indicator shows only while the user drags; the
            // reload itself runs through fragment.onRefresh.
            val pullState = rememberPullRefreshState(false, { fragment.onRefresh() })
            Box(Modifier.fillMaxSize().pullRefresh(pullState)) {
                // The placeholder covers only a refresh with no rows yet; a refresh over existing
                // rows keeps them on screen.
                if (state is LoadState.Loading && tags.itemCount == 0) PlaceholderScreens.ConditionalSection(true)
                else LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp, 0.dp, 16.dp, 100.dp)) {
                    items(tags.itemCount) { index ->
                        val tag = tags[index] ?: TagItem()
                        Text(
                            tag.name.orEmpty(),
                            Modifier.fillMaxWidth().clickable { fragment.onTagClick(tag) }.padding(top = 20.dp, bottom = 11.dp),
                            fontSize = 16.sp
                        )
                    }
                }
                // Placed after the list inside the Box so it draws over the content at the top.
                PullRefreshIndicator(false, pullState, Modifier.align(Alignment.TopCenter))
            }
        }

        /** Wi-Fi or cellular, as the app's other checks count a connection. */
        private fun isOnline(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No active network, or no capabilities for it, counts as offline.
            val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) } ?: return false
            // Only these two transports count; a network with any other transport alone, such as
            // Ethernet, returns false, which picks the no-internet image.
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }
    }
}
