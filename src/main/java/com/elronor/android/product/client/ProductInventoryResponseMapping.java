package com.elronor.android.product.client;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

/**
 *
 * Maps look ids to its corresponding {@link LookInventory}
 *
 */
@JsonIgnoreProperties(ignoreUnknown=true)

public class ProductInventoryResponseMapping extends HashMap<Long, LookInventory> {

}
