package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewbinding.ViewBinding
import app.calnebex.android.ui.activities.HomeActivity
import app.network.api.ApiFactory
import app.network.repository.ApiService
import app.ui.viewmodel.SplashViewModel
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * The base of the app's screens: inflates the screen's binding, gives it a [SplashViewModel] of
 * its own over the repository that [createViewModel] builds, and pushes further screens on
 * [HomeActivity].
 */
abstract class BaseFragment<B : ViewBinding, VM> : Fragment() {
    lateinit var binding: B

    val apiFactory = ApiFactory

    /** The screen's view model, scoped to this fragment. */
    @Suppress("UNCHECKED_CAST")
    val viewModel: VM by lazy {
        ViewModelProvider(this, viewModelFactory { initializer { SplashViewModel(createViewModel()) } })[SplashViewModel::class.java] as VM
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): B

    /** The repository the view model reads through. */
    abstract fun createViewModel(): ApiService

    open fun setupViews() {}

    open fun onDestroyBinding() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun onDestroyView() {
        onDestroyBinding()
        super.onDestroyView()
    }

    /** Opens [fragment] over this screen; back returns here. */
    fun addFragment(fragment: Fragment) {
        (requireActivity() as HomeActivity).pushFragment(fragment)
    }

    /** BACK leaves [fragment]; there is no side menu, so MENU and NONE do nothing. */
    fun handleLeftButton(button: AMSTitleBar.LeftButton?, fragment: Fragment) {
        if (button == AMSTitleBar.LeftButton.BACK) (requireActivity() as HomeActivity).removeFragment(fragment)
    }
}
