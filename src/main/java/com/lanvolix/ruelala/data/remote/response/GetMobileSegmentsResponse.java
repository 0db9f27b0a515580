/*
 * API answer whose data field is a plain list of strings.
 */
package com.lanvolix.ruelala.data.remote.response;

import java.util.List;

public class GetMobileSegmentsResponse extends DataResponse<List<String>> {
}
