package com.lanvolix.ruelala.data.remote;

import com.lanvolix.ruelala.data.DataLayer;
import com.lanvolix.ruelala.data.DataManager;

/**
 * Hands out the app's {@link DataLayer}.
 */
public class DataLayerFactory {

    public DataLayer getDataLayer() {
        return new DataManager();
    }
}
