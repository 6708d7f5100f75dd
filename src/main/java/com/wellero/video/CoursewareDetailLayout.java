/*
 * A composite view for one courseware item, with two tabs: an HTML info page in a WebView and a
 * list of sections. Clicking a tab header recolors both headers and calls setView to swap the
 * visible panel. setCwSection must run before setSection or any row tap, because it sets listdata
 * and the adapter. setCoursewareSeetion must supply the listener before a row is tapped. The field
 * previous holds the highlighted row index and is shared by tap handling, setSection and the
 * adapter's getView.
 */
package com.wellero.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellero.modal.CoursewareStruct.Section;
import com.wellero.xyg.comm.R;

import java.util.List;

@SuppressLint("NewApi")
public class CoursewareDetailLayout extends LinearLayout implements View.OnClickListener{

	private WebView webViewtext;
	private ListView listview;
	private SectionAdapter adapter;
	private List<Section> listdata;
	private CoursewareSeetion cpl;
	/**
	 * -1 means no row is highlighted; otherwise it is the adapter position of the selected
	 * section.
	 */
	private int previous = -1;
	private Context context;
	private LinearLayout linnoplay,lincwdetails,ly1,ly2;
	private TextView ly1_tv1,ly2_tv1,ly1_tv2,ly2_tv2,noplay;
	private  ProgressBar mProgress;
	public CoursewareDetailLayout(Context context) {
		super(context);
		initview(context, null, 0);
	}
	
