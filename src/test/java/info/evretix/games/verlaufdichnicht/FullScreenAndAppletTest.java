/*
 * Checks the two other ways the game starts: a full-screen frame built on a FullScreenManager, and
 * the applet placed inside an ordinary frame. Each test builds its window on the Swing event
 * thread with invokeAndWait. It then reads sizes and the content pane's first component from the
 * test thread, and disposes of the window on the event thread again. The applet test also clicks
 * the start screen's button and polls until a game panel, whose first child is a
 * PlayerProgressBar, replaces the start screen.
 */
package info.evretix.games.verlaufdichnicht;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import info.evretix.games.graphics.FullScreenManager;
import info.evretix.games.tilegames.PlayerProgressBar;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The full-screen start and the applet, started as VDNFullScreen.main and a browser start them.
 */
class FullScreenAndAppletTest {

    @Test
    void theFullScreenFrameCoversTheScreenAndShowsTheStartScreen() throws Exception {
        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
        // Two modes are offered: 640x480 at 24 bits with an unknown refresh rate (0), and the
        // device's current mode.
        DisplayMode[] modes = { new DisplayMode(640, 480, 24, 0), device.getDisplayMode() };
        // A one-slot array lets the lambda on the event thread hand the manager back to the test
        // thread.
        FullScreenManager[] screens = new FullScreenManager[1];
        SwingUtilities.invokeAndWait(() -> {
            screens[0] = new FullScreenManager(modes);
            new VDNFullScreen(screens[0]);
        });
        JFrame frame = screens[0].getJFrame();
        // Read after the frame is built, so the expected size is that of the mode the device is in
        // once the frame is up.
        DisplayMode mode = device.getDisplayMode();
        assertEquals(new Dimension(mode.getWidth(), mode.getHeight()), frame.getSize());
        assertEquals(frame.getContentPane().getWidth(), screens[0].getWidth());
        Container content = frame.getContentPane();
        assertTrue(content.getComponent(0) instanceof VDNStartScreen);
        assertEquals(frame.getContentPane().getSize(), content.getComponent(0).getSize());
        SwingUtilities.invokeAndWait(() -> {
            // Leaving full-screen before dispose hands the device back to windowed use.
            device.setFullScreenWindow(null);
            frame.dispose();
        });
    }

    @Test
    void theAppletShowsTheStartScreenAndItsButtonStartsAGame() throws Exception {
        VDNApplet applet = new VDNApplet();
        JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            applet.setPreferredSize(new Dimension(640, 480));
            frame.add(applet);
            frame.pack();
            frame.setVisible(true);
            // init() and start() are called by hand, in the order a browser calls them, once the
            // applet sits in a visible frame.
            applet.init();
            applet.start();
        });
        Container content = applet.getContentPane();
        assertTrue(content.getComponent(0) instanceof VDNStartScreen);

        SwingUtilities.invokeAndWait(() -> GameFixture.button(content, "Im Wald").doClick());
        // The click's work completes later, so the test polls until the content pane holds exactly
        // one plain Container, the game panel.
        VDNFrameTest.waitFor(() -> VDNFrameTest.shows(content, Container.class));
        assertTrue(((Container) content.getComponent(0)).getComponent(0) instanceof PlayerProgressBar);
        // stop() is called as a browser would before the page goes, and the frame is disposed
        // after it.
        applet.stop();
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
