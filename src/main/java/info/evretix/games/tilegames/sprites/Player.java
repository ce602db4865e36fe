package info.evretix.games.tilegames.sprites;

import info.evretix.games.graphics.Animation;

/**
 * The player: a creature with the milliseconds it has left. The time runs down in update(); at 0
 * the player is dead. Colliding stops it.
 */
public class Player extends Creature {

	private long time;

	public Player(Animation walk, Animation walkMirrored, Animation lying,
			Animation lyingMirrored) {
		super(walk, walkMirrored, lying, lyingMirrored);
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Shows the walking animation again, as at the start of a game.
	 */
	public void initAnim() {
		anim = walk;
	}

	public void collideHorizontal() {
		setVelocityX(0);
	}

	public void collideVertical() {
		setVelocityY(0);
	}

	public void update(long elapsedTime) {
		if (isAlive()) {
			time -= elapsedTime;
			if (time <= 0) {
				time = 0;
				setState(STATE_DEAD);
			}
		}
		super.update(elapsedTime);
	}
}
