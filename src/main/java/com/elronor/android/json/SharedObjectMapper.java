/*
 * Lazily builds one shared ObjectMapper. A nested holder class is initialized on the first
 * getInstance call, and JVM class initialization runs that setup once. The setup registers a Store
 * deserializer and the DateTime serializer and deserializer, and sets snake_case naming and
 * lenient handling of unknown properties.
 */
package com.elronor.android.json;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.elronor.android.stores.model.Store;

import org.joda.time.DateTime;

/**
 * This class's purpose is to provide a lazy singleton instance of the
 * {@link com.fasterxml.jackson.databind.ObjectMapper}, configured with the
 * custom store and date (de)serializers.
 */
public class SharedObjectMapper extends ObjectMapper {

    /**
     * Private, so the only instance is the one the holder creates.
     */
    private SharedObjectMapper() {
        //empty
    }

    public static SharedObjectMapper getInstance() {
        return LazySharedObjectMapper.OBJECT_MAPPER_INSTANCE;
    }

    private static class LazySharedObjectMapper {
        public static final SharedObjectMapper OBJECT_MAPPER_INSTANCE;

        static {
            Version version = new Version(1, 0, 0, null, null, null);

            SimpleModule customDeserializerModule = new SimpleModule(version)
                        .addDeserializer(Store.class, new StoresDeserializer())
                        .addDeserializer(DateTime.class, new GiltDateFormat.Deserializer())
                        .addSerializer(DateTime.class, new GiltDateFormat.Serializer());

            OBJECT_MAPPER_INSTANCE = new SharedObjectMapper();
            // A Java property such as saleEndDate maps to the JSON key sale_end_date, in both
            // directions.
            OBJECT_MAPPER_INSTANCE.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
            // JSON fields with no matching property are ignored rather than failing the whole
            // read.
            OBJECT_MAPPER_INSTANCE.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // After this call, every Store and every DateTime read or written through this mapper
            // goes through the custom classes.
            OBJECT_MAPPER_INSTANCE.registerModule(customDeserializerModule);
        }
    }
}
