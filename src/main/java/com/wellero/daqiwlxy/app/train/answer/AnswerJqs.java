package com.wellero.daqiwlxy.app.train.answer;

/**
 * Pairs a true/false question id with the answer ("1" true, "2" false).
 */
public class AnswerJqs {

	private int id;

	/**
	 * Kept as text, so compare with "1" or "2", not with numbers.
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
