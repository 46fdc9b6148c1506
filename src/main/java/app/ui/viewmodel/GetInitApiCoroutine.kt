/*
 * Runs a FetchInitApiBlock with token through SafeCall on the splash view model's repository and
 * posts the Result to initLiveData; the caller supplies the coroutine scope.
 */
package app.ui.viewmodel

import app.network.repository.FetchInitApiBlock
import app.network.util.SafeCall

class GetInitApiCoroutine(
    private val viewModel: SplashViewModel,
    private val token: String
) {
    suspend operator fun invoke() {
        viewModel.initLiveData.postValue(
            SafeCall.execute(
            block = FetchInitApiBlock(
                viewModel.repository,
                token,
                null
            )
            )
        )
    }
}
