/*
 * Steps through the keys or the values of a Container by position, reading each through
 * container.get with the chosen column. Removing through it deletes the whole entry and adjusts
 * the iterator so the walk continues without skipping.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates one column of the container by index. The bound is read from map.size once at
 * construction.
 */
public final class ContainerIterator implements Iterator {
    
    // 0 iterates keys, 1 iterates values
    public final int kind;
    
    public final Container container;
    public int size;
    public int index;
    /**
     * Set by next and cleared by remove, so remove works at most once per returned element.
     */
    public boolean canRemove;
    
    public ContainerIterator(Container c, int k) {
        container = c;
        index = 0;
        canRemove = false;
        kind = k;
        size = c.map.size;
    }
    
    @Override
    public final boolean hasNext() {
        return index < size;
    }
    
    @Override
    public final Object next() {
        if (this.hasNext()) {
            Object o = container.get(index, kind);
            index++;
            canRemove = true;
            return o;
        }
        else throw new NoSuchElementException();
    }
    
    @Override
    public final void remove() {
        if (canRemove) 
        {
            {
                // The removed slot is refilled by the following entry, so index moves back onto it
                // and size drops to keep the bound matching the map.
                int i = --index;
                size--;
                canRemove = false;
                container.removeAt(i);
            }
        }
        else throw new IllegalStateException();
    }
}
