/*
 * Orders TagItem values, imported here as AMSPageListValue, by title; compareValues ranks a null
 * title before any other.
 */
package app.customweb

import app.pagelist.compose.TagItem as AMSPageListValue

class PositionTitleComparator : Comparator<AMSPageListValue> {
    override fun compare(first: AMSPageListValue, second: AMSPageListValue): Int {
        return compareValues(first.title, second.title)
    }
}
