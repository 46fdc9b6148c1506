/*
 * Performs a pull-to-refresh for the page list view. The refreshing flag is raised and the active
 * network is checked for a Wi-Fi or cellular transport. The view then either reloads and has its
 * controller, if any, refresh, or shows its no-connection state, and the flag is lowered again on
 * both paths.
 */
package app.pagelist.compose

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import com.appmysite.baselibrary.custompages.AMSPageListComposeView
import kotlin.jvm.internal.Lambda
import androidx.compose.runtime.MutableState

class NetworkRefreshActionCopy(
    val view: AMSPageListComposeView,
    val refreshing: MutableState<Boolean>,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val pullToRefreshEnabled = view.refreshEnabled
        if (pullToRefreshEnabled) {
            Log.d("Base Library", "refresh")
            refreshing.value = true
            // Throws if the view has no context attached.
            val context = view.context!!
            val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val actNw = if (network != null) connectivityManager.getNetworkCapabilities(network) else null
            // Only Wi-Fi or cellular transports count as connected
            var connected = false
            // A null network or null capabilities keep connected false, so the no-connection
            // branch runs.
            if (actNw != null)
                connected = if (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    true
                } else
                    false
            if (connected) {
                view.reload()
                val controller: Controller? = view.controller
                controller?.refresh()
            } else {
                view.showNoConnection()
            }
            refreshing.value = false
        }
    }
}
