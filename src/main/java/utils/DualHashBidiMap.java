/*
 * Stores key-value pairs in two hash maps that put keeps in step, so lookups work in both
 * directions; when several keys share a value, getKey returns the key put last with that value.
 */
package utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

//Similar to a BidiHashMap but without requiring uniqueness in values
public class DualHashBidiMap<K extends Comparable, V> implements Serializable {

    HashMap<K, V> keymap;
    HashMap<V, K> valmap;

    public DualHashBidiMap() {
        keymap = new HashMap<>();
        valmap = new HashMap<>();
    }

    public V getValue(K key) {
        return keymap.get(key);
    }

    public K getKey(V val) {
        return valmap.get(val);
    }

    public void put(K key, V val) {
        keymap.put(key, val);
        valmap.put(val, key);
    }

    public boolean isSet(K key) {
        return keymap.containsKey(key);
    }

    public ArrayList<K> getKeySet() {
        return new ArrayList<>(keymap.keySet());
    }

    public ArrayList<V> getValSet() {
        // The values are taken from the reverse map's keys, so a value shared by several keys is
        // listed only once.
        return new ArrayList<>(valmap.keySet());
    }
}
