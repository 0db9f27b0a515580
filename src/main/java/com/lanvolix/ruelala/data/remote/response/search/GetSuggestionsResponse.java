/*
 * API answer whose data field is a list of Suggestion entries from the search API.
 */
package com.lanvolix.ruelala.data.remote.response.search;

import com.lanvolix.ruelala.data.model.search.Suggestion;
import com.lanvolix.ruelala.data.remote.response.DataResponse;
import java.util.List;

public class GetSuggestionsResponse extends DataResponse<List<Suggestion>> {
}
