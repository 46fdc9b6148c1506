/*
 * Declares the calls a page detail host must handle. They cover opening data URLs, posts, terms
 * and related posts, and taps on images, gallery items and videos, which pass the tapped view. The
 * rest are refresh, the title bar's left button, submitted text, and showing or hiding the home
 * navigation. There are no default bodies, so every implementer must supply all of them.
 */
package pagelist

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import related.RelatedPost

/** What AMSPageDetailView tells the screen that shows it. */
interface PageListener {
    fun openDataUrl(url: String)

    fun onGalleryImageClicked(mItems: List<String>, mPosition: Int, viewAdv: ImageView)

    fun onRefresh()

    fun onLeftButtonClick(titleBack_: AMSTitleBar.LeftButton)

    fun updateHomeNavigation()

    fun hideHomeNavigation()

    fun onButtonClicked(positionItem: PostItem)

    fun onTermClicked(postId: String, title: String, isCategory: Boolean)

    fun onVideoClicked(videoUrl: String, id: String, type: PostItem.Type, thumbImage: LinearLayout)

    fun onRelatedPostClicked(blogResult: RelatedPost)

    fun onImageClicked(position: Int, imageView: View, imageList: List<String>)

    fun onTextSubmitted(text: String)
}
