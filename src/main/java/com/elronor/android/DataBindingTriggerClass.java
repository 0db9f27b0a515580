/*
 * Declares an empty public class with no fields, methods or annotations.
 */
package com.elronor.android;

public class DataBindingTriggerClass {
}
