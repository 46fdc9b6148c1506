/*
 * Callbacks for connection, tag taps, refresh requests and arrow taps.
 */
package app.belvavio

import app.pagelist.compose.TagItem

interface TagActionListener {
    fun onConnected()
    fun onTagClick(tag: TagItem)
    fun onRefresh()
    fun onArrowClick(tag: TagItem)
}
