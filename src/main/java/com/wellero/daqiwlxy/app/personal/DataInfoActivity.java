/*
 * Shows the signed-in user's name, unit and department. onCreate binds the three text views and
 * the back button, then _loadData posts a "get_info" command to the user endpoint. The reply is
 * read in two steps: first as a success/message/data envelope, then its data as a personal record
 * whose userinfo is parsed again into the user fields. Network errors, unreadable replies and
 * refusals all end in a toast.
 */
package com.wellero.daqiwlxy.app.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellero.daqiwlxy.Global;
import com.wellero.daqiwlxy.R;
import com.wellero.daqiwlxy.api.ApiNewStaff;
import com.wellero.daqiwlxy.model.ResponPersonalModel;
import com.wellero.daqiwlxy.model.ResponPersonalUserinfoModel;
import com.wellero.daqiwlxy.model.ResponseModelObj;
import com.wellero.daqiwlxy.utils.NewStaffActivity;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的资料: name, unit and department of the signed-in user.
 */
public class DataInfoActivity extends NewStaffActivity {

	private LinearLayout llBack;
	private TextView tvName, tvProffesional, tvCompany;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sst_datainfo);
		llBack = (LinearLayout) findViewById(R.id.llBack);
		tvName = (TextView) findViewById(R.id.tvName);
		tvProffesional = (TextView) findViewById(R.id.tvProffesional);
		tvCompany = (TextView) findViewById(R.id.tvCompany);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_loadData();
	}

	private void _loadData() {
		FinalHttp fp = Global.newInstance().buildHTTP();
		// The parameters come from Global and the command name is added to them.
		AjaxParams params = Global.newInstance().getParams();
		params.put("cmd", "get_info");
		fp.post(ApiNewStaff.getUser(), params, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				showToast("网络错误");
			}

			@Override
			public void onSuccess(String ret) {
				Gson gson = new Gson();
				ResponseModelObj mod = ResponseModelObj.parse(ret);
				// An empty reply, or one that is not JSON such as an error page, counts as a failure.
				if (mod == null) {
					// Reuses the failure path, so an unreadable reply shows the same network-error
					// toast as a dropped connection.
					onFailure(null, 0, ret);
					return;
				}
				if (mod.getSuccess()) {
					// The user fields sit one level deeper: userinfo is parsed a second time into
					// the user model.
					ResponPersonalModel rb = gson.fromJson(mod.getData(), ResponPersonalModel.class);
					ResponPersonalUserinfoModel rbuf = gson.fromJson(rb.getUserinfo(),
							ResponPersonalUserinfoModel.class);
					tvName.setText(rbuf.getUsrname());
					tvProffesional.setText(rbuf.getUntname());
					tvCompany.setText(rbuf.getDeptname());
				} else {
					// A reply with success false carries the server's message, which is shown as
					// it is.
					showToast(mod.getMsg());
				}
			}
		});
	}

	@Override
	public void initView() {

	}
}
