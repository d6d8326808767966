package unnamed;

/**
 * Matches https requests for authority a whose path starts with b, and names their handler c.
 */
public final class d0 {
    
    public final String a;
    
    public final String b;
    
    public final c c;
    
    public d0(String authority, String prefix, c handler) {
        a = authority;
        b = prefix;
        c = handler;
    }
}
