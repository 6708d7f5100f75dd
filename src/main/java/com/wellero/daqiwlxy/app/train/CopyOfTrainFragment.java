/*
 * A fragment that lists training plans and then the courses of the chosen plan, under three tabs
 * for course, data and test. Tapping llDown opens or closes the plan list and loads its first
 * page. Picking a plan stores its id, builds a fresh course list and adapter, and loads the
 * courses filtered by that id. The field i decides which list the shared pull-to-refresh and
 * load-more callbacks act on. Both loaders post paged requests, parse the reply, append rows to
 * the backing list and notify its adapter.
 */
package com.wellero.daqiwlxy.app.train;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellero.daqiwlxy.Global;
import com.wellero.daqiwlxy.R;
import com.wellero.daqiwlxy.adapter.TrainCourseListViewAdapter;
import com.wellero.daqiwlxy.adapter.TrainPlanListViewAdapter;
import com.wellero.daqiwlxy.api.ApiNewStaff;
import com.wellero.daqiwlxy.app.view.Listview;
import com.wellero.daqiwlxy.model.ResponseModelArr;
import com.wellero.daqiwlxy.model.ResponseTrainCourseModel;
import com.wellero.daqiwlxy.model.ResponseTrainPlanModel;
import com.wellero.daqiwlxy.utils.NewStaffFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Train模块
 */
public class CopyOfTrainFragment extends NewStaffFragment implements Listview.ListviewListener, View.OnClickListener,AdapterView.OnItemClickListener{
	private Listview listViewCourse;
	private Listview listViewData;
	private Listview listViewPlan;
	private FrameLayout frameLayout;
	private TextView tvNavigationbar;
	private TextView tvData1;
	private TextView tvCourse1;
	private TextView tvTest1;
	private TextView tvData;
	private TextView tvTest;
	private TextView tvCourse;
	private LinearLayout llinearylayout1;
	private LinearLayout llinearylayout2;
	private LinearLayout llinearylayout3;
	//主页面
	private Context mActivity;
    private List<ResponseTrainPlanModel> listPlan = new ArrayList<ResponseTrainPlanModel>();
    private TrainPlanListViewAdapter planAdapter;
    private TrainCourseListViewAdapter courseAdapter;
    private List<ResponseTrainCourseModel> listCourse;
	/**
	 * Target of the pull callbacks: 1 is the course list, 8 the plan list, 2 the data tab (does
	 * nothing) and 3 the test tab.
	 */
	private int i=1;
	/**
	 * Next page to request; each loader raises it only after a successful reply, and refresh or a
	 * new selection puts it back to 1.
	 */
	private int pagenumCourse = 1;
	private int pagenumData = 1;
	private int pagenumTest = 1;
	private int pagenumPlan = 1;
	/**
	 * Page size sent as perpagecount, reset to 6 wherever paging restarts.
	 */
	private int perpagecountCourse = 6;
	private int perpagecountData = 6;
	private int perpagecountTest = 6;
	private int perpagecountPlan = 6;
	/**
	 * Copied from the reply's hasmore flag; onLoadMore asks for another page only while it is
	 * true.
	 */
	private boolean hasmoreCourse = true;
	private boolean hasmorePlan = true;
	/**
	 * 1 while the plan list is open, and a plan row tap is acted on only then; 0 once a plan is
	 * picked or the list is closed.
	 */
	private int statusPlan = 0;
	private int statusItem = 1;
	/**
	 * Plan id sent with every course request; the selected plan's id replaces it in onItemClick.
	 */
	private int lplnid = 1;
	private LinearLayout tvTestFragment;
	private LinearLayout llDown;

	
	@Override
	public View onCreateView(LayoutInflater infalter, ViewGroup container,Bundle savedInstanceState) {
		View view = infalter.inflate(R.layout.sst_train_fragment, container, false);
		listViewCourse =(Listview) view.findViewById(R.id.listViewCourse);//课程listView
		listViewData =(Listview) view.findViewById(R.id.listViewData);//三级目录listView
		listViewPlan =(Listview) view.findViewById(R.id.listViewPlan);//培训计划listview
		frameLayout= (FrameLayout) view.findViewById(R.id.frameLayout);
		tvNavigationbar=(TextView) view.findViewById(R.id.tvNavigationbar);
		
		tvData1=(TextView) view.findViewById(R.id.tvData1);
		tvCourse1=(TextView) view.findViewById(R.id.tvCourse1);
		tvTest1=(TextView) view.findViewById(R.id.tvTest1);
		
		tvData=(TextView) view.findViewById(R.id.tvData);
		tvCourse=(TextView) view.findViewById(R.id.tvCourse);
		tvTest=(TextView) view.findViewById(R.id.tvTest);
		
		llinearylayout1=(LinearLayout) view.findViewById(R.id.llinearylayout1);
		llinearylayout2=(LinearLayout) view.findViewById(R.id.llinearylayout2);
		llinearylayout3=(LinearLayout) view.findViewById(R.id.llinearylayout3);
		llDown =(LinearLayout)view.findViewById(R.id.llDown);
		tvTestFragment=(LinearLayout) view.findViewById(R.id.showLinearLayout);
		// init runs after every view has been looked up, because it attaches listeners to them.
		init();
		return view;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.sst_train_fragment;
	}

