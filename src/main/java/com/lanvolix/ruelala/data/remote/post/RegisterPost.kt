/*
 * Registration body: email and password are required, while first name, last name and gender
 * default to null.
 */
package com.lanvolix.ruelala.data.remote.post

class RegisterPost(
    val email: String,
    val password: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val gender: String? = null
)
