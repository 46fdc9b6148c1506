package post

/** A row of a post list: the post and the listing style it is drawn with. */
class PostItem {
    var id: String? = null
    var title: String? = null
    var description: String? = null
    var content: String? = null
    var date: String = ""
    var imageUrl: String = ""
    var isFeatured: Int? = null
    var isFirstPage: Boolean = false
    var isAuthorShown: Boolean = false
    var authorName: String = ""
    var authorImageUrl: String = ""
    var centerCropImages: Boolean = false
    var imageShape: String = "soft_corner"
    var imageRatio: String = "1:1"
}
