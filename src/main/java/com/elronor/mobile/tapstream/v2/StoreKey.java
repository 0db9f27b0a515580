/*
 * Avro enum of store keys, whose constants mirror the symbols in its embedded schema.
 */
package com.elronor.mobile.tapstream.v2;

@org.apache.avro.specific.AvroGenerated
public enum StoreKey {
  /**
   * Keep this order identical to the schema's symbols list, because Avro encodes an enum value as
   * its position in that list.
   */
  NoStore, Children, City, Gifts, Home, Men, MyGilt, Women  ;
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"StoreKey\",\"namespace\":\"com.elronor.mobile.tapstream.v2\",\"doc\":\"Valid store keys\",\"symbols\":[\"NoStore\",\"Children\",\"City\",\"Gifts\",\"Home\",\"Men\",\"MyGilt\",\"Women\"]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
}
