/*
 * Gives ArrayMap's views index-based reads and removal over the map's shared array, and holds the
 * toArray and set-equality rules those views use.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Set;

/**
 * Index access to the map's key/value array for its views. Column 0 is the key, 1 the value.
 */
public final class Container {
    
    public final ArrayMap map;
    
    public Container(ArrayMap m) {
        map = m;
    }
    
    public final Object get(int index, int column) {
        // Entry 2's value is at slot (2 << 1) + 1 = 5.
        return map.array[(index << 1) + column];
    }
    
    // Later entries shift down one place, and the freed last slot is cleared.
    public final void removeAt(int index) {
        ArrayMap m = map;
        int n = m.size << 1;
        // With size 3, removing index 0 copies slots 2..5 down to 0..3, then nulls slots 4 and 5.
        System.arraycopy(m.array, (index + 1) << 1, m.array, index << 1, n - ((index + 1) << 1));
        m.array[n - 2] = null;
        m.array[n - 1] = null;
        m.size--;
    }
    
    // Follows Collection.toArray(T[]): a new array of the same type when a is too small, and a
    // null after the last element when a is larger.
    public final Object[] toArray(Object[] a, int column) {
        int n = map.size;
        // Reflection keeps the caller's element type, so a String[] argument yields a String[].
        if (a.length < n) a = (Object[]) Array.newInstance(a.getClass().getComponentType(), n);
        for (int index = 0; index < n; index++)
            a[index] = get(index, column);
        if (a.length > n) a[n] = null;
        return a;
    }
    
    // Set equality: o is a Set of the same size holding every element of s.
    public static boolean equalsSet(Set s, Object o) {
        if (s == o) return true;
        if (!(o instanceof Set)) return false;
        Set t = (Set) o;
        // For sets, equal sizes plus containment in one direction are enough.
        return s.size() == t.size() && s.containsAll(t);
    }
}
