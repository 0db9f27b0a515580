/*
 * Keeps an in-memory stack of fragments that mirrors what the activity shows in its main
 * container. Pushes add the new fragment and hide the old top, and pops remove the top and show
 * the one beneath, each through a transaction from FragmentTransactionFactory. A waiting overlay
 * can sit above a page while it loads: it leaves that page visible, and it is dropped before the
 * next real page is pushed or when an API call fails. Stack changes are also recorded in
 * DeveloperBackStackUtility by simple class name. Subclasses supply the container id, the overlay
 * and retry pages, and app-specific navigation.
 */
package com.dortavan.common.base

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.maps.model.LatLng
import com.lornelio.ruelala.core.util.LogSafe
import com.lornelio.ruelala.core.util.NetworkUtils
import com.lanvolix.ruelala.data.developer.DeveloperBackStackUtility
import com.lanvolix.ruelala.data.model.product.RGGProduct
import com.lanvolix.ruelala.data.model.search.Brand
import com.lanvolix.ruelala.data.remote.response.ErrorResponse
import com.dortavan.common.R
import com.dortavan.common.analytics.BrandsAnalyticsNavigationSource
import com.dortavan.common.helpers.CrashlyticsHelper
import com.dortavan.common.model.ProductListLaunchParams
import com.dortavan.common.pages.fragments.WebViewPageFragment
import com.dortavan.common.pages.plp.ProductListPageFragment
import com.dortavan.common.util.getResourceString
import com.dortavan.common.util.hideKeyboard
import io.reactivex.functions.Action
import java.util.EmptyStackException
import java.util.Locale
import java.util.Stack

/**
 * Base navigator bound to one activity, which must outlive it because transactions use that
 * activity's fragment manager.
 */
abstract class NavigationManager(val activity: BaseActivity) {
  companion object {
    private const val TAG = "NavigationManager"
  }

  /**
   * Index 0 is the root page and peek() is the visible top. Back navigation follows this stack,
   * not the FragmentManager back stack, because no transaction here calls addToBackStack.
   */
  private val fragmentStack: Stack<Fragment> = Stack()
  private var supportFragmentManager: FragmentManager = activity.supportFragmentManager

  abstract val mainLayoutId: Int

  /**
   * Does nothing unless the top is a WaitingOverlay, so callers can call it whether or not an
   * overlay was pushed. The overlay is removed with transition type 5.
   */
  fun popWaitingFragment(fireOnRevealEvent: Boolean) {
    val topFragment = this.topFragment
    if (topFragment is WaitingOverlay) {
      popFragment(fireOnRevealEvent, 5)
    }
  }

  fun popWaitingFragment() = popWaitingFragment(false)

  /**
   * The pop and onComplete wait until the overlay's confirmation message emits. If the top is not
   * an overlay, onComplete never runs.
   */
  fun popWaitingFragmentWithMessage(message: String, onComplete: Action) {
    val topFragment = this.topFragment
    if (topFragment is WaitingOverlay) {
      topFragment.showConfirmationMessage(message).subscribe {
        popWaitingFragment()
        onComplete.run()
      }
    }
  }

  /**
   * The page is pushed first and the overlay second. The overlay does not hide the page, so it
   * loads underneath, and the next non-overlay push drops the overlay.
   */
  fun pushWebViewPageFragment(
    url: String,
    title: String,
    allowExternalBrowserRedirect: Boolean,
    onAccessGate: Boolean = false
  ) {
    pushFragment(WebViewPageFragment.newInstance(url, null, title, allowExternalBrowserRedirect, onAccessGate = onAccessGate))
    pushWaitingFragment()
  }

  fun pushWebViewPageFragmentFullBleed(
    url: String,
    title: String,
    allowExternalBrowserRedirect: Boolean
  ) {
    pushFragment(WebViewPageFragment.newInstance(url, null, title, allowExternalBrowserRedirect, false, true))
    pushWaitingFragment()
  }

  fun pushDetailWebView(url:String) {
    pushFragment(WebViewPageFragment.newInstance(url, "", "", false, true, true, false, true))
    pushWaitingFragment()
  }

