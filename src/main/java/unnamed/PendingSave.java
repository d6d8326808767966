/*
 * Holds a byte array awaiting a save; hashCode and toString work on the array's contents, and
 * toString prints every byte.
 */
package unnamed;

import java.util.Arrays;

public final class PendingSave {
    
    public final byte[] bytes;
    
    public PendingSave(byte[] b) {
        bytes = b;
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this != o) 
        {
            if (!(o instanceof PendingSave)) return false;
            else {
                PendingSave v = (PendingSave) o;
                return bytes.equals(v.bytes);
            }
        }
        else return true;
    }
    
    @Override
    public final int hashCode() {
        return Arrays.hashCode(bytes);
    }
    
    @Override
    public final String toString() {
        return "PendingSave(bytes=" + Arrays.toString(bytes) + ")";
    }
}
