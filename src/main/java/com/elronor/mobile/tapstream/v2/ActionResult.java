/*
 * Defines the three possible outcomes of an action as an Avro enum, and parses a matching schema
 * once, when the class loads, for serialization code to read.
 */
package com.elronor.mobile.tapstream.v2;

/**
 * Valid action result types *
**/
@org.apache.avro.specific.AvroGenerated
public enum ActionResult {
  /**
   * Avro writes an enum as the position of its symbol in the schema, so this order must match the
   * symbols list below.
   */
  Success, Failure, SystemFailure  ;
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"ActionResult\",\"namespace\":\"com.elronor.mobile.tapstream.v2\",\"doc\":\"Valid action result types *\",\"symbols\":[\"Success\",\"Failure\",\"SystemFailure\"]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
}
