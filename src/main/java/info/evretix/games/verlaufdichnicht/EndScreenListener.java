package info.evretix.games.verlaufdichnicht;

import java.util.EventListener;

/**
 * An <code>EndScreenListener</code>. If the user wants to replay, replay() will be called.
 * If the user wants to play a new game, newGame() will be called.
 */
public interface EndScreenListener extends EventListener {
	
	/**
	 * User wants to replay the same game.
	 * @param e The event to perform.
	 */
	public void replay(EndScreenEvent e); 
	
	/**
	 * User wants to play a new game.
	 * @param e The event to perform.
	 */
	public void newGame(EndScreenEvent e);
}
