/*
 * Pairs the fixed prefix "/assets/" with an asset handler; two keys are equal only when they hold
 * the identical handler object, and the hash mixes the prefix's string hash with the handler's
 * hash.
 */
package unnamed;

public final class AssetPathKey {
    
    public final AssetLoaderPart handler;
    
    public AssetPathKey(AssetLoaderPart h) {
        handler = h;
    }
    
    @Override
    public final boolean equals(Object o) {
        if (o instanceof AssetPathKey) 
        {
            AssetPathKey p = (AssetPathKey) o;
            return p.handler == handler;
        }
        else return false;
    }
    
    @Override
    public final int hashCode() {
        int r = "/assets/".hashCode();
        return r ^ handler.hashCode();
    }
    
    @Override
    public final String toString() {
        return "Pair{/assets/ " + handler + '}';
    }
}
