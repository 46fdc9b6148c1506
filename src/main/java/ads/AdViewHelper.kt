package ads

import android.app.Activity
import app.network.api.SettingsCache

/** The ad stand-in: it reads the settings' toggle and shows nothing. */
class AdViewHelper(private val activity: Activity) {
    /** Whether the settings turn the page-list ads on. */
    fun shouldShowAds(): Boolean =
        SettingsCache.getInstance().loadSettings(activity)?.app_monetization?.android?.pageListsToggle == 1
}
