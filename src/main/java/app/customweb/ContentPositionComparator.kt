/*
 * Orders Content items by ascending position; compareValues ranks a null position before any
 * value.
 */
package app.customweb

import app.calnebex.android.network.response.Content

internal class ContentPositionComparator : Comparator<Content> {
    override fun compare(o1: Content, o2: Content): Int {
        return compareValues(o1.position, o2.position)
    }
}
