/*
 * Mutable settings holder for how a category block is drawn: layout type, image options, colours
 * and whether the image and refresh are shown.
 */
package app.belvavio

import colors.ColorPalette
import colors.ColorSwatch

data class AMSCategoryValue(
    var uiType: Int = 0,
    var isInverted: Boolean = false,
    var hasBackground: Boolean = false,
    var isTextInSide: Boolean = false,
    var imageRatio: String? = null,
    var imageShape: String? = null,
    var colCount: Int? = 0,
    var uiLayout: Int? = 0,
    var backgroundColor: ColorPalette? = null,
    var imageOverlayColor: ColorPalette? = null,
    var tileBackColor: ColorPalette? = null,
    var textColor: ColorSwatch? = null,
    var showImage: Boolean = true,
    var showRefresh: Boolean = false
)
