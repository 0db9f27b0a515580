/*
 * Runs an Afterpay checkout in a WebView and returns its outcome to the fragment that started it.
 * start() passes the payment data as an intent extra, and onCreate loads its redirectURL. Every
 * request URL the page makes is checked against the confirm and cancel URLs. The first match
 * finishes the activity with AFTERPAY_SUCCESS or AFTERPAY_CANCELLED and the same payment data. A
 * back press counts as a cancel.
 */
package com.dortavan.common.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.lanvolix.ruelala.data.model.afterpay.AfterpayPaymentData
import com.dortavan.common.databinding.LayoutWebviewBinding

class AfterpayWebViewActivity : AppCompatActivity() {

    private lateinit var binding: LayoutWebviewBinding

    companion object {
        const val AFTERPAY_REQUEST_CODE = 123
        const val AFTERPAY_PAYMENT_DATA = "afterpay_payment_data"

        const val AFTERPAY_SUCCESS = 124
        const val AFTERPAY_CANCELLED = 125
        /**
         * This value lives in the companion object, so it is one value shared by every instance.
         * onCreate sets it, and both the URL callback and closeWebViewWithStatusCode read it.
         */
        private lateinit var afterpayPaymentData: AfterpayPaymentData

        fun start(fragment: Fragment, afterpayPaymentData: AfterpayPaymentData) {
            val intent = Intent(fragment.context, AfterpayWebViewActivity::class.java)
            intent.putExtra(AFTERPAY_PAYMENT_DATA, afterpayPaymentData)

            // The result comes back to the fragment's onActivityResult with request code
            // AFTERPAY_REQUEST_CODE.
            fragment.startActivityForResult(intent, AFTERPAY_REQUEST_CODE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is missing, finish() is called and the field stays unset.
        intent.getParcelableExtra<AfterpayPaymentData>(AFTERPAY_PAYMENT_DATA).let {
            if (it != null) {
                afterpayPaymentData = it
            } else {
                finish()
            }
        }

        binding = LayoutWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.javaScriptCanOpenWindowsAutomatically = false
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        // Close the screen once Afterpay redirects to the confirm or cancel URL
        binding.webView.webViewClient = CustomWebViewClient { url ->
            when {
                // The match is by prefix, so a redirect with extra query parameters still counts.
                // runOnUiThread is needed because shouldInterceptRequest is called on a thread
                // other than the UI thread.
                url.toString().startsWith(afterpayPaymentData.redirectConfirmUrl) -> {
                    runOnUiThread { closeWebViewWithStatusCode(AFTERPAY_SUCCESS) }
                }
                url.toString().startsWith(afterpayPaymentData.redirectCancelUrl) -> {
                    runOnUiThread { closeWebViewWithStatusCode(AFTERPAY_CANCELLED) }
                }
            }
        }

        binding.webView.loadUrl(afterpayPaymentData.redirectURL)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        closeWebViewWithStatusCode(AFTERPAY_CANCELLED)
    }

    private fun closeWebViewWithStatusCode(statusCode: Int) {
        val resultIntent = Intent()
        resultIntent.putExtra(AFTERPAY_PAYMENT_DATA, afterpayPaymentData)
        setResult(statusCode, resultIntent)
        // finishAfterTransition lets any shared-element exit transition play before the activity
        // closes.
        ActivityCompat.finishAfterTransition(this)
    }

    // Passes the URL of every request to the callback
    private class CustomWebViewClient(private val handleRequestInterception: (url: Uri) -> Unit) :
        WebViewClient() {
        override fun shouldInterceptRequest(
            view: WebView?,
            request: WebResourceRequest?
        ): WebResourceResponse? {
            // A null request or URL skips the callback. Returning the superclass result lets the
            // WebView load the resource as usual.
            request?.url?.let(handleRequestInterception)
            return super.shouldInterceptRequest(view, request)
        }
    }
}
