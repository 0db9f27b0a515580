// Stand-in for the Iterable SDK (not served; a marketing/push service that can't run here): IterableInAppManager.
package com.iterable.iterableapi;

public class IterableInAppManager {
    private boolean autoDisplayPaused;

    public boolean isAutoDisplayPaused() {
        return autoDisplayPaused;
    }

    public void setAutoDisplayPaused(boolean paused) {
        autoDisplayPaused = paused;
    }
}
