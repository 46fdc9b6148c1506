/*
 * Plain mutable holders for a CMS record, each built with defaults: scalars start null and lists
 * start empty. A record carries `Content` blocks, whose `ContentValue` has one nullable slot per
 * kind of payload, plus an optional `ContentStyle` whose colours may come as strings or
 * `ColorObject`s. The record also carries author, attribute, category and tag data.
 */
package app.calnebex.android.network.response

import com.google.gson.JsonElement

/**
 * One page or post record of the CMS; the list, detail and paging screens all read this shape.
 */
class GetAllPagesResponseList(
    var id: String? = null,
    var title: String? = null,
    var description: String? = null,
    var status: String? = null,
    var createdAt: String? = null,
    var isFeatured: Int? = null,
    var sourceFile: String? = null,
    var authorData: AuthorData? = null,
    var content: ArrayList<Content> = arrayListOf(),
    var attributesData: List<AttributesData> = emptyList(),
    var categories: List<Categories> = emptyList(),
    var tags: List<Tags> = emptyList(),
    var overridePostMaster: Int? = null,
    var showCategories: Int? = null,
    var showTags: Int? = null,
    var showAuthor: Int? = null,
    var showRelatedPost: Int? = null,
    var showPublishDate: Int? = null,
    var relatedTo: String? = null,
    var level: Int? = null,
    var parent: String? = null
)

/** A content block of a page or post, drawn in `position` order when `status` is 1. */
class Content(
    var position: Int? = null,
    var status: Int? = null,
    var itemType: String? = null,
    var value: ContentValue? = null,
    var style: ContentStyle? = null
)

/**
 * Holds text, button, image, video, gallery and ad payload fields side by side, all nullable.
 */
class ContentValue(
    var button: ButtonValue? = null,
    var heading: TextValue? = null,
    var paragraph: TextValue? = null,
    var title: TextValue? = null,
    var code: TextValue? = null,
    var image: SourceFile? = null,
    var customVideo: CustomVideo? = null,
    var youtubeVideo: VideoId? = null,
    var vimeoVideo: VideoId? = null,
    var facebookVideo: FacebookVideo? = null,
    var gallery: List<SourceFile>? = null,
    var adID: String? = null,
    var adName: String? = null
)

class TextValue(var text: String? = null)

class ButtonValue(var text: String? = null, var link: String? = null, var target: String? = null)

class SourceFile(var sourceFile: String? = null)

/**
 * Video by uploaded file or by URL, plus a thumbnail, each wrapped in `SourceFile`.
 */
class CustomVideo(
    var videoSourceFile: SourceFile? = null,
    var videoSourceUrl: SourceFile? = null,
    var imageThumbNail: SourceFile? = null
)

/**
 * Shared by the YouTube and Vimeo slots.
 */
class VideoId(var videoId: String? = null)

class FacebookVideo(var videoUrl: String? = null)

/**
 * Colours come twice, as a plain string and as a `ColorObject`. Size, alignment and ratio come as
 * strings, and `column` as an Int.
 */
class ContentStyle(
    var buttonColorObject: ColorObject? = null,
    var buttonColor: String? = null,
    var textColorObject: ColorObject? = null,
    var textColor: String? = null,
    var height: String? = null,
    var width: String? = null,
    var color: String? = null,
    var colorObject: ColorObject? = null,
    var textAlign: String? = null,
    var aspectRatio: String? = null,
    var column: Int? = null
)

/** A colour as the CMS stores it; `app_data` is read by the colour parser. */
class ColorObject(var app_data: JsonElement? = null)

class AuthorData(
    var id: String? = null,
    var userId: String? = null,
    var name: String? = null,
    var profileImage: String? = null
)

/**
 * Both an attribute and each of its terms carry a `deletedAt` of their own.
 */
class AttributesData(
    var id: String? = null,
    var label: String? = null,
    var attributeIconName: String? = null,
    var deletedAt: String? = null,
    var terms: List<AttributeTerm> = emptyList()
)

class AttributeTerm(var id: String? = null, var label: String? = null, var deletedAt: String? = null)
