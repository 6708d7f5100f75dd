/*
 * Shows one free-text exam question: a numbered title and an answer box. setoption fills the title
 * and remembers the question id; from then on every change in the box reports the whole current
 * answer with that id to the listener, if one is set. All three constructors inflate the same
 * layout into this view.
 */
package com.wellero.daqiwlxy.app.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellero.daqiwlxy.R;
import com.wellero.daqiwlxy.model.ExamQas;

public class ExamQasView extends LinearLayout {

	private TextView tvName;
	private EditText edt;
	private QasListener qasListener;
	private int catid;

	public ExamQasView(Context context) {
		super(context);
		init(context);
	}

	public ExamQasView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ExamQasView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.examqas, this, true);
		tvName = (TextView) findViewById(R.id.tv_exammqas_name);
		edt = (EditText) findViewById(R.id.edt_exammqas_answer);
		edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on each keystroke with the full text, not just the change; with no
				// listener set, edits are not reported.
				if (qasListener != null) {
					qasListener.answerQas(edt.getText().toString(), catid);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setoption(ExamQas eq, int num) {
		// For num 3 and a description "Why?", the title reads "3、Why?".
		tvName.setText(num + "、" + eq.getQadesc());
		catid = eq.getQaid();
	}

	public void setQasListener(QasListener qasListener) {
		this.qasListener = qasListener;
	}

	public interface QasListener {
		public void answerQas(String answer, int catid);
	}
}
