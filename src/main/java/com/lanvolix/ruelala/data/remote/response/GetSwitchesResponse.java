/*
 * API answer whose data field is parsed as Switches.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.settings.Switches;

public class GetSwitchesResponse extends DataResponse<Switches> {
}
