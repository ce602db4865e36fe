package info.evretix.games.tilegames.sprites;

import info.evretix.games.graphics.Animation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

public class Question extends PowerUp {
	
	/**
	 * This works like Answer.stringToAnim but uses 20pt text, a red-orange colour and x=0.
	 */
	public static Animation stringToAnim(String question) {
		//Create dummy Image object to get font render context
		BufferedImage img = new BufferedImage(4,4,BufferedImage.TYPE_INT_ARGB);
		//create font render context
		Font font = new Font("sansserif", Font.BOLD, 20);
		Graphics2D g = img.createGraphics();
		FontRenderContext frc = g.getFontRenderContext();
		g.dispose();
		//Create our real image object
		img = new BufferedImage((1 + (int)font.getStringBounds(question,frc).getWidth() ),
				64, BufferedImage.TYPE_INT_ARGB);
		g = img.createGraphics();
		g.setColor(new Color(255,50,20));
		g.setFont(font);
		g.drawString(question,0,32);
		g.dispose();
		Animation anim = new Animation();
		// A single frame is used, with the same 600000 duration as Answer.
		anim.addFrame(img,600000);
		return anim;
	}
	
	public Question(String question) {
		super(stringToAnim(question));
	}
	
	public Question(Animation anim) {
		super(anim);
	}

}
