package com.elronor.android.tracking.avro;

import com.google.common.primitives.Bytes;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import org.apache.avro.io.BinaryEncoder;
import org.apache.avro.io.EncoderFactory;
import org.apache.avro.specific.SpecificDatumWriter;
import org.apache.avro.specific.SpecificRecord;

/**
 * Holds one buffer and encoder that every call reuses, so one instance must not be used from two
 * threads at once.
 */
public class AvroSerializer {

    private final SpecificRecord record;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream(512);
    /**
     * With no encoder passed in for reuse, a new buffered encoder is made; it holds bytes until
     * flushed.
     */
    private final BinaryEncoder binaryEncoder = EncoderFactory.get()
                                                              .binaryEncoder(buffer, null);

    /**
     * Creates a new serializer to serialize a SpecificRecord that has a publicly knowable schema.
     *
     * @param record
     *         The Avro record to be serialized.
     */
    public AvroSerializer(final SpecificRecord record) {
        this.record = record;
    }

    /**
     * Returns a message body suitable for sending to the server: two length bytes, the schema fingerprint and the
     * binary encoded record.
     *
     * @throws AvroSerializationException
     *         if invoking the Avro library throws an IOException or the fingerprint digest is unavailable.
     */
    public byte[] getEncodedSpecificRecord() throws AvroSerializationException {
        try {
            final byte[] recordBytes = getRecordBytes();
            final byte[] fingerprintBytes = getFingerprintBytes();
            // The length counts fingerprint plus record, not the two length bytes: a 100-byte
            // record gives 132, sent as 0x00 0x84.
            final byte[] lengthBytes = getLengthBytes(recordBytes.length + fingerprintBytes.length);
            return Bytes.concat(lengthBytes, fingerprintBytes, recordBytes);
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new AvroSerializationException(record.getSchema(), e);
        }
    }

    // binary encode the record
    private byte[] getRecordBytes() throws IOException {
        final SpecificDatumWriter<SpecificRecord> writer = new SpecificDatumWriter<>(record.getSchema());
        // Clears output from any earlier call so each result holds only this record.
        buffer.reset();
        writer.write(record, binaryEncoder);
        // Without the flush, buffered bytes would be missing from the buffer.
        binaryEncoder.flush();
        return buffer.toByteArray();
    }

    // SHA-256 fingerprint of the record's schema, 32 bytes
    private byte[] getFingerprintBytes() throws NoSuchAlgorithmException {
        return AvroSchemaFingerprint.getFingerprintForSchema(record.getSchema())
                                    .getFingerprint();
    }

    // some lightweight mangling of an int into two bytes. if we need to mangle more, it's probably time
    // to revisit this class.
    private byte[] getLengthBytes(final int length) {
        // Big-endian, low 16 bits only: 300 gives 0x01 0x2C, and 65536 or more loses its high
        // bits.
        final int firstByte = (length >> 8) & 0xFF;
        final int secondByte = length & 0xFF;

        return new byte[]{(byte) firstByte, (byte) secondByte};
    }
}
