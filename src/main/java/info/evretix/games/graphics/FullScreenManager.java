package info.evretix.games.graphics;

import java.awt.DisplayMode;

import javax.swing.JFrame;

/**
 * A screen that covers the default screen device with an undecorated JFrame. Its content pane is
 * the main container. Where the device can change modes, the first of the given modes that the
 * device offers is set; elsewhere the current mode stays.
 */
public class FullScreenManager extends ScreenManager {

	private JFrame frame;

	public FullScreenManager(DisplayMode[] modes) {
		this(new JFrame(), modes);
	}

	private FullScreenManager(JFrame frame, DisplayMode[] modes) {
		super(frame.getContentPane());
		this.frame = frame;
		frame.setUndecorated(true);
		// Where the device has no full-screen mode, the window is sized to the screen and shown.
		device.setFullScreenWindow(frame);
		DisplayMode mode = findFirstCompatibleMode(modes);
		if (mode != null && device.isDisplayChangeSupported()) {
			device.setDisplayMode(mode);
		}
		frame.validate();
	}

	/**
	 * The device's mode that matches the first mode of the list that the device offers, or null.
	 * A refresh rate or bit depth that either side leaves unknown matches any.
	 */
	private DisplayMode findFirstCompatibleMode(DisplayMode[] modes) {
		DisplayMode[] goodModes = device.getDisplayModes();
		for (int i = 0; i < modes.length; i++) {
			for (int j = 0; j < goodModes.length; j++) {
				if (displayModesMatch(modes[i], goodModes[j])) {
					return goodModes[j];
				}
			}
		}
		return null;
	}

	private static boolean displayModesMatch(DisplayMode mode1, DisplayMode mode2) {
		if (mode1.getWidth() != mode2.getWidth() || mode1.getHeight() != mode2.getHeight()) {
			return false;
		}
		if (mode1.getBitDepth() != DisplayMode.BIT_DEPTH_MULTI
				&& mode2.getBitDepth() != DisplayMode.BIT_DEPTH_MULTI
				&& mode1.getBitDepth() != mode2.getBitDepth()) {
			return false;
		}
		return mode1.getRefreshRate() == DisplayMode.REFRESH_RATE_UNKNOWN
				|| mode2.getRefreshRate() == DisplayMode.REFRESH_RATE_UNKNOWN
				|| mode1.getRefreshRate() == mode2.getRefreshRate();
	}

	public JFrame getJFrame() {
		return frame;
	}
}
