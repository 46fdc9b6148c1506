/*
 * Shows gallery images full screen. A horizontal `RecyclerView` is built in code, with an adapter
 * that makes one match-parent `ImageView` per image. A snap helper settles each swipe on a single
 * page, and the view scrolls to the start index clamped into range. Glide loads each page's URL as
 * it binds.
 */
package app.calnebex.android.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.calnebex.android.R
import com.bumptech.glide.Glide

/**
 * The images of a gallery, full screen, one a page: swiped sideways, starting at the tapped one
 * (extras `imageList` and `viewPosition`).
 */
class GalleryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list and so no pages.
        val images = intent.getStringArrayListExtra("imageList") ?: arrayListOf()
        // Clamped into range. With 5 images, 9 becomes 4 and -2 becomes 0. With no images the
        // bound is max(-1, 0) = 0.
        val start = intent.getIntExtra("viewPosition", 0).coerceIn(0, maxOf(images.size - 1, 0))
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@GalleryActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = ImagePages(images)
            PagerSnapHelper().attachToRecyclerView(this)
            // Requested before the first layout. The RecyclerView applies it when it lays out.
            scrollToPosition(start)
            setBackgroundColor(Color.BLACK)
        })
        supportActionBar?.hide()
    }

    private class ImagePages(val images: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = images.size

        /**
         * No layout resource: each page is a bare `ImageView` filling the screen and fitting the
         * image inside it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            // The description is the image URL string itself.
            image.contentDescription = images[position]
            // The same placeholder shows while loading and when the load fails.
            Glide.with(image).load(images[position]).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(image)
        }
    }
}
