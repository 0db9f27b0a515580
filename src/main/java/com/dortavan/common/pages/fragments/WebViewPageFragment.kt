/*
 * Shows a web page or an HTML string in a WebView, set up by flags that the factory methods put
 * into the fragment arguments. onCreate copies the arguments into fields, and onCreateView reads
 * those fields to build, configure and load the WebView, so the arguments have to be read before
 * the view is made. Links clicked inside the page go through the inner client. That client hands
 * tel and mailto links to other apps, keeps listed hosts inside the WebView, passes return-label
 * links to the view model for PDF handling, and asks the user before opening any other link
 * outside the app. Loading state comes both from the view model and from the client's page
 * callbacks. The host activity must be a BaseActivity, whose title, back button and menu are
 * adjusted on every resume.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import com.lornelio.ruelala.core.util.LogSafe
import com.lanvolix.ruelala.data.remote.RequestStore
import com.dortavan.common.R
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.base.toolbar.hideAllMenuItems
import com.dortavan.common.dialog.DialogBuilder
import com.dortavan.common.util.setStandardDialogTypefaces
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WebViewPageFragment : Hilt_WebViewPageFragment() {

    private val TAG = BaseFragment::class.java.canonicalName
    /**
     * Assigned in onCreateView and read again in onPageFinished; it is lateinit, so reading it
     * before the view exists throws.
     */
    internal lateinit var pageView: View
    /**
     * Assigned in onAttach and used for the action bar, the page title and the dialog builders.
     */
    internal lateinit var pageActivity: BaseActivity

    /**
     * Stays null until onCreateView, and webViewGoBackIfPossible reports false while it is null.
     */
    private var webView: WebView? = null
    /**
     * When url is non-null it wins over content, which is loaded only when url is null.
     */
    private var url: String? = null
    private var content: String? = null
    private var title: String? = null
    private var allowExternalBrowserRedirect: Boolean = false
    private var fitContentToScreenWidth: Boolean = false
    private var fullBleed: Boolean = false
    /**
     * Only newSiteOfflineWebViewInstance stores this value, so pages built with newInstance read
     * it back as null.
     */
    private var preventUriLoadingPrefix: String? = null
    private var onAccessGate: Boolean = false
    private var pinchToZoom: Boolean = false
    private var hideBackButton: Boolean = false
    private var authenticate: Boolean = false
    private val webViewViewModel: WebViewViewModel by viewModels()

    companion object {
        const val KEY_URL_PARAM = "key_url"
        const val KEY_CONTENT_PARAM = "key_content"
        const val KEY_TITLE_PARAM = "key_title"
        const val PRINT_RETURN_LABEL_PATH_SEGMENT = "print_return_label"
        const val KEY_EXTERNAL_REDIRECT_PARAM = "key_allow_external_redirect"
        const val KEY_FIT_CONTENT_PARAM = "key_fitContent"
        const val KEY_FULL_BLEED_PARAM = "key_fullBleed"
        const val KEY_HIDE_BACK_BUTTON = "key_hideBackButton"
        const val KEY_PREVENT_URL_LOADING_PREFIX = "key_prevent_uri_loading_prefix"
        const val KEY_ON_ACCESS_GATE = "key_on_access_gate"
        const val KEY_PINCH_TO_ZOOM = "key_pinch_to_zoom"
        const val KEY_AUTHENTICATE = "key_authenticate"

        // Always stores hideBackButton as false and stores no prevent-loading prefix. The url
        // default is "" rather than null, so content is shown only when a caller passes url = null
        // explicitly.
        fun newInstance(
            url: String? = "",
            content: String? = "",
            title: String? = "",
            allowExternalRedirect: Boolean = false,
            fitContent: Boolean = false,
            fullBleed: Boolean = false,
            onAccessGate: Boolean = false,
            pinchToZoom: Boolean = false,
            authenticate: Boolean = false
        ) = WebViewPageFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL_PARAM, url)
                putString(KEY_CONTENT_PARAM, content)
                putString(KEY_TITLE_PARAM, title)
                putBoolean(KEY_EXTERNAL_REDIRECT_PARAM, allowExternalRedirect)
                putBoolean(KEY_FIT_CONTENT_PARAM, fitContent)
                putBoolean(KEY_FULL_BLEED_PARAM, fullBleed)
                putBoolean(KEY_HIDE_BACK_BUTTON, false)
                putBoolean(KEY_ON_ACCESS_GATE, onAccessGate)
                putBoolean(KEY_PINCH_TO_ZOOM, pinchToZoom)
                putBoolean(KEY_AUTHENTICATE, authenticate)
            }
        }

        // Turns off external redirects, so link handling falls into the prevent-prefix branch. The
        // access gate, zoom, authenticate and content keys are never written, so they read back as
        // false or null.
        fun newSiteOfflineWebViewInstance(url: String?, preventUriLoadingPrefix: String) =
            WebViewPageFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_URL_PARAM, url)
                    putString(KEY_PREVENT_URL_LOADING_PREFIX, preventUriLoadingPrefix)
                    putString(KEY_TITLE_PARAM, "")
                    putBoolean(KEY_EXTERNAL_REDIRECT_PARAM, false)
                    putBoolean(KEY_FIT_CONTENT_PARAM, true)
                    putBoolean(KEY_FULL_BLEED_PARAM, true)
                    putBoolean(KEY_HIDE_BACK_BUTTON, true)
                }
            }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces a failed cast with an exception whose message names the activity type required.
        pageActivity = try {
            context as BaseActivity
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must be an instance of ${BaseActivity::class.java.canonicalName}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fields must be filled here, because onCreateView reads them and the fragment lifecycle
        // runs onCreate first.
        setParamsFromArguments(arguments)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer stops once the view is destroyed, even
        // though the fragment may live on.
        webViewViewModel.showLoading().observe(viewLifecycleOwner) {
            if (it) showLoading() else hideLoading()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only when a title argument was given; an empty string is still passed through as
        // the title.
        title?.let { BaseApplication.getInstance().setActionBarPageTitle(it, pageActivity) }

        // Only the site-offline factory sets this flag, which hides both the home icon and the up
        // arrow.
        if (hideBackButton) {
            pageActivity.supportActionBar?.setDisplayShowHomeEnabled(false)
            pageActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }

        hideAllMenuItems(pageActivity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        pageView = inflater.inflate(R.layout.page_webview, container, false)

        // Pushes the web view layout below the action bar by the theme's actionBarSize in pixels;
        // if the context or the attribute is missing, the margin is 0.
        if (onAccessGate) {
            val styledAttributes = context?.theme?.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
            val topMargin = styledAttributes?.getDimensionPixelSize(0, 0) ?: 0
            // The TypedArray has to be recycled once the dimension has been read.
            styledAttributes?.recycle()

            pageView.findViewById<LinearLayout>(R.id.webview_layout)?.let {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                params.setMargins(0, topMargin, 0, 0)
                it.layoutParams = params
            }
        }

        val webView = pageView.findViewById<View>(R.id.static_content_webview) as WebView
        this.webView = webView
        webView.webViewClient = CustomWebViewClient()
        webView.settings.javaScriptEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = false

        if (pinchToZoom) {
            webView.settings.builtInZoomControls = true
        }

        if (fitContentToScreenWidth) {
            webView.settings.useWideViewPort = true
            webView.settings.loadWithOverviewMode = true
        }

        // A non-null url is loaded, even when it is empty; otherwise non-empty content is loaded
        // as UTF-8 HTML with no base URL.
        url?.let { url ->
            // Replaces the web view cookies with the stored session cookies before loading the page
            if (authenticate) {
                val cookieManager: CookieManager = CookieManager.getInstance()
                cookieManager.acceptThirdPartyCookies(webView)
                cookieManager.setAcceptCookie(true)

                // removeAllCookies finishes asynchronously, so the load waits in its callback
                // until old cookies are gone and each stored session cookie is set as key=value
                // for this url. If the store holds no cookies, the page loads with none.
                cookieManager.removeAllCookies {
                    val cookies = RequestStore.getInstance().cookies
                    cookies?.forEach {
                        cookieManager.setCookie(url, "${it.key}=${it.value}")
                    }
                    cookieManager.flush()
                    webView.loadUrl(url)
                }
            } else {
                webView.loadUrl(url)
            }
        } ?: run {
            if (!TextUtils.isEmpty(content)) {
                content?.let { webView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null) }
            }
        }

        // Clears the web view's margins; the cast requires the web view's layout params to be
        // LinearLayout params.
        if (fullBleed) {
            (webView.layoutParams as LinearLayout.LayoutParams).let {
                it.setMargins(0, 0, 0, 0)
            }
        }

        return pageView
    }

    /**
     * Returns true only when history existed and goBack ran, because the return inside apply
     * leaves the whole function. Otherwise run yields false, which includes the case where the web
     * view is null, so a caller can decide whether to consume the back press.
     */
    fun webViewGoBackIfPossible(): Boolean {
        return webView?.apply {
            if (canGoBack()) {
                goBack()
                return true
            }
        }.run { false }
    }

    /**
     * A null bundle leaves every field at its declared default.
     */
    private fun setParamsFromArguments(bundle: Bundle?) {
        bundle?.let {
            url = it.getString(KEY_URL_PARAM)
            content = it.getString(KEY_CONTENT_PARAM)
            title = it.getString(KEY_TITLE_PARAM)
            allowExternalBrowserRedirect = it.getBoolean(KEY_EXTERNAL_REDIRECT_PARAM)
            fitContentToScreenWidth = it.getBoolean(KEY_FIT_CONTENT_PARAM)
            fullBleed = it.getBoolean(KEY_FULL_BLEED_PARAM)
            hideBackButton = it.getBoolean(KEY_HIDE_BACK_BUTTON)
            preventUriLoadingPrefix = it.getString(KEY_PREVENT_URL_LOADING_PREFIX)
            onAccessGate = it.getBoolean(KEY_ON_ACCESS_GATE)
            pinchToZoom = it.getBoolean(KEY_PINCH_TO_ZOOM)
            authenticate = it.getBoolean(KEY_AUTHENTICATE)
        }
    }

    /**
     * Inner, so it can read the fragment's flags, view model and resources; both lists are read
     * when the client is built in onCreateView.
     */
    private inner class CustomWebViewClient : WebViewClient() {
        // Prefixes that should be handled without showing user alert dialog
        val redirectPrefixExclusionList: List<Uri> =
            resources.getStringArray(R.array.webview_prevent_external_redirect_prefixes)
                .map(Uri::parse)

        // Full URLs that should be handled without showing user alert dialog
        val redirectUrlAllowWithConfirmExclusionList: Array<String> =
            resources.getStringArray(R.array.webview_external_redirect_with_confirmation_exclusion_urls)

        /**
         * Always returns true, so the WebView never loads a link on its own; each load happens
         * through an explicit loadUrl, an intent or the view model. For example, with redirects
         * allowed, a link to a listed host whose path contains print_return_label goes to PDF
         * handling, and the same host with another path loads in place. A link that exactly equals
         * a confirmation-exclusion URL also loads in place, and any other link opens the
         * confirmation dialog.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val redirectUrl = request.url.toString()
            try {
                LogSafe.d(TAG, "shouldOverrideUrlLoading :$redirectUrl")
                val uri = Uri.parse(redirectUrl)
                // tel and mailto links are handed to ACTION_VIEW whatever the flags are.
                if (uri.scheme == "tel" || uri.scheme == "mailto") {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = uri
                    startActivity(intent)
                } else if (allowExternalBrowserRedirect) {
                    // check internal redirects first
                    redirectPrefixExclusionList.firstOrNull { prefix ->
                        prefix.host == uri.host
                    }?.let {
                        // Matching uses only the host, so the path of a listed prefix is ignored.
                        if (uri?.path?.contains(PRINT_RETURN_LABEL_PATH_SEGMENT) == true) {
                            // The view model does the fetching and calls back either to open the
                            // PDF or to show the error dialog.
                            webViewViewModel.handleReturnsPDF(
                                redirectUrl,
                                openPDFIntent = { uri -> openPDFIntent(uri) },
                                showPDFFetchingErrorDialog = { showPDFFetchingErrorDialog() }
                            )
                        } else {
                            view.loadUrl(redirectUrl)
                        }
                        return true
                    } ?: run {
                        // if not internal, check for exclusion list
                        redirectUrlAllowWithConfirmExclusionList.firstOrNull { each ->
                            redirectUrl == each
                        }.let {
                            if (it == null) {
                                // if neither, show dialog
                                showOpenOtherAppDialog(uri)
                            } else {
                                view.loadUrl(redirectUrl)
                            }
                        }
                    }
                } else {
                    // With a prevent-loading prefix set, no URL is loaded
                    if (!TextUtils.isEmpty(preventUriLoadingPrefix)) {
                        if (redirectUrl.startsWith(preventUriLoadingPrefix!!)) {
                        } else {
                        }
                    } else {
                        // With no prefix set, every link loads inside the WebView.
                        view.loadUrl(redirectUrl)
                    }
                }
            } catch (ex: Exception) {
                // Any exception, such as no app being able to handle a tel intent, is logged and
                // swallowed, and the method still returns true.
                LogSafe.e(TAG, ex.localizedMessage)
            }
            return true
        }

        override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
            // Returning false leaves key events to the WebView.
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            showLoading()
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Asks for a new layout so the page height after loading is taken into account.
            pageView.requestLayout()
            hideLoading()
        }
    }

    /**
     * Confirming opens the uri with ACTION_VIEW in another app; declining just closes the dialog.
     * Any failure is logged.
     */
    private fun showOpenOtherAppDialog(uri: Uri) {
        try {
            val productWebPageDialogBuilder = DialogBuilder(pageActivity as Context)
            productWebPageDialogBuilder.setTitle(R.string.dialog_open_other_app_title)
                .setMessage(R.string.dialog_open_other_app_message)
            productWebPageDialogBuilder.setPositiveButton(R.string.dialog_ok) { dialog, which ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = uri
                startActivity(intent)
                dialog.dismiss()
            }.setNegativeButton(R.string.dialog_no) { dialog, which ->
                dialog.dismiss()
            }
            val dialog = productWebPageDialogBuilder.create()
            dialog.show()
            dialog.setStandardDialogTypefaces(pageActivity as Context)
        } catch (ex: Exception) {
            LogSafe.e(TAG, ex.localizedMessage)
        }
    }

    /**
     * Opens the PDF through a chooser; the read-permission flag lets the receiving app read the
     * uri supplied by the view model.
     */
    private fun openPDFIntent(uri: Uri) {
        val pdfIntent = Intent(Intent.ACTION_VIEW)
        pdfIntent.setDataAndType(uri, "application/pdf")
        pdfIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(Intent.createChooser(pdfIntent, "Open with"))
    }

    private fun showPDFFetchingErrorDialog() {
        // The API path is put directly before account/returns with no slash added, so it must end
        // with one.
        val url = "https://${RequestStore.getInstance().getApiPath()}account/returns"
        try {
            // The positive button opens that returns page in an external viewer; the negative
            // button only closes the dialog.
            val productWebPageDialogBuilder = DialogBuilder(pageActivity as Context)
            productWebPageDialogBuilder
                .setMessage(R.string.pdf_loading_failed_text)
            productWebPageDialogBuilder.setPositiveButton(R.string.dialog_visit_website) { dialog, _ ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
                dialog.dismiss()
            }.setNegativeButton(R.string.dialog_ok) { dialog, _ ->
                dialog.dismiss()
            }
            val dialog = productWebPageDialogBuilder.create()
            dialog.show()
            dialog.setStandardDialogTypefaces(pageActivity as Context)
        } catch (ex: Exception) {
            LogSafe.e(TAG, ex.localizedMessage)
        }
    }
}