  /**
   * Locale.ROOT keeps the decimal point a dot on any device locale, so (40.7, -74.0) becomes
   * "geo:0,0?q=40.700000,-74.000000".
   */
  fun pushGoogleMaps(coordinates: LatLng) {
    val uri = String.format(
      Locale.ROOT,
      "geo:0,0?q=%f,%f",
      coordinates.latitude, coordinates.longitude
    )
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
    // The intent is limited to the Maps package. If that app is disabled, a toast is shown
    // instead. If it is not installed, getApplicationInfo throws NameNotFoundException, which is
    // only logged.
    intent.setPackage("com.google.android.apps.maps")
    try {
      val packageManager = BaseApplication.getInstance().applicationContext.packageManager
      val applicationInfo = packageManager?.getApplicationInfo("com.google.android.apps.maps", 0)
      if(applicationInfo?.enabled == true) activity.startActivity(intent)
      else Toast.makeText(BaseApplication.getInstance().applicationContext, getResourceString(R.string.google_maps_disabled),
          Toast.LENGTH_SHORT).show()
    } catch (e: PackageManager.NameNotFoundException) {
      LogSafe.e(TAG, e.localizedMessage)
    }
  }

  fun pushWaitingFragment() = pushWaitingFragment(false, false)

  /**
   * Pushes an opaque waiting fragment, so touches don't go through to the fragment underneath.
   */
  fun pushOpaqueWaitingFragment() = pushWaitingFragment(true, false)

  fun pushFragment(fragment: Fragment, viewId: Int, transitionType: Int) {
    try {
      // Logs the simple class name: the text after the last dot, or the whole name if there is no
      // dot.
      LogSafe.d(TAG, "pushFragment: " + fragment.javaClass.name.substring(fragment.javaClass.name.lastIndexOf(".") + 1))
      // A waiting overlay still on top (its load not yet done) is dropped first, so the page under it is the
      // one covered and Back returns to it.
      if (fragment !is WaitingOverlay && topFragment is WaitingOverlay) popBackStackWithoutShowingTopFragment(5)
      // An overlay being pushed hides nothing, so the page under it stays visible. Any other
      // fragment hides the current top.
      val fragmentToHide =
          if (fragmentStack.size > 0 && fragment !is WaitingOverlay) fragmentStack.peek()
          else null
      fragmentStack.add(fragment)
      DeveloperBackStackUtility.push(fragment.javaClass.name.substring(fragment.javaClass.name.lastIndexOf(".") + 1))
      val transaction = FragmentTransactionFactory.getTransactionOfType(supportFragmentManager, transitionType)
      transaction.add(viewId, fragment, null)
      if (fragmentToHide != null) {
        transaction.hide(fragmentToHide)
      }
      // commitAllowingStateLoss avoids an exception when called after the activity saved its
      // state. The commit runs later, so onCovered below can fire before the hide is applied.
      transaction.commitAllowingStateLoss()

      if (fragmentToHide is CoverableFragment) {
        fragmentToHide.onCovered()
      }
    } catch (e: Exception) {
      LogSafe.e(TAG, e.localizedMessage)
    }
  }

  /**
   * Uses transition type 0 in the main container.
   */
  fun pushFragment(fragment: Fragment) = pushFragment(fragment, 0)

  fun pushFragment(fragment: Fragment, transitionType: Int) {
    pushFragment(fragment, mainLayoutId, transitionType)
  }

