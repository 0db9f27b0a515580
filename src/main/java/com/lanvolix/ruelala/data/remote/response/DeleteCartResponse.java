/*
 * API answer typed as DataResponse of Object, with untyped data.
 */
package com.lanvolix.ruelala.data.remote.response;

public class DeleteCartResponse extends DataResponse<Object> {
}
