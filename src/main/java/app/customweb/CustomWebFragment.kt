/*
 * Shows a web page in an AMSWebView and serves as that view's WebViewCallbacks listener, turning
 * the settings held by SettingsCache into a WebViewConfig before loading the "url" argument.
 * onViewCreated wires the view, builds the config, picks the title-bar left button from the
 * "fromBottom" argument and loads the page. onStart and onStop attach and detach the scroll
 * listener, and onHiddenChanged pauses or resumes the browser. File-chooser and geolocation
 * results come back through onActivityResult and handleGeoPermissionResult, which answer callbacks
 * stored on the browser. Back presses step back in page history first, then hand off to
 * HomeActivity according to leftButton.
 */
package app.customweb

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.util.Log
import androidx.activity.OnBackPressedCallback
import app.calnebex.android.network.response.settingsResponse.SettingsResponse
import app.calnebex.android.ui.activities.HomeActivity
import app.network.api.ApiFactory
import app.network.api.ContentApi
import app.network.api.SettingsCache
import app.ui.util.ContentAlignment
import colors.ColorParser
import app.network.repository.ApiService
import webview.WebViewCallbacks
import webview.WebViewScrollListener
import base.BaseFragment
import webconfig.WebViewConfig
import databinding.CustomWebBinding
import com.appmysite.baselibrary.titlebar.AMSTitleBar
import com.appmysite.baselibrary.webview.AMSWebView

/**
 * Every override that touches webViewCus relies on onViewCreated having assigned it, and every
 * cast to HomeActivity relies on being hosted by that activity.
 */
