/*
 * Holds a sprite's position, velocity, acceleration and speed limits, moves it by velocity times
 * elapsed milliseconds on each update, and advances its animation. Each setX or setY remembers the
 * previous coordinate so reset can undo the last move. update never changes velocity; acceleration
 * is applied only by getVelocityX or getVelocityY with an elapsed time, which also clamps the
 * result to plus or minus the maximum.
 */
package info.evretix.games.graphics;

import java.awt.Image;
import java.lang.reflect.Constructor;

public class Sprite {

    protected Animation anim;

    private float x;
    private float y;

	private float last_x;
	private float last_y;

    private float dx;
    private float dy;

    private float ddx;
    private float ddy;
    
    private float max_dx;
    private float max_dy;

    public Sprite(Animation anim) {
        this.anim = anim;
    }


    public void update(long elapsedTime) {
        // Example: x 10, dx 0.2, 40 ms gives x 18 and last_x 10.
        setX(x + dx * elapsedTime);
        setY(y + dy * elapsedTime);

		if (isAnimated()) {
        	anim.update(elapsedTime);
		}
    }
    
    /**
     * Subclasses can return false to freeze the animation.
     */
    protected boolean isAnimated() {
    	return true;
    }

    public float getX() {
        return x;
    }


    public float getY() {
        return y;
    }

	public void setX(float x) {
		// Only one step is kept: after two setX calls, resetX returns to the value before the
		// second.
		last_x = this.x;
        this.x = x;
	}

	public void setY(float y) {
		last_y = this.y;
		this.y = y;
	}
	
	public void reset() {
		resetX();
		resetY();
	}
	
	public void resetX() {
		x = last_x;
	}
	
	public void resetY() {
		y = last_y;
	}

    public int getWidth() {
        return anim.getImage().getWidth(null);
    }


    public int getHeight() {
        return anim.getImage().getHeight(null);
    }

	public float getVelocityX() {
		return dx;
	}
	
	public float getMaxVelocityX() {
		return max_dx;
	}
	
	public float getMaxVelocityY() {
		return max_dy;
	}
	
	public void setMaxVelocityX(float max_dx) {
		this.max_dx = max_dx;
	}
	
	public void setMaxVelocityY(float max_dy) {
		this.max_dy = max_dy;
	}

	public float getVelocityX(long elapsedTime) {
		// Example: dx 0, ddx 0.01, 40 ms gives 0.4, clamped to 0.3 if max_dx is 0.3; with max_dx
		// left at 0 the result is always 0.
		dx += ddx * elapsedTime;
	
		if (dx > max_dx)
		    dx = max_dx;
		if (dx < -max_dx)
		    dx = -max_dx;
		    	
		return dx;	
	}

	public float getVelocityY() {
		return dy;
	}
	
	public float getVelocityY(long elapsedTime) {
		dy += ddy * elapsedTime;

		if (dy > max_dy)
		    dy = max_dy;
		if (dy < -max_dy)
		    dy = -max_dy;	  
		    
		return dy;
	}
	
	public float getAccelerationX() {
		return ddx;
	}

	public float getAccelerationY() {
		return ddy;
	}

    public void moveLeft() {
		// Only the sign is flipped, so the magnitude stays and a zero acceleration stays zero.
		if (ddx > 0)
		    ddx *= -1;
    }
	
    public void moveRight() {
		if (ddx < 0)
		    ddx *= -1;
    }
    
    public void moveUp() {
		if (ddy > 0)
		    ddy *= -1;
    }
    
    public void moveDown() {
		if (ddy < 0)
		    ddy *= -1;
    }

    public void setVelocityX(float dx) {
        this.dx = dx;
    }


    public void setVelocityY(float dy) {
        this.dy = dy;
    }
    
    public void setAccelerationX(float ddx) {
        this.ddx = ddx;
    }


    public void setAccelerationY(float ddy) {
        this.ddy = ddy;
    }

    public Image getImage() {
        return anim.getImage();
    }

    public Object clone() {
        try {
            // create an instance of the runtime subclass with a copy of the animation
            Constructor constructor = getClass().getConstructor(new Class[] { Animation.class });
            return constructor.newInstance(new Object[] { anim.clone() });
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
}
