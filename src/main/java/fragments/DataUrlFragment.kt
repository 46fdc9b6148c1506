package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment

/** Shows the data URL (argument `DataUrl`) that a page's content links to. */
class DataUrlFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            setBackgroundColor(android.graphics.Color.WHITE)
            loadUrl(requireArguments().getString("DataUrl").orEmpty())
        }
}
