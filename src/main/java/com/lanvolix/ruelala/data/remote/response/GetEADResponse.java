/*
 * API answer whose data field is a list of EADItem entries.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.product.EADItem;

import java.util.List;

public class GetEADResponse extends DataResponse<List<EADItem>> {
}
