package info.evretix.games.verlaufdichnicht;

import info.evretix.games.events.GameEvent;

/**
 * Sent by VDNEndScreen to its EndScreenListeners: ID 0 is a new game, 1 a replay.
 */
public class EndScreenEvent extends GameEvent {

	public EndScreenEvent(Object source, int id) {
		super(source, id);
	}
}
