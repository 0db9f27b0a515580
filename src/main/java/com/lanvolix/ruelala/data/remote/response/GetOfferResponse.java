/*
 * API answer whose data field is parsed as an Offer.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.offer.Offer;

public class GetOfferResponse extends DataResponse<Offer> {
}
