/*
 * One page of ChildEvent product groups; meta starts as page 1 of 1 until parsing fills it.
 */
package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.store.ChildEvent;

import java.util.List;

/**
 * One page of a boutique's product groups.
 */
public class GetProductGroupsResponse extends DataResponse<List<ChildEvent>> {

    public Meta meta = new Meta();

    public static class Meta {
        public int currentPage = 1;
        public int totalPages = 1;
    }
}
