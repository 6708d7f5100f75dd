package com.wellero.daqiwlxy.app.train.answer;

import java.util.List;

/**
 * Pairs a fill-in question id with the text of each blank.
 */
public class AnswerFitbs {

	private int id;

	/**
	 * Stays null until setAnswer is called; the list is kept, not copied.
	 */
	private List<String> answer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<String> getAnswer() {
		return answer;
	}

	public void setAnswer(List<String> answer) {
		this.answer = answer;
	}
}
