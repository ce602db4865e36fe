/*
 * Plays an in-memory sample array: each getSoundStream call closes the stream handed out last,
 * opens a looping or stopping stream over the same bytes, and wraps it in the volume filter and an
 * optional caller filter. The filter shares the live Volume, so stop's zero or a caller's change
 * reaches a stream already playing.
 */
package info.evretix.games.sound;

import info.evretix.games.util.LoopingByteInputStream;
import info.evretix.games.util.StoppingByteArrayInputStream;

import java.io.IOException;
import java.io.InputStream;


public class ByteArraySound implements Sound {

	private byte[] samples;
	
	private InputStream activeStream;
	
	private Volume volume;
	private Volume defaultVolume;

	private VolumeSoundFilter volumeFilter;
	
	public ByteArraySound(byte[] samples) {
		this.samples = samples; 

		defaultVolume = new Volume(1f);
		volume = (Volume)defaultVolume.clone();

		volumeFilter = new VolumeSoundFilter(volume);
	}


	public InputStream getSoundStream(SoundFilter filter, boolean loop) {
		// Restores the default, undoing a previous stop's zero.
		volume.set(defaultVolume);
		
		if (activeStream != null) {
			try {
				activeStream.close();				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (loop) {
			activeStream = new LoopingByteInputStream(samples);
		} else {
			activeStream = new StoppingByteArrayInputStream(samples);
		}

		// The caller's filter wraps this one, so it sees samples already scaled.
		activeStream = new FilteredSoundStream(activeStream, volumeFilter);
		
		if (filter != null)
			activeStream = new FilteredSoundStream(activeStream, filter);
		
		return activeStream;
	}

	public void stop() {
		volume.set(0f);
		stopStream();
	}

	private void stopStream() {

		if (activeStream != null) {
			try {
				activeStream.close();
			} catch (IOException exc) {
				System.err.println(exc.toString());
			}
		}
	}
	
	public void setVolume(Volume volume) {
		// The given object becomes live; a copy becomes the default restored on each new stream.
		this.defaultVolume = (Volume)volume.clone();
		this.volume = volume;
		volumeFilter.volume = volume;
	}
	
	public Volume getVolume() {
		return volume;
	}

}
