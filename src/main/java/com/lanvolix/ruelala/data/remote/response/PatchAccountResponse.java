/*
 * API answer whose data field is parsed as a Member.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.model.member.Member;

public class PatchAccountResponse extends DataResponse<Member> {
}
