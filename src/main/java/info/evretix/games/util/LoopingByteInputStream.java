package info.evretix.games.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * A <code>ByteArrayInputStream</code> that reads its buffer over and over until it is closed.
 */
public class LoopingByteInputStream extends ByteArrayInputStream {

    /** Whether this stream is closed yet */
    private boolean closed;

    /**
     * Constructs a <code>LoopingByteInputStream</code> from a <code>byte[]</code>.
     * @param buf The buffer containing the data.
     */
    public LoopingByteInputStream(byte[] buf) {
        super(buf);
        closed = false;
    }

    /**
     * Fills the whole length, going back to the start of the buffer at its end. Once closed, or
     * with an empty buffer, it reports end of stream.
     * @see java.io.ByteArrayInputStream#read(byte[], int, int)
     */
    public int read(byte[] buffer, int offset, int length) {
        if (closed || count == 0) {
            return -1;
        }
        int totalBytesRead = 0;
        while (totalBytesRead < length) {
            int numBytesRead = super.read(buffer, offset + totalBytesRead, length - totalBytesRead);
            if (numBytesRead > 0) {
                totalBytesRead += numBytesRead;
            }
            else {
                reset();
            }
        }
        return totalBytesRead;
    }

    /**
     * Reads one byte as the bulk read does: looping, and ending once closed.
     * @see java.io.ByteArrayInputStream#read()
     */
    public int read() {
        byte[] oneByte = new byte[1];
        if (read(oneByte, 0, 1) == -1) {
            return -1;
        }
        else {
            return oneByte[0] & 0xff;
        }
    }

    /**
     * @see java.io.ByteArrayInputStream#close()
     */
    public void close() throws IOException {
        super.close();
        closed = true;
    }
}
