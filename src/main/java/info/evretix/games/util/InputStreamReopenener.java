package info.evretix.games.util;

import java.io.InputStream;

/**
 * Called by LoopingInputStream each time the wrapped stream reports end of data.
 */
public interface InputStreamReopenener {
	/**
	 * Reopen the <code>InputStream</code> for reading from the beginning.
	 * @return The reopened <code>InputStream</code>.
	 */
	public InputStream reopenInputStream();
}
