/*
 * Builds a store over the file named payload in the app's files directory; each call makes a new
 * store object on that same file.
 */
package payload;

import android.content.Context;

import java.io.File;

public final class PayloadStores {
    private PayloadStores() {
    }

    /** The app's payload store. */
    public static PayloadStore of(Context context) {
        return new PayloadStore(new File(context.getFilesDir(), "payload"));
    }
}
