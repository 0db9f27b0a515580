package com.lanvolix.ruelala.data.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A boutique of the home screen. It may hold product groups (child events), fetched a page at a
 * time.
 */
public class TopLevelEvent extends BaseEvent {

    public static final String CONTAINER_TODAYS_FIX = "todaysFix";

    protected List<ChildEvent> childEvents = new ArrayList<>();
    protected String redirectUrl;
    protected boolean suppressCountdownClock;
    protected String todaysFixSalePrice;
    protected String todaysFixMsrp;

    private transient Map<Integer, List<ChildEvent>> productGroupPages;
    private transient int totalProductGroupPages;

    public List<ChildEvent> getAllChildEvents() {
        if (childEvents == null) {
            childEvents = new ArrayList<>();
        }
        return childEvents;
    }

    /** Links the child events to this boutique (after parsing). */
    public void linkChildEvents() {
        for (ChildEvent child : getAllChildEvents()) {
            child.setParentEvent(this);
        }
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public boolean isTodaysFix() {
        return CONTAINER_TODAYS_FIX.equalsIgnoreCase(containerType);
    }

    public boolean suppressCountdownClock() {
        return suppressCountdownClock;
    }

    public String getSalePriceTodaysFixProduct() {
        return todaysFixSalePrice;
    }

    public String getMsrpTodaysFixProduct() {
        return todaysFixMsrp;
    }

    /** The door image of the boutique, the tablet one when asked for and present. */
    public String getTopLevelEventImage(boolean tablet) {
        if (tablet && boutiqueTableDoorTablet != null) {
            return boutiqueTableDoorTablet;
        }
        return boutiqueTableDoor;
    }

    private Map<Integer, List<ChildEvent>> getProductGroupPages() {
        if (productGroupPages == null) {
            productGroupPages = new HashMap<>();
        }
        return productGroupPages;
    }

    public boolean hasProductGroupPage(int page) {
        return getProductGroupPages().containsKey(page);
    }

    public List<ChildEvent> getProductGroupsForPage(int page) {
        List<ChildEvent> groups = getProductGroupPages().get(page);
        return groups != null ? groups : new ArrayList<>();
    }

    public int getTotalProductGroupPages() {
        return totalProductGroupPages;
    }

    /** Keeps one fetched page of product groups, linked to this boutique. */
    public void updateProductGroupPage(int page, int totalPages, List<ChildEvent> productGroups) {
        List<ChildEvent> groups = productGroups != null ? productGroups : new ArrayList<>();
        for (ChildEvent group : groups) {
            group.setParentEvent(this);
        }
        getProductGroupPages().put(page, groups);
        totalProductGroupPages = totalPages;
    }
}
