package callbacks

import app.calnebex.android.network.models.ValueListFilter
import app.calnebex.android.network.response.GetAllPagesResponseList

/** What a paged list tells the screen that shows it. */
interface ListCallback {
    /** The first page could not be loaded for want of a network. */
    fun showError()

    /** A listed post, kept so that its detail opens without a new fetch. */
    fun savePost(post: GetAllPagesResponseList)

    /** The filters (categories, tags, attributes) of the latest page. */
    fun setFilter(filter: ValueListFilter)
}
