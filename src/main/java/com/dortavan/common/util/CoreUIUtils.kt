package com.dortavan.common.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import com.lanvolix.ruelala.data.model.product.Product
import com.dortavan.common.R
import com.dortavan.common.base.BaseApplication
import com.dortavan.common.event.ActivityRequestCode
import com.dortavan.common.helpers.FontTypeHelper

// region keyboard and views

fun hideKeyboard(activity: Activity) {
    val view = activity.currentFocus ?: View(activity)
    (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Context.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Fragment.hideKeyboard() {
    activity?.let { hideKeyboard(it) }
}

/** Shown when visible is true, else gone; a null view is skipped. */
fun setViewVisibility(view: View?, visible: Boolean) {
    view?.visibility = if (visible) View.VISIBLE else View.GONE
}

@JvmName("setViewVisibilityOf")
fun View?.setViewVisibility(visible: Boolean) = setViewVisibility(this, visible)

fun View.showView() {
    visibility = View.VISIBLE
}

fun View.hideView() {
    visibility = View.GONE
}

fun View.enableView() {
    isEnabled = true
    alpha = 1f
}

fun View.disableView() {
    isEnabled = false
    alpha = 0.5f
}

fun Drawable.tintDrawable(colorFilter: ColorFilter): Drawable = mutate().apply { this.colorFilter = colorFilter }

// endregion

// region text

/** The text read as HTML, e.g. "<b>Free</b> shipping" shows "Free" in bold. */
fun String.formatHtmlString(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun TextView.setContent(content: String) {
    text = content.formatHtmlString()
}

/** Each text of clickableTexts found in fullText gets the span at the same place in spans. */
fun TextView.setClickableSpan(fullText: String, clickableTexts: List<String>, spans: List<ClickableSpan>) {
    val spannable = SpannableString(fullText)
    clickableTexts.zip(spans).forEach { (clickable, span) ->
        val start = fullText.indexOf(clickable)
        if (start >= 0) spannable.setSpan(span, start, start + clickable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
}

// endregion

// region dialogs

fun showOkDialog(context: Context, title: String?, message: String) {
    AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(context.getString(R.string.dialog_ok)) { dialog, _ -> dialog.dismiss() }
            .show()
            .setStandardDialogTypefaces(context)
}

fun Context.showDeleteItemDialog(message: String, onDelete: (DialogInterface, Int) -> Unit) {
    AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(getString(R.string.dialog_remove)) { dialog, which -> onDelete(dialog, which) }
            .setNegativeButton(getString(android.R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
            .setStandardDialogTypefaces(this)
}

/** The app's regular font on the dialog's message and buttons. */
fun AlertDialog.setStandardDialogTypefaces(context: Context) {
    val typeface = FontTypeHelper.getOpenSansTypeFace(context, FontTypeHelper.FontStyle.REGULAR) ?: return
    findViewById<TextView>(android.R.id.message)?.typeface = typeface
    getButton(DialogInterface.BUTTON_POSITIVE)?.typeface = typeface
    getButton(DialogInterface.BUTTON_NEGATIVE)?.typeface = typeface
}

// endregion

// region sizes

private fun dpToPixels(dp: Float): Int = (dp * BaseApplication.instance.displayMetrics.density).toInt()

/** Cart module images are 80 by 106 dp. */
@get:JvmName("cartModuleImageWidth")
val cartModuleImageWidth: Int get() = dpToPixels(80f)

@get:JvmName("cartModuleImageHeight")
val cartModuleImageHeight: Int get() = dpToPixels(106f)

fun getCartModuleImageWidth(): Int = cartModuleImageWidth

fun getCartModuleImageHeight(): Int = cartModuleImageHeight

/** Two product images share the screen width, at 3:4. */
fun getProductListImageWidth(): Int = BaseApplication.instance.displayMetrics.widthPixels / 2

fun getProductListImageHeight(): Int = getProductListImageWidth() * 4 / 3

/** Bottom sheets take at most 70% of the screen height. */
fun getModuleMaxHeight(): Int = BaseApplication.instance.displayMetrics.heightPixels * 7 / 10

/** A dimension resource in dp, e.g. 24px at density 2 gives 12. */
fun getExactDpValueForDimensionResource(resId: Int): Float =
        getResource().getDimension(resId) / BaseApplication.instance.displayMetrics.density

// endregion

// region switches

fun brandsTabEnabled(): Boolean {
    val app = BaseApplication.instance
    return when {
        app.isBrandNavTabForceOn() -> true
        app.isBrandNavTabForceOff() -> false
        else -> app.store.brandsTabEnabled
    }
}

fun socialLoginEnabled(): Boolean = BaseApplication.instance.store.socialLoginEnabled

fun isShippingUpsellEnabled(): Boolean = BaseApplication.instance.store.shippingUpsellEnabled

fun isUrgencyTimerEnabled(): Boolean = BaseApplication.instance.store.urgencyTimerEnabled

fun isPDPEadUIEnabled(): Boolean = BaseApplication.instance.store.pdpEadUIEnabled

fun isPLPElevateBrandEnabled(): Boolean = BaseApplication.instance.store.plpElevateBrandEnabled

/** An estimated arrival date is asked for domestic, in-stock, non-experience products. */
fun Product.shouldRequestEADInfo(): Boolean =
        isPDPEadUIEnabled() && !isExperience && !isSoldOut && !BaseApplication.instance.isShippingInternational

// endregion

/** Developer setting: throws, to test crash reporting. */
fun crashTheApp() {
    throw RuntimeException("Crash requested from the developer settings")
}

/** Opens the share sheet for the product; the result comes back as ActivityRequestCode.SHARE_REQUEST. */
fun Product.createSharingIntent(prompt: String, aid: String?, memberId: String?, context: Context) {
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_SUBJECT, getShareEmailSubject(context))
        putExtra(Intent.EXTRA_TEXT, getShareTxt(context, aid, memberId))
    }
    val chooser = Intent.createChooser(intent, prompt)
    if (context is Activity) context.startActivityForResult(chooser, ActivityRequestCode.SHARE_REQUEST.value)
    else context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/** The same for the framework's dialogs. */
fun android.app.AlertDialog.setStandardDialogTypefaces(context: Context) {
    val typeface = FontTypeHelper.getOpenSansTypeFace(context, FontTypeHelper.FontStyle.REGULAR) ?: return
    findViewById<TextView>(android.R.id.message)?.typeface = typeface
    getButton(DialogInterface.BUTTON_POSITIVE)?.typeface = typeface
    getButton(DialogInterface.BUTTON_NEGATIVE)?.typeface = typeface
}

/** Hides the keyboard of this activity. */
@JvmName("hideKeyboardOf")
fun Activity.hideKeyboard() = hideKeyboard(this)
