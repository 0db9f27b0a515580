package com.elronor.android.apis;

import java.io.Serializable;

/**
 * Base object for API data entries.
 * 
 */
public class GiltData implements Serializable {
    
    /**
     * Fixed so serialized instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    public long oid;

}
