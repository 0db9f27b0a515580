/*
 * Groups TopLevelEvent boutiques under a slug and display name; the slug, compared without regard
 * to case, decides whether this is the main boutique section or the gifts section.
 */
package com.lanvolix.ruelala.data.store;

import java.util.ArrayList;
import java.util.List;

public class NavigationSection {
    private String slug;
    private String displayName;
    private List<TopLevelEvent> boutiques = new ArrayList<>();

    public NavigationSection(String slug, String displayName) {
        this.slug = slug;
        this.displayName = displayName;
    }

    public NavigationSection(String slug, String displayName, List<TopLevelEvent> boutiques) {
        this.slug = slug;
        this.displayName = displayName;
        // Stores the caller's list as is, so addBoutique later appends to that same list, and a
        // null list makes addBoutique throw.
        this.boutiques = boutiques;
    }

    public String getSlug() {
        return slug;
    }

    public String getDisplayName() {
        return displayName;
    }

    public List<TopLevelEvent> getBoutiques() {
        return boutiques;
    }

    public void addBoutique(TopLevelEvent topLevelEvent) {
        boutiques.add(topLevelEvent);
    }

    public boolean isBoutiquesMainSection() {
        return slug.equalsIgnoreCase("boutique-main");
    }

    public boolean isGiftsSection() {
        return slug.equalsIgnoreCase("gifts");
    }

}
