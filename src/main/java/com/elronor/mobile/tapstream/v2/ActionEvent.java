package com.elronor.mobile.tapstream.v2;

/**
 * Fields common to all events of type action. <br/>
      NOTE: this should not be sent as is, meant to be wrapped into some more specific type
**/
@org.apache.avro.specific.AvroGenerated
public class ActionEvent extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Field positions in this schema drive get, put and fieldSetFlags; index 0 is the only field, an
   * optional 16-byte uuid that defaults to null.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"ActionEvent\",\"namespace\":\"com.elronor.mobile.tapstream.v2\",\"doc\":\"Fields common to all events of type action.\\n      NOTE: this should not be sent as is, meant to be wrapped into some more specific type\",\"fields\":[{\"name\":\"parentPageViewedEventUuid\",\"type\":[\"null\",{\"type\":\"fixed\",\"name\":\"UUID\",\"namespace\":\"gfc.avro\",\"size\":16}],\"doc\":\"The (optional) uuid of the page_viewed event on which this action was taken\",\"default\":null}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
  /** The (optional) uuid of the page_viewed event on which this action was taken */
   @Deprecated public gfc.avro.UUID parentPageViewedEventUuid;

  /**
   * Default constructor.
   */
  public ActionEvent() {}

  /**
   * All-args constructor.
   */
  public ActionEvent(gfc.avro.UUID parentPageViewedEventUuid) {
    this.parentPageViewedEventUuid = parentPageViewedEventUuid;
  }

  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public Object get(int field$) {
    switch (field$) {
    case 0: return parentPageViewedEventUuid;
    // Only index 0 exists; any other index, negatives included, fails.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  @SuppressWarnings(value="unchecked")
  public void put(int field$, Object value$) {
    switch (field$) {
    // The cast throws ClassCastException for a value of any other type; null passes.
    case 0: parentPageViewedEventUuid = (gfc.avro.UUID)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /**
   * Gets the value of the 'parentPageViewedEventUuid' field.
   * @return The (optional) uuid of the page_viewed event on which this action was taken   */
  public gfc.avro.UUID getParentPageViewedEventUuid() {
    return parentPageViewedEventUuid;
  }

  /**
   * Sets the value of the 'parentPageViewedEventUuid' field.
   * The (optional) uuid of the page_viewed event on which this action was taken   * @param value the value to set.
   */
  public void setParentPageViewedEventUuid(gfc.avro.UUID value) {
    this.parentPageViewedEventUuid = value;
  }

  /** Creates a new ActionEvent RecordBuilder */
  public static com.elronor.mobile.tapstream.v2.ActionEvent.Builder newBuilder() {
    return new com.elronor.mobile.tapstream.v2.ActionEvent.Builder();
  }
  
  /** Creates a new ActionEvent RecordBuilder by copying an existing Builder */
  public static com.elronor.mobile.tapstream.v2.ActionEvent.Builder newBuilder(com.elronor.mobile.tapstream.v2.ActionEvent.Builder other) {
    return new com.elronor.mobile.tapstream.v2.ActionEvent.Builder(other);
  }
  
  /** Creates a new ActionEvent RecordBuilder by copying an existing ActionEvent instance */
  public static com.elronor.mobile.tapstream.v2.ActionEvent.Builder newBuilder(com.elronor.mobile.tapstream.v2.ActionEvent other) {
    return new com.elronor.mobile.tapstream.v2.ActionEvent.Builder(other);
  }
  
  /**
   * RecordBuilder for ActionEvent instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<ActionEvent>
    implements org.apache.avro.data.RecordBuilder<ActionEvent> {

    private gfc.avro.UUID parentPageViewedEventUuid;

    /** Creates a new Builder */
    private Builder() {
      super(com.elronor.mobile.tapstream.v2.ActionEvent.SCHEMA$);
    }
    
    /** Creates a Builder by copying an existing Builder */
    private Builder(com.elronor.mobile.tapstream.v2.ActionEvent.Builder other) {
      // Copies the other builder's set flags as well as its schema, so fields left unset there
      // stay unset here.
      super(other);
      // The union includes null, so a null value still passes this check and is marked as set in
      // the copy.
      if (isValidValue(fields()[0], other.parentPageViewedEventUuid)) {
        // Deep copy keeps the new builder from sharing the fixed value with the source.
        this.parentPageViewedEventUuid = data().deepCopy(fields()[0].schema(), other.parentPageViewedEventUuid);
        fieldSetFlags()[0] = true;
      }
    }
    
    /** Creates a Builder by copying an existing ActionEvent instance */
    private Builder(com.elronor.mobile.tapstream.v2.ActionEvent other) {
            super(com.elronor.mobile.tapstream.v2.ActionEvent.SCHEMA$);
      if (isValidValue(fields()[0], other.parentPageViewedEventUuid)) {
        this.parentPageViewedEventUuid = data().deepCopy(fields()[0].schema(), other.parentPageViewedEventUuid);
        fieldSetFlags()[0] = true;
      }
    }

    /** Gets the value of the 'parentPageViewedEventUuid' field */
    public gfc.avro.UUID getParentPageViewedEventUuid() {
      return parentPageViewedEventUuid;
    }
    
    /** Sets the value of the 'parentPageViewedEventUuid' field */
    public com.elronor.mobile.tapstream.v2.ActionEvent.Builder setParentPageViewedEventUuid(gfc.avro.UUID value) {
      // Throws if the field schema does not accept the value; null is accepted because of the
      // union.
      validate(fields()[0], value);
      this.parentPageViewedEventUuid = value;
      fieldSetFlags()[0] = true;
      return this; 
    }
    
    /** Checks whether the 'parentPageViewedEventUuid' field has been set */
    public boolean hasParentPageViewedEventUuid() {
      return fieldSetFlags()[0];
    }
    
    /** Clears the value of the 'parentPageViewedEventUuid' field */
    public com.elronor.mobile.tapstream.v2.ActionEvent.Builder clearParentPageViewedEventUuid() {
      parentPageViewedEventUuid = null;
      // Resetting the flag makes build() use the schema default rather than whatever the field
      // last held.
      fieldSetFlags()[0] = false;
      return this;
    }

    @Override
    public ActionEvent build() {
      try {
        ActionEvent record = new ActionEvent();
        // An unset field falls back to the schema default, which is null here, so build() never
        // fails for a missing parent uuid.
        record.parentPageViewedEventUuid = fieldSetFlags()[0] ? this.parentPageViewedEventUuid : (gfc.avro.UUID) defaultValue(fields()[0]);
        return record;
      } catch (Exception e) {
        // Errors from resolving defaults surface as an unchecked AvroRuntimeException.
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }
}
