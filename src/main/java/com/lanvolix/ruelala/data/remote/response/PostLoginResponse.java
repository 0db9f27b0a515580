/*
 * API answer whose data field is parsed as LoginData.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.login.LoginData;

public class PostLoginResponse extends DataResponse<LoginData> {
}
