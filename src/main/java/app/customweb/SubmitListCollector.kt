/*
 * Collects a flow of PagingData of PostItem and passes each emitted value straight to
 * setRelatedPosts on the PageDetailFragment's custPagesView, without transforming or buffering it.
 */
package app.customweb

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import androidx.paging.PagingData
import fragments.PageDetailFragment
import post.PostItem

class SubmitListCollector(private val detailFragment: PageDetailFragment) :
    FlowCollector<PagingData<PostItem>> {
    override suspend fun emit(value: PagingData<PostItem>) {
        Log.d("CustomApp", "Inside submit list")
        detailFragment.binding.custPagesView.setRelatedPosts(value)
    }
}
