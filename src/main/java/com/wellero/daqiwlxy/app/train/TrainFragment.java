/*
 * Shows a training screen with a plan drop-down above a courseware tab and an exam tab, each a
 * paged pull-to-refresh list filled from one training endpoint, with the request picked by its cmd
 * value. On creation the first page of plans is fetched and the first plan's id becomes lplnid,
 * which every courseware and exam request sends; picking another plan in the drop-down replaces
 * lplnid and reloads the courseware list. Shared fields yy (active tab), isPlanBtnStatus
 * (drop-down open) and superStatus (courseware loaded) decide what onRefresh, onLoadMore and
 * onItemClick do. Each loader posts asynchronously, advances its page counter on success and
 * appends parsed rows to the list its adapter shows. A tapped data row starts a worker thread that
 * downloads a PDF and opens it in a viewer.
 */
package com.wellero.daqiwlxy.app.train;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellero.Comm;
import com.wellero.daqiwlxy.Global;
import com.wellero.daqiwlxy.R;
import com.wellero.daqiwlxy.adapter.TrainCourseListViewAdapter;
import com.wellero.daqiwlxy.adapter.TrainPlanListViewAdapter;
import com.wellero.daqiwlxy.adapter.TrainTestListViewAdapter;
import com.wellero.daqiwlxy.api.ApiNewStaff;
import com.wellero.daqiwlxy.app.view.Listview;
import com.wellero.daqiwlxy.app.view.LoadDialog;
import com.wellero.daqiwlxy.model.ResponseModelArr;
import com.wellero.daqiwlxy.model.ResponseTrainCourseModel;
import com.wellero.daqiwlxy.model.ResponseTrainDataModel;
import com.wellero.daqiwlxy.model.ResponseTrainPlanModel;
import com.wellero.daqiwlxy.model.ResponseTrainTestModel;
import com.wellero.daqiwlxy.utils.NewStaffFragment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as the listener for pull gestures, for taps on the tab headers and the drop-down toggle,
 * and for item taps on the lists, so each callback branches on shared state rather than on which
 * view fired.
 */
