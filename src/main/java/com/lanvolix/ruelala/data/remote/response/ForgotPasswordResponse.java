/*
 * API answer whose data is an untyped Object payload.
 */
package com.lanvolix.ruelala.data.remote.response;

public class ForgotPasswordResponse extends DataResponse<Object> {
}
