package com.elronor.android.tracking.adapter;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Converts Java UUIDs to the 16-byte Avro UUID of the tapstream records: the most significant
 * 64 bits first, then the least significant, both big-endian.
 */
public final class UuidAdapter {

    private UuidAdapter() {
    }

    public static gfc.avro.UUID makeGfcUUIDFromJavaUUID(UUID uuid) {
        ByteBuffer bytes = ByteBuffer.allocate(16);
        bytes.putLong(uuid.getMostSignificantBits());
        bytes.putLong(uuid.getLeastSignificantBits());
        return new gfc.avro.UUID(bytes.array());
    }

    /**
     * The string is in the standard 8-4-4-4-12 hex form; anything else throws
     * IllegalArgumentException.
     */
    public static gfc.avro.UUID makeGfcUUIDFromString(String uuid) {
        return makeGfcUUIDFromJavaUUID(UUID.fromString(uuid));
    }
}
