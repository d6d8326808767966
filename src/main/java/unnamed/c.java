package unnamed;

import java.net.URLConnection;

/**
 * Holds one object for the asset loader: the loader's list of d0 matchers, a path handler's
 * asset helper, or the asset helper's activity.
 */
public final class c {
    
    public final Object a;
    
    public c(Object o) {
        a = o;
    }
    
    // The mime type from the path's file name; unknown names are served as plain text.
    public static String a(String path) {
        String t = URLConnection.guessContentTypeFromName(path);
        return t == null ? "text/plain" : t;
    }
}
