package info.evretix.games.graphics;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
 * A RepaintManager that repaints and validates nothing, for as long as a game loop draws the
 * screen by itself. uninstall() puts back the manager that was there before.
 */
public class NullRepaintManager extends RepaintManager {

	private RepaintManager previous;

	public void install(Component component) {
		previous = RepaintManager.currentManager(component);
		RepaintManager.setCurrentManager(this);
	}

	public void uninstall() {
		RepaintManager.setCurrentManager(previous);
	}

	public void addInvalidComponent(JComponent c) {
	}

	public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
	}

	public void markCompletelyDirty(JComponent c) {
	}

	public void paintDirtyRegions() {
	}
}
