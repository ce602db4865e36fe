package info.evretix.games.events;

import java.util.EventObject;

/**
 * An event of a game with an int ID: GameCore.fireGameEvent maps 0 to won, 1 to lost and 2 to
 * cancel.
 */
public class GameEvent extends EventObject {

	private int id;

	public GameEvent(Object source, int id) {
		super(source);
		this.id = id;
	}

	public int getID() {
		return id;
	}

	public String toString() {
		return getClass().getName() + "[id=" + id + ", source=" + getSource() + "]";
	}
}
