/*
 * Pairs a Java enum with its Avro schema so values can be serialized with Avro.
 */
package com.elronor.mobile.tapstream.v2;

import org.apache.avro.Schema;
import org.apache.avro.specific.AvroGenerated;

/**
 * Valid authentication methods for sign in and registration
 */
@AvroGenerated
public enum AuthMethod {
    /**
     * Avro encodes enums by symbol index, so this order must match the schema's symbols list.
     */
    Gilt, Facebook, Icloud  ;
    /**
     * Parsed once at class load.
     */
    public static final Schema SCHEMA$ = new Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"AuthMethod\",\"namespace\":\"com.elronor.mobile.tapstream.v2\",\"doc\":\"Valid authentication methods for sign in and registration\",\"symbols\":[\"Gilt\",\"Facebook\",\"Icloud\"]}");
    public static Schema getClassSchema() { return SCHEMA$; }
}
