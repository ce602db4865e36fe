/*
 * Scales 16-bit samples by a shared Volume, ramping linearly from the previous call's volume over
 * each buffer's first 500 samples.
 */
package info.evretix.games.sound;

public class VolumeSoundFilter extends SoundFilter {
	
	private static final int NUM_SHIFTING_SAMPLES = 500;
	
	public Volume volume;
	private Volume lastVolume;

	public VolumeSoundFilter(Volume volume) {
		this.volume = volume;
		lastVolume = (Volume)volume.clone();
	}
	
	public void filter(byte[] samples, int offset, int length) {
		
		int shift = 0;
		
	    for (int i = offset; i < offset+length; i+=2) {

	    	// ramp from the previous volume to the new one over the first samples
	    	float myVolume = volume.toFloat();
	    	if (shift < NUM_SHIFTING_SAMPLES) {
	    		// Example: last 1.0, new 0.0: sample 250 gets 0.5, and samples from 500 on get 0.
	    		myVolume = lastVolume.toFloat() + (volume.toFloat()-lastVolume.toFloat())*shift/NUM_SHIFTING_SAMPLES;
	    		shift++;
	    	}
	    	
			short oldSample = getSample(samples, i);
			
			short newSample = (short)(oldSample * myVolume);
			
			setSample(samples, i, newSample);
	    }
	    
	    // Saved so the next buffer ramps from this volume.
	    lastVolume.set(volume);
	}
}
