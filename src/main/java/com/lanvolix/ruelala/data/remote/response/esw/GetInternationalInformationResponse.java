/*
 * API answer whose data field is a list of InternationalInformation entries, one per entry sent.
 */
package com.lanvolix.ruelala.data.remote.response.esw;

import com.lanvolix.ruelala.data.model.esw.InternationalInformation;
import com.lanvolix.ruelala.data.remote.response.DataResponse;
import java.util.List;

public class GetInternationalInformationResponse extends DataResponse<List<InternationalInformation>> {
}