  /**
   * Replaces the current top fragment with the given one, removing the previous fragment.
   */
  fun pushAndRemovePreviousFragment(fragment: Fragment) {
    try {
      LogSafe.d(TAG, "pushAndRemovePreviousFragment: " + fragment.javaClass.name.substring(fragment.javaClass.name.lastIndexOf(".") + 1))
      val fragmentToHide =
          if (fragmentStack.size > 0 && fragment !is WaitingOverlay) fragmentStack.peek()
          else null
      fragmentToHide?.let { fragmentStack.remove(it) }
      fragmentToHide?.let { DeveloperBackStackUtility.pop(it.javaClass.name.substring(it.javaClass.name.lastIndexOf(".") + 1)) }
      fragmentStack.add(fragment)
      DeveloperBackStackUtility.push(fragment.javaClass.name.substring(fragment.javaClass.name.lastIndexOf(".") + 1))
      val transaction = FragmentTransactionFactory.getTransactionOfType(supportFragmentManager, 0)
      fragmentToHide?.let { transaction.remove(it) }
      transaction.add(mainLayoutId, fragment, null)
      transaction.commitAllowingStateLoss()
    } catch (e: Exception) {
      LogSafe.e(TAG, e.localizedMessage)
    }
  }

  fun pushPLPFragment(launchParams: ProductListLaunchParams) {
    pushFragment(ProductListPageFragment().apply { setLaunchParams(launchParams) })
  }

  abstract fun pushWaitingFragmentForView(viewId: Int)
  abstract fun pushWaitingFragment(opaque: Boolean,
                                   animation: Boolean)

  /**
   * @param transactionType The type of transaction to execute.
   */
  @JvmOverloads
  fun popToTopOfStack(callOnRevealed: Boolean, transactionType: Int = 4) {
    popToTopOfStack(callOnRevealed, transactionType, false)
  }

  fun popToTopOfStack(callOnRevealed: Boolean, transitionStep: Boolean) {
    popToTopOfStack(callOnRevealed, 4, transitionStep)
  }

  /**
   * @param transitionType The type of transaction to execute.
   */
  fun popToTopOfStack(callOnRevealed: Boolean, transitionType: Int, transitionStep: Boolean) {
    if (topFragment is WaitingOverlay) {
      popBackStack()
    }

    // Nothing is removed if the activity is destroyed or only the root remains.
    if (!activity.isActivityDestroyed && fragmentStack.size > 1) {
      val topFragment = fragmentStack.peek()
      while (fragmentStack.size > 1) {
        supportFragmentManager.beginTransaction().remove(fragmentStack.peek()).commitNowAllowingStateLoss()
        val removedFragment = fragmentStack.pop()
        removedFragment?.let { DeveloperBackStackUtility.pop(it.javaClass.name.substring(it.javaClass.name.lastIndexOf(".") + 1)) }
      }

      val transaction = FragmentTransactionFactory.getTransactionOfType(supportFragmentManager, transitionType)
      transaction.remove(topFragment)
      if (!transitionStep) {
        transaction.show(fragmentStack[0])
      }
      transaction.commitAllowingStateLoss()
    }

    // This runs even when nothing was popped, so the root can get onRevealed while it is already
    // showing.
    if (callOnRevealed && fragmentStack.size > 0) {
      val topFragment = fragmentStack.peek()
      if (topFragment is CoverableFragment) {
        topFragment.onRevealed()
      }
    }
  }

  /**
   * @param fireOnRevealEvent Whether or not to call onRevealed() in the now exposed fragment on the stack.
   * @param transitionType The type of transaction to execute.
   */
  @JvmOverloads
  fun popFragment(fireOnRevealEvent: Boolean, transitionType: Int = 1) {
    try {
      if (fragmentStack.size > 1) {
        hideKeyboard(activity)

        // Notify the fragment being popped before it is removed.
        val poppingFragment = fragmentStack.peek()
        if (poppingFragment is CoverableFragment) {
          poppingFragment.onPopped()
        }

        popBackStack(transitionType)

        // This will fire the onRevealed event if the next (now) top fragment is a CoverableFragment.
        val nowTopFragment = fragmentStack.peek()
        if (fireOnRevealEvent && nowTopFragment is CoverableFragment) {
          nowTopFragment.onRevealed()
        }
      } else {
        LogSafe.d(TAG, "popFragment caused app to move to back")
        activity.moveTaskToBack(true)
      }
    } catch (ex: IllegalStateException) {
      LogSafe.e(TAG, ex.localizedMessage)
      BaseApplication.member = null

    } catch (e1: Exception) {
      LogSafe.e(TAG, e1.localizedMessage)
      e1.printStackTrace()
      BaseApplication.member = null
    }
  }

