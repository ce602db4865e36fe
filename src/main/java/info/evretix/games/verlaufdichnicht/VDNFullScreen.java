/*
 * Runs the game in a full-screen frame and switches that frame between start, play and end
 * screens. main lists acceptable display modes and passes a FullScreenManager to the constructor.
 * The constructor builds the game container, the VerlaufDichNicht instance and the start screen,
 * then registers itself as game listener and as the start screen's component listener. Hiding the
 * start screen leads to playScreen, which loads the selected game and starts the game thread. Won
 * and lost events open an end screen whose buttons lead to replay (playScreen) or new game
 * (startScreen), and cancel returns to the start screen.
 */
package info.evretix.games.verlaufdichnicht;

import info.evretix.games.events.GameEvent;
import info.evretix.games.events.GameListener;
import info.evretix.games.graphics.FullScreenManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class VDNFullScreen implements GameListener, EndScreenListener, ComponentListener {
	
	private VDNStartScreen startScr;
	private JFrame frame;
	private Container vdnContainer;
	private VerlaufDichNicht vdn;
	
	public static void main(String[] args) {
		// Set the display modes that are OK to use.
        DisplayMode[] modes = {
        		new DisplayMode(800, 600, 24, 0),
                new DisplayMode(800, 600, 16, 0),
                new DisplayMode(800, 600, 32, 0),
                new DisplayMode(640, 480, 24, 0),
                new DisplayMode(640, 480, 16, 0),
                new DisplayMode(640, 480, 32, 0),
                new DisplayMode(1024, 768, 24, 0),
                new DisplayMode(1024, 768, 16, 0),
                new DisplayMode(1024, 768, 32, 0),
                new DisplayMode(1280, 960, 24, 0),
                new DisplayMode(1280, 960, 16, 0),
                new DisplayMode(1280, 960, 32, 0),
        };
        FullScreenManager screen = new FullScreenManager(modes);

        // Create and start the actual game
        new VDNFullScreen(screen);
	}
	
	public VDNFullScreen(FullScreenManager screen) {
		frame = screen.getJFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		// Set background transparent
		if (frame.getContentPane() instanceof JComponent) {
			((JComponent) frame.getContentPane()).setOpaque(false);
		}

		vdnContainer = new Container();
                frame.add(vdnContainer);
		vdnContainer.setSize(screen.getWidth(), screen.getHeight());
		vdn = new VerlaufDichNicht(vdnContainer);
		vdn.addGameListener(this);
		startScr = new VDNStartScreen(vdn);
                // The start screen gets the full screen size explicitly, just like the game
                // container above.
                startScr.setSize(screen.getWidth(), screen.getHeight());
		startScr.addComponentListener(this);
                
                // Show the initial screen
                startScreen();
                frame.show();
                frame.setVisible(true);
                frame.repaint();
	}
	
	/**
	 * Remove the current screen and show the start screen.
	 */
	public void startScreen() {
		frame.getContentPane().removeAll();
		frame.getContentPane().add(startScr);
		startScr.setVisible(true);
		// getGraphics returns null while the frame is not displayable, hence the null check before
		// dispose. Painting the layered pane directly makes the switch visible at once, without
		// waiting for a queued repaint.
		Graphics g = frame.getGraphics();
		frame.getLayeredPane().paintComponents(g);
		if (g != null)
			g.dispose();
	}
	
	/**
	 * Remove the current screen and show the game end screen,
	 * along with a summary of the game result.
	 * @param won Whether the player won the game.
	 */
	public void endScreen(boolean won) {
		frame.getContentPane().removeAll();
		// A new end screen is built for each result, so it shows the play that just ended.
		// Registering this object routes its buttons to replay and newGame.
		VDNEndScreen endScreen = new VDNEndScreen(vdn, won);
		endScreen.addEndScreenListener(this);
		frame.getContentPane().add(endScreen);
		Graphics g = frame.getGraphics();
		frame.getLayeredPane().paintComponents(g);
		if (g != null)
			g.dispose();
	}
	
	/**
	 * Play a new game.
	 */
	public void playScreen() {
		frame.getContentPane().removeAll();
		// The selection is read again on every call, so a replay reuses whatever the start screen
		// still has selected.
		vdn.setGame(startScr.selectedGame());
		frame.getContentPane().add(vdnContainer);
		vdnContainer.setVisible(true);
		Graphics g = frame.getGraphics();
		frame.getLayeredPane().paintComponents(g);
		if (g != null)
			g.dispose();
		// The game thread starts only after its container has been added and painted.
		vdn.threadStart();
	}
	
	public void won(GameEvent e) {
		endScreen(true);
	}
	
	public void lost(GameEvent e) {
		endScreen(false);
	}
	
	public void cancel(GameEvent e) {
		startScreen();
	}
	
	/**
	 * Hiding the start screen starts a game; hiding any other component is ignored.
	 */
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

	public void replay(EndScreenEvent e) {
		playScreen();
	}
	
	public void newGame(EndScreenEvent e) {
		startScreen();
	}
}
