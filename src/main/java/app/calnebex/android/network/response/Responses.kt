/*
 * Response bodies of the CMS API: master token, init timestamp, error message, category and tag
 * data, the posts listing with its filter attributes, logout status and the paged list of the
 * user's apps. Every field has a default.
 */
package app.calnebex.android.network.response

/**
 * The splash treats a null `token` as a failed fetch.
 */
class MasterTokenResponse(var token: String? = null)

class InitApiResponse(var timestamp: Long? = null)

class ErrorBody(var message: String? = null)

class Categories(
    var id: String? = null,
    var name: String? = null,
    var level: Int? = null,
    var parent: String? = null,
    var image: SourceFile? = null
)

class Tags(var id: String? = null, var name: String? = null)

/**
 * Both the list and its entries may be null.
 */
class TagsResponse(var tagsList: List<Tags?>? = null)

/**
 * `listposts` may be null, while `attributes` defaults to an empty list.
 */
class GetAllPostResponse(
    var listposts: List<GetAllPagesResponseList>? = null,
    var attributes: ArrayList<Attributes> = arrayListOf()
)

/** A filter attribute of the posts listing; ids holding "category" or "post_tag" fill those filters. */
class Attributes(
    var id: String = "",
    var label: String? = null,
    var icon_name: String? = null,
    var values: ArrayList<ValueItem>? = null
)

class ValueItem(var id: String? = null, var name: String? = null)

class LogOutResponse(var status: Int? = null, var message: String? = null)

/**
 * With no data, `apps` is empty and `total` is 0.
 */
class AllAppsResponse(var apps: List<AppItem> = emptyList(), var total: Int = 0)

class AppItem(var id: String? = null, var name: String? = null)
