/*
 * Wraps one object for the asset loader's setup in MainActivity, and offers a mime-type lookup
 * from a file name.
 */
package unnamed;

import java.net.URLConnection;

/**
 * Holds one object for the asset loader: the loader's list of PathMatchers, a path handler's
 * asset helper, or the asset helper's activity.
 */
public final class AssetLoaderPart {
    
    public final Object target;
    
    public AssetLoaderPart(Object o) {
        target = o;
    }
    
    // The mime type from the path's file name; unknown names are served as plain text.
    public static String guessMimeType(String path) {
        // The lookup uses only the name, never the file's bytes.
        String t = URLConnection.guessContentTypeFromName(path);
        return t == null ? "text/plain" : t;
    }
}
