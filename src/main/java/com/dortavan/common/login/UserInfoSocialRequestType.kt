/*
 * Enum that pairs each social sign-in request type with its label string.
 */
package com.dortavan.common.login

enum class UserInfoSocialRequestType(val label: String) {
    GOOGLE_PLUS_ACCOUNT_TYPE("googleplus")
}
