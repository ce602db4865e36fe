package info.evretix.games.verlaufdichnicht;

import info.evretix.games.events.GameEvent;
import info.evretix.games.events.GameListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JApplet;
import javax.swing.JComponent;

/**
 * An applet version of VerlaufDichNicht for playing in a web browser.
 */
public class VDNApplet extends JApplet implements GameListener, EndScreenListener, ComponentListener {
	
	private VDNStartScreen startScr;
	private Container vdnContainer;
	private VerlaufDichNicht vdn;
        
	public void init() {
		// Kept hidden while the screens are built, and shown again at the end of init().
		setVisible(false);

		// Set background transparent
		if (getContentPane() instanceof JComponent) {
			((JComponent) getContentPane()).setOpaque(false);
		}

		vdnContainer = new Container();
		add(vdnContainer);
		// The game container takes the applet's size at the time init() runs.
		vdnContainer.setSize(getWidth(), getHeight());
		vdn = new VerlaufDichNicht(vdnContainer);
		vdn.addGameListener(this);
		startScr = new VDNStartScreen(vdn);
		// Hiding the start screen is the signal to start playing; see componentHidden.
		startScr.addComponentListener(this);
		setVisible(true);
	}
	
	/**
	 * Remove the current screen and show the start screen.
	 */
	public void startScreen() {
		getContentPane().removeAll();
		getContentPane().add(startScr);
		startScr.setVisible(true);
		// Paints the new screen at once instead of waiting for a repaint.
		Graphics g = getGraphics();
		getLayeredPane().paintComponents(g);
		if (g != null)
			g.dispose();
	}
	
	/**
	 * Remove the current screen and show the game end screen,
	 * along with a summary of the game result.
	 * @param won Whether the player won the game.
	 */
	public void endScreen(boolean won) {
		getContentPane().removeAll();
		VDNEndScreen endScreen = new VDNEndScreen(vdn, won);
		endScreen.addEndScreenListener(this);
		getContentPane().add(endScreen);
		Graphics g = getGraphics();
		getLayeredPane().paintComponents(g);
		if (g != null)
			g.dispose();
	}
	
	/**
	 * Play a new game.
	 */
	public void playScreen() {
		getContentPane().removeAll();
		// The game is set before its container is added. The game thread starts only after the
		// container has been painted.
		vdn.setGame(startScr.selectedGame());
		getContentPane().add(vdnContainer);
		vdnContainer.setVisible(true);
		Graphics g = getGraphics();
		getLayeredPane().paintComponents(g);
		if (g != null)
			g.dispose();
		vdn.threadStart();
	}
	
	public void won(GameEvent e) {
		endScreen(true);
	}
	
	public void lost(GameEvent e) {
		endScreen(false);
	}
	
	/**
	 * Unlike the frame versions, cancelling leaves the current screen in place.
	 */
	public void cancel(GameEvent e) {
		// Cancelling is ignored in the applet
	}
	
	public void componentHidden(ComponentEvent e) {
		Component comp = e.getComponent();
		if (comp.equals(startScr)) {
			playScreen();
		}
	}
	
	// Needed to implement ComponentListener
	public void componentResized(ComponentEvent e) {}
	
	// Needed to implement ComponentListener
	public void componentMoved(ComponentEvent e) {}
	
	// Needed to implement ComponentListener
	public void componentShown(ComponentEvent e) {}

	/**
	 * Calls <code>startScreen()</code>. (Called when the applet is started.)
	 */
	public void start() {
		// Shows nothing if init() did not set up vdn and the start screen.
		if (vdn != null && startScr != null) {
			startScreen();
		}
	}

	/** Stops the game. */
	public void stop() {
		if (vdn != null) {
			vdn.stop();
		}
	}
	
	public void replay(EndScreenEvent e) {
		playScreen();
	}
	
	public void newGame(EndScreenEvent e) {
		startScreen();
	}
}
