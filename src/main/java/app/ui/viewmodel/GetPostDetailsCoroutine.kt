/*
 * Fetches one post's details by pageSlug and lang through SafeCall and posts the Result to
 * pagesLiveData, which SplashViewModel also exposes as postDetails; fetchPostDetails passes postId
 * as pageSlug.
 */
package app.ui.viewmodel

import app.network.repository.FetchPostDetailsBlock
import app.network.util.SafeCall

class GetPostDetailsCoroutine(
    private val viewModel: SplashViewModel,
    private val pageSlug: String,
    private val lang: String
) {
    suspend operator fun invoke() {
        viewModel.pagesLiveData.postValue(
            SafeCall.execute(
                block = FetchPostDetailsBlock(
                    viewModel.repository,
                    pageSlug,
                    lang,
                    null
                )
            )
        )
    }
}
