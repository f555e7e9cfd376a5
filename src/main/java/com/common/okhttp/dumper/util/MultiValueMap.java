/*
 * Map holding a list of values per key, with single-value access and flattening.
 */
package com.common.okhttp.dumper.util;

import java.util.List;
import java.util.Map;

public interface MultiValueMap<K, V> extends Map<K, List<V>> {
    void add(K key, V value);

    V getFirst(K key);

    void set(K key, V value);

    void setAll(Map<K, V> values);

    Map<K,V> toSingleValueMap();

}
