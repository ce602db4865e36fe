// Example, not part of the game: does a browser's part for VDNApplet, which no browser or applet
// viewer runs any more. Run it from the project's root with the game on the class path (README).

import info.evretix.games.verlaufdichnicht.VDNApplet;

import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class AppletHost {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            VDNApplet applet = new VDNApplet();
            applet.setPreferredSize(new Dimension(640, 480));
            JFrame frame = new JFrame("VDNApplet");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(applet);
            frame.pack();
            frame.setVisible(true);
            // as a browser calls them
            applet.init();
            applet.start();
        });
    }
}