	@Override
	public void init() {
        mActivity = getActivity();
        // Only the plan and data lists get listeners here; the course list gets them when a plan
        // is picked.
        listViewPlan.setListviewListener(this);
		listViewPlan.setOnItemClickListener(this);
		
        listViewData.setListviewListener(this);
        llinearylayout1.setOnClickListener(this);
		llinearylayout2.setOnClickListener(this);
		llinearylayout3.setOnClickListener(this);
		llDown.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
		// Refreshing restarts the active list at page 1 and empties it before reloading, so rows
		// are not doubled.
		if (i==1) {
    		pagenumCourse = 1;
    		perpagecountCourse = 6;
    		// listCourse is created only in onItemClick, so course refresh and loading need a plan
    		// to have been picked first.
    		listCourse.clear();
            listViewCourse.setPullLoadEnable(true);
    		_loadCourse();
        } else if(i==2) {
        	
        } else if(i==8) {
        	pagenumPlan = 1;
    		perpagecountPlan = 6;
    		listPlan.clear();
            listViewPlan.setPullLoadEnable(true);
    		_loadPlan();
        }
		
		

	}
	@Override
	public void onLoadMore() {
		if (i==1) {			
			// Skipped once the server reported no more pages, so extra pulls send no requests.
			if (hasmoreCourse) {
				_loadCourse();
			}
			
		} else if(i==2) {
			   			
			
		} else if(i==8) {
			
			if(hasmorePlan){
			    _loadPlan();
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		
		
		switch(v.getId()){
		case R.id.llDown:
			// Paging resets before the toggle branch; on the plan list, refresh is turned off and
			// only load-more stays on.
			pagenumPlan = 1;
    		perpagecountPlan = 6;
            listViewPlan.setPullLoadEnable(true);
            listViewPlan.setPullRefreshEnable(false);
			// Opening: the list is cleared, given a new adapter and pointed at by i=8, then page 1
			// is requested.
			if(statusPlan==0){
				listPlan.clear();
				llDown.setBackgroundResource(R.drawable.sst_up );
				listViewPlan.setVisibility(View.VISIBLE);
		        
		        planAdapter = new TrainPlanListViewAdapter(mActivity,listPlan);
				listViewPlan.setAdapter(planAdapter);
				i=8;
				statusPlan=1;
				statusItem=8;
				_loadPlan();
			}else{
				

				// Closing shows the course list again and moves the pull callbacks back to it with
				// i=1.
				llDown.setBackgroundResource(R.drawable.sst_down_icon );
				listViewPlan.setVisibility(View.INVISIBLE);
				listViewCourse.setVisibility(View.VISIBLE);
				i=1;
				statusPlan=0;

					
			}
			
			break;
		case R.id.llinearylayout1:
			// Each tab sets its label to the highlight colour, shows its own indicator and hides
			// the other two.
			i=1;
			tvTest.setTextColor(Color.rgb(117, 117, 117));
			tvData.setTextColor(Color.rgb(117, 117, 117));
			tvCourse.setTextColor(Color.rgb(56, 183, 234));
			tvTest1.setVisibility(View.INVISIBLE);
			tvData1.setVisibility(View.INVISIBLE);
			tvCourse1.setVisibility(View.VISIBLE);
			tvTestFragment.setVisibility(View.INVISIBLE);
			listViewCourse.setVisibility(View.VISIBLE);
			listViewData.setVisibility(View.INVISIBLE);
			break;
		case R.id.llinearylayout2:
			i=2;
			tvTest.setTextColor(Color.rgb(117, 117, 117));
			tvCourse.setTextColor(Color.rgb(117, 117, 117));
			tvData.setTextColor(Color.rgb(56, 183, 234));
			tvTest1.setVisibility(View.INVISIBLE);
			tvCourse1.setVisibility(View.INVISIBLE);
			tvData1.setVisibility(View.VISIBLE);
			tvTestFragment.setVisibility(View.INVISIBLE);
			listViewCourse.setVisibility(View.INVISIBLE);
			listViewData.setVisibility(View.VISIBLE);
			break;
		case R.id.llinearylayout3:
			i=3;
			tvCourse.setTextColor(Color.rgb(117, 117, 117));
			tvData.setTextColor(Color.rgb(117, 117, 117));
			tvTest.setTextColor(Color.rgb(56, 183, 234));
			tvCourse1.setVisibility(View.INVISIBLE);
			tvData1.setVisibility(View.INVISIBLE);
			tvTest1.setVisibility(View.VISIBLE);
			tvTestFragment.setVisibility(View.VISIBLE);
			listViewCourse.setVisibility(View.INVISIBLE);
			listViewData.setVisibility(View.INVISIBLE);
			break;
		}
	}
	private void _loadPlan(){
		FinalHttp fh = Global.newInstance().buildHTTP();
		String url = ApiNewStaff.getTrainPlan();
		
		// Shared HTTP client and base parameters come from Global; only the command and paging
		// fields are added.
		AjaxParams params = Global.newInstance().getParams();
	    params.put("cmd", "gettrainplans");
	    // For example, pagenumPlan 2 with perpagecount 6 asks for the second page of six plans.
	    params.put("pagenum", "" + pagenumPlan);
	    params.put("perpagecount","" + perpagecountPlan);

	    fh.post(url, params,new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
					showToast("trainFragment plan error");
					listViewPlan.stopLoadMore();
					listViewPlan.stopRefresh();
			}

			@Override
			public void onSuccess(String ret) {

				// Both spinners stop before parsing, so they also stop when success is false.
				listViewPlan.stopLoadMore();
		    	listViewPlan.stopRefresh();
				ResponseModelArr mod = new ResponseModelArr();
		    	Gson gson = new Gson();
		    	mod = gson.fromJson(ret, ResponseModelArr.class);
				if(mod.getSuccess()){
					// The page advances only on success, so a failed reply leaves the same page to
					// be requested again.
					pagenumPlan++;
					hasmorePlan=mod.getHasmore();
					if(!hasmorePlan){
						listViewPlan.setPullLoadEnable(false);
					}

					// Each element of the data array is turned back into JSON text and parsed into
					// a plan model.
					for(int i=0;i<mod.getData().size();i++){
				    	JsonObject data = mod.getData().get(i).getAsJsonObject();
				    	ResponseTrainPlanModel rb =  gson.fromJson(data.toString(), ResponseTrainPlanModel.class);
				    	listPlan.add(rb);
					}
					
				}else{
					showToast(mod.getMsg());
				}
				// Called on every reply, including a failed one.
				planAdapter.notifyDataSetChanged();	
				
			};
			
		});
	}
	
