/*
 * Keeps the CMS settings, master token, listing state and per-key response caches in memory,
 * shared through one lazily created instance. loadSettings fills settings and masterToken from
 * shared preferences. The URL builders and the listing style read settings, so they return empty
 * strings or defaults until loadSettings has run or settings is set.
 */
package app.network.api

import android.content.Context
import android.util.Log
import app.pagelist.compose.TagItem
import app.calnebex.android.network.models.AttributeValues
import app.calnebex.android.network.response.GetAllPagesResponseList
import app.calnebex.android.network.response.settingsResponse.SettingsResponse
import com.google.gson.Gson
import post.PostItem

class SettingsCache {
    var settings: SettingsResponse? = null
    var masterToken: String? = null

    var postEntries: List<TagItem>? = null
    var pageEntries: List<TagItem>? = null
    var tagEntries: List<TagItem>? = null

    var postPage = 1
    var postPageSize: Int = 1

    var postSearchHistory: ArrayList<String>? = null

    var searchQuery = ""

    /** The post on screen, left out of its related posts. */
    var currentPostId: String? = null

    /**
     * Keyed by strings the callers choose; nothing here evicts or clears entries.
     */
    var pagesCache: HashMap<String, GetAllPagesResponseList> = hashMapOf()
    var postsCache: HashMap<String, GetAllPagesResponseList> = hashMapOf()
    var attributesCache: HashMap<String, AttributeValues> = hashMapOf()


    companion object {

        // Shared holder; it stays null until some caller assigns it or getInstance creates it.
        @JvmField
        var instance: SettingsCache? = null

        // Creates and stores an instance on the first call, and later calls return it unless
        // instance is reassigned.
        fun getInstance(): SettingsCache = instance ?: SettingsCache().also { instance = it }

        // Writes the list as JSON under "postSearch". apply saves in the background, and
        // postSearchHistory is not updated.
        fun saveSearch(context: Context,arrayList: ArrayList<String>) {

            val searchValue = Gson().toJson(arrayList)
            val sharedPref = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("postSearch", searchValue)
            editor.apply()
        }

    }
    /**
     * A null name, or settings still null, gives an empty string.
     */
    fun buildIconUrl(iconName: String?): String {
        if (iconName == null)
            return ""

        var url: String? = null
        try {
            settings?.let {
                // With aws_url A, user_id 7, app_id 3 and flaticon "icons/", the name "x.png"
                // gives "A/7/3/icons/x.png". No slash goes before the name, and a null segment
                // prints as "null".
                url = "${it.aws_url}/${it.user_id}/${it.app_id}/${it.aws_directory?.icons?.flaticon}$iconName"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url ?: ""
    }
    /**
     * Same shape as buildIconUrl: a null path, or null settings, gives "".
     */
    fun buildCustomCmsUrl(path: String?): String {
        if (path == null)
            return ""

        var url: String? = null
        try {
            settings?.let {
                // Unlike the icon URL, a slash is put before path.
                url = "${it.aws_url}/${it.user_id}/${it.app_id}/${it.aws_directory?.customCms?.customCms}/$path"
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url ?: ""
    }

    fun getPostListingStyle(): PostItem {
        val postItem = PostItem()
        try {
            settings?.let {
                // Only the value 1 turns cropping on. With settings null, the returned item keeps
                // PostItem's own defaults.
                postItem.centerCropImages = it.post_settings?.showCenterCropImagesOnPostListingPage == 1
                postItem.imageShape = it.post_settings?.imageShapeOnPostListingPage ?: "soft_corner"
                postItem.imageRatio = it.post_settings?.imageRatioOnPostListingPage ?: "1:1"

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return postItem
    }

    fun buildProfileImageUrl(userId: String?, imageName: String?): String {
        if (imageName.isNullOrEmpty()) return ""
        // Any name starting with "http", https included, is treated as a full URL and returned
        // unchanged.
        if (imageName.startsWith("http")) return imageName
        var url = ""
        try {
            settings?.let {
                // Unlike the other builders, this one has no app_id segment. A null userId prints
                // as "null".
                url = "${it.aws_url}/$userId/${it.aws_directory?.user_profile?.profile_image}$imageName"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        Log.d("CustomApp", url)
        return url
    }
    
    fun loadSettings(context: Context): SettingsResponse? {
        // Preferences are read only while settings is null, so masterToken is not reloaded once
        // settings is set. A missing "settingsData" leaves settings null, and the next call reads
        // again.
        if (settings == null) {
            val sharedPref = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val responseStr = sharedPref.getString("settingsData", "0").toString()
            val gson = Gson()
            if (responseStr != "0") {
                settings = gson.fromJson(responseStr, SettingsResponse::class.java)
            }

            // A missing key gives the string "0", not null.
            masterToken = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("masterToken", "0").toString()

        }
        return settings
    }
}
