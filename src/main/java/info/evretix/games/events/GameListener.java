/*
 * Receives the won, lost and cancel outcomes GameCore dispatches.
 */
package info.evretix.games.events;

import java.util.EventListener;

public interface GameListener extends EventListener {
	public void won(GameEvent e);
	public void lost(GameEvent e);
	public void cancel(GameEvent e);
}
