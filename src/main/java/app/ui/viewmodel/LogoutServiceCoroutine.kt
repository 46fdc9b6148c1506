package app.ui.viewmodel

import app.network.api.AuthSession

class LogoutServiceCoroutine(
    private val viewModel: AdminViewModel
) {
    suspend operator fun invoke() {
        // The Authorization header is built from the session token at call time, so a logout after
        // the token is cleared sends "Bearer null".
        val response = viewModel.api.logout(hashMapOf("Authorization" to "Bearer ${AuthSession.bearerToken}","key" to "YOUR_API_KEY", "Content-Type" to "application/json", "X-App-Device-Type" to "android" ))
        viewModel.logoutResult.postValue(response)
    }
}
