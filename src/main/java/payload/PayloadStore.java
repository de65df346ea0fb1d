/*
 * Reads and writes one file as a whole byte array. A missing file means nothing is stored, and
 * writing null deletes the file instead of leaving it empty.
 */
package payload;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * One payload kept in a file of the app.
 */
public final class PayloadStore {
    private final File file;

    /**
     * Package-private, so code outside the package gets a store through PayloadStores.of.
     */
    PayloadStore(File file) {
        this.file = file;
    }

    /** The stored bytes, or null when nothing is stored. */
    public byte[] read() throws IOException {
        // An empty file gives an empty array, not null; only a missing file gives null.
        return file.exists() ? Files.readAllBytes(file.toPath()) : null;
    }

    /** Stores the bytes; null clears the store. */
    public void write(byte[] data) throws IOException {
        if (data == null) {
            Files.deleteIfExists(file.toPath());
        } else {
            Files.write(file.toPath(), data);
        }
    }
}
