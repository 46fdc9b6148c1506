/*
 * Runs a FetchTagsSearchBlock with query and filters through SafeCall and posts the Result to
 * tagsSearchLiveData; getAllTagsSearch supplies its token as query and its queryMap as filters.
 */
package app.ui.viewmodel

import app.network.repository.FetchTagsSearchBlock
import app.network.util.SafeCall

class GetAllTagsSearchCoroutine(
    private val viewModel: SplashViewModel,
    private val query: String,
    private val filters: Map<String, String>
) {
    suspend operator fun invoke() {
        viewModel.tagsSearchLiveData.postValue(
            SafeCall.execute(
                block = FetchTagsSearchBlock(
                    viewModel.repository,
                    query,
                    filters,
                    null
                )
            )
        )
    }
}
