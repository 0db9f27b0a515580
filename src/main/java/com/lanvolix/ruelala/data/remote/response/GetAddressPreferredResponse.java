/*
 * API answer whose data field is a single Address.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.address.Address;

public class GetAddressPreferredResponse extends DataResponse<Address> {
}
