/*
 * Mutable volume factor shared by a sound and its filter, so one change reaches both; clone gives
 * an independent copy.
 */
package info.evretix.games.sound;

public class Volume {
	float volume;
	
	public Volume() {
		this(1f);
	}
	
	public Volume(float volume) {
		set(volume);
	}
	
	public void set(float volume) {
		this.volume = volume;
	}
	
	public void set(double volume) {
		set((float) volume);
	}
	
	public void set(Volume volume) {
		set(volume.toFloat());
	}
	
	public float toFloat() {
		return volume;
	}
	
	public Object clone() {
		return new Volume(this.volume);
	}
}
