package com.elronor.android.activity

import com.elronor.android.activity.extensions.BaseGiltActivity

/**
 * Base of the non-drawer app activities that push their own pages, such as Must Have It.
 */
abstract class BaseNavigationActivity : BaseGiltActivity()
