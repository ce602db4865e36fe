package info.evretix.games.sound;

/**
 * Changes sound samples as they are read, through FilteredSoundStream. The samples are 16-bit
 * signed little-endian.
 */
public abstract class SoundFilter {

	/**
	 * Filters the bytes from offset on, length bytes long, in place.
	 */
	public abstract void filter(byte[] samples, int offset, int length);

	/**
	 * The 16-bit signed little-endian sample at the byte position.
	 */
	public static short getSample(byte[] buffer, int position) {
		return (short) (((buffer[position + 1] & 0xff) << 8) | (buffer[position] & 0xff));
	}

	/**
	 * Writes the sample at the byte position, 16-bit signed little-endian.
	 */
	public static void setSample(byte[] buffer, int position, short sample) {
		buffer[position] = (byte) (sample & 0xff);
		buffer[position + 1] = (byte) ((sample >> 8) & 0xff);
	}
}
