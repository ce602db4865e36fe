package stubs.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

import org.tritonus.share.sampled.mixer.TBaseDataLine;

/**
 * STAND-IN FOR THE SOUND DEVICE, not part of the game: a SourceDataLine that plays nothing.
 * write() takes the bytes at the pace of the line's format, after a buffer's worth. Where the
 * system property stubs.audio.dir names a folder, the line appends what it is given to a raw
 * file of its own there, named line-N-RATE-BITS-CHANNELS-ENCODING-ENDIAN.raw, to be measured
 * with sox.
 */
public class StubSourceDataLine extends TBaseDataLine implements SourceDataLine {

    private static final AtomicInteger LINE_COUNT = new AtomicInteger();

    private OutputStream out;
    // nanoTime at which all bytes written so far have been played
    private long playedUntil;

    public StubSourceDataLine(StubMixer mixer, AudioFormat format, int bufferSize) {
        super(mixer, new DataLine.Info(SourceDataLine.class, format, bufferSize));
    }

    protected void openImpl() throws LineUnavailableException {
        if (getBufferSize() == AudioSystem.NOT_SPECIFIED) {
            // half a second
            setBufferSize(Math.max(1, (int) (getFormat().getFrameRate() / 2)) * getFormat().getFrameSize());
        }
        playedUntil = System.nanoTime();
        String dir = System.getProperty("stubs.audio.dir");
        if (dir != null) {
            AudioFormat f = getFormat();
            File file = new File(dir, "line-" + LINE_COUNT.incrementAndGet() + "-"
                    + (int) f.getSampleRate() + "-" + f.getSampleSizeInBits() + "-" + f.getChannels()
                    + "-" + (f.getEncoding() == AudioFormat.Encoding.PCM_SIGNED ? "signed" : "unsigned")
                    + "-" + (f.isBigEndian() ? "big" : "little") + ".raw");
            try {
                out = new FileOutputStream(file, true);
            } catch (IOException e) {
                throw new LineUnavailableException("Cannot write " + file + ": " + e);
            }
        }
    }

    protected void closeImpl() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                System.err.println(e.toString());
            }
            out = null;
        }
    }

    public int write(byte[] data, int offset, int length) {
        checkOpen();
        AudioFormat format = getFormat();
        length -= length % format.getFrameSize();
        if (out != null) {
            try {
                out.write(data, offset, length);
            } catch (IOException e) {
                System.err.println(e.toString());
            }
        }
        int frames = length / format.getFrameSize();
        long now = System.nanoTime();
        playedUntil = Math.max(playedUntil, now) + nanosFor(frames);
        // the bytes beyond one buffer wait until the device would have room for them
        long bufferNanos = nanosFor(getBufferSize() / format.getFrameSize());
        sleepUntil(playedUntil - bufferNanos);
        return length;
    }

    private long nanosFor(long frames) {
        return (long) (frames * 1e9 / getFormat().getFrameRate());
    }

    private static void sleepUntil(long nanoTime) {
        long wait = nanoTime - System.nanoTime();
        if (wait > 0) {
            try {
                Thread.sleep(wait / 1000000, (int) (wait % 1000000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void drain() {
        sleepUntil(playedUntil);
    }

    public void flush() {
        playedUntil = System.nanoTime();
    }

    public int available() {
        long queuedFrames = Math.max(0, (playedUntil - System.nanoTime()) * (long) getFormat().getFrameRate() / 1000000000L);
        return Math.max(0, getBufferSize() - (int) queuedFrames * getFormat().getFrameSize());
    }
}
