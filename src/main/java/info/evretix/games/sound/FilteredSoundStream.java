/*
 * Wraps a stream so that each bulk read passes the bytes just read to the filter, in place, before
 * returning them. A read of zero bytes or end of stream (-1) skips the filter.
 */
package info.evretix.games.sound;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream that passes every block it reads through a SoundFilter.
 */
public class FilteredSoundStream extends FilterInputStream {

	private SoundFilter soundFilter;

	public FilteredSoundStream(InputStream in, SoundFilter soundFilter) {
		super(in);
		this.soundFilter = soundFilter;
	}

	public int read(byte[] samples, int offset, int length) throws IOException {
		int bytesRead = super.read(samples, offset, length);
		if (bytesRead > 0) {
			soundFilter.filter(samples, offset, bytesRead);
		}
		return bytesRead;
	}
}
