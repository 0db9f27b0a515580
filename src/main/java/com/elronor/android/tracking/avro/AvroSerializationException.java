package com.elronor.android.tracking.avro;

import org.apache.avro.Schema;

/**
 * The only checked exception we should have to deal with during serialization. We do a lot of low-level byte juggling
 * so we may as well just have one exception to care about.
 */
public class AvroSerializationException extends Exception {

    public AvroSerializationException(final Schema schema,
                                      final Throwable cause) {
        // The message is the schema's full name, which tells which record type failed; schema must
        // be non-null.
        super(schema.getFullName(), cause);
    }
}