  /**
   * The fragment below stays hidden. pushFragment uses this to drop an overlay, because the page
   * under the overlay is about to be hidden in the same push.
   */
  fun popBackStackWithoutShowingTopFragment(transitionType: Int) = popBackStack(false, transitionType)

  fun popBackStack() = popBackStack(true, 1)

  fun popBackStack(transitionType: Int) = popBackStack(true, transitionType)

  /**
   * The stack is updated before the transaction, so peek() already returns the fragment being
   * revealed. Its show and the old top's remove share one transaction and one transition. It does
   * nothing on an empty stack or a destroyed activity.
   */
  private fun popBackStack(showTopFragment: Boolean, transitionType: Int) {
    if (fragmentStack.size > 0 && !activity.isActivityDestroyed) {
      val topFragment = fragmentStack.peek()
      fragmentStack.pop()
      topFragment?.let { DeveloperBackStackUtility.pop(it.javaClass.name.substring(it.javaClass.name.lastIndexOf(".") + 1)) }

      val transaction = FragmentTransactionFactory.getTransactionOfType(supportFragmentManager, transitionType)
      if (fragmentStack.size > 0 && showTopFragment) {
        transaction.show(fragmentStack.peek())
      }
      transaction.remove(topFragment)
      transaction.commitAllowingStateLoss()
    }
  }

  fun popFragment() {
    LogSafe.d(TAG, "popFragment")
    popFragment(true)
  }

  fun popFragment(transitionType: Int) {
    LogSafe.d(TAG, "popFragment")
    popFragment(true, transitionType)
  }

  /**
   * An empty stack returns true, so any fragment counts as the top.
   */
  fun isThisTopFragment(fragment: Fragment): Boolean {
    return try {
      fragment == fragmentStack.peek()
    } catch (e: EmptyStackException) {
      true
    }
  }

  val topFragment: Fragment?
    get() = if (fragmentStack.isEmpty()) null else fragmentStack.peek()

  /** Property form of getTopFragmentIgnoringWaitingFragment() (both forms have callers). */
  @get:JvmName("topFragmentIgnoringWaitingFragment")
  val topFragmentIgnoringWaitingFragment: Fragment? get() = getTopFragmentIgnoringWaitingFragment()

  /**
   * If the top is an overlay, this returns the page directly below it. An overlay alone on the
   * stack gives null.
   */
  fun getTopFragmentIgnoringWaitingFragment(): Fragment? {
    val topFragment = topFragment
    return if (topFragment !is WaitingOverlay) {
      topFragment
    } else if (countOfFragments > 1) {
      getFragmentAtStackPosition(1)
    } else {
      null
    }
  }

  fun isThisTopFragmentIgnoringWaitingFragment(fragment: Fragment): Boolean {
    if (isThisTopFragment(fragment)) {
      return true
    }
    return if (this.topFragment is WaitingOverlay && countOfFragments > 1) {
      getFragmentAtStackPosition(1) == fragment
    } else false
  }

  /**
   * Each pop shows the fragment below before removing the top. The loop stops early if the
   * activity is destroyed partway through.
   */
  fun clearFragments() {
    while (fragmentStack.size > 0 && !activity.isActivityDestroyed) {
      hideKeyboard(activity)
      popBackStack(4)
    }
  }

  fun handleV3ApiJsonRpcRequestFailures() {
    checkOfflineForApiResponse(null, true)
  }

  fun handleV3ApiJsonRpcRequestFailures(popFailedToast: Boolean = true) {
    checkOfflineForApiResponse(null, popFailedToast)
  }

  fun handleV3ApiJsonRpcRequestFailures(errorResponse: ErrorResponse? = null, popFailedToast: Boolean = true) {
    checkOfflineForApiResponse(errorResponse, popFailedToast)
  }

  fun checkOfflineForApiResponse(popFailedToast: Boolean) {
    checkOfflineForApiResponse(null, popFailedToast)
  }

