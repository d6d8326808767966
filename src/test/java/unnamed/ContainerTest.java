/*
 * Changes small ArrayMaps only through their key, value and entry views, and checks that each
 * change reaches the map and that the views keep the toArray, equals and hashCode rules.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.AbstractMap.SimpleEntry;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** The array map through its three live views. */
public class ContainerTest {

    private static ArrayMap map(Object... kv) {
        ArrayMap m = new ArrayMap();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static HashMap<Object, Object> hashMap(Map m) {
        HashMap<Object, Object> h = new HashMap<>();
        h.putAll(m);
        return h;
    }

    @Test
    public void keyViewRemovesThroughToTheMapAndMatchesSetRules() {
        ArrayMap m = map("a", 1, "b", 2, "c", 3, "d", 4, "e", 5);
        Set keys = m.keySet();
        assertTrue(keys.remove("b"));
        assertFalse(keys.remove("x"));
        // After b is gone the keys are a, c, d and e; keeping a, c and d drops e, so the call
        // reports a change.
        assertTrue(keys.retainAll(Arrays.asList("a", "c", "d")));
        Iterator it = keys.iterator();
        assertEquals("a", it.next());
        it.remove();
        // Removing a shifts c down to index 0, and the iterator still returns c next.
        assertEquals("c", it.next());
        assertEquals(Map.of("c", 3, "d", 4), hashMap(m));
        assertFalse(m.containsKey("a"));

        String[] small = (String[]) keys.toArray(new String[0]);
        assertArrayEquals(new String[] {"c", "d"}, small);
        // With two keys and a four-slot array, slot 2 becomes null and slot 3 keeps its x.
        String[] large = (String[]) keys.toArray(new String[] {"x", "x", "x", "x"});
        assertArrayEquals(new String[] {"c", "d", null, "x"}, large);

        Set other = hashMap(m).keySet();
        assertTrue(keys.equals(other));
        assertTrue(other.equals(keys));
        assertEquals(other.hashCode(), keys.hashCode());
        assertFalse(keys.equals(Set.of("c")));
    }

    @Test
    public void valueViewRemovesThroughToTheMap() {
        ArrayMap m = map("a", 1, "b", 2, "c", 1, "d", 3);
        Collection values = m.values();
        // Only the first entry with value 1, key a, is removed; c keeps its 1.
        assertTrue(values.remove(1));
        assertEquals(Arrays.asList("b", "c", "d"), Arrays.asList(m.keySet().toArray()));
        // This removes c and d; nothing matches 9, so the second call reports no change.
        assertTrue(values.removeAll(List.of(1, 3)));
        assertFalse(values.removeAll(List.of(9)));
        assertEquals(Map.of("b", 2), hashMap(m));
        Integer[] small = (Integer[]) values.toArray(new Integer[0]);
        assertArrayEquals(new Integer[] {2}, small);
        Object[] large = new Object[] {7, 7};
        // An array that is large enough is filled and returned itself, with a null after the last
        // element.
        assertSame(large, values.toArray(large));
        assertArrayEquals(new Object[] {2, null}, large);
    }

    @Test
    public void entryViewSetsAndRemovesThroughItsIterator() {
        ArrayMap m = map("a", 1, "b", 2, "c", 3);
        Set entries = m.entrySet();
        Iterator it = entries.iterator();
        Map.Entry first = (Map.Entry) it.next();
        // setValue returns the old 1 and writes 10 into the map.
        assertEquals(1, first.setValue(10));
        ((Map.Entry) it.next()).getKey();
        // This removes b, the entry last returned, and the following next gives c.
        it.remove();
        Map.Entry last = (Map.Entry) it.next();
        assertEquals("c", last.getKey());
        assertFalse(it.hasNext());
        assertEquals(Map.of("a", 10, "c", 3), hashMap(m));
        assertEquals(10, m.get("a"));
        assertNull(m.get("b"));

        assertTrue(entries.contains(new SimpleEntry("c", 3)));
        assertFalse(entries.contains(new SimpleEntry("c", 4)));
        Set other = hashMap(m).entrySet();
        assertTrue(entries.equals(other));
        assertTrue(other.equals(entries));
        assertEquals(other.hashCode(), entries.hashCode());
    }
}
