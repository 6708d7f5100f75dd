/*
 * Shows a paged list of courseware drawn from one of three sources, chosen by the launching
 * Intent's "type" extra: a category search (1), favourites (2) or learning records (3). onCreate
 * binds the views and click handlers, builds the adapter over the shared list listrcm, and then
 * loads page 1 through getcourseware. getcourseware posts pagenum and perpagecount to the endpoint
 * that matches type and appends each parsed item to listrcm. onRefresh resets to page 1 and clears
 * the list, and onLoadMore moves to the next page only while the last reply reported more. In
 * favourites mode a long press offers removal, which is posted to the server and applied locally
 * only when the server reports success.
 */
package com.wellero.daqiwlxy.app.courseware;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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

import org.json.JSONException;
import org.json.JSONObject;

/*
 *课件列表 
 */
public class CoursewareActivity extends NewStaffActivity implements Listview.ListviewListener
{
	private LinearLayout lyBack,lySearch;
	private TextView tvTitle,tvNotfind,tvCwNum;
	private Listview listview;
	private LinearLayout lySearchNoCw;
	
	/**
	 * Taken from each successful non-empty reply's hasmore flag and checked by onLoadMore before
	 * another page is requested.
	 */
	private boolean hasMore = true;
	/**
	 * One-based page index, changed before each request is sent and moved back by one when the
	 * request fails.
	 */
	private int pagenum = 1;
	private final int perpagecount = 10;	//每页加载10个
	/**
	 * The adapter receives this same list object, so items are added or removed here and then
	 * notifyDataSetChanged redraws the rows.
	 */
	private List<ResponseCoursewareModel> listrcm = new ArrayList<ResponseCoursewareModel>();
	private String categoryid = "";
	private int type = 1;	//1为课件列表，2为收藏，3为学习记录
	private AdapterCoursewareListview adapter;
	private AlertDialog dialog;
	private TextView tvDialog1,tvDialog2;
	private LoadDialog ld;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    setContentView(R.layout.activity_courseware);
		lyBack = (LinearLayout)findViewById(R.id.courseware_ly_back);
		lySearch = (LinearLayout)findViewById(R.id.courseware_ly_search);
		listview = (Listview)findViewById(R.id.courseware_listview);
		tvTitle = (TextView)findViewById(R.id.courseware_tv_title);
		lySearchNoCw = (LinearLayout)findViewById(R.id.courseware_ly_nocw);
		tvNotfind = (TextView)findViewById(R.id.courseware_tv_notfind);
		tvCwNum = (TextView)findViewById(R.id.courseware_tv_titlenum);
		
