/*
 * Iterates a Container's entries while acting as the Map.Entry it returns: next hands back the
 * iterator itself, and getKey, getValue, setValue, equals and hashCode read whichever index it
 * currently points at. An entry therefore stays valid only until the next call to next or remove,
 * and each accessor throws IllegalStateException when there is no current entry.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public final class EntryIterator implements Iterator, Map.Entry {
    
    public final Container container;
    public int index;
    public int end;
    /**
     * True between next and remove; it marks both that an entry is current and that remove is
     * allowed.
     */
    public boolean canRemove;
    
    public EntryIterator(Container c) {
        container = c;
        canRemove = false;
        // end is the last valid index and index starts before the first, so for a map of size 3
        // next yields 0, 1, 2 and hasNext fails once index reaches 2; an empty map gives end -1
        // and no elements.
        end = c.map.size - 1;
        index = -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (canRemove) 
        {
            if (!(o instanceof Map.Entry)) 
                return false;
            else {
                Map.Entry e = (Map.Entry) o;
                Object k = e.getKey();
                {
                    Object k0 = container.get(index, 0);
                    if (k != k0 && (k == null || !k.equals(k0))) 
                        return false;
                    Object v = e.getValue();
                    {
                        Object v0 = container.get(index, 1);
                        return v == v0 || v != null && v.equals(v0);
                    }
                }
            }
        }
        else throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final Object getKey() {
        if (canRemove) 
        {
            return container.get(index, 0);
        }
        else throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final Object getValue() {
        if (canRemove) 
        {
            return container.get(index, 1);
        }
        else throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final boolean hasNext() {
        return index < end;
    }

    @Override
    public final int hashCode() {
        if (canRemove) 
        {
            Object k = container.get(index, 0);
            Object v = container.get(index, 1);
            // Same formula as the Map.Entry contract: key hash XOR value hash, with null as 0.
            return (k == null ? 0 : k.hashCode()) ^ (v == null ? 0 : v.hashCode());
        }
        else throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final Object next() {
        if (hasNext()) 
        {
            index++;
            canRemove = true;
            return this;
        }
        else throw new NoSuchElementException();
    }
    
    @Override
    public final void remove() {
        if (canRemove) 
        {
            container.removeAt(index);
            // Stepping index and end back lets the next call land on the entry that shifted into
            // the removed slot.
            --index;
            --end;
            canRemove = false;
        }
        else throw new IllegalStateException();
    }

    @Override
    public final Object setValue(Object e) {
        if (canRemove) 
        {
            // values sit at odd positions of the map's key/value array
            int i = (index << 1) + 1;
            Object[] array = container.map.array;
            Object old = array[i];
            array[i] = e;
            return old;
        }
        else throw new IllegalStateException("This container does not support retaining Map.Entry objects");
    }

    @Override
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
