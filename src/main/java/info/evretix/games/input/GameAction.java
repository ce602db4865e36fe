package info.evretix.games.input;

/**
 * An action of the game, such as moving or jumping, that keys press and release. With
 * DETECT_INITIAL_PRESS_ONLY a press is reported once, however long the key is held.
 */
public class GameAction {

	public static final int NORMAL = 0;
	public static final int DETECT_INITIAL_PRESS_ONLY = 1;

	private static final int STATE_RELEASED = 0;
	private static final int STATE_PRESSED = 1;
	private static final int STATE_WAITING_FOR_RELEASE = 2;

	private String name;
	private int behavior;
	private int state;
	// presses since the last isPressed(), so that a press released before a frame still counts
	private int amount;

	public GameAction(String name) {
		this(name, NORMAL);
	}

	public GameAction(String name, int behavior) {
		this.name = name;
		this.behavior = behavior;
		reset();
	}

	public synchronized void reset() {
		state = STATE_RELEASED;
		amount = 0;
	}

	/**
	 * Called when the key is pressed, and again on each key repeat.
	 */
	public synchronized void press() {
		if (state != STATE_WAITING_FOR_RELEASE) {
			state = STATE_PRESSED;
			amount++;
		}
	}

	public synchronized void release() {
		state = STATE_RELEASED;
	}

	/**
	 * Whether the key is held, or was pressed since the last call. With DETECT_INITIAL_PRESS_ONLY
	 * only the first call after a press answers true, until the key is released.
	 */
	public synchronized boolean isPressed() {
		boolean pressed = state == STATE_PRESSED || amount > 0;
		amount = 0;
		if (pressed && behavior == DETECT_INITIAL_PRESS_ONLY && state == STATE_PRESSED) {
			state = STATE_WAITING_FOR_RELEASE;
		}
		return pressed;
	}

	public String toString() {
		return name;
	}
}
