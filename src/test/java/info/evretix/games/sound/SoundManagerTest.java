/*
 * Plays sounds through SoundManager and reads back the bytes recorded for each line: a converted
 * WAV at half volume, a looping Ogg stopped partway, and the game's startup music. Each test
 * points stubs.audio.dir at its own temporary directory. Because play returns at once and the
 * sound runs on a daemon thread, waitForLine polls until enough bytes have arrived.
 */
package info.evretix.games.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import info.evretix.games.verlaufdichnicht.VerlaufDichNicht;

import java.awt.Container;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sounds played through SoundManager to the sound device's stand-in (stubs/), which writes what
 * each line plays to a file.
 */
class SoundManagerTest {

    /**
     * 22050 Hz, 16-bit, mono, signed, little-endian gives two bytes a frame, so one second is
     * 44100 bytes. recorded() matches file names built from exactly this format.
     */
    static final AudioFormat FORMAT = new AudioFormat(22050, 16, 1, true, false);

    @TempDir
    Path dir;

    SoundManager soundManager = new SoundManager(FORMAT);

    @BeforeEach
    void recordLines() {
        System.setProperty("stubs.audio.dir", dir.toString());
    }

    @AfterEach
    void stopRecording() {
        System.clearProperty("stubs.audio.dir");
    }

    @Test
    void aWavReachesTheLineAtTheLevelOfItsVolume() throws Exception {
        // a second of a 441 Hz tone at 16000, big-endian, converted to the playback format
        AudioFormat source = new AudioFormat(22050, 16, 1, true, true);
        byte[] tone = new byte[22050 * 2];
        for (int i = 0; i < 22050; i++) {
            // A period of 50 samples gives 22050 / 50 = 441 Hz. The high byte is written first, to
            // match the big-endian source format.
            short sample = (short) Math.round(16000 * Math.sin(2 * Math.PI * i / 50));
            tone[2 * i] = (byte) (sample >> 8);
            tone[2 * i + 1] = (byte) sample;
        }
        File wav = dir.resolve("tone.wav").toFile();
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tone), source, 22050),
                AudioFileFormat.Type.WAVE, wav);

        Sound sound = soundManager.getSound(wav.toURI().toURL());
        sound.setVolume(new Volume(.5f));
        soundManager.play(sound);
        byte[] played = waitForLine(44100);
        // This pause lets any further bytes arrive; a length still at 44100 shows the sound was
        // not repeated.
        Thread.sleep(300);
        assertEquals(44100, recorded().length, "played once");

        int peak = 0;
        for (int i = 2 * 500; i < played.length; i += 2) {
            peak = Math.max(peak, Math.abs(SoundFilter.getSample(played, i)));
        }
        // Half of 16000 is 8000; the tolerance of 20 allows for rounding in conversion and
        // scaling.
        assertEquals(8000, peak, 20);
    }

    @Test
    void anOggSoundLoopsUntilItIsStopped() throws Exception {
        Sound sound = soundManager.getSound(getClass().getResource(
                "/info/evretix/games/verlaufdichnicht/sounds/heinzel2.ogg"));
        assertTrue(sound instanceof OggURLSound);
        // Three seconds of bytes from a one-second track show that the stream restarted at its
        // end.
        soundManager.play(sound, null, true);
        // the track is a second long
        waitForLine(3 * 44100);
        sound.stop();
        // The first pause lets the thread finish the buffer it was writing; equal lengths after
        // the second pause show nothing more arrived.
        Thread.sleep(700);
        int length = recorded().length;
        Thread.sleep(700);
        assertEquals(length, recorded().length, "stopped");
    }

    @Test
    void theGamePlaysInTheFormatOfItsSoundProperties() throws Exception {
        JFrame frame = new JFrame();
        Container container = new Container();
        container.setSize(640, 480);
        frame.add(container);
        new VerlaufDichNicht(container);
        // the title music, on a line of 16-bit signed little-endian samples
        waitForLine(1);
    }

    private byte[] waitForLine(int length) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (recorded().length < length) {
            assertTrue(System.currentTimeMillis() < end, "the line got " + recorded().length);
            Thread.sleep(50);
        }
        return recorded();
    }

    private byte[] recorded() throws Exception {
        // Only the first matching file is read; before any line has written, the result is an
        // empty array.
        File[] lines = dir.toFile().listFiles((d, name) -> name.endsWith("-22050-16-1-signed-little.raw"));
        return lines.length == 0 ? new byte[0] : Files.readAllBytes(lines[0].toPath());
    }
}
