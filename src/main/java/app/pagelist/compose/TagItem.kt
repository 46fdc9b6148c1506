package app.pagelist.compose

/** An entry of the page, category and tag lists, with the entries nested under it. */
class TagItem {
    var id: String? = null
    var name: String? = null
    var title: String? = null
    var parentId: String? = null
    var imageUrl: String? = null
    var children: List<TagItem>? = null
}
