/*
 * API answer whose data field is parsed as Experiments.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.settings.Experiments;

public class GetExperimentsResponse extends DataResponse<Experiments> {
}
