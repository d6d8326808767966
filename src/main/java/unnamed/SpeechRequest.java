/*
 * Immutable value holding text to speak with its rate, pitch and volume, compared and hashed by
 * all four fields.
 */
package unnamed;

public final class SpeechRequest {
    
    public final String text;
    
    public final float rate;
    
    public final float pitch;
    
    public final float volume;
    
    public SpeechRequest(String t, float r, float p, float v) {
        text = t;
        rate = r;
        pitch = p;
        volume = v;
    }
    
    @Override
    public final boolean equals(Object o) {
        if (this != o) 
        {
            if (!(o instanceof SpeechRequest)) return false;
            else {
                SpeechRequest v = (SpeechRequest) o;
                // Float.compare makes NaN equal to NaN and tells 0.0 apart from -0.0, unlike ==.
                return text.equals(v.text) && Float.compare(rate, v.rate) == 0 && 
                    Float.compare(pitch, v.pitch) == 0 && 
                    Float.compare(volume, v.volume) == 0;
            }
        }
        else return true;
    }
    
    @Override
    public final int hashCode() {
        // Each field is folded in with a multiplier of 31, so swapping rate and pitch usually
        // changes the hash.
        int r = text.hashCode() * 31;
        r = (r + Float.hashCode(rate)) * 31;
        r = (r + Float.hashCode(pitch)) * 31;
        return r + Float.hashCode(volume);
    }
    
    @Override
    public final String toString() {
        return "SpeechRequest(text=" + text + ", rate=" + rate + ", pitch=" + pitch + ", volume=" + volume + ")";
    }
}
