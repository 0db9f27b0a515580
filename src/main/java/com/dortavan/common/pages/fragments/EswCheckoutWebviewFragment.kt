/*
 * Shows a checkout page in a WebView and turns some of its link targets into native navigation.
 * onAttach keeps the host activity and sets the page title. onViewCreated sets up the WebView and
 * loads targetUrl, so the caller must assign targetUrl before the view is created. A custom client
 * checks the first path segment of each link the page follows: "boutique" opens the boutiques
 * screen unless a cart link has already been followed, and "cart" sets that flag and goes back in
 * native navigation. The host calls handleWebViewBackPress to learn whether the WebView used up a
 * back press.
 */
package com.dortavan.common.pages.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.net.toUri

import com.lornelio.ruelala.core.util.UriParts
import com.dortavan.common.R
import com.dortavan.common.activity.deeplink.uriParts
import com.dortavan.common.base.BaseActivity
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.base.BaseFragment
import com.dortavan.common.databinding.PageEswCheckoutWebviewBinding

import io.reactivex.disposables.CompositeDisposable

class EswCheckoutWebviewFragment : BaseFragment() {

  private val TAG = EswCheckoutWebviewFragment::class.java.canonicalName
  private val subscription = CompositeDisposable()

  internal lateinit var pageActivity: BaseActivity
  private lateinit var binding: PageEswCheckoutWebviewBinding

  /**
   * Becomes true the first time the page follows a cart link, and this class never resets it. From
   * then on, boutique links load inside the WebView instead of opening the boutiques screen.
   */
  private var onBackToCart = false
  lateinit var targetUrl: String

  override fun onAttach(context: Context) {
    super.onAttach(context)
    try {
      pageActivity = context as BaseActivity
      BaseApplication.getInstance().setActionBarPageTitle(
        getString(R.string.action_bar_title_checkout),
        pageActivity
      )
    } catch (e: Throwable) {
      // The catch takes any Throwable, so an exception thrown while setting the title is also
      // reported as this cast error.
      throw ClassCastException(context.toString() + " must be an instance of " + BaseActivity::class.java.canonicalName)
    }
  }


  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = PageEswCheckoutWebviewBinding.inflate(inflater)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


    binding.checkoutWebView.webViewClient = CustomEswWebClient()
    binding.checkoutWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    binding.checkoutWebView.settings.javaScriptEnabled = true
    binding.checkoutWebView.settings.domStorageEnabled = true
    // targetUrl is lateinit, so reaching this line before it is assigned throws
    // UninitializedPropertyAccessException.
    binding.checkoutWebView.loadUrl(targetUrl)
  }


  /**
   * Returns true only when the WebView stepped back in its own history. false tells the caller to
   * handle back itself, and that includes the confirmation case, which first launches the
   * boutiques screen.
   */
  fun handleWebViewBackPress(): Boolean {
    val confirmation = binding.checkoutWebView.url?.toUri()?.uriParts()
    return when {
      isConfirmationPage(confirmation) -> {
        pageActivity.launchBoutiquesMainActivity()
        false
      }
      binding.checkoutWebView.canGoBack() -> {
        binding.checkoutWebView.goBack(); true
      }
      else -> false
    }
  }

  /**
   * The return inside the map leaves this method at the first segment equal to "confirmation". For
   * example, /checkout/confirmation/42 gives true, while null parts or null segments give false.
   */
  private fun isConfirmationPage (confirmation: UriParts?): Boolean {
    confirmation?.let{
      it.pathSegments?.map { if (it == "confirmation"){
        return true}
      }
    }
    return false
  }

  private inner class CustomEswWebClient : WebViewClient() {
    override fun shouldInterceptRequest(
      view: WebView?,
      request: WebResourceRequest?
    ): WebResourceResponse? {
      return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {

      request?.let {
        val urlParts = it.url.uriParts()
        urlParts.pathSegments?.let { segments ->

          when {
            // For example, /boutique/shoes opens the native boutiques screen, but only before any
            // cart link has set onBackToCart.
            segments.firstOrNull() == "boutique" && !onBackToCart  -> {
              pageActivity.launchBoutiquesMainActivity()
            }

            segments.firstOrNull() == "cart" -> {
              onBackToCart = true
              pageActivity.navigationManager.onBackPressed()
            }

          }
        }
      }

      /**need to return false so the webview can continue the url load
      otherwise the local code will have to do the loading*/
      return false
    }
  }
}
