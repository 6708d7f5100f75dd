/*
 * Holds one app-wide list of activities; getInstance creates the holder on its first call, and
 * addActivity appends screens in the order they register.
 */
package com.wellero.daqiwlxy.app.personal;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the list of open screens (a plain singleton).
 */
public class SysApplication {
	private static SysApplication instance;
	private List<Activity> list = new LinkedList<Activity>();

	public static SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		list.add(activity);
	}
}
