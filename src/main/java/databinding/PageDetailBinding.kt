package databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.appmysite.baselibrary.custompages.AMSPageDetailView

/** The binding of `fragment_pages_detail`: the detail view in a frame. */
class PageDetailBinding(private val rootView: FrameLayout, val custPagesView: AMSPageDetailView) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
