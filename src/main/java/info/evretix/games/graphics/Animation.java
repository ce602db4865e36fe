package info.evretix.games.graphics;

import java.awt.Image;
import java.util.ArrayList;

/**
 * A series of images, each shown for its own duration in milliseconds. After the last frame the
 * animation starts again with the first.
 */
public class Animation {

	private ArrayList frames;
	private int currFrameIndex;
	private long animTime;
	private long totalDuration;

	public Animation() {
		this(new ArrayList(), 0);
	}

	private Animation(ArrayList frames, long totalDuration) {
		this.frames = frames;
		this.totalDuration = totalDuration;
	}

	/**
	 * Adds an image shown for the given milliseconds after the frames added before it.
	 */
	public synchronized void addFrame(Image image, long duration) {
		totalDuration += duration;
		frames.add(new AnimFrame(image, totalDuration));
	}

	/**
	 * Moves on by the elapsed milliseconds. A frame whose end time has passed gives way to the
	 * next; past the total duration the time wraps round.
	 */
	public synchronized void update(long elapsedTime) {
		if (frames.size() > 1) {
			animTime += elapsedTime;
			if (animTime >= totalDuration) {
				animTime = animTime % totalDuration;
				currFrameIndex = 0;
			}
			while (animTime >= getFrame(currFrameIndex).endTime) {
				currFrameIndex++;
			}
		}
	}

	/**
	 * The image of the current frame, or null if there are no frames.
	 */
	public synchronized Image getImage() {
		if (frames.size() == 0) {
			return null;
		}
		return getFrame(currFrameIndex).image;
	}

	/**
	 * An Animation of the same frames that runs on its own time, from the first frame.
	 */
	public Object clone() {
		return new Animation(new ArrayList(frames), totalDuration);
	}

	private AnimFrame getFrame(int i) {
		return (AnimFrame) frames.get(i);
	}

	private static class AnimFrame {
		Image image;
		long endTime;

		AnimFrame(Image image, long endTime) {
			this.image = image;
			this.endTime = endTime;
		}
	}
}
