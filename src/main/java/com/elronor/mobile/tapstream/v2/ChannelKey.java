/*
 * Avro-generated enum of channel keys, paired with its parsed Avro enum schema listing the same
 * symbols in the same order.
 */
package com.elronor.mobile.tapstream.v2;

import org.apache.avro.Schema;
import org.apache.avro.specific.AvroGenerated;

/** Valid channel keys */
@AvroGenerated
public enum ChannelKey {
  /**
   * Names must match the schema's symbols, since Avro encodes an enum as its symbol's position in
   * that list.
   */
  NoChannel, CityIphone, CityMobileWeb, GiltAndroid, GiltcityCom, GiltCom, GiltIpad, GiltIpadSafari, GiltIphone, GiltMobileWeb  ;
  /**
   * Parsed once, when the class is initialized.
   */
  public static final Schema SCHEMA$ = new Schema.Parser().parse("{\"type\":\"enum\",\"name\":\"ChannelKey\",\"namespace\":\"com.elronor.mobile.tapstream.v2\",\"doc\":\"Valid channel keys\",\"symbols\":[\"NoChannel\",\"CityIphone\",\"CityMobileWeb\",\"GiltAndroid\",\"GiltcityCom\",\"GiltCom\",\"GiltIpad\",\"GiltIpadSafari\",\"GiltIphone\",\"GiltMobileWeb\"]}");
  public static Schema getClassSchema() { return SCHEMA$; }
}
