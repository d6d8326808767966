package unnamed;

public final class e {
    
    // Equality where two nulls are equal.
    public static boolean a(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }
}
