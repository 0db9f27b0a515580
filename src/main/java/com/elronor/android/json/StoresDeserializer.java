package com.elronor.android.json;

import com.elronor.android.stores.model.Store;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a store from its name, e.g. "women"; the name decides the store as in Store(String).
 */
public class StoresDeserializer extends JsonDeserializer<Store> {

    @Override
    public Store deserialize(JsonParser jsonParser, DeserializationContext context) throws IOException {
        return new Store(jsonParser.getValueAsString());
    }
}
