/*
 * Base for pages that expose a retry click listener.
 */
package com.dortavan.common.base

import android.view.View

abstract class RetryPage : BaseFragment() {
    abstract var retryClickListener: View.OnClickListener?
}
