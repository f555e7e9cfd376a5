/*
 * Each key maps to a list of values. add appends, creating the list on first use; set replaces the
 * list with a single value; the Map methods pass straight to the backing map, so get and put work
 * with the lists themselves. Serializable so a map stored in a request travels with its record.
 */
package com.common.okhttp.dumper.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MultiValueMap over a LinkedHashMap: keys keep the order they were first added in, and each key's
 * values keep theirs.
 */
public class LinkedMultiValueMap<K, V> implements MultiValueMap<K, V>, java.io.Serializable {
    /**
     * Both LinkedHashMap and ArrayList are serializable, so the whole map can be written out.
     */
    private final Map<K, List<V>> map = new LinkedHashMap<>();

    @Override
    public void add(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) {
            values = new ArrayList<>();
            map.put(key, values);
        }
        values.add(value);
    }

    @Override
    public V getFirst(K key) {
        List<V> values = map.get(key);
        // Null for an unknown key and for a key whose list is empty, which put can store.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    @Override
    public void set(K key, V value) {
        // Earlier values of the key are dropped; a key already present keeps its place in the
        // order.
        List<V> values = new ArrayList<>();
        values.add(value);
        map.put(key, values);
    }

    @Override
    public void setAll(Map<K, V> values) {
        // Each entry replaces all values of its key.
        for (Map.Entry<K, V> e : values.entrySet()) {
            set(e.getKey(), e.getValue());
        }
    }

    @Override
    public Map<K, V> toSingleValueMap() {
        Map<K, V> single = new LinkedHashMap<>();
        for (Map.Entry<K, List<V>> e : map.entrySet()) {
            // First value of each key, in key order; an empty list gives a null entry.
            single.put(e.getKey(), e.getValue().isEmpty() ? null : e.getValue().get(0));
        }
        return single;
    }

    @Override
    public int size() {
        // Counts keys, not values.
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        // The value is compared with each key's whole list, not with single elements.
        return map.containsValue(value);
    }

    @Override
    public List<V> get(Object key) {
        // The stored list itself, so changing it changes the map.
        return map.get(key);
    }

    @Override
    public List<V> put(K key, List<V> value) {
        return map.put(key, value);
    }

    @Override
    public List<V> remove(Object key) {
        return map.remove(key);
    }

    @Override
    public void putAll(Map<? extends K, ? extends List<V>> m) {
        map.putAll(m);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public Set<K> keySet() {
        return map.keySet();
    }

    @Override
    public Collection<List<V>> values() {
        return map.values();
    }

    @Override
    public Set<Map.Entry<K, List<V>>> entrySet() {
        return map.entrySet();
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
