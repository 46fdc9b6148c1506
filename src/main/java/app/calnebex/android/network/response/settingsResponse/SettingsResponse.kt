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
    var tagsSettings: TagsSettings? = null
)

class AwsDirectory(
    var icons: Icons? = null,
    var customCms: CustomCms? = null,
    var user_profile: UserProfile? = null
)

class Icons(var flaticon: String? = null)

class CustomCms(var customCms: String? = null)

class UserProfile(var profile_image: String? = null)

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

class AndroidMonetization(
    var pageOrBlogDetailPageToggle: Int? = null,
    var pageOrBlogDetailPageAds: List<AdUnit?>? = null,
    var pageListsToggle: Int? = null,
    var pageListsAds: List<AdUnit>? = null,
    var webViewToggle: Int? = null,
    var web_view_ads: List<AdUnit>? = null
)

class AdUnit(var ad_unit_id: String? = null, var ad_position: String? = null)

class TagsSettings(
    var layout: String? = null,
    var showSearchInHeader: Int? = null,
    var backgroundColorObject: ColorObject? = null,
    var textColorObject: ColorObject? = null,
    var textBgColorObject: ColorObject? = null
)
