/*
 * Avro enum of two device orientations, with its schema parsed once when the class loads.
 */
package com.elronor.mobile.tapstream.v2;

@org.apache.avro.specific.AvroGenerated
public enum DeviceOrientation {
  /**
   * Avro encodes an enum by its symbol index, so this order must match the schema's symbols list.
   */
  Landscape, Portrait  ;
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"DeviceOrientation\",\"namespace\":\"com.elronor.mobile.tapstream.v2\",\"doc\":\"Valid device orientations\",\"symbols\":[\"Landscape\",\"Portrait\"]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
}
