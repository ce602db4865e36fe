package info.evretix.games.sound;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Loads sounds in the playback format and plays each on a thread of its own, to a SourceDataLine
 * of that format, so that sounds overlap. A sound plays until its stream ends or is closed.
 */
public class SoundManager {

	private AudioFormat playbackFormat;

	public SoundManager(AudioFormat playbackFormat) {
		this.playbackFormat = playbackFormat;
	}

	/**
	 * An .ogg URL gives an OggURLSound that decodes while it plays; any other is read whole, in
	 * the playback format, into a ByteArraySound. Null if it cannot be read.
	 */
	public Sound getSound(URL url) {
		if (url.getPath().toLowerCase().endsWith(".ogg")) {
			return new OggURLSound(url, playbackFormat);
		}
		try {
			AudioInputStream source = AudioSystem.getAudioInputStream(url);
			AudioInputStream converted = AudioSystem.getAudioInputStream(playbackFormat, source);
			ByteArrayOutputStream samples = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int numBytesRead;
			while ((numBytesRead = converted.read(buffer)) != -1) {
				samples.write(buffer, 0, numBytesRead);
			}
			converted.close();
			return new ByteArraySound(samples.toByteArray());
		} catch (UnsupportedAudioFileException e) {
			System.err.println("Cannot read sound " + url + ": " + e);
		} catch (IllegalArgumentException e) {
			System.err.println("Cannot convert sound " + url + ": " + e);
		} catch (IOException e) {
			System.err.println("Cannot read sound " + url + ": " + e);
		}
		return null;
	}

	public void play(Sound sound) {
		play(sound, null, false);
	}

	/**
	 * Starts playing the sound's stream, through the filter, and returns at once.
	 */
	public void play(Sound sound, SoundFilter filter, boolean loop) {
		final InputStream source = sound.getSoundStream(filter, loop);
		if (source == null) {
			return;
		}
		Thread thread = new Thread(new Runnable() {
			public void run() {
				playStream(source);
			}
		}, "SoundManager");
		thread.setDaemon(true);
		thread.start();
	}

	private void playStream(InputStream source) {
		SourceDataLine line;
		try {
			line = AudioSystem.getSourceDataLine(playbackFormat);
			line.open(playbackFormat);
		} catch (LineUnavailableException e) {
			System.err.println("No sound line: " + e);
			return;
		} catch (IllegalArgumentException e) {
			System.err.println("No sound line: " + e);
			return;
		}
		line.start();
		// a tenth of a second of whole frames
		int frameSize = playbackFormat.getFrameSize();
		byte[] buffer = new byte[Math.max(1, Math.round(playbackFormat.getFrameRate() / 10)) * frameSize];
		try {
			int numBytesRead;
			while ((numBytesRead = source.read(buffer, 0, buffer.length)) != -1) {
				line.write(buffer, 0, numBytesRead - numBytesRead % frameSize);
			}
			line.drain();
		} catch (IOException e) {
			System.err.println(e.toString());
		} finally {
			line.close();
		}
	}
}
