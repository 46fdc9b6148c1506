/*
 * A callable that takes a query string, sets it as the SearchFragment's query, and then calls
 * performSearch, in that order.
 */
package app.customweb

import android.util.Log

internal class SearchClickHandler(private val searchFragment: SearchFragment) : (String) -> Unit {
    override fun invoke(s: String) {
        Log.i("Base Library", "Inside on search click")
        searchFragment.query = s
        searchFragment.performSearch()
    }
}
