/*
 * Playable sound yielding a filtered, optionally looping sample stream with settable volume.
 */
package info.evretix.games.sound;

import java.io.InputStream;

public interface Sound {
	
	public abstract InputStream getSoundStream(SoundFilter filter, boolean loop);
	
	public abstract void stop();
	
	public abstract void setVolume(Volume volume);
	public abstract Volume getVolume();
}
