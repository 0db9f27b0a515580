package com.elronor.android.tracking.avro;

import android.util.Base64;

import com.google.common.base.Objects;

import java.security.NoSuchAlgorithmException;

import org.apache.avro.Schema;
import org.apache.avro.SchemaNormalization;

/**
 * Provides a representation of an Avro schema fingerprint. This will always be a 256 bit / 32 byte SHA-256
 * fingerprint of the schema's parsing canonical form.
 * <p/>
 * The fingerprint can also be rendered as a Base64 string.
 */
public final class AvroSchemaFingerprint {
    private static final String TAG = AvroSchemaFingerprint.class.getSimpleName();
    /**
     * 256 bits / 8 bits per byte = 32 bytes, the SHA-256 digest size.
     */
    private static final int NUM_BYTES = 256 / Byte.SIZE;
    private static final String DIGEST = "SHA-256";

    /**
     * Constructs and returns an AvroSchemaFingerprint for the given schema.
     *
     * @throws NoSuchAlgorithmException
     *         if the system for some reason does not have a SHA-256 algorithm.
     */
    public static AvroSchemaFingerprint getFingerprintForSchema(final Schema schemaToFingerprint) throws NoSuchAlgorithmException {
        // Hashes the schema's parsing canonical form, which drops doc strings, aliases and
        // defaults, so schemas that parse the same share one fingerprint.
        final byte[] fingerprint = SchemaNormalization.parsingFingerprint(
                DIGEST,
                schemaToFingerprint
        );
        return new AvroSchemaFingerprint(fingerprint);
    }

    private final byte[] fingerprint;

    /**
     * Helper method that you should never need, since getFingerprintForSchema should be used instead.
     *
     * @param fingerprint
     *         The byte representation of the fingerprint.
     */
    public AvroSchemaFingerprint(final byte[] fingerprint) {
        // Keeps the caller's array as is; later changes to it show through here.
        this.fingerprint = fingerprint;
    }

    /**
     * Returns a byte[] array that represents the raw byte fingerprint for the schema.
     */
    public byte[] getFingerprint() {
        // Returns the stored array itself, so writing to it changes this fingerprint.
        return fingerprint;
    }

    /**
     * Returns a readable String representation of the fingerprint.
     */
    public String toBase64EncodedString() {
        // DEFAULT ends with a line break, so 32 bytes give 44 Base64 characters plus a newline.
        return Base64.encodeToString(fingerprint, Base64.DEFAULT);
    }

    @Override
    public String toString() {
        return Objects.toStringHelper(TAG)
                      .add("fingerprint", toBase64EncodedString())
                      .toString();
    }
}
