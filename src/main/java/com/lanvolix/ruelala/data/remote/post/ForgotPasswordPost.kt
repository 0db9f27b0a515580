/*
 * Request body holding the one non-null email that LoginApi.forgotPassword posts.
 */
package com.lanvolix.ruelala.data.remote.post

class ForgotPasswordPost(val email: String)
