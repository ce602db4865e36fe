package info.evretix.games.tilegames.sprites;

import info.evretix.games.graphics.Animation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.HashSet;

/**
 * This is a <code>PowerUp</code> sprite that is used to represent an anwswer.<br>
 * It galued to a {@link QuestionAnswer} instance by calling the
 * {@link Answer}{@link #Answer(String, QuestionAnswer, boolean)} constructor.<br>
 * An Answer sprite can be hit by a player only once. It reacts differently depending
 * on being a true answer or a false one.<p>
 * When the player hits a <code>true</code> answer he gets the powerup of the sprite
 * and the {@link QuestionAnswer} will be marked as correctly answered.<br>
 * When the player hits a false one, the player will loose some time and the
 * {@link QuestionAnswer} will be marked as wrong.
 */
public class Answer extends PowerUp {
	
	private static float LOAD_FACTOR = 1.0f;
	private static int MAX_TIME = 10000;
	private static int PENALTY = -5000;
	
	/**
	 * This is a helper method that converts text to images.
	 */
	public static Animation stringToAnim(String answer) {
		//Create dummy image in order to get font render context
		Animation anim = new Animation();
		// This throwaway 4x4 image only supplies a FontRenderContext to measure the text, and it
		// is disposed before the real image is built.
		BufferedImage img = new BufferedImage(4,4, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		FontRenderContext frc = g.getFontRenderContext();
		g.dispose();
		
		Font font = new Font("sansserif",Font.BOLD,16);
		// The cast truncates the measured width, so one pixel is added to keep the last glyph
		// unclipped: a width of 120.6 gives 121. The height is fixed at 64, with the baseline at
		// y=32.
		img = new BufferedImage((int)font.getStringBounds(answer, frc).getWidth() +1, 64, BufferedImage.TYPE_INT_ARGB);
		g = img.createGraphics();
		g.setColor(new Color(0,255,61));
		
		g.setFont(font);
		g.drawString(answer, 1, 32);
		g.dispose();
		// The animation has a single frame with the same 600000 duration that
		// Question.stringToAnim uses.
		anim.addFrame(img, 600000);
		return anim;
	}
	
	
	//holds the answer
	private String answer = "";
	//holds the last time the PowerUp time was updated
	//this is used to increase the powerup time
	private long lastTime = System.currentTimeMillis();
	//This Set contains the players that hit the answer.
	//Since a player may only answer once per question we need to keep
	//track of this one.
	private HashSet playerHit = new HashSet();
	//This is the current PowerUp time for this question.
	//It is reset to 0 when a player takes it and grows back
	//up to MAX_TIME afterwards.
	private int powerUpTime = MAX_TIME;
	//holds the QuestionAnswer instance this class instance belongs to
	private QuestionAnswer questionAnswer = null;
	//true if this is a right answer
	private boolean right = false;
	
	
	/**
	 * Creates an Answer instance.
	 * @param answer The text of the anwswer.
	 * @param qa The QuestionAnswer instance this Answer instance belongs to.
	 * @param right Set <code>true</code> if this is a right answer.
	 */
	public Answer(String answer, QuestionAnswer qa, boolean right) {
		super(stringToAnim(answer));
		questionAnswer = qa;
		this.right = right;
		this.answer = answer;
	}
	
	
	/**
	 * Method to ask if the given QuestionAnswer belongs to this answer
	 * sprite.
	 * @return <code>true</code> if this answer belongs to the given QuestionAnswer.
	 */
	public boolean isPartOf(QuestionAnswer qa) {
		// qa must not be null. QuestionAnswer does not override equals, so this tests for the same
		// instance.
		return qa.equals(questionAnswer);
	}
	
	
	/**
	 * Method that is called when an answer has been hit.
	 * It marks the QuestionAnswer as answered correctly or wrongly.
	 * @param player the hitting player.
	 */
	public void hitBy(Player player) {
		// This does not consult playerHit, so repeated hits call answeredCorrect or answeredWrong
		// again.
		if (right) {
			questionAnswer.answeredCorrect(player);
		}
		else {
			questionAnswer.answeredWrong(player);
		}
	}
	
	
	/**
	 * Method to update the PowerUp time.
	 */
	public void setTimes() {
		long newTime = System.currentTimeMillis();
		long elapsedTime = newTime - lastTime;
		lastTime = newTime;
		if (powerUpTime < MAX_TIME) {
			// With LOAD_FACTOR 1.0, 2500 ms elapsed on a powerUpTime of 4000 gives 6500, and
			// results above MAX_TIME are capped at 10000.
			powerUpTime = (int)(powerUpTime + elapsedTime * LOAD_FACTOR);
			if (powerUpTime > MAX_TIME)
				powerUpTime = MAX_TIME;
		}
	}
	
	
	/**
	 * Method that returns the PowerUp time the given player has gained
	 * by hitting the true anwswer.
	 * For false anwswer a penalty time is returned.
	 * The returned time is negative for false answers.
	 * @param player The player that hit the answer.
	 */
	public int timeForPlayer(Player player) {
		// Each player is paid at most once, so a repeat hit yields 0 rather than another penalty.
		if (playerHit.contains(player))
			return 0;
		// The player is recorded before the right/wrong check, so a wrong hit also blocks any
		// later payout from this answer.
		playerHit.add(player);
		if (!right)
			return PENALTY;
		// The pool is recharged before it is read so the payout includes time accrued since the
		// last update. It is then emptied, so the next player gets only what regrows.
		setTimes();
		int time = powerUpTime;
		powerUpTime = 0;
		return time;
	}
	
	
	
	

}
