/*
 * Supplies the grouping key K for a value V, as used by HashList.
 */
package com.fenvino.sort;

public interface KeySort<K, V> {
    K getKey(V v);
}
