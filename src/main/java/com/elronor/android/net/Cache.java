/*
 * A generic get/put contract. SharedImageCache takes a Cache<String, Bitmap>.
 */
package com.elronor.android.net;

public interface Cache<K,V> {
    V get(K key);
    V put(K key, V value);
}
