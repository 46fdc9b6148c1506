/*
 * Fetches all pages for lang through SafeCall with a FetchAllPagesBlock on the splash view model's
 * repository, and posts the Result to pagesListLiveData from any thread.
 */
package app.ui.viewmodel

import app.network.repository.FetchAllPagesBlock
import app.network.util.SafeCall

class GetAllPagesCoroutine(
    private val viewModel: SplashViewModel,
    private val lang: String
) {
    suspend operator fun invoke() {
        viewModel.pagesListLiveData.postValue(
            SafeCall.execute(
                block = FetchAllPagesBlock(
                    viewModel.repository,
                    lang,
                    null
                )
            )
        )
    }
}