		// The caller must supply tagname, tagid and type; type selects the endpoint, whether long
		// press is enabled, and which empty-list message is shown.
		Bundle bl = this.getIntent().getExtras();
		tvTitle.setText(bl.getString("tagname"));
		categoryid = bl.getString("tagid");
		type = bl.getInt("type");
		ld = new LoadDialog(this);
		lyBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CoursewareActivity.this.finish();
			}
		});
		lySearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CoursewareActivity.this,CoursewareSearchActivity.class);
				startActivity(intent);
				CoursewareActivity.this.finish();
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				// Position 0 is not a data row, so position p maps to listrcm index p-1; with 3
				// items, positions 1 to 3 open an item and 0 or 4 are ignored.
				if (arg2 >= 1 && listrcm.size() >=1 && arg2 <= listrcm.size())
				{
					// Only items whose status is 2 are opened; any other status just shows a
					// toast.
					if (listrcm.get(arg2-1).getStatus() != 2)
					{
						Toast.makeText(getApplicationContext(), "该课件非正常状态，不能播放", Toast.LENGTH_SHORT).show();
						return;
					}
					Comm.go2CoursewareDetail(CoursewareActivity.this, 
							Global.newInstance().userid, 
							listrcm.get(arg2-1).getCwid(), 
							listrcm.get(arg2-1).getTitle(), 
							listrcm.get(arg2-1).getCwtype(), 
							ApiNewStaff.domain,
							Global.newInstance().buildHTTP(), 
							Global.newInstance().isplay);
				}
			}
		});
		// Removing a favourite is offered only when the list shows favourites.
		if (type == 2)
		{
			listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (arg2 >= 1 && listrcm.size() >=1 && arg2 <= listrcm.size())
					{
						// Index into listrcm captured now and reused by the success callback to
						// remove that entry.
						final int ii = arg2 - 1;
						dialog = new AlertDialog.Builder(CoursewareActivity.this).create();
						dialog.show();
						Window window = dialog.getWindow();
						window.setContentView(R.layout.dialog_lvitem_longclick);
						tvDialog1 = (TextView)window.findViewById(R.id.dialog_lvitem_tv1);
						tvDialog2 = (TextView)window.findViewById(R.id.dialog_lvitem_tv2);
						tvDialog1.setText("取消收藏");
						tvDialog2.setText("返 回");
						tvDialog1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
								ld.show();
								//向服务器取消收藏
								FinalHttp fh = Global.newInstance().buildHTTP();
								String url = "http://" + ApiNewStaff.domain + "/mobile/api2/mobilecw.do";
								AjaxParams params = new AjaxParams();
								params.put("cmd", "do_collect");
								// Sends the do_collect command with doing set to false, which
								// together request that the item be removed from the favourites.
								params.put("doing", "false");
								params.put("version", Global.newInstance().configVersion);
								params.put("cwid", listrcm.get(ii).getCwid() + "");
								AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
									@Override
									public void onFailure(Throwable t, int errorNo, String strMsg) {
										Toast.makeText(CoursewareActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
										ld.dismiss();
									}
									@Override
									public void onSuccess(String msg) {
										ld.dismiss();
										try {
											JSONObject result = new JSONObject(msg);
											boolean success = result.getBoolean("success");
											
											if (!success)
											{
												String string = result.getString("msg");
												Toast.makeText(CoursewareActivity.this, "" + string, Toast.LENGTH_SHORT).show();
											}
											else
											{
												// The row disappears only after the server confirms;
												// on failure or an unparsable reply the list is left
												// unchanged.
												listrcm.remove(ii);
												adapter.notifyDataSetChanged();
											}
										} catch (JSONException e) {
											Toast.makeText(CoursewareActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
										}
									}
								};
								fh.post(url, params, callBack);//提交至服务器
							}
						});
						tvDialog2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.dismiss();			//返回
							}
						});
					}
					return true;
				}
			});
		}
		
		// The adapter gets the shared list and the mode, so rows can differ between the three list
		// kinds.
		adapter = new AdapterCoursewareListview(this,listrcm,type);
		listview.setAdapter(adapter);
		listview.setListviewListener(this);
		// Load-more starts enabled; a reply with hasmore false turns it off and onRefresh turns it
		// back on.
		listview.setPullLoadEnable(true);
		getcourseware();
    }
    
	@Override
    public void initView()
    {
    }

	/**
	 * 获取课件列表
	 */
	private void getcourseware()
	{
		lyBack.setFocusable(true);
		lyBack.setFocusableInTouchMode(true);
		lyBack.requestFocus();
		// Shared request parameters come from Global; the switch below adds the endpoint-specific
		// command.
		AjaxParams params = Global.newInstance().getParams();
		FinalHttp fh = Global.newInstance().buildHTTP();
		String url = "";
		switch (type)
		{
			case 1:
				url = ApiNewStaff.getmobilecw();
				params.put("cmd", "search");
				params.put("categoryid", "" + categoryid);
				tvNotfind.setText("该分类下暂无课件");
				break;
			case 2:
				url = ApiNewStaff.getcwcollect();
				params.put("cmd", "listjson_cw");
				break;
			case 3:
				url = ApiNewStaff.getcwrecord();
				params.put("cmd", "listjson_cw");
				break;
			// An unknown type leaves url empty and still posts the paging fields.
			default:
				break;
		}
		// With pagenum 3 and perpagecount 10 the server is asked for the third batch of ten, items
		// 21 to 30.
		params.put("pagenum", "" + pagenum);
		params.put("perpagecount", "" + perpagecount);
		ld.show();
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				ld.dismiss();
				listview.stopLoadMore();
				listview.stopRefresh();
				// If onLoadMore had raised pagenum from 2 to 3, this drops it back to 2, so the
				// next load-more asks for page 3 again.
				pagenum --;			//加载失败，页码退回已加载的页
				Toast.makeText(CoursewareActivity.this, getString(R.string.string_network), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onSuccess(String ret) 
			{	
				ld.dismiss();
				listview.stopLoadMore();
				listview.stopRefresh();
				ResponseModelArr mod = new ResponseModelArr();
				Gson gson = new Gson();
				// The whole reply is parsed as ResponseModelArr; each element of its data array is
				// parsed again below into a ResponseCoursewareModel.
				mod = gson.fromJson(ret, ResponseModelArr.class);
				if (mod.getSuccess())
				{
					// A positive total shows the count beside the title; a total of zero shows the
					// empty view instead.
					if(mod.getTotal() > 0){
						tvCwNum.setText("（" + mod.getTotal() + "）");
						lySearchNoCw.setVisibility(View.GONE);
						listview.stopLoadMore();
						listview.stopRefresh();
						hasMore = mod.getHasmore();
						if(!hasMore){
							listview.setPullLoadEnable(false);
						}
						// The total can be positive while this page holds no items; the empty view
						// is then shown, although rows already loaded stay in the list.
						if(mod.getData().size() < 1){
							lySearchNoCw.setVisibility(View.VISIBLE);
						}
						// Items are appended to what is already loaded, so paging accumulates rows
						// and only onRefresh clears them.
						for(int i=0;i<mod.getData().size();i++)
						{
							JsonObject jo = mod.getData().get(i).getAsJsonObject();
							ResponseCoursewareModel rcm =
									gson.fromJson(jo.toString(), ResponseCoursewareModel.class);
							listrcm.add(rcm);
						}
						adapter.notifyDataSetChanged();
					}else{
						
						// The category message for type 1 was already set when the request was
						// built.
						if (type == 2)
							tvNotfind.setText("暂时没有收藏课件");
						else if (type == 3)
							tvNotfind.setText("暂时没有学习记录");
						lySearchNoCw.setVisibility(View.VISIBLE);
					}
				}
				else{
					Toast.makeText(CoursewareActivity.this, getString(R.string.string_loadfail), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
    @Override
    public void onRefresh()
    {
		// The page is reset and the list cleared before loading, so the reply rebuilds the list
		// from page 1 with no duplicated rows.
		pagenum = 1;			//下拉加载刷新页码
		listrcm.clear();		//清空后重新加载
		listview.setPullLoadEnable(true);
		getcourseware();
    }

    @Override
    public void onLoadMore()
    {
		// When the last reply said there is nothing more, pagenum stays the same and no request is
		// sent.
		if(hasMore){
			pagenum ++;			//上拉加载更多，页码加1
			getcourseware();	
		}
    }
}
