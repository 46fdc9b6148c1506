package app.pagelist.compose

/** How the page list is drawn; the screens set mode "1" (rows with titles). */
class PageListState {
    var mode: String = "1"
}