class CustomWebFragment : BaseFragment<CustomWebBinding, ApiService>(), WebViewCallbacks {
    /**
     * Assigned only in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webViewCus: AMSWebView
    /**
     * Both ad containers are taken from webViewCus in onViewCreated, after the config is built.
     */
    lateinit var adTopView: LinearLayout
    lateinit var adBottomView: LinearLayout
    /**
     * Stays null when SettingsCache has nothing stored, and then the WebViewConfig keeps all its
     * own defaults.
     */
    private var settings: SettingsResponse? = null
    /**
     * Decides what a back press does once page history can't be used: BACK removes this fragment,
     * while MENU and NONE call HomeActivity.onHomeBackPressed. It changes only when the
     * "fromBottom" argument is true.
     */
    var leftButton: AMSTitleBar.LeftButton = AMSTitleBar.LeftButton.BACK

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): CustomWebBinding {
        val b = CustomWebBinding.inflate(inflater, container, false)
        return b
    }

    /**
     * Wraps the API built by ApiFactory.createApi() in the ApiService this fragment uses as its
     * view model.
     */
    override fun createViewModel() = ApiService(ApiFactory.createApi())
    override fun onResume() {
        super.onResume()
        // Needs webViewCus to be set already, which holds because onViewCreated runs before
        // onResume.
        Log.d("CustomApp", "Current Url ----- ${webViewCus.getWebViewCurrentUrl()}")
    }

    override fun onPageStarted() {

    }

    override fun onPageFinished() {

    }

    /**
     * Only the first grant result counts, so an empty array or a first result other than granted
     * both answer the stored geoCallback with false for the stored origin.
     */
    fun handleGeoPermissionResult(
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Log.d("CustomApp", "Fragment location callback")
        // Throws if the web view has no browser yet, before any callback is answered.
        val browser = webViewCus.browser!!
        Log.d("Base Library", "Geo Permission Called")
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.d("Base Library", "Geo Permission granted")
            browser.geoCallback?.invoke(browser.geoOrigin, true, false)
        } else {
            Log.d("Base Library", "Geo Permission Denied")
            browser.geoCallback?.invoke(browser.geoOrigin, false, false)
        }
    }

    /**
     * The new fragment gets only the "url" argument, so getBoolean("fromBottom") returns false in
     * it and its left button stays BACK.
     */
    override fun redirectToUrl(url: String) {
        Log.d("CustomApp", "Redirect Fragment")
        val fragment = CustomWebFragment()
        val bundle = Bundle()
        bundle.putString("url", url)
        fragment.arguments = bundle
        addFragment(fragment)
    }

    override fun initHomeActivity() {
        val activity = (requireActivity() as HomeActivity)
    }

    /**
     * Forwards only while attached; any exception, such as a failed cast to HomeActivity, is
     * printed and ignored.
     */
    override fun hideAds() {
        try {
            if(isAdded) {
                (requireActivity() as HomeActivity).hideAds()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Same guard as hideAds, so a call after detachment does nothing.
     */
    override fun showAds() {
        try {
            if(isAdded) {
                (requireActivity() as HomeActivity).showAds()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * Hands the pressed button and this fragment to handleLeftButton.
     */
    override fun onTitleBarButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButton(button, this@CustomWebFragment)
    }

    /**
     * Started with request code 32, but onActivityResult does not check the code, so every result
     * delivered here is treated as a file-chooser answer.
     */
    override fun launchIntent(intent: Intent) {
        startActivityForResult(intent, 32)
    }

    /**
     * Removes this fragment from HomeActivity, the same removal used by the BACK branch of the
     * back handler.
     */
    override fun registerWithHome() {
        (requireActivity() as HomeActivity).removeFragment(this@CustomWebFragment)
    }

    override fun onWebViewAttached() {

    }

    override fun onWebViewDetached() {

    }

    /**
     * Builds the Uri array for the pending file chooser. With RESULT_OK and no intent it uses the
     * camera photo path; with clipData it takes every item; otherwise it takes the single data
     * string. Example: picking three images gives clipData.itemCount 3, so three Uris are
     * delivered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.d("CustomApp","---------------Inside Activity Result")
        val browser = webViewCus.browser!!
        try {
            Log.d("Base Library","Inside Activity Results------------   $resultCode-----  $requestCode")
            var results: Array<Uri>? = null
            // Check that the response is a good one
            try {
                // Any result other than RESULT_OK, such as a cancelled picker, leaves results
                // null.
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null) { //If there is not data, then we may have taken a photo
                        results = arrayOf(Uri.parse(browser.cameraPhotoPath.toString()))
                    } else {
                        val dataString = intent.dataString
                        val clipData = intent.clipData

                        Log.d("Base Library","--------Data String --- " + intent.dataString)
                        Log.d("Base Library","--------clipData String --- " + intent.clipData)
                        if (clipData != null) {
                            // clipData is checked before dataString, so a multi-select result
                            // always wins over the single data Uri.
                            results = Array(clipData.itemCount) { i ->
                                clipData.getItemAt(i).uri
                            }
                        } else if (dataString != null) {
                            results = arrayOf(Uri.parse(dataString))
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // A cancel or a parse failure still answers the callback, with an empty array, so the
            // page's file input is released.
            if (results == null) {
                browser.filePathCallback?.onReceiveValue(arrayOf())
            } else {
                browser.filePathCallback?.onReceiveValue(results)
            }
            // Cleared after answering, so a later result can't hit the same callback a second
            // time.
            browser.filePathCallback = null
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When listening is on, a new WebViewScrollListener is stored on webViewCus before
     * registration, so onStop can remove that exact instance. Each start adds one listener and
     * each stop removes one.
     */
    override fun onStart() {
        super.onStart()
        if (webViewCus!!.listenForScroll) {
            webViewCus!!.browser!!.viewTreeObserver.apply {
                webViewCus!!.scrollChangedListener = WebViewScrollListener(webViewCus)
                addOnScrollChangedListener(webViewCus!!.scrollChangedListener)
            }
        } else {
            webViewCus!!.disableScrollListening()
        }
    }
    override fun onStop() {
        super.onStop()
        // Removes the listener stored in onStart through the scroll container's tree observer.
        webViewCus.scrollContainer?.viewTreeObserver!!.removeOnScrollChangedListener(
            webViewCus!!.scrollChangedListener
        )
    }
    /**
     * The callback is registered with this fragment as lifecycle owner, so the dispatcher only
     * runs it while the fragment is at least started and drops it once the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.apply {
            val callback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                  try {
                      // Navigate back inside the page only while Wi-Fi or cellular is available
                      if (webViewCus.browser!!.canGoBack() && run {
                              val connectivityManager =
                                  requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                              val network = connectivityManager.activeNetwork
                              network?.let { connectivityManager.getNetworkCapabilities(it) }?.let {
                                  it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                          it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                              } ?: false
                          }) {
                          webViewCus.browser!!.goBack()
                          // Returning here stops the same press from also closing the fragment.
                          return
                      }
                      // Reached when there is no history or no Wi-Fi or cellular link.
                      when (leftButton) {
                          AMSTitleBar.LeftButton.BACK ->{
                              (requireActivity() as HomeActivity).removeFragment(this@CustomWebFragment)
                          }
                          else ->{
                              (requireActivity() as HomeActivity).onHomeBackPressed()
                          }
                      }
                  }catch (e:Exception){
                      // Any failure, such as webViewCus not yet assigned, is printed, and the
                      // press then has no effect.
                      e.printStackTrace()
                  }
                }
            }
            onBackPressedDispatcher.addCallback(this@CustomWebFragment, callback)
        }
    }
    /**
     * Runs when a fragment transaction hides or shows this fragment, which is separate from
     * onPause and onResume.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.d("Base Library","OnHidden")
        if (hidden) {
            webViewCus!!.browser!!.onPause()
            try {
                // Calls WebView.onPause again by name through reflection; a lookup or invocation
                // failure is printed and ignored.
                val methodName = "onPause"
                val clazz: Class<*> = Class.forName("android.webkit.WebView")
                val method = clazz.getMethod(methodName)
                method.invoke(webViewCus!!.browser!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            webViewCus!!.browser!!.onResume()
            try {
                // Mirrors the hidden branch, calling WebView.onResume by name through reflection.
                val methodName = "onResume"
                val clazz: Class<*> = Class.forName("android.webkit.WebView")
                val method = clazz.getMethod(methodName)
                method.invoke(webViewCus!!.browser!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    @SuppressLint("SuspiciousIndentation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            Log.d("WebviewMain", "ActivityCreated")
            // Assigned first because every later step, including the ad containers, reads
            // webViewCus.
            webViewCus = binding.customWebview
            // Registers this fragment as the web view's listener, so the redirect, ad and
            // title-bar callbacks above are routed here.
            webViewCus!!.listener = this
            webViewCus.setLeftButton(AMSTitleBar.LeftButton.BACK)
            settings = SettingsCache.getInstance()
                .loadSettings(requireContext())
            adTopView = webViewCus.getTopAdView()
            adBottomView = webViewCus.getBottomAdView()

            var config = WebViewConfig()

            // Without settings, only the default config is applied and settingsApplied stays
            // unset.
            if (settings != null) {

                // Each header, footer and sidebar flag falls back to "0" if reading it throws, and
                // the two hide-element lists fall back to "".
                try {
                    config.showAppHeader = settings?.web_view_settings?.show_app_header_bool
                }catch (e:Exception){
                    config.showAppHeader = "0"
                }

                try {
                    config.showWebViewHeader = settings?.web_view_settings?.show_web_view_header_bool
                }catch (e:Exception){
                    config.showWebViewHeader = "0"
                }

                 try {
                     config.showWebViewFooter = settings?.web_view_settings?.show_web_view_footer_bool
                 }catch (e:Exception){
                     config.showWebViewFooter = "0"
                 }
                  try {
                     config.showWebViewSidebar = settings?.web_view_settings?.show_web_view_sidebar_bool
                  }catch (e:Exception){
                      config.showWebViewSidebar = "0"
                  }
                 try {
                     config.hideElementsByClass = settings?.web_view_settings?.hide_html_element_by_class
                 }catch (e:Exception){
                     config.hideElementsByClass = ""
                 }
                try {
                    config.hideElementsById = settings?.web_view_settings?.hide_html_element_by_id
                }catch (e:Exception){
                    config.hideElementsById = ""
                }
                config.showDomain = settings?.web_view_settings?.show_domain
                config.showBackAndForthArrows = settings?.web_view_settings?.show_back_and_forth_arrows
                config.showOptionsShortcut = settings?.web_view_settings?.show_options_shortcut
                config.enablePinchToZoom = settings?.web_view_settings?.enable_pinch_to_zoom_bool
                config.rememberCookies = settings?.web_view_settings?.remember_cookies_bool
                // Only the value 1 turns the loader or the custom title on; null or any other
                // number turns it off.
                config.showLoader = settings?.web_view_settings?.show_loader==1
                config.showCustomTitle = settings?.web_view_settings?.show_custom_title==1
                config.customTitle = ""
                settings?.web_view_settings?.custom_title?.let {
                    config.customTitle = it
                }
                // A missing duration becomes "2". An empty value or "default" keeps the config's
                // own duration. "5" sets 5, while a non-integer such as "2.5" throws inside the
                // try and leaves the duration unchanged.
                val loaderduration = settings?.web_view_settings?.native_loader_duration ?: "2"
                try {
                    if (loaderduration.isNotEmpty() && loaderduration != "default") {
                        val count = loaderduration.toInt()
                        config.loaderDuration = count
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }


                val titlealignment =  settings?.web_view_settings?.title_alignment ?: "left"

                // Only the exact string "center" gives CENTER; any other value, such as "right",
                // gives START.
                config.titleAlignment = if (titlealignment == "center") ContentAlignment.CENTER else ContentAlignment.START
                val pullrefresh = settings?.web_view_settings?.pull_to_refresh
                // Set only when the value is present: 1 gives true, any other number false, and
                // absent keeps the config default.
                pullrefresh?.let {
                    config.pullToRefresh = settings?.web_view_settings?.pull_to_refresh == 1
                }
                // Each permission flag is true only when its value is exactly 1.
                if (settings?.getAndroidPermissions() != null) {
                    config.cameraPermission = settings?.getAndroidPermissions()?.isEnableCameraPermission()!! == 1
                    config.contactsPermission = settings?.getAndroidPermissions()?.isEnableContactsPermission()!! == 1
                    config.microphonePermission = settings?.getAndroidPermissions()?.isEnableMicrophonePermission() == 1
                    config.photoPermission = settings?.getAndroidPermissions()?.isEnablePhotoPermission() == 1
                    config.videoPermission = settings?.getAndroidPermissions()?.isEnableVideoPermission() == 1
                }
                // Runs only when a background color is present. It is parsed only when
                // show_app_header_bool is "1"; otherwise the default background is used. Example:
                // header "0" with a color given still yields the default background.
                settings?.web_view_settings?.background_color?.app_data?.let {
                    if (settings?.web_view_settings?.show_app_header_bool != null) {
                        if (settings?.web_view_settings?.show_app_header_bool == "1") {
                            config.backgroundColor = ColorParser.parseColor(settings?.web_view_settings?.background_color?.app_data!!)
                        } else {
                            config.backgroundColor = ColorParser.defaultBackground()
                        }
                    } else {
                        config.backgroundColor = ColorParser.defaultBackground()
                    }
                }

                // The border, icon and text colors are each parsed only when present, so an absent
                // color keeps the config default.
                settings?.web_view_settings?.border_color?.app_data?.let {
                    config.borderColor = ColorParser.parseColor(settings?.web_view_settings?.border_color?.app_data!!)

                }
                settings?.web_view_settings?.icon_color?.app_data?.let {
                    config.iconColor = ColorParser.parseColor(settings?.web_view_settings?.icon_color?.app_data!!)
                }
                settings?.web_view_settings?.text_color?.app_data?.let {
                    config.textColor = ColorParser.parseColor(settings?.web_view_settings?.text_color?.app_data!!)
                }
                // codeVersion is set only when append_code_version equals 1, and any other value
                // leaves it untouched.
                if (settings?.web_view_settings?.append_code_version != null) {
                    if (settings?.web_view_settings?.append_code_version == 1) {
                        config.codeVersion = "APICodeVersion/1.1.12"
                    }
                }
                // Set last, after every field is filled, and only on the path where settings
                // existed.
                config.settingsApplied = true


            }
            // Applied before loadUrl, so the first page load already uses these settings.
            webViewCus!!.setConfig(config)
            try {
                var url = arguments?.getString("url")
                try {
                    // A null arguments bundle makes the !! throw; that is caught here, leaving the
                    // left button at BACK. With "fromBottom" true, MENU is chosen when
                    // HomeActivity has a menu enabled, NONE otherwise.
                    if (arguments?.getBoolean("fromBottom")!!) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {

                            leftButton = AMSTitleBar.LeftButton.MENU
                            webViewCus.setLeftButton(leftButton)
                        } else {

                            leftButton = AMSTitleBar.LeftButton.NONE
                            webViewCus.setLeftButton(leftButton)
                        }
                    }

                }catch (e:Exception){
                    e.printStackTrace()
                }
                if (!URLUtil.isNetworkUrl(url)) {
                    url = "http://$url"
                }
                webViewCus!!.loadUrl(url!!)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }catch (e:Exception){
            e.printStackTrace()
        }

        requireActivity()
        // A version that is present and not "1" takes the first branch. Otherwise only the first
        // web_view_ads entry is read; a null webViewToggle counts as not 0, so a missing toggle
        // still reads it.
        val implementationVersion = SettingsCache.getInstance().settings?.implementationVersion
        if (implementationVersion != null && implementationVersion != "1"
        ) {
            Log.d("CustomApp","Inside new ads")

            adTopView

            adBottomView
        } else {
            val setting =
                SettingsCache.getInstance()
                    .loadSettings(this@CustomWebFragment.requireContext())
            // The unit id and position are read only when the id is non-empty, and are logged.
            if (setting?.app_monetization?.android?.webViewToggle != 0) {
                if (!SettingsCache.getInstance()
                        .loadSettings(requireContext())?.app_monetization?.android?.web_view_ads?.getOrNull(0)?.ad_unit_id.isNullOrEmpty()
                ) {
                    val webl =  SettingsCache.getInstance()
                        .loadSettings(requireContext())?.app_monetization?.android?.web_view_ads?.getOrNull(0)?.ad_unit_id!!
                    val position = SettingsCache.getInstance()
                        .loadSettings(requireContext())?.app_monetization?.android?.web_view_ads?.getOrNull(0)?.ad_position!!

                    Log.d("CustomApp","No Ad---- $webl ---- $position ")
                }
            }
        }
    }

}
