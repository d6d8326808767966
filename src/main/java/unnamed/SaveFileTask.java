/*
 * Starts the system create-document picker for bytes handed in from JavaScript. It first parks the
 * data on the activity as a PendingSave, then picks a MIME type and a cleaned suggested file name
 * and launches the picker with the activity's request code, so the result arrives later through
 * the activity.
 */
package unnamed;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;

import org.libreaac.app.MainActivity;

public final class SaveFileTask implements Runnable {
    
    public final byte[] data;
    
    public final MainActivity activity;
    
    public final String mimeType;
    
    public final String fileName;
    
    public SaveFileTask(MainActivity a, byte[] d, String t, String f) {
        activity = a;
        data = d;
        mimeType = t;
        fileName = f;
    }

    @Override
    public final void run() {
        activity.pendingSave = new PendingSave(data);
        Intent i = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        String t = mimeType;
        String n = fileName;
        // The type counts as blank when every character is whitespace or a Unicode space such as a
        // no-break space; h stops at the first other character.
        int h = 0, q = t.length();
        while (h < q) {
            char c = t.charAt(h);
            if (!Character.isWhitespace(c) && !Character.isSpaceChar(c)) {
                break;
            }
            h++;
        }
        // a blank mime type is guessed from the file name's extension
        if (h >= q) {
            MimeTypeMap m = MimeTypeMap.getSingleton();
            int s = n.lastIndexOf('.');
            // The extension is taken from the raw file name, after its last dot; for "notes.txt"
            // the map gives "text/plain", and an unknown or missing extension falls back to
            // application/octet-stream.
            t = m.getMimeTypeFromExtension(s == -1 ? "" : n.substring(s + 1));
            if (t == null) {
                t = "application/octet-stream";
            }
        }
        i.setType(t);
        q = n.length();
        // control characters and characters not allowed in file names become '-'
        ArrayList<Character> a = new ArrayList<>(q);
        for (int i2 = 0; i2 < q; i2++) {
            char value = n.charAt(i2);
            if (value < ' ' || "<>:\"/\\|?*".indexOf(value) >= 0) {
                value = '-';
            }
            a.add(value);
        }
        StringBuilder r = new StringBuilder();
        for (Character element : a) {
            r.append(element.charValue());
        }
        String w = r.toString();
        int k = 0;
        int s = w.length() - 1;
        boolean startFound = false;
        // Trims blanks from both ends: k moves forward to the first non-blank character, then s
        // moves back to the last one; an all-blank name leaves k past s and an empty result.
        while (k <= s) {
            char value = w.charAt(!startFound ? k : s);
            boolean blank = Character.isWhitespace(value) || Character.isSpaceChar(value);
            if (!startFound) {
                if (!blank) {
                    startFound = true;
                } else {
                    k++;
                }
            } else {
                if (!blank) break;
                s--;
            }
        }
        String trimmed = w.subSequence(k, s + 1).toString();
        // trailing dots are removed
        char[] d = {'.'};
        int end = trimmed.length() - 1;
        while (end >= 0) {
            char last = trimmed.charAt(end);
            int match = -1;
            for (int j = 0; j < d.length; j++) {
                if (last == d[j]) {
                    match = j;
                    break;
                }
            }
            if (match < 0) break;
            end--;
        }
        String v = trimmed.subSequence(0, end + 1).toString();
        int lead = 0;
        while (lead < v.length() && (Character.isWhitespace(v.charAt(lead)) || Character.isSpaceChar(v.charAt(lead)))) {
            lead++;
        }
        // A name with nothing left, such as "..." or "  ", gets the default name. Example: "
        // my:board.. " becomes "my-board".
        n = lead < v.length() ? v : "vocabulary.obf";
        i.putExtra(Intent.EXTRA_TITLE, n);
        activity.startActivityForResult(i, MainActivity.requestCode);
    }
}
