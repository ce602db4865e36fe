package info.evretix.games.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * A <code>LoopingInputStream</code> wraps an <code>InputStream</code>
 * and loops at the end, in effect never reaching the end.
 *
 * The stream must either support reset() (that is, markSupported() == true),
 * or the user must provide a class implementing InputStreamReopenener to support
 * reopening the stream. If a class implementing InputStreamReopenener is provided,
 * it will be used <em>even</em> if the wrapped stream supports reset().
 */
public class LoopingInputStream extends InputStream {

    /** The underlying <code>InputStream</code> */
    private InputStream is;

    /** Whether or not this stream is still open. */
    private boolean isOpen;

    /** Used for reopening the stream */
    private InputStreamReopenener isr;

    /**
     * Constructs a <code>LoopingInputStream</code>.
     * @param is The inputstream for wrapping and looping.
     * @param isr A <code>InputStreamReopenener</code> for
     * reopening the <code>is</code> after reaching the end.
     */
    public LoopingInputStream(InputStream is, InputStreamReopenener isr) {
        // A reopener given here is used on every end of data in read(), even when the stream
        // supports mark.
        this.is = is;
        isOpen = true;
        this.isr = isr;
    }

    /**
     * Constructs a <code>LoopingInputStream</code>.
     * The wrapped stream must support reset, which
     * will be used for reopening.
     * @param is The inputstream for wrapping and looping. This
     * stream must support reset() (that is, <code>markSupported() == true</code>
     * @throws IOException If the stream does not support mark.
     */
    public LoopingInputStream(InputStream is) throws IOException {
        if (is.markSupported()) {
            // Marks the start of the data so that reset() in read() returns there, however long
            // the data is.
            is.mark(Integer.MAX_VALUE);
            this.is = is;
            isOpen = true;
        }
        else {
            // Without a reopener and without mark support the stream could not loop, so
            // construction fails at once.
            throw new IOException("LoopingInputStream without InputStreamReopener needs markSupported");
        }
    }

    /**
     * Read an integer building up to 8 bits of the byte read.
     * @throws IOException If an error occurs.
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException {

        // Verify that the stream is open
        if (!isOpen) {
            // After close() this reports end of stream instead of looping.
            return -1;
        }

        // Result of this read operation
        int data = is.read();

        // -1 == end reached, loop back to top
        if (data == -1) {

            // Reopen using the InputStreamReopenener
            if (isr != null) {
                is = isr.reopenInputStream();
                // If the reopened stream is empty too, -1 is passed on. An empty source therefore
                // ends the stream instead of looping forever.
                data = is.read();
            }

            // Reopen by resetting
            else if (is.markSupported()) {
                is.reset();
                // As with the reopener, an empty stream still yields -1 after the reset.
                data = is.read();
            }
        }

        // Return the read byte
        return data;
    }

    /**
     * Marks this stream as closed; further reads return -1.
     * @see java.io.InputStream#close()
     */
    public void close() throws IOException {
        // Only the flag stops reads. InputStream.close() does nothing, so the wrapped stream stays
        // open and remains the caller's to close.
        isOpen = false;
        super.close();
    }
}
