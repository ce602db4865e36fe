package info.evretix.games.tilegames.sprites;

import info.evretix.games.graphics.Animation;
import info.evretix.games.graphics.Sprite;

import java.lang.reflect.Constructor;

/**
 * A sprite with four animations: walking, walking mirrored (when moving left) and the two lying
 * ones shown when it is not alive. The game moves it, with its tile collisions, before its own
 * update(), which only advances the animation. State 0 is alive, state 2 dead.
 */
public abstract class Creature extends Sprite {

	public static final int STATE_NORMAL = 0;
	public static final int STATE_DEAD = 2;

	protected Animation walk;
	private Animation walkMirrored;
	private Animation lying;
	private Animation lyingMirrored;
	private int state;
	private float maxSpeed;

	public Creature(Animation walk, Animation walkMirrored, Animation lying,
			Animation lyingMirrored) {
		super(walk);
		this.walk = walk;
		this.walkMirrored = walkMirrored;
		this.lying = lying;
		this.lyingMirrored = lyingMirrored;
		state = STATE_NORMAL;
	}

	/**
	 * A creature of the same class with copies of the four animations and the same speed.
	 */
	public Object clone() {
		try {
			Constructor constructor = getClass().getConstructor(new Class[] {
					Animation.class, Animation.class, Animation.class, Animation.class });
			Creature creature = (Creature) constructor.newInstance(new Object[] {
					walk.clone(), walkMirrored.clone(), lying.clone(), lyingMirrored.clone() });
			creature.setMaxSpeed(maxSpeed);
			return creature;
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Sets the speed at which the creature walks, and starts it walking left at it.
	 */
	public void setMaxSpeed(float maxSpeed) {
		this.maxSpeed = maxSpeed;
		setVelocityX(-maxSpeed);
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		if (state == STATE_DEAD) {
			setVelocityX(0);
			setVelocityY(0);
		}
	}

	public boolean isAlive() {
		return state == STATE_NORMAL;
	}

	/**
	 * Hitting something sideways turns the creature round.
	 */
	public void collideHorizontal() {
		setVelocityX(-getVelocityX());
	}

	public void collideVertical() {
		setVelocityY(-getVelocityY());
	}

	/**
	 * Picks the animation for the state and direction and advances it. The position is not
	 * changed here.
	 */
	public void update(long elapsedTime) {
		if (getVelocityX() < 0) {
			anim = isAlive() ? walkMirrored : lyingMirrored;
		} else if (getVelocityX() > 0 || !isAlive()) {
			anim = isAlive() ? walk : lying;
		}
		anim.update(elapsedTime);
	}

	/**
	 * A creature that stands in the way: the player bounces off it.
	 */
	public static class Blocker extends Creature {
		public Blocker(Animation walk, Animation walkMirrored, Animation lying,
				Animation lyingMirrored) {
			super(walk, walkMirrored, lying, lyingMirrored);
		}
	}

	/**
	 * A creature that takes time from the player it meets.
	 */
	public static class TimeEater extends Creature {

		private int powerDownTime;

		public TimeEater(Animation walk, Animation walkMirrored, Animation lying,
				Animation lyingMirrored) {
			super(walk, walkMirrored, lying, lyingMirrored);
		}

		public int getPowerDownTime() {
			return powerDownTime;
		}

		public void setPowerDownTime(int powerDownTime) {
			this.powerDownTime = powerDownTime;
		}
	}
}
