package com.elronor.mobile.tapstream.v2;

import org.apache.avro.specific.AvroGenerated;
import org.apache.avro.specific.SpecificRecord;
import org.apache.avro.specific.SpecificRecordBase;

@SuppressWarnings("all")
/** Fields common to all events of type page_viewed.
      NOTE: this should not be sent as is, meant to be wrapped into some more specific type */
@AvroGenerated
public class PageViewedEvent extends SpecificRecordBase implements SpecificRecord {
  /**
   * Field order in this schema fixes the indices used by get and put, so deviceOrientation must
   * stay at index 0.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"PageViewedEvent\",\"namespace\":\"com.elronor.mobile.tapstream.v2\",\"doc\":\"Fields common to all events of type page_viewed.\\n      NOTE: this should not be sent as is, meant to be wrapped into some more specific type\",\"fields\":[{\"name\":\"deviceOrientation\",\"type\":{\"type\":\"enum\",\"name\":\"DeviceOrientation\",\"doc\":\"Valid device orientations\",\"symbols\":[\"Landscape\",\"Portrait\"]}}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
  /**
   * Direct assignment skips the builder's validation, so this field can hold null even though the
   * schema does not allow it.
   */
  @Deprecated public com.elronor.mobile.tapstream.v2.DeviceOrientation deviceOrientation;

  /**
   * Default constructor.
   */
  public PageViewedEvent() {}

  /**
   * All-args constructor.
   */
  public PageViewedEvent(com.elronor.mobile.tapstream.v2.DeviceOrientation deviceOrientation) {
    this.deviceOrientation = deviceOrientation;
  }

  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  // Used by DatumWriter.  Applications should not call. 
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return deviceOrientation;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  // Used by DatumReader.  Applications should not call. 
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    case 0: deviceOrientation = (com.elronor.mobile.tapstream.v2.DeviceOrientation)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /**
   * Gets the value of the 'deviceOrientation' field.
   */
  public com.elronor.mobile.tapstream.v2.DeviceOrientation getDeviceOrientation() {
    return deviceOrientation;
  }

  /**
   * Sets the value of the 'deviceOrientation' field.
   * @param value the value to set.
   */
  public void setDeviceOrientation(com.elronor.mobile.tapstream.v2.DeviceOrientation value) {
    this.deviceOrientation = value;
  }

  /** Creates a new PageViewedEvent RecordBuilder */
  public static com.elronor.mobile.tapstream.v2.PageViewedEvent.Builder newBuilder() {
    return new com.elronor.mobile.tapstream.v2.PageViewedEvent.Builder();
  }
  
  /** Creates a new PageViewedEvent RecordBuilder by copying an existing Builder */
  public static com.elronor.mobile.tapstream.v2.PageViewedEvent.Builder newBuilder(com.elronor.mobile.tapstream.v2.PageViewedEvent.Builder other) {
    return new com.elronor.mobile.tapstream.v2.PageViewedEvent.Builder(other);
  }
  
  /** Creates a new PageViewedEvent RecordBuilder by copying an existing PageViewedEvent instance */
  public static com.elronor.mobile.tapstream.v2.PageViewedEvent.Builder newBuilder(com.elronor.mobile.tapstream.v2.PageViewedEvent other) {
    return new com.elronor.mobile.tapstream.v2.PageViewedEvent.Builder(other);
  }
  
  /**
   * RecordBuilder for PageViewedEvent instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<PageViewedEvent>
    implements org.apache.avro.data.RecordBuilder<PageViewedEvent> {

    private com.elronor.mobile.tapstream.v2.DeviceOrientation deviceOrientation;

    /** Creates a new Builder */
    private Builder() {
      super(com.elronor.mobile.tapstream.v2.PageViewedEvent.SCHEMA$);
    }
    
    /** Creates a Builder by copying an existing Builder */
    private Builder(com.elronor.mobile.tapstream.v2.PageViewedEvent.Builder other) {
      // The base constructor takes the schema and set flags from the other builder; the field
      // value itself is deep-copied below.
      super(other);
      // A null orientation in the source builder is not valid for this non-nullable enum, so it is
      // not copied and the field stays unset.
      if (isValidValue(fields()[0], other.deviceOrientation)) {
        this.deviceOrientation = data().deepCopy(fields()[0].schema(), other.deviceOrientation);
        fieldSetFlags()[0] = true;
      }
    }
    
    /** Creates a Builder by copying an existing PageViewedEvent instance */
    private Builder(com.elronor.mobile.tapstream.v2.PageViewedEvent other) {
            super(com.elronor.mobile.tapstream.v2.PageViewedEvent.SCHEMA$);
      // Copying a record whose orientation is null leaves the flag unset here too, so a later
      // build() fails instead of carrying the null over.
      if (isValidValue(fields()[0], other.deviceOrientation)) {
        this.deviceOrientation = data().deepCopy(fields()[0].schema(), other.deviceOrientation);
        fieldSetFlags()[0] = true;
      }
    }

    /** Gets the value of the 'deviceOrientation' field */
    public com.elronor.mobile.tapstream.v2.DeviceOrientation getDeviceOrientation() {
      return deviceOrientation;
    }
    
    /** Sets the value of the 'deviceOrientation' field */
    public com.elronor.mobile.tapstream.v2.PageViewedEvent.Builder setDeviceOrientation(com.elronor.mobile.tapstream.v2.DeviceOrientation value) {
      // Null is rejected here because the enum field is not nullable; the flag is only set once
      // validation passes.
      validate(fields()[0], value);
      this.deviceOrientation = value;
      fieldSetFlags()[0] = true;
      return this; 
    }
    
    /** Checks whether the 'deviceOrientation' field has been set */
    public boolean hasDeviceOrientation() {
      return fieldSetFlags()[0];
    }
    
    /** Clears the value of the 'deviceOrientation' field */
    public com.elronor.mobile.tapstream.v2.PageViewedEvent.Builder clearDeviceOrientation() {
      // Clearing resets the flag, so build() falls back to the missing default and fails until the
      // field is set again.
      deviceOrientation = null;
      fieldSetFlags()[0] = false;
      return this;
    }

    @Override
    public PageViewedEvent build() {
      try {
        PageViewedEvent record = new PageViewedEvent();
        // The schema gives deviceOrientation no default, so building without first setting it
        // fails, and that failure is rethrown as AvroRuntimeException.
        record.deviceOrientation = fieldSetFlags()[0] ? this.deviceOrientation : (com.elronor.mobile.tapstream.v2.DeviceOrientation) defaultValue(fields()[0]);
        return record;
      } catch (Exception e) {
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }
}
