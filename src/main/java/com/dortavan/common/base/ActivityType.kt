/*
 * Lists the kinds of activity; updateActivityType turns DRAWER into BaseActivity's drawer flag.
 */
package com.dortavan.common.base

enum class ActivityType(val type: String)
{
	DRAWER("drawer")
}
