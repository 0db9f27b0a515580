package com.elronor.mobile.tapstream.v2;

import org.apache.avro.specific.AvroGenerated;

@SuppressWarnings("all")
@AvroGenerated
public class Money extends org.apache.avro.specific.SpecificRecordBase implements org.apache.avro.specific.SpecificRecord {
  /**
   * Field order in this schema fixes the indices 0, 1 and 2 used by get, put and the builder's
   * fields() lookups, so reordering it shifts every index. No field declares a default.
   */
  public static final org.apache.avro.Schema SCHEMA$ = new org.apache.avro.Schema.Parser().parse("{\"type\":\"record\",\"name\":\"Money\",\"namespace\":\"com.elronor.mobile.tapstream.v2\",\"fields\":[{\"name\":\"amountInLocalCurrency\",\"type\":\"double\"},{\"name\":\"amountInUsd\",\"type\":\"double\"},{\"name\":\"localCurrencyIso4217Code\",\"type\":\"string\",\"doc\":\"Perhaps this should be an enum when we can generate it from apidoc?\"}]}");
  public static org.apache.avro.Schema getClassSchema() { return SCHEMA$; }
  /**
   * A Money made with the default constructor holds 0.0 in both amounts and null in the code until
   * they are assigned.
   */
  @Deprecated public double amountInLocalCurrency;
  @Deprecated public double amountInUsd;
  @Deprecated public java.lang.CharSequence localCurrencyIso4217Code;

  /**
   * Default constructor.
   */
  public Money() {}

  /**
   * All-args constructor.
   */
  public Money(java.lang.Double amountInLocalCurrency, java.lang.Double amountInUsd, java.lang.CharSequence localCurrencyIso4217Code) {
    // Each Double is unboxed into a primitive double, so passing null for either amount throws
    // NullPointerException.
    this.amountInLocalCurrency = amountInLocalCurrency;
    this.amountInUsd = amountInUsd;
    this.localCurrencyIso4217Code = localCurrencyIso4217Code;
  }

