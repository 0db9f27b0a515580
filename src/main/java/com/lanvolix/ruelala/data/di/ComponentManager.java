/*
 * Lazily creates one shared holder that builds the ApiComponent on the first getInstance() call.
 */
package com.lanvolix.ruelala.data.di;

import com.lanvolix.ruelala.data.remote.RequestStore;

public class ComponentManager {

    private static ComponentManager instance;

    private ApiComponent apiComponent;

    public static ComponentManager getInstance() {
        if (instance == null) {
            instance = new ComponentManager();
            instance.initializeComponents();
        }
        return instance;
    }

    /**
     * All three modules are set on the builder before build(). Each module receives its URL from
     * RequestStore as a constructor argument, so the component reflects the values RequestStore
     * holds at build time.
     */
    private void initializeComponents() {
        apiComponent = DaggerApiComponent.builder()
                .borderfreeApiModule(new BorderfreeApiModule(RequestStore.getInstance().getBorderfreeUrl()))
                .apiModule(new ApiModule(RequestStore.getInstance().getBaseApiUrl()))
                .nonApiModule(new NonApiModule(RequestStore.getInstance().getBaseNonApiUrl()))
                .build();
    }

    public ApiComponent getApiComponent() {
        if (apiComponent == null) {
            initializeComponents();
        }
        return apiComponent;
    }
}
