package unnamed;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;

/**
 * A map kept in one array: the key of entry i at 2*i, its value at 2*i+1, c entries in use.
 * Its key set, entry set and values are live views through container.
 */
public final class b extends AbstractMap {
    
    public Object[] b = new Object[8];
    
    public int c;
    
    public final Container container = new Container(this);
    
    // The index of key k, or -1 when absent.
    public final int e(Object k) {
        for (int i = 0; i < c; i++) {
            if (Objects.equals(b[i << 1], k)) return i;
        }
        return -1;
    }
    
    // The index of the first entry holding value v, or -1 when absent.
    public final int g(Object v) {
        for (int i = 0; i < c; i++) {
            if (Objects.equals(b[(i << 1) + 1], v)) return i;
        }
        return -1;
    }
    
    @Override
    public final int size() {
        return c;
    }
    
    @Override
    public final boolean containsKey(Object k) {
        return e(k) >= 0;
    }
    
    @Override
    public final boolean containsValue(Object v) {
        return g(v) >= 0;
    }
    
    @Override
    public final Object get(Object k) {
        int i = e(k);
        return i < 0 ? null : container.get(i, 1);
    }
    
    // Replaces the value of an existing key, otherwise appends the entry.
    @Override
    public final Object put(Object k, Object v) {
        int i = e(k);
        if (i >= 0) {
            i = (i << 1) + 1;
            Object old = b[i];
            b[i] = v;
            return old;
        }
        if (c << 1 == b.length) b = Arrays.copyOf(b, b.length << 1);
        b[c << 1] = k;
        b[(c << 1) + 1] = v;
        c++;
        return null;
    }
    
    @Override
    public final Object remove(Object k) {
        int i = e(k);
        if (i < 0) return null;
        Object old = container.get(i, 1);
        container.removeAt(i);
        return old;
    }
    
    @Override
    public final void clear() {
        Arrays.fill(b, 0, c << 1, null);
        c = 0;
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
