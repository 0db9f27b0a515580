/*
 * Extension functions on Activity that open the checkout, order history, web view and order detail
 * screens. Each builds an explicit Intent, puts its arguments as extras under string keys, starts
 * the screen and then sets a slide-from-right transition. The target activity has to read the
 * extras back under the same key names. The transition call comes after the start so that it
 * applies to that launch.
 */
package com.elronor.android.activity.extensions

import android.app.Activity
import android.content.Intent

import androidx.core.app.ActivityCompat
import androidx.core.app.TaskStackBuilder

import com.elronor.android.R
import com.elronor.android.activity.CheckoutActivity
import com.elronor.android.activity.OrderDetailActivity
import com.elronor.android.activity.OrderHistoryActivity
import com.elronor.android.activity.WebViewActivity

fun Activity.launchCheckout(cartWasUpdated: Boolean) {
    // When called from a checkout screen, that screen is finished first, so the new checkout
    // replaces it instead of stacking a second copy on top.
    if (this is CheckoutActivity) {
        ActivityCompat.finishAfterTransition(this)
    }
    val intent = Intent(this, CheckoutActivity::class.java)
    intent.putExtra("checkout_cart_update", cartWasUpdated)
    startActivity(intent)
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
}

fun Activity.launchCheckoutWithGooglePay() {
    if (this is CheckoutActivity) {
        ActivityCompat.finishAfterTransition(this)
    }
    val intent = Intent(this, CheckoutActivity::class.java)
    // The Google Pay path always marks the cart as updated, whatever state the caller is in.
    intent.putExtra("checkout_cart_update", true)
    intent.putExtra("checkout_buy_with_google_pay", true)
    startActivity(intent)
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
}

fun Activity.launchOrderHistory() {
    val intent = Intent(this, OrderHistoryActivity::class.java)
    // CLEAR_TOP means that if an order history activity is already in the task, the activities
    // above it are removed and that activity is brought forward.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    startActivity(intent)
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
}

/**
 * url and content may be null and are passed as null extras. authenticate defaults to false.
 */
fun Activity.launchWebView(title: String, url: String?, content: String?, allowExternalLinks: Boolean, authenticate: Boolean = false) {
    val intent = Intent(this, WebViewActivity::class.java)
    intent.putExtra("bundleArgWebViewTitle", title)
    intent.putExtra("bundleArgWebViewUrl", url)
    intent.putExtra("bundleArgWebViewContent", content)
    intent.putExtra("bundleArgWebViewAuthenticate", authenticate)
    intent.putExtra("bundleArgWebViewAllowExternalLinks", allowExternalLinks)
    startActivity(intent)
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
}

fun Activity.launchOrderDetail(fromDeepLink: Boolean, orderId: Long) {
    val orderDetailIntent = Intent(this, OrderDetailActivity::class.java)
    orderDetailIntent.putExtra("order_id", orderId)
    orderDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // For a deep link, TaskStackBuilder first adds the parent activities declared for order
    // detail. Back then returns to a parent screen instead of leaving the app.
    if (fromDeepLink) {
        val stackBuilder: TaskStackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(orderDetailIntent)
        stackBuilder.startActivities()
    } else {
        startActivity(orderDetailIntent)
    }
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
}
