package info.evretix.games.sound;

import info.evretix.games.util.InputStreamReopenener;
import info.evretix.games.util.LoopingInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.tritonus.sampled.convert.jorbis.JorbisFormatConversionProvider.DecodedJorbisAudioInputStream;
import org.tritonus.sampled.file.jorbis.JorbisAudioFileReader;




/**
 * Streams Ogg Vorbis data from a URL, decoded to playbackFormat. It also acts as its own reopener
 * for looping.
 */
public class OggURLSound implements Sound, InputStreamReopenener {

	private InputStream activeStream;
	
	private URL soundURL;
	private AudioFormat playbackFormat;
	
	/**
	 * One reader shared by all instances.
	 */
	private static JorbisAudioFileReader vorbisAudioFileReader = new JorbisAudioFileReader();
	
	private VolumeSoundFilter volumeFilter;
	
	private Volume defaultVolume = new Volume(1f);
	private Volume volume = (Volume)defaultVolume.clone();
	
	
	public OggURLSound(URL soundURL, AudioFormat playbackFormat) {
		// Bound to the initial Volume. setVolume rebinds the filter to the new one.
		volumeFilter = new VolumeSoundFilter(volume);

		this.playbackFormat = playbackFormat;
		this.soundURL = soundURL;
	}
	
	public InputStream getSoundStream(SoundFilter filter, boolean loop) {
		if (activeStream != null) {
			try {
				activeStream.close();				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Each call opens a fresh connection to the URL. If opening or decoding failed there is no
		// stream to play, and null is returned.
		AudioInputStream soundStream = (AudioInputStream)reopenInputStream();
		if (soundStream == null)
			return null;

		// This object is handed to the looping stream as its reopener.
		if (loop)
			activeStream = new LoopingInputStream(soundStream, this);
		else
			activeStream = soundStream;

		// Restores the default level, undoing an earlier stop().
		volume.set(defaultVolume);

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
    
    /**
     * Opens the sound from its start. The stream being played is left open, since a looping stream
     * calls this at its end. Decode errors and I/O errors are printed, close the URL's stream and
     * give null.
     */
    public InputStream reopenInputStream() {
        
        InputStream urlStream = null;
        try {
			urlStream = soundURL.openStream();
			AudioInputStream in = vorbisAudioFileReader.getAudioInputStream(urlStream);
			
			return new DecodedJorbisAudioInputStream(playbackFormat, in);
			
		} catch (UnsupportedAudioFileException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		try {
			if (urlStream != null)
				urlStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
    }
    
	/**
	 * The given object is shared, not copied. The clone is the level restored on each new stream.
	 */
	public void setVolume(Volume volume) {
		this.defaultVolume = (Volume)volume.clone();
		this.volume = volume;
		volumeFilter.volume = volume;
	}
  
	public Volume getVolume() {
		return volume;
	}
}
