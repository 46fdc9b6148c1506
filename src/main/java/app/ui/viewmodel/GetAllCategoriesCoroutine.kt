/*
 * Fetches categories through SafeCall with a FetchCategoriesBlock on the splash view model's
 * repository and posts the Result to categoriesLiveData; getAllCategories passes its token as
 * lang.
 */
package app.ui.viewmodel

import app.network.repository.FetchCategoriesBlock
import app.network.util.SafeCall

class GetAllCategoriesCoroutine(
    private val viewModel: SplashViewModel,
    private val lang: String
) {
    suspend operator fun invoke() {
        viewModel.categoriesLiveData.postValue(
            SafeCall.execute(
                block = FetchCategoriesBlock(
                    viewModel.repository,
                    lang,
                    null
                )
            )
        )
    }
}
