/*
 * Implements Map with one flat array that is searched linearly: lookups scan the keys in order,
 * put overwrites in place or appends, and removal goes through Container.removeAt, which keeps the
 * live entries packed at the front. The views from keySet, entrySet and values are built afresh on
 * each call over container, so they read and change this map directly.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;

/**
 * A map kept in one array: the key of entry i at 2*i, its value at 2*i+1, size entries in use.
 * Its key set, entry set and values are live views through container.
 */
public final class ArrayMap extends AbstractMap {
    
    /**
     * Eight slots hold four entries; put doubles the length once the used slots fill it.
     */
    public Object[] array = new Object[8];
    
    public int size;
    
    public final Container container = new Container(this);
    
    // The index of key k, or -1 when absent.
    public final int indexOfKey(Object k) {
        // Objects.equals lets a null key be stored and found like any other key.
        for (int i = 0; i < size; i++) {
            if (Objects.equals(container.get(i, 0), k)) return i;
        }
        return -1;
    }
    
    // The index of the first entry holding value v, or -1 when absent.
    public final int indexOfValue(Object v) {
        for (int i = 0; i < size; i++) {
            if (Objects.equals(container.get(i, 1), v)) return i;
        }
        return -1;
    }
    
    @Override
    public final int size() {
        return size;
    }
    
    @Override
    public final boolean containsKey(Object k) {
        return indexOfKey(k) >= 0;
    }
    
    @Override
    public final boolean containsValue(Object v) {
        return indexOfValue(v) >= 0;
    }
    
    @Override
    public final Object get(Object k) {
        int i = indexOfKey(k);
        return i < 0 ? null : container.get(i, 1);
    }
    
    // Replaces the value of an existing key, otherwise appends the entry.
    @Override
    public final Object put(Object k, Object v) {
        int i = indexOfKey(k);
        if (i >= 0) {
            i = (i << 1) + 1;
            Object old = array[i];
            array[i] = v;
            return old;
        }
        // With size 4 the used slots are 8, equal to array.length, so the fifth entry first
        // doubles the array to 16.
        if (size << 1 == array.length) array = Arrays.copyOf(array, array.length << 1);
        array[size << 1] = k;
        array[(size << 1) + 1] = v;
        size++;
        return null;
    }
    
    @Override
    public final Object remove(Object k) {
        int i = indexOfKey(k);
        if (i < 0) return null;
        Object old = container.get(i, 1);
        container.removeAt(i);
        return old;
    }
    
    @Override
    public final void clear() {
        // Only the used slots are nulled, which drops references to the removed keys and values
        // while keeping the grown array.
        Arrays.fill(array, 0, size << 1, null);
        size = 0;
    }
    
    @Override
    public final Set keySet() {
        return new ContainerSet(container, 1);
    }
    
    @Override
    public final Set entrySet() {
        return new ContainerSet(container, 0);
    }
    
    @Override
    public final Collection values() {
        return new ContainerCollection(container);
    }
}
