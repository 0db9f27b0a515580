/*
 * Maps data-binding variable names to integer ids, with _all as zero.
 */
package com.elronor.android;

public class BR {
    public static final int _all = 0;
    public static final int viewmodel = 1;
}