public class TrainFragment extends NewStaffFragment implements Listview.ListviewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Cleared by the first reload call; reload changes nothing else.
     */
    private boolean flag = true;
    private Context mActivity;
    private TextView tvNavigationbar,tvData1,tvCourse1,tvTest1;
    private TextView tvData, tvCourse, tvTest;
    protected TextView showTextView;
    private LinearLayout llinearylayout1, llinearylayout2, llinearylayout3,tvTestFragment;
    private Listview listViewCourse, listViewPlan, listViewTest;
    private List<ResponseTrainPlanModel> listPlan = new ArrayList<>();
    private List<ResponseTrainCourseModel> listCourse = new ArrayList<>();
    /**
     * Next page to request per list; the course, plan and exam loaders increment their own counter
     * after a successful reply, and every rebuild resets it to 1 first.
     */
    private int pagenumCourse = 1, pagenumData = 1, pagenumTest = 1, pagenumPlan = 1;
    /**
     * Page sizes sent as perpagecount: 6 for courses and plans, 10 for exams; the resets elsewhere
     * write the same values back.
     */
    private int perpagecountCourse = 6, perpagecountData = 10, perpagecountTest = 10, perpagecountPlan = 6;
    /**
     * Copied from the hasmore flag of the latest successful reply; onLoadMore requests another
     * page only while the matching flag is true.
     */
    private boolean hasmoreCourse = false, hasmorePlan = false, hasmoreData = false, hasmoreTest = false;
    private TrainCourseListViewAdapter courseAdapter;
    private List<ResponseTrainDataModel> listData;
    private List<ResponseTrainTestModel> listTest;
    private TrainPlanListViewAdapter planAdapter;
    private TrainTestListViewAdapter testAdapter;
    /**
     * Plan id sent as lplnid by the courseware and exam requests; set from the first plan on load
     * and from the tapped row in the drop-down.
     */
    private int lplnid =0 ;// 默认为0（无计划）
    private int plancourseId, docid;
    /**
     * isPlanBtnStatus is true while the plan drop-down is open; isShowStatus records that the last
     * courseware reply had total 0; superStatus true lets a courseware tap open its detail, while
     * false makes the next tap reload the list.
     */
    private boolean isPlanBtnStatus = false,isShowStatus=false,superStatus=false;
    private FrameLayout frameLayout, listViewFrameLayout;
    private LoadDialog ld;
    private LinearLayout showNoPlan, llDown;
    private ImageView Down,showImageView;
    /**
     * Active tab: 1 courseware, 2 data rows, 3 exams, matching the branches in onRefresh,
     * onLoadMore and onItemClick.
     */
    private int yy = 1;
    private LinearLayout llTitle;

    public TrainFragment() {
        super();
    }

    @Override
    public void reload() {
        if (flag) {
            flag = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater infalter, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment host adds the returned view itself.
        View view = infalter.inflate(R.layout.sst_train_fragment, container, false);
        listViewCourse = (Listview) view.findViewById(R.id.listViewCourse);// 课件
        listViewPlan = (Listview) view.findViewById(R.id.listViewPlan);// 计划
        listViewTest = (Listview) view.findViewById(R.id.listViewTest);// 考试
        frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        listViewFrameLayout = (FrameLayout) view.findViewById(R.id.listViewFrameLayout);
        tvNavigationbar = (TextView) view.findViewById(R.id.tvNavigationbar);
        tvData1 = (TextView) view.findViewById(R.id.tvData1);
        tvCourse1 = (TextView) view.findViewById(R.id.tvCourse1);
        tvTest1 = (TextView) view.findViewById(R.id.tvTest1);
        tvTestFragment = (LinearLayout) view.findViewById(R.id.showLinearLayout);
        showTextView = (TextView) view.findViewById(R.id.showTextView);// 暂时没有任何考试
        tvData = (TextView) view.findViewById(R.id.tvData);
        tvCourse = (TextView) view.findViewById(R.id.tvCourse);
        tvTest = (TextView) view.findViewById(R.id.tvTest);
        llinearylayout1 = (LinearLayout) view.findViewById(R.id.llinearylayout1);
        llinearylayout2 = (LinearLayout) view.findViewById(R.id.llinearylayout2);
        llinearylayout3 = (LinearLayout) view.findViewById(R.id.llinearylayout3);
        showNoPlan = (LinearLayout) view.findViewById(R.id.showNoPlan);// 暂无计划
        llDown = (LinearLayout) view.findViewById(R.id.llDown);
        llTitle = (LinearLayout) view.findViewById(R.id.llTitle);
        Down = (ImageView) view.findViewById(R.id.Down);// 下箭头
        showImageView = (ImageView) view.findViewById(R.id.showImageView);

        // init must follow the lookups above because it reads those views; _loadPlanCourse then
        // fetches the plans and, from its callback, the first plan's courseware.
        init();
        _loadPlanCourse();
        isPlanBtnStatus = false;
        superStatus=false;
        listViewCourse.setListviewListener(this);
        listViewCourse.setOnItemClickListener(this);
        listViewCourse.setPullLoadEnable(true);
        listViewCourse.setPullRefreshEnable(true);
        return view;
    }

    /**
     * Fetches the first page of plans, makes the first plan current and loads its courseware, or
     * shows the no-plan panel when the server reports none. Unlike _loadPlan it does not advance
     * pagenumPlan, and opening the drop-down later clears listPlan and starts again from page 1.
     */
    private void _loadPlanCourse() {

        FinalHttp fh = Global.newInstance().buildHTTP();
        String url = ApiNewStaff.getTrainPlan();
        AjaxParams params = Global.newInstance().getParams();
        params.put("cmd", "gettrainplans");
        params.put("pagenum", "" + pagenumPlan);
        params.put("perpagecount", "" + perpagecountPlan);
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Only a toast; no panel or dialog changes, so the screen stays as created.
                showToast("trainFragment plancourse error");

            }

            @Override
            public void onSuccess(String ret) {
                ResponseModelArr mod = new ResponseModelArr();
                Gson gson = new Gson();
                // The envelope is parsed first; its data rows are JSON elements, each serialized
                // again and parsed into a ResponseTrainPlanModel in the loop below.
                mod = gson.fromJson(ret, ResponseModelArr.class);
                if (mod.getSuccess()) {
                    if (!(mod.getTotal() == 0)) {

                        showNoPlan.setVisibility(View.GONE);

                        // Re-enables the drop-down toggle, which the empty-result branch disables.
                        llDown.setClickable(true);
                        hasmorePlan = mod.getHasmore();
                        for (int i = 0; i < mod.getData().size(); i++) {
                            JsonObject data = mod.getData().get(i).getAsJsonObject();
                            ResponseTrainPlanModel rb = gson.fromJson(data.toString(), ResponseTrainPlanModel.class);
                            listPlan.add(rb);
                        }

                        // The first plan received becomes current; for example rows with ids 12
                        // and 15 give plancourseId 12, which is copied into lplnid for the course
                        // request.
                        plancourseId = listPlan.get(0).getLPLN_ID();



                         if (String.valueOf(plancourseId) != null) {
                             lplnid = plancourseId;
                        }
                        // The null half of this test is always true; only lplnid != 0 decides, and
                        // 0 is the default meaning no plan selected.
                        if ( !(lplnid == 0) && (!(String.valueOf(lplnid) == null))) {

                            llTitle.setVisibility(View.VISIBLE);
                            tvNavigationbar.setText(listPlan.get(0).getLPLN_NAME() + "");

                            // Resets paging and binds a fresh list and adapter before loading, so
                            // this plan's courses start at page 1 without earlier rows mixed in.
                            pagenumCourse = 1;
                            perpagecountCourse = 6;
                            listCourse = new ArrayList<ResponseTrainCourseModel>();
                            courseAdapter = new TrainCourseListViewAdapter(mActivity, listCourse);
                            listViewCourse.setAdapter(courseAdapter);// 课件列表
                            // Highlights the courseware tab and hides the exam list, the same look
                            // the courseware tab click sets.
                            tvTest.setTextColor(Color.rgb(117, 117, 117));
                            tvData.setTextColor(Color.rgb(117, 117, 117));
                            tvCourse.setTextColor(Color.rgb(56, 183, 234));
                            tvTest1.setVisibility(View.INVISIBLE);
                            tvData1.setVisibility(View.INVISIBLE);
                            tvCourse1.setVisibility(View.VISIBLE);
                            tvTestFragment.setVisibility(View.INVISIBLE);
                            listViewCourse.setVisibility(View.VISIBLE);
                            listViewTest.setVisibility(View.INVISIBLE);
                            _loadCourse();
                        }
                    } else {
                        showNoPlan.setVisibility(View.VISIBLE);
                        // Making the toggle unclickable keeps the drop-down from opening when
                        // there are no plans.
                        llDown.setClickable(false);

                    }
                } else {
                    // A reply with success false shows the server message and leaves the screen
                    // unchanged.
                    showToast(mod.getMsg());
                }
            }
        });
    }

    /**
     * Same layout that onCreateView inflates.
     */
    @Override
    public int getLayoutId() {
        return R.layout.sst_train_fragment;
    }

    @SuppressLint("NewApi")
    @Override
    public void init() {
        mActivity = getActivity();
        ld = new LoadDialog(mActivity);
        tvNavigationbar.setTextSize(17.0f);
        listViewPlan.setListviewListener(this);
        listViewPlan.setOnItemClickListener(this);
        listViewTest.setListviewListener(this);
        llinearylayout1.setOnClickListener(this);
        llinearylayout2.setOnClickListener(this);
        llinearylayout3.setOnClickListener(this);
        frameLayout.setOnClickListener(this);
        llDown.setOnClickListener(this);
        listViewFrameLayout.setOnClickListener(this);

    }

    /**
     * Pull-to-refresh restarts whichever list is in front: the plan list while the drop-down is
     * open, else the courseware or exam list chosen by yy. Each branch resets its page to 1, binds
     * a new empty list with a new adapter and loads page 1; yy 2 has no branch, so refresh does
     * nothing on that tab.
     */
    @Override
    public void onRefresh() {
        if (isPlanBtnStatus) {

            // 计划
            pagenumPlan = 1;
            perpagecountPlan = 6;
            listPlan.clear();
            listViewPlan.setPullLoadEnable(true);
            listPlan = new ArrayList<ResponseTrainPlanModel>();
            planAdapter = new TrainPlanListViewAdapter(mActivity, listPlan);
            listViewPlan.setAdapter(planAdapter);
            _loadPlan();


        } else {
            if (yy == 1) {
                // 课件

                pagenumCourse = 1;
                perpagecountCourse = 6;
                listCourse.clear();
                listViewCourse.setPullLoadEnable(true);
                listCourse = new ArrayList<ResponseTrainCourseModel>();
                courseAdapter = new TrainCourseListViewAdapter(mActivity, listCourse);
                listViewCourse.setAdapter(courseAdapter);
                _loadCourse();
            }
            if (yy == 3) {
                // 考试
                pagenumTest = 1;
                perpagecountTest = 10;
                listTest = new ArrayList<ResponseTrainTestModel>();
                testAdapter = new TrainTestListViewAdapter(mActivity, listTest);
                listViewTest.setAdapter(testAdapter);
                _loadTest();
            }
        }
    }

    /**
     * Requests the next page only when the latest reply said more exist; the page counter was
     * already advanced by that reply. For courses with nothing more, pull-to-load is switched off
     * instead.
     */
    @Override
    public void onLoadMore() {
        if (isPlanBtnStatus) {// 计划
            if (hasmorePlan) {
                _loadPlan();
            }
        } else {

            if (yy == 1) {
                // 课件
                if (hasmoreCourse) {
                    listViewCourse.setPullLoadEnable(true);
                    _loadCourse();
                } else {
                    listViewCourse.setPullLoadEnable(false);// 加载完毕之后隐藏
                }
            }
            if (yy == 3) {
                // 考试
                if (hasmoreTest) {
                    _loadTest();
                }
            }

        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Toggles the plan drop-down. Closing hands pull gestures and item taps back to the
            // course and exam lists; opening clears listPlan, loads plans from page 1 and takes
            // those gestures and taps away, so only the plan list responds while it is shown.
            case R.id.llDown:
                if (isPlanBtnStatus) {
                    listPlan.clear();
                    listViewCourse.setPullLoadEnable(true);
                    listViewCourse.setPullRefreshEnable(true);
                    listViewCourse.setClickable(true);
                    listViewCourse.setOnItemClickListener(this);

                    listViewTest.setPullLoadEnable(true);
                    listViewTest.setPullRefreshEnable(true);
                    listViewTest.setClickable(true);
                    listViewTest.setOnItemClickListener(this);

                    listViewFrameLayout.setClickable(false);
                    isPlanBtnStatus = false;
                    listViewPlan.setVisibility(View.INVISIBLE);
                    Down.setBackgroundResource(R.drawable.sst_down_icon);


                } else {
                    listPlan.clear();
                    pagenumPlan = 1;
                    perpagecountPlan = 6;
                    listViewPlan.setListviewListener(this);
                    listViewPlan.setOnItemClickListener(this);
                    listViewPlan.setPullLoadEnable(true);
                    listViewPlan.setPullRefreshEnable(true);
                    listViewPlan.setPullLoadEnable(true);
                    listViewPlan.setPullRefreshEnable(true);

                    // 计划列表高度为半屏减去标题栏高度
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int x = size.x;

                    // For a display 1920 pixels tall and an llDown 120 pixels high, the plan list
                    // gets 960 - 120 = 840 pixels.
                    int height = size.y / 2;

                    int mHeight = llDown.getHeight();
                    ViewGroup.LayoutParams params = listViewPlan.getLayoutParams();
                    params.height = height - mHeight;
                    listViewPlan.setLayoutParams(params);
                    Down.setBackgroundResource(R.drawable.sst_up);
                    listViewPlan.setVisibility(View.VISIBLE);
                    // A new adapter over the cleared listPlan; _loadPlan appends into listPlan and
                    // notifies planAdapter, so this pair must exist before the request.
                    planAdapter = new TrainPlanListViewAdapter(mActivity, listPlan);
                    listViewPlan.setAdapter(planAdapter);
                    _loadPlan();
                    // Set after the request is posted; later taps read it, so taps on plan rows
                    // reach the plan branch of onItemClick.
                    isPlanBtnStatus = true;

                    listViewFrameLayout.setClickable(true);
                    listViewCourse.setClickable(false);
                    listViewCourse.setOnItemClickListener(null);
                    listViewCourse.setPullLoadEnable(false);
                    listViewCourse.setPullRefreshEnable(false);

                    listViewTest.setClickable(false);
                    listViewTest.setOnItemClickListener(null);
                    listViewTest.setPullLoadEnable(false);
                    listViewTest.setPullRefreshEnable(false);

                }

                break;
            // Switches to courseware without reloading: rows from the last _loadCourse stay, and
            // isShowStatus from that load decides whether the empty panel covers them.
            case R.id.llinearylayout1:// 课件

                // Shown and dismissed within this same click, with no request in between.
                ld.show();
                listViewCourse.setOnItemClickListener(this);
                yy = 1;
                tvTest.setTextColor(Color.rgb(117, 117, 117));
                tvData.setTextColor(Color.rgb(117, 117, 117));
                tvCourse.setTextColor(Color.rgb(56, 183, 234));
                tvTest1.setVisibility(View.INVISIBLE);
                tvData1.setVisibility(View.INVISIBLE);
                tvCourse1.setVisibility(View.VISIBLE);
                 if (isShowStatus) {// 如果有课件，则不显示，否则显示
                     tvTestFragment.setVisibility(View.VISIBLE);
                     showImageView.setBackgroundResource(R.drawable.sst_noplan);
                     showTextView.setText("暂时没有找到满足条件的课件");
                 } else {
                     tvTestFragment.setVisibility(View.INVISIBLE);
                 }
                listViewTest.setVisibility(View.INVISIBLE);
                listViewCourse.setVisibility(View.VISIBLE);

                listViewCourse.setListviewListener(this);
                listViewCourse.setOnItemClickListener(this);
                listViewCourse.setPullLoadEnable(true);
                listViewCourse.setPullRefreshEnable(true);
                ld.dismiss();
                break;

            // Switches to exams and always reloads them from page 1 with a new list and adapter;
            // ld stays up until the reply to _loadTest dismisses it.
            case R.id.llinearylayout3:// 考试
                ld.show();
                listViewTest.setOnItemClickListener(this);

                yy = 3;
                tvCourse.setTextColor(Color.rgb(117, 117, 117));
                tvData.setTextColor(Color.rgb(117, 117, 117));
                tvTest.setTextColor(Color.rgb(56, 183, 234));
                tvCourse1.setVisibility(View.INVISIBLE);
                tvData1.setVisibility(View.INVISIBLE);
                tvTest1.setVisibility(View.VISIBLE);
                tvTestFragment.setVisibility(View.INVISIBLE);
                listViewTest.setVisibility(View.VISIBLE);
                listViewCourse.setVisibility(View.INVISIBLE);

                listViewTest.setListviewListener(this);
                listViewTest.setOnItemClickListener(this);
                listViewTest.setPullLoadEnable(true);
                listViewTest.setPullRefreshEnable(true);
                pagenumTest = 1;
                perpagecountTest = 10;
                listTest = new ArrayList<ResponseTrainTestModel>();
                testAdapter = new TrainTestListViewAdapter(mActivity, listTest);
                listViewTest.setAdapter(testAdapter);
                _loadTest();
                break;

            // A tap on the dim area outside the open drop-down closes it the same way llDown does,
            // giving the course and exam lists back their item clicks and pull gestures.
            case R.id.listViewFrameLayout:
                if (isPlanBtnStatus) {
                    // 当处于下拉列表的状态时，点击listviewFrameLayout则下拉列表消失
                    listViewCourse.setPullLoadEnable(true);
                    listViewCourse.setPullRefreshEnable(true);
                    listViewFrameLayout.setClickable(false);
                    listViewCourse.setClickable(true);
                    listViewCourse.setOnItemClickListener(this);
                    listViewTest.setPullLoadEnable(true);
                    listViewTest.setPullRefreshEnable(true);
                    listViewTest.setClickable(true);
                    listViewTest.setOnItemClickListener(this);
                    isPlanBtnStatus = false;
                    listViewPlan.setVisibility(View.INVISIBLE);
                    Down.setBackgroundResource(R.drawable.sst_down_icon);
                } else {
                    // With the drop-down closed, a tap here makes the frame clickable and takes
                    // item taps and pull gestures away from the course list, while the plan list
                    // gets pull-to-load without pull-to-refresh.
                    listViewPlan.setPullLoadEnable(true);
                    listViewPlan.setPullRefreshEnable(false);

                    listViewFrameLayout.setClickable(true);
                    listViewCourse.setClickable(false);
                    listViewCourse.setOnItemClickListener(null);
                    listViewCourse.setPullLoadEnable(false);
                    listViewCourse.setPullRefreshEnable(false);
                }

                break;
        }

    }

    /**
     * Posts gettrainexams for the current page and plan; on success it appends the rows and
     * advances pagenumTest. Both the failure and the success callbacks stop the list's refresh and
     * load-more indicators and dismiss ld.
     */
    private void _loadTest() {

        FinalHttp fh = Global.newInstance().buildHTTP();
        String url = ApiNewStaff.getTrainPlan();
        AjaxParams params = Global.newInstance().getParams();
        params.put("cmd", "gettrainexams");
        params.put("pagenum", "" + pagenumTest);
        params.put("perpagecount", "" + perpagecountTest);
        params.put("lplnid", "" + lplnid);
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                showToast("trainFragment test error");
                ld.dismiss();
                listViewTest.stopLoadMore();
                listViewTest.stopRefresh();
            }

            @Override
            public void onSuccess(String ret) {
                listViewTest.stopLoadMore();
                listViewTest.stopRefresh();
                ResponseModelArr mod = new ResponseModelArr();
                Gson gson = new Gson();
                mod = gson.fromJson(ret, ResponseModelArr.class);

                // Only a successful reply with total 0 shows the "no exams" panel; an error reply
                // shows the server message.
                if (mod.getSuccess() && mod.getTotal() == 0) {
                    // 没有找到满足条件的考试
                    ld.dismiss();
                    tvTestFragment.setVisibility(View.VISIBLE);
                    showImageView.setBackgroundResource(R.drawable.ic_nosearch);
                    showTextView.setText("暂时没有找到满足条件的测验");
                    listViewTest.setVisibility(View.GONE);
                    listViewTest.removeHeaderView();
                } else {
                    // Restores the header view that an empty result removes.
                    listViewTest.showHeaderView();

                    if (mod.getSuccess()) {
                        ld.dismiss();
                        tvTestFragment.setVisibility(View.GONE);

                        listViewTest.setVisibility(View.VISIBLE);

                        // Advanced only on success, so after a failure the next load-more asks for
                        // the same page again.
                        pagenumTest++;
                        hasmoreTest = mod.getHasmore();

                        if (!hasmoreTest) {
                            listViewTest.stopLoadMore();
                            listViewTest.stopRefresh();
                            listViewTest.setPullLoadEnable(false);// 加载完毕之后隐藏
                        } else {
                            listViewTest.setPullLoadEnable(true);
                        }

                        // Reached when total is nonzero but this page has no rows; the panel then
                        // keeps whatever image and text were last set on it.
                        if (mod.getData().size() == 0) {
                            // 条件无数据时，提示用户
                            tvTestFragment.setVisibility(View.VISIBLE);
                            listViewTest.setVisibility(View.GONE);
                            listViewTest.removeHeaderView();
                        }

                        for (int i = 0; i < mod.getData().size(); i++) {
                            JsonObject data = mod.getData().get(i).getAsJsonObject();
                            ResponseTrainTestModel rb = gson.fromJson(data.toString(), ResponseTrainTestModel.class);

                            listTest.add(rb);
                        }
                    } else {
                        ld.dismiss();
                        showToast(mod.getMsg());
                    }

                }
                // Runs after every reply, errors included; testAdapter is created by every caller
                // before the request, so it is set here.
                testAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends the next page of plans to listPlan for the drop-down; unlike _loadPlanCourse it
     * leaves lplnid and the courseware list alone.
     */
    private void _loadPlan() {
        FinalHttp fh = Global.newInstance().buildHTTP();
        String url = ApiNewStaff.getTrainPlan();
        AjaxParams params = Global.newInstance().getParams();
        params.put("cmd", "gettrainplans");
        params.put("pagenum", "" + pagenumPlan);
        params.put("perpagecount", "" + perpagecountPlan);
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                showToast("trainFragment plan error");
                listViewPlan.stopLoadMore();
                listViewPlan.stopRefresh();

            }

            @Override
            public void onSuccess(String ret) {
                listViewPlan.stopLoadMore();
                listViewPlan.stopRefresh();

                ResponseModelArr mod = new ResponseModelArr();
                Gson gson = new Gson();
                mod = gson.fromJson(ret, ResponseModelArr.class);
                if (mod.getSuccess()) {
                    // For example after page 1 of six plans, pagenumPlan becomes 2 for the next
                    // load-more.
                    pagenumPlan++;

                    hasmorePlan = mod.getHasmore();

                    if (!hasmorePlan) {
                        listViewPlan.stopLoadMore();
                        listViewPlan.stopRefresh();
                        listViewPlan.setPullLoadEnable(false);// 加载完毕之后隐藏
                    } else {
                        listViewPlan.setPullLoadEnable(true);
                    }
                    for (int i = 0; i < mod.getData().size(); i++) {
                        JsonObject data = mod.getData().get(i).getAsJsonObject();
                        ResponseTrainPlanModel rb = gson.fromJson(data.toString(), ResponseTrainPlanModel.class);
                        listPlan.add(rb);
                    }
                } else {
                    showToast(mod.getMsg());
                }
                // planAdapter exists here because opening the drop-down or refreshing creates it
                // first, and onLoadMore calls this only while the drop-down is open.
                planAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Posts gettraincws for the current page and lplnid, appends rows to listCourse, and records
     * in superStatus and isShowStatus whether courses exist; the tab click and onItemClick read
     * those flags.
     */
    private void _loadCourse() {
        FinalHttp fh = Global.newInstance().buildHTTP();
        String url = ApiNewStaff.getTrainPlan();
        AjaxParams params = Global.newInstance().getParams();


        params.put("cmd", "gettraincws");
        params.put("pagenum", "" + pagenumCourse);
        params.put("perpagecount", "" + perpagecountCourse);
        params.put("lplnid", "" + lplnid);
        fh.post(url, params, new AjaxCallBack<String>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure leaves pagenumCourse and superStatus unchanged, so the next pull asks
                // for the same page.
                showToast("trainFragment course error");
                ld.dismiss();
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
                // Total 0 sets superStatus false, so the next tap on a courseware row reloads the
                // list instead of opening a detail screen; an error reply shows the server message.
                if (mod.getSuccess() && mod.getTotal() == 0) {
                    // 查询没有数据时为true---》表示该流程已经查询过，需要重现判断
                    ld.dismiss();
                    superStatus=false;
                    // Lets the courseware tab click show the empty panel again after the user
                    // switches back from exams.
                    isShowStatus=true;
                    listViewCourse.stopLoadMore();
                    listViewCourse.stopRefresh();
                    tvTestFragment.setVisibility(View.VISIBLE);
                    showImageView.setBackgroundResource(R.drawable.sst_noplan);
                    showTextView.setText("暂时没有找到满足条件的课件");
                    listViewCourse.setVisibility(View.INVISIBLE);
                    listViewCourse.removeHeaderView();

                } else {
                    listViewCourse.showHeaderView();
                    isShowStatus=false;

                    // Set true for any reply with a nonzero total or success false, so the next
                    // courseware tap goes to the detail path, where the bounds check skips an
                    // empty or short list.
                    superStatus=true;
                    if (mod.getSuccess()) {
                        ld.dismiss();
                        tvTestFragment.setVisibility(View.GONE);
                        listViewCourse.setVisibility(View.VISIBLE);

                        // Advanced only on success; for example page 1 of six rows leaves
                        // pagenumCourse at 2.
                        pagenumCourse++;
                        hasmoreCourse = mod.getHasmore();
                        if (!hasmoreCourse) {
                            listViewCourse.stopLoadMore();
                            listViewCourse.stopRefresh();
                            listViewCourse.setPullLoadEnable(false);// 加载完毕之后隐藏
                        } else {
                            listViewCourse.setPullLoadEnable(true);
                        }
                        for (int i = 0; i < mod.getData().size(); i++) {
                            JsonObject data = mod.getData().get(i).getAsJsonObject();
                            ResponseTrainCourseModel rb = gson.fromJson(data.toString(), ResponseTrainCourseModel.class);
                            listCourse.add(rb);
                        }
                    } else {
                        ld.dismiss();
                        showToast(mod.getMsg());
                    }

                }
               // An exception from the adapter here is printed instead of propagating out of the
               // callback.
               try{
                    courseAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                   e.printStackTrace();
               }

            }
        });
    }

    /**
     * Handles a tap in whichever list is active. With the drop-down open the tap picks a plan,
     * then falls through to the courseware branch with superStatus false, so the same tap reloads
     * courses for the new plan; otherwise yy selects the courseware detail, a document download or
     * the exam screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        llTitle.setVisibility(View.VISIBLE);
        if (isPlanBtnStatus) {
            pagenumPlan = 1;
            perpagecountPlan = 6;
             // Positions run one above list indexes, so a tap at position 1 picks listPlan.get(0).
             lplnid = listPlan.get(position - 1).getLPLN_ID();
            yy=1;
            tvTest.setTextColor(Color.rgb(117, 117, 117));
            tvData.setTextColor(Color.rgb(117, 117, 117));
            tvCourse.setTextColor(Color.rgb(56, 183, 234));
            tvTest1.setVisibility(View.INVISIBLE);
            tvData1.setVisibility(View.INVISIBLE);
            tvCourse1.setVisibility(View.VISIBLE);
            tvTestFragment.setVisibility(View.INVISIBLE);
            listViewCourse.setVisibility(View.VISIBLE);
            listViewTest.setVisibility(View.INVISIBLE);
            // Exceptions here, such as an index out of range, are ignored so the rest of the plan
            // switch still runs.
            try {
                Down.setBackgroundResource(R.drawable.sst_down_icon);
                listViewPlan.setVisibility(View.GONE);
                tvNavigationbar.setText(listPlan.get(position-1).getLPLN_NAME()+ "");
            } catch (Exception e) {

            }

            isPlanBtnStatus = false;

            superStatus=false;

            listViewCourse.setListviewListener(this);
            listViewCourse.setOnItemClickListener(this);
            listViewCourse.setPullLoadEnable(true);
            listViewCourse.setPullRefreshEnable(true);
            // Cleared after the plan name was read; the next opening of the drop-down reloads
            // plans from page 1.
            listPlan.clear();

        }


        if (yy == 1)// 课件
        {

            ld.show();
            // superStatus true, set by a reply with rows or just after a reload below, sends the
            // tap to Comm.go2CoursewareDetail for that row; the bounds check turns taps on
            // position 0 or past the last row into no-ops.
            if(superStatus){
                try{
                    if (position >= 1 && listCourse.size() >= 1 && position <= listCourse.size()) {
                        Comm.go2CoursewareDetail((Activity) mActivity, Global.newInstance().userid,
                                listCourse.get(position - 1).getCW_ID(), listCourse.get(position - 1).getCW_TITLE(),
                                listCourse.get(position - 1).getCW_TYPE(), ApiNewStaff.domain, Global.newInstance()
                                        .buildHTTP(), Global.newInstance().isplay);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                 }
                ld.dismiss();

            } else {

                // Otherwise the tap reloads courses from page 1; superStatus is set true as soon
                // as the request is posted, and a reply with total 0 sets it back to false.
                pagenumCourse = 1;
                perpagecountCourse = 6;
                listCourse = new ArrayList<ResponseTrainCourseModel>();
                courseAdapter = new TrainCourseListViewAdapter(mActivity, listCourse);
                listViewCourse.setAdapter(courseAdapter);
                _loadCourse();
                superStatus=true;

            }

        } else if (yy == 2) {//数据
            // Indexes listData with the same offset of one; the worker thread reads docid from the
            // field, so docid is set before the thread starts.
            ResponseTrainDataModel rb=listData.get(position-1);
            if(rb!=null){
                docid=rb.getLD_DOCID();
                new Thread(new PDFDownload()).start();

                ld.show();
                // Cancelable so the user can close the dialog while the download runs; PDFDownload
                // dismisses it when it finishes.
                ld.setCancelable(true);
            }


        }
        else if (yy == 3)//考试
        {

            // Skips position 0 and taps past the loaded rows; for example with three exams,
            // positions 1 to 3 map to indexes 0 to 2.
            if (position >= 1 && listTest.size() >= 1 && position <= listTest.size()) {
                Intent intent = new Intent(mActivity, TrainDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", listTest.get(position - 1).getTP_ID());
                bundle.putString("time", listTest.get(position - 1).getTP_REGTIME());
                bundle.putInt("times", listTest.get(position - 1).getTP_ONETIME());
                intent.putExtras(bundle);

               // Switches the screen back to the courseware tab before the exam screen opens, so
               // that tab is in front on return.
               llinearylayout1.performClick();
                startActivity(intent);
            }
        }

    }

    /**
     * Runs on a worker thread started from onItemClick: fetches document docid with the session
     * cookie and, on HTTP 200, saves it as Download/<docid>.pdf under external storage and opens
     * it in MuPDFActivity. Exceptions are only printed, and the finally block disconnects and
     * dismisses ld.
     */
    class PDFDownload implements Runnable {

        /**
         * Kept as a field so the finally block can disconnect it after any exception.
         */
        private HttpURLConnection connection;

        @Override
        public void run() {
            String urlS = ApiNewStaff.getDataDetail() + "?cmd=get_doc&docid=" + docid + "&version=" + Global.newInstance().configVersion
                    + "&debugmode=" + false;

            String filepath = Environment.getExternalStorageDirectory() + "/Download/" + docid + ".pdf";// 你要创建文件的位置
            OutputStream output = null;
            try {
                URL url = new URL(urlS);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);
                // Five-second limits on connecting and on each read; a timeout lands in the
                // IOException handler, which only prints its message.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);

                connection.setRequestProperty("Accept-Encoding", "gzip");
                connection.setRequestProperty("Connection", "keep-alive");
                connection.addRequestProperty("Cookie", "JSESSIONID=" + Global.newInstance().jsessionid);

                connection.connect();
                System.out.println("connection.getResponseCode()=" + connection.getResponseCode());
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    // Reads one byte per call and buffers the whole body in memory; the loop stops
                    // when read returns -1 at the end of the stream.
                    byte arr[] = new byte[1];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    BufferedOutputStream bos = new BufferedOutputStream(baos);
                    int n = is.read(arr);
                    while (n > 0) {
                        bos.write(arr);
                        n = is.read(arr);
                    }
                    bos.close();
                    // The file is written only after the whole body is in memory, so a failed read
                    // creates no new file.
                    File file = new File(filepath);
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(baos.toByteArray());
                    fos.close();
                    connection.disconnect();
                    System.out.println("下载完成");
                    // Opens the saved file through a file Uri; a missing viewer activity is caught
                    // and printed.
                    if (file.exists()) {
                        System.out.println("打开");
                        Uri uri = Uri.fromFile(file);

                        Intent intent = new Intent(mActivity, MuPDFActivity.class);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {

                            System.out.println("打开失败");

                        }

                    }
                }

            } catch (IOException e) {
                System.out.println(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                Log.w("download", "完成");
                // Dismisses the dialog on every outcome, since finally runs after success and
                // after each caught exception.
                ld.dismiss();
            }

        }

    }

    /**
     * Fetches the same document as PDFDownload but streams it straight to the file in 8196-byte
     * chunks instead of buffering it in memory, then opens the viewer with a Uri parsed from the
     * plain path.
     */
    class PDFDownload2 implements Runnable {

        @Override
        public void run() {
            String urlS = ApiNewStaff.getDataDetail() + "?cmd=get_doc&docid=" + docid + "&version=" + Global.newInstance().configVersion
                    + "&debugmode=" + false;

            HttpURLConnection connection = null;

            String filepath = Environment.getExternalStorageDirectory() + "/Download/" + docid + ".pdf";// 你要创建文件的位置
            OutputStream output = null;
            try {
                URL url = new URL(urlS);
                connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(5000);
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept-Encoding", "gzip");
                connection.setRequestProperty("Connection", "keep-alive");
                connection.addRequestProperty("Cookie", "JSESSIONID=" + Global.newInstance().jsessionid);
                connection.setDoOutput(true);
                connection.connect();

                // 非200时跳过下载，直接打开本地文件
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream input = connection.getInputStream();
                    int LEN = 8196;
                    byte[] buf = new byte[LEN];

                    // Created only on HTTP 200; the finally block closes it after the flush or
                    // after an exception.
                    output = new FileOutputStream(new File(filepath));
                    int len;
                    while ((len = input.read(buf, 0, LEN)) > 0) {
                        output.write(buf, 0, len);
                    }
                    output.flush();
                }

                ld.dismiss();
                Uri uri = Uri.parse(filepath);
                Intent intent = new Intent(mActivity, MuPDFActivity.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // An exception from launching the viewer falls to the generic catch and is
                // printed, and finally still dismisses ld.
                startActivity(intent);

            } catch (Exception e) {

                e.printStackTrace();

            } finally {

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                Log.w("download", "完成");
                ld.dismiss();
            }

        }
    }
}
