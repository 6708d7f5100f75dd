package com.wellero.daqiwlxy.app.train.answer;

import java.util.List;

/**
 * Pairs a multiple-choice question id with its option slots (an empty slot is unchecked).
 */
public class AnswerMcqs {

	/**
	 * The field is mcqsid, not id as in the other answer classes.
	 */
	private int mcqsid;

	/**
	 * Stays null until setAnswer is called; the list is kept, not copied.
	 */
	private List<String> answer;

	public int getMcqsid() {
		return mcqsid;
	}

	public void setMcqsid(int mcqsid) {
		this.mcqsid = mcqsid;
	}

	public List<String> getAnswer() {
		return answer;
	}

	public void setAnswer(List<String> answer) {
		this.answer = answer;
	}
}
