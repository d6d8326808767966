/*
 * Pairs an authority and a path prefix with the handler for requests that match both; MainActivity
 * makes one of these for the asset host.
 */
package unnamed;

/**
 * Matches https requests for an authority whose path starts with a prefix, and names their handler.
 */
public final class PathMatcher {
    
    public final String authority;
    
    public final String prefix;
    
    public final AssetLoaderPart handler;
    
    public PathMatcher(String a, String p, AssetLoaderPart h) {
        authority = a;
        prefix = p;
        handler = h;
    }
}
