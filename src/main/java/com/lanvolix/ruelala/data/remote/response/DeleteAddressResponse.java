/*
 * API answer whose data payload is kept as an untyped Object.
 */
package com.lanvolix.ruelala.data.remote.response;

public class DeleteAddressResponse extends DataResponse<Object> {
}