	public CoursewareDetailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context, attrs, 0);
	}
	
	public CoursewareDetailLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		initview(context, attrs, defStyle);
	}
	
	private void initview(Context context, AttributeSet attrs,int defStyle){
		this.context = context;
		LayoutInflater l = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		l.inflate(R.layout.courseware_details_linearlayout,this,true);
		webViewtext = (WebView) findViewById(R.id.webViewtext);
		listview = (ListView) findViewById(R.id.listView1);
		linnoplay = (LinearLayout) findViewById(R.id.noplay);
		lincwdetails = (LinearLayout) findViewById(R.id.lincwdetails);
		ly1 = (LinearLayout) findViewById(R.id.cwdetail_ly1);
		ly2 = (LinearLayout) findViewById(R.id.cwdetail_ly2);
		ly1_tv1 = (TextView) findViewById(R.id.cwdetail_tv_detail);
		ly2_tv1 = (TextView) findViewById(R.id.cwdetail_tv_detail1);
		ly1_tv2 = (TextView) findViewById(R.id.cwdetail_tv_detail_);
		ly2_tv2 = (TextView) findViewById(R.id.cwdetail_tv_detail_1);
		ly1.setOnClickListener(this);
		ly2.setOnClickListener(this);
		
		// noplay is built in code rather than inflated, so setCwInfo can detach it and reattach it
		// on each call.
		noplay = new TextView(context);
		mProgress = (ProgressBar) findViewById(R.id.detail_progress);
	}
	/**
	 * 1 shows the info panel and any other value shows the list; INVISIBLE keeps the hidden
	 * panel's space in the layout.
	 */
	public void setView(int num){
		if(num == 1){
			lincwdetails.setVisibility(View.VISIBLE);
			listview.setVisibility(View.INVISIBLE);
		}else{
			lincwdetails.setVisibility(View.INVISIBLE);
			listview.setVisibility(View.VISIBLE);
		}
	}
	public  void doProgress(){
		mProgress.setVisibility(View.VISIBLE);
	}
	
	public  void stopProgress(){
		mProgress.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Builds one HTML page from the fields. The literal string "null" for teacher, type or intro
	 * yields empty text, and a negative point prints 0.0 (point -2 gives "学分：0.0"). teacher, type
	 * and intro must be non-null because equals is called on them.
	 */
	public void setCwInfo(String title, float point, String type,String intro,String teacher,boolean isPlay){
		String cwinfoString = "<html><body>"
		         +"<p style=\"word-break:break-all;\"><b>"+ htmlText(title) +""
			     +"<p style=\"word-break:break-all;\">讲师:" + (teacher.equals("null")? "" : htmlText(teacher)) +""
		         +"<p style=\"word-break:break-all;\">类型：" + (type.equals("null")?"":htmlText(type)) +""
			     +"<p style=\"word-break:break-all;\">学分：" + (point < 0 ? 0.0 : point) +""
			     +"<p style=\"word-break:break-all;\">介绍：" + (intro.equals("null")?"":htmlText(intro)) +""
			     +"</body>"+"</html>";
		webViewtext.loadDataWithBaseURL(null, cwinfoString, "text/html", "utf-8",null);
		webViewtext.getSettings().setJavaScriptEnabled(true);
		webViewtext.setWebChromeClient(new WebChromeClient());
		// noplay is detached first so a repeated call does not add it while it still has a parent,
		// which addView rejects with an exception; this leaves at most one banner.
		linnoplay.removeView(noplay);
		if(!isPlay){
			noplay.setTextSize(10);
			noplay.setText("");
			noplay.setGravity(Gravity.CENTER);
			// The banner height is 55 pixels, not dp.
			LayoutParams lparams = new LayoutParams(LayoutParams.MATCH_PARENT, 55);
			noplay.setLayoutParams(lparams);
			noplay.setBackgroundColor(Color.rgb(255, 0, 0));
			linnoplay.addView(noplay);
		}
	}
	/**
	 * Escapes markup characters so field text cannot inject tags; a null input becomes the visible
	 * text "null".
	 */
	private static String htmlText(String s){
		return s == null ? "null" : TextUtils.htmlEncode(s);
	}
	public void setCwSection(List<Section> listt){
		listdata = listt;
		adapter = new SectionAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Icons are updated before the listener is told, and cpl must already be set or
				// this line throws.
				show(view,  position);
				cpl.onCourseSeetionSelect(listdata.get(position));
			}
			private void show(View view, int position){
				//如果当前选中就是之前选中，不处理
				if(previous != position) {
					//之前有选中
					if(previous != -1) {
						// Icons are found by the Integer position tag set in getView. A row
						// scrolled off screen may not be found, so null is skipped; getView
						// redraws it from previous later.
						ImageView previous_img = (ImageView) listview.findViewWithTag(previous);
						if (previous_img != null){
							previous_img.setImageResource(R.drawable.ic_cw_currentnoplay);
						}
					}
					ImageView current_img = (ImageView) listview.findViewWithTag(position);
					if(current_img != null){
						current_img.setImageResource(R.drawable.ic_cw_currentplay);
					}
					previous = position;
				}
			}
		});
	}
	
	/**
	 * Highlights the row whose sid matches. With no match, previous stays unchanged. With
	 * duplicate sids the loop keeps going, so the last match wins and earlier ones are reset.
	 */
	public void setSection(int cwSectionId) {
		for (int i = 0; i < listdata.size(); i++) {
			if(cwSectionId == listdata.get(i).getSid()){
				//之前有播放过，要去掉
				if(previous != -1) {
					ImageView previous_img = (ImageView) listview.findViewWithTag(previous);
					if (previous_img != null){
						previous_img.setImageResource(R.drawable.ic_cw_currentnoplay);
					}
				}
				ImageView current_img = (ImageView) listview.findViewWithTag(i);
				if(current_img != null){
					current_img.setImageResource(R.drawable.ic_cw_currentplay);
				}
				previous = i;
			}
		}
	}
	
	public void setCoursewareSeetion(CoursewareSeetion cpl){
		this.cpl = cpl;
	}
	
	public interface CoursewareSeetion{
		void onCourseSeetionSelect(Section section);
	}
	
	class SectionAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return listdata.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Section.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(context,R.layout.courseware_catalogue_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.cwcataloguelisttitle);
				holder.img = (ImageView) convertView.findViewById(R.id.cwcataloguelistimg);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			Section section = listdata.get(position);
			holder.title.setText(section.getTitle());
			// Recycled rows take their icon from previous rather than from their old state, so
			// scrolling keeps the highlight correct.
			if(position == previous){
				holder.img.setImageResource(R.drawable.ic_cw_currentplay);
			}else{
				holder.img.setImageResource(R.drawable.ic_cw_currentnoplay);
			}
			// This tag is what findViewWithTag matches against in show and setSection; the boxed
			// Integer compares by value.
			holder.img.setTag(position);
			return convertView;
		}
	}
	private class ViewHolder{
		private TextView title;
		private ImageView img;
	}

	@Override
	public void onClick(View v) {
		// Only ly1 and ly2 register this listener, so every view other than ly1 takes the second
		// branch.
		if(v.getId() == R.id.cwdetail_ly1){
			ly1_tv2.setBackgroundColor(Color.rgb(56, 183, 234));
			ly1_tv1.setTextColor(Color.rgb(56, 183, 234));
			ly2_tv2.setBackgroundColor(Color.WHITE);
			ly2_tv1.setTextColor(Color.rgb(117,117,117));
			setView(1);
		}else{
			ly2_tv2.setBackgroundColor(Color.rgb(56, 183, 234));
			ly2_tv1.setTextColor(Color.rgb(56, 183, 234));
			ly1_tv2.setBackgroundColor(Color.WHITE);
			ly1_tv1.setTextColor(Color.rgb(117,117,117));
			setView(2);
		}
	}
}
