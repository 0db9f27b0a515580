package com.lornelio.ruelala.core.event;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus: screens and caches post events, and subscribers receive them in their onEvent methods.
 */
public final class EventManager {

    private EventManager() {
    }

    private static EventBus bus() {
        return EventBus.getDefault();
    }

    public static void post(Object event) {
        bus().post(event);
    }

    public static void register(Object subscriber) {
        if (!bus().isRegistered(subscriber)) {
            bus().register(subscriber);
        }
    }

    public static void registerSticky(Object subscriber) {
        if (!bus().isRegistered(subscriber)) {
            bus().registerSticky(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        bus().unregister(subscriber);
    }
}
