package info.evretix.games.input;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;

/**
 * Listens for keys on a component and presses and releases the GameActions mapped to them.
 */
public class InputManager implements KeyListener {

	public static final Cursor INVISIBLE_CURSOR = Toolkit.getDefaultToolkit().createCustomCursor(
			new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), new Point(0, 0), "invisible");

	private static final int NUM_KEY_CODES = 600;

	private GameAction[] keyActions = new GameAction[NUM_KEY_CODES];

	private Component comp;

	public InputManager(Component comp) {
		this.comp = comp;
		comp.addKeyListener(this);
		// the Tab key reaches the listener instead of moving the focus
		comp.setFocusTraversalKeysEnabled(false);
	}

	public void setCursor(Cursor cursor) {
		comp.setCursor(cursor);
	}

	/**
	 * Maps the action to the key code, replacing what was mapped to it before.
	 */
	public void mapToKey(GameAction gameAction, int keyCode) {
		keyActions[keyCode] = gameAction;
	}

	private GameAction getKeyAction(KeyEvent e) {
		int keyCode = e.getKeyCode();
		if (keyCode < keyActions.length) {
			return keyActions[keyCode];
		}
		return null;
	}

	public void keyPressed(KeyEvent e) {
		GameAction gameAction = getKeyAction(e);
		if (gameAction != null) {
			gameAction.press();
		}
		e.consume();
	}

	public void keyReleased(KeyEvent e) {
		GameAction gameAction = getKeyAction(e);
		if (gameAction != null) {
			gameAction.release();
		}
		e.consume();
	}

	public void keyTyped(KeyEvent e) {
		e.consume();
	}
}
