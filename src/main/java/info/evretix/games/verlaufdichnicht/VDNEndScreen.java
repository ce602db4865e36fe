package info.evretix.games.verlaufdichnicht;

import java.awt.BorderLayout;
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
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * An end screen for <code>VerlaufDichNicht</code>, covering the whole game area.
 */
public class VDNEndScreen extends Container implements ActionListener {

    /** The background image to show */
    Image background;

    /** Classes that are interested in the events caused by this. */
    protected Vector endScreenListeners = new Vector();

    /**
     * Creates a <code>VDNEndScreen</code> for
     * showing stats about a completed play.
     * @param vdn The <code>VerlaufDichNicht</code> object that has just been played.
     * @param won Whether the player won the game.
     */
    public VDNEndScreen(VerlaufDichNicht vdn, boolean won) {
        Font font = new Font("SansSerif", Font.PLAIN, 20);
        Cursor cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
        // The background must be loaded before setSize is called, because the overriding setSize
        // scales it.
        background = ResourceManager.loadImage("background_start.jpg");
        setSize(vdn.getWidth(), vdn.getHeight());
        ResourceBundle bundle = ResourceBundle.getBundle("info.evretix.games.verlaufdichnicht.Text");
        List panels = new ArrayList();

        // First, result of whole game
        JPanel resultPanel = new JPanel();
        panels.add(resultPanel);
        resultPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));
        String txt;
        if (won) {
            txt = bundle.getString("EndScreen.gratulations");
        }
        else {
            txt = bundle.getString("EndScreen.booo");
        }
        // Player time is in milliseconds and is shown in whole seconds as argument {0}. For
        // example, 30000 becomes "30".
        txt = MessageFormat.format(txt, new String[]{"" + (int) (vdn.getPlayerTime() / 1000)});
        JTextArea ta = new JTextArea(txt);
        ta.setOpaque(false);
        ta.setForeground(Color.white);
        ta.setFont(font);
        resultPanel.add(ta);

        // Second, show wrong answers, if there are any
        List wrongItems = vdn.getWrongQuestionAnswers();
        JPanel wrongPanel = new JPanel();
        panels.add(wrongPanel);
        wrongPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));
        if (wrongItems.size() > 0) {
            List correctItems = vdn.getCorrectQuestionAnswers();
            txt = bundle.getString("EndScreen.ratio");
            // Fills {0} with the wrong count and {1} with the total. For example, 3 wrong and 7
            // correct give "3" and "10".
            txt = MessageFormat.format(txt,
                    new String[]{"" + wrongItems.size(), "" + (wrongItems.size() + correctItems.size())});
            ta = new JTextArea(txt);
            ta.setOpaque(false);
            ta.setForeground(Color.white);
            ta.setFont(font);
            wrongPanel.add(ta);
            wrongPanel.add(new CorrectionTable(wrongItems));
        }
        else {
            ta = new JTextArea(bundle.getString("EndScreen.allCorrect"));
            ta.setOpaque(false);
            ta.setForeground(Color.white);
            ta.setFont(font);
            wrongPanel.add(ta);
        }

        // Third, panel with buttons for playing again or making new game
        JPanel buttonPanel = new JPanel();
        panels.add(buttonPanel);
        buttonPanel.setLayout(new BorderLayout(10, 10));
        JButton againBtn = new JButton(bundle.getString("EndScreen.again"));
        JButton newGameBtn = new JButton(bundle.getString("EndScreen.newGame"));
        againBtn.setCursor(cursor);
        newGameBtn.setCursor(cursor);
        // With no fill and no border, only the white text shows over the background.
        againBtn.setContentAreaFilled(false);
        newGameBtn.setContentAreaFilled(false);
        againBtn.setBorder(null);
        newGameBtn.setBorder(null);
        againBtn.setForeground(Color.white);
        newGameBtn.setForeground(Color.white);
        againBtn.setFont(font);
        newGameBtn.setFont(font);
        // Action commands become the event ID. "1" means replay and "0" means new game, matching
        // the cases in fireEndScreenEvent.
        againBtn.setActionCommand("1");
        againBtn.addActionListener(this);
        newGameBtn.setActionCommand("0");
        newGameBtn.addActionListener(this);
        buttonPanel.add(BorderLayout.WEST, againBtn);
        buttonPanel.add(BorderLayout.EAST, newGameBtn);

        // Finish, add all JPanels as layouts and add them to this component
        setLayout(new GridLayout(panels.size(), 1));
        Iterator it = panels.iterator();
        while (it.hasNext()) {
            JPanel jp = (JPanel) it.next();
            // Panels are not opaque, so the background image shows through.
            jp.setOpaque(false);
            add(jp);
        }
        doLayout();
        setVisible(true);
    }

    /** Paints the background image and then whatever else has been asked to paint. */
    public void paint(Graphics g) {
        // Drawn before the children so that they paint on top of it.
        g.drawImage(background, 0, 0, null);
        super.paint(g);
    }

    /**
     * Adds an <code>EndScreenListener</code>.
     */
    public void addEndScreenListener(EndScreenListener esl) {
        endScreenListeners.addElement(esl);
    }

    /**
     * Removes an <code>EndScreenListener</code>.
     */
    public void removeEndScreenListener(EndScreenListener esl) {
        endScreenListeners.remove(esl);
    }

    /**
     * Sets the size and scales the background image to fit.
     *
     * @param width Width of the display.
     * @param height Height of the display.
     */
    public void setSize(int width, int height) {
        super.setSize(width, height);

        // Scale the background if needed
        if (background.getWidth(null) != width || background.getHeight(null) != height) {
            background = ResourceManager.getScaledImage(background,
                    ((float) width / background.getWidth(null)),
                    ((float) height / background.getHeight(null)));
        }
    }

    /**
     * Sends an <code>EndScreenEvent</code> to all listeners.
     * @param e The event to send.
     */
    public void fireEndScreenEvent(EndScreenEvent e) {
        // Iterates over a copy, so listeners can add or remove listeners during dispatch without
        // breaking the iteration.
        Iterator it = ((Vector) endScreenListeners.clone()).iterator();
        while (it.hasNext()) {
            EndScreenListener gl = (EndScreenListener) it.next();
            switch (e.getID()) {
                case 0: // new game button
                    gl.newGame(e);
                    break;
                case 1: // replay button
                    gl.replay(e);
                    break;
                default:
                    // Any other ID is reported and skipped for this listener.
                    System.err.println("Unknown event: " + e.toString());
            }
        }
    }

    public void actionPerformed(ActionEvent event) {
        // Throws NumberFormatException if a command is not an integer. This class only sets "0"
        // and "1".
        fireEndScreenEvent(new EndScreenEvent(this,
                new Integer(event.getActionCommand())));
    }
}
