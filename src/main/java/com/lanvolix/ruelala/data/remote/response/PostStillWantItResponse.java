/*
 * API answer whose data is left as an untyped Object.
 */
package com.lanvolix.ruelala.data.remote.response;

public class PostStillWantItResponse extends DataResponse<Object> {
}
