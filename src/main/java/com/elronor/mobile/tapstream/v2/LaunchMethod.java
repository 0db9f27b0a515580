/*
 * Avro enum of three ways a session can start, with its schema parsed once at class load.
 */
package com.elronor.mobile.tapstream.v2;

@org.apache.avro.specific.AvroGenerated
public enum LaunchMethod {
  DeepLink, Launcher, Notification  ;
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"LaunchMethod\",\"namespace\":\"com.elronor.mobile.tapstream.v2\",\"doc\":\"Captures how the session was started\",\"symbols\":[\"DeepLink\",\"Launcher\",\"Notification\"]}");
  /**
   * Returns the one static schema instance, so every caller gets the same object.
   */
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
}
