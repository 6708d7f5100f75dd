/*
 * Lets the user search courseware by text, shows the results in a paged pull-to-refresh list, and
 * keeps recent search terms. Terms are read from the "searchhistory" preferences in onCreate, kept
 * in listsearch while the screen lives, and written back in onDestroy. The search button, history
 * taps, refresh and load-more all lead to getcourseware, which posts the current page and appends
 * the parsed results to listrcm, the list the adapter draws from. Focus on the input swaps the
 * result views for the history panel, and getcourseware moves focus away to swap them back.
 */
package com.wellero.daqiwlxy.app.courseware;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellero.Comm;
import com.wellero.daqiwlxy.Global;
import com.wellero.daqiwlxy.R;
import com.wellero.daqiwlxy.adapter.AdapterCoursewareListview;
import com.wellero.daqiwlxy.api.ApiNewStaff;
import com.wellero.daqiwlxy.app.view.Listview;
import com.wellero.daqiwlxy.app.view.LoadDialog;
import com.wellero.daqiwlxy.model.ResponseCoursewareModel;
import com.wellero.daqiwlxy.model.ResponseModelArr;
import com.wellero.daqiwlxy.utils.NewStaffActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 资源搜索
 */
@SuppressLint("ResourceAsColor") public class CoursewareSearchActivity extends NewStaffActivity
		implements Listview.ListviewListener {
	private Listview	listview;	// 课程列表
	private TextView	searchCwNum;	// 搜索结果的课程数量
	private LinearLayout	lyBack, lySearch, searchHistory, lyCwNum, lySearchNoCw;
	private TextView	tvSearchNoCw;	// 搜索没有结果时
	private EditText	edtInput;	// 搜索内容输入框
	private SharedPreferences	sp;

	/**
	 * Set from each successful response; while false, onLoadMore does nothing and pull-to-load
	 * stays off until a new search or refresh turns it on again.
	 */
	private boolean			hasMore			= true;
	/**
	 * One-based page index sent to the server; reset to 1 by every new search and refresh, raised
	 * by load-more and lowered again on failure.
	 */
	private int				pagenum			= 1;
	private final int		perpagecount	= 10;
	/**
	 * Backing list shared with the adapter; pages are appended in order, so it must be cleared
	 * before page 1 is fetched again or results would repeat.
	 */
	private List<ResponseCoursewareModel>	listrcm	= new ArrayList<ResponseCoursewareModel>();
	private AdapterCoursewareListview		adapter;
	private String		searchText		= "", catid = "";
	private LoadDialog	ld;
	/**
	 * Recent search terms in display order, at most five when added through the search button.
	 */
	private List<String>	listsearch	= new ArrayList<String>();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 始终隐藏软键盘
		setContentView(R.layout.activity_coursewaresearch);
		lyBack			= (LinearLayout) findViewById(R.id.coursewaresearch_ly_back);
		lySearch 		= (LinearLayout) findViewById(R.id.coursewaresearch_ly_search);
		listview 		= (Listview) 	 findViewById(R.id.coursewaresearch_listview);

		edtInput 		= (EditText) 	 findViewById(R.id.coursewaresearch_edt_input);
		searchCwNum		= (TextView) 	 findViewById(R.id.coursewaresearch_tv_num);
		searchHistory	= (LinearLayout) findViewById(R.id.coursewaresearch_history);
		lySearchNoCw 	= (LinearLayout) findViewById(R.id.coursewaresearch_ly_nocw);
		lyCwNum			= (LinearLayout) findViewById(R.id.coursewaresearch_ly_num);
		tvSearchNoCw 	= (TextView) 	 findViewById(R.id.coursewaresearch_tv_nocw);
		ld = new LoadDialog(this);

		sp = getSharedPreferences("searchhistory", Context.MODE_PRIVATE);
		// Terms are stored under cwsearchhistag0, cwsearchhistag1 and so on with no stored count,
		// so reading stops at the first missing index; onDestroy keeps the keys contiguous by
		// clearing before rewriting.
		for (int i = 0; ; i++) {
			String str = sp.getString("cwsearchhistag" + i, "");
			if(str.equals("") || str == null) {
				break;
			}
			listsearch.add(str);
		}

		lySearch.setOnClickListener(new View.OnClickListener() { // 搜素按钮
			@Override public void onClick(View v) {
				// A new search resets paging and drops old results before the request is sent.
				pagenum = 1;
				listrcm.clear();
				listview.setPullLoadEnable(true);
				searchText = edtInput.getText().toString();
				if(!searchText.equals("")) {
					boolean flag = false;
					// A term already in history is not added again and keeps its place.
					for (int i = 0; i < listsearch.size(); i++) {
						if(listsearch.get(i).equals(searchText)) {
							flag = true;
						}
					}
					if(!flag) {
						// With five terms stored, a new term overwrites index 0 rather than
						// growing the list, e.g. [a,b,c,d,e] plus f gives [f,b,c,d,e].
						if(listsearch.size() < 5) { // 最多存放5条记录
							listsearch.add(searchText);
						} else {
							// 替换第一条
							listsearch.set(0, searchText);
						}
					}
				}
				// The search runs even for empty input; only saving to history is skipped.
				getcourseware();
			}
		});

		lyBack.setOnClickListener(new View.OnClickListener() { // 返回
			@Override public void onClick(View v) {
				finish();
			}
		});

		edtInput.setOnFocusChangeListener(new View.OnFocusChangeListener() { // 搜索栏获得焦点时
			@Override public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) { // 获得焦点--隐藏搜索结果数、ListView
					listview.setVisibility(View.GONE);
					lyCwNum.setVisibility(View.GONE);
					searchHistory.setVisibility(View.VISIBLE);
					lySearchNoCw.setVisibility(View.GONE);
					showhistory();
				} else { // 失去焦点--显示搜索结果数、ListView，隐藏搜索历史LinearLayout

					listview.setVisibility(View.VISIBLE);
					lyCwNum.setVisibility(View.VISIBLE);
					searchHistory.setVisibility(View.GONE);
				}

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Positions are offset by one, so position 1 opens listrcm item 0, while position
				// 0 and positions past the end of the list are ignored.
				if (arg2 > 0 && listrcm.size()>=1 && arg2 <= listrcm.size() ) {
					Comm.go2CoursewareDetail(CoursewareSearchActivity.this, Global.newInstance().userid,
							listrcm.get(arg2 - 1).getCwid(), listrcm.get(arg2 - 1).getTitle(),
							listrcm.get(arg2 - 1).getCwtype(), ApiNewStaff.domain,
							Global.newInstance().buildHTTP(), Global.newInstance().isplay);
				}
			}
		});

		adapter = new AdapterCoursewareListview(CoursewareSearchActivity.this, listrcm, 1);
		listview.setAdapter(adapter);
		listview.setListviewListener(this);
		listview.setPullLoadEnable(true);

		// The initial state matches the focused-input layout: history shown, results hidden.
		listview.setVisibility(View.GONE); // 默认隐藏ListView，显示搜索历史
		lyCwNum.setVisibility(View.GONE);
		searchHistory.setVisibility(View.VISIBLE);
		showhistory();
	}

	@Override public void initView() {

	}

	private void getcourseware() { // 获取课程列表
		// Giving the back button focus takes focus from the input, which fires the focus listener
		// to hide the history and show the results.
		lyBack.setFocusable(true);
		lyBack.setFocusableInTouchMode(true);
		lyBack.requestFocus();
		// The query is trimmed here, so surrounding spaces are not sent even though history may
		// keep them.
		searchText = edtInput.getText().toString().trim();
		FinalHttp fh = Global.newInstance().buildHTTP();
		String url = ApiNewStaff.getmobilecw();
		AjaxParams params = Global.newInstance().getParams();
		params.put("cmd", "search");
		params.put("text", searchText);
		params.put("catids", catid);
		params.put("categoryid", Global.newInstance().xygid + "");
		// pagenum is read when the request is built, so callers must set it before calling.
		params.put("pagenum", pagenum + "");
		params.put("perpagecount", perpagecount + "");
		ld.show();
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override public void onFailure(Throwable t, int errorNo, String strMsg) {
				Toast.makeText(CoursewareSearchActivity.this, getString(R.string.string_network),
						Toast.LENGTH_SHORT).show();
				ld.dismiss();
				listview.stopLoadMore();
				listview.stopRefresh();
				pagenum--; // the failed page is asked for again by the next load
			}

			@Override public void onSuccess(String ret) {
				ld.dismiss();
				// Both the load-more and the refresh indicators are stopped, here and on failure,
				// since either gesture can have started this request.
				listview.stopLoadMore();
				listview.stopRefresh();
				ResponseModelArr mod = new ResponseModelArr();
				Gson gson = new Gson();
				mod = gson.fromJson(ret, ResponseModelArr.class);
				if (mod.getSuccess()) {
					// Shows the server's total count, not the number of rows loaded so far.
					searchCwNum.setText(mod.getTotal() + "");
					if(mod.getTotal()<1){ // 如果搜索结果数为0
						lySearchNoCw.setVisibility(View.VISIBLE);
						tvSearchNoCw.setText("暂时没有找到满足条件的课程");
						listview.setVisibility(View.GONE);
					}else{
						lySearchNoCw.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}
					hasMore = mod.getHasmore();
					if (!hasMore) {
						listview.setPullLoadEnable(false);
					}
					// Each data element is turned back into a JSON string and parsed as
					// ResponseCoursewareModel, then appended so earlier pages stay in place.
					for (int i = 0; i < mod.getData().size(); i++) {
						JsonObject jo = mod.getData().get(i).getAsJsonObject();
						ResponseCoursewareModel rcm = gson.fromJson(jo.toString(), ResponseCoursewareModel.class);
						listrcm.add(rcm);
					}
					adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(Global.newInstance().mActivity, getString(R.string.string_loadfail),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void showhistory() {
		// With an empty history the panel is left as it is; the clear button empties the panel
		// itself.
		if (listsearch.size() >= 1) {
			searchHistory.removeAllViews(); // 加载前先清空之前显示的搜索记录
			// Height 100 and the margins are raw pixels; one params object is shared by every row
			// and the clear button.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 100);
			lp.setMargins(35, 20, 35, 5);
			for (int i = 0; i < listsearch.size(); i++) {
				final String str = listsearch.get(i);
				TextView tv = new TextView(this);
				tv.setText("   " + listsearch.get(i));
				tv.setTextSize(18f);
				tv.setTextColor(getResources().getColor(R.color.color_text_common));
				tv.setLayoutParams(lp);
				// A history tap searches with that term but does not reorder the history.
				tv.setOnClickListener(new View.OnClickListener() { // 点击搜索历史进行搜索
							@Override public void onClick(View v) {
								edtInput.setText(str);
								pagenum = 1;
								listrcm.clear();
								listview.setPullLoadEnable(true);
								getcourseware();
							}
						});
				searchHistory.addView(tv); // 添加搜索记录
				// A gray view one pixel high after each entry acts as the divider.
				TextView divider = new TextView(this); // 分割线
				divider.setBackgroundColor(Color.rgb(178, 178, 178));
				divider.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				searchHistory.addView(divider); // 添加分割线
			}
			TextView btn = new TextView(this); // 清除历史记录按钮
			btn.setBackgroundResource(R.drawable.border);
			btn.setLayoutParams(lp);
			btn.setText("清除历史记录");
			btn.setGravity(Gravity.CENTER);
			btn.setTextSize(18f);
			btn.setTextColor(getResources().getColor(R.color.color_text_common));
			btn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					// Only the in-memory list is cleared here; the preferences are rewritten in
					// onDestroy.
					listsearch.clear();
					searchHistory.removeAllViews();
				}
			});
			searchHistory.addView(btn);
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		SharedPreferences.Editor editor = sp.edit();
		// Removing every key in the preferences file keeps stale higher-index entries from being
		// read back in the next onCreate.
		editor.clear();
		for (int i = 0; i < listsearch.size(); i++) {
			if(i > 5){
				return;
			}
			editor.putString("cwsearchhistag" + i, listsearch.get(i));
		}
		editor.commit();
	}

	/**
	 * Pull-to-refresh reloads page 1 with the current input text.
	 */
	@Override public void onRefresh() {
		pagenum = 1;
		listrcm.clear();
		listview.setPullLoadEnable(true);
		getcourseware();
	}

	@Override public void onLoadMore() {
		// The page number only advances when the server reported more results; a failed request
		// rolls it back.
		if (hasMore) {
			pagenum++;
			getcourseware();
		}
	}
}
