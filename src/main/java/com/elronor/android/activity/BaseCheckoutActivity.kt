package com.elronor.android.activity

import com.elronor.android.activity.extensions.BaseGiltActivity

/**
 * Base of the checkout screen: a non-drawer app activity with its own fragment stack.
 */
abstract class BaseCheckoutActivity : BaseGiltActivity()
