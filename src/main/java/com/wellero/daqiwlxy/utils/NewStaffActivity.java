package com.wellero.daqiwlxy.utils;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Base of the app's screens. Subclasses set their own content in onCreate.
 */
public abstract class NewStaffActivity extends FragmentActivity {

	/**
	 * Every screen must implement it, even as an empty method.
	 */
	public abstract void initView();

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
