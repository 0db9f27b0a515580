package com.lanvolix.ruelala.data.remote.response;

import com.lanvolix.ruelala.data.store.NavigationSection;

import java.util.List;

/**
 * The home screen's site sections, each with its boutiques.
 */
public class GetSiteSectionResponse extends DataResponse<List<NavigationSection>> {
}
