package com.wellero.daqiwlxy.app.train.answer;

/**
 * Pairs a question-and-answer question id with the answer text.
 */
public class AnswerQas {

	private int id;

	/**
	 * Stays null until setAnswer is called.
	 */
	private String answer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
