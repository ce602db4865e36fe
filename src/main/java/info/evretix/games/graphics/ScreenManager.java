/*
 * Uses one container as both the main container and main component for the game loop, giving the
 * width, height and the graphics that frames are copied onto. update flushes drawing with a
 * toolkit sync.
 */
package info.evretix.games.graphics;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

public class ScreenManager {

    protected GraphicsDevice device;
    protected Container mainContainer;
    private Graphics2D graphics;

    public ScreenManager(Container mainContainer) {
    	this.mainContainer = mainContainer;
        GraphicsEnvironment environment =
                GraphicsEnvironment.getLocalGraphicsEnvironment();
        device = environment.getDefaultScreenDevice();
    }


    public Graphics2D getGraphics() {    	
		// Fetched once and cached; while the component returns null (not displayable) it is asked
		// again on the next call.
		if (graphics == null) {
			graphics = (Graphics2D)getMainComponent().getGraphics();
		}
        return graphics;
    }

    public void update() {
        Toolkit.getDefaultToolkit().sync();
    }

	public Container getMainContainer() {
		return mainContainer;
	}    
	
	public Component getMainComponent() {
		return mainContainer;
	}

	public int getWidth() {
		return mainContainer.getWidth();
	}

	public int getHeight() {
		return mainContainer.getHeight();
	}
	
    /**
     * Does nothing here; subclasses can override it.
     */
    public void restoreScreen() {
    }

    public BufferedImage createCompatibleImage(int w, int h, int transparancy) {

   		// Without a container there is no graphics configuration to match, so null is returned.
   		if (mainContainer != null) {
            GraphicsConfiguration gc = mainContainer.getGraphicsConfiguration();
            return gc.createCompatibleImage(w, h, transparancy);
        }

        return null;
    }

}
