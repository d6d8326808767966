/*
 * Presents the values of a Container's map as a java.util.Collection view that reads and writes
 * the map in place. Lookups and removals go through the map's value search and the container's
 * removeAt, and iteration walks the value column by index; adding is unsupported.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class ContainerCollection implements Collection {
    
    public final Container container;
    
    public ContainerCollection(Container c) {
        container = c;
    }

    @Override
    public final boolean add(Object e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // Clearing the view empties the whole map, keys included.
        container.map.clear();
    }

    @Override
    public final boolean contains(Object e) {
        // A negative result from map.indexOfValue means no such value.
        return container.map.indexOfValue(e) >= 0;
    }

    @Override
    public final boolean containsAll(Collection e) {
        for (Object p : e) {
            if (!contains(p))
                return false;
        }
        return true;
    }

    @Override
    public final boolean isEmpty() {
        return container.map.size == 0;
    }

    @Override
    public final Iterator iterator() {
        return new ContainerIterator(container, 1);
    }

    @Override
    public final boolean remove(Object e) {
        Container c = container;
        // Only the first entry holding an equal value is removed, together with its key.
        int index = c.map.indexOfValue(e);
        if (index >= 0) 
        {
            c.removeAt(index);
            return true;
        }
        else return false;
    }

    @Override
    public final boolean removeAll(Collection e) {
        Container c;
        c = container;
        {
            int index, end;
            end = c.map.size;
            index = 0;
            boolean ret = false;
            while (index < end)
            {
                // Column 1 is the value column, as in the iterator this view creates.
                Object v = c.get(index, 1);
                if (e.contains(v)) 
                {
                    ret = true;
                    c.removeAt(index);
                    // removeAt shifts later entries down, so the index steps back to test the
                    // entry that moved into this slot, and end shrinks with the map. E.g. values
                    // [a, b, b, c] with {b}: index 1 goes, the second b moves to index 1 and is
                    // tested next, leaving [a, c].
                    --index;
                    --end;
                }
                ++index;
            }
            return ret;
        }
    }

    @Override
    public final boolean retainAll(Collection e) {
        Container c;
        c = container;
        {
            int index, end;
            end = c.map.size;
            index = 0;
            boolean ret = false;
            while (index < end)
            {
                Object v = c.get(index, 1);
                // Same index bookkeeping as removeAll, but keeps only the values the argument
                // contains.
                if (!e.contains(v)) 
                {
                    ret = true;
                    c.removeAt(index);
                    --index;
                    --end;
                }
                ++index;
            }
            return ret;
        }
    }

    @Override
    public final int size() {
        return container.map.size;
    }

    @Override
    public final Object[] toArray() {
        Container c = container;
        int end;
        end = c.map.size;
        {
            Object[] r = new Object[end];
            for (int index = 0; index < end; index++) 
                r[index] = c.get(index, 1);
            return r;
        }
    }

    @Override
    public final Object[] toArray(Object[] a) {
        // Filling a caller-supplied array is left to the container, on the value column.
        return container.toArray(a, 1);
    }
}
