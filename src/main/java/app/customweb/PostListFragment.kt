/*
 * Turns the fragment arguments into a query map on the view model and registers itself as its list
 * callback. It then collects the view model's paging flow into `PostRowAdapter`. The adapter's
 * load states drive the progress bar and a single state text for error or empty. Callbacks from
 * the view model fill `SettingsCache`'s post and attribute caches. Taps push the detail screen
 * with only the post id.
 */
package app.customweb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calnebex.android.R
import app.calnebex.android.network.models.ValueListFilter
import app.calnebex.android.network.response.GetAllPagesResponseList
import app.network.api.SettingsCache
import app.network.repository.ApiService
import app.ui.viewmodel.SplashViewModel
import base.BaseFragment
import callbacks.ListCallback
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import databinding.PostListFragmentBinding
import databinding.PostRowBinding
import fragments.PageDetailFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import post.PostItem

/**
 * The posts of one or more categories (`categoryId`) or tags (`tagId`), both lists of ids, under
 * the title `postTitle`: paged from the CMS 20 at a time, newest first. A tapped post opens on the
 * detail screen, which finds it in [SettingsCache.postsCache].
 */
class PostListFragment : BaseFragment<PostListFragmentBinding, SplashViewModel>(), ListCallback,
    AMSTitleBar.TitleBarListener {

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        PostListFragmentBinding.inflate(inflater, container, false)

    override fun createViewModel() = ApiService(apiFactory.createApi())

    override fun setupViews() {
        val args = requireArguments()
        binding.titleBar.setTitleBarHeading(args.getString("postTitle") ?: "")
        binding.titleBar.setTitleBarListener(this)

        // Called for its effect on the cache; the returned settings are ignored.
        val settingsCache = SettingsCache.getInstance()
        settingsCache.loadSettings(requireContext())
        // A detail screen leaves its post here to keep it out of its related posts; a list shows it.
        settingsCache.currentPostId = null

        // Newest first, empty search text, page size 20.
        val query = hashMapOf("sorting" to "desc", "search" to "", "limit" to "20")
        // A list such as ["3","7"] becomes "3,7". A missing list adds no filter key.
        args.getStringArrayList("categoryId")?.let { query["filter[category]"] = it.joinToString(",") }
        args.getStringArrayList("tagId")?.let { query["filter[post_tag]"] = it.joinToString(",") }
        viewModel.headers = query
        viewModel.setListener(this)

        val adapter = PostRowAdapter(::openPost)
        binding.rows.layoutManager = LinearLayoutManager(requireContext())
        binding.rows.adapter = adapter
        // Checked in order: an error shows the error text. Finished with no more pages and zero
        // items shows the empty text. Any other finished refresh hides the text. While loading,
        // the text is left as it was.
        adapter.addLoadStateListener { states ->
            val refresh = states.refresh
            binding.progress.isVisible = refresh is LoadState.Loading
            when {
                refresh is LoadState.Error -> showState(R.string.posts_error)
                refresh is LoadState.NotLoading && states.append.endOfPaginationReached && adapter.itemCount == 0 ->
                    showState(R.string.posts_empty)
                refresh is LoadState.NotLoading -> binding.state.isVisible = false
            }
        }
        // Tied to the view's lifecycle, so collection stops with the view. `collectLatest` drops a
        // pending submission when newer data arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingFlow.collectLatest { adapter.submitData(it) }
        }
    }

    private fun showState(text: Int) {
        binding.state.setText(text)
        binding.state.isVisible = true
    }

    /**
     * Only the id and the `fromPost` flag are passed.
     */
    private fun openPost(item: PostItem) {
        val fragment = PageDetailFragment()
        fragment.arguments = Bundle().apply {
            putString("postId", item.id)
            putBoolean("fromPost", true)
        }
        addFragment(fragment)
    }

    override fun showError() {
        // Goes through the root view's message queue rather than touching the view directly.
        binding.root.post { showState(R.string.posts_error) }
    }

    override fun savePost(post: GetAllPagesResponseList) {
        // Posts without an id are not cached, and a repeated id overwrites the earlier entry.
        post.id?.let { SettingsCache.getInstance().postsCache[it] = post }
    }

    override fun setFilter(filter: ValueListFilter) {
        // Attribute values are keyed by `aId`, and those without one are skipped. The filter's
        // category and tag lists are not used here.
        val attributes = SettingsCache.getInstance().attributesCache
        filter.attributeList?.forEach { value -> value.aId?.let { attributes[it] = value } }
    }

    override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton) = handleLeftButton(button, this)

    override fun onRightButtonClicked(button: AMSTitleBar.RightButton) {}
}

/** The rows of [PostListFragment]: each post's image (in the listing style it carries), title and date. */
class PostRowAdapter(private val onClick: (PostItem) -> Unit) :
    PagingDataAdapter<PostItem, PostRowAdapter.Holder>(SamePost) {

    class Holder(val row: PostRowBinding) : RecyclerView.ViewHolder(row.root)

    /**
     * Rows match by id. Only a change in title, date or image URL rebinds a row.
     */
    object SamePost : DiffUtil.ItemCallback<PostItem>() {
        override fun areItemsTheSame(old: PostItem, new: PostItem) = old.id == new.id

        override fun areContentsTheSame(old: PostItem, new: PostItem) =
            old.title == new.title && old.date == new.date && old.imageUrl == new.imageUrl
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(PostRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null item is a not-yet-loaded placeholder, and its row is left untouched.
        val item = getItem(position) ?: return
        holder.row.title.text = item.title
        // With date D and author A this shows "D · A". The author is dropped when hidden or empty.
        holder.row.date.text =
            if (item.isAuthorShown && item.authorName.isNotEmpty()) "${item.date} · ${item.authorName}" else item.date
        holder.row.root.setOnClickListener { onClick(item) }
        showImage(holder.row.image, item)
    }

    /** `imageRatio` is width:height; `imageShape` circle, square/sharp_corner, soft_corner or rounded. */
    private fun showImage(image: ImageView, item: PostItem) {
        // "16:9" gives [16, 9], so a width of 320 px gets a height of 320·9/16 = 180. An
        // unparsable ratio or a zero first part leaves the image square.
        val ratio = item.imageRatio.split(":").mapNotNull { it.trim().toFloatOrNull() }
        val width = image.layoutParams.width
        image.layoutParams.height = if (ratio.size == 2 && ratio[0] > 0) (width * ratio[1] / ratio[0]).toInt() else width
        // Radius is 10 dp for soft_corner and 20 dp otherwise, scaled to pixels. At density 2.75,
        // 20 dp becomes 55 px. It is only used by the `RoundedCorners` branch.
        val corner = image.resources.displayMetrics.density * if (item.imageShape == "soft_corner") 10 else 20
        val shape = when (item.imageShape) {
            "circle" -> CircleCrop()
            "square", "sharp_corner" -> null
            else -> RoundedCorners(corner.toInt())
        }
        // Fit or crop comes first and the shape second. `listOfNotNull` drops the null shape for
        // square corners.
        val fit = if (item.centerCropImages) CenterCrop() else FitCenter()
        Glide.with(image).load(item.imageUrl).transform(*listOfNotNull(fit, shape).toTypedArray()).into(image)
    }
}
