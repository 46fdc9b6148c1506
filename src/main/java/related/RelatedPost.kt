package related

import post.PostItem

/** A tapped row of the related posts: the list row and its post id. */
class RelatedPost(val post: PostItem) {
    val id: String? = post.id
}
