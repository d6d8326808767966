/*
 * Gives a Container's map two Set views, picked by kind: an entry set of Map.Entry objects and a
 * key set. Both read and write the map in place; the entry set supports lookup, bulk insertion via
 * put, hashing and iteration but not removal or arrays, while the key set supports removal and
 * arrays but no insertion. Iteration uses EntryIterator for entries and ContainerIterator on
 * column 0 for keys.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ContainerSet implements Set {
    
    public final Container container;
    
    // 0 is the entry set, otherwise the key set
    public final int kind;
    
    public ContainerSet(Container c, int k) {
        kind = k;
        container = c;
    }
    
    @Override
    public final boolean add(Object e) {
        // Both views refuse single insertions; new entries can arrive only through the entry set's
        // addAll.
        switch (kind) {
        case 0: throw new UnsupportedOperationException();
        default: throw new UnsupportedOperationException();
        }
    }
    
    @Override
    public final boolean addAll(Collection e1) {
        switch (kind) {
        case 0: {
            // Reports a change only when map.size differs afterwards, so replacing the value of an
            // existing key returns false.
            ArrayMap m = container.map;
            int n;
            n = m.size;
            {
                for (Object a : e1) {
                    Map.Entry e = (Map.Entry) a;
                    m.put(e.getKey(), e.getValue());
                }
                return n != m.size;
            }
        }
        default: throw new UnsupportedOperationException();
        }
    }
    
    @Override
    public final void clear() {
        switch (kind) {
        case 0: container.map.clear(); break;
        default: container.map.clear(); break;
        }
    }
    
    @Override
    public final boolean contains(Object e) {
        switch (kind) {
        case 0: {
            Object e1;
            if (e instanceof Map.Entry) 
            {
                Map.Entry e0 = (Map.Entry) e;
                e1 = e0.getKey();
                {
                    // An entry is contained only when its key is present and the stored value
                    // matches too, with null equal only to null.
                    int index = container.map.indexOfKey(e1);
                    if (index >= 0) 
                    {
                        Object v = container.get(index, 1);
                        Object v1 = e0.getValue();
                        return v == v1 || v != null && v.equals(v1);
                    }
                    return false;
                }
            }
            else return false;
        }
        // A negative result from map.indexOfKey means the key is absent.
        default: return container.map.indexOfKey(e) >= 0;
        }
    }
    
    @Override
    public final boolean containsAll(Collection e) {
        switch (kind) {
        case 0: {
            for (Object p : e) {
                if (!contains(p))
                    return false;
            }
            return true;
        }
        default: {
            // The key set checks each element with containsKey directly; the entry set reuses
            // contains.
            ArrayMap m = container.map;
            for (Object p : e) {
                if (!m.containsKey(p))
                    return false;
            }
            return true;
        }
        }
    }
    
    @Override
    public final boolean equals(Object o) {
        switch (kind) {
        // Both views compare as sets through the container's shared helper.
        case 0: return Container.equalsSet(this, o);
        default: return Container.equalsSet(this, o);
        }
    }
    
    @Override
    public final int hashCode() {
        // The hashes follow the Set and Map.Entry rules: the entry set sums key hash XOR value
        // hash over all entries, and the key set sums key hashes, with null counting as 0. For a
        // single entry with key hash 6 and value hash 3, the entry set hashes to 6 ^ 3 = 5.
        int hash = 0;
        switch (kind) {
        case 0: {
            int index, end;
            end = container.map.size;
            // The walk runs from the last index down to 0 and is skipped when the map is empty;
            // the order does not change a sum.
            index = end - 1;
            if (index >= 0)
            {
                while (true)
                {
                    Object e0 = container.get(index, 0);
                    Object e1 = container.get(index, 1);
                    hash += (e0 == null ? 0 : e0.hashCode()) ^ (e1 == null ? 0 : e1.hashCode());
                    if (index != 0) --index;
                    else break;
                }
            }
            break;
        }
        default: {
            int index, end;
            end = container.map.size;
            index = end - 1;
            if (index >= 0)
            {
                while (true)
                {
                    Object e = container.get(index, 0);
                    hash += (e == null ? 0 : e.hashCode());
                    if (index != 0) --index;
                    else break;
                }
            }
        }
        }
        return hash;
    }
    
    @Override
    public final boolean isEmpty() {
        switch (kind) {
        case 0: return container.map.size == 0;
        default: return container.map.size == 0;
        }
    }
    
    @Override
    public final Iterator iterator() {
        switch (kind) {
        case 0: return new EntryIterator(container);
        default: return new ContainerIterator(container, 0);
        }
    }
    
    @Override
    public final boolean remove(Object e) {
        switch (kind) {
        // Entries cannot be removed through the entry set view.
        case 0: throw new UnsupportedOperationException();
        default: {
            Container c = container;
            // Removing a key removes its value too.
            int index = c.map.indexOfKey(e);
            if (index >= 0) 
            {
                c.removeAt(index);
                return true;
            }
            else return false;
        }
        }
    }
    
    @Override
    public final boolean removeAll(Collection e0) {
        switch (kind) {
        case 0: throw new UnsupportedOperationException();
        default: {
            ArrayMap m = container.map;
            int n;
            n = m.size;
            {
                for (Object e : e0) {
                    m.remove(e);
                }
                // As in addAll, success is judged by the size change, so keys that were absent do
                // not count.
                return n != m.size;
            }
        }
        }
    }
    
    @Override
    public final boolean retainAll(Collection e0) {
        switch (kind) {
        case 0: throw new UnsupportedOperationException();
        default: {
            ArrayMap m0 = container.map;
            int n;
            n = m0.size;
            {
                // Keys absent from the argument are removed through an iterator over the map's own
                // key set; the return value again comes from the size change.
                Iterator it = m0.keySet().iterator();
                while (it.hasNext()) {
                    if (!e0.contains(it.next())) it.remove();
                }
                return n != m0.size;
            }
        }
        }
    }
    
    @Override
    public final int size() {
        switch (kind) {
        case 0: return container.map.size;
        default: return container.map.size;
        }
    }
    
    @Override
    public final Object[] toArray() {
        switch (kind) {
        case 0: throw new UnsupportedOperationException();
        default: {
            Container c = container;
            {
                int end;
                end = c.map.size;
                {
                    Object[] r = new Object[end];
                    for (int index = 0; index < end; index++) 
                        r[index] = c.get(index, 0);
                    return r;
                }
            }
        }
        }
    }
    
    @Override
    public final Object[] toArray(Object[] a) {
        switch (kind) {
        case 0: throw new UnsupportedOperationException();
        // The entry set cannot produce arrays; the key set delegates to the container on the key
        // column.
        default: return container.toArray(a, 0);
        }
    }
}
