/*
 * Fills a grid of cells from galleryList URLs, loading each into an ImageView with Glide using
 * center crop and rounded corners. Every getView call also writes dimensionRatio onto the image's
 * constraints, so new and recycled cells share one aspect ratio. Items are told apart only by
 * position.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.calnebex.android.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerDrawable

class GalleryAdapter(
    private val galleryList: MutableList<String>,
    private val context: Context,
    private val dimensionRatio: String
) : BaseAdapter() {

    override fun getCount(): Int {
        return galleryList.size
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    //id of the item at the specified position
    override fun getItemId(position: Int): Long {
        return 0
    }

    private var inflater: LayoutInflater? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view = convertView
        // The inflater is fetched from the context on first use and then kept for later calls.
        if (inflater == null) inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A convertView passed in is reused as is, and only new views are inflated. Inflating with
        // a null root leaves the view without layout params, so match-parent params are set here.
        if (view == null) {
            view = inflater!!.inflate(R.layout.ams_grid_gallery, null)
            val linearLayout = ConstraintLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            view.layoutParams = linearLayout
        }
        val imageView = view!!.findViewById<ImageView>(R.id.img_gallery)
        val constraintLayout = view.findViewById<ConstraintLayout>(R.id.const_img_view)

        // The constraints are cloned from the live layout, the ratio is set on img_gallery (for
        // example "1:1"), and the result is applied back. This runs on every call, so recycled
        // views get it too.
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        constraintSet.getConstraint(R.id.img_gallery).layout.dimensionRatio = dimensionRatio
        constraintSet.applyTo(constraintLayout)

        val currentImageUrl = galleryList[position]

        try {

            // Alpha shimmer lasting 1800 ms that moves from 0.9 to full alpha, with a repeat count
            // of 0, and that starts by itself.
            val shimmer: Shimmer = Shimmer.AlphaHighlightBuilder()
                .setDuration(1800L)
                .setBaseAlpha(0.9f)
                .setHighlightAlpha(1.0f)
                .setRepeatCount(0)
                .setAutoStart(true)
                .build()

            val shimmerDrawable = ShimmerDrawable()
            shimmerDrawable.setShimmer(shimmer)

            // CenterCrop runs before RoundedCorners(50), so the corners are rounded on the already
            // cropped bitmap. Loading into an ImageView replaces any earlier request on it.
            Glide.with(context)
                .load(currentImageUrl)
                .transform(CenterCrop(), RoundedCorners(50))
                .placeholder(shimmerDrawable)
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .into(imageView)
        } catch (e: Exception) {
            // A failure while building the request is only printed, and the view is still
            // returned.
            e.printStackTrace()
        }

        return view
    }
}