	private void _loadCourse(){
		FinalHttp fh = Global.newInstance().buildHTTP();
		// Courses use the same endpoint as plans; the cmd value and lplnid choose the course list
		// for one plan.
		String url = ApiNewStaff.getTrainPlan();
		
		AjaxParams params = Global.newInstance().getParams();
	    params.put("cmd", "gettraincws");
	    params.put("pagenum", "" + pagenumCourse);
	    params.put("perpagecount","" + perpagecountCourse);
	    params.put("lplnid", ""+lplnid);

	    fh.post(url, params,new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
					showToast("trainFragment course error");
					listViewCourse.stopLoadMore();
					listViewCourse.stopRefresh();
			}

			@Override
			public void onSuccess(String ret) {
				listViewCourse.stopLoadMore();
		    	listViewCourse.stopRefresh();
				ResponseModelArr mod = new ResponseModelArr();
		    	Gson gson = new Gson();
		    	mod = gson.fromJson(ret, ResponseModelArr.class);
		    	// A successful reply with total 0 swaps the list for the placeholder layout, and
		    	// sets statusPlan back to 1.
		    	if(mod.getSuccess()&&mod.getTotal()==0){
		    		tvTestFragment.setVisibility(View.VISIBLE);
		    		listViewCourse.setVisibility(View.GONE);
		    		statusPlan=1;
		    	}else if(mod.getSuccess()){
		    		tvTestFragment.setVisibility(View.GONE);
		    		listViewCourse.setVisibility(View.VISIBLE);
		    		// Same paging rule as plans: with hasmore false, load-more on the course list
		    		// is turned off.
		    		pagenumCourse++;
					hasmoreCourse=mod.getHasmore();
					if(!hasmoreCourse){
						listViewCourse.setPullLoadEnable(false);
					}
					for(int i=0;i<mod.getData().size();i++){
				    	JsonObject data = mod.getData().get(i).getAsJsonObject();
				    	ResponseTrainCourseModel rb =  gson.fromJson(data.toString(), ResponseTrainCourseModel.class);
				    	listCourse.add(rb);
				    	
					}
					
				}else{
					showToast(mod.getMsg());
				}
		    	// The adapter is notified on every reply here too, including the empty and failed
		    	// cases.
		    	courseAdapter.notifyDataSetChanged();	
				
			};
			
		});
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Acts only on taps in the plan list while it is open; course-list taps fall through to
		// the later branches.
		if(statusPlan==1&&parent==listViewPlan){
			pagenumCourse = 1;
			perpagecountCourse = 6;
			llDown.setBackgroundResource(R.drawable.sst_down_icon );
			// A new list and adapter each time drop the rows of the previously chosen plan.
			listCourse = new ArrayList<ResponseTrainCourseModel>();
			// The tapped position is reduced by one to index listPlan, so position 1 maps to the
			// first plan.
			lplnid=listPlan.get(position-1).getLPLN_ID();
			
			
			listViewCourse.setListviewListener(this);
			listViewCourse.setOnItemClickListener(this);
	        listViewCourse.setPullLoadEnable(true);
	        listViewCourse.setPullRefreshEnable(true);
	        courseAdapter = new TrainCourseListViewAdapter(mActivity,listCourse);
	        listViewCourse.setAdapter(courseAdapter);
	        listViewPlan.setVisibility(View.GONE);
	        // Closing the plan state and setting i=1 before loading sends later pulls to the
	        // course list.
	        statusPlan=0;
	        i=1;
	        _loadCourse();	
	        
	        // The bar title is set after the request is sent, and any exception is swallowed, so a
	        // title problem cannot stop the load.
	        try{
	        	tvNavigationbar.setText(listPlan.get(position-1).getLPLN_NAME()+"");
			}catch(Exception e){
				
			}

	        
		}else if(statusItem==1||statusItem==2||statusItem==3){
			
		}else{
			// Reached only when statusItem is outside 1 to 3 and the plan branch did not apply.
			showToast(parent+"ss");
		}	
		
		// Every tap puts statusItem back to 1, so after one tap the toast branch is not reached
		// again until llDown sets it to 8.
		statusItem=1;
	}


}
