package info.evretix.games.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/** A <code>ByteArrayInputStream</code> that will stop returning data once closed. */
public class StoppingByteArrayInputStream extends ByteArrayInputStream {

    /** Whether this stream is closed yet */
    private boolean closed;

    /**
     * Constructs a <code>StoppingByteArrayInputStream</code> from a <code>byte[]</code>.
     * @param buf The buffer containing the data.
     */
    public StoppingByteArrayInputStream(byte[] buf) {
        super(buf);
        closed = false;
    }

    /** 
     * Read a buffer of bytes.
     * @see java.io.ByteArrayInputStream#read(byte[], int, int)
     */
    public int read(byte[] buffer, int offset, int length) {
        // Once closed, bulk reads report end of stream even though the buffer still holds data.
        if (closed) {
            return -1;
        }
        else {
            return super.read(buffer, offset, length);
        }
    }

    /**
     * Read a byte.
     * @see java.io.ByteArrayInputStream#read()
     */
    public int read() {
        if (closed) {
            return -1;
        }
        else {
            return super.read();
        }
    }

    /**
     * @see java.io.ByteArrayInputStream#close()
     */
    public void close() throws IOException {
        super.close();
        // ByteArrayInputStream.close() has no effect, so this flag is what ends reading.
        closed = true;
    }
}
