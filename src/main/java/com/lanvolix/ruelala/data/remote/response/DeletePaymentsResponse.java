/*
 * API answer whose data is left as a plain Object.
 */
package com.lanvolix.ruelala.data.remote.response;

public class DeletePaymentsResponse extends DataResponse<Object> {
}
