/*
 * Records x,y positions as Point objects in separate answer and question lists, and reports a set
 * complete once it holds at least one question position and three answer positions.
 */
package info.evretix.games.tilegames.sprites;

import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerPoints {
	
	public List answers = new ArrayList(3);
	public List questions = new ArrayList(2);
	
	public void addAnswer(int x, int y) {
		answers.add(new Point(x,y));
	}
	public List getAnswers() {
		return answers;
	}
	public Point getAnswer(int i) {
		return (Point)answers.get(i);
	}
	
	public void addQuestion(int x, int y) {
		questions.add(new Point(x,y));
	}
	public Point getQuestion(int i) {
		Point p = null;
		// Unlike getAnswer, an index at or past the list size yields null instead of throwing.
		if (i < questions.size() ) {
			p = (Point)questions.get(i);
		}
		return p;
	}
	
	public boolean isComplete() {
		if ( ( questions.size() > 0) && ( answers.size() >= 3) )
			return true;
		else
			return false;
	}
	
	public class Point {
		public int x;
		public int y;
		public Point(int x, int y) {
			this.x = x;
			this.y = y;
		}
	}
}
