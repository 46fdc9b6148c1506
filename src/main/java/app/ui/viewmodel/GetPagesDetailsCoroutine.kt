/*
 * Fetches one page's details by pageSlug and lang through SafeCall and posts the Result to
 * pageDetailsLiveData; fetchPageDetails(t, "about") gives pageSlug "about" and lang t.
 */
package app.ui.viewmodel

import app.network.repository.FetchPagesDetailsBlock
import app.network.util.SafeCall

class GetPagesDetailsCoroutine(
    private val viewModel: SplashViewModel,
    private val pageSlug: String,
    private val lang: String
) {
    suspend operator fun invoke() {
        viewModel.pageDetailsLiveData.postValue(
            SafeCall.execute(
                block = FetchPagesDetailsBlock(
                    viewModel.repository,
                    pageSlug,
                    lang,
                    null
                )
            )
        )
    }
}
