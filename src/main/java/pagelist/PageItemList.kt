package pagelist

import java.util.TreeMap

/** The blocks of a page or post, keyed by their place on the screen. */
class PageItemList {
    val items: MutableMap<Int, PostItem> = TreeMap()
}
