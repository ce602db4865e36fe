package info.evretix.games.tilegames.sprites;

import java.util.HashMap;

/**
 * This is a mere glue class to glue all Answer and their Question togeather.
 * Also the language is saved with this class.<br>
 * An instance of this class can be answered correct or wrong.
 * The {@link #answeredCorrect(Player)} and
 * {@link #answeredWrong(Player)} methods don't have to be called explicitly
 * since they will get called by the {@link Answer} instances themself.
 */
public class QuestionAnswer {
	
	
	//these are the possible answer types
	public static short CORRECT = 1;
	/**
	 * Types are stored in answeredBy as boxed Short values, and players missing from the map count
	 * as UNANSWERED.
	 */
	public static short UNANSWERED = 0;
	public static short WRONG = -1;
	
	
	
	//maps the players that answered this Question to their answer type.
	private HashMap answeredBy = new HashMap();
	//holds the answers for this question
	//The first one is the correct answer
	private String[] answers;
	//contains the language that a question is in
	private String language = "d";
	//contains the question
	private String question;
	
	
	public QuestionAnswer(String question, String language, String trueAnswer, String falseAnswer1, String falseAnswer2) {
		this.question = question;
		// The question is assigned first so that an error message from setLanguage can name it. A
		// null language throws a NullPointerException.
		setLanguage(language);
		// The order is fixed: index 0 is the true answer and indexes 1 and 2 are false, and the
		// getters rely on this.
		answers = new String[3];
		answers[0] = trueAnswer;
		answers[1] = falseAnswer1;
		answers[2] = falseAnswer2;
	}
	
	
	/**
	 * This method is called when a player anwswered the correct answer.
	 * It marks the given player as having answered this question correctly.
	 * If the player has answered wrong before it won't change it's
	 * answer type.
	 * @param player the player to add
	 */
	public void answeredCorrect(Player player) {
		
		Short answer = (Short)answeredBy.get(player);
		// Nothing in this class stores UNANSWERED, so in practice only players without an entry
		// become CORRECT, and WRONG is never lifted.
		if ( ( answer == null) || (answer.shortValue() == UNANSWERED) )
			answeredBy.put(player, new Short(CORRECT));
	}
	
	
	/**
	 * This method is called when a player anwswered the wrong answer.
	 * It marks the given player as having answered this question wrongly.
	 * If the player has answered correct before it will overwrite the
	 * answer type.
	 * @param player the player to add
	 */
	public void answeredWrong(Player player) {
		// This is unconditional, so any wrong hit makes the final type WRONG.
		answeredBy.put(player, new Short(WRONG));
	}
	
	
	/**
	 * @return the array containing the answers for this question.
	 * The first one is the correct one.
	 */
	public String[] getAnswers() {
		// This returns the internal array itself, so changes made by a caller alter this
		// question's answers.
		return answers;
	}
	
	
	/**
	 * Method that returns the answer type of the given player.
	 */
	public short getAnswerTypeOf(Player player) {
		Short answer = (Short)answeredBy.get(player); 
				
		if (answer == null)
			return QuestionAnswer.UNANSWERED;
		return answer.shortValue();
	}
	
	
	/**
	 * @return the first wrong answer.
	 */
	public String getFalseAnswer1() {	
		return answers[1];
	}
	
	
	/**
	 * @return the second wrong answer.
	 */
	public String getFalseAnswer2() {
		return answers[2];
	}
	
	
	/**
	 * @return the language this question belongs to. It can be either
	 * "d" for german or "n" for norwegian.
	 */
	public String getLanguage() {
		return language;
	}
	
	
	/**
	 * @return the question.
	 */
	public String getQuestion() {
		return question;
	}
	
	
	/**
	 * @return the true answer.
	 */
	public String getTrueAnswer() {
		return answers[0];
	}
	
	
	/**
	 * Method for setting the language of this question.
	 * It may be either "d" for german or "n" for norwegian.<br>
	 * This helps showing the right answers and the right question to
	 * players depending on it's language settings.
	 * If the language is neither "d" nor "n" an error message is printed
	 * and the language stays unchanged.
	 * @param language the language. either "n" or "d".
	 */
	private void setLanguage(String language) {
		// The comparison is case-sensitive, so "D" is rejected. A rejected value keeps the default
		// "d".
		if ( (language.equals("n")) || (language.equals("d")))
			this.language = language;
		else
			System.err.println("Unknown language: " + language + "in question :" + question);
	}
}