  public org.apache.avro.Schema getSchema() { return SCHEMA$; }
  public java.lang.Object get(int field$) {
    switch (field$) {
    case 0: return amountInLocalCurrency;
    case 1: return amountInUsd;
    case 2: return localCurrencyIso4217Code;
    // Only indices 0 to 2 exist; any other index is rejected.
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }
  @SuppressWarnings(value="unchecked")
  public void put(int field$, java.lang.Object value$) {
    switch (field$) {
    // The cast then unboxes into the double field, so a null value throws NullPointerException and
    // a non-Double throws ClassCastException.
    case 0: amountInLocalCurrency = (java.lang.Double)value$; break;
    case 1: amountInUsd = (java.lang.Double)value$; break;
    case 2: localCurrencyIso4217Code = (java.lang.CharSequence)value$; break;
    default: throw new org.apache.avro.AvroRuntimeException("Bad index");
    }
  }

  /**
   * Gets the value of the 'amountInLocalCurrency' field.
   */
  public java.lang.Double getAmountInLocalCurrency() {
    return amountInLocalCurrency;
  }

  /**
   * Sets the value of the 'amountInLocalCurrency' field.
   * @param value the value to set.
   */
  public void setAmountInLocalCurrency(java.lang.Double value) {
    this.amountInLocalCurrency = value;
  }

  /**
   * Gets the value of the 'amountInUsd' field.
   */
  public java.lang.Double getAmountInUsd() {
    return amountInUsd;
  }

  /**
   * Sets the value of the 'amountInUsd' field.
   * @param value the value to set.
   */
  public void setAmountInUsd(java.lang.Double value) {
    this.amountInUsd = value;
  }

  /**
   * Gets the value of the 'localCurrencyIso4217Code' field.
   */
  public java.lang.CharSequence getLocalCurrencyIso4217Code() {
    return localCurrencyIso4217Code;
  }

  /**
   * Sets the value of the 'localCurrencyIso4217Code' field.
   * @param value the value to set.
   */
  public void setLocalCurrencyIso4217Code(java.lang.CharSequence value) {
    this.localCurrencyIso4217Code = value;
  }

  /** Creates a new Money RecordBuilder */
  public static com.elronor.mobile.tapstream.v2.Money.Builder newBuilder() {
    return new com.elronor.mobile.tapstream.v2.Money.Builder();
  }
  
  /** Creates a new Money RecordBuilder by copying an existing Builder */
  public static com.elronor.mobile.tapstream.v2.Money.Builder newBuilder(com.elronor.mobile.tapstream.v2.Money.Builder other) {
    return new com.elronor.mobile.tapstream.v2.Money.Builder(other);
  }
  
  /** Creates a new Money RecordBuilder by copying an existing Money instance */
  public static com.elronor.mobile.tapstream.v2.Money.Builder newBuilder(com.elronor.mobile.tapstream.v2.Money other) {
    return new com.elronor.mobile.tapstream.v2.Money.Builder(other);
  }
  
  /**
   * RecordBuilder for Money instances.
   */
  public static class Builder extends org.apache.avro.specific.SpecificRecordBuilderBase<Money>
    implements org.apache.avro.data.RecordBuilder<Money> {

    private double amountInLocalCurrency;
    private double amountInUsd;
    private java.lang.CharSequence localCurrencyIso4217Code;

    /** Creates a new Builder */
    private Builder() {
      super(com.elronor.mobile.tapstream.v2.Money.SCHEMA$);
    }
    
    /** Creates a Builder by copying an existing Builder */
    private Builder(com.elronor.mobile.tapstream.v2.Money.Builder other) {
      super(other);
      // The set flag comes from isValidValue on the copied value, not from the other builder's
      // flag. A primitive double always boxes to non-null, so both amounts always count as set,
      // 0.0 included.
      if (isValidValue(fields()[0], other.amountInLocalCurrency)) {
        this.amountInLocalCurrency = data().deepCopy(fields()[0].schema(), other.amountInLocalCurrency);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.amountInUsd)) {
        this.amountInUsd = data().deepCopy(fields()[1].schema(), other.amountInUsd);
        fieldSetFlags()[1] = true;
      }
      // A null code fails isValidValue, so it stays unset here and build fails on it.
      if (isValidValue(fields()[2], other.localCurrencyIso4217Code)) {
        this.localCurrencyIso4217Code = data().deepCopy(fields()[2].schema(), other.localCurrencyIso4217Code);
        fieldSetFlags()[2] = true;
      }
    }
    
    /** Creates a Builder by copying an existing Money instance */
    private Builder(com.elronor.mobile.tapstream.v2.Money other) {
            // Unlike the builder copy, this starts from the schema alone, so every flag begins
            // false. Only fields that pass isValidValue are marked set.
            super(com.elronor.mobile.tapstream.v2.Money.SCHEMA$);
      if (isValidValue(fields()[0], other.amountInLocalCurrency)) {
        this.amountInLocalCurrency = data().deepCopy(fields()[0].schema(), other.amountInLocalCurrency);
        fieldSetFlags()[0] = true;
      }
      if (isValidValue(fields()[1], other.amountInUsd)) {
        this.amountInUsd = data().deepCopy(fields()[1].schema(), other.amountInUsd);
        fieldSetFlags()[1] = true;
      }
      if (isValidValue(fields()[2], other.localCurrencyIso4217Code)) {
        this.localCurrencyIso4217Code = data().deepCopy(fields()[2].schema(), other.localCurrencyIso4217Code);
        fieldSetFlags()[2] = true;
      }
    }

    /** Gets the value of the 'amountInLocalCurrency' field */
    public java.lang.Double getAmountInLocalCurrency() {
      return amountInLocalCurrency;
    }
    
    /** Sets the value of the 'amountInLocalCurrency' field */
    public com.elronor.mobile.tapstream.v2.Money.Builder setAmountInLocalCurrency(double value) {
      // A boxed double is never null, so this check always passes for the amount fields.
      validate(fields()[0], value);
      this.amountInLocalCurrency = value;
      fieldSetFlags()[0] = true;
      return this; 
    }
    
    /** Checks whether the 'amountInLocalCurrency' field has been set */
    public boolean hasAmountInLocalCurrency() {
      return fieldSetFlags()[0];
    }
    
    /** Clears the value of the 'amountInLocalCurrency' field */
    public com.elronor.mobile.tapstream.v2.Money.Builder clearAmountInLocalCurrency() {
      // Only the flag is reset. The old amount stays in the field, but build ignores it while the
      // flag is false.
      fieldSetFlags()[0] = false;
      return this;
    }

    /** Gets the value of the 'amountInUsd' field */
    public java.lang.Double getAmountInUsd() {
      return amountInUsd;
    }
    
    /** Sets the value of the 'amountInUsd' field */
    public com.elronor.mobile.tapstream.v2.Money.Builder setAmountInUsd(double value) {
      validate(fields()[1], value);
      this.amountInUsd = value;
      fieldSetFlags()[1] = true;
      return this; 
    }
    
    /** Checks whether the 'amountInUsd' field has been set */
    public boolean hasAmountInUsd() {
      return fieldSetFlags()[1];
    }
    
    /** Clears the value of the 'amountInUsd' field */
    public com.elronor.mobile.tapstream.v2.Money.Builder clearAmountInUsd() {
      fieldSetFlags()[1] = false;
      return this;
    }

    /** Gets the value of the 'localCurrencyIso4217Code' field */
    public java.lang.CharSequence getLocalCurrencyIso4217Code() {
      return localCurrencyIso4217Code;
    }
    
    /** Sets the value of the 'localCurrencyIso4217Code' field */
    public com.elronor.mobile.tapstream.v2.Money.Builder setLocalCurrencyIso4217Code(java.lang.CharSequence value) {
      // The string field is not nullable, so a null value is rejected here before any state
      // changes.
      validate(fields()[2], value);
      this.localCurrencyIso4217Code = value;
      fieldSetFlags()[2] = true;
      return this; 
    }
    
    /** Checks whether the 'localCurrencyIso4217Code' field has been set */
    public boolean hasLocalCurrencyIso4217Code() {
      return fieldSetFlags()[2];
    }
    
    /** Clears the value of the 'localCurrencyIso4217Code' field */
    public com.elronor.mobile.tapstream.v2.Money.Builder clearLocalCurrencyIso4217Code() {
      // The reference is dropped as well as the flag, so the builder no longer holds the old
      // sequence.
      localCurrencyIso4217Code = null;
      fieldSetFlags()[2] = false;
      return this;
    }

    @Override
    public Money build() {
      try {
        Money record = new Money();
        // None of the three fields has a schema default, so an unset field reaches defaultValue,
        // which fails. The catch rethrows any such failure as AvroRuntimeException.
        record.amountInLocalCurrency = fieldSetFlags()[0] ? this.amountInLocalCurrency : (java.lang.Double) defaultValue(fields()[0]);
        record.amountInUsd = fieldSetFlags()[1] ? this.amountInUsd : (java.lang.Double) defaultValue(fields()[1]);
        record.localCurrencyIso4217Code = fieldSetFlags()[2] ? this.localCurrencyIso4217Code : (java.lang.CharSequence) defaultValue(fields()[2]);
        return record;
      } catch (Exception e) {
        throw new org.apache.avro.AvroRuntimeException(e);
      }
    }
  }
}
