package stubs.audio;

import java.util.Arrays;
import java.util.Collections;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

import org.tritonus.share.sampled.mixer.TMixer;
import org.tritonus.share.sampled.mixer.TMixerInfo;

/**
 * STAND-IN FOR THE SOUND DEVICE, not part of the game: a mixer that opens SourceDataLines in any
 * PCM format asked for. Each line takes its bytes at the pace a device would play them, and can
 * write them to a file (StubSourceDataLine).
 */
public class StubMixer extends TMixer {

    private static final int NOT_SPECIFIED = AudioSystem.NOT_SPECIFIED;

    private DataLine.Info sourceLineInfo;

    public StubMixer() {
        super(new TMixerInfo("Stub mixer", "stubs", "Stand-in for a sound device", "1.0"),
                new Line.Info(Mixer.class));
        AudioFormat[] formats = {
                pcm(AudioFormat.Encoding.PCM_SIGNED), pcm(AudioFormat.Encoding.PCM_UNSIGNED) };
        sourceLineInfo = new DataLine.Info(SourceDataLine.class, formats, NOT_SPECIFIED, NOT_SPECIFIED);
        setSupportInformation(Arrays.asList(formats), Collections.<AudioFormat>emptyList(),
                Collections.<Line.Info>singletonList(sourceLineInfo), Collections.<Line.Info>emptyList());
    }

    /**
     * A line asked for is supported where it matches the one this mixer offers, as the JDK's
     * mixers test it.
     */
    public boolean isLineSupported(Line.Info info) {
        return info.matches(sourceLineInfo);
    }

    private static AudioFormat pcm(AudioFormat.Encoding encoding) {
        return new AudioFormat(encoding, NOT_SPECIFIED, NOT_SPECIFIED, NOT_SPECIFIED,
                NOT_SPECIFIED, NOT_SPECIFIED, false);
    }

    public int getMaxLines(Line.Info info) {
        return isLineSupported(info) ? NOT_SPECIFIED : 0;
    }

    protected SourceDataLine getSourceDataLine(AudioFormat format, int bufferSize) {
        return new StubSourceDataLine(this, format, bufferSize);
    }
}
