/*
 * Tests SettingsCache on settings JSON committed to the CMS preferences. It covers the token, the
 * media URLs built from aws_url, the user and app ids and the directory entries, and the
 * post-listing style. It also checks that loaded settings are kept after the preferences change,
 * and the defaults when nothing is stored.
 */
package app.network.api

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsCacheTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    @Test
    fun storedSettingsBuildTheUrlsAndListingStyle() {
        prefs.edit().putString("masterToken", "t1").putString(
            "settingsData",
            """{"aws_url":"http://h/media","user_id":"42","app_id":"9",
               "aws_directory":{"icons":{"flaticon":"icons/"},"customCms":{"customCms":"cms"},
               "user_profile":{"profile_image":"profile/"}},
               "post_settings":{"showCenterCropImagesOnPostListingPage":1,"imageShapeOnPostListingPage":"circle"}}"""
        ).commit()
        val cache = SettingsCache()
        val settings = cache.loadSettings(context)
        // Changed after loading; the assertSame below shows that loadSettings returns the kept
        // object instead of reading this.
        prefs.edit().putString("settingsData", "{}").commit()

        assertSame(settings, cache.loadSettings(context))
        assertEquals("t1", cache.masterToken)
        assertEquals("http://h/media/42/9/cms/a.png", cache.buildCustomCmsUrl("a.png"))
        assertEquals("http://h/media/42/9/icons/i.png", cache.buildIconUrl("i.png"))
        // Profile URLs take the given user id, 7, and no app id; a name that is already a full URL
        // comes back unchanged.
        assertEquals("http://h/media/7/profile/p.png", cache.buildProfileImageUrl("7", "p.png"))
        assertEquals("http://x/p.png", cache.buildProfileImageUrl("7", "http://x/p.png"))
        val style = cache.getPostListingStyle()
        assertEquals(true, style.centerCropImages)
        assertEquals("circle", style.imageShape)
        // No ratio is stored, yet 1:1 comes with the circle shape.
        assertEquals("1:1", style.imageRatio)
    }

    @Test
    fun withoutSettingsTheDefaultsApply() {
        val cache = SettingsCache()
        // With nothing stored, the token reads "0" and the CMS and icon builders return an empty
        // string, even when given a file name.
        assertEquals(null, cache.loadSettings(context))
        assertEquals("0", cache.masterToken)
        assertEquals("", cache.buildCustomCmsUrl(null))
        assertEquals("", cache.buildCustomCmsUrl("a.png"))
        assertEquals("", cache.buildIconUrl("i.png"))
        assertFalse(cache.getPostListingStyle().centerCropImages)
        assertEquals("soft_corner", cache.getPostListingStyle().imageShape)
    }
}
