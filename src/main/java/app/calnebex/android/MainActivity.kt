/*
 * Runs the splash as a chain of three LiveData observers. A token result triggers the settings
 * request, a settings result triggers the init call, and any init result opens the home screen.
 * The token is shared through `AuthSession.bearerToken`, which is written in the first observer
 * and read in the second. All observers are registered before `getToken()` starts the chain.
 */
package app.calnebex.android

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.calnebex.android.ui.activities.HomeActivity
import app.network.api.ApiFactory
import app.network.api.AuthSession
import app.network.api.Result
import app.network.repository.ApiService
import app.ui.viewmodel.GetInitApiCoroutine
import app.ui.viewmodel.SplashViewModel
import app.ui2.AppInfoScopeConfigurer
import app.ui2.MainWindowHandler
import app.ui2.ScopeTagsContributor
import com.google.gson.Gson
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import kotlinx.coroutines.launch

/**
 * The splash: fetches the master token and the app settings, keeps both in preferences, asks for
 * the latest timestamp and opens [HomeActivity]. It also starts Sentry (when a DSN is configured)
 * with the app's scope tags, and records the title-bar height from the window insets.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Lazy delegate: the view model is built on first access, over an `ApiService` wrapping a
     * fresh API from `ApiFactory`.
     */
    private val viewModel: SplashViewModel by viewModels {
        viewModelFactory { initializer { SplashViewModel(ApiService(ApiFactory.createApi())) } }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        SentryAndroid.init(this) { options -> options.dsn = AuthSession.sentryDsn }
        Sentry.configureScope(ScopeTagsContributor())
        Sentry.configureScope(AppInfoScopeConfigurer())
        // Insets arriving on the splash root go to `MainWindowHandler`.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.splashRoot), MainWindowHandler())
        val prefs = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A success whose token is null counts as a failure and shows the error text.
        viewModel.tokenLiveData.observe(this) { result ->
            if (result is Result.Success && result.value.token != null) {
                // The `!!` rests on the null check in the condition above.
                val token = result.value.token!!
                // Stored before `getSettings` is called, so the settings observer can read it back
                // with `!!`.
                AuthSession.bearerToken = token
                prefs.edit().putString("masterToken", token).apply()
                viewModel.getSettings(token)
            } else {
                showError()
            }
        }
        viewModel.settingsLiveData.observe(this) { result ->
            if (result is Result.Success) {
                prefs.edit().putString("settingsData", Gson().toJson(result.value)).apply()
                // Settings are only requested after the token observer has set the bearer token,
                // so it is present here.
                lifecycleScope.launch { GetInitApiCoroutine(viewModel, AuthSession.bearerToken!!)() }
            } else {
                showError()
            }
        }
        // Any emission, whatever its content, moves on to home. `finish()` keeps the splash out of
        // the back stack.
        viewModel.initLiveData.observe(this) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
        // Comes last, so every result lands in an observer that is already registered.
        viewModel.getToken()
    }

    private fun showError() {
        findViewById<TextView>(R.id.splashMessage).setText(R.string.splash_error)
    }
}
