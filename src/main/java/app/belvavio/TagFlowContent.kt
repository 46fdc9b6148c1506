/*
 * Shows tags as wrapping rounded chips inside a scrollable column that supports pull-to-refresh.
 * TagFlowContent holds the refreshing flag and pull state, TagFlowListBuilder fills the column,
 * TagChipClickAction forwards chip taps to the view's listener, and TagRefreshAction runs on each
 * pull. The refreshing MutableState is shared: the composable reads it for the pull state and
 * indicator, while the refresh action writes it.
 */
package app.belvavio

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.pagelist.compose.TagItem
import app.calnebex.android.R
import com.appmysite.baselibrary.belvaVio.AMSTagComposeView
import flowlayout.FlowRowLayout

@OptIn(ExperimentalMaterialApi::class)
class TagFlowContent(
    val view: AMSTagComposeView,
    val list: List<TagItem>
) {
    @Composable
    operator fun invoke() {
        Log.d("Base Library", "in flow")
        // Remembered so the flag survives recomposition; TagRefreshAction gets the same state
        // object and flips it.
        val refreshing = remember { mutableStateOf(false) }
        val pullRefreshState = rememberPullRefreshState(refreshing.value, TagRefreshAction(view, refreshing))
        Box(
            Modifier.background(view.backgroundBrush).fillMaxSize().pullRefresh(pullRefreshState)
        ) {
            LazyColumn(Modifier.fillMaxSize(), content = TagFlowListBuilder(view, list))
            // Declared after the list inside the Box, so the indicator draws on top of the tags,
            // pinned to the top centre.
            PullRefreshIndicator(refreshing.value, pullRefreshState, Modifier.align(Alignment.TopCenter))
        }
    }
}

class TagFlowListBuilder(
    private val view: AMSTagComposeView,
    private val list: List<TagItem>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        Log.d("Base Library", "Called inside tag list 222")
        // All tags go into one lazy item, so the FlowRow composes every chip at once; the
        // LazyColumn only supplies scrolling and the surface the pull gesture needs.
        scope.item {
            FlowRowLayout.FlowRow(
                Modifier.padding(start = 16.dp, top = 20.dp, end = 40.dp, bottom = 16.dp),
                Alignment.Top,
                10.dp,
                10.dp
            ) {
                for (tag in list) {
                    // A null name gives an empty chip; the background is painted in the rounded
                    // shape, then clipped so the click ripple stays inside, and the padding insets
                    // the text 18dp sideways and 7dp vertically.
                    Text(
                        tag.name ?: "",
                        Modifier.background(view.tagBackgroundBrush, RoundedCornerShape(20.dp))
                            .clip(RoundedCornerShape(20.dp))
                            .padding(horizontal = 18.dp, vertical = 7.dp)
                            .clickable(onClick = TagChipClickAction(view, tag)),
                        color = view.textColor,
                        overflow = TextOverflow.Ellipsis,
                        style = view.tagTextStyle
                    )
                }
            }
        }
    }
}

class TagChipClickAction(
    private val view: AMSTagComposeView,
    private val tag: TagItem
) : () -> Unit {
    override fun invoke() {
        // With no listener set the tap is ignored.
        view.listener?.onTagClick(tag)
    }
}

class TagRefreshAction(
    private val view: AMSTagComposeView,
    private val refreshing: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        refreshing.value = true
        Log.d("Base Library", "refresh")
        refreshing.value = true
        // The view must have a context before a pull; the !! throws otherwise.
        val context = view.viewContext!!
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = manager.activeNetwork
        // Only a Wi-Fi or cellular transport counts as connected
        var connected = false
        // No active network leaves connected false, so the no-internet image is shown.
        if (activeNetwork != null) {
            val capabilities = manager.getNetworkCapabilities(activeNetwork)
            if (capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            ) {
                connected = true
            }
        }
        // On success the error view is hidden, loading is shown and the listener is asked to
        // reload; the pull flag is not what signals that reload.
        if (connected) {
            view.errorView?.visibility = View.GONE
            view.showLoading(true)
            view.listener?.onConnected()
        } else {
            view.showErrorImage(R.drawable.img_no_internet, true)
        }
        // Reset before returning, so the indicator spins only for the synchronous connectivity
        // check.
        refreshing.value = false
    }
}
