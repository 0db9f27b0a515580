/*
 * An empty BaseFragment subclass that adds nothing of its own.
 */
package com.elronor.android.pages.fragments

import com.dortavan.common.base.BaseFragment

class SWIConfirmationFragment : BaseFragment()
