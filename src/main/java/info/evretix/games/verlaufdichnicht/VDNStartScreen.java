package info.evretix.games.verlaufdichnicht;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * VDNStartScreen class.
 */
public class VDNStartScreen extends Container implements ActionListener {

	private int selectedGame = 0;

	private static String QUIT = "quit";

	Image background = ResourceManager
			.loadImage("background_start.jpg");

	/**
	 * Konstruktor.
	 * 
	 * @param vdn VerlaufDichNicht
	 */
	public VDNStartScreen(VerlaufDichNicht vdn) {

		// The field initializer has already loaded background when this runs, so this call also
		// scales the image to the game's size.
		setSize(vdn.getWidth(), vdn.getHeight());

		/*
		 * holt die Keys der Erwerbsstationen (d.h. die Anzahl)
		 */
		List steps = vdn.getStepKeys();
		// There is one grid row per step key plus a last row for the Quit button. For example, 3
		// steps give 4 rows of equal height.
		setLayout(new GridLayout(steps.size() + 1, 1));

		JPanel stepPanel;
		List stepPanels = new ArrayList(steps.size());

		/*
		 * fuer jede Erwerbsstation ein weiteres Panel hinzufuegen
		 */
		for (int i = 0; i < steps.size(); i++) {
			stepPanel = new JPanel();
			stepPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 22, 18));
			// Transparent panels let the background image painted in paint() show through.
			stepPanel.setOpaque(false);
			stepPanels.add(stepPanel);
			add(stepPanel);
		}

		/*
		 * durch die games iterieren und einen Knopf bauen
		 */
		List games = vdn.getGames();
		Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		Font font = new Font(Font.SANS_SERIF, Font.BOLD, 12);
		JButton btn;
		GameResource game;
		JPanel myPanel;
		for (int i = 0; i < games.size(); i++) {
			game = (GameResource) games.get(i);
			int step = game.step;
			// game.step is 1-based. It must lie between 1 and steps.size(), or get() throws
			// IndexOutOfBoundsException.
			myPanel = (JPanel) stepPanels.get(step - 1);
			btn = new JButton(game.name);
			btn.setFont(font);
			btn.setToolTipText(game.description);
			if (game.language == GameResource.DE)
				btn.setForeground(Color.white);
			else
				btn.setForeground(Color.cyan);
			btn.setCursor(cursor);
			// The action command is the game's index in getGames() as decimal text.
			// actionPerformed parses it back into selectedGame.
			btn.setActionCommand(new Integer(i).toString());
			btn.addActionListener(this);
			// With no fill and no border only the text is drawn over the background.
			btn.setContentAreaFilled(false);
			btn.setBorder(null);
			myPanel.add(btn);
		}

		/* hinzufuegen eines weiteren Knopfes zum Beenden */
		btn = new JButton("Quit");
		btn.setCursor(cursor);
		btn.setToolTipText("Quit");
		btn.setFont(font);
		btn.setActionCommand(QUIT);
		btn.addActionListener(this);
		btn.setContentAreaFilled(false);
		btn.setBorder(null);
		btn.setForeground(Color.green);
		add(btn);
		doLayout();
	}

	/**
	 * Liefert das gewaehlte Spiel.
	 * 
	 * @return Index des Spiels
	 */
	public int selectedGame() {
		return selectedGame;
	}

	/**
	 * Setzt die Groesse der Komponente. Betrifft hier die Hintergrundgrafik.
	 * 
	 * @see java.awt.Component#setSize(int, int)
	 * @param width int
	 * @param height int
	 */
	public void setSize(int width, int height) {
		// The image is rescaled only when its size differs from the new size, so repeated calls
		// with the same size cost nothing.
		super.setSize(width, height);
		/* update background image, if necessary */
		if (this.background.getWidth(null) != width
				|| background.getHeight(null) != height)
			this.background = ResourceManager.getScaledImage(background,
					((float) width / background.getWidth(null)),
					((float) height / background.getHeight(null)));
	}

	/**
	 * Methode aus ActionListener
	 * 
	 * @param event ActionEvent
	 */
	public void actionPerformed(ActionEvent event) {
		/* beende das Programm bei Klick auf 'Quit' */
		if (event.getActionCommand().equals(QUIT))
			System.exit(0);
		/* gewaehltes Spiel merken */
		this.selectedGame = (new Integer(event.getActionCommand())).intValue();
		// "quit" has to be caught above, because it is not numeric. selectedGame is already set
		// when the screen becomes invisible.
		setVisible(false);
		System.err.println("vdnStartFrame invisible");
	}

	/**
	 * Methode zum Zeichnen der Hintergrundgrafik.
	 * 
	 * @see java.awt.Container#paint(java.awt.Graphics)
	 * @param g Graphics
	 */
	public void paint(Graphics g) {
		// The background is drawn first so the child buttons paint on top of it.
		g.drawImage(background, 0, 0, null);
		super.paint(g);
	}
}
