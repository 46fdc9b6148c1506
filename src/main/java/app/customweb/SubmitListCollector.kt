package app.customweb

import android.util.Log
import app.calnebex.android.databinding.PageDetailBinding
import kotlinx.coroutines.flow.FlowCollector
import model.PageListItem

/**
 * Pushes each emitted page item straight into the detail binding's page view; the binding must
 * exist when a value arrives.
 */
class SubmitListCollector(private val detailFragment: PageDetailFragment) :
    FlowCollector<PageListItem> {
    override suspend fun emit(value: PageListItem) {
        Log.d("CustomApp", "Inside submit list")
        (detailFragment.binding as PageDetailBinding?)!!.pageView.submitList(value)
    }
}
