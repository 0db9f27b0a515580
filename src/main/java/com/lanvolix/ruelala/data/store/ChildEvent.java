/*
 * Product group record that can point back to its boutique event through a transient reference
 * that serialization skips and only setParentEvent fills.
 */
package com.lanvolix.ruelala.data.store;

/**
 * A product group inside a boutique.
 */
public class ChildEvent extends BaseEvent {

    public String productGroupBusinessId;
    public String boutiqueBusinessName;
    protected Long parentEventId;
    protected String childEventImage;
    private transient TopLevelEvent parentEvent;

    public TopLevelEvent getParentEvent() {
        return parentEvent;
    }

    /**
     * Copies the parent's id, but boutique name and business id only where still null; a null
     * parent clears the reference and leaves parentEventId as it was.
     */
    public void setParentEvent(TopLevelEvent parentEvent) {
        this.parentEvent = parentEvent;
        if (parentEvent != null) {
            parentEventId = parentEvent.getId();
            if (boutiqueBusinessName == null) {
                boutiqueBusinessName = parentEvent.getName();
            }
            if (boutiqueBusinessId == null) {
                boutiqueBusinessId = parentEvent.boutiqueBusinessId;
            }
        }
    }

    public Long getParentEventId() {
        return parentEventId;
    }

    public String getChildEventImage() {
        return childEventImage;
    }
}
