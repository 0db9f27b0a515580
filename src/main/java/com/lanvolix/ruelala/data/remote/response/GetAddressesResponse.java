/*
 * API answer whose data field is a list of Address records.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.address.Address;
import java.util.List;

public class GetAddressesResponse extends DataResponse<List<Address>> {
}
