/*
 * API answer whose data field is parsed as a ClientToken.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.payments.ClientToken;

public class TokenResponse extends DataResponse<ClientToken> {
}
