package app.calnebex.android.ui.activities

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.calnebex.android.R
import com.bumptech.glide.Glide

/**
 * The images of a gallery, full screen, one a page: swiped sideways, starting at the tapped one
 * (extras `imageList` and `viewPosition`), with "n / total" at the bottom.
 */
class GalleryActivity : AppCompatActivity() {
    lateinit var pager: RecyclerView
    lateinit var counter: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val images = intent.getStringArrayListExtra("imageList") ?: arrayListOf()
        val start = intent.getIntExtra("viewPosition", 0).coerceIn(0, maxOf(images.size - 1, 0))
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        pager = RecyclerView(this).apply {
            this.layoutManager = layoutManager
            adapter = ImagePages(images)
            PagerSnapHelper().attachToRecyclerView(this)
            scrollToPosition(start)
            setBackgroundColor(Color.BLACK)
        }
        counter = TextView(this).apply { setTextColor(Color.WHITE); setPadding(0, 0, 0, 48) }
        showPosition(start, images.size)
        pager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val shown = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE && shown >= 0) showPosition(shown, images.size)
            }
        })
        setContentView(FrameLayout(this).apply {
            addView(pager)
            addView(counter, FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        })
        supportActionBar?.hide()
    }

    private fun showPosition(position: Int, count: Int) {
        counter.text = if (count == 0) "" else "${position + 1} / $count"
    }

    private class ImagePages(val images: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = images.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val image = holder.itemView as ImageView
            image.contentDescription = images[position]
            Glide.with(image).load(images[position]).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(image)
        }
    }
}
