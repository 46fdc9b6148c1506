/*
 * Tree of the app settings: storage paths, post display options, per-placement ad toggles and
 * units, in-app web page options, web permissions, and category and tag screen styles. Flags are
 * mostly Ints meant as 1 or 0, though some web-view flags are strings. Snake-case names follow the
 * stored JSON keys. `AdViewHelper` reads `app_monetization.android.pageListsToggle` and shows ads
 * only when it equals 1, so a null anywhere on that path means off.
 */
package app.calnebex.android.network.response.settingsResponse

import app.calnebex.android.network.response.ColorObject
import com.google.gson.JsonElement

/** The app settings of the CMS, kept as JSON in preferences under `settingsData`. */
class SettingsResponse(
    var aws_url: String? = null,
    var user_id: String? = null,
    var app_id: String? = null,
    var aws_directory: AwsDirectory? = null,
    var implementationVersion: String? = null,
    var post_settings: PostSettings? = null,
    var app_monetization: AppMonetization? = null,
    var appMonetizationData: List<JsonElement>? = null,
    var web_view_settings: WebViewSettings? = null,
    var android_permissions: AndroidPermissions? = null,
    var categorySettings: CategorySettings? = null,
    var tagsSettings: TagsSettings? = null,
) {
    /**
     * Returns the same field as the public `android_permissions` property.
     */
    fun getAndroidPermissions(): AndroidPermissions? = android_permissions
}

class AwsDirectory(
    var icons: Icons? = null,
    var customCms: CustomCms? = null,
    var user_profile: UserProfile? = null
)

class Icons(var flaticon: String? = null)

class CustomCms(var customCms: String? = null)

class UserProfile(var profile_image: String? = null)

/**
 * Display flags are Ints, margins are strings, and image shape and ratio are strings per page
 * kind.
 */
class PostSettings(
    var showCategories: Int? = null,
    var showTags: Int? = null,
    var showAuthor: Int? = null,
    var showRelatedPosts: Int? = null,
    var showPublishDate: Int? = null,
    var relatedTo: String? = null,
    var showAttributesOnDetailPage: Int? = null,
    var showAttributesTermsAsListOnDetailPage: Int? = null,
    var imageShapeOnPostDetailPage: String? = null,
    var showCenterCropImagesOnPostDetailPage: Int? = null,
    var sectionLeftMarginOnPostDetailPage: String? = null,
    var sectionRightMarginOnPostDetailPage: String? = null,
    var sectionTopMarginOnPostDetailPage: String? = null,
    var sectionBottomMarginOnPostDetailPage: String? = null,
    var showCenterCropImagesOnPostListingPage: Int? = null,
    var imageShapeOnPostListingPage: String? = null,
    var imageRatioOnPostListingPage: String? = null
)

class AppMonetization(var android: AndroidMonetization? = null)

/**
 * Each placement pairs an on/off toggle with its list of ad units. For page lists, only a toggle
 * equal to 1 counts as on.
 */
class AndroidMonetization(
    var pageOrBlogDetailPageToggle: Int? = null,
    var pageOrBlogDetailPageAds: List<AdUnit>? = null,
    var pageListsToggle: Int? = null,
    var pageListsAds: List<AdUnit>? = null,
    var webViewToggle: Int? = null,
    var web_view_ads: List<AdUnit>? = null
)

class AdUnit(var ad_unit_id: String? = null, var ad_position: String? = null)

/** The in-app web page's settings; `_bool` flags are "1" or "0". */
class WebViewSettings(
    var show_app_header_bool: String? = null,
    var show_web_view_header_bool: String? = null,
    var show_web_view_footer_bool: String? = null,
    var show_web_view_sidebar_bool: String? = null,
    var hide_html_element_by_class: String? = null,
    var hide_html_element_by_id: String? = null,
    var show_domain: Int? = null,
    var show_back_and_forth_arrows: Int? = null,
    var show_options_shortcut: Int? = null,
    var enable_pinch_to_zoom_bool: String? = null,
    var remember_cookies_bool: String? = null,
    var show_loader: Int? = null,
    var show_website_title: Int? = null,
    var show_custom_title: Int? = null,
    var custom_title: String? = null,
    var native_loader_duration: String? = null,
    var title_alignment: String? = null,
    var pull_to_refresh: Int? = null,
    var background_color: ColorObject? = null,
    var border_color: ColorObject? = null,
    var icon_color: ColorObject? = null,
    var text_color: ColorObject? = null,
    var append_code_version: Int? = null
)

/** What the in-app web page may use on Android; each flag is 1 or 0. */
class AndroidPermissions(
    private var enable_camera_permission: Int? = null,
    private var enable_contacts_permission: Int? = null,
    private var enable_microphone_permission: Int? = null,
    private var enable_photo_permission: Int? = null,
    private var enable_video_permission: Int? = null
) {
    // Despite the `is` prefix, each getter returns the raw `Int?`, which is null when the settings
    // omit the flag.
    fun isEnableCameraPermission() = enable_camera_permission

    fun isEnableContactsPermission() = enable_contacts_permission

    fun isEnableMicrophonePermission() = enable_microphone_permission

    fun isEnablePhotoPermission() = enable_photo_permission

    fun isEnableVideoPermission() = enable_video_permission
}

/** How the categories screen looks: `layout` is layout-1 … layout-5; flags are 1 for on. */
class CategorySettings(
    var layout: String? = null,
    var showSearchInHeader: Int? = null,
    var showCategoryImage: Int? = null,
    var imageRatio: String? = null,
    var imageShape: String? = null,
    var columnCount: Int? = null,
    var backgroundColorObject: ColorObject? = null,
    var textColorObject: ColorObject? = null,
    var imageOverlayColorObject: ColorObject? = null,
    var tileBackColorObject: ColorObject? = null,
)

/** How the tags screen looks: `layout` is layout-1 or layout-2; flags are 1 for on. */
class TagsSettings(
    var layout: String? = null,
    var showSearchInHeader: Int? = null,
    var backgroundColorObject: ColorObject? = null,
    var textColorObject: ColorObject? = null,
    var textBgColorObject: ColorObject? = null
)
