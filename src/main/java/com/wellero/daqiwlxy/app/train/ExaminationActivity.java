/*
 * Runs a timed exam: it opens an answer paper on the server, loads that paper's questions, shows
 * them one at a time, collects answers and submits them. onCreate reads the exam id and time
 * limit, starts the countdown and calls startexambefore. When that succeeds it stores
 * answerPaperId and calls getExamination, which fills the five question lists and then calls
 * startexam to build one view per question in listExamLy. Each view reports answers through its
 * listener callback into the matching answer list, and indexListener pages between views. dosubmit
 * turns all the answer lists into one GET query and opens TrainResultActivity with the outcome.
 */
package com.wellero.daqiwlxy.app.train;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wellero.daqiwlxy.Global;
import com.wellero.daqiwlxy.R;
import com.wellero.daqiwlxy.api.ApiNewStaff;
import com.wellero.daqiwlxy.app.train.answer.AnswerFitbs;
import com.wellero.daqiwlxy.app.train.answer.AnswerJqs;
import com.wellero.daqiwlxy.app.train.answer.AnswerMcqs;
import com.wellero.daqiwlxy.app.train.answer.AnswerMcs;
import com.wellero.daqiwlxy.app.train.answer.AnswerQas;
import com.wellero.daqiwlxy.app.view.ExamFitbsView;
import com.wellero.daqiwlxy.app.view.ExamJqsView;
import com.wellero.daqiwlxy.app.view.ExamMcqsView;
import com.wellero.daqiwlxy.app.view.ExamMcsView;
import com.wellero.daqiwlxy.app.view.ExamQasView;
import com.wellero.daqiwlxy.app.view.ExaminationView;
import com.wellero.daqiwlxy.model.ExamFitbs;
import com.wellero.daqiwlxy.model.ExamJqs;
import com.wellero.daqiwlxy.model.ExamMcs;
import com.wellero.daqiwlxy.model.ExamOption;
import com.wellero.daqiwlxy.model.ExamQas;
import com.wellero.daqiwlxy.model.Exammcsmcqs;
import com.wellero.daqiwlxy.model.ExamsMcqs;
import com.wellero.daqiwlxy.model.ResponseGsExamDetailModel;
import com.wellero.daqiwlxy.model.ResponseModelObj;
import com.wellero.daqiwlxy.utils.NewStaffActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The five question-view listener interfaces each feed one answer list, and the index listener
 * drives paging between the views built in startexam.
 */
