package info.evretix.games.tilegames.sprites;

import info.evretix.games.graphics.Animation;
import info.evretix.games.graphics.Sprite;

/**
 * The PowerUp class is a <code>Sprite</code> that makes up PowerUps in the game.
 */
public abstract class PowerUp extends Sprite {
	
	public PowerUp(Animation anim) {
		super(anim);
	}
	
	/**
	 * A TimeUp carries an amount of time, which is 20000 unless the second constructor supplies
	 * another value.
	 */
	public static class TimeUp extends PowerUp {
		
		//holds the amount of time to add to the player
		private int powerUpTime = 20000;
		
		public TimeUp(Animation anim) {
			super(anim);
		}
		public TimeUp(Animation anim, int timeUp) {
			this(anim);
			powerUpTime = timeUp;
		}
		public int getPowerUpTime() {
			return powerUpTime;
		}
		public void setPowerUpTime(int timeUp) {
			powerUpTime = timeUp;
		}
		public Object clone() {
			TimeUp timeup = (TimeUp)super.clone();
			// The copy gets this instance's time amount.
			timeup.setPowerUpTime(getPowerUpTime());
			return timeup;
		}	
	}
	
	/**
	 * Goal, Fancy and TrapDoor hold no state of their own and differ from other PowerUps only by
	 * their type.
	 */
	public static class Goal extends PowerUp {
		public Goal(Animation anim) {
			super(anim);
		}
	}
	
	public static class Fancy extends PowerUp {
		public Fancy(Animation anim) {
			super(anim);
		}
	}
	
	public static class TrapDoor extends PowerUp {
		public TrapDoor(Animation anim) {
			super(anim);
		}
	}
}
