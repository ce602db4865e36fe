package info.evretix.games.tilegames;

import info.evretix.games.tilegames.sprites.Player;

import java.awt.Graphics;

import javax.swing.JProgressBar;

/**
 * This class is a simple timer and is used to let the players know how
 * much time he has left.
 */
public class PlayerProgressBar extends JProgressBar {
	
	private Player player;

	public PlayerProgressBar(Player player) {
		super();
		this.player = player;
		// The range is 0 to 60000; player times beyond it are clamped by the bar's model, so the
		// bar shows full.
		setMaximum(60000);
		setMinimum(0);
		setValue((int)player.getTime());
	}

	
	/**
	 * This method sets a new progress position by getting the players'
	 * remaining time. It's used internally by the {@link #paint(Graphics)}
	 * and {@link #update(Graphics)} methods.
	 */
	public void updateTime() {
		setValue((int)player.getTime());
	}

	
	public void paint(Graphics g) {
		// The player's time is read just before every repaint, so the bar keeps current without a
		// timer of its own.
		updateTime();
		super.paint(g);
	}


	public void update(Graphics g) {
		updateTime();
		super.paint(g);
	}
	
	
	

}