public class ExaminationActivity extends NewStaffActivity implements
		ExamMcsView.McsListener, ExamMcqsView.McqsListener,
		ExamJqsView.JqsListener, ExamFitbsView.FitbsListener,
		ExamQasView.QasListener,ExaminationView.ExaminationIndexOnListener {

	private LinearLayout lyBack, lySubmit, lyDetail;
	private TextView tvTitle, tvTime, tvNum;
	private ExaminationView examView;
	private int screenwidth;
	/**
	 * Starts at 1 and goes up once per view built in startexam, so each view gets a running
	 * 1-based display number across all five groups.
	 */
	private int examindex = 1;
	private AlertDialog dialog;
	private TextView tvDialog1, tvDialog2;
	/**
	 * Views are stored in the order startexam adds them, and setExaminView reads them with the
	 * 0-based index from the index view.
	 */
	private List<LinearLayout> listExamLy = new ArrayList<LinearLayout>();
	
	/**
	 * examid and timeMax come from the intent extras "id" and "time", and the countdown treats
	 * timeMax as seconds; examNum is set only after the question detail loads and is the
	 * denominator of the "n/N" counter.
	 */
	private int examid,timeMax,examNum;
	/**
	 * The "data" string returned by start_Exam; it stays null until that call succeeds and is sent
	 * as apId on submit.
	 */
	private String answerPaperId;


	/**
	 * Both choice groups use the same Exammcsmcqs type, filled by getExamination with parallel
	 * code, cdesc and optionid lists.
	 */
	private List<Exammcsmcqs> listexammcs = new ArrayList<Exammcsmcqs>();
	private List<Exammcsmcqs> listexammcqs = new ArrayList<Exammcsmcqs>();
	private List<ExamJqs> listexamjqs = new ArrayList<ExamJqs>();
	private List<ExamFitbs> listexamfitbs = new ArrayList<ExamFitbs>();
	private List<ExamQas> listexamqas = new ArrayList<ExamQas>();

	/**
	 * Each answer list holds at most one entry per question id, because every answer callback
	 * replaces an existing entry before it appends a new one.
	 */
	private List<AnswerMcs> listanswermcs = new ArrayList<AnswerMcs>();
	private List<AnswerMcqs> listanswermcqs = new ArrayList<AnswerMcqs>();
	private List<AnswerJqs> listanswerjqs = new ArrayList<AnswerJqs>();
	private List<AnswerFitbs> listanswerfitbs = new ArrayList<AnswerFitbs>();
	private List<AnswerQas> listanswerqas = new ArrayList<AnswerQas>();
	/**
	 * Remaining seconds; the handler shows this value and then lowers it by one on each tick.
	 */
	private int time = 0;
	/**
	 * Set in onDestroy so that a pending tick neither updates the view nor schedules another tick,
	 * which ends the countdown loop.
	 */
	private boolean handerStop = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_examination);

		lyBack = (LinearLayout) findViewById(R.id.examination_ly_back);
		lySubmit = (LinearLayout) findViewById(R.id.examination_ly_submit);
		lyDetail = (LinearLayout) findViewById(R.id.examination_ly_detail1);
		tvTitle = (TextView) findViewById(R.id.examination_tv_title);
		tvTime = (TextView) findViewById(R.id.examination_tv_time);
		tvNum = (TextView) findViewById(R.id.examination_tv_examnum);
		examView = (ExaminationView) findViewById(R.id.examination_indexview);
		examView.setExaminationIndexOnListener(this);

		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		screenwidth = d.getWidth();

		// Builds a bottom-anchored, full-width confirm dialog each time it is clicked. The dialog
		// is shown before its window gets the custom layout, so that layout replaces the content
		// the AlertDialog sets up when it is shown.
		lySubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog = new AlertDialog.Builder(ExaminationActivity.this).create();
				dialog.show();
				Window dialogWindow = dialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialogWindow.setAttributes(lp);

				Window window = dialog.getWindow();
				window.setContentView(R.layout.dialog_examination_submit);

				tvDialog1 = (TextView) window.findViewById(R.id.dialog_tv_submit);
				tvDialog2 = (TextView) window.findViewById(R.id.dialog_tv_back);
				tvDialog1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dosubmit();
					}
				});
				tvDialog2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		// The on-screen back button reuses the submit dialog, so leaving the exam always goes
		// through the same confirmation.
		lyBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				lySubmit.performClick();
			}
		});
		// The intent must carry extras, or getExtras returns null; a missing "id" or "time" key
		// reads as 0.
		Bundle bl = getIntent().getExtras();
		examid = bl.getInt("id");
		timeMax = bl.getInt("time");
		// A limit of 0 or less means the exam is untimed: no tick is ever scheduled and the timer
		// shows "-".
		if(timeMax>0){
			time = timeMax;
			handler.sendEmptyMessageDelayed(0, 1000);
		}else{
			tvTime.setText("-");
		}
		 startexambefore();
	}
	
	
	/**
	 * Posts get_detail for examid with a fixed first page of 20 items, parses the five question
	 * groups into their lists and then builds the views. It runs only after startexambefore has
	 * stored a non-empty answerPaperId.
	 */
	private void getExamination() {
		FinalHttp fh = Global.newInstance().buildHTTP();

		String url = ApiNewStaff.getExamnation();
		AjaxParams params = Global.newInstance().getParams();
		params.put("cmd", "get_detail");
		params.put("examid", examid+"");
		params.put("pagenum", "1");
		params.put("parpagecount", "20");
		params.put("debugmode", "false");

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				showToast("试卷获取失败");
			}

			public void onSuccess(String ret) {
				ResponseModelObj mod = new ResponseModelObj();
				Gson gson = new Gson();
				mod = gson.fromJson(ret, ResponseModelObj.class);
				// A response whose success flag is false only shows a toast, so no views are built
				// and the counter keeps its layout value.
				if (mod.getSuccess() == true) {
					JsonObject jsonobject = mod.getData();
					ResponseGsExamDetailModel rged = gson.fromJson(jsonobject.toString(), ResponseGsExamDetailModel.class);
					JsonArray jmcs = rged.getMcs();
					JsonArray jmcqs = rged.getMcqs();
					JsonArray jjqs = rged.getJqs();
					JsonArray jfitbs = rged.getFitbs();
					JsonArray jqa = rged.getQa();
					// The qa, fitbs and jqs items map directly onto their model classes. The order
					// of parsing here does not matter, because startexam fixes the display order.
					if (jqa.size() > 0) {
						for (int i = 0; i < jqa.size(); i++) {
							JsonObject o = jqa.get(i).getAsJsonObject();
							ExamQas jeq = gson.fromJson(o.toString(), ExamQas.class);
							listexamqas.add(jeq);
						}
					}
					if (jfitbs.size() > 0) {
						for (int i = 0; i < jfitbs.size(); i++) {
							JsonObject o = jfitbs.get(i).getAsJsonObject();
							ExamFitbs jef = gson.fromJson(o.toString(), ExamFitbs.class);
							listexamfitbs.add(jef);
						}
					}
					if (jjqs.size() > 0) {
						for (int i = 0; i < jjqs.size(); i++) {
							JsonObject o = jjqs.get(i).getAsJsonObject();
							ExamJqs ej = gson.fromJson(o.toString(), ExamJqs.class);
							listexamjqs.add(ej);
						}
					}
					// Choice questions are flattened so that index j in code, cdesc and optionid
					// describes the same option. For example, two options give three lists of size
					// two, with each option id stored as a string.
					if (jmcqs.size() > 0) {
						for (int i = 0; i < jmcqs.size(); i++) {
							Exammcsmcqs emcsmcqs = new Exammcsmcqs();
							JsonObject jo = jmcqs.get(i).getAsJsonObject();
							ExamsMcqs emcqs = gson.fromJson(jo.toString(), ExamsMcqs.class);
							emcsmcqs.setTitle(emcqs.getMcqdesc());
							emcsmcqs.setScore(emcqs.getScore());
							emcsmcqs.setId(emcqs.getMcqid());
							JsonArray option = emcqs.getOption();
							List<String> code = new ArrayList<String>();
							List<String> cdesc = new ArrayList<String>();
							List<String> optionid = new ArrayList<String>();
							for (int j = 0; j < option.size(); j++) {
								JsonObject o = option.get(j).getAsJsonObject();
								ExamOption examoption = gson.fromJson(o.toString(),ExamOption.class);
								code.add(examoption.getCode());
								cdesc.add(examoption.getCdesc());
								optionid.add(examoption.getId() + "");
							}
							emcsmcqs.setCode(code);
							emcsmcqs.setCdesc(cdesc);
							emcsmcqs.setOptionid(optionid);
							listexammcqs.add(emcsmcqs);
						}
					}
					if (jmcs.size() > 0) {
						for (int i = 0; i < jmcs.size(); i++) {
							Exammcsmcqs emcsmcqs = new Exammcsmcqs();
							JsonObject jo = jmcs.get(i).getAsJsonObject();
							ExamMcs emcs = gson.fromJson(jo.toString(),ExamMcs.class);
							emcsmcqs.setTitle(emcs.getMcdesc());
							emcsmcqs.setScore(emcs.getScore());
							emcsmcqs.setId(emcs.getMcid());
							JsonArray option = emcs.getOption();
							List<String> code = new ArrayList<String>();
							List<String> cdesc = new ArrayList<String>();
							List<String> optionid = new ArrayList<String>();
							for (int j = 0; j < option.size(); j++) {
								JsonObject o = option.get(j).getAsJsonObject();
								ExamOption examoption = gson.fromJson(o.toString(),ExamOption.class);
								code.add(examoption.getCode());
								cdesc.add(examoption.getCdesc());
								optionid.add(examoption.getId() + "");
							}
							emcsmcqs.setCode(code);
							emcsmcqs.setCdesc(cdesc);
							emcsmcqs.setOptionid(optionid);
							listexammcs.add(emcsmcqs);
						}
					}
					// The views must exist before the index view can page into listExamLy. examNum
					// and the "1/N" counter take the server's total count, not the number of views
					// built.
					startexam();
					examView.setTag(rged.getTotalAmounts(), screenwidth);
					examNum = rged.getTotalAmounts();
					tvNum.setText("1/"+rged.getTotalAmounts());
				} else {
					showToast("考试信息出错");
				}
			}
		});
	}
	
	// Sends all collected answers as "question_<id>=<answer>" query parameters; typed answers are
	// encoded as query values.
	private void dosubmit(){
		// Every pair ends with "&" and str starts with "&", so the pairs join straight after
		// cmd=do_submit and apId follows them directly. For example, an mcs answer for question 5
		// with option 12 gives "?cmd=do_submit&question_5=12&apId=...".
		FinalHttp fh = Global.newInstance().buildHTTP();
		String url = ApiNewStaff.getExamnation();
		String str = "&";
		for(int i=0;i<listanswermcs.size();i++){
			str = str+"question_"+listanswermcs.get(i).getMcsid()+"="+listanswermcs.get(i).getOptionid()+"&";
		}
		// Each non-empty selected code adds its own pair, so one mcqs question can repeat the same
		// question_ key several times; empty entries are skipped.
		for(int i=0;i<listanswermcqs.size();i++){
			for(int j=0;j<listanswermcqs.get(i).getAnswer().size();j++){
				if(!listanswermcqs.get(i).getAnswer().get(j).equals("")){
					str = str+"question_"+listanswermcqs.get(i).getMcqsid()+"="+listanswermcqs.get(i).getAnswer().get(j)+"&";
				}
			}
		}
		for(int i=0;i<listanswerjqs.size();i++){
			str = str+"question_"+listanswerjqs.get(i).getId()+"="+listanswerjqs.get(i).getAnswer()+"&";
		}
		// Each blank of an fitbs answer adds its own pair under the same question_ key.
		for(int i=0;i<listanswerfitbs.size();i++){
			for(int j=0;j<listanswerfitbs.get(i).getAnswer().size();j++){
				str = str+"question_"+listanswerfitbs.get(i).getId()+"="+Uri.encode(listanswerfitbs.get(i).getAnswer().get(j))+"&";
			}
		}
		for(int i=0;i<listanswerqas.size();i++){
			str = str+"question_"+listanswerqas.get(i).getId()+"="+Uri.encode(listanswerqas.get(i).getAnswer())+"&";
		}
		
		// The paper is identified by both apId (the answer paper from start_Exam) and tpId (the
		// exam id), with the configured version added at the end.
		String ss = url+"?cmd=do_submit"+str+"apId="+answerPaperId+"&tpId="+examid+"&version="+ Global.newInstance().configVersion;
		fh.get(ss, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				showToast("试卷提交失败，请检查网络");
			}

			// The "data" field is itself a JSON string and is parsed a second time. Status 4
			// passes the true marks and a pass or fail label based on "passed" to the result
			// screen; any other status sends placeholder marks and an unknown result. A success
			// flag of false or unparsable JSON shows a toast and finishes the activity.
			public void onSuccess(String ret) {
				try {
					JSONObject jret = new JSONObject(ret);
					if(jret.getBoolean("success")){
						String body = jret.getString("data");
						JSONObject jo = new JSONObject(body);
						Intent intent = new Intent(ExaminationActivity.this,TrainResultActivity.class);
						Bundle bl = new Bundle();
						bl.putInt("id", examid);
						bl.putInt("time", timeMax);
						// getString throws JSONException when "status" is absent, and the catch
						// below handles that as a failed submit.
						if(jo.getString("status")!=null&&jo.getInt("status")==4){
							bl.putString("truemarks", jo.getString("truemarks"));
							bl.putString("result", jo.getInt("passed")==1?"及格":"不及格");
						}else{
							bl.putString("truemarks", "（正在阅卷）");
							bl.putString("result", "未知");
						}
						intent.putExtras(bl);
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(getApplicationContext(), jret.getString("message")+"，请稍后重试", Toast.LENGTH_SHORT).show();
						finish();
					}
				} catch (JSONException e) {
					Toast.makeText(getApplicationContext(), "提交失败，请稍后重试", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}
	
	// Counts the remaining time down once per second and submits when it runs out.
	Handler handler =new Handler(){

		// Formats the remaining seconds as zero-padded HH:MM:SS. For example, 3725 gives h=1, m=2,
		// s=5, so the timer shows "01:02:05"; hours of 100 or more print with more digits. It then
		// counts down and schedules the next tick one second later. When time reaches 0 it shows a
		// toast and submits, and it schedules no further tick.
		public void handleMessage(Message msg) {
			if(handerStop){

			}else{
			if(time>0){
				int s = time%60;
				int m = time/60%60;
				int h = time/60/60;
				String stime = "";
				if(h<10){
					stime=stime+"0"+h;
				}else{
					stime+=h;
				}
				if(m<10){
					stime=stime+":0"+m;
				}else{
					stime=stime+":"+m;
				}
				if(s<10){
					stime=stime+":0"+s;
				}else{
					stime=stime+":"+s;
				}
				tvTime.setText(stime);
				time--;
				handler.sendEmptyMessageDelayed(0, 1000);
			}else{
				Toast.makeText(getApplicationContext(), "时间到试卷自动提交", Toast.LENGTH_SHORT).show();
				dosubmit();
			}
			super.handleMessage(msg);
			}
		}
		
	};
	
	/**
	 * Posts start_Exam to open an answer paper. Questions load only if success is true and the
	 * returned id is non-empty; an empty id does nothing at all. A false flag shows the "msg"
	 * field, and a parse error is only printed.
	 */
	private void startexambefore(){
		FinalHttp fh = Global.newInstance().buildHTTP();

		String url = ApiNewStaff.getExamnation();
		AjaxParams params = Global.newInstance().getParams();
		params.put("cmd", "start_Exam");
		params.put("examid", examid+"");
		params.put("debugmode", "false");

		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				showToast("暂时不能考试");
			}

			public void onSuccess(String ret) {
				JSONObject jret;
				try {
					jret = new JSONObject(ret);
					if(jret.getBoolean("success")){
						answerPaperId = jret.getString("data");
						if(!answerPaperId.equals("")){
							getExamination();
						}
					}else{
						Toast.makeText(getApplicationContext(), jret.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}});
	}

	/**
	 * Builds one view per question in the fixed group order mcs, mcqs, jqs, fitbs, qa, and
	 * registers this activity as each view's listener. A paper with 3 mcs and 2 qa gives views
	 * numbered 1 to 5, with the qa views at indices 3 and 4.
	 */
	private void startexam() {
		for (int i = 0; i < listexammcs.size(); i++) {
			ExamMcsView emv = new ExamMcsView(this);
			emv.setoption(listexammcs.get(i), examindex);
			emv.setMcsListener(this);
			listExamLy.add(emv);
			examindex++;
		}
		for (int i = 0; i < listexammcqs.size(); i++) {
			ExamMcqsView emqv = new ExamMcqsView(this);
			emqv.setoption(listexammcqs.get(i), examindex);
			emqv.setMcqsListener(this);
			listExamLy.add(emqv);
			examindex++;
		}
		for (int i = 0; i < listexamjqs.size(); i++) {
			ExamJqsView ejv = new ExamJqsView(this);
			ejv.setoption(listexamjqs.get(i), examindex);
			ejv.setJqsListener(this);
			listExamLy.add(ejv);
			examindex++;
		}
		for (int i = 0; i < listexamfitbs.size(); i++) {
			ExamFitbsView efv = new ExamFitbsView(this);
			efv.setoption(listexamfitbs.get(i), examindex);
			efv.setFitbsListener(this);
			listExamLy.add(efv);
			examindex++;
		}
		for (int i = 0; i < listexamqas.size(); i++) {
			ExamQasView eqv = new ExamQasView(this);
			eqv.setoption(listexamqas.get(i), examindex);
			eqv.setQasListener(this);
			listExamLy.add(eqv);
			examindex++;
		}
		if (listExamLy.size() < 1) {

		}
	}

	/**
	 * Replaces the detail area with a single question view, so examinnum must fall within
	 * listExamLy. The counter shows the index plus one; for example, index 2 of 10 shows "3/10".
	 */
	private void setExaminView(int examinnum) {
		lyDetail.removeAllViews();
		lyDetail.addView(listExamLy.get(examinnum));
		tvNum.setText((examinnum+1)+"/"+examNum);
	}

	@Override
	public void initView() {
		
	}
	
	/**
	 * Searches linearly by question id and replaces the stored option if it finds one; otherwise
	 * it appends a new entry. The last selection for a question is the one submitted.
	 */
	@Override
	public void answerMcs(String optionid, int id) {
		for (int i = 0; i < listanswermcs.size(); i++) {
			if (id == listanswermcs.get(i).getMcsid()) {
				listanswermcs.get(i).setOptionid(optionid);
				return;
			}
		}
		AnswerMcs am = new AnswerMcs();
		am.setMcsid(id);
		am.setOptionid(optionid);
		listanswermcs.add(am);

	}

	/**
	 * Stores the code list the view passes in. That list may hold empty strings, and dosubmit
	 * skips those.
	 */
	@Override
	public void answerMcqs(List<String> code, int id) {
		for (int i = 0; i < listanswermcqs.size(); i++) {
			if (id == listanswermcqs.get(i).getMcqsid()) {
				listanswermcqs.get(i).setAnswer(code);
				return;
			}
		}
		AnswerMcqs amq = new AnswerMcqs();
		amq.setAnswer(code);;
		amq.setMcqsid(id);
		listanswermcqs.add(amq);

	}

	/**
	 * Uses the same search-then-append rule keyed by question id as the other answer callbacks.
	 */
	@Override
	public void answerJqs(String answer, int id) {
		for (int i = 0; i < listanswerjqs.size(); i++) {
			if (id == listanswerjqs.get(i).getId()) {
				listanswerjqs.get(i).setAnswer(answer);
				return;
			}
		}
		AnswerJqs aj = new AnswerJqs();
		aj.setAnswer(answer);
		aj.setId(id);
		listanswerjqs.add(aj);

	}

	/**
	 * catid is the question id that dosubmit writes into the question_ key, with one pair per
	 * blank in listans.
	 */
	@Override
	public void answerFitbs(List<String> listans, int catid) {
		for (int i = 0; i < listanswerfitbs.size(); i++) {
			if (catid == listanswerfitbs.get(i).getId()) {
				listanswerfitbs.get(i).setAnswer(listans);
				return;
			}
		}
		AnswerFitbs af = new AnswerFitbs();
		af.setAnswer(listans);
		af.setId(catid);
		listanswerfitbs.add(af);
	}

	/**
	 * Records question-and-answer items into listanswerqas. answerFitbs above records fill-in
	 * blanks.
	 */
	@Override
	public void answerQas(String answer, int catid) {
		for (int i = 0; i < listanswerqas.size(); i++) {
			if (catid == listanswerqas.get(i).getId()) {
				listanswerqas.get(i).setAnswer(answer);
				return;
			}
		}
		AnswerQas aq = new AnswerQas();
		aq.setAnswer(answer);
		aq.setId(catid);
		listanswerqas.add(aq);
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown loop and dismisses an open submit dialog, so its window is not left
		// attached after the activity goes away.
		handerStop = true;
		if(dialog!=null){
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * The index view passes a 0-based position that is used directly as the listExamLy index.
	 */
	@Override
	public void indexListener(int index) {
		setExaminView(index);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the submit dialog instead of running the default handling. The method
		// returns false for every key and never calls the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			lySubmit.performClick();
		}
		return false;
	}
}
