/*
 * Runs a paced game loop for an abstract game: each pass waits until at least 40 ms have passed,
 * calls update with the elapsed time, has the subclass draw into one of two off-screen images, and
 * copies that image onto the screen's graphics. The screen comes from the constructor, either a
 * ScreenManager around a container or a FullScreenManager built from display modes, and supplies
 * the component, size and graphics. Calling stop from another thread ends the loop through the
 * volatile isRunning flag. fireGameEvent sends won, lost or cancel to listeners, chosen by the
 * event's ID.
 */
package info.evretix.games;

import info.evretix.games.events.GameEvent;
import info.evretix.games.events.GameListener;
import info.evretix.games.graphics.FullScreenManager;
import info.evretix.games.graphics.NullRepaintManager;
import info.evretix.games.graphics.ScreenManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.DisplayMode;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;

public abstract class GameCore {

    protected static final int FONT_SIZE = 24;

    /**
     * Volatile so a stop() from another thread is seen by the loop thread; gameLoop sets it true
     * on entry.
     */
    public volatile boolean isRunning;

    protected ScreenManager screen;

    private Image[] screenImages = new Image[2];
    private Graphics2D[] screenGraphics = new Graphics2D[2];
    /**
     * Counts frames; its parity picks which buffer slot is drawn into next.
     */
    private int activeImage = 0;

    public GameCore(Container container) {
    	screen = new ScreenManager(container);
    	init();
    }

    public GameCore(DisplayMode[] modes) {
        screen = new FullScreenManager(modes);
        init();
    }

    public void stop() {
        isRunning = false;
    }

    public void start() {
        gameLoop();
    }

    /**
     * Starts gameLoop on a new thread, then sleeps 100 ms before returning; an interrupted sleep
     * is ignored.
     */
    public void threadStart() {
    	Thread t = new Thread(new Runnable() {
			public void run() {
				gameLoop();
			}
    	});

    	t.start();

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
		}
    }

    /**
     * Called from both constructors, so a subclass override runs before the subclass's own field
     * initializers.
     */
    public void init() {
       Component component = screen.getMainComponent();

       component.setFont(new Font("Dialog", Font.PLAIN, FONT_SIZE));
       component.setBackground(Color.blue);
       component.setForeground(Color.white);
    }

    /**
     * Synchronized, so a second call on the same instance blocks until the running loop returns.
     */
    public synchronized void gameLoop() {
        long startTime = System.currentTimeMillis();
        long currTime = startTime;

        NullRepaintManager nrm = new NullRepaintManager();
        nrm.install(screen.getMainComponent());

        isRunning = true;
        System.err.println("Looping through game");
        while (isRunning) {

            long elapsedTime =
                    System.currentTimeMillis() - currTime;
            // Example: 25 ms since the last frame sleeps 15 ms and re-checks; 43 ms advances
            // currTime by 43 and passes 43 to update.
            if (elapsedTime < 40L) {
                try {
                    Thread.sleep(40L - elapsedTime);
                } catch (InterruptedException ex) {
                }
                continue;
            }
            currTime += elapsedTime;

            // Focus is requested every frame; lacking it is only logged.
            screen.getMainContainer().requestFocus();
            if (!screen.getMainContainer().hasFocus()) {
            	System.err.println("noFocus");
            }
            
            update(elapsedTime);

            Graphics2D screenG = screen.getGraphics();
            Component comp = screen.getMainComponent();
            // alternate between two off-screen buffers
            activeImage++;
			// Example: activeImage 1 uses slot 1, 2 uses slot 0.
			Image img = screenImages[activeImage%2];
			Graphics2D imgG = screenGraphics[activeImage%2];
			// A slot's image is made once and keeps the screen size from that moment.
			if (img == null) {
				// prefer a volatile image if the runtime offers one, else a plain image
				try {
					// Any failure to find or call createVolatileImage leaves img null, so
					// createImage below is used instead.
					Method method = comp.getClass().getMethod("createVolatileImage", new Class[] {
							int.class, int.class
					});
					img = (Image)method.invoke(comp, new Object[] {
							new Integer(screen.getWidth()), new Integer(screen.getHeight())
					});
				} catch (NoSuchMethodException e) {
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
				if (img == null) {
					img = comp.createImage(
						screen.getWidth(),
						screen.getHeight());
				}
				// imgG is null whenever img was, because both slots are filled together.
				if (imgG == null)					
					imgG = (Graphics2D)img.getGraphics();
				screenImages[activeImage%2] = img;
				screenGraphics[activeImage%2] = imgG;
			}
			
            // Re-checked so nothing is drawn when stop() arrived during update.
            if (isRunning) {
            	draw(imgG);
            	screenG.drawImage(img, 0, 0, null);
                screen.update();
            }
        }
        nrm.uninstall();
    }

    public void update(long elapsedTime) {
    }

    public abstract void draw(Graphics2D g);

    protected Vector gameListeners = new Vector();

    public void addGameListener(GameListener gl) {
		gameListeners.addElement(gl);
    }
    
    public void removeGameListener(GameListener gl) {
    	gameListeners.removeElement(gl);
    }

	public void fireGameEvent(GameEvent e) {
		
		// Iterates over a copy, so a listener may add or remove listeners during dispatch.
		Iterator it = ((Vector)gameListeners.clone()).iterator();
		
		while (it.hasNext()) {
			GameListener gl = (GameListener)it.next();
			switch (e.getID()) {
				case 0:
					gl.won(e);
					break;
				case 1:
					gl.lost(e);
					break;
				case 2:
					gl.cancel(e);
					break;
				// An unknown ID is logged once per listener.
				default:
					System.err.println("Unknown event: "+e.toString());
			}				
		}		
	}

}