  /**
   * The overlay is always popped first. Being offline takes priority: it pushes the retry page,
   * unless one is already on top, and shows no message. Otherwise an ErrorResponse is shown, or
   * the standard message if popFailedToast is set. Exceptions are sent to Crashlytics and not
   * rethrown.
   */
  fun checkOfflineForApiResponse(errorResponse: ErrorResponse?, popFailedToast: Boolean) {
    try {
      popWaitingFragment(false)
      if (!NetworkUtils.isOnline(activity) && topFragment !is RetryPage) {
        pushRetryPageFragment(null)
      } else if (errorResponse != null) {
        showFailureMessage(errorResponse)
      } else if (popFailedToast) {
        showStandardFailureMessage()
      }
    } catch (e: Exception) {
      CrashlyticsHelper.logException(e)
    }
  }

  /**
   * Same offline check without any failure message, and the click listener is passed to the retry
   * page.
   */
  fun pushRetryFragmentIfRequired(clickListener: View.OnClickListener?) {
    popWaitingFragment(false)
    if (!NetworkUtils.isOnline(activity) && topFragment !is RetryPage) {
      pushRetryPageFragment(clickListener)
    }
  }

  /**
   * Removes the retry page only once the device is online again, using transition 4, and calls
   * onRevealed on the page below.
   */
  fun popRetryFragment() {
    if (NetworkUtils.isOnline(activity) && topFragment is RetryPage) {
      popFragment(true, 4)
    }
  }

  val countOfFragments: Int
    get() = fragmentStack.size

  abstract fun onBackPressed()

  abstract fun navigateToSearch()

  abstract fun navigateToCheckout(cartWasUpdated: Boolean)

  abstract fun navigateToCheckoutWithGooglePay()

  abstract fun navigateToProductDetail(
    activity: BaseActivity,
    product: RGGProduct, extras: Bundle
  )

  abstract fun navigateToSwi(activity: BaseActivity, product: RGGProduct, quantity: Int)
  abstract fun navigateToProductDetail(
    activity: BaseActivity,
    product: RGGProduct, endDate: Long?
  )

  abstract fun launchEmailConcierge(subject: String)
  abstract fun launchPhoneConcierge()

  abstract fun pushRetryPageFragment(clickListener: View.OnClickListener?)

  abstract fun pushRetryPageFragment(
    title: String? = null,
    description: String? = null,
    actionText: String? = null,
    clickListener: View.OnClickListener?
  )

  /**
   * Push brand product list fragment
   */
  abstract fun pushBrandProductListFragment(brand: Brand, source: BrandsAnalyticsNavigationSource? = null)

  abstract fun showFailureMessage(errorResponse: ErrorResponse)

  abstract val standardFailureMessage: String

  abstract fun showStandardFailureMessage()

  /**
   * A null response goes through the empty-string branch and gets standardFailureMessage.
   * Otherwise the response's toString() is used, and an empty result falls back the same way.
   */
  fun getMessageFromErrorResponse(e: ErrorResponse?): String {
    return if (e == null) {
      getMessageFromErrorResponse("")
    } else {
      val jString = e.toString()
      getMessageFromErrorResponse(jString)
    }
  }

  fun getMessageFromErrorResponse(s: String?): String {
    return if (s.isNullOrEmpty()) {
      standardFailureMessage
    } else s
  }

  /**
   * Positions count down from the top. With 3 fragments, position 0 is index 2 (the top), position
   * 1 is index 1, and position 3 gives index -1, which returns null.
   */
  private fun getFragmentAtStackPosition(position: Int): Fragment? {
    val overallIndex = countOfFragments - position - 1
    return if (overallIndex <= countOfFragments && overallIndex >= 0) {
      fragmentStack[overallIndex]
    } else null
  }

  fun getPreviousFragment(): Fragment? = getFragmentAtStackPosition(1)
  fun getFragmentAtPosition(position: Int): Fragment? = getFragmentAtStackPosition(position)
}
