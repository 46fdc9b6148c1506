/*
 * Search screen: the button, the keyboard search action and a tapped history entry each pass their
 * text to a `SearchClickHandler`. `performSearch` works from `query`: it trims it, puts it at the
 * front of the history and saves that history. It then pushes the tag or category results screen.
 * The history is read back from the `postSearch` preference as a JSON string array each time the
 * view is set up.
 */
package app.customweb

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.calnebex.android.R
import app.network.api.SettingsCache
import app.network.repository.ApiService
import app.ui.viewmodel.SplashViewModel
import base.BaseFragment
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import databinding.SearchFragmentBinding

/**
 * The search screen of the categories (`fromPost`) and the tags (`fromTags`): a submitted text
 * opens that screen's results (`fromSearch`, `searchValue`) and joins the search history, which
 * is kept in preferences and offered below the field.
 */
class SearchFragment : BaseFragment<SearchFragmentBinding, SplashViewModel>(), AMSTitleBar.TitleBarListener {
    /**
     * Read by `performSearch`, and public so it can be set from outside this class.
     */
    var query: String = ""
    private val history = ArrayList<String>()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SearchFragmentBinding.inflate(inflater, container, false)

    override fun createViewModel() = ApiService(apiFactory.createApi())

    override fun setupViews() {
        binding.titleBar.setTitleBarHeading(getString(R.string.search_title))
        binding.titleBar.setTitleBarListener(this)
        val submit = SearchClickHandler(this)
        binding.submit.setOnClickListener { submit(binding.input.text.toString()) }
        // Returns true, consuming the action, only for the IME search action. Other actions fall
        // through.
        binding.input.setOnEditorActionListener { field, action, _ ->
            (action == EditorInfo.IME_ACTION_SEARCH).also { if (it) submit(field.text.toString()) }
        }
        // The fragment's list outlives its view, so it is cleared before reloading to avoid
        // doubled entries.
        history.clear()
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("postSearch", null)?.let { history.addAll(Gson().fromJson(it, Array<String>::class.java)) }
        showHistory()
    }

    /** Opens the results of [query]; a blank query does nothing. */
    fun performSearch() {
        val text = query.trim()
        if (text.isEmpty()) return
        // Newest first. Repeats are not removed, and this code sets no size limit.
        history.add(0, text)
        SettingsCache.saveSearch(requireContext(), history)
        SettingsCache.getInstance().postSearchHistory = history
        showHistory()

        // `fromTags` picks the tags results. Otherwise, including when the flag is absent, the
        // category results open.
        val results: Fragment = if (requireArguments().getBoolean("fromTags")) TagsFragment() else CategoryListFragment()
        results.arguments = Bundle().apply {
            putBoolean("fromSearch", true)
            putString("searchValue", text)
        }
        addFragment(results)
    }

    private fun showHistory() {
        binding.history.removeAllViews()
        // 12 dp in pixels. At density 3, pad is 36 and the left padding 36 + 12 = 48.
        val pad = (12 * resources.displayMetrics.density).toInt()
        for (item in history) {
            binding.history.addView(TextView(requireContext()).apply {
                text = item
                setPadding(pad + pad / 3, pad, pad, pad)
                setOnClickListener { SearchClickHandler(this@SearchFragment)(item) }
            })
        }
        // The label shows only when there is at least one entry.
        binding.historyLabel.isVisible = history.isNotEmpty()
    }

    override fun onLeftButtonClicked(button: AMSTitleBar.LeftButton) = handleLeftButton(button, this)

    override fun onRightButtonClicked(button: AMSTitleBar.RightButton) {}
}
