package info.evretix.games.verlaufdichnicht;

import info.evretix.games.events.GameEvent;
import info.evretix.games.events.GameListener;
import info.evretix.games.tilegames.sprites.QuestionAnswer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A JFrame-based version of VerlaufDichNicht.
 */
public class VDNFrame extends JFrame implements GameListener, EndScreenListener, ComponentListener {
	
	private VDNStartScreen startScr;
	private Container vdnContainer;
	private VerlaufDichNicht vdn;
        private static int WIDTH = 640;
        private static int HEIGHT = 480;
        
        public static void main(String[] args) {

            // Must run from the swing thread
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    new VDNFrame("VerlaufDichNicht");
                }
            });
        }
        
	public VDNFrame(String title) {
		super(title);
                setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                // The frame and the game container share the fixed 640x480 size.
                this.setSize(WIDTH, HEIGHT);
                
		// Set background transparent
		if (getContentPane() instanceof JComponent) {
			((JComponent) getContentPane()).setOpaque(false);
		}

		vdnContainer = new Container();
		vdnContainer.setSize(WIDTH, HEIGHT);
		add(vdnContainer);
		vdn = new VerlaufDichNicht(vdnContainer);
		vdn.addGameListener(this);
		startScr = new VDNStartScreen(vdn);
		startScr.addComponentListener(this);
                
                // Show the initial screen
                startScreen();
                // The start screen is added before the frame becomes visible, so the first paint
                // already shows it.
                this.setVisible(true);
	}
	
	/**
	 * Remove the current screen and show the start screen.
	 */
	public void startScreen() {
		getContentPane().removeAll();
		getContentPane().add(startScr);
		startScr.setVisible(true);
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
	
	/**
	 * Prints the questions and the answers with a corrected answer.
	 */
	public void printWrong() {
		// Writes one line per wrong answer, with the question and the correct answer separated by
		// a tab.
		System.out.println("Printing corrections");
		List wrong = vdn.getWrongQuestionAnswers();
		
		Iterator it = wrong.iterator();
		while (it.hasNext()) {
			QuestionAnswer qa = (QuestionAnswer) it.next();
			System.out.println(qa.getQuestion() + "\t" + qa.getTrueAnswer());
		}
	}
	
	public void won(GameEvent e) {
		endScreen(true);
	}
	
	public void lost(GameEvent e) {
		endScreen(false);
	}
	
	public void cancel(GameEvent e) {
		// Cancelling returns to the start screen and skips the end screen.
		startScreen();
	}
	
	public void componentHidden(ComponentEvent e) {
		Component comp = e.getComponent();
		// Only hiding the start screen starts a game.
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
		// Replay reads selectedGame() again, so the game still selected on the start screen is
		// played.
		playScreen();
	}
	
	public void newGame(EndScreenEvent e) {
		startScreen();
	}
}
