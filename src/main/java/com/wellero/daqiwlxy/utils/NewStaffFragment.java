package com.wellero.daqiwlxy.utils;

import android.support.v4.app.Fragment;
import android.widget.Toast;

/**
 * Base of the main tabs. Subclasses inflate their view and call init() from onCreateView.
 */
public abstract class NewStaffFragment extends Fragment {

	/**
	 * A public no-argument constructor lets the system recreate the fragment.
	 */
	public NewStaffFragment() {
	}

	/**
	 * Called when the tab is shown; does nothing unless overridden.
	 */
	public void reload() {
	}

	public abstract int getLayoutId();

	public abstract void init();

	public void showToast(String msg) {
		// getActivity() is null while the fragment is detached, so call this only while attached.
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
